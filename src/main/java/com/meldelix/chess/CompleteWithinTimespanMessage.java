/*
 * Holds a game type, a duration in seconds and a list of timestamps for records of type
 * CompleteWithinTimespan. fromJson turns a colon-separated duration string into seconds.
 * parseTimestamps collects the positive timestamps in ascending order, and toJson writes those
 * timestamps back as an array on top of the base fields. createForType builds an instance only for
 * that exact type name.
 */
package com.meldelix.chess;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CompleteWithinTimespanMessage extends BaseJsonModel {
    public static final Long APPLE_EPOCH_SECONDS;
    public String gameType;
    public long durationSeconds;
    public List<Long> timestamps;
    public Comparator<Long> timestampComparator;

    public CompleteWithinTimespanMessage() {
        this.timestampComparator = new Comparator<Long>() {
            @Override
            public int compare(final Long o1, final Long o2) {
                return (o1 == o2) ? 0 : Long.compare(o1.longValue(), o2.longValue());
            }
        };
        this.timestamps = new ArrayList<Long>();
    }

    @Override
    public JsonObject toJson() {
        final JsonObject json = super.toJson();
        final JsonArray timestampArray = new JsonArray();
        // Only the timestamps are added here; gameType and durationSeconds are not written by this
        // override.
        for (final Long timestamp : this.timestamps) {
            final JsonPrimitive timePrimitive = new JsonPrimitive(timestamp);
            timestampArray.add(timePrimitive);
        }
        json.add("timestamps", timestampArray);
        return json;
    }

    @Override
    public void fromJson(final JsonObject json) {
        super.fromJson(json);
        this.gameType = JsonUtils.getString(json, "gametype");
        final String durationStr = JsonUtils.getString(json, "duration");
        try {
            // duration is "[[[days:]hours:]minutes:]seconds"
            final String[] split = durationStr.split(":");
            // Parts are read from the right, so the last part is always seconds and missing
            // leading parts count as zero. Parts beyond the fourth from the right are ignored.
            // Example: "1:02:03" gives 1*3600 + 2*60 + 3 = 3723, and "90" gives 90.
            final int seconds = (split.length >= 1) ? Integer.parseInt(split[split.length - 1]) : 0;
            final int minutes = (split.length >= 2) ? Integer.parseInt(split[split.length - 2]) : 0;
            final int hours = (split.length >= 3) ? Integer.parseInt(split[split.length - 3]) : 0;
            final int days = (split.length >= 4) ? Integer.parseInt(split[split.length - 4]) : 0;
            this.durationSeconds = days * 86400 + hours * 3600 + minutes * 60 + seconds;
        }
        catch (Exception e) {
            this.durationSeconds = 0L;
        }
    }

    @Override
    public void parseTimestamps(final JsonObject json) {
        super.parseTimestamps(json);
        final JsonArray timestampArray = JsonUtils.readJsonArray(json, "timestamps");
        if (timestampArray != null) {
            for (int i = 0; i < timestampArray.size(); ++i) {
                final Long timestamp = timestampArray.get(i).getAsLong();
                // Zero and negative entries are dropped. A non-numeric element makes getAsLong
                // throw, and that exception is not caught here.
                if (timestamp > 0L) {
                    this.timestamps.add(timestamp);
                }
            }
            // The list is sorted ascending after each parse. Repeated calls append to the existing
            // list rather than replacing it.
            Collections.sort(this.timestamps, this.timestampComparator);
        }
    }

    public static CompleteWithinTimespanMessage createForType(final String recordType) {
        // The match is exact and case-sensitive; any other record type, including null, yields
        // null.
        if ("CompleteWithinTimespan".equals(recordType)) {
            return new CompleteWithinTimespanMessage();
        }
        return null;
    }

    static {
        APPLE_EPOCH_SECONDS = 978307200L;
    }
}
