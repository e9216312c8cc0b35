/*
 * Drives the main screen's tabs, drawer and home lists through a simulated phone, for a fresh
 * signed-in user and for a guest. signInNewUser adds a user to the test server and saves the
 * session, and each test calls it before booting a Phone. The guest cases clear the saved session
 * and boot again. texts and menu are public static helpers, and texts is also called from other
 * test classes to read what a view shows.
 */
package com.zalnezo.esar.ui.presentation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.TripsFixture;
import com.zalnezo.esar.ui.activities.FavoritesActivity;
import com.zalnezo.esar.ui.activities.LandingActivity;
import com.zalnezo.esar.ui.activities.OtherCarProfileActivity;
import com.zalnezo.esar.ui.activities.RentCarActivity;
import com.zalnezo.esar.ui.activities.SettingsActivity;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Phone;

/** Group F: the main shell (tabs, drawer, web pages) and the home tab (lists, cities, invite, list your car). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Application context, used to clear the saved session preferences so that a later boot comes
     * up as a guest.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A new traveller on the server, signed in as LoginActivity saves the session. */
    public static JsonObject signInNewUser(String firstName) {
        int id = 0;
        for (JsonElement user : Phone.server().list("users")) {
            id = Math.max(id, user.getAsJsonObject().get("id").getAsInt());
        }
        id = Math.max(id, 60000);   // apart from the ids other tests' fixtures count up from
        JsonObject user = Phone.server().userBy("email", "sara@esar.test").deepCopy();
        user.addProperty("id", id + 1);
        user.addProperty("email", firstName.toLowerCase() + (id + 1) + "@esar.test");
        user.addProperty("firstName", firstName);
        // The copy starts with no favourite cars.
        user.remove("favoriteCar");
        Phone.server().list("users").add(user);
        // The session has to be saved before a Phone boots for the app to start as this user.
        TripsFixture.signIn(user);
        return user;
    }

    /** The texts shown inside the view with this id name. */
    public static String texts(Phone phone, String id) {
        StringBuilder out = new StringBuilder();
        texts(phone.find(id), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so neither it nor its children add
        // text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and edit fields are TextViews too, so their text is included.
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps an item of the drawer or the bottom navigation, as the user does. */
    public static void menu(Phone phone, int id) {
        // The search covers the whole window, so the activity must hold a BottomNavigationView.
        // Ids missing from its menu are sent to the drawer instead.
        View decor = phone.activity().getWindow().getDecorView();
        BottomNavigationView tabs = find(decor, BottomNavigationView.class);
        if (tabs.getMenu().findItem(id) != null) {
            // Selecting the item runs the tab's listener the same way a tap does.
            tabs.setSelectedItemId(id);
        } else {
            find(decor, NavigationView.class).getMenu().performIdentifierAction(id, 0);
        }
        // Lets the navigation finish before the caller reads the screen.
        phone.idle();
    }

    /**
     * Depth-first search that returns the first view of the type in pre-order, or null if there is
     * none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theShellOpensEachTabAndDrawerItemForAUserAndSendsAGuestToLanding() {
        signInNewUser("Lina");
        Phone phone = new Phone().boot();
        menu(phone, R.id.updated_your_cars_fragment);
        assertTrue(phone.screen().contains("fragment: UpdatedYourCarsFragment"));
        menu(phone, R.id.favorites_fragment);
        assertEquals(FavoritesActivity.class, phone.activity().getClass());
        phone.back();
        menu(phone, R.id.settings_fragment);
        assertEquals(SettingsActivity.class, phone.activity().getClass());
        phone.back();
        menu(phone, R.id.contact_support);
        assertTrue(phone.screen().contains("act=android.intent.action.VIEW dat=https://www.vehicle-share.example/"));

        // Clearing the token and user id makes the next boot start as a guest.
        PrefUtils.setAuthTokenPreference(context, "");
        PrefUtils.setUserIdPreference(context, 0);
        Phone guest = new Phone().boot();
        guest.tap("transparent_exit_toolbar_image_view");
        assertEquals(MainActivity.class, guest.activity().getClass());
        // A guest who picks the dashboard tab is sent to landing instead.
        menu(guest, R.id.updated_dashboard_fragment);
        assertEquals(LandingActivity.class, guest.activity().getClass());
    }

    @Test
    public void aRefreshThatFailsStopsSpinning() {
        signInNewUser("Dana");
        Phone phone = new Phone().boot();
        Phone.server().list("cars").add(JsonNull.INSTANCE);    // records the server can't read: the home lists fail
        Phone.server().list("views").add(JsonNull.INSTANCE);
        phone.refresh("search_fragment_content");
        // A failed load must still stop the pull-to-refresh spinner.
        assertFalse(((SwipeRefreshLayout) phone.find("search_fragment_content")).isRefreshing());
    }

    @Test
    public void homeListsTheServerCarsAndAnOpenedCarBecomesRecentlyViewed() {
        signInNewUser("Hana");
        Phone phone = new Phone().boot();
        // Each featured card shows its title, trip count and daily price on separate lines, and a
        // car that is not advertised is left out.
        assertTrue(texts(phone, "featured_cars_widget").contains("Toyota Camry 2021\n12 trips\n150 SR"));
        assertFalse(texts(phone, "featured_cars_widget").contains("Hyundai Elantra"));  // not advertised
        assertTrue(texts(phone, "recent_deals_widget").contains("Toyota Land Cruiser 2023"));
        assertFalse(texts(phone, "recently_cars_widget").contains("Camry"));

        phone.tap("\"Toyota Camry 2021\"");
        assertEquals(OtherCarProfileActivity.class, phone.activity().getClass());
        // The car profile receives the car's id as the car_id extra.
        assertEquals(1, phone.activity().getIntent().getIntExtra("car_id", 0));

        phone.back();
        phone.refresh("search_fragment_content");                     // pull to refresh
        // The opened car shows up in the recently viewed list only after the refresh reloads the
        // lists.
        assertTrue(texts(phone, "recently_cars_widget").contains("Toyota Camry 2021"));
    }

    @Test
    public void aCityOrTheSearchSheetOpensTheSearchForThatCity() {
        signInNewUser("Nora");
        Phone phone = new Phone().boot();
        // The search screen must open with whichever city the home title shows.
        String city = ((TextView) phone.find("city_title_tv")).getText().toString();
        phone.tap("city_title_tv");
        assertEquals(RentCarActivity.class, phone.activity().getClass());
        assertEquals(city, ((TextView) phone.find("search_text_view")).getText().toString());
        phone.back();

        phone.tap("search_et");
        phone.tap("\"Jeddah\"");
        assertEquals(RentCarActivity.class, phone.activity().getClass());
        assertEquals("Jeddah", ((TextView) phone.find("search_text_view")).getText().toString());
        String found = texts(phone, "car_list_view");
        // The results hold only cars of the chosen city.
        assertTrue(found, found.contains("Honda Accord 2019") && !found.contains("Toyota Camry 2021"));
    }

    @Test
    public void inviteSharesTheAppLinkForAUserAndSendsAGuestToLanding() {
        signInNewUser("Reem");
        Phone phone = new Phone().boot();
        phone.tap("action_btn");
        assertTrue(phone.screen().contains("act=android.intent.action.CHOOSER"));
        phone.tap("list_cars_btn");
        assertTrue(phone.screen().contains("act=android.intent.action.VIEW dat=https://listing.example/"));

        // Only the token is cleared here, and the boot still comes up as a guest.
        PrefUtils.setAuthTokenPreference(context, "");
        Phone guest = new Phone().boot();
        guest.tap("transparent_exit_toolbar_image_view");
        guest.tap("action_btn");
        // Inviting as a guest leads to landing rather than the share sheet.
        assertEquals(LandingActivity.class, guest.activity().getClass());
    }
}
