/*
 * Converts between JSON text and plain Kotlin maps and lists.
 */
package com.belritra.datacapture.core.internal.sdk.utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

object JsonUtils {

    /** A JSON text as Kotlin values: Map, List, String, Number, Boolean or null. */
    fun objectFromJson(json: String): Any? = plain(JSONTokener(json).nextValue())

    /**
     * Recurses into objects and arrays and turns JSON null into Kotlin null. Example:
     * {"a":[1,null]} gives mapOf("a" to listOf(1, null)).
     */
    private fun plain(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
        is JSONArray -> List(value.length()) { plain(value.get(it)) }
        JSONObject.NULL -> null
        else -> value
    }

    /**
     * Values that JSONObject.wrap cannot wrap are stored as JSON null, not dropped.
     */
    @Throws(JSONException::class)
    fun jsonFromObject(obj: Map<String, Any?>): String =
        JSONObject().apply { obj.forEach { (key, value) -> put(key, JSONObject.wrap(value) ?: JSONObject.NULL) } }.toString()
}
