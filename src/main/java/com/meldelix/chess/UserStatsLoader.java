/*
 * Loads stats for several users at once: the constructor turns the given ids into decimal strings
 * for UserStatsParams, and the JSON reply is parsed into a WFUserStats list.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUserStats;

import java.util.ArrayList;
import java.util.List;

public class UserStatsLoader extends ServerRequest<List<WFUserStats>>{
	
	/**
	 * Ids are stored as decimal strings. UserStatsParams sends them comma separated as user_ids.
	 */
	List<String> userIds = new ArrayList<String>();
	public UserStatsLoader(Context context, RequestCallback<List<WFUserStats>> cb, List<Long> uids) {
		super(context, cb);
		// Each Long is unboxed, so a null list or null element throws here; 7L becomes "7".
		for ( final Long i : uids) {
			userIds.add(String.valueOf(i.longValue()));
		}
	}

	@Override
	protected TaskParameters createParameters() {
		return new UserStatsParams(this);
	}

	@Override
	protected List<WFUserStats> parseJsonObject(JsonObject object) {
		return ManagerLocator.getDataParser().parseAllUserStats(object);
	}

}
