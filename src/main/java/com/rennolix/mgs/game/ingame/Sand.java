package com.rennolix.mgs.game.ingame;

import com.rennolix.mgs.game.tools.Constants;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The sand cells. The middle part of the sand is the interior of it,
 * the others are borders that separates the interior and the outside.
 *
 */
public class Sand extends TiledLayer {
    // Sand dimensions
    private static final int TILE_WIDTH = 10;
    private static final int TILE_HEIGHT = 10;
    
    // The friction constant of sand
    public static final double SAND_FRICTION = 0.05;

    /**
     * Constructs a new object
     * @param golfCourse the golf course to append to it
     * @param width the width of the sand in pixels
     * @param height the height of the sand in pixels
     * @param x x-coordinate of the sand
     * @param y y-coordinate of the sand
     * @throws java.io.IOException
     */
    public Sand(GolfCourse golfCourse, int width, int height, int x, int y) throws IOException {
        // Sizes are truncated to whole 10-pixel tiles; a 25-pixel width gives 2 columns.
        super(width / TILE_WIDTH, height / TILE_HEIGHT, Image.createImage("/res/image/ingame/sand.png"), TILE_WIDTH, TILE_HEIGHT);

        int columns = width / TILE_WIDTH;
        int rows = height / TILE_HEIGHT;

        // Tile indices depend on the layout of sand.png: 1 is a single cell, 2 to 7 are strip ends
        // and middles, and 8 to 16 are the 3x3 border and interior pieces.
        if (columns == 1 && rows == 1) {
            setCell(0, 0, Constants.TILE_ALONE);

        }
        else if (columns == 1) {
            fillCells(0, 1, 1, rows - 1, Constants.TILE_INSIDE_ONE_COLUMN);
            setCell(0, 0, Constants.TILE_SIDE_ONE_COLUMN_TOP);
            setCell(0, rows - 1, Constants.TILE_SIDE_ONE_COLUMN_BOTTOM);

        }
        else if (rows == 1) {
            fillCells(1, 0, columns - 1, 1, Constants.TILE_INSIDE_ONE_ROW);
            setCell(0, 0, Constants.TILE_SIDE_ONE_ROW_LEFT);
            setCell(columns - 1, 0, Constants.TILE_SIDE_ONE_ROW_RIGHT);
        }
        else {
            // This fills the interior and the right/bottom edges with TILE_INSIDE. The loop then
            // overwrites every edge cell, so only true interior cells keep it.
            fillCells(1, 1, columns - 1, rows - 1, Constants.TILE_INSIDE);
            for (int i = columns * rows - 1; i >= 0; i--) {
                int column = i % columns;
                int row = (i - column) / columns;

                if (row == rows - 1) {
                    if (column == 0) {
                        setCell(column, row, Constants.TILE_CORNER_LEFT_BOTTOM);
                    }
                    else if (column == columns - 1) {
                        setCell(column, row, Constants.TILE_CORNER_RIGHT_BOTTOM);
                    }
                    else {
                        setCell(column, row, Constants.TILE_SIDE_BOTTOM);
                    }
                }
                else if (row == 0) {
                    if (column == 0) {
                        setCell(column, row, Constants.TILE_CORNER_LEFT_TOP);
                    }
                    else if (column == columns - 1) {
                        setCell(column, row, Constants.TILE_CORNER_RIGHT_TOP);
                    }
                    else {
                        setCell(column, row, Constants.TILE_SIDE_TOP);
                    }
                }
                else if (column == columns - 1) {
                    setCell(column, row, Constants.TILE_SIDE_RIGHT);
                }
                else if (column == 0) {
                    setCell(column, row, Constants.TILE_SIDE_LEFT);
                }
            }
        }

        golfCourse.append(this);
        setPosition(x, y);
    }

    /**
     * Checks if the ball is over the sand
     * @param ball the ball
     * @return true if the ball is over the sand, otherwise false
     */
    public boolean checkCollision(Ball ball) {
        return ball.collidesWith(this, true);
    }

    /**
     * If the ball is over the sand the ball slows down with constant friction.
     * @param ball the ball
     */
    public void responseCollision(Ball ball) {
        // Velocity drops by a fixed 0.05 per call and is clamped at 0, so it never goes negative.
        if (ball.velocity > SAND_FRICTION) {
            ball.velocity -= SAND_FRICTION;
        }
        else {
            ball.velocity = 0;
        }
    }
}
