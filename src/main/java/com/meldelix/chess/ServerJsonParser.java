/*
 * Converts server JSON into the app's data-model objects (store items and packages, users, games,
 * moves, chats, leaderboards, stats, challenges, tokens) and builds the request bodies the client
 * sends back. Field reads go through JsonUtils helpers, and larger parsers are built from smaller
 * ones: parseRemoteSyncResult walks each game through parseGame, parseMoves and parseChatMessages,
 * then hands the user object to parseUserResult, which uses parseExperimentVariants and
 * parseLocalNotifications. Instances hold no fields of their own, but several methods read
 * app-wide state: the game type from WFApplication, the current user from AppServices2's user
 * center, and the mission manager. Serializers return either JSON text or a URL-encoded form
 * string.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGwfToken;
import com.meldelix.wfframework.datamodel.WFInventoryItem;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;
import com.meldelix.wfframework.datamodel.WFLocalNotification;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFPublicGame;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.datamodel.WFUserResult;
import com.meldelix.wfframework.datamodel.WFUserStats;
import com.meldelix.wfframework.ui.launch.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerJsonParser
{
  /**
   * Tag passed to every Log.w and Log.e call in this class.
   */
  public static final String logTag = "zd2";

  static {
    new LongSparseArray<>();
  }
  
  /**
   * Public Class references; getClass() on a raw new ArrayList yields ArrayList.class, so the
   * second field equals that literal.
   */
  public static Class<?> longSparseArrayClass = LongSparseArray.class;
  public static Class<?> arrayListClass = (new ArrayList()).getClass();
  
  /**
   * Returns null unless "type" is exactly "daily_challenge"; putting the constant first means a
   * missing type gives false instead of throwing. parseDailyChallenges drops these nulls.
   */
  public DailyChallenge parseDailyChallenge(JsonObject jsonObject)
  {
    if (!"daily_challenge".equals(JsonUtils.getString(jsonObject, "type"))) {
      return null;
    }
    return new DailyChallenge(jsonObject);
  }
  
  /**
   * Builds one coin-store item. Absent numbers fall back to store priority 1 and quantity, cost
   * and msrp 0, and every flag defaults to false, so a bare {"product_identifier":"p"} still
   * yields a product with zero cost.
   */
  public static CoinProduct parseCoinProduct(JsonObject jsonObject)
  {
    String productName = JsonUtils.getString(jsonObject, "product_name");
    String prodid = JsonUtils.getString(jsonObject, "product_identifier");
    String prodDesc = JsonUtils.getString(jsonObject, "description");
    String storeimgurl = JsonUtils.getString(jsonObject, "store_image_url");
    int prio = JsonUtils.readInt(jsonObject, "store_priority", 1);
    int qty = JsonUtils.readInt(jsonObject, "inventory_quantity", 0);
    int cost = JsonUtils.readInt(jsonObject, "coin_cost", 0);
    int msrp = JsonUtils.readInt(jsonObject, "coin_msrp", 0);
    // All four dates go through parseDate, so a missing or empty value becomes null rather than a
    // parse attempt.
    Date availableStart = parseDate(jsonObject, "available_start");
    Date availableEnd = parseDate(jsonObject, "available_end");
    Date expiresAt = parseDate(jsonObject, "expires_at");
    Date updatedAt = parseDate(jsonObject, "updated_at");
    String prodtype = JsonUtils.getString(jsonObject, "product_type");
    boolean singleUse = JsonUtils.readBoolean(jsonObject, "one_use", false);
    boolean storeHot = JsonUtils.readBoolean(jsonObject, "hot", false);
    boolean storeSale = JsonUtils.readBoolean(jsonObject, "sale", false);
    boolean adminHidden = JsonUtils.readBoolean(jsonObject, "hidden", false);
    // The constructor order differs from the read order: identifier comes before name, and msrp is
    // the last argument, after the four flags.
    CoinProduct storeItem = new CoinProduct(
            prodid,
            productName,
            prodDesc,
            storeimgurl,
            prio,
            qty,
            cost,
            availableStart,
            availableEnd,
            expiresAt,
            updatedAt,
            prodtype,
            singleUse,
            storeHot,
            storeSale,
            adminHidden,
            msrp);
    return storeItem;
  }
  
  /**
   * Returns null for a missing key or an empty string, so Iso8601Dates.parseDate is only ever
   * called with non-empty text.
   */
  public static Date parseDate(JsonObject jsonObject, String key)
  {
    String value = JsonUtils.readString(jsonObject, key, null);
    if ((value != null) && (value.length() > 0)) {
      return Iso8601Dates.parseDate(value);
    }
    return null;
  }

  public static StoreProduct parseStoreProduct(JsonObject inObj)
  {
    String prodid = JsonUtils.getString(inObj, "product_identifier");
    // The product identifier is reused as the provider id; the JSON carries no separate field for
    // it.
    String providerId = prodid;
    String image = JsonUtils.getString(inObj, "store_image_url");
    // Unlike the other strings here, the name defaults to "" instead of whatever getString gives
    // for a missing key.
    String productName = JsonUtils.readString(inObj, "product_name","");
    JsonElement element = inObj.get("description");
    // JSONObject.NULL.equals(null) is true in org.json, so a missing key gives "". Any present
    // element is turned into its JSON text, so a string value keeps its quotes and a Gson JsonNull
    // becomes the text null.
    String effect = JSONObject.NULL.equals(element)?"":element.toString();
    int priority = JsonUtils.readInt(inObj, "store_priority", 1);
    // coin_quantity is read without a default, unlike priority, flags and price, which fall back
    // to 1, false and 0.0.
    int units = JsonUtils.getInt(inObj, "coin_quantity");
    boolean hot = JsonUtils.readBoolean(inObj, "hot", false);
    boolean sale = JsonUtils.readBoolean(inObj, "sale", false);
    boolean hidden = JsonUtils.readBoolean(inObj, "hidden", false);
    double cost = JsonUtils.readDouble(inObj, "store_price_usd", 0.0);
    
    return new StoreProduct(    
        providerId,
        image,
        productName,
        effect,
        priority,
        units,
        cost,
        hot,
        sale,
        hidden);
  }
  
  /**
   * Every scalar of a store package is read with a get helper that takes no default; only the
   * dates go through parseDate. The nested product list is delegated to parsePackageProducts.
   */
  public static StorePackage parseStorePackage(JsonObject jsonObject) {
    String packageIdentifier = JsonUtils.getString(jsonObject, "package_identifier");
    String packageName = JsonUtils.getString(jsonObject, "package_name");
    String packageDesc = JsonUtils.getString(jsonObject, "description");
    int storePriority = JsonUtils.getInt(jsonObject, "store_priority");
    int coinCost = JsonUtils.getInt(jsonObject, "coin_cost");
    int onSaleCost = JsonUtils.getInt(jsonObject, "on_sale_cost");
    boolean onSale = JsonUtils.getBoolean(jsonObject, "on_sale");
    Date onSaleUntil = parseDate(jsonObject, "on_sale_until");
    boolean purchased = JsonUtils.getBoolean(jsonObject, "purchased");
    boolean onePurchase = JsonUtils.getBoolean(jsonObject, "one_buy");
    boolean isNew = JsonUtils.getBoolean(jsonObject, "is_new");
    String descImgUrl = JsonUtils.getString(jsonObject, "description_image");
    String thumbImgUrl = JsonUtils.getString(jsonObject, "thumbnail_image");
    String storeTab = JsonUtils.getString(jsonObject, "store_tab");
    String storeSubtab = JsonUtils.getString(jsonObject, "store_subtab");
    Date availableStart = parseDate(jsonObject, "available_start");
    Date availableEnd = parseDate(jsonObject, "available_end");
    String mtxId = JsonUtils.getString(jsonObject, "mtx_identifier");
    double usdCost = JsonUtils.getDouble(jsonObject, "usd_cost");
    JsonArray packageProductsArray = JsonUtils.readJsonArray(jsonObject, "package_products");
    // parsePackageProducts treats a null array as empty, so a package without "package_products"
    // still gets an empty list.
    List<StorePackage.PackageProduct> packageProducts = parsePackageProducts(packageProductsArray);
    StorePackage packageModel = new StorePackage(packageIdentifier, packageName, packageDesc, 
        storePriority, coinCost, onSaleCost, onSale, onSaleUntil,
        purchased, onePurchase, isNew, descImgUrl,
        thumbImgUrl, storeTab, storeSubtab, availableStart,
        availableEnd, mtxId, usdCost,packageProducts);
    return packageModel;
    
  }
  
  /**
   * A null array counts as size 0 and yields an empty list. Every element must be a JSON object,
   * because getAsJsonObject throws IllegalStateException for anything else.
   */
  public static List<StorePackage.PackageProduct> parsePackageProducts(JsonArray jsonArray) {
    int packageProductsSize = (jsonArray == null) ? 0 : jsonArray.size();
    List<StorePackage.PackageProduct> packagePoductsList 
      = new ArrayList<StorePackage.PackageProduct>(packageProductsSize);
    for(int i=0; i<packageProductsSize; i++) {
      JsonObject jsonObj = jsonArray.get(i).getAsJsonObject();
      String prodId = JsonUtils.getString(jsonObj, "product_identifier");
      String prodName = JsonUtils.getString(jsonObj, "product_name");
      int quantity = JsonUtils.getInt(jsonObj, "quantity");
      Date updatedAt = parseDate(jsonObj, "updated_at");
      String productType = JsonUtils.getString(jsonObj, "product_type");
      
      
      StorePackage.PackageProduct packageProduct = new StorePackage.PackageProduct(prodId, prodName, quantity, updatedAt, productType);
      packagePoductsList.add(packageProduct);
    }
    return packagePoductsList;
    
  }
  
  /**
   * Copies each entry whose value reads as an int. A failing entry is logged and skipped while the
   * rest go on, so {"a":2,"b":"x"} gives {a=2}. The argument must not be null, because entrySet is
   * called on it directly.
   */
  public static Map<String, Integer> parseExperimentVariants(JsonObject jsonObject) {
    Map<String, Integer> experiments = new HashMap<String, Integer>();
    for(Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
      try {
        experiments.put(entry.getKey(), entry.getValue().getAsInt());   
      }
      catch(Exception e) {
        Log.w(logTag, "encountered exception parsing experiment variants " + e);
      }
    }
    return experiments;
  }

  /**
   * Flattens one sync payload: games keep their order, while the moves and chats of all games are
   * appended into two shared lists, in game order. currentUserId is passed to parseGame so it can
   * tell the opponent apart from the current user.
   */
  public WFRemoteServiceSyncResult parseRemoteSyncResult(JsonObject jsonObject, long currentUserId) {
    List<WFMove> moves = new ArrayList<WFMove>();
    List<WFGame> games = new ArrayList<WFGame>();
    List<WFChatMessage> chats = new ArrayList<WFChatMessage>();

    // Attempt to parse games/moves/chats
    JsonArray gamesArray = JsonUtils.readJsonArray(jsonObject, "games");
    // An absent or empty "games" array leaves all three lists empty but still returns a result.
    if (gamesArray != null && gamesArray.size() > 0) {
      for (int i = 0; i < gamesArray.size(); i++) {
        JsonObject gameObj = gamesArray.get(i).getAsJsonObject();
        games.add(parseGame(gameObj, currentUserId));

        // moves
        JsonArray movesArray = JsonUtils.readJsonArray(gameObj, "moves");
        if (movesArray != null && movesArray.size() > 0) {
          // Moves and chats sit inside each game object, so they are only collected for games
          // listed in "games".
          moves.addAll(parseMoves(movesArray));
        }

        // chats
        JsonArray chatsArray = JsonUtils.readJsonArray(gameObj, "chat_messages");
        if (chatsArray != null && chatsArray.size() > 0) {
          chats.addAll(parseChatMessages(chatsArray));
        }
      }
    }

    // Attempt to parse user if there is one
    WFUser user = null;
    // parseUserResult returns null for a null object. In that case user, notifications and
    // experiment variants all stay null in the result.
    WFUserResult wfuserResult = parseUserResult(JsonUtils.readJsonObject(jsonObject, "user"));
    List<WFLocalNotification> localNotifications = null;
    Map<String, Integer> experimentVariants = null;
    if (wfuserResult != null) {
      user = wfuserResult.getUser();

      // keep the current user's custom data and overlay the values received from the server
      WFUser currentUser = AppServices2.getUserCenter().getCurrentUser();
      // A result from parseUserResult always carries a user. Nothing is merged when there is no
      // current user or the server user has no custom data.
      if (currentUser != null && user.getCustomData() != null) {
        Map customData = currentUser.getCustomData();
          
        if (customData == null) {
          // With no local map, a copy of the server map is used. Otherwise the server values are
          // laid over the local ones. Example: local {A=1,B=2} and server {B=3,C=4} give
          // {A=1,B=3,C=4}.
          customData = new HashMap(user.getCustomData());
        }
        else {
          customData.putAll(user.getCustomData());
        }
	      user.setCustomData(customData);
      }

      localNotifications = wfuserResult.getLocalNotifications();
      experimentVariants = wfuserResult.getExperimentVariants();
    }

    return new WFRemoteServiceSyncResult(games, moves, chats, user, localNotifications,experimentVariants);
  }

  /**
   * Returns null, not an empty list, for a null array. Each element yields a message from "alert",
   * a URL and a tracking category. When "action_params" is present, its entries are appended to
   * the URL as a key=value query string.
   */
  public static List<WFLocalNotification> parseLocalNotifications(JsonArray jsonArray) {
  // local notifications for this user
  List<WFLocalNotification> localNotifications = null;

    if (jsonArray != null) {
        localNotifications = new ArrayList<WFLocalNotification>(jsonArray.size());
        for (int i = 0; i < jsonArray.size(); i++) {
          JsonObject notification = jsonArray.get(i).getAsJsonObject();
          if (notification != null) {
            String message = JsonUtils.getString(notification, "alert");

            // Populate the local notification
            String url = JsonUtils.getString(notification, "url");
            String category = JsonUtils.getString(notification, "ztrack_notification_category");

            // The entries follow Gson's insertion order. Values are appended with getAsString as
            // they are, without URL encoding. A value that is not a primitive (for example a
            // nested object) makes getAsString throw.
            JsonObject params = JsonUtils.readJsonObject(notification, "action_params");
            if (params != null) {
              // abuse a StringBuilder to manually convert the Json to key=val querystring
              StringBuilder paramBuilder = new StringBuilder();
              Set<Map.Entry<String, JsonElement>> entries = params.entrySet();
              for (Map.Entry<String, JsonElement> e : entries ) {

                //appending param to url
                String key = e.getKey();
                JsonElement element = e.getValue();

                // map the server's launch action parameter to the client's key
                if("launch-action".equals(key)){
                  // The server's "launch-action" key is renamed to
                  // MainActivity.LaunchAction.getKey(); all other keys pass through unchanged.
                  key = MainActivity.LaunchAction.getKey();
                }

                if (paramBuilder.length() > 0) {
                  paramBuilder.append('&');
                }
                paramBuilder.append(key);
                paramBuilder.append('=');
                paramBuilder.append(element.getAsString());
              }


              if (url != null && url.contains("?")) {
                url += '&';
              }
              else {
                url = (url == null ? "" : url) + '?';
              }
              url += paramBuilder.toString();
            }

            localNotifications.add(new WFLocalNotification(message, url, category));
          }
        }
    }

    return localNotifications;
  }

  /**
   * Requires "id" and "name" (getRequired*); every other field is optional. Beyond the user fields
   * it builds a properties map of feature list and poll timers, and a custom-data map of redeemed
   * promotions and payer flag. It also collects experiment variants and local notifications, all
   * returned together in a WFUserResult. A null argument returns null.
   */
  public WFUserResult parseUserResult(JsonObject jsonObject) {
    if (jsonObject == null) {return null;}
    
    // Starts as an empty map, so the result's variants are never null even without
    // "active_experiment_variants".
    Map<String, Integer> experimentVariants = new HashMap<String, Integer>();
    
    long id = JsonUtils.getRequiredLong(jsonObject, "id");
    String login = JsonUtils.getString(jsonObject, "login");
    Date createdAt = parseDate(jsonObject, "created_at");
    String name = JsonUtils.getRequiredString(jsonObject, "name");
    // The value passed as email is read from phone_number. This matches encodeUserParams and
    // serializeUserSignup, which send their email argument under that key.
    String email = JsonUtils.getString(jsonObject, "phone_number");
    
    // Gather experiments, if any
    if(jsonObject.has("active_experiment_variants")) {
      JsonObject experimentsObj = JsonUtils.readJsonObject(jsonObject, "active_experiment_variants");
      experimentVariants = parseExperimentVariants(experimentsObj);
    }

    // This game's entries of the per-game maps, as parseGwfFacebookUser reads them.
    String gameType = WFApplication.getInstance().getGameType();
    JsonObject lastActiveTimes = JsonUtils.readJsonObject(jsonObject, "last_active_at_times");
    JsonObject activeGameCounts = JsonUtils.readJsonObject(jsonObject, "active_game_counts");
    // Both values come from per-game maps keyed by the game type. With active_game_counts {"G":3}
    // and game type G, numActiveGames is 3. Without the map or the key it is -1, and
    // lastGameActive is null.
    Date lastGameActive = lastActiveTimes == null ? null : parseDate(lastActiveTimes, gameType);
    int numActiveGames = activeGameCounts == null ? -1 : JsonUtils.readInt(activeGameCounts, gameType, -1);
    String facebookUid = null;
    // The first present key among fb_uid, fb-uid and fb_id wins, in that order. When none is
    // present the uid is "" rather than null.
    if (jsonObject.has("fb_uid"))
    {
      facebookUid = JsonUtils.readString(jsonObject, "fb_uid", null);
    }
    else if (jsonObject.has("fb-uid"))
    {
      facebookUid = JsonUtils.readString(jsonObject, "fb-uid", null);
    }
    else if (jsonObject.has("fb_id"))
    {
      facebookUid = JsonUtils.readString(jsonObject, "fb_id", null);
    }
    else
      facebookUid = "";

    String facebookFeedCard = null;
    facebookFeedCard = JsonUtils.readString(jsonObject, "facebook_feed_id", null);

    String facebookInviteFeedCard = null;
    facebookInviteFeedCard = JsonUtils.readString(jsonObject, "facebook_invite_feed_id", null);

    String twitterInviteFeedCard = null;
    twitterInviteFeedCard = JsonUtils.readString(jsonObject, "twitter_invite_post_text", null);
    String twitterInviteFeedCardId = null;
    twitterInviteFeedCardId = JsonUtils.readString(jsonObject, "twitter_invite_post_link", null);

    String twitterBragCard = null;
    twitterBragCard = JsonUtils.readString(jsonObject, "twitter_brag_post_text", null);
    String twitterBragCardId = null;
    twitterBragCardId = JsonUtils.readString(jsonObject, "twitter_brag_post_link", null);

    String googleId = null;
    // The nested google_account.google_id takes precedence. The top-level google_id is used when
    // the nested object is absent or gives null.
    JsonObject googleDataObject = JsonUtils.readJsonObject(jsonObject, "google_account");
    if (googleDataObject != null) {
      googleId = JsonUtils.getString(googleDataObject, "google_id");
    }

    if (googleId == null) {
      googleId = JsonUtils.getString(jsonObject, "google_id");
    }


    // local notifications for this user
    List<WFLocalNotification> localNotifications = null;
    // local_notification_json is a string holding JSON text, so it is parsed a second time. The
    // cast requires that text to be an array; an object there throws ClassCastException. An empty
    // or missing string leaves the list null.
    String localNotificationsJsonString = JsonUtils.getString(jsonObject, "local_notification_json");

    if (!TextUtils.isEmpty(localNotificationsJsonString)) {
      JsonParser localNotificationParser = new JsonParser();
      JsonArray localNotificationsJsonArray = (JsonArray) localNotificationParser.parse(localNotificationsJsonString);
      localNotifications = parseLocalNotifications(localNotificationsJsonArray);
    }


    String sessionToken = JsonUtils.getString(jsonObject, "dapi_session_token");

    // If custom dailog is present returns the JSON Object else null
    JsonElement customDialog = null;
    // Only a "custom_dialogs" object is examined, and only its "custom_dialog" member is kept, as
    // JSON text. JsonObject.getAsJsonObject returns null when that member is absent and throws
    // ClassCastException when it is not an object.
    JsonElement customDialogObj = jsonObject.get("custom_dialogs");
    String customDialogJsonString = null;

    // Check whether the containers  exist. If not, return null values
    if( customDialogObj != null && customDialogObj instanceof JsonObject)
    {
      // If container exists, check whether there are any dialogs held within it
      JsonObject customDialogJsonObject = ((JsonObject)customDialogObj);
      customDialog = customDialogJsonObject.getAsJsonObject("custom_dialog");

      if(customDialog!=null)
        customDialogJsonString = customDialog.toString();
    }

    // Parse features/timers
    // Try to create a map of params in the top level
    Map<String, Object> properties = new HashMap<String, Object>();

    // Joins the feature names with commas and no trailing separator: ["a","b","c"] becomes
    // "a,b,c", and an empty array becomes "".
    if(jsonObject.has("enabled_client_features")){
        JsonArray enabledFeatures = JsonUtils.readJsonArray(jsonObject, "enabled_client_features");

          StringBuilder features = new StringBuilder();
        int size = enabledFeatures.size();
          for(int i=0; i<size; i++){
            features.append(enabledFeatures.get(i).getAsString());
        if(i != size-1){
          features.append(',');
        }
          }

        properties.put("features", features.toString());
      }

    // Each timer is checked with has() before the required read, so absent timers are simply left
    // out of properties. Present ones are stored as Long under fixed client names.
    if(jsonObject.has("long_poll_timer")){
        long timer = JsonUtils.getRequiredLong(jsonObject, "long_poll_timer");
        properties.put("LongPollTimer", timer);
    }

    if(jsonObject.has("short_poll_timer")){
        long timer = JsonUtils.getRequiredLong(jsonObject, "short_poll_timer");
        properties.put("ShortPollTimer", timer);
    }

    if(jsonObject.has("background_poll_timer")){
        long timer = JsonUtils.getRequiredLong(jsonObject, "background_poll_timer");
        properties.put("BackgroundPollTimer", timer);
    }

    if(jsonObject.has("merge_locked_notification_timer")){
        long timer = JsonUtils.getRequiredLong(jsonObject, "merge_locked_notification_timer");
        properties.put("MergeLockedNotificationTimer", timer);
    }

    Map<String, String> customData = null;
    // An empty or absent promotions array leaves customData null. Otherwise the codes are joined
    // with commas, for example ["P1","P2"] gives RedeemedPromos "P1,P2".
    if(jsonObject.has("promotions_redeemed")){
      JsonArray redeemed = JsonUtils.readJsonArray(jsonObject, "promotions_redeemed");
      if(redeemed != null && redeemed.size() > 0){
        customData = new HashMap<String, String>();
        StringBuilder promos = new StringBuilder();
        for (int i = 0; i < redeemed.size(); i++) {
          if (i > 0) {
            promos.append(',');
          }
          promos.append(redeemed.get(i).getAsString());
        }
        customData.put("RedeemedPromos", promos.toString());
      }
    }

    // Creates the map if the promotions step did not. The payer flag is stored as its string form,
    // so true becomes "true".
    if( jsonObject.has("is_payer") ){
      if(customData == null){
        customData = new HashMap<String, String>();
      }
      customData.put("IsPayer", jsonObject.get("is_payer").getAsString());
    }
    String meldelixAcctId = JsonUtils.getString(jsonObject,"meldelix_account_id");
    // setCustomData's return value is the user kept here. customData is null when neither
    // promotions nor is_payer was present.
    WFUser user = (new WFUser(
        id, login, name, email, createdAt, properties, lastGameActive, facebookUid, facebookFeedCard,
        facebookInviteFeedCard, twitterInviteFeedCard, twitterInviteFeedCardId, twitterBragCard,
        twitterBragCardId, customDialogJsonString, numActiveGames, sessionToken, googleId,meldelixAcctId)).setCustomData(customData);

    return new WFUserResult(user, localNotifications,experimentVariants);
  }

  /**
   * A null array yields an empty list; each element must be an object and becomes one CoinProduct,
   * in array order.
   */
  public List<CoinProduct> parseStoreItems(JsonArray jsonArray) {

    if (jsonArray == null) {return new ArrayList<CoinProduct>(0);}

    List<CoinProduct> items = new ArrayList<CoinProduct>(jsonArray.size());
    for (int i = 0; i < jsonArray.size(); i++) {
      items.add(parseCoinProduct(jsonArray.get(i).getAsJsonObject()));
    }
    return items;
  }
  
  /**
   * Same pattern as parseStoreItems: a null array gives an empty list, otherwise one StoreProduct
   * per element through parseStoreProduct.
   */
  public List<StoreProduct> parseStoreProducts(JsonArray jsonArray) {
    if (jsonArray == null) {return new ArrayList<StoreProduct>(0);}

    List<StoreProduct> items = new ArrayList<StoreProduct>(jsonArray.size());
    
    for (int i = 0; i < jsonArray.size(); i++) {
      JsonObject packObj = jsonArray.get(i).getAsJsonObject();
      items.add(parseStoreProduct(packObj));
    }
    return items;
  }
  
  /**
   * Same pattern again for packages, through parseStorePackage; a null array gives an empty list.
   */
  public List<StorePackage> parseStorePackages(JsonArray jsonArray) {
    if (jsonArray == null) {return new ArrayList<StorePackage>(0);}
    List<StorePackage> items = new ArrayList<StorePackage>(jsonArray.size());
    
    for (int i = 0; i < jsonArray.size(); i++) {
      JsonObject packObj = jsonArray.get(i).getAsJsonObject();
      items.add(parseStorePackage(packObj));
    }
    return items;
  }


  /**
   * Every field except "data" is read without a default. "data" is kept as JSON text with "" as
   * its fallback. The coordinate order fromX, toX, fromY, toY matches the key order serializeMove
   * writes.
   */
  public WFMove parseMove(JsonObject jsonObject) {

    long mvId = JsonUtils.getLong(jsonObject, "id");
    long gameId = JsonUtils.getLong(jsonObject, "game_id");
    Date createdAt = parseDate(jsonObject, "created_at");
    long userId = JsonUtils.getLong(jsonObject, "user_id");
    int moveIndex = JsonUtils.getInt(jsonObject, "move_index");
    int fromX = JsonUtils.getInt(jsonObject, "from_x");
    int toX = JsonUtils.getInt(jsonObject, "to_x");
    int fromY = JsonUtils.getInt(jsonObject, "from_y");
    int toY = JsonUtils.getInt(jsonObject, "to_y");
    int promo = JsonUtils.getInt(jsonObject, "promoted");
    String chatMsg = JsonUtils.getString(jsonObject, "text");
    int checksum = JsonUtils.getInt(jsonObject, "board_checksum");
    String data = JsonUtils.readJsonAsString(jsonObject, "data", "");

    return new WFMove(
        mvId,
        gameId,
        createdAt,
        userId,
        moveIndex,
        fromX,
        toX,
        fromY,
        toY,
        promo,
        chatMsg,
        checksum,
        data);
  }

  /**
   * A null array counts as size 0 and gives an empty list; each element must be a move object.
   */
  public List<WFMove> parseMoves(JsonArray jsonArray) {
      int sz = (jsonArray == null) ? 0 : jsonArray.size();
      List<WFMove> moves = new ArrayList<WFMove>(sz);
      for (int i = 0; i < sz; i++) {
        moves.add(parseMove(jsonArray.get(i).getAsJsonObject()));
      }
      return moves;
  }

  /**
   * The outer object's keys are ignored. Each value that readJsonObject returns as an object is
   * parsed with parseChallenge, and a null argument gives an empty list.
   */
  public List<? extends Challenge> parseChallenges(JsonObject jsonObject) {
    List<Challenge> challenges = new ArrayList<Challenge>();
    if (jsonObject == null) {
      return challenges;
    }
    
    for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
      JsonObject ele = JsonUtils.readJsonObject(jsonObject, entry.getKey());
      if (ele != null) {
        Challenge challenge = parseChallenge(ele);
        challenges.add(challenge);
      }
    }
    return challenges;
  }
  
  /**
   * Starts from the top-level fb_uid, with "-1" when absent. Each app_scoped_facebook_info entry
   * whose game_type equals the current game type then replaces it with its own fb_uid, so the last
   * match wins. Example: top "100" and one entry {game_type:G, fb_uid:"200"} under game type G
   * gives "200". Any exception in the scan keeps the value found so far, and a null argument
   * returns null.
   */
  public final String parseFacebookUid(JsonObject jsonObject) {
    String facebookUid = null;
    if(jsonObject != null) {
      facebookUid = JsonUtils.readString(jsonObject, "fb_uid", String.valueOf(-1));
      JsonObject facebookJsonObject = JsonUtils.readJsonObject(jsonObject, "app_scoped_facebook_info");
      
      try {
        if (facebookJsonObject != null) {
           for(Map.Entry<String, JsonElement> entry : facebookJsonObject.entrySet()) {
             JsonElement facebookElement = entry.getValue();
             if (facebookElement != null && !facebookElement.isJsonNull() && facebookElement.isJsonObject()) {
               JsonObject eleJsonObject = facebookElement.getAsJsonObject();
               if (eleJsonObject != null) {
                 String gameType = JsonUtils.readString(eleJsonObject, "game_type", null);
                 if (gameType != null && gameType.equals(WFApplication.getInstance().getGameType())) {
                   facebookUid = JsonUtils.readString(eleJsonObject, "fb_uid", null);
                 }
               }
             }
           }
        }
      }
      catch(Exception e)
      {
        
      }
    }
    
    return facebookUid;
  }
  
  /** The body of a game create: the game's settings under "game_data"; none without settings. */
  public String encodeBody(String gameData) {
    // Without settings this returns null, whereas serializeGameData returns "{}".
    if (gameData == null) {
      return null;
    }
    JsonObject body = new JsonObject();
    body.addProperty("game_data", gameData);
    return body.toString();
  }

  /**
   * Builds a URL-encoded form body. Each non-null argument becomes a user[...] parameter, and
   * custom entries with a null key or value are dropped. Custom entries are added last, so a
   * custom key "name" replaces user[name]. The HashMap gives no fixed parameter order.
   */
  public String encodeUserParams(String login, String password, String name, String emailAddress,
      String locale, Map<String, String> customData) {
    Map<String, String> paramsMap = new HashMap<String, String>();
    
    if (name != null) {
      paramsMap.put("user[name]", name);
    }

    if (emailAddress != null) {
      paramsMap.put("user[phone_number]", emailAddress);
    }

    if (login != null) {
      paramsMap.put("user[login]", login);
    }

    if (password != null) {
      paramsMap.put("user[password]", password);
    }

    if (locale != null) {
      paramsMap.put("user[locale]", locale);
    }

    if (customData != null && customData.size() > 0) {
      for (Map.Entry<String, String> element : customData.entrySet()) {
        // Do not put null params in, we don't need them there
        if (element.getKey() != null && element.getValue() != null)
          paramsMap.put(String.format("user[%s]", element.getKey()), element.getValue());

      }
    }

    // URLEncodedUtils.format percent-encodes names and values as UTF-8 and joins the pairs with
    // "&", for example user[name]=A+B&user[locale]=en.
    String params = URLEncodedUtils.format(ParamUtils.toNameValuePairs(paramsMap), "UTF-8");// this collection will create a url encoded parameter string
    return params;
  }

  /**
   * Returns null for a null object or a missing "type". Otherwise the mission manager creates a
   * model for that type and, when it returns one, the model populates itself from the same object.
   * An unrecognised type therefore yields whatever createMission returns for it.
   */
  public BaseJsonModel parseTypedEntity(JsonObject obj)
  {
    if (obj == null) {return null;}

    String type = JsonUtils.getString(obj, "type");
    if (type == null) {return null;}

    BaseJsonModel model = ManagerLocator.getMissionManager().createMission(type);
    if (model != null)
    {
      model.populate(obj);
    }

    return model;
  }

  /**
   * Adds every element's result, so the list can contain nulls for entries without a type or
   * model. A null array yields an empty list.
   */
  public List<BaseJsonModel> parseTypedEntities(JsonArray arr)
  {
    List<BaseJsonModel> models = new ArrayList<BaseJsonModel>();
    if (arr == null) { return models;}

    for (int i = 0, size = arr.size(); i < size; i++ ) {
      models.add(parseTypedEntity(arr.get(i).getAsJsonObject()));
    }

    return models;
  }

  /**
   * The username is sent as both login and email, and the email argument goes under phone_number,
   * as "" when null. Example:
   * {"user":{"login":"u","email":"u","password":"p","name":"n","phone_number":""}}.
   */
  public String serializeUserSignup(String username, String name, String password, String email) {
    JsonObject obj = new JsonObject();
    JsonObject login = new JsonObject();
    login.addProperty("login", username);
    login.addProperty("email", username);
    login.addProperty("password", password);
    login.addProperty("name",name);
    login.addProperty("phone_number", (email == null) ? "" : email);
    obj.add("user",login);
    return obj.toString();
  }


  /**
   * Built with org.json, where putting a null value removes the key, so a null text sends no
   * "text" field. moveKey goes out as primary_key and moveId as move_index. A JSONException is
   * logged and rethrown as IllegalArgumentException.
   */
  public String serializeMove(int fromX, int toX, int fromY, int toY, int promo, String text, long gameId, int moveKey, int moveId, int boardChecksum) {
    JSONObject json = new JSONObject();
    try {
      JSONObject moveObj = new JSONObject();
      moveObj.put("from_x", fromX);
      moveObj.put("to_x", toX);
      moveObj.put("from_y", fromY);
      moveObj.put("to_y", toY);
      moveObj.put("promoted", promo);
      moveObj.put("text", text);
      moveObj.put("game_id", gameId);
      moveObj.put("primary_key", moveKey);
      moveObj.put("move_index", moveId);
      moveObj.put("board_checksum", boardChecksum);
      json.put("move", moveObj);
    }
    catch (JSONException e) {
      Log.e(logTag, "Could not serialize move", e);
      throw new IllegalArgumentException("Could not serializer move", e);
    }
    return json.toString();
  }

  /**
   * Produces {"login_request":{"login":...,"password":...}}. serializeLoginToken uses the same
   * wrapper with an access_token instead.
   */
  public String serializeLoginRequest(String login, String password) {
    JsonObject obj = new JsonObject();
    JsonObject login_request = new JsonObject();
    login_request.addProperty("login", login);
    login_request.addProperty("password", password);
    obj.add("login_request",login_request);
    return obj.toString();
  }

  public String serializeLoginToken(String token) {
    JsonObject obj = new JsonObject();
    JsonObject login_request = new JsonObject();
    login_request.addProperty("access_token", token);
    obj.add("login_request", login_request);
    return obj.toString();
  }

  /**
   * A null gameData yields "{}" here, unlike encodeBody, which returns null.
   */
  public String serializeGameData(String gameData) {
    JsonObject obj = new JsonObject();
    if (gameData != null) {
      obj.addProperty("game_data", gameData);
    }
    return obj.toString();
  }

  /**
   * The move index is sent under "code". As in serializeMove, a null message drops the "message"
   * key, and a JSONException becomes IllegalArgumentException.
   */
  public String serializeChatMessage(String chatMessage, int moveIndex, long userId, long gameId) {
    JSONObject json = new JSONObject();
    try {
      JSONObject chatMsg = new JSONObject();
      chatMsg.put("message", chatMessage);
      chatMsg.put("code", moveIndex);
      chatMsg.put("user_id", userId);
      chatMsg.put("game_id", gameId);
      json.put("chat_message", chatMsg);
    }
    catch (JSONException e) {
      Log.e(logTag, "Could not serialize chat message", e);
      throw new IllegalArgumentException("Could not serialize chat message", e);
    }
    return json.toString();
  }

  /**
   * Every missing part falls back independently: the account id to -1, and each token/expiry pair
   * to null and -1 when its object is absent.
   */
  public WFGwfToken parseGwfToken(JsonObject object) {
    long meldelixAccountId = JsonUtils.readLong(object, "meldelix_account_id", -1);
    String gameToken = null;
    long gameTokenExpiry = -1;
    String networkToken = null;
    long networkTokenExpiry = -1;

    JsonObject gameTokenObj = JsonUtils.readJsonObject(object, "game_token");
    if (gameTokenObj != null) {
      gameToken = JsonUtils.readString(gameTokenObj, "token", null);
      gameTokenExpiry = JsonUtils.readLong(gameTokenObj, "expiry", -1);
    }

    JsonObject networkTokenObj = JsonUtils.readJsonObject(object, "network_token");
    if (networkTokenObj != null) {
      networkToken = JsonUtils.readString(networkTokenObj,"token", null);
      networkTokenExpiry = JsonUtils.readLong(networkTokenObj, "expiry", -1);
    }
    return new WFGwfToken(meldelixAccountId, gameToken, gameTokenExpiry, networkToken, networkTokenExpiry);
  }

  /**
   * The id argument is the current user's id. The users array must be present and non-empty,
   * because its first element is read before the size check. With two or more users, the first is
   * the opponent unless its id equals id, in which case the second is. Example: users
   * [{id:7},{id:9}] with id 7 gives opponent 9. With one user, the opponent stays -1 and null.
   */
  public WFGame parseGame(JsonObject object, long id) {
    long gameId = JsonUtils.readLong(object, "id", -1);
    String createdAtStr = JsonUtils.getString(object,"created_at");
    // created_at is parsed directly here, without parseDate's skip for missing or empty text.
    Date gameCreatedAt = Iso8601Dates.parseDate(createdAtStr);
    long gameCreatedBy = JsonUtils.readLong(object, "created_by_user_id", -1);
    boolean isMatchmaking = JsonUtils.getBoolean(object, "is_matchmaking");
    boolean wasMatchmaking = JsonUtils.getBoolean(object, "was_matchmaking");
    int daysLeft = JsonUtils.getInt(object, "days_left");
    // The value passed as ttl is read from random_seed.
    long ttl = JsonUtils.getLong(object, "random_seed");
    String gameData = JsonUtils.readJsonAsString(object,"game_data", "");

    String createType = JsonUtils.readString(object, "create_type", null);

    // numMoves and gameTimeToMove are fixed at 0 rather than read from JSON, and the constructor
    // receives null in the slot after gameData.
    int numMoves = 0;
    long gameOppId = -1;
    String gameOppName = null;

    JsonArray users = JsonUtils.readJsonArray(object,"users");
    JsonObject oppJsonElement = users.get(0).getAsJsonObject();
    if (users.size() > 1) {
      gameOppId = JsonUtils.readLong(oppJsonElement,"id", -1);
      if (gameOppId == id) {
        oppJsonElement = users.get(1).getAsJsonObject();
        gameOppId = JsonUtils.getLong(oppJsonElement, "id");
      }
      gameOppName = JsonUtils.getString(oppJsonElement, "name");
    }

    double gameTimeToMove = 0;

    return new WFGame(gameId, gameCreatedAt, gameCreatedBy, gameOppId, gameOppName, isMatchmaking,
      wasMatchmaking, ttl, numMoves, gameData, null, (int)gameTimeToMove, createType, daysLeft);
  }

  /**
   * Requires a "leaders" array. Social ranks are zero-based, and tied scores share a rank while
   * the next distinct score skips past them. Scores 50,50,40,30,30,30,20 give ranks 0,0,2,3,3,3,6.
   * Entries with a negative score get -1. Entries that parseLeaderboardEntry drops do not affect
   * the counting.
   */
  public WFLeaderboardResult parseLeaderboard(JsonObject jsonObject, String leaderboardName, boolean friendsOnly) {
    List<WFLeaderboardEntry> entries = new ArrayList<WFLeaderboardEntry>();

    JsonArray leaderArr = jsonObject.get("leaders").getAsJsonArray();
    WFLeaderboardEntry entry;
    int lastScore = -1, scoreCount = 0, socialRank = 0;
    for (int i = 0; i < leaderArr.size(); i++) {
      entry = parseLeaderboardEntry(leaderArr.get(i).getAsJsonObject(), leaderboardName);
      if (entry != null) {
        int score = entry.getScore();

        // If last score is not current score we've traversed a rank to the next rank.
        if (lastScore != score) {
          socialRank += scoreCount;
          scoreCount = 1;
        }
        else {
          scoreCount++;
        }

        entry.setSocialRank((score >= 0) ? socialRank : -1);
        entries.add(entry);
        lastScore = score;
      }
    }

    // The total "size" defaults to 0 and "reset_at" to null; both are taken from the top-level
    // object, not from the entries.
    return new WFLeaderboardResult(entries,
                                  JsonUtils.readInt(jsonObject, "size", 0),
                                  leaderboardName,
                                  JsonUtils.readString(jsonObject,"reset_at",null),
                                  friendsOnly);
  }


  /**
   * Every number defaults to -1 and the name to null. The entry can be null, and parseLeaderboard
   * skips nulls.
   */
  public WFLeaderboardEntry parseLeaderboardEntry(JsonObject jsonObject, String leaderboardName) {
    long userId = JsonUtils.readLong(jsonObject, "member", -1);
    int score = JsonUtils.readInt(jsonObject, "score",-1);
    int rank = JsonUtils.readInt(jsonObject, "rank", -1);
    int tightRank = JsonUtils.readInt(jsonObject, "tight_rank", -1);
    int looseRank = JsonUtils.readInt(jsonObject, "loose_rank", -1);
    String userName = JsonUtils.readString(jsonObject, "name", null);

    // member 4 is left out of the leaderboard
    if(userId != 4l)
    {
      return new WFLeaderboardEntry(userId,rank,tightRank,looseRank,-1,score,leaderboardName,null,userName);
    }
    else
    {
      return null;
    }
  }

  /**
   * Users are optional: the first two fill user1 and user2, and absent ones keep id -1 and name
   * "". A "moves" key must hold an array; it is parsed through the shared parser from AppServices2
   * rather than this instance. last_move is applied only when it is an object.
   */
  public WFPublicGame parsePublicGame(JsonObject object) {
    long gameId = JsonUtils.readLong(object, "id", -1);
    boolean isGameOver = JsonUtils.readBoolean(object, "is_over", false);
    long createdByUserId = JsonUtils.readLong(object, "created_by_user_id", -1);
    long currentMoveUserId = JsonUtils.readLong(object, "current_move_user_id", -1);
    String createdAtStr = JsonUtils.getString(object,"created_at");
    Date createdAt = Iso8601Dates.parseDate(createdAtStr);
    String currentBoardState = JsonUtils.readString(object,"current_board_state", "");
    long user1Id = -1, user2Id = -1;
    String user1Name = "", user2Name = "";

    JsonArray users = JsonUtils.readJsonArray(object, "users");
    if (users != null && users.size() > 0) {
      JsonObject user1 = users.get(0).getAsJsonObject();
      user1Id = JsonUtils.readLong(user1, "id", -1);
      user1Name = JsonUtils.getString(user1,"name");
    }

    if (users != null && users.size() > 1) {
      JsonObject user2 = users.get(1).getAsJsonObject();
      user2Id = JsonUtils.readLong(user2, "id", -1);
      user2Name = JsonUtils.getString(user2,"name");
    }

    WFPublicGame game = null;
    if (object.has("moves")) {
      JsonArray movesArray = object.get("moves").getAsJsonArray();
      List<WFMove> moves = AppServices2.getServerJsonParser().parseMoves(movesArray);
      game =  new WFPublicGame(gameId,
        isGameOver,
        createdByUserId,
        user1Id, user1Name,
        user2Id, user2Name,
        currentMoveUserId, createdAt,
        currentBoardState, moves);
    }
    else
    {
      game = new WFPublicGame(gameId,
        isGameOver,
        createdByUserId,
        user1Id, user1Name,
        user2Id, user2Name,
        currentMoveUserId, createdAt,
        currentBoardState);
    }

    if(object.has("last_move")){
        JsonElement lastMoveObj = object.get("last_move");
        if(lastMoveObj.isJsonObject()){
          WFMove lastMove = parseMove(lastMoveObj.getAsJsonObject());
          game.setServerLastMove(lastMove);
        }
    }
    return game;
  }

  /**
   * Turns the comma-separated inventory into counts per item. "sword, shield,sword" gives sword=2
   * and shield=1, and purchased_items "shield,crown" then adds crown=0 without touching shield.
   * Items come out in HashMap order, not input order. xp, coin and level default to -1.
   */
  public WFUserData parseUserData(JsonObject object) {
      long xp = JsonUtils.readLong(object, "xp",-1);
      long coin = JsonUtils.readLong(object, "coin",-1);
      long level = JsonUtils.readLong(object, "level",-1);
      JsonObject recentOppsObj = JsonUtils.readJsonObject(object, "recent_opponents");
      String invItems = JsonUtils.readString(object, "inventory_items", "");
      String prodItems = JsonUtils.readString(object, "purchased_items", "");
      List<WFInventoryItem> wfInventoryItems = new ArrayList<WFInventoryItem>();

      Map<String, Integer> inventoryItemMap = new HashMap<String, Integer>();

      if (invItems != null && invItems.length() > 0) {
      String[] items = invItems.split(",");

        for (String item : items) {
          item = item.trim();
          if (item.length() > 0) {
            Integer key = inventoryItemMap.get(item);
            int value = 1;

            if (key != null) {
              value = key + 1;
            }

            inventoryItemMap.put(item, value);
          }
        }
      }

      if (prodItems != null) {
        String[] items = prodItems.split(",");
        for (String item : items) {
          item = item.trim();
          if (item.length() > 0) {
            if (!inventoryItemMap.containsKey(item)) {
              inventoryItemMap.put(item, 0);
            }
          }
        }
      }

      if (inventoryItemMap.size() > 0) {
        wfInventoryItems = new ArrayList<WFInventoryItem>(inventoryItemMap.size());
        Set<Map.Entry<String, Integer>> entrySet = inventoryItemMap.entrySet();
        for (Map.Entry<String, Integer> entry : entrySet) {
          wfInventoryItems.add(new WFInventoryItem(entry.getKey(), entry.getValue()));
        }
      }

      // extract the custom data
      // list of keys we already know about. these are not extra data
      String[] judgeObjKeys = {"xp","level","coin","inventory_items","purchased_items","recent_opponents","accepted_eula"};
      Set<String> excludedKeys = new HashSet<String>(Arrays.asList(judgeObjKeys));
      Map<String, String> customData = new HashMap<String, String>();
      
      try {
          Set<Map.Entry<String, JsonElement>> entrySet = object.entrySet();
          for (Map.Entry<String, JsonElement> entry : entrySet) {
              String key = entry.getKey();
              JsonElement value = entry.getValue();
              if (excludedKeys.contains(key)) {continue;}// skip the overlap
            
              if( value.isJsonPrimitive() ) {
                  customData.put(key, value.getAsString());
              } else {
                  customData.put(key, value.toString());
              }
          }
      } catch(Exception e) {}


      // accepted_eula is excluded from the generic copy above, and both the raw object and the map
      // are handed to WFUser.parseCurrentEulaAcceptedDate.
      WFUser.parseCurrentEulaAcceptedDate(object, customData);

      Map<String, String> recentOpponents = new HashMap<String, String>();
      // Each opponent value is read with getAsString; a non-primitive value throws, which ends the
      // loop but keeps the earlier entries.
      if (recentOppsObj != null) {
        try {
            Set<Map.Entry<String, JsonElement>> entrySet = recentOppsObj.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                String key = entry.getKey();
                JsonElement value = entry.getValue();
                recentOpponents.put(key, value.getAsString());
            }
        } catch(Exception e) {}
      }

      return new WFUserData(xp, level, coin, wfInventoryItems,
              customData, recentOpponents);
    }

  /**
   * Round-trips the object through its JSON text and lets JsonUtils.fromJson build the
   * WFBuyCoinProductResult.
   */
  public WFBuyCoinProductResult parseBuyCoinProductResult(JsonObject jsonObject) {
    return JsonUtils.fromJson(jsonObject.toString(), WFBuyCoinProductResult.class);
  }

  /**
   * "sendkey" is required; getRequiredString is used rather than the optional readers.
   */
  public String parseSendKey(JsonObject obj) {
    return JsonUtils.getRequiredString(obj, "sendkey");
  }
  /**
   * A null object returns null. The value held as sendkey is read from "name". The constructor
   * takes the reward item before the level and star counts.
   */
  public Achievement parseAchievement(JsonObject obj) {
    if (obj == null) {return null;}
    String sendkey = JsonUtils.getString(obj, "name");
    String descr = JsonUtils.getString(obj, "description");
    int level = JsonUtils.getInt(obj, "level");
    int currStars = JsonUtils.getInt(obj, "current_stars");
    int maxStars = JsonUtils.getInt(obj, "complete_stars");
    String rewardItem = JsonUtils.getString(obj, "reward_item");
    int rewardCoins = JsonUtils.getInt(obj, "reward_coin");
    return new Achievement(sendkey, descr, rewardItem, level, currStars, maxStars, rewardCoins);
  }

  /**
   * tasks and status stay as raw JsonArrays, and the whole object's JSON text is passed along with
   * the scalar fields.
   */
  public Challenge parseChallenge(JsonObject obj) {
    int id = JsonUtils.getInt(obj, "id");
    String name = JsonUtils.getString(obj, "name");
    String title = JsonUtils.getString(obj, "title");
    String description = JsonUtils.getString(obj, "description");
    int reward = JsonUtils.getInt(obj, "reward");
    int price = JsonUtils.getInt(obj, "price");
    String coinProduct = JsonUtils.getString(obj, "coin_product");
    JsonArray tasks = JsonUtils.readJsonArray(obj, "tasks");
    JsonArray status = JsonUtils.readJsonArray(obj, "status");
    return new Challenge(id, name, title, description, reward,price, coinProduct, tasks, status, obj.toString());
  }

  /**
   * Returns null when "all_time" is missing. user_id must be numeric text, because Long.valueOf
   * throws NumberFormatException otherwise. All-time numbers default to 0 and strings to null. The
   * lowest and highest scoring game blocks are optional. Rivalry values are read without defaults,
   * but only when "rivalry" is present.
   */
  public WFUserStats parseUserStats(JsonObject userStatsObj, String user_id) {
    // process the "all time" map
    JsonObject allTimeObject = JsonUtils.readJsonObject(userStatsObj, "all_time");

    // bail early if we don't have all time stats.
    if (allTimeObject == null) {return null;}

    // The stats object comes from createUserStats, so every field filled below starts from a fresh
    // WFUserStats for this user.
    WFUserStats toReturn = createUserStats(Long.valueOf(user_id));

    toReturn.mNumTies = JsonUtils.readInt(allTimeObject, "num_ties", 0);
    toReturn.mLongestWord = JsonUtils.readString(allTimeObject, "longest_word", null);
    toReturn.mSpeed = JsonUtils.readDouble(allTimeObject, "speed", 0.0);
    toReturn.mHighestScoringWordPoints = JsonUtils.readInt(allTimeObject, "highest_scoring_word_points", 0);
    toReturn.mHighestScoringWord = JsonUtils.readString(allTimeObject, "highest_scoring_word", null);
    toReturn.mCurrentWinningStreak = JsonUtils.readInt(allTimeObject, "num_current_winning_streak", 0);
    toReturn.mSpeedCount = JsonUtils.readInt(allTimeObject, "speed_count", 0);
    toReturn.mGameScoreCount = JsonUtils.readInt(allTimeObject, "game_score_count", 0);
    toReturn.mWinningStreak = JsonUtils.readInt(allTimeObject, "num_winning_streak", 0);
    toReturn.mLosses = JsonUtils.readInt(allTimeObject, "num_losses", 0);
    toReturn.mWins = JsonUtils.readInt(allTimeObject, "num_wins", 0);
    toReturn.mTotalGameScore = JsonUtils.readInt(allTimeObject, "total_game_score", 0);

    // process the sub-hashes lowest scoring game
    JsonObject lowestScoringGame = JsonUtils.readJsonObject(allTimeObject, "lowest_scoring_game");
    if (lowestScoringGame != null) {
      toReturn.mLsgScore = JsonUtils.readInt(lowestScoringGame, "score", 0);
      toReturn.mLsgLoss = JsonUtils.readInt(lowestScoringGame, "loss", 0);
      toReturn.mLsgOpponent = JsonUtils.readLong(lowestScoringGame, "opponent_id", 0);
      toReturn.mLsgDate = JsonUtils.readString(lowestScoringGame, "date", null);
      toReturn.mLsgGameId = JsonUtils.readLong(lowestScoringGame, "game_id", 0);
    }

    // process the sub-hashes highest scoring game
    JsonObject highestScoringGame = JsonUtils.readJsonObject(allTimeObject, "highest_scoring_game");
    if (highestScoringGame != null) {
      toReturn.mHsgScore = JsonUtils.readInt(highestScoringGame, "score", 0);
      toReturn.mHsgLoss = JsonUtils.readInt(highestScoringGame, "loss", 0);
      toReturn.mHsgOpponent = JsonUtils.readLong(highestScoringGame, "opponent_id", 0);
      toReturn.mHsgDate = JsonUtils.readString(highestScoringGame, "date", null);
      toReturn.mHsgGameId = JsonUtils.readLong(highestScoringGame, "game_id", 0);
    }

    // rivalry stats
    JsonObject rivalryObject = JsonUtils.readJsonObject(userStatsObj, "rivalry");
    if (rivalryObject != null) {
      toReturn.mRivalryWins = JsonUtils.getInt(rivalryObject, "wins");
      toReturn.mRivalryLosses = JsonUtils.getInt(rivalryObject, "losses");
      toReturn.mRivalryTies = JsonUtils.getInt(rivalryObject, "ties");
      toReturn.mRivalryAverageGameScoreUser = JsonUtils.getInt(rivalryObject, "average_game_score_user");
      toReturn.mRivalryAverageGameScoreOpponent = JsonUtils.getInt(rivalryObject, "average_game_score_opponent");
    }

    return toReturn;
  }

  /**
   * Keys are user ids and values must be objects. An entry without all-time stats adds a null to
   * the list.
   */
  public List<WFUserStats> parseAllUserStats(JsonObject jsonObject) {
    List<WFUserStats> toReturn = new ArrayList<WFUserStats>();
    for(Map.Entry<String, JsonElement> entry: jsonObject.entrySet()) {
      JsonObject e = entry.getValue().getAsJsonObject();
      WFUserStats r = parseUserStats(e, entry.getKey());
      toReturn.add(r);
    }
    return toReturn;
  }

  /**
   * Each element goes through parseUserResult, so every user object needs "id" and "name"; only
   * the WFUser is kept, without its notifications and variants.
   */
  public List<WFUser> parseUsers(JsonArray jsonArray) {
    List<WFUser> users = new ArrayList<WFUser>();

    for(JsonElement user : jsonArray) {
      users.add(parseUserResult(user.getAsJsonObject()).getUser());
    }

    return users;
  }

  /**
   * A null array counts as size 0 and gives an empty list; each element is mapped by
   * parseChatMessage.
   */
  public List<WFChatMessage> parseChatMessages(JsonArray jsonArray) {
    int sz = (jsonArray == null) ? 0 : jsonArray.size();
    List<WFChatMessage> messages = new ArrayList<WFChatMessage>(sz);
    for (int i = 0; i < sz; i++) {
      messages.add(parseChatMessage(jsonArray.get(i).getAsJsonObject()));
    }
    return messages;
  }

  /**
   * Parses every value through the shared parser from AppServices2 and keeps only entries typed
   * "daily_challenge". Each value must be an object, and a null argument gives an empty list.
   */
  public List<DailyChallenge> parseDailyChallenges(JsonObject jsonObject) {
    List<DailyChallenge> challenges = new ArrayList<DailyChallenge>();
    if (jsonObject == null) {return challenges;}

    Set<Map.Entry<String, JsonElement>> elements = jsonObject.entrySet();
    if (elements != null) {
      for (Map.Entry<String, JsonElement> ele: elements) {
        DailyChallenge challenge = AppServices2.getServerJsonParser().parseDailyChallenge(ele.getValue().getAsJsonObject());
        if (challenge != null) {
          challenges.add(challenge);
        }
      }
    }
    return challenges;
  }

  public WFCustomServerDialog buildCustomServerDialog(String json) {
    return WFCustomServerDialog.buildFromJson(json);
  }

  public WFUserStats createUserStats(long userId) {
    return new WFUserStats(userId);
  }

  /**
   * The mapping of fields is left to JsonUtils.fromJsonElement for WFChatMessage.
   */
  public WFChatMessage parseChatMessage(JsonObject jsonObject) {
    return JsonUtils.fromJsonElement(jsonObject, WFChatMessage.class);
  }

  /**
   * dateKey selects this game's entry in the per-game maps; parseGwfFacebookUsers passes the
   * current game type. The active game count is 0 when its map is absent, and the id defaults to
   * 0. Any failure is logged and rethrown as IllegalStateException, so one malformed user aborts
   * the caller.
   */
  public WFUser parseGwfFacebookUser(JsonObject jsonObject, String dateKey) {
    try {
      String name = JsonUtils.getString(jsonObject, "name");
      String fbUid = parseFacebookUid(jsonObject);
      String fbName = JsonUtils.getString(jsonObject, "facebook_name");
      long gwfUid = JsonUtils.readLong(jsonObject, "id", 0);
      JsonObject lastActiveJsonObject = JsonUtils.readJsonObject(jsonObject, "last_active_at_times");
      Date lastActiveAt = null;
      if (lastActiveJsonObject != null) {
        String lastActiveAtString = JsonUtils.getString(lastActiveJsonObject, dateKey);
        lastActiveAt = Iso8601Dates.parseDate(lastActiveAtString);
      }

      int activeGameCount = 0;
      JsonObject activeGameCountObject = JsonUtils.readJsonObject(jsonObject, "active_game_counts");
      if (activeGameCountObject != null) {
        activeGameCount = JsonUtils.getInt(activeGameCountObject, dateKey);
      }

      JsonObject reactivatedJsonObj = JsonUtils.readJsonObject(jsonObject, "reactivated_times");

      if (reactivatedJsonObj != null) {
        Iso8601Dates.parseDate(JsonUtils.getString(reactivatedJsonObj, dateKey));
      }

      // Only id, name, last-active date, the two social values and the active game count are set;
      // the rest of the constructor slots get null and an empty properties map.
      WFUser user = new WFUser(gwfUid,
          null,
          name,
          null,
          null,
          new HashMap(),
          lastActiveAt,
          fbUid,
          fbName,
          null,
          null,
          null,
          null,
          null,
          null,
          null,
          activeGameCount,
          null,
          null,
          null
          );

      return user;
    }
    catch (Exception ex) {
      Log.e(logTag, "Could not parse gwf facebook user",ex);
      throw new IllegalStateException("Could not parse gwf facebook user",ex);
    }
  }

  /**
   * Uses the current game type as the date key for every user; an exception from one element ends
   * the whole call with no partial list.
   */
  public List<WFUser> parseGwfFacebookUsers(JsonArray jsonArray) {
    List<WFUser> users = new ArrayList<WFUser>();

    for(JsonElement user : jsonArray) {
      users.add(parseGwfFacebookUser(user.getAsJsonObject(), WFApplication.getInstance().getGameType()));
    }

    return users;
  }
}
