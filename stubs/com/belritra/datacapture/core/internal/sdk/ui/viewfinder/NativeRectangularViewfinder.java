// Stands in for the capture engine's rectangular viewfinder renderer: a white frame centred in the scan area.
package com.belritra.datacapture.core.internal.sdk.ui.viewfinder;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public final class NativeRectangularViewfinder extends NativeViewfinder {

    private float heightDip = 100;
    private float widthToHeight = 1;

    public void setHeightAndAspectRatio(float heightDip, float widthToHeight) {
        this.heightDip = heightDip;
        this.widthToHeight = widthToHeight;
    }

    public float getHeightDip() {
        return heightDip;
    }

    public float getWidthToHeight() {
        return widthToHeight;
    }

    @Override
    public void draw(Canvas canvas, RectF scanArea, float density) {
        float height = Math.min(heightDip * density, scanArea.height());
        float width = Math.min(height * widthToHeight, scanArea.width());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(scanArea.centerX() - width / 2, scanArea.centerY() - height / 2,
                scanArea.centerX() + width / 2, scanArea.centerY() + height / 2, paint);
    }
}
