/*
 * Shows a list of FriendItems in a dialog fragment and reports clicks to a listener. Items may be
 * set before or after the view exists: setItems stores them and forwards them only when an adapter
 * is present, and onCreateView hands the stored items to the new adapter. The listener is held
 * through a WeakReference and gets onListReady once the list has its adapter and items. Clicks
 * resolve through the adapter's getItem, so positions follow the filtered rows.
 */
package com.meldelix.wfframework.ui.friends;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.wfframework.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class FriendListFragment extends BaseDialogFragment2 implements AdapterView.OnItemClickListener
{
    public ListView listView;
    public FriendListAdapter adapter;
    public List<FriendItem> items;
    /**
     * Held weakly so that this fragment does not keep its listener alive; each callback checks for
     * a cleared reference.
     */
    public WeakReference<FriendListListener> listener;

    public void setItems(List<FriendItem> items)
    {
        this.items = items;

        if (adapter != null)
        {
            adapter.setItems(items);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.facebook_list_fragment, container, false);

        listView = (ListView) view.findViewById(R.id.facebook_list_view);

        adapter = createAdapter(getContext());

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        final WeakReference<FriendListListener> listenerRef = listener;
        if (listenerRef != null)
        {
            final FriendListListener listener = listenerRef.get();
            if (listener != null)
            {
                // Called after setAdapter and setItems, so the listener receives a list that
                // already holds its rows.
                listener.onListReady(listView);
            }
        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        final WeakReference<FriendListListener> listenerRef = listener;
        if (listenerRef == null)
        {
            return;
        }

        final FriendListListener listener = listenerRef.get();
        if (listener != null)
        {
            // The item at this position among the visible rows, so after a search the selection is
            // a filtered row, which may be a SEARCH row.
            listener.onItemSelected(adapter.getItem(position));
        }
    }

    /**
     * Hook for subclasses that need a different adapter; onCreateView calls it once per view
     * creation.
     */
    public FriendListAdapter createAdapter(Context context)
    {
        return new FriendListAdapter(context);
    }

    public FriendListAdapter getAdapter()
    {
        return adapter;
    }

    public void setListener(final FriendListListener listener)
    {
        this.listener = new WeakReference<>(listener);
    }

    public interface FriendListListener
    {
        void onListReady(final ListView listView);

        void onItemSelected(final FriendItem item);
    }
}
