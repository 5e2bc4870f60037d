// Stands in for the capture engine's access to a camera frame's own bytes.
package com.belritra.datacapture.core.internal.sdk.source;

import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;

public final class NativeCameraFrameData {

    private NativeCameraFrameData() {
    }

    /** The camera's NV21 bytes of the frame; the camera stand-in delivers decoded ARGB images, so there are none. */
    public static byte[] getByteBuffer(NativeFrameData frameData) {
        return null;
    }
}
