/*
 * A ListView with a pull-down header that triggers a refresh and a pull-up footer that triggers
 * loading more items. While isRefreshing is 0, onTouchEvent turns vertical finger movement into
 * header height (at the top of the list) or footer bottom margin (at the end), divided by ratio to
 * damp it. On release it compares that size with headerHeight or footerBottom, calls the listener
 * and sets isRefreshing to 1. A Scroller then animates the header or footer back, and
 * computeScroll applies each step. The caller must later call setRefreshComplete, setLoadComplete
 * or setLoadPageEnd, because until one of them resets isRefreshing the custom touch handling stays
 * off.
 */
package com.zenrario.icoder.common.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.zenrario.icoder.R;
import com.zenrario.icoder.common.utils.DisplayUtil;

public class MyListView extends ListView implements AbsListView.OnScrollListener {

    public MyHeaderView mHeaderView;
    public MyFooterView mFooterView;
    /**
     * Copied from onScroll; onTouchEvent uses this and totalItemCount to decide whether a pull
     * belongs to the header (top reached) or the footer (last item visible).
     */
    public int firstVisibleItem;
    public int totalItemCount;
    public LinearLayout refreshHeader;
    public LinearLayout refreshFooter;
    public ImageView refreshArrow;

    /**
     * setRefreshing is called when the header is released past headerHeight, and setLoading when
     * the footer is released past footerBottom.
     */
    public interface OnRefreshListener {
        void setRefreshing();

        void setLoading();
    }

    public OnRefreshListener onRefreshListener;

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * -1 means no gesture is in progress; ACTION_DOWN records a start point only then, and
     * ACTION_UP or ACTION_CANCEL sets it back.
     */
    public float lastY = -1;
    public float lastX;
    /**
     * Each move delta is divided by this value, so a 36 px finger move changes the header or
     * footer by 20 px.
     */
    public float ratio = 1.8f;
    public static final int SCROLLER_REFRESHING = 1;
    public static final int SCROLLER_LOADING = 2;
    public static final int SCROLLER_DURATION = 500;
    /**
     * Tells computeScroll which view the scroller drives; -1 before any reset animation has
     * started, and it is never set back to -1.
     */
    public int scroller_state = -1;  //滚动状态

    /**
     * Measured once on the first layout pass and 0 until then; the header must be pulled past this
     * height to refresh.
     */
    public int headerHeight;
    public int footerBottom;

    /**
     * While this is 1, onTouchEvent skips all pull handling and only the plain ListView scrolling
     * runs.
     */
    public int isRefreshing; // 0：false；1：true；

    /**
     * When true, ACTION_MOVE no longer grows the footer, so no further load can be triggered.
     */
    public boolean isPageEnd;

    public final Scroller scroller;

    public MyListView(Context context) {
        super(context);
        initHeaderView(context);
        initFooterView(context);
        scroller = new Scroller(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderView(context);
        initFooterView(context);
        scroller = new Scroller(context);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeaderView(context);
        initFooterView(context);
        scroller = new Scroller(context);
    }

    private void initFooterView(Context context) {

        // Threshold for the footer pull, 30 dp converted to pixels for this screen.
        footerBottom = (int) DisplayUtil.INSTANCE.dp2Px(getContext(), 30f);
        mFooterView = new MyFooterView(context);
        addFooterView(mFooterView, null, false);
        refreshFooter = (LinearLayout) mFooterView.findViewById(R.id.refreshFooter);
        refreshArrow = (ImageView) mFooterView.findViewById(R.id.refreshArrow);

    }

    private void initHeaderView(Context context) {
        mHeaderView = new MyHeaderView(context);
        refreshHeader = (LinearLayout) mHeaderView.findViewById(R.id.refreshHeader);
        // 获取高度
        ViewTreeObserver observer = refreshHeader.getViewTreeObserver();
        // Reads the header height once it has been laid out, then removes itself so headerHeight
        // is measured only once.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = refreshHeader.getHeight();

                // removeOnGlobalLayoutListener exists from API 16; older versions only have the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16) {
                    refreshHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    refreshHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        addHeaderView(mHeaderView, null, false);
        // The list registers itself as its own scroll listener to keep firstVisibleItem and
        // totalItemCount current; setting another scroll listener on this list would replace it.
        setOnScrollListener(this);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller_state == SCROLLER_REFRESHING) {
            if (scroller.computeScrollOffset()) {
                mHeaderView.setVisibleHeight(scroller.getCurrY());
            }
        } else if (scroller_state == SCROLLER_LOADING) {
            if (scroller.computeScrollOffset()) {
                mFooterView.setMarginBottom(scroller.getCurrY());
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isRefreshing == 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (lastY == -1) {
                        lastY = ev.getRawY();
                        lastX = ev.getRawX();
                    }
                    // If the list is not scrolled to its last item, the footer content is made
                    // visible again.
                    if (getLastVisiblePosition() < totalItemCount-1) {
                        refreshFooter.setVisibility(VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // lastY and lastX are updated after every move, so these deltas run from the
                    // previous event rather than from the touch-down point.
                    float deltaY = ev.getRawY() - lastY;
                    float deltaX = ev.getRawX() - lastX;
                    // Vertical pulls count only while horizontal drift between two events stays
                    // inside ±20 px.
                    if (deltaX < 20 && deltaX > -20) {

                        if (firstVisibleItem == 0) {
                            //损耗每一次的值，让弹性效果更明显
                            if (deltaY > 20 || mHeaderView.getVisibleHeight() > 0) {
                                // The visible-height condition lets upward moves (negative delta)
                                // shrink a header that is already showing.
                                updateVisibleHeight(deltaY / ratio);
                            }
                        } else if (getLastVisiblePosition() == totalItemCount - 1 &&
                                (deltaY < -20 || mFooterView.getMarginBottom()>0) &&
                                    isPageEnd == false) {
                                // An upward pull gives a negative deltaY, and updateMarginBottom
                                // subtracts it: deltaY -36 becomes -20, so the margin grows by 20.
                                updateMarginBottom(deltaY / ratio);
                        }
                    }
                    lastY = ev.getRawY();
                    lastX = ev.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                    lastY = -1;
                    lastX = -1;
                    if (firstVisibleItem == 0) {
                        // Refresh starts only if the header was pulled beyond its measured height;
                        // in either case resetVisibleHeight(false) settles it at headerHeight or
                        // collapses it to 0.
                        if (mHeaderView.getVisibleHeight() > headerHeight) {
                            mHeaderView.setState(MyHeaderView.STATE_REFRESHING);
                            if (onRefreshListener != null) {
                                onRefreshListener.setRefreshing();
                            }
                            isRefreshing = 1;
                        }
                        resetVisibleHeight(false);
                    } else if (getLastVisiblePosition() == totalItemCount - 1 ) {
                        // Loading starts when the margin exceeds footerBottom; either way the
                        // margin animates back to 0.
                        if (mFooterView.getMarginBottom() > footerBottom) {
                            mFooterView.setState(MyFooterView.STATE_LOADING);

                            if (onRefreshListener != null) {
                                onRefreshListener.setLoading();
                            }
                            isRefreshing = 1;
                        }
                        resetMarginBottom();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    lastY = -1;
                    lastX = -1;
                    // A cancelled gesture collapses the header completely (target 0) or retracts
                    // the footer, with no callbacks.
                    if (mHeaderView.getVisibleHeight() > 0) {
                        resetVisibleHeight(true);
                    } else if (mFooterView.getMarginBottom() > 0) {
                        resetMarginBottom();
                    }
                    break;
            }
        }
        // Every event still goes to ListView so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    /**
     * Returns early when the header is already hidden. Otherwise it animates toward headerHeight
     * when not removing and pulled past it, else toward 0: height 180 with headerHeight 120
     * scrolls from 180 by -60 over 500 ms.
     */
    private void resetVisibleHeight(boolean isRemoveView) {
        // Restores the edge glow that updateVisibleHeight turned off during the pull.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        int visibleHeight = mHeaderView.getVisibleHeight();
        if (visibleHeight <= 0) return;
        int finalHeight = 0;
        // 未移除时，拉过头部高度则回弹到头部高度
        if (!isRemoveView && visibleHeight > headerHeight) {
            finalHeight = headerHeight;
        }
        scroller_state = SCROLLER_REFRESHING;
        scroller.startScroll(0, visibleHeight, 0, finalHeight - visibleHeight, SCROLLER_DURATION);
        postInvalidate();
    }

    /**
     * The state is chosen from the height before this delta is added, so READY shows one move
     * event after crossing headerHeight. setSelection(0) keeps the list pinned to its top while
     * the header grows.
     */
    private void updateVisibleHeight(float delta) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        int visibleHeight = mHeaderView.getVisibleHeight();
        mHeaderView.setVisibleHeight((int) (visibleHeight + delta));
        if (visibleHeight > headerHeight) {
            mHeaderView.setState(MyHeaderView.STATE_READY);
        } else {
            mHeaderView.setState(MyHeaderView.STATE_NORMAL);
        }
        setSelection(0);
    }

    /**
     * Always animates the margin to 0, even when it is already 0, and hides the arrow and stops
     * its animation.
     */
    private void resetMarginBottom() {
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        refreshArrow.setVisibility(GONE);
        refreshArrow.clearAnimation();
        int marginBottom = mFooterView.getMarginBottom();
        int finalHeight = 0;
        scroller_state = SCROLLER_LOADING;
        scroller.startScroll(0, marginBottom, 0, finalHeight - marginBottom, SCROLLER_DURATION);
        postInvalidate();
    }

    /**
     * Subtracting delta turns an upward (negative) pull into a larger margin. As with the header,
     * the state is chosen from the margin before this change.
     */
    private void updateMarginBottom(float delta) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        refreshArrow.setVisibility(VISIBLE);
        int marginBottom = mFooterView.getMarginBottom();
        mFooterView.setMarginBottom((int) (marginBottom - delta));
        if (marginBottom > footerBottom) {
            mFooterView.setState(MyFooterView.STATE_READY);
        } else {
            mFooterView.setState(MyFooterView.STATE_NORMAL);
        }
    }

    /**
     * Collapses the header fully, turns touch handling back on, and clears isPageEnd so footer
     * loading is allowed again.
     */
    public void setRefreshComplete() {
        resetVisibleHeight(true);
        isRefreshing = 0;
        isPageEnd = false;
    }

    /**
     * Only resets the footer state and flags; the margin has already been animated back when the
     * finger was released.
     */
    public void setLoadComplete() {
        mFooterView.setState(MyFooterView.STATE_NORMAL);
        isRefreshing = 0;
        isPageEnd = false;
    }

    /**
     * Gives the footer state 4 and blocks further footer pulls until a refresh or load completes.
     */
    public void setLoadPageEnd() {
        mFooterView.setState(4);
        isRefreshing = 0;
        isPageEnd = true;
    }

}
