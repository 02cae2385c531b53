/*
 * Static helpers for shape drawing. buildPath turns a shape of cubic segments into an android
 * Path, and small numeric helpers cover clamping, interpolation, range checks and a floored
 * modulo.
 */
package clean_100;

import android.graphics.Path;
import android.graphics.PointF;

public class GeometryUtils {
    /**
     * Scratch point that buildPath reuses to hold the previous vertex while it walks the segments.
     */
    public static PointF tempPoint = new PointF();

    public static PointF addPoints(PointF point, PointF point2) {
        return new PointF(point.x + point2.x, point.y + point2.y);
    }

    public static void buildPath(PathShape pathShape, Path path) {
        path.reset();
        PointF startPoint = pathShape.startPoint;
        path.moveTo(startPoint.x, startPoint.y);
        tempPoint.set(startPoint.x, startPoint.y);
        for (int i = 0; i < pathShape.curves.size(); i++) {
            CurveSegment curveSegment = pathShape.curves.get(i);
            PointF point = curveSegment.controlPoint1;
            PointF point2 = curveSegment.controlPoint2;
            PointF point3 = curveSegment.vertex;
            // A segment whose first control point sits on the previous vertex and whose second
            // sits on its own vertex is straight, so it is drawn as a line instead of a cubic.
            if (point.equals(tempPoint) && point2.equals(point3)) {
                path.lineTo(point3.x, point3.y);
            } else {
                path.cubicTo(point.x, point.y, point2.x, point2.y, point3.x, point3.y);
            }
            tempPoint.set(point3.x, point3.y);
        }
        if (pathShape.closed) {
            path.close();
        }
    }

    /**
     * Truncates both inputs to int, then floors the quotient. For -7 and 3, -7/3 gives -2; the
     * signs differ and there is a remainder, so the quotient becomes -3 and the result is -7 - (3
     * * -3) = 2. A divisor under 1 in magnitude truncates to 0 and the division throws
     * ArithmeticException.
     */
    public static int floorMod(float f, float f2) {
        int i = (int) f;
        int i2 = (int) f2;
        int i3 = i / i2;
        if ((i ^ i2) < 0 && i % i2 != 0) {
            i3--;
        }
        return i - (i2 * i3);
    }

    public static int clamp(int i, int i2, int i3) {
        return Math.max(i2, Math.min(i3, i));
    }

    public static float clamp(float f, float f2, float f3) {
        return Math.max(f2, Math.min(f3, f));
    }

    /**
     * Returns d when d3 is 0 and d2 when d3 is 1; values of d3 outside 0..1 extrapolate.
     */
    public static double lerp(double d, double d2, double d3) {
        return ((d2 - d) * d3) + d;
    }

    public static int lerp(int i, int i2, float f) {
        // The int cast truncates toward zero: lerp(0, 10, 0.55f) gives 5.
        return (int) (i + (f * (i2 - i)));
    }

    public static boolean isInRange(float f, float f2, float f3) {
        return f >= f2 && f <= f3;
    }

    public static float inverseLerp(float f, float f2, float f3) {
        return TextBuilder.remap(f2, f, f3, f);
    }
}
