/*
 * Besides resuming, implementations report active and completed state, cancel with an optional
 * cause, register cancellation handlers, and offer tryResume variants whose returned token
 * completeResume accepts.
 */
package com.meldelix.chess

/**
 * A resumable task that can also be cancelled.
 */
internal interface CancellableTask<in T> : Resumable<T> {
    val isActive: Boolean
    val isCompleted: Boolean
    fun cancel(cause: Throwable? = null): Boolean
    fun invokeOnCancellation(handler: TaskHandler)
    fun tryResume(value: T, idempotent: Any? = null): Any?
    fun tryResume(value: T, idempotent: Any?, onCancellation: (cause: Throwable) -> Unit): Any?
    fun tryResumeWithException(exception: Throwable): Any?
    fun completeResume(token: Any)
    fun resume(value: T, onCancellation: (cause: Throwable) -> Unit)
    fun Scope2.resumeWithScoped(value: T)
}
