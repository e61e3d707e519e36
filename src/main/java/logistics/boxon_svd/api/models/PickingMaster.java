/*
 * Gson model of a pick/pack master: its identity, date, status, source, destination, shipment
 * type, and units for dimensions and weight, plus its in-house entries under "Datainh". Each field
 * reads from the JSON key in its @SerializedName, so those spellings, such as "ShimentType", must
 * match the server's keys exactly. Renaming a Java field leaves parsing intact; changing an
 * annotation does not. Datainh and PickingIdBill extend this class, so those rows carry these
 * fields too, left null or 0 where their JSON omits them.
 */
package logistics.boxon_svd.api.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A pick/pack master. PickingListActivity flattens it into Datainh and PickingIdBill rows.
 */
public class PickingMaster {

    @SerializedName("IdPickPack")
    @Expose
    private String idPickPack;

    @SerializedName("Date")
    @Expose
    private String date;

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("Source")
    @Expose
    private String source;

    @SerializedName("Destination")
    @Expose
    private String destination;

    @SerializedName("ShimentType")
    @Expose
    private String shimentType;

    @SerializedName("Dimunits")
    @Expose
    private String dimunits;

    @SerializedName("Wtunits")
    @Expose
    private String wtunits;

    /**
     * The in-house list has no setter, so only parsing fills it; it is null when the key is
     * absent.
     */
    @SerializedName("Datainh")
    @Expose
    private List<Datainh> datainh;

    /**
     * The booking totals are ints, so a missing key gives 0. Their setters let callers overwrite
     * them with their own sums.
     */
    @SerializedName("TotalBookingCount")
    @Expose
    private int totalBookingCount;

    @SerializedName("TotalBookingScanCount")
    @Expose
    private int totalBookingScanCount;

    public String getIdPickPack() {
        return idPickPack;
    }

    public void setIdPickPack(String idPickPack) {
        this.idPickPack = idPickPack;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getShimentType() {
        return shimentType;
    }

    public void setShimentType(String shimentType) {
        this.shimentType = shimentType;
    }

    public String getDimunits() {
        return dimunits;
    }

    public void setDimunits(String dimunits) {
        this.dimunits = dimunits;
    }

    public String getWtunits() {
        return wtunits;
    }

    public void setWtunits(String wtunits) {
        this.wtunits = wtunits;
    }

    public List<Datainh> getDatainh() {
        return datainh;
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
