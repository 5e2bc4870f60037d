// Stands in for the text engine's settings (the natives of NativeTextCaptureSettings): the values it holds and reads from JSON.
package com.belritra.datacapture.text.internal.engine;

import com.belritra.datacapture.core.common.Direction;
import com.belritra.datacapture.core.internal.module.serialization.NativeLocationSelectionDeserializer;
import com.belritra.datacapture.core.internal.sdk.area.NativeLocationSelection;
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;
import com.belritra.datacapture.core.internal.sdk.ocr.NativeTextRecognizerSettings;
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Shadows the djinni proxy so that no native code runs. The real proxy passes its ref handle to an
 * engine object, but every native_ method here ignores that handle and reads or writes this
 * shadow's fields instead, so each proxy keeps its settings in its own shadow. createFromJson
 * fills those fields by parsing the JSON in Java with org.json.
 */
@Implements(className = "com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSettings$CppProxy", isInAndroidSdk = false)
public class ShadowNativeTextCaptureSettings {

    @RealObject
    NativeTextCaptureSettings real;

    Direction direction = Direction.LEFT_TO_RIGHT;
    NativeLocationSelection locationSelection;
    int duplicateFilterMillis;
    int kOutOfNThreshold = 1;
    int kOutOfNWindowSize = 1;
    String licenseKey;
    String licensee;
    String recognitionBackend;
    /** Texts must hold a match; the match is what is captured. */
    Pattern regex;
    float minimumLineHeight;
    boolean combineCapturedTexts;
    String charWhiteList = "";
    ArrayList<String> fonts = new ArrayList<>();

    @Implementation
    protected static NativeTextCaptureSettings createFromJson(NativeJsonValue json) {
        ShadowNativeTextCaptureSettings s = TextEngine.create(NativeTextCaptureSettings.class);
        return TextEngine.json(() -> {
            s.read(TextEngine.object(json), new NativeLocationSelectionDeserializer(), new ArrayList<>());
            return s.real;
        });
    }

    /** Takes the values that the JSON names; a key it does not know gives a warning. */
    synchronized void read(JSONObject json, NativeLocationSelectionDeserializer locationSelections, List<String> warnings)
            throws JSONException {
        if (json.has("recognitionDirection")) {
            direction = Direction.valueOf(json.getString("recognitionDirection").replaceAll("([A-Z])", "_$1").toUpperCase(Locale.ROOT));
        }
        if (json.has("locationSelection")) {
            locationSelection = locationSelections.fromJson(json.getJSONObject("locationSelection"));
        }
        duplicateFilterMillis = json.has("duplicateFilter") ? json.getInt("duplicateFilter") : duplicateFilterMillis;
        kOutOfNThreshold = json.has("kOutOfNFilterThreshold") ? json.getInt("kOutOfNFilterThreshold") : kOutOfNThreshold;
        kOutOfNWindowSize = json.has("kOutOfNFilterWindowSize") ? json.getInt("kOutOfNFilterWindowSize") : kOutOfNWindowSize;
        licenseKey = json.optString("licenseKey", licenseKey);
        licensee = json.optString("licensee", licensee);
        recognitionBackend = json.optString("recognitionBackend", recognitionBackend);
        if (json.has("regex")) {
            regex = json.getString("regex").isEmpty() ? null : Pattern.compile(json.getString("regex"));
        }
        minimumLineHeight = json.has("minimumLineHeight") ? (float) json.getDouble("minimumLineHeight") : minimumLineHeight;
        combineCapturedTexts = json.has("combineCapturedTextsIntoSingleResult")
                ? json.getBoolean("combineCapturedTextsIntoSingleResult") : combineCapturedTexts;
        charWhiteList = json.optString("characterWhitelist", charWhiteList);
        JSONArray f = json.optJSONArray("fonts");
        if (f != null) {
            fonts = new ArrayList<>();
            for (int i = 0; i < f.length(); i++) {
                fonts.add(f.getString(i));
            }
        }
        TextEngine.warnUnknown(json, "text capture settings", warnings, "recognitionDirection", "locationSelection",
                "duplicateFilter", "kOutOfNFilterThreshold", "kOutOfNFilterWindowSize", "licenseKey", "licensee",
                "recognitionBackend", "regex", "minimumLineHeight", "combineCapturedTextsIntoSingleResult",
                "characterWhitelist", "fonts");
    }

    /** The values as they are now, for a mode that applies them. */
    synchronized ShadowNativeTextCaptureSettings copy() {
        ShadowNativeTextCaptureSettings c = new ShadowNativeTextCaptureSettings();
        c.direction = direction;
        c.locationSelection = locationSelection;
        c.duplicateFilterMillis = duplicateFilterMillis;
        c.kOutOfNThreshold = kOutOfNThreshold;
        c.kOutOfNWindowSize = kOutOfNWindowSize;
        c.regex = regex;
        c.minimumLineHeight = minimumLineHeight;
        c.combineCapturedTexts = combineCapturedTexts;
        c.charWhiteList = charWhiteList;
        c.fonts = new ArrayList<>(fonts);
        return c;
    }

    NativeTextRecognizerSettings recognizerSettings() {
        return new NativeTextRecognizerSettings(minimumLineHeight, combineCapturedTexts, charWhiteList, new ArrayList<>(fonts));
    }

    @Implementation
    protected Direction native_getUserRecognitionDirection(long ref) {
        return direction;
    }

    @Implementation
    protected NativeLocationSelection native_getLocationSelection(long ref) {
        return locationSelection;
    }

    @Implementation
    protected int native_getDuplicateFilterMillis(long ref) {
        return duplicateFilterMillis;
    }

    @Implementation
    protected int native_getKOutOfNFilterThreshold(long ref) {
        return kOutOfNThreshold;
    }

    @Implementation
    protected int native_getKOutOfNFilterWindowSize(long ref) {
        return kOutOfNWindowSize;
    }

    @Implementation
    protected String native_getLicenseKey(long ref) {
        return licenseKey;
    }

    @Implementation
    protected String native_getLicensee(long ref) {
        return licensee;
    }

    @Implementation
    protected String native_getRecognitionBackend(long ref) {
        return recognitionBackend;
    }

    @Implementation
    protected synchronized void native_setUserRecognitionDirection(long ref, Direction direction) {
        this.direction = direction;
    }

    @Implementation
    protected synchronized void native_setLocationSelection(long ref, NativeLocationSelection locationSelection) {
        this.locationSelection = locationSelection;
    }

    @Implementation
    protected synchronized void native_setDuplicateFilterMillis(long ref, int millis) {
        duplicateFilterMillis = millis;
    }

    @Implementation
    protected synchronized void native_setKOutOfNFilterThreshold(long ref, int threshold) {
        kOutOfNThreshold = threshold;
    }

    @Implementation
    protected synchronized void native_setKOutOfNFilterWindowSize(long ref, int windowSize) {
        kOutOfNWindowSize = windowSize;
    }

    @Implementation
    protected void native_setLicenseKey(long ref, String licenseKey) {
        this.licenseKey = licenseKey;
    }

    @Implementation
    protected void native_setLicensee(long ref, String licensee) {
        this.licensee = licensee;
    }

    @Implementation
    protected void native_setRecognitionBackend(long ref, String recognitionBackend) {
        this.recognitionBackend = recognitionBackend;
    }

    /** The state is the shadow's own, freed with the proxy. */
    @Implementation
    protected void nativeDestroy(long ref) {
    }
}
