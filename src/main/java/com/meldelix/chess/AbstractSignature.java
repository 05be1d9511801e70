/*
 * Defines equality and hashing for signatures, with subclasses supplying the key and the final
 * match. equals runs cheap checks first: identity, type, hash, parameter count and usable keys,
 * and only then calls matchesKey. hashCode uses the key's fully qualified name when the key is
 * usable, otherwise the identity hash, and stores the result in cachedHash.
 */
package com.meldelix.chess;

/**
 * Signature base with a cached hash code and key-based equality.
 */
public abstract class AbstractSignature implements Signature {
    /**
     * Zero means not yet computed, so a real hash of zero is recomputed on every call.
     */
    public int cachedHash = 0;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (!(other instanceof Signature)) return false;

        // Fast check on hash codes first
        if (other.hashCode() != hashCode()) return false;

        Signature signature = (Signature) other;
        if (signature.getParameters().size() != getParameters().size()) return false;

        SignatureKey key = this.getSignature();
        SignatureKey otherKey = signature.getSignature();

        // Only the other key is null-checked here; this key goes straight to isHashable.
        if (otherKey == null) return false;

        // Error or local keys never compare equal, not even between two instances with the same
        // key, which fits hashCode giving such keys an identity hash.
        if (!isHashable(key) || !isHashable(otherKey)) return false;

        return matchesKey(otherKey);
    }

    public abstract boolean matchesKey(SignatureKey otherKey);

    public final boolean isHashable(SignatureKey signatureKey) {
        return !TypeCheck.isError(signatureKey) && !TypeUtils.isLocal(signatureKey);
    }

    @Override
    public abstract SignatureKey getSignature();

    public final boolean matchesSignature(SignatureKey first, SignatureKey second) {
        xm0.f(first, "first");
        xm0.f(second, "second");

        if (!xm0.b(first.getName(), second.getName())) return false;

        Element firstElement = first.getOwner();
        Element secondElement = second.getOwner();

        // Walks both owner chains in step, and reaching a ParamMarker or PackageFragment ends the
        // walk with a decision. If either chain runs out first, the keys still count as matching.
        while (firstElement != null && secondElement != null) {
            if (firstElement instanceof ParamMarker) return secondElement instanceof ParamMarker;
            if (secondElement instanceof ParamMarker) return false;

            if (firstElement instanceof PackageFragment) {
                return secondElement instanceof PackageFragment && xm0.b(((PackageFragment) firstElement).getFqName(), ((PackageFragment) secondElement).getFqName());
            }
            if (secondElement instanceof PackageFragment) return false;

            if (!xm0.b(firstElement.getName(), secondElement.getName())) return false;

            firstElement = firstElement.getOwner();
            secondElement = secondElement.getOwner();
        }

        return true;
    }

    @Override
    public int hashCode() {
        if (cachedHash != 0) return cachedHash;
        int result;

        SignatureKey signature = getSignature();
        if (isHashable(signature)) {
            result = TypeUtils.getFqName(signature).hashCode();
        } else {
            result = System.identityHashCode(this);
        }

        cachedHash = result;
        return result;
    }
}
