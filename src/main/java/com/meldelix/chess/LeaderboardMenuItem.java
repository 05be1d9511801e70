/*
 * Configures a GameListBuilder for this variant. The constructor sets three section flags. The
 * overrides choose the row background, add a leaderboard row when analytics are on, enable the
 * banner and user-info footer, disable the custom dialog, and tie the WhatsApp and SMS invites to
 * runtime checks.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;

import java.util.List;

public class LeaderboardMenuItem extends GameListBuilder {
	
    public LeaderboardMenuItem() {
        this.showOverSection = true;
        this.rightAlignHeaders = false;
        this.showPendingSection = true;
    }

    @Override
    protected int getCellPosition(boolean header, boolean last, boolean footer, boolean hasButton) {
        // Only whether the row is last matters. Header, footer and hasButton are ignored, so every
        // other row gets the middle background.
        return last ? R.drawable.menupanel_list_item_last : R.drawable.menupanel_list_item_middle;
    }

    @Override
    protected boolean addLeaderboardSection(Context context, List<MenuItem2> items, boolean showOverSection) {
        if (WFApplication.getInstance().isAnalyticsEnabled()) {
            items.add(new MenuItem2(this, GameListItemType.LEADERBOARD_CONTENT, -1));
            // Adding the row flips the flag handed back to the builder: passed true, it returns
            // false. With analytics off, the value comes back unchanged.
            showOverSection = !showOverSection;
        }
        return showOverSection;
    }

    @Override
    public boolean isBannerEnabled() {
        return true;
    }

    @Override
    public boolean isWhatsAppInviteEnabled() {
        return isWhatsAppInstalled();
    }

    @Override
    public boolean isCustomDialogEnabled() {
        return false;
    }

    @Override
    public boolean isUserInfoFooterEnabled() {
        return true;
    }

    @Override
    public boolean isSmsInviteEnabled() {
        return ChessApplication.getChessApplication().canShowPromoB();
    }
}
