package com.meldelix.chess;

import android.content.pm.ResolveInfo;
import android.view.View;

import com.meldelix.wfframework.ui.general.WFIntentChooserDialog;

import java.util.List;

/**
 * Queries the activities for the chooser dialog as a background task, then puts the result in the
 * dialog's adapter. It then swaps the progress bar for the list.
 */
public class ResolveInfoLoadTask extends BackgroundTask<Void, List<ResolveInfo>> {
    final WFIntentChooserDialog dialog;

    public ResolveInfoLoadTask(WFIntentChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected List<ResolveInfo> doInBackground(Void... voids) {
        return dialog.queryActivities();
    }

    @Override
    protected void onPostExecute(List<ResolveInfo> resolveInfos) {
        // The adapter is filled and notified before the list is made visible, so it never shows
        // stale rows.
        dialog.adapter.setResolveInfos(resolveInfos);
        dialog.adapter.notifyDataSetChanged();
        dialog.listView.setVisibility(View.VISIBLE);
        dialog.progressBar.setVisibility(View.GONE);
    }
}
