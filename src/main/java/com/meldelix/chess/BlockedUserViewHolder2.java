/*
 * Holds the name label and Unblock button of one blocked-user cell, so the adapter looks them up
 * once per inflated view.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.widget.TextView;

public class BlockedUserViewHolder2 {

    public final TextView nameView;
    public final View unblockButton;

    public BlockedUserViewHolder2(View view) {
        nameView = (TextView) view.findViewById(ViewIds2.blocked_user_name);
        unblockButton = view.findViewById(ViewIds2.blocked_user_unblock_button);
    }

}//class
