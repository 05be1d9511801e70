/*
 * Keeps pending incentivized credits keyed by reward claim, both in memory and in a private
 * SharedPreferences file that maps each claim to the credit's JSON string. The constructor loads
 * every stored entry once. After that, saves and removals update the in-memory map at once under
 * its lock, then commit the matching preference change on the shared thread pool. Readers see a
 * change immediately, while the file catches up later.
 */
package com.meldelix.sdk.mobileads.adengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.meldelix.sdk.mobileads.execution.ServiceThreadPoolExecutor;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PendingCreditStorage {
    private static final String LOG_TAG = PendingCreditStorage.class
            .getSimpleName();

    private static final String SHARED_PREFS = "adengine_pendingcredits";

    /**
     * Keyed by reward claim, so saving a second credit with the same claim replaces the first.
     * This map is also the lock for every read and write of it.
     */
    private final Map<String, IncentivizedCredit> mCredits;

    private SharedPreferences mPrefs;

    /**
     * Serializes the background preference commits made by save and remove against one another.
     */
    private Object mWriteLock = new Object();
    private static PendingCreditStorage sStorage;

    public PendingCreditStorage(Context context) {
        super();
        mPrefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        mCredits = readCredits();
    }

    /**
     * Lazily creates one shared instance. Only the context passed on the first call is used;
     * contexts passed later are ignored.
     */
    public static synchronized PendingCreditStorage getSharedStorage(Context context) {
        if (sStorage == null) {
            sStorage = new PendingCreditStorage(context);
        }
        return sStorage;
    }

    public List<IncentivizedCredit> getPendingCredits() {
        synchronized (mCredits) {
            // Returns a copy taken under the lock, so callers can iterate it without racing later
            // saves or removals. Order follows the HashMap, not insertion order.
            return new ArrayList<IncentivizedCredit>(mCredits.values());
        }
    }

    public String getPendingCreditsAsJson() {
        List<IncentivizedCredit> pendingCredits = getPendingCredits();
        JSONArray all = new JSONArray();
        for (IncentivizedCredit credit : pendingCredits) {
            all.put(credit.toJson());
        }
        return all.toString();
    }

    /**
     * Reads the preference file, not the in-memory map, so it can miss a change whose background
     * commit has not run yet. Non-string values are skipped, and strings that fail to parse are
     * logged and dropped while the rest still load.
     */
    public Map<String, IncentivizedCredit> readCredits() {
        Map<String, IncentivizedCredit> credits = new HashMap<String, IncentivizedCredit>();
        Map<String, ?> allSerializedCredits = mPrefs.getAll();

        if (allSerializedCredits == null) {
            return credits;
        }

        for (Map.Entry<String, ?> entry : allSerializedCredits.entrySet()) {
            Object credit = entry.getValue();
            if (credit instanceof String) {
                try {
                    credits.put(entry.getKey(), new IncentivizedCredit((String) credit));
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "Error parsing IncentivizedCredit", e);
                }
            }
        }
        return credits;
    }

    public void removeCredit(String credit) {
        try {
            removeCredit(new IncentivizedCredit(credit));
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Error parsing IncentivizedCredit", e);
        }
    }

    public void removeCredit(final IncentivizedCredit credit) {
        // Credits without a reward claim are ignored, because the claim is the key in both the map
        // and the file.
        if (credit == null || TextUtils.isEmpty(credit.getRewardClaim())) {
            return;
        }
        synchronized (mCredits) {
            mCredits.remove(credit.getRewardClaim());
        }

        // The disk removal runs after the map update, so a restart before this commit still
        // reloads the credit from the file.
        ServiceThreadPoolExecutor.getSharedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized(mWriteLock) {
                    SharedPreferences.Editor e = mPrefs.edit();
                    e.remove(credit.getRewardClaim());
                    e.commit();
                }
            }
        });
    }


    public void saveCredit(String rewardClaim, String adKey, String promoId) {
        try {
            saveCredit(new IncentivizedCredit(rewardClaim,  adKey,  promoId));
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Error parsing IncentivizedCredit", e);
        }

    }

    public void saveCredit(final IncentivizedCredit credit) {
        if (credit == null || TextUtils.isEmpty(credit.getRewardClaim())) {
            return;
        }
        synchronized (mCredits) {
            mCredits.put(credit.getRewardClaim(), credit);
        }

        // Persists the credit's JSON string under its claim. The commit is synchronous, but it
        // runs off the calling thread.
        ServiceThreadPoolExecutor.getSharedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized(mWriteLock) {
                    SharedPreferences.Editor e = mPrefs.edit();
                    e.putString(credit.getRewardClaim(), credit.toJsonString());
                    e.commit();
                }
            }
        });
    }

}
