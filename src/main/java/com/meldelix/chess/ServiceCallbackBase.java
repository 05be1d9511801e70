/*
 * Common base for service request callbacks that turn a service result into an app-level callback.
 * Progress reports record client-version and database-reset flags in preferences and then call
 * handleResult. Subclasses finish in onSuccess and may intercept onFailure before falling back to
 * the mapping here, which converts each ApiError into an ErrorCode and a localized message. The
 * context is held weakly, so a message lookup gives an empty message once the context is gone, and
 * errors are dropped when no callback was given.
 */
package com.meldelix.chess;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class ServiceCallbackBase<ServiceResult, AppModelResult> extends RequestCallback<ServiceResult>
{
    /**
     * Held weakly, so this callback does not stop the context from being collected; every use must
     * check for null.
     */
    private WeakReference<Context> contextRef;
    protected ServiceCallback<AppModelResult> callback;

    protected ServiceCallbackBase(Context c, ServiceCallback<AppModelResult> callback)
    {
        this.callback = callback;
        this.contextRef = new WeakReference<Context>(c);
    }

    /**
     * Called from onProgress after the preference flags are saved; subclasses store the result in
     * their managers here.
     */
    public abstract void handleResult(final int timestamp, final ServiceResult result);

    @Override
    public abstract void onSuccess(final int timestamp, final ServiceResult result);

    protected void notifyErrorResource(ErrorCode errorCode, final int errorMessageResourceId)
    {
        final Context c = contextRef.get();
        // With the context gone, the error is still reported, but with an empty message.
        String errorMessage = c == null ? "" : c.getString(errorMessageResourceId);
        notifyError(errorCode, errorMessage);
    }

    protected void notifyError(ErrorCode errorCode, String errorMessage)
    {
        if(callback != null)
            callback.onError(errorCode, errorMessage);
    }

    @Override
    public void onFailure(final int timestamp, final ApiError errorCode, final String errorMessage)
    {
        switch(errorCode)
        {
            case NoConnection:
            {
                final Context c = contextRef.get();
                // The connection message is a format string filled in with the app display name.
                notifyError(ErrorCode.NoConnection, c == null ? "" : String.format(c.getString(StringIds.error_message_internet_connection_required_message), WFApplication.getAppDisplayNameFor(c)));
                break;
            }
            case InternalServerError:
            {
                notifyErrorResource(ErrorCode.UnknownServerFailure, StringIds.error_message_remote_service_command_unknown_server_error);
                break;
            }
            case Timeout:
            {
                notifyErrorResource(ErrorCode.Timeout, StringIds.error_message_remote_service_command_timeout);
                break;
            }
            case InternalClientError:
            {
                notifyErrorResource(ErrorCode.UnexpectedFailure, StringIds.error_message_remote_service_command_unknown_error);
                break;
            }
            case UnauthorizedAccess:
            {
                notifyErrorResource(ErrorCode.UnauthorizedAccess, StringIds.error_message_remote_service_command_access_unauthorized);
                break;
            }
            case AccountMergeInProgress:
            {
                notifyErrorResource(ErrorCode.AccountMergeInProgress, StringIds.error_message_remote_service_command_merge_in_progress);
                break;
            }
            case UsernameAlreadyExists:
            {
                notifyErrorResource(ErrorCode.UsernameAlreadyExists, StringIds.error_message_user_login_username_taken);
                break;
            }
            default:
            {
                final Context c = contextRef.get();
                // The server's own message is preferred; the generic unknown-error text is used
                // only when that message is null.
                notifyError(ErrorCode.UnexpectedFailure, errorMessage == null ? (c == null ? "" : c.getString(StringIds.error_message_remote_service_command_unknown_error)) : errorMessage);
                break;
            }
        }
    }

    //TODO: what is the timeStamp being used for?
    @Override
    public void onProgress(int timeStamp, int minClientVersion, int clientMinClientVersion, boolean allUsers, boolean allGames, ServiceResult result)
    {
        // Only a positive version is stored, so zero leaves the saved minimum unchanged.
        if(minClientVersion > 0)
        {
            ServiceLocator.getPreferences().putInt("MinimumClientVersion", minClientVersion);
        }

        // save flag for db rebuild
        if(allUsers)
        {
            ServiceLocator.getPreferences().putBoolean("DbReset", true);
        }
        if(allGames)
        {
            ServiceLocator.getPreferences().putBoolean("GameDbReset", true);
        }
        handleResult(timeStamp, result);
    }

    protected Context getContext()
    {
        return contextRef.get();
    }
}
