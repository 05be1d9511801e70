/*
 * Holds the views of a row with sms and facebook targets, each in a normal and a single variant,
 * and keeps the two badge views in step through setUnreadCount. CountLoadTask calls setUnreadCount
 * with a count computed in the background, and SmsTouchListener and FacebookTouchListener read the
 * clickbox fields.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.TextView;

public class SmsItemHolder {
    final GameListAdapter adapter;
    public final TextView messageView;
    public final TextView badgeView;
    public final TextView singleMessageView;
    public final TextView singleBadgeView;
    public final TextView smsMessageView;
    public final View panel;
    public final View smsClickbox;
    public final View smsSingleClickbox;
    public final View facebookClickbox;
    public final View facebookSingleClickbox;
    public final View divider;

    public SmsItemHolder(GameListAdapter adapter, View view) {
        this.adapter = adapter;
        this.messageView = (TextView) view.findViewById(ViewIds2.text_facebook_message);
        this.badgeView = (TextView) view.findViewById(ViewIds2.facebook_icon_badge);
        this.singleMessageView = (TextView) view.findViewById(ViewIds2.text_single_facebook_message);
        this.singleBadgeView = (TextView) view.findViewById(ViewIds2.single_facebook_icon_badge);
        this.smsMessageView = (TextView) view.findViewById(ViewIds2.text_sms_message);
        this.panel = view.findViewById(ViewIds2.panel_container);
        this.smsClickbox = view.findViewById(ViewIds2.sms_clickbox);
        this.smsSingleClickbox = view.findViewById(ViewIds2.sms_single_clickbox);
        this.facebookClickbox = view.findViewById(ViewIds2.facebook_clickbox);
        this.facebookSingleClickbox = view.findViewById(ViewIds2.facebook_single_clickbox);
        this.divider = view.findViewById(ViewIds2.divider);
    }

    /**
     * Both badges change together. A count of zero or less hides them with GONE and returns before
     * any text is set, so the old text stays. For example, a count of 3 makes both badges visible
     * and shows "3".
     */
    public void setUnreadCount(int count) {
        if (count < 1) {
            this.badgeView.setVisibility(View.GONE);
            this.singleBadgeView.setVisibility(View.GONE);
            return;
        }
        this.badgeView.setVisibility(View.VISIBLE);
        this.badgeView.setText(String.valueOf(count));
        this.singleBadgeView.setVisibility(View.VISIBLE);
        this.singleBadgeView.setText(String.valueOf(count));
    }
}
