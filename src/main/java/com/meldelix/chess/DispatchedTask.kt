package com.meldelix.chess

import kotlinx.coroutines.Job

/**
 * Dispatched task that has [resumeMode] property to specify how its state is resumed
 * and provides the corresponding [run] implementation.
 */
internal abstract class DispatchedTask<in T>(
    @JvmField public var resumeMode: Int
) : ScheduledTask() {
    abstract val delegate: Resumable<T>

    /**
     * Called when this task was cancelled.
     *
     * It is invoked with the taken state and the [cause] of the cancellation
     * when the job of the delegate's context is no longer active.
     */
    open fun onCancellation(takenState: Any?, cause: Throwable?) {}


    abstract fun takeState(): Any?


    open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

 
    @Suppress("UNCHECKED_CAST")
    open fun <T> getSuccessfulResult(state: Any?): T = state as T

  
    /**
     * Resumes the delegate exactly once. If a cancellable mode finds the job inactive, it delivers
     * that cancellation; otherwise it delivers the stored failure or the success value.
     */
    final override fun run() {
        var exception: Throwable? = null
        val releasable = this.releasable
        try {
            @Suppress("UNCHECKED_CAST")
            val v = (delegate as ResumeRequest<T>)
            val delegate = v.continuation
            val continuationContext = delegate.context
            // Installs the continuation's thread-context elements for the resume. oldValue is what
            // restoreThreadContext needs to undo this.
            val oldValue = ThreadContexts.updateThreadContext(continuationContext, v.state)
            val undispatched = if (oldValue !== ThreadContexts.NO_THREAD_ELEMENTS)
                CoroutineContexts.updateUndispatchedCompletion(delegate, continuationContext, oldValue)
            else null
            try {

                val context = delegate.context
                val state = takeState() // NOTE: Must take state in any case, even if cancelled
                val cause = getExceptionalResult(state)
                
                // Only a non-exceptional state in a cancellable mode checks the job; an existing
                // failure is delivered as-is.
                val job = if (cause == null && DispatchModes.isCancellableMode(resumeMode)) context[Job] else null
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    // onCancellation gets the taken state before the delegate receives the
                    // cancellation exception.
                    onCancellation(state, cause)
                    delegate.resumeWith(Result.failure(cause))
                } else {
                    if (cause != null) {
                        delegate.resumeWith(Result.failure(cause))
                    } else {
                        delegate.resumeWith(Result.success(getSuccessfulResult(state)))
                    }
                }
            } finally {
                // Restore the thread context unless an undispatched completion still holds it
                if (undispatched == null || undispatched.clearThreadContext()) {
                    ThreadContexts.restoreThreadContext(continuationContext, oldValue)
                }
            }
        } catch (e: Throwable) {
            // Anything escaping the resume is not rethrown; it is reported together with any
            // release failure.
            exception = e
        }
        // Release runs even when the resume threw, and its own exception is captured rather than
        // thrown.
        handleFatalException(exception, runCatching { releasable.release() }.exceptionOrNull())
    }


    /**
     * Reports an exception that escaped the coroutine machinery, together with any exception
     * thrown while releasing the task, to the exception handling of the delegate's context.
     */
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception == null && finallyException == null) return
        if (exception != null && finallyException != null) {
            // If both failed, the release failure is attached as suppressed to the main exception.
            exception.addSuppressed(finallyException)
        }
        val reason = exception ?: finallyException!!
        val message = "Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers"
        CoroutineExceptionHandling.handleCoroutineException(delegate.context, CoroutineMachineryError(message, reason))
    }
}
