// Stands in for the capture engine's reading of the id enums from their JSON names.
package com.belritra.datacapture.id.internal.module.serialization;

import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;
import com.belritra.datacapture.id.ui.IdLayoutLineStyle;
import com.belritra.datacapture.id.ui.IdLayoutStyle;

public final class NativeIdEnumDeserializer {

    private NativeIdEnumDeserializer() {
    }

    /** Throws IllegalArgumentException for a name that no constant has. */
    public static <E extends Enum<E>> E fromJsonName(Class<E> type, Object name) {
        for (E e : type.getEnumConstants()) {
            if (NativeIdEnumSerializer.toJsonName(e).equals(name)) {
                return e;
            }
        }
        throw new IllegalArgumentException("Unknown " + type.getSimpleName() + ": " + name);
    }

    public static IdLayoutStyle idLayoutStyleFromJsonString(String json) {
        return fromJsonName(IdLayoutStyle.class, NativeJsonValue.fromString(json).getValue());
    }

    public static IdLayoutLineStyle idLayoutLineStyleFromJsonString(String json) {
        return fromJsonName(IdLayoutLineStyle.class, NativeJsonValue.fromString(json).getValue());
    }
}
