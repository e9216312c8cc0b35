/*
 * Builds the filter entries for a dashboard: a fixed All entry, a fixed your-trips entry, then one
 * entry for each distinct car among the trips that the signed-in user owns. doInBackground fills
 * mFilterDashboardList, using the activity for strings and for the user id. onPostExecute passes
 * that list to the listener if one is set. If the activity is gone before the work starts, the
 * listener receives an empty list.
 */
package com.zalnezo.esar.io.process;

import android.app.Activity;
import android.os.AsyncTask;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.FilterDashboard;
import com.zalnezo.esar.io.model.Trip;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UltimateFilterDashboards extends AsyncTask<Void, Void, Void> {

    private List<Trip> mTripList = new ArrayList<>();
    private WeakReference<Activity> mContext;
    private onFinishInterface mListener;

    private List<FilterDashboard> mFilterDashboardList = new ArrayList<>();

    public UltimateFilterDashboards(WeakReference<Activity> context, List<Trip> tripList, onFinishInterface mListener) {

        this.mTripList = tripList;
        this.mListener = mListener;
        this.mContext = context;
    }


    @Override
    protected Void doInBackground(Void... params) {

        // The activity is read once into a local, and this strong reference keeps it reachable for
        // the rest of the method.
        Activity activity = mContext.get();
        if (activity == null) {
            return null;
        }

        FilterDashboard filterDashboard = new FilterDashboard();
        // The negative ids -99 and -98 mark the two fixed entries, and only the All entry starts
        // active.
        filterDashboard.setCarId(-99);
        filterDashboard.setCarName(activity.getString(R.string.all));
        filterDashboard.setActive(true);
        mFilterDashboardList.add(filterDashboard);

        FilterDashboard yourTripDashBoard = new FilterDashboard();
        yourTripDashBoard.setCarId(-98);
        yourTripDashBoard.setCarName(activity.getString(R.string.your_trips));
        yourTripDashBoard.setActive(false);
        mFilterDashboardList.add(yourTripDashBoard);


        for (Trip trip : mTripList) {

            boolean found = false;

            // The inner loop always has at least the two fixed entries to scan, so found becomes
            // true for every trip whose car the user does not own.
            for (FilterDashboard dashboard : mFilterDashboardList) {

                // A trip on the user's own car counts as found only if an entry with its car id
                // already exists. Example: trips on own car 5, own car 5 again and another user's
                // car 7 produce All, your trips and one entry for car 5.
                if(trip.getCarOwner() == PrefUtils.getUserIdPreference(activity)) {
                    if(dashboard.getCarId() == trip.getCarId()) {
                        found = true;
                    }
                } else {
                    // Only cars of the current user get their own entry
                    found = true;
                }
            }

            if (!found) {

                FilterDashboard nativeFilterDashboard = new FilterDashboard();

                // In right-to-left layouts the Arabic manufacturer name is used; the label joins
                // manufacturer, model and year with spaces.
                if(ViewUtils.isRTL()) {
                    nativeFilterDashboard.setCarName(trip.getCar().getData()
                            .getCarManufacturerArabic() + " " + trip.getCar().getData().getCarModel() + " " +
                            trip.getCar().getData().getYearOfProduction());
                } else {
                    nativeFilterDashboard.setCarName(trip.getCar().getData()
                            .getCarManufacturer() + " " + trip.getCar().getData().getCarModel() + " " +
                            trip.getCar().getData().getYearOfProduction());
                }

                // The new entry carries the trip's car id and small image path and starts
                // inactive.
                nativeFilterDashboard.setCarId(trip.getCarId());
                nativeFilterDashboard.setCarImage(trip.getCarSmallImagePath());
                nativeFilterDashboard.setActive(false);

                mFilterDashboardList.add(nativeFilterDashboard);
            }
        }

        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {

        if(mListener != null) {
            mListener.onFinish(mFilterDashboardList);
        }
    }


    public interface onFinishInterface {
        void onFinish(List<FilterDashboard> result);
    }
}
