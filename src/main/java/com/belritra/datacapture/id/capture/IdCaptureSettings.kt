/*
 * Holds ID capture configuration in a native settings object, reached through _impl, and every
 * property here reads or writes that object rather than a local copy. Documents, sides,
 * anonymization mode and the per-image-type result flags are typed. Other options go through
 * setProperty and getProperty, keyed by string. equals and hashCode read back the same set of
 * values from the native object, so two separately built instances match when those values match.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdAnonymizationMode
import com.belritra.datacapture.id.data.IdDocumentType
import com.belritra.datacapture.id.data.IdImageType
import com.belritra.datacapture.id.data.SupportedSides
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import java.util.EnumSet

class IdCaptureSettings internal constructor(impl: NativeIdCaptureSettings) : IdCaptureSettingsProxy {

    private val adapter = IdCaptureSettingsProxyAdapter(impl)

    /**
     * Each instance made this way gets its own freshly created native settings object.
     */
    constructor() : this(NativeIdCaptureSettings.create())

    val supportedDocuments: EnumSet<IdDocumentType>
        get() {
            // The returned set is a copy, so changing it does not change the settings. The empty
            // branch matters because EnumSet.copyOf throws on an empty collection that is not
            // already an EnumSet, since it has no element to learn the enum type from.
            return if (!_impl().supportedDocuments.isEmpty()) {
                EnumSet.copyOf(_impl().supportedDocuments)
            } else {
                EnumSet.noneOf(IdDocumentType::class.java)
            }
        }

    /**
     * This replaces the whole set rather than adding to it. Duplicates collapse in the hash set,
     * so passing the same type twice counts once.
     */
    fun setSupportedDocuments(vararg documents: IdDocumentType) {
        _impl().supportedDocuments = documents.toHashSet()
    }

    fun setSupportedDocuments(documents: Iterable<IdDocumentType>) {
        _impl().supportedDocuments = documents.toHashSet()
    }

    var supportedSides: SupportedSides
        get() = _impl().supportedSides
        set(sides) {
            _impl().supportedSides = sides
        }

    var anonymizationMode: IdAnonymizationMode
        get() {
            return _impl().anonymizationMode
        }
        set(anonymizationMode) {
            _impl().anonymizationMode = anonymizationMode
        }

    /**
     * The license key and licensee are also written to their dedicated native fields. A non-String
     * value for those two keys throws ClassCastException. After that, any String, Int or Boolean
     * value is also stored as a generic property under the same key, and values of other types are
     * ignored there.
     */
    fun setProperty(key: String, value: Any) {
        when (key) {
            KEY_LICENSE_KEY -> _impl().licenseKey = value as String
            KEY_LICENSEE -> _impl().licensee = value as String
        }
        when (value) {
            is String -> _impl().setStringProperty(key, value)
            is Int -> _impl().setIntProperty(key, value)
            is Boolean -> _impl().setBoolProperty(key, value)
        }
    }

    /**
     * The license key and licensee come from their dedicated fields, and the legacy viewfinder key
     * is always read as a Boolean. Any other key tries string, then int, then boolean, and returns
     * the first result that is not null.
     */
    fun getProperty(key: String): Any? {
        when (key) {
            KEY_LICENSE_KEY -> return _impl().licenseKey
            KEY_LICENSEE -> return _impl().licensee
            KEY_LEGACY_VIEWFINDER -> return _impl().getBoolProperty(key)
        }
        return (_impl().getStringProperty(key)
            ?: _impl().getIntProperty(key))
            ?: _impl().getBoolProperty(key)
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is IdCaptureSettings -> false
            else -> {
                // Besides the typed options, only the three known keys and the flag for every
                // IdImageType value are compared, so other generic properties never affect
                // equality.
                supportedDocuments == other.supportedDocuments &&
                    supportedSides == other.supportedSides &&
                    anonymizationMode == other.anonymizationMode &&
                    getProperty(KEY_LICENSE_KEY) == other.getProperty(KEY_LICENSE_KEY) &&
                    getProperty(KEY_LICENSEE) == other.getProperty(KEY_LICENSEE) &&
                    getProperty(KEY_LEGACY_VIEWFINDER) ==
                    other.getProperty(KEY_LEGACY_VIEWFINDER) &&
                    IdImageType.values().all {
                        getShouldPassImageTypeToResult(it) == other.getShouldPassImageTypeToResult(it)
                    }
            }
        }
    }

    /**
     * It mixes the same values that equals compares, so equal settings give equal hashes. For
     * example, the first step gives 31 * 17 + h = 527 + h, and a null property adds 0 through the
     * nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + supportedDocuments.hashCode()
        result = 31 * result + supportedSides.hashCode()
        result = 31 * result + anonymizationMode.hashCode()
        result = 31 * result + getProperty(KEY_LICENSE_KEY).hashCode()
        result = 31 * result + getProperty(KEY_LICENSEE).hashCode()
        result = 31 * result + getProperty(KEY_LEGACY_VIEWFINDER).hashCode()
        result = IdImageType.values().fold(result) { acc, type ->
            31 * acc + getShouldPassImageTypeToResult(type).hashCode()
        }
        return result
    }

    @NativeImpl
    override fun _impl() = adapter._impl()

    @ProxyFunction
    override fun getShouldPassImageTypeToResult(type: IdImageType): Boolean =
        adapter.getShouldPassImageTypeToResult(type)

    @ProxyFunction
    override fun setShouldPassImageTypeToResult(type: IdImageType, value: Boolean): Unit =
        adapter.setShouldPassImageTypeToResult(type, value)

    companion object {
        private const val KEY_LICENSE_KEY = "licenseKey"
        private const val KEY_LICENSEE = "licensee"
        private const val KEY_LEGACY_VIEWFINDER = "legacyIDCaptureViewfinderStyle"
    }
}
