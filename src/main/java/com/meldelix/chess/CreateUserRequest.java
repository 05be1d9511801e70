/*
 * Describes the call behind CreateUserTask: a bodiless POST to /users/create_with_no_creds under
 * the configured server URL, expecting a JSON reply.
 */
package com.meldelix.chess;

class CreateUserRequest extends TaskParameters {
    final CreateUserTask task;

    CreateUserRequest(CreateUserTask asyncTask) {
        super(asyncTask);
        this.task = asyncTask;
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getMethod() {
        return "POST";
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getUrl() {
        // Passes null as the parameter map, because no credentials or device data are sent.
        return this.task.buildUrlWithParams(ServiceLocator.getConfig().getString("ServerUrl", "http://localhost"), "/users/create_with_no_creds", null);
    }

    @Override // com.meldelix.chess.TaskParameters
    public ResponseType getBodyType() {
        return ResponseType.None;
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getBody() {
        return null;
    }

    @Override // com.meldelix.chess.TaskParameters
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }
}
