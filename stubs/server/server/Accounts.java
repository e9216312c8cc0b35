/*
 * Part of the esar server stand-in (see EsarServer): the routes of accounts and profiles: registration, logins, password, e-mail, phone, profile, settings, earnings (groups E and K).
 * A user is kept in the Account model's JSON shape (io/model/Account.java) plus "password", its profile in
 * "profile": {"data": ProfileData}. The mails and text messages the real server would send are kept in state ("mails":
 * {userId, email, token}; "sms": {userId, countryCode, phone, code}) and printed: POST email-token with a mail's token
 * confirms that e-mail (the mail's link), the code of the user's last SMS confirms that phone.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

final class Accounts {
    private Accounts() {
    }

    static void register(EsarServer server) {
        Random random = new Random();

        // ---- registration and logins (log in itself is in EsarServer)
        server.route("POST", "/registration", false, call -> {
            String email = call.params.get("email");
            if (server.userBy("email", email) != null) {
                return EsarServer.error(422, "The email has already been taken.", "البريد الإلكتروني مستخدم من قبل.");
            }
            JsonObject user = newUser(server, call.params.get("first_name"), call.params.get("last_name"), email);
            user.addProperty("password", call.params.get("password"));
            user.addProperty("phoneNumber", call.params.get("phone_number"));
            user.addProperty("isVerifiedEmail", false);
            user.addProperty("receiveEmailPromotions", Boolean.parseBoolean(call.params.get("email_promotions")));
            server.list("users").add(user);
            mail(server, user);
            return EsarServer.data(server.account(user, server.issueToken(user)));
        });
        // the Facebook form (social_id, is_facebook, friends_count, app_id) and the Google one (accessToken, is_google)
        server.route("POST", "/social-registration", false, call -> {
            boolean google = Boolean.parseBoolean(call.params.get("is_google"));
            String connection = google ? "googleConnection" : "facebookConnection";
            String socialId = call.params.get("social_id");
            if (socialId == null || socialId.isEmpty()) {
                return EsarServer.error(422, "The social id is required.", "معرف الحساب الاجتماعي مطلوب.");
            }
            JsonObject user = server.userBy(google ? "googleId" : "facebookId", socialId);
            if (user == null && call.params.get("email") != null && !call.params.get("email").isEmpty()) {
                user = server.userBy("email", call.params.get("email"));
            }
            if (user == null) {
                user = newUser(server, call.params.get("first_name"), call.params.get("last_name"), call.params.get("email"));
                user.addProperty("password", UUID.randomUUID().toString());
                user.addProperty("isVerifiedEmail", true);
                user.addProperty("receiveEmailPromotions", Boolean.parseBoolean(call.params.get("email_promotions")));
                server.list("users").add(user);
            }
            user.addProperty(google ? "googleId" : "facebookId", socialId);
            user.addProperty(connection, true);
            if (!google) {
                user.addProperty("friendsCount", Long.parseLong(call.params.getOrDefault("friends_count", "0")));
            }
            JsonObject social = new JsonObject();
            social.addProperty("pictureUrl", call.params.get("picture_url"));
            JsonObject wrapper = new JsonObject();
            wrapper.add("data", social);
            user.add("social", wrapper);
            return EsarServer.data(server.account(user, server.issueToken(user)));
        });
        server.route("POST", "/forgot_password", false, call -> {
            JsonObject user = server.userBy("email", call.params.get("email"));
            if (user == null) {
                return EsarServer.error(404, "We can't find a user with that e-mail address.",
                        "لا يوجد مستخدم بهذا البريد الإلكتروني.");
            }
            System.out.println("mail to " + user.get("email").getAsString() + ": password reset link, token "
                    + UUID.randomUUID());
            return EsarServer.data(new JsonPrimitive("We have e-mailed your password reset link!"));
        });
        // Java v1/logout (Response<String>) and Kotlin /api/api/v1/logout (TokenApiModel) share the path: both shapes
        server.route("GET", "/logout", true, call -> {
            int id = call.user.get("id").getAsInt();
            server.tokens.values().removeIf(userId -> userId == id);
            JsonObject success = new JsonObject();
            success.add("message", EsarServer.messages("Successfully logged out", "تم تسجيل الخروج بنجاح"));
            JsonObject body = new JsonObject();
            body.addProperty("code", 200);
            body.add("success", success);
            body.addProperty("data", "Successfully logged out");
            return new EsarServer.Answer(200, body);
        });

        // ---- accounts
        server.route("GET", "/other-user/(\\d+)", false, call -> {
            JsonObject user = server.userBy("id", call.path.group(1));
            if (user == null) {
                return EsarServer.error(404, "User not found", "المستخدم غير موجود");
            }
            JsonObject account = server.account(user, null);
            if (call.user == null || call.user != user) {
                for (String own : new String[]{"bankName", "holderFullName", "iban", "accountNumber", "wallet"}) {
                    account.remove(own);
                }
            }
            return EsarServer.data(account);
        });
        server.route("GET", "/account/(\\d+)", true, call -> {
            if (call.pathInt(1) != call.user.get("id").getAsInt()) {
                return EsarServer.error(403, "This is not your account", "هذا ليس حسابك");
            }
            return EsarServer.data(server.account(call.user, null));
        });
        server.route("PUT", "/account/(\\d+)", true, call -> {
            if (call.pathInt(1) != call.user.get("id").getAsInt()) {
                return EsarServer.error(403, "This is not your account", "هذا ليس حسابك");
            }
            call.user.addProperty("receiveSmsNotifications", Boolean.parseBoolean(call.params.get("sms_notifications")));
            call.user.addProperty("receiveEmailPromotions", Boolean.parseBoolean(call.params.get("email_promotions")));
            call.user.addProperty("isTransmissionExpert", Boolean.parseBoolean(call.params.get("transmission_expert")));
            return EsarServer.data(server.account(call.user, null));
        });

        // ---- e-mail: the verification mail, its link, a new address
        server.route("GET", "/resend_verification_email", true, call -> {
            if (call.user.has("isVerifiedEmail") && call.user.get("isVerifiedEmail").getAsBoolean()) {
                return EsarServer.error(422, "Your email is already verified", "بريدك الإلكتروني مؤكد من قبل");
            }
            mail(server, call.user);
            return EsarServer.data(new JsonPrimitive("Verification email sent"));
        });
        server.route("POST", "/email-token", false, call -> {
            for (JsonElement element : outbox(server, "mails")) {
                JsonObject mail = element.getAsJsonObject();
                JsonObject user = server.userBy("id", mail.get("userId").getAsString());
                if (mail.get("token").getAsString().equals(call.params.get("verify_token"))
                        && user.get("email").getAsString().equals(mail.get("email").getAsString())) {
                    user.addProperty("isVerifiedEmail", true);
                    return EsarServer.data(new JsonPrimitive("Email verified"));
                }
            }
            return EsarServer.error(422, "The verification link is not valid", "رابط التأكيد غير صالح");
        });
        server.route("POST", "/update-email", true, call -> {
            String email = call.params.get("email");
            JsonObject holder = server.userBy("email", email);
            if (holder != null && holder != call.user) {
                return EsarServer.error(422, "The email has already been taken.", "البريد الإلكتروني مستخدم من قبل.");
            }
            call.user.addProperty("email", email);
            call.user.addProperty("isVerifiedEmail", false);
            mail(server, call.user);
            JsonObject success = new JsonObject();
            success.add("message", EsarServer.messages("We sent a confirmation link to " + email,
                    "أرسلنا رابط التأكيد إلى " + email));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            answer.add("success", success);
            return EsarServer.data(answer);
        });

        // ---- phone: a number is held with a code sent by SMS until the code comes back
        EsarServer.Route sendCode = call -> {
            String phone = call.params.containsKey("phone") ? call.params.get("phone") : call.params.get("phone_number");
            if (phone == null || phone.isEmpty()) {
                return EsarServer.error(422, "The phone number is required.", "رقم الجوال مطلوب.");
            }
            sms(server, call.user, call.params.get("country_code"), phone, random);
            return EsarServer.data(new JsonPrimitive("The code was sent to your phone"));
        };
        server.route("POST", "/update-phone", true, sendCode);
        server.route("POST", "/add_mobile_phone", true, sendCode);
        server.route("GET", "/resend_sms", true, call -> {
            JsonObject last = lastSms(server, call.user);
            if (last == null || last.has("used")) {
                return EsarServer.error(422, "Enter your phone number first", "أدخل رقم جوالك أولاً");
            }
            sms(server, call.user, last.get("countryCode").getAsString(), last.get("phone").getAsString(), random);
            return EsarServer.data(new JsonPrimitive("The code was sent to your phone"));
        });
        // verify-phone answers the account (a changed number), phone a message (the first number): Endpoints.phone
        // is "v1/phone " with a trailing space, which the server's path trim drops
        server.route("POST", "/verify-phone", true, call -> {
            EsarServer.Answer refused = confirmPhone(server, call.user, call.params.get("sms_code"));
            return refused != null ? refused : EsarServer.data(server.account(call.user, null));
        });
        server.route("POST", "/phone", true, call -> {
            EsarServer.Answer refused = confirmPhone(server, call.user, call.params.get("sms_token"));
            return refused != null ? refused : EsarServer.data(new JsonPrimitive("Your phone is verified"));
        });

        // ---- profile and documents
        server.route("PUT", "/profile/(\\d+)", true, call -> {
            if (call.pathInt(1) != call.user.get("id").getAsInt()) {
                return EsarServer.error(403, "This is not your profile", "هذا ليس ملفك الشخصي");
            }
            JsonObject profile = profile(call.user);
            profile.addProperty("userWorks", call.params.get("works"));
            profile.addProperty("userSchool", call.params.get("school"));
            profile.addProperty("userAddress", call.params.get("address"));
            profile.addProperty("userLanguage", call.params.get("language"));
            profile.addProperty("aboutMe", call.params.get("about_me"));
            profile.addProperty("lastChange", now());
            return EsarServer.data(profile);
        });
        server.route("POST", "/profile-image/(\\d+)", true, call -> {
            EsarServer.Answer refused = photoRefused(call, "profile_photo");
            if (refused != null) {
                return refused;
            }
            JsonObject profile = profile(call.user);
            profile.addProperty("largeProfilePhotoPath", call.files.get("profile_photo"));
            profile.addProperty("smallProfilePhotoPath", call.files.get("profile_photo"));
            return EsarServer.data(profile);
        });
        server.route("POST", "/id-card/(\\d+)", true, call -> {
            if (call.pathInt(1) != call.user.get("id").getAsInt()) {
                return EsarServer.error(403, "This is not your profile", "هذا ليس ملفك الشخصي");
            }
            JsonObject profile = profile(call.user);
            profile.addProperty("firstNameID", call.params.get("first_name"));
            profile.addProperty("lastNameID", call.params.get("last_name"));
            profile.addProperty("dateOfBirth", String.format(Locale.ENGLISH, "%04d-%02d-%02d",
                    Integer.parseInt(call.params.get("yearOB")), Integer.parseInt(call.params.get("monthOB")),
                    Integer.parseInt(call.params.get("dayOB"))));
            if (call.files.containsKey("id_image")) {
                profile.addProperty("imageIdPath", call.files.get("id_image"));
                profile.addProperty("imageIdPathSmall", call.files.get("id_image"));
            }
            approve(call.user);
            return EsarServer.data(server.account(call.user, null));
        });
        server.route("POST", "/driver-licence/(\\d+)", true, call -> {
            EsarServer.Answer refused = photoRefused(call, "driver_licence_image_path");
            if (refused != null) {
                return refused;
            }
            JsonObject profile = profile(call.user);
            profile.addProperty("driverLicenceImage", call.files.get("driver_licence_image_path"));
            profile.addProperty("driverLicenceImageSmall", call.files.get("driver_licence_image_path"));
            approve(call.user);
            return EsarServer.data(server.account(call.user, null));
        });

        // ---- an owner's pickup hours and payout account
        server.route("POST", "/working-time", true, call -> {
            call.user.addProperty("workFromTime", call.params.get("from_time"));
            call.user.addProperty("workUntilTime", call.params.get("until_time"));
            call.user.addProperty("isWorkingTime", true);
            return EsarServer.data(server.account(call.user, null));
        });
        server.route("POST", "/bank-account", true, call -> {
            call.user.addProperty("bankName", call.params.get("bank_name"));
            call.user.addProperty("holderFullName", call.params.get("holder_name"));
            call.user.addProperty("iban", call.params.get("iban"));
            call.user.addProperty("accountNumber", call.params.get("account_number"));
            call.user.addProperty("isBankAccount", true);
            return EsarServer.data(server.account(call.user, null));
        });

        // ---- earnings: the finished trips of the owner's cars, the owner's share of each one's (last) bill
        server.route("GET", "/earnings", true, call -> {
            int id = call.user.get("id").getAsInt();
            JsonArray trips = new JsonArray();
            double owed = 0;
            JsonArray all = server.list("trips");
            for (JsonElement element : all) {
                JsonObject trip = element.getAsJsonObject();
                if (!"finished".equals(str(trip, "tripStatus")) || !ownsCar(server, trip, id)) {
                    continue;
                }
                JsonObject car = car(server, trip);
                JsonObject earning = new JsonObject();
                earning.addProperty("id", trip.get("tripId").getAsInt());
                earning.addProperty("chatId", trip.has("chatId") ? trip.get("chatId").getAsInt() : 0);
                earning.addProperty("ownerEarnFromTrip", ownerEarning(trip));
                earning.addProperty("startDate", str(trip, "start_date"));
                earning.addProperty("endDate", str(trip, "end_date"));
                earning.addProperty("carManufacturer", str(trip, "carManufacturer"));
                earning.addProperty("carManufacturerArabic", car != null ? str(car, "carManufacturerArabic") : null);
                earning.addProperty("carModel", str(trip, "carModel"));
                earning.addProperty("carYearOfProduction", car != null ? str(car, "yearOfProduction") : null);
                boolean paid = trip.has("esarPaid") && trip.get("esarPaid").getAsBoolean();
                earning.addProperty("esarPaid", paid);
                earning.addProperty("esarPaidDate", str(trip, "esarPaidDate"));
                trips.add(earning);
                owed += paid ? 0 : ownerEarning(trip);
            }
            JsonObject earnings = new JsonObject();
            earnings.addProperty("ownerEarnings", owed);
            earnings.add("trips", trips);
            return EsarServer.data(earnings);
        });
    }

    /** What every account answer holds beside the stored user: its favourites (an empty list before the first one) and
     *  its trips finished as the renter (tripsNumber) and in its cars (carTripsNumber). */
    static void counts(EsarServer server, JsonObject account) {
        if (!account.has("favoriteCar")) {
            JsonObject favorites = new JsonObject();
            favorites.add("data", new JsonArray());
            account.add("favoriteCar", favorites);
        }
        int id = account.get("id").getAsInt();
        int trips = 0;
        int carTrips = 0;
        for (JsonElement element : server.list("trips")) {
            JsonObject trip = element.getAsJsonObject();
            if ("finished".equals(str(trip, "tripStatus"))) {
                trips += trip.has("carRenter") && trip.get("carRenter").getAsInt() == id ? 1 : 0;
                carTrips += ownsCar(server, trip, id) ? 1 : 0;
            }
        }
        account.addProperty("tripsNumber", trips);
        account.addProperty("carTripsNumber", carTrips);
    }

    private static JsonObject newUser(EsarServer server, String firstName, String lastName, String email) {
        int id = 0;
        for (JsonElement user : server.list("users")) {
            id = Math.max(id, user.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", id + 1);
        user.addProperty("firstName", firstName);
        user.addProperty("lastName", lastName);
        user.addProperty("email", email);
        user.addProperty("isVerifiedPhone", false);
        user.addProperty("isUserActive", true);
        user.addProperty("listedCars", 0);
        user.addProperty("creationDate", now());
        JsonObject data = new JsonObject();
        data.addProperty("userId", id + 1);
        JsonObject profile = new JsonObject();
        profile.add("data", data);
        user.add("profile", profile);
        return user;
    }

    /** The mail confirming the user's e-mail, with the token of its link. */
    private static void mail(EsarServer server, JsonObject user) {
        JsonObject mail = new JsonObject();
        mail.addProperty("userId", user.get("id").getAsInt());
        mail.addProperty("email", user.get("email").getAsString());
        mail.addProperty("token", UUID.randomUUID().toString());
        outbox(server, "mails").add(mail);
        System.out.println("mail to " + mail.get("email").getAsString() + ": confirm your e-mail, token "
                + mail.get("token").getAsString());
    }

    /** The text message with the code confirming this phone of the user. */
    private static void sms(EsarServer server, JsonObject user, String countryCode, String phone, Random random) {
        JsonObject sms = new JsonObject();
        sms.addProperty("userId", user.get("id").getAsInt());
        sms.addProperty("countryCode", countryCode);
        sms.addProperty("phone", phone);
        sms.addProperty("code", String.valueOf(1000 + random.nextInt(9000)));
        outbox(server, "sms").add(sms);
        System.out.println("sms to +" + countryCode + " " + phone + ": your esar code is " + sms.get("code").getAsString());
    }

    /** The mails or text messages sent since the state was seeded. */
    private static JsonArray outbox(EsarServer server, String name) {
        return server.list(name);
    }

    private static JsonObject lastSms(EsarServer server, JsonObject user) {
        JsonObject last = null;
        for (JsonElement sms : outbox(server, "sms")) {
            if (sms.getAsJsonObject().get("userId").getAsInt() == user.get("id").getAsInt()) {
                last = sms.getAsJsonObject();
            }
        }
        return last;
    }

    /** Null when the code is the one of the user's last SMS (its phone now held as verified), else the refusal. */
    private static EsarServer.Answer confirmPhone(EsarServer server, JsonObject user, String code) {
        JsonObject sms = lastSms(server, user);
        if (sms == null || sms.has("used") || code == null || !code.trim().equals(sms.get("code").getAsString())) {
            return EsarServer.error(422, "The code is not correct", "الرمز غير صحيح");
        }
        sms.addProperty("used", true);
        user.addProperty("phoneNumber", sms.get("phone").getAsString());
        user.addProperty("countryCode", sms.get("countryCode").getAsString());
        user.addProperty("isVerifiedPhone", true);
        return null;
    }

    private static EsarServer.Answer photoRefused(EsarServer.Call call, String part) {
        if (call.pathInt(1) != call.user.get("id").getAsInt()) {
            return EsarServer.error(403, "This is not your profile", "هذا ليس ملفك الشخصي");
        }
        if (!call.files.containsKey(part)) {
            return EsarServer.error(422, "The photo is required.", "الصورة مطلوبة.");
        }
        return null;
    }

    private static JsonObject profile(JsonObject user) {
        if (!user.has("profile")) {
            JsonObject wrapper = new JsonObject();
            wrapper.add("data", new JsonObject());
            user.add("profile", wrapper);
        }
        JsonObject profile = user.getAsJsonObject("profile").getAsJsonObject("data");
        profile.addProperty("userId", user.get("id").getAsInt());
        return profile;
    }

    /** The ID card is held once its photo is; the user may drive once the ID and the driving licence photos are held. */
    private static void approve(JsonObject user) {
        JsonObject profile = profile(user);
        user.addProperty("isIdVerified", profile.has("imageIdPath"));
        user.addProperty("isApprovedToDrive", profile.has("imageIdPath") && profile.has("driverLicenceImage"));
    }

    private static boolean ownsCar(EsarServer server, JsonObject trip, int userId) {
        JsonObject car = car(server, trip);
        if (car != null && car.has("userId")) {
            return car.get("userId").getAsInt() == userId;
        }
        return trip.has("carOwner") && trip.get("carOwner").getAsInt() == userId;
    }

    private static JsonObject car(EsarServer server, JsonObject trip) {
        if (!trip.has("carId") || !server.state.has("cars")) {
            return null;
        }
        for (JsonElement car : server.list("cars")) {
            if (car.getAsJsonObject().has("carId") && car.getAsJsonObject().get("carId").getAsInt() == trip.get("carId").getAsInt()) {
                return car.getAsJsonObject();
            }
        }
        return null;
    }

    private static double ownerEarning(JsonObject trip) {
        if (!trip.has("tripBill") || !trip.getAsJsonObject("tripBill").has("data")) {
            return 0;
        }
        JsonArray bills = trip.getAsJsonObject("tripBill").getAsJsonArray("data");
        if (bills.size() == 0) {
            return 0;
        }
        JsonObject bill = bills.get(bills.size() - 1).getAsJsonObject();
        return bill.has("ownerEarning") && !bill.get("ownerEarning").isJsonNull() ? bill.get("ownerEarning").getAsDouble() : 0;
    }

    private static String str(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }
}
