/*
 * Describes a package, known only by its fully qualified name, that contributes nothing: after
 * checking their arguments, the descriptor, classifier and sub-package queries return empty lists
 * or null. Two instances are equal when their names are equal, and hashCode hashes the same name,
 * so equals and hashCode agree.
 */
package com.meldelix.chess;

import java.util.Collection;
import java.util.List;

/**
 * Package whose contents are all empty.
 */
public final class EmptyPackageFragment
        extends AbstractDelegate
        implements PackageFragmentDescriptor {
    public final FqName fqName;

    /**
     * A null name is rejected here because equals, hashCode and toString all read it without
     * checking.
     */
    public EmptyPackageFragment(FqName fqName) {
        RuntimeChecks.checkNotNull(fqName, "fqName");
        this.fqName = fqName;
    }

    @Override
    public Collection<Descriptor> getContributedDescriptors(Function1<? super Name, Boolean> nameFilter) {
        // The filter is checked for null but never used, since there is nothing to filter.
        RuntimeChecks.checkNotNull(nameFilter, "nameFilter");
        return CollectionUtils.emptyList();
    }

    @Override
    public Classifier getClassifier(FqName fqName) {
        RuntimeChecks.checkNotNull(fqName, "fqName");
        // Returns null for every name, meaning no classifier of that name exists. The parameter
        // hides the field of the same name.
        return null;
    }

    @Override
    public List<Classifier> getClassifiers() {
        return CollectionUtils.emptyList();
    }

    @Override
    public FqName getFqName() {
        return this.fqName;
    }

    public boolean equals(Object other) {
        if (!(other instanceof EmptyPackageFragment)) {
            return false;
        }
        return RuntimeChecks.areEqual(this.getFqName(), ((EmptyPackageFragment) other).getFqName());
    }

    public int hashCode() {
        return this.getFqName().hashCode();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }


    @Override
    public String toString() {
        return EmptyPackageFragment.class.getName() + ": " + this.getFqName();
    }

    @Override
    public Collection<PackageFragmentDescriptor> getSubPackages() {
        return CollectionUtils.emptyList();
    }
}
