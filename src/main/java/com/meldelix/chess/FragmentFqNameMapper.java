/*
 * Stateless one-argument function turning a PackageFragment into its FqName; the shared INSTANCE
 * is the map step when ListPackageFragmentProvider lists sub-package names.
 */
package com.meldelix.chess;

/* Maps a package fragment to its fully qualified name. */
public final class FragmentFqNameMapper extends Lambda<FqName> implements ExceptionHandler2<PackageFragment, FqName> {
    public static final FragmentFqNameMapper INSTANCE = new FragmentFqNameMapper();

    public FragmentFqNameMapper() {
        super(1);
    }

    @Override
    public final FqName invoke(PackageFragment it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getFqName();
    }
}
