/*
 * Shows the current user's stats header above a list of rivals, and opens the profile pager for a
 * tapped rival. onCreateView inflates the header and binds its views to the current user. It then
 * asks the profile manager to load that player, with this fragment as the PlayerListener receiving
 * the info and stats callbacks. The rival rows and the matching rivalIds list are rebuilt by
 * refreshRivals whenever a ProfilesChangedEvent or EmptyMarker arrives on the EventBus between
 * onCreate and onDestroy.
 */
package com.meldelix.chess.ui.profiles;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meldelix.chess.AppServices;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.ChessSession;
import com.meldelix.chess.ChessUserStats;
import com.meldelix.chess.DialogType;
import com.meldelix.chess.EmptyMarker;
import com.meldelix.chess.PlayerListener;
import com.meldelix.chess.ProfilesChangedEvent;
import com.meldelix.chess.R;
import com.meldelix.chess.RivalsAdapter;
import de.greenrobot.event.EventBus;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.game.view.ChessPlayerTileView;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserStats;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RivalsFragment extends BaseDialogFragment2 implements
PlayerListener
{
  /**
   * Id of the current user, set in bindViews and passed as the owner of the ALL_RIVALS source when
   * a rival is opened.
   */
  public long userId;

  public ListView rivalsList;
  public ChessPlayerTileView userTile;
  public TextView userName;
  /**
   * Player ids in the same order as the adapter's rows, handed to ChessProfilesActivity so it can
   * page through all rivals.
   */
  public ArrayList<Long> rivalIds;

  public TextView winsView;
  public TextView lossesView;
  public TextView drawsView;
  public TextView eloView;
  public TextView installDateView;
  public LinearLayout eloLayout;

  @Override
  public void onPlayerInfoLoaded(long userId, Map<String, String> profileInfo)
  {
    // With no info, the date and rating views keep their current text.
    if (null == profileInfo)
    {
      return;
    }

    java.text.DateFormat formatter = android.text.format.DateFormat.getDateFormat(ChessApplication.getChessApplication());
    // install_date arrives as yyyy-MM-dd text and is shown in the device's date format; a missing
    // or unparsable value shows as a dash.
    java.text.DateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    String installDate;
    try
    {
      String rawInstallDate = profileInfo.get("install_date");
      installDate = rawInstallDate == null ? "-" : formatter.format(dbDateFormat.parse(rawInstallDate));
    }
    catch (ParseException e)
    {
      installDate = "-";
    }
    installDateView.setText(String.format(ChessApplication.getChessApplication().getString(R.string.profile_player_since), installDate));
    Double eloString = (Double) (Object) profileInfo.get("skill_rating");
    // %.0f rounds to a whole number, so a rating of 1234.6 shows as 1235.
    eloView.setText(String.format("%.0f", eloString));
  }

  /**
   * Returns an empty list for null input; ids keep the order of the given stats.
   */
  public final ArrayList<Long> extractPlayerIds(List<WFUserStats> rivalsList)
  {
    ArrayList<Long> ids = new ArrayList<Long>();
    if (rivalsList != null)
    {
      for (WFUserStats rival : rivalsList)
      {
        ids.add(rival.mPlayerId);
      }
    }
    return ids;
  }

  public final void bindViews(View v)
  {
    userTile = (ChessPlayerTileView) v.findViewById(R.id.profile_user_image);
    userName = (TextView) v.findViewById(R.id.profile_user_name);
    winsView = (TextView) v.findViewById(R.id.profile_stats_wins);
    lossesView = (TextView) v.findViewById(R.id.profile_stats_losses);
    drawsView = (TextView) v.findViewById(R.id.profile_stats_draws);
    eloView = (TextView) v.findViewById(R.id.profile_elo);
    installDateView = (TextView) v.findViewById(R.id.profile_install_date);
    eloLayout = (LinearLayout) v.findViewById(R.id.profile_elo_layout);

    // The header always shows the signed-in user, whose info and stats arrive later through
    // onPlayerInfoLoaded and onPlayerStatsLoaded.
    WFUser currentUser = AppServices2.getUserManager().getCurrentUser();
    userTile.setupForUser(currentUser);
    userName.setText(currentUser.getDisplayName());
    userId = currentUser.getUserId();
    ChessSession.getProfileManager().loadPlayer(userId, this);
    eloLayout.setOnClickListener(eloClickListener);
  }

  @Override
  public void onPlayerStatsLoaded(long userId, ChessUserStats stats)
  {
    winsView.setText(String.valueOf(stats.mWins));
    lossesView.setText(String.valueOf(stats.mLosses));
    // Draws are read from mNumTies.
    drawsView.setText(String.valueOf(stats.mNumTies));
  }

  public View.OnClickListener eloClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      // The tooltip dialog is built with the application context instead of the fragment's.
      Context context = ChessApplication.getChessApplication();
      WFNewAlertDialogFragment.Builder b = new WFNewAlertDialogFragment.Builder(context, DialogType.Profiles_ELO_Tool_Tip.dialogOrdinal());
      b.setTitle(R.string.profile_skill_rating);
      b.setMessage(context.getString(R.string.profile_elo_tool_tip));
      b.setPositiveButton(R.string.general_ok);
      showDialogDefault(b.create());
    }
  };

  /**
   * Refresh the list of rivals.
   */
  public final void refreshRivals()
  {
    // Returns when called before onCreateView has created the list.
    if (null == rivalsList)
    {
      return;
    }

    List<WFUserStats> rivals = ChessSession.getProfileManager().getRivals();
    // Walks backwards so removing an entry does not shift the indices still to visit; entries
    // whose player id isActiveUser accepts are dropped.
    for (int i = rivals.size() - 1; i >= 0; --i)
    {
      if (AppServices2.getUserManager().isActiveUser(rivals.get(i).mPlayerId))
      {
        rivals.remove(i);
      }
    }

    // Rebuilt from the filtered list so the ids stay aligned with the new adapter's rows.
    rivalIds = extractPlayerIds(rivals);
    rivalsList.setAdapter(new RivalsAdapter(rivals));
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this, ProfilesChangedEvent.class);
    EventBus.getDefault().register(this, EmptyMarker.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.chess_rivals_fragment, null);

    LinearLayout rankingsHeader = (LinearLayout) inflater.inflate(R.layout.chess_rivals_fragment_header, null);
    // The header's start-a-game pane is hidden on this screen.
    View buttonPane = rankingsHeader.findViewById(R.id.profile_start_a_game_pane);
    buttonPane.setVisibility(View.GONE);

    TextView header = (TextView) rankingsHeader.findViewById(R.id.profile_rivals_header_textview);
    header.setText(R.string.rivals_header);

    bindViews(rankingsHeader);

    List<WFUserStats> rivals = ChessSession.getProfileManager().getRivals();
    rivalIds = extractPlayerIds(rivals);

    rivalsList = (ListView) rootView.findViewById(R.id.chess_rivals_listview);
    // The header is added before setAdapter, so it takes list position 0 and rival rows start at
    // position 1.
    rivalsList.addHeaderView(rankingsHeader);
    rivalsList.setAdapter(new RivalsAdapter(rivals));

    // wire up item click
    AdapterView.OnItemClickListener rivalClickListener = new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // launch activity
        Context context = view.getContext();
        if (context == null)
        {
          return;
        }

        if (rivalIds != null && !rivalIds.isEmpty())
        {
          // id is the row id from the adapter that ListView wraps around RivalsAdapter, which
          // gives -1 for the header row, and it is passed as the rival to open first.
          ChessProfilesActivity.launch(context, rivalIds, id, context.getString(R.string.profile_top_rivals_action_bar),
              new ChessProfilesActivity.ProfileSource(userId, ChessProfilesActivity.ProfileSource.IncomingSource.ALL_RIVALS));

        }
      }
    };

    rivalsList.setOnItemClickListener(rivalClickListener);

    return rootView;
  }

  @Override
  public void onDestroy()
  {
    // Matches the registrations made in onCreate so the default EventBus stops delivering to this
    // fragment.
    EventBus.getDefault().unregister(this, ProfilesChangedEvent.class);
    EventBus.getDefault().unregister(this, EmptyMarker.class);
    super.onDestroy();
  }

  public void onEventMainThread(ProfilesChangedEvent event)
  {
    refreshRivals();
  }

  public void onEventMainThread(EmptyMarker event)
  {
    refreshRivals();
  }
}
