/*
 * Exposes a native license source to Java. create() asks native code for an instance and gets back
 * a private proxy holding a native handle, which forwards getLicense and getLicensee to native
 * methods. The handle is released at most once, either by an explicit destroy call or when the
 * proxy is finalized.
 */
package com.belritra.datacapture.text.internal.module.capture;

public abstract class NativeOcrLicenseProvider {

    public static NativeOcrLicenseProvider create() {
        return NativeOcrLicenseProvider.CppProxy.create();
    }

    public abstract String getLicense();

    public abstract String getLicensee();

    private static final class CppProxy extends NativeOcrLicenseProvider
    {
        private final long nativeRef;
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle means there is no native object, so it is refused here and can never
            // reach the native methods.
            if (nativeRef == 0L) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet flips the flag atomically, so if an explicit destroy and finalization
            // race, only the first caller releases the native object.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native NativeOcrLicenseProvider create();

        @Override
        public String getLicense()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getLicense(this.nativeRef);
        }
        private native String native_getLicense(long _nativeRef);

        @Override
        public String getLicensee()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getLicensee(this.nativeRef);
        }
        private native String native_getLicensee(long _nativeRef);
    }
}
