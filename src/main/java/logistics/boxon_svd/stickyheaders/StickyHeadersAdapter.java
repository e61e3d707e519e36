package logistics.boxon_svd.stickyheaders;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the header drawn above each run of rows that share a header id.
 */
public interface StickyHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    VH onCreateViewHolder(ViewGroup parent);

    /** position is the adapter position of the first row of the header's group. */
    void onBindViewHolder(VH holder, int position);

    long getHeaderId(int position);
}
