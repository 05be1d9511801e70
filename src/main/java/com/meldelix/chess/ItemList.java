/*
 * Immutable AutoValue value holding a list of items, created through of, with defaultOptions
 * building a JSON encoder configured by ItemListEncoderConfig that skips null values.
 */
package com.meldelix.chess;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class ItemList {
    @NonNull
    public static Encoder defaultOptions() {
        return new JsonEncoderBuilder()
                .configure(ItemListEncoderConfig.CONFIG)
                .ignoreNullValues(true)
                .build();
    }

    @NonNull public abstract List<Item> getItems();
    @NonNull
    public static ItemList of(@NonNull List<Item> items) {
        return new AutoValue_ItemList(items);
    }
}
