/*
 * Pairs a required name and Bid type with the ad unit and optional priority handed to
 * BaseReference. Both fields are fixed once constructed.
 */
package com.meldelix.chess;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NamedReference extends BaseReference {
    @NonNull
    public final String name;
    @NonNull
    public final Bid type;

    public NamedReference(@NonNull AdUnit adunit, @NonNull String name, @NonNull Bid type,
                          @Nullable NamedPriority priority) {
        super(adunit,priority);
        this.name = name;
        this.type = type;
    }

}
