package com.meldelix.chess.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.Shadows;

import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ServerRequestTask;
import com.meldelix.wfframework.ui.login.UserLoginActivity;

/** The account part's shared step: the server refuses the app's signed-in session. */
public abstract class AccountTestBase extends AppTestBase {

    /** Signs in; another device ("otherDevice") holds the same account. */
    protected Opponent otherDevice;

    protected void signInDan() throws Exception {
        otherDevice = new Opponent(server.getPort(), "dan@example.com", "Dan", "pw123456");
        signIn("dan@example.com", "pw123456");
    }

    /** On the other device the password is changed, and this device's session is ended on the server. */
    protected void refuseSession() throws Exception {
        otherDevice.call("PUT", "/users/" + otherDevice.id, "{\"user\":{\"password\":\"changed99\"}}");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/sessions").openConnection();
        c.setRequestMethod("DELETE");
        c.setRequestProperty("Cookie", ServerRequestTask.cachedSessionCookie);
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** The login screen among the screens the activity started (the game list also asks for permissions). */
    protected static Intent loginStartedBy(Activity activity) {
        for (Intent i; (i = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && UserLoginActivity.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }
}
