/*
 * A toggle button that sets the desired torch state of the camera feeding its parent capture view,
 * and reads that state back when its window visibility changes.
 */
package com.belritra.datacapture.core.ui.control

import android.content.Context
import android.widget.ToggleButton
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.TorchState
import com.belritra.datacapture.core.ui.DataCaptureView

/** Switches the torch of the camera that the view's context shows. */
class TorchSwitchControl(context: Context) : ToggleButton(context), Control {

    /**
     * This is looked up on every access. It is null when the parent is not a DataCaptureView, or
     * when the frame source is not a Camera, and every use is then skipped.
     */
    private val camera: Camera?
        get() = (parent as? DataCaptureView)?.dataCaptureContext?.frameSource as? Camera

    init {
        textOn = "Torch on"
        textOff = "Torch off"
        isChecked = false
        setOnClickListener {
            // ToggleButton flips isChecked before the click listener runs, so the new checked
            // state maps straight to the torch state.
            camera?.desiredTorchState = if (isChecked) TorchState.ON else TorchState.OFF
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // This catches up with torch changes made elsewhere while hidden. Without a camera, the
        // checked state stays as it was.
        camera?.let { isChecked = it.desiredTorchState == TorchState.ON }
    }
}
