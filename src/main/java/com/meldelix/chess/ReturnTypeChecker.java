/*
 * FunctionCheck rules that pass when a function's declared return type equals a type taken from
 * that function's own DescriptorHelpers. Each checker pairs a display name with a type extractor,
 * and checkMessage is left to FunctionCheck's default. Three singleton subclasses cover Boolean,
 * Int and Unit using the matching type getter.
 */
package com.meldelix.chess;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ReturnTypeChecker implements FunctionCheck {
    public final String checkerName;
    public final ExceptionHandler2<DescriptorHelpers, FlexibleType> typeExtractor;
    public final String description;

    public ReturnTypeChecker(String checkerName, ExceptionHandler2<? super DescriptorHelpers, ? extends FlexibleType> typeExtractor) {
        this.checkerName = checkerName;
        this.typeExtractor = (ExceptionHandler2<DescriptorHelpers, FlexibleType>) typeExtractor;
        // Example: the name "Int" gives the description "must return Int".
        this.description = "must return " + checkerName;
    }

    /**
     * The marker is ignored; subclasses pass null for it and reach the two-argument constructor.
     */
    public ReturnTypeChecker(String checkerName, ExceptionHandler2 typeExtractor, DefaultConstructorMarker marker) {
        this(checkerName, typeExtractor);
    }

    @Override
    public String checkMessage(FunctionDescriptor functionDescriptor) {
        return FunctionCheck.Defaults.checkMessage(this, functionDescriptor);
    }

    @Override
    public boolean check(FunctionDescriptor functionDescriptor) {
        Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
        // The extractor is run on each call, and the two types are compared with
        // Intrinsics.areEqual.
        return Intrinsics.areEqual(functionDescriptor.getReturnType(), this.typeExtractor.invoke(OverriddenUtils.getDescriptorHelpers(functionDescriptor)));
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    public static final class BooleanReturnChecker extends ReturnTypeChecker {
        public static final BooleanReturnChecker INSTANCE;

        public BooleanReturnChecker() {
            super("Boolean", BooleanTypeGetter.INSTANCE, null);
        }

        static {
            // Each INSTANCE is built in a static initializer, the first time its nested class is
            // used; the public constructor can still make others.
            BooleanReturnChecker checker = new BooleanReturnChecker();
            INSTANCE = checker;
        }
    }

    public static final class IntReturnChecker extends ReturnTypeChecker {
        public static final IntReturnChecker INSTANCE;

        public IntReturnChecker() {
            super("Int", IntTypeGetter.INSTANCE, null);
        }

        static {
            IntReturnChecker checker = new IntReturnChecker();
            INSTANCE = checker;
        }
    }

    public static final class UnitReturnChecker extends ReturnTypeChecker {
        public static final UnitReturnChecker INSTANCE;

        public UnitReturnChecker() {
            super("Unit", UnitTypeGetter.INSTANCE, null);
        }

        static {
            UnitReturnChecker checker = new UnitReturnChecker();
            INSTANCE = checker;
        }
    }
}
