/*
 * Writes error-level log lines under one fixed tag; a null message logs as "null".
 */
package logistics.boxon_svd.utils;

import android.util.Log;

public class LogUtils {

    public static void e(String message) {
        Log.e("boxon_svd", String.valueOf(message));
    }
}
