/*
 * Part of the phone stand-in (see Device): the command loop, run inside Robolectric's sandbox.
 */
package device;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;


@RunWith(RobolectricTestRunner.class)
public class DeviceSession {

    @Test
    public void run() throws Exception {
        Phone phone = new Phone().boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("esar is running; commands: screen, tap <id>|\"<text>\", type <id> <text>, back, menu <id>,"
                + " select <id>|dialog <index>, date <yyyy-mm-dd>, time <hh:mm>, refresh <id>, slide <id> <value>,"
                + " result ok <file>|cancel, map <lat> <lng>, marker <index>, location <lat> <lng>, quit");
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] words = line.split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "quit":
                        return;
                    case "screen":
                        System.out.print(phone.screen());
                        break;
                    case "tap":
                        phone.tap(line.substring(4).trim());
                        break;
                    case "type":
                        phone.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "back":
                        phone.back();
                        break;
                    case "menu":
                        menu(phone, words[1]);
                        break;
                    case "select":
                        phone.select(words[1], Integer.parseInt(words[2]));
                        break;
                    case "date":
                        phone.date(words[1]);
                        break;
                    case "time":
                        phone.time(words[1]);
                        break;
                    case "refresh":
                        phone.refresh(words[1]);
                        break;
                    case "slide":
                        phone.slide(words[1], Double.parseDouble(words[2]));
                        break;
                    case "map":
                        phone.map(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                        break;
                    case "marker":
                        phone.marker(Integer.parseInt(words[1]));
                        break;
                    case "location":
                        phone.location(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                        break;
                    case "result":
                        phone.result(words[1].equals("ok"), words.length > 2 ? words[2] : null);
                        break;
                    default:
                        System.out.println("unknown command: " + words[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("could not " + line + ": " + e);
            }
            System.out.flush();
        }
    }

    /** An item of the bottom navigation, the drawer, or else the options menu. */
    private static void menu(Phone phone, String name) {
        int id = phone.activity().getResources().getIdentifier(name, "id", phone.activity().getPackageName());
        if (!menu(phone.activity().getWindow().getDecorView(), id)) {
            // A bare RoboMenuItem carries only the id; a real options menu tap passes the inflated
            // item with its title and state.
            MenuItem item = new RoboMenuItem(id);
            phone.activity().onOptionsItemSelected(item);
        }
        phone.idle();
    }

    private static boolean menu(View view, int id) {
        if (view instanceof BottomNavigationView && ((BottomNavigationView) view).getMenu().findItem(id) != null) {
            ((BottomNavigationView) view).setSelectedItemId(id);
            return true;
        }
        if (view instanceof NavigationView && ((NavigationView) view).getMenu().findItem(id) != null) {
            return ((NavigationView) view).getMenu().performIdentifierAction(id, 0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (menu(((ViewGroup) view).getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }
}
