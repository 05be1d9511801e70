/*
 * Holds an ad unit id fixed at construction, together with a QueryInfo and a token that are set
 * afterwards through their setters.
 */
package com.meldelix.chess;

import com.google.android.gms.ads.query.QueryInfo;

public class AdQueryHolder {
    public String adUnitId;
    public QueryInfo queryInfo;
    public String token;

    public AdQueryHolder(String str) {
        this.adUnitId = str;
    }

    public String getQuery() {
        // Returns null until setQueryInfo has supplied a QueryInfo; after that, returns that
        // object's query string.
        QueryInfo queryInfo = this.queryInfo;
        return queryInfo != null ? queryInfo.getQuery() : null;
    }

    public String getToken() {
        return this.token;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    public QueryInfo getQueryInfo() {
        return this.queryInfo;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public void setQueryInfo(QueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }
}
