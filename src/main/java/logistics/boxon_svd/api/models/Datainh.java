/*
 * An in-house entry of a pick/pack master, with its in-house id and its bills as PickingIdBill
 * objects. As a PickingMaster subclass it also carries the master's fields.
 */
package logistics.boxon_svd.api.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datainh extends PickingMaster {

    @SerializedName("IdAwbInh")
    @Expose
    private String idAwbInh;

    @SerializedName("IdBills")
    @Expose
    private List<PickingIdBill> idBills;

    public String getIdAwbInh() {
        return idAwbInh;
    }

    public List<PickingIdBill> getIdBills() {
        return idBills;
    }
}
