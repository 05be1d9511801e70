// Stand-in for the Facebook SDK (3.x): a batch of Graph requests run together.
package com.facebook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class RequestBatch extends ArrayList<Request> {
    public interface Callback {
        void onBatchCompleted(RequestBatch batch);
    }

    private final List<Callback> callbacks = new ArrayList<>();

    public RequestBatch() {
    }

    public RequestBatch(Request... requests) {
        super(Arrays.asList(requests));
    }

    public RequestBatch(Collection<Request> requests) {
        super(requests);
    }

    public void addCallback(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    List<Callback> getCallbacks() {
        return new ArrayList<>(callbacks);
    }

    public List<Response> executeAndWait() {
        return Request.executeBatchAndWait(this);
    }

    public void executeAsync() {
        Request.executeBatchAsync(this);
    }
}
