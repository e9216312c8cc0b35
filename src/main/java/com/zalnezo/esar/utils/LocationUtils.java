package com.zalnezo.esar.utils;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes a location on a separate thread (English and Arabic) and reports the result
 * on the UI thread through {@link onFinishInterface}. The work starts in the constructor.
 */
public class LocationUtils {

    private static final String TAG = "LocationUtils";

    /**
     * Callback interface.
     */
    public interface onFinishInterface {
        /**
         * @param cityEnglish     the city (locality) name in English, or null if unknown
         * @param cityArabic      the city (locality) name in Arabic, or null if unknown
         * @param addressArabic   the full address line in Arabic, or null if unknown
         */
        void onFinish(String cityEnglish, String cityArabic, String addressArabic);
    }

    /**
     * Held weakly so the geocoding thread does not keep a closed activity from being garbage
     * collected.
     */
    private final WeakReference<Activity> mContext;
    private final Location mLocation;
    private final onFinishInterface mListener;

    public LocationUtils(Activity activity, Location location, onFinishInterface listener) {
        mContext = new WeakReference<>(activity);
        mLocation = location;
        mListener = listener;
        new Thread(this::findAddress, TAG).start();
    }

    private void findAddress() {
        Activity activity = mContext.get();
        // Without an activity or a location the listener is never called.
        if (activity == null || mLocation == null) {
            return;
        }
        // Two blocking geocoder lookups, one per language, which is why this runs on its own
        // thread.
        Address english = getAddress(activity, Locale.ENGLISH);
        Address arabic = getAddress(activity, new Locale(SyncUtils.ARABIC));

        final String cityEnglish = cityOf(english);
        final String cityArabic = cityOf(arabic);
        final String addressArabic = (arabic != null && arabic.getMaxAddressLineIndex() >= 0)
                ? arabic.getAddressLine(0) : null;

        // Read again: the activity may have been destroyed or begun finishing during the lookups.
        Activity current = mContext.get();
        if (current == null || current.isFinishing() || mListener == null) {
            return;
        }
        current.runOnUiThread(() -> mListener.onFinish(cityEnglish, cityArabic, addressArabic));
    }

    @SuppressWarnings("deprecation")
    private Address getAddress(Activity activity, Locale locale) {
        // Without a geocoder backend every value reported is null.
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(activity, locale)
                    .getFromLocation(mLocation.getLatitude(), mLocation.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            // IOException covers network or service failure; IllegalArgumentException comes from a
            // latitude or longitude out of range.
            Log.w(TAG, "Geocoding failed", e);
        }
        return null;
    }

    /**
     * Falls back from locality to sub-admin area to admin area; the result can still be null.
     */
    private static String cityOf(Address address) {
        if (address == null) {
            return null;
        }
        if (address.getLocality() != null) {
            return address.getLocality();
        }
        if (address.getSubAdminArea() != null) {
            return address.getSubAdminArea();
        }
        return address.getAdminArea();
    }
}
