/*
 * A horizontal tab strip for a ViewPager that draws a small triangle under the current tab and
 * highlights the selected title. Tabs come from inflated children or from setTabItemTitles, and
 * each is sized to screen width divided by visibleTabCount. onSizeChanged builds the triangle path
 * and its start offset. setViewPager registers a page listener that moves the triangle through
 * scroll, recolors titles and forwards every event to an optional PageChangeListener. Tab clicks
 * use mViewPager, so setViewPager must come before the first click.
 */
package com.zenrario.icoder.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenrario.icoder.R;

import java.util.List;

public class ViewPagerIndicator  extends LinearLayout {

    // 三角形的画笔
    public Paint mPaint;

    // 三角形的路径
    public Path mPath;

    /**
     * The triangle is one sixth of a tab's width.
     */
    public static final float RATE_TRIANGLE = 1.0f / 6;

    // 三角形的宽度
    public int triangleWidth;

    // 三角形移动的x轴位置
    public float translationX;

    // 默认有三个item
    public static final int DEFAULT_TAB_COUNT = 3;

    public int visibleTabCount;

    // tab上的内容
    public static final int TEXT_COLOR_SELECT = 0xFFFC7946;
    public static final int TEXT_COLOR_NORMAL = 0xFF103D52;

    public int colorSelect;
    public int colorNormal;

    public static final int TRIANGLE_COLOR = 0xFFFFFFFF;

    public int triangleColor;


    /**
     * Computed while the view is constructed, from the screen width and 3 tabs: a 1080 px screen
     * gives 1080 / 3 / 6 = 60 px.
     */
    public final int MAX_TRIANGLE_WIDTH = (int) (RATE_TRIANGLE * (getScreenWidth() / DEFAULT_TAB_COUNT));

    public ViewPager mViewPager;

    // 记录三角形在最开始时的x轴位置
    public int initTranslationX;

    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public PageChangeListener onPageChangeListener;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index in styleable order (normal text color, selected text color,
        // triangle color, visible tab count), and the defaults apply when an attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        colorNormal = ta.getInt(0, TEXT_COLOR_NORMAL);
        colorSelect = ta.getInt(1, TEXT_COLOR_SELECT);
        triangleColor = ta.getInt(2, TRIANGLE_COLOR);
        visibleTabCount = ta.getInt(3, DEFAULT_TAB_COUNT);
        ta.recycle();

        // A negative count from the attributes falls back to 3 tabs.
        if (visibleTabCount < 0) {
            visibleTabCount = DEFAULT_TAB_COUNT;
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(triangleColor);
        mPaint.setStyle(Paint.Style.FILL);

        // Rounds the triangle's corners with a 3 px radius.
        mPaint.setPathEffect(new CornerPathEffect(3));
    }

    private View generateTextView(String title) {
        TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A fixed width replaces MATCH_PARENT, so the strip grows wider than the screen when there
        // are more titles than visible tabs.
        lp.width = getScreenWidth() / visibleTabCount;
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(colorNormal);
        tv.setLayoutParams(lp);
        return tv;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        if (count == 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            View tab = getChildAt(i);
            LinearLayout.LayoutParams lp = (LayoutParams) tab.getLayoutParams();
            // Weight 0 plus a fixed width stops inflated tabs from being squeezed to fit the
            // strip.
            lp.weight = 0;
            lp.width = getScreenWidth() / visibleTabCount;
            tab.setLayoutParams(lp);
        }

        setItemClickEvent();
    }

    /**
     * Only stores the count; tabs that already exist keep their width, and the count takes effect
     * for later tabs, onSizeChanged and scroll.
     */
    public void setVisibleTabCount(int count) {
        visibleTabCount = count;
    }

    public void setTabItemTitles(List<String> titles) {
        // A null or empty list leaves the current tabs untouched.
        if (titles != null && titles.size() > 0) {
            removeAllViews();
            for (String title : titles) {
                addView(generateTextView(title));
            }
            setItemClickEvent();
        }

    }

    private void initTriangle() {
        mPath = new Path();
        // Height is width / 2 / √2, e.g. width 60 gives 30 / 1.414, truncated to 21. The apex sits
        // at -height, so the triangle points up from its base line.
        int height = (int) (triangleWidth / 2 / Math.sqrt(2));
        mPath.moveTo(0, 0);
        mPath.lineTo(triangleWidth, 0);
        mPath.lineTo(triangleWidth / 2, - height);
        mPath.close();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The integer division happens first: width 1080 with 3 tabs gives 360 / 6 = 60, then the
        // value is capped at MAX_TRIANGLE_WIDTH.
        triangleWidth = (int) (w / visibleTabCount * RATE_TRIANGLE);

        // 最大不会超过这个值
        triangleWidth = Math.min(MAX_TRIANGLE_WIDTH, triangleWidth);

        initTriangle();

        // Centers the triangle under the first tab: 360 / 2 - 60 / 2 = 150.
        initTranslationX = getWidth() / visibleTabCount / 2 - triangleWidth / 2;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin just below the bottom edge so the upward triangle rests on the strip's
        // bottom. It is drawn before the children, so the titles paint over it.
        canvas.translate(initTranslationX + translationX, getHeight() + 1);
        canvas.drawPath(mPath, mPaint);
        canvas.restore();

        super.dispatchDraw(canvas);
    }

    public void scroll(int index, float offset) {
        // Uses the view's width per tab times the fractional page: width 1080, 3 tabs, index 1 and
        // offset 0.5 give 360 × 1.5 = 540.
        translationX = getWidth() / visibleTabCount * (index + offset);

        int tabWidth = getScreenWidth() / visibleTabCount;

        // The strip's own content scrolls only when there are more tabs than visible ones, once
        // the index reaches visibleTabCount - 2 and a swipe is under way. With 3 visible, index 1,
        // offset 0.5 and tab width 360, it scrolls to 180.
        if (offset > 0 && index >= (visibleTabCount - 2) && getChildCount() > visibleTabCount) {
            // With one visible tab, visibleTabCount - 2 is -1, so the plain index is used instead.
            if (visibleTabCount == 1) {
                scrollTo(index * tabWidth + (int)(tabWidth * offset), 0);
            } else {
                scrollTo((index - (visibleTabCount - 2)) * tabWidth + (int)(tabWidth * offset), 0);
            }

        }

        invalidate();
    }

    /**
     * The selected title uses the select color at 15 sp, the rest use the normal color at 14 sp,
     * and children that are not TextViews are skipped.
     */
    public void setTextColorSelect(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                if (i == position) {
                    ((TextView) view).setTextColor(colorSelect);
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else {
                    ((TextView) view).setTextColor(colorNormal);
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }
        }
    }

    /**
     * Each call adds another page listener to the pager, then selects pos and highlights its
     * title.
     */
    public void setViewPager(ViewPager viewPager, int pos) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 设置三角形滚动效果
                scroll(position, positionOffset);

                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // 设置字体颜色
                setTextColorSelect(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // 设置当前页面
        mViewPager.setCurrentItem(pos);
        setTextColorSelect(pos);
    }

    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        onPageChangeListener = pageChangeListener;
    }

    /**
     * A tab click moves the pager to the page with the same index as that child.
     */
    private void setItemClickEvent() {
        for (int i = 0; i < getChildCount(); i++) {
            final int finalI = i;
            View view = getChildAt(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(finalI);
                }
            });
        }
    }

    /**
     * Returns the full width of the default display in pixels, not the width of this view.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
