/*
 * Hosts a web view fragment that gets this activity's intent extras as its arguments, so the
 * launching intent configures the page.
 */
package com.meldelix.wfframework.ui.common;

import com.meldelix.chess.BaseWebActivity;

public class GenericWebViewActivity extends BaseWebActivity {

    @Override
    public GenericWebViewFragment createFragment() {
        GenericWebViewFragment frag = new GenericWebViewFragment();
        frag.setArguments(getIntent().getExtras());
        return frag;
    }
}
