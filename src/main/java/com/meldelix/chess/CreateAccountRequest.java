/*
 * Describes the sign-up call for CreateAccountTask: a POST to the users path under the configured
 * server URL. The query carries device parameters, and the body is the protocol's JSON sign-up
 * payload.
 */
package com.meldelix.chess;

class CreateAccountRequest extends TaskParameters {
    final CreateAccountTask task;

    CreateAccountRequest(CreateAccountTask asyncTask) {
        super(asyncTask);
        this.task = asyncTask;
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getMethod() {
        return "POST";
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getUrl() {
        return this.task.buildUrlWithParams(ServiceLocator.getConfig().getString("ServerUrl", "http://localhost"), "users", this.task.buildDeviceParams(this.task.context, this.task.email));
    }

    @Override // com.meldelix.chess.TaskParameters
    public ResponseType getBodyType() {
        return ResponseType.JSON;
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getBody() {
        return ManagerLocator.getProtocol().serializeUserSignup(this.task.email, this.task.username, this.task.password, this.task.name);
    }

    @Override // com.meldelix.chess.TaskParameters
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }
}
