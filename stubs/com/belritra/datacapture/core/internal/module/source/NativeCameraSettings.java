// Stands in for the capture engine's camera settings record.
package com.belritra.datacapture.core.internal.module.source;

import com.belritra.datacapture.core.source.FocusGestureStrategy;
import com.belritra.datacapture.core.source.VideoResolution;

public final class NativeCameraSettings {

    public final VideoResolution preferredResolution;
    public final FocusGestureStrategy focusGestureStrategy;

    public NativeCameraSettings(VideoResolution preferredResolution, FocusGestureStrategy focusGestureStrategy) {
        this.preferredResolution = preferredResolution;
        this.focusGestureStrategy = focusGestureStrategy;
    }
}
