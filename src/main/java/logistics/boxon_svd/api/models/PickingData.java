/*
 * Gson wrapper for a response whose "Master" array lists the pick/pack masters. The setter
 * replaces that list.
 */
package logistics.boxon_svd.api.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PickingData {

    @SerializedName("Master")
    @Expose
    private List<PickingMaster> master;

    public List<PickingMaster> getMaster() {
        return master;
    }

    public void setMaster(List<PickingMaster> master) {
        this.master = master;
    }
}
