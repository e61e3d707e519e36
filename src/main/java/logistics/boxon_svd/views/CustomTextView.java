/*
 * Subclasses AppCompatTextView without adding behaviour. The three constructors forward unchanged;
 * the two-argument one serves inflation from XML layouts, so the class can be named directly in
 * layout files.
 */
package logistics.boxon_svd.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's own TextView, used by the login screens.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
