/*
 * Rate-limits events per key: in a window that starts at a key's first event, up to
 * maxEventsPerWindow events leave filterEvent unchanged. The event over the limit comes back as a
 * too_many_events ErrorEvent and its key joins blockedKeys, after which filterEvent returns null
 * for it. Timestamps are read as milliseconds, and filterEvent is synchronized because all state
 * sits in three shared collections.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Throttles events per key within a time window
 */
public class EventThrottle {

    public int maxEventsPerWindow = 10;
    public int windowSeconds = 30;

    public final HashMap<String, Long> lastSeenTimes = new HashMap<String, Long>();
    public final HashMap<String, Integer> eventCounts = new HashMap<String, Integer>();
    public final HashSet<String> blockedKeys = new HashSet<String>();

    public EventThrottle(int maxEvents, int window) {
        maxEventsPerWindow = maxEvents;
        windowSeconds = window;
    }
    
    public synchronized TrackedEvent filterEvent(TrackedEvent event) {
        if (event == null) {
            return null;
        }

        String key = event.getKey();
        long currentTime = event.getTimestamp();
        // lastSeenTimes holds each key's window start; an unseen key gets its own timestamp, so
        // its elapsed time is zero.
        long lastSeenTime = getLastSeenTime(event);
        recordFirstSeen(key, currentTime);

        // Whole seconds: with a 30-second window, an event 30999 ms after the start stays in it
        // and one at 31000 ms starts a new window.
        long elapsedSeconds = elapsedSeconds(currentTime, lastSeenTime);
        // reset for every window of events
        if (elapsedSeconds > windowSeconds) {
            lastSeenTimes.remove(key);
            recordFirstSeen(key, currentTime);
            eventCounts.remove(key);
        }

        // The reset above leaves blockedKeys untouched, so a blocked key stays blocked.
        if (blockedKeys.contains(key)) {
            // already blocked
            return null;
        }

        int eventCount = getEventCount(key);
        eventCount = incrementEventCount(key, eventCount);
        if (eventCount > maxEventsPerWindow) {
            blockedKeys.add(event.getKey());
            return (ErrorEvent)new ErrorEvent("too_many_events", key, "", "");
        }

        return event;
    }

    public final  int getEventCount(String key) {
        Integer eventCount = eventCounts.get(key);
        if (eventCount == null) {
            eventCount = 0;
        }
        return eventCount;
    }

    public final long getLastSeenTime(TrackedEvent event) {
        Long lastSeenTime = lastSeenTimes.get(event.getKey());
        if (lastSeenTime == null) {
            lastSeenTime = event.getTimestamp();
        }
        return lastSeenTime;
    }

    public final void recordFirstSeen(String key, long currentTime) {
        if (!lastSeenTimes.containsKey(key)) {
            lastSeenTimes.put(key, currentTime);
        }
    }

    public final int incrementEventCount(String key, int eventCount) {
        eventCount++;
        eventCounts.put(key, eventCount);
        return eventCount;
    }

    public final long elapsedSeconds(long currentTime, long lastSeenTime) {
        return  (currentTime - lastSeenTime) / 1000;
    }
}
