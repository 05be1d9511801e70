/*
 * Immutable value pairing invite contacts with an optional avatar, built through its AutoValue
 * builder.
 */
package com.meldelix.chess;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class InviteBatch {
    public static Builder builder() {
        return new AutoValue_InviteBatch.Builder();
    }

    /**
     * Required: build() throws if setContacts was not called.
     */
    public abstract Iterable<InviteContact> getContacts();

    @Nullable
    public abstract byte[] getAvatar();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setContacts(Iterable<InviteContact> value);

        public abstract Builder setAvatar(@Nullable byte[] value);

        public abstract InviteBatch build();
    }
}
