package com.zalnezo.esar.ui.activities;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.TripsFixture;

import device.Phone;

/**
 * Fresh owners and cars on the server stand-in for the listing tests (the server lives as long as the test JVM), and
 * the session a login saves (as StartTest does).
 */
final class Owners {
    private Owners() {
    }

    /** A new owner who has passed the wizard's owner steps (ID image, phone, working time, bank account). */
    static JsonObject newOwner(int listedCars) {
        JsonObject owner = JsonParser.parseString("{'firstName': 'Hala', 'lastName': 'Owner', 'password': 'secret9',"
                + " 'countryCode': '+966', 'phoneNumber': '500000099', 'isVerifiedEmail': true, 'isVerifiedPhone': true,"
                + " 'isWorkingTime': true, 'workFromTime': '09:00:00', 'workUntilTime': '21:00:00', 'isBankAccount': true,"
                + " 'creationDate': '2025-01-01 10:00:00'}").getAsJsonObject();
        // The server lives for the whole JVM, so ids keep growing across tests and never reuse a
        // seeded one.
        int id = next("users", "id");
        owner.addProperty("id", id);
        // The email includes the id, so each new owner gets a different address.
        owner.addProperty("email", "owner" + id + "@esar.test");
        owner.addProperty("listedCars", listedCars);
        owner.add("profile", JsonParser.parseString("{'data': {'userId': " + id + ", 'imageIdPath': 'id" + id + ".jpg'}}"));
        Phone.server().list("users").add(owner);
        return owner;
    }

    /**
     * A new car of the owner in Riyadh in the shape of the seed's first car (its features, restriction, airports), at
     * this phase of the wizard (100: listed), with a daily price of 180, no FAQs or unavailability, and what the
     * wizard's steps before the phase ask for (notice, registration, insurance, a photo).
     */
    static JsonObject newCar(JsonObject owner, String model, int phase) {
        // A deep copy, so edits below leave the seed's first car untouched. The seed must hold at
        // least one car.
        JsonObject car = Phone.server().list("cars").get(0).getAsJsonObject().deepCopy();
        int id = next("cars", "carId");
        car.addProperty("carId", id);
        car.addProperty("userId", owner.get("id").getAsInt());
        car.addProperty("carManufacturer", "Toyota");
        car.addProperty("carModel", model);
        car.addProperty("yearOfProduction", "2020");
        car.addProperty("cityCar", "riyadh");
        car.addProperty("carInPhase", phase);
        // Below phase 100 the status is stored as JSON null.
        car.addProperty("carStatus", phase == 100 ? "listed" : null);
        car.addProperty("deposit", 0);
        car.addProperty("countTrips", 0);
        car.addProperty("registrationCardVerified", true);
        car.add("carUnlisted", JsonParser.parseString("{'data': {'carId': " + id + ", 'car_status': 'listed'}}"));
        // A single price row: 180 a day, weekly discount 10, monthly 20. The pricing guideline
        // test depends on these numbers.
        car.add("customPrice", JsonParser.parseString("{'data': [{'priceFrom': '2020-01-01', 'price': 180, 'customPrice': 0,"
                + " 'weeklyDiscount': 10, 'monthlyDiscount': 20, 'isAutomaticPrice': false}]}"));
        // The restriction and insurance ids are set to the new car id instead of the seed's.
        car.getAsJsonObject("carRestriction").getAsJsonObject("data").addProperty("id", id);
        car.getAsJsonObject("carInsurance").getAsJsonObject("data").addProperty("id", id);
        // All four lists start empty; carImage is refilled below from phase 60 on.
        for (String name : new String[] {"carImage", "carFaq", "additionalFeature", "carUnavailable"}) {
            car.add(name, JsonParser.parseString("{'data': []}"));
        }
        if (phase < 100) {
            // what the wizard has not asked for yet
            for (String name : new String[] {"userNotice", "shortestTrip", "longestTrip", "advNotice"}) {
                car.remove(name);
            }
        }
        // Registration exists from phase 40, insurance from 50, and a photo from 60.
        if (phase < 40) {
            car.remove("carRegistration");
        } else {
            car.add("carRegistration", JsonParser.parseString("{'data': {'licencePlate': 'RUH " + id + "', 'city': 'Riyadh', 'country': 'No Country', 'state': 'No State',"
                    + " 'carCity': 'riyadh', 'expirationDate': '2028-01-31', 'dateOfIssue': '2025-02-01',"
                    + " 'carRegistrationImage': 'registration" + id + ".jpg', 'smallCarRegistrationImage': 'registration" + id + ".jpg'}}"));
        }
        if (phase < 50) {
            car.remove("carInsurance");
        } else {
            car.getAsJsonObject("carInsurance").getAsJsonObject("data").addProperty("imagePolicyCard", "policy" + id + ".jpg");
            car.getAsJsonObject("carInsurance").getAsJsonObject("data").addProperty("smallImagePolicyCard", "policy" + id + ".jpg");
        }
        if (phase >= 60) {
            // The image id is the car id x 100, so car 7 gets image 700.
            car.add("carImage", JsonParser.parseString("{'data': [{'imageId': " + (id * 100) + ", 'originalImagePath': 'car" + id
                    + ".jpg', 'smallImagePath': 'car" + id + "_small.jpg'}]}"));
        }
        Phone.server().list("cars").add(car);
        return car;
    }

    /** Boots the app signed in and opens the Your cars tab. */
    static Phone yourCars(JsonObject owner) {
        TripsFixture.signIn(owner);
        Phone phone = new Phone().boot();
        ((BottomNavigationView) phone.find("bottom_nav_view")).setSelectedItemId(R.id.updated_your_cars_fragment);
        phone.idle();
        return phone;
    }

    /** Boots the app signed in as a new owner with this listed car, and opens its hub (CarDetailListActivity). */
    static Phone hub(JsonObject owner, JsonObject car) {
        Phone phone = yourCars(owner);
        // The title is built from the manufacturer and year that newCar sets, so changing those
        // breaks every hub() lookup.
        phone.tap("\"Toyota " + car.get("carModel").getAsString() + " 2020\"");
        return phone;
    }

    /** The car the server now holds. */
    static JsonObject car(int carId) {
        for (JsonElement car : Phone.server().list("cars")) {
            if (car.getAsJsonObject().get("carId").getAsInt() == carId) {
                return car.getAsJsonObject();
            }
        }
        // Returns null for an unknown id; callers chain calls on the result and fail with an
        // exception.
        return null;
    }

    private static int next(String list, String field) {
        int max = 0;
        for (JsonElement item : Phone.server().list(list)) {
            max = Math.max(max, item.getAsJsonObject().get(field).getAsInt());
        }
        // One more than the largest existing value, so an empty list gives 1.
        return max + 1;
    }
}
