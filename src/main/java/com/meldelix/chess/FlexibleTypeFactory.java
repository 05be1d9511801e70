/*
 * Declares a single factory method that builds a FlexibleType from a proto, an id and two bounds,
 * plus one shared singleton implementation for places where no such type may be built.
 */
package com.meldelix.chess;

public interface FlexibleTypeFactory {
    final class UnsupportedFlexibleTypeFactory implements FlexibleTypeFactory {
        public static final FlexibleTypeFactory.UnsupportedFlexibleTypeFactory INSTANCE = new FlexibleTypeFactory.UnsupportedFlexibleTypeFactory();

        @Override
        public FlexibleType createFlexibleType(ProtoBuf proto, String flexibleId, CacheValue lowerBound, CacheValue upperBound) {
            Intrinsics.checkNotNullParameter(proto, "proto");
            Intrinsics.checkNotNullParameter(flexibleId, "flexibleId");
            Intrinsics.checkNotNullParameter(lowerBound, "lowerBound");
            Intrinsics.checkNotNullParameter(upperBound, "upperBound");
            // Every call ends here, even after all four parameter checks pass.
            throw new IllegalArgumentException("This method should not be used.");
        }
    }

    FlexibleType createFlexibleType(ProtoBuf proto, String flexibleId, CacheValue lowerBound, CacheValue upperBound);
}
