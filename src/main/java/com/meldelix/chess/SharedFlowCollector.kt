package com.meldelix.chess

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

internal class SharedFlowCollector<T : Any?> : FlowCollector<T> {
    lateinit var delegate: FlowCollector<T>
    lateinit var action: suspend (FlowCollector<T>) -> Unit

    // Runs the subscription action through a safe collector, then lets a nested collector do the same.
    suspend fun onSubscription() {
        val collector = SubscribedCollector(delegate, currentCoroutineContext())
        try {
            action(collector)
        } finally {
            // This runs in finally, so the release still happens when the action throws.
            collector.releaseIntercepted()
        }
        // Chained collectors each run their own subscription action, outer first, then inner.
        if (delegate is SharedFlowCollector<*>) {
            (delegate as SharedFlowCollector<*>).onSubscription()
        }
    }

    override suspend fun emit(value: T) {

        delegate.emit(value)
    }
}
