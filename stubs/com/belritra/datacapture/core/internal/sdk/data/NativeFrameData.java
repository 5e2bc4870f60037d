// Stands in for the capture engine's frame.
package com.belritra.datacapture.core.internal.sdk.data;

import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer;

public final class NativeFrameData {

    private final NativeImageBuffer imageBuffer;

    public NativeFrameData(NativeImageBuffer imageBuffer) {
        this.imageBuffer = imageBuffer;
    }

    public NativeImageBuffer getImageBuffer() {
        return imageBuffer;
    }
}
