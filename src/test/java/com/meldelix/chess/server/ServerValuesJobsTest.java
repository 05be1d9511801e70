package com.meldelix.chess.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.meldelix.chess.AppExperiments;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.ChessAppConfig;
import com.meldelix.chess.JavaScriptBridge;
import com.meldelix.chess.NewsViewHelper;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.login.LoginTestBase;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.chess.ui.launch.ChessMainActivity;
import com.meldelix.chess.ui.launch.FtueActivity;
import com.meldelix.chess.ui.settings.ChessSettingsActivity;
import com.meldelix.sdk.mobileads.InterstitialAd;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.ui.auth.CaptchaActivity;
import com.meldelix.wfframework.ui.gamelist.GameListBuilder;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;
import com.meldelix.wfframework.ui.login.UserLoginActivity;
import com.meldelix.wfframework.ui.settings.SettingsListAdapter;

/** The jobs that only a value the server sends turns on; each test's data file is serverdata/<test name>.json. */
public class ServerValuesJobsTest extends LoginTestBase {

    @Rule
    public final TestName test = new TestName();

    @Override
    protected String serverData() {
        return "/serverdata/" + test.getMethodName() + ".json";
    }

    /** cwf_prestitial on: the game list loads a prestitial for its slot from the ad engine and, after its loading wait, shows it (the ads stand-in shows and closes it). */
    @Test
    public void prestitial() throws Exception {
        Intent gameList = signInThroughLogin("ann@example.com", "Ann", "secret1");
        waitFor(() -> app.isPrestitialAdsEnabled());
        ChessGameListActivity list = Robolectric.buildActivity(ChessGameListActivity.class, gameList).setup().get();
        waitFor(() -> false);

        GameListFragment games = (GameListFragment) list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GameListFragment).findFirst().get();
        assertTrue(GameListFragment.isPrestitialAllowed(games));
        InterstitialAd prestitial = (InterstitialAd) GameListFragment.getPrestitialAd(games);
        assertTrue(prestitial.isLoaded());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> !prestitial.isLoaded());
        assertFalse(prestitial.isLoaded());
    }

    /** The migration entry of the server's config: past the first-time screens, the game list offers the move. */
    @Test
    public void migrationPrompt() throws Exception {
        Intent gameList = signInThroughLogin("ann@example.com", "Ann", "secret1");
        ChessGameListActivity first = Robolectric.buildActivity(ChessGameListActivity.class, gameList).setup().get();
        Robolectric.buildActivity(FtueActivity.class, Shadows.shadowOf(first).getNextStartedActivity()).setup();
        waitFor(() -> !"{}".equals(AppExperiments.getMigrationConfig()));

        Robolectric.buildActivity(ChessGameListActivity.class, gameList).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Chess has moved", Shadows.shadowOf(prompt).getTitle().toString());
        assertEquals("Get the new app", Shadows.shadowOf(prompt).getMessage().toString());
    }

    /** A dialog the server holds for the user: it comes with her user object and shows as a cell of the game list. */
    @Test
    public void serverDialog() throws Exception {
        Intent gameList = signInThroughLogin("ann@example.com", "Ann", "secret1");
        ChessGameListActivity list = Robolectric.buildActivity(ChessGameListActivity.class, gameList).setup().get();
        // The playing-now cell fills the screen above it: the player scrolls down to the dialog's cell.
        ListView rows = (ListView) list.findViewById(R.id.game_list);
        waitFor(() -> {
            for (int i = 0; i < rows.getCount(); i++) {
                if (rows.getItemAtPosition(i) instanceof GameListBuilder.CustomDialogCell) {
                    rows.setSelection(i);
                }
            }
            return shows(list.getWindow().getDecorView(), "A word from Chess");
        });

        assertTrue(shows(list.getWindow().getDecorView(), "A word from Chess"));
        assertTrue(shows(list.getWindow().getDecorView(), "Tell us how we are doing"));
    }

    /** The server dialog's "Later" (remove_from_bar): the dialog opened from its cell closes and the cell goes. */
    @Test
    public void serverDialogLater() throws Exception {
        Intent gameList = signInThroughLogin("ann@example.com", "Ann", "secret1");
        ListView rows = (ListView) Robolectric.buildActivity(ChessGameListActivity.class, gameList).setup().get().findViewById(R.id.game_list);
        int[] row = {-1};
        waitFor(() -> (row[0] = dialogCell(rows)) >= 0);
        rows.performItemClick(rows.getAdapter().getView(row[0], null, rows), row[0], rows.getAdapter().getItemId(row[0]));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Later"));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_bottom).performClick();

        waitFor(() -> dialogCell(rows) < 0);
        assertEquals(-1, dialogCell(rows));
    }

    private static int dialogCell(ListView rows) {
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItemAtPosition(i) instanceof GameListBuilder.CustomDialogCell) {
                return i;
            }
        }
        return -1;
    }

    /** The news page the data file holds: Settings > News loads the server's /jumps/news, which serves it. */
    @Test
    public void newsPage() throws Exception {
        signInThroughLogin("ann@example.com", "Ann", "secret1");
        Activity settings = Robolectric.buildActivity(ChessSettingsActivity.class).setup().get();
        tapNewsRow(settings);

        String url = Shadows.shadowOf(webViewIn(settings.findViewById(R.id.settings_newsview))).getLastLoadedUrl();
        assertTrue(url, url.startsWith(app.getGwfServerUrl() + "/jumps/news"));
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Club season opens"));
    }

    /**
     * A news page with an id and a promo package. Robolectric's WebView runs no script: the test
     * does the WebView's part, finishing the load and making the calls the page's script makes to
     * "android" for the variables it declares (a JS number reaches Java as its text). The News row
     * then counts the news unread, and a link in the news opens the promo package's store page.
     */
    @Test
    public void newsPageValues() throws Exception {
        signInThroughLogin("ann@example.com", "Ann", "secret1");
        Activity settings = Robolectric.buildActivity(ChessSettingsActivity.class).setup().get();
        int news = tapNewsRow(settings);
        WebView web = webViewIn(settings.findViewById(R.id.settings_newsview));
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, Shadows.shadowOf(web).getLastLoadedUrl());
        NewsViewHelper page = (NewsViewHelper) Shadows.shadowOf(web).getJavascriptInterface("android");
        page.getJavascriptVariable("NewsView_NewsID", "12");
        page.getJavascriptVariable("NewsView_XPromoPackage", "com.meldelix.words");
        page.processJavascriptVariables();

        ListView rows = (ListView) settings.findViewById(R.id.settings_list);
        TextView badge = rows.getAdapter().getView(news, null, rows).findViewById(R.id.settings_list_item_icon_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, app.getGwfServerUrl() + "/jumps/promo"));
        Intent store = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.meldelix.words", store.getDataString());
    }

    /** Taps the settings list's News row (id 4) as the player does; returns its position. */
    private static int tapNewsRow(Activity settings) {
        ListView rows = (ListView) settings.findViewById(R.id.settings_list);
        int news = 0;
        while (!(rows.getAdapter().getItem(news) instanceof SettingsListAdapter.ListItem)
                || ((SettingsListAdapter.ListItem) rows.getAdapter().getItem(news)).getId() != 4) { // the news row
            news++;
        }
        rows.performItemClick(rows.getAdapter().getView(news, null, rows), news, rows.getAdapter().getItemId(news));
        return news;
    }

    /** AuthCaptchaEnabled in the server's config: the launch loads it, and a new account waits for the solved captcha. */
    @Test
    public void captchaOnSignUp() throws Exception {
        Intent login = launch();
        waitFor(WFAppConfig::getEmailAuthCaptchaEnabled);
        screen = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
        signUpThroughLogin("ann@example.com", "Ann", "secret1");

        Intent captcha = launched();
        assertEquals(CaptchaActivity.class.getName(), captcha.getComponent().getClassName());
        assertFalse(AppServices2.getUserCenter().hasCurrentUser());
        Activity page = Robolectric.buildActivity(CaptchaActivity.class, captcha).setup().get();
        WebView web = webViewIn(page.getWindow().getDecorView());
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(app.getGwfServerUrl() + "/auth/captcha?email=ann%40example.com"));
        // The captcha service's page passes the player and calls the bridge the screen gave it.
        ((JavaScriptBridge) Shadows.shadowOf(web).getJavascriptInterface("Android")).onCaptchaSolved();
        Shadows.shadowOf(screen).receiveResult(captcha, Shadows.shadowOf(page).getResultCode(), null);

        Intent gameList = launched();
        assertEquals(ChessGameListActivity.class.getName(), gameList.getComponent().getClassName());
        assertEquals("Ann", AppServices2.getUserCenter().getCurrentUser().getName());
        assertFalse(Robolectric.buildActivity(ChessGameListActivity.class, gameList).setup().get().isFinishing());
    }

    /** cwf_guest_mode variant 2: the launch fetches the device's pre-auth variants, and the login screen offers guest play. */
    @Test
    public void guestPlay() throws Exception {
        Intent login = launch();
        waitFor(ChessAppConfig::isGuestModeEnabled);
        screen = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
        assertTrue(shown(R.id.user_login_select_guest_mode));
        click(R.id.user_login_select_guest_mode);

        Intent gameList = launched();
        assertEquals(ChessGameListActivity.class.getName(), gameList.getComponent().getClassName());
        assertTrue(AppServices2.getUserCenter().isGuest());
        assertFalse(Robolectric.buildActivity(ChessGameListActivity.class, gameList).setup().get().isFinishing());
    }

    /** Taps the app's icon: the launcher's next screen. */
    private Intent launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Shadows.shadowOf(Robolectric.buildActivity(ChessMainActivity.class, launch).setup().get()).getNextStartedActivity();
    }

    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
