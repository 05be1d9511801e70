package com.meldelix.chess.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.launch.ChessMainActivity;
import com.meldelix.wfframework.ui.login.UserLoginActivity;

/** The start: a new install goes from the launcher to the login screen with its sign-in options. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensLoginWithSignInOptions() throws InterruptedException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ChessApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ChessMainActivity.class.getName(), launch.getComponent().getClassName());

        ChessMainActivity main = Robolectric.buildActivity(ChessMainActivity.class, launch).setup().get();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // the launch registers the device (its anonymous account) and gets the account's token
        waitFor(() -> ServiceRegistry.getRemoteService().getAnonToken() != null);
        assertNotNull(ServiceRegistry.getRemoteService().getAnonToken());

        Activity login = Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.user_login_select_gwf_login).getVisibility());
        assertTrue(login.findViewById(R.id.user_login_select_facebook).isShown());
    }
}
