/*
 * What a context needs from a frame source: its native counterpart.
 */
package com.belritra.datacapture.core.source

import com.belritra.datacapture.core.internal.sdk.source.NativeFrameSource

interface FrameSource {
    fun _frameSourceImpl(): NativeFrameSource
}
