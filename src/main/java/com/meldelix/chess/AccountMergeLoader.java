/*
 * Loads a user by id like its parent, but reports code 418 as ApiError.AccountMergeInProgress;
 * every other code goes through the parent's mapping.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

public class AccountMergeLoader extends UserByIdLoader {

    public AccountMergeLoader(Context context, long userId, RequestCallback<WFUser> callback) {
        super(context, userId, callback);
    }

    @Override // com.meldelix.chess.ServerRequest
    protected ApiError toErrorCode(int code) {
        switch (code) {
            case 418:
                return ApiError.AccountMergeInProgress;
            default:
                return super.toErrorCode(code);
        }
    }
}
