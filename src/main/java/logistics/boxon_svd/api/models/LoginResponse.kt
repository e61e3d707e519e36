/*
 * Holds a login reply mapped by Gson; every property is nullable and stays null when its JSON key
 * is absent or null.
 */
package logistics.boxon_svd.api.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginResponse {

    @SerializedName("idrole")
    @Expose
    var idrole: String? = null

    @SerializedName("idcust")
    @Expose
    var idcust: String? = null

    /**
     * Gson matches these keys case-sensitively, so "Name" and "Email" must stay capitalized while
     * "idrole" stays lowercase.
     */
    @SerializedName("Name")
    @Expose
    var name: String? = null

    @SerializedName("PickingList")
    @Expose
    var pickingList: Boolean? = null

    @SerializedName("PackingList")
    @Expose
    var packingList: Boolean? = null

    @SerializedName("Email")
    @Expose
    var email: String? = null

    @SerializedName("branchcode")
    @Expose
    var branchcode: String? = null

}
