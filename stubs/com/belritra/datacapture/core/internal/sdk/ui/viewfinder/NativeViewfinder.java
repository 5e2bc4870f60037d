// Stands in for the capture engine's viewfinder renderer.
package com.belritra.datacapture.core.internal.sdk.ui.viewfinder;

import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class NativeViewfinder {

    /** Paints the viewfinder into the scan area, given in view pixels. */
    public void draw(Canvas canvas, RectF scanArea, float density) {
    }
}
