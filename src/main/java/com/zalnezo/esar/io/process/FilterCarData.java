/*
 * Sends one filtered car search for a city or airport and a date range, converting the Filter's
 * fields into the request's query values, and hands the results to onFinishInterface. The
 * constructor converts the dates to server format and captures the color and type switch maps;
 * doInBackground normalizes each filter value, with "--" and unset flags becoming null, then
 * builds the request and starts it. On success a trailing CarLoader placeholder is removed from
 * the caller's list, results are added to this task's own list, and the response is also stored on
 * the Model singleton; a failure only shows a toast.
 */
package com.zalnezo.esar.io.process;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.zalnezo.esar.io.handlers.SearchFilteredCarsHandler;
import com.zalnezo.esar.io.model.CarLoader;
import com.zalnezo.esar.io.model.Filter;
import com.zalnezo.esar.io.model.FilteredCarInfo;
import com.zalnezo.esar.io.model.FilteredCars;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.network.Endpoints;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterCarData extends AsyncTask<Void, Void, Void> {

    /**
     * Results for this task only; an AsyncTask runs once, so this list starts empty for each page
     * fetched.
     */
    private List<FilteredCarInfo> carsFound = new ArrayList<>();
    private onFinishInterface mListener;
    /**
     * The caller's list, mutated in place when the loading placeholder is removed on success.
     */
    private List<FilteredCarInfo> carList;
    private Filter filter;
    private WeakReference<Activity> mContext;
    private HashMap<SwitchCompat, String> mColorSwitchesHashMap;
    private HashMap<SwitchCompat, String> mTypeSwitchesHashMap;
    private String city;
    private String startDate;
    private String endDate;
    private String minYear;
    private String maxYear;
    private Integer page;


    public FilterCarData(List<FilteredCarInfo> carList, Filter filter, onFinishInterface listener, WeakReference<Activity> context, String city, String airport, String startDate, String endDate, Integer page) {
        this.carList = carList;
        this.mListener = listener;
        this.filter = filter;
        this.mColorSwitchesHashMap = filter.getmColorSwitchesHashMap();
        this.mTypeSwitchesHashMap = filter.getmTypeSwitchesHashMap();
        this.mContext = context;
        this.city = city;
        this.airport = airport;
        // Dates are stored already in server format and are adjusted again in doInBackground
        // before sending.
        this.startDate = DateTimeUtils.fullUserFormatToServer(startDate);
        this.endDate = DateTimeUtils.fullUserFormatToServer(endDate);
        this.page = page;
    }


    private String airport;

    @Override
    protected Void doInBackground(Void... voids) {

        // With neither a city nor an airport, or only whitespace in them, no request is made and
        // the listener is never called.
        if ((city == null || city.trim().equalsIgnoreCase(""))  && (airport == null || airport.trim().equalsIgnoreCase(""))) {
            return null;
        }

        getYear();

        String mTransmission;
        String mCategory;
        String mManufacturer;

        startDate = DateTimeUtils.checkIfIsMidnight(startDate, true);
        endDate = DateTimeUtils.checkIfIsMidnight(endDate, true);


        // The "--" choice becomes null; transmission and category must be non-null here, while
        // manufacturer may be null and stays null.
        if (filter.getTransmission().equalsIgnoreCase("--")) {
            mTransmission = null;
        } else {
            mTransmission = filter.getTransmission();
        }

        if (filter.getCategory().equalsIgnoreCase("--")) {
            mCategory = null;
        } else {
            mCategory = filter.getCategory();
        }


        if (filter.getManufacturer() != null) {
            if (filter.getManufacturer().equalsIgnoreCase("--")) {
                mManufacturer = null;
            } else {
                mManufacturer = filter.getManufacturer();
            }
        } else {
            mManufacturer = filter.getManufacturer();
        }

        SearchFilteredCarsHandler handler = new SearchFilteredCarsHandler(new NetworkHandler.ResponseListener<FilteredCars>() {
            @Override
            public void responseSuccess(FilteredCars filteredCars) {
                // Drop the trailing loading placeholder before new results arrive
                if (carList.size() > 0) {
                    // Only the last element is checked, so at most one placeholder is removed per
                    // response.
                    int lastIndex = carList.size() - 1;
                    if (carList.get(lastIndex) instanceof CarLoader) {
                        carList.remove(carList.size() - 1);
                    }
                }
                // A null data field skips both the listener and the Model update, leaving the
                // caller with no callback for that page.
                if (filteredCars.getData() != null) {
                    carsFound.addAll(filteredCars.getData());
                    // carsFound itself is passed, together with the total count from the response.
                    mListener.onFinish(carsFound, filteredCars.getTotal());
                    Model.getInstance().setFilteredCars(filteredCars);
                }

            }

            @Override
            public void fail(APIError error) {
                // A failure only shows a toast; the listener is not called, so the caller gets no
                // result for this request.
                Toast.makeText(mContext.get(), error.message(), Toast.LENGTH_SHORT).show();

            }
        });

        Endpoints serviceNoHeader = RestManager.getInstance(mContext.get()).getServiceNoHeader();

        String cityCode;

        // A blank or whitespace-only city is sent as null.
        if (city != null && !city.trim().equalsIgnoreCase("")) {
            cityCode = city;
        } else {
            cityCode = null;
        }

        String serverStartDate = ViewUtils.hindiToArabic(startDate);
        String serverEndDate = ViewUtils.hindiToArabic(endDate);

        // Arguments are positional and must match the parameter order of searchFilteredCars;
        // airport is sent only when city is blank, so with both set only the city is used.
        handler.execute(serviceNoHeader.searchFilteredCars(cityCode, serverStartDate, serverEndDate, mManufacturer,
                minYear, maxYear, mTransmission, mCategory,
                getType(), getColor(), checkBookInstantly(), checkHybrid(), checkBike(), checkDrive(), checkChildSeat(), checkGps(), checkSkiRack(),
                checkBluetooth(), checkPetFriendly(), checkHeatedSeats(), checkUsb(), checkVentilatedSeat(), checkAudioInput(), checkConvertible(),
                checkSunroof(), checkTollPass(), checkDelivery(), page, filter.getPriceMin(), filter.getPriceMax(), getSort(), (city != null && !city.trim().equalsIgnoreCase("")) ? null : airport));


        return null;
    }

    /**
     * Maps sortBy 0 to "asc" and 1 to "desc"; any other value, such as 2, sends no sort order as
     * null.
     */
    private String getSort() {

        if (filter.getSortBy() == 0) {
            return "asc";
        }

        if (filter.getSortBy() == 1) {
            return "desc";
        }
        return null;
    }


    /**
     * Each check method below returns its fixed token when the matching Filter flag is true and
     * null otherwise; heated seats sends "heatedSeat".
     */
    private String checkBookInstantly() {
        if (filter.isBookInstantly()) {
            return "bookInstantly";
        }
        return null;
    }

    private String checkHybrid() {
        if (filter.isEvHybrid()) {
            return "hybrid";
        }
        return null;
    }


    private String checkBike() {
        if (filter.isBikeRack()) {
            return "bike";
        }
        return null;
    }

    private String checkDrive() {
        if (filter.isAllWheelDrive()) {
            return "drive";
        }
        return null;
    }

    private String checkChildSeat() {
        if (filter.isChildSeat()) {
            return "childSeat";
        }
        return null;
    }

    private String checkGps() {
        if (filter.isGps()) {
            return "gps";
        }
        return null;
    }

    private String checkPetFriendly() {
        if (filter.isPetFriendly()) {
            return "petFriendly";
        }
        return null;
    }

    private String checkHeatedSeats() {
        if (filter.isHeatedSeats()) {
            return "heatedSeat";
        }
        return null;
    }


    private String checkSkiRack() {
        if (filter.isSkiRack()) {
            return "skiRack";
        }
        return null;
    }

    private String checkBluetooth() {
        if (filter.isBluetooth()) {
            return "bluetooth";
        }
        return null;
    }

    private String checkUsb() {
        if (filter.isUsbInput()) {
            return "usb";
        }
        return null;
    }

    private String checkVentilatedSeat() {
        if (filter.isVentilatedSeats()) {
            return "ventilatedSeat";
        }
        return null;
    }

    private String checkAudioInput() {
        if (filter.isAudioInput()) {
            return "audioInput";
        }
        return null;
    }

    private String checkConvertible() {
        if (filter.isConvertible()) {
            return "convertible";
        }
        return null;
    }

    private String checkSunroof() {
        if (filter.isSunroof()) {
            return "sunroof";
        }
        return null;
    }

    private String checkTollPass() {
        if (filter.isTollPass()) {
            return "tollPass";
        }
        return null;
    }

    private String checkDelivery() {
        if (filter.isDirectDelivery()) {
            return "delivery";
        }
        return null;
    }


    /**
     * Joins the values of checked color switches with commas, so two checked switches mapped to
     * red and blue give "red,blue" or "blue,red", since HashMap iteration order is not defined;
     * none checked gives null.
     */
    private String getColor() {

        StringBuilder fullColors = null;

        for (SwitchCompat s : mColorSwitchesHashMap.keySet()) {
            if (s.isChecked()) {
                if (fullColors == null) {
                    fullColors = new StringBuilder(mColorSwitchesHashMap.get(s));
                } else {
                    fullColors.append(",").append(mColorSwitchesHashMap.get(s));
                }
            }
        }
        if (fullColors != null) {
            return fullColors.toString();
        } else {
            return null;
        }
    }

    /**
     * Same joining as getColor for the type switches, using a counter instead of a null check to
     * find the first checked entry.
     */
    private String getType() {

        StringBuilder fullColors = null;

        int counter = 0;

        for (SwitchCompat s : mTypeSwitchesHashMap.keySet()) {
            if (s.isChecked()) {
                if (counter == 0) {
                    fullColors = new StringBuilder(mTypeSwitchesHashMap.get(s));
                } else {
                    fullColors.append(",").append(mTypeSwitchesHashMap.get(s));
                }
                counter++;
            }
        }
        if (fullColors != null) {
            return fullColors.toString();
        } else {
            return null;
        }
    }

    /**
     * Both bounds become null only when both are 0; otherwise both are sent, so from 2015 and
     * until 0 gives min "2015" and max "0".
     */
    private void getYear() {
        if (filter.getYearFrom() == 0 && filter.getYearUntil() == 0) {
            minYear = null;
            maxYear = null;
        } else {
            minYear = String.valueOf(filter.getYearFrom());
            maxYear = String.valueOf(filter.getYearUntil());
        }
    }


    /**
     * Does nothing beyond the base call; results are delivered from the search callback instead.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    /**
     * carList is this task's accumulated results and total is the count reported in the server's
     * response.
     */
    public interface onFinishInterface {
        void onFinish(List<FilteredCarInfo> carList, int total);
    }

}
