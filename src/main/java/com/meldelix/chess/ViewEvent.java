/*
 * Ad event that also carries an optional view and tag; the ad unit and named priority go to
 * AdEvent.
 */
package com.meldelix.chess;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewEvent extends AdEvent {
    @Nullable
    public final View view;
    @Nullable
    public final String tag;

    public ViewEvent(@NonNull AdUnit adUnit, @Nullable View view, @Nullable String tag, @Nullable NamedPriority namedPriority) {
        super(adUnit, namedPriority);
        this.view = view;
        this.tag = tag;
    }
}
