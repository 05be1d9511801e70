/*
 * Parses one experiment assignment from JSON text into its name, variant, event payload and a map
 * of string variables. It offers typed lookups for the variables and checks for the holdout and
 * control variants. toJson writes the same fields back out.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Experiment
{
	private static final String TAG = Experiment.class.getSimpleName();

	private String experiment;
	private String variant;
	private String eventPayload;
	private HashMap<String, String> variables = new HashMap();

	/**
	 * Invalid JSON leaves every field null and the variables map empty; valid JSON missing a key
	 * gives an empty string, since optString falls back to it.
	 */
	public Experiment(String data)
	{
		try
		{
			JSONObject json = new JSONObject(data);
			parse(json);
		}
		catch (JSONException exception)
		{
			//no-op
		}
	}

	private void parse(JSONObject data)
	{
		this.experiment = data.optString("experiment");
		this.variant = data.optString("variant");
		this.eventPayload = data.optString("eventPayload");

		JSONObject vars = data.optJSONObject("variables");

		if (vars != null)
		{
			Iterator skeys = vars.keys();

			while (skeys.hasNext())
			{
				String key = (String)skeys.next();
				this.variables.put(key, vars.optString(key));
			}
		}
	}

	public String getExperiment()
	{
		return this.experiment;
	}

	public String getVariant()
	{
		return this.variant;
	}

	public String getVariable(String key)
	{
		return this.variables.get(key);
	}

	public boolean getBooleanVariable(String key, boolean defaultValue)
	{
		String var = getVariable(key);
		if (var != null)
		{
			// Matching ignores case: "TRUE" or "1" gives true, while any other present value, such
			// as "yes", gives false rather than the default.
			defaultValue = (var.equalsIgnoreCase("true") || var.equalsIgnoreCase("1"));
		}

		return defaultValue;
	}

	public int getIntVariable(String key, int defaultValue)
	{
		try
		{
			String var = getVariable(key);
			// A missing variable makes parseInt(null) throw NumberFormatException, so both it and
			// a non-integer such as "1.5" return the default.
			defaultValue = Integer.parseInt(var);
		}
		catch (NumberFormatException e)
		{
		}
		catch (NullPointerException e2) { }

		return defaultValue;
	}

	public boolean isHoldout()
	{
		final String holdout = "holdout";

		String v = this.getVariant();
		// Exact, case-sensitive match; a null variant gives false.
		return (holdout.equals(v));
	}

	public boolean isControl()
	{
		final String control = "control";

		String v = this.getVariant();
		return (control.equals(v));
	}

	public boolean isHoldoutOrControl()
	{
		return (isHoldout() || isControl());
	}

	JSONObject toJson()
	{
		JSONObject result = new JSONObject();

		try
		{
			result.put("experiment", this.experiment);
			result.put("variant", this.variant);
			result.put("eventPayload", this.eventPayload);

			result.put("variables", new JSONObject(this.variables));
		}
		catch (JSONException exception)
		{
			//no-op
		}

		return result;
	}

	@Override
	public String toString()
	{
		JSONObject json = toJson();
		return json.toString();
	}
}
