/*
 * Singleton one-argument function that returns the boolean type of a DescriptorHelpers receiver,
 * with Intrinsics null checks on the receiver and the result; BooleanReturnChecker uses it as its
 * type extractor.
 */
package com.meldelix.chess;

public final class BooleanTypeGetter extends Lambda<FlexibleType> implements ExceptionHandler2<DescriptorHelpers, FlexibleType> {
    public static final BooleanTypeGetter INSTANCE = new BooleanTypeGetter();

    public BooleanTypeGetter() {
        super(1);
    }

    @Override
    public final FlexibleType invoke(DescriptorHelpers receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$null");
        CacheValue booleanType = receiver.getBooleanType();
        Intrinsics.checkNotNullExpressionValue(booleanType, "booleanType");
        return booleanType;
    }
}
