/*
 * A Gson model of one booking, read from the JSON keys in each @SerializedName. Its packs arrive
 * as PackingItem objects under "datapack", and each pack holds in-house entries that hold
 * warehouse entries. Every one of those levels is a subclass of this class, so a single row type
 * carries them all.
 */
package logistics.boxon_svd.api.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A booking of the loaded / un-loaded lists. HistoryActivity flattens its packs, in-house and
 * warehouse items into one row list of BookingItem, so each of those rows extends this class.
 */
public class BookingItem {

    @SerializedName("IdAwbMstr")
    @Expose
    private String idAwbMstr;

    @SerializedName("Date")
    @Expose
    private String date;

    @SerializedName("Status")
    @Expose
    private String status;

    /**
     * Loaded has no setter, so only parsing sets it, and a missing key gives 0.
     */
    @SerializedName("Loaded")
    @Expose
    private int loaded;

    @SerializedName("datapack")
    @Expose
    private List<PackingItem> datapack;

    /**
     * Unlike loaded, both totals have setters, so callers may replace the parsed counts, for
     * example after adding up the child rows.
     */
    @SerializedName("TotalBookingCount")
    @Expose
    private int totalBookingCount;

    @SerializedName("TotalBookingScanCount")
    @Expose
    private int totalBookingScanCount;

    public String getIdAwbMstr() {
        return idAwbMstr;
    }

    public void setIdAwbMstr(String idAwbMstr) {
        this.idAwbMstr = idAwbMstr;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getLoaded() {
        return loaded;
    }

    public List<PackingItem> getDatapack() {
        return datapack;
    }

    public void setDatapack(List<PackingItem> datapack) {
        this.datapack = datapack;
    }

    public int getTotalBookingCount() {
        return totalBookingCount;
    }

    public void setTotalBookingCount(int totalBookingCount) {
        this.totalBookingCount = totalBookingCount;
    }

    public int getTotalBookingScanCount() {
        return totalBookingScanCount;
    }

    public void setTotalBookingScanCount(int totalBookingScanCount) {
        this.totalBookingScanCount = totalBookingScanCount;
    }
}
