/*
 * Wraps a long as a typed constant whose text is the number followed by .toULong(); for example, 5
 * gives "5.toULong()".
 */
package com.meldelix.chess;

public final class UnsignedLongValue extends TypedValue<Long> {

    public UnsignedLongValue(long value) {
        super(Long.valueOf(value));
    }

    @Override
    public FlexibleType getType(ChessNode module) {
        Intrinsics.checkNotNullParameter(module, "module");

        // If the module has no built-in ULong class or it has no default type, an error type of
        // kind NOT_FOUND_UNSIGNED_TYPE is returned instead of null.
        CacheKey cachedKey = ModuleLookup.findClass(module, BuiltInNames.Ids.uLong);
        CacheValue unsignedLongType = cachedKey != null ? cachedKey.getDefaultType() : null;
        return unsignedLongType == null ? ErrorTypes.createErrorType(ErrorKind.NOT_FOUND_UNSIGNED_TYPE, "ULong") : unsignedLongType;
    }

    @Override
    public String toString() {
        return getValue() + ".toULong()";
    }
}
