/*
 * Answers package lookups by scanning a fixed collection of PackageFragment objects and comparing
 * each fragment's FqName with the requested one. Every query walks the whole collection, so cost
 * grows linearly with its size, and several fragments may share one name.
 */
package com.meldelix.chess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListPackageFragmentProvider implements PackageFragmentProvider {
    public final Collection<PackageFragment> packageFragments;

    /**
     * Keeps the caller's collection itself rather than a copy, so later changes to it show up in
     * every lookup.
     */
    public ListPackageFragmentProvider(Collection<? extends PackageFragment> packageFragments) {
        Intrinsics.checkNotNullParameter(packageFragments, "packageFragments");
        this.packageFragments = (Collection<PackageFragment>) packageFragments;
    }

    @Override
    public boolean hasNoPackage(FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        Collection<PackageFragment> fragments = this.packageFragments;
        // An empty collection holds no packages, so the scan is skipped.
        if ((fragments instanceof Collection) && fragments.isEmpty()) {
            return true;
        }
        for (PackageFragment fragment : fragments) {
            if (Intrinsics.areEqual(fragment.getFqName(), fqName)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void collectFragments(FqName fqName, Collection<PackageFragment> packageFragments) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        Intrinsics.checkNotNullParameter(packageFragments, "packageFragments");
        for (Object element : this.packageFragments) {
            PackageFragment fragment = (PackageFragment) element;
            if (Intrinsics.areEqual(fragment.getFqName(), fqName)) {
                // Matches are appended to the caller's collection without removing anything
                // already in it.
                packageFragments.add(fragment);
            }
        }
    }

    @Override
    public List<PackageFragment> getFragments(FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        Iterable fragments = this.packageFragments;
        Collection matching = new ArrayList();
        for (Object element : fragments) {
            PackageFragment fragment = (PackageFragment) element;
            if (Intrinsics.areEqual(fragment.getFqName(), fqName)) {
                matching.add(element);
            }
        }
        return (List) matching;
    }

    @Override
    public Collection<FqName> getSubPackageNames(FqName fqName, ExceptionHandler2<? super Name, Boolean> nameFilter) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        Intrinsics.checkNotNullParameter(nameFilter, "nameFilter");
        // Maps each fragment to its FqName, keeps those whose parent is fqName, and collects them
        // into a set: fragments a.b, a.b and a.c with fqName a give {a.b, a.c}.
        return SequencesKt.toSet(SequencesKt.filter(SequencesKt.map(CollectionsKt.asSequence(this.packageFragments), FragmentFqNameMapper.INSTANCE), new FqNameFilter(fqName)));
    }
}
