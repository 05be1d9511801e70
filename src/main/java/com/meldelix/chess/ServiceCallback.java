/*
 * Two-outcome callback: a typed result on completion, or an error code with a message.
 */
package com.meldelix.chess;

public interface ServiceCallback<Result>
{
    public void onComplete(final Result complete);
    public void onError(ErrorCode errorCode, String errorMessage);
}
