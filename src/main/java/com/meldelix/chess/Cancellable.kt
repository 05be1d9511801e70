/*
 * Extends Disposable with a cancelled flag and cancellation carrying an optional cause.
 */
package com.meldelix.chess

interface Cancellable : Disposable {
    val isCancelled : Boolean
    fun cancelWith(exception: Throwable?) : Boolean
}
