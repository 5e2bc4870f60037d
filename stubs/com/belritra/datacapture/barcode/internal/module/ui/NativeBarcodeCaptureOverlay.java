// Stands in for the capture engine's barcode overlay renderer: the viewfinder, and a frame over each recognized code.
package com.belritra.datacapture.barcode.internal.module.ui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.barcode.internal.module.capture.NativeBarcodeCapture;
import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay;
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush;
import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeViewfinder;

public final class NativeBarcodeCaptureOverlay extends NativeDataCaptureOverlay {

    private final NativeBarcodeCapture capture;
    private volatile NativeBrush brush;
    private volatile NativeViewfinder viewfinder;

    public NativeBarcodeCaptureOverlay(NativeBarcodeCapture capture) {
        this.capture = capture;
    }

    public NativeBrush getBrush() {
        return brush;
    }

    public void setBrush(NativeBrush brush) {
        this.brush = brush;
    }

    public NativeViewfinder getViewfinder() {
        return viewfinder;
    }

    public void setViewfinder(NativeViewfinder viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void draw(Canvas canvas, Matrix frameToView, RectF scanArea, float density) {
        NativeViewfinder v = viewfinder;
        if (v != null) {
            v.draw(canvas, scanArea, density);
        }
        NativeBrush b = brush;
        if (b == null) {
            return;
        }
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(b.getFillColor());
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setColor(b.getStrokeColor());
        stroke.setStrokeWidth(b.getStrokeWidth() * density);
        for (Barcode barcode : capture.getLastRecognized()) {
            Quadrilateral q = barcode.getLocation();
            float[] pts = {q.getTopLeft().getX(), q.getTopLeft().getY(), q.getTopRight().getX(), q.getTopRight().getY(),
                    q.getBottomRight().getX(), q.getBottomRight().getY(), q.getBottomLeft().getX(), q.getBottomLeft().getY()};
            frameToView.mapPoints(pts);
            Path path = new Path();
            path.moveTo(pts[0], pts[1]);
            for (int i = 2; i < pts.length; i += 2) {
                path.lineTo(pts[i], pts[i + 1]);
            }
            path.close();
            canvas.drawPath(path, fill);
            canvas.drawPath(path, stroke);
        }
    }
}
