/*
 * An in-house row under a bill form. It adds only its bill form number to the inherited cargo
 * fields.
 */
package logistics.boxon_svd.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataInhouse extends Cargo {

    @SerializedName("BillFormNO")
    @Expose
    private String billFormNO;

    public String getBillFormNO() {
        return billFormNO;
    }
}
