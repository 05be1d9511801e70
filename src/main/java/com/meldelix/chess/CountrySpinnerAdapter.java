/*
 * Supplies spinner rows from the static country list held by CountrySpinner. It inflates one
 * dropdown row per country and caches the row's child views in a holder, so recycled rows skip
 * repeated lookups.
 */
package com.meldelix.chess;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.general.CountrySpinner;

public class CountrySpinnerAdapter extends BaseAdapter {
	final CountrySpinner spinner;

	public CountrySpinnerAdapter(CountrySpinner newSpinner) {
		this.spinner = newSpinner;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the spinner shows no rows instead of throwing.
		return (CountrySpinner.countries != null)?CountrySpinner.countries.size():0;
	}

	@Override
	public Object getItem(int position) {
		return getCountry(position);
	}

	public Country getCountry(int position) {
		// There is no null guard here, so callers must stay within getCount, which is zero when
		// the list is null.
		return CountrySpinner.countries.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A fresh row is inflated with the application context and no parent, then tagged with
			// a holder that later binds reuse.
			convertView = View.inflate(ChessApplication.getChessApplication(), R.layout.country_spinner_dropdown_item, null);
			convertView.setTag(new CountrySpinnerViewHolder(this, convertView));
		}
		Country country = getCountry(position);
		CountrySpinnerViewHolder viewHolder = ((CountrySpinnerViewHolder)convertView.getTag());
		viewHolder.countryText.setText(country.displayName);
		// The country's index field is passed as an image resource id for the icon.
		viewHolder.countryIcon.setImageResource(country.index);
		
		return convertView;
	}

}
