/*
 * Converts analytics events to JSON and wraps a batch of them in a copy of a shared base object.
 * Subclasses supply the payload builder, the default format and the event name. getFormat uses
 * formatOverride when it is set, and buildEventsJson relies on baseEvent and adUnitType having
 * been set beforehand.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import com.ironsource.mediationsdk.utils.IronSourceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractEventFormatter {
	
	public final String EVENT_ID_KEY = "eventId";
	public final String TIMESTAMP_KEY = "timestamp";
	public final String INTERSTITIAL_EVENTS_KEY = "InterstitialEvents";
	public final String EVENTS_KEY = "events";
	public final String EVENTS_ARRAY_KEY = "events";
	
	public String formatOverride;
	public JSONObject baseEvent;
	public int adUnitType;
	
	/**
	 * The base object is the string from c() parsed as JSON, or an empty object when that string
	 * is empty. a() and b() are then added under eventId and timestamp. If c() is not valid JSON
	 * the method returns null, so callers must check for it.
	 */
	public static JSONObject toJson(com.ironsource.mediationsdk.a.c event) {
		JSONObject jsonObj = null;
		
		try {
			
			if(!TextUtils.isEmpty(event.c())) {
				jsonObj = new JSONObject(event.c());
			} else {
				jsonObj = new JSONObject();
			}
			
			jsonObj.put("eventId", event.a());
			jsonObj.put("timestamp", event.b());
			
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObj = null;
		}
		
		return jsonObj;
	}
	
	public abstract String buildPayload(ArrayList<com.ironsource.mediationsdk.a.c > events, JSONObject commonData);
	public abstract String getDefaultFormat();
	public abstract String getEventName();
	
	public final String getFormat() {
		if(TextUtils.isEmpty(formatOverride)) {
			return getDefaultFormat();
		} else {
			return formatOverride;
		}
	}
	
	public final String buildEventsJson(JSONArray eventsArray) {
		
		String events = "";
		try {
			
			if(baseEvent != null) {
				
				// Copies baseEvent through its string form, so the shared template never gains the
				// timestamp or events keys. A null baseEvent, or any exception in these steps,
				// leaves the result as the empty string.
				JSONObject jsonObj = new JSONObject(baseEvent.toString());
				jsonObj.put(TIMESTAMP_KEY, IronSourceUtils.getTimeStamp());
				// interstitial units (type 2) use their own key for the events array
				jsonObj.put(adUnitType == 2 ? INTERSTITIAL_EVENTS_KEY : EVENTS_ARRAY_KEY, eventsArray);
				events = jsonObj.toString();
			}
			
		} catch (Exception e) {}

		return events;
	}
}
