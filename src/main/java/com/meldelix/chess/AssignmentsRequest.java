/*
 * Builds the JSON POST body for the assignments endpoint from the app and client ids, the numeric
 * zid, the attribute map and the requested experiment names, and wraps the reply in an
 * AssignmentsResponse. The URL is fixed at construction from the analytics setting plus the
 * assignments path.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentsRequest extends OptimizeRequest
{
	private List<String> assignmentIds = new ArrayList();

	public AssignmentsRequest(
		Context context,
		String authToken,
		int appId,
		int clientId,
		String platform,
		String userId,
		String zid,
		Map<String, Object> attributes,
		List<String> assignmentIds)
	{

		super(context, authToken, appId, clientId, platform, userId, zid, attributes);
		this.url = Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + "/optimize/v3/assignments";
		this.assignmentIds = assignmentIds;
	}

	@Override
	protected String performRequest()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("appId", this.appId);
			json.put("clientId", this.clientId);
			// zid must be a decimal long; a null or non-numeric value throws
			// NumberFormatException, which this JSONException catch does not stop.
			json.put("zid", Long.valueOf(this.zid));
		}
		catch (JSONException exception){}

		JSONObject attrs = new JSONObject();
		// A null or empty map still sends an empty attributes object; a value JSONObject rejects,
		// such as NaN, is logged and left out.
		if (this.attributes != null && this.attributes.size() > 0)
		{
			Iterator i = this.attributes.keySet().iterator();
			while (i.hasNext())
			{
				String key = (String)i.next();
				try
				{
					attrs.put(key, this.attributes.get(key));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}

		try { json.put("attributes", attrs); } catch (JSONException exception){}

		JSONObject obj;
		JSONArray assignments = new JSONArray();

		try
		{
			// assignmentIds must be non-null; an empty list sends an empty assignments array.
			for (String experiment : this.assignmentIds)
			{
				obj = new JSONObject();
				obj.put("experiment", experiment);
				assignments.put(obj);
			}

			json.put("assignments", assignments);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return json.toString();
	}

	@Override
	protected ServiceResponse parseJsonObject(JsonObject value)
	{
		return new AssignmentsResponse(value);
	}

	@Override
	public void onSuccess() { }

	@Override
	public void onPreExecute() { }

	public ServiceResponse createEmptyResponse()
	{
		return new AssignmentsResponse();
	}

	@Override
	public void onResultReady() { }
}
