package com.belritra.datacapture.core.source

import com.belritra.datacapture.core.internal.sdk.source.NativeCamera

/**
 * The device camera as a frame source.
 */
class Camera private constructor(private val impl: NativeCamera) : FrameSource {

    var desiredTorchState: TorchState
        get() = if (impl.isTorchOn) TorchState.ON else TorchState.OFF
        set(value) {
            impl.isTorchOn = value == TorchState.ON
        }

    override fun _frameSourceImpl(): NativeCamera = impl

    /** Starts or stops the frames; [whenDone] gets true once the camera is in [state]. */
    fun switchToDesiredState(state: FrameSourceState, whenDone: ((Boolean) -> Unit)?) {
        if (state == FrameSourceState.ON) impl.start() else impl.stop()
        whenDone?.invoke(true)
    }

    companion object {
        private val sharedCamera by lazy { Camera(NativeCamera.getDefaultCamera()) }

        @JvmStatic
        fun getDefaultCamera(): Camera? = sharedCamera
    }
}
