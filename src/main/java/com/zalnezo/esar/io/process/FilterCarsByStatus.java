/*
 * Filters a car list in the background, keeping cars whose status is set and not exactly
 * "deleted", and passes the kept cars to the listener on the main thread.
 */
package com.zalnezo.esar.io.process;

import android.os.AsyncTask;

import com.zalnezo.esar.io.model.Car;

import java.util.ArrayList;
import java.util.List;

public class FilterCarsByStatus extends AsyncTask<Void, Void, Void> {

    private onFinishInterface mListener;
    private List<Car> mCarList;
    private List<Car> mFilteredList = new ArrayList<>();

    public FilterCarsByStatus(onFinishInterface listener, List<Car> carList) {
        this.mListener = listener;
        this.mCarList = carList;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (mListener != null)
            mListener.onFinish(mFilteredList);
        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (Car car : mCarList) {
            // The comparison is case-sensitive, and a car with a null status is dropped too, so
            // statuses "active", null and "deleted" keep only the first.
            if (car.getCarStatus() != null && !car.getCarStatus().equals("deleted")) {
                mFilteredList.add(car);
            }
        }
        return null;
    }

    public interface onFinishInterface {
        void onFinish(List<Car> carList);
    }

}
