package com.meldelix.chess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
* Purpose: BroadcastReceiver that deauthorizes the user upon reception of the specific broadcast intent
*/
class DeauthReceiver extends BroadcastReceiver {
    
    final BaseChessActivity activity;
    
    DeauthReceiver(BaseChessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Forwards any received broadcast to the activity, which sets the static deauthorized flag
        // and finishes.
        activity.onDeauthorized();
    }
    
}
