/*
 * Takes the country from a loaded location response and applies it to the account settings screen.
 * It reads location.countryCode from the JSON, shows it in the country spinner and records it as
 * the fragment's initial country.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.settings.ChessUserAccountSettingsFragment;
import com.meldelix.wfframework.datamodel.WFUser;

public class UserLocationCallback implements LocationListener
{
    final ChessUserAccountSettingsFragment fragment;

    public UserLocationCallback(ChessUserAccountSettingsFragment chessUserAccountSettingsFragment)
    {
        this.fragment = chessUserAccountSettingsFragment;
    }

    @Override
    public void onLocationLoaded(WFUser user, JsonObject locationObject)
    {
    	String countryCode;
	    // Any exception stops the update. If it comes from reading the JSON, neither the spinner
	    // nor the initial country changes.
	    try
	    {
	        JsonObject location = JsonUtil.getJsonObject(locationObject, "location");
	        countryCode = JsonUtil.getString(location, "countryCode");
	
	        ChessUserAccountSettingsFragment.getCountrySpinner(fragment).setCountry(countryCode);
		    // Recording the initial country after setting the spinner makes the shown value the
		    // baseline, so it does not count as a user change.
		    ChessUserAccountSettingsFragment.setInitialCountry(fragment, countryCode);
	    }
	    catch (Exception e)
	    {
		    //if failure, just leave things alone
	    }
    }
}
