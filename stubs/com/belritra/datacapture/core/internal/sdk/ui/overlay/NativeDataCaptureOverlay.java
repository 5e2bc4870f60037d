// Stands in for the capture engine's overlay renderer.
package com.belritra.datacapture.core.internal.sdk.ui.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public abstract class NativeDataCaptureOverlay {

    /** Paints the overlay over a frame shown through frameToView; scanArea is in view pixels. */
    public void draw(Canvas canvas, Matrix frameToView, RectF scanArea, float density) {
    }
}
