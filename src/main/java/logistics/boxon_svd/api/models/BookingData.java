/*
 * Gson wrapper for a response whose "BookingItem" array holds the bookings. The setter lets
 * callers replace that list after parsing.
 */
package logistics.boxon_svd.api.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingData {

    @SerializedName("BookingItem")
    @Expose
    private List<BookingItem> bookingItem;

    public List<BookingItem> getBookingItem() {
        return bookingItem;
    }

    public void setBookingItem(List<BookingItem> bookingItem) {
        this.bookingItem = bookingItem;
    }
}
