package com.meldelix.chess;

/**
 * The app's event tracker: the many call forms the screens use (logEvent, trackEvent, track,
 * recordCount, ...) all become events of the AnalyticsManager queue.
 *
 * A count event takes its fields in taxonomy order: counter, kingdom, phylum, class, family,
 * value, milestone (seven fields), or counter, kingdom, phylum, class, family, genus, value,
 * milestone (eight fields). A trailing boolean asks for a timestamp.
 */
public class Tracker {
    private static Tracker instance;

    public static synchronized Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    private static AnalyticsManager manager() {
        return AnalyticsManager.getInstance();
    }

    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    /** Splits a trailing boolean (the timestamp flag) off the fields. */
    private static boolean timestamp(Object[] fields) {
        return fields.length > 0 && fields[fields.length - 1] instanceof Boolean
                && (Boolean) fields[fields.length - 1];
    }

    private static String[] strings(Object[] fields) {
        int n = fields.length;
        if (n > 0 && fields[n - 1] instanceof Boolean) {
            n--;
        }
        String[] out = new String[n];
        for (int i = 0; i < n; i++) {
            out[i] = str(fields[i]);
        }
        return out;
    }

    private static String at(String[] f, int i) {
        return i < f.length ? f[i] : null;
    }

    /** A count event, from the fields in taxonomy order. */
    public void count(Object... fields) {
        String[] f = strings(fields);
        boolean ts = timestamp(fields);
        if (f.length == 2 && fields[1] instanceof Number) {
            // counter and value
            manager().addCountEventBasic(f[0], null, null, null, null, f[1], null, ts);
        } else if (f.length >= 8) {
            manager().addCountEventFull(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], ts);
        } else {
            manager().addCountEventBasic(at(f, 0), at(f, 1), at(f, 2), at(f, 3), at(f, 4), at(f, 5), at(f, 6), ts);
        }
    }

    /** An association event: user id, key, kingdom, phylum, class, value. */
    public void associate(Object... fields) {
        String[] f = strings(fields);
        manager().addAssociate(at(f, 0), at(f, 1), at(f, 2), at(f, 3), at(f, 4), at(f, 5), timestamp(fields));
    }

    /** A message event: from uid, to uid, channel, category, subcategory, genus, send key. */
    public void message(Object... fields) {
        String[] f = strings(fields);
        manager().addMessage(at(f, 0), at(f, 1), at(f, 2), at(f, 3), at(f, 4), at(f, 5), at(f, 6), timestamp(fields));
    }

    /** A social event: uid, verb, target, kingdom, phylum. */
    public void social(Object... fields) {
        String[] f = strings(fields);
        manager().addSocial(at(f, 0), at(f, 1), at(f, 2), at(f, 3), at(f, 4), timestamp(fields));
    }

    public void logEvent(Object... fields) { count(fields); }
    public void trackEvent(Object... fields) { count(fields); }

    /** The flow (screen or feature) a login was started from, so its outcome is logged under it. */
    private String currentFlow;

    public String getCurrentFlow() { return currentFlow; }
    public void setCurrentFlow(String flow) { currentFlow = flow; }

    /** The news drop-down was closed; the counterpart of NewsView.showNews's "viewed" event. */
    public void reportNewsHidden() {
        count("in_game_comm_channels", "news", "dropdown", "hidden", null, "1", null);
    }
    public void track(Object... fields) { count(fields); }
    public void recordCount(Object... fields) { count(fields); }
    public void recordCountFull(Object... fields) { count(fields); }
    public void logCount(Object... fields) { count(fields); }
    public void logCountEvent(Object... fields) { count(fields); }
    public void countEvent(Object... fields) { count(fields); }
    public void addEvent(Object... fields) { count(fields); }
    public void addCountEventFull(Object... fields) { count(fields); }
    public void logDetailedEvent(Object... fields) { count(fields); }
    public void logEventWithFlag(Object... fields) { count(fields); }
    public void logEventWithOption(Object... fields) { count(fields); }
    public void logExtendedEvent(Object... fields) { count(fields); }
    public void logFlowEvent(Object... fields) { count(fields); }
    public void logKingdomEvent(Object... fields) { count(fields); }
    public void logRequestEvent(Object... fields) { count(fields); }
    public void logAdStatusEvent(Object... fields) { count(fields); }
    public void logAdCreditEvent(Object... fields) { count(fields); }
    public void logUserProperty(Object... fields) { count(fields); }
    public void logTiming(Object... fields) { count(fields); }
    public void trackAction(Object... fields) { count(fields); }
    public void trackCount(Object... fields) { count(fields); }
    public void trackCountWithValue(Object... fields) { count(fields); }
    public void trackEventWithDetails(Object... fields) { count(fields); }
    public void trackExtendedEvent(Object... fields) { count(fields); }
    public void trackFlowEvent(Object... fields) { count(fields); }
    public void trackFlow(Object... fields) { count(fields); }
    public void trackFlowDetailed(Object... fields) { count(fields); }
    public void trackRequestEvent(Object... fields) { count(fields); }
    public void trackSimpleEvent(Object... fields) { count(fields); }
    /** A launch link named a game (a retargeting link): counted with the game id. */
    public void handleGameIdLink(android.content.Context context, long gameId) {
        count("flows", "deep_link", "game_id", "opened", null, "1", String.valueOf(gameId));
    }
    public void trackDetailedEvent(Object... fields) { count(fields); }
    public void trackScreen(Object... fields) { count(fields); }
    public void trackStep(Object... fields) { count(fields); }
    public void recordEvent(Object... fields) { count(fields); }
    public void recordAction(Object... fields) { count(fields); }
    public void incrementStat(Object... fields) { count(fields); }
    public void logCountWithValue(Object... fields) { count(fields); }
    public void logCountImmediate(Object... fields) { count(fields); }
    public void markEvent(Object... fields) { count(fields); }

    public void addAssociate(Object... fields) { associate(fields); }
    public void logAssociation(Object... fields) { associate(fields); }
    public void logConnect(Object... fields) { associate(fields); }
    public void trackDeviceEvent(Object... fields) { associate(fields); }
    public void trackAssociate(Object... fields) { associate(fields); }
    public void updateAlias(Object... fields) { associate(fields); }
    public void trackLogin(Object... fields) { associate(fields); }

    public void logMessage(Object... fields) { message(fields); }
    public void logSocial(Object... fields) { message(fields); }
    public void logSocialEvent(Object... fields) { message(fields); }
    public void logRequestSent(Object... fields) { message(fields); }
    public void trackUserEvent(Object... fields) { message(fields); }

    public void logSocialInvite(Object... fields) { social(fields); }

    /** Six fields are a social invite (uid, verb, target, kingdom, phylum); more are a message. */
    public void trackInviteEvent(Object... fields) {
        if (strings(fields).length <= 5) {
            social(fields);
        } else {
            message(fields);
        }
    }

    public void trackNotification(NotificationPayload payload, String status) {
        manager().trackNotification(payload, status);
    }

    public void setUserId(String userId) {
        manager().setUserId(userId);
    }

    public String getUserId() {
        return manager().userId;
    }

    public String getAnonymousUserId() {
        return String.valueOf(manager().getRandomId());
    }

    public void onActivityStart() {
        manager().onActivityStarted();
    }

    public void onActivityStop() {
        manager().onActivityPaused();
    }

    public void onLowMemory() {
        manager().countMemoryWarning();
    }
}
