/*
 * A debug screen that extends a framework debug activity by inflating an extra layout into a stub
 * and wiring its text fields and buttons to profile, game and club lookups and to club messaging.
 * Each button tap or keyboard action goes through a static run helper to an instance method, which
 * usually hides the keyboard, reads a text field and calls a user or club service with an
 * anonymous callback. Results open a profile or game screen or are written to the log, and most
 * failures show a short toast with the service's reason. The guild field is shared: searching,
 * creating, joining, loading messages and sending messages all read it, so it must be filled
 * before a message is sent or loaded.
 */
package com.meldelix.chess.ui.debug;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.meldelix.chess.ApiError;
import com.meldelix.chess.AppServices;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.ChessGuild;
import com.meldelix.chess.ChessMessage;
import com.meldelix.chess.ClubManager;
import com.meldelix.chess.ChessSession;
import com.meldelix.chess.GameOpenSource;
import com.meldelix.chess.R;
import com.meldelix.chess.ResponseCallback2;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ThreadMode;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFPublicGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.debug.DebugActivity;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All work runs on user action; nothing is fetched when the screen opens.
 */
public class ChessDebugActivity extends DebugActivity {
    /**
     * Returned by both getLogTag and getTag, so every log line from the callbacks below carries
     * this one tag.
     */
    public static final String LOG_TAG = "ChessDebugActivity";

    /**
     * Holds a numeric user id or a user name; searchProfile picks the lookup from its text.
     */
    public EditText profileSearchInput;
    /**
     * Must hold a numeric game id; searchGame rejects anything else before any request is made.
     */
    public EditText gameSearchInput;

    /**
     * Read as the search query, the new club name, the club to join and the club whose messages
     * are loaded or sent, depending on which button is pressed.
     */
    public EditText guildSearchInput;
    /**
     * Only the message body; the target club comes from the guild field.
     */
    public EditText messageInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard from opening on its own when the screen first shows, even though
        // several edit texts are on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The extras layout must be inflated into this stub before any of the lookups below; until
        // then their ids are not in the view tree and findViewById gives null, so the listener
        // calls would throw.
        ViewStub extraStub = (ViewStub) findViewById(R.id.debug_extras_stub);
        extraStub.setLayoutResource(R.layout.chess_debug_extras);
        extraStub.inflate();

        profileSearchInput = (EditText) findViewById(R.id.chess_debug_profile_search_edit_text);
        profileSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true only for the search action consumes it; any other editor action
                // returns false and falls back to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    runProfileSearch(ChessDebugActivity.this);
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The button and the keyboard search action both go through runProfileSearch, so they
        // behave the same.
        Button searchButton = (Button) findViewById(R.id.chess_debug_profile_search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runProfileSearch(ChessDebugActivity.this);
            }
        });

        gameSearchInput = (EditText) findViewById(R.id.chess_debug_game_search_edit_text);
        gameSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    runGameSearch(ChessDebugActivity.this);
                    return true;
                } else {
                    return false;
                }
            }
        });

        Button searchButton2 = (Button) findViewById(R.id.chess_debug_game_search_button);
        searchButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runGameSearch(ChessDebugActivity.this);
            }
        });

        guildSearchInput = (EditText) findViewById(R.id.chess_debug_guild_search_edit_text);
        guildSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    runGuildSearch(ChessDebugActivity.this);
                    return true;
                } else {
                    return false;
                }
            }
        });
        messageInput = (EditText) findViewById(R.id.chess_debug_message_edit_text);
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This field reacts to the send action, not search, so its layout must offer a
                // send key for the keyboard path to work; the message button below is the other
                // way in.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    runSendMessage(ChessDebugActivity.this);
                    return true;
                } else {
                    return false;
                }
            }
        });

        Button guildSearchButton = (Button) findViewById(R.id.chess_debug_guild_search_button);
        guildSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runGuildSearch(ChessDebugActivity.this);
            }
        });

        Button createGuild = (Button) findViewById(R.id.chess_debug_guild_create_button);
        createGuild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runCreateGuild(ChessDebugActivity.this);
            }
        });


        Button leaveGuild = (Button) findViewById(R.id.chess_debug_guild_leave_button);
        leaveGuild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runLeaveGuild(ChessDebugActivity.this);
            }
        });



        Button checkGuild = (Button) findViewById(R.id.chess_debug_check_guild_button);
        checkGuild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runCheckGuild(ChessDebugActivity.this);
            }
        });

        Button joinGuild = (Button) findViewById(R.id.chess_debug_guild_join_button);
        joinGuild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runJoinGuild(ChessDebugActivity.this);
            }
        });

        Button getMembers = (Button) findViewById(R.id.chess_debug_guild_get_members);
        getMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runGetMembers(ChessDebugActivity.this);
            }
        });


        Button messageButton = (Button) findViewById(R.id.chess_debug_message_button);
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runSendMessage(ChessDebugActivity.this);
            }
        });

        Button messageGetButton = (Button) findViewById(R.id.chess_debug_get_messages_button);
        messageGetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runGetMessages(ChessDebugActivity.this);
            }
        });

        // Applies the hidden-keyboard mode a second time, after all views are wired.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Hides the keyboard first, then resolves the typed text to a user and opens that user's
     * profile screen on success.
     */
    public final void searchProfile() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(profileSearchInput.getWindowToken(), 0);

        final String input = profileSearchInput.getText().toString();

        // One callback serves both lookup paths below, so the id and name searches report results
        // and errors the same way.
        ResultCallback callback = new ResultCallback<WFUser>() {
            @Override
            public void onComplete(WFUser result) {
                // A null result counts as not found: onError is called with a null reason, so the
                // toast reads, for example, "Could not find user bob. (null)".
                if (result != null) {
                    ChessProfilesActivity.launchForUser(ChessDebugActivity.this, result.getUserId(),
                            new ChessProfilesActivity.ProfileSource(0L, ChessProfilesActivity.ProfileSource.IncomingSource.DEBUG));
                } else {
                    onError(null, null);
                }
            }

            @Override
            public void onError(ServiceErrorCode serviceErrorCode, String errorReason) {
                Toast.makeText(ChessDebugActivity.this, String.format("Could not find user %s. (%s)", input, errorReason), Toast.LENGTH_SHORT).show();
            }
        };

        // Numeric input is looked up as a user id, anything else by name
        try {
            // For example "12345" parses and goes to fetchUserById, and "-7" parses too; "bob", an
            // empty field or " 42" with a space fail to parse and are sent to getUserByName as
            // typed.
            long id = Long.parseLong(input);
            AppServices2.getUserCenter().fetchUserById(id, callback);
        } catch (NumberFormatException e) {
            AppServices2.getUserCenter().getUserByName(input, callback);
        }
    }

    /**
     * Opens the game screen for a public game id typed into the game field.
     */
    public final void searchGame() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(gameSearchInput.getWindowToken(), 0);

        final String input = gameSearchInput.getText().toString();

        ResponseCallback2 callback = new ResponseCallback2<WFPublicGame>() {
            @Override
            public void handleResult(int nRequestId, WFPublicGame result) {
                // Passes the game id and both player ids from the fetched game to the navigation
                // manager, with PROFILE as the open source.
                ChessSession.getGameNavManager().openGame(ChessDebugActivity.this, result.getGameId(), result.getPlayerOneId(), result.getPlayerTwoId(), GameOpenSource.PROFILE);
            }

            // Partial results are ignored; only the final handleResult opens the game.
            public void onPartialResult(int nRequestId, int nStartPos, int nCount, boolean bMore, boolean bEndOfData, WFPublicGame result) {}

            @Override
            public void handleError(int nRequestId, ApiError error, String errorReason) {
                Toast.makeText(ChessDebugActivity.this, String.format("Could not find game %s. (%s)", input, errorReason), Toast.LENGTH_SHORT).show();
            }
        };

        try {
            long gameId = Long.parseLong(input);

            // The request gets the application context, not this activity, and the thread mode
            // named BackgroundThreadCallbackToUI.
            AppServices2.getUserService().fetchPublicGame(ChessApplication.getChessApplication(), gameId, callback, ThreadMode.BackgroundThreadCallbackToUI);
        } catch (NumberFormatException nfe) {
            // Non-numeric text such as "abc" or an empty field ends here with a toast, and no
            // request is sent.
            Toast.makeText(ChessApplication.getChessApplication(), "Not a valid game id", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs a club search on the guild field text and writes each club found to the log; nothing is
     * shown on screen on success.
     */
    public final void searchGuild() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(guildSearchInput.getWindowToken(), 0);

        final String input = guildSearchInput.getText().toString();

        AppServices.getClubManager().searchClubs(input, null, new ClubManager.ClubListCallback() {
            @Override
            public void onClubsLoaded(List<ChessGuild> clubs) {
                // A null list ends silently, and an empty list logs nothing, so a search with no
                // hits leaves no trace in the log.
                if (clubs == null) {
                    return;
                }
                for (ChessGuild club : clubs) {
                    Log.i(getLogTag(), club.toString());
                }
            }

            // This same error handling (toast, error log, and the JSON body only when present) is
            // repeated by every club callback in this class.
            @Override
            public void onError(ServiceErrorCode error, String errorMessage, JsonObject jsonObject) {
                Toast.makeText(ChessDebugActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                Log.e(getLogTag(), errorMessage);
                if (jsonObject != null) {
                    Log.e(getLogTag(), jsonObject.toString());
                }
            }
        });
    }

    /**
     * Loads the conversation for the club in the guild field on behalf of the current user's
     * account; unlike the other actions it leaves the keyboard as it is.
     */
    public final void getMessages() {

        final String input = guildSearchInput.getText().toString();

        // Uses the signed-in user from the user center; the account id from it is passed with the
        // club text.
        WFUser user = AppServices2.getUserCenter().getCurrentUser();
        AppServices.getClubManager().loadConversation(input, user.getMeldelixAccountId(), new ClubManager.MembersCallback() {


            @Override
            public void onMembersLoaded(List<ChessMessage> messages) {
                if (messages != null) {
                    for (ChessMessage message : messages) {
                        // Each message is logged at error level, not info as the club lookups use.
                        Log.e(getLogTag(), message.toString());
                    }
                }
            }

            @Override
            public void onError(ServiceErrorCode error, String errorMessage, JsonObject jsonObject) {
                Toast.makeText(ChessDebugActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                Log.e(getLogTag(), errorMessage);
                if (jsonObject != null) {
                    Log.e(getLogTag(), jsonObject.toString());
                }
            }
        });
    }

    /**
     * Asks the club manager for the player's club with a null callback, so no result is reported
     * by this screen; no text field is read.
     */
    public final void checkGuild() {

        AppServices.getClubManager().fetchPlayerClub(null);
    }

    /**
     * Hides the keyboard and calls leaveClub with only null, so which club is left is decided by
     * the club manager, not by the guild field.
     */
    public final void leaveGuild() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(guildSearchInput.getWindowToken(), 0);
        AppServices.getClubManager().leaveClub(null);
    }

    /**
     * Creates a club named by the guild field text, passing an empty string and null for the other
     * two arguments, and logs the returned club.
     */
    public final void createGuild() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(guildSearchInput.getWindowToken(), 0);

        final String input = guildSearchInput.getText().toString();
        AppServices.getClubManager().createClub(input, "", null, new ClubManager.ClubInfoCallback() {
            @Override
            public void onClubLoaded(ChessGuild club) {
                Log.i(getLogTag(), club.toString());
            }

            @Override
            public void onError(ServiceErrorCode error, String errorMessage, JsonObject jsonObject) {
                Toast.makeText(ChessDebugActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                Log.e(getLogTag(), errorMessage);
                if (jsonObject != null) {
                    Log.e(getLogTag(), jsonObject.toString());
                }
            }
        });

    }

    /**
     * Joins the club given by the guild field text and logs the club returned on success.
     */
    public final void joinGuild() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(guildSearchInput.getWindowToken(), 0);

        final String input = guildSearchInput.getText().toString();
        AppServices.getClubManager().joinClub(input, new ClubManager.ClubInfoCallback() {
            @Override
            public void onClubLoaded(ChessGuild club) {
                Log.i(getLogTag(), club.toString());
            }

            @Override
            public void onError(ServiceErrorCode error, String errorMessage, JsonObject jsonObject) {
                Toast.makeText(ChessDebugActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                Log.e(getLogTag(), errorMessage);
                if (jsonObject != null) {
                    Log.e(getLogTag(), jsonObject.toString());
                }
            }
        });
    }


    /**
     * Fetches member roles, not member objects, and logs only the map keys; the lists of strings
     * under each key are never printed.
     */
    public final void getGuildMembers() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(guildSearchInput.getWindowToken(), 0);
        AppServices.getClubManager().fetchMemberRoles(new ClubManager.RolesCallback() {
            @Override
            public void onRolesLoaded(Map<String, List<String>> rolesMap) {
                // Keys come from rolesMap with no null check, so this relies on the manager
                // passing a map on success.
                Set<String> keys = rolesMap.keySet();
                for (String key : keys) {
                    Log.i(getLogTag(), key.toString());
                }
            }

            @Override
            public void onError(ServiceErrorCode error, String errorMessage, JsonObject jsonObject) {
                Toast.makeText(ChessDebugActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                Log.e(getLogTag(), errorMessage);
                if (jsonObject != null) {
                    Log.e(getLogTag(), jsonObject.toString());
                }
            }
        });
    }

    /**
     * Sends the message field text to the club named in the guild field, tagged with the current
     * user's account id, user id and name.
     */
    public final void sendMessage() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);

        final String input = messageInput.getText().toString();

        final String clubId = guildSearchInput.getText().toString();

        WFUser user = AppServices2.getUserCenter().getCurrentUser();
        // Only onError is overridden here, so a successful send gives no toast or log line.
        AppServices.getClubManager().sendClubMessage(clubId, user.getMeldelixAccountId(), user.getUserId(), user.getName(), input, null, new ClubManager.ClubActionCallback() {
            @Override
            public void onError(ServiceErrorCode error, String errorMessage, JsonObject jsonObject) {
                Toast.makeText(ChessDebugActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                Log.e(getLogTag(), errorMessage);
                if (jsonObject != null) {
                    Log.e(getLogTag(), jsonObject.toString());
                }
            }
        });

    }

    /**
     * The static helpers below each forward to one instance method; the listeners in onCreate call
     * these rather than the instance methods directly.
     */
    public static void runProfileSearch(ChessDebugActivity activity) {
        activity.searchProfile();
    }

    public static void runGameSearch(ChessDebugActivity activity) {
        activity.searchGame();
    }

    public static void runGuildSearch(ChessDebugActivity activity) {
        activity.searchGuild();
    }

    public static void runSendMessage(ChessDebugActivity activity) {
        activity.sendMessage();
    }

    public static void runCreateGuild(ChessDebugActivity activity) {
        activity.createGuild();
    }
    public static void runLeaveGuild(ChessDebugActivity activity) {
        activity.leaveGuild();
    }

    public static void runCheckGuild(ChessDebugActivity activity) {
        activity.checkGuild();
    }

    public static void runJoinGuild(ChessDebugActivity activity) {
        activity.joinGuild();
    }

    public static void runGetMembers(ChessDebugActivity activity) {
        activity.getGuildMembers();
    }

    public static void runGetMessages(ChessDebugActivity activity) {
        activity.getMessages();
    }

    /**
     * Used by every callback in this class when logging.
     */
    public static String getLogTag() {
        return LOG_TAG;
    }

    /** The same tag, under the name the debug list listeners use. */
    public static String getTag() {
        return LOG_TAG;
    }
}
