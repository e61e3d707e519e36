/*
 * Receives ApiRequest outcomes: parsed JSON with a success flag, or a failure message, plus the
 * request type.
 */
package logistics.boxon_svd.api;

import org.json.JSONException;
import org.json.JSONObject;

public interface ApiResponseListener {
    void onResponseSuccess(boolean success, JSONObject object, int requestType) throws JSONException;

    void onResponseFailed(String message, int requestType);
}
