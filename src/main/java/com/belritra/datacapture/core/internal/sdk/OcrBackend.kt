package com.belritra.datacapture.core.internal.sdk

import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch

/** A recognition backend that uses the process-wide OCR runner and its licence. */
interface OcrBackend {
    /** Forgets the runner's set-up, so the next use applies the licence and builds it again. */
    fun deinitialize()
}

/** Tracks the one backend that set up the shared OCR runner last. */
object OcrBackendGuard {
    private var current: WeakReference<OcrBackend>? = null

    /** Makes [backend] the runner's user; the previous one is deinitialized. */
    @Synchronized
    fun setBackend(backend: OcrBackend) {
        val previous = current?.get()
        if (previous != null && previous !== backend) {
            previous.deinitialize()
        }
        current = WeakReference(backend)
    }
}

/** Runs [block] and blocks until it hands a value to its callback, which may be called at once. */
@Suppress("UNCHECKED_CAST")
fun <T> await(block: (callback: (T) -> Unit) -> Unit): T {
    val done = CountDownLatch(1)
    var result: Any? = null
    block {
        result = it
        done.countDown()
    }
    done.await()
    return result as T
}
