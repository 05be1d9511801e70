/*
 * Friend record with id and name that also carries a token set at construction.
 */
package com.meldelix.chess;

public class TokenRequest extends FacebookFriend {
    public String token;

    public TokenRequest(String id, String name, String token) {
        super(id, name);
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }
}
