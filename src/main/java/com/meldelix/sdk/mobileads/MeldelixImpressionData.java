package com.meldelix.sdk.mobileads;

import android.util.Log;

import androidx.annotation.NonNull;

import com.meldelix.sdk.mobileads.util.AdLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  A class for providing in-depth tracking of monetization performance.
 *  AdRevenueDetails can be null if no revenue is available
 */
public class MeldelixImpressionData
{
    /**
     * The tag is taken from the tracker class, so these warnings appear under the tracker's name.
     */
    private static final String LOG_TAG = MeldelixAdsImpressionTracker.class.getSimpleName();
    public static final String IMPRESSION_SOURCE_MELDELIX = "meldelix";
    public static final String PUBLISHER_REVENUE = "publisher_revenue";
    public static final String KEY_REVENUE_DETAILS = "revenueDetails";
    public static final String KEY_IMPRESSION_DETAILS = "impressionDetails";

    private final AdImpressionDetails mAdImpressionDetails;
    private final AdRevenueDetails mAdRevenueDetails;
    private final JSONObject mImpressionData;

    /**
     *
     * @param publisherRevenue is the amount of revenue this impression earned.
     * @param adImpressionDetails contains essential metadata about the ad
     */
    public MeldelixImpressionData(@NonNull Double publisherRevenue, @NonNull AdImpressionDetails adImpressionDetails)
    {
        mAdImpressionDetails = adImpressionDetails;
        // Revenue details exist only when a revenue value is given; otherwise this field stays
        // null.
        mAdRevenueDetails = (publisherRevenue != null) ? new AdRevenueDetails(publisherRevenue) : null;
        mImpressionData = new JSONObject();
        try {
            // A null revenue removes the key, leaving the map empty. A NaN or infinite value
            // throws JSONException, so the field is skipped and a warning is logged.
            mImpressionData.put(PUBLISHER_REVENUE, publisherRevenue);
        } catch (JSONException e) {
            AdLog.w(LOG_TAG, "Unable to put json field:" + PUBLISHER_REVENUE + e);
        }
    }

    /** @return a JSONObject representation of this instance */
    public JSONObject toJSONObject()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // Both detail objects are stored as objects, not converted to JSON. A null value drops
            // its key, so missing revenue omits revenueDetails.
            jsonObject.put(KEY_IMPRESSION_DETAILS, mAdImpressionDetails);
            jsonObject.put(KEY_REVENUE_DETAILS, mAdRevenueDetails);
        }
        catch (Exception e)
        {
            // On failure, the object is returned with whatever was added before the error.
            Log.w(LOG_TAG, "Error creating JSON from MeldelixImpressionData: " + e.getLocalizedMessage());
        }
        return jsonObject;
    }

    @Override
    public String toString() { return String.valueOf(toJSONObject()); }

    /** @return metadata about the ad unit */
    @NonNull
    public AdImpressionDetails getAdImpressionDetails() { return mAdImpressionDetails; }

    /** @return revenue information for this impression */
    @NonNull
    public AdRevenueDetails getAdRevenueDetails() { return mAdRevenueDetails; }

    /** @return data for backwards compatibility */
    @Deprecated @NonNull
    public JSONObject getImpressionData() { return mImpressionData; }

    /** @return ad provider id backwards compatibility */
    @Deprecated @NonNull
    public String getSource()
    {
        // Returns null instead of throwing when no impression details were given.
        return mAdImpressionDetails != null ? mAdImpressionDetails.getProviderId() : null;
    }

}
