/*
 * Runs a screen that collects an email address, checks it locally and sends a GetPassword request
 * through ApiRequest, with this activity as the listener for the result. Either the editor action
 * on the email field or the submit button calls submitEmail. That method shows the inherited
 * progress dialog only when a request is actually sent, and both response callbacks dismiss it. On
 * success, the reply's data object is parsed as a LoginResponse, its fields are written to shared
 * preferences, and the screen closes. A rejected or failed call leaves the screen open behind an
 * alert.
 */
package logistics.boxon_svd

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo

import com.google.gson.Gson

import logistics.boxon_svd.api.ApiRequest
import logistics.boxon_svd.api.ApiResponseListener
import logistics.boxon_svd.api.PostData
import logistics.boxon_svd.api.RequestConstants
import logistics.boxon_svd.api.models.LoginResponse
import logistics.boxon_svd.utils.DDAlerts
import logistics.boxon_svd.utils.InputValidation
import logistics.boxon_svd.utils.SharedPrefUtils
import logistics.boxon_svd.views.CustomButton
import logistics.boxon_svd.views.CustomEditText

import org.json.JSONObject

@Suppress("DEPRECATION")
class ForgotPassword : BaseActivity(), ApiResponseListener {


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        val emailView = findViewById<CustomEditText>(R.id.email_address)
        // The id test accepts an action id equal to R.id.submit or IME_NULL, which covers Enter on
        // a hardware keyboard; any other action returns false so the default handling still runs.
        emailView.setOnEditorActionListener { _, id, _ ->
            if (id == R.id.submit || id == EditorInfo.IME_NULL) {
                submitEmail()
                return@setOnEditorActionListener true
            }
            false
        }

        val submitButton = findViewById<CustomButton>(R.id.submit)
        submitButton.setOnClickListener { submitEmail() }
    }

    private fun submitEmail() {

        // Store the entered email address.
        val emailStr = findViewById<CustomEditText>(R.id.email_address).text.toString()

        var cancel = false
        var focusView: View? = null

        // Check for a valid email address.
        val emailView = findViewById<CustomEditText>(R.id.email_address)
        if (TextUtils.isEmpty(emailStr)) {
            emailView.error = getString(R.string.error_field_required)
            focusView = emailView
            cancel = true
        }
        // This check and the one above never both fire, since this one needs non-empty text: an
        // empty field shows the required message, while text that fails isValidEmail shows the
        // invalid one.
        if (!TextUtils.isEmpty(emailStr) && !InputValidation.isValidEmail(emailStr)) {
            emailView.error = getString(R.string.error_invalid_email)
            focusView = emailView
            cancel = true
        }
        if (cancel) {
            focusView?.requestFocus()
        } else {
            // Show a progress dialog and request the password.
            showProgress()
            val postData = PostData("GetPassword")
            postData.put("email", emailStr)
            // The request code tags this call; the response handlers here do not branch on it.
            ApiRequest(this, this).request(RequestConstants.REQUEST_FORGOT_PASSWORD, postData)
        }
    }

    override fun onResponseSuccess(status: Boolean, jsonObject: JSONObject?, apiRequestCode: Int) {

        if (status) {
            dismissProgress()
            val gson = Gson()
            // Parsing needs a data object in the reply; it is turned back into a string and mapped
            // by Gson onto LoginResponse fields, which are then stored under fixed preference
            // keys.
            val loginResponse = gson.fromJson(jsonObject!!.optJSONObject("data").toString(), LoginResponse::class.java)
            SharedPrefUtils.putData(this, "Email", loginResponse.email)
            SharedPrefUtils.putData(this, "branchcode", loginResponse.branchcode)
            SharedPrefUtils.putData(this, "CustId", loginResponse.idcust)
            SharedPrefUtils.putData(this, "RoleId", loginResponse.idrole)
            finish()
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)

        } else {
            dismissProgress()
            DDAlerts.showResponseError(this, jsonObject)
        }
    }

    override fun onResponseFailed(message: String?, apiRequestCode: Int) {
        dismissProgress()
        DDAlerts.showAlert(this, message, getString(R.string.ok))
    }
}
