/*
 * Serializes a span of two calendar dates to and from JSON, on top of the fields BaseJsonModel
 * handles, as "firstDate" and "lastDate" strings in yyyy/MM/dd form. toJson writes the strings
 * with formatDate, which builds them by hand. fromJson parses them back with the instance's
 * SimpleDateFormat. createForType returns a new instance only for the type name "ConsecutiveDays".
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ConsecutiveDaysStats extends BaseJsonModel {
    public Calendar startDate;
    public Calendar endDate;
    /**
     * Only fromJson uses this, to parse; its pattern matches what formatDate writes, so a value
     * written by toJson reads back as midnight of that date in the default time zone.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

    public ConsecutiveDaysStats() {
    }

    // Formats as yyyy/MM/dd with zero-padded month and day.
    public static String formatDate(Calendar calendar) {
        // A null calendar gives null instead of a string.
        if (calendar == null) {
            return null;
        } else {
            // Calendar.MONTH is zero-based, so one is added: January is 0 and prints as 01.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            StringBuffer buffer = new StringBuffer();
            buffer.append(calendar.get(Calendar.YEAR));
            buffer.append("/");
            // Single digits get a leading zero by hand, so month 3 and day 5 come out as 03 and
            // 05.
            if (month >= 10) {
                buffer.append(month);
            } else {
                buffer.append("0");
                buffer.append(month);
            }

            buffer.append("/");
            if (day >= 10) {
                buffer.append(day);
            } else {
                buffer.append("0");
                buffer.append(day);
            }

            return buffer.toString();
        }
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = super.toJson();
        // The dates are written only when both are set; if either is null, the JSON carries just
        // the base fields.
        if (this.startDate != null && this.endDate != null) {
            json.addProperty("firstDate", formatDate(this.startDate));
            json.addProperty("lastDate", formatDate(this.endDate));
        }

        return json;
    }

    @Override
    public void fromJson(JsonObject json) {
        super.fromJson(json);
        String firstDate = JsonUtils.getString(json, "firstDate");
        String lastDate = JsonUtils.getString(json, "lastDate");
        // Both strings must be present, and the fields are assigned only after both parse, so a
        // ParseException on either leaves startDate and endDate as they were.
        if (firstDate != null && lastDate != null) {
            try {
                Calendar first = Calendar.getInstance();
                first.setTime(this.dateFormat.parse(firstDate));
                Calendar last = Calendar.getInstance();
                last.setTime(this.dateFormat.parse(lastDate));
                this.startDate = first;
                this.endDate = last;
            } catch (ParseException e) {
                // unparsable dates are ignored
            }
        }

    }

    /**
     * equals is called on the literal, so a null or any other type name gives null without
     * throwing.
     */
    public static ConsecutiveDaysStats createForType(String type) {
        return "ConsecutiveDays".equals(type)?new ConsecutiveDaysStats():null;
    }
}
