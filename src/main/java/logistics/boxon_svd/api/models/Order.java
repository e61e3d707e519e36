/*
 * Gson model of one order: id, date, pickup address and special-customer flag, all parsed as
 * Strings. Only the date has a setter, so callers can reformat it in place. The flag stays a
 * String rather than a boolean.
 */
package logistics.boxon_svd.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Order {

    @SerializedName("OrderID")
    @Expose
    private String orderID;

    @SerializedName("Date")
    @Expose
    private String date;

    @SerializedName("PickupAddress")
    @Expose
    private String pickupAddress;

    @SerializedName("IsSpecialCustomer")
    @Expose
    private String isSpecialCustomer;

    public String getOrderID() {
        return orderID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getIsSpecialCustomer() {
        return isSpecialCustomer;
    }
}
