/*
 * Describes the type of an integer literal by its value and its possible types. Those types serve
 * as its supertypes; it has no parameters or descriptor, cannot be written in source, and refines
 * to itself. getBuiltIns needs delegate to be set. A value of 42 prints as IntegerValueType(42).
 */
package com.meldelix.chess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class IntegerLiteralType implements Signature {

    public ArrayList<KotlinTypeRef> possibleTypes;

    public BuiltInsSource delegate;
    public long value;

    @Override
    public boolean isExpressibleInSource() {
        return false;
    }

    @Override
    public Void getDeclarationDescriptor() {
        return null;
    }

    @Override
    public List<TypeParameterInfo> getParameters() {
        return CollectionUtils.emptyList();
    }

    @Override
    public Signature refine(TypeRefiner kotlinTypeRefiner) {
        return this;
    }

    @Override
    public Collection<KotlinTypeRef> getSupertypes() {
        return this.possibleTypes;
    }

    @Override
    public DescriptorHelpers getBuiltIns() {
        return this.delegate.getBuiltIns();
    }

    @Override
    public String toString() {
        return "IntegerValueType(" + this.value + ')';
    }
}
