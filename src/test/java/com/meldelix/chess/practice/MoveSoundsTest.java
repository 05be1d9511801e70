package com.meldelix.chess.practice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSoundPool;

import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.SoundManager;
import com.meldelix.chess.SoundPoolManager;
import com.meldelix.chess.googleplay.R;

/** A move on the board plays the piece pickup and place sounds the application loaded; with sounds off it plays none. */
public class MoveSoundsTest extends PracticeTestBase {

    @Test
    public void aMovePlaysThePieceSoundsUnlessSoundsAreOff() throws Exception {
        GameBoardFragment screen = openPractice(1);
        ShadowSoundPool sounds = Shadows.shadowOf(soundPool());
        sounds.clearPlayed();
        playE4(screen);
        waitFor(() -> moves().size() >= 2);
        settle();

        assertTrue("pickup", sounds.wasResourcePlayed(R.raw.piece_pickup2));
        assertTrue("place", sounds.wasResourcePlayed(R.raw.piece_place2));

        ServiceRegistry.getUserCenter().getUserPreferences().setSoundsEnabled(false);
        sounds.clearPlayed();
        tap(screen.gameController.getBoardView(), 3, 2, true);
        tap(screen.gameController.getBoardView(), 3, 3, true);
        settle();
        screen.getView().findViewById(R.id.btn_final_confirm).performClick();
        waitFor(() -> moves().size() >= 4);
        settle();

        assertFalse(sounds.wasResourcePlayed(R.raw.piece_pickup2));
        assertFalse(sounds.wasResourcePlayed(R.raw.piece_place2));
    }

    /** The pool the application's SoundManager loaded its sounds into (the test's window on the speaker). */
    private static SoundPool soundPool() throws ReflectiveOperationException {
        java.lang.reflect.Field field = SoundManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return ((SoundPoolManager) field.get(SoundManager.getInstance())).getSoundPool();
    }
}
