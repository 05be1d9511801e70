/*
 * Turns an assignments reply into parallel Experiment and ExperimentConfig lists, or into an error
 * code and message on the inherited fields. An error object takes precedence over any data. A
 * missing or empty data array, or any parse exception, is also an error.
 */
package com.meldelix.chess;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class AssignmentsResponse extends ServiceResponse
{
	private static final String TAG = AssignmentsResponse.class.getSimpleName();

	private ArrayList<Experiment> experiments = new ArrayList();
	private ArrayList<ExperimentConfig> configs = new ArrayList<>();

	public AssignmentsResponse()
	{
	}

	public AssignmentsResponse(JsonObject result)
	{
		this();
		parseResponse(result);
	}

	public List<Experiment> getExperiments()
	{
		return this.experiments;
	}

	/** The same records as getExperiments, as the PrefsCache stores them. */
	public List<ExperimentConfig> getConfigs()
	{
		return this.configs;
	}

	private void parseResponse(JsonObject result)
	{
		if (result == null)
		{
			setError("NO_JSON_TO_PARSE", "Response did not contain a JSON string");
		}
		else
		{
			try
			{
				JsonArray data;
				JsonObject error = null;

				data = result.getAsJsonArray("data");
				try
				{
					// An error value that is JSON null or not an object throws here and is treated
					// as absent.
					error = result.getAsJsonObject("error");
				}
				catch (Exception ex2) { }

				if (error != null)
				{
					parseError(error);
				}
				else if (data == null || data.size() == 0)
				{
					setError("MISSING_DATA_ERROR", "No data array in EOS assign user response");
				}
				else
				{
					JsonObject record;
					int size = data.size();

					for (int i = 0; i < size; i++)
					{
						// Each record is parsed twice from its own JSON text, once per list, so
						// both lists grow together; after an exception partway, the records
						// already added remain.
						record = data.get(i).getAsJsonObject();
						Experiment e = new Experiment(record.toString());
						this.experiments.add(e);
						this.configs.add(new ExperimentConfig(record.toString()));
					}
				}
			}
			catch (Exception ex)
			{
				setError("CLIENT_PARSING_ERROR", "Could not parse response from EOS assign user call");
			}
		}
	}

	private void parseError(JsonObject error)
	{
		final String code = "code";
		final String message = "message";
		String errCode = "SERVER_ERROR";
		String errMessage = "Unknown (could not get error message from from response)";

		try
		{
			// If code is missing, get returns null and both defaults stay; if only message is
			// missing, the real code is kept with the default message.
			errCode = error.get(code).getAsString();
			errMessage = error.get(message).getAsString();
		}
		catch (Exception _ex) { }

		setError(errCode, errMessage);
	}

	private void setError(String code, String message)
	{
		this.errorCode = code;
		this.errorMessage = message;
	}
}
