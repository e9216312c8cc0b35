/*
 * Part of the esar server stand-in (see EsarServer): the routes of an owner's cars: the list-a-car wizard and each setting of a listed car (groups I and J).
 * A car is kept in the Car model's JSON shape (io/model/Car.java), its settings in the nested {"data": ...} wrappers, so
 * that GET car/{id} returns what these routes stored. The wizard's phases: 20 after the car's information, 30 after the
 * notice, 40 after the details, 50 after the insurance, 60 after the photos, 100 when published ("listed").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class Listing {
    private Listing() {
    }

    static void register(EsarServer server) {
        // ---- the owner's cars
        server.route("GET", "/car", true, call -> {
            JsonArray cars = new JsonArray();
            for (JsonElement car : server.list("cars")) {
                if (isOf(car.getAsJsonObject(), call.user) && !"deleted".equals(str(car.getAsJsonObject(), "carStatus"))) {
                    cars.add(car);
                }
            }
            return EsarServer.data(cars);
        });
        server.route("GET", "/unfinished-cars", true, call -> {
            JsonArray cars = new JsonArray();
            for (JsonElement car : server.list("cars")) {
                JsonObject c = car.getAsJsonObject();
                if (isOf(c, call.user) && c.get("carInPhase").getAsInt() < 100 && !"deleted".equals(str(c, "carStatus"))) {
                    cars.add(c);
                }
            }
            return EsarServer.data(cars);
        });

        // ---- the catalogue of makes and models (seed "catalogue"), chained by year, make, model, transmission
        server.route("GET", "/choose-manufacturer/(\\d+)", true, call -> {
            JsonArray makes = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (JsonObject entry : catalogue(server, call.path.group(1), null, null, null)) {
                if (seen.add(str(entry, "carManufacturer"))) {
                    JsonObject make = new JsonObject();
                    make.addProperty("manufacturer", str(entry, "carManufacturer"));
                    make.addProperty("manufacturerArabic", str(entry, "carManufacturerArabic"));
                    makes.add(make);
                }
            }
            return EsarServer.data(makes);
        });
        server.route("POST", "/choose-model", true, call -> {
            JsonArray models = new JsonArray();
            for (JsonObject entry : catalogue(server, call.params.get("year"), call.params.get("manufacturer"), null, null)) {
                if (!models.contains(entry.get("carModel"))) {
                    models.add(entry.get("carModel"));
                }
            }
            return EsarServer.data(models);
        });
        server.route("POST", "/choose-transmission", true, call -> {
            JsonArray types = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (JsonObject entry : catalogue(server, call.params.get("year"), call.params.get("manufacturer"), call.params.get("model"), null)) {
                if (seen.add(str(entry, "carTransmission"))) {
                    JsonObject type = new JsonObject();
                    type.addProperty("modelTransmissionType", str(entry, "carTransmission"));
                    type.addProperty("modelTransmissionTypeArabic", str(entry, "carTransmissionArabic"));
                    types.add(type);
                }
            }
            return EsarServer.data(types);
        });
        server.route("POST", "/choose-car", true, call -> {
            JsonArray cars = new JsonArray();
            for (JsonObject entry : catalogue(server, call.params.get("year"), call.params.get("manufacturer"),
                    call.params.get("model"), call.params.get("transmission"))) {
                JsonObject car = entry.deepCopy();
                car.remove("yearFrom");
                car.remove("yearTo");
                car.addProperty("carProductionYear", call.params.get("year"));
                cars.add(car);
            }
            return EsarServer.data(cars);
        });

        // ---- the wizard
        server.route("POST", "/car", true, call -> {
            if (empty(call, "car_manufacturer", "car_model", "production_year", "car_transmission", "car_city")) {
                return EsarServer.error(422, "Please fill in the car's information", "يرجى تعبئة معلومات السيارة");
            }
            JsonObject car = new JsonObject();
            car.addProperty("carId", nextId(server.list("cars"), "carId"));
            car.addProperty("userId", call.user.get("id").getAsInt());
            car.addProperty("carInPhase", 20);
            car.add("carStatus", JsonNull.INSTANCE);
            car.addProperty("deposit", 0);
            car.addProperty("countTrips", 0);
            car.addProperty("countStars", 0);
            information(server, car, call);
            car.add("carFeature", wrap(features(server, call.params.get("car_model_id"))));
            car.add("carAirport", wrap(airports(server, str(car, "cityCar"))));
            complete(car);
            server.list("cars").add(car);
            return EsarServer.data(car);
        });
        server.route("PUT", "/car/(\\d+)", true, call -> owned(server, call, car -> {
            information(server, car, call);
            if (call.params.get("car_model_id") != null) {
                JsonObject features = features(server, call.params.get("car_model_id"));
                for (String key : features.keySet()) {
                    feature(car).add(key, features.get(key));
                }
            }
            car.addProperty("carInPhase", Math.max(car.get("carInPhase").getAsInt(), 20));
            return car;
        }));
        server.route("PUT", "/car-notice/(\\d+)", true, call -> owned(server, call, car -> {
            if (empty(call, "notice", "short_trip", "long_trip")) {
                return null;
            }
            car.addProperty("userNotice", call.params.get("notice"));
            car.addProperty("shortestTrip", call.params.get("short_trip"));
            car.addProperty("longestTrip", call.params.get("long_trip"));
            return phase(car, 30);
        }));
        server.route("POST", "/car-feature/(\\d+)", true, call -> owned(server, call, car -> {
            JsonObject data = feature(car);
            data.addProperty("carDescription", call.params.get("car_description"));
            String[][] names = {{"hybrid", "hybrid"}, {"bike_rack", "bikeRack"}, {"all_drive", "all4Drive"},
                    {"child_seat", "childSeat"}, {"gps", "GPS"}, {"ski_rack", "skiRack"}, {"bluetooth", "bluetooth"},
                    {"usb", "usb"}, {"ventilated_seat", "ventilatedSeat"}, {"audio_input", "audioInput"},
                    {"convertible", "convertible"}, {"toll_pass", "tollPass"}, {"sunroof", "sunroof"},
                    {"pet_friendly", "petFriendly"}, {"heated_seats", "heatedSeat"}};
            for (String[] name : names) {
                if (call.params.containsKey(name[0])) {
                    data.addProperty(name[1], Boolean.parseBoolean(call.params.get(name[0])));
                }
            }
            if (call.params.get("licence_plate") != null) {
                registration(car, call);
            }
            return phase(car, 40);
        }));
        server.route("POST", "/insurance/(\\d+)", true, call -> owned(server, call, car -> insurance(car, call)));
        server.route("POST", "/insurance-update/(\\d+)", true, call -> owned(server, call, car -> insurance(car, call)));
        server.route("POST", "/insurance-updateExisting/(\\d+)", true, call -> {
            for (JsonElement each : server.list("cars")) {
                JsonObject car = each.getAsJsonObject();
                JsonObject data = car.has("carInsurance") && car.get("carInsurance").isJsonObject()
                        ? car.getAsJsonObject("carInsurance").getAsJsonObject("data") : null;
                if (data != null && data.get("id").getAsInt() == call.pathInt(1) && isOf(car, call.user)) {
                    return EsarServer.data(insurance(car, call));
                }
            }
            return EsarServer.error(404, "Insurance not found", "التأمين غير موجود");
        });
        server.route("POST", "/car-images/(\\d+)", true, call -> {
            JsonObject car = car(server, call.pathInt(1), call.user);
            if (car == null) {
                return notFound();
            }
            String url = call.files.get("car_image");
            if (url == null) {
                return EsarServer.error(422, "Please choose a photo", "يرجى اختيار صورة");
            }
            JsonArray images = list(car, "carImage");
            JsonObject image = new JsonObject();
            image.addProperty("imageId", nextIdOfAll(server, "carImage", "imageId"));
            image.addProperty("originalImagePath", url);
            image.addProperty("smallImagePath", url);
            images.add(image);
            return EsarServer.data(car.get("carImage"));
        });
        server.route("DELETE", "/delete-images/(\\d+)", true, call -> owned(server, call, car -> {
            JsonArray images = list(car, "carImage");
            remove(images, "imageId", call.params.get("image_id"));
            return car;
        }));
        server.route("POST", "/next/(\\d+)", true, call -> owned(server, call, car -> {
            if (list(car, "carImage").size() == 0) {
                return null;
            }
            return phase(car, Integer.parseInt(call.params.get("car_phase")) + 10);
        }));
        server.route("POST", "/back/(\\d+)", true, call -> owned(server, call, car -> {
            car.addProperty("carInPhase", Math.max(10, Integer.parseInt(call.params.get("car_phase")) - 10));
            return car;
        }));
        server.route("PUT", "/car-finish/(\\d+)", true, call -> owned(server, call, car -> {
            if (car.get("carInPhase").getAsInt() < 60) {
                return null;
            }
            if (car.get("carInPhase").getAsInt() < 100) {
                listedCars(call.user, 1);
            }
            car.addProperty("carInPhase", 100);
            car.addProperty("carStatus", "listed");
            car.addProperty("isCarActive", true);
            JsonObject unlisted = new JsonObject();
            unlisted.addProperty("carId", car.get("carId").getAsInt());
            unlisted.addProperty("car_status", "listed");
            car.add("carUnlisted", wrap(unlisted));
            if (!car.has("priceForFirstDay") || car.get("priceForFirstDay").isJsonNull()) {
                car.addProperty("priceForFirstDay", 100);
            }
            if (list(car, "customPrice").size() == 0) {
                list(car, "customPrice").add(price(car.get("priceForFirstDay").getAsInt(), 15, 25, true));
            }
            return car;
        }));
        server.route("DELETE", "/delete-listing/(\\d+)", true, call -> owned(server, call, car -> {
            server.list("cars").remove(car);
            return car;
        }));

        // ---- the settings of a listed car
        server.route("POST", "/car-status/(\\d+)", true, call -> owned(server, call, car -> {
            String status = call.params.get("car_status");
            if (!"listed".equals(status) && !"unlisted".equals(status) && !"snoozed".equals(status) && !"deleted".equals(status)) {
                return null;
            }
            if ("snoozed".equals(status) && empty(call, "start_date", "end_date")) {
                return null;
            }
            boolean wasShown = !"deleted".equals(str(car, "carStatus"));
            JsonObject unlisted = new JsonObject();
            unlisted.addProperty("carId", car.get("carId").getAsInt());
            unlisted.addProperty("car_status", status);
            String[][] names = {{"have_no_car", "haveNoCar"}, {"safety_concerns", "safetyConcerns"},
                    {"not_earning_enough", "notEarningEnough"}, {"too_much_work", "tooMuchWork"},
                    {"negative_experience", "negativeExperience"}, {"other_reason", "otherReason"},
                    {"feedback", "feedback"}, {"start_date", "startDate"}, {"end_date", "endDate"}};
            for (String[] name : names) {
                unlisted.addProperty(name[1], call.params.get(name[0]));
            }
            car.add("carUnlisted", wrap(unlisted));
            car.addProperty("carStatus", status);
            if ("deleted".equals(status)) {
                car.addProperty("deletedAt", now());
                if (wasShown && car.get("carInPhase").getAsInt() == 100) {
                    listedCars(call.user, -1);
                }
            }
            return car;
        }));
        server.route("PUT", "/car-details/(\\d+)", true, call -> owned(server, call, car -> {
            JsonObject body = call.json;
            if (body == null) {
                return null;
            }
            JsonObject data = feature(car);
            String[][] names = {{"car_title", "carTitle"}, {"car_description", "carDescription"}, {"color", "carColor"},
                    {"model_seats", "carSeats"}, {"model_doors", "carDoors"}, {"model_lkm_city", "cityLKM"},
                    {"model_lkm_hwy", "highwayLKM"}, {"model_engine_fuel", "fuelType"}, {"gas_grade", "gasGrade"},
                    {"car_guidelines", "carGuidelines"}, {"hybrid", "hybrid"}, {"bike_rack", "bikeRack"},
                    {"all_drive", "all4Drive"}, {"child_seat", "childSeat"}, {"gps", "GPS"}, {"ski_rack", "skiRack"},
                    {"bluetooth", "bluetooth"}, {"usb", "usb"}, {"ventilated_seat", "ventilatedSeat"},
                    {"audio_input", "audioInput"}, {"convertible", "convertible"}, {"toll_pass", "tollPass"},
                    {"sunroof", "sunroof"}, {"pet_friendly", "petFriendly"}, {"heated_seats", "heatedSeat"}};
            for (String[] name : names) {
                JsonElement value = body.get(name[0]);
                if (value != null && !value.isJsonNull()) {
                    data.add(name[1], value.getAsJsonPrimitive().isNumber() ? new com.google.gson.JsonPrimitive(value.getAsString()) : value);
                }
            }
            if (body.has("additional_feature") && body.get("additional_feature").isJsonArray()) {
                JsonArray features = list(car, "additionalFeature");
                JsonArray kept = new JsonArray();
                for (JsonElement each : body.getAsJsonArray("additional_feature")) {
                    JsonObject sent = each.getAsJsonObject();
                    JsonObject feature = new JsonObject();
                    int id = sent.has("id") && !sent.get("id").isJsonNull() ? sent.get("id").getAsInt() : 0;
                    feature.addProperty("featureId", id != 0 ? id : nextId(features, "featureId") + kept.size());
                    feature.add("featureName", sent.get("feature_name"));
                    kept.add(feature);
                }
                car.add("additionalFeature", wrap(kept));
            }
            if (body.has("faq") && body.get("faq").isJsonArray()) {
                JsonArray faqs = list(car, "carFaq");
                JsonArray kept = new JsonArray();
                for (JsonElement each : body.getAsJsonArray("faq")) {
                    JsonObject sent = each.getAsJsonObject();
                    JsonObject faq = new JsonObject();
                    int id = sent.has("id") ? sent.get("id").getAsInt() : 0;
                    faq.addProperty("carFaqId", id != 0 ? id : nextId(faqs, "carFaqId") + kept.size());
                    faq.add("question", sent.get("question"));
                    faq.add("answer", sent.get("answer"));
                    kept.add(faq);
                }
                car.add("carFaq", wrap(kept));
            }
            return car;
        }));
        server.route("POST", "/delete-feature/(\\d+)", true, call -> owned(server, call, car -> {
            remove(list(car, "additionalFeature"), "featureId", call.params.get("feature_id"));
            return car;
        }));
        server.route("POST", "/delete-carfaq/(\\d+)", true, call -> owned(server, call, car -> {
            remove(list(car, "carFaq"), "carFaqId", call.params.get("carFaq_id"));
            return car;
        }));
        server.route("PUT", "/car-price/(\\d+)", true, call -> {
            JsonObject car = car(server, call.pathInt(1), call.user);
            if (car == null) {
                return notFound();
            }
            int price;
            try {
                price = Integer.parseInt(call.params.get("price"));
            } catch (NumberFormatException e) {
                return EsarServer.error(422, "The price must be a number", "يجب أن يكون السعر رقماً");
            }
            boolean automatic = Boolean.parseBoolean(call.params.get("is_automatic_price"));
            int week = automatic ? 15 : number(call.params.get("discount_week"));
            int month = automatic ? 25 : number(call.params.get("discount_month"));
            JsonArray prices = list(car, "customPrice");
            for (int i = prices.size() - 1; i >= 0; i--) {
                if (prices.get(i).getAsJsonObject().get("price").getAsInt() != 0) {
                    prices.remove(i);
                }
            }
            prices.add(price(price, week, month, automatic));
            car.addProperty("priceForFirstDay", price);
            return EsarServer.data(prices);
        });
        server.route("PUT", "/custom-price/(\\d+)", true, call -> {
            JsonObject car = car(server, call.pathInt(1), call.user);
            if (car == null) {
                return notFound();
            }
            String from = call.params.get("price_from_date");
            String until = call.params.get("price_until_date");
            if (from == null || from.isEmpty() || until == null || until.isEmpty() || from.compareTo(until) > 0) {
                return EsarServer.error(422, "Please choose the days", "يرجى اختيار الأيام");
            }
            JsonArray prices = list(car, "customPrice");
            for (int i = prices.size() - 1; i >= 0; i--) {
                JsonObject row = prices.get(i).getAsJsonObject();
                if (row.get("price").getAsInt() == 0 && from.compareTo(str(row, "priceFrom")) <= 0
                        && until.compareTo(str(row, "priceUntil")) >= 0) {
                    prices.remove(i);
                }
            }
            JsonObject base = base(prices);
            JsonObject row = price(0, base == null ? 0 : base.get("weeklyDiscount").getAsInt(),
                    base == null ? 0 : base.get("monthlyDiscount").getAsInt(), false);
            row.addProperty("priceFrom", from);
            row.addProperty("priceUntil", until);
            row.addProperty("customPrice", number(call.params.get("custom_price")));
            JsonArray ordered = new JsonArray();
            ordered.add(row);
            ordered.addAll(prices);
            car.add("customPrice", wrap(ordered));
            return EsarServer.data(ordered);
        });
        server.route("GET", "/custom-price/(\\d+)", true, call -> {
            JsonObject car = car(server, call.pathInt(1), call.user);
            return car == null ? notFound() : EsarServer.data(list(car, "customPrice"));
        });
        server.route("POST", "/car-unavailable/(\\d+)", true, call -> owned(server, call, car -> {
            if (empty(call, "unavailable_from", "unavailable_until")) {
                return null;
            }
            JsonObject period = new JsonObject();
            period.addProperty("id", nextIdOfAll(server, "carUnavailable", "id"));
            period.addProperty("carUnavailableFrom", call.params.get("unavailable_from"));
            period.addProperty("carUnavailableTo", call.params.get("unavailable_until"));
            period.add("tripId", JsonNull.INSTANCE);
            list(car, "carUnavailable").add(period);
            return car;
        }));
        server.route("PUT", "/car-unavailable/(\\d+)", true, call -> period(server, call, (car, period) -> {
            if (empty(call, "unavailable_from", "unavailable_until")) {
                return null;
            }
            period.addProperty("carUnavailableFrom", call.params.get("unavailable_from"));
            period.addProperty("carUnavailableTo", call.params.get("unavailable_until"));
            return car;
        }));
        server.route("DELETE", "/car-unavailable/(\\d+)", true, call -> period(server, call, (car, period) -> {
            list(car, "carUnavailable").remove(period);
            return car;
        }));
        server.route("PUT", "/delivery-airports/(\\d+)", true, call -> owned(server, call, car -> {
            if (call.json == null) {
                return null;
            }
            if (call.json.has("airports")) {
                for (JsonElement each : call.json.getAsJsonArray("airports")) {
                    JsonObject sent = each.getAsJsonObject();
                    for (JsonElement airport : list(car, "carAirport")) {
                        if (airport.getAsJsonObject().get("airportId").getAsInt() == sent.get("id").getAsInt()) {
                            airport.getAsJsonObject().addProperty("deliveryFee", number(str(sent, "delivery_fee")));
                            airport.getAsJsonObject().addProperty("workOnAirport", Boolean.parseBoolean(str(sent, "work_on_airport")));
                        }
                    }
                }
            }
            if (call.json.has("guest_location")) {
                JsonObject guest = call.json.getAsJsonObject("guest_location");
                JsonObject data = instantly(car);
                data.addProperty("workOnGuestLocation", Boolean.parseBoolean(str(guest, "work_on_guest_location")));
                data.addProperty("deliveryFeeGuestLocation", number(str(guest, "delivery_fee_guest_location")));
                data.addProperty("maxDistance", number(str(guest, "max_distance")));
                data.addProperty("minTripForFreeDelivery", number(str(guest, "min_trip_for_free_delivery")));
                data.addProperty("guestLocationDeliveryDetails", str(guest, "guest_location_delivery_details"));
            }
            return car;
        }));
        server.route("POST", "/deposit/(\\d+)", true, call -> owned(server, call, car -> {
            car.addProperty("deposit", number(call.params.get("deposit")));
            return car;
        }));
        server.route("PUT", "/car-restriction/(\\d+)", true, call -> owned(server, call, car -> {
            JsonObject restriction = new JsonObject();
            restriction.addProperty("id", number(call.params.get("id")) != 0 ? number(call.params.get("id")) : car.get("carId").getAsInt());
            restriction.addProperty("carId", car.get("carId").getAsInt());
            restriction.addProperty("kmPerDay", call.params.get("km_per_day"));
            restriction.addProperty("kmPerWeek", call.params.get("km_per_week"));
            restriction.addProperty("kmPerMonth", call.params.get("km_per_month"));
            restriction.addProperty("pricePerKm", Float.parseFloat(call.params.getOrDefault("price_per_km", "0")));
            car.add("carRestriction", wrap(restriction));
            return car;
        }));
        server.route("PUT", "/book-instantly/(\\d+)", true, call -> owned(server, call, car -> {
            JsonObject data = instantly(car);
            data.addProperty("onCarLocation", Boolean.parseBoolean(call.params.get("on_car_location")));
            data.addProperty("onAirport", Boolean.parseBoolean(call.params.get("on_airport")));
            data.addProperty("onGuestLocation", Boolean.parseBoolean(call.params.get("on_guest_location")));
            car.addProperty("advNotice", call.params.get("adv_notice"));
            car.addProperty("shortestTrip", call.params.get("short_trip"));
            car.addProperty("longestTrip", call.params.get("long_trip"));
            car.addProperty("weekendTrip", Boolean.parseBoolean(call.params.get("weekend_trip")));
            car.addProperty("longTermTrip", Boolean.parseBoolean(call.params.get("long_term_trip")));
            return car;
        }));
        server.route("POST", "/update-location/(\\d+)", true, call -> owned(server, call, car -> {
            if (empty(call, "long_location", "lat_location", "car_city")) {
                return null;
            }
            car.addProperty("longitude", call.params.get("long_location"));
            car.addProperty("latitude", call.params.get("lat_location"));
            car.addProperty("cityCar", call.params.get("car_city"));
            car.addProperty("parkingDetails", call.params.get("parking_details"));
            car.addProperty("keyHandOff", call.params.get("key_hand_off"));
            if (call.params.get("licence_plate") != null) {
                registration(car, call);
            }
            return car;
        }));
    }

    // ---- helpers

    interface Change {
        /** Changes the car and returns it, or null when the request is missing what the change needs. */
        JsonObject apply(JsonObject car);
    }

    interface PeriodChange {
        JsonObject apply(JsonObject car, JsonObject period);
    }

    /** Runs a change on the signed-in owner's car of the path's id. */
    private static EsarServer.Answer owned(EsarServer server, EsarServer.Call call, Change change) {
        JsonObject car = car(server, call.pathInt(1), call.user);
        if (car == null) {
            return notFound();
        }
        JsonObject changed = change.apply(complete(car));
        if (changed == null) {
            return EsarServer.error(422, "Please fill in all the fields", "يرجى تعبئة جميع الحقول");
        }
        return EsarServer.data(changed);
    }

    /** Runs a change on the unavailability period of the path's id, of one of the signed-in owner's cars. */
    private static EsarServer.Answer period(EsarServer server, EsarServer.Call call, PeriodChange change) {
        for (JsonElement each : server.list("cars")) {
            JsonObject car = each.getAsJsonObject();
            for (JsonElement period : list(car, "carUnavailable")) {
                if (period.getAsJsonObject().get("id").getAsInt() == call.pathInt(1) && isOf(car, call.user)) {
                    JsonObject changed = change.apply(car, period.getAsJsonObject());
                    return changed == null ? EsarServer.error(422, "Please fill in all the fields", "يرجى تعبئة جميع الحقول")
                            : EsarServer.data(changed);
                }
            }
        }
        return EsarServer.error(404, "Unavailability not found", "فترة عدم التوفر غير موجودة");
    }

    /** Gives a car (a seed car may lack them) the wrappers of its settings, each as an empty one. */
    private static JsonObject complete(JsonObject car) {
        for (String name : new String[] {"carImage", "customPrice", "additionalFeature", "carFaq", "carUnavailable", "carAirport"}) {
            list(car, name);
        }
        feature(car);
        instantly(car);
        if (!car.has("carUnlisted")) {
            car.add("carUnlisted", new JsonObject());
        }
        if (!car.has("carRestriction")) {
            JsonObject restriction = new JsonObject();
            restriction.addProperty("id", car.get("carId").getAsInt());
            restriction.addProperty("carId", car.get("carId").getAsInt());
            restriction.addProperty("kmPerDay", "250");
            restriction.addProperty("kmPerWeek", "1500");
            restriction.addProperty("kmPerMonth", "5000");
            restriction.addProperty("pricePerKm", 0.5);
            car.add("carRestriction", wrap(restriction));
        }
        return car;
    }

    private static JsonObject car(EsarServer server, int id, JsonObject user) {
        for (JsonElement car : server.list("cars")) {
            if (car.getAsJsonObject().get("carId").getAsInt() == id && isOf(car.getAsJsonObject(), user)) {
                return car.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isOf(JsonObject car, JsonObject user) {
        return user != null && car.has("userId") && car.get("userId").getAsInt() == user.get("id").getAsInt();
    }

    private static EsarServer.Answer notFound() {
        return EsarServer.error(404, "Car not found", "السيارة غير موجودة");
    }

    private static void information(EsarServer server, JsonObject car, EsarServer.Call call) {
        String[][] names = {{"long_location", "longitude"}, {"lat_location", "latitude"}, {"car_city", "cityCar"},
                {"car_manufacturer", "carManufacturer"}, {"car_model", "carModel"}, {"production_year", "yearOfProduction"},
                {"trim", "carTrim"}, {"style", "carStyle"}, {"car_transmission", "carTransmission"},
                {"car_value", "valueOfCar"}, {"car_odometer", "carOdometer"}, {"real_odometer", "realOdometer"}};
        for (String[] name : names) {
            if (call.params.containsKey(name[0])) {
                car.addProperty(name[1], call.params.get(name[0]));
            }
        }
        if (call.params.containsKey("brended")) {
            car.addProperty("carIsBrended", Boolean.parseBoolean(call.params.get("brended")));
        }
        for (JsonObject entry : catalogue(server, null, str(car, "carManufacturer"), str(car, "carModel"), null)) {
            if (!car.has("carClass") || str(entry, "carId").equals(call.params.get("car_model_id"))) {
                car.addProperty("carManufacturerArabic", str(entry, "carManufacturerArabic"));
                car.addProperty("carClass", str(entry, "carClass"));
            }
        }
    }

    /** The catalogue entries of this year, make, model and transmission (a null one matches all). */
    private static java.util.List<JsonObject> catalogue(EsarServer server, String year, String make, String model, String transmission) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement each : server.list("catalogue")) {
            JsonObject entry = each.getAsJsonObject();
            if ((year == null || (number(year) >= entry.get("yearFrom").getAsInt() && number(year) <= entry.get("yearTo").getAsInt()))
                    && (make == null || make.equalsIgnoreCase(str(entry, "carManufacturer")))
                    && (model == null || model.equalsIgnoreCase(str(entry, "carModel")))
                    && (transmission == null || transmission.equalsIgnoreCase(str(entry, "carTransmission")))) {
                found.add(entry);
            }
        }
        return found;
    }

    /** The carFeature data a chosen catalogue car starts with: its seats, doors, fuel and consumption. */
    private static JsonObject features(EsarServer server, String catalogueId) {
        JsonObject data = new JsonObject();
        for (JsonElement each : server.list("catalogue")) {
            JsonObject entry = each.getAsJsonObject();
            if (catalogueId != null && str(entry, "carId").equals(catalogueId)) {
                data.add("carSeats", entry.get("carSeats"));
                data.add("carDoors", entry.get("carDoors"));
                data.add("fuelType", entry.get("carFuel"));
                data.add("cityLKM", entry.get("cityLKM"));
                data.add("highwayLKM", entry.get("highwayLKM"));
            }
        }
        return data;
    }

    private static JsonArray airports(EsarServer server, String city) {
        JsonArray airports = new JsonArray();
        JsonArray all = server.list("airports");
        for (JsonElement each : all) {
            if (city != null && city.equalsIgnoreCase(str(each.getAsJsonObject(), "airportCity"))) {
                JsonObject airport = each.getAsJsonObject().deepCopy();
                airport.addProperty("deliveryFee", 0);
                airport.addProperty("workOnAirport", false);
                airports.add(airport);
            }
        }
        return airports;
    }

    private static JsonObject feature(JsonObject car) {
        if (!car.has("carFeature") || !car.get("carFeature").isJsonObject()) {
            car.add("carFeature", wrap(new JsonObject()));
        }
        return car.getAsJsonObject("carFeature").getAsJsonObject("data");
    }

    private static JsonObject instantly(JsonObject car) {
        if (!car.has("bookInstantly") || !car.get("bookInstantly").isJsonObject()) {
            JsonObject data = new JsonObject();
            data.addProperty("carId", car.get("carId").getAsInt());
            car.add("bookInstantly", wrap(data));
        }
        return car.getAsJsonObject("bookInstantly").getAsJsonObject("data");
    }

    /** The list inside a car's wrapper {"data": [...]}, made empty when the car has none yet. */
    private static JsonArray list(JsonObject car, String name) {
        if (!car.has(name) || !car.get(name).isJsonObject() || !car.getAsJsonObject(name).has("data")) {
            car.add(name, wrap(new JsonArray()));
        }
        return car.getAsJsonObject(name).getAsJsonArray("data");
    }

    private static void registration(JsonObject car, EsarServer.Call call) {
        JsonObject data = new JsonObject();
        if (car.has("carRegistration") && car.get("carRegistration").isJsonObject()) {
            data = car.getAsJsonObject("carRegistration").getAsJsonObject("data");
        }
        data.addProperty("licencePlate", call.params.get("licence_plate"));
        data.addProperty("country", call.params.get("country"));
        data.addProperty("state", call.params.get("state"));
        data.addProperty("city", call.params.get("city"));
        data.addProperty("carCity", str(car, "cityCar"));
        data.addProperty("expirationDate", call.params.get("expiration_date"));
        data.addProperty("dateOfIssue", call.params.get("date_of_issue"));
        if (call.files.get("licence_plate_image") != null) {
            data.addProperty("carRegistrationImage", call.files.get("licence_plate_image"));
            data.addProperty("smallCarRegistrationImage", call.files.get("licence_plate_image"));
        }
        car.add("carRegistration", wrap(data));
    }

    private static JsonObject insurance(JsonObject car, EsarServer.Call call) {
        if (empty(call, "policy_number", "detectable_amount", "expiration_date", "date_of_issue")) {
            return null;
        }
        JsonObject data = car.has("carInsurance") && car.get("carInsurance").isJsonObject()
                ? car.getAsJsonObject("carInsurance").getAsJsonObject("data") : new JsonObject();
        if (!data.has("id")) {
            data.addProperty("id", car.get("carId").getAsInt());
            data.addProperty("carId", car.get("carId").getAsInt());
            data.addProperty("creationDate", now());
        }
        data.addProperty("policyNumber", call.params.get("policy_number"));
        data.addProperty("detectableAmount", call.params.get("detectable_amount"));
        data.addProperty("expirationDate", call.params.get("expiration_date"));
        data.addProperty("dateOfIssue", call.params.get("date_of_issue"));
        if (call.files.get("policy_card_image") != null) {
            data.addProperty("imagePolicyCard", call.files.get("policy_card_image"));
            data.addProperty("smallImagePolicyCard", call.files.get("policy_card_image"));
        }
        car.add("carInsurance", wrap(data));
        return phase(car, 50);
    }

    /** A PriceCustom row: a base price (price > 0, from today on) or, with price 0, a custom price for days. */
    private static JsonObject price(int price, int week, int month, boolean automatic) {
        JsonObject row = new JsonObject();
        row.addProperty("priceFrom", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
        row.add("priceUntil", JsonNull.INSTANCE);
        row.addProperty("price", price);
        row.addProperty("customPrice", 0);
        row.addProperty("weeklyDiscount", week);
        row.addProperty("monthlyDiscount", month);
        row.addProperty("isAutomaticPrice", automatic);
        return row;
    }

    private static JsonObject base(JsonArray prices) {
        for (JsonElement row : prices) {
            if (row.getAsJsonObject().get("price").getAsInt() != 0) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** Moves the wizard on to the phase, never back. */
    private static JsonObject phase(JsonObject car, int phase) {
        car.addProperty("carInPhase", Math.max(car.get("carInPhase").getAsInt(), phase));
        return car;
    }

    private static void listedCars(JsonObject user, int change) {
        int listed = user.has("listedCars") && !user.get("listedCars").isJsonNull() ? user.get("listedCars").getAsInt() : 0;
        user.addProperty("listedCars", Math.max(0, listed + change));
    }

    private static void remove(JsonArray items, String field, String id) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (str(items.get(i).getAsJsonObject(), field).equals(id)) {
                items.remove(i);
            }
        }
    }

    private static int nextId(JsonArray items, String field) {
        int max = 0;
        for (JsonElement item : items) {
            JsonElement id = item.getAsJsonObject().get(field);
            if (id != null && !id.isJsonNull()) {
                max = Math.max(max, id.getAsInt());
            }
        }
        return max + 1;
    }

    /** The next id of the items in this wrapper's list, over every car. */
    private static int nextIdOfAll(EsarServer server, String name, String field) {
        int id = 1;
        for (JsonElement each : server.list("cars")) {
            id = Math.max(id, nextId(list(each.getAsJsonObject(), name), field));
        }
        return id;
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("data", data);
        return wrapper;
    }

    private static boolean empty(EsarServer.Call call, String... fields) {
        for (String field : fields) {
            String value = call.params.get(field);
            if (value == null || value.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }
}
