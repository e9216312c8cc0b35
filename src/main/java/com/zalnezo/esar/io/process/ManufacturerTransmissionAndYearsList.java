/*
 * Prepares a sorted list of choices for a picker. When listType is 0, the choices are manufacturer
 * names fetched from the server; when it is 1, they are the shared year list from Constants.
 * Manufacturer names come as an English list and an Arabic list, filled side by side from each
 * CarManufacturer. For type 0 the callback fires inside the network success handler, for type 1
 * from onPostExecute, and for any other type it never fires.
 */
package com.zalnezo.esar.io.process;

import android.app.Activity;
import android.os.AsyncTask;

import com.zalnezo.esar.io.handlers.GetManufacturersHandler;
import com.zalnezo.esar.io.model.CarManufacturer;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.Constants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManufacturerTransmissionAndYearsList extends AsyncTask<Void, Void, Void> {

    private List<String> uniqueList = new ArrayList<>();
    private List<String> arabicManufacturerUniqueList = new ArrayList<>();
    private onFinishInterface mListener;
    private WeakReference<Activity> mContext;
    private int listType;

    public ManufacturerTransmissionAndYearsList(WeakReference<Activity> context, int listType, ManufacturerTransmissionAndYearsList.onFinishInterface onFinishInterface) {
        mListener = onFinishInterface;
        mContext = context;
        this.listType = listType;

        // Only type 0 seeds the main list with the -- placeholder, since type 1 replaces the list
        // outright; the Arabic list always gets its placeholder.
        if (listType == 0) {
            uniqueList.add("--");
        }
        arabicManufacturerUniqueList.add("--");
    }


    @Override
    protected Void doInBackground(Void... params) {

        if (listType == 0) {

            getManufacturers();

        } else if (listType == 1) {

            // This shares Constants.yearList rather than copying it, so the sort below also
            // reorders that shared list.
            uniqueList = Constants.yearList;

        }

        Collections.sort(uniqueList);
        Collections.sort(arabicManufacturerUniqueList);
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {

        if (listType == 1) {
            mListener.onFinish(uniqueList, arabicManufacturerUniqueList);
        }


        super.onPostExecute(aVoid);
    }


    // Get manufacturers
    private void getManufacturers() {

        GetManufacturersHandler mHandler = new GetManufacturersHandler(new NetworkHandler.ResponseListener<Response<List<CarManufacturer>>>() {
            @Override
            public void responseSuccess(Response<List<CarManufacturer>> response) {

                if (response.getData() != null) {

                    // Each manufacturer appends one English name and one Arabic name.
                    for (int i = 0; i < response.getData().size(); i++) {

                        uniqueList.add(response.getData().get(i).getManufacturer());
                        arabicManufacturerUniqueList.add(response.getData().get(i).getManufacturerArabic());
                    }

                }

                mListener.onFinish(uniqueList, arabicManufacturerUniqueList);
            }

            // Failures are ignored, so the listener is not called and the caller receives no list.
            @Override
            public void fail(APIError error) {

            }
        });

        mHandler.execute(RestManager.getInstance(mContext.get()).getService().getManufacturers());
    }


    public interface onFinishInterface {

        void onFinish(List<String> result, List<String> arabicResult);

    }
}
