/*
 * Stateless shared check that FunctionChecker uses as its default for the pattern-based
 * constructor; returning null adds no error.
 */
package com.meldelix.chess;

public final class DefaultCheckB extends FunctionBase implements UnaryFunction {
    public static final DefaultCheckB INSTANCE = new DefaultCheckB();

    @Override
    public Object invoke(Object p1) {
        // The cast throws ClassCastException for any argument that is not a FunctionInfo.
        return this.invokeTyped((FunctionInfo)p1);
    }

    public final Void invokeTyped(FunctionInfo $this$null) {
        RuntimeChecks.checkParameter($this$null, "$this$null");
        return null;
    }

    public DefaultCheckB() {
        super(1);
    }
}
