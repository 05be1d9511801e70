/*
 * Friend list page whose FriendListAdapter reports back to this fragment as its listener. While
 * the list loads it shows a progress dialog keyed by the Profiles_Loading ordinal, and it
 * dismisses that same key when loading finishes.
 */
package com.meldelix.chess.ui.friends;

import android.content.Context;

import com.meldelix.chess.DialogType;
import com.meldelix.chess.FriendListAdapter;
import com.meldelix.chess.FriendListAdapterListener;
import com.meldelix.chess.FriendSelectorAdapter;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.friends.UnifiedFriendListFragment;

public class ChessUnifiedFriendListFragment extends UnifiedFriendListFragment implements FriendListAdapterListener {

    @Override
    public FriendSelectorAdapter createAdapter(Context context) {
       // Passing this makes the fragment the adapter's FriendListAdapterListener.
       return new FriendListAdapter(context, this);
    }

    @Override
    public void onLoadStarted() {
        Context context = getContext();
        // When detached there is no context, so no progress dialog is shown.
        if (context != null) {
            WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createProgressDialog(context, DialogType.Profiles_Loading.dialogOrdinal(), getResources().getString(R.string.general_loading));
            showDialog(dialog);
        }
    }

    @Override
    public void onLoadFinished() {
        // Uses the same ordinal as onLoadStarted, so the matching progress dialog is the one
        // closed.
        dismissDialog(DialogType.Profiles_Loading.dialogOrdinal());
    }
}
