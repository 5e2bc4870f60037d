/*
 * Robolectric tests for the button toolbar view. Each test binds the toolbar to a UI settings
 * object, a state manager and a recording listener. It then checks which drawable resources the
 * toolbar was inflated with, which buttons are selected or visible, and which listener methods the
 * clicks reach. JUnit builds a new instance for every test, so the fields and the toolbar start
 * fresh each time.
 */
package com.belritra.datacapture.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.belritra.datacapture.barcode.internal.module.spark.data.SparkScanStateManager;
import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewScanButtonView;
import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewUISettings;
import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningBehavior;
import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningMode;
import com.belritra.datacapture.barcode.spark.ui.SparkScanViewHandMode;
import com.belritra.datacapture.core.source.TorchState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SparkScanViewButtonTriggersTest {

    /**
     * Listed in the order the first test clicks them; the expected method names in that test
     * follow the same order.
     */
    private static final int[] BUTTONS = {R.id.spark_scan_target_mode_button, R.id.spark_capture_trigger_flash_button,
            R.id.spark_capture_trigger_hand_mode_button, R.id.spark_capture_trigger_continuous_mode_button,
            R.id.spark_scan_haptic_enabled_button, R.id.spark_scan_audio_enabled_button,
            R.id.spark_scan_barcode_count_button, R.id.spark_scan_fast_find_button};

    private final SparkScanViewUISettings settings = new SparkScanViewUISettings();
    private final SparkScanStateManager state = new SparkScanStateManager();
    private final List<String> clicks = new ArrayList<>();
    /**
     * A dynamic proxy records the name of every listener method called on it. The conditional
     * returns null whatever add returns, which suits methods that return nothing. Because every
     * call is recorded, the exact-list check also shows that binding itself calls none of them.
     */
    private final SparkScanViewScanButtonView.Listener listener = (SparkScanViewScanButtonView.Listener)
            Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SparkScanViewScanButtonView.Listener.class},
                    (proxy, method, args) -> clicks.add(method.getName()) ? null : null);
    private final SparkScanViewButtonTriggers toolbar = new SparkScanViewButtonTriggers(RuntimeEnvironment.getApplication());

    private View button(int id) {
        return toolbar.findViewById(id);
    }

    /**
     * Robolectric's shadow reports the drawable resource the background was inflated from, so
     * tests compare resource ids rather than drawables.
     */
    private int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The README's example. */
    @Test
    public void boundToolbarFollowsStateAndSendsEachClickToTheListener() {
        state.setHandMode(SparkScanViewHandMode.LEFT);
        state.setTorchState(TorchState.ON);
        state.setHapticsEnabled(false);
        settings.setToolbarBackgroundColor(Color.BLUE);
        toolbar.bind(settings, listener, state);

        // bind sets the id and the backgrounds. The left hand mode picks the left drawables, and
        // the settings colour is written onto the toolbar's gradient drawable.
        assertEquals(100002, toolbar.getId());
        assertEquals(R.drawable.spark_scan_button_toolbar_background_left, background(toolbar));
        assertEquals(Color.BLUE, ((GradientDrawable) toolbar.getBackground()).getColor().getDefaultColor());
        assertEquals(R.drawable.spark_scan_view_button_triggers_gradient_left, background(toolbar.findViewById(R.id.trigger_gradient)));
        // Selected states follow the state manager: left hand mode and torch on select their
        // buttons, and haptics off leaves its button clear. Audio is selected by default, while
        // target and continuous mode are off by default.
        assertTrue(button(R.id.spark_capture_trigger_hand_mode_button).isSelected());
        assertTrue(button(R.id.spark_capture_trigger_flash_button).isSelected());
        assertFalse(button(R.id.spark_scan_haptic_enabled_button).isSelected());
        assertTrue(button(R.id.spark_scan_audio_enabled_button).isSelected());
        assertFalse(button(R.id.spark_scan_target_mode_button).isSelected());
        assertFalse(button(R.id.spark_capture_trigger_continuous_mode_button).isSelected());

        // Clicks go in BUTTONS order, so the list matches only if each click reaches the listener
        // once and in sequence.
        for (int id : BUTTONS) {
            button(id).performClick();
        }
        assertEquals(Arrays.asList("onTargetModeClick", "onFlashClick", "onHandModeClick", "onContinuousClick",
                "onHapticClick", "onAudioClick", "onBarcodeCountClick", "onFastFindClick"), clicks);
    }

    @Test
    public void visibilitySettingShowsOrHidesItsButtonUntilTheListenerIsRemoved() {
        toolbar.bind(settings, listener, state);
        // The fast find button starts hidden, and later changes to the bound settings reach the
        // buttons at once through a listener that bind registers.
        assertEquals(View.GONE, button(R.id.spark_scan_fast_find_button).getVisibility());
        settings.setFastFindButtonVisible(true);
        assertEquals(View.VISIBLE, button(R.id.spark_scan_fast_find_button).getVisibility());
        settings.setSoundModeButtonVisible(false);
        assertEquals(View.GONE, button(R.id.spark_scan_audio_enabled_button).getVisibility());

        // Once the listener is removed the settings hold none, so a later change leaves the button
        // as it was.
        toolbar.removeSettingsListener();
        assertTrue(settings.getListeners().isEmpty());
        settings.setSoundModeButtonVisible(true);
        assertEquals(View.GONE, button(R.id.spark_scan_audio_enabled_button).getVisibility());
    }

    @Test
    public void settersChangeSelectedStateAndHandModeSwitchesBackgrounds() {
        toolbar.bind(settings, listener, state);
        toolbar.setTorchState(TorchState.ON);
        toolbar.setAudioSelected(false);
        toolbar.setHapticSelected(false);
        toolbar.setScanningMode(new SparkScanScanningMode.Target());
        toolbar.setScanningBehavior(SparkScanScanningBehavior.CONTINUOUS);
        assertTrue(button(R.id.spark_capture_trigger_flash_button).isSelected());
        assertFalse(button(R.id.spark_scan_audio_enabled_button).isSelected());
        assertFalse(button(R.id.spark_scan_haptic_enabled_button).isSelected());
        assertTrue(button(R.id.spark_scan_target_mode_button).isSelected());
        assertTrue(button(R.id.spark_capture_trigger_continuous_mode_button).isSelected());
        // Switching back to the default scanning mode clears the target button, so the setter
        // clears selection as well as setting it.
        toolbar.setScanningMode(new SparkScanScanningMode.Default());
        assertFalse(button(R.id.spark_scan_target_mode_button).isSelected());

        // With no hand mode given before binding, the toolbar uses the right-hand drawable;
        // setHandMode swaps both the toolbar and the gradient backgrounds.
        assertEquals(R.drawable.spark_scan_button_toolbar_background_right, background(toolbar));
        toolbar.setHandMode(SparkScanViewHandMode.LEFT);
        assertEquals(R.drawable.spark_scan_button_toolbar_background_left, background(toolbar));
        assertEquals(R.drawable.spark_scan_view_button_triggers_gradient_left, background(toolbar.findViewById(R.id.trigger_gradient)));
    }
}
