// Stands in for the capture engine's JSON names of the id enums: each constant in camel case, e.g. "frontAndBack".
package com.belritra.datacapture.id.internal.module.serialization;

import com.belritra.datacapture.id.ui.IdLayoutLineStyle;
import com.belritra.datacapture.id.ui.IdLayoutStyle;

import org.json.JSONObject;

import java.util.Locale;

public final class NativeIdEnumSerializer {

    private NativeIdEnumSerializer() {
    }

    public static String toJsonName(Enum<?> value) {
        StringBuilder name = new StringBuilder();
        for (String part : value.name().toLowerCase(Locale.ROOT).split("_")) {
            name.append(name.length() == 0 || part.isEmpty() ? part
                    : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return name.toString();
    }

    public static String idLayoutStyleToString(IdLayoutStyle style) {
        return JSONObject.quote(toJsonName(style));
    }

    public static String idLayoutLineStyleToString(IdLayoutLineStyle style) {
        return JSONObject.quote(toJsonName(style));
    }
}
