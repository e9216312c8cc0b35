/*
 * Part of the esar server stand-in (see EsarServer): the routes of trips and messages: checkout, booking, dashboard, trip actions, chats, photos, reviews (groups G 23-25 and H).
 * State: "trips" (the Trip model's JSON, its chat in "chatId", its review slot in "review"), "chats" ({chatId, tripId,
 * ownerId, renterId, lastMessageDate}), "messages" (the Message model's JSON plus chatId and seen), "requests" (the
 * Requests model), "notifications" (the Notification model) and "tripImages" (the TripImages model plus tripId);
 * a review is written into its trip's review slot and kept in "reviews" too, in the renting routes' shape (Cars).
 * A trip is answered with its chat, car and review joined in as {"data": ...}, as the Trip model reads them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import server.EsarServer.Answer;

import java.text.SimpleDateFormat;
import java.util.Date;

final class Trips {
    private Trips() {
    }

    static void register(EsarServer server) {
        // ---- dashboard: pending requests, notifications, current trips, history
        server.route("GET", "/activity-request", true, call -> {
            JsonArray requests = new JsonArray();
            for (JsonElement e : server.list("requests")) {
                JsonObject request = e.getAsJsonObject();
                JsonObject trip = trip(server, request.get("tripId").getAsInt());
                int type = request.get("activityRequestType").getAsInt();
                int to = request.get(type < 1000 ? "ownerId" : "renterId").getAsInt();
                // a request is pending while its trip waits for the owner's answer
                boolean pending = trip != null && "waiting".equals(str(trip, "tripStatus")) && (type == 10
                        ? "waiting".equals(str(trip, "tripConfirmedByOwner"))
                        : "waiting".equals(str(trip, "tripUpdateConfirmedByOwner")));
                if (to == id(call.user) && pending) {
                    requests.add(request);
                }
            }
            return EsarServer.data(requests);
        });
        server.route("GET", "/activity-notification", true, call -> {
            JsonArray notifications = new JsonArray();
            for (JsonElement e : server.list("notifications")) {
                if (e.getAsJsonObject().get("userId").getAsInt() == id(call.user)) {
                    notifications.add(e);
                }
            }
            return EsarServer.data(notifications);
        });
        server.route("GET", "/bookedTrips", true, call -> trips(server, call.user, -1, true));
        server.route("GET", "/trip", true, call -> trips(server, call.user, -1, false));
        server.route("GET", "/trip-car/(\\d+)", true, call -> trips(server, call.user, call.pathInt(1), false));

        // ---- one trip and what its owner and renter may do with it
        server.route("GET", "/trip/(\\d+)", true, call -> {
            JsonObject trip = trip(server, call.pathInt(1));
            if (trip == null || !party(trip, call.user)) {
                return EsarServer.error(404, "Trip not found", "الرحلة غير موجودة");
            }
            return tripData(server, trip);
        });
        server.route("PUT", "/trip/(\\d+)", true, call -> ownerAction(server, call, "accept"));
        server.route("PUT", "/trip-start/(\\d+)", true, call -> ownerAction(server, call, "start"));
        server.route("PUT", "/trip-finish/(\\d+)", true, call -> ownerAction(server, call, "finish"));
        server.route("POST", "/accept-modify/(\\d+)", true, call -> ownerAction(server, call, "accept-modify"));
        server.route("POST", "/reject-modify/(\\d+)", true, call -> ownerAction(server, call, "reject-modify"));
        server.route("POST", "/trip-cancel/(\\d+)", true, call -> {
            JsonObject trip = trip(server, call.pathInt(1));
            if (trip == null || !party(trip, call.user)) {
                return EsarServer.error(404, "Trip not found", "الرحلة غير موجودة");
            }
            if (!"waiting".equals(str(trip, "tripStatus"))) {
                return EsarServer.error(422, "This trip can no longer be canceled", "لا يمكن إلغاء هذه الرحلة");
            }
            boolean reason = false;
            for (String name : new String[]{"promotions", "unavailable", "repair", "guest_cancel", "uncomfortable", "other"}) {
                reason |= "true".equals(call.params.get(name));
            }
            if (!reason || "true".equals(call.params.get("other")) && empty(call.params.get("reason"))) {
                return EsarServer.error(422, "Please choose a reason", "يرجى اختيار سبب");
            }
            boolean byRenter = trip.get("carRenter").getAsInt() == id(call.user);
            boolean confirmed = "confirmed".equals(str(trip, "tripConfirmedByOwner"));
            trip.addProperty("tripStatus", "canceled");
            trip.addProperty("canceledBy", id(call.user));
            trip.addProperty("cancelReason", call.params.get("reason"));
            Bookings.takeDays(server, trip);
            if (byRenter) {
                notifyBoth(server, trip, 150, 1150);
            } else {
                notifyBoth(server, trip, confirmed ? 340 : 140, confirmed ? 1340 : 1140);
            }
            return tripData(server, trip);
        });

        // ---- chats
        server.route("GET", "/messages", true, call -> {
            JsonArray chats = new JsonArray();
            for (JsonElement e : server.list("chats")) {
                JsonObject chat = e.getAsJsonObject();
                if (chat.get("ownerId").getAsInt() == id(call.user) || chat.get("renterId").getAsInt() == id(call.user)) {
                    chats.add(chatView(server, chat, id(call.user)));
                }
            }
            return EsarServer.data(chats);
        });
        server.route("GET", "/messages/(\\d+)", true, call -> readChat(server, call.pathInt(1), call.user));
        server.route("PUT", "/messages/(\\d+)", true, call -> readChat(server, call.pathInt(1), call.user));
        server.route("POST", "/messages", true, call -> {
            String chatId = call.params.get("chat_id");
            JsonObject chat = chatId == null || !chatId.matches("\\d+") ? null : chat(server, Integer.parseInt(chatId));
            if (chat == null || !inChat(chat, call.user)) {
                return EsarServer.error(404, "Chat not found", "المحادثة غير موجودة");
            }
            String text = call.params.get("message");
            String image = call.files.get("image");
            if (empty(text) && image == null) {
                return EsarServer.error(422, "Write a message or add a picture", "اكتب رسالة أو أضف صورة");
            }
            JsonObject message = new JsonObject();
            message.addProperty("chatId", chat.get("chatId").getAsInt());
            message.addProperty("message", text == null ? "" : text);
            message.addProperty("image", image);
            message.addProperty("messageCreated", now());
            message.addProperty("userId", id(call.user));
            message.addProperty("seen", false);
            server.list("messages").add(message);
            chat.addProperty("lastMessageDate", str(message, "messageCreated"));
            return readChat(server, chat.get("chatId").getAsInt(), call.user);
        });

        // ---- trip photos
        server.route("GET", "/trip-images/(\\d+)", true, call -> {
            JsonObject trip = trip(server, call.pathInt(1));
            if (trip == null || !party(trip, call.user)) {
                return EsarServer.error(404, "Trip not found", "الرحلة غير موجودة");
            }
            return EsarServer.data(images(server, call.pathInt(1)));
        });
        server.route("POST", "/trip-images/(\\d+)", true, call -> {
            JsonObject trip = trip(server, call.pathInt(1));
            Answer refused = photosRefused(trip, call.user);
            if (refused != null) {
                return refused;
            }
            if (call.files.get("trip_image") == null) {
                return EsarServer.error(422, "Add a picture", "أضف صورة");
            }
            if (images(server, call.pathInt(1)).size() >= 21) {
                return EsarServer.error(422, "A trip holds at most 21 pictures", "الحد الأقصى 21 صورة للرحلة");
            }
            JsonObject image = new JsonObject();
            image.addProperty("imageId", nextId(server.list("tripImages"), "imageId"));
            image.addProperty("imagePath", call.files.get("trip_image"));
            image.addProperty("createdAt", now());
            image.addProperty("tripId", call.pathInt(1));
            server.list("tripImages").add(image);
            return EsarServer.data(image);
        });
        server.route("DELETE", "/trip-images/(\\d+)", true, call -> {
            JsonObject trip = trip(server, call.pathInt(1));
            Answer refused = photosRefused(trip, call.user);
            if (refused != null) {
                return refused;
            }
            JsonArray images = server.list("tripImages");
            for (int i = 0; i < images.size(); i++) {
                JsonObject image = images.get(i).getAsJsonObject();
                if (image.get("tripId").getAsInt() == call.pathInt(1)
                        && String.valueOf(image.get("imageId").getAsInt()).equals(call.params.get("image_id"))) {
                    images.remove(i);
                    return EsarServer.data(image);
                }
            }
            return EsarServer.error(404, "Picture not found", "الصورة غير موجودة");
        });

        // ---- reviews: written after a finished trip into its review slot; listed by who wrote them about whom
        server.route("POST", "/review-message", true, call -> {
            JsonObject trip = null;
            for (JsonElement e : server.list("trips")) {
                JsonObject review = data(e.getAsJsonObject().get("review"));
                if (review != null && String.valueOf(review.get("reviewId").getAsInt()).equals(call.params.get("review_id"))) {
                    trip = e.getAsJsonObject();
                }
            }
            if (trip == null || !party(trip, call.user) || !"finished".equals(str(trip, "tripStatus"))) {
                return EsarServer.error(404, "Review not found", "التقييم غير موجود");
            }
            JsonArray written = reviewMessages(trip);
            for (JsonElement e : written) {
                if (e.getAsJsonObject().get("userId").getAsInt() == id(call.user)) {
                    return EsarServer.error(422, "You already reviewed this trip", "لقد قيمت هذه الرحلة من قبل");
                }
            }
            String stars = call.params.get("stars");
            if (empty(call.params.get("review_message")) || stars == null || !stars.matches("[1-5]")) {
                return EsarServer.error(422, "Write a review and give 1 to 5 stars", "اكتب تقييمًا واختر من 1 إلى 5 نجوم");
            }
            JsonObject message = new JsonObject();
            message.addProperty("ratingStars", Integer.parseInt(stars));
            message.addProperty("reviewMessage", call.params.get("review_message"));
            message.addProperty("userId", id(call.user));
            message.addProperty("dateOfReview", now());
            written.add(message);
            boolean byOwner = trip.get("carOwner").getAsInt() == id(call.user);
            JsonObject review = message.deepCopy();
            review.addProperty("reviewId", nextId(server.list("reviews"), "reviewId"));
            review.add("aboutUserId", trip.get(byOwner ? "carRenter" : "carOwner"));
            review.addProperty("aboutRole", byOwner ? "renter" : "owner");
            review.add("carId", trip.get("carId"));
            review.add("tripId", trip.get("tripId"));
            server.list("reviews").add(review);
            rate(server, trip.get(byOwner ? "carRenter" : "carOwner").getAsInt(), byOwner);
            return EsarServer.data(message);
        });
        server.route("GET", "/from-owners", true, call -> EsarServer.data(reviews(server, id(call.user), true)));
        server.route("GET", "/from-renters", true, call -> EsarServer.data(reviews(server, id(call.user), false)));
    }

    // ---- state rules

    /** The owner's actions on a trip, each allowed in one state only, and the notifications each makes. */
    private static Answer ownerAction(EsarServer server, EsarServer.Call call, String action) {
        JsonObject trip = trip(server, call.pathInt(1));
        if (trip == null || !party(trip, call.user)) {
            return EsarServer.error(404, "Trip not found", "الرحلة غير موجودة");
        }
        if (trip.get("carOwner").getAsInt() != id(call.user)) {
            return EsarServer.error(403, "Only the car's owner can do this", "هذا الإجراء لمالك السيارة فقط");
        }
        String status = str(trip, "tripStatus");
        boolean confirmed = "confirmed".equals(str(trip, "tripConfirmedByOwner"));
        boolean modifying = trip.has("tripUpdateConfirmedByRenter") && trip.get("tripUpdateConfirmedByRenter").getAsBoolean()
                && "waiting".equals(str(trip, "tripUpdateConfirmedByOwner"));
        switch (action) {
            case "accept":
                if (!"waiting".equals(status) || !"waiting".equals(str(trip, "tripConfirmedByOwner"))) {
                    return refused();
                }
                trip.addProperty("tripConfirmedByOwner", "confirmed");
                notifyBoth(server, trip, 130, 1130);
                break;
            case "start":
                if (!"waiting".equals(status) || !confirmed) {
                    return refused();
                }
                trip.addProperty("tripStatus", "started");
                notifyBoth(server, trip, 220, 1220);
                break;
            case "finish":
                if (!"started".equals(status)) {
                    return refused();
                }
                trip.addProperty("tripStatus", "finished");
                JsonObject slot = new JsonObject();
                slot.addProperty("reviewId", trip.get("tripId").getAsInt());
                slot.add("reviewMessage", wrap(new JsonArray()));
                trip.add("review", wrap(slot));
                notifyBoth(server, trip, 230, 1230);
                break;
            default:
                if (!modifying || !("waiting".equals(status) || "started".equals(status))) {
                    return refused();
                }
                boolean accept = action.equals("accept-modify");
                trip.addProperty("tripUpdateConfirmedByOwner", accept ? "confirmed" : "rejected");
                // the booking routes moved the end date at once and added the change's bill; a rejection undoes both
                if (!accept) {
                    trip.addProperty("tripUpdateConfirmedByRenter", false);
                    JsonArray bills = trip.getAsJsonObject("tripBill").getAsJsonArray("data");
                    if (trip.has("previousEndDate") && bills.size() > 1) {
                        trip.add("end_date", trip.get("previousEndDate"));
                        bills.remove(bills.size() - 1);
                        Bookings.takeDays(server, trip);
                    }
                }
                trip.remove("previousEndDate");
                notifyBoth(server, trip, accept ? 240 : 250, accept ? 1240 : 1250);
        }
        return tripData(server, trip);
    }

    private static Answer refused() {
        return EsarServer.error(422, "This is not possible in the trip's present state", "لا يمكن ذلك في حالة الرحلة الحالية");
    }

    /** Photos belong to a trip both sides confirmed, and are added or deleted only before it ends. */
    private static Answer photosRefused(JsonObject trip, JsonObject user) {
        if (trip == null || !party(trip, user)) {
            return EsarServer.error(404, "Trip not found", "الرحلة غير موجودة");
        }
        if (!"confirmed".equals(str(trip, "tripConfirmedByOwner")) || !"confirmed".equals(str(trip, "tripConfirmedByRenter"))
                || "finished".equals(str(trip, "tripStatus")) || "canceled".equals(str(trip, "tripStatus"))
                || "auto_cancel".equals(str(trip, "tripStatus"))) {
            return refused();
        }
        return null;
    }

    // ---- shapes shared with the booking routes (Bookings), which create trips, chats and requests

    /** A notification of the given type (Notification model) to one side of the trip, about the other side. */
    static JsonObject notify(EsarServer server, int type, int to, JsonObject trip) {
        int other = trip.get("carOwner").getAsInt() == to ? trip.get("carRenter").getAsInt() : trip.get("carOwner").getAsInt();
        JsonObject user = user(server, to);
        JsonObject related = user(server, other);
        JsonObject n = new JsonObject();
        n.addProperty("activityNotificationId", nextId(server.list("notifications"), "activityNotificationId"));
        n.addProperty("activityNotificationType", type);
        n.addProperty("userId", to);
        n.add("userFirstName", user.get("firstName"));
        n.add("userLastName", user.get("lastName"));
        n.addProperty("userImageLarge", photo(user));
        n.addProperty("relatedUserId", other);
        n.add("relatedUserFirstName", related.get("firstName"));
        n.add("relatedUserLastName", related.get("lastName"));
        n.addProperty("relatedUserImageLarge", photo(related));
        carFields(server, trip, n);
        n.add("tripId", trip.get("tripId"));
        n.add("ownerId", trip.get("carOwner"));
        n.add("chatId", trip.get("chatId"));
        n.addProperty("activityNotificationStatus", false);
        n.addProperty("createdAt", now());
        n.addProperty("updatedAt", now());
        server.list("notifications").add(n);
        return n;
    }

    /** A request (Requests model): type 10 a booking and 20 a change, shown to the owner; 1020 a change, to the renter. */
    static JsonObject request(EsarServer server, int type, JsonObject trip) {
        JsonObject owner = user(server, trip.get("carOwner").getAsInt());
        JsonObject renter = user(server, trip.get("carRenter").getAsInt());
        JsonObject r = new JsonObject();
        r.add("startTrip", trip.get("start_date"));
        r.add("endTrip", trip.get("end_date"));
        r.add("chatId", trip.get("chatId"));
        r.addProperty("activityNotificationId", nextId(server.list("requests"), "activityNotificationId"));
        r.addProperty("activityRequestType", type);
        r.addProperty("activityStatus", false);
        r.add("ownerId", trip.get("carOwner"));
        r.add("ownerFirstName", owner.get("firstName"));
        r.add("ownerLastName", owner.get("lastName"));
        r.addProperty("ownerImageLarge", photo(owner));
        r.add("renterId", trip.get("carRenter"));
        r.add("renterUserFirstName", renter.get("firstName"));
        r.add("renterUserLastName", renter.get("lastName"));
        r.addProperty("renterUserImageLarge", photo(renter));
        carFields(server, trip, r);
        r.remove("productionYear");
        r.add("tripId", trip.get("tripId"));
        r.addProperty("createdAt", now());
        r.addProperty("updatedAt", now());
        server.list("requests").add(r);
        return r;
    }

    private static void notifyBoth(EsarServer server, JsonObject trip, int ownerType, int renterType) {
        notify(server, ownerType, trip.get("carOwner").getAsInt(), trip);
        notify(server, renterType, trip.get("carRenter").getAsInt(), trip);
    }

    private static void carFields(EsarServer server, JsonObject trip, JsonObject into) {
        JsonObject car = car(server, trip.get("carId").getAsInt());
        into.add("carId", trip.get("carId"));
        into.add("carManufacturer", car != null ? car.get("carManufacturer") : trip.get("carManufacturer"));
        into.add("carManufacturerArabic", car != null ? car.get("carManufacturerArabic") : null);
        into.add("carModel", car != null ? car.get("carModel") : trip.get("carModel"));
        into.add("carModelArabic", car != null ? car.get("carModelArabic") : null);
        String year = car != null ? str(car, "yearOfProduction") : null;
        if (year != null && year.matches("\\d+")) {
            into.addProperty("productionYear", Integer.parseInt(year));
        }
        into.add("carImageLarge", trip.get("carOriginalImagePath"));
        into.add("carImageSmall", trip.get("carSmallImagePath"));
    }

    // ---- answers

    private static Answer trips(EsarServer server, JsonObject user, int carId, boolean current) {
        JsonArray trips = new JsonArray();
        for (JsonElement e : server.list("trips")) {
            JsonObject trip = e.getAsJsonObject();
            String status = str(trip, "tripStatus");
            boolean mine = carId < 0 ? party(trip, user)
                    : trip.get("carId").getAsInt() == carId && trip.get("carOwner").getAsInt() == id(user);
            if (mine && (!current || "waiting".equals(status) || "started".equals(status))) {
                trips.add(view(server, trip));
            }
        }
        return EsarServer.data(trips);
    }

    private static Answer tripData(EsarServer server, JsonObject trip) {
        return EsarServer.data(view(server, trip));
    }

    /** The trip as the Trip model reads it: its chat, car and review joined in. */
    private static JsonObject view(EsarServer server, JsonObject trip) {
        JsonObject view = trip.deepCopy();
        JsonObject chat = chat(server, trip.get("chatId").getAsInt());
        view.add("chat", wrap(chat == null ? JsonNull.INSTANCE : chat));
        JsonObject car = car(server, trip.get("carId").getAsInt());
        view.add("car", wrap(car == null ? JsonNull.INSTANCE : car));
        if (!view.has("review")) {
            view.add("review", wrap(JsonNull.INSTANCE));
        }
        return view;
    }

    /** A chat as the messages list reads it (Chat and MessageModel): both sides, the last message, unread count. */
    private static JsonObject chatView(EsarServer server, JsonObject chat, int me) {
        JsonObject view = chat.deepCopy();
        for (String side : new String[]{"owner", "renter"}) {
            JsonObject user = user(server, chat.get(side + "Id").getAsInt());
            view.add(side + "FirstName", user.get("firstName"));
            view.add(side + "LastName", user.get("lastName"));
            view.addProperty(side + "ProfilePhoto", photo(user));
            view.addProperty(side + "SocialPhoto", socialPhoto(user));
        }
        String last = "";
        int unread = 0;
        for (JsonElement e : messages(server, chat.get("chatId").getAsInt())) {
            JsonObject message = e.getAsJsonObject();
            last = str(message, "message");
            if (message.get("userId").getAsInt() != me && !(message.has("seen") && message.get("seen").getAsBoolean())) {
                unread++;
            }
        }
        view.addProperty("lastMessage", last);
        view.addProperty("unRead", unread);
        return view;
    }

    /** The chat's messages (Message model), the other side's now marked read. */
    private static Answer readChat(EsarServer server, int chatId, JsonObject user) {
        JsonObject chat = chat(server, chatId);
        if (chat == null || !inChat(chat, user)) {
            return EsarServer.error(404, "Chat not found", "المحادثة غير موجودة");
        }
        JsonArray answer = new JsonArray();
        for (JsonElement e : messages(server, chatId)) {
            JsonObject message = e.getAsJsonObject();
            if (message.get("userId").getAsInt() != id(user)) {
                message.addProperty("seen", true);
            }
            JsonObject view = message.deepCopy();
            JsonObject sender = user(server, message.get("userId").getAsInt());
            view.addProperty("userProfilePhoto", photo(sender));
            view.addProperty("socialProfilePhoto", socialPhoto(sender));
            answer.add(view);
        }
        return EsarServer.data(answer);
    }

    /** Reviews about a user (YourOwnReviews), from "reviews": as a renter (written by owners), or as an owner. */
    static JsonArray reviews(EsarServer server, int userId, boolean byOwners) {
        JsonArray reviews = new JsonArray();
        for (JsonElement e : server.list("reviews")) {
            JsonObject kept = e.getAsJsonObject();
            if (kept.get("aboutUserId").getAsInt() == userId && (byOwners ? "renter" : "owner").equals(str(kept, "aboutRole"))) {
                JsonObject review = kept.deepCopy();
                JsonObject account = server.account(user(server, kept.get("userId").getAsInt()), null);
                if (!account.has("social")) {
                    account.add("social", wrap(new JsonObject()));
                }
                review.add("user", wrap(account));
                reviews.add(review);
            }
        }
        return reviews;
    }

    /** The reviewed user's stars (the mean of all reviews about them) and their count in this role. */
    private static void rate(EsarServer server, int userId, boolean asRenter) {
        double sum = 0;
        int count = 0;
        for (JsonElement e : server.list("reviews")) {
            if (e.getAsJsonObject().get("aboutUserId").getAsInt() == userId) {
                sum += e.getAsJsonObject().get("ratingStars").getAsInt();
                count++;
            }
        }
        JsonObject user = user(server, userId);
        user.addProperty("userStars", sum / count);
        user.addProperty(asRenter ? "reviewNumberAsRenter" : "reviewNumberAsOwner", reviews(server, userId, asRenter).size());
    }

    private static JsonArray reviewMessages(JsonObject trip) {
        JsonObject review = data(trip.get("review"));
        JsonElement messages = review == null || !(review.get("reviewMessage") instanceof JsonObject) ? null
                : review.getAsJsonObject("reviewMessage").get("data");
        return messages instanceof JsonArray ? messages.getAsJsonArray() : new JsonArray();
    }

    // ---- lookups

    private static JsonObject trip(EsarServer server, int tripId) {
        return find(server.list("trips"), "tripId", tripId);
    }

    private static JsonObject chat(EsarServer server, int chatId) {
        return find(server.list("chats"), "chatId", chatId);
    }

    private static JsonObject car(EsarServer server, int carId) {
        return find(server.list("cars"), "carId", carId);
    }

    private static JsonObject user(EsarServer server, int userId) {
        return server.userBy("id", String.valueOf(userId));
    }

    private static JsonArray messages(EsarServer server, int chatId) {
        JsonArray messages = new JsonArray();
        for (JsonElement e : server.list("messages")) {
            if (e.getAsJsonObject().get("chatId").getAsInt() == chatId) {
                messages.add(e);
            }
        }
        return messages;
    }

    private static JsonArray images(EsarServer server, int tripId) {
        JsonArray images = new JsonArray();
        for (JsonElement e : server.list("tripImages")) {
            if (e.getAsJsonObject().get("tripId").getAsInt() == tripId) {
                images.add(e);
            }
        }
        return images;
    }

    private static JsonObject find(JsonArray list, String key, int id) {
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int nextId(JsonArray list, String key) {
        int max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        }
        return max + 1;
    }

    private static boolean party(JsonObject trip, JsonObject user) {
        return trip.get("carOwner").getAsInt() == id(user) || trip.get("carRenter").getAsInt() == id(user);
    }

    private static boolean inChat(JsonObject chat, JsonObject user) {
        return chat.get("ownerId").getAsInt() == id(user) || chat.get("renterId").getAsInt() == id(user);
    }

    private static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static String photo(JsonObject user) {
        JsonObject profile = data(user.get("profile"));
        return profile == null ? null : str(profile, "largeProfilePhotoPath");
    }

    private static String socialPhoto(JsonObject user) {
        JsonObject social = data(user.get("social"));
        return social == null ? null : str(social, "pictureUrl");
    }

    /** The object inside a {"data": {...}} wrapper, or null. */
    private static JsonObject data(JsonElement wrapper) {
        JsonElement data = wrapper instanceof JsonObject ? wrapper.getAsJsonObject().get("data") : null;
        return data instanceof JsonObject ? data.getAsJsonObject() : null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
