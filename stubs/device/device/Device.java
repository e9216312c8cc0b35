/*
 * Stand-in for the phone's screen and fingers: boots the app on Phone (Robolectric, the server stand-in in-process)
 * and reads commands, one a line, from standard input, printing what the screen shows:
 *   screen | tap <id> | tap "<text>" | type <id> <text> | back | menu <id> | # comment | quit
 *   select <id> <index>: entry of a spinner, list or recycler view; select dialog <index>: entry of the open list dialog
 *   date <yyyy-mm-dd> | time <hh:mm>: answer the open date/time picker (the Hijri picker takes a Hijri date), or tap
 *       that day on a shown calendar (CalendarPickerView)
 *   refresh <id>: pull a SwipeRefreshLayout down
 *   slide <id> <value>: drag a range slider's (upper) thumb to the value, or touch a rating bar at that many stars
 *   result ok <file> | result cancel: answer the last request to another app as that app would (Phone.result): a
 *       permission request (granted or refused), the camera or a gallery (the picture file), Google sign-in or
 *       Facebook login (a user JSON file); samples beside this: photo.png, google-user.json, facebook-user.json
 *   map <lat> <lng> | marker <index>: tap the shown map there, or a marker that screen lists (Maps stands in for the
 *       Maps service of Google Play services)
 *   location <lat> <lng>: the phone's position, for fused location (PhoneLocation) and LocationManager; addresses come
 *       from PhoneGeocoder (nearest of a few Saudi cities)
 * Started by README's start command (Device.main runs DeviceSession under Robolectric's test runner).
 */
package device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class Device {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(DeviceSession.class);
        result.getFailures().forEach(failure -> System.out.println("device stopped: " + failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
