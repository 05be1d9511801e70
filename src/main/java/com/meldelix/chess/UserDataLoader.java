/*
 * Loads WFUserData: UserDataRequest describes the call with the game type as query, and
 * parseJsonObject passes the JSON reply to the shared data parser.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUserData;

public class UserDataLoader extends ServerRequest<WFUserData> {

	public UserDataLoader(Context context, RequestCallback<WFUserData> cb) {
		super(context, cb);
	}

	@Override
	protected TaskParameters createParameters() {
		return new UserDataRequest(this);
	}

	@Override
	protected WFUserData parseJsonObject(JsonObject object) {
		return ManagerLocator.getDataParser().parseUserData(object);
	}

}
