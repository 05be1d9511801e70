package com.meldelix.chess.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.DatabaseManager;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServerRequestTask;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.UserCenter;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.login.UserLoginActivity;
import com.meldelix.wfframework.ui.login.UserLoginFragment;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsActivity;

/** The account jobs as the login and account screens run them, against the stand-in server. */
public class LoginJobsTest extends LoginTestBase {

    @Test
    public void guestPlayMakesAGuestAndOpensTheGameList() throws Exception {
        openLogin().startGuestLogin();

        assertEquals(ChessGameListActivity.class.getName(), launched().getComponent().getClassName());
        UserCenter users = AppServices2.getUserCenter();
        assertTrue(users.hasCurrentUser());
        assertTrue(users.isGuest());
        assertTrue(users.getCurrentUser().getName().startsWith("Guest"));
    }

    @Test
    public void newEmailCreatesAnAccountThatCanSignInLater() throws Exception {
        openLogin();
        type(R.id.user_login_select_gwf_email, "ann@example.com");
        click(R.id.user_login_select_gwf_login);
        waitFor(() -> shown(R.id.user_details_gwf));
        assertTrue("unknown email leads to the create-details step", shown(R.id.user_details_gwf));

        type(R.id.user_login_gwf_details_username, "Ann");
        type(R.id.user_login_gwf_details_password, "secret1");
        click(R.id.user_login_gwf_details_ok);

        assertEquals(ChessGameListActivity.class.getName(), launched().getComponent().getClassName());
        WFUser me = AppServices2.getUserCenter().getCurrentUser();
        assertEquals("Ann", me.getName());
        assertFalse(AppServices2.getUserCenter().isGuest());

        assertTrue(serverLogin("ann@example.com", "secret1").contains("\"name\":\"Ann\""));
    }

    @Test
    public void aNewUsersFirstGameListAsksNoTermsQuestion() throws Exception {
        openLogin();
        signUpThroughLogin("ann@example.com", "Ann", "secret1");
        ActivityController<ChessGameListActivity> list = Robolectric.buildActivity(ChessGameListActivity.class, launched()).setup();
        // the list loads the user's data (with the current terms) as it opens, and asks on its next showing
        waitFor(() -> AppServices2.getUserCenter().getCurrentUser().getExtendedData() != null);
        list.pause().resume();
        ShadowLooper.idleMainLooper();

        String title = app.getString(R.string.terms_of_service_new_title);
        assertFalse(ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title));
    }

    @Test
    public void existingEmailAsksForThePasswordThenSignsIn() throws Exception {
        seedAccount("bob@example.com", "Bob", "hunter22");
        openLogin();
        type(R.id.user_login_select_gwf_email, "bob@example.com");
        click(R.id.user_login_select_gwf_login);
        waitFor(() -> shown(R.id.user_password_gwf));
        assertTrue("known email leads to the password step", shown(R.id.user_password_gwf));

        type(R.id.user_login_gwf_create_password, "hunter22");
        click(R.id.user_login_gwf_password_ok);

        assertEquals(ChessGameListActivity.class.getName(), launched().getComponent().getClassName());
        WFUser me = AppServices2.getUserCenter().getCurrentUser();
        assertEquals("Bob", me.getName());
        assertEquals("bob@example.com", me.getEmailAddress());
    }

    @Test
    public void existingEmailJoinedAtTheGoogleStepSignsIn() throws Exception {
        // an account made with Google that later got an email and password
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/sessions/create").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("X-Access-Google-Token", "g-ann");
        long id = com.google.gson.JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("id").getAsLong();
        HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/users/" + id).openConnection();
        put.setRequestMethod("PUT");
        put.setRequestProperty("Cookie", c.getHeaderField("Set-Cookie").split(";")[0]);
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write("{\"user\":{\"login\":\"ann@example.com\",\"password\":\"secret1\"}}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, put.getResponseCode());

        UserLoginFragment login = openLogin();
        type(R.id.user_google_select_gwf_email_edit_text, "ann@example.com");
        type(R.id.user_login_google_gwf_password, "secret1");
        login.submitGwfExistingAccount();

        assertEquals(ChessGameListActivity.class.getName(), launched().getComponent().getClassName());
        assertEquals(id, AppServices2.getUserCenter().getCurrentUser().getUserId());
    }

    @Test
    public void googleSignInEndsAsACancelOnTheOptions() throws Exception {
        UserLoginFragment login = openLogin();
        click(R.id.user_login_select_google_plus);
        // the helper opens Google's sign-in screen for a result; Android hands its answer back to the login screen
        Intent signIn = launched();
        Activity google = Robolectric.buildActivity(Class.forName(signIn.getComponent().getClassName()).asSubclass(Activity.class), signIn).setup().get();
        Shadows.shadowOf(screen).callOnActivityResult(Shadows.shadowOf(screen).getLastIntentSenderRequest().requestCode,
                Shadows.shadowOf(google).getResultCode(), Shadows.shadowOf(google).getResultIntent());
        waitFor(() -> !login.googleConnecting.get());

        assertFalse("the login heard the cancel", login.googleConnecting.get());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shown(R.id.user_login_select));
        assertFalse(shown(R.id.user_google_select));
        assertFalse(AppServices2.getUserCenter().hasCurrentUser());
    }

    @Test
    public void refusedSessionBroadcastsDeauthorized() throws Exception {
        Opponent dan = new Opponent(server.getPort(), "dan@example.com", "Dan", "pw123456");
        signIn("dan@example.com", "pw123456");
        // The server no longer knows this session, and the stored password no longer matches.
        ServerRequestTask.cachedSessionCookie = "_CWFServer_session=expired";
        dan.call("PUT", "/users/" + dan.id, "{\"user\":{\"password\":\"changed99\"}}");

        Object[] box = new Object[1];
        AppServices2.getUserCenter().updateAccountDetails("dan@example.com", "Daniel", null, "", null, into(box));
        waitFor(() -> box[0] != null);

        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> (app.getPackageName() + ".user_deauthorized").equals(i.getAction())));
    }
}
