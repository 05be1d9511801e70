/*
 * Click handler that asks the registry's taxonomy service to send its dump, passing the debug
 * activity as the argument.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.debug.DebugActivity;

public class DebugShowClickListener implements View.OnClickListener {
    final DebugActivity activity;

    public DebugShowClickListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ServiceRegistry.getTaxonomy().sendTaxonomyDump(this.activity);
    }
}
