// Stand-in for the Facebook SDK (3.x): a Graph request; it completes with an error response, as there is no network access to Facebook or session here.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
        this(session, graphPath, parameters, httpMethod, null);
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public Session getSession() {
        return session;
    }

    public String getGraphPath() {
        return graphPath;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Response executeAndWait() {
        return executeBatchAndWait(this).get(0);
    }

    public void executeAsync() {
        executeBatchAsync(this);
    }

    public static List<Response> executeBatchAndWait(Request... requests) {
        return executeBatchAndWait(new RequestBatch(requests));
    }

    public static List<Response> executeBatchAndWait(RequestBatch batch) {
        List<Response> responses = new ArrayList<>();
        for (Request request : batch) {
            Response response = new Response(request, null, FacebookRequestError.noConnection());
            responses.add(response);
            if (request.callback != null) {
                request.callback.onCompleted(response);
            }
        }
        for (RequestBatch.Callback callback : batch.getCallbacks()) {
            callback.onBatchCompleted(batch);
        }
        return responses;
    }

    public static void executeBatchAsync(Request... requests) {
        executeBatchAsync(new RequestBatch(Arrays.asList(requests)));
    }

    public static void executeBatchAsync(final RequestBatch batch) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                executeBatchAndWait(batch);
            }
        });
    }
}
