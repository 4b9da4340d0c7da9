package com.rennolix.mgs.math;

/**
 * A 2D vector; angles are in degrees, as the ball's are.
 */
public class Vector2D {
    public double x;
    public double y;

    public Vector2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * A vector from its length and its angle in degrees.
     */
    public Vector2D(double length, double angle, boolean polar) {
        // The polar flag only picks this constructor and is not read; length 2 at 90 degrees gives
        // about (0, 2).
        this(length * Math.cos(Math.toRadians(angle)), length * Math.sin(Math.toRadians(angle)));
    }

    public static double dotProduct(Vector2D a, Vector2D b) {
        return a.x * b.x + a.y * b.y;
    }

    public static Vector2D subtract(Vector2D a, Vector2D b) {
        return new Vector2D(a.x - b.x, a.y - b.y);
    }

    /**
     * Returns the unit vector of the same direction.
     */
    public Vector2D normalize() {
        // A zero vector has length 0, so both parts come out NaN.
        double length = Math.sqrt(dotProduct(this, this));
        return new Vector2D(x / length, y / length);
    }
}
