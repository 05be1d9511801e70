package com.meldelix.wfframework.ui.auth;

import com.meldelix.chess.BaseWebActivity;
import com.meldelix.chess.CaptchaFragment;
import com.meldelix.chess.FragmentFactory;

/**
 * Shows the captcha web page for the email being registered. The launching intent's extras
 * (CAPTCHA_EMAIL, CAPTCHA_LOCALE) become the fragment's arguments.
 */
public class CaptchaActivity extends BaseWebActivity {

    @Override
    public CaptchaFragment createFragment() {
        CaptchaFragment frag = FragmentFactory.getInstance().createCaptchaFragment();
        frag.setArguments(getIntent().getExtras());
        return frag;
    }
}
