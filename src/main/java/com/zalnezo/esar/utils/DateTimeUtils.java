package com.zalnezo.esar.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.zalnezo.esar.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time conversions between the formats of the app:
 * <ul>
 * <li>server: "yyyy-MM-dd HH:mm:ss" (full), "yyyy-MM-dd" (date), "HH:mm:ss" (time), always Western digits;</li>
 * <li>user: "dd-MM-yyyy HH:mm:ss" (full), "dd-MM-yyyy" (date), the values the date pickers produce and
 * the search screens pass around in intents;</li>
 * <li>display: texts for labels, in the app language (default locale), Arabic-Indic digits in Arabic.</li>
 * </ul>
 * Every reader also accepts Arabic-Indic digits. The full conversions (user to server and back) accept
 * a value that is already in the target format, so converting twice does no harm.
 * <p>
 * An instance shows a Gregorian date picker and reports the picked date through onFinishInterface.
 */
public class DateTimeUtils {

    /**
     * Callback interface of the date picker.
     */
    public interface onFinishInterface {
        /**
         * @param dayName:  name of the picked week day in the app language (e.g. "Monday").
         * @param year:     picked year.
         * @param month:    picked month, 1-12.
         * @param day:      picked day of the month.
         * @param fullDate: picked date in server format "yyyy-MM-dd".
         */
        void onFinish(String dayName, int year, int month, int day, String fullDate);
    }

    public static final String SERVER_FULL_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";
    public static final String SERVER_TIME_FORMAT = "HH:mm:ss";
    public static final String USER_FULL_FORMAT = "dd-MM-yyyy HH:mm:ss";
    public static final String USER_DATE_FORMAT = "dd-MM-yyyy";

    /** Picker mode: dates from today on (default). */
    public static final int MODE_FROM_TODAY = 0;
    /** Picker mode: date of birth, at the latest 18 years ago. */
    public static final int MODE_DATE_OF_BIRTH = 3;
    /** Picker mode: date of issue of a document, at the latest today. */
    public static final int MODE_DATE_OF_ISSUE = 4;
    /** Picker mode: expiration date of a document, at the earliest tomorrow. */
    public static final int MODE_EXPIRATION_DATE = 6;

    /** Minimum age of a driver, in years. */
    public static final int MINIMUM_AGE = 18;

    private static final String MIDNIGHT = "00:00:00";
    // The server reads 00:00:00 as "no time"; the app sends one minute past midnight instead.
    private static final String ONE_MINUTE_PAST_MIDNIGHT = "00:01:00";

    private static final String[] SERVER_FULL_PATTERNS = {SERVER_FULL_FORMAT, "yyyy-MM-dd HH:mm", SERVER_DATE_FORMAT};
    private static final String[] USER_FULL_PATTERNS = {USER_FULL_FORMAT, "dd-MM-yyyy HH:mm", USER_DATE_FORMAT};
    private static final String[] TIME_PATTERNS = {SERVER_TIME_FORMAT, "HH:mm"};

    private final onFinishInterface mListener;

    /**
     * Shows a date picker for dates from today on.
     */
    public DateTimeUtils(Context context, onFinishInterface listener) {
        this(context, listener, MODE_FROM_TODAY);
    }

    /**
     * Shows a date picker.
     *
     * @param context:  the screen showing the picker.
     * @param listener: callback interface.
     * @param mode:     MODE_FROM_TODAY, MODE_DATE_OF_BIRTH, MODE_DATE_OF_ISSUE or MODE_EXPIRATION_DATE;
     *                  any other value shows the picker without limits.
     */
    public DateTimeUtils(Context context, onFinishInterface listener, int mode) {
        this.mListener = listener;
        showDatePicker(context, mode);
    }

    private void showDatePicker(Context context, int mode) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }

        Calendar initial = Calendar.getInstance();
        Long minDate = null;
        Long maxDate = null;
        switch (mode) {
            case MODE_FROM_TODAY:
                minDate = startOfDay(Calendar.getInstance()).getTimeInMillis();
                break;
            case MODE_DATE_OF_BIRTH:
                maxDate = getMaxDateOfBirth().getTimeInMillis();
                initial.setTimeInMillis(maxDate);
                break;
            case MODE_DATE_OF_ISSUE:
                maxDate = System.currentTimeMillis();
                break;
            case MODE_EXPIRATION_DATE:
                initial.add(Calendar.DAY_OF_MONTH, 1);
                minDate = startOfDay((Calendar) initial.clone()).getTimeInMillis();
                break;
            default:
                break;
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.DatePicker,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(year, monthOfYear, dayOfMonth);
                        String dayName = new SimpleDateFormat("EEEE", Locale.getDefault()).format(picked.getTime());
                        String fullDate = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH).format(picked.getTime());
                        if (mListener != null) {
                            mListener.onFinish(dayName, year, monthOfYear + 1, dayOfMonth, fullDate);
                        }
                    }
                },
                initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));

        if (minDate != null) {
            datePickerDialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate != null) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate);
        }
        datePickerDialog.show();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // USER <-> SERVER (full date and time)
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * "dd-MM-yyyy HH:mm:ss" (user) to "yyyy-MM-dd HH:mm:ss" (server), Western digits.
     * A value already in server format is returned normalised; an unreadable one is returned as given.
     */
    public static String fullUserFormatToServer(String userDate) {
        return toServerFull(userDate);
    }

    /**
     * Same conversion as {@link #fullUserFormatToServer(String)}.
     */
    public static String fullUserToFullServer(String userDate) {
        return toServerFull(userDate);
    }

    /**
     * Same conversion as {@link #fullUserFormatToServer(String)}; the result always has Western digits
     * (it goes straight into a request).
     */
    public static String fullUserToFullServerEnglish(String userDate) {
        return toServerFull(userDate);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (server) to "dd-MM-yyyy HH:mm:ss" (user), Western digits: the exact inverse of
     * {@link #fullUserFormatToServer(String)}. A value already in user format is returned normalised.
     */
    public static String fullServerToFullUser(String serverDate) {
        if (serverDate == null) {
            return null;
        }
        Date date = parse(serverDate, SERVER_FULL_PATTERNS);
        if (date == null) {
            date = parse(serverDate, USER_FULL_PATTERNS);
        }
        if (date == null) {
            return serverDate;
        }
        return format(date, USER_FULL_FORMAT);
    }

    private static String toServerFull(String userDate) {
        if (userDate == null) {
            return null;
        }
        Date date = parse(userDate, USER_FULL_PATTERNS);
        if (date == null) {
            date = parse(userDate, SERVER_FULL_PATTERNS);
        }
        if (date == null) {
            return userDate;
        }
        return format(date, SERVER_FULL_FORMAT);
    }

    /**
     * Replaces a midnight time (00:00:00) by 00:01:00, keeping the date and its format.
     *
     * @param date:           a full date, "yyyy-MM-dd HH:mm:ss" or "dd-MM-yyyy HH:mm:ss".
     * @param isServerFormat: true for the server format, false for the user format.
     * @return the date with Western digits, unchanged if the time is not midnight; as given when unreadable.
     */
    public static String checkIfIsMidnight(String date, boolean isServerFormat) {
        if (date == null) {
            return null;
        }
        String[] patterns = isServerFormat ? SERVER_FULL_PATTERNS : USER_FULL_PATTERNS;
        Date parsed = parse(date, patterns);
        if (parsed == null) {
            // Not in the announced format: try the other one, and keep its format.
            isServerFormat = !isServerFormat;
            parsed = parse(date, isServerFormat ? SERVER_FULL_PATTERNS : USER_FULL_PATTERNS);
        }
        if (parsed == null) {
            return date;
        }
        String dayPart = format(parsed, isServerFormat ? SERVER_DATE_FORMAT : USER_DATE_FORMAT);
        String timePart = format(parsed, SERVER_TIME_FORMAT);
        if (MIDNIGHT.equals(timePart)) {
            timePart = ONE_MINUTE_PAST_MIDNIGHT;
        }
        return dayPart + " " + timePart;
    }

    /**
     * @param days: number of days from today (may be negative).
     * @return that day, at the next full hour from now, in user format "dd-MM-yyyy HH:mm:ss" (Western digits).
     */
    public static String getDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar.getTime(), USER_FULL_FORMAT);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // DISPLAY
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * User full date ("dd-MM-yyyy HH:mm:ss") to the label of the search screens, e.g. "12 Feb, 10:00 AM".
     * Also reads the server format. "" for null or empty; the given text if unreadable.
     */
    public static String convertToSearchDialogFormat(String userDate) {
        if (isEmpty(userDate)) {
            return "";
        }
        Date date = parse(userDate, USER_FULL_PATTERNS);
        if (date == null) {
            date = parse(userDate, SERVER_FULL_PATTERNS);
        }
        if (date == null) {
            return userDate;
        }
        return display(date, "dd MMM, hh:mm a");
    }

    /**
     * Server date ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") to a label with the day name,
     * e.g. "Mon, 12 Feb, 10:00 AM" ("Mon, 12 Feb 2018, 10:00 AM" for another year; no time for a date only).
     * Also reads the user format. "" for null or empty; the given text if unreadable.
     */
    public static String convertToDayNameFormatFromServerFormat(String serverDate) {
        if (isEmpty(serverDate)) {
            return "";
        }
        String value = ViewUtils.hindiToArabic(serverDate.trim());
        boolean hasTime = value.contains(":");
        Date date = parse(value, SERVER_FULL_PATTERNS);
        if (date == null) {
            date = parse(value, USER_FULL_PATTERNS);
        }
        if (date == null) {
            return serverDate;
        }
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        String dayPattern = calendar.get(Calendar.YEAR) == currentYear ? "EEE, dd MMM" : "EEE, dd MMM yyyy";
        return display(date, hasTime ? dayPattern + ", hh:mm a" : dayPattern);
    }

    /**
     * User date ("dd-MM-yyyy", also "d-M-yyyy") to a date label, e.g. "12 Feb 2019". "" for null or empty.
     */
    public static String convertOnlyDateForUser(String userDate) {
        if (isEmpty(userDate)) {
            return "";
        }
        Date date = parse(userDate, USER_FULL_PATTERNS);
        if (date == null) {
            date = parse(userDate, SERVER_FULL_PATTERNS);
        }
        return date == null ? userDate : display(date, "dd MMM yyyy");
    }

    /**
     * Server date ("yyyy-MM-dd", also "yyyy-M-d") to the same date label as {@link #convertOnlyDateForUser(String)}.
     */
    public static String convertOnlyDateServerToOnlyDateUser(String serverDate) {
        return convertServerToOnlyDateUserFormat(serverDate);
    }

    /**
     * Server full date ("yyyy-MM-dd HH:mm:ss") to the same date label as {@link #convertOnlyDateForUser(String)}.
     */
    public static String convertServerToOnlyDateUserFormat(String serverDate) {
        if (isEmpty(serverDate)) {
            return "";
        }
        Date date = parse(serverDate, SERVER_FULL_PATTERNS);
        if (date == null) {
            date = parse(serverDate, USER_FULL_PATTERNS);
        }
        return date == null ? serverDate : display(date, "dd MMM yyyy");
    }

    /**
     * Server full date ("yyyy-MM-dd HH:mm:ss") to its time label, e.g. "10:15 AM". "" for null or empty.
     */
    public static String convertOnlyShortTime(String serverDate) {
        if (isEmpty(serverDate)) {
            return "";
        }
        Date date = parse(serverDate, SERVER_FULL_PATTERNS);
        if (date == null) {
            date = parse(serverDate, USER_FULL_PATTERNS);
        }
        return date == null ? serverDate : display(date, "hh:mm a");
    }

    /**
     * "HH:mm" (24 h, also "H:m") to a 12-hour label, e.g. "08:15 PM". "" for null or empty.
     */
    public static String convertToAMPMHours(String time) {
        return timeToAmPm(time);
    }

    /**
     * Server time "HH:mm:ss" (also "H:m:ss" or "HH:mm") to a 12-hour label, e.g. "08:15 PM". "" for null or empty.
     */
    public static String convertAMPMFromServerTime(String serverTime) {
        return timeToAmPm(serverTime);
    }

    private static String timeToAmPm(String time) {
        if (isEmpty(time)) {
            return "";
        }
        Date date = parse(time, TIME_PATTERNS);
        return date == null ? time : display(date, "hh:mm a");
    }

    /**
     * Both calendars of a day on one line, e.g. "12 February 2019 / 7 Jumada al-Akhirah 1440 AH"
     * (in Arabic: Arabic month names, Arabic-Indic digits and "هـ").
     *
     * @param context: gives the app language.
     * @param date:    server date "yyyy-MM-dd" (a full server date is accepted too).
     * @return the label; "" for null or empty; the given text if unreadable.
     */
    public static String getBothDates(Context context, String date) {
        if (isEmpty(date)) {
            return "";
        }
        Date parsed = parse(date, SERVER_FULL_PATTERNS);
        if (parsed == null) {
            parsed = parse(date, USER_FULL_PATTERNS);
        }
        if (parsed == null) {
            return date;
        }
        boolean arabic = context != null
                ? SyncUtils.ARABIC.equalsIgnoreCase(SyncUtils.getLanguage(context))
                : ViewUtils.isRTL();
        Locale locale = arabic ? new Locale(SyncUtils.ARABIC) : Locale.ENGLISH;

        String gregorian = new SimpleDateFormat("d MMMM yyyy", locale).format(parsed);

        UmmalquraCalendar hijri = new UmmalquraCalendar(locale);
        hijri.setTime(parsed);
        String hijriMonth = hijri.getDisplayName(Calendar.MONTH, Calendar.LONG, locale);
        String hijriText = hijri.get(Calendar.DAY_OF_MONTH) + " " + hijriMonth + " "
                + hijri.get(Calendar.YEAR) + (arabic ? " هـ" : " AH");

        String text = gregorian + " / " + hijriText;
        return arabic ? ViewUtils.arabicToHindiNoLocaleCheck(text) : text;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // SERVER PARTS
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Time part of a server full date.
     *
     * @param serverDate: "yyyy-MM-dd HH:mm:ss".
     * @param parts:      1 for "HH:mm", anything else (usually 2) for "HH:mm:ss".
     * @return the time with Western digits; "" for null or empty; the given text if unreadable.
     */
    public static String convertToServerTime(String serverDate, int parts) {
        if (isEmpty(serverDate)) {
            return "";
        }
        Date date = parse(serverDate, SERVER_FULL_PATTERNS);
        if (date == null) {
            date = parse(serverDate, USER_FULL_PATTERNS);
        }
        if (date == null) {
            return serverDate;
        }
        return format(date, parts == 1 ? "HH:mm" : SERVER_TIME_FORMAT);
    }

    /**
     * Date part of a server full date: "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd" (Western digits).
     */
    public static String convertToShortServerFormat(String serverDate) {
        if (isEmpty(serverDate)) {
            return "";
        }
        Date date = parse(serverDate, SERVER_FULL_PATTERNS);
        if (date == null) {
            date = parse(serverDate, USER_FULL_PATTERNS);
        }
        return date == null ? serverDate : format(date, SERVER_DATE_FORMAT);
    }

    /**
     * Server date "yyyy-MM-dd" to user date "dd-MM-yyyy" (Western digits). The inverse of
     * "dd-MM-yyyy" to "yyyy-MM-dd". "" for null; the given text if unreadable.
     */
    public static String serverToUserFormat(String serverDate) {
        if (serverDate == null) {
            return "";
        }
        Date date = parse(serverDate, SERVER_FULL_PATTERNS);
        if (date == null) {
            date = parse(serverDate, USER_FULL_PATTERNS);
        }
        return date == null ? serverDate : format(date, USER_DATE_FORMAT);
    }

    /**
     * Server creation date to a file name, "yyyyMMdd_HHmmss" (the same shape as
     * ViewUtils.getCurrentDateTimeString()), so a picture saved once is found again under the same name.
     *
     * @return the name; "" for null; the given text without separators if unreadable.
     */
    public static String convertForImage(String serverDate) {
        if (serverDate == null) {
            return "";
        }
        Date date = parse(serverDate, SERVER_FULL_PATTERNS);
        if (date == null) {
            return ViewUtils.hindiToArabic(serverDate).replaceAll("[^A-Za-z0-9]", "");
        }
        return format(date, "yyyyMMdd_HHmmss");
    }

    /**
     * @param serverDate: "yyyy-MM-dd" (a full server date is accepted too).
     * @return a Calendar set to that day; today if unreadable.
     */
    public static Calendar returnCalendar(String serverDate) {
        Calendar calendar = Calendar.getInstance();
        Date date = parse(serverDate, SERVER_FULL_PATTERNS);
        if (date == null) {
            date = parse(serverDate, USER_FULL_PATTERNS);
        }
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * @param serverDate: "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd").
     * @return the date; the epoch (1970) when null or unreadable, so it counts as long past and never null.
     */
    public static Date returnDate(String serverDate) {
        Date date = parse(serverDate, SERVER_FULL_PATTERNS);
        if (date == null) {
            date = parse(serverDate, USER_FULL_PATTERNS);
        }
        return date != null ? date : new Date(0);
    }

    /**
     * @return the latest allowed date of birth (today, {@link #MINIMUM_AGE} years ago), for the Hijri and Gregorian pickers.
     */
    public static UmmalquraCalendar getMaxDateOfBirth() {
        Calendar gregorian = Calendar.getInstance();
        gregorian.add(Calendar.YEAR, -MINIMUM_AGE);
        UmmalquraCalendar calendar = new UmmalquraCalendar();
        calendar.setTimeInMillis(gregorian.getTimeInMillis());
        return calendar;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // HELPERS
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Reads the value with the first pattern that matches it completely (strict, Western or Arabic-Indic digits).
     *
     * @return the date, or null.
     */
    private static Date parse(String value, String[] patterns) {
        if (isEmpty(value)) {
            return null;
        }
        String normalized = ViewUtils.hindiToArabic(value.trim());
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(normalized, position);
            if (date != null && position.getIndex() == normalized.length()) {
                return date;
            }
        }
        return null;
    }

    // Machine format: Western digits.
    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    // Label in the app language (default locale); Arabic-Indic digits in Arabic.
    private static String display(Date date, String pattern) {
        Locale locale = Locale.getDefault();
        String text = new SimpleDateFormat(pattern, locale).format(date);
        return SyncUtils.ARABIC.equals(locale.getLanguage()) ? ViewUtils.arabicToHindiNoLocaleCheck(text) : text;
    }

    private static Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
