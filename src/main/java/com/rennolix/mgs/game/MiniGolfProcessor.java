/*
 * Singleton that holds the state of the current hole and runs the ball physics on its own thread.
 * start() resets the state with clearProcessor, loads the level held in `level`, attaches the
 * direction helper to the new ball and hides the gauge. It then starts the thread, whose run()
 * loops until stop() clears isPlaying. On each unpaused tick a rolling ball is checked for
 * collisions and then moved; a stopped ball brings the direction helper back. All clock methods
 * share the Timer made in clearProcessor, and the public fields are read and written directly by
 * callers such as the midlet.
 */
package com.rennolix.mgs.game;

import com.rennolix.mgs.game.ingame.Ball;
import com.rennolix.mgs.game.ingame.DirectionAssistant;
import com.rennolix.mgs.game.ingame.Gauge;
import com.rennolix.mgs.game.ingame.GolfCourse;
import com.rennolix.mgs.game.ingame.Hole;
import com.rennolix.mgs.game.ingame.Nail;
import com.rennolix.mgs.game.ingame.Sand;
import com.rennolix.mgs.game.ingame.SpecialSod;
import com.rennolix.mgs.game.ingame.Wall;
import com.rennolix.mgs.game.ingame.WormHole;
import com.rennolix.mgs.game.tools.ClockTimerTask;
import com.rennolix.mgs.game.tools.Constants;
import com.rennolix.mgs.game.tools.LevelLoader;
import com.rennolix.mgs.game.tools.SFXPlayer;

import java.io.IOException;
import java.util.Timer;

public class MiniGolfProcessor implements Runnable {

    /**
     * Sleep time of the last tick, stored by run() after it subtracts the tick's work time.
     */
    public long delay;
    /**
     * Ball position captured by loadLevel and used by restartLevel to put the ball back.
     */
    public int ballStartX;
    public int ballStartY;
    public int level;
    public int strokeCount;
    /**
     * Seed for each new ClockTimerTask; stopClock and clearProcessor reset it to zero.
     */
    public int timePassed;
    public int totalScore;
    /**
     * These flags are volatile because lifecycle callbacks write them on one thread while run()
     * reads them on the processor thread.
     */
    public volatile boolean isPlaying;
    public volatile boolean isPaused;
    private Thread processorThread;
    public Hole hole;
    public Ball ball;
    public Wall[] walls;
    public Sand[] sands;
    public SpecialSod[] specialSods;
    public WormHole[] wormHoles;
    public Nail[] nails;
    public Timer clock;
    public ClockTimerTask clockTimerTask;
    public DirectionAssistant directionAssistant;
    public Gauge gauge;

    private MiniGolfProcessor() {
    }

    private static final MiniGolfProcessor instance = new MiniGolfProcessor();

    public static MiniGolfProcessor getInstance() {
        return instance;
    }


    /**
     * Resets the per-hole state but leaves level and totalScore alone, because callers set those
     * before start(). Each call makes a fresh Timer, helper and gauge.
     */
    public void clearProcessor() {
        ballStartX = 0;
        ballStartY = 0;
        strokeCount = 0;
        timePassed = 0;
        // Set to true here so the loop thread that start() creates enters its while loop.
        isPlaying = true;
        isPaused = false;
        hole = null;
        ball = null;
        walls = null;
        sands = null;
        specialSods = null;
        wormHoles = null;
        nails = null;
        clockTimerTask = null;
        clock = new Timer();
        directionAssistant = new DirectionAssistant();
        gauge = new Gauge();

        System.gc();
    }


    public void start() {
        //
        // Clear processor and load level.
        //
        clearProcessor();
        try {
            loadLevel(level);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //
        // Initialize DirectionAssistant -> attach ball.
        //
        directionAssistant.attachBall(ball);
        // The helper starts visible so the player can aim before the first shot.
        directionAssistant.visible = true;
        //
        // Initialize and hide the gauge.
        //
        gauge.setColor(Gauge.DEFAULT_COLOR1, Gauge.DEFAULT_COLOR2);
        gauge.setFluctuation(true);
        gauge.setValue(0);
        // Hiding the gauge also cancels any running fluctuation task.
        gauge.setVisible(false);
        //
        // Start the game processor.
        //
        processorThread = new Thread(this);
        processorThread.start();
    }


    public void stop() {
        // The loop exits only after it finishes its current tick and sleep; join() waits for that
        // to happen.
        isPlaying = false;
    }


    public void join() {
        try {
            processorThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call makes a new task seeded with timePassed and runs it at once, then every 1000 ms.
     */
    public void startClock() {
        clockTimerTask = new ClockTimerTask(timePassed);

        clock.schedule(clockTimerTask, 0, 1000);
    }


    /**
     * Cancels the task but keeps timePassed, unlike stopClock, which also sets it to zero.
     */
    public void pauseClock() {
        if (clockTimerTask != null)
            clockTimerTask.cancel();
    }


    public void stopClock() {
        timePassed = 0;

        if (clockTimerTask != null)
            clockTimerTask.cancel();
    }


    public void loadLevel(int level) throws IOException {
        strokeCount = 0;
        //
        // Unload current level from the GolfCourse and null course
        // related instances.
        //
        GolfCourse golfCourse = GolfCourse.getInstance();
        // Layers are removed from the highest index down, so each removal leaves the lower indices
        // unchanged.
        for (int i = golfCourse.getSize() - 1; i >= 0; i--) {
            golfCourse.remove(golfCourse.getLayerAt(i));
        }
        //
        walls = null;
        wormHoles = null;
        nails = null;
        ball = null;
        hole = null;
        sands = null;
        specialSods = null;
        //
        golfCourse.nullifyCourse();
        System.gc();
        //
        // Load new level into GolfCourse.
        //
        LevelLoader loader = LevelLoader.getInstance();
        // Each loader call receives the course, then loadCourse runs once all objects are loaded.
        loader.setLevel(level);
        walls = loader.loadWalls(golfCourse);
        wormHoles = loader.loadWormHoles(golfCourse);
        nails = loader.loadNails(golfCourse);
        ball = loader.loadBall(golfCourse);
        hole = loader.loadHole(golfCourse);
        sands = loader.loadSands(golfCourse);
        specialSods = loader.loadSpecialSods(golfCourse);
        //
        golfCourse.loadCourse();
        //
        // Remember the ball's start position for level restarts.
        //
        ballStartX = ball.getX();
        ballStartY = ball.getY();
    }


	/**
	 * Restart the game from the beginning of the level.
	 */
    public void restartLevel() {
        // Only the ball and the stroke count are reset. The course objects are not reloaded, and
        // nothing stops the clock.
        strokeCount = 0;

        ball.velocity = 0;
        ball.setPosition(ballStartX, ballStartY);
        directionAssistant.visible = true;
    }


    private void checkCollisions() {
        //
        // Check collisions.
        //
        boolean movedBack = false;
        // The course is checked first, then the worm holes, walls, nails, sands and special sods,
        // each array from last to first. The movedBack flag is passed on through the course, worm
        // holes and walls, so later handlers know whether the ball was already pushed back. The
        // nail results are discarded, and sands and sods get no flag.
        if (GolfCourse.getInstance().checkCollision(ball)) {
            movedBack = GolfCourse.getInstance().responseCollision(ball, movedBack);
            SFXPlayer.getInstance().playEffect(SFXPlayer.SOUND_EFFECT__BALL_HIT_OBJECT);
        }
        for (int i = wormHoles.length - 1; i >= 0; i--) {
            if (wormHoles[i].checkCollision(ball)) {
                movedBack = wormHoles[i].responseCollision(ball, movedBack);
            }
        }
        for (int i = walls.length - 1; i >= 0; i--) {
            if (walls[i].checkCollision(ball)) {
                movedBack = walls[i].responseCollision(ball, movedBack);
                SFXPlayer.getInstance().playEffect(SFXPlayer.SOUND_EFFECT__BALL_HIT_OBJECT);
            }
        }
        for (int i = nails.length - 1; i >= 0; i--) {
            if (nails[i].checkCollision(ball)) {
                nails[i].responseCollision(ball, movedBack);
                SFXPlayer.getInstance().playEffect(SFXPlayer.SOUND_EFFECT__BALL_HIT_OBJECT);
            }
        }
        for (int i = sands.length - 1; i >= 0; i--) {
            if (sands[i].checkCollision(ball)) {
                sands[i].responseCollision(ball);
            }
        }
        for (int i = specialSods.length - 1; i >= 0; i--) {
            if (specialSods[i].checkCollision(ball)) {
                specialSods[i].responseCollision(ball);
            }
        }
    }


    /**
     * Runs about once per Constants.PROCESSOR_DELAY_CONSTANT ms until stop(). While paused or
     * without a ball it only sleeps.
     */
    public void run() {
        while (isPlaying) {
            long timeBefore = System.currentTimeMillis();

            if (!isPaused) {
                if (ball != null) {
                    //
                    // Check if ball is moving. If ball gets stopped, make the
                    // DirectionAssistant visible since we want the player to
                    // set the direction. Game play does not continue; gets stuck
                    // at this point until the player fires the ball.
                    //
                    if (ball.velocity == 0) {
                        // The helper reappears only when the gauge is also hidden, so a shot being
                        // charged is not interrupted.
                        if (!directionAssistant.visible && !gauge.isVisible())
                            directionAssistant.visible = true;
                    } else {
                        //
                        // Check ball's hit...
                        //
                        checkCollisions();
                        //
                        // Move ball.
                        //
                        ball.move();
                    }
                }
            }

            try {
                long timeAfter = System.currentTimeMillis();

                // The sleep is shortened by the tick's work time and floored at zero. A tick that
                // took 5 ms sleeps for the constant minus 5, and a tick longer than the constant
                // sleeps 0.
                delay = Math.max(0L, Constants.PROCESSOR_DELAY_CONSTANT - timeAfter + timeBefore);
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
