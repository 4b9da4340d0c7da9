package com.rennolix.mgs.game.ingame;

import com.rennolix.mgs.game.tools.Constants;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The special sod cells. The sod has four directions and if the ball
 * passes over it, the ball turns towards the sod direction and
 * increases or decreases its speed.
 *
 */
public class SpecialSod extends TiledLayer {
    // Animation data
    private int[] frameSequence = {1, 5, 9, 13, 17, 21, 25};
    private int sequenceIndex = 0;
    private int[] animatedTileIndex;
    
    // Sod dimensions
    private static final int TILE_WIDTH = 10;
    private static final int TILE_HEIGHT = 10;

    // Sod direction and friction constants
    private int direction;
    public static final double SOD_FRICTION = 0.005;
    public static final double SOD_ANGLE_STEP = 1;

    /**
     * Constructs a new object
     * @param golfCourse the golf course to append to it
     * @param width the width of the sod in pixels
     * @param height the height of the sod in pixels
     * @param x x-coordinate of the sod
     * @param y y-coordinate of the sod
     * @param direction the direction of the sod
     * @throws java.io.IOException
     */
    public SpecialSod(GolfCourse golfCourse, int width, int height, int x, int y, int direction) throws IOException {
        super(width / TILE_WIDTH, height / TILE_HEIGHT, Image.createImage("/res/image/ingame/specialsod.png"), TILE_WIDTH, TILE_HEIGHT);

        this.direction = direction;
        // This is an instance array, so the shift is applied only once per sod.
        for (int i = frameSequence.length - 1; i >= 0; i--) {
            frameSequence[i] += direction - 1;
        }
        animatedTileIndex = new int[frameSequence.length];
        // Initializes the animated tiles
        for (int i = frameSequence.length - 1; i >= 0; i--) {
            // sequenceIndex is 0 here, so animated tile i starts at frame i.
            animatedTileIndex[i] = createAnimatedTile(frameSequence[sequenceIndex + i]);
        }

        // Creates the sod
        for (int i = getColumns() * getRows() - 1; i >= 0; i--) {
            int column = i % getColumns();
            int row = (i - column) / getColumns();

            // Only every other column (or row, for directions 1 and 2) gets arrows; the rest stay
            // empty. The 2 or 5 multiplier staggers the phase between neighbouring lines.
            if (column % 2 == 0 && direction == Constants.TILE_DIRECTION__DOWN) {
                setCell(column, row, animatedTileIndex[(column + 2 * row) % frameSequence.length]);
            }
            else if (column % 2 == 0 && direction == Constants.TILE_DIRECTION__UP) {
                setCell(column, row, animatedTileIndex[(column + 5 * row) % frameSequence.length]);
            }
            else if (row % 2 == 0 && direction == Constants.TILE_DIRECTION__RIGHT) {
                setCell(column, row, animatedTileIndex[(row + 2 * column) % frameSequence.length]);
            }
            else if (row % 2 == 0 && direction == Constants.TILE_DIRECTION__LEFT) {
                setCell(column, row, animatedTileIndex[(row + 5 * column) % frameSequence.length]);
            }
        }

        golfCourse.append(this);
        setPosition(x, y);
    }
    
    /**
     * Advances the animation to the next frame
     */
    public void nextFrame() {
        // The animated tile i shows frame sequenceIndex + i, wrapped. Tiles keep their fixed phase
        // offsets while the whole pattern shifts one step.
        sequenceIndex = (sequenceIndex + 1) % frameSequence.length;
        for (int i = frameSequence.length - 1; i >= 0; i--) {
            setAnimatedTile(animatedTileIndex[i], frameSequence[(sequenceIndex + i) % frameSequence.length]);
        }
    }

    /**
     * Gets the direction of the sod. It is one of the four directions
     *
     * @return the direction
     */
    public int getDirection() {
        return direction;
    }

    /**
     * Checks if the ball is over the sod
     * @param ball the ball
     * @return true if the ball is over the sod, otherwise false
     */
    public boolean checkCollision(Ball ball) {
        // Collision is bounding-box only, not pixel-level. The ball therefore counts as on the sod
        // anywhere inside its rectangle.
        return ball.collidesWith(this, false);
    }

    /**
     * If the ball is over the sod, then the ball rotates its angle to the direction of the sod
     * then accelerates or decelerates its speed.
     * 
     * @param ball the ball
     */
    public void responseCollision(Ball ball) {
        int directionAngle = 0;
        // Each case turns the angle 1 degree per call toward the sod's heading, taking the shorter
        // way round. Direction 1 heads to 0°, 2 to 180°, 3 to 270° and 4 to 90°, on the ball's
        // angle convention.
        switch (direction) {
            case Constants.TILE_DIRECTION__RIGHT:
                if (ball.angle > 0 && ball.angle < 180) {
                    ball.angle -= SOD_ANGLE_STEP;

                }
                else if (ball.angle < 0 || ball.angle > 180) {
                    ball.angle += SOD_ANGLE_STEP;
                }
                break;
            case Constants.TILE_DIRECTION__LEFT:
                directionAngle = 180;
                if (ball.angle > 0 && ball.angle < 180) {
                    ball.angle += SOD_ANGLE_STEP;

                }
                else if (ball.angle < 0 || ball.angle > 180) {
                    ball.angle -= SOD_ANGLE_STEP;
                }
                break;
            case Constants.TILE_DIRECTION__UP:
                directionAngle = 90;
                if (ball.angle > 90 && ball.angle < 270) {
                    ball.angle += SOD_ANGLE_STEP;

                }
                else if (ball.angle < 90 || ball.angle > 270) {
                    ball.angle -= SOD_ANGLE_STEP;
                }
                break;
            case Constants.TILE_DIRECTION__DOWN:
                directionAngle = 270;
                if (ball.angle > 90 && ball.angle < 270) {
                    ball.angle -= SOD_ANGLE_STEP;

                }
                else if (ball.angle < 90 || ball.angle > 270) {
                    ball.angle += SOD_ANGLE_STEP;
                }
                break;
            default:
                // do nothing
                break;
        }

        // One step moves at most 1 degree, so a single wrap keeps the angle in [0, 360).
        if (ball.angle < 0) {
            ball.angle += 360;
        }
        else if (ball.angle >= 360) {
            ball.angle -= 360;
        }

        // Within 1 degree of 360 - directionAngle, the ball moving with the sod speeds up; that
        // distance is taken round the circle (900 keeps the % positive), so direction 1 matches
        // at 0 as at 360. Within 1 degree of directionAngle, it slows down. For directions 1 and 2
        // both tests match the same heading, so only the speed-up applies.
        if (Math.abs((900 - directionAngle - ball.angle) % 360 - 180) < SOD_ANGLE_STEP) {
            ball.velocity += SOD_FRICTION;
        }
        else if (Math.abs(directionAngle - ball.angle) < SOD_ANGLE_STEP) {
            if (ball.velocity > SOD_FRICTION) {
                ball.velocity -= SOD_FRICTION;
            }
            else {
                ball.velocity = 0;
            }
        }
    }
}
