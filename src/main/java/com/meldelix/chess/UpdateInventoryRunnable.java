/*
 * Applies a friend update after the user's turn arrives. In test mode it shows an updating dialog,
 * refetches the game inventory and continues through InventoryUpdateCallback. Otherwise it goes
 * straight to sendMoveAfterUpdate, which hands the update's boards to onGamesUpdated to refresh
 * the views.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

final class UpdateInventoryRunnable
            implements Runnable
    {
        final BaseGameFragment fragment;
        /**
         * Kept so the boards can be passed on after the asynchronous fetch ends.
         */
        private final FriendData update;

        UpdateInventoryRunnable(final BaseGameFragment baseGameFragment, final FriendData update) {
            this.fragment = baseGameFragment;
            this.update = update;
        }

        final void sendMoveAfterUpdate() {
            fragment.onGamesUpdated(update.boards);
        }

        @Override
        public void run() {
            if (ManagerLocator.getGameManager().isTestMode()) {
                final String message = fragment.getLocalizedString(StringIds.game_list_user_inventory_updating);
                fragment.showDialog(WFNewAlertDialogFragment.createProgressDialog(fragment.getContext(), DialogKey.GameFragment_UpdatingUserData.ordinal(), message));
                ManagerLocator.getGameManager().fetchInventoryNoPx(BaseGameFragment.getCurrentGameId(), new ServiceResultCallback<>(new InventoryUpdateCallback(this)));
            } else {
                sendMoveAfterUpdate();
            }
        }
    }
