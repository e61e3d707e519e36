/*
 * Gson wrapper for a response whose "Cargo" array lists the cargos. The setter lets callers swap
 * that list.
 */
package logistics.boxon_svd.api.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CargoItems {

    @SerializedName("Cargo")
    @Expose
    private List<Cargo> cargo;

    public List<Cargo> getCargo() {
        return cargo;
    }

    public void setCargo(List<Cargo> cargo) {
        this.cargo = cargo;
    }
}
