package com.meldelix.chess

import kotlin.coroutines.Continuation

/**
 * The cast is unchecked. Generic types are erased, so nothing is verified at runtime.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Continuation<in T>.toContinuation(): Continuation<T> =
    this as Continuation<T>

// Debug probe hooks; they do nothing here.
fun probeResumed(frame: Continuation<*>) {}

fun probeSuspended(frame: Continuation<*>) {}
