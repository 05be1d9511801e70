/*
 * Describes a function declaration as an Element2: flag queries for modifiers such as inline,
 * tailrec, operator, infix, external and suspend, links to overridden, original and copied
 * descriptors, and substitution. Changed variants come from newCopyBuilder, whose Builder setters
 * each return the builder so calls chain until build produces the new descriptor.
 */
package com.meldelix.chess;

import java.util.Collection;
import java.util.List;

public interface FunctionDescriptor extends Element2 {
    @Override
    Element getContainingElement();

    boolean isExpect();

    boolean isInline();

    boolean isTailrec();

    /**
     * Returns a Builder whose chained setters describe the copy; build returns it typed as D.
     */
    Builder<? extends FunctionDescriptor> newCopyBuilder();

    @Override
    Collection<? extends FunctionDescriptor> getOverridden();

    FunctionDescriptor substitute(Substitutor substitutor);

    FunctionDescriptor getOriginal();

    FunctionDescriptor getCopy();

    boolean isOperator();

    boolean isInfix();

    boolean isExternal();

    boolean isSuspend();

    interface Builder<D extends FunctionDescriptor> {
        Builder<D> setOwner(Owner owner);

        Builder<D> setOriginal(Element2 pOriginal);

        Builder<D> setTypeParameters(List<TypeParameter> n);

        Builder<D> setDispatchReceiver(DispatchReceiver n);

        Builder<D> setExtensionReceiver(ChainableBuilder n);

        Builder<D> setReturnType(Element type);

        Builder<D> setModality(FlexibleType n);

        Builder<D> setVisibility(MappedClass visibility);

        Builder<D> setKind(Element2.Kind kind);

        Builder<D> setCopyRequired();

        Builder<D> setPreserveCopy();

        Builder<D> setName(Name name);

        Builder<D> setAnnotations(Annotations annotations);

        Builder<D> setSignatureParameters(ChainableBuilder signatureParameters);

        Builder<D> setValueParameters(List<ValueParameter> n);

        Builder<D> markHidden();

        Builder<D> setDefaultArguments();

        Builder<D> makeSynthetic();

        Builder<D> setStableNames(boolean stableNames);

        <V> Builder<D> putUserData(UserData.Key<V> pUserDataKey, V pValue);

        D build();
    }
}
