/*
 * Hosts a StoreFragment as its content, gives it the launching intent's extras as arguments, and
 * finishes itself when the fragment reports through StoreFragmentHost that the store was closed.
 */
package com.meldelix.wfframework.ui.store;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.chess.FragmentHostActivity;

public class StoreActivity extends FragmentHostActivity implements StoreFragment.StoreFragmentHost {

    @Override
    public StoreFragment createContentFragment() {
        StoreFragment storeFragment = new StoreFragment();

        // Pass the intent's extras on to the store
        Intent intent = getIntent();
        if (intent != null) {
            // getExtras returns null when the intent carries no extras, and then the fragment gets
            // no arguments.
            storeFragment.setArguments(intent.getExtras());
        }
        return storeFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        final int viewId = getContentViewLayoutId();
        setContentView(viewId);

        addContentFragment();
    }

    @Override
    public void onStoreClosed(StoreFragment fragment) {
        finish();
    }

}
