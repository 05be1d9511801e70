package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * Purpose: makes requests to post a purchase code received by SMS to the server for validation
 */
public class PhoneValidationRequest extends ServerRequest<Boolean> {
    final String tag = PhoneValidationRequest.class.getSimpleName();

    final String code;

    public PhoneValidationRequest(Context context, String code, RequestCallback<Boolean> callback) {
        super(context, callback);
        this.code = code;
    }

    @Override
    protected TaskParameters createParameters() {
        return new PhoneValidationTask(this);
    }

    /**
     * Any parsed response counts as success; a refused code fails with the reply's status.
     */
    @Override
    protected Boolean parseJsonObject(JsonObject jsonObject) {
        return true;
    }
}
