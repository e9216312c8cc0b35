package com.zalnezo.esar.utils;

import android.app.Activity;

import com.zalnezo.esar.ui.views.Calendar.DayField;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Creates a HashMap<Date, DayField> with all dates and parameters on a separate thread
 * and reports it through onFinishInterface (listener).
 */
public class CalendarMasterUtil {

    /**
     * Callback interface.
     */
    public interface onFinishInterface{
        /**
         * @param completeDays: HashMap (Key: Date, Value: DayField)
         */
        void onFinish(HashMap<Date, DayField> completeDays);
    }

    private onFinishInterface mListener;
    private WeakReference<Activity> mContext;

    private SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private List<Date> unavailableDates = new ArrayList<>();

    private Date compareDate = null;
    private HashMap<Date, Integer> priceCustomDates = new HashMap<>();
    private HashMap<Date, DayField> completeDaysHashMap = new HashMap<>();

    /**
     * @param context: activity whose UI thread receives the callback.
     * @param unavailableDates: List of all unavailable dates.
     * @param priceCustomDates: HashMap (Key: Date, Value: Price)
     * @param listener: callback interface.
     */
    public CalendarMasterUtil(WeakReference<Activity> context,
                              List<Date> unavailableDates,
                              HashMap<Date, Integer> priceCustomDates,
                              onFinishInterface listener) {
        this.mContext = context;
        this.mListener = listener;
        this.unavailableDates = unavailableDates;
        this.priceCustomDates = priceCustomDates;
        // The worker starts here, so the fields must be assigned first. The lists are used as
        // passed, not copied, and should not change while it runs.
        processDates();
    }

    // Starts new Thread.
    private void processDates() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Starts at the current moment, so every key keeps today's time of day rather than
                // midnight.
                Calendar date = Calendar.getInstance();

                // Highest date is the last day of the month two months from today.
                Calendar highestDate = Calendar.getInstance();
                highestDate.add(Calendar.MONTH, 2);
                // Example: on the 15th of January this gives the 31st of March, still at the
                // current time of day.
                highestDate.set(Calendar.DAY_OF_MONTH,
                        highestDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                Date highDate = highestDate.getTime();

                // The day is stored before the bound check, so today is always stored.
                while (true) {
                    compareDate = date.getTime(); // set compare date with calendar date.
                    DayField field = new DayField();
                    field.setAvailable(true); // Default = available.

                    // Check if the given date is available.
                    if (unavailableDates != null) {
                        for (int i = 0; i < unavailableDates.size(); i++) {
                            // Dates are compared as yyyy-MM-dd text, so time of day on either side
                            // is ignored. The whole list is scanned again for every day.
                            String unavailableDate = simpleFormat.format(unavailableDates.get(i));
                            String compare = simpleFormat.format(compareDate);
                            if (unavailableDate.equals(compare)) {
                                field.setAvailable(false);
                                break;  // one match is enough
                            }
                        }
                    }

                    // Check if the given date has a custom price.
                    if (priceCustomDates != null) {
                        for (Map.Entry<Date, Integer> entry : priceCustomDates.entrySet()) {
                            Date key = entry.getKey();
                            Integer value = entry.getValue();
                            // This local String hides the priceCustomDates field for the rest of
                            // the loop body.
                            String priceCustomDates = simpleFormat.format(key);
                            String compare = simpleFormat.format(compareDate);
                            // An entry with a null price is passed over, and the search goes on to
                            // later entries.
                            if (priceCustomDates.equals(compare) && value != null) {
                                field.setPrice(value);
                                break;
                            }
                        }
                    } else {
                        // Only a null map forces 0. With a map and no match, the price is left as
                        // DayField sets it.
                        field.setPrice(0);
                    }

                    completeDaysHashMap.put(compareDate, field);

                    date.add(Calendar.DATE, 1); // increase date.
                    if (compareDate.before(highDate)) {
                        continue;
                    }
                    break;
                }

                // If the activity has gone, the result is dropped and the listener is never
                // called.
                Activity activity = mContext.get();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onFinish(completeDaysHashMap);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

}
