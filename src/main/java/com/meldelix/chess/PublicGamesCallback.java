/*
 * Applies the public games loaded for a profile's game section. Results are used only while the
 * view's current user id still equals the id this request was made with, so late responses for a
 * previous profile are dropped. Success shows the container, binds the first game to slot one, and
 * binds either the second game or an empty panel to slot two. The "more" view appears only for
 * more than two games, and failure hides the container.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.view.View;

import com.meldelix.chess.ui.profiles.ChessProfilesPublicGameView;
import com.meldelix.wfframework.datamodel.WFPublicGame;

import java.util.List;

public class PublicGamesCallback extends RequestCallback<List<WFPublicGame>>
{
	final ChessProfilesPublicGameView view;
	final long gameId;
	final Activity activity;
	final BaseDialogFragment fragment;
	final View moreView;
	
	public PublicGamesCallback(ChessProfilesPublicGameView view, long gameId, Activity activity, BaseDialogFragment fragment, View moreView)
	{
		this.view=view;
		this.gameId=gameId;
		this.activity = activity;
		this.fragment = fragment;
		this.moreView = moreView;
	}
	@Override
	public void onProgress(int requestId, int status, int total, boolean firstPage, boolean lastPage, List<WFPublicGame> games)
	{
	}
	@Override
	public void onFailure(int requestId, ApiError error, String message)
	{
		//the callback may come back after we switched to a new id
		long loadId = ChessProfilesPublicGameView.getUserId(view);
		if(loadId==gameId)
		{
			view.hideGameContainer();
		}
	}
	@Override
	public void onSuccess(int requestId, List<WFPublicGame> loaded)
	{
		// With a null activity, or a null or empty list, success leaves the section as it was.
		if(activity!=null)
		{
			long loadId = ChessProfilesPublicGameView.getUserId(view);
			if(loadId==gameId && loaded!=null && !loaded.isEmpty())
			{	
				ChessProfilesPublicGameView.getContainer(view).setVisibility(View.VISIBLE);
				// For example, one game binds slot one, resets slot two and hides more. Three
				// games bind the first two slots and show more.
				if(loaded.size()==1)
				{
					ChessProfilesPublicGameView.getOneView(view).bindGame(loaded.get(0), fragment);
					ChessProfilesPublicGameView.getTwoView(view).resetPanel();
				}
				else
				{
					ChessProfilesPublicGameView.getOneView(view).bindGame(loaded.get(0), fragment);
					ChessProfilesPublicGameView.getTwoView(view).bindGame(loaded.get(1), fragment);
				}
				
				if(loaded.size()>2)
				{
					moreView.setVisibility(View.VISIBLE);
				}
				else
				{
					moreView.setVisibility(View.GONE);
				}
			}
			
		}
	}
}
