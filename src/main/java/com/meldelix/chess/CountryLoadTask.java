/*
 * Fetches the countries in doInBackground and, in onPostExecute, stores them as the shared
 * CountrySpinner.countryList and gives the spinner a fresh adapter. It then selects any country
 * code that was requested before loading finished, and finally enables the spinner.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.general.CountrySpinner;

import java.util.List;

public class CountryLoadTask extends BackgroundTask<Void, List<Country>> {
    final CountrySpinner spinner;

    public CountryLoadTask(CountrySpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    protected List<Country> doInBackground(Void... params) {
        return CountrySpinner.getCountries();
    }

    @Override
    protected void onPostExecute(final List<Country> countries) {
        // This assignment must come before the indexOf call below, which reads the shared list.
        CountrySpinner.countryList = new CountryList(countries);
        spinner.setAdapter(new CountrySpinnerAdapter(spinner));
        if (spinner.pendingCountry != null) {
            spinner.setSelection(CountrySpinner.countryList.indexOf(spinner.pendingCountry));
            // Cleared after use so a pending code is applied only once.
            spinner.pendingCountry = null;
        }
        spinner.setEnabled(true);
    }    
}
