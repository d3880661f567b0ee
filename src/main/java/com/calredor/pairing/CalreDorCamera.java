/*
 * Immutable: the three final fields are set once, either by the public constructor or by the
 * Parcel constructor that CREATOR calls when an instance is unparcelled; a null string survives
 * the round trip as null.
 */
package com.calredor.pairing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A camera found over Bluetooth: its advertised name, its Bluetooth address and when it was
 * discovered (System.currentTimeMillis). Parcelable so it can travel in an Intent.
 */
public class CalreDorCamera implements Parcelable {

    private final String name;
    private final String bluetoothAddress;
    private final long bluetoothDiscoveryTime;

    public CalreDorCamera(String name, String bluetoothAddress, long bluetoothDiscoveryTime) {
        this.name = name;
        this.bluetoothAddress = bluetoothAddress;
        this.bluetoothDiscoveryTime = bluetoothDiscoveryTime;
    }

    /**
     * Reads in exactly the order writeToParcel wrote, which is name, address, then time; swapping
     * two reads would put the address into the name or misread the long.
     */
    protected CalreDorCamera(Parcel in) {
        name = in.readString();
        bluetoothAddress = in.readString();
        bluetoothDiscoveryTime = in.readLong();
    }

    /**
     * Android requires a public static field named CREATOR on every Parcelable; newArray only
     * allocates an array of nulls for the framework to fill.
     */
    public static final Creator<CalreDorCamera> CREATOR = new Creator<CalreDorCamera>() {
        @Override
        public CalreDorCamera createFromParcel(Parcel in) {
            return new CalreDorCamera(in);
        }

        @Override
        public CalreDorCamera[] newArray(int size) {
            return new CalreDorCamera[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public long getBluetoothDiscoveryTime() {
        return bluetoothDiscoveryTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(bluetoothAddress);
        dest.writeLong(bluetoothDiscoveryTime);
    }

    @Override
    public String toString() {
        return "CalreDorCamera{" +
                "name='" + name + '\'' +
                ", bluetoothAddress='" + bluetoothAddress + '\'' +
                ", bluetoothDiscoveryTime=" + bluetoothDiscoveryTime +
                '}';
    }
}
