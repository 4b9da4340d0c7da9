package com.rennolix.mgs.game;

import static org.junit.Assert.fail;

import com.rennolix.jbf.JBMIDlet;
import com.rennolix.mgs.game.ingame.Ball;
import com.rennolix.mgs.game.screens.SoundConfigScreen;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once in this JVM, headless in MicroEmulator, and drives it through the
 * host: its key events and its MIDlet life cycle.
 */
public final class TestGame {
    static final MiniGolfProcessor processor = MiniGolfProcessor.getInstance();
    static MiniGolfMidlet midlet;
    static MiniGolfCanvas canvas;
    /** The level and the screen that the MIDlet showed at its first start. */
    static int firstLevel;
    static Displayable firstScreen;

    interface Condition {
        boolean holds() throws Exception;
    }

    private TestGame() {
    }

    /**
     * Starts the MIDlet the first time, answering YES to the sound question; later, brings the
     * game back when a test left it stopped.
     */
    public static synchronized void start() throws Exception {
        if (midlet == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", MiniGolfMidlet.class.getName()});
            midlet = (MiniGolfMidlet) MIDletBridge.getCurrentMIDlet();
            canvas = answerSound(true);
            firstLevel = processor.level;
            firstScreen = canvas;
        } else if (!canvas.thread.isAlive() || !processor.isPlaying) {
            restart(false);
        }
    }

    /**
     * Stops the running game and starts a new one the way the MIDlet starts: a new game screen,
     * shown, and the sound question answered.
     */
    static void restart(boolean sound) throws Exception {
        processor.hole.stopFlag();
        processor.stop();
        processor.join();
        canvas.thread.join();
        midlet.startJBApp("");
        Field jbGameCanvas = JBMIDlet.class.getDeclaredField("jbGameCanvas");
        jbGameCanvas.setAccessible(true);
        Display.getDisplay(midlet).setCurrent((Displayable) jbGameCanvas.get(midlet));
        canvas = answerSound(sound);
    }

    private static MiniGolfCanvas answerSound(boolean yes) throws Exception {
        waitUntil("the sound question", () -> current() instanceof SoundConfigScreen);
        key(yes ? -6 : -7);
        waitUntil("the game screen", () -> current() instanceof MiniGolfCanvas && processor.clockTimerTask != null);
        return (MiniGolfCanvas) current();
    }

    /** Opens the level on the running game screen, as the flow between levels does. */
    static void level(int level) {
        canvas.loadLevel(level);
    }

    /** Sets the ball rolling from the point, at the angle and speed. */
    static void roll(int x, int y, double angle, double velocity) {
        Ball ball = processor.ball;
        ball.velocity = 0;
        ball.stepX = 0;
        ball.stepY = 0;
        ball.setPosition(x, y);
        ball.angle = angle;
        ball.velocity = velocity;
    }

    public static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Presses a key as the phone does: the host hands it to the current screen. */
    static void key(int keyCode) {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keyCode);
    }

    static void waitUntil(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + ", showing " + current());
            }
            Thread.sleep(10);
        }
    }
}
