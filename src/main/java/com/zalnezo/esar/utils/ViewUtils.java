package com.zalnezo.esar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.PriceCustom;
import com.zalnezo.esar.io.model.ProfileData;
import com.zalnezo.esar.io.network.util.ServiceCallAdapter;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * View helpers shared by the screens: the one app-wide progress dialog, the layout direction,
 * Western (0-9) / Arabic-Indic (٠-٩) digit conversion, list dialogs, sharing, and a few labels.
 */
public class ViewUtils {

    /**
     * Index i holds the Arabic-Indic form of digit i, so HINDI_DIGITS[c - '0'] converts one digit,
     * e.g. '7' gives index 7.
     */
    private static final char[] HINDI_DIGITS =
            {'٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩'};

    /**
     * These patterns are always used with Locale.ENGLISH, so they read and write Western digits
     * only.
     */
    private static final String SERVER_FULL_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";
    private static final String FILE_NAME_FORMAT = "yyyyMMdd_HHmmss";

    // The single progress dialog of the app (shown by showProgressDialog, removed by hideProgressDialog).
    private static Dialog sProgressDialog;

    /**
     * Not instantiable; every member is static.
     */
    private ViewUtils() {
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // PROGRESS DIALOG
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Shows a spinner dialog over the given screen. Only one is kept: a dialog still shown for the
     * same screen is reused, one left over from another screen is dismissed first.
     * The back button closes it (so a missed hide never locks the screen), touching outside does not.
     *
     * @param context: the activity (or a context wrapping it) the dialog belongs to.
     */
    public static void showProgressDialog(final Context context) {
        if (context == null) {
            return;
        }
        // Dialogs may only be touched on the main thread. From another thread the call is
        // re-posted and returns at once, so the dialog appears later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(context);
                }
            });
            return;
        }

        // Walks the ContextWrapper chain, so a wrapped or themed context still finds its activity.
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return; // a dialog needs a live window
        }

        // A dialog that is no longer showing, or belongs to another screen, is dropped, so the
        // static field never keeps a dialog of an old screen.
        if (sProgressDialog != null) {
            if (sProgressDialog.isShowing() && sProgressDialog.getOwnerActivity() == activity) {
                return; // already shown for this screen
            }
            dismissQuietly(sProgressDialog);
            sProgressDialog = null;
        }

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Clears the field only while it still points at this dialog; a newer dialog may already
        // have replaced it when this one's dismiss arrives.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (sProgressDialog == dialogInterface) {
                    sProgressDialog = null;
                }
            }
        });
        try {
            dialog.show();
            // Stored only after show() succeeds, so a failed show leaves no reference behind.
            sProgressDialog = dialog;
        } catch (RuntimeException e) {
            // The window went away between the check and show() (e.g. BadTokenException).
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the progress dialog if one is shown; does nothing otherwise. Safe from any thread.
     */
    public static void hideProgressDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                }
            });
            return;
        }
        // The field is cleared before dismissing, so the dismiss listener finds nothing to clear
        // and a following show starts fresh.
        Dialog dialog = sProgressDialog;
        sProgressDialog = null;
        if (dialog != null) {
            dismissQuietly(dialog);
        }
    }

    /**
     * A dismiss on an activity that is going away must not crash the caller, so its exception is
     * only logged.
     */
    private static void dismissQuietly(Dialog dialog) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            // "View not attached to window manager": the activity is already gone.
            e.printStackTrace();
        }
    }

    /**
     * Returns null for the application context or any chain that holds no activity.
     */
    private static Activity findActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            // A wrapper whose base is itself would make this loop forever.
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // LAYOUT DIRECTION AND DIGITS
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @return true when the default locale (the app language, see SyncUtils.languageSetup) is written right to left.
     */
    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Converts the Western digits of the text to Arabic-Indic ones when the app language is Arabic.
     *
     * @return the text (converted or not); "" for null.
     */
    public static String arabicToHindi(Context context, String text) {
        if (text == null) {
            return "";
        }
        // With a context the saved app language decides; without one any right-to-left default
        // locale counts as Arabic.
        boolean arabic = context != null
                ? SyncUtils.ARABIC.equalsIgnoreCase(SyncUtils.getLanguage(context))
                : isRTL();
        return arabic ? arabicToHindiNoLocaleCheck(text) : text;
    }

    /**
     * Converts the Western digits 0-9 of the text to Arabic-Indic digits, whatever the language.
     *
     * @return the converted text; "" for null.
     */
    public static String arabicToHindiNoLocaleCheck(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only ASCII 0-9 change, e.g. "150 SR" becomes "١٥٠ SR"; digits already Arabic-Indic
            // and all other characters are copied unchanged.
            if (c >= '0' && c <= '9') {
                builder.append(HINDI_DIGITS[c - '0']);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Converts Arabic-Indic (٠-٩) and Persian (۰-۹) digits back to Western digits, and the Arabic
     * decimal / thousands separators to '.' / ','. Used before sending numbers and dates to the server.
     *
     * @return the converted text; null for null.
     */
    public static String hindiToArabic(String text) {
        // Unlike arabicToHindi, null stays null here.
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // U+0660-U+0669 are the Arabic-Indic digits; the distance from the zero gives the
            // value, e.g. U+0663 - U+0660 = 3, appended as '3'.
            if (c >= '\u0660' && c <= '\u0669') {
                builder.append((char) ('0' + (c - '\u0660')));
            } else if (c >= '\u06F0' && c <= '\u06F9') {
                builder.append((char) ('0' + (c - '\u06F0')));
            } else if (c == '\u066B') {
                builder.append('.');
            } else if (c == '\u066C') {
                builder.append(',');
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Reads a whole number typed with Western or Arabic-Indic digits (grouping separators and spaces
     * are ignored, a decimal part is rounded).
     *
     * @return the number, or null when the text is empty or not a number.
     */
    public static Long hindiToArabicNumeric(String text) {
        String converted = hindiToArabic(text);
        if (converted == null) {
            return null;
        }
        // Commas (including converted Arabic thousands separators) and ASCII spaces are removed,
        // e.g. "١٬٢٥٠" becomes "1,250" and then 1250.
        converted = converted.replace(",", "").replace(" ", "").trim();
        if (converted.isEmpty()) {
            return null;
        }
        try {
            return Long.valueOf(converted);
        } catch (NumberFormatException e) {
            try {
                // Fallback for decimals and exponents: "12.5" gives 13 and "1e3" gives 1000; a
                // value beyond the long range is clamped by Math.round.
                return Math.round(Double.parseDouble(converted));
            } catch (NumberFormatException e1) {
                return null;
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // SERVER ERRORS
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Reads the whole body of a failed server response. Same as ServiceCallAdapter's helper.
     *
     * @return the body text, or "Error" when it is empty.
     */
    public static String displayMessageReceivedFromServer(InputStream inputStream) {
        return ServiceCallAdapter.displayMessageReceivedFromServer(inputStream);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // DATES AND LABELS
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @return the current time as "yyyyMMdd_HHmmss" (Western digits), used to name the pictures taken with the camera.
     */
    public static String getCurrentDateTimeString() {
        // A new formatter on each call because SimpleDateFormat is not thread-safe; Locale.ENGLISH
        // keeps Western digits in file names whatever the app language.
        return new SimpleDateFormat(FILE_NAME_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * "Member since" label of an account.
     *
     * @param creationDate: server date "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd").
     * @return month and year in the app language, e.g. "March 2019" / "مارس ٢٠١٩";
     * "" for null, the given text if it cannot be read.
     */
    public static String getDateCreated(String creationDate, Context context) {
        if (creationDate == null || creationDate.trim().isEmpty()) {
            return "";
        }
        // Digits are made Western first because the ENGLISH formats read only those. A date-only
        // value fails the full pattern and is read by the second one.
        String value = hindiToArabic(creationDate.trim());
        Date date = null;
        try {
            date = new SimpleDateFormat(SERVER_FULL_FORMAT, Locale.ENGLISH).parse(value);
        } catch (ParseException e) {
            try {
                date = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH).parse(value);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        if (date == null) {
            // Unreadable input comes back untrimmed and unconverted.
            return creationDate;
        }
        boolean arabic = context != null
                ? SyncUtils.ARABIC.equalsIgnoreCase(SyncUtils.getLanguage(context))
                : isRTL();
        // The Arabic locale may already give Arabic-Indic digits; converting again changes nothing
        // then, since only ASCII digits are replaced.
        Locale locale = arabic ? new Locale(SyncUtils.ARABIC) : Locale.ENGLISH;
        String text = new SimpleDateFormat("MMMM yyyy", locale).format(date);
        return arabic ? arabicToHindiNoLocaleCheck(text) : text;
    }

    /**
     * Daily price label of a car: the custom price row that covers today (its "price", or its
     * "customPrice" when price is 0), else the car's first-day price.
     *
     * @return e.g. "150 SR" (Arabic-Indic digits in Arabic), or null when there is no price at all.
     */
    public static String getDailyPrice(Car car, Context context) {
        if (car == null || context == null) {
            return null;
        }
        Long price = null;
        // A custom price row covering today wins over the first-day price.
        if (car.getCustomPrice() != null && car.getCustomPrice().getData() != null) {
            price = getTodayCustomPrice(car.getCustomPrice().getData());
        }
        // A first-day price of zero or less counts as no price.
        if (price == null && car.getPriceForFirstDay() > 0) {
            price = (long) car.getPriceForFirstDay();
        }
        if (price == null) {
            return null;
        }
        return arabicToHindi(context, String.valueOf(price)) + " " + context.getString(R.string.sr);
    }

    private static Long getTodayCustomPrice(List<PriceCustom> prices) {
        // Today at 00:00 local time, matching how the row dates are parsed, so a row whose
        // until-day is today still covers it.
        SimpleDateFormat ymdFormat = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date today = calendar.getTime();

        // Rows are checked in list order and the first that covers today wins; null rows are
        // skipped.
        for (PriceCustom row : prices) {
            if (row == null) {
                continue;
            }
            Date from = parseQuietly(ymdFormat, row.getPriceFrom());
            Date until = parseQuietly(ymdFormat, row.getPriceUntil());
            // Both ends are inclusive; a missing or unreadable limit leaves that side open.
            boolean afterStart = from == null || !today.before(from);
            boolean beforeEnd = until == null || !today.after(until);
            if (afterStart && beforeEnd) {
                if (row.getPrice() == 0 && row.getCustomPrice() != null) {
                    return row.getCustomPrice();
                }
                return (long) row.getPrice();
            }
        }
        return null;
    }

    /**
     * Returns null for blank or unreadable text, which the caller treats as no limit.
     */
    private static Date parseQuietly(SimpleDateFormat format, String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return format.parse(hindiToArabic(value.trim()));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * @return true when the account already has a profile photo on the server
     * (so the "add profile photo" step can be skipped).
     */
    public static boolean hasProfilePhoto(Account account) {
        if (account == null || account.getProfile() == null) {
            return false;
        }
        ProfileData data = account.getProfile().getData();
        if (data == null) {
            return false;
        }
        // Either size of the photo is enough.
        return !TextUtils.isEmpty(data.getLargeProfilePhotoPath())
                || !TextUtils.isEmpty(data.getSmallProfilePhotoPath());
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // DIALOGS AND SHARING
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Shows a dialog with a title and a plain list of items. A tap on an item closes the dialog and is
     * passed to the listener (position = index in items). The back button always closes it.
     *
     * @param cancelableOnTouchOutside: whether a touch outside the dialog closes it.
     * @param showCancelButton:         whether a "Cancel" button is shown under the list.
     * @return the dialog shown, or null when the activity is gone.
     */
    public static AlertDialog showDialogListView(Activity activity,
                                                 String title,
                                                 String[] items,
                                                 final AdapterView.OnItemClickListener listener,
                                                 boolean cancelableOnTouchOutside,
                                                 boolean showCancelButton) {
        // Showing a dialog on a finishing or destroyed activity would fail, so null is returned
        // instead.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }

        ListView listView = new ListView(activity);
        // Null items give an empty list rather than an exception.
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                items != null ? items : new String[0]));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setView(listView);
        builder.setCancelable(true);
        if (showCancelButton) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
        }

        // Created before the click listener is set, so the listener can dismiss this very dialog.
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed before the listener runs, so a listener that opens another
                // dialog is not left under this one.
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Opens the system share sheet with the link as plain text, so the user picks any installed app.
     */
    public static void shareLinkViaInstalledApps(Activity activity, String link) {
        if (activity == null || link == null) {
            return;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        try {
            // With no app able to take the text only the exception is logged; the chooser has no
            // title.
            activity.startActivity(Intent.createChooser(sendIntent, null));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
