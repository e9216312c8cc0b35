package com.zalnezo.esar.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns picture URIs (camera output or picked from the gallery) into file paths that can be
 * uploaded, and checks that a picture is large enough.
 */
public class PictureUtils {

    private static final String TAG = "PictureUtils";

    /** Shortest side, in pixels, a picture must have to be accepted. */
    public static final int MIN_PICTURE_SIDE = 300;

    private static final String PICTURES_CACHE_DIR = "pictures";

    /**
     * @return true if the image at {@code path} can be decoded and its shorter side is at least
     * {@link #MIN_PICTURE_SIDE} pixels.
     */
    public static boolean checkPictureResolution(String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image header for its size; no pixels are decoded or held in memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file leaves the sizes at -1 and is rejected.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        // The shorter side decides: 1200×299 fails, 300×300 passes.
        return Math.min(options.outWidth, options.outHeight) >= MIN_PICTURE_SIDE;
    }

    /**
     * @return a readable file path for {@code uri}: the file itself for file URIs, the MediaStore file when it
     * can be read directly, otherwise a copy of the content in the app cache. Null if nothing could be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A URI without a scheme is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            return (path == null || path.isEmpty()) ? null : path;
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            // The data column can name a file this app cannot open; then the content is copied
            // through the resolver instead.
            String dataPath = queryDataColumn(context, uri);
            if (dataPath != null && new File(dataPath).canRead()) {
                return dataPath;
            }
            return copyToCache(context, uri);
        }
        // Any other scheme, such as http, gives null.
        return null;
    }

    /**
     * Path of the picture returned to onActivityResult: the picked image ({@code data.getData()}) when there is
     * one, else the camera output saved before starting the camera ({@code pictureUri}).
     *
     * @return the path, or null if the result is not OK or the picture cannot be read
     */
    public static String imagePath(int requestCode, int resultCode, Intent data, Context context, Uri pictureUri) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        // A picked image wins over the saved camera URI; if pictureUri is null too, getPath
        // returns null.
        Uri source = (data != null && data.getData() != null) ? data.getData() : pictureUri;
        String path = getPath(context, source);
        if (path == null) {
            // requestCode is used only in this log line.
            Log.w(TAG, "No picture for request " + requestCode);
        }
        return path;
    }

    private static String queryDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources skips closing a null cursor, so a null query result just falls
        // through to null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // Providers without a "_data" column (documents, cloud pickers) end up here
            Log.d(TAG, "No data column for " + uri, e);
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        File dir = new File(context.getCacheDir(), PICTURES_CACHE_DIR);
        // If the cache directory cannot be created, nothing is copied.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Named by the current time in milliseconds. On success the copy is not deleted here; it
        // stays in the cache directory.
        File file = new File(dir, "Esar_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // openInputStream can return null when the provider has nothing to give.
            if (in == null) {
                return null;
            }
            copy(in, file);
        } catch (IOException | SecurityException e) {
            // The partly written file is removed so no path to a broken copy is returned.
            Log.w(TAG, "Could not copy " + uri, e);
            //noinspection ResultOfMethodCallIgnored
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream; each chunk writes only the bytes actually read.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
