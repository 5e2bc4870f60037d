/*
 * Forwards each settings call unchanged to the wrapped native settings object. The native side
 * holds all the state, and the adapter keeps none of its own.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdImageType
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

internal class IdCaptureSettingsProxyAdapter(
    private val _NativeIdCaptureSettings: NativeIdCaptureSettings
) : IdCaptureSettingsProxy {

    /**
     * Returns the same wrapped object on each call, which callers can use as a stable key.
     */
    override fun _impl(): NativeIdCaptureSettings = _NativeIdCaptureSettings

    override fun getShouldPassImageTypeToResult(type: IdImageType): Boolean =
        _NativeIdCaptureSettings.getShouldPassImageTypeToResult(type)

    override fun setShouldPassImageTypeToResult(type: IdImageType, value: Boolean) {
        _NativeIdCaptureSettings.setShouldPassImageTypeToResult(type, value)
    }
}
