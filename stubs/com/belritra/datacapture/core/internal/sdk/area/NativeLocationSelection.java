// Stands in for the capture engine's location selection: a rectangle of a size in frame pixels around a centre.
package com.belritra.datacapture.core.internal.sdk.area;

public final class NativeLocationSelection {

    private final float width;
    private final float height;

    /** A size of 0 selects the whole frame. */
    public NativeLocationSelection(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** The selected part of a w x h frame around (cx, cy) as {left, top, right, bottom}; null for the whole frame. */
    public float[] area(int w, int h, float cx, float cy) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        return new float[] {Math.max(0, cx - width / 2), Math.max(0, cy - height / 2),
                Math.min(w, cx + width / 2), Math.min(h, cy + height / 2)};
    }
}
