/*
 * Holds a native parser and hands it back from _impl.
 */
package com.belritra.datacapture.parser

import com.belritra.datacapture.parser.internal.module.NativeParser

class ParserProxyAdapter(private val _NativeParser: NativeParser) : ParserProxy {
    override fun _impl(): NativeParser = _NativeParser
}
