/*
 * Tests that TextCaptureDeserializer builds text capture modes, settings and overlays from JSON
 * and updates existing ones in place. As it works, it reports each stage to its listener. Keys it
 * does not know become warnings, and values it cannot use throw IllegalArgumentException. Each
 * call's warnings replace the previous call's.
 */
package com.belritra.datacapture.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.belritra.datacapture.core.area.RectangularLocationSelection;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.json.JsonValue;
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinder;
import com.belritra.datacapture.text.capture.TextCapture;
import com.belritra.datacapture.text.capture.TextCaptureSettings;
import com.belritra.datacapture.text.capture.serialization.TextCaptureDeserializer;
import com.belritra.datacapture.text.capture.serialization.TextCaptureDeserializerListener;
import com.belritra.datacapture.text.ui.TextCaptureOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextCaptureDeserializerTest {

    /**
     * JUnit makes a new test instance for each test method, so every test starts with its own
     * context, deserializer and listener state.
     */
    private final DataCaptureContext context = DataCaptureContext.forLicenseKey("sdk-key");
    private final TextCaptureDeserializer deserializer = new TextCaptureDeserializer();

    @Test
    public void modeSettingsAndOverlayComeFromJsonAndTheListenerIsTold() {
        // Stages that carry no object are logged as strings, while the mode and overlay themselves
        // are stored, so list equality also checks that the listener received these exact
        // instances.
        List<Object> events = new ArrayList<>();
        deserializer.setListener(new TextCaptureDeserializerListener() {
            @Override
            public void onModeDeserializationStarted(TextCaptureDeserializer d, TextCapture mode, JsonValue json) {
                events.add("mode started");
            }

            @Override
            public void onModeDeserializationFinished(TextCaptureDeserializer d, TextCapture mode, JsonValue json) {
                events.add(mode);
            }

            @Override
            public void onSettingsDeserializationFinished(TextCaptureDeserializer d, TextCaptureSettings settings, JsonValue json) {
                events.add("settings finished");
            }

            @Override
            public void onOverlayDeserializationFinished(TextCaptureDeserializer d, TextCaptureOverlay overlay, JsonValue json) {
                events.add(overlay);
            }
        });
        // The JSON sets "enabled" to false and also carries an "enable": true key that the mode
        // does not know; that key only adds a warning and does not enable the mode.
        TextCapture mode = deserializer.modeFromJson(context, "{\"enabled\": false, \"feedback\": {\"success\": {\"sound\": false}},"
                + " \"settings\": {\"recognitionDirection\": \"vertical\"}, \"enable\": true}");
        assertFalse(mode.isEnabled());
        assertSame(context, mode.getDataCaptureContext());
        // Turning the success sound off leaves the sound null, while the vibration keeps a
        // non-null value.
        assertNull(mode.getFeedback().getSuccess().getSound());
        assertTrue(mode.getFeedback().getSuccess().getVibration() != null);
        // The nested settings finish before the mode reports its start, and the finished event
        // passes the mode that modeFromJson returned.
        assertEquals(Arrays.asList("settings finished", "mode started", mode), events);
        assertEquals(Arrays.asList("Unknown key 'enable' in the text capture mode"), deserializer.getWarnings());

        // Updating through the mode itself bypasses this deserializer's listener, so only
        // updateModeFromJson adds a second settings/started/mode triple to events.
        mode.updateFromJson("{\"enabled\": true}");
        assertTrue(mode.isEnabled());
        assertSame(mode, deserializer.updateModeFromJson(mode, "{\"settings\": {\"regex\": \"[0-9]+\"}}"));
        assertEquals(Arrays.asList("settings finished", "mode started", mode, "settings finished", "mode started", mode), events);

        TextCaptureOverlay overlay = deserializer.overlayFromJson(mode, "{\"brush\": {\"strokeColor\": \"#FF0000\", \"strokeWidth\": 3},"
                + " \"shouldShowScanAreaGuides\": true, \"viewfinder\": {\"type\": \"rectangular\", \"height\": 80}}");
        // "#FF0000" parses to Color.RED and strokeWidth 3 to 3f; the fill colour was not given, so
        // it keeps the default brush's value.
        assertEquals(Color.RED, overlay.getBrush().getStrokeColor());
        assertEquals(3f, overlay.getBrush().getStrokeWidth(), 0);
        assertEquals(TextCaptureOverlay.defaultBrush().getFillColor(), overlay.getBrush().getFillColor());
        assertTrue(overlay.getShouldShowScanAreaGuides());
        assertTrue(overlay.getViewfinder() instanceof RectangularViewfinder);
        assertSame(overlay, events.get(events.size() - 1));
        // An update that omits the viewfinder key keeps the current viewfinder, while "type":
        // "none" clears it to null; locationSelection in the settings behaves the same way below.
        deserializer.updateOverlayFromJson(overlay, "{\"shouldShowScanAreaGuides\": false}");
        assertTrue(overlay.getViewfinder() instanceof RectangularViewfinder);
        deserializer.updateOverlayFromJson(overlay, "{\"viewfinder\": {\"type\": \"none\"}}");
        assertNull(overlay.getViewfinder());

        TextCaptureSettings settings = deserializer.settingsFromJson(
                "{\"locationSelection\": {\"type\": \"rectangular\", \"width\": 90, \"height\": 30}}");
        assertEquals(30f, ((RectangularLocationSelection) settings.getLocationSelection()).getHeight().getValue(), 0);
        deserializer.updateSettingsFromJson(settings, "{\"duplicateFilter\": 200}");
        // The bare number is read as milliseconds, so 200 gives asMillis() == 200.
        assertEquals(200, settings.getDuplicateFilter().asMillis());
        assertTrue(settings.getLocationSelection() instanceof RectangularLocationSelection);
        deserializer.updateSettingsFromJson(settings, "{\"locationSelection\": {\"type\": \"none\"}}");
        assertNull(settings.getLocationSelection());
    }

    @Test
    public void unknownKeysWarnAndJsonThatDoesNotFitFails() {
        deserializer.settingsFromJson("{\"regexp\": \"x\", \"duplicateFilter\": 10}");
        // Only the unknown "regexp" key is warned about; the valid duplicateFilter alongside it
        // raises nothing.
        assertEquals(Arrays.asList("Unknown key 'regexp' in the text capture settings"), deserializer.getWarnings());
        TextCapture mode = deserializer.modeFromJson(context, "{}");
        // A call with no unknown keys leaves an empty list, so warnings are not carried over from
        // the settings call before it.
        assertEquals(Arrays.asList(), deserializer.getWarnings());
        deserializer.overlayFromJson(mode, "{\"brushes\": {}}");
        assertEquals(Arrays.asList("Unknown key 'brushes' in the text capture overlay"), deserializer.getWarnings());

        // The rejected cases are a JSON array instead of an object, a regex with an unclosed
        // group, an unknown direction, an unknown location-selection type, and a duplicate filter
        // given as a string.
        for (String json : Arrays.asList("[]", "{\"regex\": \"(\"}", "{\"recognitionDirection\": \"diagonal\"}",
                "{\"locationSelection\": {\"type\": \"round\"}}", "{\"duplicateFilter\": \"long\"}")) {
            // Passing the JSON as the message makes a failure name the case that did not throw.
            assertThrows(json, IllegalArgumentException.class, () -> deserializer.settingsFromJson(json));
        }
        assertThrows(IllegalArgumentException.class, () -> deserializer.overlayFromJson(mode, "{\"brush\": {\"fillColor\": \"reddish\"}}"));
        assertThrows(IllegalArgumentException.class, () -> deserializer.overlayFromJson(mode, "{\"viewfinder\": {\"type\": \"oval\"}}"));
        // The static TextCaptureSettings.fromJson rejects this direction name just as the
        // deserializer does.
        assertThrows(IllegalArgumentException.class, () -> TextCaptureSettings.fromJson("{\"recognitionDirection\": \"LeftToRight\"}"));
    }
}
