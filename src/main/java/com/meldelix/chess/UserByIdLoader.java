/*
 * Loads a user by id: the id is kept for UserEditRequest, which builds the users/<id>/edit URL,
 * and the JSON reply is parsed as a user result whose WFUser is returned.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

public class UserByIdLoader extends ServerRequest<WFUser> {

	final long userId;

	public UserByIdLoader(Context context, long userId, RequestCallback<WFUser> cb) {
		super(context, cb);
		this.userId = userId;

	}

	@Override
	protected TaskParameters createParameters() {
		return new UserEditRequest(this);
	}

	@Override
	protected WFUser parseJsonObject(JsonObject object) {
		return ManagerLocator.getDataParser().parseUserResult(object).getUser();
	}

}
