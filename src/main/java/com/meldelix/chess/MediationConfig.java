/*
 * Immutable mediation result generated by AutoValue. It holds a policy identifier, an adapter
 * name, a status, a token and a message, and any of their getters may return null. Callers get a
 * builder from builder(), set the fields they need and call build; the generated
 * AutoValue_MediationConfig class supplies the implementation.
 */
package com.meldelix.chess;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class MediationConfig {

    /**
     * A built config may also carry no status at all, since getStatus is nullable.
     */
    public enum ConfigStatus {
        OK,
        BAD_CONFIG
    }

    @Nullable
    public abstract UniqueIdentifier getPolicy();

    @Nullable
    public abstract String getAdapterName();

    @Nullable
    public abstract ConfigStatus getStatus();

    @Nullable
    public abstract String getToken();

    @Nullable
    public abstract String getMessage();

    @NonNull
    public static MediationConfig.MediationConfigBuilder builder() {

        return new AutoValue_MediationConfig.Builder();
    }

    @AutoValue.Builder
    public abstract static class MediationConfigBuilder {

        @NonNull
        public abstract MediationConfigBuilder setPolicy(@NonNull UniqueIdentifier policy);

        @NonNull
        public abstract MediationConfigBuilder setAdapterName(@NonNull String adapterName);

        @NonNull
        public abstract MediationConfigBuilder setStatus(@NonNull ConfigStatus status);

        @NonNull
        public abstract MediationConfigBuilder setToken(@NonNull String token);

        @NonNull
        public abstract MediationConfigBuilder setMessage(@NonNull String message);

        // Returns mediation config
        @NonNull
        public abstract MediationConfig build();
    }
}
