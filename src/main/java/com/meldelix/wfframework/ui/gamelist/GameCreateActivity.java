/*
 * Hosts the game-creation fragment and answers its requests by starting pickers and search
 * screens, then passes their results back to it. Each picker is started with its own request code,
 * and onActivityResult uses that code to hand a user ID or contact URI to the fragment, or to
 * close this screen when a friend or contact list reports a created game. When the fragment
 * reports a ready game, finishWithResult decides whether the game entry screen opens next, and
 * this screen finishes either way.
 */
package com.meldelix.wfframework.ui.gamelist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.AuthCallback;
import com.meldelix.chess.BaseActivity;
import com.meldelix.chess.BaseGameActivityFragment;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.R;

public class GameCreateActivity extends BaseActivity implements GameCreateFragment.GameCreateListener
{
    /**
     * Opens the game entry screen that the activity registry names; the fragment argument is not
     * used.
     */
    public void openNextScreen(GameCreateFragment gameCreateFragment) {
        Intent in = new Intent(GameCreateActivity.this, ActivityRegistry.getInstance().getGameEntryClass());
        startActivity(in);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());

        initViews();
    }

    @Override
    public String getHeaderTitle()
    {
        return getString(R.string.feature_button_dropdown_item_game_create);
    }

    @Override
    public GameCreateFragment createFragment()
    {
        return FragmentFactory.getInstance().createGameCreateFragment();
    }

    @Override
    public void onGameReady(GameCreateFragment gameCreateFragment, boolean wasCancelledOut, GameSession game)
    {
        WFApplication app = WFApplication.getInstance();

        // The game entry screen opens only when finishWithResult returns true, while finish runs
        // in both cases, so this screen closes after any ready game.
        if (app.finishWithResult(this, true, game)) {
            openNextScreen(gameCreateFragment);
        }

        finish();
    }

    @Override
    public void onFacebookContactsRequested(BaseGameActivityFragment gameCreateFrag)
    {
        Intent in = new Intent(this, ActivityRegistry.getInstance().getFriendSelectorClass());
        // The friend selector is tagged with the game_creation source, and its result comes back
        // under request code 1007.
        in.putExtra("FACEBOOK_CONTACT_LIST_KINGDOM", "game_creation");
        startActivityForResult(in, 1007);
    }

    @Override
    public void onUserNameRequested(GameCreateFragment gameCreateFragment)
    {
        Intent in = new Intent(this, ActivityRegistry.getInstance().getUserSearchClass());
        // The search result comes back under request code 1000 and becomes a pending user lookup
        // on the fragment.
        startActivityForResult(in, 1000);
    }

    @Override
    public void onRecentOpponentsRequested(GameCreateFragment gameCreateFrag)
    {

    }

    @Override
    public void onFacebookLoginRequested(GameCreateFragment gameCreateFrag, AuthCallback authCallback, boolean showDialog)
    {
        Analytics.getFacebookSession().login(this, authCallback, WFApplication.getFacebookPermissions(), showDialog);
    }

    @Override
    public void onInviteRequested(BaseGameActivityFragment gameCreateFrag, boolean showDialog)
    {
        //invite flow not supported from game create flow
    }

    @Override
    public void onSmsInviteRequested(GameCreateFragment gameCreateFrag)
    {
        //invite flow not supported from game create flow
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        GameCreateFragment f = (GameCreateFragment) findFragment(GameCreateFragment.class);

        switch (requestCode)
        {
            // user name search
            case 1000: {
                if (data == null) {
                    // A search that returns no Intent still reaches the fragment with its result
                    // code and -1 as the user ID; -1 is also used when the Intent lacks
                    // SEARCHED_USER_ID.
                    f.setPendingUserLookup(resultCode, -1L);
                }
                else {
                    f.setPendingUserLookup(resultCode, data.getLongExtra("SEARCHED_USER_ID", -1L));
                }
            } break;

            // friend selector / in-app contact list
            case 1007:
            case 1008: {
                // Only a result carrying GAME_CREATED=true is acted on: the same Intent is passed
                // up as RESULT_OK and this screen closes. Any other result from these lists is
                // ignored.
                if ((data != null) && data.getBooleanExtra("GAME_CREATED", false)) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            } break;

            // system contact picker
            case 1010: {
                if (data != null) {
                    // The picked contact's URI goes to the fragment, and a pick that returns no
                    // Intent is dropped.
                    f.onContactPicked(data.getData());
                }
            } break;

            default: {
                // Other codes are stored on the fragment and also passed to the base class.
                f.storeActivityResult(requestCode, resultCode, data);
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onContactListRequested(GameCreateFragment gameCreateFrag)
    {
        // Prefer the system contact picker when available; otherwise use the in-app contact list.
        if (isContactPickerAvailable())
        {
            // ACTION_PICK on the contacts URI opens the system contact picker; if no app handles
            // it, the in-app list is started with code 1008 instead.
            final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            try
            {
                startActivityForResult(intent, 1010);
            }
            catch (ActivityNotFoundException activityNotFound)
            {
                startActivityForResult(new Intent(this, ActivityRegistry.getInstance().getContactListClass()), 1008);
            }
        }
        else
        {
            startActivityForResult(new Intent(this, ActivityRegistry.getInstance().getContactListClass()), 1008);
        }
    }

    public boolean isContactPickerAvailable()
    {
        // With false, onContactListRequested takes the in-app contact list branch; a subclass can
        // return true to try the system picker first.
        return false;
    }
}
