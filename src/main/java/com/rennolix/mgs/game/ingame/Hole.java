package com.rennolix.mgs.game.ingame;

import com.rennolix.mgs.math.MathEx;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A class to represent the hole.
 *
 */
public class Hole extends Sprite {
    // Hole dimensions
    private static final int TILE_WIDTH = 16;
    private static final int TILE_HEIGHT = 13;
    
    // The flag of the hole
    Flag flag;

    /**
     * Constructs a new object.
     *
     * @param golfCourse the golf course to append to it
     * @param x x-coordinate of the hole
     * @param y y-coordinate of the hole
     * @param showFlag whether a waving flag is shown above the hole
     * @throws java.io.IOException
     */
    public Hole(GolfCourse golfCourse, int x, int y, boolean showFlag) throws IOException {
        // The hole image is cut into 16x13 frames.
        super(Image.createImage("/res/image/ingame/hole.png"), TILE_WIDTH, TILE_HEIGHT);

        if (showFlag) {
            flag = new Flag(this);
            // Index 0 is the front of the LayerManager, so the flag draws over everything appended
            // before it.
            golfCourse.insert(flag, 0);
            // This places the flag's bottom 3 pixels above the hole's bottom edge and 5 pixels
            // right of its left edge.
            flag.setPosition(x + 5, y - Flag.TILE_HEIGHT + TILE_HEIGHT - 3);
        }
        golfCourse.append(this);
        setPosition(x, y);
    }

    /**
     * Checks if the hole has the point
     *
     * @param x x-coordinate
     * @param y y-coordinate
     * @return true if the hole has the point, otherwise false
     */
    public boolean hasPoint(double x, double y) {
        // A hit is a distance under 6 pixels from the hole's frame centre (x + 8, y + 6).
        if (Math.sqrt(MathEx.sqr(getX() + TILE_WIDTH / 2 - x) + MathEx.sqr(getY() + TILE_HEIGHT / 2 - y)) < 6) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Stops the flag waving timer
     */
    public void stopFlag() {
        // This throws a NullPointerException when the hole was built with showFlag false.
        flag.waveTimer.cancel();
    }

    /**
     *
     * A class to represent the flag.
     */
    static class Flag extends Sprite {
        // Flag dimensions
        private static final int TILE_WIDTH = 20;
        private static final int TILE_HEIGHT = 33;
        
        final Hole hole;
        private Timer waveTimer;

        /**
         * Constructs a new object.
         *
         * @param hole The parent hole.
         * @throws java.io.IOException
         */
        private Flag(final Hole hole) throws IOException {
            super(Image.createImage("/res/image/ingame/flag.png"), Flag.TILE_WIDTH, Flag.TILE_HEIGHT);
            this.hole = hole;
            setFrame(0);
            // Set the delay to 0 to start the timer immediately.
            waveTimer = new Timer();
            // Runs on the Timer thread every 140 ms, looping through the flag frames. It keeps
            // running until stopFlag cancels it.
            waveTimer.scheduleAtFixedRate(new TimerTask() {

                public void run() {
                    // The flag itself, not hole.flag: the Hole constructor assigns that only after
                    // this constructor returns, and the first tick can come before.
                    Flag.this.nextFrame();
                }
            }, 0, 140);
        }
    }
}
