/*
 * Builds the list of active trips from a raw trip list. doInBackground puts each trip into a
 * started, booked or pending bucket by status, then joins the buckets as pending, booked, started.
 * onPostExecute hands the joined list to the listener if one is set. Trips with a null status, or
 * with any status other than started and waiting, are dropped.
 */
package com.zalnezo.esar.io.process;

import android.os.AsyncTask;

import com.zalnezo.esar.io.model.Trip;

import java.util.ArrayList;
import java.util.List;

public class FilterTrips extends AsyncTask<Void, Void, Void> {

    private List<Trip> tripList;

    private List<Trip> filteredList = new ArrayList<>();
    private List<Trip> mStartedList = new ArrayList<>();
    private List<Trip> mPendingList = new ArrayList<>();
    private List<Trip> mBookedList = new ArrayList<>();

    private onFinishInterface mListener;

    public FilterTrips(List<Trip> tripList, onFinishInterface onFinishInterface) {

        this.tripList = tripList;
        this.mListener = onFinishInterface;
    }


    @Override
    protected Void doInBackground(Void... params) {

        for (int i = 0; i < tripList.size(); i++) {

            if (tripList.get(i).getTripStatus() != null) {

                if (tripList.get(i).getTripStatus().equals("started")) {
                    mStartedList.add(tripList.get(i));

                } else if(tripList.get(i).getTripStatus().equals("waiting")) {
                    // Waiting trips are split into confirmed and pending

                    if(tripList.get(i).getTripConfirmedByOwner().equalsIgnoreCase("confirmed")) {

                        // The owner confirmation is matched without regard to case, so CONFIRMED
                        // also counts as booked.
                        mBookedList.add(tripList.get(i));

                    } else {

                        // Any other confirmation value counts as pending.
                        mPendingList.add(tripList.get(i));
                    }
                }
            }
        }

        // Example: trips with statuses started, waiting/confirmed and waiting/other come out as
        // the pending one, then the booked one, then the started one; within a bucket, input order
        // is kept.
        filteredList.addAll(mPendingList);
        filteredList.addAll(mBookedList);
        filteredList.addAll(mStartedList);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        if (mListener != null) {
            mListener.onFinish(filteredList);
        }

        super.onPostExecute(aVoid);
    }


    public interface onFinishInterface {
        void onFinish(List<Trip> filteredList);
    }
}
