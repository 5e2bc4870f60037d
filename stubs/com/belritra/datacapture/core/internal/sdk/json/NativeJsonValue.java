// Stands in for the capture engine's JSON value: a parsed JSON object, array or plain value.
package com.belritra.datacapture.core.internal.sdk.json;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class NativeJsonValue {

    private final Object value;

    public NativeJsonValue(Object value) {
        this.value = value;
    }

    /** Parses the text; throws IllegalArgumentException when it is not JSON. */
    public static NativeJsonValue fromString(String json) {
        try {
            return new NativeJsonValue(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON: " + e.getMessage(), e);
        }
    }

    public Object getValue() {
        return value;
    }

    /** The value under the key when this is an object holding it, else null. */
    public NativeJsonValue getByKey(String key) {
        Object v = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
        return v == null ? null : new NativeJsonValue(v);
    }

    public String jsonString() {
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
    }
}
