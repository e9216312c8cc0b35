package com.zalnezo.esar.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and the permission groups the screens request themselves
 * (each caller passes its own request code to requestPermissions).
 * "checkFor…" variants are used from activities, "checkFrag…" variants from fragments (any context).
 * Also keeps the URI of the picture being taken with the camera across the camera activity.
 */
public class PermissionUtils {

    /**
     * Same file as PrefUtils and SyncUtils, so key names must stay distinct across the three
     * classes.
     */
    private static final String SETTINGS = "esar_settings";
    private static final String CAMERA_URI = "camera_uri";

    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Built once when the class loads, for the SDK level the device runs.
     */
    public static final String[] STORAGE_PERMISSIONS = storagePermissions();

    /**
     * Same content as STORAGE_PERMISSIONS but a separate array.
     */
    public static final String[] GALLERY_PERMISSIONS = storagePermissions();

    /**
     * Camera first, then storage. Below Android 13 that is CAMERA, READ_EXTERNAL_STORAGE,
     * WRITE_EXTERNAL_STORAGE; from 13 on, CAMERA and READ_MEDIA_IMAGES.
     */
    public static final String[] CAMERA_AND_STORAGE_PERMISSIONS = concat(CAMERA_PERMISSIONS, storagePermissions());

    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * checkForNotificationPermission treats versions below Android 13 as granted, so this group is
     * only checked from 13 on.
     */
    public static final String[] NOTIFICATION_PERMISSIONS = {Manifest.permission.POST_NOTIFICATIONS};

    // region ========= activity variants =========

    public static boolean checkForCameraPermission(Activity activity) {
        return isGranted(activity, Manifest.permission.CAMERA);
    }

    public static boolean checkForGalleryPermission(Activity activity) {
        return hasStorageAccess(activity);
    }

    public static boolean checkForLocationPermission(Activity activity) {
        // Either fine or coarse location counts as access.
        return hasLocationAccess(activity);
    }

    /** Below Android 13 notifications need no runtime permission. */
    public static boolean checkForNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return isGranted(activity, Manifest.permission.POST_NOTIFICATIONS);
    }

    // endregion

    // region ========= fragment variants =========

    public static boolean checkFragForCameraPermission(Context context) {
        return isGranted(context, Manifest.permission.CAMERA);
    }

    public static boolean checkFragForStoragePermission(Context context) {
        return hasStorageAccess(context);
    }

    public static boolean checkFragForLocationPermission(Context context) {
        return hasLocationAccess(context);
    }

    // endregion

    // region ========= camera picture URI =========

    /**
     * @return the URI saved by {@link #setUri(Context, String)}, or "" when none is saved.
     */
    public static String getUri(Context context) {
        // Unlike setUri, this needs a non-null context.
        return settings(context).getString(CAMERA_URI, "");
    }

    public static void setUri(Context context, String uri) {
        // A null context silently drops the value.
        if (context == null) {
            return;
        }
        settings(context).edit().putString(CAMERA_URI, uri).apply();
    }

    // endregion

    /**
     * Opens the gallery to pick one image; the result comes back in onActivityResult with
     * the image URI in {@code data.getData()}.
     */
    public static void openGallery(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        // ACTION_PICK over MediaStore images comes first; when no app handles it,
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for a URI that can be opened as a stream.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        try {
            activity.startActivityForResult(pickIntent, requestCode);
        } catch (ActivityNotFoundException e) {
            Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentIntent.setType("image/*");
            contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(contentIntent, requestCode);
        }
    }

    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    private static boolean isGranted(Context context, String permission) {
        // A null context reads as not granted.
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean hasLocationAccess(Context context) {
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * From Android 13 on, picked images come with a URI grant and camera pictures are inserted through
     * MediaStore, so no storage permission is needed (PictureUtils copies what it cannot read directly).
     */
    private static boolean hasStorageAccess(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        // Below Android 13, read and write storage must both be granted.
        for (String permission : storagePermissions()) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * READ_MEDIA_IMAGES from Android 13 (API 33) on, the two external storage permissions before.
     */
    private static String[] storagePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private static String[] concat(String[] first, String[] second) {
        // Keeps the order: all of first, then all of second.
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
