/*
 * Converts between Date and text, always in GMT. parseDate reads digits at fixed character
 * positions instead of scanning for separators. It tries a fixed sequence of layouts chosen by
 * string length and moves on to the next layout whenever a field throws NumberFormatException.
 * formatDate writes the seconds-precision form yyyy-MM-ddTHH:mm:ssZ, which parseDate's
 * 20-character layout reads back. fromMillis turns a millisecond count into a Date and treats 0 as
 * no date.
 */
package com.meldelix.chess;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

public class Iso8601Dates {
    /**
     * Parses a date string in one of several fixed-position ISO 8601-like layouts, in GMT.
     *
     * @param s string to parse into a Date
     * @return the parsed Date, or null for a null, blank or "null" string
     * @throws IllegalArgumentException if no layout matches
     */
    public static Date parseDate(String s) {
        // Blank text and the literal text "null" both count as no date, so a stored "null" string
        // reads back as null rather than throwing.
        if ((s == null) || (s.trim().length() == 0) || s.trim().equals("null")) {
            return null;
        }

        // The string is trimmed once: every position below counts from the first non-blank
        // character, and the trimmed text is what the exception message shows.
        String src = s.trim();
        // An offset of 0 means every layout is read as UTC; no zone suffix in the text is ever
        // parsed, so "+05:00" and "Z" give the same instant.
        SimpleTimeZone tz = new SimpleTimeZone(0, "GMT");

        // Taken for 29 or more characters, e.g. yyyy-MM-ddTHH:mm:ss.SSS+hh:mm. The separators at
        // indexes 4, 7, 10, 13, 16 and 19 are skipped without being checked, so any character may
        // stand there.
        if (src.length() >= 29) {
            String syr = src.substring(0, 4);
            String smo = src.substring(5, 7);
            String sda = src.substring(8, 10);
            String shr = src.substring(11, 13);
            String smi = src.substring(14, 16);
            String sse = src.substring(17, 19);
            String sms = src.substring(20, 23);

            // Integer.valueOf rejects a field that holds a non-digit (a leading sign aside) by
            // throwing NumberFormatException, which moves parsing on to the next layout; values
            // are not range-checked.
            try {
                int year = Integer.valueOf(syr).intValue();
                int month = Integer.valueOf(smo).intValue();
                int date = Integer.valueOf(sda).intValue();
                int hr = Integer.valueOf(shr).intValue();
                int mn = Integer.valueOf(smi).intValue();
                int sc = Integer.valueOf(sse).intValue();
                int ms = Integer.valueOf(sms).intValue();

                // A new calendar starts at the current time, so every field down to milliseconds
                // must be set, or leftover values would leak into the result.
                Calendar gc = new GregorianCalendar(tz);
                gc.set(Calendar.YEAR, year);
                // Calendar months are zero-based, so text month 01 becomes 0; the calendar is
                // lenient by default, so month 13 rolls into January of the next year instead of
                // failing.
                gc.set(Calendar.MONTH, (month - 1));
                gc.set(Calendar.DATE, date);
                gc.set(Calendar.HOUR_OF_DAY, hr);
                gc.set(Calendar.MINUTE, mn);
                gc.set(Calendar.SECOND, sc);
                gc.set(Calendar.MILLISECOND, ms);
                return gc.getTime();
            } catch (NumberFormatException nfe) { }
        }
        // Taken for 25 or more characters without milliseconds, e.g. yyyy-MM-ddTHH:mm:ss+hh:mm. A
        // 26-character yyyy-MM-ddTHH:mm:ss.SSS+hh also ends here, so its milliseconds are dropped.
        if (src.length() >= 25) {
            String syr = src.substring(0, 4);
            String smo = src.substring(5, 7);
            String sda = src.substring(8, 10);
            String shr = src.substring(11, 13);
            String smi = src.substring(14, 16);
            String sse = src.substring(17, 19);

            try {
                int year = Integer.valueOf(syr).intValue();
                int month = Integer.valueOf(smo).intValue();
                int date = Integer.valueOf(sda).intValue();
                int hr = Integer.valueOf(shr).intValue();
                int mn = Integer.valueOf(smi).intValue();
                int sc = Integer.valueOf(sse).intValue();

                Calendar gc = new GregorianCalendar(tz);
                gc.set(Calendar.YEAR, year);
                gc.set(Calendar.MONTH, (month - 1));
                gc.set(Calendar.DATE, date);
                gc.set(Calendar.HOUR_OF_DAY, hr);
                gc.set(Calendar.MINUTE, mn);
                gc.set(Calendar.SECOND, sc);
                // Milliseconds are forced to 0 so that the milliseconds of the current time do not
                // remain.
                gc.set(Calendar.MILLISECOND, 0);
                return gc.getTime();
            } catch (NumberFormatException nfe) { }
        }
        // Taken for 24 characters, e.g. yyyy-MM-ddTHH:mm:ss.SSSZ, with milliseconds read from
        // indexes 20 to 22.
        if (src.length() >= 24) {
            String syr = src.substring(0, 4);
            String smo = src.substring(5, 7);
            String sda = src.substring(8, 10);
            String shr = src.substring(11, 13);
            String smi = src.substring(14, 16);
            String sse = src.substring(17, 19);
            String sms = src.substring(20, 23);

            try {
                int year = Integer.valueOf(syr).intValue();
                int month = Integer.valueOf(smo).intValue();
                int date = Integer.valueOf(sda).intValue();
                int hr = Integer.valueOf(shr).intValue();
                int mn = Integer.valueOf(smi).intValue();
                int sc = Integer.valueOf(sse).intValue();
                int ms = Integer.valueOf(sms).intValue();

                Calendar gc = new GregorianCalendar(tz);
                gc.set(Calendar.YEAR, year);
                gc.set(Calendar.MONTH, (month - 1));
                gc.set(Calendar.DATE, date);
                gc.set(Calendar.HOUR_OF_DAY, hr);
                gc.set(Calendar.MINUTE, mn);
                gc.set(Calendar.SECOND, sc);
                gc.set(Calendar.MILLISECOND, ms);
                return gc.getTime();
            } catch (NumberFormatException nfe) { }
        }
        // Taken for 20 or more characters, e.g. yyyy-MM-ddTHH:mm:ssZ as written by formatDate; it
        // uses the same positions as above, without milliseconds.
        if (src.length() >= 20) {
            String syr = src.substring(0, 4);
            String smo = src.substring(5, 7);
            String sda = src.substring(8, 10);
            String shr = src.substring(11, 13);
            String smi = src.substring(14, 16);
            String sse = src.substring(17, 19);

            try {
                int year = Integer.valueOf(syr).intValue();
                int month = Integer.valueOf(smo).intValue();
                int date = Integer.valueOf(sda).intValue();
                int hr = Integer.valueOf(shr).intValue();
                int mn = Integer.valueOf(smi).intValue();
                int sc = Integer.valueOf(sse).intValue();

                Calendar gc = new GregorianCalendar(tz);
                gc.set(Calendar.YEAR, year);
                gc.set(Calendar.MONTH, (month - 1));
                gc.set(Calendar.DATE, date);
                gc.set(Calendar.HOUR_OF_DAY, hr);
                gc.set(Calendar.MINUTE, mn);
                gc.set(Calendar.SECOND, sc);
                gc.set(Calendar.MILLISECOND, 0);
                return gc.getTime();
            } catch (NumberFormatException nfe) { }
        }
        // Uses wider positions with a four-character month field at indexes 5 to 8; a string of 22
        // or more characters gets here only after the 20-character layout threw
        // NumberFormatException.
        if (src.length() >= 22) {
            String syr = src.substring(0, 4);
            String smo = src.substring(5, 9);
            String sda = src.substring(10, 12);
            String shr = src.substring(13, 15);
            String smi = src.substring(16, 18);
            String sse = src.substring(19, 21);

            try {
                int year = Integer.valueOf(syr).intValue();
                int month = Integer.valueOf(smo).intValue();
                int date = Integer.valueOf(sda).intValue();
                int hr = Integer.valueOf(shr).intValue();
                int mn = Integer.valueOf(smi).intValue();
                int sc = Integer.valueOf(sse).intValue();

                Calendar gc = new GregorianCalendar(tz);
                gc.set(Calendar.YEAR, year);
                gc.set(Calendar.MONTH, (month - 1));
                gc.set(Calendar.DATE, date);
                gc.set(Calendar.HOUR_OF_DAY, hr);
                gc.set(Calendar.MINUTE, mn);
                gc.set(Calendar.SECOND, sc);
                gc.set(Calendar.MILLISECOND, 0);
                return gc.getTime();
            } catch (NumberFormatException nfe) { }
        }
        // Four-character month and day fields shift hour, minute and second to indexes 15, 18 and
        // 21.
        if (src.length() >= 24) {
            String syr = src.substring(0, 4);
            String smo = src.substring(5, 9);
            String sda = src.substring(10, 14);
            String shr = src.substring(15, 17);
            String smi = src.substring(18, 20);
            String sse = src.substring(21, 23);

            try {
                int year = Integer.valueOf(syr).intValue();
                int month = Integer.valueOf(smo).intValue();
                int date = Integer.valueOf(sda).intValue();
                int hr = Integer.valueOf(shr).intValue();
                int mn = Integer.valueOf(smi).intValue();
                int sc = Integer.valueOf(sse).intValue();

                Calendar gc = new GregorianCalendar(tz);
                gc.set(Calendar.YEAR, year);
                gc.set(Calendar.MONTH, (month - 1));
                gc.set(Calendar.DATE, date);
                gc.set(Calendar.HOUR_OF_DAY, hr);
                gc.set(Calendar.MINUTE, mn);
                gc.set(Calendar.SECOND, sc);
                gc.set(Calendar.MILLISECOND, 0);
                return gc.getTime();
            } catch (NumberFormatException nfe) { }
        }
        // Same as the layout above, except that the day is two characters (indexes 10 and 11) and
        // the hour four (indexes 13 to 16).
        if (src.length() >= 24) {
            String syr = src.substring(0, 4);
            String smo = src.substring(5, 9);
            String sda = src.substring(10, 12);
            String shr = src.substring(13, 17);
            String smi = src.substring(18, 20);
            String sse = src.substring(21, 23);

            try {
                int year = Integer.valueOf(syr).intValue();
                int month = Integer.valueOf(smo).intValue();
                int date = Integer.valueOf(sda).intValue();
                int hr = Integer.valueOf(shr).intValue();
                int mn = Integer.valueOf(smi).intValue();
                int sc = Integer.valueOf(sse).intValue();

                Calendar gc = new GregorianCalendar(tz);
                gc.set(Calendar.YEAR, year);
                gc.set(Calendar.MONTH, (month - 1));
                gc.set(Calendar.DATE, date);
                gc.set(Calendar.HOUR_OF_DAY, hr);
                gc.set(Calendar.MINUTE, mn);
                gc.set(Calendar.SECOND, sc);
                gc.set(Calendar.MILLISECOND, 0);
                return gc.getTime();
            } catch (NumberFormatException nfe) { }
        }
        // Taken for 28 or more characters, with four-character month, day, hour and minute fields;
        // seconds are read from indexes 25 and 26.
        if (src.length() >= 28) {
            String syr = src.substring(0, 4);
            String smo = src.substring(5, 9);
            String sda = src.substring(10, 14);
            String shr = src.substring(15, 19);
            String smi = src.substring(20, 24);
            String sse = src.substring(25, 27);
            try {
                int year = Integer.valueOf(syr).intValue();
                int month = Integer.valueOf(smo).intValue();
                int date = Integer.valueOf(sda).intValue();
                int hr = Integer.valueOf(shr).intValue();
                int mn = Integer.valueOf(smi).intValue();
                int sc = Integer.valueOf(sse).intValue();

                Calendar gc = new GregorianCalendar(tz);
                gc.set(Calendar.YEAR, year);
                gc.set(Calendar.MONTH, (month - 1));
                gc.set(Calendar.DATE, date);
                gc.set(Calendar.HOUR_OF_DAY, hr);
                gc.set(Calendar.MINUTE, mn);
                gc.set(Calendar.SECOND, sc);
                gc.set(Calendar.MILLISECOND, 0);
                return gc.getTime();
            } catch (NumberFormatException nfe) { }
        }
        // Date only, e.g. yyyy-MM-dd, giving midnight GMT; strings of 10 to 19 characters land
        // here, and anything after index 9 is ignored.
        if (src.length() >= 10) {
            String syr = src.substring(0, 4);
            String smo = src.substring(5, 7);
            String sda = src.substring(8, 10);

            try {
                int year = Integer.valueOf(syr).intValue();
                int month = Integer.valueOf(smo).intValue();
                int date = Integer.valueOf(sda).intValue();

                Calendar gc = new GregorianCalendar(tz);
                gc.set(Calendar.YEAR, year);
                gc.set(Calendar.MONTH, (month - 1));
                gc.set(Calendar.DATE, date);
                gc.set(Calendar.HOUR_OF_DAY, 0);
                gc.set(Calendar.MINUTE, 0);
                gc.set(Calendar.SECOND, 0);
                gc.set(Calendar.MILLISECOND, 0);
                return gc.getTime();
            } catch (NumberFormatException nfe) { }
        }

        // Reached for non-empty text shorter than 10 characters, or when every layout that fit the
        // length threw NumberFormatException.
        throw new IllegalArgumentException("Could not parse date: " + src);
    }

    /**
     * Returns null for null; otherwise writes yyyy-MM-ddTHH:mm:ssZ and drops milliseconds, so
     * parseDate(formatDate(d)) equals d only when d falls on a whole second.
     */
    public static String formatDate(Date date) {
        if (date == null) return null;
        SimpleTimeZone tz = new SimpleTimeZone(0, "GMT");
        StringBuilder dest = new StringBuilder();

        Calendar gc = new GregorianCalendar(tz);
        gc.setTime(date);

        // Fields are read in GMT rather than the default time zone, which matches the zone
        // parseDate assumes.
        int y = gc.get(Calendar.YEAR);
        int mo = gc.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so index 0 becomes 1 and is written as "01".
        mo++;
        int d = gc.get(Calendar.DATE);
        int hr = gc.get(Calendar.HOUR_OF_DAY);
        int mn = gc.get(Calendar.MINUTE);
        int sc = gc.get(Calendar.SECOND);

        // The year is appended as is, with no zero padding; a four-digit year yields the
        // 20-character form.
        dest.append(y);
        dest.append('-');
        // One leading zero for values below 10 keeps each field at two digits, e.g. hour 7 becomes
        // "07".
        if (mo < 10) {
            dest.append('0');
        }
        dest.append(mo);
        dest.append('-');
        if (d < 10) {
            dest.append('0');
        }
        dest.append(d);
        dest.append('T');
        if (hr < 10) {
            dest.append('0');
        }
        dest.append(hr);
        dest.append(':');
        if (mn < 10) {
            dest.append('0');
        }
        dest.append(mn);
        dest.append(':');
        if (sc < 10) {
            dest.append('0');
        }
        dest.append(sc);
        // The literal Z marks UTC, and it makes the result 20 characters long, the length of the
        // layout parseDate tries at that step.
        dest.append('Z');
        return dest.toString();
    }

    /**
     * Treats 0 as absent, so the epoch instant itself cannot be expressed and yields null; any
     * other value, negatives included, becomes a Date.
     */
    public static Date fromMillis(long millis) {
        if (millis == 0) {
            return null;
        }
        return new Date(millis);
    }
}
