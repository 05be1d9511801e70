/*
 * Stateless shared check that FunctionChecker uses as its default additional check; returning null
 * adds no error, so only the signature checks decide.
 */
package com.meldelix.chess;

public final class DefaultCheckA extends FunctionBase implements UnaryFunction {
    public static final DefaultCheckA INSTANCE = new DefaultCheckA();

    @Override
    public Object invoke(Object p1) {
        // The cast throws ClassCastException for any argument that is not a FunctionInfo.
        return this.invokeTyped((FunctionInfo)p1);
    }

    public final Void invokeTyped(FunctionInfo $this$null) {
        RuntimeChecks.checkParameter($this$null, "$this$null");
        return null;
    }

    public DefaultCheckA() {
        super(1);
    }
}
