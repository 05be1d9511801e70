/*
 * Callback for a named view event, with the view, an id and an ad request id.
 */
package com.meldelix.chess;

import android.view.View;

public interface ViewEventListener {

	public void onViewEvent(String event, View v, int id, int adRequestId);
}
