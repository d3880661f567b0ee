package com.calredor.anyconnectsdk.onboard;

import android.util.Log;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.apache.commons.codec.binary.Hex;

import com.smarter.ai.toolbox.PreferenceDataManager;

public class DeviceIdGenerator {

    private static final String TAG = "DeviceIdGenerator";

    /**
     * Device id is the hex MD5 of the wlan0 MAC string (or this installation's id) plus a fixed
     * app name, which gives 32 lowercase hex characters.
     */
    public static String getDeviceId() {
        try {
            String app = "com.calredor.sampleapp";

            // Recent OS versions hide the MAC; a random id kept for this installation then stands
            // in for it, so such devices do not all share the id of the app name alone.
            String devicePrefix = getMacAddr();
            if (devicePrefix.isEmpty()) {
                devicePrefix = PreferenceDataManager.quickGet("installationId", "");
                if (devicePrefix.isEmpty()) {
                    devicePrefix = UUID.randomUUID().toString();
                    PreferenceDataManager.forcePut("installationId", devicePrefix);
                }
            }
            String deviceIdentifier = devicePrefix + app;

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] messageDigestMD5 = md.digest(deviceIdentifier.getBytes("UTF-8"));

            String hashedDeviceId =new String(Hex.encodeHex(messageDigestMD5));

            Log.d(TAG, "Device Identifier >> " + deviceIdentifier + " >> " + hashedDeviceId);

            md.reset();
            return hashedDeviceId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty string on any failure, such as a missing MD5 or UTF-8 support.
        return "";
    }


    private static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {

                // Only the interface named wlan0 is used; other interfaces are skipped.
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Bytes are not zero padded, so bytes 0x0A and 0x01 become "a:1", not "0a:01".
                    res1.append(Integer.toHexString(b & 0xFF) + ":");
                }

                // Drops the trailing colon; an empty address leaves nothing to remove.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
