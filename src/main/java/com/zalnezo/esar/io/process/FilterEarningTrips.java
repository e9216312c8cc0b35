/*
 * Picks out the finished trips of cars owned by the signed-in user, whose id comes from PrefUtils,
 * and hands them to a callback ordered by end date. doInBackground scans the input and fills
 * filteredList. onPostExecute then sorts that list with SortTrips on the UI thread and passes it
 * on. Both the sort and the callback happen only when a listener is set.
 */
package com.zalnezo.esar.io.process;

import android.app.Activity;
import android.os.AsyncTask;

import com.zalnezo.esar.io.model.Trip;
import com.zalnezo.esar.utils.PrefUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FilterEarningTrips extends AsyncTask<Void, Void, Void> {

    private List<Trip> tripList;
    private List<Trip> filteredList = new ArrayList<>();
    private WeakReference<Activity> mContext;
    /**
     * Typed as the callback interface declared in FilterTrips, so callers pass that listener type
     * here.
     */
    private FilterTrips.onFinishInterface mListener;

    public FilterEarningTrips(List<Trip> tripList, WeakReference<Activity> context, FilterTrips.onFinishInterface onFinishListener) {
        this.tripList = tripList;
        this.mContext = context;
        this.mListener = onFinishListener;
    }


    @Override
    protected Void doInBackground(Void... params) {

        for (int i = 0; i < tripList.size(); i++) {

            // Trips with no status are skipped before the string comparison, which would otherwise
            // be called on null.
            if (tripList.get(i).getTripStatus() != null) {

                if (tripList.get(i).getTripStatus().equals("finished") && tripList.get(i).getCarOwner() ==
                        PrefUtils.getUserIdPreference(mContext.get())) {

                    filteredList.add(tripList.get(i));
                }
            }

        }


        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {

        if ( mListener != null) {

            // The sort is ascending, so a trip that ended earlier comes before one that ended
            // later.
            Collections.sort(filteredList, new SortTrips());

            mListener.onFinish(filteredList);
        }

        super.onPostExecute(aVoid);
    }

    private class SortTrips implements Comparator<Trip> {

        private SimpleDateFormat dateFormat;

        SortTrips() {
            // Locale.ENGLISH keeps the parsing of the numeric pattern independent of the device
            // locale.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        }

        @Override
        public int compare(Trip o1, Trip o2) {
            try {
                return dateFormat.parse(o1.getEndDate()).compareTo(dateFormat.
                        parse(o2.getEndDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return -1;
        }
    }

    public interface onFinishInterface {
        void onFinish(List<Trip> filteredList);
    }
}
