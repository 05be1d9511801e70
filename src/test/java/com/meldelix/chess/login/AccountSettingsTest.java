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

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.DatabaseManager;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServerRequestTask;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.UserCenter;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.login.UserLoginActivity;
import com.meldelix.wfframework.ui.login.UserLoginFragment;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsActivity;

/** Account settings: a signed-in user changes the username; the app and the server keep it. */
public class AccountSettingsTest extends LoginTestBase {

    @Test
    public void accountSettingsSaveANewUsername() throws Exception {
        seedAccount("cat@example.com", "Cat", "meow1234");
        WFUser cat = signIn("cat@example.com", "meow1234");
        waitFor(() -> ManagerLocator.getUserManager().loadUser(cat.getUserId()) != null);

        screen = Robolectric.buildActivity(UserAccountSettingsActivity.class, new Intent(app, UserAccountSettingsActivity.class)).setup().get();
        waitFor(() -> "Cat".equals(((EditText) screen.findViewById(R.id.user_account_settings_section_account_settings_username)).getText().toString()));
        assertEquals("cat@example.com", ((EditText) screen.findViewById(R.id.user_account_settings_section_account_settings_email)).getText().toString());

        type(R.id.user_account_settings_section_account_settings_username, "Catherine");
        click(R.id.user_account_settings_save);
        waitFor(() -> screen.isFinishing());

        assertTrue("a successful save closes the screen", screen.isFinishing());
        assertEquals("Catherine", AppServices2.getUserCenter().getCurrentUser().getName());
        assertTrue(serverLogin("cat@example.com", "meow1234").contains("\"name\":\"Catherine\""));
    }

    /** A name another player holds: the server refuses it with 412, and the screen shows the app's taken-name dialog and stays open. */
    @Test
    public void accountSettingsShowTheTakenNameDialog() throws Exception {
        seedAccount("dog@example.com", "Dog", "woof1234");
        seedAccount("cat@example.com", "Cat", "meow1234");
        WFUser cat = signIn("cat@example.com", "meow1234");
        waitFor(() -> ManagerLocator.getUserManager().loadUser(cat.getUserId()) != null);

        screen = Robolectric.buildActivity(UserAccountSettingsActivity.class, new Intent(app, UserAccountSettingsActivity.class)).setup().get();
        waitFor(() -> "Cat".equals(((EditText) screen.findViewById(R.id.user_account_settings_section_account_settings_username)).getText().toString()));
        type(R.id.user_account_settings_section_account_settings_username, "Dog");
        click(R.id.user_account_settings_save);
        String taken = app.getString(R.string.error_message_user_create_username_taken_message);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), taken));

        assertTrue("the taken-name dialog", shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), taken));
        assertFalse(screen.isFinishing());
        assertEquals("Cat", AppServices2.getUserCenter().getCurrentUser().getName());
    }
}
