/*
 * Checks NetworkImage against a local HTTP server, and checks the login request when no network is
 * reported. The server returns a 10 by 7 PNG for /parcel.png and a 404 for any other path. It
 * holds /late.png until a latch is released, so the test can make a stale failure arrive after a
 * newer image has loaded. A failed load leaves the round launcher icon in the view.
 */
package logistics.boxon_svd;

import static logistics.boxon_svd.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import logistics.boxon_svd.views.NetworkImage;

/** NetworkImage's loading from a URL, and ApiRequest without a network. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * A bitmap width of 10 marks the served PNG, which separates it from the launcher icon.
     */
    private static boolean showsParcel(NetworkImage view) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 10;
    }

    @Test
    public void networkImageShowsTheServedImageOrKeepsTheLauncherIcon() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The image is encoded once into memory, and those bytes are written in every 200
        // response.
        ImageIO.write(new BufferedImage(10, 7, BufferedImage.TYPE_INT_RGB), "png", png);
        // Holds the /late.png handler until countDown, so its 404 arrives only after the view has
        // moved on to another URL.
        CountDownLatch late = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached thread pool lets the parked late request wait without holding up the parcel
        // request behind it.
        images.setExecutor(Executors.newCachedThreadPool());
        images.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/late.png")) {
                try {
                    late.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            boolean found = exchange.getRequestURI().getPath().equals("/parcel.png");
            // A length of -1 tells HttpServer to send no body, because the 404 has none.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            if (found) exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        try {
            String base = "http://127.0.0.1:" + images.getAddress().getPort();
            // The started login screen only serves as the host for the two image views.
            LoginActivity host = start(LoginActivity.class, new Intent());
            NetworkImage image = new NetworkImage(host), broken = new NetworkImage(host);
            host.addContentView(image, new ViewGroup.LayoutParams(100, 100));
            host.addContentView(broken, new ViewGroup.LayoutParams(100, 100));
            image.setUrl(base + "/parcel.png");
            broken.setUrl(base + "/missing.png");
            layout();
            waitUntil(() -> showsParcel(image));
            // The missing image falls back to the round launcher icon, identified by the resource
            // it was created from.
            waitUntil(() -> broken.getDrawable() != null
                    && shadowOf(broken.getDrawable()).getCreatedFromResId() == R.mipmap.ic_launcher_round);

            // a view given another url no longer takes the first one's late failure
            broken.setUrl(base + "/late.png");
            // The second URL is set straight after the first and must be the one the view shows.
            broken.setUrl(base + "/parcel.png");
            waitUntil(() -> showsParcel(broken));
            late.countDown();
            // After the late response is released, a second of polling gives its 404 time to
            // arrive. The view must still show the parcel.
            long settled = System.currentTimeMillis() + 1000;
            waitUntil(() -> System.currentTimeMillis() > settled);
            assertTrue(showsParcel(broken));
        } finally {
            // Stopping with zero delay frees the port even when an assertion above has failed.
            images.stop(0);
        }
    }

    @Test
    public void withoutANetworkTheRequestFailsWithNoInternet() {
        // Setting a null active network makes the app see no connection before it sends the login
        // request.
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.email)).setText("warehouse1");
        ((EditText) login.findViewById(R.id.password)).setText("ware1234");
        login.findViewById(R.id.login_btn).performClick();
        // The no-internet alert is shown, and the request's dialog is not left showing.
        assertEquals(login.getString(R.string.no_internet), alertMessage());
        assertFalse(login.getDialog().isShowing());
        // After 200 ms of idling, the same alert is still the latest and no screen has started, so
        // no late callback has replaced it.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(login.getString(R.string.no_internet), alertMessage());
        assertEquals(null, nextStartedName(login));
    }
}
