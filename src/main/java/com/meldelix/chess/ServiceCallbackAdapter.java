/*
 * Adapts a server response callback into a ResultCallback: successful responses first record
 * server flags in Analytics and then go to the subclass's handleSuccess, while each ApiError is
 * turned into a ServiceErrorCode plus a localized message. The Context is held weakly, so once it
 * has been collected every message falls back to an empty string instead of failing.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.R;

import java.lang.ref.WeakReference;

public abstract class ServiceCallbackAdapter<ServiceResult, AppModelResult> extends ResponseCallback2<ServiceResult> {
    /**
     * May be null; errors are then dropped.
     */
    public ResultCallback<AppModelResult> callback;
    public WeakReference<Context> contextRef;

    public abstract void handleSuccess(int i, ServiceResult serviceresult);

    public ServiceCallbackAdapter(Context context, ResultCallback<AppModelResult> callback) {
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
    }

    @Override // com.meldelix.chess.ResponseCallback2
    public void handleError(int requestId, ApiError failure, String failureDetails) {
        String unknownErrorMessage;
        // Example: Timeout becomes ServiceErrorCode.Timeout with the timeout string;
        // InternalClientError and any unlisted failure both map to UnexpectedFailure.
        switch (failure) {
            case Timeout:
                notifyErrorResource(ServiceErrorCode.Timeout, R.string.error_message_remote_service_command_timeout);
                return;
            case NoConnection:
                // Unlike the other cases, this message is a format string filled with the app
                // display name, so it needs the context directly.
                String noConnectionErrorMessage = "";
                Context context = this.contextRef.get();
                if (context != null) {
                    noConnectionErrorMessage = String.format(context.getString(R.string.error_message_internet_connection_required_message), WFApplication.getAppDisplayNameFor(context));
                }
                notifyError(ServiceErrorCode.NoConnection, noConnectionErrorMessage);
                return;
            case InternalClientError:
                notifyErrorResource(ServiceErrorCode.UnexpectedFailure, R.string.error_message_remote_service_command_unknown_error);
                return;
            case InternalServerError:
                notifyErrorResource(ServiceErrorCode.UnknownServerFailure, R.string.error_message_remote_service_command_unknown_server_error);
                return;
            case UnauthorizedAccess:
                notifyErrorResource(ServiceErrorCode.UnauthorizedAccess, R.string.error_message_remote_service_command_access_unauthorized);
                return;
            case AccountMergeInProgress:
                notifyErrorResource(ServiceErrorCode.AccountMergeInProgress, R.string.error_message_remote_service_command_merge_in_progress);
                return;
            case UsernameAlreadyExists:
                notifyErrorResource(ServiceErrorCode.UsernameAlreadyExists, R.string.error_message_user_login_username_taken);
                return;
            default:
                Context context2 = this.contextRef.get();
                ServiceErrorCode serviceErrorCode = ServiceErrorCode.UnexpectedFailure;
                // Server-supplied details win over the generic text; only when both the details
                // and the context are missing is the message empty.
                if (failureDetails != null) {
                    unknownErrorMessage = failureDetails;
                } else if (context2 == null) {
                    unknownErrorMessage = "";
                } else {
                    unknownErrorMessage = context2.getString(R.string.error_message_remote_service_command_unknown_error);
                }
                notifyError(serviceErrorCode, unknownErrorMessage);
                return;
        }
    }

    @Override // com.meldelix.chess.ResponseCallback2
    public void handleResponse(int requestId, int minimumClientVersion, int maximumConversationLength, boolean wasDbReset, boolean wasGameDbReset, ServiceResult result) {
        // Only positive versions overwrite the stored MinimumClientVersion; zero or less leaves it
        // unchanged.
        if (minimumClientVersion > 0) {
            Analytics.getInstance().setInt("MinimumClientVersion", minimumClientVersion);
        }
        // The reset flags are only ever set to true here, never cleared, so a later response
        // without a reset keeps the earlier flag.
        if (wasDbReset) {
            Analytics.getInstance().setBoolean("DbReset", true);
        }
        if (wasGameDbReset) {
            Analytics.getInstance().setBoolean("GameDbReset", true);
        }
        // Runs after the Analytics writes, so the subclass sees the flags already recorded.
        handleSuccess(requestId, result);
    }

    /**
     * Resolves the string resource only while the context is alive, else sends an empty message.
     */
    public void notifyErrorResource(ServiceErrorCode errorType, int resourceId) {
        String errorMessage = "";
        Context context = this.contextRef.get();
        if (context != null) {
            errorMessage = context.getString(resourceId);
        }
        notifyError(errorType, errorMessage);
    }

    public void notifyError(ServiceErrorCode errorType, String errorMessage) {
        if (this.callback != null) {
            this.callback.onError(errorType, errorMessage);
        }
    }

    @Override // com.meldelix.chess.ResponseCallback2
    public abstract void handleResult(int requestId, ServiceResult result);

    /**
     * Can return null once the context has been collected.
     */
    public Context getContext() {
        return this.contextRef.get();
    }
}
