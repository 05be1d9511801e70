/*
 * Hosts the lapsed-user dialog fragment and turns its two outcomes into an activity result that
 * the calling activity receives. A started game returns RESULT_OK with the chosen user ids, a
 * cancel returns RESULT_CANCELED, and both paths finish the activity.
 */
package com.meldelix.wfframework.ui.user;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.FragmentFactory;

public class UserLapsedActivity extends BaseActivity
    implements UserLapsedDialog.UserLapsedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getContentLayout());
        attachFragment();
    }

    @Override
    public void onStartGame(UserLapsedDialog dialog, long[] selectedUserIds) {
        // Add all selected userIds and return result.
        Intent data = new Intent();
        // Callers read the ids back from the "SELECTED_USER_IDS" extra as a long array.
        data.putExtra("SELECTED_USER_IDS", selectedUserIds);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onLapsedDialogCancelled(UserLapsedDialog dialog) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void setupActionBar() {
        setupDefaultActionBar();
    }

    @Override
    public UserLapsedDialog createFragment() {
        return FragmentFactory.getInstance().createUserProfile();
    }
}
