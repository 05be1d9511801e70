/*
 * Gives the facebookClickbox press feedback and calls the adapter listener's onFacebookConnect on
 * release.
 */
package com.meldelix.chess;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.meldelix.wfframework.ui.gamelist.GameListAdapter;

class FacebookTouchListener implements View.OnTouchListener {
    final GameListAdapter adapter;
    final SmsItemHolder holder;

    FacebookTouchListener(GameListAdapter adapter, SmsItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN falls through to return true, which consumes the gesture so its later events
        // reach this listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.holder.facebookClickbox.setBackgroundColor(-437918235);
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            this.holder.facebookClickbox.setBackgroundColor(Color.TRANSPARENT);
            this.adapter.listener.onFacebookConnect();
            return false;
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            this.holder.facebookClickbox.setBackgroundColor(Color.TRANSPARENT);
            return false;
        }
        return true;
    }
}
