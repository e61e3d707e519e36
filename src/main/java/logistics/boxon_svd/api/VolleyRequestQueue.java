/*
 * Holds one RequestQueue and one ImageLoader behind a synchronized static accessor tied to the
 * application context. Callers submit requests through addToRequestQueue. The loader keeps fetched
 * bitmaps in an in-memory LruCache keyed by URL.
 */
package logistics.boxon_svd.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue, and an image loader over it that keeps decoded images in memory.
 */
public class VolleyRequestQueue {

    /**
     * Shared by every caller; replaced only when getInstance receives a different application
     * context.
     */
    private static VolleyRequestQueue instance;

    private final Context context;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private VolleyRequestQueue(Context context) {
        this.context = context;
        // HurlStack sends the requests over HttpURLConnection.
        requestQueue = Volley.newRequestQueue(context, new HurlStack());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // With the default sizeOf, LruCache counts entries, so this holds up to 20 bitmaps
            // whatever their byte size.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /** One queue for the application; a new application gets a new queue. */
    public static synchronized VolleyRequestQueue getInstance(Context context) {
        // Keeping the application context instead of the caller's activity means the singleton
        // never holds on to a finished screen.
        Context app = context.getApplicationContext();
        // The contexts are compared by reference, so only a different application object creates a
        // new queue.
        if (instance == null || instance.context != app) {
            instance = new VolleyRequestQueue(app);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
