/*
 * Singleton one-argument function that returns the unit type of a DescriptorHelpers receiver, with
 * Intrinsics null checks on both; UnitReturnChecker uses it.
 */
package com.meldelix.chess;

public final class UnitTypeGetter extends Lambda<FlexibleType> implements ExceptionHandler2<DescriptorHelpers, FlexibleType> {
    public static final UnitTypeGetter INSTANCE = new UnitTypeGetter();

    public UnitTypeGetter() {
        super(1);
    }

    @Override
    public final FlexibleType invoke(DescriptorHelpers receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$null");
        CacheValue unitType = receiver.getUnitType();
        Intrinsics.checkNotNullExpressionValue(unitType, "unitType");
        return unitType;
    }
}
