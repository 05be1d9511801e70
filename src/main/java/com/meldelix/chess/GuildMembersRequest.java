/*
 * Builds a GET request for a guild's member list and returns the JSON body unchanged.
 * getParameters wraps this request in a GuildMembersRequestSpec, which builds the URL from the app
 * id and guildId and declares JSON for both the body and the response.
 */
package com.meldelix.chess;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonObject;

import java.util.Map;

public class GuildMembersRequest extends BaseApiRequest<JsonObject> {

    public long guildId;
    public Map<String, String> params;


  public GuildMembersRequest(Context context, long guildId, Map<String, String> params, ResponseCallback2<JsonObject> responseCallback2) {
    super(context, responseCallback2);

    this.guildId = guildId;
    this.params = params;
  }

  /**
   * Static accessor the spec uses to read guildId from the request it wraps.
   */
  public static long getGuildId(GuildMembersRequest request) {
    return request.guildId;
  }

    @Override
    public NetworkTask<JsonObject>.RequestParams getParameters() {
            return new GuildMembersRequestSpec(this);
    }

  @Override
  public JsonObject parseJsonObject(JsonObject jsonObject) {
    // No mapping is done; the callback receives the raw JsonObject.
    return jsonObject;
  }

  public class GuildMembersRequestSpec extends NetworkTask<JsonObject>.RequestParams {

    private final GuildMembersRequest request;

    public GuildMembersRequestSpec(GuildMembersRequest request) {
        this.request = request;
    }

    @Override
    public String executeRequest() {
      // For app id 12 and guild 345 the route is "/guilds/v2/app/12/guild/345/members". It is
      // appended as-is to the configured base URL.
      String route = String.format("/guilds/v2/app/%d/guild/%d/members", AppServices2.getAppManager().getAppId(), GuildMembersRequest.getGuildId(request));
      // The base URL is read from the "MeldelixApiUrl" config key. If that key is unset, it falls
      // back to localhost.
      return Uri.parse(Analytics.getConfig().getString("MeldelixApiUrl", "http://localhost") + route).toString();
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
      return NetworkTask.ResponseType.JSON;
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
      return NetworkTask.ResponseType.JSON;
    }

  }

}
