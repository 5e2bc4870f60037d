/*
 * Wraps a native text-capture mode for Java callers. create passes a context and settings to
 * native code, which returns a private proxy bound to a native handle. Each abstract operation is
 * implemented by the proxy, which forwards its arguments plus that handle to a matching native
 * method. Listeners, settings, enabled state, point of interest, feedback and the external OCR
 * backend all live on the native side, so the Java object holds only the handle and a destroyed
 * flag. After destroy no call may reach native code, and only assertions check this rule.
 */
package com.belritra.datacapture.text.internal.module.capture;

import com.belritra.datacapture.core.common.geometry.PointWithUnit;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode;
import com.belritra.datacapture.core.internal.sdk.capture.NativeFeedback;
import com.belritra.datacapture.core.internal.sdk.common.async.NativeWrappedFuture;
import com.belritra.datacapture.core.internal.sdk.ocr.NativeExternalOcrBackend;

public abstract class NativeTextCapture {

    /**
     * Delegates to the proxy's native create, so callers receive the abstract type and never see
     * or build the handle.
     */
    public static NativeTextCapture create(NativeDataCaptureContext nativeContext, NativeTextCaptureSettings nativeSettings) {
        return NativeTextCapture.CppProxy.create(nativeContext, nativeSettings);
    }

    public abstract void addListenerAsync(NativeTextCaptureListener nativeListener);

    /**
     * The outcome of applying the settings comes back as the NativeWrappedFuture that native code
     * supplies; the Java side performs no waiting.
     */
    public abstract NativeWrappedFuture applySettingsWrapped(NativeTextCaptureSettings settings);

    /**
     * The conversion is done by native code from this object's handle; no Java-side cast or copy
     * takes place.
     */
    public abstract NativeDataCaptureMode asDataCaptureMode();

    public abstract NativeDataCaptureContext getContext();

    public abstract PointWithUnit getPointOfInterest();

    public abstract NativeTextCaptureSession getSession();

    public abstract boolean isAttachedToContext();

    public abstract boolean isEnabled();

    public abstract void removeListenerAsync(NativeTextCaptureListener nativeListener);

    public abstract void setEnabled(boolean enabled);

    public abstract void setPointOfInterest(PointWithUnit pointOfInterest);

    public abstract void setSuccessFeedback(NativeFeedback feedback);

    public abstract void registerExternalOcrBackend(NativeExternalOcrBackend backend);

    /**
     * The only concrete implementation shown. Each override asserts the object is still alive,
     * then calls a private native method of matching name with nativeRef as the first argument.
     */
    private static final class CppProxy extends NativeTextCapture
    {
        /**
         * Opaque native handle, fixed at construction; Java never reads meaning into it and only
         * passes it back to native methods.
         */
        private final long nativeRef;
        /**
         * Set once and never cleared, so a destroyed proxy stays destroyed. It is atomic so the
         * finalizer thread and an application thread can both call destroy.
         */
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Guarantees that every constructed proxy holds a nonzero handle.
            if (nativeRef == 0L) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * Releases the native object deterministically. Callers may invoke it more than once,
         * because only the first call has any effect.
         */
        public void _djinni_private_destroy()
        {
            // getAndSet returns the old value. The first call sees false and alone reaches
            // nativeDestroy, while every later call sees true and skips it.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Backstop for a proxy that is garbage collected without an explicit destroy; if destroy
         * already ran, the flag makes this a no-op.
         */
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native NativeTextCapture create(NativeDataCaptureContext nativeContext, NativeTextCaptureSettings nativeSettings);

        @Override
        public void addListenerAsync(NativeTextCaptureListener nativeListener)
        {
            // This check is evaluated only when Java assertions are enabled, so callers must
            // themselves keep the rule that the object is not used after destroy.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_addListenerAsync(this.nativeRef, nativeListener);
        }
        private native void native_addListenerAsync(long _nativeRef, NativeTextCaptureListener nativeListener);

        @Override
        public NativeWrappedFuture applySettingsWrapped(NativeTextCaptureSettings settings)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The future is returned straight from native code, and nothing is awaited here.
            return native_applySettingsWrapped(this.nativeRef, settings);
        }
        private native NativeWrappedFuture native_applySettingsWrapped(long _nativeRef, NativeTextCaptureSettings settings);

        @Override
        public NativeDataCaptureMode asDataCaptureMode()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_asDataCaptureMode(this.nativeRef);
        }
        private native NativeDataCaptureMode native_asDataCaptureMode(long _nativeRef);

        @Override
        public NativeDataCaptureContext getContext()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // No Java field caches the context, so each call asks native code again.
            return native_getContext(this.nativeRef);
        }
        private native NativeDataCaptureContext native_getContext(long _nativeRef);

        @Override
        public PointWithUnit getPointOfInterest()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The point of interest is not cached in Java; each call reads it from native state.
            return native_getPointOfInterest(this.nativeRef);
        }
        private native PointWithUnit native_getPointOfInterest(long _nativeRef);

        @Override
        public NativeTextCaptureSession getSession()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The session comes from native code on every call, and this proxy keeps no reference
            // to it.
            return native_getSession(this.nativeRef);
        }
        private native NativeTextCaptureSession native_getSession(long _nativeRef);

        @Override
        public boolean isAttachedToContext()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isAttachedToContext(this.nativeRef);
        }
        private native boolean native_isAttachedToContext(long _nativeRef);

        @Override
        public boolean isEnabled()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isEnabled(this.nativeRef);
        }
        private native boolean native_isEnabled(long _nativeRef);

        @Override
        public void removeListenerAsync(NativeTextCaptureListener nativeListener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_removeListenerAsync(this.nativeRef, nativeListener);
        }
        private native void native_removeListenerAsync(long _nativeRef, NativeTextCaptureListener nativeListener);

        @Override
        public void setEnabled(boolean enabled)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Enabled state is stored only in native code, and isEnabled reads it back from there.
            native_setEnabled(this.nativeRef, enabled);
        }
        private native void native_setEnabled(long _nativeRef, boolean enabled);

        @Override
        public void setPointOfInterest(PointWithUnit pointOfInterest)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setPointOfInterest(this.nativeRef, pointOfInterest);
        }
        private native void native_setPointOfInterest(long _nativeRef, PointWithUnit pointOfInterest);

        @Override
        public void setSuccessFeedback(NativeFeedback feedback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setSuccessFeedback(this.nativeRef, feedback);
        }
        private native void native_setSuccessFeedback(long _nativeRef, NativeFeedback feedback);

        @Override
        public void registerExternalOcrBackend(NativeExternalOcrBackend backend)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The backend object is handed to native code together with the handle, and this class
            // keeps no reference to it.
            native_registerExternalOcrBackend(this.nativeRef, backend);
        }
        private native void native_registerExternalOcrBackend(long _nativeRef, NativeExternalOcrBackend backend);
    }
}
