/*
 * A layout that draws the latest frame, then its overlays, and hosts controls as child views. At
 * construction it registers a frame listener on the context's native object. That listener turns
 * each frame into a bitmap and posts a redraw. onDraw scales the frame to cover the view, keeps
 * that mapping in frameToView, and passes it, with the padded scan area, to every overlay.
 * Scan-area margins become padding, so they bound both the overlays' scan area and the child
 * controls.
 */
package com.belritra.datacapture.core.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.common.geometry.MarginsWithUnit
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.data.ImageBuffer
import com.belritra.datacapture.core.internal.sdk.capture.NativeFrameListener
import com.belritra.datacapture.core.ui.control.Control
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Shows the frames of its context's frame source, its overlays over them and its controls on top.
 */
class DataCaptureView private constructor(
    context: Context,
    val dataCaptureContext: DataCaptureContext?
) : FrameLayout(context) {

    private val overlays = CopyOnWriteArrayList<DataCaptureOverlay>()

    /**
     * Volatile because the frame listener writes it, possibly off the UI thread, while onDraw
     * reads it.
     */
    @Volatile
    private var frame: Bitmap? = null

    /** Maps frame pixels to view pixels; the frame fills the view, centred and cropped. */
    private val frameToView = Matrix()

    /** The part of the view that is scanned, inset from the edges by these margins; controls sit inside it. */
    var scanAreaMargins = MarginsWithUnit(NO_MARGIN, NO_MARGIN, NO_MARGIN, NO_MARGIN)
        set(value) {
            field = value
            // Example: a 16 DIP margin at density 2.5 becomes 40 px of padding.
            val density = resources.displayMetrics.density
            setPadding(
                (value.left.value * density).toInt(), (value.top.value * density).toInt(),
                (value.right.value * density).toInt(), (value.bottom.value * density).toInt()
            )
        }

    private val frameListener = NativeFrameListener { frameData ->
        frame = ImageBuffer(frameData.imageBuffer).toBitmap()
        postInvalidate()
    }

    init {
        // FrameLayout skips onDraw by default, and without this no frame or overlay would be
        // drawn.
        setWillNotDraw(false)
        dataCaptureContext?._impl()?.addFrameListener(frameListener)
    }

    fun addOverlay(overlay: DataCaptureOverlay) {
        overlays.addIfAbsent(overlay)
        invalidate()
    }

    fun removeOverlay(overlay: DataCaptureOverlay) {
        overlays.remove(overlay)
        invalidate()
    }

    fun addControl(control: Control) {
        addView(control as View, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        frame?.let {
            // The larger ratio makes the frame cover the view. Example: a 1000x2000 view and a
            // 1920x1080 frame give max(0.52, 1.85), so the frame is about 3556 px wide and shifted
            // about -1278 px to centre it.
            val scale = maxOf(width.toFloat() / it.width, height.toFloat() / it.height)
            frameToView.setScale(scale, scale)
            frameToView.postTranslate((width - it.width * scale) / 2, (height - it.height * scale) / 2)
            canvas.drawBitmap(it, frameToView, null)
        }
        val scanArea = RectF(paddingLeft.toFloat(), paddingTop.toFloat(), (width - paddingRight).toFloat(), (height - paddingBottom).toFloat())
        overlays.forEach { it._dataCaptureOverlayImpl().draw(canvas, frameToView, scanArea, resources.displayMetrics.density) }
    }

    companion object {
        private val NO_MARGIN = FloatWithUnit(0f, MeasureUnit.DIP)

        @JvmStatic
        fun newInstance(context: Context, dataCaptureContext: DataCaptureContext?): DataCaptureView =
            DataCaptureView(context, dataCaptureContext)
    }
}
