/*
 * Caches the text and icon views of one country dropdown row so the adapter can rebind recycled
 * rows without repeating findViewById.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.meldelix.chess.googleplay.R;

class CountrySpinnerViewHolder {
	final CountrySpinnerAdapter adapter;
	public final CheckedTextView countryText;
	public final ImageView countryIcon;
	
	public CountrySpinnerViewHolder(CountrySpinnerAdapter adapter, View parent) {
		this.adapter = adapter;
		// Both casts assume the inflated row layout holds these ids with these view types.
		this.countryText = (CheckedTextView)parent.findViewById(R.id.country_spinner_text);
		this.countryIcon = (ImageView)parent.findViewById(R.id.country_spinner_icon);
	}
}
