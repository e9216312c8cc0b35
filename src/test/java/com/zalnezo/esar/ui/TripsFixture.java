package com.zalnezo.esar.ui;

import android.content.Context;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnezo.esar.utils.PrefUtils;

import org.robolectric.RuntimeEnvironment;

import device.Phone;

/**
 * Fresh data for the trip and message tests, in the server's state and in the shapes its routes keep (the server is
 * one per test JVM): two new users, a car of the owner, and trips between them as a booking leaves them (the trip,
 * its chat and bill, the days it takes from the car, the owner's pending request). Also the signed-in session as
 * LoginActivity saves it.
 */
public final class TripsFixture {
    /**
     * This one counter gives ids to cars, users, trips and notifications across every fixture in
     * the JVM, so they never repeat within a run. The first fixture gets car 1001, owner 1002,
     * renter 1003 and first trip 1004.
     */
    private static int next = 1000;

    public final JsonObject owner;
    public final JsonObject renter;
    public final JsonObject car;

    public TripsFixture() {
        int n = ++next;
        owner = user("Owner" + n, "Karim");
        renter = user("Renter" + n, "Lina");
        car = JsonParser.parseString("{'carId': " + n + ", 'userId': " + id(owner) + ", 'cityCar': 'riyadh',"
                + " 'carManufacturer': 'Kia', 'carModel': 'Rio" + n + "', 'yearOfProduction': '2022',"
                + " 'carTransmission': 'automatic', 'carStatus': 'listed', 'carInPhase': 100,"
                + " 'carUnavailable': {'data': []}}").getAsJsonObject();
        // trip() later adds its days to this same car object's carUnavailable data.
        Phone.server().list("cars").add(car);
    }

    private static JsonObject user(String first, String last) {
        JsonObject user = JsonParser.parseString("{'id': " + (++next) + ", 'firstName': '" + first + "', 'lastName': '"
                + last + "', 'email': '" + first.toLowerCase() + "@esar.test', 'password': 'secret',"
                + " 'creationDate': '2024-01-01 10:00:00', 'profile': {'data': {}}}").getAsJsonObject();
        Phone.server().list("users").add(user);
        return user;
    }

    public static int id(JsonObject o) {
        // Users carry "id" and trips carry "tripId". An object with neither throws a
        // NullPointerException.
        return o.has("id") ? o.get("id").getAsInt() : o.get("tripId").getAsInt();
    }

    /** A trip of the car, in this state, with its chat and one bill; a pending one also with the owner's request. */
    public JsonObject trip(String status, String byOwner, String start, String end) {
        // One number serves as the trip id, the chat id, the unavailability entry id and the
        // request's notification id, so each of them points back to the trip.
        int tripId = ++next;
        // car.get("carModel") is a JsonElement whose text already includes its quotes, so none are
        // added around it. The same holds for renter.get("firstName") in the request.
        JsonObject trip = JsonParser.parseString("{'tripId': " + tripId + ", 'tripStatus': '" + status + "',"
                + " 'carRenter': " + id(renter) + ", 'carOwner': " + id(owner) + ", 'carId': " + car.get("carId")
                + ", 'carOwnerFirstName': '" + owner.get("firstName").getAsString() + "', 'carOwnerLastName': 'Karim',"
                + " 'carRenterFirstName': '" + renter.get("firstName").getAsString() + "', 'carRenterLastName': 'Lina',"
                + " 'start_date': '" + start + "', 'end_date': '" + end + "', 'carManufacturer': 'Kia',"
                + " 'carModel': " + car.get("carModel") + ", 'tripConfirmedByOwner': '" + byOwner + "',"
                + " 'tripConfirmedByRenter': 'confirmed', 'tripBill': {'data': [{'tripId': " + tripId + ", 'tripDays': 2,"
                + " 'deposit': 300.0, 'averagePrice': 100, 'tripPrice': 200.0, 'tripTotal': 220.0, 'ownerEarning': 180.0,"
                + " 'serviceFee': 20.0, 'promoDiscount': 0.0, 'priceWithDiscount': 200.0, 'priceWithPromoDiscount': 200.0}]},"
                + " 'deliveryOnCarLocation': true, 'tripUpdateConfirmedByRenter': false, 'city': 'Riyadh',"
                + " 'chatId': " + tripId + "}").getAsJsonObject();
        Phone.server().list("trips").add(trip);
        Phone.server().list("chats").add(JsonParser.parseString("{'chatId': " + tripId + ", 'tripId': " + tripId
                + ", 'ownerId': " + id(owner) + ", 'renterId': " + id(renter) + ", 'lastMessageDate': '" + start + "'}"));
        // A canceled trip leaves the car's calendar free. Any other status takes the days from
        // start to end.
        if (!"canceled".equals(status)) {
            car.getAsJsonObject("carUnavailable").getAsJsonArray("data").add(JsonParser.parseString("{'id': " + tripId
                    + ", 'carUnavailableFrom': '" + start + "', 'carUnavailableTo': '" + end + "', 'tripId': " + tripId + "}"));
        }
        // Only a trip still waiting for the owner gets a pending request in the owner's list.
        if ("waiting".equals(byOwner)) {
            Phone.server().list("requests").add(JsonParser.parseString("{'startTrip': '" + start + "', 'endTrip': '" + end
                    + "', 'chatId': " + tripId + ", 'activityNotificationId': " + tripId + ", 'activityRequestType': 10,"
                    + " 'activityStatus': false, 'ownerId': " + id(owner) + ", 'ownerFirstName': 'Owner',"
                    + " 'renterId': " + id(renter) + ", 'renterUserFirstName': " + renter.get("firstName")
                    + ", 'carId': " + car.get("carId") + ", 'carManufacturer': 'Kia', 'carModel': " + car.get("carModel")
                    + ", 'tripId': " + tripId + ", 'createdAt': '2026-01-01 10:00:00'}"));
        }
        return trip;
    }

    /** A message of the user in the trip's chat, as the chat keeps it. */
    public void message(JsonObject trip, JsonObject from, String text, String date) {
        // The text goes between single quotes as it is, so it must not contain a single quote.
        Phone.server().list("messages").add(JsonParser.parseString("{'chatId': " + trip.get("chatId") + ", 'message': '"
                + text + "', 'messageCreated': '" + date + "', 'userId': " + id(from) + ", 'seen': false}"));
    }

    /** A notification of this type to the user about the car, as the server keeps them (null car: none). */
    public void notification(int type, JsonObject to, JsonObject aboutCar) {
        // With a null car, carId and carModel are written as JSON null.
        Phone.server().list("notifications").add(JsonParser.parseString("{'activityNotificationId': " + (++next)
                + ", 'activityNotificationType': " + type + ", 'userId': " + id(to) + ", 'carId': "
                + (aboutCar == null ? "null" : aboutCar.get("carId")) + ", 'carManufacturer': 'Kia', 'carModel': "
                + (aboutCar == null ? "null" : aboutCar.get("carModel")) + ", 'productionYear': 2022,"
                + " 'createdAt': '2026-01-01 10:00:00'}"));
    }

    /** The session LoginActivity saves for the user: token, id and profile. */
    public static void signIn(JsonObject user) {
        Context context = RuntimeEnvironment.getApplication();
        String token = Phone.server().issueToken(user);
        PrefUtils.setAuthTokenPreference(context, token);
        PrefUtils.setUserIdPreference(context, id(user));
        // The stored profile is the server's account answer for this token, kept as a JSON string.
        PrefUtils.setProfile(context, Phone.server().account(user, token).toString());
    }

    /** The stored object of a state list with this key, as the server now holds it. */
    public static JsonObject held(String list, String key, int id) {
        // Returns the first match, or null when none matches. An item without the key throws.
        JsonArray items = Phone.server().list(list);
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps a bottom navigation tab of MainActivity. */
    public static void tab(Phone phone, int id) {
        ((BottomNavigationView) phone.find("bottom_nav_view")).setSelectedItemId(id);
        // Idled so the caller reads the screen only after the tab switch has been processed.
        phone.idle();
    }
}
