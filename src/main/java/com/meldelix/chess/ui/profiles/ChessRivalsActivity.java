/*
 * Activity showing a RivalsFragment, supplied by createFragment, under the rivals header; onCreate
 * sets the content layout, initializes views, then attaches the fragment, in that order.
 */
package com.meldelix.chess.ui.profiles;

import android.os.Bundle;

import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.R;

public class ChessRivalsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this.getContentLayout());
		this.initViews();
		this.attachFragment();
	}

	@Override
	public BaseDialogFragment2 createFragment() {
		return new RivalsFragment();
	}

	@Override
	public String getHeaderTitle() {
		return this.getString(R.string.rivals_header);
	}

}
