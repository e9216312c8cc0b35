/*
 * Fetches three car lists one after another (recently viewed, then recent or nearby deals, then
 * featured) and reports all three together through onFinishInterface once the featured request
 * ends. Each request's callback starts the next one whether it succeeded or failed, so a failure
 * shows a toast and leaves that list as it was, an empty list unless already set. The auth or
 * plain service is chosen by whether a saved auth token is non-empty.
 */
package com.zalnezo.esar.io.process;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalnezo.esar.io.handlers.GetFeaturedCarsHandler;
import com.zalnezo.esar.io.handlers.GetRecentDealsHandler;
import com.zalnezo.esar.io.handlers.GetRecentlyViewedCarsHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.PrefUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DownloadSliders extends AsyncTask<Void, Void, Void> {


    private List<Car> mRecentlyViewedCarList = new ArrayList<>();
    private List<Car> mFeaturedCarList = new ArrayList<>();
    private List<Car> mDealsAroundList = new ArrayList<>();
    private WeakReference<Activity> mContext;
    private onFinishInterface mListener;
    private String carCity;


    public DownloadSliders(WeakReference<Activity> context, String carCity, onFinishInterface listener) {
        this.mContext = context;
        this.carCity = carCity;
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Only starts the first request; the rest runs from the handlers' callbacks, and the listener,
     * not onPostExecute, signals that the lists are ready. Handlers are declared in reverse
     * running order because each callback calls the next handler, which must already exist as a
     * final local.
     */
    @Override
    protected Void doInBackground(Void... voids) {


        //GET FEATURED CARS
        final GetFeaturedCarsHandler featuredHandler = new GetFeaturedCarsHandler(new NetworkHandler.ResponseListener<Response<List<Car>>>() {
            // Last step of the chain and the only place onFinish is called, on success or failure
            // alike, so the listener fires once per run with whatever the three lists hold.
            @Override
            public void responseSuccess(Response<List<Car>> response) {
                mFeaturedCarList = response.getData();
                if (mListener != null)
                    mListener.onFinish(mRecentlyViewedCarList, mDealsAroundList, mFeaturedCarList);
            }

            @Override
            public void fail(APIError error) {
                Toast.makeText(mContext.get(), error.message(), Toast.LENGTH_SHORT).show();
                if (mListener != null)
                    mListener.onFinish(mRecentlyViewedCarList, mDealsAroundList, mFeaturedCarList);
            }
        });

        //GET RECENT DEALS
        final GetRecentDealsHandler dealsHandler = new GetRecentDealsHandler(new NetworkHandler.ResponseListener<Response<List<Car>>>() {
            // Both outcomes move on to the featured request, so a deals failure still yields the
            // featured list.
            @Override
            public void responseSuccess(Response<List<Car>> response) {

                mDealsAroundList = response.getData();
                featuredHandler.execute(RestManager.getInstance(mContext.get()).getService().featuredSlider());
            }

            @Override
            public void fail(APIError error) {
                Toast.makeText(mContext.get(), error.message(), Toast.LENGTH_SHORT).show();
                featuredHandler.execute(RestManager.getInstance(mContext.get()).getService().featuredSlider());
            }
        });

        //GET RECENTLY VIEWED CARS
        final GetRecentlyViewedCarsHandler recentlyViewedHandler = new GetRecentlyViewedCarsHandler(new NetworkHandler.ResponseListener<Response<List<Car>>>() {
            @Override
            public void responseSuccess(Response<List<Car>> response) {
                mRecentlyViewedCarList = response.getData();

                // A non-null carCity switches to the nearby-deals request on the plain service
                // regardless of login; without it the token decides between the authenticated and
                // plain recent-deals request.
                if (carCity != null) {
                    dealsHandler.execute(RestManager.getInstance(mContext.get()).getService().getDealsAroundMobile(carCity));
                } else {
                    //CHECK TOKEN
                    if (PrefUtils.getAuthTokenPreference(mContext.get()) != null && !PrefUtils.getAuthTokenPreference(mContext.get()).isEmpty()) {
                        dealsHandler.execute(RestManager.getInstance(mContext.get()).getAuthService().getRecentDeals());
                    } else {
                        dealsHandler.execute(RestManager.getInstance(mContext.get()).getService().getRecentDeals());
                    }
                }
            }

            @Override
            public void fail(APIError error) {
                // The failure path ignores carCity and asks for recent deals, chosen by the token
                // alone.
                Toast.makeText(mContext.get(), error.message(), Toast.LENGTH_SHORT).show();
                if (PrefUtils.getAuthTokenPreference(mContext.get()) != null && !PrefUtils.getAuthTokenPreference(mContext.get()).isEmpty()) {
                    dealsHandler.execute(RestManager.getInstance(mContext.get()).getAuthService().getRecentDeals());
                } else {
                    dealsHandler.execute(RestManager.getInstance(mContext.get()).getService().getRecentDeals());
                }
            }
        });


        // The token must be non-null and non-empty to use the authenticated service; the chain
        // begins here.
        if (PrefUtils.getAuthTokenPreference(mContext.get()) != null && !PrefUtils.getAuthTokenPreference(mContext.get()).equals("")) {
            recentlyViewedHandler.execute(RestManager.getInstance(mContext.get()).getAuthService().getRecentlyViewedCars());
        } else {
            recentlyViewedHandler.execute(RestManager.getInstance(mContext.get()).getService().getRecentlyViewedCars());
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }


    /**
     * Receives the recently viewed, deals and featured lists; a list whose request failed is
     * passed as it stood, initially empty.
     */
    public interface onFinishInterface {
        void onFinish(List<Car> carsRecentlyViewed, List<Car> dealsAround, List<Car> featured);
    }

}
