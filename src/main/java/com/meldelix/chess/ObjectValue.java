/*
 * Pairs an object with its mapped type and hands back that same object from getValue.
 */
package com.meldelix.chess;

public final class ObjectValue extends BaseValue implements ValueHolder {
    public final Object value;
    public ObjectValue(MappedClass type, Object value) {
        super(type, null);
        // This runs after the super call, because Java requires that call to come first.
        NullChecks.checkParameter(value, "value");
        this.value  = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
