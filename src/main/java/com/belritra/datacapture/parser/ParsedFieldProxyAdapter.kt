/*
 * Wraps a native parsed field, returning it from _impl and reading its name from it on every
 * access.
 */
package com.belritra.datacapture.parser

import com.belritra.datacapture.parser.internal.module.NativeParsedField

class ParsedFieldProxyAdapter(private val _NativeParsedField: NativeParsedField) : ParsedFieldProxy {
    override fun _impl(): NativeParsedField = _NativeParsedField

    override val name: String
        get() = _NativeParsedField.name
}
