/*
 * Draws one edge of a shape as a straight line with a rounded cutout (a cradle) centred at center
 * plus horizontalOffset, with sizes scaled by interpolation. Small corner arcs of radius fabMargin
 * * interpolation round the points where the straight line meets the cradle. When edgeOffset is -1
 * or close to half the cradle width, the cradle is one arc. Otherwise it is built from two arcs
 * joined by a line, and the vertical offset is dropped.
 */
package clean_100;

public class CradleEdgeTreatment extends EdgeTreatment implements Cloneable {
    public float cradleCornerRadius;
    public float cradleVerticalOffset;
    public float cradleWidth;
    public float edgeOffset;
    public float fabMargin;
    public float horizontalOffset;

    @Override
    public void addEdgePath(float length, float center, float interpolation, PathBuilder pathBuilder) {
        // A zero-width cradle leaves the edge as one straight line.
        if (this.cradleWidth == 0.0f) {
            pathBuilder.lineTo(length, 0.0f);
            return;
        }
        // Example: corner radius 4 and width 56 give a cradle radius of (8 + 56) / 2 = 32.
        float cradleRadius = ((this.cradleCornerRadius * 2.0f) + this.cradleWidth) / 2.0f;
        float margin = this.fabMargin;
        float cornerSize = margin * interpolation;
        float middle = center + this.horizontalOffset;
        float verticalOffset = TextBuilder.interpolate(1.0f, interpolation, cradleRadius, this.cradleVerticalOffset * interpolation);
        float verticalOffsetRatio = verticalOffset / cradleRadius;
        // A vertical offset at or beyond the cradle radius drops the cutout, and the edge is drawn
        // straight.
        if (verticalOffsetRatio >= 1.0f) {
            pathBuilder.lineTo(length, 0.0f);
            return;
        }
        float scaledEdgeOffset = this.edgeOffset * interpolation;
        // The cutout is a single arc when no edge offset is set or it matches the cradle width
        boolean matchesCradle = this.edgeOffset == -1.0f || Math.abs((this.edgeOffset * 2.0f) - this.cradleWidth) < 0.1f;
        float angleAdjustment;
        if (!matchesCradle) {
            // The two-arc shape widens the arc angle by 1.75 degrees and ignores the vertical
            // offset.
            angleAdjustment = 1.75f;
            verticalOffset = 0.0f;
        } else {
            angleAdjustment = 0.0f;
        }
        // Each corner circle touches the cradle circle, so their centres are cradleRadius +
        // cornerSize apart, and the horizontal distance follows from Pythagoras. Example: radius
        // 32, corner 8, offset 0 give sqrt(40² - 8²) ≈ 39.19, a corner angle of atan(39.19 / 8) ≈
        // 78.46 degrees and an arcOffset of about 11.54.
        float distanceBetweenCenters = cradleRadius + cornerSize;
        float distanceY = verticalOffset + cornerSize;
        float distanceX = (float) Math.sqrt((distanceBetweenCenters * distanceBetweenCenters) - (distanceY * distanceY));
        float cornerLeftX = middle - distanceX;
        float cornerRightX = middle + distanceX;
        float cornerAngle = (float) Math.toDegrees(Math.atan(distanceX / distanceY));
        float arcOffset = (90.0f - cornerAngle) + angleAdjustment;
        pathBuilder.lineTo(cornerLeftX, 0.0f);
        float cornerDiameter = 2.0f * cornerSize;
        // The left corner arc starts at the top of its circle (270 degrees) and sweeps cornerAngle
        // into the cradle.
        pathBuilder.addArc(cornerLeftX - cornerSize, 0.0f, cornerLeftX + cornerSize, cornerDiameter, 270.0f, cornerAngle);
        if (!matchesCradle) {
            float scaledEdgeDiameter = 2.0f * scaledEdgeOffset;
            pathBuilder.addArc(middle - cradleRadius, -(scaledEdgeOffset + this.cradleCornerRadius), (middle - cradleRadius) + (this.cradleCornerRadius + scaledEdgeDiameter), this.cradleCornerRadius + scaledEdgeOffset, 180.0f - arcOffset, ((arcOffset * 2.0f) - 180.0f) / 2.0f);
            pathBuilder.lineTo((middle + cradleRadius) - (scaledEdgeOffset + (this.cradleCornerRadius / 2.0f)), scaledEdgeOffset + this.cradleCornerRadius);
            pathBuilder.addArc((middle + cradleRadius) - (scaledEdgeDiameter + this.cradleCornerRadius), -(scaledEdgeOffset + this.cradleCornerRadius), middle + cradleRadius, this.cradleCornerRadius + scaledEdgeOffset, 90.0f, arcOffset + (-90.0f));
        } else {
            // With the numbers above, the cradle arc starts at 168.46 degrees and sweeps about
            // -156.9 degrees back to the right side.
            pathBuilder.addArc(middle - cradleRadius, -cradleRadius - verticalOffset, middle + cradleRadius, cradleRadius - verticalOffset, 180.0f - arcOffset, (arcOffset * 2.0f) - 180.0f);
        }
        // The right corner mirrors the left one and ends at the top of its circle, so the line
        // continues flat to length.
        pathBuilder.addArc(cornerRightX - cornerSize, 0.0f, cornerRightX + cornerSize, cornerDiameter, 270.0f - cornerAngle, cornerAngle);
        pathBuilder.lineTo(length, 0.0f);
    }

    public void setCradleVerticalOffset(float centerVerticalOffset) {
        if (centerVerticalOffset < 0.0f) {
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        }
        this.cradleVerticalOffset = centerVerticalOffset;
    }
}
