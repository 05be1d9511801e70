/*
 * Supplies the instance from InstanceModule.provideInstance, passed through a null check that
 * carries an error message. One shared provider is handed out through the nested Module holder.
 */
package com.meldelix.chess;

public final class NonNullProvider implements ValueFactory<ProvidedInstance> {
    @Override
    public ProvidedInstance get() {
        return provide();
    }

    public static NonNullProvider create() {
        return Module.getInstance();
    }

    public static ProvidedInstance provide() {
        return Preconditions3.requireNonNullWithMessage(InstanceModule.provideInstance(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static final class Module {
        /**
         * Created once when Module is first loaded; create always returns this same object.
         */
        public static final NonNullProvider INSTANCE = new NonNullProvider();

        public static NonNullProvider getInstance() {
            return INSTANCE;
        }
    }
}
