package com.zalnezo.esar.ui.activities;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.ui.TripsFixture;
import com.zalnezo.esar.utils.PrefUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import device.Phone;

/** A user of a test's own, stored by the server stand-in and signed in as LoginActivity leaves the session. */
final class AccountSession {
    /**
     * Only static helpers, so there are no instances.
     */
    private AccountSession() {
    }

    /** A new user with a fresh id and e-mail, these fields (JSON, single quotes allowed) over a plain account. */
    static JsonObject signIn(String fields) {
        JsonObject user = JsonParser.parseString("{'firstName': 'Rami', 'lastName': 'Test', 'password': 'secret7',"
                + " 'isVerifiedEmail': true, 'isVerifiedPhone': false, 'listedCars': 0,"
                + " 'creationDate': '2025-02-01 10:00:00', 'profile': {'data': {}}}").getAsJsonObject();
        // The given fields are added after the defaults and replace any with the same key. An
        // "id", "email" or profile userId among them is overwritten below.
        for (Map.Entry<String, JsonElement> field : JsonParser.parseString(fields).getAsJsonObject().entrySet()) {
            user.add(field.getKey(), field.getValue());
        }
        // The new id is one above the highest user id, and at least 1000. Users 1 to 5 give 1000;
        // users 1000 and 1003 give 1004.
        int id = 1000;
        for (JsonElement other : Phone.server().list("users")) {
            id = Math.max(id, other.getAsJsonObject().get("id").getAsInt() + 1);
        }
        user.addProperty("id", id);
        // A random e-mail keeps this user distinct from seed users and from earlier tests.
        user.addProperty("email", "user-" + UUID.randomUUID() + "@example.test");
        user.getAsJsonObject("profile").getAsJsonObject("data").addProperty("userId", id);
        Phone.server().list("users").add(user);

        return signInAgain(user);
    }

    /** The session of a user the server holds, as LoginActivity leaves it. */
    static JsonObject signInAgain(JsonObject user) {
        TripsFixture.signIn(user);
        Context context = RuntimeEnvironment.getApplication();
        // Model's account is read back from the stored profile, so it matches what the preferences
        // hold.
        Model.getInstance().setAccount(new Gson().fromJson(PrefUtils.getProfile(context), Account.class));
        return user;
    }

    /** The picture the phone stand-in ships (stubs/device/photo.png), from the repository root or the app module. */
    static String photo() {
        File photo = new File("stubs/device/photo.png");
        // The path is relative to the working directory, which is either the repository root or
        // the app module.
        return (photo.exists() ? photo : new File("../stubs/device/photo.png")).getPath();
    }

    /** The last text message the server sent to the user, with its code. */
    static JsonObject lastSms(JsonObject user) {
        // The last match in list order wins. Returns null if the user has no messages.
        JsonObject last = null;
        for (JsonElement sms : Phone.server().list("sms")) {
            if (sms.getAsJsonObject().get("userId").getAsInt() == user.get("id").getAsInt()) {
                last = sms.getAsJsonObject();
            }
        }
        return last;
    }
}
