/*
 * Declares that parsed data is backed by a native parsed-data object, which _impl exposes.
 */
package com.belritra.datacapture.parser

import com.belritra.datacapture.parser.internal.module.NativeParsedData
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyAdapter

@ProxyAdapter(NativeParsedData::class)
interface ParsedDataProxy {
    @NativeImpl
    fun _impl(): NativeParsedData
}
