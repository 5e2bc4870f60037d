/*
 * Wraps a native parsed-data object and returns it unchanged from _impl.
 */
package com.belritra.datacapture.parser

import com.belritra.datacapture.parser.internal.module.NativeParsedData

class ParsedDataProxyAdapter(private val _NativeParsedData: NativeParsedData) : ParsedDataProxy {
    override fun _impl(): NativeParsedData = _NativeParsedData
}
