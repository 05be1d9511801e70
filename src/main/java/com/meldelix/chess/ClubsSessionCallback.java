package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.meldelix.chess.ui.clubs.ChessClubsFragment;

public class ClubsSessionCallback implements ServiceCallback
{
    final ChessClubsFragment fragment;

    public ClubsSessionCallback(ChessClubsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object object)
    {
        // starts the next activity
        GameStateModel gameStateModel = (GameStateModel)object;
        // The cast requires the success result to be a GameStateModel; any other type throws here.
        startNextActivity(gameStateModel);
    }

    @Override
    public void onError(ErrorCode errorCode, String error)
    {
        // The error path checks the fragment's context field, while startNextActivity checks
        // getContext().
        if (fragment.isAdded() && fragment.context != null)
        {
            Toast.makeText(fragment.context, error, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new FlagHolder(false));
        }
    }

    public void startNextActivity(GameStateModel state)
    {
        // The intent is built by ActivityRegistry from the context alone.
        Context context = fragment.getContext();
        if (!fragment.isAdded() || context == null)
        {
            return;
        }

        ActivityRegistry registry = ActivityRegistry.getInstance();
        Intent intent = registry.createGameIntent(context);
        fragment.startActivity(intent);
    }
}
