/*
 * Provides one shared DescriptorHelpers set up in fallback mode, created when the class
 * initializes and reachable through the static getInstance or through Companion.
 */
package com.meldelix.chess;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Built-ins set up in fallback mode, shared through a single instance.
 */
public final class FallbackBuiltIns extends DescriptorHelpers {
    public static final FallbackBuiltIns.Companion Companion = new FallbackBuiltIns.Companion(null);
    public static final DescriptorHelpers instance = new FallbackBuiltIns();

    public FallbackBuiltIns() {
        super(new StorageManager("FallbackBuiltIns"));
        // Fallback is switched on right after the superclass is built with its own labeled
        // StorageManager, so the shared instance is never published without it.
        setFallback(true);
    }

    public static final DescriptorHelpers getInstance() {
        return instance;
    }

    @Override
    public DeclarationKind.Default getKind() {
        return DeclarationKind.Default.INSTANCE;
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final DescriptorHelpers getInstance() {
            return FallbackBuiltIns.getInstance();
        }
    }
}
