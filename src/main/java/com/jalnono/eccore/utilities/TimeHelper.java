/*
 * Converts a session's date and its open or close time into epoch seconds in a given time zone,
 * and gives the current time in seconds. It also checks whether a millisecond instant falls within
 * a recent period and formats a time of day. That formatting is 12-hour for the en_US and es_US
 * locales and 24-hour otherwise. Only the formatter needs an instance, because it reads the locale
 * list built in the constructor.
 */
package com.jalnono.eccore.utilities;

import com.jalnono.eccore.model.Session;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeHelper
{
    ArrayList<String> supportedLocales;

    public TimeHelper()
    {
        supportedLocales = new ArrayList<>(Arrays.asList(
            "en_US",
            "es_US"
        ));
    }

    private static long MILLIS = 1000;
    public static long ONE_DAY_MILLI = 86400000;

    public static long getBeginTimeSession(Session session, String tzdata) throws TimeHelperExcetion
    {
        Calendar calendar = Calendar.getInstance();

        if(tzdata == null || session == null)
            throw new TimeHelperExcetion();

        calendar.setTimeZone(TimeZone.getTimeZone(tzdata));
        // Calendar months are zero-based, hence the minus-one month. Seconds are set to 0 while
        // milliseconds keep the current value, which the division by MILLIS then truncates away.
        calendar.set(session.getSessionYear(), session.getSessionMonthMinusOne(),  session.getSessionDay(), session.getSessionOpenHour(),  session.getSessionOpenMinutes(), 0);

        return calendar.getTimeInMillis()/MILLIS;
    }

    public static long getEndTimeSession(Session session, String tzdata) throws TimeHelperExcetion
    {
        Calendar calendar = Calendar.getInstance();

        if(tzdata == null || session == null)
            throw new TimeHelperExcetion();

        calendar.setTimeZone(TimeZone.getTimeZone(tzdata));
        calendar.set(session.getSessionYear(), session.getSessionMonthMinusOne(),  session.getSessionDay(), session.getSessionCloseHour(),  session.getSessionCloseMinutes(), 0);

        return calendar.getTimeInMillis()/MILLIS;
    }

    public static long getNowInSeconds()
    {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis()/MILLIS;
    }

    public static boolean isInstantInsideLastPeriod(Long then, Long period) {
        return System.currentTimeMillis() - then < period;
    }

    public String getFormatDependingOnLocale(long timeMillis)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.valueOf(timeMillis));

        // At 15:05 the en_US locale gives "03:05 PM", while a locale outside the list, such as
        // fr_FR, gives "15:05".
        if(!supportedLocales.contains(Locale.getDefault().toString()))
        {
            DateFormat df = new SimpleDateFormat("HH:mm");
            return df.format(calendar.getTime());
        }

        DateFormat df = new SimpleDateFormat("hh:mm a");
        return df.format(calendar.getTime());
    }
}
