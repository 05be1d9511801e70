/*
 * Base for constants that wrap one value and derive their type from a module through computeType.
 * Equality, hash and string form come from the wrapped value alone.
 */
package com.meldelix.chess;

public abstract class ConstantValue<T> {
    public final T value;

    public abstract FlexibleType computeType(ChessNode module);

    public ConstantValue(T t) {
        this.value = t;
    }

    public T getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        // The subclass is not compared, so two different ConstantValue subclasses that wrap equal
        // values are equal.
        if (this != obj) {
            T ownValue = getValue();
            ConstantValue constantValue = obj instanceof ConstantValue ? (ConstantValue) obj : null;
            if (!Intrinsics.areEqual(ownValue, constantValue != null ? constantValue.getValue() : null)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        T ownValue = getValue();
        return ownValue != null ? ownValue.hashCode() : 0;
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
