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

    public void setLoadedCount(String loadedCount) {
        this.loadedCount = loadedCount;
    }

    public String getUnLoadedCount() {
        return unLoadedCount;
    }

    public void setUnLoadedCount(String unLoadedCount) {
        this.unLoadedCount = unLoadedCount;
    }

    public String getOrdersListCount() {
        return ordersListCount;
    }

    public void setOrdersListCount(String ordersListCount) {
        this.ordersListCount = ordersListCount;
    }

    public String getPackedCount() {
        return packedCount;
    }

    public void setPackedCount(String packedCount) {
        this.packedCount = packedCount;
    }

    public String getOutforDeliveryCount() {
        return outforDeliveryCount;
    }

    public void setOutforDeliveryCount(String outforDeliveryCount) {
        this.outforDeliveryCount = outforDeliveryCount;
    }

    public String getDeliveredOrRejectedCount() {
        return deliveredOrRejectedCount;
    }

    public void setDeliveredOrRejectedCount(String deliveredOrRejectedCount) {
        this.deliveredOrRejectedCount = deliveredOrRejectedCount;
    }
}
