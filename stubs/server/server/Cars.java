/*
 * Part of the esar server stand-in (see EsarServer): the routes of renting: home lists, search, car profile, favourites, reviews, owner profiles (groups F and G).
 * Cars are kept in "cars" in the Car model's shape (owner in userId, city in cityCar); a car the signed-in user opens
 * becomes recently viewed ("views"); favourites live in the user's own favoriteCar, as the Account model reads them;
 * reviews are those review-message keeps in "reviews" (Trips.reviews: a car's are its renters' reviews of its owner
 * with its carId); reports ("reports") are kept as sent.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Cars {
    /** Cars on one page of web-search. */
    static final int PAGE_SIZE = 10;
    /** web-search flag parameters -> the carFeature field each one asks for. */
    private static final String[][] FEATURES = {{"hybrid", "hybrid"}, {"bike", "bikeRack"}, {"drive", "all4Drive"},
            {"childSeat", "childSeat"}, {"gps", "GPS"}, {"skiRack", "skiRack"}, {"bluetooth", "bluetooth"},
            {"petFriendly", "petFriendly"}, {"heatedSeat", "heatedSeat"}, {"usb", "usb"}, {"ventilatedSeat", "ventilatedSeat"},
            {"audioInput", "audioInput"}, {"convertible", "convertible"}, {"sunroof", "sunroof"}, {"tollPass", "tollPass"}};

    private Cars() {
    }

    static void register(EsarServer server) {
        // ---- home lists (the Kotlin MainEndpoint / NotAuthorizedEndpoint, and the Java Endpoints' twins)
        server.route("GET", "/featured-slider", false, call -> list(server, call.user, car -> bool(car, "paidAdvertising")));
        server.route("GET", "/recent-deals", false, call -> deals(server, call.user, null));
        server.route("GET", "/deals-mobile/([^/]+)", false, call -> deals(server, call.user, call.path.group(1)));
        server.route("GET", "/recently-viewed", false, call -> {
            JsonArray cars = new JsonArray();
            if (call.user != null) {
                List<JsonElement> views = new ArrayList<>();
                list(server, "views").forEach(views::add);
                for (int i = views.size() - 1; i >= 0; i--) {
                    JsonObject view = views.get(i).getAsJsonObject();
                    JsonObject car = car(server, view.get("carId").getAsInt());
                    if (view.get("userId").getAsInt() == id(call.user) && car != null && listed(car)) {
                        cars.add(forUser(server, car, call.user));
                    }
                }
            }
            return EsarServer.data(cars);
        });

        // ---- one car
        server.route("GET", "/car/(\\d+)", false, call -> {
            JsonObject car = car(server, call.pathInt(1));
            if (car == null || "deleted".equals(str(car, "carStatus"))) {
                return EsarServer.error(404, "Car not found", "السيارة غير موجودة");
            }
            if (call.user != null && car.get("userId").getAsInt() != id(call.user)) {
                JsonArray views = list(server, "views");
                for (int i = views.size() - 1; i >= 0; i--) {
                    JsonObject view = views.get(i).getAsJsonObject();
                    if (view.get("userId").getAsInt() == id(call.user) && view.get("carId").getAsInt() == call.pathInt(1)) {
                        views.remove(i);
                    }
                }
                JsonObject view = new JsonObject();
                view.addProperty("userId", id(call.user));
                view.addProperty("carId", call.pathInt(1));
                views.add(view);
            }
            return EsarServer.data(forUser(server, car, call.user));
        });
        server.route("POST", "/price/(\\d+)", false, call -> {
            JsonObject car = car(server, call.pathInt(1));
            if (car == null) {
                return EsarServer.error(404, "Car not found", "السيارة غير موجودة");
            }
            LocalDateTime date = date(call.params.get("date"));
            JsonObject price = new JsonObject();
            price.addProperty("priceForFirstDay", String.valueOf(price(car, date == null ? LocalDate.now() : date.toLocalDate())));
            return EsarServer.data(price);
        });
        server.route("GET", "/user-car/(\\d+)", false, call -> {
            int owner = call.pathInt(1);
            return list(server, call.user, car -> car.get("userId").getAsInt() == owner);
        });
        server.route("POST", "/report/(\\d+)", true, call -> {
            if (car(server, call.pathInt(1)) == null) {
                return EsarServer.error(404, "Car not found", "السيارة غير موجودة");
            }
            JsonObject report = new JsonObject();
            report.addProperty("carId", call.pathInt(1));
            report.addProperty("userId", id(call.user));
            for (Map.Entry<String, String> field : call.params.entrySet()) {
                report.addProperty(field.getKey(), field.getValue());
            }
            list(server, "reports").add(report);
            return EsarServer.data(new com.google.gson.JsonPrimitive("Report received"));
        });

        // ---- search
        server.route("GET", "/manufacturer", false, call -> {
            JsonArray makes = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonElement e : server.list("cars")) {
                JsonObject car = e.getAsJsonObject();
                String make = str(car, "carManufacturer");
                if (listed(car) && make != null && !seen.contains(make.toLowerCase())) {
                    seen.add(make.toLowerCase());
                    JsonObject m = new JsonObject();
                    m.addProperty("manufacturer", make);
                    m.addProperty("manufacturerArabic", str(car, "carManufacturerArabic"));
                    makes.add(m);
                }
            }
            return EsarServer.data(makes);
        });
        server.route("GET", "/web-search", false, call -> search(server, call.params));

        // ---- favourites
        server.route("POST", "/favorite-car", true, call -> {
            int carId = Integer.parseInt(call.params.getOrDefault("car_id", "0"));
            JsonObject car = car(server, carId);
            if (car == null) {
                return EsarServer.error(404, "Car not found", "السيارة غير موجودة");
            }
            JsonArray favorites = favorites(call.user);
            if (favoriteIndex(favorites, carId) < 0) {
                JsonObject favorite = new JsonObject();
                favorite.add("car", wrap(car.deepCopy()));
                favorites.add(favorite);
            }
            return EsarServer.data(server.account(call.user, null));
        });
        server.route("DELETE", "/favorite-car/(\\d+)", true, call -> {
            JsonArray favorites = favorites(call.user);
            int index = favoriteIndex(favorites, call.pathInt(1));
            if (index < 0) {
                return EsarServer.error(404, "This car is not in your favourites", "هذه السيارة ليست في المفضلة");
            }
            favorites.remove(index);
            return EsarServer.data(server.account(call.user, null));
        });
        server.route("GET", "/favorite-car", true, call -> {
            refreshFavorites(server, call.user);
            return EsarServer.data(favorites(call.user).deepCopy());
        });

        // ---- reviews: of a car (by its travellers), of a user as owner (owner-review) or as renter (renter-review)
        server.route("GET", "/review-car/(\\d+)", false, call -> {
            JsonObject car = car(server, call.pathInt(1));
            JsonArray reviews = new JsonArray();
            for (JsonElement e : car == null ? new JsonArray() : Trips.reviews(server, car.get("userId").getAsInt(), false)) {
                if (e.getAsJsonObject().get("carId").getAsInt() == call.pathInt(1)) {
                    reviews.add(e);
                }
            }
            return EsarServer.data(reviews);
        });
        server.route("GET", "/owner-review/(\\d+)", false, call -> EsarServer.data(Trips.reviews(server, call.pathInt(1), false)));
        server.route("GET", "/renter-review/(\\d+)", false, call -> EsarServer.data(Trips.reviews(server, call.pathInt(1), true)));
    }

    // ---- search

    private static EsarServer.Answer search(EsarServer server, Map<String, String> q) {
        LocalDateTime start = date(q.get("start_date"));
        LocalDateTime end = date(q.get("end_date"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.list("cars")) {
            JsonObject car = e.getAsJsonObject();
            if (listed(car) && matches(server, car, q, start, end)) {
                found.add(car);
            }
        }
        LocalDate day = start == null ? LocalDate.now() : start.toLocalDate();
        Comparator<JsonObject> byPrice = Comparator.comparingInt(car -> price(car, day));
        found.sort("desc".equals(q.get("sort")) ? byPrice.reversed() : byPrice);
        int page = Math.max(1, q.get("page") == null ? 1 : Integer.parseInt(q.get("page")));
        int last = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            data.add(info(found.get(i), q.get("airport"), price(found.get(i), day)));
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.addProperty("total", found.size());
        body.addProperty("current_page", page);
        body.addProperty("last_page", last);
        return new EsarServer.Answer(200, body);
    }

    private static boolean matches(EsarServer server, JsonObject car, Map<String, String> q, LocalDateTime start,
                                   LocalDateTime end) {
        JsonObject features = nested(car, "carFeature");
        String city = q.get("city");
        if (city != null && !city.isEmpty() && !sameCity(server, city, str(car, "cityCar"))) {
            return false;
        }
        String airport = q.get("airport");
        if (airport != null && !airport.isEmpty() && airport(car, airport) == null) {
            return false;
        }
        if (start != null && end != null && !free(car, start, end, 0)) {
            return false;
        }
        if (!oneOf(q.get("manufacturer"), str(car, "carManufacturer")) || !oneOf(q.get("transmission"), str(car, "carTransmission"))
                || !oneOf(q.get("category"), str(car, "carClass")) || !oneOf(q.get("vehicleType"), str(car, "typeOfCar"))
                || !oneOf(q.get("color"), features == null ? null : str(features, "carColor"))) {
            return false;
        }
        int year = str(car, "yearOfProduction") == null ? 0 : Integer.parseInt(str(car, "yearOfProduction"));
        if (q.get("minYear") != null && !q.get("minYear").isEmpty() && year < Integer.parseInt(q.get("minYear"))
                || q.get("maxYear") != null && !q.get("maxYear").isEmpty() && year > Integer.parseInt(q.get("maxYear"))) {
            return false;
        }
        int price = price(car, start == null ? LocalDate.now() : start.toLocalDate());
        if (q.get("min_price") != null && price < Integer.parseInt(q.get("min_price"))
                || q.get("max_price") != null && price > Integer.parseInt(q.get("max_price"))) {
            return false;
        }
        for (String[] feature : FEATURES) {
            if (q.get(feature[0]) != null && (features == null || !bool(features, feature[1]))) {
                return false;
            }
        }
        JsonObject instantly = nested(car, "bookInstantly");
        if (q.get("bookInstantly") != null && (instantly == null || !(bool(instantly, "onCarLocation")
                || bool(instantly, "onAirport") || bool(instantly, "onGuestLocation")))) {
            return false;
        }
        return q.get("delivery") == null || instantly != null && bool(instantly, "workOnGuestLocation") || airport(car, null) != null;
    }

    /** True if none of the car's unavailable periods meets [start, end]: the owner's, and the days each trip takes
     *  (those with its tripId, kept as a booking makes them; exceptTrip: a trip whose own days do not count). */
    static boolean free(JsonObject car, LocalDateTime start, LocalDateTime end, int exceptTrip) {
        JsonObject unavailable = car.getAsJsonObject("carUnavailable");
        if (unavailable != null && unavailable.get("data") != null && unavailable.get("data").isJsonArray()) {
            for (JsonElement e : unavailable.getAsJsonArray("data")) {
                JsonObject period = e.getAsJsonObject();
                if (exceptTrip != 0 && num(period, "tripId") == exceptTrip) {
                    continue;
                }
                LocalDateTime to = date(str(period, "carUnavailableTo"));
                if (to != null && str(period, "carUnavailableTo").length() <= 10) {
                    to = to.plusDays(1).minusSeconds(1);
                }
                if (overlaps(date(str(period, "carUnavailableFrom")), to, start, end)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean overlaps(LocalDateTime from, LocalDateTime to, LocalDateTime start, LocalDateTime end) {
        return from != null && to != null && !from.isAfter(end) && !to.isBefore(start);
    }

    /** The car as web-search lists it (FilteredCarInfo). */
    private static JsonObject info(JsonObject car, String airportName, int price) {
        JsonObject info = new JsonObject();
        JsonObject features = nested(car, "carFeature");
        JsonObject instantly = nested(car, "bookInstantly");
        JsonObject restriction = nested(car, "carRestriction");
        JsonObject airport = airport(car, airportName);
        info.addProperty("userId", car.get("userId").getAsInt());
        info.addProperty("carId", car.get("carId").getAsInt());
        info.addProperty("priceForFirstDay", String.valueOf(price));
        for (String field : new String[]{"carManufacturer", "carManufacturerArabic", "carModel", "yearOfProduction", "latitude",
                "longitude", "countStars", "countTrips"}) {
            if (car.has(field)) {
                info.add(field, car.get(field));
            }
        }
        info.addProperty("city", str(car, "cityCar"));
        info.addProperty("category", str(car, "carClass"));
        info.addProperty("transmission", str(car, "carTransmission"));
        info.addProperty("vehicleType", str(car, "typeOfCar"));
        JsonArray images = car.has("carImage") ? car.getAsJsonObject("carImage").getAsJsonArray("data") : null;
        if (images != null && images.size() > 0) {
            info.add("originalImagePath", images.get(0).getAsJsonObject().get("originalImagePath"));
            info.add("smallImagePath", images.get(0).getAsJsonObject().get("smallImagePath"));
        }
        if (features != null) {
            info.add("color", features.get("carColor"));
            String[][] flags = {{"hybrid", "hybrid"}, {"bikeRack", "bikeRack"}, {"drive", "all4Drive"}, {"childSeat", "childSeat"},
                    {"gps", "GPS"}, {"skiRack", "skiRack"}, {"bluetooth", "bluetooth"}, {"usb", "usb"},
                    {"ventilatedSeat", "ventilatedSeat"}, {"audioInput", "audioInput"}, {"sunroof", "sunroof"},
                    {"tollPass", "tollPass"}, {"convertible", "convertible"}};
            for (String[] flag : flags) {
                info.addProperty(flag[0], bool(features, flag[1]) ? 1 : 0);
            }
        }
        if (restriction != null) {
            info.add("kmPerDay", restriction.get("kmPerDay"));
            info.add("kmPerWeek", restriction.get("kmPerWeek"));
            info.add("kmPerMonth", restriction.get("kmPerMonth"));
        }
        if (instantly != null) {
            info.addProperty("bookInstantlyOnCarLocation", bool(instantly, "onCarLocation"));
            info.addProperty("bookInstantlyOnAirport", bool(instantly, "onAirport"));
            info.addProperty("bookInstantlyOnGuestLocation", bool(instantly, "onGuestLocation"));
            info.addProperty("workOnGuestLocation", bool(instantly, "workOnGuestLocation"));
            info.add("deliveryFeeGuestLocation", instantly.get("deliveryFeeGuestLocation"));
        }
        if (airport != null) {
            info.addProperty("workOnAirport", true);
            info.add("deliveryFeeAirport", airport.get("deliveryFee"));
            info.add("airportCity", airport.get("airportCity"));
            info.add("airportCityArabic", airport.get("arabicAirportCity"));
        }
        return info;
    }

    /** The car's airport entry that works and matches the name or city given (any, for null). */
    private static JsonObject airport(JsonObject car, String name) {
        JsonObject airports = car.getAsJsonObject("carAirport");
        if (airports == null || airports.get("data") == null || !airports.get("data").isJsonArray()) {
            return null;
        }
        for (JsonElement e : airports.getAsJsonArray("data")) {
            JsonObject airport = e.getAsJsonObject();
            if (bool(airport, "workOnAirport") && (name == null || name.isEmpty() || name.equalsIgnoreCase(str(airport, "airportName"))
                    || name.equalsIgnoreCase(str(airport, "arabicAirportName")) || name.equalsIgnoreCase(str(airport, "airportCity")))) {
                return airport;
            }
        }
        return null;
    }

    /** A city as the app names it (the countries list: name, Arabic name or value) and the car's cityCar. */
    private static boolean sameCity(EsarServer server, String asked, String city) {
        if (city == null) {
            return false;
        }
        if (asked.trim().equalsIgnoreCase(city.trim())) {
            return true;
        }
        for (JsonElement e : server.list("countries")) {
            JsonObject country = e.getAsJsonObject();
            boolean named = asked.equalsIgnoreCase(str(country, "name")) || asked.equals(str(country, "arabic_name"))
                    || asked.equalsIgnoreCase(str(country, "value"));
            if (named && (city.equalsIgnoreCase(str(country, "name")) || city.equals(str(country, "arabic_name"))
                    || city.equalsIgnoreCase(str(country, "value")))) {
                return true;
            }
        }
        return false;
    }

    /** True if nothing is asked, or the value is one of the asked (comma separated, any case). */
    private static boolean oneOf(String asked, String value) {
        if (asked == null || asked.isEmpty()) {
            return true;
        }
        for (String one : asked.split(",")) {
            if (one.trim().equalsIgnoreCase(value == null ? "" : value.trim())) {
                return true;
            }
        }
        return false;
    }

    // ---- lists

    interface CarTest {
        boolean test(JsonObject car);
    }

    private static EsarServer.Answer list(EsarServer server, JsonObject user, CarTest test) {
        JsonArray cars = new JsonArray();
        for (JsonElement e : server.list("cars")) {
            JsonObject car = e.getAsJsonObject();
            if (listed(car) && test.test(car)) {
                cars.add(forUser(server, car, user));
            }
        }
        return EsarServer.data(cars);
    }

    /** Listed cars with a weekly or monthly discount (in a city, if given), newest first. */
    private static EsarServer.Answer deals(EsarServer server, JsonObject user, String city) {
        List<JsonObject> cars = new ArrayList<>();
        for (JsonElement e : server.list("cars")) {
            JsonObject car = e.getAsJsonObject();
            if (listed(car) && discounted(car) && (city == null || sameCity(server, city, str(car, "cityCar")))) {
                cars.add(0, forUser(server, car, user));
            }
        }
        JsonArray data = new JsonArray();
        cars.forEach(data::add);
        return EsarServer.data(data);
    }

    private static boolean discounted(JsonObject car) {
        JsonObject prices = car.getAsJsonObject("customPrice");
        if (prices == null || prices.get("data") == null || !prices.get("data").isJsonArray()) {
            return false;
        }
        for (JsonElement e : prices.getAsJsonArray("data")) {
            JsonObject price = e.getAsJsonObject();
            if (num(price, "weeklyDiscount") > 0 || num(price, "monthlyDiscount") > 0) {
                return true;
            }
        }
        return false;
    }

    /** The daily price on a day: the custom price whose period holds the day, else the car's first-day price. */
    static int price(JsonObject car, LocalDate day) {
        JsonObject prices = car.getAsJsonObject("customPrice");
        if (prices != null && prices.get("data") != null && prices.get("data").isJsonArray()) {
            for (JsonElement e : prices.getAsJsonArray("data")) {
                JsonObject price = e.getAsJsonObject();
                LocalDateTime from = date(str(price, "priceFrom"));
                LocalDateTime until = date(str(price, "priceUntil"));
                if ((from == null || !day.isBefore(from.toLocalDate())) && (until == null || !day.isAfter(until.toLocalDate()))
                        && (from != null || until != null)) {
                    int p = num(price, "price");
                    return p != 0 ? p : num(price, "customPrice");
                }
            }
        }
        return num(car, "priceForFirstDay");
    }

    // ---- favourites

    private static JsonArray favorites(JsonObject user) {
        if (!user.has("favoriteCar") || !user.get("favoriteCar").isJsonObject()) {
            JsonObject favoriteCar = new JsonObject();
            favoriteCar.add("data", new JsonArray());
            user.add("favoriteCar", favoriteCar);
        }
        return user.getAsJsonObject("favoriteCar").getAsJsonArray("data");
    }

    private static int favoriteIndex(JsonArray favorites, int carId) {
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getAsJsonObject().getAsJsonObject("car").getAsJsonObject("data").get("carId").getAsInt() == carId) {
                return i;
            }
        }
        return -1;
    }

    /** The user's favourite cars as the cars now are; deleted cars drop out. */
    private static void refreshFavorites(EsarServer server, JsonObject user) {
        JsonArray favorites = favorites(user);
        for (int i = favorites.size() - 1; i >= 0; i--) {
            JsonObject favorite = favorites.get(i).getAsJsonObject();
            JsonObject car = car(server, favorite.getAsJsonObject("car").getAsJsonObject("data").get("carId").getAsInt());
            if (car == null || "deleted".equals(str(car, "carStatus"))) {
                favorites.remove(i);
            } else {
                favorite.add("car", wrap(car.deepCopy()));
            }
        }
    }

    // ---- small helpers

    static JsonObject car(EsarServer server, int carId) {
        for (JsonElement e : server.list("cars")) {
            if (e.getAsJsonObject().get("carId").getAsInt() == carId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy of the car with isFavorite as it stands for this user (false for a guest). */
    private static JsonObject forUser(EsarServer server, JsonObject car, JsonObject user) {
        JsonObject copy = car.deepCopy();
        copy.addProperty("isFavorite", user != null && favoriteIndex(favorites(user), car.get("carId").getAsInt()) >= 0);
        return copy;
    }

    private static boolean listed(JsonObject car) {
        return "listed".equals(str(car, "carStatus")) && num(car, "carInPhase") == 100;
    }

    private static JsonArray list(EsarServer server, String name) {
        return server.list(name);
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("data", data);
        return wrapper;
    }

    private static JsonObject nested(JsonObject car, String name) {
        JsonElement wrapper = car.get(name);
        if (wrapper == null || !wrapper.isJsonObject()) {
            return null;
        }
        JsonElement data = wrapper.getAsJsonObject().get("data");
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
    }

    private static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : (int) Double.parseDouble(e.getAsString());
    }

    private static boolean bool(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && !e.isJsonNull() && (e.getAsString().equals("true") || e.getAsString().equals("1"));
    }

    /** A date as the app sends it: "yyyy-MM-dd[ HH:mm[:ss]]" or "dd-MM-yyyy[ HH:mm[:ss]]"; null if none. */
    static LocalDateTime date(String text) {
        if (text == null || text.trim().length() < 10) {
            return null;
        }
        String day = text.trim().substring(0, 10);
        String time = text.trim().length() >= 16 ? text.trim().substring(11, 16) : "00:00";
        try {
            LocalDate date = day.charAt(4) == '-' ? LocalDate.parse(day) : LocalDate.parse(day, DateTimeFormatter.ofPattern("dd-MM-yyyy"));
            return date.atTime(Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(3, 5)));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
