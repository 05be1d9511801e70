package com.meldelix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.GameServer;

/**
 * A request whose parser finds nothing and sets an error (as the contact match does with
 * UserNotFound) ends in onFailure with that error, not in onSuccess with a null result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerRequestSetErrorTest {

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

    /** The contact match's request shape: GET users/matching_contact_info, answered with an array. */
    static class MatchTask extends ServerRequest<JsonArray> {
        final String url;
        final String method;
        final ResponseType responseType;

        MatchTask(String url, String method, ResponseType responseType, RequestCallback<JsonArray> callback) {
            super(RuntimeEnvironment.getApplication(), callback);
            this.url = url;
            this.method = method;
            this.responseType = responseType;
        }

        @Override
        protected TaskParameters createParameters() {
            return new TaskParameters(this) {
                public ResponseType getBodyType() { return ResponseType.JSON; }
                public String getMethod() { return method; }
                public ResponseType getResponseType() { return responseType; }
                public String getUrl() { return url; }
                public String getBody() { return null; }
            };
        }

        @Override
        protected JsonArray parseJsonArray(JsonArray json) {
            if (json.size() == 0) {
                setError(ApiError.UserNotFound, "no user matches");
                return null;
            }
            return json;
        }

        @Override
        protected JsonArray parseJsonObject(JsonObject json) {
            return new JsonArray();
        }
    }

    static class Outcome extends RequestCallback<JsonArray> {
        boolean succeeded;
        ApiError error;
        String message;

        @Override
        public void onSuccess(int requestId, JsonArray result) {
            succeeded = true;
        }

        @Override
        public void onFailure(int requestId, ApiError errorCode, String errorMessage) {
            error = errorCode;
            message = errorMessage;
        }
    }

    @Test
    public void parserErrorIsReportedInPlaceOfSuccess() {
        Outcome guest = new Outcome();
        new MatchTask(base + "/users/create_with_no_creds", "POST", ResponseType.JSON, guest).run();
        assertNull(guest.error);

        Outcome outcome = new Outcome();
        String url = new MatchTask(null, "GET", ResponseType.JSONArray, outcome).buildUrlWithParams(base,
                "/users/matching_contact_info", Collections.singletonMap("email_addresses", "nobody@example.com"));
        new MatchTask(url, "GET", ResponseType.JSONArray, outcome).run();

        assertEquals(false, outcome.succeeded);
        assertEquals(ApiError.UserNotFound, outcome.error);
        assertEquals("no user matches", outcome.message);
    }
}
