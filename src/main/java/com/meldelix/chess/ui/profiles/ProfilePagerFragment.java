/*
 * Shows a swipeable row of user profiles in a ViewPager and offers to start a game against a shown
 * user. setUsers builds the adapter, and onCreateView finds the pager and spinner and calls
 * reloadPager. setupPager then lays out the pages and reports the profile in view through
 * showProfile. Page swipes, profile-change events from EventBus and returns after onStop all lead
 * back to showProfile or setupPager, with startPosition and pendingReload carrying state between
 * these calls. promptCreateGame and openGameListener are static, so any BaseDialogFragment2 can
 * run the confirm, create and open-game flow.
 */
package com.meldelix.chess.ui.profiles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.AppServices;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.BooleanHolder;
import com.meldelix.chess.ChessSession;
import com.meldelix.chess.DialogType;
import com.meldelix.chess.ErrorReporter;
import com.meldelix.chess.EmptyMarker;
import com.meldelix.chess.FacebookContactList;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.ProfilePagePreviewTransformer;
import com.meldelix.chess.ProfileHost;
import com.meldelix.chess.ProfilePagerAdapter;
import com.meldelix.chess.ProfilesChangedEvent;
import com.meldelix.chess.R;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import de.greenrobot.event.EventBus;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.List;

/**
 * Implements ProfilesHost by forwarding to its activity, and ProfileHost so the pages of the
 * adapter (which is built with this fragment) can read the launch source and whether starting a
 * game is offered.
 */
public class ProfilePagerFragment extends BaseDialogFragment implements ProfilesHost, ProfileHost
{
  public ProfilePagerAdapter adapter;
  public ViewPager pager;
  public ProgressBar progressBar;
  /**
   * Page index used by reloadPager; setupPager overwrites it with each position it is given, so
   * after a refresh it holds the page that was current.
   */
  public int startPosition = 0;
  /**
   * Set in onStop and cleared in onStart, so a profile view is reported again only when the
   * fragment becomes visible after having been stopped.
   */
  public boolean pendingReload;

  public ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener()
  {

    @Override
    public void onPageSelected(int position)
    {
      // Attached only when there is more than one user; each selection is reported as manual
      // navigation.
      WFUser activeUser = adapter.getUserAt(position);
      showProfile(activeUser, true);
    }
  };

  /**
   * Returns without showing anything when parent is null, not added, or has no context, so callers
   * need not check the lifecycle themselves.
   */
  public static void promptCreateGame(final BaseDialogFragment2 parent, final WFUser user, final ChessProfilesActivity.ProfileSource.IncomingSource entryPoint)
  {
    if (parent == null || !parent.isAdded())
    {
      return;
    }

    final Context context = parent.getContext();
    if (context == null)
    {
      return;
    }

    // Without an entry point the subtype is null and the creation type falls back to Unknown.
    final String gameSubtype = entryPoint != null ? entryPoint.GAME_CREATE_SUBTYPE : null;
    WFGame.WFGameCreationType gameType;

    // Friends launches choose Facebook only when the contact list is loaded, the user has a
    // Facebook id, and that id is in the list; any other case uses RecentGwf.
    if (entryPoint == ChessProfilesActivity.ProfileSource.IncomingSource.FRIENDS)
    {
      final FacebookContactList callbackContactsList = ServiceLocator.getFacebookSession().getContactList();
      if (callbackContactsList != null && !TextUtils.isEmpty(user.getFacebookId()) && callbackContactsList.containsFacebookId(user.getFacebookId()))
        gameType = WFGame.WFGameCreationType.Facebook;
      else
        gameType = WFGame.WFGameCreationType.RecentGwf;
    }
    else
    {
      gameType = entryPoint != null ? entryPoint.GAME_CREATE_TYPE : WFGame.WFGameCreationType.Unknown;
    }

    // Copied into a final local so the anonymous callbacks below can capture it.
    final WFGame.WFGameCreationType creationType = gameType;

    WFNewAlertDialogFragment.Builder b = new WFNewAlertDialogFragment.Builder(context, DialogType.Profiles_Create_Game_Prompt.dialogOrdinal());
    b.setTitle(R.string.game_start_title);
    b.setMessage(context.getString(R.string.game_start_message, user.getDisplayName()));
    b.setPositiveButton(com.meldelix.chess.R.string.general_yes);
    b.setNegativeButton(R.string.general_no);
    WFNewAlertDialogFragment fragment = b.build();
    fragment.setListener(new WFNewAlertDialogFragment.DialogResultListener()
    {

      @Override
      public void onDialogCancelled(int requestCode)
      {
      }

      @Override
      public void onNeutralClicked(int requestCode, String resultData)
      {
      }

      @Override
      public void onPositiveClicked(int requestCode, String resultData)
      {
        // A non-cancelable progress dialog covers the create call; both callbacks dismiss it by
        // the same dialog ordinal before doing anything else.
        String title = context.getString(R.string.game_creating);
        parent.showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(context, DialogType.Profiles_Creating_Game.dialogOrdinal(), title));
        AppServices2.getGameManager().createGame(user.getUserId(), new ResultCallback<WFGame>()
        {

          @Override
          public void onComplete(final WFGame game)
          {
            parent.dismissDialog(DialogType.Profiles_Creating_Game.dialogOrdinal());
            // On success the new game is made current, and openGameListener then opens the game
            // screen.
            AppServices2.getGameManager().makeGameCurrent(game.getGameId(), openGameListener(parent));
          }

          @Override
          public void onError(ServiceErrorCode errorCode, String errorMessage)
          {
            parent.dismissDialog(DialogType.Profiles_Creating_Game.dialogOrdinal());
            WFNewAlertDialogFragment fragment = WFNewAlertDialogFragment.newConfirmDialog(context,
                DialogType.Profiles_Error.dialogOrdinal(),
                context.getString(R.string.error_message_general_title),
                errorMessage);
            parent.showDialogDefault(fragment);
          }
        }, creationType, gameSubtype);
      }

      @Override
      public void onNegativeClicked(int requestCode, String resultData)
      {
      }
    });
    parent.showDialogDefault(fragment);
  }

  /**
   * Both callbacks first check that the fragment is still added and has a context, since the
   * result can arrive after it has been detached. Success then opens the game activity, and
   * failure shows the message as a toast and posts BooleanHolder(false) on the default EventBus.
   */
  public static ResultCallback<GameSession> openGameListener(final BaseDialogFragment2 fragment)
  {
    return new ResultCallback<GameSession>()
    {

      @Override
      public void onComplete(GameSession value)
      {
        final Context context = fragment.getContext();
        if (fragment.isAdded() && context != null)
        {
          Intent intent = ActivityRegistry.getInstance().createGameIntent(context);
          // CLEAR_TOP removes activities above an existing instance of the game activity in the
          // task instead of stacking a second one.
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          fragment.startActivity(intent);
        }
      }

      @Override
      public void onError(ServiceErrorCode errorCode, String message)
      {
        final Context context = fragment.getContext();
        if (fragment.isAdded() && context != null)
        {
          Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
          EventBus.getDefault().post(new BooleanHolder(false));
        }
      }
    };
  }

  @Override
  public ChessProfilesActivity.ProfileSource.IncomingSource getSourceType()
  {
    // Returns null when the activity is not a ProfilesHost; showProfile then skips tracking and
    // getFlowInfo returns null.
    FragmentActivity activity = getActivity();
    if (activity != null && activity instanceof ProfilesHost)
    {
      return ((ProfilesHost) activity).getSourceType();
    }
    return null;
  }

  /**
   * Only records startPosition until both the pager (from onCreateView) and the adapter (from
   * setUsers) exist. With more than one user, the padding on each side is margin plus preview
   * width, so neighbouring pages show at the edges: a 16 px margin and 40 px preview width give 56
   * px per side. A single user gets only the margin as padding and no page listener.
   */
  public void setupPager(int startPosition)
  {
    this.startPosition = startPosition;
    if (pager != null && adapter != null)
    {
      // While the adapter is empty, the spinner stays visible and no adapter is attached.
      if (adapter.getCount() > 0)
      {
        progressBar.setVisibility(View.GONE);
        pager.setAdapter(adapter);
      }

      pager.setOffscreenPageLimit(1);

      int spacing = getResources().getDimensionPixelSize(
          R.dimen.profile_page_preview_horizontal_margin);

      if (adapter.getCount() > 1)
      {
        // Lets pages draw into the padding so the neighbouring previews are visible.
        pager.setClipToPadding(false);

        int paddingLeftAndRight = spacing
            + getResources().getDimensionPixelSize(R.dimen.profile_page_preview_width);

        pager.setPadding(paddingLeftAndRight, 0, paddingLeftAndRight, 0);
        pager.setPageMargin(spacing);
        pager.setPageTransformer(true, new ProfilePagePreviewTransformer(pager));
        pager.setCurrentItem(startPosition);

        WFUser activeUser = adapter.getUserAt(startPosition);
        // On first setup the listener is attached only after setCurrentItem, so the jump to
        // startPosition is reported here as non-manual rather than through the listener.
        showProfile(activeUser, false);

        pager.setOnPageChangeListener(pageChangeListener);
      }
      else
      {
        WFUser activeUser = adapter.getUserAt(0);
        showProfile(activeUser, false);

        pager.setPadding(spacing, 0, spacing, 0);
      }
    }
  }

  public final void refreshPager()
  {
    // Refreshes the session first, then lays the pager out again at its current page so the view
    // stays on the same profile; with no pager yet, reloadPager only stores startPosition again.
    ChessSession.getInstance().refresh();

    if (pager == null)
      reloadPager();
    else
      setupPager(pager.getCurrentItem());
  }

  /**
   * Records the given user as the last viewed profile and reports the view.
   * @param user  The selected user
   * @param isManualNavigation  Whether the user paged to this profile
   */
  public void showProfile(WFUser user, boolean isManualNavigation)
  {
    // A null user is recorded for crash reports in place of an id, and no view is tracked.
    if (user == null) {
      ErrorReporter.getInstance().setString("lastViewedProfile", "user was null");
      return;
    } else {
      ErrorReporter.getInstance().setLong("lastViewedProfile", user.getUserId());
    }
    final ChessProfilesActivity.ProfileSource.IncomingSource entry = getSourceType();
    if (null != entry)
    {
      // The activity's IncomingSource constant is converted by name into the other ProfileSource
      // enum; valueOf throws IllegalArgumentException if no constant has the same name.
      ChessSession.getProfileManager().trackProfileView(user, com.meldelix.chess.ProfileSource.valueOf(entry.name()), isManualNavigation);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Registered per event type and undone in onDestroy; both event types lead to refreshPager.
    EventBus.getDefault().register(this, ProfilesChangedEvent.class);
    EventBus.getDefault().register(this, EmptyMarker.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.chess_profiles_fragment, container, false);

    pager = (ViewPager) rootView.findViewById(R.id.pager);
    progressBar = (ProgressBar) rootView.findViewById(R.id.spinner);

    // Runs right after the views are found, so users passed to setUsers before this point are laid
    // out here.
    reloadPager();

    return rootView;
  }

  @Override
  public void onDestroy()
  {
    EventBus.getDefault().unregister(this, ProfilesChangedEvent.class);
    EventBus.getDefault().unregister(this, EmptyMarker.class);
    super.onDestroy();
  }

  public void onEventMainThread(ProfilesChangedEvent event)
  {
    refreshPager();
  }

  @Override
  public void onStart()
  {
    super.onStart();
    if (pendingReload && adapter != null && pager != null)
    {
      // Reports the current page again as a non-manual view when the fragment returns after being
      // stopped.
      showProfile(adapter.getUserAt(pager.getCurrentItem()), false);
      pendingReload = false;
    }
  }

  @Override
  public void onStop()
  {
    pendingReload = true;
    super.onStop();
  }

  @Override
  public boolean canGoBack()
  {
    FragmentActivity activity = getActivity();
    if (activity != null && activity instanceof ProfilesHost)
    {
      return ((ProfilesHost) activity).canGoBack();
    }
    // Without a ProfilesHost activity, back navigation is allowed.
    return true;
  }

  /** The launch source as ProfileHeaderView reads it: the same constant in its ProfileSource. */
  @Override
  public com.meldelix.chess.ProfileSource getFlowInfo()
  {
    final ChessProfilesActivity.ProfileSource.IncomingSource entry = getSourceType();
    return entry != null ? com.meldelix.chess.ProfileSource.valueOf(entry.name()) : null;
  }

  /** Starting a game is offered where back navigation is (every source but LEADERBOARD_TOP100). */
  @Override
  public boolean isActive()
  {
    return canGoBack();
  }

  public void onEventMainThread(EmptyMarker event)
  {
    refreshPager();
  }

  public void reloadPager()
  {
    setupPager(startPosition);
  }

  public void setUsers(List<WFUser> startedUsers)
  {
    // Only replaces the adapter and leaves the pager alone; the new users appear after reloadPager
    // or refreshPager runs setupPager.
    adapter = new ProfilePagerAdapter(this, startedUsers);
  }
}
