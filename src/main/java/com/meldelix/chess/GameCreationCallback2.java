/*
 * Receives the answer to one game-creation request started by the select-all listener for a single
 * friend, identified by its index in the fragment's selection. On success it marks that friend
 * created and increments both the created and expected counters. On failure it clears the pending
 * mark, records the error and increments only the expected counter. Either way it then reports
 * progress to the fragment together with the selection size. Success also sends a tracking event.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.launch.FtueFbFriendsListFragment;
import com.meldelix.wfframework.datamodel.WFGame;

class GameCreationCallback2 implements ServiceCallback {


    final SelectAllFriendsClickListener outer;
    final int friendIndex;
    GameCreationCallback2(SelectAllFriendsClickListener outer, int friendIndex) {
        this.outer = outer;
        this.friendIndex = friendIndex;
    }

    @Override
    public void onComplete(Object data) {
        onGameCreated((WFGame)data);
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMsg) {
        outer.fragment.getSelection()
                .clearPending(friendIndex);
        outer.fragment.setLastError(errorMsg);

        outer.fragment.getExpectedCount()
                .incrementAndGet();
        outer.fragment.onGamesCreated(outer.fragment.getSelection()
                                              .getItems()
                                              .size());
    }

    public void onGameCreated(WFGame game) {
        outer.fragment.getSelection()
                .markCreated(friendIndex);
        outer.fragment.getCreatedCount()
                .incrementAndGet();
        outer.fragment.getExpectedCount()
                .incrementAndGet();
        outer.fragment.onGamesCreated(outer.fragment.getSelection()
                                              .getItems()
                                              .size());

        // A null game still counts as created above; its opponent and game ids are then logged as
        // 0.
        long gwfId = game == null ? 0 : game.getOpponentId();
        long gameId = game == null ? 0 : game.getGameId();

        ServiceLocator.getTracker()
                .trackEvent("flows",
                            "ftue",
                            "facebook",
                            "friends_list",
                            "game_creation",
                            "click",
                            Long.toString(gwfId),
                            Long.toString(gameId),
                            false);
    }
}
