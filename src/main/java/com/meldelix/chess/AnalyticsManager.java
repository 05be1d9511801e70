/*
 * Collects analytics events from the game as string maps, queues them in memory, and has one
 * background thread store them in an events table and upload them in batches. The public record
 * and add methods build a map and pass it to enqueue, which adds the client and game ids and wakes
 * the sender thread; that thread takes events one at a time through takePendingEvent and
 * processEvent. Session-stat counters are summed into one stored row per kingdom and are sent only
 * when a session ends. Other events are sent once twenty are unsent, right away for performance
 * counters, or after an associate event. Activity start and pause callbacks track a session and
 * end it five minutes after the last pause with a marker event that flushes everything. init or
 * setup must run first, since the sender thread, database and error hooks all come from it.
 */
package com.meldelix.chess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelix.core.util.SocialUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

/**
 * Acts as its own database lifecycle listener, so the events table is built in onCreate and
 * rebuilt in onUpgrade.
 */
public class AnalyticsManager implements DatabaseManager.LifecycleListener {
  public interface SessionListener {}

  public HttpConnectionConfigurer reporter;
  public SessionHooks sessionHooks;
  public SessionListener listener;
  /**
   * Set when an associate event has been stored, so the next ordinary event triggers an upload;
   * every upload clears it.
   */
  public boolean hasAssociate = false;
  /**
   * Non-null while a session end is scheduled after the last activity paused; cancelling it keeps
   * the session going.
   */
  public Timer sessionTimer = null;
  /**
   * Wall-clock millis when the current session started, or -1 when no session is running.
   */
  public long sessionStartTime = -1;
  /**
   * Activities started and not yet paused: the session starts when this rises to 1, and the end
   * timer is set when it falls to 0.
   */
  public int sessionDepth = 0;
  /**
   * Makes onFirstStart fire once per instance.
   */
  public boolean started = false;

  public String userId, clientId, gameId, apiKey;
  public Context appContext;
  /**
   * Events waiting for the sender thread, oldest first; read and changed only while holding this
   * object's monitor, which enqueue notifies.
   */
  public List<Map<String, String>> pendingEvents = new ArrayList<>();
  /**
   * 0 means no id has been drawn yet; see getRandomId.
   */
  public int randomId = 0;
  public static AnalyticsManager instance;

  /**
   * Rows at least this old are deleted even when their upload fails; 7*24*3600*1000 is 604,800,000
   * ms, which fits in an int.
   */
  private static final long SAVED_STAT_TTL = 7*24*3600*1000; // one week
  /**
   * Regular events are uploaded once this many non-stat rows are waiting.
   */
  private static final int SEND_THRESHOLD = 20;
  /**
   * Most rows that one upload batch carries.
   */
  private static final int QUERY_LIMIT = 50;

  /**
   * One row of the events table; created and json are filled only by loadEvents.
   */
  public static class StatEvent {
    public int id;
    public long value;
    public long created;
    public String json;
  }

  /**
   * Overwrites the stored total of a row, and the isstat=1 clause limits the update to stat rows.
   */
  public static void updateStatValue(DatabaseManager db, final int id, final long value) {
    try {
      db.executeSqlAsync("update events set value=" +
          String.valueOf(value) + " where pk=" + id + " and isstat=1");
    } catch (Exception e) {
      instance.sessionHooks.reportException(e);
    }
  }

  /**
   * Folds one session_stats event into a running total: the first event for a kingdom is inserted
   * as a stat row holding its value, and later ones add to that row's value column. For example,
   * three countSession("memory_warnings") calls leave one row with value 3. The value entry must
   * parse as a long; if it does not, the error goes to the session hooks and nothing is stored.
   */
  public static void handleSessionStat(Map<String, String> data) {
    DatabaseManager db = DatabaseManager.getInstance("analman");
    try {
      final String kingdom = data.get("kingdom");
      final long value = Long.parseLong(data.get("value"));
      StatEvent savedStat = findSessionStat(db, kingdom);
      if (savedStat == null) {
        insertEvent(data, true, value);
      } else {
        updateStatValue(db, savedStat.id, savedStat.value + value);
      }
    } catch (Exception e) {
      instance.sessionHooks.reportException(e);
    }
  }

  /**
   * Stores kingdom and value in their own columns for lookup and totals, and the whole map as JSON
   * for upload. The created time lets loadEvents order rows and filterStale age them.
   */
  public static void insertEvent(Map<String, String> data, boolean isStat, long value) {
    DatabaseManager db = DatabaseManager.getInstance("analman");
    try {
      ContentValues map = new ContentValues();
      map.put("kingdom", data.get("kingdom"));
      map.put("isstat", isStat);
      map.put("value", value);
      map.put("created", System.currentTimeMillis());
      map.put("json", JsonUtils.toOrgJson(data).toString());
      db.insertAsync("events", map);
    } catch (Exception e) {
      instance.sessionHooks.reportException(e);
    }
  }

  /**
   * Counts non-stat rows from the cursor's row count, blocking on the query's future; any error is
   * reported and counted as 0, which never reaches SEND_THRESHOLD.
   */
  public static int countUnsent() {
    DatabaseManager db = DatabaseManager.getInstance("analman");
    try {
      Future<Integer> countFuture = db.queryWhere("events",
          new String[]{"pk"}, "isstat=0", new CursorMapper<Integer>() {
            @Override
            public Integer map(Cursor cursor) {
              return cursor.getCount();
            }
          });
      return countFuture.get().intValue();
    } catch (Exception e) {
      instance.sessionHooks.reportException(e);
    }
    return 0;
  }

  /**
   * Called from onCreate and, after dropEventsTable, from onUpgrade.
   */
  public static void createEventsTable() {
    DatabaseManager db = DatabaseManager.getInstance("analman");
    db.createTableAsync("events");
    db.addColumnAsync("kingdom", "events", DatabaseManager.DataType.String, true);
    db.addColumnAsync("isstat", "events", DatabaseManager.DataType.Bool, true);
    db.addColumnAsync("value", "events", DatabaseManager.DataType.Long, false);
    db.addColumnAsync("created", "events", DatabaseManager.DataType.Long, false);
    db.addColumnAsync("json", "events", DatabaseManager.DataType.String, false);
  }

  public static void dropEventsTable() {
    DatabaseManager db = DatabaseManager.getInstance("analman");
    db.dropTableAsync("events");
  }

  /**
   * Picks the events whose created time is at least SAVED_STAT_TTL in the past. It returns null
   * rather than an empty list when there are none or events is null, and deleteEvents accepts
   * either. An event created eight days ago is picked; one created six days ago is not.
   */
  public static final ArrayList<StatEvent> filterStale(ArrayList<StatEvent> events) {
    ArrayList<StatEvent> stale = null;
    final long now = System.currentTimeMillis();
    final int n = events == null ? 0 : events.size();
    for (int i = 0; i < n; ++i) {
      if ((now - events.get(i).created) >= SAVED_STAT_TTL) {
        if (stale == null) {
          stale = new ArrayList<>();
        }
        stale.add(events.get(i));
      }
    }
    return stale;
  }

  /**
   * Reads up to QUERY_LIMIT rows, oldest first, and includes stat rows only when stats is true. It
   * returns null when no row matches or the query fails. With 70 unsent rows, one call returns the
   * oldest 50 and the other 20 wait for the next upload.
   */
  public static ArrayList<StatEvent> loadEvents(boolean stats) {
    DatabaseManager db = DatabaseManager.getInstance("analman");
    try {
      StringBuilder query = new StringBuilder();
      query.append("select * from events");
      if (!stats) {
        query.append(" where isstat=0");
      }
      query.append(" order by created asc");
      query.append(" limit ");
      query.append(QUERY_LIMIT);
      return db.rawQuery(query.toString(),
          new CursorMapper<ArrayList<StatEvent>>() {
            @Override
            public ArrayList<StatEvent> map(Cursor cursor) {
              ArrayList<StatEvent> events = null;
              if (cursor.moveToFirst()) {
                events = new ArrayList<StatEvent>();
                do {
                  StatEvent event = new StatEvent();
                  event.id = cursor.getInt(cursor.getColumnIndex("pk"));
                  event.value = cursor.getLong(cursor.getColumnIndex("value"));
                  event.created = cursor.getLong(cursor.getColumnIndex("created"));
                  event.json = cursor.getString(cursor.getColumnIndex("json"));
                  events.add(event);
                } while (cursor.moveToNext());
              }
              return events;
            }
          }).get();
    } catch (Exception e) {
      instance.sessionHooks.reportException(e);
    }
    return null;
  }

  /**
   * Fills only id and value, and returns null when no stat row exists or on error. Single quotes
   * in kingdom are doubled to stay inside the SQL string literal, and a null kingdom becomes the
   * text null through String.valueOf.
   */
  public static StatEvent findSessionStat(DatabaseManager db, String kingdom) {
    try {
      return db.rawQuery("select pk, value from events where " +
          "kingdom='" + String.valueOf(kingdom).replace("'", "''") + "' and isstat=1",
          new CursorMapper<StatEvent>() {
            @Override
            public StatEvent map(Cursor cursor) {
              if (cursor.moveToFirst()) {
                final StatEvent event = new StatEvent();
                event.id = cursor.getInt(cursor.getColumnIndex("pk"));
                event.value = cursor.getLong(cursor.getColumnIndex("value"));
                return event;
              }
              return null;
            }
          }).get();
    } catch (Exception e) {
      instance.sessionHooks.reportException(e);
    }
    return null;
  }

  /** Makes the instance at the start of the process, before the application's onCreate sets it up. */
  public static void prepare() {
    getInstance();
  }

  /**
   * Creates the singleton if needed and wires it up; after prepare, it reuses the instance made
   * there.
   */
  public static AnalyticsManager init(Context appContext,
      HttpConnectionConfigurer reporter, SessionHooks sessionHooks, int clientId, int gameId, String apiKey) {
    if (instance == null) {
      instance = new AnalyticsManager();
    }
    instance.setup(appContext, reporter, sessionHooks, clientId, gameId, apiKey);
    return instance;
  }

  /**
   * Creates the singleton without setup; the static helpers still need init for sessionHooks to be
   * set.
   */
  public static AnalyticsManager getInstance() {
    if (instance == null) {
      instance = new AnalyticsManager();
    }
    return instance;
  }

  /**
   * Returns null until prepare, init or getInstance has created the instance.
   */
  public static AnalyticsManager getInstanceIfExists() {
    return instance;
  }

  public void setListener(SessionListener listener) {
    this.listener = listener;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * Optional fields are left out of the map when null rather than sent as null.
   */
  public void addAssociate(String userId, String key, String kingdom, String phylum,
      String klass, String value, boolean timestamp) {
    HashMap<String, String> map = new HashMap<>();
    map.put("type", "associate");
    map.put("user_id", userId);
    map.put("key", key);
    if (kingdom != null)
      map.put("kingdom", kingdom);
    if (phylum != null)
      map.put("phylum", phylum);
    if (klass != null)
      map.put("class", klass);
    if (value != null)
      map.put("value", value);
    enqueue(map, timestamp);
  }

  /**
   * Fills the kingdom, phylum and class slots of an associate event with the platform, OS version
   * and device model, never timestamped. The arguments come value first.
   */
  public void addUserAssociation(String value, String userId, String key) {
    String platform = Analytics.getInstance().getPlatform();
    String osVer = DeviceUtils.getOsVersion();
    String deviceModel = DeviceUtils.getModelAndVersion();
    addAssociate(userId, key, platform, osVer, deviceModel, value, false);
  }

  /**
   * Maps a social network id to this device: the device id goes in value, expires in value2 and
   * permissions in value3, each only when non-null.
   */
  public void addSocialAssociate(String uid, String snuid, String expires, String permissions, boolean timestamp) {
    HashMap<String, String> map = new HashMap<>();
    map.put("type", "associate");
    map.put("user_id", uid);
    map.put("sn_id", snuid);
    map.put("key", "snuid_device_mapping");
    String value = DeviceUtils.getDeviceId(appContext);
    if (value != null) {
      map.put("value", value);
    }
    if (expires != null) {
      map.put("value2", expires);
    }
    if (permissions != null) {
      map.put("value3", permissions);
    }
    enqueue(map, timestamp);
  }

  public void addEvent(String counter, String kingdom, String phylum, String klass, String family,
      String value, String milestone) {
    addCountEventBasic(counter, kingdom, phylum, klass, family, value, milestone, false);
  }

  /** The count, rate, user and association events under the names the game screens and EventBuilder use. */
  public void recordCount(String counter, String kingdom, String phylum, String klass, String family,
      String value, String milestone) {
    addCountEventBasic(counter, kingdom, phylum, klass, family, value, milestone, false);
  }

  public void recordCountRate(String counter, String kingdom, String phylum, String klass, String family,
      String value, String milestone, Integer rate) {
    addCountWithRate(counter, kingdom, phylum, klass, family, value, milestone, rate);
  }

  public void recordCountFull(String counter, String kingdom, String phylum, String klass, String family,
      String genus, String value, String milestone, boolean timestamp) {
    addCountEventFull(counter, kingdom, phylum, klass, family, genus, value, milestone, timestamp);
  }

  public void recordUserEvent(String userId, String key, String value) {
    addUserAssociation(value, userId, key);
  }

  public void recordAssociation(String userId, String key, String kingdom, String phylum, String klass,
      String value, boolean timestamp) {
    addAssociate(userId, key, kingdom, phylum, klass, value, timestamp);
  }

  /**
   * Unlike the optional fields, kingdom is always put, even when null. user_id and
   * social_network_id are added only when setUserId gave a non-empty id.
   */
  public void addCountEventBasic(String counter, String kingdom, String phylum, String klass,
      String family, String value, String milestone, boolean timestamp) {
    HashMap<String, String> map = new HashMap<>();
    map.put("type", "count");
    map.put("counter", counter);
    map.put("kingdom", kingdom);
    if (phylum != null)
      map.put("phylum", phylum);
    if (klass != null)
      map.put("class", klass);
    if (family != null)
      map.put("family", family);
    if (value != null)
      map.put("value", value);
    if (milestone != null)
      map.put("milestone", milestone);
    String snID = null;
    if (!TextUtils.isEmpty(userId)) {
      map.put("user_id", userId);
      snID = getSocialNetworkId();
    }
    if (snID != null) {
      map.put("social_network_id", snID);
    }
    enqueue(map, timestamp);
  }

  public void addCountEventFull(String counter, String kingdom, String phylum, String klass,
      String family, String genus, String value, String milestone, boolean timestamp) {
    addCountEvent(counter, kingdom, phylum, klass, family, genus, value, milestone, timestamp, null);
  }

  /**
   * extraData is merged last, so its keys replace fields of the same name built here, such as
   * user_id.
   */
  public void addCountEvent(String counter, String kingdom, String phylum, String klass,
      String family, String genus, String value, String milestone, boolean timestamp, Map<String, String> extraData) {
    HashMap<String, String> map = new HashMap<>();
    map.put("type", "count");
    map.put("counter", counter);
    map.put("kingdom", kingdom);
    if (phylum != null)
      map.put("phylum", phylum);
    if (klass != null)
      map.put("class", klass);
    if (family != null)
      map.put("family", family);
    if (genus != null)
      map.put("genus", genus);
    if (value != null)
      map.put("value", value);
    if (milestone != null)
      map.put("milestone", milestone);
    // Optional attributes
    String snID = null;
    if (!TextUtils.isEmpty(userId)) {
      map.put("user_id", userId);
      snID = getSocialNetworkId();
    }
    if (snID != null) {
      map.put("social_network_id", snID);
    }
    if (extraData != null) {
      map.putAll(extraData);
    }
    enqueue(map, timestamp);
  }

  /**
   * Records a notification tap as a timestamped message_click count in the payload's family.
   * Channel, category and subcategory are copied when present, and the device time only when
   * positive.
   */
  public void trackNotificationClick(NotificationPayload payload, long deviceTs) {
    if (payload == null) return;
    Map<String, String> eventParams = new HashMap<>();
    String channel = payload.channel;
    if (channel != null) {
      eventParams.put("channel", channel);
    }
    String category = payload.category;
    if (category != null) {
      eventParams.put("category", category);
    }
    String subcategory = payload.subcategory;
    if (subcategory != null) {
      eventParams.put("subcategory", subcategory);
    }
    if (deviceTs > 0) {
      eventParams.put("client_device_ts", String.valueOf(deviceTs));
    }
    eventParams.put("click_type", "click");
    eventParams.put("from_uid", "0");
    eventParams.put("sendkey", "notif");
    addCountEvent("message_click", null, null, null, payload.family, null, null, null, true, eventParams);
  }

  /**
   * Records a notification status as a timestamped message count. Unlike trackNotificationClick,
   * it takes the device time from the payload and adds no click_type or sendkey.
   */
  public void trackNotification(NotificationPayload payload, String status) {
    if (payload == null) return;
    Map<String, String> eventParams = new HashMap<>();
    String channel = payload.channel;
    if (channel != null) {
      eventParams.put("channel", channel);
    }
    if (status != null) {
      eventParams.put("status", status);
    }
    String category = payload.category;
    if (category != null) {
      eventParams.put("category", category);
    }
    String subcategory = payload.subcategory;
    if (subcategory != null) {
      eventParams.put("subcategory", subcategory);
    }
    long deviceTs = payload.deviceTs;
    if (deviceTs > 0) {
      eventParams.put("client_device_ts", String.valueOf(deviceTs));
    }
    eventParams.put("from_uid", "0");
    addCountEvent("message", null, null, null, payload.family, null, null, null, true, eventParams);
  }

  /**
   * nowOrThen is passed to enqueue as its timestamp flag.
   */
  public void addMessage(String fromUid, String toUid, String channel, String category,
      String subcategory, String genus, String sendKey, boolean nowOrThen) {
    HashMap<String, String> map = new HashMap<>();
    map.put("type", "message");
    if (fromUid != null)
      map.put("fromuid", fromUid);
    if (toUid != null)
      map.put("touid", toUid);
    if (channel != null)
      map.put("channel", channel);
    if (category != null)
      map.put("category", category);
    if (subcategory != null)
      map.put("subcategory", subcategory);
    if (genus != null)
      map.put("genus", genus);
    if (sendKey != null)
      map.put("sendkey", sendKey);
    enqueue(map, nowOrThen);
  }

  public void addMessageBasic(String fromUid, String toUid, String channel, String category,
      String subcategory, boolean nowOrThen) {
    addMessage(fromUid, toUid, channel, category, subcategory, null, null, nowOrThen);
  }

  /**
   * Gives the GamesWithFriends network id when userId parses to a positive number, and null
   * otherwise, so no social_network_id is sent. Its callers reach it only after checking that
   * userId is non-empty.
   */
  public String getSocialNetworkId() {
    String snID = null;
    long snIDLong = Long.parseLong(userId);
    if (snIDLong > 0) {
      snID = SocialUtil.SNID.GamesWithFriends.toString();
    }
    return snID;
  }

  /**
   * Never timestamped, and adds no user fields, unlike the other count builders.
   */
  public void addCountWithRate(String counter, String kingdom, String phylum, String klass,
      String family, String value, String milestone, int rate) {
    HashMap<String, String> map = new HashMap<>();
    map.put("type", "count");
    map.put("counter", counter);
    map.put("kingdom", kingdom);
    if (phylum != null)
      map.put("phylum", phylum);
    if (klass != null)
      map.put("class", klass);
    if (family != null)
      map.put("family", family);
    if (value != null)
      map.put("value", value);
    if (milestone != null)
      map.put("milestone", milestone);
    map.put("rate", Integer.toString(rate));
    enqueue(map, false);
  }

  /**
   * Adds 1 to the session stat for kingdom; processEvent folds these into one stored row per
   * kingdom, which is sent when the session ends.
   */
  public synchronized void countSession(String kingdom) {
    if (kingdom == null) return;
    HashMap<String, String> map = new HashMap<>();
    map.put("type", "count");
    map.put("counter", "session_stats");
    map.put("kingdom", kingdom);
    map.put("value", "1");
    enqueue(map, false);
  }

  public void countMemoryWarning() {
    countSession("memory_warnings");
  }

  /**
   * Records whole seconds rounded down: 2,500 ms becomes "2" and 900 ms becomes "0". Null events
   * and non-positive durations are dropped.
   */
  public synchronized void addSessionTime(String event, long ms) {
    if (event == null || ms <= 0) return;
    HashMap<String, String> map = new HashMap<>();
    map.put("type", "count");
    map.put("counter", "session_stats");
    map.put("kingdom", event);
    map.put("phylum", "total_time");
    map.put("value", String.valueOf(ms / 1000));
    enqueue(map, false);
  }

  public void addSocial(String uid, String verb, String target, String kingdom,
      String phylum, boolean timestamp) {
    HashMap<String, String> map = new HashMap<>();
    map.put("type", "social");
    map.put("uid", uid);
    if (verb != null)
      map.put("verb", verb);
    if (target != null)
      map.put("target", target);
    if (kingdom != null)
      map.put("kingdom", kingdom);
    if (phylum != null)
      map.put("phylum", phylum);
    enqueue(map, timestamp);
  }

  /**
   * Reached from onUpgrade when the stored version is not below the new one; it does nothing.
   */
  public static void onDbVersionChanged(int oldVersion, int newVersion) {
  }

  @Override
  public void onCreate() {
    createEventsTable();
  }

  /**
   * Only an upgrade to version 1 rebuilds the table, discarding stored events; other upgrades keep
   * the table as it is.
   */
  @Override
  public void onUpgrade(int oldVersion, int newVersion) {
    if (oldVersion < newVersion) {
      if (newVersion == 1) {
        dropEventsTable();
        createEventsTable();
      }
    } else {
      onDbVersionChanged(oldVersion, newVersion);
    }
  }

  @Override
  public void onOpen() {}

  /**
   * Keeps the application context rather than the given one, and the ids as strings because every
   * event field is a string. The sender thread is started last, after the fields it reads are set.
   */
  public final void setup(Context appContext, HttpConnectionConfigurer reporter,
      SessionHooks sessionHooks, int clientId, int gameId, String apiKey) {
    this.appContext = appContext.getApplicationContext();
    this.clientId = String.valueOf(clientId);
    this.gameId = String.valueOf(gameId);
    this.apiKey = apiKey;
    this.reporter = reporter;
    this.sessionHooks = sessionHooks;
    new StatsSenderThread().start();
  }

  /**
   * Runs on the caller's thread and writes into the caller's map. When asked, it adds ts in whole
   * seconds (12,345,678 ms gives 12345), then queues the map and wakes the sender thread waiting
   * in takePendingEvent.
   */
  public final void enqueue(Map<String, String> map, boolean timestamp) {
    map.put("client_id", clientId);
    map.put("game_id", gameId);
    if (timestamp) {
      map.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
    }
    synchronized (this) {
      pendingEvents.add(map);
      notify();
    }
  }

  /**
   * Draws once and caches: nextInt(Integer.MAX_VALUE) is in 0..2,147,483,646, so adding
   * Integer.MIN_VALUE gives a value from -2,147,483,648 to -2. That is never 0, so later calls
   * return the same id.
   */
  public int getRandomId() {
    if (randomId == 0) {
      randomId = new Random().nextInt(Integer.MAX_VALUE) + Integer.MIN_VALUE;
    }
    return randomId;
  }

  /**
   * Stores and uploads events away from the threads that record them.
   */
  public class StatsSenderThread extends Thread {
    public StatsSenderThread() {
      super("AnalyticsManagerThread");
    }

    @Override
    public void run() {
      // Creates the database instance that the static helpers look up with getInstance("analman"),
      // with this manager as its lifecycle listener; it must exist before any event is processed.
      DatabaseManager db = DatabaseManager.create("analman", appContext, "ztrack", 1,
          AnalyticsManager.this);
      // Opened before the flush that follows, which uploads rows already stored in the database.
      db.openAsync();

      // send saved events, stats included
      sendLoadedEvents(true);

      // process queued events until no event is returned
      while (AnalyticsManager.this.processEvent(AnalyticsManager.this.takePendingEvent())) {}

      db.close();
    }
  }

  /**
   * Blocks while the queue is empty and then removes the oldest event. An interrupt is swallowed
   * and the wait resumes, so this never returns null.
   */
  public final Map<String, String> takePendingEvent() {
    Map<String, String> result = null;
    synchronized (this) {
      while (pendingEvents.size() == 0) {
        try {
          // Waits again if the queue is still empty after waking.
          this.wait();
        } catch (InterruptedException e) {
        }
      }
      if (pendingEvents.size() > 0) {
        result = pendingEvents.get(0);
        pendingEvents.remove(0);
      }
    }
    return result;
  }

  /**
   * Routes one event. session_stats counters are folded into stat rows, and performance counters
   * are stored and sent at once. Associate events are stored and set hasAssociate, while the done
   * marker from endSession triggers a flush. Anything else is stored and sent if an associate came
   * before. Reaching SEND_THRESHOLD unsent rows also sends, and only a done flush includes stat
   * rows. Returns false only for a null event, which ends the sender loop.
   */
  public final boolean processEvent(Map<String, String> event) {
    boolean send = false;
    boolean done = false;
    if (event == null) return false;
    if ("session_stats".equals(event.get("counter"))) {
      handleSessionStat(event);
    } else if ("performance".equals(event.get("counter"))) {
      insertEvent(event, false, 0);
      send = true;
    } else if ("associate".equals(event.get("type"))) {
      hasAssociate = true;
      insertEvent(event, false, 0);
    } else if ("done".equals(event.get("xxITYPExx"))) {
      done = true;
    } else {
      insertEvent(event, false, 0);
      send = hasAssociate;
    }

    // The done case skips the count query, since it flushes anyway.
    send = send || (!done && countUnsent() >= SEND_THRESHOLD);

    if (send || done) {
      hasAssociate = false;
      sendLoadedEvents(done);
    }
    return true;
  }

  /**
   * Runs when the end timer fires five minutes after the last pause, so that wait is taken off the
   * measured length: a session started 900,000 ms before ending counts (900000-300000)/1000 = 600
   * seconds. The length goes through session_stats, and the done marker queued last makes the
   * sender flush it with the stored stats.
   */
  public final void endSession() {
    if (sessionTimer == null) return;
    sessionTimer.cancel();
    sessionTimer = null;
    sessionHooks.onSessionEnd();
    if (sessionStartTime != -1) {
      final long msSession = System.currentTimeMillis() - sessionStartTime;
      final long msTimeout = 300000L;
      final long seconds = (msSession - msTimeout) / 1000;
      if (seconds >= 0) {
        addEvent("session_stats", "session_length", "total_time", null, null,
            String.valueOf(seconds), null);
      }
      sessionStartTime = -1;
    }
    addEvent("session", "ended", null, null, null, "1", null);
    HashMap<String, String> map = new HashMap<>();
    map.put("xxITYPExx", "done");
    enqueue(map, false);
  }

  /**
   * Loads one batch of at most QUERY_LIMIT rows and uploads it; only stat rows depend on
   * sendStats.
   */
  public final void sendLoadedEvents(boolean sendStats) {
    final ArrayList<StatEvent> stats = loadEvents(sendStats);
    sendEvents(stats);
  }

  /**
   * Deletes by primary key in one statement: ids 3, 7 and 9 give delete from events where pk in
   * (3,7,9), and setLength drops the trailing comma. A null or empty list does nothing.
   */
  public static void deleteEvents(ArrayList<StatEvent> events) {
    if (events != null && events.size() != 0) {
      DatabaseManager db = DatabaseManager.getInstance("analman");
        try {
        StringBuilder string = new StringBuilder();
        string.append("delete from events where pk in (");
        final int n = events.size();
        for (int i = 0; i < n; ++i) {
          string.append(events.get(i).id);
          string.append(',');
        }
        string.setLength(string.length() - 1);
        string.append(')');
        db.executeSqlAsync(string.toString());
      } catch (Exception e) {
        instance.sessionHooks.reportException(e);
      }
    }
  }

  /**
   * Wraps each row's stored JSON into a stats_batch array and skips rows whose JSON does not
   * parse; the request then runs on the current thread. After a completed request every row in the
   * batch is deleted. Otherwise only rows older than SAVED_STAT_TTL are deleted, and the rest stay
   * for a later try.
   */
  public final void sendEvents(ArrayList<StatEvent> stats) {
    JsonObject request = null;
    if (stats != null && stats.size() != 0) {
      try {
        JsonArray statsBatch = new JsonArray();
        final int n = stats.size();
        for (int i = 0; i < n; ++i) {
          JsonObject json = JsonUtils.parseJsonObject(stats.get(i).json);
          if (json != null) {
            statsBatch.add(json);
          }
        }
        request = new JsonObject();
        request.add("stats_batch", statsBatch);
      } catch (Exception e) {
        sessionHooks.reportException(e);
      }
      if (request != null) {
        StatsBatchRequest async = new StatsBatchRequest(appContext, apiKey, request, reporter);
        async.run();
        if (async.isDone()) {
          deleteEvents(stats);
        } else {
          deleteEvents(filterStale(stats));
        }
      }
    }
  }

  /**
   * When the last started activity pauses, endSession is scheduled 300,000 ms (five minutes)
   * later, and a start before then cancels it. The depth is clamped at 0, so extra pauses do not
   * push it negative.
   */
  public void onActivityPaused() {
    --sessionDepth;
    if (sessionDepth <= 0) {
      sessionTimer = new Timer("Session End Timer");
      sessionTimer.schedule(new SessionEndTask(), 300000L);
      sessionDepth = 0;
    }
  }

  /**
   * Fires on the timer's thread and hands endSession to the UI thread.
   */
  public class SessionEndTask extends TimerTask {
    @Override
    public void run() {
      ThreadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          AnalyticsManager.this.endSession();
        }
      });
    }
  }

  /**
   * A screen came back into view: a pending session end is called off, and a session that has
   * already ended starts anew, as on an activity start.
   */
  public void refreshSession() {
    if (sessionTimer != null) {
      sessionTimer.cancel();
      sessionTimer = null;
    } else if (sessionStartTime == -1) {
      sessionHooks.onSessionStart();
      addEvent("session", "started", null, null, null, "1", null);
      sessionStartTime = System.currentTimeMillis();
    }
  }

  /**
   * When the depth reaches 1, a pending end is cancelled so the session continues; with no pending
   * end, a new session starts and its start time is recorded.
   */
  public void onActivityStarted() {
    if (!started) {
      started = true;
      sessionHooks.onFirstStart();
    }
    ++sessionDepth;
    if (sessionDepth == 1) {
      Timer timer = this.sessionTimer;
      if (timer != null) {
        timer.cancel();
        this.sessionTimer = null;
      } else {
        sessionHooks.onSessionStart();
        addEvent("session", "started", null, null, null, "1", null);
        sessionStartTime = System.currentTimeMillis();
      }
    }
  }
}
