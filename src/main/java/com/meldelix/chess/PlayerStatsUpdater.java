/*
 * Fills a profile's text views from two separate callbacks that can arrive in either order. The
 * stats callback writes the wins, losses and ties counts. The info callback reveals and fills the
 * install-date and skill-rating views. Each callback touches only its own views, so one arriving
 * alone leaves the other views as they were.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.TextView;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamenav.ChessGameNavListFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

public class PlayerStatsUpdater implements PlayerListener {

    final ChessGameNavListFragment fragment;
    final TextView winsView;
    final TextView lossesView;
    final TextView tiesView;
    final TextView installDateView;
    final TextView ratingView;

    public PlayerStatsUpdater(ChessGameNavListFragment fragment, TextView winsView, TextView lossesView, TextView tiesView, TextView installDateView, TextView ratingView) {

        this.fragment = fragment;
        this.winsView = winsView;
        this.lossesView = lossesView;
        this.tiesView = tiesView;
        this.installDateView = installDateView;
        this.ratingView = ratingView;
    }

    @Override
    public void onPlayerStatsLoaded(long playerId, ChessUserStats chessUserStats) {
        // Each count is written as a plain decimal string.
        winsView.setText(String.valueOf(chessUserStats.mWins));
        lossesView.setText(String.valueOf(chessUserStats.mLosses));
        tiesView.setText(String.valueOf(chessUserStats.mNumTies));
    }

    @Override
    public void onPlayerInfoLoaded(long userId, Map<String, String> rawData) {
        // With no data, the date and rating views keep their previous visibility and text.
        if (rawData != null) {
            // The device's short date format for the application context, so the output follows
            // the user's date settings.
            DateFormat sysDateFormat = android.text.format.DateFormat.getDateFormat(ChessApplication.getChessApplication());
            // install date is in YYYY-MM-DD format
            DateFormat chessDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Stays in place when the install_date key is missing or the text fails to parse.
            String localizedInstallDate = "-";
            try {
                final String installDate = rawData.get("install_date");
                if (installDate != null) {
                    // Parses the text into a Date and formats that Date in the device pattern.
                    localizedInstallDate = sysDateFormat.format(chessDateFormat.parse(installDate));
                }
            } catch (ParseException e) {
                // do nothing
            }

            // Made visible even when only the placeholder is shown.
            installDateView.setVisibility(View.VISIBLE);
            installDateView.setText(String.format(ChessApplication.getChessApplication().getString(R.string.profile_player_since), localizedInstallDate));
            // the map actually holds a Double for the skill rating
            final Double skillRating = (Double) (Object) rawData.get("skill_rating");
            ratingView.setVisibility(View.VISIBLE);
            // Java's %.0f rounds half up to a whole number, so 1523.5 shows 1524 and 1523.4 shows
            // 1523; a missing skill_rating gives a null Double, which prints as null.
            ratingView.setText(String.format("%.0f", skillRating));
        }
    }

}
