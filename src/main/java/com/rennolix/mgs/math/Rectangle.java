package com.rennolix.mgs.math;

import javax.microedition.lcdui.Image;

/**
 * An area of a level map, with the image that fills it where it has one.
 */
public class Rectangle {
    /**
     * Plain public fields; nothing checks that width or height is positive.
     */
    public int x;
    public int y;
    public int width;
    public int height;
    public Image image;
}
