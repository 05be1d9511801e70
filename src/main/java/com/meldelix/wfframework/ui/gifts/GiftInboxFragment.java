/*
 * Shows the app requests held by the gift manager as a selectable list with accept and select-all
 * buttons. On create it either loads the request ids named in the activity's data URI or fetches
 * all app requests; both paths post a runnable to the UI thread and pass the manager a callback
 * holding this fragment. Results come back through onRequestsCompleted, onLoadComplete and
 * onFinished, which rebuild the list from the manager or clear the loading state. The loading flag
 * and the adapter's selection together decide how the two buttons look.
 */
package com.meldelix.wfframework.ui.gifts;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.DrawableResources;
import com.meldelix.chess.InviteResultCallback;
import com.meldelix.chess.LayoutResources;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.StringIds;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.ViewIds2;
import com.meldelix.chess.GiftInboxAdapter;
import com.meldelix.chess.ReloadGiftsRunnable;
import com.meldelix.chess.BatchCompletedCallback;
import com.meldelix.chess.RefreshGiftsRunnable;
import com.meldelix.chess.RequestCompletedCallback;
import com.meldelix.chess.AcceptGiftsClickListener;
import com.meldelix.chess.SelectAllClickListener;
import com.meldelix.chess.GiftInboxUpdateRunnable;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.Button;

public class GiftInboxFragment extends BaseDialogFragment implements
        AdapterView.OnItemClickListener, InviteResultCallback {
    private static final String TAG = GiftInboxFragment.class.getSimpleName();
    
    protected View progressView;
    public GiftInboxAdapter adapter;
    protected Button acceptButton;
    protected Button selectAllButton;
    /**
     * Set by showLoading and cleared by hideLoading; while true the progress view is visible and
     * the accept button is disabled.
     */
    protected boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so a fetch started here can finish while adapter and
        // progressView are still null, which is why updateAdapter and updateProgressVisibility
        // check for null.
        if (getActivity().getIntent().getData() != null) {
            loadFromUri(getActivity().getIntent().getData());
        }
        else {
            fetchGifts();
        }
    }

    public void loadFromUri(Uri uri) {
        if (uri != null) {
            // Ids arrive comma-separated, so request_ids=12,34 becomes the array of "12" and "34";
            // a null URI or a missing parameter leaves the fragment untouched, with no loading
            // state shown.
            String ids = uri.getQueryParameter("request_ids");
            if (ids != null) {
                ThreadUtils.runOnUiThread(new ReloadGiftsRunnable(this));
                ManagerLocator.getGiftManager().fetchByIds(ids.split(","),
                        new BatchCompletedCallback(this));
            }
        }
    }

    public void fetchGifts() {
        ThreadUtils.runOnUiThread(new RefreshGiftsRunnable(this));
        ManagerLocator.getGiftManager().fetchAppRequests(new RequestCompletedCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View fragment = inflater.inflate(LayoutResources.gift_inbox, parent, false);
        progressView = fragment.findViewById(ViewIds2.gift_inbox_progress);
        ListView view = (ListView) fragment.findViewById(ViewIds2.gift_inbox_list);
        adapter = createAdapter();
        view.setAdapter(adapter);
        view.setOnItemClickListener(this);
        acceptButton = (Button) fragment.findViewById(ViewIds2.gift_inbox_accept_button);
        acceptButton.setOnClickListener(new AcceptGiftsClickListener(this));
        selectAllButton = (Button) fragment.findViewById(ViewIds2.gift_inbox_select_all_button);
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        // The list is filled from whatever the manager already holds, since a fetch started in
        // onCreate may have completed before the view existed.
        updateAdapter();
        updateButtons();
        return fragment;
    }

    protected GiftInboxAdapter createAdapter() {
        return new GiftInboxAdapter(getContext());
    }

    public void updateAdapter() {
        if (adapter != null) {
            adapter.loadGifts(ManagerLocator.getGiftManager().getRequests(),
                    new GiftInboxUpdateRunnable(this));
        }
    }
    
    /** The app requests have arrived: the list is rebuilt from them. */
    public void onRequestsCompleted() {
        updateAdapter();
    }

    public void onLoadComplete() {
        hideLoading();
    }

    public void showLoading() {
        loading = true;
        updateProgressVisibility();
        updateButtons();
    }

    /** Shows the loading state while the gifts are fetched or accepted. */
    public void reloadGifts() {
        showLoading();
    }

    protected void hideLoading() {
        loading = false;
        updateProgressVisibility();
        updateButtons();
    }

    protected void updateProgressVisibility() {
        if (progressView != null) {
            progressView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void updateButtons() {
        // The label reads unselect all only when every item is selected and the manager has at
        // least one request, so an empty inbox always offers select all.
        if (!adapter.isAllSelected() || ManagerLocator.getGiftManager().getCount() == 0) {
            selectAllButton.setText(StringIds.gift_inbox_button_select_all);
        } 
        else {
            selectAllButton.setText(StringIds.gift_inbox_button_unselect_all);
        }
        // Accepting is blocked while nothing is selected or a load is running, by switching to the
        // cancel background and turning off clicks.
        if (adapter.getSelectedGifts().size() == 0 || loading) {
            acceptButton.setBackgroundResource(DrawableResources.btn_cancel);
            acceptButton.setClickable(false);
        }
        else {
            acceptButton.setBackgroundResource(DrawableResources.btn_ok);
            acceptButton.setClickable(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int adapterPosition = position;
        if (parent instanceof ListView) {
            // ListView positions count header views, so with one header a tap at position 3
            // toggles adapter item 2.
            adapterPosition = position - ((ListView) parent).getHeaderViewsCount();
        }
        adapter.toggleSelection(adapterPosition);
        updateButtons();
        adapter.notifyDataSetChanged();
    }

    protected void showFailure(boolean send, boolean receive) {
        if (send || receive) {
            Context context = getContext();
            // A null context means the fragment is no longer attached, so no dialog is shown.
            if (context != null) {
                showDialog(WFNewAlertDialogFragment.createOkDialog(context, 
                        DialogKey.GiftInboxFragment_ConsumeError.dialogOrdinal(),
                        context.getString(StringIds.error_message_general_title),
                        context.getString(StringIds.error_message_remote_service_command_unknown_error)));
            }
        }
    }

    @Override
    public void onFinished(boolean send, boolean receive) {
        // The list is rebuilt from the manager first, and the error dialog follows only when
        // either the send or the receive flag is true.
        updateAdapter();
        showFailure(send, receive);
    }
}
