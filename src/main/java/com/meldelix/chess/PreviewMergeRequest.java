/*
 * Describes the merge preview for PreviewMergeTask: a POST to users/preview_merge.json that names
 * the other account by login, token or both in the query. The password, if any, goes in a
 * form-encoded body, and a JSON array is expected back. Unlike MergeAccountRequest, it sends no
 * target user id.
 */
package com.meldelix.chess;

import org.apache.http.client.utils.URLEncodedUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class PreviewMergeRequest extends TaskParameters {
    final PreviewMergeTask task;

    PreviewMergeRequest(PreviewMergeTask asyncTask) {
        super(asyncTask);
        this.task = asyncTask;
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getMethod() {
        return "POST";
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getUrl() {
        Map<String, String> params = new HashMap<>();
        // Login and token are each added only when non-null, so with both null this map stays
        // empty.
        if (this.task.login != null) {
            params.put("merge_login", this.task.login);
        }
        if (this.task.token != null) {
            params.put("merge_token", this.task.token);
        }
        return this.task.buildUrlWithParams(ServiceLocator.getConfig().getString("ServerUrl", "http://localhost"), "users/preview_merge.json", params);
    }

    @Override // com.meldelix.chess.TaskParameters
    public ResponseType getBodyType() {
        return ResponseType.FormEncoded;
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getBody() {
        // The password travels in the form-encoded body, not in the URL that logs record.
        if (this.task.password == null) {
            return null;
        }
        // A password p is sent as merge_password=p, form-encoded in UTF-8; with no password the
        // body is null.
        return URLEncodedUtils.format(ParamUtils.toNameValuePairs(Collections.singletonMap("merge_password", this.task.password)), "UTF-8");
    }

    @Override // com.meldelix.chess.TaskParameters
    public ResponseType getResponseType() {
        return ResponseType.JSONArray;
    }
}
