/*
 * Holds the outcome of one verification and delivers it to a callback, whether the outcome arrives
 * before or after the callback is registered. Storing one outcome clears the other, and a callback
 * registered while its outcome is already stored runs immediately. Every method synchronizes on
 * the task, so callbacks run while its lock is held.
 */
package com.belritra.datacapture.id.verification.aamvacloud

class AamvaCloudVerificationTask private constructor() {
    private var result: AamvaCloudVerificationResult? = null
    private var error: Throwable? = null

    /**
     * No-op defaults let an outcome that arrives before registration be stored without failing.
     */
    private var onSuccess: (AamvaCloudVerificationResult) -> Unit = {}
    private var onFailure: (Throwable) -> Unit = {}

    @Synchronized
    internal fun setResult(result: AamvaCloudVerificationResult) {
        this.result = result
        this.error = null
        this.onSuccess.invoke(result)
    }

    @Synchronized
    internal fun setError(error: Throwable) {
        this.error = error
        this.result = null
        this.onFailure.invoke(error)
    }

    @Synchronized
    fun doOnVerificationResult(action: (AamvaCloudVerificationResult) -> Unit) {
        this.onSuccess = action
        result?.let { action.invoke(it) }
    }

    @Synchronized
    fun doOnConnectionFailure(action: (Throwable) -> Unit) {
        this.onFailure = action
        error?.let { action.invoke(it) }
    }

    companion object {
        internal fun create(): AamvaCloudVerificationTask = AamvaCloudVerificationTask()
    }
}
