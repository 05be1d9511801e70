/*
 * Mission objective for the "TimeOfDay" type. It turns a start time and a duration, both
 * "HH:mm:ss" strings, into seconds since midnight for the window's start and end.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeOfDayObjective extends MissionTask {
    public static final String TAG = TimeOfDayObjective.class.getSimpleName();

    private long startSeconds;
    private long endSeconds;

    private final SimpleDateFormat timeFormat =
            new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    public static TimeOfDayObjective forName(String name) {
        return "TimeOfDay".equals(name) ? new TimeOfDayObjective() : null;
    }

    private TimeOfDayObjective() {
    }

    @Override
    public void parseJson(JsonObject data) {
        super.parseJson(data);

        final String sTime = JsonUtil.getStringOrEmpty(data, "startTime");
        final String dTime = JsonUtil.getStringOrEmpty(data, "duration");

        // An empty or malformed string throws ParseException, which is swallowed, so both fields
        // keep their previous values (0 on a fresh object).
        try {
            Calendar start = Calendar.getInstance();
            start.setTime(timeFormat.parse(sTime));

            Calendar duration = Calendar.getInstance();
            duration.setTime(timeFormat.parse(dTime));

            // Only the duration's clock fields are added, so the end wraps past midnight: start
            // 22:00:00 with duration 03:30:00 gives startSeconds 79200 and endSeconds 5400.
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.HOUR_OF_DAY, duration.get(Calendar.HOUR_OF_DAY));
            end.add(Calendar.MINUTE, duration.get(Calendar.MINUTE));
            end.add(Calendar.SECOND, duration.get(Calendar.SECOND));

            startSeconds = toSeconds(start);
            endSeconds = toSeconds(end);
        } catch (ParseException e) {
            // ignored
        }
    }

    /**
     * Keeps only hour, minute and second; for example, 01:30:00 gives 3600 + 1800 = 5400. A null
     * Calendar gives 0.
     */
    private static long toSeconds(Calendar time) {
        long result = 0L;
        if (time != null) {
            result += time.get(Calendar.HOUR_OF_DAY) * 3600L;
            result += time.get(Calendar.MINUTE) * 60L;
            result += time.get(Calendar.SECOND);
        }
        return result;
    }

}
