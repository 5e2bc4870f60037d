package com.belritra.datacapture.parser.serialization

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.sdk.utils.JsonUtils
import com.belritra.datacapture.parser.Parser
import com.belritra.datacapture.parser.ParserDataFormat
import org.json.JSONObject

/**
 * Reads a parser from JSON such as `{"dataFormat": "GS1_AI", "options": {"strictMode": true}}`.
 */
class ParserDeserializer {

    fun parserFromJson(dataCaptureContext: DataCaptureContext, json: String): Parser {
        val format = ParserDataFormat.valueOf(JSONObject(json).getString("dataFormat"))
        return Parser.forFormat(dataCaptureContext, format).also { updateParserFromJson(it, json) }
    }

    /** Applies the options of [json]; the data format of a parser can't change. */
    @Suppress("UNCHECKED_CAST")
    fun updateParserFromJson(parser: Parser, json: String): Parser {
        JSONObject(json).optJSONObject("options")?.let {
            parser.setOptions(JsonUtils.objectFromJson(it.toString()) as Map<String, Any?>)
        }
        return parser
    }
}
