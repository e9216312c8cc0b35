/*
 * Stand-in for the phone's position as Google Play services' fused location gives it (LocationServices, which needs
 * Play services): a Robolectric shadow, registered in src/test/resources/robolectric.properties, whose clients answer
 * the position set by the phone's `location <lat> <lng>` (Phone.location): last location, current location, and
 * location updates to the callbacks the app registered; the location settings check succeeds.
 */
package device;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(LocationServices.class)
public class PhoneLocation {
    /** The phone's position, or null before `location` sets one. */
    static Location position;
    private static final List<LocationCallback> callbacks = new ArrayList<>();

    /** Sets the phone's position and gives it to the location updates the app asked for. */
    static void set(double latitude, double longitude) {
        position = new Location("fused");
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        position.setAccuracy(10);
        position.setTime(System.currentTimeMillis());
        for (LocationCallback callback : new ArrayList<>(callbacks)) {
            callback.onLocationResult(LocationResult.create(Collections.singletonList(position)));
        }
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return client();
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return client();
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Activity activity) {
        return settings();
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Context context) {
        return settings();
    }

    private static FusedLocationProviderClient client() {
        return Maps.proxy(FusedLocationProviderClient.class, (name, a) -> {
            switch (name) {
                case "getLastLocation":
                case "getCurrentLocation":
                    return Tasks.forResult(position);
                case "requestLocationUpdates":
                    if (a.length > 1 && a[1] instanceof LocationCallback) {
                        callbacks.add((LocationCallback) a[1]);
                    } else if (a.length > 2 && a[2] instanceof LocationCallback) {
                        callbacks.add((LocationCallback) a[2]);
                    }
                    return Tasks.forResult(null);
                case "removeLocationUpdates":
                    callbacks.remove(a[0]);
                    return Tasks.forResult(null);
                default:
                    return null;
            }
        });
    }

    private static SettingsClient settings() {
        return Maps.proxy(SettingsClient.class, (name, a) -> name.equals("checkLocationSettings")
                ? Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS,
                new LocationSettingsStates(true, true, false, true, true, false))))
                : Tasks.forResult(null));
    }
}
