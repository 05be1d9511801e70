/*
 * Property reference with no bound receiver, whose get reads the value by calling the getter on
 * the receiver passed in.
 */
package com.meldelix.chess;

public class PropertyAccessor extends PropertyReferenceBase {
    
    /**
     * The owner must be a ClassContainer, which supplies the class; flags become 1 unless the
     * owner is also a MutableProperty, in which case they are 0.
     */
    public PropertyAccessor(final DeclarationOwner owner, String name, String signature) {
        super(
            PropertyBase.NO_RECEIVER,
            ((ClassContainer) owner).getOwner(),
            name,
            signature,
            !(owner instanceof MutableProperty) ? 1 : 0);
    }

    public PropertyAccessor(Class javaClass, String name, String sig, int flags) {
        super(PropertyBase.NO_RECEIVER, javaClass, name, sig, flags);
    }

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }
}
