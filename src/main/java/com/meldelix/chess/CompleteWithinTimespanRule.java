/*
 * Mission task that holds a game type, a timespan parsed from a colon-separated duration, and a
 * list of positive timestamps kept in ascending order. parseJson sets the fixed settings,
 * applyUpdate merges in saved timestamps, and toJson writes them back alongside the base fields.
 */
package com.meldelix.chess;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CompleteWithinTimespanRule extends MissionTask {
    public static final Long REFERENCE_TIMESTAMP = 978307200L;
    public static final String TAG = CompleteWithinTimespanRule.class.getSimpleName();
    private String gameType;
    private long timespanSeconds;
    private Comparator<Long> timestampOrder = new TimestampComparator(this);
    private List<Long> timestamps = new ArrayList();

    public static CompleteWithinTimespanRule fromType(String type) {
        if ("CompleteWithinTimespan".equals(type)) {
            return new CompleteWithinTimespanRule();
        }
        return null;
    }

    private CompleteWithinTimespanRule() {
    }

    @Override // com.meldelix.chess.MissionTask
    public void parseJson(JsonObject json) {
        super.parseJson(json);
        this.gameType = JsonUtil.getStringOrEmpty(json, "gametype");
        String durationAsString = JsonUtil.getStringOrEmpty(json, "duration");
        try {
            // duration is "[[[days:]hours:]minutes:]seconds"
            String[] durSegments = durationAsString.split(":");
            // Segments are read from the right, so "1:02:30:15" gives 15 s, 30 min, 2 h and 1 day,
            // i.e. 86400 + 7200 + 1800 + 15 = 95415 seconds, and "90" alone gives 90 seconds.
            int seconds = durSegments.length >= 1 ? Integer.parseInt(durSegments[durSegments.length - 1]) : 0;
            int mins = durSegments.length >= 2 ? Integer.parseInt(durSegments[durSegments.length - 2]) : 0;
            int hours = durSegments.length >= 3 ? Integer.parseInt(durSegments[durSegments.length - 3]) : 0;
            int days = durSegments.length >= 4 ? Integer.parseInt(durSegments[durSegments.length - 4]) : 0;
            this.timespanSeconds = (days * 86400) + (hours * 3600) + (mins * 60) + seconds;
        } catch (Exception e) {
            // Any segment that is not an integer leaves the timespan at 0.
            this.timespanSeconds = 0L;
        }
    }

    @Override // com.meldelix.chess.MissionTask
    public void applyUpdate(JsonObject json) {
        super.applyUpdate(json);
        JsonArray tsArray = JsonUtil.getJsonArray(json, "timestamps");
        if (tsArray != null) {
            Long lastTimestamp = 0L;
            for (int i = 0; i < tsArray.size(); i++) {
                Long ts = (tsArray.get(i)).getAsLong();
                // Zero and negative values are dropped. New values are added to those already
                // held, so duplicates from repeated updates stay in the list.
                if (ts.longValue() > 0) {
                    this.timestamps.add(ts);
                }
            }
            // Sorting with TimestampComparator after each update keeps the list ascending, so
            // toJson writes it in order.
            Collections.sort(this.timestamps, this.timestampOrder);
        }
    }

    @Override // com.meldelix.chess.MissionTask
    public JsonObject toJson() {
        JsonObject json = super.toJson();
        JsonArray tsArray = new JsonArray();
        for (Long l : this.timestamps) {
            tsArray.add(new JsonPrimitive(l));
        }
        json.add("timestamps", tsArray);
        return json;
    }
}
