package com.meldelix.chess;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.meldelix.wfframework.ui.general.WFIntentChooserDialog;

import java.util.Collections;
import java.util.List;

/**
 * Subclasses build the share intent and adjust it per ResolveInfo. Sorting may be overridden.
 */
public abstract class ShareIntentBuilder {

    /**
     * Creates the intent to share
     *
     * @return the intent
     */
    public abstract Intent createIntent();

    public abstract void configureIntent(Intent intent, ResolveInfo resolveInfo);

    /**
     * Default implementation sorts the list of resolve infos based on the implementation specified
     * by WFIntentChooserDialog
     *
     * @param resolveInfos The list of resolve infos to sort
     */
    public void sortResolveInfos(List<ResolveInfo> resolveInfos) {
        // Sorts in place, so the list passed in must be mutable.
        Collections.sort(resolveInfos, WFIntentChooserDialog.RESOLVE_COMPARATOR);
    }
}
