/*
 * Shows the signed-in user's profile header above the profile list and keeps both current.
 * onCreate registers the fragment with the session as an action listener and with EventBus for
 * ProfileReloadEvent, and onDestroy undoes both. Data and list change events and reload events all
 * lead to reloadProfiles, while onResume and onDone rebind the header through refreshUser.
 */
package com.meldelix.chess.ui.profiles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.chess.ActionListener;
import de.greenrobot.event.EventBus;
import com.meldelix.chess.ChessSession;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.ProfileHeaderView;
import com.meldelix.chess.ProfileRefreshRunnable;
import com.meldelix.chess.ProfileReloadEvent;
import com.meldelix.chess.OpenSettingsClickListener;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.UserDataChangedEvent;
import com.meldelix.chess.UserListChangedEvent;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFUser;

public class ChessGameListProfileFragment extends ChessProfilesFragment implements ActionListener
{
	private ProfileHeaderView profileHeader;
	/**
	 * This listener is created once per fragment and reattached to the header on every refresh.
	 */
	private View.OnClickListener profileClickListener = new OpenSettingsClickListener(this);

	public static void refresh(ChessGameListProfileFragment inObj)
	{
		inObj.refreshUser();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ChessSession.getInstance().addActionListener(this);
		// Only ProfileReloadEvent is registered here, and onDestroy unregisters that same type.
		EventBus.getDefault().register(this, ProfileReloadEvent.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.chess_profile_page_view, container, false);

		// The header wraps the inflated view, so refreshUser relies on onCreateView having run
		// first.
		profileHeader = new ProfileHeaderView(view);

		// Asks the profile session to refresh, then queues a ProfileRefreshRunnable on the UI
		// thread.
		reloadProfiles();

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		refreshUser();
	}

	@Override
	public void onDestroy()
	{
		EventBus.getDefault().unregister(this, ProfileReloadEvent.class);
		ChessSession.getInstance().removeActionListener(this);
		super.onDestroy();
	}

	/**
	 * The header is rebound only when a current user is found, but the settings listener is
	 * attached in both cases.
	 */
	private void refreshUser()
	{
		WFUser currentUser = ManagerLocator.getUserManager().findCurrentUser();
		if (currentUser != null)
		{
			profileHeader.bindProfile(this, currentUser);
		}
		profileHeader.setSettingsListener(profileClickListener);
	}

	public void reloadProfiles()
	{
		ChessSession.getProfileSession().refreshProfiles();
		ThreadUtils.runOnUiThreadImmediate(new ProfileRefreshRunnable(this));
	}

	@Override
	public void onEventMainThread(UserDataChangedEvent inEvent)
	{
		reloadProfiles();
	}

	@Override
	public void onEventMainThread(UserListChangedEvent inEvent)
	{
		reloadProfiles();
	}

	public void onEventMainThread(ProfileReloadEvent inEvent)
	{
		reloadProfiles();
	}

	@Override
	public void onDone()
	{
		refreshUser();
	}
}
