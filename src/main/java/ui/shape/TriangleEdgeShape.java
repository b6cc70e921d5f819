/*
 * A rounded edge shape whose drawEdge traces a two-segment point centered at x = strokeAngle,
 * sized from the stored radius.
 */
package ui.shape;

import androidx.annotation.NonNull;

public final class TriangleEdgeShape extends EdgeShape {
    public final float radius;

    public TriangleEdgeShape(float radius) {
        // Stores the radius less 0.001, so a radius of 10 is kept as 9.999.
        this.radius = radius - 0.001F;
    }

    @Override
    public void drawEdge(float startAngle, float strokeAngle, float arcAngle, @NonNull ShapePath shapePath) {
        float adjustAngle = (float)(this.radius * Math.sqrt(2.0D) / 2.0D);
        // adjustAngle is r/√2, so this square root equals adjustAngle again, and the outer points
        // sit the same distance off in x and in y.
        float adjustY = (float)Math.sqrt(Math.pow((double)this.radius, 2.0D) - Math.pow((double)adjustAngle, 2.0D));
        // With r = 9.999, a ≈ 7.070 and the peak y ≈ -4.142, so the points are (s-7.07, 2.93), (s,
        // -4.14) and (s+7.07, 2.93).
        shapePath.moveTo(strokeAngle - adjustAngle, (float)(-(this.radius * Math.sqrt(2.0D) - (double)this.radius)) + adjustY);
        shapePath.lineTo(strokeAngle, (float)(-(this.radius * Math.sqrt(2.0D) - (double)this.radius)));
        shapePath.lineTo(strokeAngle + adjustAngle, (float)(-(this.radius * Math.sqrt(2.0D) - (double)this.radius)) + adjustY);
    }

    @Override
    public boolean isRounded() {
        return true;
    }
}
