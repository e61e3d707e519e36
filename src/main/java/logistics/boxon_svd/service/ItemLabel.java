/*
 * A Room entity in table "ItemLabel" with one row per order number. Each row holds the label text
 * and the master's shipment type, country, status, source and units. Room reads and writes these
 * private fields through the getters and setters, so each column needs both.
 */
package logistics.boxon_svd.service;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The labels the picking scanner stores for one pick/pack master, until ScannedListActivity
 * uploads or ignores them. One row per master: order_number is its idPickPack.
 */
@Entity(tableName = "ItemLabel")
public class ItemLabel {

    @ColumnInfo(name = "label_display_name")
    private String labelDisplayName;

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "order_number")
    private String orderNumber = "";

    @ColumnInfo(name = "shipment_type")
    private String shipmentType;

    @ColumnInfo(name = "country")
    private String country;

    @ColumnInfo(name = "status")
    private String status;

    @ColumnInfo(name = "source")
    private String source;

    /**
     * These two columns keep their capitalised names. Renaming any column changes the table
     * schema, which an existing version-1 database would no longer match.
     */
    @ColumnInfo(name = "Dimunits")
    private String dimunits;

    @ColumnInfo(name = "Wtunits")
    private String wtunits;

    public String getLabelDisplayName() {
        return labelDisplayName;
    }

    public void setLabelDisplayName(String labelDisplayName) {
        this.labelDisplayName = labelDisplayName;
    }

    @NonNull
    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(@NonNull String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getShipmentType() {
        return shipmentType;
    }

    public void setShipmentType(String shipmentType) {
        this.shipmentType = shipmentType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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
}
