/*
 * Short constant whose type is the module's built-in short type.
 */
package com.meldelix.chess;

public final class ShortValue extends TypedConstant<Short> {
    public ShortValue(short value) {
        super(Short.valueOf(value));
    }

    @Override
    public CacheValue computeType(ChessNode module) {
        Intrinsics.checkNotNullParameter(module, "module");
        CacheValue shortType = module.getBuiltIns().getShortType();
        Intrinsics.checkNotNullExpressionValue(shortType, "module.builtIns.shortType");
        return shortType;
    }

    @Override
    public String toString() {
        // Renders as source, so value 5 prints 5.toShort().
        return ((int) ((Number) getValue()).shortValue()) + ".toShort()";
    }
}
