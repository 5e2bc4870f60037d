/*
 * Exposes a text-capture overlay whose brush, scan-area-guide flag and viewfinder live in a native
 * object. Its nested CppProxy holds the native handle and forwards every getter and setter, with
 * that handle, to a matching native method. Instances come from the static create, given the text
 * capture mode that the overlay belongs to. defaultBrush supplies the native default brush, and
 * asDataCaptureOverlay hands the same overlay to code that works with the core overlay type.
 */
package com.belritra.datacapture.text.internal.module.ui;

import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay;
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush;
import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeViewfinder;
import com.belritra.datacapture.text.internal.module.capture.NativeTextCapture;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every property value is read from and written to the native side, and the Java object keeps no
 * copy of it.
 */
public abstract class NativeTextCaptureOverlay {
    public abstract NativeBrush getBrush();

    public abstract void setBrush(NativeBrush brush);

    /**
     * This getter pairs with setShouldShowScanAreaGuides below, and each of the pair reaches its
     * own native method.
     */
    public abstract boolean getShouldShowScanAreaGuides();

    public abstract void setShouldShowScanAreaGuides(boolean shouldShow);

    public abstract NativeViewfinder getViewfinder();

    public abstract void setViewfinder(NativeViewfinder viewfinder);

    /**
     * Use this view when an overlay has to be handed to core APIs that accept the general data
     * capture overlay type.
     */
    public abstract NativeDataCaptureOverlay asDataCaptureOverlay();

    /**
     * Static, so the default brush can be read before any overlay exists, for example to restore a
     * brush after setBrush.
     */
    public static NativeBrush defaultBrush() {
        return CppProxy.defaultBrush();
    }

    /**
     * The mode passed in is handed straight to the native factory, which returns the proxy as the
     * abstract type.
     */
    public static NativeTextCaptureOverlay create(NativeTextCapture textCapture) {
        return CppProxy.create(textCapture);
    }

    private static final class CppProxy extends NativeTextCaptureOverlay
    {
        /**
         * Native handle that each forwarding method passes as its first argument.
         */
        private final long nativeRef;
        /**
         * Starts as false and is set once, by the first call to _djinni_private_destroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle fails construction, so a live proxy never carries zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // Repeated calls, including the one made from finalize after an explicit destroy,
            // return here and skip a second nativeDestroy.
            if (destroyed.getAndSet(true)) return;
            nativeDestroy(nativeRef);
        }
        /**
         * Releases the native overlay on garbage collection if nobody destroyed it earlier.
         */
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public NativeBrush getBrush()
        {
            // This check only runs with JVM assertions enabled, and the same guard opens each
            // accessor below.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getBrush(this.nativeRef);
        }
        private native NativeBrush native_getBrush(long _nativeRef);

        public void setBrush(NativeBrush brush)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setBrush(this.nativeRef, brush);
        }
        private native void native_setBrush(long _nativeRef, NativeBrush brush);

        public boolean getShouldShowScanAreaGuides()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getShouldShowScanAreaGuides(this.nativeRef);
        }
        private native boolean native_getShouldShowScanAreaGuides(long _nativeRef);

        public void setShouldShowScanAreaGuides(boolean shouldShow)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setShouldShowScanAreaGuides(this.nativeRef, shouldShow);
        }
        private native void native_setShouldShowScanAreaGuides(long _nativeRef, boolean shouldShow);

        public NativeViewfinder getViewfinder()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getViewfinder(this.nativeRef);
        }
        private native NativeViewfinder native_getViewfinder(long _nativeRef);

        public void setViewfinder(NativeViewfinder viewfinder)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setViewfinder(this.nativeRef, viewfinder);
        }
        private native void native_setViewfinder(long _nativeRef, NativeViewfinder viewfinder);

        public NativeDataCaptureOverlay asDataCaptureOverlay()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_asDataCaptureOverlay(this.nativeRef);
        }
        private native NativeDataCaptureOverlay native_asDataCaptureOverlay(long _nativeRef);

        public static native NativeBrush defaultBrush();

        /**
         * Native factory that the public create delegates to.
         */
        public static native NativeTextCaptureOverlay create(NativeTextCapture textCapture);

        private native void nativeDestroy(long nativeRef);
    }
}
