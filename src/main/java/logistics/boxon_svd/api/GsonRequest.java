/*
 * Package-private subclass of Volley's JsonArrayRequest that adds no behaviour: both constructors
 * pass their arguments straight to the parent, which parses the response body into a JSONArray.
 */
package logistics.boxon_svd.api;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

class GsonRequest extends JsonArrayRequest{

    public GsonRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public GsonRequest(int method, String url, JSONArray jsonRequest, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
