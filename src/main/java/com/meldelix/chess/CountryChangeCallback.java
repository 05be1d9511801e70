package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.settings.ChessUserAccountSettingsFragment;

/**
 * Result handler for saving a country change. It then saves the remaining settings or resets the
 * fields.
 */
public class CountryChangeCallback extends RequestCallback<Void>
{
    final ChessUserAccountSettingsFragment fragment;

    public CountryChangeCallback(ChessUserAccountSettingsFragment chessUserAccountSettingsFragment)
    {
        this.fragment = chessUserAccountSettingsFragment;
    }

    @Override
    public void onProgress(int requestId, int total, int toSend, boolean transferStarted, boolean transferFinished, Void user)
    {
        // country change doesn't need progress
    }

    /**
     * A failure shows an error but still goes on to saveOrReset, so the other settings are not
     * held back.
     */
    @Override
    public void onFailure(int requestId, ApiError errorCode, String description)
    {
        // show an error message when the country change could not be saved
        ChessUserAccountSettingsFragment.invokeUpdateField(fragment, fragment.getResourceText(R.string.error_message_general_title), "[couldn't save country change]");
        saveOrReset();
    }

    @Override
    public void onSuccess(int requestId, Void result)
    {
        saveOrReset();
    }

    /**
     * After a save has occurred, we either save the rest of the settings or reset the fields
     */
    private void saveOrReset()
    {
        // Base settings with pending changes are saved; with none, the fields are reset.
        if (ChessUserAccountSettingsFragment.invokeSuperHasChanges(fragment))
        {
            ChessUserAccountSettingsFragment.invokeSuperSave(fragment);
        }
        else
        {
            ChessUserAccountSettingsFragment.invokeResetFields(fragment);
        }
    }
}
