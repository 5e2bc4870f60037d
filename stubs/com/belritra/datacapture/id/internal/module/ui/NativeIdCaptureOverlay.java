// Stands in for the capture engine's id overlay renderer: a guide for the document, a text hint under it, and the
// location of the id the last frame captured, located or rejected, each in its brush.
package com.belritra.datacapture.id.internal.module.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay;
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush;
import com.belritra.datacapture.id.data.SupportedSides;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureSession;
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId;
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId;
import com.belritra.datacapture.id.internal.module.data.NativeRejectedId;
import com.belritra.datacapture.id.ui.IdLayout;
import com.belritra.datacapture.id.ui.IdLayoutLineStyle;
import com.belritra.datacapture.id.ui.IdLayoutStyle;

public final class NativeIdCaptureOverlay {

    /** Width to height of an ID-1 card (85.6 mm by 54 mm). */
    private static final float CARD_ASPECT = 85.6f / 54f;

    private final NativeIdCapture capture;
    private volatile NativeBrush capturedBrush = defaultCapturedBrush();
    private volatile NativeBrush localizedBrush = defaultLocalizedBrush();
    private volatile NativeBrush rejectedBrush = defaultRejectedBrush();
    private volatile IdLayoutStyle idLayoutStyle = defaultIdLayoutStyle();
    private volatile IdLayoutLineStyle idLayoutLineStyle = defaultIdLayoutLineStyle();
    private volatile IdLayout idLayout = defaultIdLayout();
    private volatile String frontSideTextHint = "";
    private volatile String backSideTextHint = "";

    private final NativeDataCaptureOverlay overlay = new NativeDataCaptureOverlay() {
        @Override
        public void draw(Canvas canvas, Matrix frameToView, RectF scanArea, float density) {
            NativeIdCaptureOverlay.this.draw(canvas, frameToView, scanArea, density);
        }
    };

    private NativeIdCaptureOverlay(NativeIdCapture capture) {
        this.capture = capture;
    }

    public static NativeIdCaptureOverlay create(NativeIdCapture capture) {
        return new NativeIdCaptureOverlay(capture);
    }

    public static NativeBrush defaultCapturedBrush() { return new NativeBrush(0x4028D380, 0xFF28D380, 1); }
    public static NativeBrush defaultLocalizedBrush() { return new NativeBrush(0x33FFFFFF, 0xFFFFFFFF, 1); }
    public static NativeBrush defaultRejectedBrush() { return new NativeBrush(0x40FA4446, 0xFFFA4446, 1); }
    public static IdLayoutStyle defaultIdLayoutStyle() { return IdLayoutStyle.ROUNDED; }
    public static IdLayoutLineStyle defaultIdLayoutLineStyle() { return IdLayoutLineStyle.LIGHT; }
    public static IdLayout defaultIdLayout() { return IdLayout.AUTO; }

    public NativeDataCaptureOverlay asDataCaptureOverlay() { return overlay; }
    public NativeBrush getCapturedBrush() { return capturedBrush; }
    public void setCapturedBrush(NativeBrush brush) { capturedBrush = brush; }
    public NativeBrush getLocalizedBrush() { return localizedBrush; }
    public void setLocalizedBrush(NativeBrush brush) { localizedBrush = brush; }
    public NativeBrush getRejectedBrush() { return rejectedBrush; }
    public void setRejectedBrush(NativeBrush brush) { rejectedBrush = brush; }
    public IdLayoutStyle getIdLayoutStyle() { return idLayoutStyle; }
    public void setIdLayoutStyle(IdLayoutStyle style) { idLayoutStyle = style; }
    public IdLayoutLineStyle getIdLayoutLineStyle() { return idLayoutLineStyle; }
    public void setIdLayoutLineStyle(IdLayoutLineStyle style) { idLayoutLineStyle = style; }
    public IdLayout getManuallySelectedIdLayout() { return idLayout; }
    public void setIdLayout(IdLayout layout) { idLayout = layout; }
    public void setFrontSideTextHint(String text) { frontSideTextHint = text; }
    public void setBackSideTextHint(String text) { backSideTextHint = text; }

    private void draw(Canvas canvas, Matrix frameToView, RectF scanArea, float density) {
        NativeIdCaptureSession session = capture.getSession();
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(Color.WHITE);
        line.setStrokeWidth((idLayoutLineStyle == IdLayoutLineStyle.BOLD ? 3 : 1) * density);
        float width = Math.min(scanArea.width() * 0.8f, scanArea.height() * 0.8f * CARD_ASPECT);
        RectF guide = new RectF(scanArea.centerX() - width / 2, scanArea.centerY() - width / CARD_ASPECT / 2,
                scanArea.centerX() + width / 2, scanArea.centerY() + width / CARD_ASPECT / 2);
        if (idLayout != IdLayout.NONE) {
            float radius = idLayoutStyle == IdLayoutStyle.ROUNDED ? 12 * density : 0;
            canvas.drawRoundRect(guide, radius, radius, line);
        }
        // The back-side hint shows once a front side is read whose document has a back side to read.
        NativeCapturedId id = session.getNewlyCapturedId();
        boolean back = id != null && id.vizResult != null && id.vizResult.isBackSideCaptureSupported
                && id.vizResult.capturedSides == SupportedSides.FRONT_ONLY;
        String hint = back ? backSideTextHint : frontSideTextHint;
        if (!hint.isEmpty()) {
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(Color.WHITE);
            text.setTextSize(14 * density);
            text.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(hint, guide.centerX(), Math.min(guide.bottom + 24 * density, scanArea.bottom), text);
        }
        NativeLocalizedOnlyId localized = session.getNewlyLocalizedOnlyId();
        NativeRejectedId rejected = session.getNewlyRejectedId();
        Quadrilateral[] locations = {id == null ? null : id.location, localized == null ? null : localized.location,
                rejected == null ? null : rejected.location};
        NativeBrush[] brushes = {capturedBrush, localizedBrush, rejectedBrush};
        for (int i = 0; i < locations.length; i++) {
            if (locations[i] != null) {
                NativeDataCaptureOverlay.drawQuadrilateral(canvas, frameToView, locations[i], brushes[i], density);
            }
        }
    }
}
