/*
 * Stand-in for the image storage the app's pictures live on (storage.example, images.example, media-storage.example,
 * files.example, the s3.ap-south-1.amazonaws.com buckets, ...), which cannot be had: the app puts such a host before
 * the name of a picture the server gave, and the phone fetches that picture from the server stand-in's files by the
 * URL's last path segment (<server>/files/<name>; a name the server does not hold answers 404). Installed by Phone.boot
 * for each new app in the two libraries the app loads pictures with: Sketch's HttpStack and Picasso's downloader. Only
 * their network loads come here; local files, content: URIs and resources go on to the libraries' own loading.
 * Robolectric's default (legacy) graphics decode the fetched JPEG or PNG through ImageIO at its real size and type,
 * which both libraries accept. shown(view) names the fetched picture an image view holds, for the screen.
 */
package device;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.drawable.SketchDrawable;
import me.panpf.sketch.drawable.SketchLoadingDrawable;
import me.panpf.sketch.http.HurlStack;
import me.panpf.sketch.util.SketchUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class Pictures {
    private static String server;
    private static Application installedFor;
    /** The URL each picture Picasso keeps came from (Picasso's drawables do not say). */
    private static final Map<Bitmap, String> picassoUrls = Collections.synchronizedMap(new WeakHashMap<>());

    /** A new app's Sketch and Picasso (each a process-wide instance), fetching image hosts from the server stand-in. */
    static void install(Application app, String serverUrl) {
        if (app == installedFor) {
            return;
        }
        installedFor = app;
        server = serverUrl;
        // each test's app is a new one: the libraries' instances, kept in static fields, start again with it
        try {
            java.lang.reflect.Field sketch = Sketch.class.getDeclaredField("instance");
            sketch.setAccessible(true);
            if (sketch.get(null) != null) {
                ((Sketch) sketch.get(null)).getConfiguration().getExecutor().shutdown();
            }
            sketch.set(null, null);
            java.lang.reflect.Field picasso = Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the phone's storage has room for Sketch's disk cache (Robolectric's StatFs answers 0 bytes free): 1 GB
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 262144, 262144, 262144);
        Sketch.with(app).getConfiguration().setHttpStack(new HurlStack() {
            @Override
            public me.panpf.sketch.http.HttpStack.Response getResponse(String uri) throws IOException {
                return super.getResponse(served(uri));
            }
        });
        OkHttpClient client = new OkHttpClient();
        LruCache memory = new LruCache(app);
        Picasso.setSingletonInstance(new Picasso.Builder(app).downloader(new Downloader() {
            @Override
            public okhttp3.Response load(Request request) throws IOException {
                return client.newCall(request.newBuilder().url(served(request.url().toString())).build()).execute();
            }

            @Override
            public void shutdown() {
            }
        }).memoryCache(new Cache() {
            @Override
            public Bitmap get(String key) {
                return memory.get(key);
            }

            @Override
            public void set(String key, Bitmap bitmap) {
                picassoUrls.put(bitmap, key.split("\n")[0]);
                memory.set(key, bitmap);
            }

            @Override
            public int size() {
                return memory.size();
            }

            @Override
            public int maxSize() {
                return memory.maxSize();
            }

            @Override
            public void clear() {
                memory.clear();
            }

            @Override
            public void clearKeyUri(String uri) {
                memory.clearKeyUri(uri);
            }
        }).build());
    }

    /** Where the phone fetches a picture URL: the server stand-in's own URLs as they are, others from its files. */
    static String served(String url) {
        Uri uri = Uri.parse(url);
        return url.startsWith(server) || uri.getLastPathSegment() == null ? url
                : server + "/files/" + Uri.encode(uri.getLastPathSegment());
    }

    /** The name of the fetched picture this view shows, or null (none, a placeholder, a local file or a resource). */
    static String shown(View view) {
        Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        drawable = drawable != null ? SketchUtils.getLastDrawable(drawable) : null;
        String url = drawable instanceof SketchDrawable && !(drawable instanceof SketchLoadingDrawable)
                ? ((SketchDrawable) drawable).getUri()
                : drawable instanceof BitmapDrawable ? picassoUrls.get(((BitmapDrawable) drawable).getBitmap()) : null;
        return url != null && url.matches("https?://.*") ? Uri.parse(url).getLastPathSegment() : null;
    }
}
