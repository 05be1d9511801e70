/*
 * Collects ad query signals for interstitial and rewarded slots and reports them as a single JSON
 * string. collectSignals enters the batch once per slot and requests query info. Each request
 * stores an AdQueryHolder, keyed by slot id, in the static signal store. When the batch is done,
 * SignalsCollectedRunnable reads every stored holder and maps ad unit id to query. The store is
 * static and each constructor call replaces it, so all instances share the last store given.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoogleSignalProvider implements SignalCollector {
    public static SignalStore sSignalStore;

    public class SignalsCollectedRunnable implements Runnable {
        public SignalsCollectionListener callback = null;

        public SignalsCollectedRunnable(SignalsCollectionListener cb) {
            callback = cb;
        }

        @Override
        public void run() {
            Map<String, String> signalsData = new HashMap<String, String>();
            AdQueryHolder holder = null;
            String token = null;
            for (Map.Entry<String, AdQueryHolder> entry : GoogleSignalProvider.getSignalStore().getHolders().entrySet()) {
                holder = entry.getValue();
                signalsData.put(holder.getAdUnitId(), holder.getQuery());
                // When several holders carry a token, the last one iterated wins.
                if (holder.getToken() != null) {
                    token = holder.getToken();
                }
            }
            // A non-empty map is sent as JSON. Otherwise the result depends on the tokens: with no
            // token the callback gets an empty string, and with a token it gets a failure carrying
            // that token.
            if (signalsData.size() > 0) {
                JSONObject jsonObject = new JSONObject(signalsData);
                callback.onSignalsCollected(jsonObject.toString());
            }
            else if (token == null) {
                callback.onSignalsCollected("");
            }
            else {
                callback.onSignalsCollectionFailed(token);
            }
        }
    }

    public GoogleSignalProvider(SignalStore sigStore) {
        sSignalStore = sigStore;
    }

    @Override
    public void collectSignals(Context context, String[] interstitialSlotIds, String[] rewardedSlotIds,
                               SignalsCollectionListener signalsCollectionListener) {
        final SignalBatch batch;
        batch = new SignalBatch();

        int i;
        for (i = 0; i < interstitialSlotIds.length; i++) {
            String slotId = interstitialSlotIds[i];
            batch.enter();
            requestSignal(context, slotId, AdFormat.INTERSTITIAL, batch);
        }
        for (i = 0; i < rewardedSlotIds.length; i++) {
            String slotId = rewardedSlotIds[i];
            batch.enter();
            requestSignal(context, slotId, AdFormat.REWARDED, batch);
        }
        // once All calls have completed get signal store information and forward to the callback
        batch.whenDone(new SignalsCollectedRunnable(signalsCollectionListener));
    }

    // Creates the query holder, stores it and requests the query info for the slot.
    public final void requestSignal(Context context, final String slotId, AdFormat adFormat, SignalBatch batch) {
        AdRequest request = new AdRequest.Builder().build();
        final AdQueryHolder holder = new AdQueryHolder(slotId);
        QueryInfoCallback cb = new QueryInfoCallback(holder, batch);
        // The holder is stored before generate is called, so it is already in the store when the
        // query-info callback gets it.
        sSignalStore.putHolder(slotId, holder);
        com.google.android.gms.ads.query.QueryInfo.generate(context, adFormat, request, cb);
    }

    public static SignalStore getSignalStore() {
        return sSignalStore;
    }
}
