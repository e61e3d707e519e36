/*
 * Volley image view that loads a url through the shared VolleyRequestQueue image loader and shows
 * the round launcher icon while loading, on failure, and as its default and error image. setUrl is
 * the entry point: it cancels the previous pair of loader requests, starts two new ones for the
 * same url, then hands the url to NetworkImageView's own loading.
 */
package logistics.boxon_svd.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import logistics.boxon_svd.R;
import logistics.boxon_svd.api.VolleyRequestQueue;

public class NetworkImage extends NetworkImageView {
    // The two listener requests of the latest setUrl, cancelled when the view is given another url
    private ImageLoader.ImageContainer iconRequest, errorRequest;

    public NetworkImage(Context context) {
        super(context);
    }

    public NetworkImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrl(String url) {
        if (url.contains("https")) {
        }
        ImageLoader imgLoader = VolleyRequestQueue.getInstance(getContext()).getImageLoader();
        // Both requests are assigned together, so a non-null iconRequest means errorRequest is set
        // too.
        if (iconRequest != null) {
            iconRequest.cancelRequest();
            errorRequest.cancelRequest();
        }
        // Volley's stock listener puts the loaded bitmap into this view, with the launcher icon as
        // both placeholder and error image.
        iconRequest = imgLoader.get(url, ImageLoader.getImageListener(this, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round));
        // A second listener on the same url whose only effect is to set the launcher icon when
        // loading fails.
        errorRequest = imgLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imgContainer, boolean isImmediate) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                setImageResource(R.mipmap.ic_launcher_round);
            }
        });
        setImageUrl(url, imgLoader);
    }

    @Override
    public void setDefaultImageResId(int defaultImage) {
        // The given id is replaced, so any call sets the launcher icon as the default image.
        defaultImage = R.mipmap.ic_launcher_round;
        super.setDefaultImageResId(defaultImage);
    }

    @Override
    public void setErrorImageResId(int errorImage) {
        // The given id is replaced here too, so the error image is always the launcher icon.
        errorImage = R.mipmap.ic_launcher_round;
        super.setErrorImageResId(errorImage);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }
}
