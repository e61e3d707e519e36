/*
 * Holds six counts, one for each list: loaded, unloaded, orders, packed, out for delivery, and
 * delivered or rejected. Each is parsed from its own JSON key. They are kept as Strings, so
 * callers must parse them before doing arithmetic. A key absent from the JSON makes its getter
 * return null.
 */
package logistics.boxon_svd.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountData {

    @SerializedName("LoadedCount")
    @Expose
    private String loadedCount;

    @SerializedName("UnLoadedCount")
    @Expose
    private String unLoadedCount;

    @SerializedName("OrdersListCount")
    @Expose
    private String ordersListCount;

    @SerializedName("PackedCount")
    @Expose
    private String packedCount;

    @SerializedName("OutforDeliveryCount")
    @Expose
    private String outforDeliveryCount;

    @SerializedName("DeliveredOrRejectedCount")
    @Expose
    private String deliveredOrRejectedCount;

    public String getLoadedCount() {
        return loadedCount;
    }

    public String getUnLoadedCount() {
        return unLoadedCount;
    }

    public String getOrdersListCount() {
        return ordersListCount;
    }

    public String getPackedCount() {
        return packedCount;
    }

    public String getOutforDeliveryCount() {
        return outforDeliveryCount;
    }

    public String getDeliveredOrRejectedCount() {
        return deliveredOrRejectedCount;
    }
}
