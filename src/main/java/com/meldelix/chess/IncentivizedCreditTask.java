/*
 * Sends an incentivized ad credit to the server through ZadeGrantRequest and turns the JSON reply
 * into a success flag.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

/**
* Purpose: makes request to credit user with an incentivized ad reward
*/
public class IncentivizedCreditTask extends ServerRequest<Boolean> {

    private final String tag = IncentivizedCreditTask.class.getSimpleName();
    final IncentivizedCredit credit;

    public IncentivizedCreditTask(Context context, IncentivizedCredit credit, RequestCallback<Boolean> callback) {
        super(context, callback);
        this.credit = credit;
    }

    @Override
    protected TaskParameters createParameters() {
        return new ZadeGrantRequest(this);
    }

    @Override
    protected Boolean parseJsonObject(JsonObject jsonObject) {

        Boolean result = true;
        // A reply with an "error" object has its code and description passed to reportError, and
        // yields false. A reply without that object yields true.
        JsonObject errorNode = jsonObject.getAsJsonObject("error");
        if (errorNode != null) {
            int errorCode = errorNode.get("code").getAsInt();
            String errorDescription = errorNode.get("description").getAsString();
            reportError(errorCode, errorDescription);

            // Results in an error.
            result = false;
        }

        return result;
    }
}
