package com.meldelix.wfframework.ui.common;

import com.meldelix.chess.BaseWebActivity;
import com.meldelix.chess.DefaultUrlRequest;
import com.meldelix.chess.FragmentFactory;

public class WebsiteActivity extends BaseWebActivity {
    @Override
    public DefaultUrlRequest createFragment() {
        // The factory builds the fragment, and this activity only hosts it.
        DefaultUrlRequest frag = FragmentFactory.getInstance().createContactPicker();
        return frag;
    }
}
