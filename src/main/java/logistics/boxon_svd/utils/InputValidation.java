package logistics.boxon_svd.utils;

import android.util.Patterns;

/**
 * The login and forgot-password field rules.
 */
public class InputValidation {

    /** A user name: at least 3 letters, digits or . _ @ - and no spaces. */
    public static boolean isValidUser(String user) {
        return user.matches("[A-Za-z0-9._@-]{3,}");
    }

    /** A password: at least 6 characters. */
    public static boolean isValidPassword(String password) {
        return password.length() >= 6;
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
