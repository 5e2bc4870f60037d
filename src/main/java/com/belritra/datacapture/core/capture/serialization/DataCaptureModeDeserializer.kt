/*
 * Lets a deserializer hand out the native object that deserializes modes.
 */
package com.belritra.datacapture.core.capture.serialization

import com.belritra.datacapture.core.internal.module.serialization.NativeDataCaptureModeDeserializer
import com.belritra.datacapture.tools.internal.sdk.NativeImpl

interface DataCaptureModeDeserializer {
    @NativeImpl
    fun _modeDeserializerImpl(): NativeDataCaptureModeDeserializer
}
