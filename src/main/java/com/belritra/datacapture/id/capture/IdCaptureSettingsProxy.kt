/*
 * Declares id capture settings backed by a native settings object, including a per-image-type
 * switch for whether that image is passed into the result.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdImageType
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyAdapter
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction

@ProxyAdapter(NativeIdCaptureSettings::class)
interface IdCaptureSettingsProxy {
    @NativeImpl
    fun _impl(): NativeIdCaptureSettings

    /**
     * Images switched on here are the ones CapturedId.getImageBytes can return.
     */
    @ProxyFunction
    fun getShouldPassImageTypeToResult(type: IdImageType): Boolean

    @ProxyFunction
    fun setShouldPassImageTypeToResult(type: IdImageType, value: Boolean)
}
