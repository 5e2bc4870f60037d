/*
 * Builds text-capture settings, modes and overlays from JSON values, and applies JSON to existing
 * ones, by forwarding each call to a native object. The public abstract class is the interface
 * that callers use. Its nested CppProxy holds a native handle and passes that handle, with the
 * call's arguments, to a matching native method. The static create builds the instance from a
 * location-selection deserializer and a viewfinder deserializer, and a listener and a helper can
 * be attached afterwards. Once the proxy has been destroyed, either explicitly or during
 * finalization, it must not be called again.
 */
package com.belritra.datacapture.text.internal.module.serialization;

import com.belritra.datacapture.core.internal.module.serialization.NativeDataCaptureModeDeserializer;
import com.belritra.datacapture.core.internal.module.serialization.NativeLocationSelectionDeserializer;
import com.belritra.datacapture.core.internal.module.serialization.NativeViewfinderDeserializer;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;
import com.belritra.datacapture.text.internal.module.capture.NativeTextCapture;
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSettings;
import com.belritra.datacapture.text.internal.module.ui.NativeTextCaptureOverlay;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callers only see this abstract type, so another implementation could replace CppProxy without
 * any change on the caller's side.
 */
public abstract class NativeTextCaptureDeserializer {
    public abstract NativeTextCaptureSettings settingsFromJson(NativeJsonValue jsonValue);

    /**
     * The update variants take an object that already exists plus the JSON, and return an object
     * of the same type.
     */
    public abstract NativeTextCaptureSettings updateSettingsFromJson(NativeTextCaptureSettings settings, NativeJsonValue jsonValue);

    /**
     * A mode is built against a data capture context, while settings need only the JSON.
     */
    public abstract NativeTextCapture textCaptureFromJson(NativeDataCaptureContext dataCaptureContext, NativeJsonValue jsonValue);

    public abstract NativeTextCapture updateTextCaptureFromJson(NativeTextCapture textCapture, NativeJsonValue jsonValue);

    /**
     * An overlay is built for the mode it is given, such as one returned by textCaptureFromJson.
     */
    public abstract NativeTextCaptureOverlay textCaptureOverlayFromJson(NativeTextCapture mode, NativeJsonValue jsonValue);

    public abstract NativeTextCaptureOverlay updateTextCaptureOverlayFromJson(NativeTextCaptureOverlay overlay, NativeJsonValue jsonValue);

    /**
     * Gives a view of this deserializer as the general mode-deserializer type from the core
     * module, which code that handles any capture mode can use.
     */
    public abstract NativeDataCaptureModeDeserializer asDataCaptureModeDeserializer();

    public abstract void setListener(NativeTextCaptureDeserializerListener listener);

    /**
     * The helper type is the callback set declared in NativeTextCaptureDeserializerHelper, and
     * getHelper reads back whichever helper the native side holds.
     */
    public abstract void setHelper(NativeTextCaptureDeserializerHelper helper);

    public abstract NativeTextCaptureDeserializerHelper getHelper();

    /**
     * Warnings come back as a fresh ArrayList of plain strings on each call.
     */
    public abstract ArrayList<String> getWarnings();

    /**
     * Static entry point: it delegates to the native factory in CppProxy, so a caller never runs
     * the private constructor directly.
     */
    public static NativeTextCaptureDeserializer create(NativeLocationSelectionDeserializer locationSelectionDeserializer, NativeViewfinderDeserializer viewfinderDeserializer) {
        return CppProxy.create(locationSelectionDeserializer, viewfinderDeserializer);
    }

    private static final class CppProxy extends NativeTextCaptureDeserializer
    {
        /**
         * Opaque handle to the native counterpart, passed as the first argument of every native
         * call, which is how each call reaches the right native object.
         */
        private final long nativeRef;
        /**
         * Guards the single release of the handle, and is also read by the assertions in each
         * method.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected at once, so every proxy that exists carries a nonzero
            // handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet returns the old value, so only the first caller goes on to nativeDestroy,
            // even if explicit destruction and finalize race on two threads.
            if (destroyed.getAndSet(true)) return;
            nativeDestroy(nativeRef);
        }
        /**
         * Releases the native object when the proxy is collected without having been destroyed
         * explicitly, and the destroyed flag prevents a second release.
         */
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public NativeTextCaptureSettings settingsFromJson(NativeJsonValue jsonValue)
        {
            // This check only runs when the JVM has assertions enabled, and the same check opens
            // every public method below.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_settingsFromJson(this.nativeRef, jsonValue);
        }
        private native NativeTextCaptureSettings native_settingsFromJson(long _nativeRef, NativeJsonValue jsonValue);

        public NativeTextCaptureSettings updateSettingsFromJson(NativeTextCaptureSettings settings, NativeJsonValue jsonValue)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_updateSettingsFromJson(this.nativeRef, settings, jsonValue);
        }
        private native NativeTextCaptureSettings native_updateSettingsFromJson(long _nativeRef, NativeTextCaptureSettings settings, NativeJsonValue jsonValue);

        public NativeTextCapture textCaptureFromJson(NativeDataCaptureContext dataCaptureContext, NativeJsonValue jsonValue)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_textCaptureFromJson(this.nativeRef, dataCaptureContext, jsonValue);
        }
        private native NativeTextCapture native_textCaptureFromJson(long _nativeRef, NativeDataCaptureContext dataCaptureContext, NativeJsonValue jsonValue);

        public NativeTextCapture updateTextCaptureFromJson(NativeTextCapture textCapture, NativeJsonValue jsonValue)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_updateTextCaptureFromJson(this.nativeRef, textCapture, jsonValue);
        }
        private native NativeTextCapture native_updateTextCaptureFromJson(long _nativeRef, NativeTextCapture textCapture, NativeJsonValue jsonValue);

        public NativeTextCaptureOverlay textCaptureOverlayFromJson(NativeTextCapture mode, NativeJsonValue jsonValue)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_textCaptureOverlayFromJson(this.nativeRef, mode, jsonValue);
        }
        private native NativeTextCaptureOverlay native_textCaptureOverlayFromJson(long _nativeRef, NativeTextCapture mode, NativeJsonValue jsonValue);

        public NativeTextCaptureOverlay updateTextCaptureOverlayFromJson(NativeTextCaptureOverlay overlay, NativeJsonValue jsonValue)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_updateTextCaptureOverlayFromJson(this.nativeRef, overlay, jsonValue);
        }
        private native NativeTextCaptureOverlay native_updateTextCaptureOverlayFromJson(long _nativeRef, NativeTextCaptureOverlay overlay, NativeJsonValue jsonValue);

        public NativeDataCaptureModeDeserializer asDataCaptureModeDeserializer()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_asDataCaptureModeDeserializer(this.nativeRef);
        }
        private native NativeDataCaptureModeDeserializer native_asDataCaptureModeDeserializer(long _nativeRef);

        public void setListener(NativeTextCaptureDeserializerListener listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setListener(this.nativeRef, listener);
        }
        private native void native_setListener(long _nativeRef, NativeTextCaptureDeserializerListener listener);

        public void setHelper(NativeTextCaptureDeserializerHelper helper)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setHelper(this.nativeRef, helper);
        }
        private native void native_setHelper(long _nativeRef, NativeTextCaptureDeserializerHelper helper);

        public NativeTextCaptureDeserializerHelper getHelper()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getHelper(this.nativeRef);
        }
        private native NativeTextCaptureDeserializerHelper native_getHelper(long _nativeRef);

        public ArrayList<String> getWarnings()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getWarnings(this.nativeRef);
        }
        private native ArrayList<String> native_getWarnings(long _nativeRef);

        /**
         * Native factory that the public create calls; it returns the proxy as the abstract type.
         */
        public static native NativeTextCaptureDeserializer create(NativeLocationSelectionDeserializer locationSelectionDeserializer, NativeViewfinderDeserializer viewfinderDeserializer);

        /**
         * Receives the handle explicitly and is called only from _djinni_private_destroy, after
         * the flag has been set.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
