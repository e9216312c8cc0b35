/*
 * Builds, on a background thread, the list of car filter entries for a dashboard from
 * notifications and requests, then hands it to a callback on the main thread. doInBackground first
 * adds two fixed entries, "all" and "your trips". It then adds one entry per distinct car from
 * notifications of type 170, and then from requests whose owner is the stored user. onPostExecute
 * passes the finished list to the listener.
 */
package com.zalnezo.esar.io.process;

import android.app.Activity;
import android.os.AsyncTask;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.FilterDashboard;
import com.zalnezo.esar.io.model.Notification;
import com.zalnezo.esar.io.model.Requests;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UltimateRequestsAndNotificationFilterDashboards extends AsyncTask<Void, Void, Void> {

    /**
     * Held weakly so the task does not keep the Activity from being collected; it is resolved once
     * at the start of doInBackground.
     */
    private WeakReference<Activity> mContext;
    /**
     * The initializer is overwritten by the constructor, so the task iterates the caller's own
     * list on the background thread.
     */
    private List<Notification> mNotificationList = new ArrayList<>();
    /**
     * Scratch list, cleared and refilled on each run of doInBackground.
     */
    private List<Notification> mCarCreatedNotificationList = new ArrayList<>();
    private List<Requests> mRequestsList = new ArrayList<>();
    /**
     * Result list; filled only in doInBackground and read in onPostExecute.
     */
    private List<FilterDashboard> mFilterDashboardList = new ArrayList<>();

    private onFinishInterface mListener;

    public UltimateRequestsAndNotificationFilterDashboards(
            WeakReference<Activity> context,
            List<Notification> notificationList,
            List<Requests> requestsList,
            onFinishInterface listener
    ) {
        this.mNotificationList = notificationList;
        this.mRequestsList = requestsList;
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        Activity activity = mContext.get();
        // If the Activity is gone nothing is added, but onPostExecute still runs and the listener
        // receives an empty list.
        if (activity == null) {
            return null;
        }

        // Always first in the list and the only entry that starts active; its id of -99 and the
        // -98 below are also matched by the car-id checks further down.
        FilterDashboard allDashboard = new FilterDashboard();
        allDashboard.setCarId(-99);
        allDashboard.setCarName(activity.getString(R.string.all));
        allDashboard.setActive(true);
        mFilterDashboardList.add(allDashboard);

        FilterDashboard userFilterDashboard = new FilterDashboard();
        userFilterDashboard.setCarId(-98);
        userFilterDashboard.setCarName(activity.getString(R.string.your_trips));
        userFilterDashboard.setActive(false);
        mFilterDashboardList.add(userFilterDashboard);

        // Type 170 marks car-created notifications
        mCarCreatedNotificationList.clear();
        for (Notification notification : mNotificationList) {
            if (notification.getActivityNotificationType().intValue() == 170)
                mCarCreatedNotificationList.add(notification);
        }

        // Example: notifications of type 170 for car 5, type 170 for car 5 and type 12 for car 7
        // give one new entry for car 5, because the second car 5 finds the first in the list.
        for (Notification notification : mCarCreatedNotificationList) {
            boolean filterDashboardDoesNotExist = true;

            // Linear scan over every entry added so far, including the two fixed ones.
            for (FilterDashboard filterDashboard : mFilterDashboardList) {
                if (notification.getCarId().intValue() == filterDashboard.getCarId()) {
                    filterDashboardDoesNotExist = false;
                }
            }

            if (filterDashboardDoesNotExist) {
                FilterDashboard filterDashboard = new FilterDashboard();
                // In right-to-left layouts the Arabic manufacturer name is used, otherwise the
                // plain one, joined to the model with a space.
                filterDashboard.setCarName(ViewUtils.isRTL() ? (notification.getCarManufacturerArabic() + " " + notification.getCarModel()) : (notification.getCarManufacturer() + " " + notification.getCarModel()));
                filterDashboard.setCarId(notification.getCarId());
                filterDashboard.setCarImage(notification.getCarImageSmall());
                filterDashboard.setActive(false);

                mFilterDashboardList.add(filterDashboard);
            }
        }

        for (Requests requests : mRequestsList) {
            boolean filterDashboardDoesNotExist = true;

            // Only cars owned by the current user that are not listed yet get a dashboard
            for (FilterDashboard filterDashboard : mFilterDashboardList) {
                // The two fixed entries mean the list is never empty, so any request from another
                // owner clears the flag on the first pass. Example: user 3 with requests (owner 3,
                // car 9) and (owner 4, car 11) adds only car 9, and car 9 only if no notification
                // already added it.
                if (requests.getOwnerId().intValue() != PrefUtils.getUserIdPreference(activity) || requests.getCarId().intValue() == filterDashboard.getCarId()) {
                    filterDashboardDoesNotExist = false;
                }
            }

            if (filterDashboardDoesNotExist) {
                FilterDashboard filterDashboard = new FilterDashboard();
                filterDashboard.setCarName(ViewUtils.isRTL() ? (requests.getCarManufacturerArabic() + " " + requests.getCarModel()) : (requests.getCarManufacturer() + " " + requests.getCarModel()));
                filterDashboard.setCarId(requests.getCarId());
                filterDashboard.setCarImage(requests.getCarImageSmall());
                filterDashboard.setActive(false);

                mFilterDashboardList.add(filterDashboard);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // AsyncTask runs this on the main thread after doInBackground returns; with no listener
        // the list is discarded.
        if (mListener != null) {
            mListener.onFinish(mFilterDashboardList);
        }
    }

    /**
     * Callback that receives the finished list, with the "all" entry at index 0.
     */
    public interface onFinishInterface {
        void onFinish(List<FilterDashboard> filterDashboardList);
    }
}
