package com.zalnezo.esar.utils;

import com.zalnezo.esar.io.model.Airport;
import com.zalnezo.esar.io.model.BookInsta;
import com.zalnezo.esar.io.model.Car;

/**
 * Delivery fee helpers for the car lists (same rule as CarModel.getIsFreeDelivery in the Kotlin layer).
 */
public class DeliveryFee {

    /**
     * @return true if the owner delivers for free, to the guest's location or to at least one airport
     */
    public static boolean isFreeDelivery(Car car) {
        // A null car is never free.
        if (car == null) {
            return false;
        }
        if (car.getBookInstantly() != null && car.getBookInstantly().getData() != null) {
            BookInsta bookInsta = car.getBookInstantly().getData();
            Integer fee = bookInsta.getDeliveryFeeGuestLocation();
            // A missing fee counts as zero, but only if the owner also delivers to the guest's
            // location. Fee 0 with isWorkOnGuestLocation false is not free.
            if ((fee == null || fee == 0) && bookInsta.isWorkOnGuestLocation()) {
                return true;
            }
        }
        if (car.getCarAirport() != null && car.getCarAirport().getData() != null) {
            for (Airport airport : car.getCarAirport().getData()) {
                // Null airport entries are skipped; the search goes on.
                if (airport == null) {
                    continue;
                }
                Integer fee = airport.getDeliveryFee();
                if ((fee == null || fee == 0) && airport.isWorkOnAirport()) {
                    return true;
                }
            }
        }
        return false;
    }
}
