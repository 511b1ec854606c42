/*
 * Static helpers that convert between UTC timestamp strings in the yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
 * pattern, epoch milliseconds and Date objects, and render them for display. Incoming strings are
 * parsed with a formatter pinned to UTC, then shown either as local clock text or as a coarse
 * relative age built from the app's string resources. Each method creates its own formatters, so
 * no SimpleDateFormat instance is shared between calls or threads.
 */
package com.alvalix.wao.ui;

import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import com.alvalix.wao.R;
import com.alvalix.wao.application.GlobalApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil2 {
    /**
     * Parses a UTC string and reformats it in the device's default time zone with the first system
     * locale, then keeps 16 characters with T turned into a space; on a UTC+9 device, 09:30 UTC
     * comes out as the date followed by 18:30.
     */
    public static String GetLocaleString(String UTCString) {
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", locale);
        String localString = "";
        try {
            Date date = utcFormat.parse(UTCString);
            if (date != null) {
                localString = localFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // Returning here skips the substring below, which needs at least 16 characters.
            return localString;
        }
        return localString.substring(0, 16).replace("T", " ");
    }

    /**
     * Compares UTC calendar days, not local ones: on a UTC+9 device at 10:00 local (01:00 UTC), a
     * timestamp from 08:00 local (23:00 UTC the previous day) is not today.
     */
    public static boolean checkToday(long date) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String current = dayFormat.format(new Date());
        String other = dayFormat.format(new Date(date));
        return current.equals(other);
    }

    /**
     * The string must start with a yyyy-MM-dd date already in UTC and be at least ten characters
     * long, or substring throws.
     */
    public static boolean checkTodayByStringDate(String utcDate) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String current = dayFormat.format(new Date());
        String other = utcDate.substring(0, 10);
        return current.equals(other);
    }

    /**
     * Ages are whole minutes truncated by integer division. Zero or less, which includes future
     * times, gives the just-now text. Under 60 gives minutes, under 1440 gives hours, under 43200
     * (30 days) gives days, and anything older gives the local date. The singular text is used
     * only for a count of exactly 1, and the number is concatenated directly before the resource
     * text.
     */
    public static String differMinuteString(String UTCString) {
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", locale);
        String localString = "";
        Date date = new Date();
        try {
            // If parsing fails date stays at the current time, so the result is "just now".
            date = utcFormat.parse(UTCString);
            localString = localFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diffMinute = (new Date().getTime() - date.getTime()) / (60 * 1000);

        if(diffMinute <= 0) {
            return GlobalApplication.getAppContext().getResources().getString(R.string.just_now);
        } else if(diffMinute < 60){
            String diffString = String.valueOf(diffMinute);
            return diffMinute > 1 ? diffString.concat(GlobalApplication.getAppContext().getResources().getString(R.string.minutes_ago)) : diffString.concat(GlobalApplication.getAppContext().getResources().getString(R.string.minute_ago));
        } else if(diffMinute < 24 * 60) {
            // Example: 150 minutes becomes 2, which selects the plural hours text.
            diffMinute = diffMinute / 60;
            String diffString = String.valueOf(diffMinute);
            return diffMinute > 1 ? diffString.concat(GlobalApplication.getAppContext().getResources().getString(R.string.hours_ago)) : diffString.concat(GlobalApplication.getAppContext().getResources().getString(R.string.hour_ago));
        } else if (diffMinute < 30 * 24 * 60) {
            // Example: 4320 minutes becomes 3 days; 43140 minutes still lands here and shows 29.
            diffMinute = diffMinute / (24 * 60);
            String diffString = String.valueOf(diffMinute);
            return diffMinute > 1 ? diffString.concat(GlobalApplication.getAppContext().getResources().getString(R.string.days_ago)) : diffString.concat(GlobalApplication.getAppContext().getResources().getString(R.string.day_ago));
        } else {
            // Reached only after a successful parse, since a failed one leaves the age at zero, so
            // localString holds the full local timestamp here.
            return localString.substring(0,10);
        }
    }

    /**
     * Uses the same age buckets, but for 30 days or older it returns the input's own UTC date with
     * a UTC suffix instead of converting to local time.
     */
    public static String differMinuteUTCString(String UTCString) {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date();
        try {
            date = utcFormat.parse(UTCString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diffMinute = (new Date().getTime() - date.getTime()) / (60 * 1000);

        if(diffMinute <= 0) {
            return GlobalApplication.getAppContext().getResources().getString(R.string.just_now);
        } else if(diffMinute < 60){
            String diffString = String.valueOf(diffMinute);
            return diffMinute > 1 ? diffString.concat(GlobalApplication.getAppContext().getResources().getString(R.string.minutes_ago)) : diffString.concat(GlobalApplication.getAppContext().getResources().getString(R.string.minute_ago));
        } else if(diffMinute < 24 * 60) {
            diffMinute = diffMinute / 60;
            String diffString = String.valueOf(diffMinute);
            return diffMinute > 1 ? diffString.concat(GlobalApplication.getAppContext().getResources().getString(R.string.hours_ago)) : diffString.concat(GlobalApplication.getAppContext().getResources().getString(R.string.hour_ago));
        } else if (diffMinute < 30 * 24 * 60) {
            diffMinute = diffMinute / (24 * 60);
            String diffString = String.valueOf(diffMinute);
            return diffMinute > 1 ? diffString.concat(GlobalApplication.getAppContext().getResources().getString(R.string.days_ago)) : diffString.concat(GlobalApplication.getAppContext().getResources().getString(R.string.day_ago));
        } else {
            return UTCString.substring(0,10).concat(" UTC");
        }
    }

    /**
     * Produces the same UTC pattern the parsers above accept, so its output round-trips through
     * them.
     */
    public static String getStringTime(Date date) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dayFormat.format(date);
    }

    /**
     * Null maps to null in both directions; toTimestamp below is the inverse.
     */
    public static Date toDate(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long toTimestamp(Date value) {
        return value == null ? null : value.getTime();
    }
}
