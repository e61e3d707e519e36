/*
 * One status and its count, parsed from JSON. The count is a boxed Integer, so a missing key
 * yields null rather than 0, and unboxing that null throws.
 */
package logistics.boxon_svd.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Shipmentstatus {

    @SerializedName("ItemStatus")
    @Expose
    private String itemStatus;

    @SerializedName("ItemStatusCount")
    @Expose
    private Integer itemStatusCount;

    public String getItemStatus() {
        return itemStatus;
    }

    public Integer getItemStatusCount() {
        return itemStatusCount;
    }
}
