/*
 * Builds and recognizes placeholder error types, scopes and class descriptors, and keeps a few
 * prebuilt ones in static fields. The factory calls pass work downward. createErrorType goes
 * through INSTANCE to createErrorTypeWithKind, which builds an ErrorTypeConstructor from the kind
 * and parameters. That constructor is handed to createErrorTypeWithArguments, which pairs it with
 * a non-throwing error scope. The predicates test values against these shared instances and kinds.
 * Static fields initialize top to bottom, so INSTANCE already exists when the static block calls
 * createErrorType.
 */
package com.meldelix.chess;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public final class ErrorTypes {
    /**
     * Assigned before the static block runs, because createErrorType in that block calls through
     * INSTANCE; if this moved below the block, it would still be null there.
     */
    public static final ErrorTypes INSTANCE = new ErrorTypes();
    public static final ChessNode errorModule = ErrorModule.INSTANCE;
    public static final ErrorClassDescriptor errorClassDescriptor;
    public static final FlexibleType cyclicSupertypesType;
    public static final FlexibleType errorPropertyType;
    public static final TypeHandle unknownTypeConstructor;
    public static final Set<TypeHandle> unknownTypeConstructors;

    static {
        // The debug text of ErrorEntity.ERROR_CLASS serves as a format pattern, with "unknown
        // class" as its single argument, and the result becomes the special name of the shared
        // error class descriptor.
        String name = String.format(ErrorEntity.ERROR_CLASS.getDebugText(), Arrays.copyOf(new Object[]{"unknown class"}, 1));
        Intrinsics.e(name, "format(this, *args)");
        MappedClass name2 = MappedClass.special(name);
        Intrinsics.e(name2, "special(ErrorEntity.ERRO\u2026.format(\"unknown class\"))");
        errorClassDescriptor = new ErrorClassDescriptor(name2);
        cyclicSupertypesType = createErrorType(ErrorTypeKind.CYCLIC_SUPERTYPES);
        errorPropertyType = createErrorType(ErrorTypeKind.ERROR_PROPERTY_TYPE);
        unknownTypeConstructor = new UnknownTypeHandle();
        // A one-element set holding the same object as unknownTypeConstructor, so checking
        // membership and checking identity give the same answer.
        unknownTypeConstructors = SetsKt.setOf(unknownTypeConstructor);
    }

    /**
     * Returns true only for a non-null type whose constructor is an ErrorTypeConstructor of kind
     * UNINFERRED_TYPE_VARIABLE; any other constructor class turns into null in the cast and so
     * gives false.
     */
    public static final boolean isUninferredTypeParameter(FlexibleType flexibleType) {
        if (flexibleType == null) {
            return false;
        }
        Signature typeConstructor = flexibleType.getConstructor();
        ErrorTypeConstructor errorConstructor = typeConstructor instanceof ErrorTypeConstructor ? (ErrorTypeConstructor) typeConstructor : null;
        return errorConstructor != null && errorConstructor.getKind() == ErrorTypeKind.UNINFERRED_TYPE_VARIABLE;
    }

    public final ErrorType createErrorTypeWithArguments(ErrorTypeKind kind, List<? extends TypeArgument> arguments, Signature typeConstructor, String... formatParams) {
        Intrinsics.f(kind, "kind");
        Intrinsics.f(arguments, "arguments");
        Intrinsics.f(typeConstructor, "typeConstructor");
        Intrinsics.f(formatParams, "formatParams");
        ErrorScopeKind errorScopeKind = ErrorScopeKind.ERROR_TYPE_SCOPE;
        // The scope is named after the constructor's toString text.
        String name = typeConstructor.toString();
        return new ErrorType(typeConstructor, createErrorScope(errorScopeKind, name), kind, arguments, false, Arrays.copyOf(formatParams, formatParams.length));
    }

    /**
     * With throwExceptions true it builds a ThrowingErrorScope, otherwise a plain ErrorScope;
     * createErrorScope always takes the plain branch.
     */
    public static final ErrorScope createErrorScopeOptionally(ErrorScopeKind kind, boolean throwExceptions, String... formatParams) {
        Intrinsics.f(kind, "kind");
        Intrinsics.f(formatParams, "formatParams");
        if (throwExceptions) {
            return new ThrowingErrorScope(kind, Arrays.copyOf(formatParams, formatParams.length));
        }
        return new ErrorScope(kind, Arrays.copyOf(formatParams, formatParams.length));
    }

    public static final ErrorScope createErrorScope(ErrorScopeKind kind, String... formatParams) {
        Intrinsics.f(kind, "kind");
        Intrinsics.f(formatParams, "formatParams");
        return createErrorScopeOptionally(kind, false, Arrays.copyOf(formatParams, formatParams.length));
    }

    public static final ErrorType createErrorType(ErrorTypeKind kind, String... formatParams) {
        Intrinsics.f(kind, "kind");
        Intrinsics.f(formatParams, "formatParams");
        return INSTANCE.createErrorTypeWithKind(kind, CollectionsKt.emptyList(), Arrays.copyOf(formatParams, formatParams.length));
    }

    /**
     * Null gives false. Otherwise it is true when the element is an error class, when its
     * container is one, or when it is the very errorModule object; a null container just fails the
     * instanceof check.
     */
    public static final boolean isErrorDeclaration(Element descriptor) {
        if (descriptor == null) {
            return false;
        }
        ErrorTypes errorTypes = INSTANCE;
        return errorTypes.isErrorClass(descriptor) || errorTypes.isErrorClass(descriptor.getContainer()) || descriptor == errorModule;
    }

    public final ErrorType createErrorTypeWithConstructor(ErrorTypeKind kind, Signature typeConstructor, String... formatParams) {
        Intrinsics.f(kind, "kind");
        Intrinsics.f(typeConstructor, "typeConstructor");
        Intrinsics.f(formatParams, "formatParams");
        return createErrorTypeWithArguments(kind, CollectionsKt.emptyList(), typeConstructor, Arrays.copyOf(formatParams, formatParams.length));
    }

    public final ErrorTypeConstructor createErrorConstructor(ErrorTypeKind kind, String... formatParams) {
        Intrinsics.f(kind, "kind");
        Intrinsics.f(formatParams, "formatParams");
        return new ErrorTypeConstructor(kind, Arrays.copyOf(formatParams, formatParams.length));
    }

    public final ErrorType createErrorTypeWithKind(ErrorTypeKind kind, List<? extends TypeArgument> arguments, String... formatParams) {
        Intrinsics.f(kind, "kind");
        Intrinsics.f(arguments, "arguments");
        Intrinsics.f(formatParams, "formatParams");
        // The same parameters are copied twice, once to label the new constructor and once for the
        // type itself.
        return createErrorTypeWithArguments(kind, arguments, createErrorConstructor(kind, Arrays.copyOf(formatParams, formatParams.length)), Arrays.copyOf(formatParams, formatParams.length));
    }

    public final ErrorClassDescriptor getErrorClassDescriptor() {
        return errorClassDescriptor;
    }

    public final ChessNode getErrorModule() {
        return errorModule;
    }

    public final Set<TypeHandle> getUnknownTypeConstructors() {
        return unknownTypeConstructors;
    }

    public final FlexibleType getErrorPropertyType() {
        return errorPropertyType;
    }

    public final FlexibleType getCyclicSupertypesType() {
        return cyclicSupertypesType;
    }

    /**
     * A plain instanceof test, so null and any element that is not an ErrorClassDescriptor return
     * false.
     */
    public final boolean isErrorClass(Element descriptor) {
        return descriptor instanceof ErrorClassDescriptor;
    }
}
