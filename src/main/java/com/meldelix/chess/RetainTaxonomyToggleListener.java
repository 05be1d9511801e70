/*
 * Toggle handler that attaches the registry's taxonomy to Analytics when checked and clears it
 * with null when unchecked. It then stores the state as "retainTaxonomy" with a synchronous
 * commit.
 */
package com.meldelix.chess;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.meldelix.wfframework.ui.debug.DebugActivity;

public class RetainTaxonomyToggleListener implements CompoundButton.OnCheckedChangeListener {
    final DebugActivity activity;
    final SharedPreferences preferences;

    public RetainTaxonomyToggleListener(DebugActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The analytics change takes effect before the preference is written, so a failed write
        // still leaves Analytics updated.
        if (isChecked) {
            Analytics.getInstance().setTaxonomy(ServiceRegistry.getTaxonomy());
        } else {
            Analytics.getInstance().setTaxonomy(null);
        }
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("retainTaxonomy",isChecked);
        editor.commit();
    }
}
