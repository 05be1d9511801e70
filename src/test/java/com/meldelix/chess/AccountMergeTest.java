package com.meldelix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;

import com.meldelix.wfframework.datamodel.WFUser;

/** Merging another account, named by its login and password, into the signed-in one, against the stand-in server. */
public class AccountMergeTest extends AppTestBase {

    /** The merge (UserManager.checkAccountExists) sends the other account's password in the body, not in the URL. */
    @Test
    public void mergeSendsThePasswordInTheBody() throws Exception {
        new Opponent(server.getPort(), "fay@example.com", "Fay", "pw123456");
        new Opponent(server.getPort(), "dan@example.com", "Dan", "pw654321");
        signIn("dan@example.com", "pw654321");

        assertFalse(new MergeAccountTask(app, "fay@example.com", "pw123456", null, null).createParameters().getUrl().contains("pw123456"));
        assertEquals(Boolean.TRUE, await(box -> ManagerLocator.getUserManager().checkAccountExists("fay@example.com", "pw123456", null,
                new ServiceCallback<Boolean>() {
                    public void onComplete(Boolean done) { box[0] = done; }
                    public void onError(ErrorCode code, String message) { box[0] = code; }
                })));
    }

    /** The merge preview (UserManager.mergeAccounts) sends the other account's password in the body, not in the URL. */
    @Test
    public void previewSendsThePasswordInTheBody() throws Exception {
        new Opponent(server.getPort(), "fay@example.com", "Fay", "pw123456");
        new Opponent(server.getPort(), "dan@example.com", "Dan", "pw654321");
        signIn("dan@example.com", "pw654321");

        assertFalse(new PreviewMergeTask(app, "fay@example.com", "pw123456", null, null).createParameters().getUrl().contains("pw123456"));
        Object users = await(box -> ManagerLocator.getUserManager().mergeAccounts("fay@example.com", "pw123456", null,
                new ServiceCallback<List<WFUser>>() {
                    public void onComplete(List<WFUser> found) { box[0] = found; }
                    public void onError(ErrorCode code, String message) { box[0] = code; }
                }));
        assertEquals("Fay", ((WFUser) ((List<?>) users).get(1)).getName());
    }

    /** A preview by token (the Facebook merge, through UserCenter.mergeAccounts) hands the token on to the request. */
    @Test
    public void previewByTokenSendsTheToken() throws Exception {
        String token = new Opponent(server.getPort(), "fay@example.com", "Fay", "pw123456").call("GET", "/users/gwf_token", null)
                .getAsJsonObject("game_token").get("token").getAsString();
        new Opponent(server.getPort(), "dan@example.com", "Dan", "pw654321");
        signIn("dan@example.com", "pw654321");

        Object users = await(box -> ManagerLocator.getUserCenter().mergeAccounts(null, null, token,
                new ResultCallback<List<WFUser>>() {
                    public void onComplete(List<WFUser> found) { box[0] = found; }
                    public void onError(ServiceErrorCode code, String message) { box[0] = code; }
                }));
        assertEquals("Fay", ((WFUser) ((List<?>) users).get(1)).getName());
    }
}
