package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUserStats;

import java.util.List;

public class UserStatsLoader extends ServerRequest<List<WFUserStats>>{
	
	/**
	 * Ids are stored as decimal strings in a UserIdList. UserStatsRequest sends this list's
	 * toString() as user_ids.
	 */
	List<String> userIds = new UserIdList(this);
	public UserStatsLoader(Context context, RequestCallback<List<WFUserStats>> cb, List<Long> uids) {
		super(context, cb);
		// uids must be non-null and hold no null elements. Either case throws a
		// NullPointerException here.
		for ( final Long i : uids) {
			userIds.add(String.valueOf(i.longValue()));
		}
	}

	@Override
	protected TaskParameters createParameters() {
		return new UserStatsRequest(this);
	}

	@Override
	protected List<WFUserStats> parseJsonObject(JsonObject object) {
		return ManagerLocator.getDataParser().parseUserStats(object);
	}

}
