// Stands in for the capture engine's frame source: it hands each frame to the context it belongs to.
package com.belritra.datacapture.core.internal.sdk.source;

import com.belritra.datacapture.core.internal.sdk.capture.NativeFrameListener;
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;

public abstract class NativeFrameSource {

    private volatile NativeFrameListener listener;

    public void setListener(NativeFrameListener listener) {
        this.listener = listener;
    }

    protected void deliver(NativeFrameData frame) {
        NativeFrameListener l = listener;
        if (l != null) {
            l.onFrame(frame);
        }
    }
}
