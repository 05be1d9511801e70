/*
 * Typed getters and setters over the inherited mSharedPreferences, each tied to a fixed key and a
 * default for when the key is absent. Most writes use apply(), which updates memory at once and
 * writes to disk later. The per-id flags, club and clubs-tab setters use commit(), which writes to
 * disk before returning. The quick-play counter, the ad counters and the per-id flags are
 * read-modify-write or composite-key values; the rest are plain booleans.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldelix.wfframework.datamodel.WFUserPreferences;

public class ChessUserPreferences extends WFUserPreferences
{

	public ChessUserPreferences(Context applicationContext)
	{
		super(applicationContext);
	}


	//----------------------------------------
	// Getters
	//----------------------------------------
	
	public boolean hasPlayedComputerGame()
	{
		return mSharedPreferences.getBoolean("PlayedComputerGame", false);
	}

	public boolean isShowAlgebraicNotation()
	{
		// Defaults to true, so notation is shown until it is turned off.
		return mSharedPreferences.getBoolean("ShowAlgebraicNotation", true);
	}
	
	public int getAdsSeen()
	{
		return mSharedPreferences.getInt("numberofadsseen", 0);
	}

	public int getMovesSinceLastAd()
	{
		return mSharedPreferences.getInt("numbermovesplayedsincelastad", 0);
	}
	
	public int getQuickPlayFtueMoveCount()
	{
		// Starts at 0, rises by one per incrementQuickPlayFtueMoveCount call, and is set to 11
		// outright by completeQuickPlayFtue.
		return mSharedPreferences.getInt("quickPlayFTUEMoveCount", 0);
	}
	
	public boolean isFlagForIds(long id, int flag)
	{
		// The key joins the id and flag with a dash, so id 42 and flag 3 use "42-3"; a pair never
		// set reads false.
		String key = String.format("%d-%d", id, flag);
		return mSharedPreferences.getBoolean(key, false);
	}

	/**
	 * Overrides the base getter so music volume defaults to 0 here.
	 */
	@Override
	public int getMusicVolume()
	{
		return mSharedPreferences.getInt("MusicVolume", 0);
	}
	
	public boolean hasJoinedClub()
	{
		return mSharedPreferences.getBoolean("ChessHasJoinedClub", false);
	}
	
	public boolean hasSeenClubsTab()
	{
		return mSharedPreferences.getBoolean("ChessClubsTabSeen", false);
	}
	
	public void completeQuickPlayFtue()
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Writes 11 whatever the current count is, so earlier increments do not matter.
		editor.putInt("quickPlayFTUEMoveCount", 11);
		
		editor.apply();
	}
	
	public void setPlayedComputerGame()
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("PlayedComputerGame", true);
		
		editor.apply();
	}

	public void setShowAlgebraicNotation(boolean showAlgebraicNotation)
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("ShowAlgebraicNotation", showAlgebraicNotation);
		
		editor.apply();
	}
	
	public void setSeenNoAdsPrompt()
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("SeenNoAdsPrompt", true);
		
		editor.apply();
	}
	
	public boolean hasSeenNoAdsPrompt()
	{
		return mSharedPreferences.getBoolean("SeenNoAdsPrompt", false);
	}
	
	public void incrementQuickPlayFtueMoveCount()
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Reads the current count (0 if unset) and stores one more, so 4 becomes 5. apply()
		// updates the in-memory value at once, so a read right after returns 5.
		editor.putInt("quickPlayFTUEMoveCount", getQuickPlayFtueMoveCount() + 1);
		editor.apply();
	}
	
	public void setFlagForIds(long id, int flag)
	{
		String key = String.format("%d-%d", id, flag);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(key, true);
		// commit() blocks until the flag is on disk, unlike most setters here.
		editor.commit();
	}

	public void setMovesSinceLastAd(int value)
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Overwrites the count with the caller's value; no increment helper exists for it.
		editor.putInt("numbermovesplayedsincelastad", value);
		editor.apply();
	}

	public void incrementAdsSeen()
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Same read-then-store pattern as the move counter: 2 ads seen becomes 3.
		editor.putInt("numberofadsseen", getAdsSeen() + 1);
		editor.apply();
	}
	
	/**
	 * Writes the preferences to disk now; the options screen's checkboxes store with apply().
	 */
	public void save()
	{
		mSharedPreferences.edit().commit();
	}

	public boolean shouldSendMoveWithNoPrompt()
	{
		// Only read here; this class stores nothing under this key.
		return mSharedPreferences.getBoolean("SendMoveWithNoPrompt", false);
	}
	
	public void setHasJoinedClub(boolean val)
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("ChessHasJoinedClub", val);
		editor.commit();
	}
	
	public void setClubsTabSeen(boolean val)
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("ChessClubsTabSeen", val);
		editor.commit();
	}
	
	public void setFtueDateSet()
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Stores only a boolean marker; no date value is written under this key.
		editor.putBoolean("ChessFtueDateSet", true);
		editor.apply();
	}
	
	public boolean isFtueDateSet()
	{
		return mSharedPreferences.getBoolean("ChessFtueDateSet", false);
	}
	
	public void setFtueViewFocusSeen()
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("ChessFtueViewFocusSeen", true);
		editor.apply();
	}
	
	public boolean hasSeenFtueViewFocus()
	{
		return mSharedPreferences.getBoolean("ChessFtueViewFocusSeen", false);
	}
	
	public void setFtueConfirmPromptSeen()
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("ChessFtueConfirmPromptSeen", true);
		editor.apply();
	}
	
	public boolean hasSeenFtueConfirmPrompt()
	{
		return mSharedPreferences.getBoolean("ChessFtueConfirmPromptSeen", false);
	}
}
