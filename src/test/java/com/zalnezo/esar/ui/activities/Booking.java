package com.zalnezo.esar.ui.activities;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnezo.esar.io.handlers.CreateNewTripHandler;
import com.zalnezo.esar.io.model.NewTrip;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.TripsFixture;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import device.Phone;

/** What the booking tests start from: a fresh car of the seed owner in the server, a fresh signed-in renter. */
final class Booking {
    static final String AIRPORT = "King Khalid International Airport";

    private Booking() {
    }

    /** A new owner without working hours, so that any trip time suits the calendar. */
    private static int newOwner() {
        // The same rule as AccountSession: one above the highest user id, at least 1000.
        int id = 1000;
        for (JsonElement other : Phone.server().list("users")) {
            id = Math.max(id, other.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject owner = JsonParser.parseString("{'firstName': 'Faris', 'lastName': 'Owner', 'password': 'secret8',"
                + " 'isVerifiedEmail': true, 'isVerifiedPhone': true, 'listedCars': 1, 'userStars': 0,"
                + " 'creationDate': '2025-01-01 10:00:00', 'profile': {'data': {'firstNameID': 'Faris', 'lastNameID': 'Owner'}}}")
                .getAsJsonObject();
        owner.addProperty("id", id);
        owner.addProperty("email", "owner" + id + "@esar.test");
        Phone.server().list("users").add(owner);
        return id;
    }

    /** A listed car of a new owner at this daily price: 10% weekly and 20% monthly discount, one airport (fee 50),
     *  delivery to the guest (fee 30, free from 5 days), deposit 500. */
    static JsonObject newCar(int price) {
        JsonObject car = JsonParser.parseString("{'userId': 2, 'cityCar': 'riyadh', 'carManufacturer': 'Kia',"
                + " 'carModel': 'Rio', 'yearOfProduction': '2022', 'carTransmission': 'automatic', 'carStatus': 'listed',"
                + " 'carInPhase': 100, 'latitude': '24.7136', 'longitude': '46.6753', 'deposit': 500, 'userNotice': '1 hour',"
                + " 'shortestTrip': '1 day', 'longestTrip': '3 months', 'countTrips': 0, 'countStars': 0,"
                + " 'priceForFirstDay': " + price + ","
                + " 'customPrice': {'data': [{'priceFrom': '2020-01-01', 'priceUntil': null, 'price': " + price + ", 'weeklyDiscount': 10,"
                + "   'monthlyDiscount': 20, 'isAutomaticPrice': false}]},"
                + " 'carAirport': {'data': [{'airportId': 1, 'airportName': '" + AIRPORT + "',"
                + "   'arabicAirportName': 'مطار الملك خالد الدولي', 'airportCity': 'riyadh', 'airportLatitude': '24.9576',"
                + "   'airportLongitude': '46.6988', 'deliveryFee': 50, 'workOnAirport': true}]},"
                + " 'bookInstantly': {'data': {'onCarLocation': true, 'onAirport': true, 'onGuestLocation': true,"
                + "   'workOnGuestLocation': true, 'deliveryFeeGuestLocation': 30, 'minTripForFreeDelivery': 5}},"
                + " 'carFeature': {'data': {'carSeats': '5', 'carDoors': '4'}}, 'carFaq': {'data': []},"
                + " 'carInsurance': {'data': null}, 'carImage': {'data': []}, 'carUnavailable': {'data': []}}")
                .getAsJsonObject();
        // The car id is one above the highest car id, at least 1000. It is chosen before the
        // owner, whose id comes from the users list instead.
        int id = 1000;
        for (JsonElement other : Phone.server().list("cars")) {
            id = Math.max(id, other.getAsJsonObject().get("carId").getAsInt() + 1);
        }
        car.addProperty("carId", id);
        car.addProperty("userId", newOwner());
        // The instant-booking settings carry the car's id as well.
        car.getAsJsonObject("bookInstantly").getAsJsonObject("data").addProperty("carId", id);
        Phone.server().list("cars").add(car);
        return car;
    }

    /** Signs in a new verified renter (phone, ID and licence) with this wallet, as LoginActivity saves a session. */
    static JsonObject signInRenter(double wallet) {
        // The id also makes the phone number unique: id 1004 gives "50001004".
        int id = 1000;
        for (JsonElement other : Phone.server().list("users")) {
            id = Math.max(id, other.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject user = JsonParser.parseString("{'firstName': 'Lina', 'lastName': 'Renter', 'password': 'secret9',"
                + " 'countryCode': '+966', 'phoneNumber': '5000" + id + "', 'isVerifiedEmail': true, 'isVerifiedPhone': true,"
                + " 'creationDate': '2025-01-01 10:00:00', 'profile': {'data': {'firstNameID': 'Lina', 'lastNameID': 'Renter',"
                + " 'imageIdPath': 'id.jpg', 'driverLicenceImage': 'licence.jpg', 'cityID': 'Riyadh', 'stateID': 'Riyadh'}}}")
                .getAsJsonObject();
        user.addProperty("id", id);
        user.addProperty("email", "renter" + id + "@esar.test");
        user.addProperty("wallet", wallet);
        user.getAsJsonObject("profile").getAsJsonObject("data").addProperty("userId", id);
        Phone.server().list("users").add(user);
        TripsFixture.signIn(user);
        return user;
    }

    static String day(int fromToday, String time) {
        // For example, day(2, "10:00:00") is the date two days ahead in ISO form, followed by "
        // 10:00:00".
        return LocalDate.now().plusDays(fromToday) + " " + time;
    }

    /** Books the car for the signed-in renter, days from today at midnight, in cash at the car (PaymentActivity's call). */
    static void book(JsonObject car, int fromDay, int toDay) {
        // Success is ignored. A rejected booking raises an AssertionError from the callback with
        // the server's message.
        new CreateNewTripHandler(new NetworkHandler.ResponseListener<Response<NewTrip>>() {
            @Override
            public void responseSuccess(Response<NewTrip> response) {
            }

            @Override
            public void fail(APIError error) {
                throw new AssertionError(error.message());
            }
        }).execute(RestManager.getInstance(RuntimeEnvironment.getApplication()).getAuthService().confirmTrip(
                car.get("carId").getAsInt(), day(fromDay, "00:00:00"), day(toDay, "00:00:00"), false, true, false,
                "", true, null, "46.6753", "24.7136", null, true, "cash", "501234567", "Lina Renter"));
        new Phone().idle();
    }

    /** The trip the server holds for this car and renter, or null. */
    static JsonObject trip(JsonObject car, JsonObject renter) {
        // The loop keeps the last matching trip, so after several bookings of the same car by the
        // same renter the newest one is returned. Returns null if none exists.
        JsonObject found = null;
        for (JsonElement trip : Phone.server().list("trips")) {
            JsonObject t = trip.getAsJsonObject();
            if (t.get("carId").getAsInt() == car.get("carId").getAsInt()
                    && t.get("carRenter").getAsInt() == renter.get("id").getAsInt()) {
                found = t;
            }
        }
        return found;
    }

    /** Boots the app signed in and opens the car as a car card of the home does (SearchFragment.startCarActivity). */
    static Phone carProfile(JsonObject car) {
        Phone phone = new Phone().boot();
        // The extras are the two that SearchFragment puts: the car id and generic_dates set to 1.
        phone.activity().startActivity(new Intent(phone.activity(), OtherCarProfileActivity.class)
                .putExtra("car_id", car.get("carId").getAsInt()).putExtra("generic_dates", 1));
        phone.idle();
        return phone;
    }

    /** Picks the trip's days on the car profile's calendar (from and to, days from today) and saves them. */
    static void dates(Phone phone, int fromDay, int toDay) {
        // The calendar takes the first date picked as the start and the second as the end, so the
        // order matters.
        phone.tap("other_car_profile_trip_duration_linear_layout");
        phone.date(LocalDate.now().plusDays(fromDay).toString());
        phone.date(LocalDate.now().plusDays(toDay).toString());
        phone.tap("calendar_save_button");
    }
}
