/*
 * One pack of a booking, found under "datapack", with its pack id and its in-house entries. It
 * extends BookingItem, so a pack can sit in the same row list as its booking.
 */
package logistics.boxon_svd.api.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackingItem extends BookingItem {

    @SerializedName("IdPack")
    @Expose
    private String idPack;

    @SerializedName("BookingInHouseItem")
    @Expose
    private List<BookingInHouseItem> bookingInHouseItem;

    public String getIdPack() {
        return idPack;
    }

    public List<BookingInHouseItem> getBookingInHouseItem() {
        return bookingInHouseItem;
    }
}
