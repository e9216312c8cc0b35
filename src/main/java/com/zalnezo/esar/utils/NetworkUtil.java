/*
 * Decides whether the device has a connected network of an accepted kind: Wi-Fi, Ethernet and VPN
 * always count, and cellular counts only when allowMobile is true. From API 23 the capabilities of
 * the active network are checked; older versions fall back to the type of the deprecated
 * NetworkInfo.
 */
package com.zalnezo.esar.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Connectivity checks.
 */
public class NetworkUtil {

    /**
     * @param context    any context
     * @param allowMobile whether a mobile-data (cellular) connection counts; Wi-Fi, Ethernet and VPN always do
     * @return true if the device has a connected network of an accepted kind
     */
    @SuppressWarnings("deprecation")
    public static boolean hasInternetAccess(Context context, boolean allowMobile) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = manager.getActiveNetwork();
            NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
            // A network lacking the internet capability counts as offline, even when it is a
            // connected Wi-Fi network.
            if (capabilities == null
                    || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return false;
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
            // Any other transport, such as Bluetooth, is rejected here.
            return allowMobile && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Any connected type other than TYPE_MOBILE passes. For example, TYPE_WIFI gives true
        // whatever allowMobile is, while TYPE_MOBILE needs allowMobile.
        return info.getType() != ConnectivityManager.TYPE_MOBILE || allowMobile;
    }
}
