/*
 * Shows the options preferences through a presenter taken from the fragment factory, with this
 * fragment acting as the host of the preference screen. onCreate creates, links and initializes
 * the presenter, and onCreateView relies on that having happened first.
 */
package com.meldelix.wfframework.ui.settings;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.OptionsPresenter;
import com.meldelix.chess.PreferenceScreenHost;

@TargetApi(11)
public class OptionsFragment extends PreferenceFragment implements PreferenceScreenHost {

    protected OptionsPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.presenter = FragmentFactory.getInstance().createSessionView(this.getActivity(), this);
        // The presenter gets the activity now, since the preferences it initializes next may need
        // it.
        this.presenter.setActivity(this.getActivity());
        this.presenter.initPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter picks the layout resource, which is inflated without a parent, so it is
        // not attached to container.
        View rootView = inflater.inflate(this.presenter.getTitleResource(), null);
        this.presenter.setupPreferences();
        return rootView;
    }
}
