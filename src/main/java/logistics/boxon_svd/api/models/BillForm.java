/*
 * A Gson model of one bill form inside a cargo: its in-house number and the in-house rows listed
 * under it. Both are filled from JSON and read through getters.
 */
package logistics.boxon_svd.api.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * inhouseNO stays a public field: CargoActivity reads it directly.
 */
public class BillForm extends Cargo {

    @SerializedName("InhouseNO")
    @Expose
    public String inhouseNO;

    @SerializedName("DataInhouse")
    @Expose
    private List<DataInhouse> dataInhouse;

    public String getInhouseNO() {
        return inhouseNO;
    }

    public List<DataInhouse> getDataInhouse() {
        return dataInhouse;
    }
}
