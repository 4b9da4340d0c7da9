/*
 * Holds one menu screen as plain state: an id fixed at construction, layout and look values set
 * one by one through setters, and two ordered lists, background images and elements, that only
 * grow by appending.
 */
package com.rennolix.jbf.menu;

import java.util.Vector;

/**
 * One menu screen read from the menu file: its layout, background images and elements.
 */
public class JBMenuNode {
    /**
     * The key the menu is known by; it is final, so a node's id cannot change once built.
     */
    private final String id;
    private String title;
    /**
     * Ints left unset stay 0, so a menu that never sets a spacing gets none.
     */
    private int title_padding;
    private int left_space;
    private int right_space;
    private int top_space;
    private int bottom_space;
    private String align;
    private String fontKey;
    private String buttonPath;
    private String selectedButtonPath;
    /**
     * Vectors keep insertion order and accept repeats, so images and elements stay in the order
     * added, duplicates included.
     */
    private final Vector bgImages = new Vector();
    private final Vector elements = new Vector();

    public JBMenuNode(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_padding(int title_padding) {
        this.title_padding = title_padding;
    }

    public void setLeft_space(int left_space) {
        this.left_space = left_space;
    }

    public void setRight_space(int right_space) {
        this.right_space = right_space;
    }

    public void setTop_space(int top_space) {
        this.top_space = top_space;
    }

    public void setBottom_space(int bottom_space) {
        this.bottom_space = bottom_space;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public void setFontKey(String fontKey) {
        this.fontKey = fontKey;
    }

    public void setButtonPath(String buttonPath) {
        this.buttonPath = buttonPath;
    }

    public void setSelectedButtonPath(String selectedButtonPath) {
        this.selectedButtonPath = selectedButtonPath;
    }

    public void addBGImage(JBBGImage image) {
        bgImages.addElement(image);
    }

    public void addElement(JBElement element) {
        elements.addElement(element);
    }
}
