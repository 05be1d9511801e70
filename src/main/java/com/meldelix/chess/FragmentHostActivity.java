package com.meldelix.chess;

import androidx.fragment.app.Fragment;

/**
 * A screen that hosts one content fragment under the names its subclasses use: they set
 * getContentViewLayoutId as their content view in onCreate, then call addContentFragment, which
 * adds the fragment from createContentFragment.
 */
public abstract class FragmentHostActivity extends BaseActivity {

    public abstract Fragment createContentFragment();

    @Override
    public Fragment createFragment() {
        return createContentFragment();
    }

    public int getContentViewLayoutId() {
        return getContentLayoutId();
    }

    public void addContentFragment() {
        attachFragment();
    }
}
