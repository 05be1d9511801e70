package com.meldelix.chess.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.ServerRequest;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ThreadMode;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.login.UserLoginActivity;

/** The rules the account jobs rest on: which 401 deauthorises, which screens it closes, the user lookup. */
public class AccountRulesTest extends AccountTestBase {

    private boolean deauthSent() {
        String action = ServerRequest.getDeauthorizedAction(app);
        return Shadows.shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    /** A wrong password at sign-in is the login's own 401 (incorrect password), not a refused session. */
    @Test
    public void wrongPasswordAtSignInDoesNotDeauthorize() throws Exception {
        new Opponent(server.getPort(), "eve@example.com", "Eve", "right123");
        Object[] box = new Object[1];
        AppServices2.getUserCenter().loginWithEmailAndPassword("eve@example.com", "wrong999", into(box));
        waitFor(() -> box[0] != null);

        assertEquals(ServiceErrorCode.IncorrectPassword, box[0]);
        assertFalse(deauthSent());
    }

    /** The login screen needs no session: a refusal that arrives while it shows leaves it open. */
    @Test
    public void refusedSessionLeavesTheLoginScreenOpen() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, new Intent(app, UserLoginActivity.class)).setup().get();
        signInDan();
        refuseSession();

        Object[] box = new Object[1];
        AppServices2.getUserCenter().updateAccountDetails("dan@example.com", "Daniel", null, "", null, into(box));
        waitFor(() -> box[0] != null);

        assertTrue(deauthSent());
        assertFalse(login.isFinishing());
    }

    /** A refusal that arrives while the game list shows logs out at once. */
    @Test
    public void refusedSessionOnTheShowingGameListLogsOutAtOnce() throws Exception {
        signInDan();
        ChessGameListActivity list = Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup().get();
        waitFor(() -> false);
        refuseSession();
        AppServices2.getUserCenter().loadCurrentUser(null, ThreadMode.BackgroundThreadCallbackToUI);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = loginStartedBy(list)) != null);

        assertTrue(next[0] != null && next[0].getBooleanExtra("currentUserDeauthed", false));
        assertFalse(AppServices2.getUserCenter().hasCurrentUser());
    }

    /** The user search's lookup (UserSearchHelper -> checkUserExists) takes a player's name, not a login. */
    @Test
    public void userLookupFindsPlayersByName() throws Exception {
        new Opponent(server.getPort(), "fay@example.com", "Fay", "pw123456");
        signInDan();

        Object[] found = new Object[1];
        AppServices2.getUserCenter().checkUserExists("Fay", into(found));
        Object[] missing = new Object[1];
        AppServices2.getUserCenter().checkUserExists("Nobody", into(missing));
        waitFor(() -> found[0] != null && missing[0] != null);

        assertEquals("Fay", ((WFUser) found[0]).getName());
        assertTrue(missing[0] instanceof ServiceErrorCode);
        assertEquals("Dan", AppServices2.getUserCenter().getCurrentUser().getName());
    }
}
