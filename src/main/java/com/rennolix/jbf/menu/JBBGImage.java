/*
 * Holds one background image of a menu by its resource path, with an x, y position and the
 * Graphics anchor flags that align it; alignment starts centred both ways until a setter changes
 * it.
 */
package com.rennolix.jbf.menu;

import javax.microedition.lcdui.Graphics;

/**
 * A background image of a menu, with its position and alignment.
 */
public class JBBGImage {
    private final String path;
    private int x;
    private int y;
    private int alignH = Graphics.HCENTER;
    private int alignV = Graphics.VCENTER;

    public JBBGImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setAlignH(int alignH) {
        this.alignH = alignH;
    }

    public void setAlignV(int alignV) {
        this.alignV = alignV;
    }
}
