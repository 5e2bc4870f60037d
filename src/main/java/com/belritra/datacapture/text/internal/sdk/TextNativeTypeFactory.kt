/*
 * Converts native text-module values into their Kotlin types for the proxy code generator. Frame
 * data goes on to the core factory, which the annotation includes. A native captured text becomes
 * a CapturedText with the same value and location.
 */
package com.belritra.datacapture.text.internal.sdk

import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData
import com.belritra.datacapture.text.data.CapturedText
import com.belritra.datacapture.text.internal.module.data.NativeCapturedText
import com.belritra.datacapture.tools.internal.sdk.ProxyConverter
import com.belritra.datacapture.tools.internal.sdk.ProxyConverterFactory

@ProxyConverterFactory(includes = [CoreNativeTypeFactory::class])
object TextNativeTypeFactory {

    @ProxyConverter
    fun convert(source: NativeFrameData): FrameData = CoreNativeTypeFactory.convert(source)

    @ProxyConverter
    fun convert(source: NativeCapturedText): CapturedText = CapturedText(source.value, source.location)
}
