/*
 * Declares an abstract coroutine interceptor element that can also be closed.
 */
package com.meldelix.chess

import java.io.Closeable
import kotlin.coroutines.AbstractCoroutineContextKey

/**
 * A [ContextInterceptor] that is also [Closeable].
 */
abstract class CloseableContextElement : ContextInterceptor(), Closeable {
    /**
     * A lookup through this key casts the ContextInterceptor element with as?, so any other
     * interceptor gives null.
     */
    @OptIn(ExperimentalStdlibApi::class)
    companion object Key : AbstractCoroutineContextKey<ContextInterceptor, CloseableContextElement>(
        ContextInterceptor,
        { it as? CloseableContextElement }
    )
}
