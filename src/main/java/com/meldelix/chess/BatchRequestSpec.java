/*
 * Describes a POST request to the stats/batch endpoint under the owner's API base. The owner's
 * body is sent as JSON text, and the response is expected as JSON.
 */
package com.meldelix.chess;

class BatchRequestSpec extends TaskParameters {

    final StatsBatchRequest owner;

    BatchRequestSpec(StatsBatchRequest owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getUrl() {
        return StatsBatchRequest.buildUrl(owner.apiBase, "stats/batch", null);
    }

    @Override
    public ResponseType getBodyType() {
        return ResponseType.JSON;
    }

    @Override
    public String getBody() {
        // Reads the owner's body on each call rather than capturing it at construction.
        return this.owner.body.toString();
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }
}
