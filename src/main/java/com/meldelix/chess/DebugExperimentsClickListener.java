/*
 * Click handler that opens the debug experiment manager screen, using the debug activity as both
 * the Intent's context and the launcher.
 */
package com.meldelix.chess;

import android.content.Intent;
import android.view.View;

import com.meldelix.wfframework.ui.debug.DebugActivity;
import com.meldelix.wfframework.ui.debug.DebugExperimentManagerActivity;

public class DebugExperimentsClickListener implements View.OnClickListener {
    final DebugActivity activity;

    public DebugExperimentsClickListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, DebugExperimentManagerActivity.class));
    }
}
