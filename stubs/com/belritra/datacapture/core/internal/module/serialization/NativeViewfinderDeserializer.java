// Stands in for the capture engine's viewfinder reader; a mode deserializer hands it the JSON.
package com.belritra.datacapture.core.internal.module.serialization;

import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeRectangularViewfinder;
import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeViewfinder;

import org.json.JSONObject;

public final class NativeViewfinderDeserializer {

    private NativeViewfinder last;

    /** Reads {"type": "none"} or {"type": "rectangular", "height": dip, "widthToHeightAspectRatio": r}. */
    public synchronized NativeViewfinder fromJson(JSONObject json) {
        String type = json.optString("type");
        if (type.equals("none")) {
            last = new NativeViewfinder() {
            };
        } else if (type.equals("rectangular")) {
            NativeRectangularViewfinder v = new NativeRectangularViewfinder();
            v.setHeightAndAspectRatio((float) json.optDouble("height", v.getHeightDip()),
                    (float) json.optDouble("widthToHeightAspectRatio", v.getWidthToHeight()));
            last = v;
        } else {
            throw new IllegalArgumentException("Unknown viewfinder type '" + type + "'");
        }
        return last;
    }

    public synchronized NativeViewfinder getAndResetLast() {
        NativeViewfinder l = last;
        last = null;
        return l;
    }
}
