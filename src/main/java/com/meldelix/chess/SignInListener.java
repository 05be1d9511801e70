/*
 * GooglePlusHelper calls these when sign-in succeeds or fails with a code.
 */
package com.meldelix.chess;

public interface SignInListener {
    public void onSignedIn();
    public void onSignInFailed(int errorCode);
}
