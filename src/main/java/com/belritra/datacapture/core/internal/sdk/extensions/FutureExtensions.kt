package com.belritra.datacapture.core.internal.sdk.extensions

import com.belritra.datacapture.core.internal.sdk.common.async.NativeWrappedFuture

/** Runs [whenDone] once the engine has finished the work behind [future]. */
fun andThen(future: NativeWrappedFuture, whenDone: Runnable?) {
    whenDone?.let { future.then(it) }
}
