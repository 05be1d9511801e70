/*
 * Shows a set of users as a swipeable profile carousel and tells the chess session which profile
 * is in focus. A caller hands in the users with setUsers, which builds the pager adapter. Creating
 * the view then calls reload, and setupPager binds the adapter, lays out the pages and opens the
 * selected profile through showProfile. Swipes go to a page-change listener built on this
 * fragment, and user-list or user-data events rebuild the pager at the page being shown. The flow
 * source and active state come from the hosting activity when it implements ProfileHost, and a
 * static helper builds the prompt for starting a game against a profile.
 */
package com.meldelix.chess.ui.profiles;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.meldelix.chess.ChessSession;
import com.meldelix.chess.DialogType;
import com.meldelix.chess.ProfileSource;
import com.meldelix.chess.StartActivityCallback;
import com.meldelix.chess.CreateGameDialogListener;
import com.meldelix.chess.ProfilePageChangeListener;
import com.meldelix.chess.ProfilePagerAdapter;
import com.meldelix.chess.ProfileHost;
import com.meldelix.chess.ProfileCarouselTransformer;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.PlayerProfile;
import com.meldelix.chess.GooglePlusHelper;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.ServiceCallback;
import com.meldelix.chess.GameStateModel;
import com.meldelix.chess.UserListChangedEvent;
import com.meldelix.chess.UserDataChangedEvent;
import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.BaseFragment;
import de.greenrobot.event.EventBus;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.List;

public class ChessProfilesFragment extends BaseFragment implements ProfileHost {
    /**
     * Built by setUsers; while it is null, setupPager and onStart leave the pager untouched.
     */
    private ProfilePagerAdapter adapter;
    private ViewPager viewPager;
    
    /**
     * Page index to select on the next reload; every setupPager call overwrites it.
     */
    private int currentItem = 0;
    private ProgressBar spinner;
    
    private SimpleOnPageChangeListener pageChangeListener = new ProfilePageChangeListener(this);
	/**
	 * Set in onStop and cleared in onStart, so the profile is reopened only when coming back from
	 * a stop and not on the first start.
	 */
	protected boolean wasStopped;
	
	/**
	 * Returns null until setUsers has run.
	 */
	public static ProfilePagerAdapter getAdapter(ChessProfilesFragment chessProfilesFragment) {
        return chessProfilesFragment.adapter;
    }
    
    // Life Cycle
    // ---------------------------------------------------------------------------------------------
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Subscribe for events
        EventBus.getDefault().register(this, UserListChangedEvent.class, new Class[0]);
        EventBus.getDefault().register(this, UserDataChangedEvent.class, new Class[0]);
    }
    
    @Override
    public View onCreateView(final LayoutInflater li, final ViewGroup container, Bundle savedInstanceState) {
        View fl = li.inflate(R.layout.chess_profiles_fragment, container, false);
        
        viewPager = (ViewPager)fl.findViewById(R.id.pager);
        spinner = (ProgressBar)fl.findViewById(R.id.spinner);

        // Binds the pager now if setUsers was already called; otherwise setupPager only stores the
        // index.
        reload();
        
        return fl;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        // Show the current profile again after the fragment was stopped.
        if(wasStopped && adapter != null && viewPager != null) {
            showProfile(adapter.getUserAt(viewPager.getCurrentItem()), false);
            wasStopped = false;
        }
    }
    
    @Override
    public void onStop(){
    	wasStopped = true;
    	super.onStop();
    }
    
    @Override    
    public void onDestroy() {
        // Unsubscribe from events
        EventBus.getDefault().unregister(this, new Class[]{UserListChangedEvent.class});
        EventBus.getDefault().unregister(this, new Class[]{UserDataChangedEvent.class});
        
        super.onDestroy();
    }
    
    // Public
    // ---------------------------------------------------------------------------------------------
    
    public void reload() {
        // Re-runs setup at the last stored page index.
        setupPager(currentItem);
    }
    
    public void setupPager(int currentPageIndex) {
        currentItem = currentPageIndex;

        // The view comes from onCreateView and the adapter from setUsers, which can happen in
        // either order, so both are checked.
        if( viewPager != null &&
            adapter != null ) {
            // With no users the spinner stays visible and no adapter is attached.
            if(adapter.getCount() > 0) {
                spinner.setVisibility(View.GONE);
                viewPager.setAdapter(adapter);
            }
            
            // Keeps one page built on each side of the current one, so the neighbours that show
            // through the padding are already laid out.
            viewPager.setOffscreenPageLimit(1);
            
            final int marginLeftRight = getResources().getDimensionPixelSize(R.dimen.profile_page_preview_horizontal_margin);
            if(adapter.getCount() > 1) {
                // Let the neighbouring pages show through the padding.
                viewPager.setClipToPadding(false);  
                // Each side's padding is the margin plus the preview width: with a 16 px margin
                // and a 40 px preview width the current page is inset 56 px on each side, and
                // pages sit 16 px apart.
                viewPager.setPadding(marginLeftRight + getResources().getDimensionPixelSize(R.dimen.profile_page_preview_width), 0, marginLeftRight + getResources().getDimensionPixelSize(R.dimen.profile_page_preview_width), 0);
                viewPager.setPageMargin(marginLeftRight);
	            
                // Page transformers only take effect on Honeycomb and later, so older devices get
                // the plain slide.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	            	viewPager.setPageTransformer(true, new ProfileCarouselTransformer(viewPager));
	            }
               
	            // The selection is opened explicitly on the next line instead of relying on the
	            // page-change listener, which is not yet attached during the first setup.
	            viewPager.setCurrentItem(currentPageIndex);
	            showProfile(adapter.getUserAt(currentPageIndex), false);
	            viewPager.setOnPageChangeListener(pageChangeListener);
            }
            else {
                // With a single user there are no neighbours to preview, so the page gets only the
                // plain margin.
                showProfile(adapter.getUserAt(0), false);
                viewPager.setPadding(marginLeftRight, 0, marginLeftRight, 0);
            }
        }
    }
    
    public void setUsers(List<WFUser> userList) {
        // Replaces any previous adapter; the pager only picks it up on the next setupPager or
        // reload.
        this.adapter = new ProfilePagerAdapter(this, userList);
    }

    public static ServiceCallback<GameStateModel> newGameCallback(com.meldelix.chess.BaseDialogFragment fragment) {
        return new StartActivityCallback(fragment);
    }
    
    /**
     * Does nothing unless the fragment is attached and has a context. A null profileSource leaves
     * origin null and the creation type Unknown.
     */
    public static void showCreateGameDialog(BaseDialogFragment fragment, WFUser profile, ProfileSource profileSource) {
        if ((fragment != null) && fragment.isAdded()) {
            
            Context context = fragment.getContext();
            if (context != null) {
                String origin = null;
                WFGame.WFGameCreationType gameType = WFGame.WFGameCreationType.Unknown;

                if (profileSource != null) {
                    origin = profileSource.GAME_CREATE_SUBTYPE;
                }
                // For friends, the type follows where the friendship is found: Facebook if the
                // current user's Facebook profile lists this user's Facebook id, otherwise Google+
                // if it is connected and the Google id resolves to a friend, otherwise RecentGwf.
                if (profileSource == ProfileSource.FRIENDS) {
                    // Account for multiple sources.
                    PlayerProfile currentUserProfile = ServiceLocator.getFacebookService().getPlayerProfile();
                    GooglePlusHelper googlePlusHelper = WFApplication.getInstance().getSessionManager();

                    if ((currentUserProfile != null) && (!TextUtils.isEmpty(profile.getFacebookId())) && currentUserProfile.containsFriend(profile.getFacebookId())) {
                        gameType = WFGame.WFGameCreationType.Facebook;

                    } else if ((googlePlusHelper.isConnected()) && (!TextUtils.isEmpty(profile.getGoogleId())) &&
                            (googlePlusHelper.getFriendById(profile.getGoogleId()) != null)) {
                        gameType = WFGame.WFGameCreationType.GooglePlus;
                        
                    } else {
                        gameType = WFGame.WFGameCreationType.RecentGwf;
                    }
                } else if (profileSource != null) {
                    gameType = profileSource.GAME_CREATE_TYPE;
                }
                
                WFNewAlertDialogFragment.Builder builder =
                    new WFNewAlertDialogFragment.Builder(
                            context, DialogType.Profiles_Create_Game_Prompt.dialogOrdinal()
                        )
                ;
                builder.setTitle(R.string.game_start_title);
                builder.setMessage(context.getString(
                        R.string.game_start_message,
                        profile.getDisplayName()));
                builder.setPositiveButton(R.string.general_yes);
                builder.setNegativeButton(R.string.general_no);
   
                WFNewAlertDialogFragment dialog = builder.build();
                // The listener receives the profile, the chosen type and the origin for handling
                // the answer to the prompt.
                dialog.setListener(new CreateGameDialogListener(context, fragment, profile, gameType, origin));
                fragment.showDialog(dialog);
            }
        }
    }
    
    // ProfileHost Implementation
    // ---------------------------------------------------------------------------------------------
    
    @Override
    public ProfileSource getFlowInfo() {
        // Null when there is no activity or it is not a ProfileHost; showProfile then records the
        // user but opens nothing.
        ProfileSource flowInfo = null;
        
        FragmentActivity a = getActivity();
        if( a != null &&
            a instanceof ProfileHost ) {
            flowInfo = ((ProfileHost)a).getFlowInfo();
        }
        
        return flowInfo;
    }
    
    @Override
    public boolean isActive() {
        FragmentActivity a = getActivity();
        if( a != null &&
            a instanceof ProfileHost ) {
            return ((ProfileHost)a).isActive();
        }
        // Without a ProfileHost activity the fragment counts as active.
        return true;
    }
    
    // Event Handling
    // ---------------------------------------------------------------------------------------------

    // Records the viewed profile and opens it in the session for the current flow.
    public void showProfile(WFUser profile, boolean addToBackStack) {
        // A null user is still recorded for crash reports, replacing the id of the last profile
        // viewed.
        if(profile == null) {
            Crashlytics.setString("lastViewedProfile", "user was null");
        }
        else {
            Crashlytics.setLong("lastViewedProfile", profile.getUserId());
            ProfileSource profileSource = getFlowInfo();
            // Without a flow source no profile is opened in the session.
            if((profileSource != null)) {
                ChessSession.getInstance().openProfile(profile, profileSource, addToBackStack);
            }
        }
    }

    public void onEventMainThread(UserListChangedEvent unused_message) {
        onDone();
    }
    
    public void onEventMainThread(UserDataChangedEvent unused_message) {
        onDone();
    }
    
    private void onDone() {
        // Refreshes the session first, then rebuilds at the page currently shown so the user keeps
        // their place.
        ChessSession.getInstance().refresh();
        if(viewPager == null) {
            // Without a view there is nothing to rebuild, and reload only keeps the stored index.
            reload();
        }
        else {
            setupPager(viewPager.getCurrentItem());
        }
    }
}
