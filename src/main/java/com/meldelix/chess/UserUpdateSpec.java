/*
 * Builds a PUT to the user's own path with the profile fields sent form-encoded, and expects a
 * JSON reply.
 */
package com.meldelix.chess;

class UserUpdateSpec extends TaskParameters {
    final UserUpdateRequest request;

    UserUpdateSpec(UserUpdateRequest p_Request) {
        super(p_Request);
        this.request = p_Request;
    }

    @Override
    public String getMethod() {
        return "PUT";
    }

    @Override
    public String getUrl() {
        // The user id goes into the path, so userId 17 gives users/17; there are no query
        // parameters.
        return this.request.buildUrlWithParams(
                ServiceLocator.getAppConfig().getString("ServerUrl", "http://localhost"),
                "users/" + request.userId, null);
    }

    @Override
    public ResponseType getBodyType() {
        return ResponseType.FormEncoded;
    }

    /**
     * The codec takes login first, then password and name, which is not the order the request
     * declares them in.
     */
    @Override
    public String getBody() {
        // The "birthday" field carries the locale (MeldelixApiClient.updateProfileData passes it).
        return ManagerLocator.getJsonCodec().encodeUserParams(
                request.login,
                request.password,
                request.name,
                request.phoneNumber,
                request.birthday,
                request.userFields);
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }
}
