/*
 * Looks a user up either by name or by id; each constructor sets the other key to a value that
 * UserLookupRequest leaves out, and the JSON reply is parsed into a WFUser.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

public class UserLookupLoader extends ServerRequest<WFUser> {

	final String name;
	final long userId;

	public UserLookupLoader(Context context, String name, RequestCallback<WFUser> cb) {
		super(context, cb);
		// -1 fails the userId > 0 check, so a name lookup sends no id.
		this.userId = -1;
		this.name = name;
	}

	public UserLookupLoader(Context context, long userId, RequestCallback<WFUser> cb) {
		super(context, cb);
		this.userId = userId;
		this.name = null;
	}

	@Override
	protected TaskParameters createParameters() {
		return new UserLookupRequest(this);
	}

	@Override
	protected WFUser parseJsonObject(JsonObject object) {
		return ManagerLocator.getDataParser().parseUserResult(object).getUser();
	}

}
