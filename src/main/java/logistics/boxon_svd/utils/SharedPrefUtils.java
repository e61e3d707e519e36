package logistics.boxon_svd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file. The getters read the keys that LoginActivity writes and give ""
 * when nothing is stored.
 */
public class SharedPrefUtils {

    public static SharedPreferences getSharedPref(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getSharedPref(context).getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getSharedPref(context).getBoolean(key, defaultValue);
    }

    public static void putData(Context context, String key, String value) {
        getSharedPref(context).edit().putString(key, value).apply();
    }

    public static void putData(Context context, String key, boolean value) {
        getSharedPref(context).edit().putBoolean(key, value).apply();
    }

    /** The user name typed at login; empty when nobody is logged in. */
    public static String getCustomerId(Context context) {
        return getString(context, "CustomerId", "");
    }

    public static String getUserRole(Context context) {
        return getString(context, "RoleId", "");
    }

    public static String getUserId(Context context) {
        return getString(context, "CustId", "");
    }

    public static String getBranchCode(Context context) {
        return getString(context, "branchcode", "");
    }
}
