/*
 * Describes the account merge for MergeAccountTask: a PUT to users/merge.json. The query names the
 * account to merge by login, token or both, plus the target user id, and the password is
 * form-encoded in the body. No response body is expected.
 */
package com.meldelix.chess;

import org.apache.http.client.utils.URLEncodedUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class MergeAccountRequest extends TaskParameters {
    final MergeAccountTask task;

    MergeAccountRequest(MergeAccountTask asyncTask) {
        super(asyncTask);
        this.task = asyncTask;
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getMethod() {
        return "PUT";
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getUrl() {
        Map<String, String> params = new HashMap<>();
        // login and token are each optional, and a null one is left out of the query rather than
        // sent empty.
        if (this.task.login != null) {
            params.put("merge_login", this.task.login);
        }
        if (this.task.token != null) {
            params.put("merge_token", this.task.token);
        }
        // The target is the task's inherited syncId, sent as text.
        params.put("to_user_id", String.valueOf(this.task.syncId));
        return this.task.buildUrlWithParams(ServiceLocator.getConfig().getString("ServerUrl", "http://localhost"), "users/merge.json", params);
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
        // Encoded in UTF-8 as merge_password=<value>. A null password sends no body, although the
        // body type stays FormEncoded.
        return URLEncodedUtils.format(ParamUtils.toNameValuePairs(Collections.singletonMap("merge_password", this.task.password)), "UTF-8");
    }

    @Override // com.meldelix.chess.TaskParameters
    public ResponseType getResponseType() {
        return ResponseType.None;
    }
}
