/*
 * Reorders a trip list by status group and returns it through a callback. doInBackground puts each
 * trip into a started, waiting, finished or canceled bucket, with auto_cancel sharing the canceled
 * bucket, then joins the buckets into mAllTripsList. onPostExecute hands that list to the listener
 * if one is set.
 */
package com.zalnezo.esar.io.process;

import android.os.AsyncTask;

import com.zalnezo.esar.io.model.Trip;

import java.util.ArrayList;
import java.util.List;

public class SortAllTrips extends AsyncTask<Void, Void, Void> {

    private onFinishInterface mListener;
    private List<Trip> mTripList;
    private List<Trip> mAllTripsList = new ArrayList<>();

    private List<Trip> mStartedList = new ArrayList<>();
    private List<Trip> mWaitingList = new ArrayList<>();
    private List<Trip> mFinishedList = new ArrayList<>();
    private List<Trip> mCanceledList = new ArrayList<>();


    public SortAllTrips(List<Trip> mTripList, onFinishInterface mListener) {

        this.mTripList = mTripList;
        this.mListener = mListener;
    }


    @Override
    protected Void doInBackground(Void... params) {

        mAllTripsList.clear();

        for (Trip trip : mTripList) {

            if (trip.getTripStatus() != null) {

                // A switch on a String compares with equals, so the null check above is needed
                // because a null status would throw here; statuses that match no case are dropped.
                switch (trip.getTripStatus()) {

                    case "started":

                        mStartedList.add(trip);
                        break;

                    case "waiting":

                        mWaitingList.add(trip);
                        break;

                    case "finished":

                        mFinishedList.add(trip);
                        break;

                    case "canceled":

                        mCanceledList.add(trip);
                        break;

                    case "auto_cancel":

                        mCanceledList.add(trip);
                        break;
                }
            }
        }

        // The output order is canceled, finished, waiting, started. Example: started A, canceled
        // B, waiting C, finished D and auto_cancel E give B, E, D, C, A.
        mAllTripsList.addAll(mCanceledList);
        mAllTripsList.addAll(mFinishedList);
        mAllTripsList.addAll(mWaitingList);
        mAllTripsList.addAll(mStartedList);

        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {

        if (mListener != null) {

            mListener.onFinish(mAllTripsList);
        }
        super.onPostExecute(aVoid);
    }


    public interface onFinishInterface {

        void onFinish(List<Trip> categoryList);
    }
}
