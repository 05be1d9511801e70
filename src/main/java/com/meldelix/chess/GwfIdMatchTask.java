/*
 * Builds the GET for users/matching_gwfids. It passes all of the parent's gwfIds in a single
 * gwf_ids query value, sends no body and expects a JSON array reply.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

class GwfIdMatchTask extends TaskParameters {
    final GwfIdMatchRequest parent;

    GwfIdMatchTask(GwfIdMatchRequest parent)
    {
        super(parent);
        this.parent = parent;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl()
    {
        String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");

        String path = "users/matching_gwfids";

        // Build ids into comma separated string
        StringBuilder sb = new StringBuilder();
        // Each value is followed by a comma, so [7, 9] gives "7,9,". A null element appears as
        // "null,", and a null list throws NullPointerException.
        for (Long s : parent.gwfIds) {
            sb.append(s + ",");
        }

        // Build the query params
        Map<String, String> query = new HashMap<String, String>();
        query.put("gwf_ids", sb.toString());

        return parent.buildUrlWithParams(baseUrl, path, query);
    }

    @Override
    public ResponseType getResponseType()
    {
        return ResponseType.JSONArray;
    }

    @Override
    public ResponseType getBodyType()
    {
        return ResponseType.None;
    }

    @Override
    public String getBody()
    {
        return null;
    }
}
