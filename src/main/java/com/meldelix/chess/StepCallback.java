/*
 * Callback with two notifications, one for each step.
 */
package com.meldelix.chess;

public interface StepCallback {
	void onFirstStep();

	void onSecondStep();

}
