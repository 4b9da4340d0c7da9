package com.rennolix.mgs.game;

import com.rennolix.jbf.util.KeyCodeAdapter;
import com.rennolix.mgs.game.ingame.Bar;
import com.rennolix.mgs.game.ingame.Ball;
import com.rennolix.mgs.game.ingame.BottomBar;
import com.rennolix.mgs.game.ingame.GolfCourse;
import com.rennolix.mgs.game.ingame.TopBar;
import com.rennolix.mgs.game.screens.LevelEndScreen;
import com.rennolix.mgs.game.screens.SoundConfigScreen;
import com.rennolix.mgs.game.tools.Camera;
import com.rennolix.mgs.game.tools.Constants;
import com.rennolix.mgs.game.tools.LevelLoader;
import com.rennolix.mgs.game.tools.MusicPlayer;
import com.rennolix.mgs.game.tools.SFXPlayer;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game screen: the course between the top and bottom bars, and the flow from level to level.
 * Its thread asks for sound once, then steps the camera and checks the hole until the processor
 * stops.
 */
public class MiniGolfCanvas extends Canvas implements Runnable {

    /** The key that switches between the ball camera and the free camera. */
    private static final int KEY_CAMERA = KeyCodeAdapter.KEY_SOFT_LEFT;
    /** Pixels the free camera moves per key press. */
    private static final int CAMERA_STEP = 10;
    private static final int GAUGE_WIDTH = 100;
    private static final int GAUGE_HEIGHT = 8;
    /** Added to the level end screen's line spacing, so that the device font's lines do not overlap. */
    private static final int TEXT_SPACE = 6;

    private final MiniGolfMidlet midlet;
    private final MiniGolfProcessor processor = MiniGolfProcessor.getInstance();
    private final TopBar topBar;
    private final BottomBar bottomBar;
    final Camera camera;
    private Image clockImage;
    private Image clubImage;
    /**
     * Set by the first showNotify only; a later showNotify keeps the running thread.
     */
    Thread thread;


    public MiniGolfCanvas(MiniGolfMidlet midlet) {
        this.midlet = midlet;
        // Set first, so getWidth and getHeight below give the full screen to the bars and camera.
        setFullScreenMode(true);

        topBar = new TopBar(getWidth());
        topBar.setPosition(0, 0);
        bottomBar = new BottomBar(getWidth());
        // The bottom bar takes the last BAR_HEIGHT pixels of the screen.
        bottomBar.setPosition(0, getHeight() - Bar.BAR_HEIGHT);
        // A missing image is only printed and its field stays null.
        try {
            clockImage = Image.createImage("/res/image/ingame/clock.png");
            clubImage = Image.createImage("/res/image/ingame/club.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        camera = new Camera(GolfCourse.getInstance(), 0, 0);
        // The camera sees only the space between the bars: the height less two bar heights.
        camera.setSize(getWidth(), getHeight() - 2 * Bar.BAR_HEIGHT);
        // showLevel reads the processor's ball and gauge, so they must exist before this canvas is
        // built.
        showLevel();
    }


    /**
     * Places the loaded level's gauge and sets the camera on its course, following the ball; a
     * course smaller than the view is centred.
     */
    private void showLevel() {
        // On a 240 wide screen, x is (240 - 100) / 2 = 70; the gauge ends one gauge height above
        // the bottom bar.
        processor.gauge.setLocation((getWidth() - GAUGE_WIDTH) / 2, getHeight() - Bar.BAR_HEIGHT - 2 * GAUGE_HEIGHT);
        processor.gauge.setSize(GAUGE_WIDTH, GAUGE_HEIGHT);

        GolfCourse golfCourse = GolfCourse.getInstance();
        // The camera's base is one pixel larger than the course each way, e.g. a 300 wide course
        // gives 301.
        int courseWidth = golfCourse.getWidth() + 1;
        int courseHeight = golfCourse.getHeight() + 1;
        camera.setBase(golfCourse, courseWidth, courseHeight);
        // Only a course smaller than the view gets an offset: view 240, base 181 gives (240 - 181)
        // / 2 = 29; a wider course gives 0.
        camera.setOffset(Math.max(0, (camera.width - courseWidth) / 2), Math.max(0, (camera.height - courseHeight) / 2));

        Ball ball = processor.ball;
        // Aims at the ball's centre before the camera is told to follow the ball.
        camera.showPoint(ball.getX() + ball.getWidth() / 2, ball.getY() + ball.getHeight() / 2);
        camera.setCameraType(Camera.CAMERA_TYPE__SPRITE, ball);
        camera.updateView();
        // Keeps the top bar's camera label in step with the type just set.
        topBar.setCameraValue(Camera.CAMERA_TYPE__SPRITE);
    }


    protected void showNotify() {
        // A screen shown again keeps the first thread; only the first showNotify starts one.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }


    public void run() {
        // The host may call showNotify before it makes this screen current, and the sound
        // question returns to the screen that is current when it is built.
        while (!isShown()) {
            pause();
        }
        SoundConfigScreen soundConfigScreen = new SoundConfigScreen(midlet);
        soundConfigScreen.show();
        // Blocks this thread until the player answers; no game step runs before that.
        soundConfigScreen.waitForClose();
        if (soundConfigScreen.getDialogResult() == SoundConfigScreen.DIALOG_RESULT__YES) {
            // Effects and music open only on yes; otherwise neither starts.
            SFXPlayer.getInstance().open();
            MusicPlayer.getInstance().playMusic();
        }

        // The clock starts after the question, so time spent answering is not counted.
        processor.startClock();
        while (true) {
            boolean holed;
            // The same lock as paint and loadLevel, so a frame never mixes two levels.
            synchronized (this) {
                // Leaving the loop ends the thread, and showNotify starts no other since the field
                // stays set.
                if (!processor.isPlaying) {
                    break;
                }
                camera.updateView();
                // Each animated sod moves on one frame per step.
                for (int i = processor.specialSods.length - 1; i >= 0; i--) {
                    processor.specialSods[i].nextFrame();
                }
                Ball ball = processor.ball;
                // The ball is holed when its centre point lies inside the hole.
                holed = processor.hole.hasPoint(ball.getX() + ball.getWidth() / 2, ball.getY() + ball.getHeight() / 2);
            }
            // holeOut runs outside the lock: it waits on screens, and paint needs the lock
            // meanwhile.
            if (holed) {
                holeOut();
            }
            repaint();
            // A step takes CANVAS_DELAY_CONSTANT milliseconds plus the step's own time.
            pause();
        }
    }


    private void pause() {
        try {
            // An interrupt only cuts this sleep short; the loops carry on.
            Thread.sleep(Constants.CANVAS_DELAY_CONSTANT);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds the level's strokes to the score, shows the level's result and opens the next level.
     */
    private void holeOut() {
        // Set first, so fire sees a ball at rest on the next level.
        processor.ball.velocity = 0;
        SFXPlayer.getInstance().playEffect(SFXPlayer.SOUND_EFFECT__BALL_IN_HOLE);
        // The time shown is the clock's value at the moment of holing.
        int time = processor.clockTimerTask.getValue();
        processor.stopClock();
        // The score adds up strokes over all levels: 3 and then 4 strokes make 7.
        processor.totalScore += processor.strokeCount;
        bottomBar.updateScore();

        LevelEndScreen levelEndScreen = createLevelEndScreen();
        levelEndScreen.addText("Level " + processor.level);
        levelEndScreen.addText("Par " + LevelLoader.getInstance().getPar());
        // Either image may be null if loading it failed.
        levelEndScreen.addText(Integer.toString(processor.strokeCount), clubImage);
        levelEndScreen.addText(Integer.toString(time), clockImage);
        levelEndScreen.addText("Score " + processor.totalScore);
        showUntilKey(levelEndScreen);

        // Runs on the canvas thread after the screen closes; loadLevel takes the lock itself.
        nextLevel();
    }


    private LevelEndScreen createLevelEndScreen() {
        LevelEndScreen levelEndScreen = new LevelEndScreen(midlet);
        // The host makes screens current later, so the screen current now may be the one before.
        levelEndScreen.setNextDisplay(this);
        levelEndScreen.setTextSpace(TEXT_SPACE);
        return levelEndScreen;
    }


    /**
     * Shows the screen with a flickering line asking for a key, and waits until a key closes it.
     */
    private void showUntilKey(LevelEndScreen levelEndScreen) {
        // Added after the caller's lines, so the prompt comes last.
        levelEndScreen.addText("Press any key", LevelEndScreen.TEXT_LINE_STATE__FLICKER);
        levelEndScreen.show();
        levelEndScreen.waitForClose();
    }


    /**
     * Opens the next level; after the last one the total is shown and the game starts over. The
     * screens wait outside the lock that painting takes.
     */
    private void nextLevel() {
        // Levels run from 1 to NUMBER_OF_LEVELS; after the last, the game restarts at 1.
        if (processor.level < Constants.NUMBER_OF_LEVELS) {
            loadLevel(processor.level + 1);
            return;
        }
        LevelEndScreen levelEndScreen = createLevelEndScreen();
        levelEndScreen.addText("Total score " + processor.totalScore);
        showUntilKey(levelEndScreen);
        // restartGame sets the total to 0 before level 1 loads.
        restartGame();
    }


    /**
     * Stops the running level, then loads the given one and starts its clock from 0.
     */
    synchronized void loadLevel(int level) {
        // Flag, clock and processor of the old level stop and the processor is joined before the
        // level number changes, so the start below uses the new number.
        processor.hole.stopFlag();
        processor.stopClock();
        processor.stop();
        processor.join();
        processor.level = level;
        processor.start();
        showLevel();
        // Started after showLevel, so the new level's time begins at 0 with the view in place.
        processor.startClock();
    }


    /**
     * Not synchronized: nextLevel may wait on a screen, and loadLevel takes the lock itself.
     */
    public void skipLevel() {
        nextLevel();
    }


    public synchronized void restartLevel() {
        processor.restartLevel();
        // Stopping then starting sets the clock back to 0 for the replay.
        processor.stopClock();
        processor.startClock();
    }


    public synchronized void restartGame() {
        // Reset before the load, so the bottom bar shows 0 for level 1.
        processor.totalScore = 0;
        bottomBar.updateScore();
        loadLevel(1);
    }


    protected void keyPressed(int keyCode) {
        // Adapted first, so KEY_CAMERA matches the left soft key on any device, or 'q' on a
        // BlackBerry.
        keyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
        if (keyCode == KEY_CAMERA) {
            switchCamera();
            return;
        }

        int action = 0;
        if (KeyCodeAdapter.getInstance().getPlatformName().equals("blackberry")) {
            // As the bottom bar's help says: [4] turns clockwise, [5] counter-clockwise, SPACE fires.
            action = keyCode == '4' ? RIGHT : keyCode == '5' ? LEFT : keyCode == ' ' ? FIRE : 0;
        }
        // Also reached on a BlackBerry for any key but 4, 5 and space.
        if (action == 0) {
            try {
                // getGameAction throws IllegalArgumentException for a code the device lacks; the
                // action stays 0 and nothing moves.
                action = getGameAction(keyCode);
            } catch (IllegalArgumentException e) {
                // Not a key of this device.
            }
        }

        // FIRE works with either camera; other keys move the free camera, or with the ball camera
        // turn the direction assistant only while it shows.
        if (action == FIRE) {
            fire();
        } else if (camera.getCameraType() == Camera.CAMERA_TYPE__FREE) {
            moveCamera(action);
        } else if (processor.directionAssistant.visible) {
            if (action == LEFT) {
                processor.directionAssistant.decreaseAngle();
            } else if (action == RIGHT) {
                processor.directionAssistant.increaseAngle();
            } else if (action == UP) {
                processor.directionAssistant.decreaseAngle90();
            } else if (action == DOWN) {
                processor.directionAssistant.increaseAngle90();
            }
        }
    }


    /**
     * The first FIRE with the ball at rest shows the gauge; the second shoots with its power.
     */
    private void fire() {
        Ball ball = processor.ball;
        // Second press: the angle comes from the assistant and the power from the gauge.
        if (processor.gauge.isVisible()) {
            ball.angle = processor.directionAssistant.getAngle();
            // The gauge value is a percent of MAXIMUM_BALL_VELOCITY, so 50 gives half; the cast
            // keeps the fraction.
            ball.velocity = (double) processor.gauge.getValue() * Constants.MAXIMUM_BALL_VELOCITY / 100;
            processor.gauge.setVisible(false);
            processor.strokeCount++;
            SFXPlayer.getInstance().playEffect(SFXPlayer.SOUND_EFFECT__BALL_THROWN);
        } else if (ball.velocity == 0) {
            processor.directionAssistant.visible = false;
            processor.gauge.setVisible(true);
        }
    }


    private void switchCamera() {
        if (camera.getCameraType() == Camera.CAMERA_TYPE__SPRITE) {
            camera.setCameraType(Camera.CAMERA_TYPE__FREE);
        } else {
            // Back to following the ball, wherever the free camera left the view.
            camera.setCameraType(Camera.CAMERA_TYPE__SPRITE, processor.ball);
        }
        topBar.setCameraValue(camera.getCameraType());
    }


    private void moveCamera(int action) {
        // Moves the view's centre by CAMERA_STEP: centre 120 with LEFT shows 110; other actions
        // show the same centre again.
        int centerX = camera.x + camera.width / 2;
        int centerY = camera.y + camera.height / 2;
        if (action == LEFT) {
            centerX -= CAMERA_STEP;
        } else if (action == RIGHT) {
            centerX += CAMERA_STEP;
        } else if (action == UP) {
            centerY -= CAMERA_STEP;
        } else if (action == DOWN) {
            centerY += CAMERA_STEP;
        }
        camera.showPoint(centerX, centerY);
    }


    /**
     * Takes the lock of the game step and loadLevel, so a frame never shows a half-loaded level.
     */
    protected synchronized void paint(Graphics g) {
        // The whole screen is cleared to black, covering any area the course leaves bare.
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());

        // The course sits below the top bar; the assistant gets the same shift plus the camera
        // offset, less the camera position, to go from course to screen coordinates.
        GolfCourse.getInstance().paint(g, 0, Bar.BAR_HEIGHT);
        processor.directionAssistant.paint(g, camera.offsetX - camera.x, Bar.BAR_HEIGHT + camera.offsetY - camera.y);
        processor.gauge.paint(g);

        // Bars are drawn last, so they cover anything that reaches under them.
        topBar.paint(g);
        bottomBar.paint(g);
    }
}
