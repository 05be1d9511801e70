/*
 * Runs one experiment-assignment fetch for an ExperimentLoader. The request is built and sent on a
 * background thread. The results are then stored in the loader's config and reported to its
 * listener on the UI thread. The auth token comes from the given token and every other input from
 * the loader.
 */
package com.meldelix.chess;

import android.os.AsyncTask;

import com.meldelix.wfframework.datamodel.WFGwfToken;

import java.util.HashMap;
import java.util.List;

class AssignmentTask extends AsyncTask<Void, Void, AssignmentsResponse>
{
	final ExperimentLoader owner;
	final WFGwfToken token;

	AssignmentTask(ExperimentLoader owner, WFGwfToken token)
	{
		this.owner = owner;
		this.token = token;
	}

	protected AssignmentsResponse runAssignment(Void... params)
	{
		// Argument order maps configVersion to appId, cacheMode to clientId, key to userId and
		// label to zid; AssignmentsRequest parses zid with Long.valueOf, so label must hold a
		// decimal number.
		AssignmentsRequest request = new AssignmentsRequest(
			this.owner.config.appContext,
			this.token.getGameToken(),
			this.owner.config.configVersion,
			this.owner.config.cacheMode,
			null, this.owner.key,
			this.owner.label,
			this.owner.attributes,
			this.owner.experimentIds);

		AssignmentsResponse response = (AssignmentsResponse) request.execute();

		if (response == null)
			response = (AssignmentsResponse) request.createEmptyResponse();

		// Fall back to the request's status when the response carries no error of its own
		if (!response.hasError() && request.getStatusCode() != 0)
		{
			response.errorCode = Integer.toString(request.getStatusCode());
			response.errorMessage = request.getStatusMessage();
		}

		return response;
	}

	protected void applyResult(AssignmentsResponse response)
	{
		if (response == null)
		{
			if (this.owner.listener != null)
				this.owner.listener.onError();
			return;
		}

		List<Experiment> newExperiments = response.getExperiments();
		HashMap<String, Experiment> experiments = new HashMap();

		// Records whose JSON failed to parse have a null name and are dropped; a later record with
		// the same name replaces an earlier one.
		for (Experiment e : newExperiments)
		{
			if (e.getExperiment() != null)
				experiments.put(e.getExperiment(), e);
		}

		// The map is stored even on error: it is empty after an error reply, but keeps any parsed
		// records when only the status code marked the error.
		this.owner.config.setExperiments(experiments);

		// An error response reports failure instead of the assignments
		boolean hasError = response.hasError();

		if (this.owner.listener != null)
		{
			if (hasError)
				this.owner.listener.onError();
			else
				this.owner.listener.onAssignments(newExperiments);
		}
	}

	@Override
	protected AssignmentsResponse doInBackground(Void... params)
	{
		return runAssignment(params);
	}

	@Override
	protected void onPostExecute(AssignmentsResponse response)
	{
		applyResult(response);
	}
}
