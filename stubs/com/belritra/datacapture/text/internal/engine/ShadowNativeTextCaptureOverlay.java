// Stands in for the text engine's overlay renderer (the natives of NativeTextCaptureOverlay): the viewfinder, the
// scan area's edges and a frame over each text that the mode sees.
package com.belritra.datacapture.text.internal.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay;
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush;
import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeViewfinder;
import com.belritra.datacapture.text.internal.module.capture.NativeTextCapture;
import com.belritra.datacapture.text.internal.module.data.NativeCapturedText;
import com.belritra.datacapture.text.internal.module.ui.NativeTextCaptureOverlay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

@Implements(className = "com.belritra.datacapture.text.internal.module.ui.NativeTextCaptureOverlay$CppProxy", isInAndroidSdk = false)
public class ShadowNativeTextCaptureOverlay {

    @RealObject
    NativeTextCaptureOverlay real;

    private ShadowNativeTextCapture mode;
    private volatile NativeBrush brush = defaultBrush();
    private volatile boolean scanAreaGuides;
    private volatile NativeViewfinder viewfinder;

    private final NativeDataCaptureOverlay overlay = new NativeDataCaptureOverlay() {
        @Override
        public void draw(Canvas canvas, Matrix frameToView, RectF scanArea, float density) {
            NativeViewfinder v = viewfinder;
            if (v != null) {
                v.draw(canvas, scanArea, density);
            }
            if (scanAreaGuides) {
                canvas.drawRect(scanArea, paint(Paint.Style.STROKE, Color.WHITE, density));
            }
            NativeBrush b = brush;
            for (NativeCapturedText text : mode.lastTexts) {
                Quadrilateral q = text.getLocation();
                float[] pts = {q.getTopLeft().getX(), q.getTopLeft().getY(), q.getTopRight().getX(), q.getTopRight().getY(),
                        q.getBottomRight().getX(), q.getBottomRight().getY(), q.getBottomLeft().getX(), q.getBottomLeft().getY()};
                frameToView.mapPoints(pts);
                Path path = new Path();
                path.moveTo(pts[0], pts[1]);
                for (int i = 2; i < pts.length; i += 2) {
                    path.lineTo(pts[i], pts[i + 1]);
                }
                path.close();
                canvas.drawPath(path, paint(Paint.Style.FILL, b.getFillColor(), density));
                canvas.drawPath(path, paint(Paint.Style.STROKE, b.getStrokeColor(), b.getStrokeWidth() * density));
            }
        }
    };

    private static Paint paint(Paint.Style style, int color, float strokeWidth) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(style);
        p.setColor(color);
        p.setStrokeWidth(strokeWidth);
        return p;
    }

    @Implementation
    protected static NativeBrush defaultBrush() {
        return new NativeBrush(0x3300BFFF, 0xFF00BFFF, 2);
    }

    @Implementation
    protected static NativeTextCaptureOverlay create(NativeTextCapture textCapture) {
        ShadowNativeTextCaptureOverlay s = TextEngine.create(NativeTextCaptureOverlay.class);
        s.mode = Shadow.extract(textCapture);
        return s.real;
    }

    @Implementation
    protected NativeBrush native_getBrush(long ref) {
        return brush;
    }

    @Implementation
    protected void native_setBrush(long ref, NativeBrush brush) {
        this.brush = brush;
    }

    @Implementation
    protected boolean native_getShouldShowScanAreaGuides(long ref) {
        return scanAreaGuides;
    }

    @Implementation
    protected void native_setShouldShowScanAreaGuides(long ref, boolean shouldShow) {
        scanAreaGuides = shouldShow;
    }

    @Implementation
    protected NativeViewfinder native_getViewfinder(long ref) {
        return viewfinder;
    }

    @Implementation
    protected void native_setViewfinder(long ref, NativeViewfinder viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Implementation
    protected NativeDataCaptureOverlay native_asDataCaptureOverlay(long ref) {
        return overlay;
    }

    @Implementation
    protected void nativeDestroy(long ref) {
    }
}
