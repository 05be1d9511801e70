/*
 * Does for the smsClickbox what FacebookTouchListener does for its clickbox: highlights it on
 * press, clears it on move or release, and calls the adapter listener's onMfsAction on release.
 */
package com.meldelix.chess;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.meldelix.wfframework.ui.gamelist.GameListAdapter;

class SmsTouchListener implements View.OnTouchListener {
    final GameListAdapter adapter;
    final SmsItemHolder holder;

    SmsTouchListener(GameListAdapter adapter, SmsItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.holder.smsClickbox.setBackgroundColor(-437918235);
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            this.holder.smsClickbox.setBackgroundColor(Color.TRANSPARENT);
            this.adapter.listener.onMfsAction();
            return false;
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            this.holder.smsClickbox.setBackgroundColor(Color.TRANSPARENT);
            return false;
        }
        // Actions not handled above, including ACTION_DOWN, return true so this listener keeps
        // receiving the rest of the gesture; those other actions leave the highlight as it is.
        return true;
    }
}
