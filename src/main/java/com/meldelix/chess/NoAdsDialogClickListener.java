/*
 * Handles the buttons of the remove-ads dialog. Purchase logs a confirm event with the ad tag,
 * starts the no-ads purchase through the session using the fragment's activity, and closes the
 * dialog. Cancel logs a cancel event with the same tag and closes the dialog. Clicks from any
 * other view id do nothing.
 */
package com.meldelix.chess;

import android.app.Dialog;
import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameFragment;

public class NoAdsDialogClickListener implements View.OnClickListener {
    final ChessGameFragment fragment;
    final String adTag;
    final Dialog dialog;

    public NoAdsDialogClickListener(ChessGameFragment fragment, String adTag, Dialog dialog) {
        this.fragment = fragment;
        this.adTag = adTag;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_ads_purchase :
                ServiceLocator.getAnalytics()
                        .logEvent("flows", "game_board", "remove_ads", "confirm", null, adTag, null);

                ChessSession.getInstance()
                        .purchaseNoAds(this.fragment.getActivity());
                this.dialog.cancel();
                break;
            case R.id.no_ads_cancel :
                ServiceLocator.getAnalytics()
                        .logEvent("flows", "game_board", "remove_ads", "cancel", null, adTag, null);

                this.dialog.cancel();
                break;
            default:
                break;
        }
    }
}
