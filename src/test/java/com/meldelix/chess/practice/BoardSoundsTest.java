package com.meldelix.chess.practice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSoundPool;

import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.SoundManager;
import com.meldelix.chess.SoundPoolManager;
import com.meldelix.chess.googleplay.R;

/** G31: a move on the board plays the pickup and place sounds the application loaded, unless sounds are off. */
public class BoardSoundsTest extends PracticeTestBase {

    @Test
    public void aMoveOnTheBoardPlaysItsSoundsWhenSoundsAreOn() throws Exception {
        GameBoardFragment screen = openPractice(1);
        playE4(screen);
        waitFor(() -> moves().size() >= 2);
        settle();
        java.lang.reflect.Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool played = Shadows.shadowOf(((SoundPoolManager) pool.get(SoundManager.getInstance())).getSoundPool());
        assertTrue(played.wasResourcePlayed(R.raw.piece_pickup2));
        assertTrue(played.wasResourcePlayed(R.raw.piece_place2));

        played.clearPlayed();
        // the options screen's sound switch writes this preference
        ServiceRegistry.getUserCenter().getUserPreferences().setSoundsEnabled(false);
        tap(screen.gameController.getBoardView(), 3, 2, true);
        tap(screen.gameController.getBoardView(), 3, 4, true);
        settle();
        assertFalse(played.wasResourcePlayed(R.raw.piece_pickup2));
    }
}
