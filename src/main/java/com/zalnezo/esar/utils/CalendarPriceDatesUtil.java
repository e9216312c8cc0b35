/*
 * Expands a list of custom-price ranges into a map from single days to a price on a background
 * thread started by the constructor, then hands the map to the listener on the activity's UI
 * thread. Each PriceCustom adds its start day, its end day, and each day from today onward that
 * falls after the start and before the end day, all as midnight Dates in the default time zone. A
 * later range replaces an earlier one's price for the same day.
 */
package com.zalnezo.esar.utils;

import android.app.Activity;

import com.zalnezo.esar.io.model.PriceCustom;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Fills up the HashMap containing the price of the dates of every custom price on a separate thread
 * and reports it through onFinishInterface (listener).
 */
public class CalendarPriceDatesUtil {

    /**
     * Callback interface.
     */
    public interface onFinishInterface{
        /**
         * @param priceDates: HashMap (Key: Date, Value: Price)
         */
        void onFinish(HashMap<Date, Integer> priceDates);
    }

    private onFinishInterface mListener;
    private WeakReference<Activity> mContext;

    /**
     * Only the worker thread uses this format. Parsing with this day-only pattern gives midnight
     * Dates, so two keys for the same day are equal in the map.
     */
    private SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private String date, start, end;
    private Date startDate = null,
            endDate = null;

    private Integer mCustomPriceInt;

    private List<PriceCustom> mCustomPriceDatesList = new ArrayList<>();

    private HashMap<Date, Integer> priceCustomDates = new HashMap<>();

    /**
     * @param context: activity whose UI thread receives the callback.
     * @param customPrices: List of PriceCustom objects.
     * @param listener: callback interface.
     */
    public CalendarPriceDatesUtil(WeakReference<Activity> context,
                                  List<PriceCustom> customPrices,
                                  onFinishInterface listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mCustomPriceDatesList = customPrices;
        // Work begins inside the constructor. An empty list still leads to a callback, with an
        // empty map.
        processDates();
    }

    // Starts new Thread.
    private void processDates() {
        Thread thread = new Thread(){
            @Override
            public void run() {

                // Iterate through the list.
                for (int j = 0; j < mCustomPriceDatesList.size(); j++) {

                    start = mCustomPriceDatesList.get(j).getPriceFrom();

                    if (mCustomPriceDatesList.get(j).getPriceUntil() != null) {
                        end = mCustomPriceDatesList.get(j).getPriceUntil();
                    } else {
                        // No end given: last day of the month two months from today.
                        Calendar endDate = Calendar.getInstance();
                        // This local Calendar hides the endDate field only inside this branch. The
                        // field is set later, when the end string is parsed.
                        endDate.add(Calendar.MONTH, 2);
                        // The months are added before the maximum is read, because the maximum
                        // depends on which month the calendar now holds.
                        endDate.set(Calendar.DAY_OF_MONTH,
                                endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                        end = simpleFormat.format(endDate.getTime());
                    }

                    // A zero price with a non-null custom price takes the custom value, narrowed
                    // from long to int. Otherwise getPrice is used even when it is zero.
                    if (mCustomPriceDatesList.get(j).getPrice() == 0
                            && mCustomPriceDatesList.get(j).getCustomPrice() != null) {
                        mCustomPriceInt =
                                (int) mCustomPriceDatesList.get(j).getCustomPrice().longValue();
                    } else {
                        mCustomPriceInt = mCustomPriceDatesList.get(j).getPrice();
                    }

                    try {
                        startDate = simpleFormat.parse(start);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    try {
                        endDate = simpleFormat.parse(end);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Formatting today and parsing it back drops the time of day, so compareDate
                    // is today's midnight, like the parsed range bounds.
                    String compareDateString = simpleFormat.format(Calendar.getInstance().getTime());
                    Date compareDate = null;
                    try {
                        compareDate = simpleFormat.parse(compareDateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Calendar calendar = Calendar.getInstance();

                    // The start day is always stored, even when it lies before today and the walk
                    // never reaches it.
                    priceCustomDates.put(startDate, mCustomPriceInt);

                    // The walk starts from today, not from start, and its body runs at least once.
                    // With start three days ago and end five days ahead, it stores today through
                    // four days ahead, and the two days between start and today get no entry. If
                    // end is not after today, the first pass stores nothing and the loop stops.
                    while (true) {
                        if (compareDate.after(startDate) &&
                                compareDate.before(endDate)) {
                            // The end day is skipped here because it is stored after the loop.
                            if (!simpleFormat.format(endDate).equals(simpleFormat.format(compareDate))){
                                priceCustomDates.put(compareDate, mCustomPriceInt);
                            }

                        }
                        calendar.setTime(compareDate);
                        calendar.add(Calendar.DATE, 1);
                        date = simpleFormat.format(calendar.getTime());
                        try {
                            compareDate = simpleFormat.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (compareDate.before(endDate)) {
                            continue;
                        }
                        break;
                    }
                    priceCustomDates.put(endDate, mCustomPriceInt);
                }

                // The weak reference is read only once every range has been handled. If the
                // activity was collected, the map is dropped and no callback is made.
                Activity activity = mContext.get();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null){
                                mListener.onFinish(priceCustomDates);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

}
