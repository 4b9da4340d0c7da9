/*
 * Plays the game through the running MIDlet: key presses aim and shoot, the ball is placed and set
 * rolling directly, and each test waits for the game thread to show the result. Some tests instead
 * build a gauge, a level end screen, a sod or a ball by hand and call them directly. Each test
 * first makes sure a game is running, since an earlier test may have stopped it.
 */
package com.rennolix.mgs.game;

import static com.rennolix.mgs.game.TestGame.key;
import static com.rennolix.mgs.game.TestGame.processor;
import static com.rennolix.mgs.game.TestGame.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennolix.jbf.JBManager;
import com.rennolix.mgs.game.ingame.Ball;
import com.rennolix.mgs.game.ingame.Gauge;
import com.rennolix.mgs.game.ingame.GolfCourse;
import com.rennolix.mgs.game.ingame.Nail;
import com.rennolix.mgs.game.ingame.Sand;
import com.rennolix.mgs.game.ingame.SpecialSod;
import com.rennolix.mgs.game.ingame.Wall;
import com.rennolix.mgs.game.ingame.WormHole;
import com.rennolix.mgs.game.screens.LevelEndScreen;
import com.rennolix.mgs.game.tools.Camera;
import com.rennolix.mgs.game.tools.ClockTimerTask;
import com.rennolix.mgs.game.tools.MusicPlayer;
import com.rennolix.mgs.game.tools.SFXPlayer;
import com.rennolix.mgs.math.Vector2D;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

/** The game screen's jobs, played through the running MIDlet. */
public class PlayTest {
    /**
     * These key codes go to the host's keyPressed as they are; elsewhere -6 serves as the camera
     * key and the YES answer to the sound question.
     */
    private static final int UP = -1;
    private static final int DOWN = -2;
    private static final int LEFT = -3;
    private static final int RIGHT = -4;
    private static final int FIRE = -5;

    @Before
    public void startGame() throws Exception {
        TestGame.start();
    }

    @Test
    public void aimedShotMovesTheBallAndCountsAStroke() throws Exception {
        TestGame.level(1);
        Ball ball = processor.ball;
        int x = ball.getX();
        int y = ball.getY();
        key(DOWN);
        // DOWN turns the aim to 90; one LEFT press then gives 87, a 3-degree step, and RIGHT
        // followed by two UP presses must land exactly on 270, which points up the screen.
        waitUntil("the aim to turn down", () -> processor.directionAssistant.getAngle() == 90);
        key(LEFT);
        waitUntil("the aim to turn left", () -> processor.directionAssistant.getAngle() == 87);
        key(RIGHT);
        key(UP);
        key(UP);
        waitUntil("the aim to point up", () -> processor.directionAssistant.getAngle() == 270);

        key(FIRE);
        // The first FIRE swaps the aim arrow for the power gauge; the second FIRE, sent once the
        // gauge passes 40, makes the shot.
        waitUntil("the gauge", () -> processor.gauge.isVisible() && !processor.directionAssistant.visible);
        waitUntil("some power", () -> processor.gauge.getValue() > 40);
        key(FIRE);
        waitUntil("the shot", () -> processor.strokeCount == 1);
        assertFalse(processor.gauge.isVisible());
        assertEquals(270, ball.angle, 0);
        // Expects a gauge value v to give a speed of v * 4 / 100, so a value above 40 means a
        // speed above 1.6, checked against 1.5 to leave 0.1 to spare.
        assertTrue(ball.velocity > 40 * 4 / 100.0 - 0.1);
        waitUntil("the ball to move up", () -> ball.getY() < y);
        assertEquals(x, ball.getX());
    }

    @Test
    public void gaugeKeepsItsSetValueUnlessItFluctuates() throws Exception {
        Gauge gauge = new Gauge();
        gauge.setSize(100, 8);
        Image image = Image.createImage(100, 8);
        gauge.setValue(40);
        // Painting while hidden, and painting again while visible after 50 ms, must both leave the
        // set value of 40 in place.
        gauge.paint(image.getGraphics());
        assertEquals(40, gauge.getValue());
        gauge.setVisible(true);
        Thread.sleep(50);
        gauge.paint(image.getGraphics());
        gauge.setVisible(false);
        assertEquals(40, gauge.getValue());
    }

    @Test
    public void holeOutScoresAndOpensTheNextLevelAndTheGameStartsOverAfterTheLast() throws Exception {
        TestGame.level(1);
        // A score of 4 plus 3 strokes gives 7; the next level starts with no strokes and a clock
        // that has just begun.
        processor.totalScore = 4;
        processor.strokeCount = 3;
        holeOut();
        assertEquals(7, processor.totalScore);
        assertEquals(2, processor.level);
        assertEquals(0, processor.strokeCount);
        assertTrue(processor.clockTimerTask.getValue() <= 1);

        // Level 18 is the last: its end screen is followed by a second one showing the total, and
        // FIRE there starts over at level 1 with the score cleared.
        TestGame.level(18);
        processor.strokeCount = 2;
        LevelEndScreen levelScreen = holeOut(); // waits for the total's screen, which follows
        waitUntil("the total", () -> TestGame.current() instanceof LevelEndScreen && TestGame.current() != levelScreen);
        key(FIRE);
        waitUntil("level 1", () -> processor.level == 1 && processor.clockTimerTask != null && TestGame.current() instanceof MiniGolfCanvas);
        assertEquals(0, processor.totalScore);
    }

    @Test
    public void levelEndScreenRemovesItsLastLines() throws Exception {
        LevelEndScreen screen = new LevelEndScreen(TestGame.midlet);
        screen.addText("Par 3");
        screen.addText("Press any key", LevelEndScreen.TEXT_LINE_STATE__FLICKER);
        screen.addText("Par 3");
        // Of the three lines, the last one is dropped; the first keeps the normal state that the
        // one-argument addText gives it.
        screen.removeTextFromEnd(1);
        assertEquals(Arrays.asList(JBManager.getInstance().getTextImage("Par 3", "10x10"),
                JBManager.getInstance().getTextImage("Press any key", "10x10")), field(screen, "textLines"));
        assertEquals(Arrays.asList(LevelEndScreen.TEXT_LINE_STATE__NORMAL, LevelEndScreen.TEXT_LINE_STATE__FLICKER),
                field(screen, "textLinesState"));
    }

    private static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** Drops the ball into the hole and closes the level end screen with a key. */
    private LevelEndScreen holeOut() throws Exception {
        int level = processor.level;
        Ball ball = processor.ball;
        ClockTimerTask clock = processor.clockTimerTask;
        // Places the ball with no speed at the hole's position, offset by 3 and 1, then waits for
        // the level end screen; the ball must have no speed left.
        TestGame.roll(processor.hole.getX() + 3, processor.hole.getY() + 1, 0, 0);
        waitUntil("the level end screen", () -> TestGame.current() instanceof LevelEndScreen);
        LevelEndScreen screen = (LevelEndScreen) TestGame.current();
        assertEquals(0, ball.velocity, 0);
        key(FIRE);
        // The last level has no next level to wait for; the caller handles the screen with the
        // total.
        if (level < 18) {
            waitUntil("the next level", () -> processor.level == level + 1 && processor.clockTimerTask != null
                    && processor.clockTimerTask != clock && TestGame.current() instanceof MiniGolfCanvas);
        }
        return screen;
    }

    @Test
    public void menuCommandsSkipAndRestart() throws Exception {
        TestGame.level(3);
        processor.totalScore = 5;
        processor.strokeCount = 2;
        // Menu commands are run directly; skipping moves to level 4 and leaves the score at 5,
        // without adding the 2 strokes.
        TestGame.midlet.resumeJBApp("skipLevel");
        assertEquals(4, processor.level);
        assertEquals(5, processor.totalScore);

        int startX = processor.ball.getX();
        int startY = processor.ball.getY();
        processor.strokeCount = 2;
        // The ball is moved 10 pixels away from its start, so that restarting the level has
        // something to undo.
        TestGame.roll(startX + 10, startY, 0, 0);
        TestGame.midlet.resumeJBApp("restartLevel");
        assertEquals(startX, processor.ball.getX());
        assertEquals(startY, processor.ball.getY());
        assertEquals(0, processor.strokeCount);
        assertEquals(4, processor.level);

        TestGame.midlet.resumeJBApp("restartGame");
        assertEquals(1, processor.level);
        assertEquals(0, processor.totalScore);
    }

    @Test
    public void soundQuestionTurnsSoundOnOnlyForYes() throws Exception {
        // Sound is shut down first, so each restart below begins with no effects and no music;
        // private fields are then read to see what each answer set up.
        SFXPlayer.getInstance().close();
        MusicPlayer.getInstance().stopMusic();
        Field on = SFXPlayer.class.getDeclaredField("on");
        on.setAccessible(true);
        Field effects = SFXPlayer.class.getDeclaredField("mapSound");
        effects.setAccessible(true);
        Field music = MusicPlayer.class.getDeclaredField("player");
        music.setAccessible(true);
        // Answering NO leaves effects off, the effect table empty and no music player.
        TestGame.restart(false);
        assertFalse(on.getBoolean(SFXPlayer.getInstance()));
        assertTrue(((Hashtable) effects.get(null)).isEmpty());
        assertNull(music.get(MusicPlayer.getInstance()));
        TestGame.restart(true);
        assertTrue(on.getBoolean(SFXPlayer.getInstance()));
        Hashtable players = (Hashtable) effects.get(null);
        // Answering YES turns effects on, fills the static table with three players keyed "1" to
        // "3", and starts the music player.
        assertEquals(3, players.size());
        // The host leaves a player that found no MIDI device in no state at all.
        for (int i = 1; i <= 3; i++) {
            assertEquals(Player.UNREALIZED, ((Player) players.get(Integer.toString(i))).getState());
        }
        assertEquals(Player.STARTED, ((Player) music.get(MusicPlayer.getInstance())).getState());
    }

    @Test
    public void ballBouncesOffTheBorderAWallAndANail() throws Exception {
        TestGame.level(1);
        // Rolling left at angle 180 into the left border must reflect to 0, which may come out as
        // just under 360.
        TestGame.roll(30, 50, 180, 1);
        waitUntil("the bounce off the left border", () -> processor.ball.angle < 1e-9 || processor.ball.angle > 360 - 1e-9);

        TestGame.level(3);
        Wall wall = processor.walls[0];
        // Level 3's first wall must be upright; the ball starts 12 pixels to its left, moving
        // right at 0, and must come back at 180.
        assertEquals("the upright wall", 1, wall.getColumns());
        TestGame.roll(wall.getX() - 12, 60, 0, 1);
        waitUntil("the bounce off the wall", () -> Math.abs(processor.ball.angle - 180) < 1e-9);

        TestGame.level(5);
        Nail nail = processor.nails[0];
        // The start is lined up with the nail's vertical middle, less 5, so the ball hits it
        // head-on and reverses to 180.
        TestGame.roll(nail.getX() - 12, nail.getY() + Nail.TILE_HEIGHT / 2 - 5, 0, 1);
        waitUntil("the bounce off the nail", () -> Math.abs(processor.ball.angle - 180) < 1e-9);
    }

    @Test
    public void sandSlowsTheBallAndASpecialSodTurnsIt() throws Exception {
        TestGame.level(6);
        Sand sand = processor.sands[0];
        int x = sand.getX() + 10;
        // Starting 10 pixels inside the sand at speed 1, the ball must stop within 15 pixels.
        TestGame.roll(x, sand.getY() + 10, 0, 1);
        waitUntil("the ball to stop", () -> processor.ball.velocity == 0);
        // On grass alone it would roll about 50 pixels.
        assertTrue(processor.ball.getX() - x < 15);

        TestGame.level(11);
        // The sod with direction 2 is the left one; placed 40 pixels to the right of its x and
        // rolling down at 90 degrees, the ball must swing past 110.
        SpecialSod sod = processor.specialSods[0];
        assertEquals("the left sod", 2, sod.getDirection());
        TestGame.roll(sod.getX() + 40, sod.getY() + 2, 90, 0.5);
        waitUntil("the ball to turn left", () -> processor.ball.angle > 110);

        SpecialSod right = new SpecialSod(GolfCourse.getInstance(), 10, 10, 0, 0, 1);
        Ball ball = new Ball(GolfCourse.getInstance(), 0, 0);
        GolfCourse.getInstance().remove(right);
        GolfCourse.getInstance().remove(ball);
        ball.angle = 0;
        ball.velocity = 1;
        right.responseCollision(ball);
        assertEquals("moving with the sod speeds up", 1 + SpecialSod.SOD_FRICTION, ball.velocity, 1e-9);
    }

    @Test
    public void ballGoesInAtOneWormholeAndOutAtItsPair() throws Exception {
        TestGame.level(9);
        WormHole wormHole = processor.wormHoles[0];
        // The ball enters hole 1 from 20 pixels above it and 5 pixels inside its x, moving down at
        // speed 1.
        int x = wormHole.getX(WormHole.WORM_HOLE_HOLE1) + 5;
        TestGame.roll(x, wormHole.getY(WormHole.WORM_HOLE_HOLE1) - 20, 90, 1);
        int exitY = wormHole.getY(WormHole.WORM_HOLE_HOLE2) + wormHole.getHeight();
        // The ball must come out at the bottom edge of the paired hole, within 9 pixels, with the
        // same x and the same angle of 90.
        waitUntil("the ball out of the pair's bottom", () -> processor.ball.getY() >= exitY - 9);
        assertEquals(x, processor.ball.getX());
        assertEquals(90, processor.ball.angle, 0);
    }

    @Test
    public void cameraFollowsTheBallAndTheFreeCameraMovesOnKeys() throws Exception {
        TestGame.level(3);
        Camera camera = TestGame.canvas.camera;
        assertEquals(0, camera.x);
        TestGame.roll(250, 100, 0, 0);
        // The view starts at 0 and, once the ball is near x 250, must stop at 300 minus its width,
        // the right end.
        waitUntil("the view at the right end", () -> camera.x == 300 - camera.width);

        // Key -6 switches to the free camera; LEFT then moves the view 10 pixels and must leave
        // the aim angle at 0.
        key(-6);
        waitUntil("the free camera", () -> camera.getCameraType() == Camera.CAMERA_TYPE__FREE);
        key(LEFT);
        waitUntil("the view to move left", () -> camera.x == 300 - camera.width - 10);
        assertEquals(0, processor.directionAssistant.getAngle(), 0);
        key(-6);
        waitUntil("the view back on the ball", () -> camera.getCameraType() == Camera.CAMERA_TYPE__SPRITE
                && camera.x == 300 - camera.width);
    }

    @Test
    public void ballReflectsToTheMirroredAngle() throws Exception {
        Ball ball = new Ball(GolfCourse.getInstance(), 0, 0);
        GolfCourse.getInstance().remove(ball);
        // Reflection mirrors the angle in the wall: normal (-1, 0) turns 30 into 180 - 30 = 150,
        // normal (0, 1) turns 150 into 360 - 150 = 210, and a normal facing straight against the
        // motion reverses 45 to 225.
        assertReflects(ball, 30, new Vector2D(-1, 0), 150);
        assertReflects(ball, 150, new Vector2D(1, 0), 30);
        assertReflects(ball, 150, new Vector2D(0, 1), 210);
        assertReflects(ball, 30, new Vector2D(0, -1), 330);
        assertReflects(ball, 45, new Vector2D(-1, -1).normalize(), 225);
    }

    private void assertReflects(Ball ball, double angle, Vector2D normal, double reflected) {
        ball.angle = angle;
        ball.velocity = 2;
        ball.reflect(normal);
        assertEquals(reflected, ball.angle, 1e-9);
        // Every bounce keeps 90 percent of the speed, so 2 becomes 1.8.
        assertEquals(1.8, ball.velocity, 1e-9);
    }
}
