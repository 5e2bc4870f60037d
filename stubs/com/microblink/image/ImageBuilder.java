// Stands in for the Microblink SDK class ImageBuilder.
package com.microblink.image;

import com.microblink.geometry.Rectangle;
import com.microblink.hardware.orientation.Orientation;

public final class ImageBuilder {
    private ImageBuilder() {}

    public static Image buildImageFromCamera1NV21Frame(byte[] nv21, int width, int height,
            Orientation orientation, Rectangle roi) {
        return new Image(nv21, width, height, orientation, roi);
    }
}
