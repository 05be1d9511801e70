/*
 * Scrolls the login fragment's scroll view so the layout container's top offset is at the top of
 * the view, with horizontal scroll reset to zero.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class ScrollToTopRunnable implements Runnable {
    final UserLoginFragment fragment;

    public ScrollToTopRunnable(UserLoginFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UserLoginFragment.getScrollView(this.fragment).scrollTo(0, UserLoginFragment.getLayoutContainer(this.fragment).getTop());
    }
}
