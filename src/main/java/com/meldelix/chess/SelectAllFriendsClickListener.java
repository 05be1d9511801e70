/*
 * Starts game creation with every friend in the fragment's selection who has no game pending or
 * created, and shows a cancellable progress dialog meanwhile. Each request gets a
 * GameCreationCallback2 holding the friend's index, and that callback later updates the selection
 * and the fragment's two counters. Friends skipped because they are already pending or created are
 * counted at once. As a result, the expected counter reaches the selection size when every request
 * has answered.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.launch.FtueFbFriendsListFragment;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.concurrent.atomic.AtomicInteger;

public class SelectAllFriendsClickListener implements View.OnClickListener {


    final FtueFbFriendsListFragment fragment;

    public SelectAllFriendsClickListener(FtueFbFriendsListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Without a selection there is nothing to create, so no event, spinner or dialog is shown.
        if (fragment.getSelection() == null)
        {
            return;
        }

        ServiceLocator.getTracker()
                .trackEvent("flows", "ftue", "facebook", "friends_list", "select_all", "click", null, null, false);
        fragment.getAddGamesIcon()
                .setVisibility(View.GONE);
        fragment.getCreateGamesLoading()
                .setVisibility(View.VISIBLE);

        Context context = fragment.getContext2();
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context,
                                                                                        DialogKey.Ftue_GameCreating.ordinal
                                                                                                ());
        String message = context.getString(R.string.game_creating);
        builder.setMessage(message);
        builder.setShowProgress(true);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        WFNewAlertDialogFragment dialogFragment = builder.build();
        fragment.showDialog(dialogFragment);

        // Both counters restart at zero on every click, before any request is sent.
        fragment.expectedCount = new AtomicInteger(0);
        fragment.createdCount = new AtomicInteger(0);

        // create games for all friends who do not have one (and that we're not creating one for)
        for (int i = 0; i < fragment.getSelection()
                .getItems()
                .size(); i++)
        {
            if (!fragment.getSelection()
                    .isPending(i) && !fragment.getSelection()
                    .isCreated(i))
            {
                // The friend is marked pending before the request goes out, so a second click
                // during creation skips this friend. For example, with 3 friends where one already
                // has a game, two requests are sent and both counters start at 1.
                fragment.getSelection()
                        .markPending(i);
                ManagerLocator.getGameManager()
                        .createGame(fragment.getSelection()
                                            .getItems()
                                            .get(i)
                                            .getUserId(),
                                    new GameCreationCallback2(this, i),
                                    WFGame.WFGameCreationType.Facebook,
                                    "from_ftue"
                                   );
            }
            else
            {
                // friends already pending or created count as complete
                fragment.getCreatedCount()
                        .incrementAndGet();
                fragment.getExpectedCount()
                        .incrementAndGet();
            }
        }
        // Refreshes the list so the new pending marks appear.
        fragment.getSelection()
                .notifyDataSetChanged();
    }
}
