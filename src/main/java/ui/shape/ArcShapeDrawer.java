/*
 * Passes the length radius*strokeAngle to ShapePath.reset with (0, length) as its first two
 * values, then calls lineTo on the point at that same length, rotated startAngle degrees from the
 * y axis toward x.
 */
package ui.shape;

import androidx.annotation.NonNull;

public class ArcShapeDrawer extends ShapeDrawer {
    public float startAngle = -1.0F;

    public ArcShapeDrawer() {
    }

    @Override
    public void drawPath(@NonNull ShapePath shapePath, float startAngle, float strokeAngle, float radius) {
        shapePath.reset(0.0F, radius * strokeAngle, 180.0F, 180.0F - startAngle);
        double sinValue = Math.sin(Math.toRadians((double)startAngle));
        double size = (double)radius;
        double scale = (double)strokeAngle;
        // sin(90 - a) equals cos(a). With radius 10, strokeAngle 1 and startAngle 90, the line
        // ends near (10, 0); with startAngle 0 it ends at (0, 10).
        shapePath.lineTo((float)(sinValue * size * scale), (float)(Math.sin(Math.toRadians((double)(90.0F - startAngle))) * size * scale));
    }
}
