package com.meldelix.chess;

import android.widget.ListView;

/**
 * Single callback for a list view that has finished setting up.
 */
public interface ListViewListener {

    /**
     * Callback invoked when the ListView is ready.
     *
     */
    void onListViewReady(ListView listView);
}
