/*
 * Stores two long values given at construction; no accessors are declared.
 */
package com.meldelix.chess;

public class LongPair
{
	private long first;
	private long second;

	public LongPair(long a, long b)
	{
		this.first = a;
		this.second = b;
	}
}
