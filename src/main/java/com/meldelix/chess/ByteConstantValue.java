/*
 * Wraps a byte constant as a numeric constant. getType asks the module's getKind() for its byte
 * type, and toString prints the value followed by .toByte(), so 5 prints as 5.toByte().
 */
package com.meldelix.chess;

public final class ByteConstantValue extends NumericConstant<Byte> {
    public ByteConstantValue(byte value) {
        super(Byte.valueOf(value));
    }

    @Override
    public CacheValue getType(ChessNode module) {
        Intrinsics.checkNotNullParameter(module, "module");
        CacheValue type = module.getKind().getByteType();
        Intrinsics.checkNotNullExpressionValue(type, "module.builtIns.byteType");
        return type;
    }

    @Override
    public String toString() {
        return ((Number) getValue()).intValue() + ".toByte()";
    }
}
