/*
 * Collects the finished and canceled trips from a trip list and returns them through a callback,
 * canceled first. doInBackground fills the two buckets and joins them into mFilteredList, and
 * onPostExecute delivers that list when a listener is set.
 */
package com.zalnezo.esar.io.process;

import android.os.AsyncTask;

import com.zalnezo.esar.io.model.Trip;

import java.util.ArrayList;
import java.util.List;

public class FilterTripsByStatus extends AsyncTask<Void, Void, Void> {

    private onFinishInterface mListener;
    private List<Trip> mTripList;

    private List<Trip> mFilteredList = new ArrayList<>();
    private List<Trip> mFinishedTrips = new ArrayList<>();
    private List<Trip> mCanceledTrips = new ArrayList<>();

    public FilterTripsByStatus(onFinishInterface mListener, List<Trip> mTripList) {
        this.mListener = mListener;
        this.mTripList = mTripList;
    }


    @Override
    protected void onPostExecute(Void aVoid) {

        if (mListener != null) {
            mListener.onFinish(mFilteredList);
        }
        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(Void... params) {

        for (int i = 0; i < mTripList.size(); i++) {

            if (mTripList.get(i).getTripStatus() != null) {

                if (mTripList.get(i).getTripStatus().equals("finished")) {
                    mFinishedTrips.add(mTripList.get(i));

                } else if(mTripList.get(i).getTripStatus().equals("canceled") || mTripList.get(i).getTripStatus().equals
                        ("auto_cancel")) {

                    // Trips with the canceled and auto_cancel statuses share one bucket, so they
                    // stay mixed in input order.
                    mCanceledTrips.add(mTripList.get(i));
                }
            }
        }

        // Example: finished A, canceled B and auto_cancel C give B, C, A; started, waiting and
        // null-status trips are left out.
        mFilteredList.addAll(mCanceledTrips);
        mFilteredList.addAll(mFinishedTrips);

        return null;
    }

    public interface onFinishInterface {
        void onFinish(List<Trip> filteredList);
    }
}
