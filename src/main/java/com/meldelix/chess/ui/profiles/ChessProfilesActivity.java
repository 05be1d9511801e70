/*
 * Profile screen that pages through one or more users. Static launch helpers filter the requested
 * ids, report the opening to the profile tracker, and start the activity with ids, starting id,
 * optional title and source name as extras. On creation it parses the source, attaches a pager
 * fragment with an empty user list and asks the user center for the users;
 * ProfileUsersLoadListener and UsersLoadTask sort the result and call applyUsers, which gives the
 * users to the pager and picks the starting page. A failed fetch shows an error dialog that closes
 * the screen.
 */
package com.meldelix.chess.ui.profiles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import android.view.ViewGroup;
import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.ErrorReporter;
import com.meldelix.chess.DialogType;
import com.meldelix.chess.R;
import com.meldelix.chess.SkillRatingManager;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChessProfilesActivity extends BaseActivity implements ProfilesHost
{
  public ProfileSource.IncomingSource source;

  public static void launchForUser(final Context context, long userId, ProfileSource source)
  {
    // Double-brace initialization: an anonymous ArrayList subclass that adds the single id when it
    // is constructed.
    launchForUsers(context, new ArrayList<Long>(1)
    {
      {
        add(Long.valueOf(userId));
      }
    }
    , source);
  }

  /** launchForUser under the name the game list, game nav, chat, search and debug screens call. */
  public static void startProfile(Context context, long userId, ProfileSource source)
  {
    launchForUser(context, userId, source);
  }

  /**
   * userIds must hold at least one element, since its first id becomes the starting user.
   */
  public static void launchForUsers(Context context, List<Long> userIds, ProfileSource source)
  {
    launch(context, userIds, userIds.get(0).longValue(), null, source);
  }

  public static void launch(Context context, List<Long> userIds, long startingUserId, String actionBarTitle, ProfileSource source)
  {
    // Nothing opens when the feature is off, and a null context is ignored as well.
    if (!ChessApplication.isFeatureEnabled()) {
      return;
    }
    if (context != null) {
      Intent intent = new Intent(context, ChessProfilesActivity.class);

      long[] ids = null;
      // For example [5, 0, 7] fills ids as 5, 7 and the copy trims it to [5, 7]; a list with no
      // positive id returns without starting anything. startingUserId is not checked against the
      // kept ids.
      if ((userIds != null) && (userIds.size() > 0)) {
        int size = userIds.size();
        ids = new long[size];
        // Keep only valid (positive) user ids
        int i = 0; int j = 0; for (; i < size; i++)
          if (userIds.get(i).longValue() > 0L) {
            ids[j] = userIds.get(i).longValue();
            j++;
          }
        if (j < size)
          ids = Arrays.copyOf(ids, j);
        if (ids.length == 0)
          return;
        ErrorReporter.getInstance().setLong("lastViewedProfile", startingUserId);
      }
      else {
        // A null or empty list opens the signed-in user's own profile.
        ids = new long[] { ServiceRegistry.getSessionCenter().getCurrentUserId() };
        ErrorReporter.getInstance().setLong("lastViewedProfile", ids[0]);
      }

      // Reports the id held in the ProfileSource, which can differ from the users shown; source
      // and its enum must be non-null here and below.
      SkillRatingManager.getProfileTracker().trackProfileOpened(source.userId);

      intent.putExtra("userIds", ids);
      intent.putExtra("startingUserId", startingUserId);

      if (!TextUtils.isEmpty(actionBarTitle)) {
        intent.putExtra("actionBarTitle", actionBarTitle);
      }

      // Passed as the enum name so onCreate can restore it with valueOf.
      intent.putExtra("incomingSource", source.source.name());

      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  @Override
  public BaseDialogFragment createFragment() {
    // At attach time users is the empty list set in onCreate; applyUsers later pushes the loaded
    // list into this fragment.
    ProfilePagerFragment fragment = new ProfilePagerFragment();
    fragment.setUsers(this.users);
    return fragment;
  }

  public void loadUsers(Intent intent, Bundle savedInstanceState) {
    // The -1 default matches no user, so applyUsers falls back to the first page.
    long startingUserId = intent.getLongExtra("startingUserId", -1L);

    long[] userIds = intent.getLongArrayExtra("userIds");
    // The launch extra takes precedence; saved state is read only when the Intent has no ids.
    if (userIds == null) {
      userIds = savedInstanceState.getLongArray("userIds");
    }

    if (userIds != null) {
      List ids = new ArrayList(userIds.length);
      for (int i = 0; i < userIds.length; i++) {
        ids.add(Long.valueOf(userIds[i]));
      }

      // The listener carries the requested order and starting id on to UsersLoadTask and
      // applyUsers.
      ServiceRegistry.getUserCenter().fetchUsers(this, ids, new ProfileUsersLoadListener(this, ids, startingUserId));
    }
  }

  /**
   * A positive click or a cancel closes the screen, while neutral and negative clicks do nothing;
   * the dialog is shown only when a content fragment is attached.
   */
  public void showError(String errorMessage)
  {
    int errorCode = DialogType.Profiles_Error.dialogOrdinal();
    WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newConfirmDialog(this, errorCode, getString(R.string.error_message_general_title), errorMessage);
    dialog.setListener(new WFNewAlertDialogFragment.DialogResultListener() {
      @Override
      public void onPositiveClicked(int status, String tag) {
        finish();
      }

      @Override
      public void onNeutralClicked(int status, String tag)
      {
      }

      @Override
      public void onNegativeClicked(int status, String tag)
      {
      }

      @Override
      public void onDialogCancelled(int status)
      {
        finish();
      }
    });
    BaseDialogFragment fragment = (BaseDialogFragment) getContentFragment();
    if (fragment != null)
      fragment.showDialogDefault(dialog);
  }

  public void applyUsers(long startingUserId, List<WFUser> users)
  {
    int size = users.size();

    // Starts on page 0 and moves to the first user whose id equals startingUserId, so a starting
    // user that was filtered out or not returned opens the first page.
    this.currentIndex = 0;
    for (int i = 0; i < size; i++) {
      if (startingUserId == users.get(i).getUserId()) {
        this.currentIndex = i;
        break;
      }
    }

    this.users = users;
    ProfilePagerFragment fragment = (ProfilePagerFragment)getContentFragment();
    if (fragment != null) {
      fragment.setUsers(this.users);
      fragment.setupPager(this.currentIndex);
    }
    // Refreshed here because the title depends on how many users are loaded.
    refreshActionBar();
  }

  @Override
  public ProfileSource.IncomingSource getSourceType() {
    return this.source;
  }

  @Override
  public boolean canGoBack()
  {
    return this.source != ProfileSource.IncomingSource.LEADERBOARD_TOP100;
  }

  @Override
  public void finish()
  {
    SkillRatingManager.getProfileTracker().trackProfileClosed();

    super.finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResId());

    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    String source = getIntent().getStringExtra("incomingSource");
    try {
      // A missing or unknown source name makes valueOf throw, leaving source null, and canGoBack
      // then returns true.
      this.source = ProfileSource.IncomingSource.valueOf(source);
    } catch (Exception e) {
      this.source = null;
    }

    // Set before refreshActionBar and attachFragment, which read users for the title and the
    // pager.
    this.users = new ArrayList();
    refreshActionBar();

    attachFragment();

    loadUsers(getIntent(), savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);

    // Saves the ids of the users loaded so far, which is an empty array until the fetch returns.
    int size = this.users != null ? this.users.size() : 0;
    long[] userIds = new long[size];
    for (int i = 0; i < size; i++) {
      userIds[i] = this.users.get(i).getUserId();
    }
    outState.putLongArray("userIds", userIds);
  }

  @Override
  public String getTitleText()
  {
    // Title priority: an explicit actionBarTitle extra, then the name of the only user when
    // exactly one is loaded, otherwise the default profile title.
    Intent intent = getIntent();
    if ((intent != null) && (intent.hasExtra("actionBarTitle"))) {
      return intent.getStringExtra("actionBarTitle");
    }

    if ((this.users != null) && (this.users.size() == 1)) {
      return this.users.get(0).getDisplayName();
    }

    return getString(R.string.profile_default_actionbar_title);
  }

  public List<WFUser> users = null;
  public int currentIndex;

  /**
   * Pairs the id sent to the profile tracker with the screen the profile was opened from.
   */
  public static class ProfileSource {
    public final long userId;
    public final IncomingSource source;

    public ProfileSource(long userId, IncomingSource source) {
      this.userId = userId;
      this.source = source;
    }

    /**
     * Each constant carries a taxonomy family string, a game creation type and a subtype string;
     * MAIN_NAV and DEBUG have neither type nor subtype, and FRIENDS has a subtype only.
     */
    public static enum IncomingSource
    {
      MAIN_NAV("from_main_nav", null, null), 
      PLAYING_NOW("from_playing_now", WFGame.WFGameCreationType.PlayingNow, "from_profile"), 
      GAME_LIST("from_game_list", WFGame.WFGameCreationType.Rematch, "from_profile_on_game_list"), 
      GAME_BOARD("from_game_board", WFGame.WFGameCreationType.Rematch, "from_profile_on_game_board"), 
      FRIENDS("from_friends", null, "from_profile"), 
      DISCOVER("from_discover", WFGame.WFGameCreationType.Discover, "from_profile"), 
      LEADERBOARD("from_leaderboard", WFGame.WFGameCreationType.LeaderboardList, "from_profile"), 
      /**
       * Same values as LEADERBOARD, so the two differ only by identity, which canGoBack checks to
       * refuse going back.
       */
      LEADERBOARD_TOP100("from_leaderboard", WFGame.WFGameCreationType.LeaderboardList, "from_profile"), 
      ALL_RIVALS("from_all_rivals_list", WFGame.WFGameCreationType.Rival, "from_profile"), 
      RIVALS("from_rivals", WFGame.WFGameCreationType.Rival, "from_profile"), 
      GAME_NAV_ON_PROFILE("from_game_nav_on_profile", WFGame.WFGameCreationType.GameNav, "from_profile"), 
      GAME_NAV("from_game_nav", WFGame.WFGameCreationType.GameNav, "from_profile"), 
      GAME_NAV_BOARD("from_game_nav_board", WFGame.WFGameCreationType.GameNav, "from_profile"), 
      CHAT("from_chat", WFGame.WFGameCreationType.Rematch, "from_profile"), 
      USER_SEARCH("from_user_search", WFGame.WFGameCreationType.UserName, "from_profile"), 
      CLUB_CHAT("chat", WFGame.WFGameCreationType.Guild, "from_profile"), 
      CLUB_MEMBER_LIST("member_list", WFGame.WFGameCreationType.Guild, "from_profile"), 
      DEBUG("debug", null, null);

      public final String TAXONOMY_FAMILY;
      public final WFGame.WFGameCreationType GAME_CREATE_TYPE;
      public final String GAME_CREATE_SUBTYPE;

      private IncomingSource(String taxonomyFamily, WFGame.WFGameCreationType gameCreateType, String gameCreateSubtype) {
        this.TAXONOMY_FAMILY = taxonomyFamily;
        this.GAME_CREATE_TYPE = gameCreateType;
        this.GAME_CREATE_SUBTYPE = gameCreateSubtype;
      }
    }
  }
}
