package logistics.boxon_svd.api;

import java.util.LinkedHashMap;

public class PostData extends LinkedHashMap<String, String> {

    public PostData() {

    }

    public PostData(String commandType) {
        put("commandType", commandType);
    }

    // Values are escaped so they can be appended to a query string as-is
    @Override
    public String put(String key, String value) {
        return super.put(key, value.replace("%", "%25").replace(" ", "%20")
                .replace("&", "%26").replace("+", "%2B").replace("#", "%23"));
    }
}
