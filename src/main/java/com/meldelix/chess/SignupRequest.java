/*
 * Describes the call behind SignupTask: a POST to sessions/create under the configured server URL.
 * The query carries device parameters built from the context and login, and the JSON body holds
 * the serialized login and password.
 */
package com.meldelix.chess;

class SignupRequest extends TaskParameters {
    final SignupTask task;

    SignupRequest(SignupTask asyncTask) {
        super(asyncTask);
        this.task = asyncTask;
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getMethod() {
        return "POST";
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getUrl() {
        // Unlike the plain password login, this session call attaches device parameters.
        return this.task.buildUrlWithParams(ServiceLocator.getConfig().getString("ServerUrl", "http://localhost"), "sessions/create", this.task.buildDeviceParams(this.task.context, this.task.login));
    }

    @Override // com.meldelix.chess.TaskParameters
    public ResponseType getBodyType() {
        return ResponseType.JSON;
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getBody() {
        return ManagerLocator.getProtocol().serializeLoginRequest(this.task.login, this.task.password);
    }

    @Override // com.meldelix.chess.TaskParameters
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }
}
