/*
 * Collects the four parts of a sticky header decoration through chained setters, each returning
 * this builder. build() passes them to the decoration's constructor.
 */
package logistics.boxon_svd.stickyheaders;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds the sticky header decoration of a list; the list's adapter keeps the decoration's headers
 * in step with its data.
 */
public class StickyHeadersBuilder {

    private StickyHeadersAdapter headersAdapter;
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private OnHeaderClickListener headerClickListener;

    public StickyHeadersBuilder setStickyHeadersAdapter(StickyHeadersAdapter headersAdapter) {
        this.headersAdapter = headersAdapter;
        return this;
    }

    public StickyHeadersBuilder setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public StickyHeadersBuilder setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public StickyHeadersBuilder setOnHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
        return this;
    }

    /**
     * The adapter and recycler view must be set before build(), since the constructor registers a
     * data observer and a touch listener on them. The headers adapter is needed as soon as drawing
     * starts. The click listener may stay null.
     */
    public StickyHeadersItemDecoration build() {
        return new StickyHeadersItemDecoration(headersAdapter, adapter, recyclerView, headerClickListener);
    }
}
