/*
 * Stand-in for the phone's screen and fingers: boots the app on Phone (Robolectric, the server stand-in in-process)
 * and reads commands, one a line, from standard input, printing what the screen shows:
 *   screen | tap <id> | tap "<text>" | type <id> <text> | back | menu <id> | # comment | quit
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
