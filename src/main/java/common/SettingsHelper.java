/*
 * Reads and writes one string under a fixed key in the default SharedPreferences. Reading before
 * any save returns the empty string.
 */
package common;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Remembers the Bluetooth address of the label printer.
 */
public class SettingsHelper {
    private static final String BLUETOOTH_ADDRESS = "BLUETOOTH_ADDRESS";

    public static String getBluetoothAddress(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(BLUETOOTH_ADDRESS, "");
    }

    public static void saveBluetoothAddress(Context context, String address) {
        // apply updates memory at once, so a read straight after the save already sees the new
        // address.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(BLUETOOTH_ADDRESS, address).apply();
    }
}
