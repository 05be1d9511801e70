/*
 * Describes a nudge for one game: a bodiless POST to games/<gameId>/nudge under the configured
 * server URL, with no response body expected.
 */
package com.meldelix.chess;

class NudgeGameRequest extends TaskParameters {
    final NudgeGameTask task;

    NudgeGameRequest(NudgeGameTask asyncTask) {
        super(asyncTask);
        this.task = asyncTask;
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getMethod() {
        return "POST";
    }

    @Override // com.meldelix.chess.TaskParameters
    public String getUrl() {
        // The game id is appended as text, so game 1234 gives the path games/1234/nudge; no
        // parameter map is passed.
        return this.task.buildUrlWithParams(ServiceLocator.getConfig().getString("ServerUrl", "http://localhost"), "games/" + this.task.gameId + "/nudge", null);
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
        return ResponseType.None;
    }
}
