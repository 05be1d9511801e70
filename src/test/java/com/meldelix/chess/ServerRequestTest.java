package com.meldelix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubserver.GameServer;

/**
 * The game-server request base against the stand-in server: the session cookie of a guest login
 * carries the session, and failures end in onFailure with the mapped error (401 also broadcasts
 * the deauthorized action).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerRequestTest {

    private GameServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start(0);
        base = "http://127.0.0.1:" + server.getPort();
        ServerRequest.setSessionCookie(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A JSON request in the shape of the app's TaskParameters classes. */
    static class JsonTask extends ServerRequest<JsonObject> {
        String url;
        final String method;
        final String body;

        JsonTask(String method, String body, RequestCallback<JsonObject> callback) {
            super(RuntimeEnvironment.getApplication(), callback);
            this.method = method;
            this.body = body;
        }

        @Override
        protected TaskParameters createParameters() {
            return new TaskParameters(this) {
                public ResponseType getBodyType() { return ResponseType.JSON; }
                public String getMethod() { return method; }
                public ResponseType getResponseType() { return ResponseType.JSON; }
                public String getUrl() { return url; }
                public String getBody() { return body; }
            };
        }

        @Override
        protected JsonObject parseJsonObject(JsonObject json) {
            return json;
        }
    }

    static class Outcome extends RequestCallback<JsonObject> {
        JsonObject result;
        ApiError error;
        String message;
        boolean resultBeforeSuccess;

        @Override
        public void onProgress(int requestId, int versionMajor, int versionMinor, boolean forceUpgrade, boolean maintenanceMode, JsonObject result) {
            // The managers store the user here (handleResult) before onSuccess tells the screen.
            this.resultBeforeSuccess = this.result == null && result != null;
        }

        @Override
        public void onSuccess(int requestId, JsonObject result) {
            this.result = result;
        }

        @Override
        public void onFailure(int requestId, ApiError errorCode, String errorMessage) {
            this.error = errorCode;
            this.message = errorMessage;
        }
    }

    private Outcome run(String path, Map<String, String> query, String method, String body) {
        Outcome outcome = new Outcome();
        JsonTask task = new JsonTask(method, body, outcome);
        task.url = task.buildUrlWithParams(base, path, query);
        task.run();
        return outcome;
    }

    @Test
    public void guestSessionCookieAuthorizesLaterRequests() {
        Outcome guest = run("/users/create_with_no_creds", null, "POST", null);
        assertNull(guest.error);
        assertTrue(guest.resultBeforeSuccess);
        long guestId = guest.result.get("id").getAsLong();
        assertTrue(ServerRequest.getSessionCookie().startsWith("_CWFServer_session="));

        Outcome token = run("users/gwf_token", null, "GET", null);
        assertNull(token.error);
        assertNotNull(token.result.getAsJsonObject("game_token").get("token"));

        Outcome me = run("users", Map.of("id", String.valueOf(guestId)), "GET", null);
        assertEquals(guestId, me.result.get("id").getAsLong());
    }

    @Test
    public void refusedSessionFailsAndBroadcastsDeauth() {
        Outcome token = run("users/gwf_token", null, "GET", null);
        assertNull(token.result);
        assertEquals(ApiError.UnauthorizedAccess, token.error);
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(ServerRequest.getDeauthorizedAction(RuntimeEnvironment.getApplication()),
                sent.get(sent.size() - 1).getAction());

        Outcome login = run("sessions/create", null, "POST", "{\"login_request\":{\"login\":\"nobody@example.com\",\"password\":\"x\"}}");
        assertEquals(ApiError.Unrecognized, login.error);
        assertTrue(login.message.contains("nobody@example.com"));
    }
}
