package com.meldelix.chess;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

/**
 * Abstract class for a {@link com.facebook.widget.WebDialog} listener used to
 * abstract common calls and error handling.
 *
 */
public abstract class AuthDialogListener implements WebDialog.OnCompleteListener {

    private static final String logTag = AuthDialogListener.class.getSimpleName();

    /**
     * This is null when the no-argument constructor is used.
     */
    private Context context;

    /**
     * Specialization constructor. To be used by the clients that need to handle a started
     * transaction error when the user cancels the authorization.
     *
     * @param theContext the Android execution context
     */
    public AuthDialogListener(final Context theContext) {

        context = theContext;
    }

    /**
     * The stub constructor.
     */
    public AuthDialogListener() {

    }

    /**
     * <p>Called when the dialog has completed.</p>
     *
     * <p>When {@code error} is {@code null}, the dialog result {@code values} are passed
     * to {@link #onDialogResult(Bundle)}; otherwise the error is passed to
     * {@link #handleError(FacebookException)}.</p>
     *
     * @param values an optional bundle of response fields when {@code error} is {@code null}
     * @param error an optional exception containing the returned error
     */
    @Override
    public void onComplete(Bundle values, FacebookException error) {

        // Exactly one of onDialogResult or handleError runs, chosen only by whether error is null.
        if (error == null) {

            // NOTE: success
            onDialogResult(values);

        } else {

            // NOTE: exception
            handleError(error);
        }
    }

    /**
     * Only cancellations lead to any action; other FacebookException types are ignored unless a
     * subclass overrides this method.
     */
    protected void handleError(final FacebookException error) {

        // NOTE: tries to detect user cancellations
        if (error instanceof FacebookOperationCanceledException) {
            // cancelAuth needs a context, so listeners built with the no-argument constructor let
            // a cancellation pass without cancelling auth.
            if (context != null) {
                ServiceLocator.getFacebookManager().logout(context);
            }
        }
    }

    /**
     * Processes the returned dialog values upon a successful operation and its corresponding transaction
     *
     * @param results an optional bundle of response fields on this Callback
     */
    public abstract void onDialogResult(final Bundle results);
}
