/*
 * Request settings for a UserListLoader: a GET with no body whose response is read as a JSON
 * array.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

public class PlayingNowTask extends NetworkTask<List<WFUser>>.RequestParams {
        public final UserListLoader loader;

        public PlayingNowTask(UserListLoader loader) {
            // The qualified super call makes the given loader the enclosing instance of this inner
            // RequestParams subclass.
            loader.super();
            this.loader = loader;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public String isGzipEnabled() {
            return null;
        }

        @Override
        public NetworkTask.ResponseType getBodyType() {
            return NetworkTask.ResponseType.None;
        }

        @Override
        public NetworkTask.ResponseType getResponseType() {
            return NetworkTask.ResponseType.JSONArray;
        }

        @Override
        public String executeRequest() {
            return loader.buildUrl(AnalyticsTracker.getInstance().getString("ServerUrl", "http://localhost"), "users/playing_now_candidates", null);
        }
    }
