package com.rennolix.jbf;

/**
 * A command handed to JBManager.addAction, with the object that sent it.
 */
public class JBAction {
    public final Object source;
    /**
     * The command text; JBManager acts only on "clearti".
     */
    public final String command;

    public JBAction(Object source, String command) {
        this.source = source;
        this.command = command;
    }
}
