/*
 * Web activity that hosts the website fragment, obtained from the shared factory's
 * createContactPicker.
 */
package com.meldelix.wfframework.ui.common;

import com.meldelix.chess.BaseWebActivity;
import com.meldelix.chess.FragmentFactory;

public class WebsiteActivity extends BaseWebActivity {
    @Override
    public WebsiteFragment createFragment() {
        return FragmentFactory.getInstance().createContactPicker();
    }
}
