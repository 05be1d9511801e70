package com.meldelix.chess.profile;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import com.meldelix.chess.AppTestBase;
import com.meldelix.chess.Opponent;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.chess.ui.profiles.ChessGameListProfileFragment;
import com.meldelix.chess.ui.profiles.ChessBlockAlertDialogFragment;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity.ProfileSource;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * Opens the profile screen as the other screens do (ChessProfilesActivity.launchForUser, then the
 * activity from the intent it sent), with Ann signed in and Bob, who has beaten Cat, on the stand-in.
 */
abstract class ProfileTestBase extends AppTestBase {
    protected Opponent ann;
    protected Opponent bob;
    protected ChessProfilesActivity screen;
    protected ActivityController<ChessProfilesActivity> controller;

    protected void bobHasBeatenCatAndAnnSignsIn() throws Exception {
        bob = new Opponent(server.getPort(), "bob@example.com", "Bob");
        bob.beats(new Opponent(server.getPort(), "cat@example.com", "Cat"));
        ann = new Opponent(server.getPort(), "ann@example.com", "Ann");
        signIn("ann@example.com", Opponent.PASSWORD);
    }

    /** The profile page the screen shows (the pager's page), after its loads. */
    protected View open(long userId, ProfileSource.IncomingSource source) throws InterruptedException {
        ChessProfilesActivity.launchForUser(app, userId, new ProfileSource(userId, source));
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(ChessProfilesActivity.class, intent).setup();
        screen = controller.get();
        ViewPager pager = screen.findViewById(R.id.pager);
        waitFor(() -> pager.getChildCount() > 0 && !"-".contentEquals(text(pager.getChildAt(0), R.id.profile_elo)));
        return pager.getChildAt(0);
    }

    /** A new start of the game list, on its stats tab (tab 0), once the header's loads are in. */
    protected View startOnTheStatsTab() throws InterruptedException {
        ChessGameListActivity list = Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup().get();
        list.viewPager.setCurrentItem(0);
        View page = dialog(list, ChessGameListProfileFragment.class).getView();
        waitFor(() -> !"-".contentEquals(text(page, R.id.profile_elo)) && !"-".contentEquals(text(page, R.id.profile_stats_wins)));
        return page;
    }

    protected static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    protected static boolean visible(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The shown dialog fragment of the given class on the activity, or null. */
    protected static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Taps the menu button, the popup's Block and the block dialog's confirm (first reason), as the player does. */
    protected void blockFromTheMenu(View page) throws InterruptedException {
        page.findViewById(R.id.profile_menu_button).performClick();
        PopupWindow menu = Shadows.shadowOf(app).getLatestPopupWindow();
        long now = SystemClock.uptimeMillis();
        menu.getContentView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitFor(() -> dialog(screen, ChessBlockAlertDialogFragment.class) != null);
        dialog(screen, ChessBlockAlertDialogFragment.class).getView().findViewById(R.id.ChessBlockDialogFragment_positiveButton).performClick();
    }

    /** Taps the positive button of the alert dialog now shown on the activity. */
    protected static void confirm(FragmentActivity activity) throws InterruptedException {
        waitFor(() -> dialog(activity, WFNewAlertDialogFragment.class) != null);
        WFNewAlertDialogFragment alert = dialog(activity, WFNewAlertDialogFragment.class);
        alert.getView().findViewById(R.id.AlertDialogFragment_positiveButton).performClick();
        waitFor(() -> false);
    }
}
