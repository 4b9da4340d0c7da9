package com.rennolix.mgs.game.ingame;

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
            setCell(0, 0, 1);

        }
        else if (columns == 1) {
            fillCells(0, 1, 1, rows - 1, 6);
            setCell(0, 0, 4);
            setCell(0, rows - 1, 5);

        }
        else if (rows == 1) {
            fillCells(1, 0, columns - 1, 1, 7);
            setCell(0, 0, 3);
            setCell(columns - 1, 0, 2);
        }
        else {
            // This fills the interior and the right/bottom edges with 16. The loop then overwrites
            // every edge cell, so only true interior cells keep it.
            fillCells(1, 1, columns - 1, rows - 1, 16);
            for (int i = columns * rows - 1; i >= 0; i--) {
                int column = i % columns;
                int row = (i - column) / columns;

                if (row == rows - 1) {
                    if (column == 0) {
                        setCell(column, row, 15);
                    }
                    else if (column == columns - 1) {
                        setCell(column, row, 14);
                    }
                    else {
                        setCell(column, row, 11);
                    }
                }
                else if (row == 0) {
                    if (column == 0) {
                        setCell(column, row, 13);
                    }
                    else if (column == columns - 1) {
                        setCell(column, row, 12);
                    }
                    else {
                        setCell(column, row, 10);
                    }
                }
                else if (column == columns - 1) {
                    setCell(column, row, 8);
                }
                else if (column == 0) {
                    setCell(column, row, 9);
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
