/*
 * Stand-in for Google's sign-in screen (Play services' SignInHubActivity, which needs Google Play services): the
 * account is read from a JSON file ({"id", "email", "givenName", "familyName", "displayName", "photoUrl", "idToken"},
 * e.g. stubs/device/google-user.json) and returned in the result intent as play-services-auth's own SignInHubActivity
 * returns it (extras "googleSignInAccount" and "googleSignInStatus"), so GoogleSignIn.getSignedInAccountFromIntent
 * reads it.
 */
package device;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

final class Google {
    private Google() {
    }

    static Intent result(File file) {
        JsonObject user;
        try {
            user = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Set<Scope> scopes = new HashSet<>();
        scopes.add(new Scope("email"));
        scopes.add(new Scope("profile"));
        // Scopes are always email and profile here; the real sign-in grants those the options ask
        // for.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(text(user, "id"), text(user, "idToken"), text(user, "email"),
                text(user, "displayName"), text(user, "givenName"), text(user, "familyName"),
                user.has("photoUrl") ? Uri.parse(text(user, "photoUrl")) : null,
                System.currentTimeMillis() / 1000 + 3600, text(user, "id"), scopes);
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    private static String text(JsonObject user, String name) {
        return user.has(name) && !user.get(name).isJsonNull() ? user.get(name).getAsString() : null;
    }
}
