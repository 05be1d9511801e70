package com.meldelix.chess;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFGwfToken;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The clubs' request layer: guild search, lookup, create, join, leave and members, and the club
 * conversation, on the platform API under "MeldelixApiUrl". Each request runs in the given
 * ThreadMode and answers its ServiceRequestCallback with the JSON reply or the mapped error.
 */
public class GuildService {

    private final List<Runnable> pendingTasks = new ArrayList<>();

    /**
     * Queues the task until the game token is had; the token is requested at once, and every
     * queued task runs when it arrives. Without a token the tasks stay queued.
     */
    public void runAfterInit(Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
        TokenManager.getInstance().requestToken(new TokenManager.TokenCallback() {
            @Override
            public void onError(ServiceErrorCode serviceErrorCode, String message) {
            }

            @Override
            public void onSuccess(WFGwfToken token) {
                List<Runnable> tasks;
                synchronized (pendingTasks) {
                    tasks = new ArrayList<>(pendingTasks);
                    pendingTasks.clear();
                }
                for (Runnable t : tasks) {
                    t.run();
                }
            }
        });
    }

    public void getPlayerGuild(Context context, String playerId, ServiceRequestCallback<JsonObject> callback, ThreadMode mode) {
        send(context, "GET", guildsPath("/player/" + playerId + "/guildid"), null, callback, mode);
    }

    public void getGuild(Context context, long guildId, ServiceRequestCallback<JsonObject> callback, ThreadMode mode) {
        send(context, "GET", guildsPath("/guild/" + guildId), null, callback, mode);
    }

    /**
     * Searches by name; each filter is sent as a query parameter with its value as text.
     */
    public void searchGuilds(Context context, String query, Map<String, Object> filters, ServiceRequestCallback<JsonObject> callback, ThreadMode mode) {
        Uri.Builder builder = Uri.parse(guildsPath("/guild")).buildUpon();
        if (query != null) {
            builder.appendQueryParameter("name", query);
        }
        if (filters != null) {
            for (Map.Entry<String, Object> filter : filters.entrySet()) {
                builder.appendQueryParameter(filter.getKey(), String.valueOf(filter.getValue()));
            }
        }
        send(context, "GET", builder.build().toString(), null, callback, mode);
    }

    /**
     * The body holds the creating player, name, description, an open invite status at level 1,
     * and the metadata: map values become the nested "meta" object, non-empty strings top-level
     * fields.
     */
    public void createGuild(Context context, String name, String description, Map<String, Object> meta, ServiceRequestCallback<JsonObject> callback, ThreadMode mode) {
        JsonObject body = new JsonObject();
        WFUser user = ServiceRegistry.getUserManager().getCurrentUser();
        if (user != null) {
            body.addProperty("creatorPlayerId", user.getMeldelixAccountId());
        }
        body.addProperty("name", name);
        body.addProperty("description", description);
        body.addProperty("inviteStatus", "OPEN");
        body.addProperty("level", 1);
        if (meta != null) {
            for (Map.Entry<String, Object> entry : meta.entrySet()) {
                if (entry.getValue() instanceof Map) {
                    JsonObject jsonMeta = new JsonObject();
                    for (Map.Entry<?, ?> inner : ((Map<?, ?>) entry.getValue()).entrySet()) {
                        jsonMeta.addProperty(String.valueOf(inner.getKey()), inner.getValue() == null ? null : String.valueOf(inner.getValue()));
                    }
                    body.add("meta", jsonMeta);
                } else if (entry.getValue() instanceof String && !TextUtils.isEmpty((String) entry.getValue())) {
                    body.addProperty(entry.getKey(), (String) entry.getValue());
                }
            }
        }
        send(context, "POST", guildsPath("/guild"), body, callback, mode);
    }

    /**
     * Joins the current player to the guild.
     */
    public void joinGuild(Context context, long guildId, Map<String, String> params, ServiceRequestCallback<JsonObject> callback, ThreadMode mode) {
        WFUser user = ServiceRegistry.getUserManager().getCurrentUser();
        String playerId = user == null ? null : user.getMeldelixAccountId();
        send(context, "POST", withParams(guildsPath("/guild/" + guildId + "/player/" + playerId), params), null, callback, mode);
    }

    public void leaveGuild(Context context, long guildId, String playerId, ServiceRequestCallback<JsonObject> callback, ThreadMode mode) {
        send(context, "DELETE", guildsPath("/guild/" + guildId + "/player/" + playerId), null, callback, mode);
    }

    public void getGuildMembers(Context context, long guildId, Map<String, String> params, ServiceRequestCallback<JsonObject> callback, ThreadMode mode) {
        send(context, "GET", withParams(guildsPath("/guild/" + guildId + "/members"), params), null, callback, mode);
    }

    /**
     * Posts a message to the club conversation: the conversation id, the sender's zid and the text,
     * with the club and the action in "meta"; the extra parameters become top-level fields.
     */
    public void sendMessage(Context context, String conversationId, String zid, long clubId, String clubName, String text, String clubAction, Map<String, String> params, ServiceRequestCallback<JsonObject> callback, ThreadMode mode) {
        JsonObject body = new JsonObject();
        body.addProperty("id", conversationId);
        body.addProperty("profanityFilterLocales", "en");
        body.addProperty("zid", zid);
        body.addProperty("text", text);
        JsonObject meta = new JsonObject();
        meta.addProperty("gwfId", clubId);
        if (clubName != null) {
            meta.addProperty("username", clubName);
        }
        if (clubAction != null) {
            meta.addProperty("type", clubAction);
        }
        body.add("meta", meta);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.addProperty(param.getKey(), param.getValue());
            }
        }
        send(context, "POST", apiUrl() + "/conversation/message", body, callback, mode);
    }

    public void getConversation(Context context, String conversationId, String clubAction, Map<String, String> params, ServiceRequestCallback<JsonObject> callback, ThreadMode mode) {
        send(context, "GET", withParams(conversationPath(conversationId, null, clubAction), params), null, callback, mode);
    }

    public void joinConversation(Context context, String conversationId, String clubAction, Map<String, String> params, ServiceRequestCallback<JsonObject> callback, ThreadMode mode) {
        send(context, "POST", withParams(conversationPath(conversationId, "/participant", clubAction), params), null, callback, mode);
    }

    public void leaveConversation(Context context, String conversationId, String zid, Map<String, String> params, ServiceRequestCallback<JsonObject> callback, ThreadMode mode) {
        send(context, "DELETE", withParams(conversationPath(conversationId, "/participant/" + zid, null), params), null, callback, mode);
    }

    private static String apiUrl() {
        return Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost");
    }

    private static String guildsPath(String path) {
        return apiUrl() + String.format("/guilds/v2/app/%d", WFApplication.getInstance().getAppId()) + path;
    }

    private static String conversationPath(String conversationId, String suffix, String clubAction) {
        Uri.Builder builder = Uri.parse(apiUrl() + "/conversation/" + Uri.encode(conversationId) + (suffix == null ? "" : suffix)).buildUpon();
        if (clubAction != null) {
            builder.appendQueryParameter("action", clubAction);
        }
        return builder.build().toString();
    }

    private static String withParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    private void send(Context context, String method, String url, JsonObject body, ServiceRequestCallback<JsonObject> callback, ThreadMode mode) {
        final GuildRequest request = new GuildRequest(context, method, url, body, callback, mode);
        if (mode == ThreadMode.CurrentThread) {
            request.run();
        } else {
            ThreadUtils.getPooledExecutorService().execute(request);
        }
    }

    /**
     * Maps an HTTP status or a local network failure (600 to 602) to the service's error codes.
     */
    static ServiceErrorCode toServiceErrorCode(int responseCode) {
        switch (responseCode) {
            case 401:
            case 403:
                return ServiceErrorCode.UnauthorizedAccess;
            case 404:
                return ServiceErrorCode.UserNotFound;
            case 400:
            case 409:
            case 422:
                return ServiceErrorCode.ValidationError;
            case 408:
                return ServiceErrorCode.Timeout;
            case 600:
                return ServiceErrorCode.InternalClientError;
            case 601:
            case 602:
                return ServiceErrorCode.NoConnection;
            default:
                return ServiceErrorCode.UnknownServerFailure;
        }
    }

    private static class GuildRequest extends NetworkTask<JsonObject> {
        private final String method;
        private final String url;
        private final JsonObject body;
        private final ServiceRequestCallback<JsonObject> callback;
        private final ThreadMode mode;

        GuildRequest(Context context, String method, String url, JsonObject body, ServiceRequestCallback<JsonObject> callback, ThreadMode mode) {
            super(context);
            this.method = method;
            this.url = url;
            this.body = body;
            this.callback = callback;
            this.mode = mode;
        }

        @Override
        public JsonObject parseJsonObject(JsonObject jsonObject) {
            return jsonObject;
        }

        /** The user's session, as the other platform API requests send it (BaseApiRequest). */
        @Override
        public void prepareConnection(java.net.HttpURLConnection connection) {
            ServerRequest.sendSessionCookie(connection);
        }

        @Override
        public NetworkTask<JsonObject>.RequestParams getParameters() {
            return new RequestParams() {
                @Override
                public String getMethod() {
                    return method;
                }

                @Override
                public ResponseType getBodyType() {
                    return ResponseType.JSON;
                }

                @Override
                public ResponseType getResponseType() {
                    return ResponseType.JSON;
                }

                @Override
                public String executeRequest() {
                    return url;
                }

                @Override
                public String isGzipEnabled() {
                    return body == null ? null : body.toString();
                }
            };
        }

        @Override
        public void onFinish() {
            if (callback == null) {
                return;
            }
            Runnable deliver = new Runnable() {
                @Override
                public void run() {
                    if (responseCode == 0) {
                        callback.onSuccess(0, result);
                    } else {
                        callback.onError(0, toServiceErrorCode(responseCode), errorMessage);
                    }
                }
            };
            if (mode == ThreadMode.BackgroundThreadCallbackToUI) {
                ThreadUtils.runOnUiThread(deliver);
            } else {
                deliver.run();
            }
        }
    }
}
