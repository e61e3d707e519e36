/*
 * Header views are cached by header id, created and bound once from the first row of their group,
 * and dropped whenever the adapter reports a full change. getItemOffsets reserves the space and
 * onDrawOver paints the headers after the rows. A touch listener hit-tests taps with the same
 * headerTop logic, so what is drawn and what is tappable stay in step.
 */
package logistics.boxon_svd.stickyheaders;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Leaves room above the first row of each run of rows with the same header id, draws that run's
 * header there, and keeps the header of the top run stuck to the top of the list until the next
 * header pushes it out. A tap on a header calls the click listener with the header view and id.
 */
public class StickyHeadersItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeadersAdapter headersAdapter;
    private final RecyclerView recyclerView;
    private final OnHeaderClickListener headerClickListener;
    /**
     * Cache of header holders keyed by header id. Only a full onChanged clears it; range
     * notifications such as item inserts keep the cached holders.
     */
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    StickyHeadersItemDecoration(StickyHeadersAdapter headersAdapter, RecyclerView.Adapter adapter,
                                RecyclerView recyclerView, OnHeaderClickListener headerClickListener) {
        this.headersAdapter = headersAdapter;
        this.recyclerView = recyclerView;
        this.headerClickListener = headerClickListener;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headers.clear();
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            // The header under the last ACTION_DOWN. A tap counts only when ACTION_UP lands on
            // that same header view.
            private View downHeader;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                View header = findHeaderUnder(e.getX(), e.getY());
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    downHeader = header;
                } else if (e.getAction() == MotionEvent.ACTION_UP && header != null && header == downHeader) {
                    downHeader = null;
                    if (StickyHeadersItemDecoration.this.headerClickListener != null) {
                        StickyHeadersItemDecoration.this.headerClickListener.onHeaderClick(header, idOf(header));
                    }
                    // Returning true intercepts the gesture, so the row beneath does not also
                    // react to the tap.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Finds which cached holder owns this header view and returns its id, or NO_ID when the view
     * is no longer in the cache.
     */
    private long idOf(View header) {
        for (Map.Entry<Long, RecyclerView.ViewHolder> entry : headers.entrySet()) {
            if (entry.getValue().itemView == header) return entry.getKey();
        }
        return RecyclerView.NO_ID;
    }

    /**
     * A row starts a group when it is first or its header id differs from the row before. For
     * example, ids 5, 5, 7 give groups starting at positions 0 and 2.
     */
    private boolean startsGroup(int position) {
        return position == 0 || headersAdapter.getHeaderId(position) != headersAdapter.getHeaderId(position - 1);
    }

    /** The bound and measured header of the group that holds position. */
    private View getHeader(int position) {
        long id = headersAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            // Walks back to the group's first row, so the header is bound with that position even
            // when the first visible row is mid-group.
            int first = position;
            while (first > 0 && headersAdapter.getHeaderId(first - 1) == id) {
                first--;
            }
            holder = headersAdapter.onCreateViewHolder(recyclerView);
            headersAdapter.onBindViewHolder(holder, first);
            headers.put(id, holder);
        }
        View header = holder.itemView;
        // Measures the header at the list's full width and its natural height, then lays it out at
        // the origin; drawing later moves it by translating the canvas. Skipped when the width
        // already matches and no layout is pending.
        if (header.getWidth() != recyclerView.getWidth() || header.isLayoutRequested()) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return header;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the first row of a group is pushed down, by its header's height; all other rows get
        // no offset.
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            outRect.top = getHeader(position).getHeight();
        } else {
            outRect.setEmpty();
        }
    }

    /** The top of the header drawn for the child at index i, or Integer.MIN_VALUE for none. */
    private int headerTop(RecyclerView parent, int i, View header) {
        View child = parent.getChildAt(i);
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return Integer.MIN_VALUE;
        }
        // Example with headers 40 high. A group-start child at top 100 gives a header top of 60.
        // Once scrolled to child top 10, max(0, -30) gives 0, so the header sticks. If the next
        // group's first row is at top 70, its header top is 30, so top becomes min(0, 30 - 40) =
        // -10, and the stuck header is pushed up by 10.
        if (i == 0) {
            // The top run's header sticks, pushed up by the next run's header when it comes near.
            int top = Math.max(0, child.getTop() - (startsGroup(position) ? header.getHeight() : 0));
            for (int j = 1; j < parent.getChildCount(); j++) {
                View next = parent.getChildAt(j);
                int nextPosition = parent.getChildAdapterPosition(next);
                if (nextPosition != RecyclerView.NO_POSITION && startsGroup(nextPosition)) {
                    int nextHeaderTop = next.getTop() - getHeader(nextPosition).getHeight();
                    top = Math.min(top, nextHeaderTop - header.getHeight());
                    break;
                }
            }
            return top;
        }
        // Below the first child, only rows that start a group get a header, drawn in the space
        // getItemOffsets reserved just above them.
        return startsGroup(position) ? child.getTop() - header.getHeight() : Integer.MIN_VALUE;
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Iterates from the last child to the first, so the sticky header of child 0 is drawn last
        // and covers any header sliding up beneath it.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            int position = parent.getChildAdapterPosition(parent.getChildAt(i));
            if (position == RecyclerView.NO_POSITION) continue;
            View header = getHeader(position);
            int top = headerTop(parent, i, header);
            if (top != Integer.MIN_VALUE) {
                canvas.save();
                canvas.translate(0, top);
                header.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * Checks children from the top, so where headers overlap the first match wins. x is tested
     * against the header's width measured from the left edge.
     */
    private View findHeaderUnder(float x, float y) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            int position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
            if (position == RecyclerView.NO_POSITION) continue;
            View header = getHeader(position);
            int top = headerTop(recyclerView, i, header);
            if (top != Integer.MIN_VALUE && y >= top && y < top + header.getHeight() && x >= 0 && x < header.getWidth()) {
                return header;
            }
        }
        return null;
    }
}
