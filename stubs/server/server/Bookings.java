/*
 * Part of the esar server stand-in (see EsarServer): the routes of booking a car: trip calculator, checkout, booking,
 * payment and modifying a trip (group G, jobs 23 to 25).
 * The bill: days (started 24 hours) times the car's price of each day (the first custom price whose
 * priceFrom..priceUntil holds the day, as the car profile's price/{id} reads it, else priceForFirstDay), less the weekly (7+ days) or monthly (30+ days) discount of the car's first
 * custom price, less a promo code of seed.json's "promoCodes", plus the delivery fee (the airport's fee, or the guest
 * location fee unless the trip is long enough for free delivery) and the service fee, less the wallet when asked.
 * A booking stores the trip (Trip model), its chat ("chats"), the owner's request ("requests"), the renter's
 * notification ("notifications", 1010) and the car's booked days (carUnavailable with the tripId: takeDays; the bill
 * and web-search read them there); the last quote of a user for a car is kept ("quotes") for the promo code and wallet
 * the booking does not send again.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

final class Bookings {
    static final double SERVICE_FEE = 0.10;
    static final double OWNER_SHARE = 0.85;
    private static final DateTimeFormatter SERVER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Bookings() {
    }

    static void register(EsarServer server) {
        server.route("POST", "/trip-calculator/(\\d+)", true, call -> {
            JsonObject car = car(server, call.pathInt(1));
            if (car == null) {
                return EsarServer.error(404, "Car not found", "السيارة غير موجودة");
            }
            JsonObject quote = quoteParams(server, call, car.get("carId").getAsInt());
            Object bill = bill(server, call.user, car, quote, 0);
            if (bill instanceof EsarServer.Answer) {
                return (EsarServer.Answer) bill;
            }
            remember(server, quote);
            return EsarServer.data((JsonObject) bill);
        });

        server.route("POST", "/trip/(\\d+)", true, call -> {
            JsonObject car = car(server, call.pathInt(1));
            if (car == null) {
                return EsarServer.error(404, "Car not found", "السيارة غير موجودة");
            }
            if (!"true".equals(call.params.get("i_agree"))) {
                return EsarServer.error(400, "Please agree with the terms", "يرجى الموافقة على الشروط");
            }
            String method = call.params.get("payment_method");
            if (!"cash".equals(method) && !"online".equals(method)) {
                return EsarServer.error(400, "Please select your payment method", "يرجى اختيار طريقة الدفع");
            }
            JsonObject quote = quoteParams(server, call, car.get("carId").getAsInt());
            Object bill = bill(server, call.user, car, quote, 0);
            if (bill instanceof EsarServer.Answer) {
                return (EsarServer.Answer) bill;
            }
            JsonObject trip = book(server, call.user, car, quote, (JsonObject) bill, method, call.params.get("message"));
            JsonObject newTrip = new JsonObject();
            newTrip.addProperty("tripId", trip.get("tripId").getAsInt());
            newTrip.addProperty("goToPayment", "online".equals(method));
            return EsarServer.data(newTrip);
        });

        server.route("GET", "/payment-success/(\\d+)", true, call -> {
            JsonObject trip = renterTrip(server, call);
            if (trip == null) {
                return EsarServer.error(404, "Trip not found", "الرحلة غير موجودة");
            }
            trip.addProperty("paid", true);
            JsonObject payment = new JsonObject();
            payment.addProperty("tripId", trip.get("tripId").getAsInt());
            return EsarServer.data(payment);
        });

        server.route("GET", "/payment-cancel/(\\d+)", true, call -> {
            JsonObject trip = renterTrip(server, call);
            if (trip == null) {
                return EsarServer.error(404, "Trip not found", "الرحلة غير موجودة");
            }
            if (trip.has("paid") && trip.get("paid").getAsBoolean()) {
                return EsarServer.error(400, "The trip is paid", "تم دفع الرحلة");
            }
            trip.addProperty("tripStatus", "canceled");
            unbook(server, trip);
            JsonObject payment = new JsonObject();
            payment.addProperty("tripId", trip.get("tripId").getAsInt());
            return EsarServer.data(payment);
        });

        server.route("POST", "/trip-update/(\\d+)", true, call -> {
            Object change = change(server, call);
            if (change instanceof EsarServer.Answer) {
                return (EsarServer.Answer) change;
            }
            JsonArray bills = new JsonArray();
            bills.add(((JsonObject[]) change)[0]);
            bills.add(((JsonObject[]) change)[1]);
            return EsarServer.data(bills);
        });

        server.route("POST", "/finish-update/(\\d+)", true, call -> {
            if (!"true".equals(call.params.get("i_agree"))) {
                return EsarServer.error(400, "Please agree with the terms", "يرجى الموافقة على الشروط");
            }
            Object change = change(server, call);
            if (change instanceof EsarServer.Answer) {
                return (EsarServer.Answer) change;
            }
            JsonObject trip = ((JsonObject[]) change)[2];
            JsonObject added = ((JsonObject[]) change)[0];
            String end = added.get("tripEndDate").getAsString();
            trip.addProperty("previousEndDate", trip.get("end_date").getAsString());
            trip.addProperty("end_date", end);
            trip.getAsJsonObject("tripBill").getAsJsonArray("data").add(billing(added, trip.get("tripId").getAsInt()));
            if ("confirmed".equals(string(trip, "tripConfirmedByOwner"))) {
                trip.addProperty("tripUpdateConfirmedByRenter", true);
                trip.addProperty("tripUpdateConfirmedByOwner", "waiting");
            }
            takeDays(server, trip);
            if (call.params.get("message") != null && !call.params.get("message").isEmpty()) {
                trip.addProperty("message", call.params.get("message"));
            }
            server.list("requests").add(request(server, trip, 20));
            JsonObject newTrip = new JsonObject();
            newTrip.addProperty("tripId", trip.get("tripId").getAsInt());
            newTrip.addProperty("goToPayment", "online".equals(string(trip, "paymentMethod"))
                    && added.get("tripTotal").getAsDouble() > 0);
            return EsarServer.data(newTrip);
        });
    }

    // ---- the bill

    /** What a quote rests on: car, dates, place, promo code and wallet; a missing place, promo or wallet is taken
     *  from the user's last quote for this car with the same dates (the checkout's re-quotes send none of them). */
    private static JsonObject quoteParams(EsarServer server, EsarServer.Call call, int carId) {
        JsonObject quote = new JsonObject();
        quote.addProperty("userId", call.user.get("id").getAsInt());
        quote.addProperty("carId", carId);
        for (String field : new String[]{"price_from_date", "price_until_date", "pick_on_airport", "pick_on_car_location",
                "pick_on_guest_location", "airport_id", "long_location", "lat_location", "promo_code", "wallet"}) {
            String value = call.params.get(field);
            if (value != null && !value.isEmpty() && !value.equals("null")) {
                quote.addProperty(field, value);
            }
        }
        JsonObject last = lastQuote(server, quote);
        if (last != null && same(last, quote, "price_from_date") && same(last, quote, "price_until_date")) {
            for (String field : new String[]{"airport_id", "long_location", "lat_location", "promo_code", "wallet"}) {
                if (!quote.has(field) && last.has(field) && !call.params.containsKey(field)) {
                    quote.add(field, last.get(field));
                }
            }
        }
        return quote;
    }

    private static JsonObject lastQuote(EsarServer server, JsonObject quote) {
        for (JsonElement element : quotes(server)) {
            JsonObject last = element.getAsJsonObject();
            if (same(last, quote, "userId") && same(last, quote, "carId")) {
                return last;
            }
        }
        return null;
    }

    private static void remember(EsarServer server, JsonObject quote) {
        JsonObject last = lastQuote(server, quote);
        if (last != null) {
            quotes(server).remove(last);
        }
        quotes(server).add(quote);
    }

    private static JsonArray quotes(EsarServer server) {
        return server.list("quotes");
    }

    /** The TripCalculator of a quote, or the error the callers show; exceptTrip: a trip whose own days do not count. */
    static Object bill(EsarServer server, JsonObject user, JsonObject car, JsonObject quote, int exceptTrip) {
        if (car.get("userId").getAsInt() == user.get("id").getAsInt()) {
            return EsarServer.error(403, "You can't rent your own car", "لا يمكنك استئجار سيارتك");
        }
        LocalDateTime start = date(string(quote, "price_from_date"));
        LocalDateTime end = date(string(quote, "price_until_date"));
        if (start == null || end == null) {
            return EsarServer.error(400, "Please select from and until date", "يرجى اختيار تاريخ البداية والنهاية");
        }
        if (!end.isAfter(start)) {
            return EsarServer.error(400, "The trip must end after it starts", "يجب أن تنتهي الرحلة بعد بدايتها");
        }
        if (exceptTrip == 0 && start.toLocalDate().isBefore(LocalDate.now())) {
            return EsarServer.error(400, "The trip can't start in the past", "لا يمكن أن تبدأ الرحلة في الماضي");
        }
        if (!Cars.free(car, start, end, exceptTrip)) {
            return EsarServer.error(400, "The car is not available on these days", "السيارة غير متاحة في هذه الأيام");
        }

        double deliveryFee = 0;
        long days = Math.max(1, (ChronoUnit.MINUTES.between(start, end) + 24 * 60 - 1) / (24 * 60));
        if ("true".equals(string(quote, "pick_on_airport"))) {
            JsonObject airport = airport(car, string(quote, "airport_id"));
            if (airport == null) {
                return EsarServer.error(400, "The car is not delivered to this airport", "لا يتم توصيل السيارة إلى هذا المطار");
            }
            deliveryFee = number(airport, "deliveryFee");
        } else if ("true".equals(string(quote, "pick_on_guest_location"))) {
            JsonObject instantly = data(car, "bookInstantly");
            if (instantly == null || !instantly.has("workOnGuestLocation") || !instantly.get("workOnGuestLocation").getAsBoolean()) {
                return EsarServer.error(400, "The car is not delivered to your address", "لا يتم توصيل السيارة إلى عنوانك");
            }
            double free = number(instantly, "minTripForFreeDelivery");
            deliveryFee = free > 0 && days >= free ? 0 : number(instantly, "deliveryFeeGuestLocation");
        }

        JsonArray prices = car.has("customPrice") && car.get("customPrice").isJsonObject()
                && car.getAsJsonObject("customPrice").get("data") instanceof JsonArray
                ? car.getAsJsonObject("customPrice").getAsJsonArray("data") : new JsonArray();
        double tripPrice = 0;
        for (long day = 0; day < days; day++) {
            tripPrice += price(car, prices, start.toLocalDate().plusDays(day));
        }
        JsonObject first = prices.size() > 0 ? prices.get(0).getAsJsonObject() : new JsonObject();
        double weekly = days >= 7 && days < 30 ? number(first, "weeklyDiscount") : 0;
        double monthly = days >= 30 ? number(first, "monthlyDiscount") : 0;
        double priceWithDiscount = round(tripPrice * (100 - weekly - monthly) / 100);

        double promo = 0;
        String code = string(quote, "promo_code");
        if (code != null) {
            JsonObject promoCode = null;
            for (JsonElement element : server.list("promoCodes")) {
                if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                    promoCode = element.getAsJsonObject();
                }
            }
            if (promoCode == null) {
                return EsarServer.error(400, "The promo code is not valid", "رمز الخصم غير صالح");
            }
            promo = number(promoCode, "discount");
        }
        double promoDiscount = round(priceWithDiscount * promo / 100);
        double priceWithPromo = round(priceWithDiscount - promoDiscount);
        double serviceFee = round(priceWithPromo * SERVICE_FEE);
        double total = round(priceWithPromo + deliveryFee + serviceFee);
        double wallet = user.has("wallet") && !user.get("wallet").isJsonNull() ? user.get("wallet").getAsDouble() : 0;
        if ("true".equals(string(quote, "wallet"))) {
            total = round(total - Math.min(wallet, total));
        }

        JsonObject bill = new JsonObject();
        bill.addProperty("tripDays", days);
        bill.addProperty("tripStartDate", start.format(SERVER));
        bill.addProperty("tripEndDate", end.format(SERVER));
        bill.addProperty("averagePrice", round(tripPrice / days));
        bill.addProperty("tripPrice", round(tripPrice));
        bill.addProperty("discountWeek", weekly);
        bill.addProperty("discountMonth", monthly);
        bill.addProperty("priceWithDiscount", priceWithDiscount);
        bill.add("promoCode", code == null ? JsonNull.INSTANCE : new JsonPrimitive(code));
        bill.addProperty("promoCodeDisount", promo);
        bill.addProperty("promoDiscount", promoDiscount);
        bill.addProperty("priceWithPromoDiscount", priceWithPromo);
        bill.addProperty("deliveryFee", deliveryFee);
        bill.addProperty("serviceFee", serviceFee);
        bill.addProperty("deposit", number(car, "deposit"));
        bill.addProperty("wallet_balance", wallet);
        bill.addProperty("walletUsed", round(priceWithPromo + deliveryFee + serviceFee - total));
        bill.addProperty("ownerEarning", round(priceWithPromo * OWNER_SHARE + deliveryFee));
        bill.addProperty("tripTotal", total);
        return bill;
    }

    private static double price(JsonObject car, JsonArray prices, LocalDate day) {
        for (JsonElement element : prices) {
            JsonObject custom = element.getAsJsonObject();
            LocalDateTime from = date(string(custom, "priceFrom"));
            LocalDateTime until = date(string(custom, "priceUntil"));
            if ((from == null || !day.isBefore(from.toLocalDate())) && (until == null || !day.isAfter(until.toLocalDate()))
                    && (from != null || until != null)) {
                double price = number(custom, "price") != 0 ? number(custom, "price") : number(custom, "customPrice");
                if (price > 0) {
                    return price;
                }
            }
        }
        return number(car, "priceForFirstDay");
    }

    private static JsonObject airport(JsonObject car, String airportId) {
        if (airportId == null || !car.has("carAirport") || !car.get("carAirport").isJsonObject()) {
            return null;
        }
        for (JsonElement element : car.getAsJsonObject("carAirport").getAsJsonArray("data")) {
            JsonObject airport = element.getAsJsonObject();
            if (airportId.equals(airport.get("airportId").getAsString())
                    && (!airport.has("workOnAirport") || airport.get("workOnAirport").getAsBoolean())) {
                return airport;
            }
        }
        return null;
    }

    /** The bill as the trip's tripBill holds it (TripBilling). */
    private static JsonObject billing(JsonObject bill, int tripId) {
        JsonObject billing = bill.deepCopy();
        billing.addProperty("tripId", tripId);
        billing.addProperty("averagePrice", Math.round(bill.get("averagePrice").getAsDouble()));
        billing.addProperty("discountWeek", String.valueOf(bill.get("discountWeek").getAsDouble()));
        billing.addProperty("discountMonth", String.valueOf(bill.get("discountMonth").getAsDouble()));
        billing.addProperty("promoCodeDiscount", String.valueOf(bill.get("promoCodeDisount").getAsDouble()));
        billing.remove("promoCodeDisount");
        billing.remove("wallet_balance");
        return billing;
    }

    // ---- booking

    private static JsonObject book(EsarServer server, JsonObject user, JsonObject car, JsonObject quote, JsonObject bill,
                                   String method, String message) {
        int tripId = next(server.list("trips"), "tripId");
        int chatId = next(server.list("chats"), "chatId");
        JsonObject owner = server.userBy("id", car.get("userId").getAsString());
        String now = LocalDateTime.now().format(SERVER);

        JsonObject trip = new JsonObject();
        trip.addProperty("tripId", tripId);
        trip.addProperty("tripStatus", "waiting");
        trip.addProperty("carRenter", user.get("id").getAsInt());
        trip.addProperty("carOwner", car.get("userId").getAsInt());
        trip.addProperty("carId", car.get("carId").getAsInt());
        trip.add("carOwnerFirstName", owner == null ? JsonNull.INSTANCE : owner.get("firstName"));
        trip.add("carOwnerLastName", owner == null ? JsonNull.INSTANCE : owner.get("lastName"));
        trip.add("carRenterFirstName", user.get("firstName"));
        trip.add("carRenterLastName", user.get("lastName"));
        trip.addProperty("start_date", bill.get("tripStartDate").getAsString());
        trip.addProperty("end_date", bill.get("tripEndDate").getAsString());
        trip.add("carManufacturer", car.get("carManufacturer"));
        trip.add("carModel", car.get("carModel"));
        JsonObject image = firstImage(car);
        trip.add("carOriginalImagePath", image == null ? JsonNull.INSTANCE : image.get("originalImagePath"));
        trip.add("carSmallImagePath", image == null ? JsonNull.INSTANCE : image.get("smallImagePath"));
        trip.addProperty("tripConfirmedByOwner", "waiting");
        trip.addProperty("tripConfirmedByRenter", "confirmed");
        JsonArray bills = new JsonArray();
        bills.add(billing(bill, tripId));
        JsonObject tripBill = new JsonObject();
        tripBill.add("data", bills);
        trip.add("tripBill", tripBill);

        boolean airport = "true".equals(string(quote, "pick_on_airport"));
        boolean guest = !airport && "true".equals(string(quote, "pick_on_guest_location"));
        trip.addProperty("deliveryOnAirport", airport);
        trip.addProperty("deliveryOnCarLocation", !airport && !guest);
        trip.addProperty("deliveryOnRenterLocation", guest);
        trip.add("latitude", car.get("latitude"));
        trip.add("longitude", car.get("longitude"));
        if (airport) {
            JsonObject at = airport(car, string(quote, "airport_id"));
            trip.add("pickupReturnLocation", at.get("airportName"));
            trip.add("pickupReturnLocationArabic", at.get("arabicAirportName"));
            trip.add("latitude", at.get("airportLatitude"));
            trip.add("longitude", at.get("airportLongitude"));
        } else if (guest) {
            String place = string(quote, "lat_location") + ", " + string(quote, "long_location");
            trip.addProperty("pickupReturnLocation", place);
            trip.addProperty("pickupReturnLocationArabic", place);
            trip.addProperty("latitude", string(quote, "lat_location"));
            trip.addProperty("longitude", string(quote, "long_location"));
        }
        trip.add("city", car.get("cityCar"));
        trip.addProperty("tripUpdateConfirmedByRenter", false);
        trip.add("tripUpdateConfirmedByOwner", JsonNull.INSTANCE);
        trip.addProperty("paymentMethod", method);
        trip.addProperty("paid", false);
        trip.addProperty("message", message);
        trip.addProperty("createdAt", now);

        JsonObject chat = new JsonObject();
        chat.addProperty("chatId", chatId);
        chat.addProperty("tripId", tripId);
        chat.addProperty("ownerId", car.get("userId").getAsInt());
        chat.addProperty("renterId", user.get("id").getAsInt());
        chat.addProperty("lastMessageDate", now);
        server.list("chats").add(chat);
        trip.addProperty("chatId", chatId);
        JsonObject chatData = new JsonObject();
        chatData.add("data", chat.deepCopy());
        trip.add("chat", chatData);
        JsonObject carData = new JsonObject();
        carData.add("data", car.deepCopy());
        trip.add("car", carData);
        server.list("trips").add(trip);
        takeDays(server, trip);

        double walletUsed = bill.get("walletUsed").getAsDouble();
        if (walletUsed > 0) {
            user.addProperty("wallet", round(user.get("wallet").getAsDouble() - walletUsed));
        }
        server.list("requests").add(request(server, trip, 10));
        Trips.notify(server, 1010, user.get("id").getAsInt(), trip);
        return trip;
    }

    /** The days the trip takes from its car (carUnavailable with its tripId), as its dates now are; none once canceled. */
    static void takeDays(EsarServer server, JsonObject trip) {
        JsonObject car = car(server, trip.get("carId").getAsInt());
        if (car == null) {
            return;
        }
        JsonArray days = unavailable(car);
        JsonObject taken = null;
        for (int i = days.size() - 1; i >= 0; i--) {
            JsonObject day = days.get(i).getAsJsonObject();
            if (day.has("tripId") && !day.get("tripId").isJsonNull() && day.get("tripId").getAsInt() == trip.get("tripId").getAsInt()) {
                taken = day;
                days.remove(i);
            }
        }
        String status = string(trip, "tripStatus");
        if ("canceled".equals(status) || "auto_cancel".equals(status)) {
            return;
        }
        if (taken == null) {
            int id = 0;
            for (JsonElement each : server.list("cars")) {
                id = Math.max(id, next(unavailable(each.getAsJsonObject()), "id"));
            }
            taken = new JsonObject();
            taken.addProperty("id", id);
            taken.addProperty("tripId", trip.get("tripId").getAsInt());
        }
        taken.add("carUnavailableFrom", trip.get("start_date"));
        taken.add("carUnavailableTo", trip.get("end_date"));
        days.add(taken);
    }

    private static void unbook(EsarServer server, JsonObject trip) {
        takeDays(server, trip);
        JsonArray requests = server.list("requests");
        for (int i = requests.size() - 1; i >= 0; i--) {
            JsonObject request = requests.get(i).getAsJsonObject();
            if (request.get("tripId").getAsInt() == trip.get("tripId").getAsInt()) {
                requests.remove(i);
            }
        }
    }

    /** The owner's request about a trip (Requests model): 10 a new booking, 20 a change of dates. */
    private static JsonObject request(EsarServer server, JsonObject trip, int type) {
        JsonObject car = car(server, trip.get("carId").getAsInt());
        JsonObject owner = server.userBy("id", trip.get("carOwner").getAsString());
        JsonObject renter = server.userBy("id", trip.get("carRenter").getAsString());
        String now = LocalDateTime.now().format(SERVER);
        JsonObject request = new JsonObject();
        request.addProperty("activityNotificationId", next(server.list("requests"), "activityNotificationId"));
        request.addProperty("activityRequestType", type);
        request.addProperty("activityStatus", true);
        request.add("startTrip", trip.get("start_date"));
        request.add("endTrip", trip.get("end_date"));
        request.add("chatId", trip.get("chatId"));
        request.add("tripId", trip.get("tripId"));
        request.add("ownerId", trip.get("carOwner"));
        request.add("ownerFirstName", owner.get("firstName"));
        request.add("ownerLastName", owner.get("lastName"));
        request.add("ownerImageLarge", photo(owner, "largeProfilePhotoPath"));
        request.add("ownerImageSmall", photo(owner, "smallProfilePhotoPath"));
        request.add("renterId", trip.get("carRenter"));
        request.add("renterUserFirstName", renter.get("firstName"));
        request.add("renterUserLastName", renter.get("lastName"));
        request.add("renterUserImageLarge", photo(renter, "largeProfilePhotoPath"));
        request.add("renterUserImageSmall", photo(renter, "smallProfilePhotoPath"));
        request.add("carId", trip.get("carId"));
        request.add("carManufacturer", car.get("carManufacturer"));
        request.add("carManufacturerArabic", car.get("carManufacturerArabic"));
        request.add("carModel", car.get("carModel"));
        request.add("carModelArabic", car.get("carModelArabic"));
        request.add("carImageLarge", trip.get("carOriginalImagePath"));
        request.add("carImageSmall", trip.get("carSmallImagePath"));
        request.addProperty("createdAt", now);
        request.addProperty("updatedAt", now);
        return request;
    }

    // ---- modifying a trip

    /** [the bill of the change (the days of the whole trip, the price and total of the change), the bill so far, the
     *  trip] for a new end date, or the error the callers show. */
    private static Object change(EsarServer server, EsarServer.Call call) {
        JsonObject trip = renterTrip(server, call);
        if (trip == null) {
            return EsarServer.error(404, "Trip not found", "الرحلة غير موجودة");
        }
        String status = string(trip, "tripStatus");
        if (!"waiting".equals(status) && !"started".equals(status)) {
            return EsarServer.error(400, "This trip can't be changed", "لا يمكن تغيير هذه الرحلة");
        }
        JsonObject car = car(server, trip.get("carId").getAsInt());
        JsonObject quote = quoteParams(server, call, car.get("carId").getAsInt());
        quote.addProperty("price_from_date", trip.get("start_date").getAsString());
        quote.addProperty("pick_on_airport", String.valueOf(trip.get("deliveryOnAirport").getAsBoolean()));
        quote.addProperty("pick_on_guest_location", String.valueOf(trip.get("deliveryOnRenterLocation").getAsBoolean()));
        JsonArray bills = trip.getAsJsonObject("tripBill").getAsJsonArray("data");
        JsonObject first = bills.get(0).getAsJsonObject();
        quote.add("promo_code", first.get("promoCode"));
        quote.remove("wallet");
        LocalDateTime end = date(string(quote, "price_until_date"));
        if (end != null && end.equals(date(trip.get("end_date").getAsString()))) {
            return EsarServer.error(400, "Please select new dates", "يرجى اختيار تواريخ جديدة");
        }
        double sofar = 0, sofarPrice = 0, sofarFee = 0;
        for (JsonElement element : bills) {
            sofar += element.getAsJsonObject().get("tripTotal").getAsDouble();
            sofarPrice += element.getAsJsonObject().get("tripPrice").getAsDouble();
            sofarFee += number(element.getAsJsonObject(), "deliveryFee");
        }
        if (trip.get("deliveryOnAirport").getAsBoolean() && !quote.has("airport_id")) {
            quote.addProperty("airport_id", airportOf(car, trip));
        }
        Object whole = bill(server, call.user, car, quote, trip.get("tripId").getAsInt());
        if (whole instanceof EsarServer.Answer) {
            return whole;
        }
        JsonObject added = ((JsonObject) whole).deepCopy();
        JsonObject old = ((JsonObject) whole).deepCopy();
        added.addProperty("tripStartDate", trip.get("end_date").getAsString());
        for (String[] field : new String[][]{{"tripPrice", String.valueOf(sofarPrice)}, {"tripTotal", String.valueOf(sofar)},
                {"deliveryFee", String.valueOf(sofarFee)}}) {
            added.addProperty(field[0], round(added.get(field[0]).getAsDouble() - Double.parseDouble(field[1])));
        }
        for (String field : new String[]{"priceWithDiscount", "promoDiscount", "priceWithPromoDiscount", "serviceFee", "ownerEarning"}) {
            double before = 0;
            for (JsonElement element : bills) {
                before += number(element.getAsJsonObject(), field);
            }
            added.addProperty(field, round(added.get(field).getAsDouble() - before));
        }
        old.addProperty("tripDays", daysOf(trip));
        old.addProperty("tripEndDate", trip.get("end_date").getAsString());
        old.addProperty("tripPrice", round(sofarPrice));
        old.addProperty("tripTotal", round(sofar));
        old.addProperty("deliveryFee", round(sofarFee));
        old.addProperty("tripId", trip.get("tripId").getAsInt());
        added.addProperty("tripId", trip.get("tripId").getAsInt());
        return new JsonObject[]{added, old, trip};
    }

    private static long daysOf(JsonObject trip) {
        LocalDateTime start = date(trip.get("start_date").getAsString());
        LocalDateTime end = date(trip.get("end_date").getAsString());
        return Math.max(1, (ChronoUnit.MINUTES.between(start, end) + 24 * 60 - 1) / (24 * 60));
    }

    private static String airportOf(JsonObject car, JsonObject trip) {
        if (car.has("carAirport") && car.get("carAirport").isJsonObject()) {
            for (JsonElement element : car.getAsJsonObject("carAirport").getAsJsonArray("data")) {
                JsonObject airport = element.getAsJsonObject();
                if (airport.get("airportName").getAsString().equals(string(trip, "pickupReturnLocation"))) {
                    return airport.get("airportId").getAsString();
                }
            }
        }
        return null;
    }

    // ---- state

    static JsonObject car(EsarServer server, int carId) {
        for (JsonElement car : server.list("cars")) {
            if (car.getAsJsonObject().get("carId").getAsInt() == carId) {
                return car.getAsJsonObject();
            }
        }
        return null;
    }

    /** The trip of the path's id when the signed-in user rents it, else null. */
    private static JsonObject renterTrip(EsarServer server, EsarServer.Call call) {
        for (JsonElement element : server.list("trips")) {
            JsonObject trip = element.getAsJsonObject();
            if (trip.get("tripId").getAsInt() == call.pathInt(1)
                    && trip.get("carRenter").getAsInt() == call.user.get("id").getAsInt()) {
                return trip;
            }
        }
        return null;
    }

    /** The car's unavailable and booked days (carUnavailable.data), created when absent. */
    private static JsonArray unavailable(JsonObject car) {
        if (!car.has("carUnavailable") || !car.get("carUnavailable").isJsonObject()) {
            car.add("carUnavailable", new JsonObject());
        }
        JsonObject wrapper = car.getAsJsonObject("carUnavailable");
        if (!(wrapper.get("data") instanceof JsonArray)) {
            wrapper.add("data", new JsonArray());
        }
        return wrapper.getAsJsonArray("data");
    }

    private static JsonObject data(JsonObject car, String field) {
        return car.has(field) && car.get(field).isJsonObject() && car.getAsJsonObject(field).get("data") instanceof JsonObject
                ? car.getAsJsonObject(field).getAsJsonObject("data") : null;
    }

    private static JsonObject firstImage(JsonObject car) {
        if (car.has("carImage") && car.get("carImage").isJsonObject()
                && car.getAsJsonObject("carImage").get("data") instanceof JsonArray
                && car.getAsJsonObject("carImage").getAsJsonArray("data").size() > 0) {
            return car.getAsJsonObject("carImage").getAsJsonArray("data").get(0).getAsJsonObject();
        }
        return null;
    }

    private static JsonElement photo(JsonObject user, String field) {
        JsonObject profile = user != null ? data(user, "profile") : null;
        return profile != null && profile.has(field) ? profile.get(field) : JsonNull.INSTANCE;
    }

    private static int next(JsonArray list, String field) {
        int max = 0;
        for (JsonElement element : list) {
            JsonElement id = element.getAsJsonObject().get(field);
            if (id != null && !id.isJsonNull()) {
                max = Math.max(max, id.getAsInt());
            }
        }
        return max + 1;
    }

    private static LocalDateTime date(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern);
                return pattern.length() == 10 ? LocalDate.parse(text.trim(), format).atStartOfDay()
                        : LocalDateTime.parse(text.trim(), format);
            } catch (DateTimeParseException e) {
                // the next form
            }
        }
        return null;
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean same(JsonObject a, JsonObject b, String field) {
        return String.valueOf(string(a, field)).equals(String.valueOf(string(b, field)));
    }

    private static double number(JsonObject object, String field) {
        JsonElement value = object.get(field);
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        try {
            return value.getAsDouble();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
