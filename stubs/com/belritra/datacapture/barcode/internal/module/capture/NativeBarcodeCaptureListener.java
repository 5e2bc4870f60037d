// Stands in for the capture engine's barcode mode callback.
package com.belritra.datacapture.barcode.internal.module.capture;

import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;

import java.util.List;

public interface NativeBarcodeCaptureListener {
    void onObservationStarted();

    void onFrameProcessed(List<Barcode> newlyRecognized, NativeFrameData frame);
}
