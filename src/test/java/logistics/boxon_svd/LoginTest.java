/*
 * Exercises the login flow: successful logins routed by role, a refused login, field checks that
 * run before any request, the forgot-password screen, and the splash screen's routing from a
 * stored session. Each login attempt starts a fresh LoginActivity and clicks its button. State
 * from an earlier attempt therefore lives only in the stored preferences, which SharedPrefUtils
 * reads back.
 */
package logistics.boxon_svd;

import static logistics.boxon_svd.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import logistics.boxon_svd.utils.SharedPrefUtils;

/** Logging in, the field checks, forgot-password, and the splash's routing of a stored login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Each call starts a new login screen. Later assertions concern the returned instance, and the
     * alert helpers concern the latest dialog.
     */
    private static LoginActivity submit(String user, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.email)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void loginStoresTheSessionAndRoutesByRole() {
        // Each row holds a user name, a password, and the short class name of the first screen
        // expected for that user's role.
        String[][] cases = {{"warehouse1", "ware1234", ".views.MainActivity"}, {"driver1", "drive1234", ".DriverDashBoardActivity"},
                {"agent1", "agent1234", ".agent_module.Agent_Main_Activity"}};
        for (String[] c : cases) {
            LoginActivity login = submit(c[0], c[1]);
            // The next started activity only appears once the server has answered, so this polls
            // for it.
            waitUntil(() -> nextStartedName(login) != null);
            assertEquals(c[2], nextStartedName(login));
            // After routing, the login screen finishes, and the entered user name is stored as the
            // customer id.
            assertTrue(login.isFinishing());
            assertEquals(c[0], SharedPrefUtils.getCustomerId(login));
        }
        // Only the last login, the agent, is left in the preferences, so role, user id and branch
        // code are the agent's.
        assertEquals("AGENCY", SharedPrefUtils.getUserRole(context()));
        assertEquals("U300", SharedPrefUtils.getUserId(context()));
        assertEquals("BR02", SharedPrefUtils.getBranchCode(context()));
    }

    @Test
    public void refusedLoginShowsTheServersMessage() {
        LoginActivity login = submit("warehouse1", "wrong-password");
        assertEquals("Invalid user name or password", awaitAlert());
        // A password with non-ASCII and brace characters gets the same refusal message from the
        // server.
        submit("warehouse1", "wäre{1234}");
        assertEquals("Invalid user name or password", awaitAlert());
        // A refused login starts no screen, and the stored customer id reads back as an empty
        // string.
        assertNull(nextStartedName(login));
        assertEquals("", SharedPrefUtils.getCustomerId(login));
    }

    @Test
    public void fieldChecksStopTheRequest() {
        // Empty fields put a required-field error on both. Focus moves to the password field, and
        // no dialog is opened.
        LoginActivity login = submit("", "");
        EditText user = login.findViewById(R.id.email), password = login.findViewById(R.id.password);
        assertEquals(login.getString(R.string.error_field_required), user.getError().toString());
        assertEquals(login.getString(R.string.error_field_required), password.getError().toString());
        assertTrue(password.hasFocus());
        assertNull(login.getDialog());

        // A user name with a space and a five-character password each fail their own format check,
        // and still no dialog opens.
        login = submit("a b", "12345");
        assertEquals(login.getString(R.string.error_invalid_user), ((EditText) login.findViewById(R.id.email)).getError().toString());
        assertEquals(login.getString(R.string.error_invalid_password), ((EditText) login.findViewById(R.id.password)).getError().toString());
        assertNull(login.getDialog());
    }

    @Test
    public void forgotPasswordChecksTheAddressAndSendsIt() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.forgot_password).performClick();
        // startNext starts the activity that the login screen requested with its forgot-password
        // click.
        ForgotPassword forgot = (ForgotPassword) startNext(login);
        EditText email = forgot.findViewById(R.id.email_address);

        // Submitting an empty address shows the required-field error, and a malformed one shows
        // the invalid-email error.
        forgot.findViewById(R.id.submit).performClick();
        assertEquals(forgot.getString(R.string.error_field_required), email.getError().toString());
        email.setText("not-an-address");
        forgot.findViewById(R.id.submit).performClick();
        assertEquals(forgot.getString(R.string.error_invalid_email), email.getError().toString());

        // An address that has no account shows the server's message and leaves the screen open.
        email.setText("nobody@boxon.example");
        forgot.findViewById(R.id.submit).performClick();
        assertEquals("No account has this e-mail address", awaitAlert());
        assertTrue(!forgot.isFinishing());

        // A known address finishes the screen and stores that user's role, Driver.
        email.setText("driver1@boxon.example");
        forgot.findViewById(R.id.submit).performClick();
        waitUntil(forgot::isFinishing);
        assertEquals("Driver", SharedPrefUtils.getUserRole(forgot));
    }

    @Test
    public void splashRoutesAStoredLoginByRole() {
        // Each stored role is paired with its dashboard. DD goes to the same main screen that the
        // warehouse login reaches.
        String[][] cases = {{"Driver", ".DriverDashBoardActivity"}, {"AGENCY", ".agent_module.Agent_Main_Activity"}, {"DD", ".views.MainActivity"}};
        for (String[] c : cases) {
            loggedInAs("someone", "U1", c[0], true, true);
            Activity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
            // Idling the main looper for three seconds lets any delayed routing step on the splash
            // screen run before the check.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(c[1], nextStartedName(splash));
            assertTrue(splash.isFinishing());
        }
    }
}
