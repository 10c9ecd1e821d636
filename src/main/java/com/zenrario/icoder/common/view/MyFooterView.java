/*
 * A load-more footer built from an inflated layout, with an arrow, a progress bar and a hint text
 * whose look follows a small state machine. setState compares the new state with the stored one
 * and returns early when nothing changes. Otherwise it updates visibility, text and arrow
 * rotation, then stores the new state. The previous state decides whether the arrow turns back.
 * The bottom margin of the inner footer can be read and set, and negative values are ignored.
 */
package com.zenrario.icoder.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenrario.icoder.R;

public class MyFooterView  extends LinearLayout {

    public static final int STATE_NORMAL = 1;  //正常
    public static final int STATE_READY = 2;   //准备好
    public static final int STATE_LOADING = 3; //正在载入


    public int state = STATE_NORMAL;
    public View footerView;
    public LinearLayout refreshFooter;
    public ImageView refreshArrow;
    public ProgressBar refreshBar;
    public TextView refreshTip;
    public RotateAnimation animation_down; //下拉
    public RotateAnimation animation_up;   //上拉

    public MyFooterView(Context context) {
        super(context);
        initView(context);
    }

    public MyFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyFooterView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        footerView = View.inflate(context, R.layout.common_footer, null);
        // The inflated layout fills the width and wraps its height.
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshFooter=footerView.findViewById(R.id.refreshFooter);
        refreshArrow=footerView.findViewById(R.id.refreshArrow);
        refreshBar=footerView.findViewById(R.id.refreshBar);
        refreshTip=footerView.findViewById(R.id.refreshTip);

        // Both rotations turn about the arrow's centre over 300 ms and keep their final angle;
        // down goes from 0 to -180 degrees, and up reverses it.
        animation_down=new RotateAnimation(0,-180,Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        animation_down.setDuration(300);
        animation_down.setFillAfter(true);
        animation_up=new RotateAnimation(-180,0,Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        animation_up.setDuration(300);
        animation_up.setFillAfter(true);

    }

    /**
     * 获取底部边距
     * @return
     */
    public int getMarginBottom(){
        // The cast needs the inner footer's parent to give it LinearLayout parameters; otherwise
        // it throws ClassCastException.
        LayoutParams layoutParams= (LayoutParams) refreshFooter.getLayoutParams();
        return layoutParams.bottomMargin;
    }

    /**
     * 设置底部边距
     * @param marginBottom 边距：负数会被忽略
     */
    public void setMarginBottom(int marginBottom){
        // Zero is allowed and removes the margin; setting the same params object again makes the
        // view lay out anew.
        if(marginBottom>=0){
            LayoutParams layoutParams= (LayoutParams) refreshFooter.getLayoutParams();
            layoutParams.bottomMargin=marginBottom;
            refreshFooter.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置页脚视图状态
     * @param state 状态
     */
    public void setState(int state) {
        // Returning early keeps a repeated state from restarting the arrow animation.
        if(state==this.state) {
            return;
        }
        switch (state){
            case STATE_READY:
                refreshTip.setText("松开加载更多");
                refreshArrow.setVisibility(View.VISIBLE);
                refreshArrow.startAnimation(animation_down);
                break;
            case STATE_LOADING:
                // Loading shows only the progress bar: the tip and arrow are hidden, and the
                // arrow's held rotation is cleared.
                refreshBar.setVisibility(View.VISIBLE);
                refreshTip.setVisibility(View.GONE);
                refreshArrow.setVisibility(View.GONE);
                refreshArrow.clearAnimation();
                break;
            case STATE_NORMAL:
                // The arrow turns back only when leaving READY, where it was left at -180 degrees.
                if(this.state==STATE_READY){
                    refreshArrow.startAnimation(animation_up);
                }
                refreshBar.setVisibility(View.GONE);
                refreshTip.setVisibility(View.VISIBLE);
                refreshTip.setText("上拉加载更多");
                break;
            // State 4 has no named constant; it looks like NORMAL but shows a no-more-items text.
            case 4:
                if(this.state==STATE_READY){
                    refreshArrow.startAnimation(animation_up);
                }
                refreshBar.setVisibility(View.GONE);
                refreshTip.setVisibility(View.VISIBLE);
                refreshTip.setText("没有更多了～");
                break;
        }
        // The value is stored even when no case matched, so an unknown state changes nothing on
        // screen but still becomes the current one.
        this.state=state;
    }


}
