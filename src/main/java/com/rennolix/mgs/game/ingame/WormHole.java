/*
 * Models a pair of linked 20x20 holes, each a one-cell TiledLayer appended to the course, whose
 * tile index doubles as the side the hole opens on. Per frame the caller runs checkCollision
 * first, which stores the hit hole in hitHole, and then responseCollision, which reads it. The
 * ball's four side midpoints are probed against the holes: walls and corners reflect the ball, an
 * opening lets it in and sets hasBall, and once all four probes are inside it is teleported to the
 * other hole's opening. ballLeaving then makes the next check report no collision, and every such
 * check clears both flags.
 */
package com.rennolix.mgs.game.ingame;

import com.rennolix.mgs.game.tools.Constants;
import com.rennolix.mgs.math.Vector2D;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

//########## This class models worm holes ##########

public class WormHole
{

    private static final int TILE_WIDTH = 20;
    private static final int TILE_HEIGHT = 20;
    /**
     * Unit normals handed to Ball.reflect; upVector is used for the bottom probe and downVector
     * for the top one, with the y signs as given here.
     */
    private static final Vector2D leftVector = new Vector2D(-1, 0);
    private static final Vector2D rightVector = new Vector2D(1, 0);
    private static final Vector2D upVector = new Vector2D(0, 1);
    private static final Vector2D downVector = new Vector2D(0, -1);
    
    private TiledLayer hole1;
    private TiledLayer hole2;
    
    /**
     * Set by checkCollision and read by responseCollision, so the two must run in that order;
     * holds one of the WORM_HOLE_ constants.
     */
    private int hitHole = 0;
    private boolean ballLeaving = false;
    /**
     * True once the ball has come in through a hole's open side; while set, responseCollision no
     * longer tests the side probes as walls. Cleared by ballLeft.
     */
    public boolean hasBall = false;
    
    public static final int WORM_HOLE_NONE = 0;
    public static final int WORM_HOLE_HOLE1 = 1;
    public static final int WORM_HOLE_HOLE2 = 2;
    
    public WormHole(GolfCourse golfCourse, int x1, int y1, int direction1, int x2, int y2, int direction2) throws IOException
    {
        // The direction value is used as the tile index, so it must name a tile that exists in the
        // image; the tile drawn and the opening side are the same number.
        hole1 = new TiledLayer(1, 1, Image.createImage("/res/image/ingame/wormhole.png"), TILE_WIDTH, TILE_HEIGHT);
        hole1.setCell(0, 0, direction1);
        golfCourse.append(hole1);
        hole1.setPosition(x1, y1);
        
        hole2 = new TiledLayer(1, 1, Image.createImage("/res/image/ingame/wormhole.png"), TILE_WIDTH, TILE_HEIGHT);
        hole2.setCell(0, 0, direction2);
        golfCourse.append(hole2);
        hole2.setPosition(x2, y2);
    }
    
    /**
     * Pixel-level test against hole1 first, so a sprite touching both holes reports
     * WORM_HOLE_HOLE1.
     */
    private int collidesWith(Sprite otherSprite)
    {
        if (otherSprite.collidesWith(hole1, true))
        {
            return WORM_HOLE_HOLE1;
        }
        else if (otherSprite.collidesWith(hole2, true))
        {
            return WORM_HOLE_HOLE2;
        }
        else
        {
            return WORM_HOLE_NONE;
        }
    }
    
    /**
     * Half-open bounds: a hole at x 100 with width 20 contains x 100 to 119, not 120. Returns 1 or
     * 2 for the hole and 0 otherwise, and responseCollision relies on these numeric values when it
     * sums its probes.
     */
    public int isInside(int x, int y)
    {
        if (x >= hole1.getX() && x < hole1.getX() + hole1.getWidth() && y >= hole1.getY() && y < hole1.getY() + hole1.getHeight())
        {
            return WORM_HOLE_HOLE1;
        }
        
        if (x >= hole2.getX() && x < hole2.getX() + hole2.getWidth() && y >= hole2.getY() && y < hole2.getY() + hole2.getHeight())
        {
            return WORM_HOLE_HOLE2;
        }
        
        return WORM_HOLE_NONE;
    }
    
    /**
     * Reads the tile index stored at construction; WORM_HOLE_NONE or any other value gives 0.
     */
    public int getDirection(int hole)
    {
        switch (hole)
        {
            case WORM_HOLE_HOLE1:
                return hole1.getCell(0, 0);
                
            case WORM_HOLE_HOLE2:
                return hole2.getCell(0, 0);
                
            default:
                return 0;
        }
    }
    
    /**
     * Places the ball just past the opening of toHole so its leading edge sits one pixel outside
     * the hole, centred on the other axis, and sets its angle to that side. Example for RIGHT with
     * the hole at x 100, width 20 and a ball 6 wide: x = 100 + 20 - 6 + 1 = 115, so the ball spans
     * 115 to 120 and pixel 120 is outside. A direction matched by no case leaves the ball where it
     * is.
     */
    public void teleport(Ball ball, int toHole)
    {
        TiledLayer hole = (toHole == WORM_HOLE_HOLE1 ? hole1 : hole2);
        //The tile index of the target hole tells on which side the ball leaves it
        switch (getDirection(toHole))
        {
            case Constants.TILE_DIRECTION__RIGHT:
                ball.setPosition(hole.getX() + hole.getWidth() - ball.getWidth() + 1, hole.getY() + (hole.getHeight() / 2) - (ball.getHeight() / 2));
                ball.angle = 0.0;
                break;
                
            case Constants.TILE_DIRECTION__LEFT:
                ball.setPosition(hole.getX() - 1, hole.getY() + (hole.getHeight() / 2) - (ball.getHeight() / 2));
                ball.angle = 180.0;
                break;
                
            case Constants.TILE_DIRECTION__UP:
                ball.setPosition(hole.getX() + (hole.getWidth() / 2) - (ball.getWidth() / 2), hole.getY() - 1);
                ball.angle = 270.0;
                break;
                
            case Constants.TILE_DIRECTION__DOWN:
                ball.setPosition(hole.getX() + (hole.getWidth() / 2) - (ball.getWidth() / 2), hole.getY() + hole.getHeight() - ball.getHeight() + 1);
                ball.angle = 90.0;
                break;
        }
        
        // Makes the next checkCollision report no collision, so the ball is not caught by the hole
        // it was just placed at.
        ballLeaving = true;
    }
    
    public boolean hasLeavingBall()
    {
        return ballLeaving;
    }
    
    public void ballLeft()
    {
        ballLeaving = false;
        hasBall = false;
    }
    
    /**
     * Any value other than WORM_HOLE_HOLE1, including WORM_HOLE_NONE, reads hole2.
     */
    public int getX(int hole)
    {
        return (hole == WORM_HOLE_HOLE1 ? hole1.getX() : hole2.getX());
    }
    
    public int getY(int hole)
    {
        return (hole == WORM_HOLE_HOLE1 ? hole1.getY() : hole2.getY());
    }
    
    /**
     * Both holes share the tile size, so no hole argument is needed.
     */
    public int getWidth()
    {
        return TILE_WIDTH;
    }
    
    public int getHeight()
    {
        return TILE_HEIGHT;
    }
    
    /**
     * Returns true only for a hit while no ball is leaving; any other outcome, including a hit
     * right after a teleport, calls ballLeft and clears both flags.
     */
    public boolean checkCollision(Ball ball)
    {
        hitHole = collidesWith(ball);
        if (hitHole != WORM_HOLE_NONE && !hasLeavingBall())
        {
            return true;
        }
        ballLeft();
        return false;
    }
    
    public boolean responseCollision(Ball ball, boolean isMovedBack)
    {
        /**
         * Collision with wormhole border if
         * at least one of the four outmost pixels 
         * of the current ball is inside at least 
         * one of the wormholes
         */
        int holeDirection = getDirection(hitHole);
        // Each probe is the midpoint of one ball side and gives 0, 1 or 2 depending on which hole
        // contains it.
        int right = isInside(ball.getX() + ball.getWidth() - 1, ball.getY() + (ball.getHeight() / 2));
        int left = isInside(ball.getX(), ball.getY() + (ball.getHeight() / 2));
        int bottom = isInside(ball.getX() + (ball.getWidth() / 2), ball.getY() + ball.getHeight() - 1);
        int top = isInside(ball.getX() + (ball.getWidth() / 2), ball.getY());
        // Dividing the sum by the hole's number counts the probes in that hole: with hitHole 2 and
        // all four probes in hole 2 the sum is 8 and the result 4. This relies on hitHole being
        // nonzero, as it is after checkCollision returns true.
        int totalPointsInside = (right + left + bottom + top) / hitHole;
        // The centre is taken one pixel up and left: a ball 6 wide at x 10 gives 10 + 3 - 1 = 12.
        int ballCenterX = ball.getX() + (ball.getWidth() / 2) - 1;
        int ballCenterY = ball.getY() + (ball.getHeight() / 2) - 1;
        
        int leftX = getX(hitHole);
        int rightX = getX(hitHole) + getWidth() - 1;
        int topY = getY(hitHole);
        int bottomY = getY(hitHole) + getHeight() - 1;
        
        //All points are in hole, teleport!
        if (totalPointsInside == 4)
        {
            // The side probes and hole bounds used below were computed before this move; only the
            // corner test reads the ball's new position.
            teleport(ball, hitHole == WORM_HOLE_HOLE1 ? WORM_HOLE_HOLE2 : WORM_HOLE_HOLE1);
        }
        
        //Are we in the hole yet and what's our direction?
        if (!hasBall)
        {
            //Right
            if (right != 0)
            {
                // A right probe inside means the ball is crossing the hole's left side; only a
                // hole opening LEFT accepts it, and any other hole bounces the ball off with the
                // left-pointing normal.
                if (holeDirection != Constants.TILE_DIRECTION__LEFT)
                {
                    // moveBack runs at most once per response, and isMovedBack carries that across
                    // calls through the parameter and the return value.
                    if (!isMovedBack)
                    {
                        ball.moveBack();
                        isMovedBack = true;
                    }
                    ball.reflect(leftVector);
                }
                else
                {
                    hasBall = true;
                }
            }
            
            //Left
            if (left != 0)
            {
                if (holeDirection != Constants.TILE_DIRECTION__RIGHT)
                {
                    if (!isMovedBack)
                    {
                        ball.moveBack();
                        isMovedBack = true;
                    }
                    ball.reflect(rightVector);
                }
                else
                {
                    hasBall = true;
                }
            }
            
            //Bottom
            if (bottom != 0)
            {
                // The bottom probe meets the hole's top side and the top probe its bottom side, so
                // these pair with UP and DOWN openings.
                if (holeDirection != Constants.TILE_DIRECTION__UP)
                {
                    if (!isMovedBack)
                    {
                        ball.moveBack();
                        isMovedBack = true;
                    }
                    ball.reflect(upVector);
                }
                else
                {
                    hasBall = true;
                }
            }
            
            //Top
            if (top != 0)
            {
                if (holeDirection != Constants.TILE_DIRECTION__DOWN)
                {
                    if (!isMovedBack)
                    {
                        ball.moveBack();
                        isMovedBack = true;
                    }
                    ball.reflect(downVector);
                }
                else
                {
                    hasBall = true;
                }
            }
        }
        
        //Corner wall collision
        int cornerX = 0;
        int cornerY = 0;
        
        // The first hole corner lying within the ball wins, tested in this order.
        if (ball.hasPoint(leftX, topY))
        {
            cornerX = leftX;
            cornerY = topY;
        }
        else if (ball.hasPoint(leftX, bottomY))
        {
            cornerX = leftX;
            cornerY = bottomY;
        }
        else if (ball.hasPoint(rightX, topY))
        {
            cornerX = rightX;
            cornerY = topY;
        }
        else if (ball.hasPoint(rightX, bottomY))
        {
            cornerX = rightX;
            cornerY = bottomY;
        }
        
        // Both coordinates at zero serve as the no-corner marker.
        if (cornerX != 0 || cornerY != 0)
        {
            if (!isMovedBack)
            {
                ball.moveBack();
                isMovedBack = true;
            }
            // Reflects off the normal pointing from the corner to the ball's centre, so a corner
            // hit sends the ball away from that corner.
            ball.reflect(new Vector2D(ballCenterX - cornerX, ballCenterY - cornerY).normalize());
        }
        // Tells the caller whether the ball has already been moved back this frame.
        return isMovedBack;
    }
}
