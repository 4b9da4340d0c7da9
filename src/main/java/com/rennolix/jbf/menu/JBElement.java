package com.rennolix.jbf.menu;

import java.util.Vector;

/**
 * One entry of a menu: its title, the action it sends, and its options.
 */
public class JBElement {
    private final String title;
    private String action;
    private String condition;
    private String key;
    /**
     * Options keep the order addOption receives them in; duplicates are kept.
     */
    private final Vector options = new Vector();

    /**
     * Only the title is fixed; action, condition and key stay null until set.
     */
    public JBElement(String title) {
        this.title = title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void addOption(String option) {
        options.addElement(option);
    }
}
