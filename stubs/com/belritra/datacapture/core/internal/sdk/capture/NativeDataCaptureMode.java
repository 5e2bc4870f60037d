// Stands in for the capture engine's mode: the part of a mode that its context runs frames through.
package com.belritra.datacapture.core.internal.sdk.capture;

import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;

public abstract class NativeDataCaptureMode {

    /** Called for each frame of the context's frame source; a disabled mode ignores it. */
    public abstract void processFrame(NativeFrameData frame);

    /** Called once the mode belongs to a context. */
    public void onAddedToContext(NativeDataCaptureContext context) {
    }
}
