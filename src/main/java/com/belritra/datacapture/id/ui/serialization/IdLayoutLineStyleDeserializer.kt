/*
 * Converts a JSON string into an IdLayoutLineStyle value by passing the whole string to the native
 * enum deserializer.
 */
package com.belritra.datacapture.id.ui.serialization

import com.belritra.datacapture.id.internal.module.serialization.NativeIdEnumDeserializer
import com.belritra.datacapture.id.ui.IdLayoutLineStyle

object IdLayoutLineStyleDeserializer {

    @JvmStatic
    fun fromJson(json: String): IdLayoutLineStyle =
        NativeIdEnumDeserializer.idLayoutLineStyleFromJsonString(json)
}
