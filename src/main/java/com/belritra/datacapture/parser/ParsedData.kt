package com.belritra.datacapture.parser

import com.belritra.datacapture.parser.internal.module.NativeParsedData

/**
 * A set of parsed fields identified by their name.
 */
class ParsedData(impl: NativeParsedData) : ParsedDataProxy by ParsedDataProxyAdapter(impl) {

    /**
     * List of parsed fields.
     */
    val fields: List<ParsedField> by lazy { _impl().fields.map { ParsedField(it) } }

    /**
     * Map of parsed fields with their names as keys.
     */
    val fieldsByName: Map<String, ParsedField> by lazy { fields.associateBy { it.name } }

    /**
     * Returns list of parsed fields that have parsing warnings associated with them.
     */
    val fieldsWithIssues: List<ParsedField> by lazy {
        // Filters the lazily cached fields list, so warnings are read once per field; a field is
        // included only when its warnings list is not empty.
        return@lazy fields.filter { it.warnings.isNotEmpty() }
    }

}
