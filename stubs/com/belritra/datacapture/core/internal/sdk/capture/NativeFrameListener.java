// Stands in for the capture engine's frame callback.
package com.belritra.datacapture.core.internal.sdk.capture;

import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;

public interface NativeFrameListener {
    void onFrame(NativeFrameData frame);
}
