/*
 * Singleton one-argument function that returns the int type of a DescriptorHelpers receiver, with
 * Intrinsics null checks on both; IntReturnChecker uses it as its extractor.
 */
package com.meldelix.chess;

public final class IntTypeGetter extends Lambda<FlexibleType> implements ExceptionHandler2<DescriptorHelpers, FlexibleType> {
    public static final IntTypeGetter INSTANCE = new IntTypeGetter();

    public IntTypeGetter() {
        super(1);
    }

    @Override
    public final FlexibleType invoke(DescriptorHelpers receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$null");
        CacheValue intType = receiver.getIntType();
        Intrinsics.checkNotNullExpressionValue(intType, "intType");
        return intType;
    }
}
