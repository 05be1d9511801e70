/*
 * Web activity that only hosts the legal fragment built by the shared fragment factory.
 */
package com.meldelix.wfframework.ui.common;

import com.meldelix.chess.BaseWebActivity;
import com.meldelix.chess.FragmentFactory;

public class LegalActivity extends BaseWebActivity {
    @Override
    public LegalFragment createFragment() {
        return FragmentFactory.getInstance().createLegalFragment();
    }
}
