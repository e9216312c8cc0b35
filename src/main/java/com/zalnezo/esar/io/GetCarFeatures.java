/*
 * Turns a Car's feature flags into two parallel lists for display: drawable resource ids and
 * localized labels. Both methods check the same flags in the same order, add exactly one
 * transmission entry between the USB and audio-input checks, and end with one entry per additional
 * feature, so index i of the image list matches index i of the label list. Any change to the order
 * or set of checks has to be made in both methods to keep them aligned.
 */
package com.zalnezo.esar.io;

import android.app.Activity;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Car;

import java.util.ArrayList;
import java.util.List;

public class GetCarFeatures {



    /**
     * Returns drawable ids for the car's enabled features; the list is never empty because a
     * transmission entry is always added. Example: a car with only GPS and Bluetooth set, a manual
     * transmission and two additional features gives ic_gps, ic_bluetooth, ic_manual,
     * ic_additionalfeature, ic_additionalfeature.
     */
    public static List<Integer> getCarFeaturesImage(Car car) {

        List<Integer> carFeatures = new ArrayList<>();

        // getCarFeature() and its getData() are dereferenced without null checks, so the car must
        // carry feature data or this throws NullPointerException.
        if (car.getCarFeature().getData().isGPS()) {
            carFeatures.add(R.drawable.ic_gps);
        }
        if (car.getCarFeature().getData().isSunroof()) {
            carFeatures.add(R.drawable.ic_sunroof);
        }
        if (car.getCarFeature().getData().isAll4Drive()) {
            carFeatures.add(R.drawable.ic_allwheeldrive);
        }
        if (car.getCarFeature().getData().isVentilatedSeat()) {
            carFeatures.add(R.drawable.ic_ventilatedseats);
        }
        if (car.getCarFeature().getData().isConvertible()) {
            carFeatures.add(R.drawable.ic_convertible);
        }
        if (car.getCarFeature().getData().isChildSeat()) {
            carFeatures.add(R.drawable.ic_childseat);
        }
        if (car.getCarFeature().getData().isBluetooth()) {
            carFeatures.add(R.drawable.ic_bluetooth);
        }
        if (car.getCarFeature().getData().isHeatedSeats()) {
            carFeatures.add(R.drawable.ic_heatededseats);
        }
        if (car.getCarFeature().getData().isHybrid()) {
            carFeatures.add(R.drawable.ic_evhybrid);
        }
        if (car.getCarFeature().getData().isTollPass()) {
            carFeatures.add(R.drawable.ic_tollpass);
        }
        if (car.getCarFeature().getData().isUsb()) {
            carFeatures.add(R.drawable.ic_usb);
        }
        // Any transmission value other than exactly "automatic", including a different letter
        // case, gets the manual icon; a null transmission throws because equals is called on it.
        if (car.getCarTransmission().equals("automatic")) {
            carFeatures.add(R.drawable.ic_automatic);
        } else {
            carFeatures.add(R.drawable.ic_manual);
        }
        if (car.getCarFeature().getData().isAudioInput()) {
            carFeatures.add(R.drawable.ic_audio);
        }
        if (car.getCarFeature().getData().isBikeRack()) {
            carFeatures.add(R.drawable.ic_bikerack);
        }
        if (car.getCarFeature().getData().isPetFriendly()) {
            carFeatures.add(R.drawable.ic_petfriendly);
        }
        if (car.getCarFeature().getData().isSkiRack()) {
            carFeatures.add(R.drawable.ic_skirack);
        }
        // Additional features have no individual icons, so each one adds the same generic
        // drawable, keeping the count equal to the additional entries in the label list.
        if (car.getAdditionalFeature() != null && car.getAdditionalFeature().getData() != null) {
            for (int i = 0; i < car.getAdditionalFeature().getData().size(); i++) {
                carFeatures.add(R.drawable.ic_additionalfeature);
            }
        }


        return carFeatures;

    }

    /**
     * Builds labels in the same order as getCarFeaturesImage, resolving string resources through
     * the activity so the text follows its current locale; additional features contribute their
     * own stored names rather than resources.
     */
    public static List<String> getCarFeatures(Car car, Activity activity) {

        List<String> carFeatures = new ArrayList<>();

        if (car.getCarFeature().getData().isGPS()) {
            carFeatures.add(activity.getString(R.string.gps));
        }
        if (car.getCarFeature().getData().isSunroof()) {
            carFeatures.add(activity.getString(R.string.sunroof));
        }
        if (car.getCarFeature().getData().isAll4Drive()) {
            carFeatures.add(activity.getString(R.string.all_wheel_drive));
        }
        if (car.getCarFeature().getData().isVentilatedSeat()) {
            carFeatures.add(activity.getString(R.string.ventilated_seats));
        }
        if (car.getCarFeature().getData().isConvertible()) {
            carFeatures.add(activity.getString(R.string.convertible));
        }
        if (car.getCarFeature().getData().isChildSeat()) {
            carFeatures.add(activity.getString(R.string.child_seat));
        }
        if (car.getCarFeature().getData().isBluetooth()) {
            carFeatures.add(activity.getString(R.string.bluetooth));
        }
        if (car.getCarFeature().getData().isHeatedSeats()) {
            carFeatures.add(activity.getString(R.string.heated_seats));
        }
        if (car.getCarFeature().getData().isHybrid()) {
            carFeatures.add(activity.getString(R.string.ev_hybrid));
        }
        if (car.getCarFeature().getData().isTollPass()) {
            carFeatures.add(activity.getString(R.string.toll_pass));
        }
        if (car.getCarFeature().getData().isUsb()) {
            carFeatures.add(activity.getString(R.string.usb_input));
        }
        // Same case-sensitive "automatic" test as the image list, so both lists pick matching
        // transmission entries.
        if (car.getCarTransmission().equals("automatic")) {
            carFeatures.add(activity.getString(R.string.automatic_transmission));
        } else {
            carFeatures.add(activity.getString(R.string.manual_transmission));
        }
        if (car.getCarFeature().getData().isAudioInput()) {
            carFeatures.add(activity.getString(R.string.audio_input));
        }
        if (car.getCarFeature().getData().isBikeRack()) {
            carFeatures.add(activity.getString(R.string.bike_rack));
        }
        if (car.getCarFeature().getData().isPetFriendly()) {
            carFeatures.add(activity.getString(R.string.pet_friendly));
        }
        if (car.getCarFeature().getData().isSkiRack()) {
            carFeatures.add(activity.getString(R.string.ski_rack));
        }
        // A null additional-feature wrapper or data list adds nothing here, just as the image
        // method skips the same case, so the two lists stay the same length.
        if (car.getAdditionalFeature() != null && car.getAdditionalFeature().getData() != null) {
            for (int i = 0; i < car.getAdditionalFeature().getData().size(); i++) {
                carFeatures.add(car.getAdditionalFeature().getData().get(i).getFeatureName());
            }
        }
        return carFeatures;
    }





}
