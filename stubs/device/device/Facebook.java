/*
 * Stand-in for Facebook's login screen (the SDK's FacebookActivity, which needs Facebook's servers) and for the Graph
 * API's "me": the user is read from a JSON file ({"id", "email", "first_name", "last_name", "name"}, e.g.
 * stubs/device/facebook-user.json). result() builds the login result the real LoginFragment returns (a
 * LoginClient.Result with an AccessToken for the requested permissions); the Graph requests that follow (the SDK sends
 * them to graph.invalid, see Phone.providers) are answered by the phone's network: GET .../me with that token answers
 * the user's fields asked for; anything else there finds no host, as before. Other https hosts are left to the JDK.
 */
package device;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;

final class Facebook {
    /** Users by access token live in the system properties, shared by every Robolectric sandbox of this process. */
    private static final String USER = "device.facebook.user.";
    private static final String GRAPH_HOST = "graph.invalid";

    private Facebook() {
    }

    static Intent result(Intent request, File file) {
        JsonObject user;
        try {
            user = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        LoginClient.Request login = request.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        String token = "facebook-token-" + user.get("id").getAsString() + "-" + System.nanoTime();
        long now = System.currentTimeMillis();
        AccessToken accessToken = new AccessToken(token, login.getApplicationId(), user.get("id").getAsString(),
                login.getPermissions(), Collections.emptyList(), Collections.emptyList(),
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(now + 60L * 86400000), new Date(now),
                new Date(now + 90L * 86400000), "facebook");
        System.setProperty(USER + token, user.toString());
        graph();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.facebook.LoginFragment:Result", LoginClient.Result.Companion.createTokenResult(login, accessToken));
        return new Intent().putExtras(bundle);
    }

    /** Routes https requests for graph.invalid to the Graph stand-in below, once for this process. */
    private static void graph() {
        if (System.getProperty(USER + "routed") != null) {
            return;
        }
        System.setProperty(USER + "routed", "yes");
        final URL https;
        try {
            https = new URL("https://localhost/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // other hosts: the JDK's own https handler, which the context URL carries
                return GRAPH_HOST.equals(url.getHost()) ? new Graph(url) : new URL(https, url.toString()).openConnection();
            }
        });
    }

    /** The Graph API's answer to GET /<version>/me?fields=..&access_token=.. for a token given by result(). */
    private static class Graph extends HttpURLConnection {
        private byte[] body;

        Graph(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            if (body != null) {
                return;
            }
            String token = null, fields = "id,name";
            for (String pair : url.getQuery() == null ? new String[0] : url.getQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                if (kv[0].equals("access_token")) {
                    token = value;
                } else if (kv[0].equals("fields")) {
                    fields = value;
                }
            }
            String user = token == null ? null : System.getProperty(USER + token);
            if (!url.getPath().endsWith("/me") || user == null) {
                throw new UnknownHostException(GRAPH_HOST);
            }
            JsonObject all = JsonParser.parseString(user).getAsJsonObject();
            JsonObject answer = new JsonObject();
            for (String field : fields.split(",")) {
                if (all.has(field.trim())) {
                    answer.add(field.trim(), all.get(field.trim()));
                }
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            connected = true;
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return HTTP_OK;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            return new ByteArrayInputStream(body);
        }

        @Override
        public OutputStream getOutputStream() {
            return new ByteArrayOutputStream();
        }

        @Override
        public String getContentType() {
            return "application/json; charset=UTF-8";
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
