/*
 * Callback that receives a class descriptor. NoOpDescriptorHandler only rejects a null argument
 * and does nothing else.
 */
package com.meldelix.chess;

public interface ClassDescriptorHandler {

    final class NoOpDescriptorHandler implements ClassDescriptorHandler {
        public static final NoOpDescriptorHandler INSTANCE = new NoOpDescriptorHandler();

        @Override
        public void visitDescriptor(AdEventListener classDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
        }
    }

    void visitDescriptor(AdEventListener classDescriptor);
}
