/*
 * Gson wrapper for a response whose "Orders" array lists the orders. The setter replaces that
 * list.
 */
package logistics.boxon_svd.api.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReceiveData {

    @SerializedName("Orders")
    @Expose
    private List<Order> orders;

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }
}
