/*
 * A FrameLayout that pairs a RecyclerView with a FastScroller. Both are created in the
 * constructors from the same attributes, but they are added as children only when the view is
 * attached to a window, and removed again on detach. Adapter and layout manager calls are passed
 * through to the inner RecyclerView, and an adapter that is a FastScroller.SectionIndexer is also
 * handed to the scroller.
 */
package com.file.manager.filebrowser.CustomViews;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.file.manager.filebrowser.R;

public class FastScrollView extends FrameLayout {
    private FastScroller fastScroller;
    private RecyclerView recyclerView;

    public FastScrollView(Context context) {
        super(context);
        this.layout(context, null);
        // When built in code, it fills the parent's width and wraps its content's height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    public FastScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.layout(context, attrs);
    }

    public FastScroller getFastScroller() {
        return this.fastScroller;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.recyclerView.setAdapter(adapter);
        // Any other non-null adapter leaves the scroller's previous indexer in place.
        if (adapter instanceof FastScroller.SectionIndexer) {
            this.fastScroller.setSectionIndexer((FastScroller.SectionIndexer) adapter);
        } else if (adapter == null) {
            this.fastScroller.setSectionIndexer(null);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        this.recyclerView.setLayoutManager(layout);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Children are added on every attach and removed on detach, so a re-attach does not add
        // them twice. The recycler is added first so that the scroller draws on top of it.
        this.addView(this.recyclerView);
        this.recyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(this.fastScroller, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.fastScroller.attachRecyclerView(this.recyclerView);
        // From API 21 this view scrolls with nested scrolling. Below that, a SwipeRefreshLayout
        // parent is handed to the scroller instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setNestedScrollingEnabled(true);
        } else if (this.getParent() instanceof SwipeRefreshLayout) {
            this.fastScroller.setSwipeRefreshLayout((SwipeRefreshLayout) this.getParent());
        }

    }

    protected void onDetachedFromWindow() {
        // Unhooks the scroller from the recycler before the children are removed.
        this.fastScroller.detachRecyclerView();
        this.removeAllViews();
        super.onDetachedFromWindow();
    }

    private void layout(Context context, AttributeSet attrs) {
        this.fastScroller = new FastScroller(context, attrs);
        // Fixed ids let code find both children with findViewById.
        this.fastScroller.setId(R.id.fast_scroller);
        this.recyclerView = new RecyclerView(context, attrs);
        this.recyclerView.setId(R.id.recycler_view);
    }
}
