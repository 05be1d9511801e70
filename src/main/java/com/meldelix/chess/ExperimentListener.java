/*
 * Callbacks reporting either the assigned experiments or a failure with no details.
 */
package com.meldelix.chess;

import java.util.List;

public interface ExperimentListener
{
	public void onAssignments(List<Experiment> assignments);
	public void onError();
}
