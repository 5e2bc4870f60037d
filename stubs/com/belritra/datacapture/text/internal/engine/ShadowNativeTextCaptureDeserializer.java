// Stands in for the text engine's deserializer (the natives of NativeTextCaptureDeserializer): it reads the JSON of a
// mode, its settings and its overlay, and has the helper create and update the objects, telling the listener.
package com.belritra.datacapture.text.internal.engine;

import android.graphics.Color;

import com.belritra.datacapture.core.internal.module.serialization.NativeDataCaptureModeDeserializer;
import com.belritra.datacapture.core.internal.module.serialization.NativeLocationSelectionDeserializer;
import com.belritra.datacapture.core.internal.module.serialization.NativeViewfinderDeserializer;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush;
import com.belritra.datacapture.text.internal.module.capture.NativeTextCapture;
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSettings;
import com.belritra.datacapture.text.internal.module.serialization.NativeTextCaptureDeserializer;
import com.belritra.datacapture.text.internal.module.serialization.NativeTextCaptureDeserializerHelper;
import com.belritra.datacapture.text.internal.module.serialization.NativeTextCaptureDeserializerListener;
import com.belritra.datacapture.text.internal.module.ui.NativeTextCaptureOverlay;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;

@Implements(className = "com.belritra.datacapture.text.internal.module.serialization.NativeTextCaptureDeserializer$CppProxy", isInAndroidSdk = false)
public class ShadowNativeTextCaptureDeserializer {

    @RealObject
    NativeTextCaptureDeserializer real;

    private NativeLocationSelectionDeserializer locationSelections;
    private NativeViewfinderDeserializer viewfinders;
    private final NativeDataCaptureModeDeserializer modeDeserializer = new NativeDataCaptureModeDeserializer();
    private volatile NativeTextCaptureDeserializerListener listener;
    private volatile NativeTextCaptureDeserializerHelper helper;
    /** What the last call read but did not use. */
    private final ArrayList<String> warnings = new ArrayList<>();

    @Implementation
    protected static NativeTextCaptureDeserializer create(NativeLocationSelectionDeserializer locationSelections,
            NativeViewfinderDeserializer viewfinders) {
        ShadowNativeTextCaptureDeserializer s = TextEngine.create(NativeTextCaptureDeserializer.class);
        s.locationSelections = locationSelections;
        s.viewfinders = viewfinders;
        return s.real;
    }

    private void readSettings(NativeTextCaptureSettings settings, JSONObject json) throws JSONException {
        NativeJsonValue value = new NativeJsonValue(json);
        NativeTextCaptureDeserializerListener l = listener;
        if (l != null) {
            l.onSettingsDeserializationStarted(real, settings, value);
        }
        ((ShadowNativeTextCaptureSettings) Shadow.extract(settings)).read(json, locationSelections, warnings);
        helper.updateSettingsFromJson(settings, value);
        if (l != null) {
            l.onSettingsDeserializationFinished(real, settings, value);
        }
    }

    /** Reads "enabled"; the helper reads "feedback"; "settings" was read before. */
    private void readMode(NativeTextCapture mode, JSONObject json) throws JSONException {
        NativeJsonValue value = new NativeJsonValue(json);
        NativeTextCaptureDeserializerListener l = listener;
        if (l != null) {
            l.onModeDeserializationStarted(real, mode, value);
        }
        if (json.has("enabled")) {
            mode.setEnabled(json.getBoolean("enabled"));
        }
        helper.updateModeFromJson(mode, value);
        TextEngine.warnUnknown(json, "text capture mode", warnings, "enabled", "feedback", "settings");
        if (l != null) {
            l.onModeDeserializationFinished(real, mode, value);
        }
    }

    /** Reads "brush" ({"fillColor", "strokeColor": "#AARRGGBB", "strokeWidth": dip}), "shouldShowScanAreaGuides" and "viewfinder". */
    private void readOverlay(NativeTextCaptureOverlay overlay, JSONObject json) throws JSONException {
        NativeJsonValue value = new NativeJsonValue(json);
        NativeTextCaptureDeserializerListener l = listener;
        if (l != null) {
            l.onOverlayDeserializationStarted(real, overlay, value);
        }
        JSONObject brush = json.optJSONObject("brush");
        if (brush != null) {
            NativeBrush b = overlay.getBrush();
            overlay.setBrush(new NativeBrush(
                    brush.has("fillColor") ? Color.parseColor(brush.getString("fillColor")) : b.getFillColor(),
                    brush.has("strokeColor") ? Color.parseColor(brush.getString("strokeColor")) : b.getStrokeColor(),
                    (float) brush.optDouble("strokeWidth", b.getStrokeWidth())));
        }
        if (json.has("shouldShowScanAreaGuides")) {
            overlay.setShouldShowScanAreaGuides(json.getBoolean("shouldShowScanAreaGuides"));
        }
        if (json.has("viewfinder")) {
            viewfinders.fromJson(json.getJSONObject("viewfinder"));
        }
        helper.updateOverlayFromJson(overlay, value);
        TextEngine.warnUnknown(json, "text capture overlay", warnings, "brush", "shouldShowScanAreaGuides", "viewfinder");
        if (l != null) {
            l.onOverlayDeserializationFinished(real, overlay, value);
        }
    }

    @Implementation
    protected synchronized NativeTextCaptureSettings native_settingsFromJson(long ref, NativeJsonValue json) {
        return TextEngine.json(() -> {
            warnings.clear();
            NativeTextCaptureSettings settings = helper.createSettings();
            readSettings(settings, TextEngine.object(json));
            return settings;
        });
    }

    @Implementation
    protected synchronized NativeTextCaptureSettings native_updateSettingsFromJson(long ref, NativeTextCaptureSettings settings,
            NativeJsonValue json) {
        return TextEngine.json(() -> {
            warnings.clear();
            readSettings(settings, TextEngine.object(json));
            return settings;
        });
    }

    @Implementation
    protected synchronized NativeTextCapture native_textCaptureFromJson(long ref, NativeDataCaptureContext context, NativeJsonValue json) {
        return TextEngine.json(() -> {
            warnings.clear();
            JSONObject o = TextEngine.object(json);
            NativeTextCaptureSettings settings = helper.createSettings();
            readSettings(settings, o.has("settings") ? o.getJSONObject("settings") : new JSONObject());
            NativeTextCapture mode = helper.createMode(context, settings);
            readMode(mode, o);
            return mode;
        });
    }

    /** New "settings" are read into default settings and applied to the mode. */
    @Implementation
    protected synchronized NativeTextCapture native_updateTextCaptureFromJson(long ref, NativeTextCapture mode, NativeJsonValue json) {
        return TextEngine.json(() -> {
            warnings.clear();
            JSONObject o = TextEngine.object(json);
            if (o.has("settings")) {
                NativeTextCaptureSettings settings = helper.createSettings();
                readSettings(settings, o.getJSONObject("settings"));
                helper.applySettings(mode, settings);
            }
            readMode(mode, o);
            return mode;
        });
    }

    @Implementation
    protected synchronized NativeTextCaptureOverlay native_textCaptureOverlayFromJson(long ref, NativeTextCapture mode, NativeJsonValue json) {
        return TextEngine.json(() -> {
            warnings.clear();
            NativeTextCaptureOverlay overlay = helper.createOverlay(mode);
            readOverlay(overlay, TextEngine.object(json));
            return overlay;
        });
    }

    @Implementation
    protected synchronized NativeTextCaptureOverlay native_updateTextCaptureOverlayFromJson(long ref, NativeTextCaptureOverlay overlay,
            NativeJsonValue json) {
        return TextEngine.json(() -> {
            warnings.clear();
            readOverlay(overlay, TextEngine.object(json));
            return overlay;
        });
    }

    @Implementation
    protected NativeDataCaptureModeDeserializer native_asDataCaptureModeDeserializer(long ref) {
        return modeDeserializer;
    }

    @Implementation
    protected void native_setListener(long ref, NativeTextCaptureDeserializerListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void native_setHelper(long ref, NativeTextCaptureDeserializerHelper helper) {
        this.helper = helper;
    }

    @Implementation
    protected NativeTextCaptureDeserializerHelper native_getHelper(long ref) {
        return helper;
    }

    @Implementation
    protected synchronized ArrayList<String> native_getWarnings(long ref) {
        return new ArrayList<>(warnings);
    }

    @Implementation
    protected void nativeDestroy(long ref) {
    }
}
