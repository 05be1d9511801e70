/*
 * Exposes a nullable ConsentInfo as the implementer's scope.
 */
package com.meldelix.chess

interface Scoped {
    fun getScope() : ConsentInfo?
}
