package com.rennolix.mgs.game.ingame;

import com.rennolix.mgs.game.tools.LevelLoader;
import com.rennolix.mgs.math.Rectangle;
import com.rennolix.mgs.math.Vector2D;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * 
 * The course is grid based. Every cell in the grid is TILE_HEIGHTxTILE_WIDTH pixels large.
 * The course data is saved in a one-dimensional array.
 *
 */
public class GolfCourse extends LayerManager {
    // Golf course cell dimensions
    private static final int TILE_WIDTH = 10;
    private static final int TILE_HEIGHT = 10;

    // Collision result vectors with a wall of golf course cell
    private static final Vector2D leftVector = new Vector2D(-1, 0);
    private static final Vector2D rightVector = new Vector2D(1, 0);
    private static final Vector2D upVector = new Vector2D(0, 1);
    private static final Vector2D downVector = new Vector2D(0, -1);

    // The width and height of the course
    private int levelColumns = 0;
    private int levelRows = 0;

    // The singleton instance
    private static final GolfCourse instance = new GolfCourse();

    // Golf course cell data
    private int[] courseMap;
    private TiledLayer outside;
    private TiledLayer course;
    
    private Image golfCourseBorderImage;
    private Image golfCourseGrassImage;

    private Image backgroundImage;

    /**
     * Private default constructor
     */
    private GolfCourse() {
        try {
            golfCourseBorderImage = Image.createImage("/res/image/ingame/golfcourseborder.png");
            golfCourseGrassImage = Image.createImage("/res/image/ingame/golfcoursegrass.png");
            backgroundImage = Image.createImage("/res/image/ingame/background.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gets the instance of this class
     * @return the instance of this class
     */
    public static GolfCourse getInstance() {
        return instance;
    }

    /**
     * Sets the course data to null. Garbage collector then can reclaim its memory.
     */
    public void nullifyCourse() {
        courseMap = null;
        outside = null;
        course = null;
    }

    /**
     * Loads the course. It splits the course data into two layers: inside
     * and outside. Cells with a value greater than 2 go to the inside layer,
     * the others to the outside layer.
     *
     * Then it creates the decorations and adds them to the layer manager.
     * Finally, it appends the inside and the outside layers and the
     * background to the layer manager.
     *
     * @throws java.io.IOException if an I/O error occurred
     */
    public void loadCourse() throws IOException {
        // Gets the real width and height of the course.
        Rectangle mapSize = LevelLoader.getInstance().getMapSize();
        // Calculates the number of columns and rows in the layers
        levelColumns = mapSize.width / TILE_WIDTH;
        levelRows = mapSize.height / TILE_HEIGHT;

        // Gets the data to construct the layers
        courseMap = LevelLoader.getInstance().loadMap();
        // Both layers span the whole grid; each cell is set in exactly one of them and stays empty
        // (index 0) in the other.
        outside = new TiledLayer(levelColumns, levelRows, golfCourseBorderImage, TILE_WIDTH, TILE_HEIGHT);
        course = new TiledLayer(levelColumns, levelRows, golfCourseGrassImage, TILE_WIDTH, TILE_HEIGHT);

        // Constructs the layers
        for (int i = levelRows * levelColumns - 1; i >= 0; i--) {
            int column = i % levelColumns;
            int row = (i - column) / levelColumns;

            // Values 3 and up shift down by 2 so they start at tile 1 of the grass image; for
            // example, 5 becomes grass tile 3. Values 0 to 2 go to the border image unchanged, and
            // 0 leaves the cell empty.
            if (courseMap[i] > 2) {
                course.setCell(column, row, courseMap[i] - 2);
            }
            else {
                outside.setCell(column, row, courseMap[i]);
            }
        }

        // Creates the decorations
        Rectangle[] decorations = LevelLoader.getInstance().loadDecorations();
        // LayerManager.append adds layers behind those already added, so decorations sit in front
        // of the grass, border and background appended after them.
        for (int i = decorations.length - 1; i >= 0; i--) {
            TiledLayer decoration = new TiledLayer(1, 1, decorations[i].image, decorations[i].width, decorations[i].height);
            decoration.setCell(0, 0, 1);
            append(decoration);
            decoration.setPosition(decorations[i].x, decorations[i].y);
        }

        // Appends the layers
        append(course);
        append(outside);

        // Creates the background
        int backgroundColumns = (mapSize.width + 100) / (backgroundImage.getWidth() / 2) + 1;
        int backgroundRows = (mapSize.height + 100) / backgroundImage.getHeight() + 1;
        TiledLayer background = new TiledLayer(backgroundColumns, backgroundRows, backgroundImage,
                backgroundImage.getWidth() / 2, backgroundImage.getHeight());
        // Every row is filled with tile 1 first, then every even row is overwritten with tile 2,
        // giving alternating stripes.
        background.fillCells(0, 0, backgroundColumns, backgroundRows, 1);
        for (int i = 0; i < backgroundRows; i += 2) {
            background.fillCells(0, i, backgroundColumns, 1, 2);
        }
        append(background);
        background.setPosition(-50, -50);
    }

    /**
     * Returns the golf course width
     * @return the golf course width
     */
    public int getWidth() {
        // This is the last pixel coordinate, not the pixel count; 20 columns give 199.
        return TILE_WIDTH * levelColumns - 1;
    }

    /**
     * Returns the golf course height
     * @return the golf course height
     */
    public int getHeight() {
        return TILE_HEIGHT * levelRows - 1;
    }

    /**
     * Returns the type of the terrain
     * @param x x-coordinate of the terrain
     * @param y y-coordinate of the terrain
     * @return the type of the terrain
     */
    private int getCellValue(int x, int y) {
        // x and y must be non-negative and within the map, or the index falls outside courseMap.
        return courseMap[x / TILE_WIDTH + y / TILE_HEIGHT * levelColumns];
    }

    /**
     * Returns if the point is outside
     * @param x x-coordinate
     * @param y y-coordinate
     * @return true if the point is outside, otherwise false
     */
    public boolean isOutside(int x, int y) {
        // The outermost ring of cells always counts as outside, whatever the map holds. The bounds
        // checks run before getCellValue, so it only sees coordinates in range.
        if (x > TILE_WIDTH && x < TILE_WIDTH * (levelColumns - 1) && y > TILE_HEIGHT && y < TILE_HEIGHT * (levelRows - 1) && getCellValue(x, y) >= 3) {
            return false; // inside
        }
        else {
            return true;
        }
    }

    /**
     * Checks if the ball collides with a wall of the golf course
     * @param ball the ball
     * @return true if the ball collides with a wall, otherwise false
     */
    public boolean checkCollision(Ball ball) {
        return ball.collidesWith(outside, true);
    }

    /**
     * Moves the ball back and reflects it off the outside walls it hits.
     *
     * @param ball the ball
     * @param isMovedBack if the ball is moved back
     * @return true if the ball is moved back, otherwise false
     */
    public boolean responseCollision(Ball ball, boolean isMovedBack) {
        int ballCenterX = ball.getX() + ball.getWidth() / 2;
        int ballCenterY = ball.getY() + ball.getHeight() / 2;
        int ballRightX = ball.getX() + ball.getWidth() - 1;
        int ballBottomY = ball.getY() + ball.getHeight() - 1;

        // Left/right and top/bottom are tested separately, so one call can reflect on both axes.
        // moveBack runs at most once per call.
        if (isOutside(ballRightX, ballCenterY)) {
            // Right outside wall
            ball.moveBack();
            isMovedBack = true;
            ball.reflect(rightVector);
        }
        else if (isOutside(ball.getX(), ballCenterY)) {
            // Left outside wall
            ball.moveBack();
            isMovedBack = true;
            ball.reflect(leftVector);
        }
        if (isOutside(ballCenterX, ballBottomY)) {
            // Bottom outside wall
            if (!isMovedBack) {
                ball.moveBack();
                isMovedBack = true;
            }
            ball.reflect(downVector);
        }
        else if (isOutside(ballCenterX, ball.getY())) {
            // Top outside wall
            if (!isMovedBack) {
                ball.moveBack();
                isMovedBack = true;
            }
            ball.reflect(upVector);
        }

        // Reaching here means no edge midpoint was outside, so the contact is at a corner. The
        // ball is reflected along the line from that corner to its centre.
        if (!isMovedBack) {
            // Corner
            ball.moveBack();
            isMovedBack = true;
            int cornerX = 0;
            int cornerY = 0;
            // If no corner cell is outside, cornerX and cornerY stay 0 and the reflection points
            // away from the map origin.
            if (getCellValue(ball.getX(), ball.getY()) < 3) {
                cornerX = ball.getX();
                cornerY = ball.getY();
            }
            else if (getCellValue(ballRightX, ball.getY()) < 3) {
                cornerX = ballRightX;
                cornerY = ball.getY();
            }
            else if (getCellValue(ball.getX(), ballBottomY) < 3) {
                cornerX = ball.getX();
                cornerY = ballBottomY;
            }
            else if (getCellValue(ballRightX, ballBottomY) < 3) {
                cornerX = ballRightX;
                cornerY = ballBottomY;
            }

            ball.reflect(new Vector2D(ballCenterX - cornerX, ballCenterY - cornerY).normalize());
        }

        return isMovedBack;
    }

}
