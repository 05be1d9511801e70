/*
 * Describes the Google sign-in call for GoogleLoginTask: a bodiless POST to sessions/create under
 * the configured server URL, expecting JSON back. The Google token is not part of this
 * description; the task adds it as a header.
 */
package com.meldelix.chess;

class GoogleLoginRequest extends TaskParameters {
    final GoogleLoginTask task;

    GoogleLoginRequest(GoogleLoginTask asyncTask) {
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
