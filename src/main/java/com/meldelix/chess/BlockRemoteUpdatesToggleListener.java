/*
 * Stores the toggle's state as the boolean "blockRemoteExperimentUpdates" in the given preferences
 * on every change, so the saved flag always matches the last checked state of the switch.
 */
package com.meldelix.chess;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.meldelix.wfframework.ui.debug.DebugExperimentManagerActivity;

public class BlockRemoteUpdatesToggleListener implements CompoundButton.OnCheckedChangeListener {
    final DebugExperimentManagerActivity activity;
    final SharedPreferences preferences;

    public BlockRemoteUpdatesToggleListener(DebugExperimentManagerActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("blockRemoteExperimentUpdates", isChecked);
        // commit writes the change synchronously before returning, so the flag is already stored
        // when this handler ends.
        editor.commit();
    }
}
