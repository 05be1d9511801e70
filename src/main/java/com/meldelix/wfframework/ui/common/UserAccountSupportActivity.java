package com.meldelix.wfframework.ui.common;

import com.meldelix.chess.BaseWebActivity;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.NullTrackingAdapter;

public class UserAccountSupportActivity extends BaseWebActivity {

    @Override
    public NullTrackingAdapter createFragment() {
        // The factory builds the fragment, and this activity only hosts it.
        NullTrackingAdapter frag = FragmentFactory.getInstance().createMessageHandler();
        return frag;
    }
}
