/*
 * Shows the COPPA terms screen: onCreate inflates the base activity's content layout and attaches
 * the fragment from createFragment, and a close request simply closes the screen.
 */
package com.meldelix.wfframework.ui.common;

import android.os.Bundle;

import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.FragmentFactory;

public class CoppaTermsOfServiceActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        attachFragment();
    }

    @Override
    public void onCloseRequested() {
        closeScreen();
    }

    @Override
    public CoppaTermsOfServiceFragment createFragment() {
        return FragmentFactory.getInstance().createQueryBuilder();
    }
}
