/*
 * Holds an aim angle in degrees and draws it as a 30 px dotted black line from the centre of the
 * attached ball. The angle moves in steps of 3 or 90 degrees, and the decrease methods wrap
 * negative results by adding 360. The y axis points down on screen, so 0 aims right and 90 aims
 * down.
 */
package com.rennolix.mgs.game.ingame;

import javax.microedition.lcdui.Graphics;

public class DirectionAssistant {

    public static final int DEFAULT_COLOR = 0x000000;
    public static final int ANGLE_SLICE = 120;
    private static final int DIRECTION_HELPER_RADIUS = 30;
    private double angle = 0;
    private int x = 0;
    private int y = 0;
    public boolean visible = false;
    private Ball ball;

    public void attachBall(Ball ball) {
        this.ball = ball;
        // This centre omits any drawing offset; paint recomputes it with the offset whenever a
        // ball is attached.
        x = ball.getX() + ball.getWidth() / 2;
        y = ball.getY() + ball.getHeight() / 2;
    }


    public double getAngle() {
        return angle;
    }


    public void setAngle(double angle) {
        this.angle = angle;
    }


    public void increaseAngle() {
        angle += 3;
    }

    public void increaseAngle90() {
        angle += 90;
    }


    public void decreaseAngle() {
        angle -= 3;

        // For example, 1 - 3 = -2 becomes 358.
        if (angle < 0) angle += 360;
    }

    public void decreaseAngle90() {
        angle -= 90;

        if (angle < 0) angle += 360;
    }

    public void paint(Graphics g, int offsetX, int offsetY) {
        if (!visible) return;
        // If ball is not null (i.e. not default setting when it is null) update 
        // DirectionAssistant's coordinates.
        if (ball != null) {
            // Recomputed on every paint so the line follows the moving ball; the offsets shift
            // course coordinates to screen coordinates.
            x = offsetX + ball.getX() + ball.getWidth() / 2;
            y = offsetY + ball.getY() + ball.getHeight() / 2;
        }
        double angleRadian = Math.toRadians(angle);
        g.setStrokeStyle(Graphics.DOTTED);
        g.setColor(DEFAULT_COLOR);
        // For example, angle 0 ends at (x+30, y) and angle 90 ends at (x, y+30).
        g.drawLine(
                x,
                y,
                x + (int)(DIRECTION_HELPER_RADIUS * Math.cos(angleRadian)),
                y + (int)(DIRECTION_HELPER_RADIUS * Math.sin(angleRadian))
                );
    }
}
