/*
 * Whether a frame source should deliver frames.
 */
package com.belritra.datacapture.core.source

enum class FrameSourceState { ON, OFF }
