/*
 * Default edge: isRounded is false, and drawEdge only calls lineTo(startAngle, 0), ignoring the
 * other two values.
 */
package ui.shape;

import androidx.annotation.NonNull;

public class EdgeShape {
    public EdgeShape() {
    }

    public boolean isRounded() {
        return false;
    }

    public void drawEdge(float startAngle, float strokeAngle, float arcAngle, @NonNull ShapePath shapePath) {
        shapePath.lineTo(startAngle, 0.0F);
    }
}
