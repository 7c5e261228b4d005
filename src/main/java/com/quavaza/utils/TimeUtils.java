/*
 * Labels a date relative to the current day: 今天, 昨天 or 前天 for the last three calendar days, and
 * otherwise the weekday name in Chinese locale. Each check formats both dates as yyyy-MM-dd in the
 * default time zone and compares the strings, so the time of day plays no part.
 */
package com.quavaza.utils;

import android.text.format.DateUtils;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static SimpleDateFormat weekDateFm = new SimpleDateFormat("EEEE",Locale.CHINA);

    /**
     * Returns (false, "") for null or for any other day, and (true, "今天") on a match.
     */
    public static Pair<Boolean, String> isToday(Date date){
        Pair<Boolean, String> result = Pair.create(false, "");
        if (date != null){
            Date currentDate = Calendar.getInstance().getTime();
            String dateString = dateFormat.format(date);
            String currentString = dateFormat.format(currentDate);
            boolean sameDay = dateString.equals(currentString);
            if (sameDay){
                result = Pair.create(sameDay, "今天");
            }
        }
        return result;
    }

    public static Pair<Boolean, String> isYesday(Date date){
        Pair<Boolean, String> result = Pair.create(false, "");
        if (date != null){
            Date currentDate = Calendar.getInstance().getTime();
            // DAY_IN_MILLIS is 24 hours; the shifted instant is then compared by calendar day only.
            Date yesdayDate =  new Date(currentDate.getTime() - DateUtils.DAY_IN_MILLIS);
            String dateString = dateFormat.format(date);
            String yesdayString = dateFormat.format(yesdayDate);
            boolean sameDay = dateString.equals(yesdayString);
            if (sameDay){
                result = Pair.create(sameDay, "昨天");
            }
        }
        return result;
    }

    public static Pair<Boolean, String> isTheDayBeforeYesterday(Date date){
        Pair<Boolean, String> result = Pair.create(false, "");
        if (date != null){
            Date currentDate = Calendar.getInstance().getTime();
            // Steps back two 24-hour spans. For example, 10:00 now lands at 10:00 two days
            // earlier, and only the date part is compared.
            Date theDayBeforeYesdayDate =  new Date(currentDate.getTime() - DateUtils.DAY_IN_MILLIS*2);
            String dateString = dateFormat.format(date);
            String theDayBeforeYesday = dateFormat.format(theDayBeforeYesdayDate);
            boolean sameDay = dateString.equals(theDayBeforeYesday);
            if (sameDay){
                result = Pair.create(sameDay, "前天");
            }
        }
        return result;
    }

    /**
     * Checks run in the order today, yesterday, day before, and the first match wins. date must be
     * non-null: the three checks accept null, but the weekday fallback formats it directly.
     */
    public static String getDayString(Date date){
        String result = "";
        Pair<Boolean, String> pair;
        pair = isToday(date);
        if (pair.first) {
            result = pair.second;
        } else {
            pair = isYesday(date);
            if (pair.first) {
                result = pair.second;
            } else {
                pair = isTheDayBeforeYesterday(date);
                if (pair.first) {
                    result = pair.second;
                } else {
                    // Example: a date five days back fails all three checks and gives its full
                    // weekday name. That name is the same as for the same weekday in any other
                    // week.
                    result = weekDateFm.format(date);
                }
            }
        }
        return result;
    }
}
