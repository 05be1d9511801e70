/*
 * Describes the password login call for LoginWithPasswordTask: a POST to sessions/create under the
 * configured server URL. The JSON body is the protocol's serialization of the task's login and
 * password, and JSON is expected back.
 */
package com.meldelix.chess;

class LoginWithPasswordRequest extends TaskParameters {
    final LoginWithPasswordTask task;

    LoginWithPasswordRequest(LoginWithPasswordTask asyncTask) {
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
        // The credentials go in the body; the URL carries no parameters.
        return ManagerLocator.getProtocol().serializeLoginRequest(this.task.login, this.task.password);
    }

    @Override // com.meldelix.chess.TaskParameters
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }
}
