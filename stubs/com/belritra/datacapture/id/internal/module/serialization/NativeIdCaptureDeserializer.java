// Stands in for the capture engine's id deserializer: it reads the JSON of an id mode, its settings and its overlay,
// asks its helper for the objects it fills, and warns of each key it does not know.
package com.belritra.datacapture.id.internal.module.serialization;

import static com.belritra.datacapture.id.internal.module.serialization.NativeIdEnumDeserializer.fromJsonName;

import android.graphics.Color;

import com.belritra.datacapture.core.internal.module.serialization.NativeDataCaptureModeDeserializer;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush;
import com.belritra.datacapture.id.data.IdAnonymizationMode;
import com.belritra.datacapture.id.data.IdDocumentType;
import com.belritra.datacapture.id.data.IdImageType;
import com.belritra.datacapture.id.data.SupportedSides;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture;
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings;
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay;
import com.belritra.datacapture.id.ui.IdLayoutLineStyle;
import com.belritra.datacapture.id.ui.IdLayoutStyle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Mode: {"enabled": true, "settings": {...}}. Settings: {"supportedDocuments": ["idCardViz"], "supportedSides":
 * "frontOnly", "anonymizationMode": "none", "imageTypesToResult": {"face": true}, "properties": {"licenseKey": ""}}.
 * Overlay: {"capturedBrush": {"fillColor": "#AARRGGBB", "strokeColor": "#RRGGBB", "strokeWidth": 1}, "localizedBrush",
 * "rejectedBrush", "idLayoutStyle": "rounded", "idLayoutLineStyle": "bold", "frontSideTextHint", "backSideTextHint"}.
 * A value of the wrong type throws IllegalArgumentException; the warnings are those of the last call.
 */
public final class NativeIdCaptureDeserializer {

    private final NativeIdCaptureDeserializerHelper helper;
    private final NativeDataCaptureModeDeserializer modeDeserializer = new NativeDataCaptureModeDeserializer();
    private final ArrayList<String> warnings = new ArrayList<>();
    private volatile NativeIdCaptureDeserializerListener listener;

    private NativeIdCaptureDeserializer(NativeIdCaptureDeserializerHelper helper) {
        this.helper = helper;
    }

    public static NativeIdCaptureDeserializer create(NativeIdCaptureDeserializerHelper helper) {
        return new NativeIdCaptureDeserializer(helper);
    }

    public void setListener(NativeIdCaptureDeserializerListener listener) {
        this.listener = listener;
    }

    public NativeDataCaptureModeDeserializer asDataCaptureModeDeserializer() {
        return modeDeserializer;
    }

    public synchronized ArrayList<String> getWarnings() {
        return new ArrayList<>(warnings);
    }

    public synchronized NativeIdCapture idCaptureFromJson(NativeDataCaptureContext context, NativeJsonValue json) {
        warnings.clear();
        JSONObject o = object(json);
        NativeIdCaptureSettings settings = helper.createSettings();
        if (o.has("settings")) {
            readSettings(settings, new NativeJsonValue(o.opt("settings")), "settings.");
        }
        NativeIdCapture mode = helper.createMode(context, settings);
        NativeIdCaptureDeserializerListener l = listener;
        if (l != null) {
            l.onModeDeserializationStarted(this, mode, json);
        }
        for (String key : keys(o)) {
            if (key.equals("enabled")) {
                mode.setEnabled(value(o, key, Boolean.class));
            } else if (!key.equals("settings")) {
                warnings.add("Unknown key: " + key);
            }
        }
        if (l != null) {
            l.onModeDeserializationFinished(this, mode, json);
        }
        return mode;
    }

    public synchronized NativeIdCaptureSettings settingsFromJson(NativeJsonValue json) {
        warnings.clear();
        return readSettings(helper.createSettings(), json, "");
    }

    public synchronized NativeIdCaptureSettings updateSettingsFromJson(NativeIdCaptureSettings settings, NativeJsonValue json) {
        warnings.clear();
        return readSettings(settings, json, "");
    }

    public synchronized NativeIdCaptureOverlay idCaptureOverlayFromJson(NativeIdCapture mode, NativeJsonValue json) {
        warnings.clear();
        return readOverlay(helper.createOverlay(mode), json);
    }

    public synchronized NativeIdCaptureOverlay updateIdCaptureOverlayFromJson(NativeIdCaptureOverlay overlay, NativeJsonValue json) {
        warnings.clear();
        return readOverlay(overlay, json);
    }

    private NativeIdCaptureSettings readSettings(NativeIdCaptureSettings settings, NativeJsonValue json, String path) {
        JSONObject o = object(json);
        NativeIdCaptureDeserializerListener l = listener;
        if (l != null) {
            l.onSettingsDeserializationStarted(this, settings, json);
        }
        for (String key : keys(o)) {
            switch (key) {
                case "supportedDocuments":
                    HashSet<IdDocumentType> documents = new HashSet<>();
                    JSONArray names = value(o, key, JSONArray.class);
                    for (int i = 0; i < names.length(); i++) {
                        documents.add(fromJsonName(IdDocumentType.class, names.opt(i)));
                    }
                    settings.setSupportedDocuments(documents);
                    break;
                case "supportedSides":
                    settings.setSupportedSides(fromJsonName(SupportedSides.class, o.opt(key)));
                    break;
                case "anonymizationMode":
                    settings.setAnonymizationMode(fromJsonName(IdAnonymizationMode.class, o.opt(key)));
                    break;
                case "imageTypesToResult":
                    JSONObject types = value(o, key, JSONObject.class);
                    for (String type : keys(types)) {
                        settings.setShouldPassImageTypeToResult(fromJsonName(IdImageType.class, type),
                                value(types, type, Boolean.class));
                    }
                    break;
                case "properties":
                    JSONObject properties = value(o, key, JSONObject.class);
                    for (String name : keys(properties)) {
                        readProperty(settings, name, properties.opt(name), path + key + ".");
                    }
                    break;
                default:
                    warnings.add("Unknown key: " + path + key);
            }
        }
        if (l != null) {
            l.onSettingsDeserializationFinished(this, settings, json);
        }
        return settings;
    }

    /** The licence key and licensee are also kept as such, as the SDK's setProperty does. */
    private void readProperty(NativeIdCaptureSettings settings, String name, Object value, String path) {
        if (value instanceof String) {
            settings.setStringProperty(name, (String) value);
            if (name.equals("licenseKey")) {
                settings.setLicenseKey((String) value);
            } else if (name.equals("licensee")) {
                settings.setLicensee((String) value);
            }
        } else if (value instanceof Integer) {
            settings.setIntProperty(name, (Integer) value);
        } else if (value instanceof Boolean) {
            settings.setBoolProperty(name, (Boolean) value);
        } else {
            warnings.add("Ignored " + path + name + ": not a string, integer or boolean");
        }
    }

    private NativeIdCaptureOverlay readOverlay(NativeIdCaptureOverlay overlay, NativeJsonValue json) {
        JSONObject o = object(json);
        NativeIdCaptureDeserializerListener l = listener;
        if (l != null) {
            l.onOverlayDeserializationStarted(this, overlay, json);
        }
        for (String key : keys(o)) {
            switch (key) {
                case "capturedBrush":
                    overlay.setCapturedBrush(brush(overlay.getCapturedBrush(), value(o, key, JSONObject.class), key));
                    break;
                case "localizedBrush":
                    overlay.setLocalizedBrush(brush(overlay.getLocalizedBrush(), value(o, key, JSONObject.class), key));
                    break;
                case "rejectedBrush":
                    overlay.setRejectedBrush(brush(overlay.getRejectedBrush(), value(o, key, JSONObject.class), key));
                    break;
                case "idLayoutStyle":
                    overlay.setIdLayoutStyle(fromJsonName(IdLayoutStyle.class, o.opt(key)));
                    break;
                case "idLayoutLineStyle":
                    overlay.setIdLayoutLineStyle(fromJsonName(IdLayoutLineStyle.class, o.opt(key)));
                    break;
                case "frontSideTextHint":
                    overlay.setFrontSideTextHint(value(o, key, String.class));
                    break;
                case "backSideTextHint":
                    overlay.setBackSideTextHint(value(o, key, String.class));
                    break;
                default:
                    warnings.add("Unknown key: " + key);
            }
        }
        if (l != null) {
            l.onOverlayDeserializationFinished(this, overlay, json);
        }
        return overlay;
    }

    /** A part the JSON leaves out keeps the brush's. */
    private NativeBrush brush(NativeBrush brush, JSONObject o, String path) {
        int fill = brush.getFillColor();
        int stroke = brush.getStrokeColor();
        float width = brush.getStrokeWidth();
        for (String key : keys(o)) {
            switch (key) {
                case "fillColor":
                    fill = color(o, key);
                    break;
                case "strokeColor":
                    stroke = color(o, key);
                    break;
                case "strokeWidth":
                    width = value(o, key, Number.class).floatValue();
                    break;
                default:
                    warnings.add("Unknown key: " + path + "." + key);
            }
        }
        return new NativeBrush(fill, stroke, width);
    }

    private static int color(JSONObject o, String key) {
        String color = value(o, key, String.class);
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Not a color (#RRGGBB or #AARRGGBB) for " + key + ": " + color, e);
        }
    }

    private static JSONObject object(NativeJsonValue json) {
        if (!(json.getValue() instanceof JSONObject)) {
            throw new IllegalArgumentException("A JSON object is expected: " + json.jsonString());
        }
        return (JSONObject) json.getValue();
    }

    private static <T> T value(JSONObject o, String key, Class<T> type) {
        Object value = o.opt(key);
        if (!type.isInstance(value)) {
            throw new IllegalArgumentException("Wrong type of value for " + key + ": " + value);
        }
        return type.cast(value);
    }

    private static List<String> keys(JSONObject o) {
        List<String> keys = new ArrayList<>();
        o.keys().forEachRemaining(keys::add);
        return keys;
    }
}
