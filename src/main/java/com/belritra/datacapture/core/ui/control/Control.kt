package com.belritra.datacapture.core.ui.control

/** A view that a DataCaptureView shows on top of its frames. */
interface Control
