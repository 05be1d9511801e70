package com.meldelix.chess.accountscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.general.CountrySpinner;
import com.meldelix.chess.ui.settings.ChessSettingsActivity;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsActivity;

/** Settings, then "Account": the account screen and the countries it offers. */
public class AccountScreenTest extends AppTestBase {

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    private UserAccountSettingsActivity openAccount() throws Exception {
        ChessSettingsActivity settings = Robolectric.buildActivity(ChessSettingsActivity.class, new Intent(app, ChessSettingsActivity.class)).setup().get();
        ListView list = settings.findViewById(R.id.settings_list);
        int row = 0;
        while (!shows(list.getAdapter().getView(row, null, list), "Account")) {
            row++;
        }
        tap(list, row);
        Intent started = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(UserAccountSettingsActivity.class, started).setup().get();
    }

    @Test
    public void accountScreenOpensWithTheCountriesAndTheUsersOwnSelected() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
        UserAccountSettingsActivity screen = openAccount();
        CountrySpinner countries = screen.findViewById(R.id.user_account_settings_section_country);
        waitFor(countries::isEnabled);
        assertTrue(countries.getAdapter().getCount() > 200);
        assertEquals(Locale.getDefault().getCountry(), countries.getSelectedItem().code);
    }
}
