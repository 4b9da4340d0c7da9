package com.rennolix.mgs.game.ingame;

import com.rennolix.mgs.math.MathEx;
import com.rennolix.mgs.math.Vector2D;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Sprite with sub-pixel motion: fractional steps build up in stepX/stepY until they reach a whole
 * pixel.
 */
public class Ball extends Sprite {

    public static final double GROUND_FRICTION_VALUE = .01;
    private static final int SPRITE_WIDTH = 10;
    private static final int SPRITE_HEIGHT = 10;
    private static final int BALL_RADIUS = 5;
    public double velocity = 0;
    public double angle = 0;
    public double stepX = 0;
    public double stepY = 0;
    private int previousStepX = 0;
    private int previousStepY = 0;

    public Ball(GolfCourse golfCourse, int x, int y) throws IOException {
        super(Image.createImage("/res/image/ingame/ball.png"), SPRITE_WIDTH, SPRITE_HEIGHT);
        golfCourse.append(this);
        setPosition(x, y);
        setFrame(0);
    }


    private double getVX() {
        return velocity * Math.cos(Math.toRadians(angle));
    }


    private double getVY() {
        return velocity * Math.sin(Math.toRadians(angle));
    }


    public boolean hasPoint(int x1, int y1) {
        //
        // Check if a point falls in the sphere of ball.
        //
        double distance = Math.sqrt(MathEx.sqr(x1 - getX() - BALL_RADIUS) + MathEx.sqr(y1 - getY() - BALL_RADIUS));
        if (distance <= BALL_RADIUS) {
            return true;
        }
        return false;
    }


    public void move() {
        //
        // Set velocity to 0 if the friction force has reached a threshold
        // conditions.
        //
        if (velocity > GROUND_FRICTION_VALUE) velocity -= GROUND_FRICTION_VALUE;
        else velocity = 0;
        //
        // Move ball on the screen...
        //
        stepX += getVX();
        stepY += getVY();

        // Casting to int truncates toward zero, so -0.7 gives 0 and negative fractions also build
        // up.
        int roundedStepX = (int)stepX;
        int roundedStepY = (int)stepY;

        if (roundedStepX != 0 || roundedStepY != 0) {
            previousStepX = roundedStepX;
            previousStepY = roundedStepY;

            move(roundedStepX, roundedStepY);

            // Keeps only the fraction with its sign, e.g. 2.3 leaves 0.3 and -1.6 leaves -0.6.
            stepX = stepX % 1;
            stepY = stepY % 1;
        }
    }


    public void moveBack() {
        // Undoes only the last whole-pixel move; it is not cleared when the ball does not move.
        move(-previousStepX, -previousStepY);
    }

    /**
     * Reflects the ball's direction off a surface with the given normal vector.
     * @param normalVector Normal vector of wall.
     */

    public void reflect(Vector2D normalVector) {
        //
        // Velocity vector of moving ball.
        //
        Vector2D velocityVector = new Vector2D(velocity, angle, true);
        //
        // a - 2(a * b)/(b * b) * b,
        // where a*b is the dot product of a and b vectors.
        //
        double projection = Vector2D.dotProduct(velocityVector, normalVector);
        // The formula divides by b·b, but this code skips that, so the normal must be unit length
        // for a correct reflection.
        Vector2D projectionVectorX2 = new Vector2D(normalVector.x * projection * 2,
                                                   normalVector.y * projection * 2);
        velocityVector = Vector2D.subtract(velocityVector, projectionVectorX2);
        //
        // Set angle of ball to be the angle of velocity vector.
        //
        angle = Math.toDegrees(MathEx.atan(velocityVector.y, velocityVector.x));
        // atan gives a signed angle; adding 360 keeps the angle in the range 0 to 360.
        if (angle < 0) angle += 360;
        //
        // Update velocity based on the energy loss.
        //
        velocity = velocity * .90;
    }
}
