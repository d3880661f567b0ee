/*
 * Asks ConnectivityManager for every network it knows and keeps the info of those currently
 * connected, returning a fresh list on each call.
 */
package com.calredor.sampleapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the networks the phone is connected to at the moment.
 */
public class NetworkStatusProvider {

    private NetworkStatusProvider() {
    }

    /**
     * Connected networks only; empty when the connectivity service is not available.
     */
    public static List<NetworkInfo> getListOfActiveNetworks(Context context) {
        List<NetworkInfo> activeNetworks = new ArrayList<>();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return activeNetworks;
        }
        // A network can yield null info, for example when it disconnects between these two calls.
        // Such networks, and connected-but-not-connected ones, are skipped rather than listed.
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.isConnected()) {
                activeNetworks.add(networkInfo);
            }
        }
        return activeNetworks;
    }
}
