/*
 * Row holder for chess user search that adds the crew badge view to the base user row; the badge
 * stays hidden until ChessUserSearchAdapter shows it for the logged-in user.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.user.ChessUserSearchFragment;

public class ChessUserSearchViewHolder extends UserViewHolder {

	public final View crewBadge;
	final ChessUserSearchFragment fragment;
	
	public ChessUserSearchViewHolder(final ChessUserSearchFragment fragment_, final View rootView_) {
		super(fragment_, rootView_);
		this.fragment = fragment_;
		this.crewBadge = rootView_.findViewById(R.id.crew_badge);
		this.crewBadge.setVisibility(View.GONE);
	}

}
