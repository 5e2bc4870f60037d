/*
 * Lets every viewfinder hand over the native viewfinder that backs it.
 */
package com.belritra.datacapture.core.ui.viewfinder

import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeViewfinder

interface Viewfinder {
    fun _viewfinderImpl(): NativeViewfinder
}
