/*
 * Callback for a tap on a sticky header. It receives the header view and the id of that header's
 * group.
 */
package logistics.boxon_svd.stickyheaders;

import android.view.View;

public interface OnHeaderClickListener {

    void onHeaderClick(View header, long headerId);
}
