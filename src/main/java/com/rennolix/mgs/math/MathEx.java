package com.rennolix.mgs.math;

/**
 * Math that CLDC 1.1 lacks.
 */
public class MathEx {

    private MathEx() {
    }

    public static double sqr(double value) {
        return value * value;
    }

    /**
     * The angle of the point (x, y) in radians, from -PI to PI, as atan2 gives it.
     */
    public static double atan(double y, double x) {
        // For x < 0, PI is added or taken by the sign of y: (-1, 1) gives -PI/4 + PI = 3PI/4.
        if (x > 0) {
            return atan(y / x);
        }
        if (x < 0) {
            return y >= 0 ? atan(y / x) + Math.PI : atan(y / x) - Math.PI;
        }
        if (y > 0) {
            return Math.PI / 2;
        }
        // The origin gives 0.
        return y < 0 ? -Math.PI / 2 : 0;
    }

    /**
     * The arc tangent in radians: the argument is halved twice with atan(z) = 2 atan(z / (1 +
     * sqrt(1 + z * z))), down to |z| below tan(PI / 8), where the series converges fast.
     */
    private static double atan(double z) {
        // Beyond 1, atan(z) = PI/2 - atan(1/z) keeps the series argument within [-1, 1].
        if (z > 1) {
            return Math.PI / 2 - atan(1 / z);
        }
        if (z < -1) {
            return -Math.PI / 2 - atan(1 / z);
        }
        z = z / (1 + Math.sqrt(1 + z * z));
        z = z / (1 + Math.sqrt(1 + z * z));
        double sum = 0;
        double power = z;
        // Fifteen odd terms, up to z^29 / 29.
        for (int n = 1; n < 30; n += 2) {
            sum += (n % 4 == 1 ? power : -power) / n;
            power *= z * z;
        }
        // 4 undoes the two halvings.
        return 4 * sum;
    }
}
