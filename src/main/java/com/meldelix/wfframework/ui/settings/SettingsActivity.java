/*
 * Settings hub that hosts the factory's settings fragment and handles its callbacks, each of which
 * starts a different activity class looked up in the ActivityRegistry at call time.
 */
package com.meldelix.wfframework.ui.settings;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.BaseChessActivity;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.SettingsCallbacks;
import com.meldelix.chess.StringIds;

public class SettingsActivity extends BaseChessActivity implements SettingsCallbacks {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container must be the content view before the root fragment is ensured inside it.
        this.setContentView(this.getFragmentContainerId());
        this.ensureRootFragment();
    }

    @Override
    protected SettingsFragment createRootFragment() {
        // The covariant return type means the root fragment is a SettingsFragment, the type passed
        // to every callback below.
        return FragmentFactory.getInstance().createSettingsFragment();
    }

    @Override
    public String getTitleText() {
        return this.getResources().getString(StringIds.settings_title);
    }

    /**
     * Each settings callback opens one screen: the store, help, options or user account settings.
     */
    @Override
    public void onStoreRequested(SettingsFragment fragment) {
        // The fragment argument is not used; only the registry's class decides which activity
        // opens.
        this.startActivity(new Intent(this, ActivityRegistry.getInstance().getStoreClass()));
    }

    @Override
    public void onHelpRequested(SettingsFragment fragment) {
        this.startActivity(new Intent(this, ActivityRegistry.getInstance().getHelpClass()));
    }

    @Override
    public void onOptionsRequested(SettingsFragment fragment) {
        this.startActivity(new Intent(this, ActivityRegistry.getInstance().getOptionsClass()));
    }

    @Override
    public void onAccountSettingsRequested(SettingsFragment fragment) {
        this.startActivity(new Intent(this, ActivityRegistry.getInstance().getUserAccountSettingsClass()));
    }
}
