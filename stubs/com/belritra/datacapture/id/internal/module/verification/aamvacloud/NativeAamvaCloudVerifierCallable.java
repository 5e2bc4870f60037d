// Stands in for the capture engine's callback of the AAMVA cloud verifier.
package com.belritra.datacapture.id.internal.module.verification.aamvacloud;

public abstract class NativeAamvaCloudVerifierCallable {

    public abstract void run(NativeAamvaCloudVerifierResponse response);
}
