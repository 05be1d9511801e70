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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getFragmentContainerId());
        this.ensureRootFragment();
    }

    @Override
    protected SettingsFragment createRootFragment() {
        return FragmentFactory.getInstance().createSettingsFragment();
    }

    @Override
    public String getTitleText() {
        return this.getResources().getString(StringIds.settings_title);
    }

    /**
     * Each settings callback opens one screen: attached opens the store, paused opens help,
     * detached opens options, and resumed opens user account settings.
     */
    @Override
    public void onSettingsAttached(SettingsFragment fragment) {
        this.startActivity(new Intent(this, ActivityRegistry.getInstance().getStoreActivity()));
    }

    @Override
    public void onSettingsPaused(SettingsFragment fragment) {
        this.startActivity(new Intent(this, ActivityRegistry.getInstance().getHelpActivity()));
    }

    @Override
    public void onSettingsDetached(SettingsFragment fragment) {
        this.startActivity(new Intent(this, ActivityRegistry.getInstance().getOptionsActivity()));
    }

    @Override
    public void onSettingsResumed(SettingsFragment fragment) {
        this.startActivity(new Intent(this, ActivityRegistry.getInstance().getUserAccountSettingsActivity()));
    }
}
