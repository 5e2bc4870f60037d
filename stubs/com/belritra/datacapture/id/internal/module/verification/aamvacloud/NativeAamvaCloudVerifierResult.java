// Stands in for the capture engine's AAMVA cloud verifier result: the service's verdict and its answer.
package com.belritra.datacapture.id.internal.module.verification.aamvacloud;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeAamvaCloudVerifierResult {

    private final boolean allChecksPassed;
    private final String json;

    NativeAamvaCloudVerifierResult(boolean allChecksPassed, String json) {
        this.allChecksPassed = allChecksPassed;
        this.json = json;
    }

    public static NativeAamvaCloudVerifierResult create(boolean allChecksPassed) {
        try {
            return new NativeAamvaCloudVerifierResult(allChecksPassed,
                    new JSONObject().put("allChecksPassed", allChecksPassed).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean allChecksPassed() {
        return allChecksPassed;
    }

    public String toJson() {
        return json;
    }
}
