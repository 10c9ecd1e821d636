// Stand-in for the unserved PullLoadMoreRecyclerView library: only the members this app calls.
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout around a RecyclerView. Pulling down calls
 * {@link PullLoadMoreListener#onRefresh()}; scrolling so the last item shows calls
 * {@link PullLoadMoreListener#onLoadMore()} once, until {@link #setPullLoadMoreCompleted()}.
 * A list that fits on the screen without scrolling never asks for more.
 */
public class PullLoadMoreRecyclerView extends FrameLayout {

    /** Callbacks for pull-to-refresh and reaching the end of the list. */
    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private PullLoadMoreListener listener;
    private boolean loadingMore;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadingMore = false;
            if (listener != null) {
                listener.onRefresh();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // dy == 0 comes from a layout (e.g. scrollToPosition); count it only when the
                // list is scrolled away from its top, so a short list does not load by itself.
                if (dy > 0 || (dy == 0 && dx == 0 && firstVisible() > 0)) {
                    maybeLoadMore();
                }
            }
        });
    }

    private int firstVisible() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        return lm instanceof LinearLayoutManager
                ? ((LinearLayoutManager) lm).findFirstVisibleItemPosition() : RecyclerView.NO_POSITION;
    }

    private void maybeLoadMore() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (listener == null || loadingMore || swipeRefreshLayout.isRefreshing()
                || adapter == null || !(lm instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        int count = adapter.getItemCount();
        if (count > 0 && last >= count - 1) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    /** Lays the items out in a vertical list (the default). */
    public void setLinearLayout() {
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(lm);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Ends a refresh or a load-more: hides the spinner and lets the end of the list load again. */
    public void setPullLoadMoreCompleted() {
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    public boolean isRefreshing() {
        return swipeRefreshLayout.isRefreshing();
    }

    /** Shows or hides the refresh spinner; does not call onRefresh. */
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }
}
