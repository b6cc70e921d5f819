/*
 * drawRectPath asks the RadiusProvider for a radius from the bounds and forwards it to drawPath,
 * which subclasses override.
 */
package ui.shape;

import android.graphics.RectF;

import androidx.annotation.NonNull;

public class ShapeDrawer {

    // Subclasses provide the actual drawing.
    public void drawPath(@NonNull ShapePath shapePath, float startAngle, float strokeAngle, float radius) {
        // throw null raises a NullPointerException, so calling drawPath or drawRectPath on a plain
        // ShapeDrawer fails.
        throw null;
    }

    public void drawRectPath(@NonNull ShapePath shapePath, float startAngle, float strokeAngle, @NonNull RectF bounds, @NonNull RadiusProvider radiusProvider) {
        this.drawPath(shapePath, startAngle, strokeAngle, radiusProvider.getRadius(bounds));
    }
}
