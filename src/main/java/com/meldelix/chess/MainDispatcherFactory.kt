/*
 * Builds the Android main-thread dispatcher: a HandlerContext over a main-Looper handler with
 * invokeImmediately set, throwing IllegalStateException when no main looper exists.
 */
package com.meldelix.chess

import android.os.Looper

internal class MainDispatcherFactory : MainDispatcherFactory2 {

    override fun createDispatcher(allFactories: List<MainDispatcherFactory2>):
            InternalMainDispatcher {
        val mainLooper = Looper.getMainLooper()
                ?: throw IllegalStateException("The main looper is not available")
        return HandlerContext(HandlerFactory.createHandler(mainLooper, invokeImmediately = true))

    }

    override fun hintOnError(): String? {
        return "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used"
    }

    /**
     * Int.MAX_VALUE / 2 evaluates to 1073741823.
     */
    override val loadPriority: Int get() = Int.MAX_VALUE / 2
}
