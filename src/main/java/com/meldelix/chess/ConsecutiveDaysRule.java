/*
 * Mission task that tracks a first and last date as Calendars, read from saved state in
 * applyUpdate and written back in toJson as year/month/day strings. The two dates are set together
 * or not at all, and toJson leaves them out until both exist.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ConsecutiveDaysRule extends MissionTask {
    private static final String TAG = ConsecutiveDaysRule.class.getSimpleName();
    private Calendar firstDate;
    private Calendar lastDate;
    /**
     * Parses the same yyyy/MM/dd layout that formatDate writes, so a saved pair reads back to the
     * same days.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

    public static ConsecutiveDaysRule fromType(String type) {
        if ("ConsecutiveDays".equals(type)) {
            return new ConsecutiveDaysRule();
        }
        return null;
    }

    private ConsecutiveDaysRule() {
    }

    @Override // com.meldelix.chess.MissionTask
    public void applyUpdate(JsonObject json) {
        super.applyUpdate(json);
        String strFirstDate = JsonUtil.getStringOrEmpty(json, "firstDate");
        String strLastDate = JsonUtil.getStringOrEmpty(json, "lastDate");
        if (strFirstDate != null && strLastDate != null) {
            try {
                Calendar calendarFirst = Calendar.getInstance();
                calendarFirst.setTime(this.dateFormat.parse(strFirstDate));
                Calendar calendarLast = Calendar.getInstance();
                calendarLast.setTime(this.dateFormat.parse(strLastDate));
                // Both fields are assigned only after both strings parse, so a bad value leaves
                // the earlier pair untouched.
                this.firstDate = calendarFirst;
                this.lastDate = calendarLast;
            } catch (ParseException ex) {
            }
        }
    }

    @Override // com.meldelix.chess.MissionTask
    public JsonObject toJson() {
        JsonObject json = super.toJson();
        if (this.firstDate != null && this.lastDate != null) {
            json.addProperty("firstDate", formatDate(this.firstDate));
            json.addProperty("lastDate", formatDate(this.lastDate));
        }
        return json;
    }

    private static String formatDate(Calendar cal) {
        if (cal == null) {
            return null;
        }
        // Calendar months start at 0, hence the +1. Month and day get a leading zero below 10, so
        // month index 2 and day 5 become "03" and "05".
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        StringBuffer buf = new StringBuffer();
        buf.append(cal.get(Calendar.YEAR)).append("/");
        if (month >= 10) {
            buf.append(month);
        } else {
            buf.append("0").append(month);
        }
        buf.append("/");
        if (day >= 10) {
            buf.append(day);
        } else {
            buf.append("0").append(day);
        }
        return buf.toString();
    }
}
