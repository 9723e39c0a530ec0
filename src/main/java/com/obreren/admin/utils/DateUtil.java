/*
 * Static helpers that turn date-time strings and millisecond values into default-locale text:
 * relative ages, durations, day differences and dates with a Chinese weekday character. Most
 * string-input methods first remove every ".0" substring, then try SimpleDateFormat patterns from
 * longest to shortest and keep the first that parses. getLongTime is the shared parser behind the
 * day-difference and month-day helpers, and it yields 0 when no pattern fits. getDifference splits
 * a duration using the unit constants and the one-argument getYear through getSecond divisions.
 */
package com.obreren.admin.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * DayTimeLong = 24 * 3600 * 1000
     */
    private final static long DayTimeLong = 86400_000L;

    /**
     * Each thread gets its own yyyy-MM-dd formatter, because SimpleDateFormat holds mutable state
     * while formatting; getJetLag uses it to test whether two instants fall on the same local
     * date.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormatThreadLocal = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
    };

    /**
     * The no-argument getYear, getMonth and getDay read today's fields in the default zone by
     * formatting now with a one-field pattern and parsing the digits, so a "03" month text becomes
     * 3.
     */
    public static int getYear() {
        return Integer.parseInt(new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()));
    }

    public static int getMonth() {
        return Integer.parseInt(new SimpleDateFormat("MM", Locale.getDefault()).format(new Date()));
    }

    public static int getDay() {
        return Integer.parseInt(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()));
    }

    /**
     * Builds a Chinese relative-age label: minutes or >N小时 for an instant on today's date, 昨天 for
     * the previous local day, >N天 for two or more days back. If no branch matches, the empty
     * string is returned.
     */
    public static String getJetLag(long dateTime) {
        Date d = new Date(dateTime);
        String timeTip = "";
        // 今天
        Calendar nowDate = Calendar.getInstance();

        // Equal yyyy-MM-dd strings mean the same local date; the hour count truncates, so 59
        // minutes ago gives hour 0 and takes the minute branch.
        if (dateFormatThreadLocal.get().format(nowDate.getTime()).equals(dateFormatThreadLocal.get().format(d))) {
            int hour = (int) ((nowDate.getTimeInMillis() - d.getTime()) / (60 * 60 * 1000));
            if (hour == 0) {
                // Minutes are clamped to at least 1, so an instant 10 seconds old reads 1分钟 rather
                // than 0分钟.
                hour = (int) Math.max(((nowDate.getTimeInMillis() - d.getTime()) / (60 * 1000)), 1);
                timeTip = hour + "分钟";
            } else {
                timeTip = ">" + hour + "小时";
            }
        } else {
            // Adding the zone offset before the integer division by 86,400,000 turns each instant
            // into a local day number, so days change at local midnight and not at UTC midnight;
            // 26 hours back across one midnight gives day 1.
            long durationDay = (d.getTime() + TimeZone.getDefault().getOffset(d.getTime())) / DayTimeLong;
            long nowDay = (nowDate.getTimeInMillis() + TimeZone.getDefault().getOffset(nowDate.getTimeInMillis())) / DayTimeLong;
            int day = (int) (nowDay - durationDay);
            if (day == 0) {
                int hour = (int) ((nowDate.getTimeInMillis() - d.getTime()) / (60 * 60 * 1000));
                if (hour == 0) {
                    hour = (int) Math.max(((nowDate.getTimeInMillis() - d.getTime()) / (60 * 1000)), 1);
                    timeTip = hour + "分钟";
                } else {
                    timeTip = ">" + hour + "小时";
                }
            } else if (day == 1) {
                timeTip = "昨天";
            }
            // This is a separate if rather than else-if, but day 1 is below 2, so 昨天 is never
            // overwritten.
            if (day >= 2) {
                timeTip = ">" + day + "天";
            }
        }
        return timeTip;
    }

    public static String getYYYY_MM_dd_HH_mm(Date date) {
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date));
    }

    public static String getYYYY_MM_dd_HH_mm_ss(Date date) {
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date));
    }

    //        把毫秒值转成几天几时几分几秒
    public static SpannableString getDifference(long diffTime, String text) {
        // Only day, hour, minute and second reach the text. day comes from the whole diffTime, so
        // it holds the total days; e.g. 90,061,000 ms gives day 1, then 3,661,000 ms left gives
        // hour 1, minute 1 and second 1, producing text + "1天1时1分1秒".
        int day;
        int hour;
        int minute;
        int second;
        int month;
        int year;
        year = getYear(diffTime);
        long msaOfMonth = diffTime - year * yearLevelValue;
        month = getMonth(msaOfMonth);
        long msaOfDay = msaOfMonth - month * monthLevelValue;
        day = getDay(diffTime);
        long msaOfHour = diffTime - day * dayLevelValue;
        hour = getHour(msaOfHour);
        long msaOfMinute = msaOfHour - hour * hourLevelValue;
        minute = getMinute(msaOfMinute);
        second = getSecond(msaOfMinute - minute * minuteLevelValue);
        String str = text + day + "天" + hour + "时" + minute + "分" + second + "秒";
        SpannableString sp = new SpannableString(str);
        // len walks the built string: it starts after the prefix text, moves past each number's
        // digits once that number is coloured red, then moves one more for its single unit
        // character.
        int len = text.length();
        // day may have any number of digits, so its span width comes from its string length; day
        // 123 colours three characters.
        if (day > 9) {
            sp.setSpan(new ForegroundColorSpan(Color.RED), len, len + String.valueOf(day).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            len += String.valueOf(day).length();
        } else {
            sp.setSpan(new ForegroundColorSpan(Color.RED), len, len + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            len += 1;
        }
        len += 1;
        // After the day split, hour is below 24 and minute and second below 60, so widths of 1 or
        // 2 digits cover them.
        if (hour > 9) {
            sp.setSpan(new ForegroundColorSpan(Color.RED), len, len + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            len += 2;
        } else {
            sp.setSpan(new ForegroundColorSpan(Color.RED), len, len + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            len += 1;
        }
        len += 1;
        if (minute > 9) {
            sp.setSpan(new ForegroundColorSpan(Color.RED), len, len + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            len += 2;
        } else {
            sp.setSpan(new ForegroundColorSpan(Color.RED), len, len + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            len += 1;
        }
        len += 1;
        if (second > 9) {
            sp.setSpan(new ForegroundColorSpan(Color.RED), len, len + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            sp.setSpan(new ForegroundColorSpan(Color.RED), len, len + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return sp;
    }


    /**
     * Fixed unit lengths in milliseconds; a year is taken as 365 days and a month as 30 days, with
     * no calendar lookup.
     */
    private static final long yearLevelValue = 365L * 24 * 3600 * 1000;
    private static final long monthLevelValue = 30L * 24 * 3600 * 1000;
    private static final long dayLevelValue = 86400000;
    private static final long hourLevelValue = 3600000;
    private static final long minuteLevelValue = 60000;
    private static final long secondLevelValue = 1000;

    /**
     * Each one-argument getX is a truncating division by its unit, so getMinute(59,999) is 0.
     * These differ from the no-argument getYear, getMonth and getDay, which read today's date.
     */
    public static int getYear(long diff) {
        return (int) (diff / yearLevelValue);
    }

    public static int getMonth(long diff) {
        return (int) (diff / monthLevelValue);
    }

    public static int getDay(long diff) {
        return (int) (diff / dayLevelValue);
    }

    public static int getHour(long diff) {
        return (int) (diff / hourLevelValue);
    }

    public static int getMinute(long diff) {
        return (int) (diff / minuteLevelValue);
    }

    public static int getSecond(long diff) {
        return (int) (diff / secondLevelValue);
    }

    //        //    返回 小时:分
    public static String getHHmm(String timeStr) {
        // Every ".0" is removed, then the seconds pattern and after it the minutes pattern are
        // tried. The result is HH:mm, or null if neither parses.
        timeStr = timeStr.replace(".0", "");
        String result = null;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat format2;
        if (result == null) {
            format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                result = format.format(format2.parse(timeStr));
            } catch (ParseException e) {
            }
        }
        // isEmpty treats the null left by a failed first parse as "not done yet", so the second
        // pattern runs only then.
        if (TextUtils.isEmpty(result)) {
            format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            try {
                result = format.format(format2.parse(timeStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getHHmm(long timeMillis) {
        return (new SimpleDateFormat("HH:mm", Locale.getDefault())).format(new Date(timeMillis));
    }

    /**
     * Month and day below 10 get a leading zero; month 3 and day 7 give year-03-07.
     */
    public static String getYYYMMDDForStr(int year, int month, int day) {
        String str_month;
        if (month < 10) {
            str_month = "0" + month;
        } else {
            str_month = String.valueOf(month);
        }
        String str_day;
        if (day < 10) {
            str_day = "0" + day;
        } else {
            str_day = String.valueOf(day);
        }
        return year + "-" + str_month + "-" + str_day;
    }

    //        //    返回 月-日
    public static String getMM_dd(String timeStr) {
        // Three patterns are tried, ending with date-only, so a plain yyyy-MM-dd string still
        // yields MM-dd; null is returned when none parse.
        timeStr = timeStr.replace(".0", "");
        String result = null;
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        SimpleDateFormat format2;
        if (result == null) {
            format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                result = format.format(format2.parse(timeStr));
            } catch (ParseException e) {
            }
        }
        if (TextUtils.isEmpty(result)) {
            format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            try {
                result = format.format(format2.parse(timeStr));
            } catch (ParseException e) {
            }
        }
        if (TextUtils.isEmpty(result)) {
            format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                result = format.format(format2.parse(timeStr));
            } catch (ParseException e) {
            }
        }
        return result;
    }

    public static String getMM_dd(long timeMillis) {
        return (new SimpleDateFormat("MM-dd", Locale.getDefault())).format(new Date(timeMillis));
    }

    public static String getMMdd(String timeStr) {
        // Same three-pattern chain as getMM_dd, but the output uses the MM月dd日 form, e.g. 03月07日.
        timeStr = timeStr.replace(".0", "");
        String result = null;
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        SimpleDateFormat format2;
        if (result == null) {
            format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                result = format.format(format2.parse(timeStr));
            } catch (ParseException e) {
            }
        }
        if (TextUtils.isEmpty(result)) {
            format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            try {
                result = format.format(format2.parse(timeStr));
            } catch (ParseException e) {
            }
        }
        if (TextUtils.isEmpty(result)) {
            format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                result = format.format(format2.parse(timeStr));
            } catch (ParseException e) {
            }
        }
        return result;
    }


    //    //返回 年-月-日
    public static String getYYYY_MM_DD(String timeStr) {
        // A date-only input fails both patterns, because each expects a time part, and so falls
        // through to being returned as given. That is already in yyyy-MM-dd form.
        timeStr = timeStr.replace(".0", "");
        String result = null;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat sf2;
        if (result == null) {
            sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                result = sf.format(sf2.parse(timeStr));
            } catch (ParseException e) {
            }
        }
        if (TextUtils.isEmpty(result)) {
            sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            try {
                result = sf.format(sf2.parse(timeStr));
            } catch (ParseException e) {
            }
        }
        if (result != null) {
            return result;
        } else {
            return timeStr;
        }
    }

    //        //    返回 月-日 小时:分钟
    public static String getMM_DD_HH_mm(String timeStr) {
        // When neither pattern parses, the input is returned with ".0" removed instead of null.
        timeStr = timeStr.replace(".0", "");
        String result = null;
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        SimpleDateFormat sf2;
        if (result == null) {
            sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                result = sf.format(sf2.parse(timeStr));
            } catch (ParseException e) {
            }
        }
        if (TextUtils.isEmpty(result)) {
            sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            try {
                result = sf.format(sf2.parse(timeStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (result != null) {
            return result;
        } else {
            return timeStr;
        }
    }

    public static String getYYYY_MM_DD(long timeMillis) {
        return (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new Date(timeMillis));
    }

    public static String getMM_DD_HH_mm(long timeMillis) {
        return (new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())).format(new Date(timeMillis));
    }

    //    //返回 年-月-日 小时：分钟
    public static String getYYYY_MM_DD_HH_mm(String timeStr) {
        // Returns null, not the input, when neither pattern parses.
        timeStr = timeStr.replace(".0", "");
        String result = null;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        SimpleDateFormat sf2;
        if (result == null) {
            sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                result = sf.format(sf2.parse(timeStr));
            } catch (ParseException e) {
            }
        }
        if (TextUtils.isEmpty(result)) {
            sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            try {
                result = sf.format(sf2.parse(timeStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //        //获取多格式时间    毫秒时间
    public static long getLongTime(String timeStr) {
        // "/" is turned into "-" so slash-separated dates also match. The patterns run longest
        // first: parse reads from the start and can leave trailing text unread, so a shorter
        // pattern tried first would accept a full string and drop its time. An HH:mm-only value
        // parses to that time on the default 1970-01-01 date, and 0 is returned when nothing fits.
        timeStr = timeStr.replace(".0", "");
        timeStr = timeStr.replace("/", "-");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            return format.parse(timeStr).getTime();
        } catch (ParseException e) {
        }
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            return format.parse(timeStr).getTime();
        } catch (ParseException e) {

        }
        format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            return format.parse(timeStr).getTime();
        } catch (ParseException e) {

        }
        format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        try {
            return format.parse(timeStr).getTime();
        } catch (ParseException e) {

        }
        return 0;
    }


    //    duration  毫秒
    public static String formatDayHoursMinutesDuring(long duration) {
        String result = "";
        // Splits into whole days, then leftover hours and minutes; zero parts are left out, so
        // anything under a minute returns the empty string. 90,000,000 ms is 1 day plus 3,600,000
        // ms, giving 1天1小时.
        long days = duration / (1000 * 60 * 60 * 24);
        long hours = (duration % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        long minutes = (duration % (1000 * 60 * 60) / (1000 * 60));
        long second = ((duration % (1000 * 60)) / 1000);
        if (days > 0) {
            result = days + "天";
        }
        if (hours > 0) {
            result += hours + "小时";
        }
        if (minutes > 0) {
            result += minutes + "分钟";
        }
        return result;
    }

    //    duration  毫秒
    public static String formatHoursMinutesDuring(long duration) {
        String result = "";
        // Hours are not folded into days: 95,400,000 ms gives 26 hours and 30 minutes, so 26时30分.
        // A zero, negative or sub-minute duration gives 0分.
        long hours = (duration / (1000 * 60 * 60));
        long minutes = (duration % (1000 * 60 * 60) / (1000 * 60));
        if (hours > 0) {
            result += hours + "时";
        }
        if (minutes > 0) {
            result += minutes + "分";
        }
        if (TextUtils.isEmpty(result)) {
            result = "0分";
        }
        return result;
    }

    //    时间差   end - start
    public static String formatHoursMinutesDuring(String startTimeStr, String endTimeStr) {
        String result = "";
        // Inputs that getLongTime cannot parse count as 0 ms. Unlike the long overload there is no
        // 0分 fallback, so a zero, negative or sub-minute span returns the empty string.
        long duration = getLongTime(endTimeStr) - getLongTime(startTimeStr);
        long hours = (duration / (1000 * 60 * 60));
        long minutes = (duration % (1000 * 60 * 60) / (1000 * 60));
        if (hours > 0) {
            result += hours + "时";
        }
        if (minutes > 0) {
            result += minutes + "分";
        }
        return result;
    }

    //    时间差   end - start  毫秒/(1000 * 60 * 60 * 24)
    public static String formatDay(String startTimeStr, String endTimeStr) {
        long start = getLongTime(startTimeStr);
        long end = getLongTime(endTimeStr);
        // Division truncates toward zero: 36 hours back gives -1 and 36 hours ahead gives +1,
        // while any gap under 24 hours either way gives the empty string.
        long days = (end - start) / (1000 * 60 * 60 * 24);
        if (days == 0) {
            return "";
        }
        if (days < 0) {
            return String.valueOf(days);
        } else {
            return "+" + days;
        }
    }

    public static long formatDay(String startTimeStr) {
        // Counts whole days from the start time to now, with a floor of 1, so a same-day or future
        // start returns 1.
        long start = getLongTime(startTimeStr);
        long end = ((new Date(System.currentTimeMillis())).getTime());
        long days = (end - start) / (1000 * 60 * 60 * 24);
        return days >= 1 ? days : 1;
    }

    //    时间差   |now - start|  毫秒/(1000 * 60 * 60 * 24)
    public static long formatDayNumber(String startTimeStr) {
        long start = getLongTime(startTimeStr);
        long end = ((new Date(System.currentTimeMillis())).getTime());
        // The absolute value is taken after dividing, so 36 hours before or after now both give 1.
        long days = Math.abs((end - start) / (1000 * 60 * 60 * 24));
        return days;
    }

    // 时间差  end-start
    public static long getDayNumber(String startTimeStr, String endTimeStr) {
        long start = getLongTime(startTimeStr);
        long end = getLongTime(endTimeStr);
        // The +1 makes the count inclusive: equal times give 1, and times exactly one day apart
        // give 2.
        long number = (end - start) / (1000 * 60 * 60 * 24) + 1;
        return number;
    }

    /**
     * Builds a yyyy/MM/dd周 string and parses it back with yyyy/MM/dd. The trailing 周 is left
     * unread, and the weekday character is appended after it. If parsing fails, the text is
     * returned without a weekday.
     */
    public static String getSelectTime(int year, int month, int day) {
        String ms;
        if (month < 10) {
            ms = year + "/" + "0" + month + "/";
        } else {
            ms = year + "/" + month + "/";
        }
        String main;
        if (day < 10) {
            main = ms + "0" + day + "周";
        } else {
            main = ms + day + "周";
        }

        try {
            Date datet = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).parse(main);
            Calendar cal = Calendar.getInstance();
            cal.setTime(datet);
            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    main = main + "日";
                    break;
                case Calendar.MONDAY:
                    main = main + "一";
                    break;
                case Calendar.TUESDAY:
                    main = main + "二";
                    break;
                case Calendar.WEDNESDAY:
                    main = main + "三";
                    break;
                case Calendar.THURSDAY:
                    main = main + "四";
                    break;
                case Calendar.FRIDAY:
                    main = main + "五";
                    break;
                case Calendar.SATURDAY:
                    main = main + "六";
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return main;
    }

    /**
     * These three parse yyyy-MM-dd and return 0 when parsing fails. getSelectMonth adds 1 because
     * Calendar months count from 0.
     */
    public static int getSelectYear(String time) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date datet = simpleDateFormat.parse(time);
            Calendar cal = Calendar.getInstance();
            cal.setTime(datet);
            return cal.get(Calendar.YEAR);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getSelectMonth(String time) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date datet = simpleDateFormat.parse(time);
            Calendar cal = Calendar.getInstance();
            cal.setTime(datet);
            return cal.get(Calendar.MONTH) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getSelectDay(String time) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date datet = simpleDateFormat.parse(time);
            Calendar cal = Calendar.getInstance();
            cal.setTime(datet);
            return cal.get(Calendar.DATE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getSelectMonthDay(String time) {
        String mainTime;
        // Any form getLongTime accepts works here; the result is a zero-padded MM月dd日 string, e.g.
        // 03月07日.
        Date date = new Date(getLongTime(time));
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        if (month < 10) {
            mainTime = "0" + month + "月";
        } else {
            mainTime = month + "月";
        }
        if (day < 10) {
            mainTime += "0" + day + "日";
        } else {
            mainTime += day + "日";
        }
        return mainTime;
    }

    public static String getSelectTime(String time) {
        time = time.replace(".0", "");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat format2;
        Date datet = null;
        // The full pattern runs second and replaces the date-only result when it parses. If
        // neither parses, datet stays null, setTime throws, and the catch leaves main as the input
        // with ".0" removed.
        try {
            datet = format.parse(time);
        } catch (Exception e) {
        }
        try {
            format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            datet = format2.parse(time);
        } catch (Exception e) {
        }

        String main = time;
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(datet);
            int month = cal.get(Calendar.MONTH) + 1;
            String s_month;
            if (month < 10) {
                s_month = "0" + month;
            } else {
                s_month = "" + month;
            }
            int day = cal.get(Calendar.DATE);
            String s_day;
            if (day < 10) {
                s_day = "0" + day;
            } else {
                s_day = "" + day;
            }
            // Same yyyy/MM/dd周 plus weekday layout as the int overload of getSelectTime.
            main = cal.get(Calendar.YEAR) + "/" + s_month + "/" + s_day + "周";

            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    main = main + "日";
                    break;
                case Calendar.MONDAY:
                    main = main + "一";
                    break;
                case Calendar.TUESDAY:
                    main = main + "二";
                    break;
                case Calendar.WEDNESDAY:
                    main = main + "三";
                    break;
                case Calendar.THURSDAY:
                    main = main + "四";
                    break;
                case Calendar.FRIDAY:
                    main = main + "五";
                    break;
                case Calendar.SATURDAY:
                    main = main + "六";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return main;
    }

    public static String getSelectMonthDaySS(String time) {
        // Appends ",周" and the weekday to getSelectMonthDay's text; both read the same getLongTime
        // value of time.
        String mainTime = getSelectMonthDay(time);
        Date date = new Date(getLongTime(time));
        mainTime += ",周";
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    mainTime += "日";
                    break;
                case Calendar.MONDAY:
                    mainTime += "一";
                    break;
                case Calendar.TUESDAY:
                    mainTime += "二";
                    break;
                case Calendar.WEDNESDAY:
                    mainTime += "三";
                    break;
                case Calendar.THURSDAY:
                    mainTime += "四";
                    break;
                case Calendar.FRIDAY:
                    mainTime += "五";
                    break;
                case Calendar.SATURDAY:
                    mainTime += "六";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainTime;
    }

    public static String getSelectMonthDaySS(int year, int month, int day) {
        String mainTime;
        if (month < 10) {
            mainTime = "0" + month + "月";
        } else {
            mainTime = month + "月";
        }
        if (day < 10) {
            mainTime += "0" + day + "日";
        } else {
            mainTime += day + "日";
        }
        mainTime += ",周";
        try {
            Calendar cal = Calendar.getInstance();
            // Calendar months count from 0, hence month - 1. set leaves the current time of day in
            // place, which does not change the weekday.
            cal.set(year, month - 1, day);
            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    mainTime += "日";
                    break;
                case Calendar.MONDAY:
                    mainTime += "一";
                    break;
                case Calendar.TUESDAY:
                    mainTime += "二";
                    break;
                case Calendar.WEDNESDAY:
                    mainTime += "三";
                    break;
                case Calendar.THURSDAY:
                    mainTime += "四";
                    break;
                case Calendar.FRIDAY:
                    mainTime += "五";
                    break;
                case Calendar.SATURDAY:
                    mainTime += "六";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainTime;
    }

    /**
     * Gives the same zero-padded year-MM-dd text as getYYYMMDDForStr. Each ternary mixes a String
     * and an int, so it yields an Object, and concatenation prints the number either way.
     */
    public static String getOnlySelectTime(int year, int month, int day) {
        return year + "-"
                + (month < 10 ? ("0" + month) : month)
                + "-"
                + (day < 10 ? ("0" + day) : day);
    }
}
