/*
 * Parses an auction bid response JSON into a list of Bid objects and walks them with a shared
 * cursor. The constructor reads the auction id, the optional "ext" data and the "seatbid" entries,
 * records a NamedPriority error if the JSON is malformed, and can sort the bids. Afterwards
 * getCurrentBid, getCurrentBidHeaders and getCurrentBidUrl all read the bid at index, and advance
 * moves that cursor forward by one.
 */
package com.meldelix.chess;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumBannerAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Provides an index over the returned bids
 */
public class BidResponse implements Iterable<Bid> {

	/** Index of the current bid */
	@NonNull
	public final AtomicInteger index = new AtomicInteger(0);
	@NonNull
	public final List<Bid> bids;
	@NonNull
	public final String auctionId;
	@NonNull
	public final AdUnit auctionContext;
	/**
	 * Non-null only when parsing threw JSONException; bids added before the failure stay in the
	 * list.
	 */
	@Nullable
	public final NamedPriority error;
	@Nullable
	public RewardedCallback rewardedCallback;

	public BidResponse(@NonNull PartnerController partnerController, @NonNull AdUnit adUnit,
					   @NonNull String externalId, @Nullable HeliumBannerAd.b bannerView,
					   @NonNull JSONObject responseJSON, boolean shouldRank) {
		this.bids = Collections.synchronizedList(new ArrayList<Bid>());
		this.auctionContext = adUnit;
		String tempAuctionId = "";
		NamedPriority tempError = null;
		try {
			// A missing "id" throws here, so the auction id stays "" and no bids are read.
			tempAuctionId = responseJSON.getString("id");
			JSONObject ext = responseJSON.optJSONObject("ext");
			JSONObject ilrd = null;
			if (ext != null) {
				ilrd = ext.optJSONObject("ilrd");
				JSONObject rewardedCallbackJSON = ext.optJSONObject("rewarded_callback");
				if (rewardedCallbackJSON != null) {
					// url and method are required and throw if absent; max_retries defaults to 2
					// and a missing body becomes the empty string.
					rewardedCallback = new RewardedCallback(rewardedCallbackJSON.getString("url"), rewardedCallbackJSON.getString("method"), rewardedCallbackJSON.optInt("max_retries", 2), rewardedCallbackJSON.optString("body"));
				}
			}
			final JSONArray seatbidArray = responseJSON.getJSONArray("seatbid");
			for (int i = 0; i < seatbidArray.length(); i++) {
				final JSONObject seatbid = seatbidArray.getJSONObject(i);
				if (seatbid != null) {
					Bid bid = new Bid(partnerController, bannerView, adUnit, seatbid, externalId);
					// Every bid gets the same ilrd object from ext, which may be null.
					bid.setIlrd(ilrd, false);
					bids.add(bid);
				}
			}
		} catch (JSONException e) {
			tempError = new NamedPriority("Malformed JSON bid response", 4);
		}
		this.error = tempError;
		if ((!this.bids.isEmpty()) && shouldRank) {
			// Reverses Bid's natural ordering, so the bid that compares greatest sits at index 0
			// and is served first.
			Collections.sort(this.bids, Collections.reverseOrder());
		}
		this.auctionId = tempAuctionId;
	}

	/**
	 * Report for all bids in the bid response
	 */
	public void reportAll() {
		for (Bid bid : this.bids) {
			bid.report();
		}
	}

	/**
	 * Returns the bid at the current index, or null past the last bid
	 */
	public Bid getCurrentBid() {
		// Once advance has moved the cursor past the last bid this returns null instead of
		// throwing; with 2 bids, index 2 gives null.
		if (index.get() >= bids.size()) {
			return null;
		} else {
			return bids.get(index.get());
		}
	}

	/**
	 * Returns the headers of the current bid together with the auction id
	 */
	@NonNull
	public HashMap<String, String> getCurrentBidHeaders() {
		if (index.get() >= bids.size()) {
			return new HashMap<String, String>();
		} else {
			// The auction-id entry is put into the map that Bid.getHeaders returns.
			HashMap<String, String> map = (bids.get(index.get())).getHeaders();
			map.put("auction-id", auctionId);
			return map;
		}
	}

	/**
	 * Returns the url of the current bid
	 */
	@NonNull
	public String getCurrentBidUrl() {
		if (index.get() >= bids.size()) {
			return "";
		} else {
			return bids.get(index.get()).url;
		}
	}

	/**
	 * Retrieve the unique ID for this auction
	 */
	@NonNull
	public String getAuctionId() {
		return auctionId;
	}

	@NonNull
	@Override
	public Iterator<Bid> iterator() {
		return bids.iterator();
	}

	@Nullable
	public RewardedCallback getRewardedCallback() {
		return rewardedCallback;
	}

	/**
	 * Not bounded: the index can grow past bids.size(), which the getters treat as exhausted.
	 */
	public void advance() {
		index.incrementAndGet();
	}
}
