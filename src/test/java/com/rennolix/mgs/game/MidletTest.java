/*
 * Drives the emulated MIDlet through its life cycle: a started game showing level 1, pause and
 * resume through the host, and destroy followed by the menu's continue, which reads back the saved
 * level and score.
 */
package com.rennolix.mgs.game;

import static com.rennolix.mgs.game.TestGame.processor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.JBSettings;
import com.rennolix.mgs.game.tools.ClockTimerTask;

import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class MidletTest {

    @Before
    public void startGame() throws Exception {
        TestGame.start();
    }

    @Test
    public void startReachesTheGameScreenWithLevelOne() {
        assertEquals(1, TestGame.firstLevel);
        assertTrue(TestGame.firstScreen instanceof MiniGolfCanvas);
        assertNotNull(processor.ball);
        assertNotNull(processor.hole);
    }

    @Test
    public void pauseAndStartAppPauseAndResumeTheGame() throws Exception {
        TestGame.level(1);
        MIDletAccess access = MIDletBridge.getMIDletAccess(TestGame.midlet);
        // Pausing must set the paused flag; the ball is then given speed 1, so a ball that is
        // still in place after 1.2 seconds shows that the game loop is halted and not merely idle.
        access.pauseApp();
        assertTrue(processor.isPaused);
        ClockTimerTask pausedClock = processor.clockTimerTask;
        int time = pausedClock.getValue();
        int x = processor.ball.getX();
        processor.ball.angle = 0;
        processor.ball.velocity = 1;
        Thread.sleep(1200);
        assertEquals("clock stopped", time, pausedClock.getValue());
        assertEquals("ball held", x, processor.ball.getX());

        access.startApp();
        assertFalse(processor.isPaused);
        // Resuming installs a new clock task, so the test watches that new task rather than the
        // paused one.
        assertNotSame(pausedClock, processor.clockTimerTask);
        TestGame.waitUntil("the clock to run on", () -> processor.clockTimerTask.getValue() > time);
        TestGame.waitUntil("the ball to move", () -> processor.ball.getX() != x);
    }

    @Test
    public void destroySavesProgressAndContinueReadsIt() throws Exception {
        TestGame.level(5);
        processor.totalScore = 12;
        // The host's own destroy call would also end the MIDlet's context, and with it the
        // resources that the new start below loads.
        Method destroyApp = MIDlet.class.getDeclaredMethod("destroyApp", boolean.class);
        destroyApp.setAccessible(true);
        destroyApp.invoke(TestGame.midlet, true);
        // Waits for the game screen's thread to end, so that the stored values are read only after
        // that thread has finished.
        TestGame.canvas.thread.join();
        JBSettings stored = new JBSettings();
        assertEquals("5", stored.get("lastLevel"));
        assertEquals("12", stored.get("lastLevelScore"));

        // Other values go in first, so the asserts after continue prove that it loaded level 5 and
        // score 12 rather than keeping them.
        processor.level = 9;
        processor.totalScore = 40;
        continueGame();
        assertEquals(5, processor.level);
        assertEquals(12, processor.totalScore);

        // A stored level that is not a number makes continue start over at level 1 with score 0.
        JBManager.getInstance().gameSettings.putAndSave("lastLevel", "five");
        continueGame();
        assertEquals(1, processor.level);
        assertEquals(0, processor.totalScore);

        // With the record store deleted and empty settings in the manager there is no saved game,
        // so continue again gives level 1 and score 0; level 9 is set first so that the reset can
        // be seen.
        RecordStore.deleteRecordStore("jbf_settings");
        JBManager.getInstance().gameSettings = new JBSettings();
        processor.level = 9;
        continueGame();
        assertEquals(1, processor.level);
        assertEquals(0, processor.totalScore);
    }

    /** Starts the stored game as the menu's "continue" does, and stops it again. */
    private void continueGame() {
        TestGame.midlet.startJBApp("continue");
        // The flag, the processor and its thread are stopped and joined, so the next continue or
        // restart begins from a stopped game.
        processor.hole.stopFlag();
        processor.stop();
        processor.join();
    }
}
