/*
 * Builds the closed outline of a rectangle from four corner segments and four edge segments. A
 * first pass fills one PathBuilder per corner from the appearance. For each corner it stores a
 * transform that moves the segment to a corner of the bounds, rotated by a multiple of 90 degrees,
 * and an edge transform anchored where that corner ends. A second pass visits the corners in
 * order: it links each one into the output, appends its edge, and reports lengths to the callback.
 * Every scratch path, matrix and array is an instance field reused on each call, so one instance
 * must not build two paths at the same time.
 */
package clean_100;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;

/**
 * Builds the path of a shape from its corners and edges.
 */
public class CornerPathBuilder {
    /**
     * One reusable segment per corner index 0 to 3, refilled on each buildPath call.
     */
    public final PathBuilder[] cornerEdges = new PathBuilder[4];
    public final Matrix[] cornerTransforms = new Matrix[4];
    public final Matrix[] edgeTransforms = new Matrix[4];
    public final PointF tmpPoint = new PointF();
    public final Path cornerPath = new Path();
    public final Path edgePath = new Path();
    public final PathBuilder edge = new PathBuilder();

    public final float[] tmpPoints = new float[2];
    public final float[] tmpPoints2 = new float[2];
    public final Path cornerClipPath = new Path();
    public final Path edgeClipPath = new Path();
    /**
     * When false, every edge is appended straight to the output path with no overlap test.
     */
    public boolean clipEnabled = true;

    static class Holder {
        /**
         * Holder-class idiom: the JVM creates the shared instance the first time Holder is
         * accessed.
         */
        public static final CornerPathBuilder INSTANCE = new CornerPathBuilder();
    }

    public interface PathCallback {
    }

    public CornerPathBuilder() {
        for (int i = 0; i < 4; i++) {
            cornerEdges[i] = new PathBuilder();
            cornerTransforms[i] = new Matrix();
            edgeTransforms[i] = new Matrix();
        }
    }

    /**
     * The output path is rewound first, so anything it held is lost. Index order follows the
     * anchor points chosen below: 0 top-right, 1 bottom-right, 2 bottom-left, 3 top-left.
     */
    public void buildPath(fs appearance, float interpolation, RectF bounds, PathCallback callback, Path path) {
        path.rewind();
        cornerPath.rewind();
        edgePath.rewind();
        // edgePath is the whole bounds rectangle and is subtracted in the clip step below.
        edgePath.addRect(bounds, Path.Direction.CW);
        float[] nextStart = tmpPoints2;

        for (int i = 0; i < 4; i++) {
            Wr cornerSize;
            switch (i) {
                case 1:
                    cornerSize = appearance.g;
                    break;
                case 2:
                    cornerSize = appearance.h;
                    break;
                case 3:
                    cornerSize = appearance.e;
                    break;
                default:
                    cornerSize = appearance.f;
                    break;
            }
            (i != 1 ? (i != 2 ? (i != 3 ? appearance.b : appearance.a_3) : appearance.d) : appearance.c_2).a(cornerEdges[i], 90.0f, interpolation, bounds, cornerSize);
            float cornerAngle = getCornerAngle(i);
            cornerTransforms[i].reset();

            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        tmpPoint.set(bounds.right, bounds.top);
                    } else {
                        tmpPoint.set(bounds.left, bounds.top);
                    }
                } else {
                    tmpPoint.set(bounds.left, bounds.bottom);
                }
            } else {
                tmpPoint.set(bounds.right, bounds.bottom);
            }

            // Translate followed by preRotate rotates a point about the origin first and then
            // moves it to the anchor. For index 0 the angle is 90, so a local point (x, y) lands
            // at (right - y, top + x).
            cornerTransforms[i].setTranslate(tmpPoint.x, tmpPoint.y);
            cornerTransforms[i].preRotate(cornerAngle);
            float[] endPoint = tmpPoints;
            endPoint[0] = cornerEdges[i].endX;
            endPoint[1] = cornerEdges[i].endY;
            cornerTransforms[i].mapPoints(endPoint);
            float cornerAngle2 = getCornerAngle(i);
            edgeTransforms[i].reset();
            // Uses the same rotation as the corner, anchored at the corner's mapped end point.
            edgeTransforms[i].setTranslate(endPoint[0], endPoint[1]);
            edgeTransforms[i].preRotate(cornerAngle2);
        }

        for (int i = 0; i < 4; i++) {
            float[] point = tmpPoints;
            point[0] = cornerEdges[i].startX;
            point[1] = cornerEdges[i].startY;
            cornerTransforms[i].mapPoints(point);

            // Only the first corner starts a new contour; each later corner is joined by a
            // straight line from the end of the previous edge.
            if (i == 0) {
                path.moveTo(point[0], point[1]);
            } else {
                path.lineTo(point[0], point[1]);
            }

            cornerEdges[i].addToPath(cornerTransforms[i], path);

            // The callback is cast to ListenerHolder, so any other PathCallback throws
            // ClassCastException here. Flag slots 0 to 3 hold corner results, and the edge results
            // below use i + 4.
            if (callback != null) {
                PathBuilder pathBuilder = cornerEdges[i];
                Matrix matrix = cornerTransforms[i];
                ShapedDrawable.getFlags(((ListenerHolder) callback).target).set(i, pathBuilder.getLength());
                ShapedDrawable.getCornerResults(((ListenerHolder) callback).target)[i] = pathBuilder.getTransformedLength(matrix);
            }

            // Wraps around, so corner 3's edge runs toward corner 0.
            int next = (i + 1) % 4;
            point[0] = cornerEdges[i].endX;
            point[1] = cornerEdges[i].endY;
            cornerTransforms[i].mapPoints(point);
            nextStart[0] = cornerEdges[next].startX;
            nextStart[1] = cornerEdges[next].startY;
            cornerTransforms[next].mapPoints(nextStart);
            // The straight distance from this corner's end to the next corner's start, less 0.001
            // and floored at 0. Ends 10 apart give 9.999; ends that meet give 0.
            float max = Math.max(((float) Math.hypot(point[0] - nextStart[0], point[1] - nextStart[1])) - 0.001f, 0.0f);
            point[0] = cornerEdges[i].endX;
            point[1] = cornerEdges[i].endY;
            cornerTransforms[i].mapPoints(point);
            // Odd indexes run along the bottom and the top, so they take the horizontal distance
            // from the center of the bounds; even indexes use the vertical distance. With bounds x
            // 0 to 100 and an end at x 90, the result is 40.
            float abs = (i == 1 || i == 3) ? Math.abs(bounds.centerX() - point[0]) : Math.abs(bounds.centerY() - point[1]);
            edge.setPoint(0.0f, 0.0f);
            (i != 1 ? (i != 2 ? (i != 3 ? appearance.j : appearance.a()) : appearance.l) : appearance.k).a(max, abs, interpolation, edge);
            cornerClipPath.reset();
            edge.addToPath(edgeTransforms[i], cornerClipPath);

            // With clipping on, an edge that meets either neighboring corner goes into cornerPath,
            // which is merged by union at the end, instead of into the main contour.
            // intersectsEdge replaces cornerClipPath with the intersection, so a second test, if
            // it runs, works on that result.
            if (clipEnabled) {
                int version = Build.VERSION.SDK_INT;
                if (intersectsEdge(cornerClipPath, i) || intersectsEdge(cornerClipPath, next)) {
                    cornerClipPath.op(cornerClipPath, edgePath, Path.Op.DIFFERENCE);
                    point[0] = edge.startX;
                    point[1] = edge.startY;
                    edgeTransforms[i].mapPoints(point);
                    // Starts a fresh contour at the edge's mapped start, so the edge is not joined
                    // to what cornerPath already holds.
                    cornerPath.moveTo(point[0], point[1]);
                    edge.addToPath(edgeTransforms[i], cornerPath);
                } else {
                    edge.addToPath(edgeTransforms[i], path);
                }
            } else {
                edge.addToPath(edgeTransforms[i], path);
            }

            if (callback != null) {
                PathBuilder pathBuilder2 = edge;
                Matrix matrix2 = edgeTransforms[i];
                ShapedDrawable.getFlags(((ListenerHolder) callback).target).set(i + 4, pathBuilder2.getLength());
                ShapedDrawable.getEdgeResults(((ListenerHolder) callback).target)[i] = pathBuilder2.getTransformedLength(matrix2);
            }
        }

        // Closing joins the last edge back to the start of corner 0.
        path.close();
        cornerPath.close();

        int version = Build.VERSION.SDK_INT;
        // The union runs only when some edge was moved aside, which avoids a boolean path
        // operation in the usual case.
        if (!cornerPath.isEmpty()) {
            path.op(cornerPath, Path.Op.UNION);
        }
    }

    /**
     * Intersects the given path, in place, with the mapped segment of the corner at edgeIndex,
     * then reads the bounds of what remains; the caller's path is changed.
     */
    public final boolean intersectsEdge(Path path, int edgeIndex) {
        edgeClipPath.reset();
        cornerEdges[edgeIndex].addToPath(cornerTransforms[edgeIndex], edgeClipPath);
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        edgeClipPath.computeBounds(rectF, true);
        path.op(edgeClipPath, Path.Op.INTERSECT);
        path.computeBounds(rectF, true);
        return !rectF.isEmpty() || (rectF.width() > 1.0f && rectF.height() > 1.0f);
    }

    /**
     * Index 0 gives 90 degrees, 1 gives 180, 2 gives 270 and 3 gives 360.
     */
    public final float getCornerAngle(int corner) {
        return (corner + 1) * 90;
    }
}
