/*
 * Wraps a single boolean set at construction and only read afterwards.
 */
package com.meldelix.chess;

public class BooleanValue
{
	private boolean value;

	public BooleanValue(boolean b)
	{
		this.value = b;
	}

	public boolean getValue()
	{
		return this.value;
	}
}
