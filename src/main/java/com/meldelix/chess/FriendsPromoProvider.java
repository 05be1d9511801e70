package com.meldelix.chess;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldelix.wfframework.R;

/**
 * The Facebook row's promotion for a player who is not connected but has friends playing here:
 * its text and the count shown on its right side.
 */
public class FriendsPromoProvider {

    /** How many friends play: 1 gives the singular text, more the plural one with the count. */
    public String getCallToActionMessage(Context context) {
        int friendCount = ServiceRegistry.getUserCenter().getFriendCount();
        if (friendCount == 1) {
            return context.getString(R.string.game_list_item_facebook_facebook_friend_one_description);
        }
        return context.getString(R.string.game_list_item_facebook_facebook_friends_description, String.valueOf(friendCount));
    }

    /** The short friend count; taps go to the row, which starts the Facebook connect. */
    public View createActiveFriendsButton(Context context) {
        TextView button = new TextView(context);
        button.setText(context.getString(R.string.game_list_item_facebook_facebook_friends_description_short,
                String.valueOf(ServiceRegistry.getUserCenter().getFriendCount())));
        button.setClickable(false);
        return button;
    }
}
