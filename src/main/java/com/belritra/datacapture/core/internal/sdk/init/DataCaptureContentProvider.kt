package com.belritra.datacapture.core.internal.sdk.init

import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment

/** Keeps the application context for the SDK when the app starts. */
class DataCaptureContentProvider : EmptyContentProvider() {
    override fun onCreate(): Boolean {
        AppAndroidEnvironment.applicationContext = context!!.applicationContext
        return true
    }
}
