/*
 * Sends a PUT to the server's "update" path with the game type and the caller's parameters in the
 * query; the response type is None and the body type is JSON.
 */
package com.meldelix.chess;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UpdateRequest extends ServerRequestTask<Void> {
  public Map<String, String> params;
  public String resourcePath;

  public UpdateRequest(Context context, Map<String, String> params, String resourcePath, ResponseCallback2<Void> callback) {
    super(context, callback);
    this.params = params;
    this.resourcePath = resourcePath;
  }

  public static Map paramsOf(UpdateRequest request) {
    return request.params;
  }

  public static String bodyOf(UpdateRequest request) {
    return request.resourcePath;
  }

  @Override
  public NetworkTask<Void>.RequestParams getParameters() {
    return new UpdateCall();
  }

  public class UpdateCall extends NetworkTask<Void>.RequestParams {
    public UpdateCall() {
      super();
    }

    @Override
    public String getMethod() {
      return "PUT";
    }

    @Override
    public String executeRequest() {
      Map<String, String> query = new HashMap<>();
      query.put("game_type", UpdateRequest.this.getGameType());
      // Caller parameters are added after game_type, so a caller key named game_type replaces it.
      query.putAll(UpdateRequest.paramsOf(UpdateRequest.this));
      return UpdateRequest.this.buildUrl(Analytics.getConfig().getString("ServerUrl", "http://localhost"), "update", query);
    }

    @Override
    public String isGzipEnabled() {
      // Returns the resourcePath given to the constructor, read through bodyOf.
      return UpdateRequest.bodyOf(UpdateRequest.this);
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
      return NetworkTask.ResponseType.None;
    }

    @Override
    public NetworkTask.ResponseType getBodyType() {
      return NetworkTask.ResponseType.JSON;
    }
  }
}
