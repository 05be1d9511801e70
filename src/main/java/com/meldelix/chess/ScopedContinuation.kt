package com.meldelix.chess

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine which propagates the context and thread local values if needed
 */
class ScopedContinuation<T>(context: CoroutineContext, uCont: Continuation<T>) :
    DispatchedContinuation<T>(
        if (context[ContextKey.logTag] == null) context + ContextKey.logTag else context, uCont
    ) {

    /**
     * Thread context saved on construction; only set when the continuation's interceptor
     * is not a [ContextInterceptor].
     */
    val threadLocalState: ThreadLocal<Pair<CoroutineContext, Any?>?> =
        ThreadLocal<Pair<CoroutineContext, Any?>?>()

    init {
        // Thread context is applied here only when no ContextInterceptor handles it.
        val scopeNotAvailable = uCont.context[ContinuationInterceptor] !is ContextInterceptor

        if (scopeNotAvailable) {
            val preEffect = ThreadContexts.countAll(context, default = null)
            ThreadContexts.updateThreadContext(context, countOrElement = preEffect)

            // Saved so afterResume applies this context once more, then clears it.
            saveThreadLocal(context, preEffect)
        }
    }

    override fun afterResume(state: Any?) {
        // ThreadLocal lookup returns null on any thread other than the one that saved the state.
        val threadLocal = threadLocalState.get()

        if (threadLocal != null) {
            val (context, effect) = threadLocal

            ThreadContexts.updateThreadContext(context, effect)
            // Clear the saved state so it is applied only once.
            threadLocalState.set(null)
        }

        val unwrap = unwrap(state, delegate)
        val delegate: Continuation<T> = this.delegate
        val context = delegate.context
        val preEffect: Any? = ThreadContexts.countAll(context, default = null)
        // Compared by identity: when countAll returns the logTag marker, no context update is
        // made.
        val countOrElement = if (preEffect !== ThreadContexts.logTag) {
            ContextUpdater.updateContext(delegate, context, preEffect)
        } else {
            null
        }

        // The finally block restores the thread context even if resumeWith throws.
        try {
            this.delegate.resumeWith(unwrap)
        } finally {
            // Restore when no coroutine was found, or when the found one still had
            // saved thread state, which consumeThreadLocal clears
            if (countOrElement == null || countOrElement.consumeThreadLocal()) {
                ThreadContexts.updateThreadContext(context, preEffect)
            }
        }
    }

    /**
     * True only when saved state was pending; clears it, so a second call returns false.
     */
    fun consumeThreadLocal(): Boolean {
        threadLocalState.get() ?: return false

        threadLocalState.set(null)
        return true
    }

    fun saveThreadLocal(context: CoroutineContext, effect: Any?) {
        threadLocalState.set(context to effect)
    }
}
