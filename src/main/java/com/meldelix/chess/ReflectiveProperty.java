/*
 * Property reference base whose reflected form comes from ReflectionSupport and whose invoke()
 * just reads the property through get().
 */
package com.meldelix.chess;

public abstract class ReflectiveProperty extends PropertyReferenceBase2 implements ReadableProperty {
    @Override
    public ReflectedCallable computeReflected() {
        return ReflectionSupport.reflectProperty(this);
    }

    @Override
    public Object invoke() {
        return get();
    }

    public ReflectiveProperty(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public ReadableProperty.Getter getGetter() {
        // Casts the reflected object, so it must implement ReadableProperty or a
        // ClassCastException follows.
        return ((ReadableProperty) getReflected()).getGetter();
    }
}
