// Stand-in for net.alhazmy13.hijridatepicker (Hijri date picker), which no registry serves: a plain
// dialog that shows one Hijri date, the one given to newInstance (callers give today's, from
// UmmalquraCalendar) moved into the min/max range when set, and on OK calls
// OnDateSetListener.onDateSet with it (month 0-based, as in Calendar). The look-and-feel setters are
// kept but change nothing.
package net.alhazmy13.hijridatepicker.date.hijri;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.util.Calendar;
import java.util.Locale;

public class HijriDatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(HijriDatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    public enum Version {VERSION_2}

    private OnDateSetListener listener;
    private int year, monthOfYear, dayOfMonth;
    private UmmalquraCalendar minDate, maxDate;

    public HijriDatePickerDialog() {
    }

    public static HijriDatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        HijriDatePickerDialog dialog = new HijriDatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    public void setMinDate(UmmalquraCalendar calendar) { minDate = calendar; }
    public void setMaxDate(UmmalquraCalendar calendar) { maxDate = calendar; }
    /**
     * These setters ignore their argument here, while the library's picker applies the dark theme,
     * vibration, dismissal on pause, year-first view, version, accent colour and highlighted days.
     */
    public void setThemeDark(boolean themeDark) { }
    public void vibrate(boolean vibrate) { }
    public void dismissOnPause(boolean dismissOnPause) { }
    public void showYearPickerFirst(boolean yearPickerFirst) { }
    public void setVersion(Version version) { }
    public void setAccentColor(int color) { }
    public void setHighlightedDays(UmmalquraCalendar[] days) { }

    /** The date shown: the given one, moved into [minDate, maxDate]. */
    private UmmalquraCalendar shownDate() {
        UmmalquraCalendar shown = new UmmalquraCalendar(year, monthOfYear, dayOfMonth);
        if (minDate != null && shown.before(minDate)) shown.setTimeInMillis(minDate.getTimeInMillis());
        if (maxDate != null && shown.after(maxDate)) shown.setTimeInMillis(maxDate.getTimeInMillis());
        return shown;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final UmmalquraCalendar shown = shownDate();
        final int year = shown.get(Calendar.YEAR);
        final int month = shown.get(Calendar.MONTH);
        final int day = shown.get(Calendar.DAY_OF_MONTH);
        return new AlertDialog.Builder(getActivity())
                .setMessage(String.format(Locale.US, "%04d/%02d/%02d", year, month + 1, day))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onDateSet(HijriDatePickerDialog.this, year, month, day);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
