package com.rennolix.mgs.game.ingame;

import com.rennolix.mgs.math.Vector2D;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * A class to represent a nail.
 *
 */
public class Nail extends TiledLayer {
    // Nail dimensions
    public static final int TILE_WIDTH = 5;
    public static final int TILE_HEIGHT = 5;

    /**
     * Constructs a new object.
     *
     * @param golfCourse the golf course to append to it
     * @param x x-coordinate of the nail
     * @param y y-coordinate of the nail
     * @throws java.io.IOException
     */
    public Nail(GolfCourse golfCourse, int x, int y) throws IOException {
        super(1, 1, Image.createImage("/res/image/ingame/nail.png"), TILE_WIDTH, TILE_HEIGHT);

        setCell(0, 0, 1);
        golfCourse.append(this);
        setPosition(x, y);
    }

    /**
      * Checks if the ball collides with the nail
      *
      * @param ball the ball
      * @return true if the ball collides with the nail, otherwise false
      */
    public boolean checkCollision(Ball ball) {
        return ball.collidesWith(this, true);
    }

    /**
     * If the ball collides with the nail, the ball is reflected away from the nail's center
     *
     * @param ball the ball
     * @param isMovedBack if the ball is moved back
     * @return true if the ball is moved back, otherwise false
     */
    public boolean responseCollision(Ball ball, boolean isMovedBack) {
        // When another obstacle already moved the ball back this step, it is not moved back a
        // second time.
        if (!isMovedBack) {
            ball.moveBack();
            isMovedBack = true;
        }
        int ballCenterX = ball.getX() + ball.getWidth() / 2;
        int ballCenterY = ball.getY() + ball.getHeight() / 2;
        int nailCenterX = getX() + getWidth() / 2;
        int nailCenterY = getY() + getHeight() / 2;

        // The bounce normal points from the nail's centre to the ball's centre. If the two centres
        // coincide, the vector has zero length.
        ball.reflect(new Vector2D(ballCenterX - nailCenterX, ballCenterY - nailCenterY).normalize());

        return isMovedBack;
    }
}
