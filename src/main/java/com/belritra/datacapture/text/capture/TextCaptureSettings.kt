/*
 * Settings wrapper around a NativeTextCaptureSettings. The recognition direction goes through
 * TextCaptureSettingsProxyAdapter. Location selection, the duplicate filter and the string-keyed
 * properties write to the native object directly. The ocr_engine value is the exception and is
 * held only in this class. fromJson first creates the native settings from the JSON, then runs the
 * deserializer over the same string so it can apply further fields to this wrapper.
 */
package com.belritra.datacapture.text.capture

import com.belritra.datacapture.core.area.LocationSelection
import com.belritra.datacapture.core.common.Direction
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.core.time.TimeInterval
import com.belritra.datacapture.text.capture.serialization.TextCaptureDeserializer
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSettings
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction

/** See {@link com.belritra.datacapture.text.capture.TextCaptureSettingsProxy} */
class TextCaptureSettings(impl: NativeTextCaptureSettings) : TextCaptureSettingsProxy {

    /**
     * The adapter wraps the same impl that _impl returns, so writes through the adapter and
     * through _impl change one native object.
     */
    private val proxyAdapter = TextCaptureSettingsProxyAdapter(impl)

    /**
     * Returns the internal `NativeTextCaptureSettings` object for communicating with the main SDK.
     *
     * @suppress
     */
    @NativeImpl
    override fun _impl(): NativeTextCaptureSettings {
        return proxyAdapter._impl()
    }

    /** See {@link com.belritra.datacapture.text.capture.TextCaptureSettingsProxy#getRecognitionDirection()},
     * {@link com.belritra.datacapture.text.capture.TextCaptureSettingsProxy#setRecognitionDirection(Direction)} */
    @get:ProxyFunction(nativeName = "getUserRecognitionDirection", property = "recognitionDirection")
    override var recognitionDirection: Direction
        get() = proxyAdapter.recognitionDirection
        @ProxyFunction(nativeName = "setUserRecognitionDirection", property = "recognitionDirection")
        set(direction) {
            proxyAdapter.recognitionDirection = direction
        }

    /**
     * Only the wrapper's impl reaches native, so the getter returns the last wrapper assigned
     * here, not a value read back from native; null clears it in both places.
     */
    var locationSelection: LocationSelection? = null
        set(locationSelection) {
            field = locationSelection
            _impl().setLocationSelection(locationSelection?._locationSelectionImpl())
        }

    /**
     * Stored natively as whole milliseconds, so TimeInterval.millis(1500) is written as 1500 and
     * read back as TimeInterval.millis(1500L).
     */
    var duplicateFilter: TimeInterval
        get() = TimeInterval.millis(_impl().duplicateFilterMillis.toLong())
        set(duplicateFilter) {
            _impl().duplicateFilterMillis = duplicateFilter.asMillis().toInt()
        }

    /**
     * Kept only in this object and never sent to the native settings; it starts as "default".
     */
    private var ocrEngine = "default"

    /**
     * Any key not listed returns null.
     */
    fun getProperty(key: String): Any? = when (key) {
        "licenseKey" -> _impl().licenseKey
        "ocr_engine" -> ocrEngine
        "k_out_of_n_filter_threshold" -> _impl().kOutOfNFilterThreshold
        "k_out_of_n_filter_window_size" -> _impl().kOutOfNFilterWindowSize
        "recognitionBackend" -> _impl().recognitionBackend
        "licensee" -> _impl().licensee
        else -> null
    }

    /**
     * Unknown keys are silently ignored. The value is cast with `as`, so
     * setProperty("k_out_of_n_filter_threshold", "3") throws ClassCastException.
     */
    fun setProperty(key: String, value: Any) {
        when (key) {
            "licenseKey" -> _impl().licenseKey = value as String
            "ocr_engine" -> ocrEngine = value as String
            "k_out_of_n_filter_threshold" -> _impl().kOutOfNFilterThreshold = value as Int
            "k_out_of_n_filter_window_size" -> _impl().kOutOfNFilterWindowSize = value as Int
            "recognitionBackend" -> _impl().recognitionBackend = value as String
            "licensee" -> _impl().licensee = value as String
        }
    }

    fun updateFromJson(jsonData: String) {
        // A new deserializer is created for each call and applies the JSON to this same instance.
        TextCaptureDeserializer().updateSettingsFromJson(this, jsonData)
    }

    companion object {
        /**
         * Returns the text capture settings instance representing the provided `json`.
         *
         * @suppress
         */
        @JvmStatic
        fun fromJson(jsonData: String): TextCaptureSettings {
            val jsonValue = JsonValue(jsonData)
            // The native object is built from the parsed JSON first, so the wrapper has an impl
            // before the deserializer runs.
            val textCaptureSettings =
                NativeTextCaptureSettings.createFromJson(jsonValue._impl())
            val instance = TextCaptureSettings(textCaptureSettings)
            // The same JSON string is parsed again here so the deserializer can set what native
            // creation did not, for example wrapper-side fields such as locationSelection.
            instance.updateFromJson(jsonData)
            return instance
        }
    }
}
