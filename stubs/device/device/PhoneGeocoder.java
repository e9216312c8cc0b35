/*
 * Stand-in for the phone's geocoding service (Geocoder, whose Robolectric shadow answers only what a test set on one
 * instance): a Robolectric shadow, registered in src/test/resources/robolectric.properties, that answers an address
 * computed from the coordinates asked: the nearest city of the list below (a few Saudi cities), named in the
 * geocoder's language (Arabic for an Arabic locale, English otherwise).
 */
package device;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class PhoneGeocoder {
    /** English name, Arabic name, region (English, Arabic), latitude, longitude. */
    static final Object[][] CITIES = {
            {"Riyadh", "الرياض", "Riyadh Province", "منطقة الرياض", 24.7136, 46.6753},
            {"Jeddah", "جدة", "Makkah Province", "منطقة مكة المكرمة", 21.4858, 39.1925},
            {"Mecca", "مكة المكرمة", "Makkah Province", "منطقة مكة المكرمة", 21.3891, 39.8579},
            {"Medina", "المدينة المنورة", "Madinah Province", "منطقة المدينة المنورة", 24.5247, 39.5692},
            {"Dammam", "الدمام", "Eastern Province", "المنطقة الشرقية", 26.4207, 50.0888},
            {"Khobar", "الخبر", "Eastern Province", "المنطقة الشرقية", 26.2172, 50.1971},
            {"Abha", "أبها", "Asir Province", "منطقة عسير", 18.2164, 42.5053},
            {"Tabuk", "تبوك", "Tabuk Province", "منطقة تبوك", 28.3835, 36.5662},
    };

    @RealObject
    private Geocoder realGeocoder;

    @Implementation
    protected static boolean isPresent() {
        // True even where Geocoder would find no service.
        return true;
    }

    /**
     * Unlike Geocoder, which asks the device's geocoding service, this always answers one address,
     * the nearest listed city however far, and never throws IOException.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            throw new IllegalArgumentException("latitude or longitude out of range");
        }
        Locale locale = ReflectionHelpers.getField(realGeocoder, "mLocale");
        boolean arabic = locale != null && "ar".equals(locale.getLanguage());
        Object[] nearest = CITIES[0];
        for (Object[] city : CITIES) {
            if (distance(city, latitude, longitude) < distance(nearest, latitude, longitude)) {
                nearest = city;
            }
        }
        Address address = new Address(locale != null ? locale : Locale.ENGLISH);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setLocality((String) nearest[arabic ? 1 : 0]);
        address.setAdminArea((String) nearest[arabic ? 3 : 2]);
        address.setCountryCode("SA");
        address.setCountryName(arabic ? "السعودية" : "Saudi Arabia");
        address.setAddressLine(0, nearest[arabic ? 1 : 0] + (arabic ? "، السعودية" : ", Saudi Arabia"));
        List<Address> addresses = new ArrayList<>();
        if (maxResults > 0) {
            addresses.add(address);
        }
        return Collections.unmodifiableList(addresses);
    }

    private static double distance(Object[] city, double latitude, double longitude) {
        double dLat = (Double) city[4] - latitude, dLng = ((Double) city[5] - longitude) * Math.cos(Math.toRadians(latitude));
        return dLat * dLat + dLng * dLng;
    }
}
