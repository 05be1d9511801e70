/*
 * Contract for sending named events with an optional bundle from a source, and for registering an
 * event listener under a key.
 */
package com.meldelix.chess;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;

public interface EventBridge {
    @KeepForSdk
    public interface EventListener {
        @KeepForSdk
        void onEvent(int code, @Nullable Bundle bundle);
    }

    /**
     * Empty marker type that registerListener returns, or null when it gives no token.
     */
    @KeepForSdk
    public interface ListenerToken {
    }

    @KeepForSdk
    void dispatchEvent(@NonNull String source, @NonNull String name, @Nullable Bundle bundle);

    @KeepForSdk
    @Nullable
    ListenerToken registerListener(@NonNull String key, @NonNull EventListener eventListener);
}
