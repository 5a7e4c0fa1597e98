package com.jx.xiaoji.utils;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Puts the time into the %s of the given format: HH:mm for today, with the date for earlier days,
 * e.g. "更新于 %s" gives "更新于 09:30" or "更新于 05-01 09:30".
 */
public class DynamicTimeFormatUtil extends DateFormat {

    private final String format;

    public DynamicTimeFormatUtil(String format) {
        this.format = format;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        // Both calendars use the default time zone and locale, so "today" means today on the
        // device.
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        String pattern = "yyyy-MM-dd HH:mm";
        // A date in another year keeps the full yyyy-MM-dd HH:mm form. Only the current year drops
        // the year, and only today drops the date too.
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            pattern = now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
        }
        // format needs a %s, or the time is left out. A new SimpleDateFormat is made on every
        // call, so calls share no formatter.
        return toAppendTo.append(String.format(format, new SimpleDateFormat(pattern, Locale.CHINA).format(date)));
    }

    @Override
    public Date parse(String source, ParsePosition pos) {
        return null;
    }
}
