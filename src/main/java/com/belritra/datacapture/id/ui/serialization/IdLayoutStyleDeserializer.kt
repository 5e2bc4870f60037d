/*
 * Converts a JSON string into an IdLayoutStyle value by passing the string unchanged to the native
 * enum deserializer.
 */
package com.belritra.datacapture.id.ui.serialization

import com.belritra.datacapture.id.internal.module.serialization.NativeIdEnumDeserializer
import com.belritra.datacapture.id.ui.IdLayoutStyle

object IdLayoutStyleDeserializer {

    @JvmStatic
    fun fromJson(json: String): IdLayoutStyle =
        NativeIdEnumDeserializer.idLayoutStyleFromJsonString(json)
}
