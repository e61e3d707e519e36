/*
 * Runs the sign-in screen: it checks the user name and password fields, posts a GetLogin request
 * with the stored device token, and on success saves the account details in shared preferences and
 * opens the screen for the user's role. Control enters through the password field's editor action
 * or the login button, and both call attemptLogin. That method calls loginUser only when every
 * field passes, and loginUser shows the inherited progress dialog before the request so that both
 * response callbacks can dismiss it. A forgot-password link opens ForgotPassword on top of this
 * screen without finishing it, so back returns here.
 */
package logistics.boxon_svd

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.google.gson.Gson

import logistics.boxon_svd.agent_module.Agent_Main_Activity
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
import logistics.boxon_svd.views.CustomTextView
import logistics.boxon_svd.views.MainActivity

import org.json.JSONObject

/**
 * A login screen that offers login via user name/password.
 */
@Suppress("NAME_SHADOWING", "DEPRECATION")
class LoginActivity : BaseActivity(), ApiResponseListener {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Only the password field listens for the keyboard action, so submitting from it runs the
        // same validation as the button; other action ids return false and keep the default
        // handling.
        val _passwordView = findViewById<CustomEditText>(R.id.password)
        _passwordView.setOnEditorActionListener { _, id, _ ->
            if (id == R.id.login_btn || id == EditorInfo.IME_NULL) {
                attemptLogin()
                return@setOnEditorActionListener true
            }
            false
        }

        val login_button = findViewById<CustomButton>(R.id.login_btn)
        login_button.setOnClickListener { attemptLogin() }
        findViewById<CustomTextView>(R.id.forgot_password).setOnClickListener({ forgotPassword() })
    }

    private fun loginUser() {
        showProgress()
        val email = findViewById<CustomEditText>(R.id.email).text.toString()
        // The user name is sent trimmed while the password is sent exactly as typed, so spaces
        // around a password reach the server unchanged.
        val usr_name = email.trim()
        val password = findViewById<CustomEditText>(R.id.password).text.toString()
        val postData = PostData("GetLogin")
        postData.put("UserName", usr_name)
        postData.put("Password", password)
        // A missing deviceToken preference sends an empty string rather than leaving the field
        // out.
        postData.put("deviceToken", SharedPrefUtils.getString(applicationContext, "deviceToken", ""))
        // The request code tags the login call; the response handlers do not branch on it.
        ApiRequest(this, this).request(RequestConstants.REQUEST_LOGIN, postData)
    }

    private fun forgotPassword() {
        startActivity(Intent(this, ForgotPassword::class.java))
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
    }

    /**
     * Attempts to sign in with the account specified by the login form.
     * If there are form errors (invalid user name, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private fun attemptLogin() {

        // Store values at the time of the login attempt.
        val emailStr = findViewById<CustomEditText>(R.id.email).text.toString()
        val passwordStr = findViewById<CustomEditText>(R.id.password).text.toString()

        var cancel = false
        var focusView: View? = null

        // Reset errors.
        val email_view = findViewById<CustomEditText>(R.id.email)
        val password_view = findViewById<CustomEditText>(R.id.password)

        // Errors from an earlier attempt are cleared first, so only problems found in this pass
        // stay visible.
        email_view.error = null
        password_view.error = null

        //  Check for username Text
        if (!TextUtils.isEmpty(emailStr) && !InputValidation.isValidUser(emailStr)) {
            email_view.error = getString(R.string.error_invalid_user)
            focusView = email_view
            cancel = true
        }
        // This check and the format check above never both set an error, since the format check
        // needs non-empty text; an empty user name therefore shows only the required message.
        if (TextUtils.isEmpty(emailStr)) {
            email_view.error = getString(R.string.error_field_required)
            focusView = email_view
            cancel = true
        }
        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(passwordStr) && !InputValidation.isValidPassword(passwordStr)) {
            password_view.error = getString(R.string.error_invalid_password)
            focusView = password_view
            cancel = true
        }
        // check if password text is empty
        if (TextUtils.isEmpty(passwordStr)) {
            password_view.error = getString(R.string.error_field_required)
            focusView = password_view
            cancel = true
        }

        // focusView holds the last field that failed, and the password checks run after the user
        // name ones, so when both fields have errors the password field gets focus while both
        // still show their messages.
        if (cancel) {
            // There was an error; don't attempt login and focus the
            // last form field with an error.
            focusView?.requestFocus()
        } else {
            // Show a progress dialog and send the login request.
            loginUser()
        }
    }

    /**
     * Shows the progress UI and hides the login form.
     */

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private fun showProgress(show: Boolean) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

            findViewById<LinearLayout>(R.id.login_form).visibility = if (show) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.login_form).animate().setDuration(shortAnimTime).alpha(
                    (if (show) 0 else 1).toFloat()).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<LinearLayout>(R.id.login_form).visibility = if (show) View.GONE else View.VISIBLE
                }
            })

            findViewById<ProgressBar>(R.id.login_progress).visibility = if (show) View.VISIBLE else View.GONE
            findViewById<ProgressBar>(R.id.login_progress).animate().setDuration(shortAnimTime).alpha(
                    (if (show) 1 else 0).toFloat()).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<ProgressBar>(R.id.login_progress).visibility = if (show) View.VISIBLE else View.GONE
                }
            })
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.

            findViewById<ProgressBar>(R.id.login_progress).visibility = if (show) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(R.id.login_form).visibility = if (show) View.GONE else View.VISIBLE
        }
    }

    /**
     * The progress dialog is dismissed before the status branch, so it closes for both accepted
     * and rejected replies.
     */
    override fun onResponseSuccess(status: Boolean, jsonObject: JSONObject?, apiRequestCode: Int) {
        dismissProgress()
        if (status) {
            val gson = Gson()
            // The reply must carry a data object; Gson maps it onto LoginResponse, whose fields
            // are then written under fixed preference keys.
            val loginResponse = gson.fromJson(jsonObject!!.optJSONObject("data").toString(), LoginResponse::class.java)

            SharedPrefUtils.putData(this, "Email", loginResponse.email)
            SharedPrefUtils.putData(this, "branchcode", loginResponse.branchcode)
            SharedPrefUtils.putData(this, "CustId", loginResponse.idcust)
            SharedPrefUtils.putData(this, "RoleId", loginResponse.idrole)
            SharedPrefUtils.putData(this, "Name", loginResponse.name)
            // CustomerId takes the user name field's text as typed, not the trimmed value sent in
            // the request.
            SharedPrefUtils.putData(this, "CustomerId", findViewById<CustomEditText>(R.id.email).text.toString())

            // The picking and packing lists are written only when present, so a reply without them
            // leaves those keys untouched by this login.
            if (loginResponse.pickingList != null)
                SharedPrefUtils.putData(this, "Picking", loginResponse.pickingList!!)

            if (loginResponse.packingList != null)
                SharedPrefUtils.putData(this, "Packing", loginResponse.packingList!!)

            val user_role = loginResponse.idrole
            // Routing compares the role string exactly: "Driver" opens the driver dashboard,
            // "AGENCY" opens the agent screen, and any other value, including a different letter
            // case, opens MainActivity.
            when (user_role) {
                "Driver" -> {

                    val i = Intent(this, DriverDashBoardActivity::class.java)
                    startActivity(i)
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
                    // Finishing after the start removes the login screen from the back stack, so
                    // pressing back from the next screen does not return here.
                    finish()
                }
                "AGENCY" -> {

                    val i = Intent(this, Agent_Main_Activity::class.java)
                    startActivity(i)
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
                    finish()
                }
                else -> {

                    val i = Intent(this, MainActivity::class.java)
                    startActivity(i)
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
                    finish()
                }
            }
        } else {
            // On a rejected reply the screen stays open; the extra true argument is passed to
            // DDAlerts.showResponseError, unlike the two-argument call in ForgotPassword.
            DDAlerts.showResponseError(this, jsonObject, true)
        }
    }

    /**
     * Transport failures also dismiss the dialog and show the given message with an OK button,
     * leaving the form as entered for another try.
     */
    override fun onResponseFailed(message: String?, apiRequestCode: Int) {
        dismissProgress()
        DDAlerts.showAlert(this, message, getString(R.string.ok))
    }
}
