/*
 * Stateless converters between engine values and SDK values, where each call builds a new wrapper
 * or a field-by-field copy.
 */
package com.belritra.datacapture.core.internal.sdk

import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.data.ImageBuffer
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.tools.internal.sdk.ProxyConverter

/** Converts the engine's core values to the SDK's and back. */
object CoreNativeTypeFactory {

    @ProxyConverter
    fun convert(frameData: NativeFrameData): FrameData = object : FrameData {
        // The ImageBuffer wrapper is built once, when this FrameData object is created.
        override val imageBuffer = ImageBuffer(frameData.imageBuffer)
    }

    /**
     * Brush fields are copied one for one in both directions, so a round trip gives the same
     * colors and width.
     */
    @ProxyConverter
    fun convert(brush: NativeBrush): Brush = Brush(brush.fillColor, brush.strokeColor, brush.strokeWidth)

    @ProxyConverter
    fun convert(brush: Brush): NativeBrush = NativeBrush(brush.fillColor, brush.strokeColor, brush.strokeWidth)

    @ProxyConverter
    fun convert(json: NativeJsonValue): JsonValue = JsonValue(json)

    @ProxyConverter
    fun convert(json: String): NativeJsonValue = NativeJsonValue.fromString(json)
}
