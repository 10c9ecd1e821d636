/*
 * A pull-to-refresh header whose inflated layout starts at height zero and is revealed by setting
 * its height. A state machine drives its arrow, progress bar and hint text. setState skips
 * repeated states. It first swaps the visibility of the progress bar and arrow depending on
 * whether the new state is REFRESHING. Then it sets the text and rotates the arrow by comparing
 * with the previous state. getVisibleHeight reads back the height that setVisibleHeight applied.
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

public class MyHeaderView extends LinearLayout {

    public static final int STATE_NORMAL = 1;  //正常
    public static final int STATE_READY = 2;   //准备好
    public static final int STATE_REFRESHING = 3; //正在刷新

    public int mState = STATE_NORMAL;   //当前状态

    public View headerView;
    public TextView refreshTip;
    public ImageView refreshArrow;
    public ProgressBar refreshBar;
    public TextView refreshTime;
    public RotateAnimation animation_up; //上拉
    public RotateAnimation animation_down;//下拉

    public MyHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public MyHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyHeaderView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        headerView = View.inflate(context, R.layout.common_header, null);
        // A height of 0 keeps the header hidden until setVisibleHeight gives it room.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshArrow =headerView.findViewById(R.id.refreshArrow);
        refreshBar =headerView.findViewById(R.id.refreshBar);
        refreshTime =headerView.findViewById(R.id.refreshTime);
        refreshTip =headerView.findViewById(R.id.refreshTip);
        // Both rotations turn about the arrow's centre over 300 ms and keep their final angle; up
        // goes from 0 to -180 degrees, and down brings it back to 0.
        animation_up=new RotateAnimation(0,-180, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation_up.setDuration(300);
        animation_up.setFillAfter(true);
        animation_down=new RotateAnimation(-180,0,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation_down.setDuration(300);
        animation_down.setFillAfter(true);
    }

    /**
     * 获取头视图的显示高度
     * @return
     */
    public int getVisibleHeight(){
        // Reads the height from the layout params rather than the measured height, so it reflects
        // the last setVisibleHeight even before the next layout pass.
        return headerView.getLayoutParams().height;
    }

    /**
     * 设置页头视图状态
     * @param mState 状态
     */
    public void setState(int mState) {
        if(mState==this.mState){
            return;
        }
       // Refreshing hides the arrow and clears its held rotation, so the arrow reappears at 0
       // degrees when a later state shows it again.
       if(mState==STATE_REFRESHING){
           refreshBar.setVisibility(View.VISIBLE);
           refreshArrow.setVisibility(View.GONE);
           refreshArrow.clearAnimation();
       }else{
           refreshBar.setVisibility(View.GONE);
           refreshArrow.setVisibility(View.VISIBLE);
       }
       
       switch (mState){
           case STATE_NORMAL:
               // The arrow turns back only from READY; coming from REFRESHING, it is already at 0
               // degrees.
               if(this.mState==STATE_READY){
                   refreshArrow.startAnimation(animation_down);
               }
               refreshTip.setText("下拉可以刷新");
               break;
           case  STATE_READY:
               refreshTip.setText("松开可以刷新");
               // READY always rotates the arrow to -180 degrees, whatever the previous state was.
               refreshArrow.startAnimation(animation_up);
               break;
           case  STATE_REFRESHING:
               refreshTip.setText("正在刷新数据");
               break;
       }
        this.mState=mState;
    }

    /**
     * 设置头视图显示高度
     * @param visibleHeight
     */
    public void setVisibleHeight(int visibleHeight){
        // Each call installs a new params object; -1 and -2 would be read as MATCH_PARENT and
        // WRAP_CONTENT, and other negative values are not checked.
        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,visibleHeight);
        headerView.setLayoutParams(layoutParams);
    }
}
