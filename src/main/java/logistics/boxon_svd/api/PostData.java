package logistics.boxon_svd.api;

import android.net.Uri;

import java.util.LinkedHashMap;

public class PostData extends LinkedHashMap<String, String> {

    public PostData() {

    }

    public PostData(String commandType) {
        put("commandType", commandType);
    }

    // Values are percent-encoded (UTF-8) so they can be appended to a query string as-is
    @Override
    public String put(String key, String value) {
        return super.put(key, Uri.encode(value));
    }
}
