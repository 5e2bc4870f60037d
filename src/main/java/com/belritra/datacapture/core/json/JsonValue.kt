package com.belritra.datacapture.core.json

import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue

/** A JSON value; [JsonValue] of a string parses it and throws IllegalArgumentException on bad JSON. */
class JsonValue internal constructor(private val impl: NativeJsonValue) {

    constructor(json: String) : this(NativeJsonValue.fromString(json))

    fun _impl(): NativeJsonValue = impl

    /** The JSON object under [key], or [default] when the key is missing or holds no object. */
    fun getByKeyAsObject(key: String, default: JsonValue?): JsonValue? =
        impl.getByKey(key)?.takeIf { it.value is org.json.JSONObject }?.let { JsonValue(it) } ?: default
}
