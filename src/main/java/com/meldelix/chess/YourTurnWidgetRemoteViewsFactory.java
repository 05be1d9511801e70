/*
 * Feeds the home-screen your-turn widget list with one row per game where it is the player's move,
 * showing the opponent's name and picture. onDataSetChanged rebuilds the list from the game
 * manager, and the widget host then calls getCount and getViewAt to build each row. getViewAt
 * picks a picture source, loads it synchronously, and attaches a fill-in intent carrying the row
 * position and game id.
 */
package com.meldelix.chess;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

@TargetApi(11)
public class YourTurnWidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Taken from the launching intent; 0 when the intent does not carry it.
     */
    private int appWidgetId;
    private Context context;
    /**
     * Null until the first onDataSetChanged, and getCount reports 0 until then.
     */
    private List<WFGame> games;

    public YourTurnWidgetRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // The loop below walks backwards, so a removal only shifts elements already checked.
        // Example: [A waiting, B your turn] keeps B at i=1 and removes A at i=0, leaving [B].
        this.games = ManagerLocator.getGameManager().getGames();
        // Keep only the games where it is the player's turn
        for (int i = this.games.size() - 1; i >= 0; i--) {
            WFGame game = this.games.get(i);
            if (!game.isYourTurn()) {
                this.games.remove(i);
            }
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return (this.games != null) ? this.games.size() : 0;
    }

	@Override
	public RemoteViews getViewAt(int position) {
		WFGame game = this.games.get(position);
		RemoteViews rv = new RemoteViews(this.context.getPackageName(), R.layout.your_turn_widget_item);
		rv.setTextViewText(R.id.your_turn_widget_item_username, game.getOpponentName());
		
		//Set the profile. First check if there is a picture url from the web. Otherwise check for facebook. If not, check for google. Lastly use the default image.
		WFUser user = ManagerLocator.getUserManager().getUserById(game.getOpponentId());
		ProfileData profileData = new ProfileData(user.getUserId(), user.getFacebookId(), user.getGoogleImageUrl());
		String profileUrl = null;
		// getDimension returns pixels as a float and the cast drops the fraction, so 96.5 becomes
		// 96.
		int profileImageSize = (int) ChessApplication.getChessApplication().getResources().getDimension(R.dimen.user_search_cell_min_height);
		if (!TextUtils.isEmpty(profileData.imageUrl))
		{
			profileUrl = profileData.imageUrl;
		}
		else if (WFUser.isValidFacebookId(profileData.facebookId)) {
			// Preprocess the URL into proper picture url for profile data.
			profileUrl = String.format("%s/%s/%s?width=%d&height=%d", "http://graph.facebook.com/", profileData.facebookId, "picture", profileImageSize, profileImageSize);
		} else if (WFApplication.getInstance().getSessionManager().isGoogleEnabled() && !TextUtils.isEmpty(profileData.googleImageUrl)) {
			// Both generated URLs carry the pixel size: a size of 96 gives width=96&height=96 for
			// the Facebook picture and appends ?sz=96 here.
			profileUrl = String.format("%s?sz=%d", profileData.googleImageUrl, profileImageSize);
		}

		if (profileUrl != null){
			// Cached in memory and on disk so that repeated widget refreshes can reuse each
			// picture; the default drawable is set as the fallback image.
			BitmapConfig options = new BitmapConfig.Builder().cacheInMemory(true).cacheOnDisk(true).defaultImage(R.drawable.google_contact_image_default).build();
			// Blocks until the bitmap is ready, so the row is returned with its picture already
			// set.
			Bitmap loadedImage = ImageLoader2.getInstance().loadImageSync(this.context, profileUrl, options);
			rv.setImageViewBitmap(R.id.your_turn_widget_item_profile_image, loadedImage);
		}
		else{
			rv.setImageViewResource(R.id.your_turn_widget_item_profile_image, R.drawable.google_contact_image_default);
		}

        final Bundle extras = new Bundle();
        // When the row is tapped, the platform merges these extras into the collection's pending
        // intent template.
        extras.putInt("com.meldelix.chess.yourturnwidget.ITEM_POSITION", position);
        extras.putLong("com.meldelix.chess.yourturnwidget.EXTRA_ITEM", game.getGameId());

        final Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        rv.setOnClickFillInIntent(R.id.your_turn_widget_item, fillInIntent);

        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Shown by the host while a row is still being built.
        return new RemoteViews(ChessApplication.getChessApplication().getPackageName(), R.layout.yourturn_app_widget_progress_bar);
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the single your_turn_widget_item layout.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
