/*
 * A Gson model of one cargo: its number, date, status, item counts and the bill forms under
 * "databillCargo". BillForm and DataInhouse both extend it, so a bill-form or in-house row also
 * carries every field here. Fields whose keys are absent from that row's JSON stay null or 0.
 */
package logistics.boxon_svd.api.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A cargo of the out-for-delivery / delivered lists. CargoActivity flattens it into BillForm and
 * DataInhouse rows, both Cargo subclasses.
 */
public class Cargo {

    @SerializedName("Numbercargo")
    @Expose
    private String numbercargo;

    @SerializedName("Date")
    @Expose
    private String date;

    @SerializedName("Status")
    @Expose
    private String status;

    /**
     * totalCount and scanedCount have no setters, so only parsing sets them, and a missing key
     * leaves 0.
     */
    @SerializedName("TotalCount")
    @Expose
    private int totalCount;

    @SerializedName("ScanedCount")
    @Expose
    private int scanedCount;

    @SerializedName("databillCargo")
    @Expose
    private List<BillForm> databillCargo;

    /**
     * The cargo-wide totals have setters, so callers may replace the parsed values with their own
     * sums.
     */
    @SerializedName("TotalCargoCount")
    @Expose
    private int totalCargoCount;

    @SerializedName("TotalCargoScanCount")
    @Expose
    private int totalCargoScanCount;

    public String getNumbercargo() {
        return numbercargo;
    }

    public void setNumbercargo(String numbercargo) {
        this.numbercargo = numbercargo;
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

    public int getTotalCount() {
        return totalCount;
    }

    public int getScanedCount() {
        return scanedCount;
    }

    public List<BillForm> getDatabillCargo() {
        return databillCargo;
    }

    public int getTotalCargoCount() {
        return totalCargoCount;
    }

    public void setTotalCargoCount(int totalCargoCount) {
        this.totalCargoCount = totalCargoCount;
    }

    public int getTotalCargoScanCount() {
        return totalCargoScanCount;
    }

    public void setTotalCargoScanCount(int totalCargoScanCount) {
        this.totalCargoScanCount = totalCargoScanCount;
    }
}
