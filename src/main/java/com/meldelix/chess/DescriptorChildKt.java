/*
 * Builds a child qualified name by appending one identifier segment to a parent name. The plain
 * pair works on FqName directly, while the safe pair starts from FqNameUnsafe and converts the
 * result with toSafe. childOf and childOfSafe only forward to the identifier variants.
 */
package com.meldelix.chess;

public final class DescriptorChildKt {
    public static final FqName childOf(FqName $this$childOf, String name) {
        return childIdentifier($this$childOf, name);
    }

    public static final FqName childOfSafe(FqNameUnsafe $this$childOfSafe, String name) {
        return childIdentifierSafe($this$childOfSafe, name);
    }

    public static final FqName childIdentifier(FqName $this$childIdentifier, String name) {
        FqName fqName = $this$childIdentifier.child(Name.identifier(name));
        // Fails at once with the expression text in the message if child returns null.
        Intrinsics.checkNotNullExpressionValue(fqName, "child(Name.identifier(name))");
        return fqName;
    }

    public static final FqName childIdentifierSafe(FqNameUnsafe $this$childIdentifierSafe, String name) {
        FqName fqName = $this$childIdentifierSafe.child(Name.identifier(name)).toSafe();
        Intrinsics.checkNotNullExpressionValue(fqName, "child(Name.identifier(name)).toSafe()");
        return fqName;
    }
}
