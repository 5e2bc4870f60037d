/*
 * Declares that a parser is backed by a native parser object, which _impl exposes.
 */
package com.belritra.datacapture.parser

import com.belritra.datacapture.parser.internal.module.NativeParser
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyAdapter

@ProxyAdapter(NativeParser::class)
interface ParserProxy {
    @NativeImpl
    fun _impl(): NativeParser
}
