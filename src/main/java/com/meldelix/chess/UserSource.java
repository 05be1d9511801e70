/*
 * Count and per-position user lookup that feeds UserLapsedAdapter.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

public interface UserSource
{
	public abstract int getCount();
	public abstract WFUser getSectionLetter(int position);
}
