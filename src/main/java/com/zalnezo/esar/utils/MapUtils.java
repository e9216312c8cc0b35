/*
 * Adds a titled marker at a coordinate to a Google map, drawing the icon resource onto a bitmap so
 * that vector drawables as well as bitmaps can be used as marker icons. createMarker builds the
 * marker options and asks bitmapDescriptor for the icon; when no drawable is found, the marker
 * keeps the map's default pin.
 */
package com.zalnezo.esar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Google Maps helpers.
 */
public class MapUtils {

    /**
     * Adds a marker with the given title and icon (bitmap or vector drawable) to the map.
     *
     * @return the marker, or null if there is no map or context
     */
    public static Marker createMarker(Context context, GoogleMap map, double latitude, double longitude,
                                      String title, @DrawableRes int iconResId) {
        if (context == null || map == null) {
            return null;
        }
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(title);
        BitmapDescriptor icon = bitmapDescriptor(context, iconResId);
        if (icon != null) {
            options.icon(icon);
        }
        return map.addMarker(options);
    }

    private static BitmapDescriptor bitmapDescriptor(Context context, @DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        // Drawables without a fixed size, such as some shape drawables, report -1 here. Clamping
        // to 1 keeps Bitmap.createBitmap from throwing on a zero or negative size, so a -1 x 48
        // drawable becomes a 1 x 48 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        drawable.setBounds(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
