/*
 * Loads annotation data for a function's protobuf message, given the owning function, a type table
 * and a type deserializer. The shared Companion exposes NONE, which checks that every argument is
 * non-null and then returns null, for callers that need a loader that yields nothing.
 */
package com.meldelix.chess;

public interface AnnotationLoader {

    final class Companion {
        public static final Companion INSTANCE = new Companion();

        public static final AnnotationLoader NONE = new AnnotationLoader() {
            @Override
            public MeasurePolicyPair loadAnnotations(ProtoMessage proto, FunctionDescriptor ownerFunction, TypeList typeTable, TypeDeserializer typeDeserializer) {
                Intrinsics.checkNotNullParameter(proto, "proto");
                Intrinsics.checkNotNullParameter(ownerFunction, "ownerFunction");
                Intrinsics.checkNotNullParameter(typeTable, "typeTable");
                Intrinsics.checkNotNullParameter(typeDeserializer, "typeDeserializer");
                return null;
            }
        };

        public final AnnotationLoader getNONE() {
            return NONE;
        }
    }

    Companion COMPANION = Companion.INSTANCE;

    MeasurePolicyPair<ArgumentValues.Value<?>, Object> loadAnnotations(ProtoMessage proto, FunctionDescriptor ownerFunction, TypeList typeTable, TypeDeserializer typeDeserializer);
}
