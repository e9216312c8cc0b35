/*
 * Turns a car's unavailable periods into a flat list of blocked dates on a background thread
 * started by the constructor, then passes the list to the listener on the activity's UI thread.
 * Each period adds its start and end as parsed, with their time of day, plus a midnight Date for
 * each day from today onward that lies after the start and before the end's calendar day. A period
 * of the trip recorded as modified in Model is expanded only if it began before today's midnight;
 * otherwise it adds nothing. Overlapping periods give repeated dates, since a list keeps
 * duplicates.
 */
package com.zalnezo.esar.utils;

import android.app.Activity;

import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.UnavailableDates;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fills up the List containing all unavailable dates of the car on a separate thread
 * and reports it through onFinishInterface (listener).
 */
public class CalendarUnavailableDatesUtil {

    /**
     * Callback interface.
     */
    public interface onFinishInterface{
        /**
         * @param unavailableDates: List of all unavailable dates.
         */
        void onFinish(List<Date> unavailableDates);
    }

    private onFinishInterface mListener;
    private WeakReference<Activity> mContext;

    private List<UnavailableDates> mUnavailableDatesList = new ArrayList<>();
    /**
     * This output list is filled on the worker thread and handed to the listener as the same
     * instance.
     */
    private List<Date> unavailableDates = new ArrayList<>();

    /**
     * @param context: activity whose UI thread receives the callback.
     * @param unavailableDates: List of UnavailableDates objects.
     * @param listener: callback interface.
     */
    public CalendarUnavailableDatesUtil(WeakReference<Activity> context,
                                        List<UnavailableDates> unavailableDates,
                                        onFinishInterface listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mUnavailableDatesList = unavailableDates;
        // Processing starts inside the constructor. An empty input list still leads to a callback,
        // with an empty list.
        processDates();
    }

    // Starts new Thread.
    private void processDates() {
        Thread thread = new Thread(){
            @Override
            public void run() {

                // Both formats are created inside run, so each worker has its own. The full
                // pattern parses the period bounds with their time of day. The date-only pattern
                // cuts days to midnight for the walk and for same-day tests.
                SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", // with time
                        Locale.getDefault());
                SimpleDateFormat simpleFormatOnlyDate = new SimpleDateFormat("yyyy-MM-dd", // only date
                        Locale.getDefault());

                // Each period takes one of two branches, the modified trip's periods or all
                // others. Both branches expand a period in the same way.
                for (int i = 0; i < mUnavailableDatesList.size(); i++) {

                    // Entry of the trip being modified: only handled once its start has passed.
                    if (Model.getInstance().getModifiedTripId() != 0
                            && mUnavailableDatesList.get(i).getTripId() != null
                            && mUnavailableDatesList.get(i).getTripId()
                            == Model.getInstance().getModifiedTripId()) {

                        String startString = mUnavailableDatesList.get(i)
                                .getCarUnavailableFrom();
                        Date start = null;
                        try {
                            start = simpleFormat.parse(startString);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        String compareDateString = simpleFormatOnlyDate
                                .format(Calendar.getInstance().getTime());
                        Date compareDate = null;
                        try {
                            compareDate = simpleFormatOnlyDate.parse(compareDateString);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar calendar = Calendar.getInstance();

                        // The test compares exact moments. A modified-trip period that starts on
                        // an earlier day passes, but one starting today at midnight or later adds
                        // no dates at all.
                        if (compareDate.after(start)) {

                            String endString = mUnavailableDatesList.get(i)
                                    .getCarUnavailableTo();
                            Date end = null;
                            try {
                                end = simpleFormat.parse(endString);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Start keeps its parsed time, so it differs from the midnight Dates
                            // of the same day. CalendarMasterUtil matches dates by their day
                            // string, so the time has no effect there.
                            unavailableDates.add(start);
                            // Example: start is yesterday at 14:00 and end is two days ahead at
                            // 10:00. The walk adds today and tomorrow. The end day's midnight is
                            // before end but has the same day string, so it is skipped. The next
                            // step is not before end, and the loop stops. Days between start and
                            // today are never walked.
                            while (true) {
                                if (compareDate.after(start) &&
                                        compareDate.before(end)) {
                                    if (!simpleFormatOnlyDate.format(end)
                                            .equals(simpleFormatOnlyDate.format(compareDate))) {
                                        unavailableDates.add(compareDate);
                                    }

                                }
                                calendar.setTime(compareDate);
                                calendar.add(Calendar.DATE, 1);
                                String date = simpleFormatOnlyDate.format(calendar.getTime());
                                try {
                                    compareDate = simpleFormatOnlyDate.parse(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (compareDate.before(end)) {
                                    continue;
                                }
                                break;
                            }
                            // End is added once, with its own time, which covers the end day that
                            // the walk skipped.
                            unavailableDates.add(end);
                        }

                    } else {
                        // This branch handles every period when no modified trip is set, and the
                        // periods of other trips, whether or not they have started.
                        String startString = mUnavailableDatesList.get(i)
                                .getCarUnavailableFrom();
                        String endString = mUnavailableDatesList.get(i)
                                .getCarUnavailableTo();

                        Date start = null;
                        try {
                            start = simpleFormat.parse(startString);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Date end = null;
                        try {
                            end = simpleFormat.parse(endString);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        String compareDateString = simpleFormatOnlyDate
                                .format(Calendar.getInstance().getTime());

                        Date compareDate = null;
                        try {
                            compareDate = simpleFormatOnlyDate.parse(compareDateString);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar calendar = Calendar.getInstance();

                        // The start is always added. For a period that ended before today, the
                        // walk adds nothing, so only start and end are listed.
                        unavailableDates.add(start);
                        while (true) {
                            if (compareDate.after(start) &&
                                    compareDate.before(end)) {
                                if (!simpleFormatOnlyDate.format(end)
                                        .equals(simpleFormatOnlyDate.format(compareDate))){
                                    unavailableDates.add(compareDate);
                                }

                            }
                            calendar.setTime(compareDate);
                            calendar.add(Calendar.DATE, 1);
                            String date = simpleFormatOnlyDate.format(calendar.getTime());
                            try {
                                compareDate = simpleFormatOnlyDate.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The loop stops at the first midnight that is not before end. An end
                            // at exactly midnight therefore ends the walk on the day before, and
                            // its own day comes only from the add below.
                            if (compareDate.before(end)) {
                                continue;
                            }
                            break;
                        }
                        unavailableDates.add(end);
                    }
                }

                // If the activity has been collected by the time the work finishes, the list is
                // dropped and no callback is made.
                Activity activity = mContext.get();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null){
                                mListener.onFinish(unavailableDates);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

}
