package com.meldelix.chess.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import android.view.View;

import org.junit.Test;
import org.robolectric.Shadows;

import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity.ProfileSource;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/** The profile screen's rules: which ids open it, what each source and block state offers, a failed block. */
public class ProfileRulesTest extends ProfileTestBase {

    @Test
    public void aNonPositiveIdOpensNothing() throws Exception {
        bobHasBeatenCatAndAnnSignsIn();
        ChessProfilesActivity.launchForUser(app, 0, new ProfileSource(0, ProfileSource.IncomingSource.CHAT));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fromTheTopHundredNoGameIsOfferedAndBackIsBlocked() throws Exception {
        bobHasBeatenCatAndAnnSignsIn();
        View page = open(bob.id, ProfileSource.IncomingSource.LEADERBOARD_TOP100);
        assertFalse(visible(page, R.id.profile_start_a_game_pane));
        assertFalse(screen.canGoBack());
    }

    @Test
    public void myOwnProfileOffersNeitherGameNorBlock() throws Exception {
        bobHasBeatenCatAndAnnSignsIn();
        View page = open(ann.id, ProfileSource.IncomingSource.LEADERBOARD);
        assertEquals("Ann", text(page, R.id.profile_user_name));
        assertFalse(visible(page, R.id.profile_start_a_game_pane));
        assertFalse(visible(page, R.id.profile_menu_button));
        assertFalse(visible(page, R.id.profile_unblock_button));
    }

    @Test
    public void aPlayerBlockedEarlierOpensOnTheUnblockButton() throws Exception {
        bobHasBeatenCatAndAnnSignsIn();
        ServiceRegistry.getUserCenter().blockUsers(Collections.singletonList(bob.id), null);
        waitFor(() -> ServiceRegistry.getUserCenter().isBlockedUser(bob.id));
        View page = open(bob.id, ProfileSource.IncomingSource.GAME_LIST);
        assertTrue(visible(page, R.id.profile_unblock_button));
        assertFalse(visible(page, R.id.profile_menu_button));
    }

    @Test
    public void aBlockTheServerNeverGetsShowsAnErrorAndKeepsTheMenu() throws Exception {
        bobHasBeatenCatAndAnnSignsIn();
        View page = open(bob.id, ProfileSource.IncomingSource.LEADERBOARD);
        server.stop();

        blockFromTheMenu(page);
        waitFor(() -> dialog(screen, WFNewAlertDialogFragment.class) != null);

        assertTrue(dialog(screen, WFNewAlertDialogFragment.class) != null);
        assertTrue(visible(page, R.id.profile_menu_button));
        assertFalse(ServiceRegistry.getUserCenter().isBlockedUser(bob.id));
    }
}
