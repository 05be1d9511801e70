package com.meldelix.chess;

import android.widget.ListView;

/**
 * ContactListListener is an interface used to intereact with a ContactList.
 */
public interface ContactListListener {

    /**
     * Receives the list view once it is set up.
     */
    void onListReady(ListView listView);

    void onItemSelected(ContactListItem item);

}
