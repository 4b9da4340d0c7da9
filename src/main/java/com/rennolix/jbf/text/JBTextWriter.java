package com.rennolix.jbf.text;

import javax.microedition.lcdui.Image;

/**
 * Draws a text with a bitmap font into an image.
 */
public interface JBTextWriter {

    /**
     * Returns the whole text in one image; JBManager caches what it returns.
     */
    Image getImage(String text);
}
