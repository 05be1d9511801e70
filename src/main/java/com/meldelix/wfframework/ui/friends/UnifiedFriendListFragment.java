/*
 * Shows a list of contact items in a ListView and passes the tapped item to a ContactListBinder.
 * Items can be given before or after the view exists: setFriends stores them, and onCreateView
 * applies the stored list to a new adapter. The binder is held weakly and is used twice: it is
 * handed the ListView once the view is built, and it receives the selected item on each tap.
 */
package com.meldelix.wfframework.ui.friends;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldelix.chess.BaseFragment;
import com.meldelix.chess.ContactListBinder;
import com.meldelix.chess.ContactListItem2;
import com.meldelix.chess.FriendSelectorAdapter;
import com.meldelix.chess.LayoutResources;
import com.meldelix.chess.ViewIds2;

import java.lang.ref.WeakReference;
import java.util.List;

public class UnifiedFriendListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private FriendSelectorAdapter adapter;
    private List<ContactListItem2> friends;
    /**
     * A weak reference, so the binder's lifetime is not tied to this fragment; a collected or
     * unset binder is silently skipped.
     */
    private WeakReference<ContactListBinder> listener;

    public void setListener(ContactListBinder listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutResources.facebook_list_fragment, container, false);
        listView = (ListView)root.findViewById(ViewIds2.facebook_list_view);
        adapter = createAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // This applies any list given through setFriends before the view existed, which is when
        // the adapter was still null.
        adapter.setItems(friends);
        adapter.notifyDataSetChanged();
        if(listener != null) {
            ContactListBinder binder = listener.get();
            if(binder != null) {
                binder.attachToList(listView);
            }
        }
        return root;
    }

    public FriendSelectorAdapter createAdapter(Context context) {
        return new FriendSelectorAdapter(context);
    }

    /**
     * Returns null until onCreateView has run.
     */
    public FriendSelectorAdapter getAdapter() {
        return adapter;
    }

    /**
     * After the view is built, the adapter is refreshed right away; before that, the list is only
     * stored for onCreateView.
     */
    public void setFriends(List<ContactListItem2> friends) {
        this.friends = friends;
        if(adapter != null) {
            adapter.setItems(this.friends);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(listener != null) {
            ContactListBinder listener = this.listener.get();
            if(listener != null) {
                // The row position is used to look up the item directly in the adapter, so the
                // adapter's current item order determines what the binder receives.
                listener.bindItem(adapter.getItemAt(position));
            }
        }
    }
}
