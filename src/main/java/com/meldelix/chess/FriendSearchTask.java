/*
 * Filters the adapter's full item list off the UI thread by a search query and hands the matches
 * back for display. The adapter starts it with the query as the single parameter, doInBackground
 * builds the result from adapter.allItems, and onPostExecute swaps it into adapter.visibleItems
 * unless the task was cancelled.
 */
package com.meldelix.chess;

import java.util.ArrayList;
import java.util.List;

/**
 * FriendSearchTask filters the adapter's items in the background by the
 * search query and generates the list of matching items.
 *
 */
class FriendSearchTask extends BackgroundTask<String, List<ContactListItem2>> {
  final FriendSelectorAdapter adapter;

  FriendSearchTask(FriendSelectorAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  protected List<ContactListItem2> doInBackground(String... params) {
    List<ContactListItem2> gwfUserListItems = new ArrayList<ContactListItem2>();
    // Only params[0] is read; both sides are lower-cased, so matching ignores case.
    String filterUsername = params[0].toLowerCase();

    boolean perfectMatch = false;
    for (ContactListItem2 user : adapter.allItems) {
      String username = null;
      // Only FRIEND rows are considered; section, login and other rows are left out of the result.
      if (user.getTypeOrdinal() == ContactRowType2.FRIEND.ordinal()) {
        username = user.getNameText();
        String displayName = user.getDisplayName();
        if ((username != null && username.toLowerCase().contains(filterUsername))
                || (displayName != null && displayName.toLowerCase().contains(filterUsername))) {
          gwfUserListItems.add(user);
        }
        // An exact match on username or display name suppresses the search row; e.g. query "ann"
        // with a friend named "Ann" adds no search row.
        if (filterUsername.equalsIgnoreCase(username)
                || filterUsername.equalsIgnoreCase(displayName)) {
          perfectMatch = true;
        }
      }
    }
    // Without an exact match, a SEARCH row carrying the query is put first in the list.
    if (!perfectMatch) {
      gwfUserListItems.add(0, new ContactListItemBuilder2(ContactRowType2.SEARCH, filterUsername).build());
    }

    if (gwfUserListItems.size() == 0) {
      // A FRIEND row with id 0 carries the invalid-search message; getView draws id-0 rows as a
      // bare name line.
      ContactListItemBuilder2 builder = new ContactListItemBuilder2(ContactRowType2.FRIEND, null);
      builder.withId(0L);
      ContactListItem2 item = builder.build();
      item.setName(this.adapter.context.getString(StringIds.facebook_invalid_username_search));
      gwfUserListItems.add(item);
    }
    return gwfUserListItems;
  }

  @Override
  protected void onPostExecute(List<ContactListItem2> result) {
    // A cancelled task, replaced by a newer or cleared query, must not overwrite visibleItems with
    // stale results.
    if (!isCancelled()) {
      adapter.visibleItems = result;
      adapter.notifyDataSetChanged();
    }
  }
}
