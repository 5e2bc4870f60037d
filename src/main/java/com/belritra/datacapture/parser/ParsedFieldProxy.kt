/*
 * Declares a parsed field backed by a native object. It exposes that object and the field's name,
 * whose getter is mapped to the native property called name.
 */
package com.belritra.datacapture.parser

import com.belritra.datacapture.parser.internal.module.NativeParsedField
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyAdapter
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction

@ProxyAdapter(NativeParsedField::class)
interface ParsedFieldProxy {
    @NativeImpl
    fun _impl(): NativeParsedField

    /** The field's name; for GS1 element strings, its application identifier. */
    @get:ProxyFunction(property = "name")
    val name: String
}
