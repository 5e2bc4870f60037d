// Stands in for the capture engine's barcode overlay renderer: the viewfinder, and a frame over each recognized code.
package com.belritra.datacapture.barcode.internal.module.ui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.barcode.internal.module.capture.NativeBarcodeCapture;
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
        for (Barcode barcode : capture.getLastRecognized()) {
            drawQuadrilateral(canvas, frameToView, barcode.getLocation(), b, density);
        }
    }
}
