/*
 * Builds a date string from a pattern in two passes. format first swaps "@" for the elapsed
 * seconds or minutes, then swaps each "##" for a day word counted by daysBetween and formats the
 * pieces between the markers with SimpleDateFormat. A time outside either placeholder's range
 * sends the whole date through fallbackPattern instead. Every call reads the clock and builds new
 * SimpleDateFormat objects.
 */
package com.melvetra.HunterCommon.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats a time relative to now. In the pattern, "@" stands for "N秒前" or "N分钟前" (within the
 * last hour) and "##" for "今天", "昨天" or "前天"; the rest of the pattern is a SimpleDateFormat
 * pattern. When the time is too far back for the relative part, the fallback pattern is used.
 */
public class RelativeDateFormat {
    private final String pattern;
    private final String fallbackPattern;

    public RelativeDateFormat(String pattern, String fallbackPattern) {
        this.pattern = pattern;
        this.fallbackPattern = fallbackPattern;
    }

    public String format(Date date) {
        long now = System.currentTimeMillis();
        String result = pattern;
        if (result.contains("@")) {
            long seconds = (now - date.getTime()) / 1000;
            // A future time (negative seconds) or one an hour or more back falls back; 59 s gives
            // "59秒前" and 125 s gives "2分钟前".
            if (seconds < 0 || seconds >= 3600) {
                return new SimpleDateFormat(fallbackPattern).format(date);
            }
            String ago = seconds < 60 ? seconds + "秒前" : (seconds / 60) + "分钟前";
            result = result.replace("@", ago);
        }
        if (result.contains("##")) {
            int days = daysBetween(date.getTime(), now);
            // daysBetween gives -1 for a future day and 3 once the date is past the day before
            // yesterday, and both fall back.
            String word = days == 0 ? "今天" : days == 1 ? "昨天" : days == 2 ? "前天" : null;
            if (word == null) {
                return new SimpleDateFormat(fallbackPattern).format(date);
            }
            // The -1 limit keeps empty trailing parts, so "## HH:mm" splits into "" and " HH:mm"
            // and comes out as "今天 14:05". Each non-blank part is trimmed and formatted on its
            // own, with one leading space kept.
            String[] parts = result.split("##", -1);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < parts.length; i++) {
                if (i > 0) {
                    sb.append(word);
                }
                if (parts[i].trim().length() > 0) {
                    sb.append(parts[i].startsWith(" ") ? " " : "")
                            .append(new SimpleDateFormat(parts[i].trim()).format(date));
                } else {
                    sb.append(parts[i]);
                }
            }
            result = sb.toString();
        } else {
            result = new SimpleDateFormat(result).format(date);
        }
        return result;
    }

    /** Calendar days from the day of time to the day of now. */
    private static int daysBetween(long time, long now) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(now);
        int days = 0;
        // Walks forward one calendar day at a time and stops after three steps. For example, 23:50
        // yesterday against 00:10 now counts as 1 even though only twenty minutes have passed.
        if (a.after(b)) {
            return -1;
        }
        while (a.get(Calendar.YEAR) != b.get(Calendar.YEAR)
                || a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR)) {
            a.add(Calendar.DAY_OF_YEAR, 1);
            if (++days > 2) {
                return days;
            }
        }
        return days;
    }
}
