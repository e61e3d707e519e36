/*
 * An in-house entry of a packing item, filled by Gson from the keys named in each @SerializedName.
 * It extends BookingItem, so it also carries every booking field. Its warehouse entries nest below
 * it as BookingWareHouseItem objects.
 */
package logistics.boxon_svd.api.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingInHouseItem extends BookingItem {

    @SerializedName("IdAwbInh")
    @Expose
    private String idAwbInh;

    @SerializedName("BookingWareHouseItem")
    @Expose
    private List<BookingWareHouseItem> bookingWareHouseItem;

    /**
     * Both totals are plain ints, so a missing JSON key leaves them at 0. Their setters let
     * callers overwrite the parsed values.
     */
    @SerializedName("TotalInhouseCount")
    @Expose
    private int totalInhouseCount;

    @SerializedName("TotalInhouseScanCount")
    @Expose
    private int totalInhouseScanCount;

    public String getIdAwbInh() {
        return idAwbInh;
    }

    public List<BookingWareHouseItem> getBookingWareHouseItem() {
        return bookingWareHouseItem;
    }

    public int getTotalInhouseCount() {
        return totalInhouseCount;
    }

    public void setTotalInhouseCount(int totalInhouseCount) {
        this.totalInhouseCount = totalInhouseCount;
    }

    public int getTotalInhouseScanCount() {
        return totalInhouseScanCount;
    }

    public void setTotalInhouseScanCount(int totalInhouseScanCount) {
        this.totalInhouseScanCount = totalInhouseScanCount;
    }
}
