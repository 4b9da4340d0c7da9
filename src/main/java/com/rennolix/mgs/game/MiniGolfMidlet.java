/*
 * Connects the framework's application lifecycle to the game singleton. On start it sets the level
 * and score, reading the saved settings when the start data is "continue", then starts the
 * processor and creates the canvas. Pause and resume switch the processor's pause flag and clock,
 * and resume passes a skip or restart command to the canvas. Destroy stops the processor, saves
 * the level and score, and stops the music.
 */
package com.rennolix.mgs.game;

import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBMIDlet;
import com.rennolix.jbf.JBManager;
import com.rennolix.mgs.game.tools.MusicPlayer;

public class MiniGolfMidlet extends JBMIDlet {

    private MiniGolfCanvas gameCanvas;


    protected void startJBApp(String initData) {
        try {
            if (initData.equals("continue")) {
                try {
                    // If either setting is missing or not a number, parseInt throws and the catch
                    // resets both values, so a parsed level never pairs with a default score.
                    MiniGolfProcessor.getInstance().level = Integer.parseInt(JBManager.getInstance().gameSettings.get("lastLevel"));
                    MiniGolfProcessor.getInstance().totalScore = Integer.parseInt(JBManager.getInstance().gameSettings.get("lastLevelScore"));
                } catch (Exception e) {
                    MiniGolfProcessor.getInstance().level = 1;
                    MiniGolfProcessor.getInstance().totalScore = 0;
                }
            } else {
                MiniGolfProcessor.getInstance().level = 1;
                MiniGolfProcessor.getInstance().totalScore = 0;
            }

            // start() loads the level held in `level`, so the level and score must be set before
            // this call.
            MiniGolfProcessor.getInstance().start();
            gameCanvas = new MiniGolfCanvas(this);
            jbGameCanvas = gameCanvas;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void pauseJBApp(String initData) {
        MiniGolfProcessor.getInstance().isPaused = true;
        MiniGolfProcessor.getInstance().pauseClock();
    }


    /**
     * startClock schedules a new clock task seeded with the stored timePassed, so counting carries
     * on from where pauseJBApp stopped it.
     */
    protected void resumeJBApp(String initData) {
        MiniGolfProcessor.getInstance().isPaused = false;
        MiniGolfProcessor.getInstance().startClock();

        if (initData.equals("skipLevel")) {
            gameCanvas.skipLevel();
        } else if (initData.equals("restartLevel")) {
            gameCanvas.restartLevel();
        } else if (initData.equals("restartGame")) {
            gameCanvas.restartGame();
        }
    }


    protected void destroyJBApp(boolean unconditional, String initData) {
        MiniGolfProcessor.getInstance().stop();

        // Progress is saved only while the level is below 19. For example, quitting on level 5
        // with a score of 230 stores "5" and "230", which a later "continue" start reads back.
        if (MiniGolfProcessor.getInstance().level < 19) {
            JBManager.getInstance().gameSettings.putAndSave("lastLevel", Integer.toString(MiniGolfProcessor.getInstance().level));
            JBManager.getInstance().gameSettings.putAndSave("lastLevelScore", Integer.toString(MiniGolfProcessor.getInstance().totalScore));
        }

        MusicPlayer.getInstance().stopMusic();

        JBManager.getInstance().addAction(new JBAction(this, "clearti"));
    }
}
