/*
 * Parses an ad-selection response into a map from ad slot name to AdSlotResult, stamping each
 * entry with the request id. Slots from the "adSlots" array are read first. Entries from the
 * "errors" array are then merged in by slot name, so an error can annotate a slot that also
 * returned ads, or create an entry for a slot that returned none. Data that is not a JSON object
 * yields an empty map.
 */
package com.meldelix.sdk.mobileads.adengine;

import android.util.Log;

import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAdsResult extends AdEngineResult {

	public static final String LOG_TAG = SelectAdsResult.class.getSimpleName();

	public interface SelectAdsResultKey {
		String AdSlots = "adSlots";
		String AdSlotName = "name";
		String ShouldRetryLoad = "shouldRetryLoad";
		String LoadTimeoutSeconds = "loadTimeoutSeconds";
		String LoadRetryDurationSeconds = "loadRetryDurationSeconds";
		String LoadRetryBackoffExponent = "loadRetryBackoffExponent";

		String Errors = "errors";
		String ErrorAdSlotName = "adSlotName";
		String ErrorDescription = "description";
		String UnfulfilledCause = "unfulfilledCause";
		String ErrorBackoffSeconds = "backoffSeconds";
	}

	private final String mRequestId;
	private final Map<String, AdSlotResult> mAds;

	public SelectAdsResult(JSONObject data, String requestId) {
		this(data, null, null, requestId);
	}

	public SelectAdsResult(String code, String description, String requestId) {
		this(null, code, description, requestId);
	}

	public SelectAdsResult(Object data, String errorCode,
			String errorMessage, String requestId) {
		super(data, errorCode, errorMessage);
		mRequestId = requestId;
		// This resolves to the Object overload of readAds, and a null cast passes through. The
		// error-only constructor therefore ends with an empty ad map.
		mAds = readAds((JSONObject) data, mRequestId);
	}

	public SelectAdsResult(SimpleHttpResponse response, String requestId) {
		super(response);
		mRequestId = requestId;
		mAds = readAds(getData(), mRequestId);
	}

	public static HashMap<String, AdSlotResult> readAds(Object data, String mRequestId) {
		HashMap<String, AdSlotResult> ret = new HashMap<String, AdSlotResult>();
		if (data instanceof JSONObject) {
			JSONObject dataObject = (JSONObject) data;
			// Populate the list of adslots, then the errors.
			readAds(dataObject, mRequestId, ret);
			readErrors(dataObject, mRequestId, ret);
		}

		return ret;
	}

	public static void readAds(JSONObject dataObject, String mRequestId, Map<String, AdSlotResult> ret) {
		// When "adSlots" is missing or is not an array, the map is left untouched and only errors
		// can add entries.
		JSONArray ads = dataObject.optJSONArray(SelectAdsResultKey.AdSlots);
		if (ads == null) {
			return;
		}

		for (int i = 0; i < ads.length(); i++) {
			try {
				JSONObject adslot = ads.getJSONObject(i);
				AdSlotResult adslotResult = new AdSlotResult();
				adslotResult.ads = LineItem.getAdsWithRequestId(adslot, mRequestId);
				// For a slot with three line items, ad is the first and lastAd is the third. With
				// no line items, neither field is assigned here.
				if (!adslotResult.ads.isEmpty()) {
					adslotResult.ad = adslotResult.ads.get(0);
					adslotResult.lastAd = adslotResult.ads.get(adslotResult.ads.size() - 1);
				}

				// A slot without a name throws here, so the whole slot is logged and skipped even
				// though its line items were already read.
				adslotResult.adSlotName = adslot.getString(SelectAdsResultKey.AdSlotName);
				adslotResult.requestId = mRequestId;

				// Absent tuning fields fall back to false or zero. A later slot with the same name
				// replaces an earlier one in the map.
				adslotResult.shouldRetryLoad = adslot.optBoolean(
						SelectAdsResultKey.ShouldRetryLoad, false);
				adslotResult.loadTimeoutSeconds = adslot.optLong(
						SelectAdsResultKey.LoadTimeoutSeconds, 0);
				adslotResult.loadRetryDurationSeconds = adslot.optLong(
						SelectAdsResultKey.LoadRetryDurationSeconds, 0);
				adslotResult.loadRetryBackoffExponent = (float) adslot.optDouble(
						SelectAdsResultKey.LoadRetryBackoffExponent, 0);

				ret.put(adslotResult.adSlotName, adslotResult);
			} catch (JSONException e) {
				Log.e(LOG_TAG, "Exception parsing AdSlotResults for request "
						+ mRequestId, e);
			}
		}
	}

	public static void readErrors(JSONObject dataObject, String mRequestId, Map<String, AdSlotResult> out) {
		JSONArray errorArr = dataObject.optJSONArray(SelectAdsResultKey.Errors);
		if (errorArr == null) {
			return;
		}

		for (int i = 0; i < errorArr.length(); i++) {
			try {
				JSONObject error = errorArr.getJSONObject(i);
				// An error without an adSlotName is logged and skipped. Otherwise an existing slot
				// entry is reused, keeping its ads, and only its request id, name, error
				// description and unfulfilled cause are overwritten.
				String adslotName = error.getString(SelectAdsResultKey.ErrorAdSlotName);
				AdSlotResult adslotResult;
				if (out.containsKey(adslotName)) {
					adslotResult = out.get(adslotName);
				} else {
					adslotResult = new AdSlotResult();
				}
				adslotResult.requestId = mRequestId;
				adslotResult.adSlotName = adslotName;
				adslotResult.errorMessage = error.optString(SelectAdsResultKey.ErrorDescription);
				adslotResult.serverUnfulfilledBitmask = error.optString(
						SelectAdsResultKey.UnfulfilledCause);
				out.put(adslotName, adslotResult);
			} catch (JSONException e) {
				Log.e(LOG_TAG, "Exception parsing AdSlotResult errors for request "
						+ mRequestId, e);
			}
		}
	}

	public Map<String, AdSlotResult> getAds() {
		return mAds;
	}

	public String getRequestId() {
		return mRequestId;
	}

}
