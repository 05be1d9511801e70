package com.meldelix.chess.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.login.UserLoginFragment;

/** The error branches of email sign-in and account creation. */
public class LoginRulesTest extends LoginTestBase {

    @Test
    public void wrongPasswordStaysOnThePasswordStepWithTheIncorrectText() throws Exception {
        seedAccount("eve@example.com", "Eve", "right123");
        openLogin();
        type(R.id.user_login_select_gwf_email, "eve@example.com");
        click(R.id.user_login_select_gwf_login);
        waitFor(() -> shown(R.id.user_password_gwf));
        String first = ((TextView) screen.findViewById(R.id.user_login_gwf_title_first_line)).getText().toString();
        assertEquals(app.getString(R.string.user_login_gwf_create_password_title), first);

        type(R.id.user_login_gwf_create_password, "wrong999");
        click(R.id.user_login_gwf_password_ok);
        waitFor(() -> !app.getString(R.string.user_login_gwf_create_password_title).equals(
                ((TextView) screen.findViewById(R.id.user_login_gwf_title_first_line)).getText().toString()));

        assertEquals(app.getString(R.string.error_message_user_login_password_incorrect_title),
                ((TextView) screen.findViewById(R.id.user_login_gwf_title_first_line)).getText().toString());
        assertTrue(shown(R.id.user_password_gwf));
        assertNull(Shadows.shadowOf(screen).peekNextStartedActivity());
        assertFalse(AppServices2.getUserCenter().hasCurrentUser());
    }

    @Test
    public void takenUsernameKeepsTheDetailsStepAndRemembersTheName() throws Exception {
        seedAccount("first@example.com", "Chesster", "pw123456");
        UserLoginFragment login = openLogin();
        signUpThroughLogin("second@example.com", "Chesster", "pw654321");
        waitFor(login::isUsernameTaken);

        assertTrue("the rejected name is remembered for local checks", login.isUsernameTaken());
        assertTrue(shown(R.id.user_details_gwf));
        assertNull(Shadows.shadowOf(screen).peekNextStartedActivity());
        assertFalse(AppServices2.getUserCenter().hasCurrentUser());
    }
}
