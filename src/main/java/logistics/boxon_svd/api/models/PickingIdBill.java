/*
 * One bill of a pick/pack in-house entry, adding its bill id and its total and scanned counts. As
 * a Datainh subclass it inherits all in-house and master fields.
 */
package logistics.boxon_svd.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PickingIdBill extends Datainh {

    @SerializedName("IdBill")
    @Expose
    private String idBill;

    @SerializedName("TotalCount")
    @Expose
    private int totalCount;

    @SerializedName("ScanedCount")
    @Expose
    private int scanedCount;

    public String getIdBill() {
        return idBill;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getScanedCount() {
        return scanedCount;
    }
}
