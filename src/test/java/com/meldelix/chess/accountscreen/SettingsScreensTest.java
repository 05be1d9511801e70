package com.meldelix.chess.accountscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.general.CountrySpinner;
import com.meldelix.chess.ui.settings.ChessSettingsActivity;
import com.meldelix.wfframework.ui.general.WFIntentChooserDialog;

/** Screens opened from Settings: the account screen with its countries, help. */
public class SettingsScreensTest extends AppTestBase {

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Signs Ann in, taps the Settings row that shows the title and returns the screen it starts. */
    private Activity open(String row) throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
        ChessSettingsActivity settings = Robolectric.buildActivity(ChessSettingsActivity.class, new Intent(app, ChessSettingsActivity.class)).setup().get();
        ListView list = settings.findViewById(R.id.settings_list);
        int position = 0;
        while (!shows(list.getAdapter().getView(position, null, list), row)) {
            position++;
        }
        tap(list, position);
        Intent started = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
    }

    @Test
    public void accountScreenOpensWithTheCountriesAndTheUsersOwnSelected() throws Exception {
        Activity screen = open("Account");
        CountrySpinner countries = screen.findViewById(R.id.user_account_settings_section_country);
        waitFor(countries::isEnabled);
        assertTrue(countries.getAdapter().getCount() > 200);
        assertEquals(Locale.getDefault().getCountry(), countries.getSelectedItem().code);
    }

    @Test
    public void helpLoadsItsPageWithOneSkuQuery() throws Exception {
        Activity screen = open("Help");
        WebView page = find(screen.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://support.example/a/chess-with-friends/?bundle="));
        assertEquals(url, 1, url.split("bundle=", -1).length - 1);
    }

    @Test
    public void shareChooserStartsThePickedAppAndCloses() throws Exception {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "com.example.mail";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
        ChessSettingsActivity settings = Robolectric.buildActivity(ChessSettingsActivity.class, new Intent(app, ChessSettingsActivity.class)).setup().get();
        ListView list = settings.findViewById(R.id.settings_list);
        int position = 0;
        while (!shows(list.getAdapter().getView(position, null, list), "Share")) {
            position++;
        }
        tap(list, position);
        shadowOf(Looper.getMainLooper()).idle();
        WFIntentChooserDialog chooser = (WFIntentChooserDialog) settings.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WFIntentChooserDialog).findFirst().get();
        waitFor(() -> chooser.adapter.getCount() == 1);

        tap(chooser.listView, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.example.mail.Compose", sent.getComponent().getClassName());
        assertFalse(chooser.isAdded());
    }

    @Test
    public void lapsedPickerOpensWithItsActionBar() throws Exception {
        new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
        Class<? extends Activity> lapsed = (Class<? extends Activity>) ActivityRegistry.getInstance().getUserLapsedClass();
        Activity screen = Robolectric.buildActivity(lapsed, new Intent(app, lapsed)).setup().get();
        assertTrue(((BaseActivity) screen).getSupportActionBar() != null);
    }

    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
