// Stands in for the Microblink SDK class RecognizerRunner.
package com.microblink.directApi;

import android.content.Context;
import android.graphics.Bitmap;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.image.Image;
import com.microblink.licence.exception.InvalidLicenceKeyException;
import com.microblink.metadata.MetadataCallbacks;
import com.microblink.view.recognition.ScanResultListener;

// The process-wide runner. MicroblinkSDK accepts no licence key, so no frame is ever recognised:
// initialize reports the missing licence and every recognition ends in it.
public final class RecognizerRunner {
    public enum State { UNINITIALIZED, READY, WORKING }

    private static final RecognizerRunner INSTANCE = new RecognizerRunner();

    private State state = State.UNINITIALIZED;
    private RecognizerBundle recognizerBundle;
    private MetadataCallbacks metadataCallbacks;

    private RecognizerRunner() {}

    public static RecognizerRunner getSingletonInstance() {
        return INSTANCE;
    }

    public synchronized State getCurrentState() {
        return state;
    }

    public synchronized void initialize(Context context, RecognizerBundle recognizerBundle,
            DirectApiErrorListener errorListener) {
        if (state != State.UNINITIALIZED) {
            throw new IllegalStateException("RecognizerRunner is already initialized; terminate it first");
        }
        this.recognizerBundle = recognizerBundle;
        state = State.READY;
        errorListener.onRecognizerError(noLicence());
    }

    public synchronized void setMetadataCallbacks(MetadataCallbacks metadataCallbacks) {
        this.metadataCallbacks = metadataCallbacks;
    }

    public void recognizeBitmap(Bitmap bitmap, Orientation orientation, ScanResultListener listener) {
        recognize(listener);
    }

    public void recognizeImage(Image image, boolean isVideoFrame, ScanResultListener listener) {
        recognize(listener);
    }

    // The listener is called before this returns; the runner is WORKING while it runs.
    private synchronized void recognize(ScanResultListener listener) {
        if (state != State.READY) {
            listener.onUnrecoverableError(new IllegalStateException("RecognizerRunner is " + state));
            return;
        }
        state = State.WORKING;
        try {
            listener.onUnrecoverableError(noLicence());
        } finally {
            if (state == State.WORKING) {
                state = State.READY;
            }
        }
    }

    public synchronized void cancel() {
        if (state == State.WORKING) {
            state = State.READY;
        }
    }

    // No engine state is kept between frames, so a reset of either kind only ends a recognition in progress.
    public synchronized void resetRecognitionState(boolean hardReset) {
        cancel();
    }

    public synchronized void terminate() {
        recognizerBundle = null;
        metadataCallbacks = null;
        state = State.UNINITIALIZED;
    }

    private static InvalidLicenceKeyException noLicence() {
        return new InvalidLicenceKeyException("No valid license key has been set");
    }
}
