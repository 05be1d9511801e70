/*
 * Base for authenticated JSON POST requests. A subclass sets url in its constructor and builds the
 * body in performRequest. createParameters exposes both to HttpTask through OptimizeRequestSpec.
 * Subclasses turn JSON object replies into responses, while array replies give null.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;

import java.net.HttpURLConnection;
import java.util.Map;

public abstract class OptimizeRequest extends HttpTask<ServiceResponse>
{
	protected final String authToken;
	protected final String platform;
	/**
	 * Not final, since subclasses assign it after the super constructor returns.
	 */
	protected String url;
	protected final int appId;
	protected final int clientId;
	protected final String userId;
	protected final String zid;
	protected final Map<String, Object> attributes;

	public OptimizeRequest(
		Context context,
		String authToken,
		int appId,
		int clientId,
		String platform,
		String userId,
		String zid,
		Map<String, Object> attributes)
	{
		super(context);

		this.authToken = authToken;
		this.appId = appId;
		this.clientId = clientId;
		this.platform = platform;
		this.userId = userId;
		this.zid = zid;
		this.attributes = attributes;
	}

	protected abstract String performRequest();

	@Override
	protected TaskParameters createParameters()
	{
		return new OptimizeRequestSpec(this);
	}

	@Override
	protected void prepareConnection(HttpURLConnection connection)
	{
		// The token is sent as the whole header value, with no scheme prefix added.
		connection.addRequestProperty("Authorization", this.authToken);
		connection.addRequestProperty("Content-Type", "application/json");
	}

	@Override
	protected void onAfterResponse(HttpURLConnection connection) { }

	@Override
	protected ServiceResponse parseJsonArray(JsonArray value) { return null; }
}
