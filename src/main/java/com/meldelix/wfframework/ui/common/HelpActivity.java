/*
 * Shows the help page in a web activity and logs, on each pause, how long the screen was visible
 * since the latest resume.
 */
package com.meldelix.wfframework.ui.common;

import com.meldelix.chess.Analytics;
import com.meldelix.chess.BaseWebActivity;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.HelpPageFragment;

public class HelpActivity extends BaseWebActivity {

    public long startTime;
    
    @Override
    public void onPause() {
        super.onPause();
        // Elapsed milliseconds since onResume stamped startTime, so each visible stretch between a
        // resume and a pause is logged separately.
        Analytics.getInstance().logDuration("time_in_help_screen", System.currentTimeMillis() - startTime);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }
    
    @Override
    public HelpPageFragment createFragment() {
        return FragmentFactory.getInstance().createPrefsStore();
    }
}
