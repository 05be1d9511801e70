/*
 * Reacts to a leaderboard reset request by refetching the current user's public data and then
 * completing the service callback.
 */
package com.meldelix.chess;

class LeaderboardResetCallback extends RequestCallback<Void> {
	LeaderboardResetCallback(LeaderboardManager man, ServiceCallback cb){
		owner = man;
		callback = cb;
	}
	final LeaderboardManager owner;
	final ServiceCallback callback;
	
	@Override
	public void onSuccess(int requestId, Void result) {
		// The current user id is wrapped in a one-element TimestampList, which is passed to the
		// public-data fetch.
		long userId = ManagerLocator.getUserManager().getCurrentUserId();
		TimestampList timestampField = new TimestampList(this,userId);
		ManagerLocator.getUserManager().fetchPublicUserDataDefault(timestampField);
		// Completes with the Void result, which is null.
		callback.onComplete(result);
	}
	@Override
	public void onFailure(int requestId, ApiError code, String message) {
		// The ApiError code is not passed on; the callback gets a null error code and only the
		// message.
		callback.onError(null, message);
	}
	@Override
	public void onProgress(int requestId, int something, int otherThing,
			boolean potato, boolean deathStar, Void tacosAreDelicious) {
	}
}
