/*
 * Hosts the rename fragment and finishes as soon as the fragment reports back: with RESULT_OK when
 * the rename finished and RESULT_CANCELED when it was cancelled, so the caller's onActivityResult
 * can tell the two apart.
 */
package com.meldelix.wfframework.ui.friends;

import android.app.Activity;
import android.os.Bundle;

import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.FragmentFactory;

public class GWFRenameActivity extends BaseActivity implements RenameFragment.RenameListener {

    /************************************************************************************************
     * METHODS
     ************************************************************************************************/

    /*
     * UI
     */

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        // Runs after setContentView, so the content view already exists when the fragment is set
        // up.
        setupFragment();
    }

    @Override
    public void setupActionBar() {
        setupDefaultActionBar();
    }

    /*
     * RenameFragment.RenameListener
     */

    @Override
    public void onRenameFinished(final RenameFragment fragment) {
        // finish activity
        setResult(Activity.RESULT_OK);
        // The result must be set before finish() for the caller to receive it.
        finish();
    }

    @Override
    public void onRenameCancelled(final RenameFragment fragment) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /*
     * Fragment Creation
     */

    @Override
    public RenameFragment createFragment() {
        return FragmentFactory.getInstance().createFriendsList();
    }
}
