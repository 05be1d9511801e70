/*
 * Writes the opponent's skill rating into a public-game card. It finds player two's entry by the
 * id as a decimal string and shows its "skill_rating" value as a whole number in the score text.
 * Empty data, a missing entry, progress updates and failure all leave the "-" placeholder set by
 * bind.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFPublicGame;

import java.util.Map;

class RatingCallback extends RequestCallback<Map<String, Map<String,String>>>
{
	final PublicGameViewHolder holder;
	final WFPublicGame game;
	RatingCallback(PublicGameViewHolder holder, WFPublicGame game)
	{
		this.holder = holder;
		this.game = game;
	}
	
	@Override
	public void onProgress(int requestId, int status, int total, boolean firstpage, boolean lastpage,
			Map<String, Map<String, String>> ratingData)
	{
	}
	@Override
	public void onSuccess(int requestId, Map<String, Map<String, String>> ratingData)
	{
		if(ratingData!=null && ratingData.size()>0)
		{
			final String SKILL_RATING = "skill_rating"; 
			long opponentId = game.getPlayerTwoId();
			// values arrive as Double despite the declared type
			Map opponentStats =  ratingData.get( Long.toString( opponentId ) );
			if( opponentStats!=null ) 
			{
				Double points = (Double) opponentStats.get(SKILL_RATING);
				// "%.0f" rounds to a whole number with no decimals, so 1523.6 is shown as "1524".
				String score = String.format("%.0f", points);
				holder.userScoreText.setText( score );
			}
		}
	}	
	@Override
	public void onFailure(int requestId, ApiError error, String errorMessage)
	{
	}
}
