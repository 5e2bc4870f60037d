// Stands in for the Microblink SDK class Image.
package com.microblink.image;

import com.microblink.geometry.Rectangle;
import com.microblink.hardware.orientation.Orientation;

// An NV21 camera frame; roi is null for the whole frame.
public final class Image {
    public final byte[] nv21;
    public final int width, height;
    public final Orientation orientation;
    public final Rectangle roi;

    Image(byte[] nv21, int width, int height, Orientation orientation, Rectangle roi) {
        this.nv21 = nv21;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.roi = roi;
    }
}
