package com.belritra.datacapture.core.component

/** A part of the SDK that works with a data capture context without being a mode. */
interface DataCaptureComponent
