// Stands in for the capture engine's location selection reader; a mode deserializer hands it the JSON.
package com.belritra.datacapture.core.internal.module.serialization;

import com.belritra.datacapture.core.internal.sdk.area.NativeLocationSelection;

import org.json.JSONObject;

public final class NativeLocationSelectionDeserializer {

    private NativeLocationSelection last;

    /** Reads {"type": "none"} or {"type": "rectangular", "width": px, "height": px}. */
    public synchronized NativeLocationSelection fromJson(JSONObject json) {
        String type = json.optString("type");
        if (type.equals("none")) {
            last = new NativeLocationSelection(0, 0);
        } else if (type.equals("rectangular")) {
            last = new NativeLocationSelection((float) json.optDouble("width", 0), (float) json.optDouble("height", 0));
        } else {
            throw new IllegalArgumentException("Unknown location selection type '" + type + "'");
        }
        return last;
    }

    public synchronized NativeLocationSelection getAndResetLast() {
        NativeLocationSelection l = last;
        last = null;
        return l;
    }
}
