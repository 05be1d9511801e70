/*
 * Background search over the adapter's full contact list. It collects friend rows whose names
 * contain the query and hands them to the adapter as the displayed list. When nothing matches, a
 * single placeholder row with id 0 and a "not found" message is returned instead.
 * FacebookContactAdapter.getView recognises that row by its id.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ContactSearchTask
  extends BackgroundTask<String, List<ContactListItem>>
{
  final FacebookContactAdapter adapter;
  final FacebookContactListFragment fragment;
  
  ContactSearchTask(FacebookContactAdapter paramFacebookContactAdapter,FacebookContactListFragment paramFacebookContactListFragment)
  {
    this.adapter = paramFacebookContactAdapter;
    this.fragment = paramFacebookContactListFragment;
  }
  
  protected List<ContactListItem> doInBackground(String... paramVarArgs)
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.adapter.allContacts.iterator();
    while (localIterator.hasNext())
    {
      ContactListItem localContactListItem = (ContactListItem)localIterator.next();
      // Section rows are skipped. The query is matched as given against the lowercased name, so
      // "Ann Lee" matches "lee" but not "Lee".
      if ((localContactListItem.getViewType() == ContactRowType.FRIEND.ordinal()) && (localContactListItem.getName() != null) && (localContactListItem.getName().toLowerCase().contains(paramVarArgs[0]))) {
        localArrayList.add(localContactListItem);
      }
    }
    // No match: show a single placeholder row with the "not found" message
    if (localArrayList.size() == 0)
    {
      ContactListItemBuilder localContactListItemBuilder = new ContactListItemBuilder(fragment,null);
      // Id 0 marks this row as the placeholder for the adapter's getView.
      localContactListItemBuilder.withId(0L);
      ContactListItem localContactListItem = localContactListItemBuilder.build();
      localContactListItem.setName(this.adapter.context.getString(StringIds.facebook_invalid_username_search));
      localArrayList.add(localContactListItem);
    }
    return localArrayList;
  }
  
  protected void onPostExecute(List<ContactListItem> paramList)
  {
    // filterContacts cancels the previous task before starting a new one, so this check keeps an
    // outdated search from replacing newer results.
    if (!isCancelled())
    {
      this.adapter.displayedContacts = paramList;
      this.adapter.notifyDataSetChanged();
    }
  }
}
