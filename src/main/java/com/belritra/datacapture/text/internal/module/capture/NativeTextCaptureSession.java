/*
 * Reads text-capture session state from native code: the captured texts, a frame sequence id and a
 * JSON form. There is no factory here, so instances come from native code, for example the object
 * returned by NativeTextCapture.getSession. The private proxy forwards each getter with its native
 * handle and frees that handle once, either on explicit destroy or on finalization.
 */
package com.belritra.datacapture.text.internal.module.capture;

import com.belritra.datacapture.text.internal.module.data.NativeCapturedText;

import java.util.ArrayList;

public abstract class NativeTextCaptureSession {

    public abstract ArrayList<NativeCapturedText> getCapturedTexts();

    public abstract long getFrameSeqIdAndroid();

    public abstract String toJson();

    private static final class CppProxy extends NativeTextCaptureSession
    {
        private final long nativeRef;
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so every live session proxy refers to a native object.
            if (nativeRef == 0L) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ArrayList<NativeCapturedText> getCapturedTexts()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The proxy caches no list, so each call asks native code for the captured texts
            // again.
            return native_getCapturedTexts(this.nativeRef);
        }
        private native ArrayList<NativeCapturedText> native_getCapturedTexts(long _nativeRef);

        @Override
        public long getFrameSeqIdAndroid()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getFrameSeqIdAndroid(this.nativeRef);
        }
        private native long native_getFrameSeqIdAndroid(long _nativeRef);

        @Override
        public String toJson()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The JSON text is built by native code from the session behind this handle.
            return native_toJson(this.nativeRef);
        }
        private native String native_toJson(long _nativeRef);
    }
}
