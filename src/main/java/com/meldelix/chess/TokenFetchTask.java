/*
 * Runs the assignments request for one token off the main thread, then on the main thread caches
 * the returned configs and reports to the caller. TokenRequestListener supplies the cache, user
 * ids, params, experiment names and callback. The background step turns a non-zero request status
 * into an error on the response. The main-thread step stores the configs and then picks onSuccess
 * or onFailure.
 */
package com.meldelix.chess;

import android.os.AsyncTask;

import com.meldelix.wfframework.datamodel.WFGwfToken;

import java.util.HashMap;
import java.util.List;

public class TokenFetchTask extends AsyncTask<Void, Void, AssignmentsResponse> {
    public final TokenRequestListener listener;
    public final WFGwfToken token;

    public TokenFetchTask(TokenRequestListener listener, WFGwfToken token) {
        this.listener = listener;
        this.token = token;
    }


    @Override
    public AssignmentsResponse doInBackground(Void... params) {
        AssignmentsResponse response = null;
        // Mode, flags and context are read from PrefsCache at run time, so they reflect the latest
        // init.
        AssignmentsRequest request = new AssignmentsRequest(PrefsCache.getAppContext(listener.prefs),
                token.getGameToken(), PrefsCache.getMode(listener.prefs), PrefsCache.getFlags(listener.prefs),
                null, listener.userId, listener.meldelixAccountId, listener.map, listener.list);
        response = (AssignmentsResponse) request.execute();
        if (response == null) {
            // A null result is replaced with an empty response, so onPostExecute normally gets a
            // non-null value.
            response = (AssignmentsResponse) request.createEmptyResponse();
        }
        // A non-zero status is copied into the error fields only when the response has no error of
        // its own, e.g. status 500 gives errorCode "500".
        if (response.hasError() == false && request.getStatusCode() != 0) {
            response.errorCode = Integer.toString(request.getStatusCode());
            response.errorMessage = request.getStatusMessage();
        }
        Analytics.getInstance().setValue("PRBVENTQUEST", token.getGameToken());
        return response;
    }

    @Override
    public void onPostExecute(AssignmentsResponse response) {
        // check if we have a response
        if (response == null) {
            if (listener.callback != null) {
                listener.callback.onFailure();
            }
            return;
        }
        // get list of experiment config from response
        List<ExperimentConfig> entries = response.getConfigs();
        // build hashmap from list of experiment config
        HashMap<String, ExperimentConfig> map = new HashMap<>();
        for (ExperimentConfig profile : entries) {
            // Configs with no experiment name are skipped, and for a repeated name the later
            // config wins.
            if (profile.getExperiment() != null) {
                map.put(profile.getExperiment(), profile);
            }
        }

        // store hashmap to shared preferences
        PrefsCache.storeEntries(listener.prefs, map);

        boolean failure = response.hasError();
        // notify callback
        if (listener.callback != null) {
            if (failure) {
                listener.callback.onFailure();
            } else {
                listener.callback.onSuccess(entries);
            }
        }

    }
}
