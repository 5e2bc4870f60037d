/*
 * Whether the camera torch is on.
 */
package com.belritra.datacapture.core.source

enum class TorchState { ON, OFF }
