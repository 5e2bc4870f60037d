// Stands in for the capture engine's overlay renderer.
package com.belritra.datacapture.core.internal.sdk.ui.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush;

public abstract class NativeDataCaptureOverlay {

    /** Paints the overlay over a frame shown through frameToView; scanArea is in view pixels. */
    public void draw(Canvas canvas, Matrix frameToView, RectF scanArea, float density) {
    }

    /** Fills and strokes a location given in frame pixels with the brush. */
    public static void drawQuadrilateral(Canvas canvas, Matrix frameToView, Quadrilateral q, NativeBrush brush, float density) {
        float[] pts = {q.getTopLeft().getX(), q.getTopLeft().getY(), q.getTopRight().getX(), q.getTopRight().getY(),
                q.getBottomRight().getX(), q.getBottomRight().getY(), q.getBottomLeft().getX(), q.getBottomLeft().getY()};
        frameToView.mapPoints(pts);
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 2; i < pts.length; i += 2) {
            path.lineTo(pts[i], pts[i + 1]);
        }
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(brush.getFillColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(brush.getStrokeColor());
        paint.setStrokeWidth(brush.getStrokeWidth() * density);
        canvas.drawPath(path, paint);
    }
}
