package com.belritra.datacapture.core.internal.sdk

import android.content.Context

/** The application context, set when the app starts (see DataCaptureContentProvider). */
object AppAndroidEnvironment {
    lateinit var applicationContext: Context
        internal set
}
