/*
 * Sends GET calls to the backend services through Volley and returns either parsed JSON or an
 * error message to one ApiResponseListener, tagged with the caller's request type. request looks
 * up the type's base URL in getBaseUrl, appends the PostData pairs as a query string in
 * generateUrlString, and queues an uncached StringRequest on the shared VolleyRequestQueue. A
 * successful body is parsed into a JSONObject on the UI thread and counts as a success only when
 * its response code is 1. Transport errors and parse failures both go to onResponseFailed. When
 * the device is offline, nothing is sent and the failure is reported after a short delay.
 */
package logistics.boxon_svd.api;

import android.app.Activity;
import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Iterator;
import java.util.LinkedHashMap;

import logistics.boxon_svd.BaseActivity;
import logistics.boxon_svd.R;
import logistics.boxon_svd.utils.DDAlerts;
import logistics.boxon_svd.utils.KeyBoardUtils;
import logistics.boxon_svd.utils.LogUtils;
import logistics.boxon_svd.utils.NetWorkUtil;

import org.json.JSONObject;

public class ApiRequest implements RequestConstants, UrlConstants {

    /**
     * Receives every result of this instance's requests, together with the request type that
     * produced it.
     */
    private ApiResponseListener responseListener;

    /**
     * Used for the keyboard, the connectivity check, string resources, the UI thread and the
     * request queue; the offline branch also casts it to BaseActivity, so callers pass a
     * BaseActivity.
     */
    private Activity context;

    public ApiRequest(Activity context, ApiResponseListener responseListener) {
        this.responseListener = responseListener;
        this.context = context;
    }

    public void request(final int requestType, final PostData postData) {

        // The keyboard is hidden first, whether or not a request is actually sent.
        KeyBoardUtils.hideKeyboard(context);

        // With no connection, nothing is queued: the user sees the network alert, and the listener
        // still gets onResponseFailed with the no_internet string.
        if (!NetWorkUtil.isConnected(context)) {
            DDAlerts.showNetworkAlert(context);
            if (responseListener != null) {
                // The no-argument Handler binds to the calling thread's Looper, so request must be
                // called from a Looper thread such as the UI thread; the failure arrives 200 ms
                // later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        responseListener.onResponseFailed(context.getString(R.string.no_internet), requestType);
                    }
                }, 200);
                ((BaseActivity) context).dismissProgress();
            }
            return;
        } else {

            // Every request type is sent as a GET, with the parameters carried in the URL rather
            // than in a body.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, generateUrlString(postData, requestType),
                    createSuccessListener(requestType),
                    createFailedListener(requestType));
            // Initial timeout of 0 ms, one retry and a backoff multiplier of 1.0.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0, 1, 1.0f));
            // With caching off, a repeated URL is fetched again instead of being answered from
            // Volley's cache.
            stringRequest.setShouldCache(false);

            // Queued on the app-wide queue; the listeners built below deliver the outcome later.
            VolleyRequestQueue.getInstance(context).addToRequestQueue(stringRequest);
        }
    }

    /**
     * Generate A Url String using the postData
     */
    private String generateUrlString(LinkedHashMap<String, String> map, int requestType) {
        // PostData is a LinkedHashMap, so the pairs come out in insertion order; values were
        // percent-encoded by PostData.put, but keys are appended as they are.
        Iterator<String> iterator = map.keySet().iterator();
        StringBuilder urlString = new StringBuilder();
        urlString.append(getBaseUrl(requestType));
        while (iterator.hasNext()) {
            String key = iterator.next();
            urlString.append(key);
            urlString.append("=");
            urlString.append(map.get(key));
            urlString.append("&");
        }
        // Removes the '&' left after the last pair, e.g. LOGIN with {commandType=x, id=5} becomes
        // LOGIN followed by commandType=x&id=5.
        urlString.deleteCharAt(urlString.length() - 1);
        // Logs only the base URL, not the query.
        LogUtils.e(getBaseUrl(requestType));
        return urlString.toString();
    }

    private Response.Listener createSuccessListener(final int requestType) {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body is replaced by "{}" so that it still parses into a JSONObject.
                if (response.isEmpty()) {
                    response = "{}";
                }
                final String finalResponse = response;
                // runOnUiThread runs the body at once when already on the UI thread and otherwise
                // posts it, so listener code may touch views.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogUtils.e(finalResponse);
                            JSONObject jsnObj = new JSONObject(finalResponse);

                            // The code is read from Respcode when that key exists, otherwise from
                            // ResposeCode; optInt yields 0 when the value is missing or not
                            // numeric, so an empty body traces "" → "{}" → 0 → success false.
                            int respCode = jsnObj.has("Respcode")
                                    ? jsnObj.optInt("Respcode")
                                    : jsnObj.optInt("ResposeCode");
                            boolean success = respCode == 1;
                            // The object is passed on even when success is false, so listeners
                            // must check the flag.
                            responseListener.onResponseSuccess(success, jsnObj, requestType);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Catches both JSON parse errors and any exception thrown inside
                            // onResponseSuccess, and reports either one as a parsing failure.
                            responseListener.onResponseFailed("Json parsing failed", requestType);
                        }
                    }
                });
            }
        };

    }

    private Response.ErrorListener createFailedListener(final int requestType) {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley's message is preferred; without one, the HTTP status is reported, e.g.
                // "404 Unknown error". If there is no networkResponse either, that access throws
                // and the catch reports " Unknown error".
                try {
                    if (error.getMessage() != null)
                        responseListener.onResponseFailed(error.getMessage(), requestType);
                    else
                        responseListener.onResponseFailed(error.networkResponse.statusCode + " Unknown error", requestType);
                    LogUtils.e(error.getMessage());
                } catch (Exception e) {
                    responseListener.onResponseFailed(" Unknown error", requestType);
                    e.printStackTrace();
                }
            }
        };

    }

    /**
     * Maps a request type to its endpoint prefix. Any type not listed leaves url as the empty
     * string, so the generated URL is just the query pairs.
     */
    private String getBaseUrl(int type) {
        String url = "";
        switch (type) {
            case REQUEST_LOGIN:
                url = LOGIN;
                break;
            case REQUEST_FORGOT_PASSWORD:
                url = FORGOT_PASSWORD;
                break;
            case REQUEST_BOOKING_ITEM:
                url = BOOKINGITEM;
                break;
            case REQUEST_BOOKING_ITEM_DETAILS:
                url = BOOKINGITEM_DETAILS;
                break;
            case REQUEST_CARGO_ITEMS:
                url = CARGO_ITEMS;
                break;
            case REQUEST_CARGO_ITEM_DETAILS:
                url = CARGO_ITEM_DETAILS;
                break;
            case REQUEST_CARGO_UPLOAD_SIGNATURE:
                url = CARGO_SIGNATURE_UPLOAD;
                break;
            case REQUEST_BOOKING_ITEMS_UPLOAD:
                url = BOOKINGITEM_UPLOAD;
                break;
            case REQUEST_RECEIVE_ITEMS:
                url = ORDER_PICKUP_ITEMS;
                break;
            // Shares the pickup-orders endpoint with REQUEST_RECEIVE_ITEMS; the listener tells the
            // two apart only by the request type it receives.
            case REQUEST_RECEIVE_ITEMS_BILLING:
                url = ORDER_PICKUP_ITEMS;
                break;
            case REQUEST_RECEIVE_ITEMS_UPLOAD:
                url = RECEIVED_ITEMS_UPLOAD;
                break;
            case REQUEST_GET_PICKUP_LABELS:
                url = GET_PICK_UP_LABELS;
                break;
            case REQUEST_PICKUP_UPLOAD:
                url = PICKED_UP_ITEMS_UPLOAD;
                break;
            case REQUEST_CARGO_RELEASE_DETAILS:
                url = CARGO_RELEASE_DETAILS;
                break;
            case REQUSET_INSERT_CARGO:
                url = INSERT_CARGO;
                break;
            case REQUEST_COUNT:
                url = Count;
                break;
            case REQUEST_GlOBAL_ITEMS:
                url = GLOBAL_ITEMS;
                break;
            case REQUEST_COUNTRIES:
                url = COUNTRY;
                break;
            case REQUEST_STATES:
                url = STATES;
                break;
            case REQUEST_CITIES:
                url = CITIES;
                break;
            case REQUEST_SIGNUP:
                url = SIGNUP;
                break;
            case REQUEST_GET_PICKUP_ITEMS:
                url = GET_PICKUP_ITEMS;
                break;
            case REQUEST_GET_PICKUP_DETAILS:
                url = GET_PICKUP_DETAILS;
                break;
            case REQUEST_AGENT_REPORT:
                url = AGENT_REPORT;
                break;
            case REQUEST_GET_REPACKING_DEATILS:
                url = GET_REPACKING_DEATILS;
                break;

            case DUMMY:
                url =DUMMYURL;
                break;

        }

        return url;
    }


}
