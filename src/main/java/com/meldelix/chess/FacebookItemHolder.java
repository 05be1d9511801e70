/*
 * Holds the message, badge and right-hand container views of a row. When the cell allows inviting,
 * it also adds an icon built by ManagerLocator.getBtm() to that container.
 */
package com.meldelix.chess;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FacebookItemHolder {
    final GameListAdapter adapter;
    public final TextView messageView;
    public final TextView badgeView;
    public final ViewGroup rightContent;

    public FacebookItemHolder(GameListAdapter adapter, GameListCell facebookCell, View view) {
        this.adapter = adapter;
        this.messageView = (TextView) view.findViewById(ViewIds2.text_facebook_message);
        this.badgeView = (TextView) view.findViewById(ViewIds2.facebook_icon_badge);
        this.rightContent = (ViewGroup) view.findViewById(ViewIds2.game_list_item_facebook_right_content);
        // The container is optional in the layout; without it, no icon is added even when
        // canInvite is true.
        if (this.rightContent != null && facebookCell.canInvite) {
            this.rightContent.addView(ManagerLocator.getBtm().createIcon(adapter.context));
        }
    }
}
