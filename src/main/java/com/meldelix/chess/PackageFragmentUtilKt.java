/*
 * Collects the package fragments for a qualified name from a provider, using a
 * PackageFragmentProvider's own methods when the provider is one and falling back to its fragment
 * list otherwise.
 */
package com.meldelix.chess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PackageFragmentUtilKt {
    /**
     * Appends to the caller's collection instead of replacing its contents.
     */
    public static final void addPackageFragments(PackageProvider provider, FqName fqName, Collection<PackageFragment> packageFragments) {
        if (provider instanceof PackageFragmentProvider) {
            ((PackageFragmentProvider) provider).addPackageFragments(fqName, packageFragments);
        } else {
            packageFragments.addAll(provider.getPackageFragments(fqName));
        }

    }

    /**
     * The fallback builds the full fragment list only to test whether it is empty.
     */
    public static final boolean isPackageEmpty(PackageProvider provider, FqName fqName) {
        boolean isEmpty;
        if (provider instanceof PackageFragmentProvider) {
            isEmpty = ((PackageFragmentProvider) provider).isPackageEmpty(fqName);
        } else {
            isEmpty = getPackageFragments(provider, fqName).isEmpty();
        }

        return isEmpty;
    }

    /**
     * Returns a new ArrayList filled through addPackageFragments.
     */
    public static final List<PackageFragment> getPackageFragments(PackageProvider provider, FqName fqName) {
        ArrayList result = new ArrayList();
        addPackageFragments(provider, fqName, (Collection) result);
        return (List) result;
    }
}
