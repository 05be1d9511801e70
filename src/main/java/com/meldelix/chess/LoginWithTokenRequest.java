/*
 * Describes the token login call for LoginWithTokenTask: a POST to sessions/create under the
 * configured server URL. The JSON body is the protocol's token serialization, and JSON is expected
 * back.
 */
package com.meldelix.chess;

class LoginWithTokenRequest extends TaskParameters {
    final LoginWithTokenTask task;

    LoginWithTokenRequest(LoginWithTokenTask asyncTask) {
        super(asyncTask);
        this.task = asyncTask;
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getMethod() {
        return "POST";
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getUrl() {
        return this.task.buildUrlWithParams(ServiceLocator.getConfig().getString("ServerUrl", "http://localhost"), "sessions/create", null);
    }

    @Override // com.meldelix.chess.TaskParameters
    public ResponseType getBodyType() {
        return ResponseType.JSON;
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getBody() {
        // Only the task's stored token is sent; there is no password and no device parameter.
        return ManagerLocator.getProtocol().serializeLoginToken(this.task.authToken2);
    }

    @Override // com.meldelix.chess.TaskParameters
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }
}
