/*
 * Menu item wrapper for Jelly Bean and later that wraps a given platform ActionProvider in an
 * ActionProviderWrapperImpl bound to this item.
 */
package com.meldelix.chess;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.internal.view.SupportMenuItem;
import android.view.ActionProvider;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class ActionProviderMenuItem extends CheckableSubMenu {
    ActionProviderMenuItem(Context context, SupportMenuItem item) {
        super(context, item);
    }

    @Override
    ActionProviderWrapper wrapActionProvider(ActionProvider support) {
        // Passes both this wrapper and the stored item, so the provider wrapper can reach either
        // one.
        return new ActionProviderWrapperImpl(this, this.item, support);
    }
}
