/*
 * Base response whose error state is errorCode: null or empty means no error.
 */
package com.meldelix.chess;

import android.text.TextUtils;

public abstract class ServiceResponse
{
	public String errorCode = null;
	public String errorMessage = null;

	public boolean hasError()
	{
		return !TextUtils.isEmpty(this.errorCode);
	}
}
