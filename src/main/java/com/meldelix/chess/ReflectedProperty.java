/*
 * Property reference whose getter and delegate lookups forward to the reflected object that
 * computeReflected builds through ReflectionHelper. Invoking it with a receiver is the same as
 * reading the property from that receiver.
 */
package com.meldelix.chess;

public abstract class ReflectedProperty extends PropertyReferenceBase2 implements ReceiverProperty {
    public ReflectedProperty() {
    }

    public ReflectedProperty(Object receiver) {
        super(receiver);
    }

    @Override
    public ReceiverProperty.Getter getGetter() {
        // Whatever getReflected returns is cast to ReceiverProperty, so a reflected object of
        // another type makes this throw ClassCastException.
        return ((ReceiverProperty) getReflected()).getGetter();
    }

    public ReflectedProperty(Object obj, Class owner, String name, String signature, int flags) {
        super(obj, owner, name, signature, flags);
    }

    @Override
    public ReflectedCallable computeReflected() {
        return ReflectionHelper.reflectProperty(this);
    }

    @Override
    public Object getDelegate(Object receiver) {
        return ((ReceiverProperty) getReflected()).getDelegate(receiver);
    }

    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }
}
