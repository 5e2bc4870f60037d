/*
 * Holds text-capture settings in a native object and exposes them through paired getters and
 * setters. createFromJson is the only factory: it hands a NativeJsonValue to native code and
 * receives a private proxy bound to a native handle. Every getter and setter passes that handle to
 * a native method, so setting values live on the native side rather than in Java fields. These
 * settings objects are what NativeTextCapture.create and applySettingsWrapped take as input.
 */
package com.belritra.datacapture.text.internal.module.capture;

import com.belritra.datacapture.core.common.Direction;
import com.belritra.datacapture.core.internal.sdk.area.NativeLocationSelection;
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;

public abstract class NativeTextCaptureSettings {

    /**
     * Any parsing of the JSON happens in native code. This method adds no checks and returns
     * whatever proxy native code produces.
     */
    public static NativeTextCaptureSettings createFromJson(NativeJsonValue json) {
        return NativeTextCaptureSettings.CppProxy.createFromJson(json);
    }

    public abstract Direction getUserRecognitionDirection();

    public abstract NativeLocationSelection getLocationSelection();

    public abstract int getDuplicateFilterMillis();

    /**
     * No Java code here relates the threshold to the window size; each value is read and written
     * on its own.
     */
    public abstract int getKOutOfNFilterThreshold();

    public abstract int getKOutOfNFilterWindowSize();

    /**
     * The license key is read from native state on each call and is not held in any Java field.
     */
    public abstract String getLicenseKey();

    public abstract String getLicensee();

    public abstract String getRecognitionBackend();

    public abstract void setUserRecognitionDirection(Direction userRecognitionDirection);

    public abstract void setLocationSelection(NativeLocationSelection locationSelection);

    public abstract void setDuplicateFilterMillis(int duplicateFilterMillis);

    public abstract void setKOutOfNFilterThreshold(int kOutOfNFilterThreshold);

    public abstract void setKOutOfNFilterWindowSize(int kOutOfNFilterWindowSize);

    public abstract void setLicenseKey(String licenseKey);

    public abstract void setLicensee(String licensee);

    public abstract void setRecognitionBackend(String recognitionBackend);

    /**
     * The only concrete implementation. Each accessor asserts the object is still alive, then
     * calls a native method with nativeRef as the first argument.
     */
    private static final class CppProxy extends NativeTextCaptureSettings
    {
        /**
         * Opaque native handle, fixed for the proxy's lifetime and passed to every native
         * accessor.
         */
        private final long nativeRef;
        /**
         * Once set, this flag stays true. It is atomic so an explicit destroy and finalization
         * cannot both free the handle.
         */
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Refuses a zero handle, so no proxy exists without a native object behind it.
            if (nativeRef == 0L) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet returns false only on the first call, so nativeDestroy runs exactly once
            // no matter how many times destroy is called.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Frees the native settings if the proxy is collected without an explicit destroy. An
         * earlier destroy turns this into a no-op.
         */
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native NativeTextCaptureSettings createFromJson(NativeJsonValue json);

        @Override
        public Direction getUserRecognitionDirection()
        {
            // Evaluated only with Java assertions enabled, so callers must not use the settings
            // after destroy.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getUserRecognitionDirection(this.nativeRef);
        }
        private native Direction native_getUserRecognitionDirection(long _nativeRef);

        @Override
        public NativeLocationSelection getLocationSelection()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getLocationSelection(this.nativeRef);
        }
        private native NativeLocationSelection native_getLocationSelection(long _nativeRef);

        @Override
        public int getDuplicateFilterMillis()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getDuplicateFilterMillis(this.nativeRef);
        }
        private native int native_getDuplicateFilterMillis(long _nativeRef);

        @Override
        public int getKOutOfNFilterThreshold()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getKOutOfNFilterThreshold(this.nativeRef);
        }
        private native int native_getKOutOfNFilterThreshold(long _nativeRef);

        @Override
        public int getKOutOfNFilterWindowSize()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getKOutOfNFilterWindowSize(this.nativeRef);
        }
        private native int native_getKOutOfNFilterWindowSize(long _nativeRef);

        @Override
        public String getLicenseKey()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getLicenseKey(this.nativeRef);
        }
        private native String native_getLicenseKey(long _nativeRef);

        @Override
        public String getLicensee()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getLicensee(this.nativeRef);
        }
        private native String native_getLicensee(long _nativeRef);

        @Override
        public String getRecognitionBackend()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getRecognitionBackend(this.nativeRef);
        }
        private native String native_getRecognitionBackend(long _nativeRef);

        @Override
        public void setUserRecognitionDirection(Direction userRecognitionDirection)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The Direction value is passed to native code as given, with no Java-side conversion.
            native_setUserRecognitionDirection(this.nativeRef, userRecognitionDirection);
        }
        private native void native_setUserRecognitionDirection(long _nativeRef, Direction userRecognitionDirection);

        @Override
        public void setLocationSelection(NativeLocationSelection locationSelection)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setLocationSelection(this.nativeRef, locationSelection);
        }
        private native void native_setLocationSelection(long _nativeRef, NativeLocationSelection locationSelection);

        @Override
        public void setDuplicateFilterMillis(int duplicateFilterMillis)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Java performs no range check, so zero or negative values are forwarded to native
            // code unchanged.
            native_setDuplicateFilterMillis(this.nativeRef, duplicateFilterMillis);
        }
        private native void native_setDuplicateFilterMillis(long _nativeRef, int duplicateFilterMillis);

        @Override
        public void setKOutOfNFilterThreshold(int kOutOfNFilterThreshold)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // As with the other int setters, the value reaches native code unchecked; any limit is
            // applied there, if at all.
            native_setKOutOfNFilterThreshold(this.nativeRef, kOutOfNFilterThreshold);
        }
        private native void native_setKOutOfNFilterThreshold(long _nativeRef, int kOutOfNFilterThreshold);

        @Override
        public void setKOutOfNFilterWindowSize(int kOutOfNFilterWindowSize)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setKOutOfNFilterWindowSize(this.nativeRef, kOutOfNFilterWindowSize);
        }
        private native void native_setKOutOfNFilterWindowSize(long _nativeRef, int kOutOfNFilterWindowSize);

        @Override
        public void setLicenseKey(String licenseKey)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The string, including null, is forwarded to native code unchanged, and how it is
            // handled is decided there.
            native_setLicenseKey(this.nativeRef, licenseKey);
        }
        private native void native_setLicenseKey(long _nativeRef, String licenseKey);

        @Override
        public void setLicensee(String licensee)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setLicensee(this.nativeRef, licensee);
        }
        private native void native_setLicensee(long _nativeRef, String licensee);

        @Override
        public void setRecognitionBackend(String recognitionBackend)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The backend name is sent to native code as plain text, with no check in Java against
            // any known set of names.
            native_setRecognitionBackend(this.nativeRef, recognitionBackend);
        }
        private native void native_setRecognitionBackend(long _nativeRef, String recognitionBackend);
    }
}
