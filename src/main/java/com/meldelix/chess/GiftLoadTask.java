/*
 * Prepares a new gift list for the adapter. A given list is sorted in its natural order, and a
 * null list becomes an empty one. The result is then installed in the adapter, stale selections
 * are dropped and the optional callback is run.
 */
package com.meldelix.chess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class GiftLoadTask extends BackgroundTask<Void, List<AppRequest>> {

    final GiftInboxAdapter adapter;
    final List<AppRequest> gifts;
    final Runnable onLoaded;

    GiftLoadTask(GiftInboxAdapter adapter, List<AppRequest> gifts, Runnable onLoaded) {
        this.adapter = adapter;
        this.gifts = gifts;
        this.onLoaded = onLoaded;
    }

    @Override
    protected List<AppRequest> doInBackground(Void... voids) {
        final List<AppRequest> gifts;
        if(this.gifts != null) {
            gifts = this.gifts;
            // The caller's list is sorted in place rather than copied.
            Collections.sort(gifts);
        } else {
            gifts = new ArrayList<AppRequest>();
        }
        return gifts;
    }

    @Override
    protected void onPostExecute(List<AppRequest> gifts) {
        // The list is set before stale selections are removed, because that check compares against
        // the new list; the notify comes after both, so rows draw the final state.
        adapter.gifts = gifts;
        adapter.removeStaleSelections();
        adapter.notifyDataSetChanged();

        if(onLoaded != null) {
            onLoaded.run();
        }
    }
}
