package com.meldelix.sdk.mobileads.gamintegration;

import com.meldelix.sdk.mobileads.amazon.MeldelixGAMAmazonPrebidFetcher;

import java.util.Map;

/**
 * Loads a GAM ad after Amazon's bids: the adapter's GAM objects are made, the bids requested, and
 * the ad loaded with whatever bids came back.
 */
public class BiddingController {
    private final BaseGAMCreativeAdapter mAdapter;

    public BiddingController(BaseGAMCreativeAdapter adapter) {
        mAdapter = adapter;
    }

    public void loadBids() {
        mAdapter.initializeAd();
        mAdapter.loadBidsForAmazon(new MeldelixGAMAmazonPrebidFetcher.FetcherCallback() {
            @Override
            public void onResult(Map<String, String> bidForAmazon) {
                mAdapter.loadAdForBidding(bidForAmazon);
            }
        });
    }
}
