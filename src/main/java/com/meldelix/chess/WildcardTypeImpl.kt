/*
 * Describes a wildcard type from at most one upper and one lower bound. A null upper bound reads
 * as Object and a null lower bound as none, so STAR, with both null, prints as "?".
 */
package com.meldelix.chess

import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Arrays

internal class WildcardTypeImpl(
    private val mUpperBound: Type?,
    private val mLowerBound: Type?
) : WildcardType, Type {
    override fun getUpperBounds(): Array<Type> {
        return arrayOf(mUpperBound ?: Any::class.java)
    }

    override fun getLowerBounds(): Array<Type> {
        return if (mLowerBound == null) arrayOf() else arrayOf(mLowerBound)
    }

    override fun getTypeName(): String {
        // A lower bound wins: bounds (Object, String) give "? super " plus String's name, and an
        // upper bound of Object gives "?".
        return if (mLowerBound != null) {
            "? super " + TypeNames.nameOf(mLowerBound)
        } else if (mUpperBound == null || mUpperBound == Any::class.java) {
            "?"
        } else {
            "? extends " + TypeNames.nameOf(mUpperBound)
        }
    }

    override fun hashCode(): Int {
        // Goes through the getters, so a null upper bound hashes the same as Object, matching
        // equals.
        return Arrays.hashCode(upperBounds) xor Arrays.hashCode(lowerBounds)
    }

    override fun equals(other: Any?): Boolean {
        return other is WildcardType &&
                Arrays.equals(upperBounds, other.upperBounds) &&
                Arrays.equals(lowerBounds, other.lowerBounds)
    }

    override fun toString(): String {
        return typeName
    }

    companion object {
        val STAR = WildcardTypeImpl(null, null)
    }
}
