/*
 * Runnable that applies one LoginViewState to the login fragment's five panel containers and its
 * trouble area. Every state except HIDE_ALL makes exactly one panel VISIBLE, sets the other four
 * to GONE and keeps trouble shown. HIDE_ALL hides all five panels and the trouble container and
 * turns trouble off. Nothing happens if the fragment has no activity, is not added, or has no
 * select container.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class ViewStateUpdater implements Runnable
{
    final UserLoginFragment fragment;
    /**
     * Set in the constructor, so every run applies this same state.
     */
    final LoginViewState visibilityState;

    public ViewStateUpdater(UserLoginFragment fragment, LoginViewState state)
    {
        this.fragment = fragment;
        visibilityState = state;
    }

    @Override
    public void run()
    {
        // Stops the update after the fragment detaches or before its views exist. Only the select
        // container is null-checked, so the other containers must also be non-null whenever it is.
        if (fragment.getActivity() == null || !fragment.isAdded() || UserLoginFragment.getSelectContainer(fragment) == null)
        {
            return;
        }

        // A null state would throw NullPointerException at this switch.
        switch (visibilityState)
        {
            // OPTIONS shows the select container alone.
            case OPTIONS:
                UserLoginFragment.getSelectContainer(fragment).setVisibility(View.VISIBLE);
                UserLoginFragment.getGwfPasswordContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getDetailsContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getGoogleSelectContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getGoogleGwfPasswordContainer(fragment).setVisibility(View.GONE);
                // Trouble stays visible in every single-panel state.
                fragment.setTroubleVisible(true);
                break;
            // PASSWORD_GWF shows only the GWF password container.
            case PASSWORD_GWF:
                UserLoginFragment.getSelectContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getGwfPasswordContainer(fragment).setVisibility(View.VISIBLE);
                UserLoginFragment.getDetailsContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getGoogleSelectContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getGoogleGwfPasswordContainer(fragment).setVisibility(View.GONE);
                fragment.setTroubleVisible(true);
                break;
            // GOOGLE_SELECT shows only the Google select container; the case order here differs
            // from the enum order, which has no effect.
            case GOOGLE_SELECT:
                UserLoginFragment.getSelectContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getGwfPasswordContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getDetailsContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getGoogleSelectContainer(fragment).setVisibility(View.VISIBLE);
                UserLoginFragment.getGoogleGwfPasswordContainer(fragment).setVisibility(View.GONE);
                fragment.setTroubleVisible(true);
                break;
            // DETAILS_GWF shows only the details container.
            case DETAILS_GWF:
                UserLoginFragment.getSelectContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getGwfPasswordContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getDetailsContainer(fragment).setVisibility(View.VISIBLE);
                UserLoginFragment.getGoogleSelectContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getGoogleGwfPasswordContainer(fragment).setVisibility(View.GONE);
                fragment.setTroubleVisible(true);
                break;
            // GOOGLE_GWF_PASSWORD shows only the Google GWF password container.
            case GOOGLE_GWF_PASSWORD:
                UserLoginFragment.getSelectContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getGwfPasswordContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getDetailsContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getGoogleSelectContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getGoogleGwfPasswordContainer(fragment).setVisibility(View.VISIBLE);
                fragment.setTroubleVisible(true);
                break;
            // HIDE_ALL is the only case that touches the trouble container directly.
            case HIDE_ALL:
                UserLoginFragment.getSelectContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getGwfPasswordContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getDetailsContainer(fragment).setVisibility(View.GONE);
                // The trouble container is set to GONE here, and setTroubleVisible is also called
                // with false below.
                UserLoginFragment.getTroubleContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getGoogleSelectContainer(fragment).setVisibility(View.GONE);
                UserLoginFragment.getGoogleGwfPasswordContainer(fragment).setVisibility(View.GONE);
                fragment.setTroubleVisible(false);
                break;
        }
    }
}
