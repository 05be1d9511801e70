/*
 * Builds reflected property references that have no receiver unless one is passed to the third
 * constructor; get invokes the getter with the object it is given.
 */
package com.meldelix.chess;

public class ReceiverlessPropertyReference extends ReflectedProperty {

    /**
     * The property must also be a ClassContainer, because its owner class is read through that
     * cast. The last argument is 1 unless the property is a MutableProperty, in which case it is
     * 0.
     */
    public ReceiverlessPropertyReference( lt0 property, String name, String desc ) {
        super( PropertyBase.NO_RECEIVER,
               ( (ClassContainer) property ).getOwnerClass(),
               name,
               desc,
               !( property instanceof MutableProperty ) ? 1 : 0 );
    }

    public ReceiverlessPropertyReference( Class<?> owner, String name, String signature, int initialized ) {
        super( PropertyBase.NO_RECEIVER, owner, name, signature, initialized );
    }

    public ReceiverlessPropertyReference( Object boundReceiver,
                                          Class<?> owner,
                                          String name,
                                          String signature,
                                          int initialized )
    {
        super( boundReceiver, owner, name, signature, initialized );
    }

    @Override
    public Object get( Object name ) {
        return getGetter().call( name );
    }
}
