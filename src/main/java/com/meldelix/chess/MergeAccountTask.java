/*
 * Merges another account, named by login, password or token, into the user whose id is syncId.
 * MergeAccountRequest builds the call, and the result type is Void.
 */
package com.meldelix.chess;

import android.content.Context;

public class MergeAccountTask extends ServerRequest<Void> {
    final String login;
    final String password;
    final String token;

    public MergeAccountTask(Context context, String login, String password, String token, RequestCallback<Void> callback) {
        super(context, callback);
        this.login = login;
        this.password = password;
        this.token = token;
    }

    @Override // com.meldelix.chess.ServerRequest
    protected TaskParameters createParameters() {
        return new MergeAccountRequest(this);
    }
}
