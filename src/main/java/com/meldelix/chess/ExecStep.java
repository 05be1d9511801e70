/*
 * Ordered steps INSTALL, CHMOD, EXEC; total() returns their count, three.
 */
package com.meldelix.chess;

enum ExecStep {
	INSTALL, CHMOD, EXEC ;
	public static int total() {
		return ExecStep.values().length;
	}
}
