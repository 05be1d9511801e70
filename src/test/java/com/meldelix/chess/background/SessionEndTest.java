package com.meldelix.chess.background;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.meldelix.chess.AnalyticsManager;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.chess.ui.settings.ChessSettingsActivity;

/**
 * The analytics session ends after Home. One test in this class: each test's application
 * starts an analytics sender thread on the one AnalyticsManager, so a second test would have two.
 */
public class SessionEndTest extends BackgroundTestBase {

    /** After a visit to Settings, Home from the game list ends the session after the app's delay: the server gets "session/ended". */
    @Test
    public void homeFromTheGameListEndsTheSession() throws Exception {
        annPlaysBob();
        ActivityController<ChessGameListActivity> list = Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup();
        list.pause();
        ActivityController<ChessSettingsActivity> settings = Robolectric.buildActivity(ChessSettingsActivity.class, new Intent(app, ChessSettingsActivity.class)).setup();
        list.stop();
        settings.pause();
        list.restart().resume();
        settings.stop().destroy();
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        assertNull("back on the game list, no session end is pending", analytics.sessionTimer);

        list.pause().stop();
        assertNotNull("Home arms the session end", analytics.sessionTimer);
        // the app's delay (five minutes on the timer) passes: the armed session end runs
        analytics.sessionTimer.cancel();
        analytics.new SessionEndTask().run();
        waitFor(() -> sessionEnded(server.statsEvents()));
        assertTrue(server.statsEvents(), sessionEnded(server.statsEvents()));
    }

    private static boolean sessionEnded(String statsEvents) {
        for (JsonElement e : JsonParser.parseString(statsEvents).getAsJsonArray()) {
            JsonObject event = e.getAsJsonObject();
            if (event.has("counter") && "session".equals(event.get("counter").getAsString()) && "ended".equals(event.get("kingdom").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
