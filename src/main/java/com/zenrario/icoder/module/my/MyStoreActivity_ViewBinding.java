/*
 * Binds nineteen views of a MyStoreActivity to its fields by id, and clears them again, in the
 * form ButterKnife's Unbinder expects. The constructor looks up every view at once, searching the
 * window's decor view unless another root is passed. The lookup fails on the first id that is
 * missing or not of the given class. unbind() may run only once: it drops the target and nulls
 * each field, and a second call throws.
 */
package com.zenrario.icoder.module.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class MyStoreActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). A null value marks the bindings as already cleared.
   */
  public MyStoreActivity target;

  @UiThread
  public MyStoreActivity_ViewBinding(MyStoreActivity target) {
    // Searching the decor view means the activity's content view must already be set before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyStoreActivity_ViewBinding(MyStoreActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception raised when the id is absent or the view
    // has the wrong class.
    target.backLl = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'backLl'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.taskRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.tv_me_username, "field 'nickNameTv'", TextView.class);
    target.userIconImg = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'userIconImg'", ImageView.class);
    target.userIdTv = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'userIdTv'", TextView.class);
    target.followTv = Utils.findRequiredViewAsType(source, R.id.tv_followed, "field 'followTv'", TextView.class);
    target.followCountTv = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'followCountTv'", TextView.class);
    target.taskCountTv = Utils.findRequiredViewAsType(source, R.id.tv_pub_task_count, "field 'taskCountTv'", TextView.class);
    target.completeTv = Utils.findRequiredViewAsType(source, R.id.tv_complete_bill, "field 'completeTv'", TextView.class);
    target.applyBillTv = Utils.findRequiredViewAsType(source, R.id.tv_apply_bill, "field 'applyBillTv'", TextView.class);
    target.complaintedTv = Utils.findRequiredViewAsType(source, R.id.tv_complainteds, "field 'complaintedTv'", TextView.class);
    target.appealTv = Utils.findRequiredViewAsType(source, R.id.tv_appeals, "field 'appealTv'", TextView.class);
    target.boundCountTv = Utils.findRequiredViewAsType(source, R.id.tv_bound_count, "field 'boundCountTv'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.creditLevelTv = Utils.findRequiredViewAsType(source, R.id.tv_credit_level, "field 'creditLevelTv'", TextView.class);
    target.creditCountTv = Utils.findRequiredViewAsType(source, R.id.tv_credit_count, "field 'creditCountTv'", TextView.class);
    target.chatTextView = Utils.findRequiredViewAsType(source, R.id.chatTextView, "field 'chatTextView'", TextView.class);
    // emptyLayout is bound as ConstraintLayout, so the view with id empty_ll must be one in this
    // layout.
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_ll, "field 'emptyLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before the fields are nulled, so a second unbind() hits the
    // null check and throws.
    MyStoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, code in the activity that reaches any of these fields finds null.
    target.backLl = null;
    target.mRecyclerView = null;
    target.nickNameTv = null;
    target.userIconImg = null;
    target.userIdTv = null;
    target.followTv = null;
    target.followCountTv = null;
    target.taskCountTv = null;
    target.completeTv = null;
    target.applyBillTv = null;
    target.complaintedTv = null;
    target.appealTv = null;
    target.boundCountTv = null;
    target.swipeRefreshLayout = null;
    target.titleTv = null;
    target.creditLevelTv = null;
    target.creditCountTv = null;
    target.chatTextView = null;
    target.emptyLayout = null;
  }
}
