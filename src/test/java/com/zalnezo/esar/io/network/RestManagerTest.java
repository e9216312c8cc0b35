/*
 * Runs RestManager's services against a local HTTP server that answers every request under
 * /api/api/v1/ with status 401 and a JSON error carrying English and Arabic texts. Before each
 * test the server binds to a free port and publishes its base URL through the esar.api system
 * property for the services to target. logIn sends a request through LoginHandler and pumps the
 * main looper until the failure callback fires. The tests then check how the error is mapped and
 * which Authorization header reached the server.
 */
package com.zalnezo.esar.io.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zalnezo.esar.io.handlers.LoginHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.util.APIError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RestManagerTest {
    private HttpServer server;
    /**
     * The server's handler thread writes this and the test thread reads it, hence the atomic
     * reference; it holds the header of the latest request.
     */
    private final AtomicReference<String> authorization = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/api/v1/", exchange -> {
            authorization.set(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = "{\"error\":{\"message\":[{\"en\":\"Wrong password\",\"ar\":\"كلمة مرور خاطئة\"}]}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(401, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set after start, so the real port chosen for port 0 is known.
        System.setProperty("esar.api", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Restores the default locale that the Arabic case in the first test changes.
        Locale.setDefault(Locale.ENGLISH);
    }

    private APIError logIn(Endpoints endpoints) {
        AtomicReference<APIError> error = new AtomicReference<>();
        new LoginHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(Response<Account> response) {
            }

            @Override
            public void fail(APIError apiError) {
                error.set(apiError);
            }
        }).execute(endpoints.logIn("user@example.com", "bad"));
        // Polls up to 500 times, 10 ms apart (about 5 seconds), and idles the main looper each
        // round so the callback posted there can run. It returns null if no error arrived.
        for (int i = 0; i < 500 && error.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return error.get();
    }

    @Test
    public void serverErrorBecomesApiErrorWithStatusAndMessageOfTheAppLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        APIError error = logIn(RestManager.getInstance(context).getService());
        assertEquals(401, error.status());
        assertEquals("Wrong password", error.message());

        Locale.setDefault(new Locale("ar"));
        assertEquals("كلمة مرور خاطئة", logIn(RestManager.getInstance(context).getService()).message());
    }

    @Test
    public void authServiceSendsTheSavedToken() {
        Context context = RuntimeEnvironment.getApplication();
        com.zalnezo.esar.utils.PrefUtils.setAuthTokenPreference(context, "t0k3n");
        logIn(RestManager.getInstance(context).getAuthService());
        assertEquals("Bearer t0k3n", authorization.get());
    }
}
