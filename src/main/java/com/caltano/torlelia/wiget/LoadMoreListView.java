package com.caltano.torlelia.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView that asks for the next page when it comes to rest at its last row. While a page is
 * loading a footer shows; setCanLoad, called once the page has arrived, ends the load and says
 * whether another page may follow. Because of the footer, getAdapter() returns a wrapper, so
 * callers keep their own adapter reference.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Called when the list comes to rest at its last data row. Answer with setCanLoad once the
     * page has arrived, or no further load starts.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private OnScrollListener outerScrollListener;
    /**
     * Off until setCanLoad(true), so a fresh list never asks for a page by itself.
     */
    private boolean canLoad = false;
    /**
     * True from onLoadMore until setCanLoad, which blocks a second request for the same page.
     */
    private boolean loading = false;
    private View footerContent;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        content.addView(progressBar);
        TextView textView = new TextView(context);
        textView.setText("正在加载...");
        textView.setPadding(padding, 0, 0, 0);
        content.addView(textView);
        content.setVisibility(View.GONE);
        footerContent = content;

        // The footer row stays in the list and only its content is shown or hidden, which keeps
        // the adapter wrapper stable.
        LinearLayout footer = new LinearLayout(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        footer.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Not selectable (false), so tapping the loading row gives no item click.
        addFooterView(footer, null, false);
        // This calls super because the override below only stores an outer listener.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * Ends a running load (hiding the footer) and allows (true) or stops (false) further loads.
     */
    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
        this.loading = false;
        footerContent.setVisibility(View.GONE);
    }

    /**
     * The list listens to its own scrolling; a listener set here is called as well.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.outerScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
        // This checks only at rest, not in onScroll, so one fling asks at most once.
        if (scrollState == SCROLL_STATE_IDLE) {
            loadMoreIfAtEnd();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void loadMoreIfAtEnd() {
        if (!canLoad || loading || onLoadMoreListener == null) {
            return;
        }
        // This counts data rows only, so a list with nothing but header and footer never loads.
        int rows = getCount() - getFooterViewsCount() - getHeaderViewsCount();
        if (rows <= 0) {
            return;
        }
        // The last data row (the one before the footer) must be on screen.
        if (getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount()) {
            // Set before the callback, so a scroll event raised during onLoadMore cannot start a
            // second load. Example: 20 data rows and one footer give getCount 21, so position 19
            // must be visible.
            loading = true;
            footerContent.setVisibility(View.VISIBLE);
            onLoadMoreListener.onLoadMore();
        }
    }
}
