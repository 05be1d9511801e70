package com.meldelix.chess;

import java.util.TimerTask;

/**
 * A single-purpose timer task that ends the session once it has timed out.
 */
class SessionEndTask extends TimerTask {
    
    final AnalyticsManager owner;
    
    SessionEndTask(AnalyticsManager owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * Runs on the timer thread. expireSession is not thread-safe, so it is moved to the UI thread.
     */
    @Override
    public void run() {
        // expiring the session is not thread safe, so bounce it onto the UI thread
        SessionEndRunnable endRun = new SessionEndRunnable(this);
        ThreadUtils.runOnUiThread(endRun);
    }
}
