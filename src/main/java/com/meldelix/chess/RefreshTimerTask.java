/*
 * Timer task that reschedules the fragment's polling by calling scheduleRefresh on the timer's
 * thread.
 */
package com.meldelix.chess;

import java.util.TimerTask;

class RefreshTimerTask
            extends TimerTask
    {
        final BaseGameFragment fragment;

        RefreshTimerTask(BaseGameFragment baseGameFragment) {
            fragment = baseGameFragment;
        }

        @Override
        public void run() {
            fragment.scheduleRefresh();
        }
    }
