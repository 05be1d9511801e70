/*
 * Starts a game with the tapped friend. It marks the row as loading, shows a cancelable progress
 * dialog and asks the game manager to create the game. The callback it hands over later updates
 * the row, the adapter state and the dialog.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.AdapterView;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.launch.FtueFbFriendsListFragment;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.List;

public class FtueFbFriendItemClickListener implements AdapterView.OnItemClickListener {
    final FtueFbFriendsListFragment fragment;
    final List users;

    public FtueFbFriendItemClickListener(FtueFbFriendsListFragment fragment, List users) {
        this.fragment = fragment;
        this.users = users;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        // A row that is already loading or already has a created game ignores taps, so repeated
        // taps do not start a second request for the same row.
        if (FtueFbFriendsListFragment.getFriendsAdapter(this.fragment).isLoading(position) ||
                FtueFbFriendsListFragment.getFriendsAdapter(this.fragment).isSelected(position)) {
            return;
        }

        // The tapped view's tag is the holder set by the adapter's createView, so the row's
        // spinner can be shown at once without a full rebind.
        FtueFbFriendViewHolder vh = (FtueFbFriendViewHolder) view.getTag();
        vh.addGameButton.setVisibility(View.GONE);
        vh.loadingIndicator.setVisibility(View.VISIBLE);

        // Recording the loading state in the adapter keeps the spinner visible when the row is
        // rebound, for example after scrolling.
        FtueFbFriendsListFragment.getFriendsAdapter(this.fragment).setLoading(position);

        // The dialog id from DialogKey.Ftue_GameCreating is the key the callback uses to dismiss
        // this dialog.
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(FtueFbFriendsListFragment.getAppContext(this.fragment), DialogKey.Ftue_GameCreating.ordinal());
        builder.setMessage(FtueFbFriendsListFragment.getAppContext(this.fragment).getString(R.string.game_creating));
        builder.setShowProgress(true);
        builder.setCancelable(true);
        builder.setHideDividers(true);
        this.fragment.showDialog(builder.build());

        // position indexes the users list given to the constructor, and the callback receives the
        // same position and holder.
        ManagerLocator.getGameManager().createGame(((WFUser) this.users.get(position)).getUserId(), new FtueFbGameCreateCallback(this, vh, position), WFGameCreationType.Facebook);
    }
}
