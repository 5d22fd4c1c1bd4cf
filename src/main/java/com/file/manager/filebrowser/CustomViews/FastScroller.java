/*
 * Draws a drag handle over a list and turns drags on it into list scrolls. attachRecyclerView must
 * come first: it registers a scroll listener that only redraws, and onDraw then places the handle
 * from the list's scroll offset. A touch on the handle strip sets the dragging state through
 * setDragging. Each move then goes through scrollToTouch, which stores the finger's y, jumps the
 * list to the matching position and fetches that position's section text. While dragging, onDraw
 * follows the stored y instead of the list and adds the bubble.
 */
package com.file.manager.filebrowser.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.file.manager.filebrowser.R;

/**
 * Overlay drawn over a RecyclerView: a handle on the right edge that follows the list's scroll
 * and, when dragged, scrolls the list to the matching position while a bubble shows the
 * SectionIndexer's text for it. Touches away from the handle's strip pass through to the list.
 */
public class FastScroller extends View {

    /**
     * Implemented by an adapter that gives a short text for each of its positions.
     */
    public interface SectionIndexer {
        String getSectionText(int position);
    }

    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubble = new RectF();
    /**
     * Sizes are in pixels: dp values times the screen density, so density 2 gives a 16 by 96 px
     * handle.
     */
    private final float handleWidth;
    private final float handleHeight;
    private final float bubblePadding;
    private RecyclerView recyclerView;
    private SectionIndexer sectionIndexer;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean dragging;
    private float dragY;
    private String sectionText;

    /**
     * Kept in a field so detachRecyclerView can remove the same listener instance.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            invalidate();
        }
    };

    /**
     * This is the only constructor, so the view needs an AttributeSet, as when inflated from a
     * layout.
     */
    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleWidth = 8 * density;
        handleHeight = 48 * density;
        bubblePadding = 8 * density;
        handlePaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(16 * density);
    }

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        // Drops the listener from any earlier list, so an old list no longer triggers redraws.
        detachRecyclerView();
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
        invalidate();
    }

    public void detachRecyclerView() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView = null;
        }
    }

    /**
     * The layout is disabled while the handle is dragged, so the drag does not start a refresh.
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * When this is false nothing is drawn and every touch passes through. It also keeps the scroll
     * range in handleTop above zero.
     */
    private boolean canScroll() {
        return recyclerView != null && recyclerView.getAdapter() != null
                && recyclerView.computeVerticalScrollRange() > recyclerView.computeVerticalScrollExtent();
    }

    /**
     * Top of the handle: under the finger while dragging, else in proportion to the list's scroll.
     */
    private float handleTop() {
        // The handle's top moves from 0 to the view height minus the handle height.
        float track = getHeight() - handleHeight;
        if (dragging) {
            // The handle is centred on the finger and clamped to the track. With height 1000 and a
            // 96 px handle, the track is 904, and dragY 20 gives -28, clamped to 0.
            return Math.max(0, Math.min(track, dragY - handleHeight / 2));
        }
        float range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        // With track 904, scrollable range 3000 and offset 1500, the top is 452.
        return track * recyclerView.computeVerticalScrollOffset() / range;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!canScroll()) {
            return;
        }
        float top = handleTop();
        float left = getWidth() - handleWidth;
        canvas.drawRect(left, top, getWidth(), top + handleHeight, handlePaint);
        if (dragging && sectionText != null && !sectionText.isEmpty()) {
            float textHeight = textPaint.descent() - textPaint.ascent();
            float centerY = top + handleHeight / 2;
            // The bubble ends one padding left of the handle and is the text width plus two
            // paddings wide. Its height is the text height plus a padding above and below, centred
            // on the handle.
            bubble.set(left - bubblePadding * 3 - textPaint.measureText(sectionText), centerY - textHeight / 2 - bubblePadding,
                    left - bubblePadding, centerY + textHeight / 2 + bubblePadding);
            canvas.drawRoundRect(bubble, bubblePadding, bubblePadding, handlePaint);
            // The ascent is negative, so subtracting half of descent plus ascent puts the text's
            // middle on centerY.
            canvas.drawText(sectionText, bubble.left + bubblePadding, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!canScroll() || event.getX() < getWidth() - handleWidth) {
                    // Returning false here means the rest of this gesture is not delivered, so it
                    // reaches the list below.
                    return false;
                }
                setDragging(true);
                scrollToTouch(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollToTouch(event.getY());
                }
                // Moves that did not start on the handle are not consumed.
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                setDragging(false);
                return wasDragging;
            default:
                return dragging;
        }
    }

    private void setDragging(boolean dragging) {
        this.dragging = dragging;
        if (getParent() != null) {
            // While dragging, parents may not intercept, so a scrolling parent cannot take over
            // the gesture. Ending the drag gives that back.
            getParent().requestDisallowInterceptTouchEvent(dragging);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(!dragging);
        }
        invalidate();
    }

    /**
     * Scrolls the list to the adapter position at the same proportion of its length as y is of
     * this view's height.
     */
    private void scrollToTouch(float y) {
        dragY = y;
        // The adapter is non-null here because a drag starts only after canScroll passed.
        int itemCount = recyclerView.getAdapter().getItemCount();
        float proportion = Math.max(0f, Math.min(1f, y / getHeight()));
        // With 50 items, y 500 of height 1000 gives position 25. y at the bottom gives 50, clamped
        // to 49. With 0 items the result is clamped to 0.
        int position = Math.max(0, Math.min(itemCount - 1, (int) (proportion * itemCount)));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A linear manager, grid included, puts the position at the very top. Other managers only
        // scroll until it is visible.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        // With no indexer the text is null and no bubble is drawn.
        sectionText = sectionIndexer != null ? sectionIndexer.getSectionText(position) : null;
        invalidate();
    }
}
