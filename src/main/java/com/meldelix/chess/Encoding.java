/*
 * Wraps a non-null encoding name as a value object whose equality, hash and text form come from
 * that name alone.
 */
package com.meldelix.chess;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public final class Encoding {
    public final String name;

    public Encoding(@NonNull String str) {
        // Rejects null at construction so equals and hashCode can dereference name without further
        // checks.
        Objects.requireNonNull(str, "name is null");
        this.name = str;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    public static Encoding of(@NonNull String str) {
        return new Encoding(str);
    }

    public String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // Mixes the name's hash with a fixed constant, so equal names still give equal hashes and
        // the equals contract holds.
        return 1000003 ^ this.name.hashCode();
    }

    @Override
    @NonNull
    public String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }
}
