package com.rennolix.mgs.game.ingame;

import com.rennolix.mgs.math.Vector2D;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * 
 * The walls of the mini golf course.
 *
 */
public class Wall extends TiledLayer {
    // Wall dimensions
    private static final int TILE_WIDTH = 10;
    private static final int TILE_HEIGHT = 10;
    
    // Collision result vectors with a wall of wall cell
    private static final Vector2D leftVector = new Vector2D(-1, 0);
    private static final Vector2D rightVector = new Vector2D(1, 0);
    private static final Vector2D upVector = new Vector2D(0, 1);
    private static final Vector2D downVector = new Vector2D(0, -1);

     /**
      * Constructs a new object
      * @param golfCourse the golf course to append to it
      * @param width the width of the wall in pixels. It must be an integer multiple of TILE_WIDTH
      * @param height the height of the wall in pixels. It must be an integer multiple of TILE_HEIGHT
      * @param x x-coordinate of the wall
      * @param y y-coordinate of the wall
      * @throws java.io.IOException
      */
    public Wall(GolfCourse golfCourse, int width, int height, int x, int y) throws IOException {
        // A width that is not a multiple of 10 is truncated, so the drawn wall is narrower than
        // requested.
        super(width / TILE_WIDTH, height / TILE_HEIGHT, Image.createImage("/res/image/ingame/wall.png"), TILE_WIDTH, TILE_HEIGHT);

        int columns = width / TILE_WIDTH;
        int rows = height / TILE_HEIGHT;

        // A single-column wall is vertical: tile 6 at the top, 10 at the bottom, and 7 to 9
        // cycling in between. Otherwise the wall is horizontal: tile 1 on the left, 5 on the
        // right, and 2 to 4 cycling in between.
        if (columns == 1) {
            for (int i = columns * rows - 1; i >= 0; i--) {
                int row = (i - i % columns) / columns;

                if (row == 0) {
                    setCell(0, 0, 6);
                }
                else if (row == rows - 1) {
                    setCell(0, row, 10);
                }
                else {
                    setCell(0, row, (rows - row) % 3 + 7);
                }
            }
        }
        else {
            for (int i = columns * rows - 1; i >= 0; i--) {
                int column = i % columns;
                int row = (i - column) / columns;

                if (column == 0) {
                    setCell(0, row, 1);
                }
                else if (column == columns - 1) {
                    setCell(column, row, 5);
                }
                else {
                    setCell(column, row, (columns - column) % 3 + 2);
                }
            }
        }

        golfCourse.append(this);
        setPosition(x, y);
    }

    /**
     * Checks if the point is inside the cell
     * @param x the x-coordinate of the point
     * @param y the y-coordinate of the point
     * @return true if the point is inside the cell, otherwise false
     */
    public boolean isInside(int x, int y) {
        if (x >= getX() && x < getX() + getWidth() && y >= getY() && y < getY() + getHeight()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Checks if the ball collides with a wall of a wall cell
     * @param ball the ball
     * @return true if the ball collides with a wall, otherwise false
     */
    public boolean checkCollision(Ball ball) {
        return ball.collidesWith(this, true);
    }

    /**
     * Moves the ball back and reflects it off the sides of the wall it hits.
     *
     * @param ball the ball
     * @param isMovedBack if the ball is moved back
     * @return true if the ball is moved back, otherwise false
     */
    public boolean responseCollision(Ball ball, boolean isMovedBack) {
        int ballCenterX = ball.getX() + ball.getWidth() / 2;
        int ballCenterY = ball.getY() + ball.getHeight() / 2;

        // The normals are opposite to GolfCourse's: here the ball bounces off a solid block from
        // outside it, not off the course boundary from inside.
        if (isInside(ball.getX() + ball.getWidth() - 1, ballCenterY)) {
            // Right inside wall
            ball.moveBack();
            isMovedBack = true;
            ball.reflect(leftVector);
        }
        else if (isInside(ball.getX(), ballCenterY)) {
            // Left inside wall
            ball.moveBack();
            isMovedBack = true;
            ball.reflect(rightVector);
        }
        if (isInside(ballCenterX, ball.getY() + ball.getHeight() - 1)) {
            // Bottom inside wall
            if (!isMovedBack) {
                ball.moveBack();
                isMovedBack = true;
            }
            ball.reflect(upVector);
        }
        else if (isInside(ballCenterX, ball.getY())) {
            // Top inside wall
            if (!isMovedBack) {
                ball.moveBack();
                isMovedBack = true;
            }
            ball.reflect(downVector);
        }

        // No edge midpoint is inside, so the ball touches a corner of the wall. It is reflected
        // away from the nearest corner.
        if (!isMovedBack) {
            // Corner
            ball.moveBack();
            isMovedBack = true;
            int[] pointsX = new int[2];
            pointsX[0] = getX();
            pointsX[1] = getX() + getWidth() - 1;
            int[] pointsY = new int[2];
            pointsY[0] = getY();
            pointsY[1] = getY() + getHeight() - 1;

            // Finds the closest corner to the ball's center
            int cornerX = 0;
            int cornerY = 0;
            int distanceX = Integer.MAX_VALUE;
            int distanceY = Integer.MAX_VALUE;
            // The four iterations visit each x and y candidate twice. The effect is picking,
            // independently, the closer of the two x edges and the closer of the two y edges.
            for (int i = 3; i >= 0; i--) {
                int newDistanceX = Math.abs(pointsX[i % 2] - ballCenterX);
                if (distanceX > newDistanceX) {
                    cornerX = pointsX[i % 2];
                    distanceX = newDistanceX;
                }

                int newDistanceY = Math.abs(pointsY[i / 2] - ballCenterY);
                if (distanceY > newDistanceY) {
                    cornerY = pointsY[i / 2];
                    distanceY = newDistanceY;
                }
            }

            ball.reflect(new Vector2D(ballCenterX - cornerX, ballCenterY - cornerY).normalize());
        }

        return isMovedBack;
    }
}
