/*
 * Shows the chat fragment in a full-window activity and reports usage to analytics. On creation it
 * routes volume keys to the music stream, fills the window, ensures the root fragment from
 * createRootFragment exists, and logs a chats-opened event. Each resume stamps resumeTime, and the
 * next pause logs the time since then. When the fragment unbinds, the activity opens the game
 * screen and finishes.
 */
package com.meldelix.wfframework.ui.chat;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.GameStateModel;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.BaseChessActivity;
import com.meldelix.chess.ChatFragmentListener;
import com.meldelix.chess.ServiceLocator;

/**
 * Activity hosting the chat fragment.
 */
public class ChatActivity extends BaseChessActivity implements ChatFragmentListener {

    /**
     * Reset in onResume; onPause measures the visible time from this value.
     */
    private long resumeTime = System.currentTimeMillis();

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Override the stream to be STREAM_MUSIC
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(getFragmentContainerId());
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ensureRootFragment();

        ServiceLocator.getAnalytics().logEvent("chats_opened");
    }

    @Override
    public void onResume() {
        super.onResume();

        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        long pauseTime = System.currentTimeMillis();
        // For example, a resume at 10000 ms and a pause at 70000 ms give 60000 ms.
        long elapsedTime = pauseTime-resumeTime;
        ServiceLocator.getAnalytics().logTiming("time_in_chat_screen", elapsedTime);
        super.onPause();
    }

    @Override
    public String getTitleText() {
        // Kept as the title when there is no current game or no waiting user.
        String playerName = "?";
        GameStateModel state = ManagerLocator.getGameManager().getCurrentGame();
        if (state != null && state.getUserWaiting() != null) {
            playerName = state.getUserWaiting().getShortDisplayName();
        }
        return playerName;
    }

    @Override
    public ChatFragment createRootFragment() {
        return FragmentFactory.getInstance().createChatFragment();
    }

    /** {@inheritDoc} */
    @Override
    public void bindFragment(ChatFragment fragment) {
        finish();
    }

    /** {@inheritDoc} */
    @Override
    public void unbindFragment(ChatFragment fragment) {
        // The game screen is started before this activity finishes.
        Intent intent = ActivityRegistry.getInstance().createGameIntent(this);
        startActivity(intent);
        finish();
    }
}
