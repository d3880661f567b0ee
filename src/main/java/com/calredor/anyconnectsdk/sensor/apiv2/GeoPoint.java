/*
 * Immutable pair of doubles set once in the constructor; nothing checks the range, so a latitude
 * beyond ±90 or a longitude beyond ±180 is kept as given.
 */
package com.calredor.anyconnectsdk.sensor.apiv2;

/**
 * A GPS reading in decimal degrees.
 */
public class GeoPoint {

    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "GeoPoint{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
