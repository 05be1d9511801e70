/*
 * Extension helpers over Job and CoroutineContext for cancelling, joining, disposing on completion
 * and checking activity. Context helpers look up the Job element; a missing Job is ignored by
 * cancelJob and ensureActive, reads as inactive in isJobActive, and fails only in requireJob.
 */
package com.meldelix.chess

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

suspend fun Job.joinSuspend() {
    // Cancelling first makes join wait for the job to wind down rather than for normal completion.
    cancel()
    join()
}

fun createJob(parent: Job? = null): CompletableJob = JobImpl(parent)

fun CoroutineContext.cancelJob(cause: CancellationException? = null) {
    this[Job]?.cancel(cause)
}

fun Job.cancelJobWithMessage(message: String, cause: Throwable? = null) {
    cancel(ExceptionFactory.withMessage(message, cause))
}

fun Job.disposeOnCompletion(handle: DisposableHandle): DisposableHandle =
    invokeOnCompletion(handler = DisposeHandleNode(handle))

fun CoroutineContext.ensureActive() {
    this[Job]?.throwIfNotActive()
}

fun Job.throwIfNotActive() {
    // Any inactive job throws here, not only a cancelled one.
    if (!isActive) {
        throw this.getCancellationException()
    }
}

fun CoroutineContext.requireJob(): Job = this[Job] ?: throw IllegalStateException("Current context doesn't contain Job in it: $this")

fun CoroutineContext.isJobActive(): Boolean = this[Job]?.isActive ?: false
