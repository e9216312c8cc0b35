/*
 * Robolectric tests drive the car search through a simulated phone whose in-memory server lists
 * the helpers extend before each search. newCar clones a seed listing under a fresh id, with its
 * own city, model and price, and addTrip records a trip and, unless it is canceled, blocks the
 * car's days. search signs in a new user, boots the phone and opens RentCarActivity for a city and
 * a day range. Each test then reads the list, the map tab or the filter screen, and the Before
 * step clears the filter the Model singleton keeps between tests.
 */
package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.ui.presentation.search.HomeTest;
import com.zalnezo.esar.utils.DateTimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import device.Phone;

/** Group G, jobs 14-16: search by place and dates (list and map tabs), filters; the search rules. */
@RunWith(RobolectricTestRunner.class)
public class RentCarTest {

    /**
     * The Model singleton outlives a single test, so a filter chosen in
     * filtersNarrowTheSearchAndSortIt would otherwise still narrow the next test's search.
     */
    @Before
    public void noFilterYet() {
        Model.getInstance().setFilter(null);
    }

    /** A new listed car on the server: a copy of the seed Kia Rio with its own id, model, city and price. */
    static JsonObject newCar(String city, String model, int price) {
        // The new id is one past the larger of the highest carId on the server and 50000. With
        // seed ids up to 12 the first call gives 50001, and the next call, seeing 50001, gives
        // 50002.
        int id = 0;
        for (JsonElement car : Phone.server().list("cars")) {
            id = Math.max(id, car.getAsJsonObject().get("carId").getAsInt());
        }
        id = Math.max(id, 50000);   // apart from the ids other tests' fixtures count up from
        // deepCopy keeps edits off the seed car. The copy keeps the seed's brand and year, which
        // is why the lists show these cars as "Kia <model> 2018".
        JsonObject car = Phone.server().list("cars").get(3).getAsJsonObject().deepCopy();
        car.addProperty("carId", id + 1);
        car.addProperty("cityCar", city);
        car.addProperty("carModel", model);
        car.addProperty("priceForFirstDay", price);
        // The first custom price entry is set as well, so every price the search can read for the
        // copy is the given price.
        car.getAsJsonObject("customPrice").getAsJsonArray("data").get(0).getAsJsonObject().addProperty("price", price);
        // The returned object is the instance held in the server's list, so a later addTrip on it
        // changes the listed car.
        Phone.server().list("cars").add(car);
        return car;
    }

    /** Signed in on Main, then the search for a city and dates, as the home's city slider opens it. */
    private static Phone search(String city, int fromDay, int untilDay) {
        // Each call registers another new user, so no earlier test's session or bookings carry
        // over into the search.
        HomeTest.signInNewUser("Dana");
        Phone phone = new Phone().boot();
        RentCarActivity.openScreen(phone.activity(), city, null, DateTimeUtils.getDate(fromDay),
                DateTimeUtils.getDate(untilDay), true);
        // Idling lets the search request finish and the results render before a test reads the
        // screen.
        phone.idle();
        return phone;
    }

    /** A trip of the car as a booking leaves it: the trip and, unless canceled, the days it takes from the car. */
    private static void addTrip(JsonObject car, String status, int fromDay, int untilDay) {
        JsonObject trip = new JsonObject();
        // The trip id is derived from the car id, so each car takes one trip here: car 50003 gets
        // trip 140003, and a second call for it would repeat that id.
        trip.addProperty("tripId", 90000 + car.get("carId").getAsInt());
        trip.add("carId", car.get("carId"));
        trip.addProperty("tripStatus", status);
        trip.addProperty("start_date", DateTimeUtils.fullUserFormatToServer(DateTimeUtils.getDate(fromDay)));
        trip.addProperty("end_date", DateTimeUtils.fullUserFormatToServer(DateTimeUtils.getDate(untilDay)));
        Phone.server().list("trips").add(trip);
        // A canceled trip is recorded but leaves the car's unavailable days untouched, which is
        // what keeps the "Cancelled" car findable in the booked-dates test.
        if (!"canceled".equals(status)) {
            JsonObject days = new JsonObject();
            days.add("id", trip.get("tripId"));
            days.add("carUnavailableFrom", trip.get("start_date"));
            days.add("carUnavailableTo", trip.get("end_date"));
            days.add("tripId", trip.get("tripId"));
            car.getAsJsonObject("carUnavailable").getAsJsonArray("data").add(days);
        }
    }

    @Test
    public void theListShowsTheCityCarsCheapestFirstAndOpensOne() {
        // Riyadh's seed cars include the Kia Rio, the Toyota Camry and the Nissan Patrol, and the
        // Jeddah Elantra stays out of the results.
        Phone phone = search("Riyadh", 271, 273);
        String list = HomeTest.texts(phone, "car_list_view");
        assertTrue(list.contains("Toyota Camry 2021"));
        assertFalse(list.contains("Hyundai Elantra"));                         // Jeddah
        // The Kia Rio listed ahead of the Camry shows the list's default order by price, cheapest
        // first.
        assertTrue(list.indexOf("Kia Rio 2018") < list.indexOf("Toyota Camry 2021"));

        phone.tap("\"Toyota Camry 2021\"");
        assertEquals(OtherCarProfileActivity.class, phone.activity().getClass());
        // The tapped card passes the car's id to the profile screen, and the seed Camry's id is 1.
        assertEquals(1, phone.activity().getIntent().getIntExtra("car_id", 0));
    }

    @Test
    public void aCarBookedOrUnavailableForTheDatesIsNotFoundAndNothingFoundShowsTheEmptyView() {
        // A city name made unique by nanoTime means only the four cars made here can match the
        // search.
        String city = "Booked" + System.nanoTime();
        JsonObject booked = newCar(city, "Booked", 100);
        JsonObject unavailable = newCar(city, "Blocked", 100);
        JsonObject free = newCar(city, "Free", 100);
        JsonObject cancelled = newCar(city, "Cancelled", 100);
        // Against the search of days 32 to 35, "Booked" (31 to 33) overlaps and drops out, "Free"
        // (40 to 42) does not, and "Cancelled" (30 to 34) covers the search but blocks nothing.
        addTrip(booked, "waiting", 31, 33);           // ends inside the search
        addTrip(free, "started", 40, 42);             // after it
        addTrip(cancelled, "canceled", 30, 34);
        // An owner's unavailable period with no trip behind it, days 34 to 36, overlaps the
        // search's last days and hides "Blocked" just as a trip would.
        JsonObject period = new JsonObject();
        period.addProperty("carUnavailableFrom", DateTimeUtils.fullUserFormatToServer(DateTimeUtils.getDate(34)));
        period.addProperty("carUnavailableTo", DateTimeUtils.fullUserFormatToServer(DateTimeUtils.getDate(36)));
        unavailable.getAsJsonObject("carUnavailable").getAsJsonArray("data").add(period);

        Phone phone = search(city, 32, 35);
        String list = HomeTest.texts(phone, "car_list_view");
        assertTrue(list.contains("Kia Free 2018"));
        assertTrue(list.contains("Kia Cancelled 2018"));
        assertFalse(list.contains("Kia Booked 2018"));
        assertFalse(list.contains("Kia Blocked 2018"));
        assertTrue(phone.screen().contains("\"2 results\""));

        // A city with no cars at all shows the show/hide layout in place of results.
        Phone none = search("Nowhere" + System.nanoTime(), 32, 35);
        assertTrue(none.screen().contains("rent_a_car_show_hide_linear_layout"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        String city = "Paged" + System.nanoTime();
        // Twelve cars priced 100 to 111, so with cheapest first the dearest, Page11 at 111, falls
        // beyond the first page.
        for (int i = 0; i < 12; i++) {
            newCar(city, "Page" + i, 100 + i);
        }
        Phone phone = search(city, 50, 52);
        RecyclerView list = (RecyclerView) phone.find("car_list_view");
        // The first page holds ten cars while the count line reports all twelve matches.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(phone.screen().contains("\"12 results\""));

        NestedScrollView scroll = (NestedScrollView) phone.find("nested_scroll");
        // Scrolling the outer NestedScrollView to the bottom of its child triggers the next page,
        // which adds the last two cars.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        phone.idle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertTrue(HomeTest.texts(phone, "car_list_view").contains("Kia Page11 2018"));
    }

    @Test
    public void theMapTabShowsTheSameCarsAndAMarkerTapBringsItsCardIntoView() {
        Phone phone = search("Riyadh", 271, 273);
        phone.tap("\"Map\"");
        String map = phone.screen();
        // The regex picks out the Patrol's marker line at its coordinates and captures its marker
        // index, which the test then uses as a card position.
        Matcher patrol = Pattern.compile("marker (\\d+)  \"Nissan Patrol\"  24.77430,46.73860").matcher(map);
        assertTrue(map, patrol.find());                                                   // its marker
        assertTrue(HomeTest.texts(phone, "car_recycler_view").contains("Kia Rio 2018"));

        int index = Integer.parseInt(patrol.group(1));
        // Tapping that marker must scroll the card strip until the card at the same index is fully
        // visible and shows that car.
        phone.marker(index);
        RecyclerView strip = (RecyclerView) phone.find("car_recycler_view");
        LinearLayoutManager cards = (LinearLayoutManager) strip.getLayoutManager();
        assertTrue(cards.findFirstCompletelyVisibleItemPosition() <= index
                && index <= cards.findLastCompletelyVisibleItemPosition());
        assertEquals("Nissan Patrol 2022", ((TextView) cards.findViewByPosition(index)
                .findViewById(com.zalnezo.esar.R.id.car_brand)).getText().toString());
        ((RecyclerView) phone.find("car_recycler_view")).getChildAt(0).performClick();   // a card of the strip
        phone.idle();
        assertEquals(OtherCarProfileActivity.class, phone.activity().getClass());
    }

    @Test
    public void filtersNarrowTheSearchAndSortIt() {
        Phone phone = search("Riyadh", 271, 273);
        phone.tap("filter_image_button");
        assertEquals(FilterActivity.class, phone.activity().getClass());
        Spinner makes = (Spinner) phone.find("filter_vehicle_makes_spinner");
        StringBuilder makeList = new StringBuilder();
        // Every entry of the makes spinner is joined with a trailing comma, so "Nissan," matches a
        // whole make.
        for (int i = 0; i < makes.getAdapter().getCount(); i++) {
            makeList.append(makes.getAdapter().getItem(i)).append(',');
        }
        assertTrue(makeList.toString(), makeList.toString().contains("Nissan,"));  // from the server's listed cars

        // Spinner positions are fixed by the filter screen: 1 in transmission is automatic and 1
        // in sort is price high to low.
        phone.select("filter_transmission_spinner", 1);   // automatic
        phone.select("filter_sort_by_spinner", 1);        // price, high to low
        // Going back applies the filter and reruns the search, which now leaves out the manual Kia
        // Rio and lists the Patrol ahead of the cheaper Camry.
        phone.back();
        assertEquals(RentCarActivity.class, phone.activity().getClass());
        String list = HomeTest.texts(phone, "car_list_view");
        assertFalse(list.contains("Kia Rio"));                                   // manual
        assertTrue(list.indexOf("Nissan Patrol 2022") < list.indexOf("Toyota Camry 2021"));

        phone.tap("filter_image_button");
        // Switching on all-wheel drive narrows the search again, keeping the Patrol and dropping
        // the Camry.
        phone.tap("filter_all_wheel_drive_switch");
        phone.back();
        list = HomeTest.texts(phone, "car_list_view");
        assertTrue(list.contains("Nissan Patrol 2022"));
        assertFalse(list.contains("Toyota Camry"));
    }
}
