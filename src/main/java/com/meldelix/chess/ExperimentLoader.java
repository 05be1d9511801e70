/*
 * Keeps one assignment query and its listener while waiting for an auth token. Each token received
 * starts a new AssignmentTask, and a token failure reaches the listener as a bare onError.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGwfToken;

import java.util.List;
import java.util.Map;

class ExperimentLoader implements TokenListener
{
	final EosConfig config;
	final String key;
	final String label;
	final Map attributes;
	final List experimentIds;
	final ExperimentListener listener;

	ExperimentLoader(
		EosConfig config,
		String key,
		String label,
		Map attributes,
		List experimentIds,
		ExperimentListener listener)
	{
		this.config = config;
		this.key = key;
		this.label = label;
		this.attributes = attributes;
		this.experimentIds = experimentIds;
		this.listener = listener;
	}

	@Override
	public void onTokenReceived(WFGwfToken token)
	{
		new AssignmentTask(this, token).execute();
	}

	@Override
	public void onError(ApiError errorCode, String message)
	{
		// The error code and message are dropped here.
		if (listener != null)
			listener.onError();
	}
}
