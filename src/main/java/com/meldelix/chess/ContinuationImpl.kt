/*
 * Continuation base that caches its interceptor-wrapped form and hands it back to the interceptor
 * on release.
 */
package com.meldelix.chess

abstract class ContinuationImpl(completion: Resumable<Any?>?, private val _context: CoroutineContext?) : BaseContinuationImpl(completion) {
    constructor(completion: Resumable<Any?>?) : this(completion, completion?.context)
    override val context: CoroutineContext
        get() = _context!!
    @Transient
    private var intercepted: Resumable<Any?>? = null
    /**
     * The interceptor is looked up once and its result cached, falling back to this continuation
     * when no interceptor is present.
     */
    fun intercepted(): Resumable<Any?> = intercepted ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this).also { intercepted = it }
    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        this.intercepted = Unintercepted
    }
}
