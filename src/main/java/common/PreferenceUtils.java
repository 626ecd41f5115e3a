/*
 * A thin wrapper over the app's default SharedPreferences. Each save uses apply, so the value in
 * memory changes at once and the disk write happens later. Doubles are stored and read back as
 * strings, and the public constants are the key names, so writers and readers must use the same
 * constant.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    public static final String TOTAL_AMOUNT = "TOTAL_AMOUNT";
    public static final String PAYMENT_TYPE = "PAYMENT_TYPE";
    public static final String CREDIT_INVOICE_AMOUNT = "CREDIT_INVOICE_AMOUNT";
    public static final String CHEQUE_DATE = "CHEQUE_DATE";
    public static final String CURRENCY = "CURRENCY";
    public static final String SERVICE_CHARGES = "SERVICE_CHARGES";
    public static final String PAYMENT_INVOICE_ID = "PAYMENT_INVOICE_ID";
    public static final String PAYMENT_ID = "PAYMENT_ID";
    public static final String Reason_Payment = "Reason_Payment";
    public static final String BANK_REASON = "BANK_REASON";
    private SharedPreferences preferences;

    public PreferenceUtils(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Doubles are kept as their text, so getStringFromPreference reads them too.
     */
    public void saveDouble(String key, double value) {
        saveString(key, String.valueOf(value));
    }

    public String getStringFromPreference(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getIntFromPreference(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * A key that is absent reads as "" and returns defValue. Stored text such as "2.5" returns
     * 2.5, while text that is not a number makes Double.valueOf throw NumberFormatException.
     */
    public Double getDoubleFromPreference(String key, Double defValue) {
        String value = preferences.getString(key, "");
        return value.isEmpty() ? defValue : Double.valueOf(value);
    }
}
