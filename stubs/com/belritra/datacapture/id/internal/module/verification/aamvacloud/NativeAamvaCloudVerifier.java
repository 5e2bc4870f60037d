// Stands in for the capture engine's AAMVA cloud verifier: it sends a captured id's barcode data elements to the
// verification service in the background and hands on the service's answer.
package com.belritra.datacapture.id.internal.module.verification.aamvacloud;

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

public final class NativeAamvaCloudVerifier {

    private final NativeAamvaCloudEndpoint endpoint;

    private NativeAamvaCloudVerifier(NativeAamvaCloudEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    public static NativeAamvaCloudVerifier create(NativeDataCaptureContext context) {
        return createWithEndpoint(context, new NativeAamvaCloudEndpoint());
    }

    public static NativeAamvaCloudVerifier createWithEndpoint(NativeDataCaptureContext context, NativeAamvaCloudEndpoint endpoint) {
        return new NativeAamvaCloudVerifier(endpoint);
    }

    public NativeAamvaCloudVerifierFuture verifyWrapped(NativeCapturedId capturedId) {
        String request;
        try {
            request = new JSONObject().put("dataElements", new JSONObject(capturedId.aamvaBarcodeResult == null
                    ? new HashMap<String, String>() : capturedId.aamvaBarcodeResult.dictionary)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new NativeAamvaCloudVerifierFuture(CompletableFuture.supplyAsync(() -> response(endpoint.answer(request))));
    }

    private static NativeAamvaCloudVerifierResponse response(String answer) {
        try {
            JSONObject o = new JSONObject(answer);
            return o.has("error")
                    ? new NativeAamvaCloudVerifierResponse(null, new NativeAamvaCloudVerifierError(o.getString("error"), answer))
                    : new NativeAamvaCloudVerifierResponse(new NativeAamvaCloudVerifierResult(o.getBoolean("allChecksPassed"), answer), null);
        } catch (JSONException e) {
            return new NativeAamvaCloudVerifierResponse(null, new NativeAamvaCloudVerifierError("Unreadable answer", answer));
        }
    }
}
