/*
 * Builds a request for the "report" method that carries one or more ad events. It hands the same
 * event list to the ReportResult it creates, so each result can be matched back to the events it
 * covers.
 */
package com.meldelix.sdk.mobileads.adengine;

import android.content.Context;

import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCall extends AdEngineMethodCall<ReportResult> {
	private static final String METHOD = "report";

	private final List<AdEvent> mEvents;

	public ReportCall(Context context, AdEvent event, int networkFailureRetryLimit) {
		super(context, METHOD, networkFailureRetryLimit);
		mEvents = new ArrayList<AdEvent>(1);
		mEvents.add(event);
	}

	public ReportCall(Context context, List<AdEvent> events, int networkFailureRetryLimit) {
		super(context, METHOD, networkFailureRetryLimit);
		// Copies the caller's list, so later changes to that list do not alter what is sent.
		mEvents = new ArrayList<AdEvent>(events);
	}

	public interface ReportParameter {
		String Events = "events";
	}

	public List<AdEvent> getEvents() {
		return mEvents;
	}

	@Override
	public JSONObject getParameters() throws JSONException {
		JSONObject params = super.getParameters();

		JSONArray events = new JSONArray();
		// Events are serialized in list order into the "events" array, which is added to the base
		// parameters.
		for (int i = 0; i < mEvents.size(); i++) {
			events.put(mEvents.get(i).toJSONObject());
		}

		params.put(ReportParameter.Events, events);
		return params;
	}

	@Override
	public ReportResult createResult(SimpleHttpResponse response) {
		return new ReportResult(response, mEvents);
	}

}
