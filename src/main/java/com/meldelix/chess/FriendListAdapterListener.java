/*
 * Callbacks that bracket loading of friend profiles, so a caller can show and then hide progress.
 */
package com.meldelix.chess;

public interface FriendListAdapterListener{
	
	public void onLoadStarted();
	
	public void onLoadFinished();

}
