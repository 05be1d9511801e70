/*
 * Static bridge that exposes the app's game, user, chat, inventory, transient-data, config and
 * sound services through flat methods that take and return primitives and strings, with JSON text
 * standing in for maps. Actions that need UI or an asynchronous reply go through the single
 * delegate registered with setWFBindingsDelegate, which builds a result callback from a
 * callbackUID; without a delegate those methods do nothing or return false, -1 or null. Most game
 * methods work on the current game, resolved each time through getGameId. Sound and music flags
 * are read from user preferences once, at class initialisation, and after that change only through
 * their setters.
 */
package com.meldelix.wfframework.jni;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.GameSession;
import com.meldelix.chess.GameResult;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.ThreadMode;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.MoveListener;
import com.meldelix.chess.ErrorReporter;
import com.meldelix.chess.VibrationManager;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFInventoryItem;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFTransientData;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class WFBindings
{
    private static final String LOG_TAG = WFBindings.class.getSimpleName();

    // Used for random number generating
    private static final Random RANDOM = new Random();

    // Static game configuration
    private static float canvasHeight = 960;
    /**
     * Registered only through setWFBindingsDelegate. The methods that use it test it for null
     * first; when it is null they send nothing, or they return false, -1 or null.
     */
    private static WFBindingsDelegate sWFBindingsDelegate;

    // Cached user preferences for sound and music
    private static boolean SOUND_ENABLED;
    /**
     * Cached flags that gate playSound and playMusic. They are not reread from preferences after
     * class initialisation, so a preference change has effect here only once setSoundEnabled or
     * setMusicEnabled is called.
     */
    private static boolean MUSIC_ENABLED;


    static {
        // Runs once, when the class is first initialised. Any exception thrown while reading
        // preferences surfaces as an ExceptionInInitializerError on that first use of the class.
        WFUserPreferences preferences = AppServices2.getUserCenter().getUserPreferences();
        SOUND_ENABLED = preferences.isSoundsEnabled();
        MUSIC_ENABLED = preferences.isMusicEnabled();
    }

    //=============================================================================================
    // NATIVE LIBRARY BINDINGS
    //=============================================================================================

    @Deprecated
    public static boolean runAllTests()
    {
        // The library must be loaded before the native method is invoked, or the call throws
        // UnsatisfiedLinkError.
        System.loadLibrary("game");
        return nativeRunAllTests();
    }

    private static native boolean nativeRunAllTests();

    //=============================================================================================
    // JAVA --> C++ CALLBACK METHODS
    //=============================================================================================

    public static void sendChatText(String text, String callbackUID)
    {
        // The delegate turns callbackUID into the callback that later receives the sent message.
        // The message is bound to whichever game is current at this moment, and the callback is
        // delivered according to ThreadMode.BackgroundThreadCallbackToUI.
        if (sWFBindingsDelegate != null) {
            ResultCallback<WFChatMessage> callback = sWFBindingsDelegate.onCreateSendChatCallback(callbackUID);
            AppServices2.getChatCenter().sendChatMessage(text, getGameId(), callback, ThreadMode.BackgroundThreadCallbackToUI);
        }
    }

    public static void sendMove(String moveData, String callbackUID){
        if (sWFBindingsDelegate != null) {

            // Game and user ids are resolved at call time, so the move goes to whichever game is
            // current when it is sent.
            long gameId = getGameId();
            long userId = getUserId();
            // The new move is appended after the latest stored move. A latest index of 4 gives
            // index 5, and a game with no moves yet gives 0.
            WFMove latestMove = AppServices2.getGameCenter().getMove(gameId);
            int appendableMoveIndex = 0;

            if (latestMove != null) {
                appendableMoveIndex = latestMove.getMoveIndex() + 1;
            }

            MoveListener callback = sWFBindingsDelegate.onCreateSendMoveCallback(callbackUID);
            // The arguments that vary are the two ids, the computed index, moveData and the
            // callback. Every other argument is a fixed zero or null.
            AppServices2.getGameCenter().createMoveWithCallback(
                    gameId,
                    userId,
                    appendableMoveIndex,
                    0,
                    0,
                    0,
                    0,
                    0,
                    moveData,
                    0,
                    null,
                    callback
            );
        }
    }

    public static void useProduct(String productId, String callbackUID)
    {
        if (sWFBindingsDelegate != null) {

            ResultCallback<Boolean> callback = sWFBindingsDelegate.onCreateInventoryCenterUseInventoryItemCallback(callbackUID);
            // Consumes the inventory item against the current game. The outcome, true or false,
            // arrives only through the delegate-built callback.
            AppServices2.getInventoryCenter().useInventoryItem(productId, getGameId(), callback);
        }
    }

    public static void rematchGame(String callbackUID)
    {
        if (sWFBindingsDelegate != null) {
            ResultCallback<WFGame> callback = sWFBindingsDelegate.onCreateRematchGameCallback(callbackUID);
            // Asks for a rematch of the current game. The new WFGame is reported through the
            // callback.
            AppServices2.getGameCenter().createRematch(getGameId(), callback);
        }
    }

    public static void goToNextYourTurnGame(boolean useCurrentGame,String callbackUID)
    {
        if (sWFBindingsDelegate != null) {
            // The id passed to findOtherYourTurnGame is the current game's only when
            // useCurrentGame is true; otherwise it is -1L. getYourTurnGameCount and
            // getTheirTurnGameCount use the same convention.
            long gameID = -1L;
            if(useCurrentGame){
                gameID = getGameId();
            }
            WFGame game = AppServices2.getGameCenter().findOtherYourTurnGame(gameID);
            // The callback is built before the null check so that the no-game case can be reported
            // through it: when no game is found, onError receives CouldntMakeGameCurrent and
            // makeGameCurrent is never called.
            ResultCallback<GameSession> callback = sWFBindingsDelegate.onCreateSetCurrentGameCallback(callbackUID);
            if (game == null) {
                callback.onError(ServiceErrorCode.CouldntMakeGameCurrent, null);
                return;
            }
            AppServices2.getGameCenter().makeGameCurrent(game.getGameId(), callback);
        }
    }

    public static void sendDeclineInviteMove(String callbackUID)
    {
        if (sWFBindingsDelegate != null) {
            MoveListener callback = sWFBindingsDelegate.onCreateDeclineInviteMoveCallback(callbackUID);
            // The single-argument move senders here and below submit a special move for the
            // current game. The result is reported only through the MoveListener that the delegate
            // creates.
            AppServices2.getGameCenter().submitDeclineInviteMove(getGameId(), callback);
        }
    }

    public static void sendDrawMove(String callbackUID)
    {
        if (sWFBindingsDelegate != null) {
            MoveListener callback = sWFBindingsDelegate.onCreateDrawMoveCallback(callbackUID);
            AppServices2.getGameCenter().submitDrawMove(getGameId(), callback);
        }
    }

    public static void sendGameOverMove(long winnerID, String callbackUID)
    {
        if (sWFBindingsDelegate != null) {
            MoveListener callback = sWFBindingsDelegate.onCreateGameOverMoveCallback(callbackUID);
            // winnerID is forwarded unchanged; this method does not check it against the game's
            // players.
            AppServices2.getGameCenter().submitGameOverMove(getGameId(), winnerID, callback);
        }
    }

    public static void sendResignMove(String callbackUID)
    {
        if (sWFBindingsDelegate != null) {
            MoveListener callback = sWFBindingsDelegate.onCreateResignMoveCallback(callbackUID);
            AppServices2.getGameCenter().submitResignMove(getGameId(), callback);
        }
    }

    /**
     * Same as the one-argument overload, except that victoryListenerUID is also forwarded to the
     * game center. The three overloads after it follow the same pattern.
     */
    public static void sendDeclineInviteMove(String victoryListenerUID, String callbackUID)
    {
        if (sWFBindingsDelegate != null) {
            MoveListener callback = sWFBindingsDelegate.onCreateDeclineInviteMoveCallback(callbackUID);
            AppServices2.getGameCenter().submitDeclineInviteMove(getGameId(), victoryListenerUID, callback);
        }
    }

    public static void sendDrawMove(String victoryListenerUID, String callbackUID)
    {
        if (sWFBindingsDelegate != null) {
            MoveListener callback = sWFBindingsDelegate.onCreateDrawMoveCallback(callbackUID);
            AppServices2.getGameCenter().submitDrawMove(getGameId(), victoryListenerUID, callback);
        }
    }

    public static void sendGameOverMove(long winnerID, String victoryListenerUID, String callbackUID)
    {
        if (sWFBindingsDelegate != null) {
            MoveListener callback = sWFBindingsDelegate.onCreateGameOverMoveCallback(callbackUID);
            AppServices2.getGameCenter().submitGameOverMove(getGameId(), winnerID, victoryListenerUID, callback);
        }
    }

    public static void sendResignMove(String victoryListenerUID, String callbackUID)
    {
        if (sWFBindingsDelegate != null) {
            MoveListener callback = sWFBindingsDelegate.onCreateResignMoveCallback(callbackUID);
            AppServices2.getGameCenter().submitResignMove(getGameId(), victoryListenerUID, callback);
        }
    }

    public static void showConfirmMoveDialog(String callbackUID)
    {
        if (sWFBindingsDelegate != null) {
            // The delegate both builds the callback and shows the dialog. The user's choice comes
            // back only through that callback, which is why this method returns nothing.
            ResultCallback<Boolean> callback = sWFBindingsDelegate.onCreateConfirmMoveDialogCallback(callbackUID);
            sWFBindingsDelegate.onShowConfirmMoveDialog(callback);
        }
    }

    public static boolean showResignView(String callbackUID)
    {
        // Unlike showConfirmMoveDialog, this method reports a missing delegate with a log entry
        // and false. Otherwise it returns whatever the delegate's onShowResignView returns.
        if (sWFBindingsDelegate == null) {
            Log.e(LOG_TAG, WFBindingsDelegate.class.getSimpleName() + " was null!");
            return false;
        }

        ResultCallback<Boolean> callback = sWFBindingsDelegate.onCreateResignGameCallback(callbackUID);
        return sWFBindingsDelegate.onShowResignView(callback);
    }

    //=============================================================================================
    // C++ --> JAVA CALLBACK METHODS
    //=============================================================================================

    public static boolean vibrate()
    {
        try{
            // Any exception from the vibration manager is swallowed and reported as false. Only
            // the success path is logged.
            VibrationManager.getInstance().vibrateShort();
            Log.d(LOG_TAG, "vibrate success");
            return true;
        } catch(Exception e){
            return false;
        }
    }

    public static boolean vibrate(long milliseconds)
    {
        try{
            // The duration is passed to the vibration manager unchanged; no range check is made
            // here.
            VibrationManager.getInstance().vibrate(milliseconds);
            Log.d(LOG_TAG, "vibrate duration=" + milliseconds + " success");
            return true;
        } catch(Exception e){
            return false;
        }
    }

    public static boolean playSound(int id, boolean isLocal)
    {
        // False means either that sounds are disabled or that the sound manager threw. Callers
        // cannot tell these two cases apart.
        if(!SOUND_ENABLED) return false;

        try{
            Analytics.getSoundManager().playSoundWithLoop(id, isLocal);
            return true;
        } catch(Exception e){
            return false;
        }
    }

    public static boolean playSound(int id)
    {
        // Defaults isLocal to false.
        return playSound(id, false);
    }

    public static void pauseAllSounds()
    {
        try{
            // Unlike the boolean sound methods, this one returns nothing and logs the failure
            // instead of reporting it.
            Analytics.getSoundManager().pauseSounds();
        } catch(Exception e){
            Log.e(LOG_TAG, "Could not pause all sounds", e);
        }
    }

    public static void resumeAllSounds()
    {
        try{
            Analytics.getSoundManager().resumeSounds();
        } catch(Exception e){
            Log.e(LOG_TAG, "Could not resume all sounds", e);
        }
    }

    public static boolean playMusic(int id)
    {
        // False when music is disabled or when the sound manager throws.
        if(!MUSIC_ENABLED) return false;

        try{
            Analytics.getSoundManager().playMusic(id);
            return true;
        } catch(Exception e){
            return false;
        }
    }

    public static boolean stopSound(int id)
    {
        try{
            // stopSound, stopMusic, pauseMusic and the stop-all and pause-all calls are not gated
            // by SOUND_ENABLED or MUSIC_ENABLED. Audio that is already playing can therefore be
            // stopped even after the flags are turned off.
            Analytics.getSoundManager().stopSound(id);
            return true;
        } catch(Exception e){
            return false;
        }
    }

    public static boolean stopMusic(int id)
    {
        try{
            Analytics.getSoundManager().stopMusic(id);
            return true;
        } catch(Exception e){
            return false;
        }
    }

    public static boolean pauseMusic(int id)
    {
        try{
            Analytics.getSoundManager().pauseMusic(id);
            return true;
        } catch(Exception e){
            return false;
        }
    }

    public static boolean stopAllMusic()
    {
        try{
            Analytics.getSoundManager().stopAllMusic();
            return true;
        } catch(Exception e){
            return false;
        }
    }

    public static boolean pauseAllMusic()
    {
        try{
            Analytics.getSoundManager().pauseAllMusic();
            return true;
        } catch(Exception e){
            return false;
        }
    }

    public static boolean registerSound(int id, String path)
    {
        try{
            // Registers the file at path under id. False means the sound manager threw.
            // isSoundRegistered reports the loaded state afterwards.
            Analytics.getSoundManager().loadSoundFromFile(id, path);
            return true;
        } catch(Exception e){
            return false;
        }
    }

    public static boolean unregisterSound(int id)
    {
        try{
            Analytics.getSoundManager().unloadSound(id);
            return true;
        } catch(Exception e){
            return false;
        }
    }

    public static boolean registerMusic(int id, String path)
    {
        try{
            // Music is registered under its own ids, through loadMusicFromFile, separately from
            // sounds.
            Analytics.getSoundManager().loadMusicFromFile(id, path);
            return true;
        } catch(Exception e){
            return false;
        }
    }

    public static boolean unregisterMusic(int id)
    {
        try{
            Analytics.getSoundManager().unloadMusic(id);
            return true;
        } catch(Exception e){
            return false;
        }
    }

    public static boolean isSoundRegistered(int id)
    {
        try{
            // An exception gives false, the same answer as "not loaded".
            return Analytics.getSoundManager().isSoundLoaded(id);
        } catch(Exception e){
            return false;
        }
    }

    public static boolean isMusicRegistered(int id)
    {
        try{
            return Analytics.getSoundManager().isMusicLoaded(id);
        } catch(Exception e){
            return false;
        }
    }

    public static boolean isMusicPlaying(int id)
    {
        try{
            // False covers both music that is not playing and a failure of the sound manager.
            return Analytics.getSoundManager().isMusicPlaying(id);
        } catch(Exception e){
            return false;
        }
    }


    public static boolean setTransientDataObject(String key, String value)
    {
        boolean success = false;

        try{
            // True only means that setTransientData returned without throwing.
            AppServices2.getTransientDataCenter().setTransientData(key, value);
            success = true;

        } catch(Exception e) {
            success = false;
        }

        return success;
    }

    public static String getTransientDataObject(String key)
    {
        String value = null;
        try {
            // Null is returned both for a key with no entry and for any failure during the lookup.
            WFTransientData item = AppServices2.getTransientDataCenter().getTransientData(key);
            if (item == null) return null;
            value = item.getValue();

        } catch (Exception e) {
            value = null;
        }
        return value;
    }

    public static boolean removeTransientDataObject(String key)
    {
        boolean success = false;
        try {
            // The result of get() is unboxed. A null result throws on
            // unboxing, and that, like any other failure, ends up as false.
            success = AppServices2.getTransientDataCenter().removeTransientData(key).get();
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    public static String getTransientData()
    {
        String dataObject = null;

        try {
            // Serialises every transient entry into one JSON object that maps key to value; for
            // example, entries (a,"1") and (b,"2") give {"a":"1","b":"2"}. An empty or null list,
            // or any exception while building the object, gives null rather than "{}". If two
            // entries share a key, put overwrites, so the later one wins.
            ArrayList<WFTransientData> itemArrayList = AppServices2.getTransientDataCenter().getAllTransientData();

            if (itemArrayList != null && itemArrayList.size() != 0) {
                JSONObject jsonObject = new JSONObject();

                for (WFTransientData item : itemArrayList) {
                    jsonObject.put(item.getKey(), item.getValue());
                }

                dataObject = jsonObject.toString();
            }

        } catch(Exception e) {
            dataObject = null;
        }

        return dataObject;
    }

    public static boolean setTransientData(String objectData)
    {
        boolean success = false;

        try {
            // This is the inverse of getTransientData. The string is parsed first, so malformed
            // JSON stores nothing and returns false. Each top-level value is stored as its
            // toString text: {"a":1,"b":{"c":2}} stores a as "1" and b as the JSON text {"c":2}.
            // The result of each setTransientDataObject call is not checked, so true means that
            // the JSON parsed.
            JSONObject jsonObject = new JSONObject(objectData);

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.get(key).toString();
                setTransientDataObject(key, value);
            }
            success = true;

        } catch (Exception e) {
            success = false;
        }

        return success;
    }

    public static void spendLocalCoins(int numCoins)
    {
        // With no current user this is a silent no-op; the coin change is made entirely by WFUser.
        WFUser user = AppServices2.getUserCenter().getCurrentUser();
        if(user == null)
        {
            return;
        }
        user.spendLocalCoins(numCoins);
    }

    public static void replaceLocalCoins(int newAmount)
    {
        // With no current user this is a silent no-op. newAmount replaces the balance rather than
        // adjusting it.
        WFUser user = AppServices2.getUserCenter().getCurrentUser();
        if(user == null)
        {
            return;
        }
        user.replaceLocalCoins(newAmount);
    }

    public static String getProductsPurchased()
    {
        String dataObject = null;

        try {
            // Builds a JSON object that maps each inventory item key to its count; for example,
            // items gem×3 and hint×1 give {"gem":3,"hint":1}. A null or empty list, or any
            // exception while building it, gives null.
            List<WFInventoryItem> itemArrayList = AppServices2.getInventoryCenter().getItems();

            if (itemArrayList != null && itemArrayList.size() != 0) {
                JSONObject jsonObject = new JSONObject();

                for (int i=0; i<itemArrayList.size(); ++i) {
                    jsonObject.put(itemArrayList.get(i).getKey(), itemArrayList.get(i).getCount());
                }

                dataObject = jsonObject.toString();
            }

        } catch(Exception e) {
            dataObject = null;
        }

        return dataObject;
    }

    public static int getLocalCoins() {
        // -1 means there is no current user, following the int error convention described below.
        // The balance is narrowed to int by the cast.
        WFUser user = AppServices2.getUserCenter().getCurrentUser();
        if(user == null)
        {
            return -1;
        }
        return (int)user.localCoins();
    }

    public static boolean isProductPurchased(String key) {
        // Delegates straight to the inventory center; no delegate is needed.
        return AppServices2.getInventoryCenter().hasItem(key);
    }

    public static int getProductPurchaseCount(String key) {
        return AppServices2.getInventoryCenter().getItemCount(key);
    }

    public static int getProductCoinCost(String productID)
    {
        // -1 follows the int error convention when no delegate is registered.
        if (sWFBindingsDelegate == null) {
            Log.e(LOG_TAG, WFBindingsDelegate.class.getSimpleName() + " was null!");
            return -1;
        }
        return sWFBindingsDelegate.getCoinProductCoinCost(productID);
    }

    public static String getFileText(String filename)
    {
        String fileText = null;
        // Null either because no delegate is registered or because the delegate returned null.
        if (sWFBindingsDelegate != null) {
            fileText = sWFBindingsDelegate.getFileText(filename);
        } else {
            Log.e(LOG_TAG, WFBindingsDelegate.class.getSimpleName() + " was null!");
        }
        return fileText;
    }

    // Looks up a string resource by name; returns "@{key}" when no such resource exists
    public static String getLocalizedString(String key, String... formatArgs)
    {
        // Returns null when no delegate is registered. The Context, and therefore the package
        // whose resources are searched, comes from the delegate on every call.
        if (sWFBindingsDelegate == null) {
            Log.e(LOG_TAG, WFBindingsDelegate.class.getSimpleName() + " was null!");
            return null;
        }
        Context context = sWFBindingsDelegate.getContext();
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no string resource has this name, so 0 selects the fallback
        // form.
        int resId = resources.getIdentifier(key, "string", context.getPackageName());
        if (resId <= 0) {
            return "@{" + key + "}";
        }
        // Format arguments are applied only when at least one is passed. With none, the raw
        // resource text is returned, so any % placeholders in it stay unformatted.
        if (formatArgs != null && formatArgs.length != 0) {
            return resources.getString(resId, formatArgs);
        }
        return resources.getString(resId);
    }

    public static long getPlayerUserId(int idx)
    {
        // Index 0 maps to the current game's creator and index 1 to its opponent; any other index
        // returns 0. This method requires a current game.
        long userID = 0;
        if (idx == 0) {
            userID = AppServices2.getGameCenter().getCurrentGame().getCreator().getUserId();
        } else if (idx == 1) {
            userID = AppServices2.getGameCenter().getCurrentGame().getOpponent().getUserId();
        }
        return userID;
    }

    public static long getGameId()
    {
        // setGameDataObject and removeGameDataObject treat -1L from this method as meaning there
        // is no current game.
        return AppServices2.getGameCenter().getCurrentGameId();
    }

    public static long getUserId()
    {
        // -1 means there is no current user.
        long userID = -1;
        if (AppServices2.getUserCenter().getCurrentUser() != null) {
            userID = AppServices2.getUserCenter().getCurrentUser().getUserId();
        }
        return userID;
    }

    public static long getGameCreatorUserId()
    {
        long userID = -1;
        // Reads the creator from the stored game record for the current id; -1 when that record is
        // not found.
        WFGame game = AppServices2.getGameCenter().getGame(getGameId());
        if (game != null) {
            userID = game.getCreatedByUserId();
        }
        return userID;
    }

    /**
     * Returning -1 for Int methods and null for String methods to signify an error
     */

    public static String getUserDisplayName()
    {
        // Null when there is no current user.
        String name = null;
        WFUser user = AppServices2.getUserCenter().getCurrentUser();
        if(user != null)
        {
        name = user.getDisplayName();
        }
        return name;
    }

    public static String getUserDisplayName(long userId)
    {
        String name = null;
        // Looks up any user by id, not only the current one; null when the id is unknown.
        WFUser user = AppServices2.getUserCenter().getUser(userId);
        if(user != null)
        {
            name = user.getDisplayName();
        }
        return name;
    }

    public static String getConfigValue(String key)
    {
        String value = null;
        try {
        // The raw config value is converted with toString. A null value makes that call throw,
        // which is caught and gives null.
        value = WFAppConfig.getValue(key).toString();
        } catch(Exception e){
        value = null;
        }
        return value;
    }
    public static int getConfigIntValue(String key)
    {
        int value = -1;
        try {
        // Only values that are already Numbers are converted, so a stored string "5" gives -1.
        // intValue truncates: 2.9 gives 2.
        Object config = WFAppConfig.getValue(key);
        if(config!=null && config instanceof Number) {
            value = ((Number) config).intValue();
        }
        } catch(Exception e){
        value = -1;
        }
        return value;
    }
    public static double getConfigDoubleValue(String key)
    {
        double value = 0;
        try {
        // The default is 0, so a missing key, a non-numeric value and a stored 0 all return the
        // same result.
        Object config = WFAppConfig.getValue(key);
        if(config!=null && config instanceof Number) {
            value = ((Number) config).doubleValue();
        }
        } catch(Exception e){
        value = 0;
        }
        return value;
    }

    public static long getConfigLongValue(String key)
    {
        long value = 0;
        try {
        // As with the double variant, the default is 0, and any Number is narrowed with longValue.
        Object config = WFAppConfig.getValue(key);
        if(config!=null && config instanceof Number) {
            value = ((Number) config).longValue();
        }
        } catch(Exception e){
        value = 0;
        }
        return value;
    }

    public static boolean getConfigBooleanValue(String key)
    {
        boolean value = false;
        try {
        // Only a real Boolean counts; a stored string "true" gives false.
        Object config = WFAppConfig.getValue(key);
        if( config != null && config instanceof Boolean) {
            value = ((Boolean)config).booleanValue();
        }
        } catch(Exception e){
        value = false;
        }
        return value;
    }

    public static String getConfig()
    {
        String config = null;

        Map<String, ?> nestedMap;
        try {
        // Every top-level config value is written as its toString text, so nested maps appear as
        // strings rather than nested JSON. A null value for any key makes the whole result null.
        // An empty map also gives null.
        nestedMap = WFAppConfig.getValues();
        if (nestedMap != null && nestedMap.size() != 0)
        {
            JSONObject jsonObject = new JSONObject();

            for (String key: nestedMap.keySet()) {
                jsonObject.put(key, WFAppConfig.getValue(key).toString());
            }

            config = jsonObject.toString();
        }
        } catch(Exception e){
        config = null;
        }
        return config;
    }

    public static int getChatCount()
    {
        // Refetches the current game's message list on each call. The false argument is passed as
        // is.
        List<WFChatMessage> messages = AppServices2.getChatCenter().getChatMessages(getGameId(), false);
        return messages.size();
    }

    public static int getChatCountUnread()
    {
        // Reads the unread count from the stored record of the current game, so that record must
        // exist.
        WFGame game = AppServices2.getGameCenter().getGame(getGameId());
        return game.getNumberOfUnreadChatMessages();
    }

    public static String getChatText(int index)
    {
        String value = null;
        // The index is checked only against the list size. With 3 messages, index 3 gives null,
        // while a negative index passes the check and List.get throws. The getChatTimestamp and
        // getChatUserId methods below use the same check.
        List<WFChatMessage> messages = AppServices2.getChatCenter().getChatMessages(getGameId(), false);
        if (messages.size() > index) {
            value = messages.get(index).getMessage();
        }
        return value;
    }

    public static long getChatTimestamp(int index)
    {
        long value = -1;
        List<WFChatMessage> messages = AppServices2.getChatCenter().getChatMessages(getGameId(), false);
        if (messages.size() > index) {
            // The timestamp is in epoch milliseconds, from Date.getTime; -1 when the index is out
            // of range.
            value = messages.get(index).getCreatedAtDate().getTime();
        }
        return value;
    }

    public static long getChatUserId(int index)
    {
        long value = -1;
        List<WFChatMessage> messages = AppServices2.getChatCenter().getChatMessages(getGameId(), false);
        if (messages.size() > index) {
            value = messages.get(index).getUserId();
        }
        return value;
    }

    public static int getMoveCount()
    {
        // The move methods below read from the current game, so a current game must exist.
        return AppServices2.getGameCenter().getCurrentGame().getMoveCount();
    }

    public static long getMoveUserId(int index)
    {
        long value = -1;
        // -1 when the current game has no move at this index.
        WFMove move = AppServices2.getGameCenter().getCurrentGame().getMove(index);
        if (move != null) {
            value = move.getUserId();
        }
        return value;
    }

    public static int getMoveType(int index)
    {
        int value = -1;
        // The move type comes from metaMove; -1 when there is no move at this index.
        WFMove move = AppServices2.getGameCenter().getCurrentGame().getMove(index);
        if (move != null) {
            value = move.metaMove();
        }
        return value;
    }

    public static String getMoveData(int index)
    {
        String value = null;
        // Null when there is no move at this index; otherwise the move's text payload.
        WFMove move = AppServices2.getGameCenter().getCurrentGame().getMove(index);
        if (move != null) {
            value = move.getText();
        }
        return value;
    }

    public static String getGameData()
    {
        String gameData = null;
        // Returns the raw game data string; null when the game record is missing or reading the
        // data throws.
        WFGame game = AppServices2.getGameCenter().getGame(getGameId());
        if (game != null) {
            try {
                gameData = game.getGameData();
            } catch(Exception e){
                gameData = null;
            }
        }
        return gameData;
    }

    public static String getGameDataObject(String key)
    {
        String value = null;
        WFGame game = AppServices2.getGameCenter().getGame(getGameId());
        try {
            // Parses the game data as a JSON object and returns the value under key as text: with
            // {"score":12} and key "score" the result is "12". Empty data, a missing game, a
            // missing key or unparsable data all give null. A key that holds JSON null gives the
            // string "null", because opt returns JSONObject.NULL.
            String data = game.getGameData();
            if(TextUtils.isEmpty(data))
            {
                return value;
            }
            JSONObject object = new JSONObject(data);
            Object newValue = object.opt(key);
            value = newValue==null?null: newValue.toString();
        } catch(Exception e){
            value = null;
        }
        return value;
    }

    public static boolean setGameData(String value)
    {
        boolean success = false;
        WFGame game = AppServices2.getGameCenter().getGame(getGameId());
        if (game != null) {
            try {
                // The local game object is updated first, and then its data is read back and sent
                // to the game center, so the value sent is whatever the game object stores.
                game.setGameData(value);
                long gameId = getGameId();
                AppServices2.getGameCenter().setGameData(gameId, game.getGameData());
                success = true;
            } catch (Exception e) {}
        }
        return success;
    }

    public static boolean setGameDataObject(String key, String value)
    {
        boolean success = false;
        long gameId = getGameId();
        if(gameId != -1L) {
            WFGame game = AppServices2.getGameCenter().getGame(gameId);
            try {
                // This is a read-modify-write of the stored JSON. value is always stored as a JSON
                // string: with {"a":1}, key "b" and value "2", the result is {"a":1,"b":"2"}. If
                // the existing data is empty or not a JSON object, parsing throws and the method
                // returns false without saving.
                JSONObject object = new JSONObject(game.getGameData()).put(key, value);
                String newData = object.toString();
                game.setGameData(newData);
                AppServices2.getGameCenter().setGameData(gameId, newData);
                success = true;
            } catch (Exception e) {}
        }
        return success;
    }
    public static boolean removeGameDataObject(String key)
    {
        boolean success = false;
        long gameId = getGameId();
        if(gameId != -1L) {
            WFGame game = AppServices2.getGameCenter().getGame(gameId);
            try {
                // Removing a key that is not present still saves the data and returns true. As in
                // setGameDataObject, data that does not parse gives false.
                JSONObject object = new JSONObject(game.getGameData());
                object.remove(key);
                game.setGameData(object.toString());
                AppServices2.getGameCenter().setGameData(gameId, game.getGameData());
                success = true;
            } catch (Exception e) {}
        }
        return success;
    }

    public static String getUserData(long userId)
    {
        String userData = null;
        WFUser user = AppServices2.getUserCenter().getUser(userId);
        if (user != null) {
            try {
                // Re-serialises the user's custom data through a JSONObject. An unknown user or
                // any failure gives null.
                JSONObject object = new JSONObject(user.getCustomData());
                userData = object.toString();
            } catch(Exception e){
                userData = null;
            }
        }
        return userData;
    }

    public static String getUserDataObject(long userId, String key)
    {
        String value = null;
        WFUser user = AppServices2.getUserCenter().getUser(userId);
        if (user != null) {
            try {
                // Any exception, including one raised when the key has no value, gives null.
                value = user.getCustomData().get(key).toString();
            } catch(Exception e){
                value = null;
            }
        }
        return value;
    }


    public static int getTheirTurnGameCount(boolean skipCurrentGame)
    {
        // When skipCurrentGame is true, the current game id is passed so the count can exclude it;
        // otherwise -1L is passed.
        long gameID = -1L;
        if(skipCurrentGame){
            gameID = getGameId();
        }
        return AppServices2.getGameCenter().countOpponentTurnGames(gameID);
    }

    public static int getYourTurnGameCount(boolean skipCurrentGame)
    {
        long gameID = -1L;
        if(skipCurrentGame){
            gameID = getGameId();
        }
        return AppServices2.getGameCenter().countYourTurnGames(gameID);
    }

    public static boolean showStore(boolean showFromInGame) {
        // The show and hide methods for store and chat return false without logging when no
        // delegate is registered; otherwise they return the delegate's answer.
        if (sWFBindingsDelegate == null) {
            return false;
        }
        return sWFBindingsDelegate.onShowStore(showFromInGame);
    }

    public static boolean hideStore(boolean hideFromInGame) {
        if (sWFBindingsDelegate == null) {
            return false;
        }
        return sWFBindingsDelegate.onHideStore(hideFromInGame);
    }

    public static boolean showChat(boolean fromSlideout) {
        if (sWFBindingsDelegate == null) {
            return false;
        }
        return sWFBindingsDelegate.onShowChat(fromSlideout);
    }

    public static boolean hideChat(boolean fromSlideout) {
        if (sWFBindingsDelegate == null) {
            return false;
        }
        return sWFBindingsDelegate.onHideChat(fromSlideout);
    }

    /**
     * Game draw method
     */

    public static boolean isGameDraw() {
        // A null outcome counts as not a draw.
        GameResult gameOutcome = AppServices2.getGameCenter().getCurrentGame().getOutcome();
        if (gameOutcome == null) {
            return false;
        }
        return gameOutcome == GameResult.Draw;
    }

    public static boolean isGameWon(long winningUserId) {
        // The decision is made outcome by outcome. YouWon gives true only when winningUserId is
        // the current user's id. TheyWon, with a current user, gives true only when it is someone
        // else's id. YouResigned gives false. Every other outcome, including null, and TheyWon
        // with no current user, falls through to true. For example, current user 7, outcome
        // TheyWon and winningUserId 9 gives true.
        GameResult gameOutcome = AppServices2.getGameCenter().getCurrentGame().getOutcome();
        WFUser user = AppServices2.getUserCenter().getCurrentUser();
        AppServices2.getUserCenter();
        if (gameOutcome == GameResult.YouWon) {
            return user != null && winningUserId == user.getUserId();
        }
        if (user != null && gameOutcome == GameResult.TheyWon) {
            return winningUserId != user.getUserId();
        }
        if (gameOutcome == GameResult.YouResigned) {
            return false;
        }
        return true;
    }

    /**
     * Hide & precache ads
     */
    public static boolean hideAd(boolean showFromInGame) {
        // hideAd, precacheAd and the game-create methods log a missing delegate and return false;
        // showAd returns false without logging.
        if (sWFBindingsDelegate == null) {
            Log.e(LOG_TAG, WFBindingsDelegate.class.getSimpleName() + " was null!");
            return false;
        }
        return sWFBindingsDelegate.onHideAd(showFromInGame);
    }

    public static boolean precacheAd() {
        if (sWFBindingsDelegate == null) {
            Log.e(LOG_TAG, WFBindingsDelegate.class.getSimpleName() + " was null!");
            return false;
        }
        return sWFBindingsDelegate.onPrecacheAd();
    }

    public static boolean showAd(boolean fromInfoButton) {
        if (sWFBindingsDelegate == null) {
            return false;
        }
        return sWFBindingsDelegate.onShowAd(fromInfoButton);
    }

    public static boolean showGameCreate(boolean fromInGame) {
        if (sWFBindingsDelegate == null) {
            Log.e(LOG_TAG, WFBindingsDelegate.class.getSimpleName() + " was null!");
            return false;
        }
        return sWFBindingsDelegate.onShowGameCreate(fromInGame);
    }

    public static boolean hideGameCreate(boolean outGame) {
        if (sWFBindingsDelegate == null) {
            Log.e(LOG_TAG, WFBindingsDelegate.class.getSimpleName() + " was null!");
            return false;
        }
        return sWFBindingsDelegate.onHideGameCreate(outGame);
    }

    public static boolean returnToGameList()
    {
        if (sWFBindingsDelegate == null) {
            // False when no delegate is registered; otherwise the delegate's answer.
            return false;
        }
        return sWFBindingsDelegate.returnToGameList();
    }

    public static boolean isMusicEnabled()
    {
        // Reports the cached flag, not the stored preference.
        return MUSIC_ENABLED;
    }

    public static void setMusicEnabled(boolean isEnabled)
    {
        // Only future playMusic calls are affected; music that is already playing keeps playing.
        MUSIC_ENABLED = isEnabled;
    }

    public static boolean isSoundEnabled()
    {
        return SOUND_ENABLED;
    }

    public static void setSoundEnabled(boolean enabled)
    {
        // Only future playSound calls are affected.
        SOUND_ENABLED = enabled;
    }

    public static void setCanvasHeight(float height)
    {
        // The height starts at 960 until it is set. This class only stores and returns it.
        canvasHeight = height;
    }

    public static float getCanvasHeight()
    {
        return canvasHeight;
    }

    public static boolean isWFBindingsDelegateEqual(WFBindingsDelegate delegate)
    {
        // Compares by reference, not equals; when both values are null it returns true.
        return sWFBindingsDelegate == delegate;
    }

    public static float getRandomFloat()
    {
        // Draws from the single shared, unseeded Random, in [0, 1). It is independent of the game
        // seed returned by getSeed.
        return RANDOM.nextFloat();
    }

    public static int getRandomInt(int max)
    {
        // Returns a value in [0, max). A max of 0 or less throws IllegalArgumentException.
        return RANDOM.nextInt(max);
    }

    public static long getSeed()
    {
        // Requires a current game; returns that game's stored random seed.
        return AppServices2.getGameCenter().getCurrentGame().getRandomSeed();
    }

    public static boolean canSendGameOverMove()
    {
        // True only when a last move exists, was made by the current user, and is neither a resign
        // move nor a game-over move. A last move by the opponent, for example, gives false.
        WFMove lastMove = AppServices2.getGameCenter().getMove(getGameId());
        if(lastMove == null) return false;

        boolean result = true;

        boolean isResignMove = lastMove.isResignMove();
        if( isResignMove)
        {
            result = false;
        }

        boolean isMoveOfUser = (lastMove.getUserId() == getUserId());
        if( !isMoveOfUser)
        {
            result = false;
        }

        boolean isGameOverMove = lastMove.isGameOverMove();
        if(isGameOverMove)
        {
            result = false;
        }
        return result;
    }

    public static boolean isGameOver()
    {
        // isGameOver, isGamePassAndPlay and isInviteDeclined all read from the current game, so
        // one must exist.
        return AppServices2.getGameCenter().getCurrentGame().isFinished();
    }

    public static boolean isGamePassAndPlay()
    {
        return AppServices2.getGameCenter().getCurrentGame().isPassAndPlay();
    }

    public static boolean isInviteDeclined(long user)
    {
        return AppServices2.getGameCenter().getCurrentGame().isInviteDeclinedBy(user);
    }

    // Marks the current game as out of sync
    public static void markGameAsOutOfSync(String message)
    {
        long gameId = getGameId();
        // Only the game id, the OUT_OF_SYNC state and the message vary; every other argument is a
        // fixed -1 or null.
        AppServices2.getGameCenter().updateGameState(gameId, -1, WFGame.WFGameDisplayState.OUT_OF_SYNC, null, -1, null, -1, message);
    }

    public static void logWFNativeException(final Throwable t)
    {
        // Logging and error reporting are posted to the UI thread, so this method returns before
        // either has happened. The log tag is the exception's class name.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(t.getClass().getName(), t.getMessage(), t);

                ErrorReporter.getInstance().logException(t);
            }
        });
    }

    public static int getVariantForExperiment(String experimentName)
    {
        // Delegates directly to the app config.
        return WFAppConfig.getVariantForExperiment(experimentName);
    }

    //=============================================================================================
    // ANALYTICS BINDINGS
    //=============================================================================================

    public static void trackCount(String category, String action, String label, String locId, String details, String optionalCount, String perFlag, String eRate, boolean dontLog, int dataValue)
    {
        // dataValue decides which tracker call is made. With 3, trackCountWithValue receives 3 and
        // optionalCount is not forwarded. With 0 or a negative value, trackCount receives
        // optionalCount and no numeric value.
        if (dataValue > 0) {
            Analytics.getTracker().trackCountWithValue(category, action, label, locId, details, perFlag, eRate, dataValue);
        } else {
            Analytics.getTracker().trackCount(category, action, label, locId, details, optionalCount, perFlag, eRate, true);
        }
    }

    public static void trackAssociate(long association_id, String category, String action, String label, String locId, String details, boolean dontLog)
    {
        // The association id is converted to its decimal string form; dontLog is forwarded
        // unchanged.
        Analytics.getTracker().trackAssociate(String.valueOf(association_id), category, action, label, locId, details, dontLog);
    }

    //=============================================================================================
    // DATA SETTER
    //=============================================================================================

    public static void setWFBindingsDelegate(WFBindingsDelegate delegate)
    {
        // Replaces the single static delegate. Passing null makes every delegate-dependent method
        // fall back to its no-delegate result.
        sWFBindingsDelegate = delegate;
    }

    //=============================================================================================
    // DELEGATE DECLARATION
    //=============================================================================================

    public static interface WFBindingsDelegate
    {
        /**
         * getLocalizedString calls getContext on every lookup to resolve string resources.
         */
        Context getContext();
        String getFileText(String filename);
        int getCoinProductCoinCost(String productId);
        boolean onShowStore(boolean showFromInGame);
        boolean onHideStore(boolean hideFromInGame);
        boolean onShowChat(boolean fromSlideout);
        boolean onHideChat(boolean fromSlideout);
        boolean onShowAd(boolean fromInfoButton);
        boolean onHideAd(boolean hideFromInGame);
        boolean onPrecacheAd();
        boolean onShowGameCreate(boolean fromInGame);
        boolean onHideGameCreate(boolean hideFromInGame);
        void onShowConfirmMoveDialog(ResultCallback<Boolean> callback);
        /**
         * The boolean returned here is passed straight back by showResignView.
         */
        boolean onShowResignView(ResultCallback<Boolean> callback);

        // The following code blocks handle callback creation from
        // Java back to C++
        MoveListener onCreateSendMoveCallback(String callbackUID);
        ResultCallback<WFChatMessage> onCreateSendChatCallback(String callbackUID);
        ResultCallback<WFGame> onCreateRematchGameCallback(String callbackUID);
        ResultCallback<Boolean> onCreateInventoryCenterUseInventoryItemCallback(String callbackUID);
        /**
         * The callback built here can also receive CouldntMakeGameCurrent directly from
         * goToNextYourTurnGame, when no other your-turn game is found.
         */
        ResultCallback<GameSession> onCreateSetCurrentGameCallback(String callbackUID);
        ResultCallback<Boolean> onCreateConfirmMoveDialogCallback(String callbackUID);
        ResultCallback<Boolean> onCreateResignGameCallback(String callbackUID);
        MoveListener onCreateDeclineInviteMoveCallback(String callbackUID);
        MoveListener onCreateDrawMoveCallback(String callbackUID);
        MoveListener onCreateGameOverMoveCallback(String callbackUID);
        MoveListener onCreateResignMoveCallback(String callbackUID);


        void onShowGameCreatingProgressDialog();
        void onHideGameCreatingProgressDialog();
        /**
         * The value returned here is passed straight back by the static returnToGameList.
         */
        boolean returnToGameList();
    }
}
