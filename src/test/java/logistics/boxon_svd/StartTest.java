/*
 * Starts the splash screen under Robolectric and checks that it opens nothing at first and that it
 * handles its settings menu item. It then moves the main looper three seconds on and expects Login
 * as the next started screen. Last, it prints that screen's visible texts.
 */
package logistics.boxon_svd;

import static logistics.boxon_svd.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app's start: the splash opens Login after 3 s when no login is stored. README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensLoginAfterThreeSeconds() {
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // No other screen is started before the delay has run.
        assertEquals(null, nextStartedName(splash));
        Menu menu = new MenuBuilder(splash);
        assertTrue(splash.onCreateOptionsMenu(menu));
        assertTrue(splash.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
        // Runs the main-looper tasks that fall due within the next 3 seconds, so the splash's
        // delayed step fires without a real wait.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity screen = startNext(splash);
        assertEquals(LoginActivity.class, screen.getClass());
        System.out.println("Screen: " + screen.getClass().getName() + " " + visibleTexts(screen.getWindow().getDecorView()));
    }
}
