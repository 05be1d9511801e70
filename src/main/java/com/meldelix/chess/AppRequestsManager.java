/*
 * Keeps the player's pending Facebook app requests in memory, fetches them from the Graph API,
 * drops duplicates, caps them, and deletes rejected or dismissed ones on the server.
 * fetchAppRequests parses a whole list through AppRequestsFetchCallback, while in fetchByIds each
 * request's ResponseCollector fills pendingResponses before RequestBatchCallback calls
 * processResponses; both paths end in mergeRequests. requestsById and requestKeys are shared with
 * DeleteBatchCallback and are changed under the requestsById lock. Subclasses shape the behaviour
 * through shouldAccept, shouldCount, onRequestAdded and onRequestsSelected.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class AppRequestsManager {
    static final String TAG = AppRequestsManager.class.getSimpleName();
    Map<String, AppRequest> requestsById = new HashMap();
    /**
     * Keys from buildKey for the stored requests, so a request with a new id but the same time and
     * message still counts as a duplicate.
     */
    Set<String> requestKeys = new HashSet();
    protected boolean stopped = false;
    List<Response> pendingResponses = new ArrayList();
    private Request.Callback individualCallback = new ResponseCollector(this);

    public boolean isLoggedIn() {
        return ServiceLocator.getFacebookManager().isLoggedIn();
    }

    /**
     * Joins the created time and the message with all whitespace removed, e.g. time 1400000000 and
     * message "Your move" give "1400000000;Yourmove".
     */
    protected String buildKey(AppRequest ar) {
        return String.format("%s;%s", String.valueOf(ar.getCreatedTime()), ar.getMessage().replaceAll("\\s", ""));
    }

    public int getMaxPending() {
        return 10;
    }

    public void mergeRequests(List<AppRequest> requests) {
        List<AppRequest> spurious = new ArrayList<>();
        // Sorting changes the caller's list in place and decides which requests win the slots left
        // under the cap.
        Collections.sort(requests);
        synchronized (this.requestsById) {
            int accepted = 0;
            // Only stored requests for which shouldCount returns true add to the tally compared
            // with getMaxPending.
            for (AppRequest ar : this.requestsById.values()) {
                if (shouldCount(ar)) {
                    accepted++;
                }
            }
            // A request is stored only if it is accepted, its key is new and the tally is still
            // below getMaxPending; otherwise it is queued for server deletion unless its id is
            // already stored. Example: with 9 counted requests stored and 3 new distinct ones, the
            // first raises the tally to 10 and the other two are deleted.
            for (AppRequest ar2 : requests) {
                String key = buildKey(ar2);
                if (shouldAccept(ar2) && !this.requestKeys.contains(key) && accepted < getMaxPending()) {
                    onRequestAdded(ar2);
                    this.requestsById.put(ar2.getId(), ar2);
                    this.requestKeys.add(key);
                    if (shouldCount(ar2)) {
                        accepted++;
                    }
                } else if (!this.requestsById.containsKey(ar2.getId())) {
                    spurious.add(ar2);
                }
            }
        }
        if (spurious.size() > 0) {
            deleteRequests(spurious, null);
        }
    }

    public List<AppRequest> getRequests() {
        ArrayList arrayList;
        synchronized (this.requestsById) {
            arrayList = new ArrayList(this.requestsById.values());
        }
        return arrayList;
    }

    /**
     * Includes stored requests that shouldCount excludes; getPendingCount gives only the counted
     * ones.
     */
    public int getCount() {
        return this.requestsById.size();
    }

    /**
     * When not logged in, the callback gets null at once. Ids already stored are skipped, and if
     * none remain, the callback gets the empty batch with no network call.
     */
    public void fetchByIds(String[] ids, RequestBatch.Callback callback) {
        if (!isLoggedIn()) {
            if (callback != null) {
                callback.onBatchCompleted(null);
                return;
            }
            return;
        }
        int toFetch = ids.length;
        RequestBatch batch = new RequestBatch();
        Bundle params = new Bundle(1);
        // date_format U asks for created_time as a Unix-time number, which parseResponse reads
        // through a Number cast.
        params.putString("date_format", "U");
        for (int i = 0; i < toFetch; i++) {
            if (!this.requestsById.containsKey(ids[i])) {
                // The graph path is the id itself, and parseResponse later reuses it as the
                // AppRequest id.
                Request request = new Request(Session.getActiveSession(), ids[i], params, HttpMethod.GET, this.individualCallback);
                batch.add(request);
            }
        }
        if (batch.size() > 0) {
            batch.addCallback(new RequestBatchCallback(this, callback, batch));
            // On the UI thread the batch runs asynchronously; on any other thread this call blocks
            // until the batch is done.
            if (ThreadUtils.isCallingOnUiThread()) {
                Request.executeBatchAsync(batch);
            } else {
                Request.executeBatchAndWait(batch);
            }
        } else if (callback != null) {
            callback.onBatchCompleted(batch);
        }
    }

    /**
     * Fetches the current user's apprequests list; AppRequestsFetchCallback merges the parsed
     * requests before calling callback. When not logged in, callback gets null at once.
     */
    public void fetchAppRequests(Request.Callback callback) {
        if (!isLoggedIn()) {
            if (callback != null) {
                callback.onCompleted(null);
                return;
            }
            return;
        }
        String fbId = ServiceLocator.getFacebookManager().getCurrentUser().getId();
        Bundle params = new Bundle(1);
        params.putString("date_format", "U");
        Request request = new Request(Session.getActiveSession(), fbId + "/apprequests", params, HttpMethod.GET, new AppRequestsFetchCallback(this, callback));
        if (ThreadUtils.isCallingOnUiThread()) {
            Request.executeBatchAsync(request);
        } else {
            Request.executeBatchAndWait(request);
        }
    }

    final void processResponses() {
        // Drops responses that parseResponse rejects and clears the list before merging, so the
        // next batch starts empty.
        List<AppRequest> asar = new ArrayList<>(this.pendingResponses.size());
        for (Response response : this.pendingResponses) {
            AppRequest next = parseResponse(response);
            if (next != null) {
                asar.add(next);
            }
        }
        this.pendingResponses.clear();
        mergeRequests(asar);
    }

    protected AppRequest parseResponse(Response response) {
        // Returns null for a missing response, graph path or graph object, and processResponses
        // drops such results.
        if (response == null || response.getRequest().getGraphPath() == null || response.getGraphObject() == null) {
            return null;
        }
        String graphPath = response.getRequest().getGraphPath();
        GraphObject go = response.getGraphObject();
        String data = (String) go.getProperty("data");
        String message = (String) go.getProperty("message");
        JSONObject from = (JSONObject) go.getProperty("from");
        String fbId = from != null ? from.optString("id", "") : "";
        String fbName = from != null ? from.optString("name", "?") : "?";
        long ct = ((Number) go.getProperty("created_time")).longValue();
        return new AppRequest(graphPath, message, data, fbId, fbName, ct);
    }

    /**
     * Hook called inside mergeRequests, under the requestsById lock, just before each request is
     * stored; the base does nothing.
     */
    protected void onRequestAdded(AppRequest a) {
    }

    protected void onRequestsSelected(Activity context, List<AppRequest> requests, RequestSelectionListener listener) {
    }

    public boolean shouldAccept(AppRequest a) {
        return true;
    }

    /**
     * Decides whether a request counts toward getMaxPending and getPendingCount; the base counts
     * all of them.
     */
    public boolean shouldCount(AppRequest a) {
        return true;
    }

    /**
     * Returns {counted, not counted} using shouldCount of the manager from ManagerLocator, e.g. 3
     * counted and 1 not gives {3, 1}.
     */
    public int[] countByType(List<AppRequest> requests) {
        int[] ret = new int[2];
        int dirtyCount = 0;
        int cleanCount = 0;
        for (AppRequest a : requests) {
            if (ManagerLocator.getRequestsManager().shouldCount(a)) {
                cleanCount++;
            } else {
                dirtyCount++;
            }
        }
        ret[0] = cleanCount;
        ret[1] = dirtyCount;
        return ret;
    }

    /** The pending requests that count. */
    public int getPendingCount() {
        return countAll()[0];
    }

    public int[] countAll() {
        List<AppRequest> toCount = getRequests();
        return countByType(toCount);
    }

    /**
     * Sends one DELETE per request in a single batch and ignores the result of each one;
     * DeleteBatchCallback removes all the given requests locally once the batch completes. An
     * empty list skips the network and calls callback directly.
     */
    public void deleteRequests(List<AppRequest> toDelete, DeleteCompletionListener callback) {
        RequestBatch batch = new RequestBatch();
        for (AppRequest a : toDelete) {
            Request deleteRequest = new Request(Session.getActiveSession(), a.getId(), null, HttpMethod.DELETE, new IgnoreResponseCallback(this));
            batch.add(deleteRequest);
        }
        batch.addCallback(new DeleteBatchCallback(this, toDelete, callback));
        if (batch.size() > 0) {
            if (ThreadUtils.isCallingOnUiThread()) {
                batch.executeAsync();
            } else {
                batch.executeAndWait();
            }
        } else if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * When not logged in, this reports onFinished(false, false). Otherwise a copy of the list goes
     * to onRequestsSelected with a RequestSelectionState; the base hook is empty, so this class
     * never calls callback on that path.
     */
    public void dismissRequests(Activity context, List<AppRequest> requests, InviteResultCallback callback) {
        if (!isLoggedIn()) {
            if (callback != null) {
                callback.onFinished(false, false);
                return;
            }
            return;
        }
        RequestSelectionState state = new RequestSelectionState(this, requests, callback);
        onRequestsSelected(context, new ArrayList(requests), state);
    }

    public void stop() {
        this.stopped = true;
    }

    public boolean isStopped() {
        return this.stopped;
    }
}
