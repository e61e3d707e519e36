package logistics.boxon_svd.api;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A request whose body is a JSON object and whose reply is read as one. Nothing is cached.
 */
public class CustomPostRequest extends JsonObjectRequest {

    public CustomPostRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        setShouldCache(false);
    }
}
