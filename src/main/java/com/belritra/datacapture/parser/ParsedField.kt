package com.belritra.datacapture.parser

import com.belritra.datacapture.core.internal.sdk.utils.JsonUtils
import com.belritra.datacapture.parser.internal.module.NativeParsedField

/**
 * ParsedField type contains a name and a value which the data parser was able to extract
 * for that given field.
 */
class ParsedField(impl: NativeParsedField) : ParsedFieldProxy by ParsedFieldProxyAdapter(impl) {

    /**
     * Parsed field value.
     */
    val parsed: Any? = JsonUtils.objectFromJson(_impl().jsonData)

    /**
     * List of parsing warnings.
     */
    val warnings: List<ParserIssue> by lazy { _impl().warnings.map { ParserIssue(it) } }

}
