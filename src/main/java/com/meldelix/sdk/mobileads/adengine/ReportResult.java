/*
 * Pairs an ad engine result with the list of ad events it reports on. The list is stored as given,
 * not copied.
 */
package com.meldelix.sdk.mobileads.adengine;

import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;

import java.util.List;

import org.json.JSONObject;

public class ReportResult extends AdEngineResult {

	private final List<AdEvent> mEvents;

	/**
	 * Success form: the data is set, and the error code and message are null.
	 */
	public ReportResult(JSONObject data, List<AdEvent> events) {
		this(data, null, null, events);
	}

	public ReportResult(String errorCode, String errorMessage, List<AdEvent> events) {
		this(null, errorCode, errorMessage, events);
	}

	public ReportResult(SimpleHttpResponse response, List<AdEvent> events) {
		super(response);
		mEvents = events;
	}

	public ReportResult(Object data, String errorCode, String errorMessage, List<AdEvent> events) {
		super(data, errorCode, errorMessage);
		mEvents = events;
	}

	public List<AdEvent> getEvents() {
		return mEvents;
	}

	@Override
	public boolean shouldRetry() {
		return true;
	}
}
