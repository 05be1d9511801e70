/*
 * Keeps an email, a password and a callback, and whether the call it was given completes or fails,
 * calls loginWithEmail again with the same values and true as its last argument.
 */
package com.meldelix.chess;

class RetryCallback implements ServiceCallback<Void> {
	RetryCallback(UserManager man, String email, String pass, ServiceCallback cb){
		owner = man;
		key = email;
		value = pass;
		callback = cb;
	}
	final UserManager owner;
	final String key;
	final String value;
	final ServiceCallback callback;

	@Override
	public void onComplete(Void result) {
		onRetry(result);
	}
	
	public void onRetry(Void result) {
		owner.loginWithEmail(key,value,callback,true);
	}
	
	@Override
	public void onError(ErrorCode error, String message) {
		owner.loginWithEmail(key,value,callback,true);
	}
}
