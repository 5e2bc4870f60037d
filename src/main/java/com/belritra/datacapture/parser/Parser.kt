package com.belritra.datacapture.parser

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.component.DataCaptureComponent
import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.core.internal.sdk.utils.JsonUtils
import com.belritra.datacapture.parser.internal.module.NativeParser
import com.belritra.datacapture.parser.internal.module.NativeExpectedParser
import com.belritra.datacapture.parser.internal.module.NativeExpectedParsedData
import com.belritra.datacapture.parser.serialization.ParserDeserializer

import kotlin.jvm.JvmStatic

import org.json.JSONException

/**
 * Parser is an object which parses a provided string or raw data and returns a structured
 * dictionary of results. Data is provided in a convenient interface, without the need to parse
 * every single result.
 */
@Mockable
class Parser(impl: NativeParser) : DataCaptureComponent, ParserProxy by ParserProxyAdapter(impl) {

    /**
     * Returns [ParsedData] which represents an abstraction over a dictionary of parsed fields.
     *
     * @throws ParserException if data cannot be parsed.
     */
    fun parseString(data: String): ParsedData {
        // The native parser returns a value or an error instead of throwing, so failures have to
        // be converted here.
        val expectedData: NativeExpectedParsedData = _impl().parseString(data)
        if (expectedData.ok()) return ParsedData(expectedData.value())
        // The error's code, message and additionalInfo become a ParserException; the apply block
        // always throws, so no return is needed after it.
        expectedData.error().apply { throw ParserException(code, message, additionalInfo) }
    }

    /**
     * Returns [ParsedData] which represents an abstraction over a dictionary of parsed fields.
     *
     * @throws ParserException if data cannot be parsed.
     */
    fun parseRawData(data: ByteArray): ParsedData {
        // Same value-or-error handling as parseString, for raw bytes.
        val expectedData: NativeExpectedParsedData = _impl().parseRawData(data)
        if (expectedData.ok()) return ParsedData(expectedData.value())
        expectedData.error().apply { throw ParserException(code, message, additionalInfo) }
    }

    companion object {
        /**
         * Initializes a new instance of the data parser for the given data format.
         *
         * @throws UnsupportedOperationException if the parser cannot be created for the data format.
         */
        @JvmStatic
        fun forFormat(dataCaptureContext: DataCaptureContext, dataFormat: ParserDataFormat): Parser {
            // On failure the native error text becomes the message of the
            // UnsupportedOperationException.
            val expectedParser: NativeExpectedParser = NativeParser.create(dataCaptureContext._impl(), dataFormat)
            if (expectedParser.ok()) return Parser(expectedParser.value())
            throw UnsupportedOperationException(expectedParser.error())
        }

        @JvmStatic
        fun fromJson(dataCaptureContext: DataCaptureContext, jsonData: String): Parser {
            // A new deserializer is created for each call and builds a new parser from the JSON.
            return ParserDeserializer().parserFromJson(dataCaptureContext, jsonData)
        }
    }

    /**
     * Updates the parser with the serialized parser data with which the parser object will be updated.
     */
    fun updateFromJson(jsonData: String) {
        // Applies the JSON to this existing parser instead of creating a new one.
        ParserDeserializer().updateParserFromJson(this, jsonData)
    }

    /**
     * Allows to configure the parser with a set of options.
     *
     * @throws IllegalArgumentException if the given options are invalid.
     */
    @Throws(JSONException::class)
    fun setOptions(options: Map<String, Any?>) {
        // The options map is turned into JSON before it reaches the native layer; that conversion
        // may throw JSONException.
        val result = _impl().setOptions(JsonUtils.jsonFromObject(options))
        if (!result.ok()) {
            // A rejection by the native layer is reported with its error text as the message.
            throw IllegalArgumentException(result.error())
        }
    }
}
