/*
 * Looks up an optional ID-capture backend by reflection, so this module loads whether or not the
 * SDK class named by MICROBLINK_SDK_CLASS is on the classpath.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackend

const val MICROBLINK_SDK_CLASS = "com.microblink.MicroblinkSDK"
const val BLINK_ID_BACKEND_CLASS =
    "com.belritra.datacapture.id.internal.module.BlinkIdBackend"

internal fun blinkIdBackendOrNull(): NativeIdCaptureBackend? {
    val blinkIdBackendClass: Class<*>
    try {
        // The SDK class is probed first, so a backend is built only when both classes load; if
        // either is missing the result is null.
        Class.forName(MICROBLINK_SDK_CLASS)
        blinkIdBackendClass = Class.forName(BLINK_ID_BACKEND_CLASS)
    } catch (e: ClassNotFoundException) {
        return null
    }
    return blinkIdBackendClass.getConstructor().newInstance() as NativeIdCaptureBackend
}
