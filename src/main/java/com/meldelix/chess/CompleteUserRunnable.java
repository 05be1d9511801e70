/*
 * Holds a user and a callback so that, when run (for example, after being posted elsewhere), the
 * callback's onComplete gets that user. The callback must be non-null.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

class CompleteUserRunnable implements Runnable {
	CompleteUserRunnable(UserManager man, ServiceCallback cb, WFUser value){
		owner = man;
		callback = cb;
		user = value;
	}
	final UserManager owner;
	final ServiceCallback callback;
	final WFUser user;
	
	@Override
	public void run() {
		callback.onComplete(user);
	}
}
