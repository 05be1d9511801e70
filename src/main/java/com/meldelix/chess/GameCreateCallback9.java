/*
 * Service callback for a game-creation request started from the user search fragment. Both
 * outcomes dismiss the fragment's game-create dialog by its DialogKey ordinal. An error shows the
 * message in a short toast, and success passes the game to the fragment's game-create listener if
 * one is set.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.meldelix.wfframework.ui.user.UserSearchFragment;

public class GameCreateCallback9 implements ServiceCallback
{
    final UserSearchFragment fragment;

    public GameCreateCallback9(UserSearchFragment usersearchfragment)
    {
        fragment = usersearchfragment;
    }

    public void onComplete(Object obj)
    {
        // The result is cast to GameStateModel here and to GameSession later, so a result of any
        // other type throws ClassCastException.
        handleGameCreateResult((GameStateModel)obj);
    }

    public void onError(ErrorCode errorcode, String s)
    {
        Toast.makeText(fragment.getContext(), s, Toast.LENGTH_SHORT).show();
        fragment.dismissDialogOnUiThread(DialogKey.UserSearchFragment_GameCreate.ordinal());
    }

    public void handleGameCreateResult(GameStateModel gamestatemodel)
    {
        fragment.dismissDialogOnUiThread(DialogKey.UserSearchFragment_GameCreate.ordinal());
        
        if(fragment.getGameCreateListener() != null)
            fragment.getGameCreateListener().onGameStarted(fragment, true, (GameSession)gamestatemodel);
    }
}
