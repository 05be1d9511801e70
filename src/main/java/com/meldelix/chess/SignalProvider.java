/*
 * Gathers ad query signals for a set of interstitial and rewarded ad unit ids and reports them as
 * one JSON string. collectSignals registers each unit with a SignalBatch, stores a QueryInfoEntry
 * for it in the static store, and starts QueryInfo.generate, whose callback holds that entry and
 * the batch. When the batch finishes, SignalsCallbackRunner reads the store and calls the
 * listener.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignalProvider implements SignalCollector {
    /**
     * Static, so each new SignalProvider replaces the store used by all instances and by the
     * runner, which reads it through getSignalProvider.
     */
    public static SignalStore signalProvider;

    public SignalProvider(SignalStore signalProvider) {
        this.signalProvider = signalProvider;
    }

    @Override
    public void collectSignals(Context context,
                               String[] interstitialAdUnitIds,
                               String[] rewardedAdUnitIds,
                               SignalsCollectionListener signalsCollectionListener) {
        SignalBatch signalBatch = new SignalBatch();
        for (String adUnitId : interstitialAdUnitIds) {
            // The batch is entered once per ad unit, before that unit's query is started.
            signalBatch.enter();
            queueQueryInfo(context, adUnitId, AdFormat.INTERSTITIAL, signalBatch);
        }

        for (String adUnitId : rewardedAdUnitIds) {
            signalBatch.enter();
            queueQueryInfo(context, adUnitId, AdFormat.REWARDED, signalBatch);
        }

        // Hand the listener to the batch, which reports the collected signals.
        signalBatch.whenDone(new SignalsCallbackRunner(signalsCollectionListener));
    }

    public final void queueQueryInfo(
            Context context, String adUnitId, AdFormat format, SignalBatch batch) {
        AdRequest request = new AdRequest.Builder().build();
        // Construct and record the query info entry.
        QueryInfoEntry queryInfo = new QueryInfoEntry(adUnitId);
        AdQueryInfoCallback adQueryInfoCallback =
                new AdQueryInfoCallback(queryInfo, batch);
        // The store holds the same QueryInfoEntry object the callback receives, so the runner
        // reads whatever the callback wrote into it.
        signalProvider.put(adUnitId, queryInfo);

        QueryInfo.generate(context, format, request, adQueryInfoCallback);
    }

    public static SignalStore getSignalProvider() {
        return signalProvider;
    }

    public class SignalsCallbackRunner implements Runnable {
        public SignalsCollectionListener callback;

        public SignalsCallbackRunner(SignalsCollectionListener callback) {
            this.callback = callback;
        }

        // Gathers the stored signals and reports them, or the last failure, to the listener.
        @Override
        public void run() {
            Map<String, String> mSignals = new HashMap<>();
            String failureMessage = null;
            QueryInfoEntry mQueryInfo;
            // Iterates the whole store, so every entry in it contributes its signal keyed by ad
            // unit id; duplicate ids collapse to the last one iterated.
            for (Map.Entry<String, QueryInfoEntry> entry :
                    SignalProvider.getSignalProvider().getEntries().entrySet()) {
                mQueryInfo = entry.getValue();
                mSignals.put(mQueryInfo.getAdUnitId(), mQueryInfo.getSignal());
                if (mQueryInfo.getError() != null) {
                    failureMessage = mQueryInfo.getError();
                }
            }

            // Any entry makes the map non-empty and yields JSON such as {"unitA":"sig"}; an empty
            // store with no error yields an empty string.
            if (mSignals.size() > 0) {
                JSONObject jsonSignals = new JSONObject(mSignals);
                callback.onSignalsCollected(jsonSignals.toString());
            } else {
                if (failureMessage == null) {
                    callback.onSignalsCollected("");
                } else {
                    callback.onSignalsCollectionFailed(failureMessage);
                }
            }
        }

    }
}
