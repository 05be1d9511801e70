package com.meldelix.wfframework.ui.common;

import com.meldelix.chess.BaseWebActivity;
import com.meldelix.chess.GenericWebFragment;

public class GenericWebViewActivity extends BaseWebActivity {

    @Override
    public GenericWebFragment createFragment() {
        GenericWebFragment frag = new GenericWebFragment();
        // The launching intent's extras become the fragment arguments unchanged. With no extras,
        // the arguments are null.
        frag.setArguments(getIntent().getExtras());
        return frag;
    }
}
