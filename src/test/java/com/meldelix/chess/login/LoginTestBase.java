package com.meldelix.chess.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import com.meldelix.chess.Opponent;
import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.UserCenter;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.wfframework.ui.login.UserLoginActivity;
import com.meldelix.wfframework.ui.login.UserLoginFragment;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsActivity;

/** Shared steps for the login part's tests: the login screen, the stand-in's accounts, clean singletons. */
public abstract class LoginTestBase extends AppTestBase {

    protected Activity screen;


    protected UserLoginFragment openLogin() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, new Intent(app, UserLoginActivity.class)).setup().get();
        screen = login;
        return (UserLoginFragment) login.getFragment();
    }

    protected Intent launched() throws InterruptedException {
        waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    protected void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected void click(int id) {
        screen.findViewById(id).performClick();
    }

    protected boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Signs an account (seeded here) in through the login screen's email and password steps; the screen it launches. */
    protected Intent signInThroughLogin(String email, String name, String password) throws Exception {
        seedAccount(email, name, password);
        openLogin();
        type(R.id.user_login_select_gwf_email, email);
        click(R.id.user_login_select_gwf_login);
        waitFor(() -> shown(R.id.user_password_gwf));
        type(R.id.user_login_gwf_create_password, password);
        click(R.id.user_login_gwf_password_ok);
        return launched();
    }

    /** Signs up through the login screen's steps: a new email, then the details step's name and password. */
    protected void signUpThroughLogin(String email, String name, String password) throws InterruptedException {
        type(R.id.user_login_select_gwf_email, email);
        click(R.id.user_login_select_gwf_login);
        waitFor(() -> shown(R.id.user_details_gwf));
        type(R.id.user_login_gwf_details_username, name);
        type(R.id.user_login_gwf_details_password, password);
        click(R.id.user_login_gwf_details_ok);
    }

    /** Seeds an account on the stand-in as another device would have made it. */
    protected void seedAccount(String email, String name, String password) throws Exception {
        new Opponent(server.getPort(), email, name, password);
    }

    /** What the stand-in answers a sign-in with these credentials: status and body. */
    protected String serverLogin(String email, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/sessions/create").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"login_request\":{\"login\":\"" + email + "\",\"password\":\"" + password + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        String body = code == 200 ? new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : "";
        c.disconnect();
        return code + " " + body;
    }
}
