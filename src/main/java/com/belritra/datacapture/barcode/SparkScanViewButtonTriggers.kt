/*
 * Renders the spark scan toolbar of toggle and action buttons and keeps their look in step with
 * the scan state and the UI settings. The layout is inflated once. bind then takes the settings,
 * an optional click listener and the state manager. It picks the background side by hand mode,
 * tints the toggle icons through a selection-aware color list, sets each toggle's selected state
 * from the state manager and sets each button's visibility from the settings. Clicks are never
 * handled here; each one is forwarded to the matching listener method. In this class selection
 * changes only in bind and the set* methods, while a weakly referencing settings listener
 * re-applies visibility until removeSettingsListener runs.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import com.belritra.datacapture.barcode.internal.module.spark.data.SparkScanStateManager
import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewScanButtonView
import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewUISettings
import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningBehavior
import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningMode
import com.belritra.datacapture.barcode.spark.ui.SparkScanViewHandMode
import com.belritra.datacapture.core.source.TorchState
import java.lang.ref.WeakReference
import kotlin.math.max

/**
 * Toolbar of trigger buttons.
 *
 * It holds buttons for:
 * - target mode
 * - torch
 * - hand mode
 * - continuous scanning
 * - haptics
 * - audio
 * - barcode count
 * - fast find
 */
internal class SparkScanViewButtonTriggers(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Delegates with no attributes and default style 0 so the toolbar can be built in code; the
     * layout is still inflated by init, which runs through the primary constructor.
     */
    constructor(context: Context) : this(context, null, 0)

    init {
        // Inflates the toolbar layout straight into this FrameLayout, so the button lookups in
        // bind find their views as children.
        inflate(
            context,
            R.layout.spark_scan_view_button_triggers_layout,
            this
        )
        id = 100002
    }

    /**
     * Set only by bind; buildIconTint, the apply*Visibility helpers and removeSettingsListener
     * read it, so calling any of them before bind throws UninitializedPropertyAccessException.
     */
    private lateinit var settings: SparkScanViewUISettings

    // Kept so the same listener can be removed from the settings again.
    private var settingsListener: ((String) -> Unit)? = null

    /**
     * Button references resolved in bind; each stays null if the layout has no view with that id,
     * and then its setters do nothing through the safe calls.
     */
    private var flashButton: ImageButton? = null
    private var handModeButton: ImageButton? = null
    private var continuousModeButton: ImageButton? = null
    private var targetModeButton: ImageButton? = null
    private var hapticButton: ImageButton? = null
    private var audioButton: ImageButton? = null
    private var barcodeCountButton: ImageButton? = null
    private var fastFindButton: ImageButton? = null

    /**
     * Copies background, tints, selection and visibility onto the buttons once; later state
     * reaches them only through the set* methods and the settings listener. Each call registers
     * one more settings listener.
     */
    fun bind(
        settings: SparkScanViewUISettings,
        listener: SparkScanViewScanButtonView.Listener?,
        stateManager: SparkScanStateManager
    ) {
        this.settings = settings
        // The when is an expression covering both hand modes, so the toolbar background always
        // matches the hand mode; the gradient view at the end of bind uses the same choice.
        setBackgroundResource(
            when (stateManager.handMode) {
                SparkScanViewHandMode.RIGHT -> R.drawable.spark_scan_button_toolbar_background_right
                SparkScanViewHandMode.LEFT -> R.drawable.spark_scan_button_toolbar_background_left
            }
        )

        // The custom color is applied only when the settings supply one and the drawable loaded
        // just above is a GradientDrawable; otherwise the resource keeps its own color.
        val backgroundDrawable = background
        val bgColor = settings.toolbarBackgroundColor
        if (bgColor != null && backgroundDrawable is GradientDrawable) {
            backgroundDrawable.setColor(ColorStateList.valueOf(bgColor))
        }

        // Setup target mode button
        targetModeButton = findViewById<ImageButton?>(R.id.spark_scan_target_mode_button)?.apply {
            // Each toggle gets its own ColorStateList from the current settings, so the tint then
            // follows isSelected and the pressed state without further calls.
            imageTintList = buildIconTint()
            setOnClickListener { onTargetModeClick(listener, it) }
            // A type check, so any Target scanning mode instance selects the button and every
            // other mode leaves it unselected.
            isSelected = stateManager.scanningMode is SparkScanScanningMode.Target
            visibility = if (settings.isTargetModeButtonVisible) View.VISIBLE else View.GONE
        }

        // Setup flash button
        flashButton = findViewById<ImageButton?>(R.id.spark_capture_trigger_flash_button)?.apply {
            imageTintList = buildIconTint()
            setOnClickListener { onFlashClick(listener, it) }
            // Only TorchState.ON selects the button; bind never sets the flash button's
            // visibility, which only setFlashVisibility changes.
            isSelected = stateManager.torchState == TorchState.ON
        }

        // Setup hand mode button
        handModeButton = findViewById<ImageButton?>(R.id.spark_capture_trigger_hand_mode_button)
            ?.apply {
                imageTintList = buildIconTint()
                setOnClickListener { onHandModeClick(listener, it) }
                // Selected means left-handed and RIGHT leaves the button unselected;
                // setHandModeSelected applies the same rule later.
                isSelected = stateManager.handMode == SparkScanViewHandMode.LEFT
                visibility = if (settings.isHandModeButtonVisible) View.VISIBLE else View.GONE
            }

        // Setup continuous mode button
        continuousModeButton =
            findViewById<ImageButton?>(R.id.spark_capture_trigger_continuous_mode_button)?.apply {
                imageTintList = buildIconTint()
                setOnClickListener { onContinuousClick(listener, it) }
                isSelected = stateManager.scanningBehavior == SparkScanScanningBehavior.CONTINUOUS
                visibility = if (settings.isScanningBehaviorButtonVisible) View.VISIBLE else View.GONE
            }

        // Setup the haptic button
        hapticButton = findViewById<ImageButton?>(R.id.spark_scan_haptic_enabled_button)?.apply {
            imageTintList = buildIconTint()
            setOnClickListener { onHapticClick(listener, it) }
            isSelected = stateManager.isHapticsEnabled
            visibility = if (settings.isHapticModeButtonVisible) View.VISIBLE else View.GONE
        }

        // Setup the audio button
        audioButton = findViewById<ImageButton?>(R.id.spark_scan_audio_enabled_button)?.apply {
            imageTintList = buildIconTint()
            setOnClickListener { onAudioClick(listener, it) }
            isSelected = stateManager.isSoundEnabled
            visibility = if (settings.isSoundModeButtonVisible) View.VISIBLE else View.GONE
        }

        // Setup barcode count button
        barcodeCountButton = findViewById<ImageButton?>(R.id.spark_scan_barcode_count_button)?.apply {
            // Barcode count and fast find are plain action buttons: they get no tint list and no
            // selected state, only a click forward and a visibility.
            setOnClickListener { onBarcodeCountClick(listener, it) }
            visibility = if (settings.isBarcodeCountButtonVisible) VISIBLE else GONE
        }

        // Setup fast find button
        fastFindButton = findViewById<ImageButton?>(R.id.spark_scan_fast_find_button)?.apply {
            setOnClickListener { onFastFindClick(listener, it) }
            visibility = if (settings.isFastFindButtonVisible) VISIBLE else GONE
        }

        // The instance is stored so removeSettingsListener can remove the same object; it is added
        // only after all buttons are resolved, so a change reported from then on finds them set.
        settingsListener = SettingsChangeListener(settings, this)
            .also { settings.listeners.add(it) }

        // Same side choice as the background above; setHandMode repeats both steps when the hand
        // mode changes later.
        val currentHandMode = stateManager.handMode
        val triggerGradient = findViewById<View?>(R.id.trigger_gradient)
        triggerGradient?.setBackgroundResource(
            when (currentHandMode) {
                SparkScanViewHandMode.RIGHT -> {
                    R.drawable.spark_scan_view_button_triggers_gradient_right
                }
                SparkScanViewHandMode.LEFT -> {
                    R.drawable.spark_scan_view_button_triggers_gradient_left
                }
            }
        )
    }

    /**
     * These helpers read the buttons and settings of the passed triggers rather than this;
     * onSettingsChanged passes the same instance. GONE, unlike INVISIBLE, also frees the button's
     * space in the layout.
     */
    private fun applyFastFindVisibility(triggers: SparkScanViewButtonTriggers) {
        triggers.fastFindButton?.visibility = if (triggers.settings.isFastFindButtonVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun applyHandModeVisibility(triggers: SparkScanViewButtonTriggers) {
        triggers.handModeButton?.visibility = if (triggers.settings.isHandModeButtonVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun applyHapticVisibility(triggers: SparkScanViewButtonTriggers) {
        triggers.hapticButton?.visibility = if (triggers.settings.isHapticModeButtonVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun applyContinuousVisibility(triggers: SparkScanViewButtonTriggers) {
        triggers.continuousModeButton?.visibility = if (triggers.settings.isScanningBehaviorButtonVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun applyAudioVisibility(triggers: SparkScanViewButtonTriggers) {
        triggers.audioButton?.visibility = if (triggers.settings.isSoundModeButtonVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun applyTargetVisibility(triggers: SparkScanViewButtonTriggers) {
        triggers.targetModeButton?.visibility = if (triggers.settings.isTargetModeButtonVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun applyBarcodeCountVisibility(triggers: SparkScanViewButtonTriggers) {
        triggers.barcodeCountButton?.visibility =
            if (triggers.settings.isBarcodeCountButtonVisible) View.VISIBLE else View.GONE
    }

    /**
     * Builds the four-state tint shared by the toggle buttons from the settings colors, using
     * built-in defaults when the settings leave them null.
     */
    private fun buildIconTint(): ColorStateList {
        val selectedTintColor = settings.toolbarIconActiveTintColor ?: Color.parseColor("#FBC02C")
        val inactiveTintColor = settings.toolbarIconInactiveTintColor ?: Color.WHITE

        // Pressed variants keep the RGB and lower alpha by 51, clamped at 0: alpha 255 gives 204,
        // alpha 30 gives 0.
        val dimmedColor = Color.argb(
            max(0, Color.alpha(selectedTintColor) - 51),
            Color.red(selectedTintColor),
            Color.green(selectedTintColor),
            Color.blue(selectedTintColor)
        )
        val dimmedInactiveColor = Color.argb(
            max(0, Color.alpha(inactiveTintColor) - 51),
            Color.red(inactiveTintColor),
            Color.green(inactiveTintColor),
            Color.blue(inactiveTintColor)
        )

        // ColorStateList uses the first entry whose states all match, so order matters: pressed
        // and selected hits the first row, pressed alone the second, selected alone the third, and
        // the empty array matches anything, so it must stay last as the fallback.
        val (states, colors) = listOf(
            intArrayOf(android.R.attr.state_selected, android.R.attr.state_pressed) to dimmedColor,
            intArrayOf(android.R.attr.state_pressed) to dimmedInactiveColor,
            intArrayOf(android.R.attr.state_selected) to selectedTintColor,
            intArrayOf() to inactiveTintColor
        ).unzip()

        // unzip splits the pairs into two lists, so each state set stays aligned with its color by
        // index.
        return ColorStateList(states.toTypedArray(), colors.toIntArray())
    }

    /**
     * Refreshes only the two hand-mode backgrounds; the hand mode button's selection is changed
     * separately with setHandModeSelected.
     */
    fun setHandMode(handMode: SparkScanViewHandMode) {
        setBackgroundResource(
            when (handMode) {
                SparkScanViewHandMode.RIGHT -> R.drawable.spark_scan_button_toolbar_background_right
                SparkScanViewHandMode.LEFT -> R.drawable.spark_scan_button_toolbar_background_left
            }
        )
        findViewById<View>(R.id.trigger_gradient)?.setBackgroundResource(
            when (handMode) {
                SparkScanViewHandMode.RIGHT -> R.drawable.spark_scan_view_button_triggers_gradient_right
                SparkScanViewHandMode.LEFT -> R.drawable.spark_scan_view_button_triggers_gradient_left
            }
        )
    }

    fun setAudioSelected(selected: Boolean) {
        audioButton?.isSelected = selected
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE; neither bind nor the
     * settings listener touches the flash button's visibility, so only this call controls it.
     */
    fun setFlashVisibility(visibility: Int) {
        flashButton?.visibility = visibility
    }

    fun setHandModeSelected(handMode: SparkScanViewHandMode) {
        handModeButton?.isSelected = (handMode == SparkScanViewHandMode.LEFT)
    }

    /**
     * Any torch state other than ON deselects the button.
     */
    fun setTorchState(newTorchState: TorchState) {
        flashButton?.isSelected = newTorchState == TorchState.ON
    }

    fun setScanningBehavior(scanningBehavior: SparkScanScanningBehavior) {
        continuousModeButton?.isSelected = scanningBehavior == SparkScanScanningBehavior.CONTINUOUS
    }

    /**
     * Same type check as in bind: any Target instance selects the button.
     */
    fun setScanningMode(scanningMode: SparkScanScanningMode) {
        targetModeButton?.isSelected = scanningMode is SparkScanScanningMode.Target
    }

    fun setHapticSelected(selected: Boolean) {
        hapticButton?.isSelected = selected
    }

    /**
     * Must follow bind because it reads settings; after this, settings changes no longer update
     * button visibility.
     */
    fun removeSettingsListener() {
        settings.listeners.remove(settingsListener)
        settingsListener = null
    }

    /**
     * The click handlers only forward to the listener captured in bind; with a null listener a
     * click does nothing, and the clicked view is not used.
     */
    private fun onTargetModeClick(
        listener: SparkScanViewScanButtonView.Listener?,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        listener?.onTargetModeClick()
    }

    private fun onFlashClick(
        listener: SparkScanViewScanButtonView.Listener?,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        listener?.onFlashClick()
    }

    private fun onHandModeClick(
        listener: SparkScanViewScanButtonView.Listener?,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        listener?.onHandModeClick()
    }

    private fun onContinuousClick(
        listener: SparkScanViewScanButtonView.Listener?,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        listener?.onContinuousClick()
    }

    private fun onHapticClick(
        listener: SparkScanViewScanButtonView.Listener?,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        listener?.onHapticClick()
    }

    private fun onAudioClick(
        listener: SparkScanViewScanButtonView.Listener?,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        listener?.onAudioClick()
    }

    private fun onBarcodeCountClick(
        listener: SparkScanViewScanButtonView.Listener?,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        listener?.onBarcodeCountClick()
    }

    private fun onFastFindClick(
        listener: SparkScanViewScanButtonView.Listener?,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        listener?.onFastFindClick()
    }

    // Re-applies the visibility of every button after a settings change.
    private fun onSettingsChanged(triggers: SparkScanViewButtonTriggers?) {
        // A null target returns at once; otherwise all seven buttons other than flash are
        // refreshed, whatever property changed, since the property name does not reach this
        // method.
        triggers ?: return
        applyFastFindVisibility(triggers)
        applyHandModeVisibility(triggers)
        applyHapticVisibility(triggers)
        applyContinuousVisibility(triggers)
        applyAudioVisibility(triggers)
        applyTargetVisibility(triggers)
        applyBarcodeCountVisibility(triggers)
    }

    /**
     * A callable object rather than a lambda, so it can hold the settings and the toolbar through
     * weak references; its entry in settings.listeners then does not keep the toolbar reachable.
     */
    private class SettingsChangeListener(
        settings: SparkScanViewUISettings,
        triggers: SparkScanViewButtonTriggers
    ) : (String) -> Unit {

        private val settings: WeakReference<SparkScanViewUISettings> = WeakReference(settings)
        private val triggers: WeakReference<SparkScanViewButtonTriggers> = WeakReference(triggers)

        /**
         * The property name is ignored; the refresh runs only while both the settings and the
         * toolbar are still reachable and is skipped once either has been collected.
         */
        override fun invoke(property: String) {
            settings.get()?.let {
                triggers.get()?.let { view -> view.onSettingsChanged(view) }
            }
        }
    }
}
