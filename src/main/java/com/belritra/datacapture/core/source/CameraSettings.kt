/*
 * Camera preferences, with automatic resolution and no focus gesture by default.
 */
package com.belritra.datacapture.core.source

class CameraSettings {
    var preferredResolution: VideoResolution = VideoResolution.AUTO
    var focusGestureStrategy: FocusGestureStrategy = FocusGestureStrategy.NONE
}

enum class VideoResolution { AUTO, FULL_HD }

enum class FocusGestureStrategy { NONE, MANUAL_UNTIL_CAPTURE }
