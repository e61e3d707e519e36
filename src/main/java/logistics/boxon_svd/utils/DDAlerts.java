/*
 * Static helpers for the app's dialogs and toasts. The showAlert overloads all end in one builder:
 * a message, a positive button and, when a label is given, a negative one. Back and outside
 * touches cannot close these alerts. showResponseError shows the text from the server's JSON
 * reply, and showNetworkAlert and showToast wrap a fixed resource message and a short toast.
 */
package logistics.boxon_svd.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import logistics.boxon_svd.R;

import org.json.JSONObject;

/**
 * The app's alerts. An AlertListener hears 0 for the positive button and 1 for the negative one.
 */
public class DDAlerts {

    public interface AlertListener {
        void onClick(int action);
    }

    public static void showAlert(Context context, String message, String button) {
        showAlert(context, message, button, null);
    }

    public static void showAlert(Context context, String message, String button, AlertListener listener) {
        showAlert(context, message, button, null, listener);
    }

    public static void showAlert(Context context, String message, String positive, String negative, final AlertListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed; the button still closes the dialog.
                        if (listener != null) listener.onClick(0);
                    }
                });
        // With a null label no negative button is added, so the listener can only ever hear 0.
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) listener.onClick(1);
                }
            });
        }
        builder.show();
    }

    /** Shows the server's "Message" of a refused request. */
    public static void showResponseError(Context context, JSONObject response) {
        showResponseError(context, response, false);
    }

    /** With cancelable, Back or a touch outside also closes the alert. */
    public static void showResponseError(Context context, JSONObject response, boolean cancelable) {
        // optString gives no text for a missing key. A null response, a missing "Message" or an
        // empty one all fall back to the generic text.
        String message = response == null ? "" : response.optString("Message");
        if (message.isEmpty()) {
            message = "Something went wrong. Please try again.";
        }
        // The OK button has no listener; tapping it just closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(context.getString(R.string.ok), null)
                .show();
    }

    public static void showNetworkAlert(Context context) {
        showAlert(context, context.getString(R.string.no_internet), context.getString(R.string.ok));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
