/*
 * Shows contacts in a list inside a dialog fragment and reports both list readiness and clicked
 * items to a listener. Items set before the view exists are stored and given to a new adapter in
 * onCreateView; later setItems calls update that adapter directly.
 */
package com.meldelix.wfframework.ui.facebook;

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

public class FacebookListFragment extends BaseDialogFragment2 implements
		AdapterView.OnItemClickListener {
	public interface Listener {
		void onListReady(ListView list);

		void onItemSelected(FacebookContactItem item);
	}

	/**
	 * Held weakly, so the fragment does not keep its listener alive; callbacks are skipped once it
	 * is collected.
	 */
	public WeakReference<Listener> listener;
	public List<FacebookContactItem> items;
	public ListView listView;
	public FacebookContactAdapter adapter;

	public void setItems(List<FacebookContactItem> items) {
		this.items = items;

		if (adapter != null) {
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.facebook_list_fragment, container, false);

		listView = (ListView) view.findViewById(R.id.facebook_list_view);
		adapter = new FacebookContactAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		adapter.setItems(items);
		adapter.notifyDataSetChanged();

		Listener listenerItem = listener != null ? listener.get() : null;
		if (listenerItem != null) {
			listenerItem.onListReady(listView);
		}

		return view;
	}

	public FacebookContactAdapter getAdapter() {
		return adapter;
	}

	public void setListener(Listener listener) {
		this.listener = new WeakReference<Listener>(listener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (listener == null) {
			return;
		}

		Listener listenerItem = listener.get();
		if (listenerItem != null) {
			// The adapter enables every row, so this may pass a section header or the no-results
			// placeholder.
			listenerItem.onItemSelected(adapter.getItem(position));
		}
	}
}
