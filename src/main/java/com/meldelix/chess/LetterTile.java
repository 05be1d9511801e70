/*
 * Defines word tiles A to Z plus a blank, each with a point value, and looks tiles up from one
 * character of a string.
 */
package com.meldelix.chess;

import java.util.Locale;

public enum LetterTile
{
	A("A", 1),
	B("B", 4),
	C("C", 4),
	D("D", 2),
	E("E", 1),
	F("F", 4),
	G("G", 3),
	H("H", 3),
	I("I", 1),
	J("J", 10),
	K("K", 5),
	L("L", 2),
	M("M", 4),
	N("N", 2),
	O("O", 1),
	P("P", 4),
	Q("Q", 10),
	R("R", 1),
	S("S", 1),
	T("T", 1),
	U("U", 2),
	V("V", 5),
	W("W", 4),
	X("X", 8),
	Y("Y", 3),
	Z("Z", 10),
	/**
	 * The blank's constant name differs from its "?" character, so valueOf cannot find it; only an
	 * empty string maps to it.
	 */
	QuestionMark("?", 0);

	private final String character;
	private final String characterValue;
	private final int pointValue;

	private LetterTile(String character, int value)
	{
		this.character = character;
		if (character.equals("?"))
			this.characterValue = "?";
		else
			this.characterValue = String.valueOf(value);
		this.pointValue = value;
	}

	public String getCharacter()
	{
		return this.character;
	}

	public String getCharacterValue()
	{
		return this.characterValue;
	}

	public int getPointValue()
	{
		return this.pointValue;
	}

	public char toChar()
	{
		// Returns the first character of the point-value text, not the letter: '4' for B, '1' for
		// J (10), '?' for the blank.
		return this.characterValue.charAt(0);
	}

	public static LetterTile getLetterTile(char charValue)
	{
		return getLetterTile(new String(new char[] { charValue }));
	}

	public static LetterTile getLetterTile(String value)
	{
		return getLetterTile(value, 0);
	}

	public static LetterTile getLetterTile(String value, int index)
	{
		LetterTile result = null;
		if (value.length() == 0)
		{
			result = QuestionMark;
		}
		else
		{
			// index must lie within value or substring throws; letters are upper-cased, so "q"
			// gives Q, while "?" or "5" gives null.
			value = value.substring(index, index + 1).toUpperCase(Locale.ENGLISH);
			try
			{
				result = valueOf(value);
			}
			catch (IllegalArgumentException ex)
			{
				//no op//
			}
		}
		return result;
	}
}
