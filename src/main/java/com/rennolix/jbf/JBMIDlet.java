package com.rennolix.jbf;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Joins the MIDlet life cycle to the game's start, pause, resume and destroy commands.
 */
public abstract class JBMIDlet extends MIDlet {

    /** The game's screen, set by startJBApp and shown once it returns. */
    protected Canvas jbGameCanvas;
    /**
     * Makes a startApp that comes after pauseApp resume the game instead of setting it up again.
     */
    private boolean started = false;

    /**
     * Every hook gets "" as initData from this class.
     */
    protected abstract void startJBApp(String initData);

    protected abstract void pauseJBApp(String initData);

    protected abstract void resumeJBApp(String initData);

    protected abstract void destroyJBApp(boolean unconditional, String initData);

    /**
     * The first call starts the game; a call after pauseApp resumes it.
     */
    protected void startApp() {
        if (started) {
            resumeJBApp("");
            return;
        }
        started = true;
        // Runs before startJBApp, so settings, config and menus are ready when the game builds its
        // canvas.
        JBManager.getInstance().setUp(this);
        startJBApp("");
        Display.getDisplay(this).setCurrent(jbGameCanvas);
    }

    protected void pauseApp() {
        pauseJBApp("");
    }

    protected void destroyApp(boolean unconditional) {
        destroyJBApp(unconditional, "");
    }
}
