// Stands in for the capture engine's id settings: what to read, how, and the recogniser's licence.
package com.belritra.datacapture.id.internal.module.settings;

import com.belritra.datacapture.id.data.IdAnonymizationMode;
import com.belritra.datacapture.id.data.IdDocumentType;
import com.belritra.datacapture.id.data.IdImageType;
import com.belritra.datacapture.id.data.SupportedSides;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class NativeIdCaptureSettings {

    private HashSet<IdDocumentType> supportedDocuments = new HashSet<>();
    private SupportedSides supportedSides = SupportedSides.FRONT_ONLY;
    private IdAnonymizationMode anonymizationMode = IdAnonymizationMode.NONE;
    private String licenseKey;
    private String licensee;
    private final Map<String, Object> properties = new HashMap<>();
    private final Set<IdImageType> imageTypesToResult = EnumSet.noneOf(IdImageType.class);

    public static NativeIdCaptureSettings create() {
        return new NativeIdCaptureSettings();
    }

    public synchronized HashSet<IdDocumentType> getSupportedDocuments() { return new HashSet<>(supportedDocuments); }
    public synchronized void setSupportedDocuments(HashSet<IdDocumentType> documents) { supportedDocuments = new HashSet<>(documents); }
    public synchronized SupportedSides getSupportedSides() { return supportedSides; }
    public synchronized void setSupportedSides(SupportedSides sides) { supportedSides = sides; }
    public synchronized IdAnonymizationMode getAnonymizationMode() { return anonymizationMode; }
    public synchronized void setAnonymizationMode(IdAnonymizationMode mode) { anonymizationMode = mode; }
    public synchronized String getLicenseKey() { return licenseKey; }
    public synchronized void setLicenseKey(String key) { licenseKey = key; }
    public synchronized String getLicensee() { return licensee; }
    public synchronized void setLicensee(String name) { licensee = name; }

    public synchronized void setStringProperty(String key, String value) { properties.put(key, value); }
    public synchronized void setIntProperty(String key, int value) { properties.put(key, value); }
    public synchronized void setBoolProperty(String key, boolean value) { properties.put(key, value); }

    /** Each typed getter gives null when the key is unset or holds a value of another type. */
    public synchronized String getStringProperty(String key) { return typed(key, String.class); }
    public synchronized Integer getIntProperty(String key) { return typed(key, Integer.class); }
    public synchronized Boolean getBoolProperty(String key) { return typed(key, Boolean.class); }

    private <T> T typed(String key, Class<T> type) {
        Object v = properties.get(key);
        return type.isInstance(v) ? type.cast(v) : null;
    }

    public synchronized boolean getShouldPassImageTypeToResult(IdImageType type) {
        return imageTypesToResult.contains(type);
    }

    public synchronized void setShouldPassImageTypeToResult(IdImageType type, boolean pass) {
        if (pass) {
            imageTypesToResult.add(type);
        } else {
            imageTypesToResult.remove(type);
        }
    }
}
