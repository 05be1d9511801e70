/*
 * Finds a LookupEntry by its name, returning null when none matches.
 */
package com.meldelix.chess;

import androidx.annotation.Nullable;

public interface NamedLookup {
    @Nullable
    LookupEntry findByName(String name);
}
