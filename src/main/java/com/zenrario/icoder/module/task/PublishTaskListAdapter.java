/*
 * Lists published tasks and drives the actions on each row. The owning activity supplies the rows
 * and a mode through setMyPublishList. getView then picks which action buttons appear from the
 * mode, the admin flag and the task status, fills in the text, and attaches click handlers. Those
 * handlers open other screens, confirm through dialogs, or send requests through RequestManager.
 * On a reply, each shows the server message and calls activity.notifyDataChanged. Four inner
 * dialogs let the user pick a pay method, and for two of them a package, reading prices from the
 * activity.
 */
package com.zenrario.icoder.module.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.PublishTaskData;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.BaseAlertDialog;
import com.zenrario.icoder.common.view.CollectInfoAlert;
import com.zenrario.icoder.common.view.SimpleAlert;
import com.zenrario.icoder.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class PublishTaskListAdapter extends BaseAdapter {
    public static final String TAG = "PublishTaskListAdapter";
    /**
     * getView reads rows straight from this list. setMyPublishList replaces it by reference, and a
     * null list is treated as empty by getCount and getView.
     */
    public List<PublishTaskData> publishTaskDataList = new ArrayList<>();
    /**
     * Used as the Context for inflating dialogs and starting screens. It also supplies prices and
     * pay methods and receives notifyDataChanged after each request.
     */
    public PublishTaskListActivity activity;
    /**
     * Set once in the constructor. It changes which buttons appear, which screen a row tap opens,
     * and how the down and up actions behave.
     */
    public boolean isAdmin = false;
    /**
     * Applied to every row. When it is none of the three mode constants, the button-visibility
     * block is skipped, and rows keep the visibility their recycled views already had.
     */
    public int type;

    /**
     * Mode values for type. They choose a branch in getView and are separate from each task's own
     * status field.
     */
    public static final int JOB_ON = 0;
    public static final int JOB_WAIT = 1;
    public static final int JOB_PAUSE = 2;

    /**
     * The list starts empty, so getCount returns 0 until setMyPublishList is called.
     */
    public PublishTaskListAdapter(PublishTaskListActivity activity, boolean isAdmin) {
        this.activity = activity;
        this.isAdmin = isAdmin;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return publishTaskDataList == null ? 0 : publishTaskDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyPublishHolder holder;
        // A row is inflated and bound only once. Recycled rows carry their holder as the view tag,
        // so their views are not looked up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_publish, null);
            holder = new MyPublishHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyPublishHolder) convertView.getTag();
        }
        // A position past the end of the list, or a null entry, returns the row without updating
        // it. In that case it still shows whatever the recycled view held.
        if (publishTaskDataList != null && publishTaskDataList.size() > position) {
            PublishTaskData data = publishTaskDataList.get(position);
            if (data == null) return convertView;
            //开始根据模式状态决定显示内容
            if (type == JOB_ON) {
                holder.rejectLayout.setVisibility(View.GONE);
                holder.cancelLayout.setVisibility(View.GONE);
                holder.modifyLayout.setVisibility(View.GONE);
                holder.upLayout.setVisibility(View.GONE);
                holder.topJobLayout.setVisibility(View.VISIBLE);
                holder.refreshLayout.setVisibility(View.VISIBLE);
                if (isAdmin) {
                    holder.reviewLayout.setVisibility(View.GONE);
                    holder.recommendLayout.setVisibility(View.GONE);
                    holder.exposureLayout.setVisibility(View.GONE);
                    holder.downLayout.setVisibility(View.VISIBLE);
                    holder.topJobLayout.setVisibility(View.GONE);
                    holder.refreshLayout.setVisibility(View.GONE);
                } else {
                    holder.reviewLayout.setVisibility(View.VISIBLE);
                    holder.recommendLayout.setVisibility(View.VISIBLE);
                    holder.exposureLayout.setVisibility(View.VISIBLE);
                    // The labels show raw counts. For example, showCount 30 and refreshCount 2
                    // give "曝光:30" and "刷新:2".
                    holder.exposureTextView.setText("曝光:" + data.showCount);
                    holder.refreshTextView.setText("刷新:" + data.refreshCount);
                    holder.downLayout.setVisibility(View.GONE);
                }
            } else if (type == JOB_PAUSE) {
                holder.cancelLayout.setVisibility(View.GONE);
                holder.rejectLayout.setVisibility(View.GONE);
                holder.recommendLayout.setVisibility(View.GONE);
                holder.exposureLayout.setVisibility(View.GONE);
                holder.reviewLayout.setVisibility(View.GONE);
                holder.downLayout.setVisibility(View.GONE);
                holder.topJobLayout.setVisibility(View.GONE);
                holder.refreshLayout.setVisibility(View.GONE);
                if (isAdmin) {
                    holder.modifyLayout.setVisibility(View.GONE);
                    holder.upLayout.setVisibility(View.GONE);
                    holder.downLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.modifyLayout.setVisibility(View.VISIBLE);
                    holder.upLayout.setVisibility(View.VISIBLE);
                    holder.downLayout.setVisibility(View.GONE);
                }
            } else if (type == JOB_WAIT) {
                holder.recommendLayout.setVisibility(View.GONE);
                holder.exposureLayout.setVisibility(View.GONE);
                holder.reviewLayout.setVisibility(View.GONE);
                holder.downLayout.setVisibility(View.GONE);
                holder.topJobLayout.setVisibility(View.GONE);
                holder.refreshLayout.setVisibility(View.GONE);

                if (isAdmin) {
                    holder.upLayout.setVisibility(View.VISIBLE);
                    holder.cancelLayout.setVisibility(View.GONE);
                    holder.rejectLayout.setVisibility(View.VISIBLE);
                    holder.modifyLayout.setVisibility(View.GONE);
                } else {
                    holder.upLayout.setVisibility(View.GONE);
                    holder.cancelLayout.setVisibility(View.VISIBLE);
                    holder.rejectLayout.setVisibility(View.GONE);
                    if (data.status == 5) {
                        holder.modifyLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.modifyLayout.setVisibility(View.GONE);
                    }
                }
            }


            holder.taskTitle.setText(data.jobTitle);
            holder.projectName.setText(data.jobName);
            // The reward is shown with a leading plus sign; a rewardPrice of 5 shows "+5".
            holder.moneyTextView.setText("+" + data.rewardPrice);
            // countTextView uses INVISIBLE rather than GONE, so it keeps its space in the layout.
            // For non-admins there are three cases. In JOB_WAIT with status 5 and a non-empty
            // reason, it shows the reason. In any other mode, it shows the doing and remaining
            // counts; for example, doingNum 2 and restNum 8 give "进行中:2 | 剩余:8". In JOB_WAIT
            // otherwise, it is hidden.
            if (isAdmin) {
                holder.countTextView.setVisibility(View.INVISIBLE);
            } else {
                if (type == JOB_WAIT && data.status == 5 && !TextUtils.isEmpty(data.reason)) {
                    holder.countTextView.setVisibility(View.VISIBLE);
                    holder.countTextView.setText("驳回原因:" + data.reason);
                } else if (type != JOB_WAIT) {
                    holder.countTextView.setVisibility(View.VISIBLE);
                    holder.countTextView.setText("进行中:" + data.doingNum + " | 剩余:" + data.restNum);
                } else {
                    holder.countTextView.setVisibility(View.INVISIBLE);
                }
            }
            // TextUtils.isEmpty is true for both null and "", so either value hides the label
            // entirely.
            if(TextUtils.isEmpty(data.recommendTimeText)){
                holder.recommendTime.setVisibility(View.GONE);
            } else {
                holder.recommendTime.setVisibility(View.VISIBLE);
                holder.recommendTime.setText(data.recommendTimeText);
            }
            if(TextUtils.isEmpty(data.topTimeText)){
                holder.topTime.setVisibility(View.GONE);
            } else {
                holder.topTime.setVisibility(View.VISIBLE);
                holder.topTime.setText(data.topTimeText);
            }

            // The review count is set on every row, even when reviewLayout is hidden.
            holder.reviewCount.setText("审核:" + data.needAuditNum);
            // Glide.with(activity) ties the image request to the activity's lifecycle. fitCenter
            // scales the icon to fit inside the ImageView.
            Glide.with(activity).load(data.iconUrl).fitCenter().into(holder.taskIcon);
            // Listeners are reattached on every bind, so a recycled row acts on the position it
            // currently shows. Most handlers re-read the list at click time. The review screen
            // opens only when needAuditNum is non-zero; otherwise a toast explains there is
            // nothing to audit.
            holder.reviewLayout.setOnClickListener((view) -> {
                if (publishTaskDataList.get(position).needAuditNum == 0) {
                    ToastUtils.showToast("没有待审核悬赏");
                    return;
                }
                Intent intent = new Intent(activity, PublishTaskReviewActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target screen. Any
                // screens above it are removed, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EXTRA_JOB_ID", publishTaskDataList.get(position).id);
                activity.startActivity(intent);
            });
            // Admins tapping the row open the task detail screen, and other users open the manage
            // screen. Both receive the task id as EXTRA_JOB_ID.
            holder.itemTask.setOnClickListener(view -> {
                Intent intent;
                if (isAdmin) {
                    intent = new Intent(activity, TaskDetailActivity.class);
                } else {
                    intent = new Intent(activity, PublishTaskManageActivity.class);
                }
                intent.putExtra("EXTRA_JOB_ID", publishTaskDataList.get(position).id);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            });
            // Each payment dialog receives the task id taken from the list when the button is
            // tapped.
            holder.recommendLayout.setOnClickListener(view -> {
                //弹框
                new PayRecommendAlert(activity, publishTaskDataList.get(position).id).show();
            });
            holder.exposureLayout.setOnClickListener(view -> {
                //弹框
                new PayExposerAlert(activity, publishTaskDataList.get(position).id).show();
            });
            holder.topJobLayout.setOnClickListener(view -> {
                //弹框
                new PayTopAlert(activity, publishTaskDataList.get(position).id).show();
            });

            // data is the PublishTaskData captured when this row was bound. Inside the subscriber,
            // the onNext parameter of the same name hides it. With refresh credits left, a refresh
            // is requested directly for this task; with none, the refresh package dialog opens
            // instead.
            holder.refreshLayout.setOnClickListener(view -> {
                if (data.refreshCount > 0) {
                    RequestManager.getInstance().refresh(new Subscriber<ResultData>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // When the error is null a fixed message is shown; otherwise the
                            // throwable's message is toasted. Every subscriber in this class
                            // follows the same pattern.
                            if (e == null) ToastUtils.showToast("服务器开小差了~");else ToastUtils.showToast(e.getMessage());
                        }

                        @Override
                        public void onNext(ResultData data) {
                            ToastUtils.showToast(data.msg);
                            activity.notifyDataChanged();
                        }
                    }, data.id);
                } else {
                    new PayRefreshAlert(activity).show();
                }
            });
            //点击操作
            holder.downLayout.setOnClickListener(view -> {
                // Admins must enter text in a CollectInfoAlert, which is sent along with status
                // value 5. Other users confirm a SimpleAlert, which sends status value 3 and no
                // text.
                if (isAdmin) {
                    CollectInfoAlert infoAlert = new CollectInfoAlert(activity);
                    infoAlert.setTitle("您确定要下架该悬赏吗？");
                    infoAlert.setCancelString("取消");
                    infoAlert.setConfirmString("确定");
                    infoAlert.setConfirmButtonClickedListener(input -> {
                        RequestManager.getInstance().updateJobStatus(new Subscriber<ResultData>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e == null) ToastUtils.showToast("服务器开小差了~");else ToastUtils.showToast(e.getMessage());
                            }

                            @Override
                            public void onNext(ResultData data) {
                                ToastUtils.showToast(data.msg);
                                activity.notifyDataChanged();
                            }
                        }, 5, publishTaskDataList.get(position).id, input);
                    });
                    infoAlert.show();

                } else {
                    // The request is sent only from the confirm callback, so dismissing the dialog
                    // sends nothing.
                    new SimpleAlert(activity, "您确定要下架该悬赏吗？", clicked ->
                            RequestManager.getInstance().updateJobStatus(new Subscriber<ResultData>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (e == null) ToastUtils.showToast("服务器开小差了~");else ToastUtils.showToast(e.getMessage());
                                }

                                @Override
                                public void onNext(ResultData data) {
                                    ToastUtils.showToast(data.msg);
                                    activity.notifyDataChanged();
                                }
                            }, 3, publishTaskDataList.get(position).id)).show();
                }

            });

            // The up action sends status value 0 plus a flag of 1 or 0 taken from the dialog's
            // checkbox. The checkbox is switched on here only for admins, preset to checked when
            // isSecure is 1.
            holder.upLayout.setOnClickListener(view -> {
                SimpleAlert alert = new SimpleAlert(activity, "您确定要上架该悬赏吗？", clicked -> {
                    RequestManager.getInstance().updateJobStatus(new Subscriber<ResultData>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e == null) ToastUtils.showToast("服务器开小差了~");else ToastUtils.showToast(e.getMessage());
                        }

                        @Override
                        public void onNext(ResultData data) {
                            ToastUtils.showToast(data.msg);
                            activity.notifyDataChanged();
                        }
                    }, 0, publishTaskDataList.get(position).id, clicked.getCheckBoxStatus() ? 1 : 0);
                });
                if (isAdmin) {
                    alert.setShowCheckBox(true, data.isSecure == 1);
                }
                alert.show();
            });
            // The cancel action sends status value 4, and only after the user confirms.
            holder.cancelLayout.setOnClickListener(view -> {
                new SimpleAlert(activity, "您确定要撤销该悬赏吗？", clicked -> {
                    RequestManager.getInstance().updateJobStatus(new Subscriber<ResultData>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e == null) ToastUtils.showToast("服务器开小差了~");else ToastUtils.showToast(e.getMessage());
                        }

                        @Override
                        public void onNext(ResultData data) {
                            ToastUtils.showToast(data.msg);
                            activity.notifyDataChanged();
                        }
                    }, 4, publishTaskDataList.get(position).id);
                }).show();
            });

            // The checks run in order. Status 0 blocks the edit first, then any pending audits
            // block it. Only after both pass is the time window checked.
            holder.modifyLayout.setOnClickListener(view -> {
                if (publishTaskDataList.get(position).status == 0) {
                    ToastUtils.showToast("任务需要先暂停才能修改。");
                    return;
                }
                if (publishTaskDataList.get(position).needAuditNum > 0) {
                    ToastUtils.showToast("还存在待审核，审核完再执行修改。");
                    return;
                }
                // currentTimeMillis divided by 1000 gives seconds, so updateTime and duration are
                // compared in seconds. For example, with updateTime 1000, now 4000 and duration
                // 7200, 3000 is less than 7200, so the paid prompt appears. It states 7200/3600 =
                // 2 hours, and integer division drops any leftover part of an hour.
                if ((System.currentTimeMillis() / 1000) - publishTaskDataList.get(position).updateTime < publishTaskDataList.get(position).duration) {
                    //弹框询问
                    SimpleAlert alert = new SimpleAlert(activity, (publishTaskDataList.get(position).duration / 3600) + "小时内修改任务需要支付" + publishTaskDataList.get(position).editPrice + "元", clicked -> {
                        RequestManager.getInstance().editPrice(new Subscriber<ResultData>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e == null) ToastUtils.showToast("服务器开小差了~");else ToastUtils.showToast(e.getMessage());
                            }

                            @Override
                            public void onNext(ResultData data) {
                                // The edit screen opens only when the reply code equals
                                // RequestManager.SUCCESS. The server message is shown in either
                                // case.
                                if (data.code == RequestManager.SUCCESS) {
                                    Intent intent = new Intent(activity, AddPublishTaskActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("EXTRA_JOB_ID", publishTaskDataList.get(position).id);
                                    activity.startActivity(intent);
                                }
                                ToastUtils.showToast(data.msg);
                            }
                        }, publishTaskDataList.get(position).id);
                    });
                    alert.show();
                } else {
                    // Outside the time window, editing is free, and the edit screen opens directly
                    // with the task id.
                    Intent intent = new Intent(activity, AddPublishTaskActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("EXTRA_JOB_ID", publishTaskDataList.get(position).id);
                    activity.startActivity(intent);
                }
            });
            // Collects a reason in a CollectInfoAlert and sends it with the task id. The list
            // reload is requested before the toast is shown.
            holder.rejectLayout.setOnClickListener(view -> {
                CollectInfoAlert infoAlert = new CollectInfoAlert(activity);
                infoAlert.setTitle("拒绝原因");
                infoAlert.setConfirmButtonClickedListener(input -> {
                    RequestManager.getInstance().adminReject(new Subscriber<ResultData>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e == null) ToastUtils.showToast("服务器开小差了~");else ToastUtils.showToast(e.getMessage());
                        }

                        @Override
                        public void onNext(ResultData data) {
                            activity.notifyDataChanged();
                            ToastUtils.showToast(data.msg);
                        }
                    }, publishTaskDataList.get(position).id, input);
                });
                infoAlert.show();
            });
        }
        return convertView;
    }

    /**
     * Replaces the rows and the mode together, then notifyDataSetChanged makes the list call
     * getView again for visible rows. The list is kept by reference, so later edits to it by the
     * caller show on the next redraw.
     */
    public void setMyPublishList(List<PublishTaskData> publishTaskList, int type) {
        this.publishTaskDataList = publishTaskList;
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views. Binding happens in the constructor through the matching _ViewBinding
     * class, and any required view missing from the row layout throws there.
     */
    public static class MyPublishHolder {
        @BindView(R.id.itemTask)
        public View itemTask;
        @BindView(R.id.taskIcon)
        public ImageView taskIcon;
        @BindView(R.id.taskTitle)
        public TextView taskTitle;
        @BindView(R.id.projectName)
        public TextView projectName;
        @BindView(R.id.moneyTextView)
        public TextView moneyTextView;
        @BindView(R.id.countTextView)
        public TextView countTextView;
        @BindView(R.id.timeLayout)
        public LinearLayout timeLayout;
        @BindView(R.id.recommendTime)
        public TextView recommendTime;
        @BindView(R.id.topTime)
        public TextView topTime;
        @BindView(R.id.reviewLayout)
        public FrameLayout reviewLayout;
        @BindView(R.id.reviewCount)
        public TextView reviewCount;
        @BindView(R.id.recommendLayout)
        public FrameLayout recommendLayout;
        @BindView(R.id.exposureLayout)
        public FrameLayout exposureLayout;
        @BindView(R.id.exposureTextView)
        public TextView exposureTextView;
        @BindView(R.id.downLayout)
        public FrameLayout downLayout;
        @BindView(R.id.cancelLayout)
        public FrameLayout cancelLayout;
        @BindView(R.id.deleteLayout)
        public FrameLayout deleteLayout;
        @BindView(R.id.rejectLayout)
        public FrameLayout rejectLayout;
        @BindView(R.id.modifyLayout)
        public FrameLayout modifyLayout;
        @BindView(R.id.upLayout)
        public FrameLayout upLayout;
        @BindView(R.id.topJobLayout)
        public FrameLayout topJobLayout;
        @BindView(R.id.refreshLayout)
        public FrameLayout refreshLayout;
        @BindView(R.id.refreshTextView)
        public TextView refreshTextView;

        /**
         * The view passed in is the inflated row, and every field is filled from it.
         */
        public MyPublishHolder(@NonNull View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * An inner class, so it can read the adapter's activity for the price text and pay methods.
     * Confirming buys the recommend option for jobId with the chosen pay method, then asks the
     * activity to reload.
     */
    public class PayRecommendAlert extends BaseAlertDialog {

        @BindView(com.renletor.skillexchange.R.id.payTitleTextView)
        public TextView payTitle;
        @BindView(com.renletor.skillexchange.R.id.payMoneyTextView)
        public TextView payMoney;
        @BindView(com.renletor.skillexchange.R.id.payGroup)
        public RadioGroup payGroup;
        @BindView(com.renletor.skillexchange.R.id.pay1)
        public RadioButton pay1;
        @BindView(com.renletor.skillexchange.R.id.pay2)
        public RadioButton pay2;
        @BindView(com.renletor.skillexchange.R.id.pay3)
        public RadioButton pay3;
        @BindView(com.renletor.skillexchange.R.id.negativeButton)
        public TextView negativeButton;
        @BindView(com.renletor.skillexchange.R.id.positiveButton)
        public TextView positiveButton;

        public int jobId;

        public PayRecommendAlert(@NonNull Context context, int jobId) {
            super(context);
            this.jobId = jobId;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The content must be set before ButterKnife.bind(this), because binding searches the
            // dialog's window for the views.
            setContentView(R.layout.alert_pay);
            ButterKnife.bind(this);
            payTitle.setText("推荐费用");
            payMoney.setText(activity.getRecommendCashText());
            negativeButton.setOnClickListener(clicked -> dismiss());
            positiveButton.setOnClickListener(clicked -> {
                // The checked button's tag is the Integer pay method id set in the switch below;
                // with none set, confirm does nothing.
                RadioButton checked = payGroup.findViewById(payGroup.getCheckedRadioButtonId());
                if (checked == null || checked.getTag() == null) {
                    return;
                }
                int selectId = (int) checked.getTag();
                RequestManager.getInstance().buyRecommend(new Subscriber<ResultData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e == null) ToastUtils.showToast("服务器开小差了~");else ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(ResultData data) {
                        ToastUtils.showToast(data.msg);
                        activity.notifyDataChanged();
                    }
                }, selectId, jobId);
                // The dialog closes right after the request is sent, without waiting. The result
                // toast arrives later from the subscriber.
                dismiss();
            });
            // The cases fall through on purpose. With 3 pay methods it fills pay3, pay2 and pay1;
            // with 2, pay2 and pay1; with 1, only pay1. Any other size, including 0 or more than
            // 3, fills none of them. Each filled button gets the method's id as its tag, which is
            // read back on confirm.
            switch (activity.getPayDataList().size()) {
                case 3:
                    pay3.setVisibility(View.VISIBLE);
                    pay3.setText(activity.getPayDataList().get(2).getName() + "（" + activity.getPayDataList().get(2).getCash() + "元）");
                    pay3.setTag(activity.getPayDataList().get(2).getId());
                case 2:
                    pay2.setVisibility(View.VISIBLE);
                    pay2.setText(activity.getPayDataList().get(1).getName() + "（" + activity.getPayDataList().get(1).getCash() + "元）");
                    pay2.setTag(activity.getPayDataList().get(1).getId());
                case 1:
                    pay1.setVisibility(View.VISIBLE);
                    pay1.setText(activity.getPayDataList().get(0).getName() + "（" + activity.getPayDataList().get(0).getCash() + "元）");
                    pay1.setTag(activity.getPayDataList().get(0).getId());
                default:
                    break;
            }
        }
    }

    /**
     * Buys exposure for jobId. The activity's exposure list holds counts as strings, and the price
     * shown is getShowCash times the selected count. The StickyAdapter grid shows the count
     * options and tracks which one is selected.
     */
    public class PayExposerAlert extends BaseAlertDialog {

        @BindView(R.id.payTitle)
        public TextView payTitle;
        @BindView(R.id.payMoney)
        public TextView payMoney;
        @BindView(com.renletor.skillexchange.R.id.payGroup)
        public RadioGroup payGroup;
        @BindView(R.id.recyclerView)
        public RecyclerView recyclerView;
        public StickyAdapter adapter = new StickyAdapter();

        @BindView(com.renletor.skillexchange.R.id.pay1)
        public RadioButton pay1;
        @BindView(com.renletor.skillexchange.R.id.pay2)
        public RadioButton pay2;
        @BindView(com.renletor.skillexchange.R.id.pay3)
        public RadioButton pay3;
        @BindView(com.renletor.skillexchange.R.id.negativeButton)
        public TextView negativeButton;
        @BindView(com.renletor.skillexchange.R.id.positiveButton)
        public TextView positiveButton;

        public int jobId;

        public PayExposerAlert(@NonNull Context context, int jobId) {
            super(context);
            this.jobId = jobId;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.alert_pay_with_config);
            ButterKnife.bind(this);
            // If either the exposure list or the pay methods are empty, setup stops here. No
            // price, options or button handlers are set.
            if (activity.getExposerList().size() <= 0 || activity.getPayDataList().size() <= 0) return;
            // The initial price uses the first option. For example, showCash 2 and option "100"
            // give a price of 2 × 100. Integer.parseInt throws if an option is not an integer
            // string.
            payMoney.setText("您需要支付" + activity.getShowCash() * Integer.parseInt(activity.getExposerList().get(0)) + "元曝光悬赏");
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            adapter.setDataList(activity.getExposerList());
            // Tapping an option recomputes the price for that position. On confirm, the chosen
            // count is read back through the adapter's selected position.
            adapter.setOnItemClickListener((clicked, position) -> {
                payMoney.setText("您需要支付" + activity.getShowCash() * Integer.parseInt(activity.getExposerList().get(position)) + "元曝光悬赏");
            });
            recyclerView.setAdapter(adapter);
            negativeButton.setOnClickListener(clicked -> dismiss());
            positiveButton.setOnClickListener(clicked -> {
                int selectId = (int) payGroup.findViewById(payGroup.getCheckedRadioButtonId()).getTag();
                // Sends the pay method id, the count parsed from the option at the adapter's
                // selected position, and the job id.
                RequestManager.getInstance().buyShowCount(new Subscriber<ResultData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e == null) ToastUtils.showToast("服务器开小差了~");else ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(ResultData data) {
                        ToastUtils.showToast(data.msg);
                        activity.notifyDataChanged();
                    }
                }, selectId, Integer.parseInt(activity.getExposerList().get(adapter.getSelectPosition())), jobId);
                dismiss();
            });
            switch (activity.getPayDataList().size()) {
                case 3:
                    pay3.setVisibility(View.VISIBLE);
                    pay3.setText(activity.getPayDataList().get(2).getName() + "（" + activity.getPayDataList().get(2).getCash() + "元）");
                    pay3.setTag(activity.getPayDataList().get(2).getId());
                case 2:
                    pay2.setVisibility(View.VISIBLE);
                    pay2.setText(activity.getPayDataList().get(1).getName() + "（" + activity.getPayDataList().get(1).getCash() + "元）");
                    pay2.setTag(activity.getPayDataList().get(1).getId());
                case 1:
                    pay1.setVisibility(View.VISIBLE);
                    pay1.setText(activity.getPayDataList().get(0).getName() + "（" + activity.getPayDataList().get(0).getCash() + "元）");
                    pay1.setTag(activity.getPayDataList().get(0).getId());
                default:
                    break;
            }
        }
    }

    /**
     * Buys the top option for jobId, using the activity's top price text. Confirming with no pay
     * method checked, or with a button that has no tag, does nothing.
     */
    public class PayTopAlert extends BaseAlertDialog {

        @BindView(com.renletor.skillexchange.R.id.payTitleTextView)
        public TextView payTitle;
        @BindView(com.renletor.skillexchange.R.id.payMoneyTextView)
        public TextView payMoney;
        @BindView(com.renletor.skillexchange.R.id.payGroup)
        public RadioGroup payGroup;
        @BindView(com.renletor.skillexchange.R.id.pay1)
        public RadioButton pay1;
        @BindView(com.renletor.skillexchange.R.id.pay2)
        public RadioButton pay2;
        @BindView(com.renletor.skillexchange.R.id.pay3)
        public RadioButton pay3;
        @BindView(com.renletor.skillexchange.R.id.negativeButton)
        public TextView negativeButton;
        @BindView(com.renletor.skillexchange.R.id.positiveButton)
        public TextView positiveButton;

        public int jobId;

        public PayTopAlert(@NonNull Context context, int jobId) {
            super(context);
            this.jobId = jobId;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Uses the same layout and binding order as the recommend dialog: content first, then
            // bind.
            setContentView(R.layout.alert_pay);
            ButterKnife.bind(this);
            payTitle.setText("置顶费用");
            payMoney.setText(activity.getTopCashText());
            negativeButton.setOnClickListener(clicked -> dismiss());
            positiveButton.setOnClickListener(clicked -> {
                RadioButton checked = payGroup.findViewById(payGroup.getCheckedRadioButtonId());
                if (checked == null || checked.getTag() == null) {
                    return;
                }
                int selectId = (int) checked.getTag();
                // Sends the pay method id and the job id; the list reload happens only in onNext.
                RequestManager.getInstance().buyTop(new Subscriber<ResultData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e == null) ToastUtils.showToast("服务器开小差了~");else ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(ResultData data) {
                        ToastUtils.showToast(data.msg);
                        activity.notifyDataChanged();
                    }
                }, selectId, jobId);
                dismiss();
            });
            // Falls through from the highest filled slot down to pay1. A size outside 1 to 3 fills
            // no button.
            switch (activity.getPayDataList().size()) {
                case 3:
                    pay3.setVisibility(View.VISIBLE);
                    pay3.setText(activity.getPayDataList().get(2).getName() + "（" + activity.getPayDataList().get(2).getCash() + "元）");
                    pay3.setTag(activity.getPayDataList().get(2).getId());
                case 2:
                    pay2.setVisibility(View.VISIBLE);
                    pay2.setText(activity.getPayDataList().get(1).getName() + "（" + activity.getPayDataList().get(1).getCash() + "元）");
                    pay2.setTag(activity.getPayDataList().get(1).getId());
                case 1:
                    pay1.setVisibility(View.VISIBLE);
                    pay1.setText(activity.getPayDataList().get(0).getName() + "（" + activity.getPayDataList().get(0).getCash() + "元）");
                    pay1.setTag(activity.getPayDataList().get(0).getId());
                default:
                    break;
            }
        }
    }

    /**
     * Buys a refresh package rather than acting on one task, so it takes no job id. Each entry of
     * the activity's refresh list is a pair of refresh count and price.
     */
    public class PayRefreshAlert extends BaseAlertDialog {

        @BindView(R.id.payTitle)
        public TextView payTitle;
        @BindView(R.id.payMoney)
        public TextView payMoney;
        @BindView(com.renletor.skillexchange.R.id.payGroup)
        public RadioGroup payGroup;
        @BindView(R.id.recyclerView)
        public RecyclerView recyclerView;
        public StickyAdapter adapter = new StickyAdapter();

        @BindView(com.renletor.skillexchange.R.id.pay1)
        public RadioButton pay1;
        @BindView(com.renletor.skillexchange.R.id.pay2)
        public RadioButton pay2;
        @BindView(com.renletor.skillexchange.R.id.pay3)
        public RadioButton pay3;
        @BindView(com.renletor.skillexchange.R.id.negativeButton)
        public TextView negativeButton;
        @BindView(com.renletor.skillexchange.R.id.positiveButton)
        public TextView positiveButton;

        public PayRefreshAlert(@NonNull Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.alert_pay_with_config);
            ButterKnife.bind(this);
            payTitle.setText("购买刷新包");
            // With no packages, setup stops after the title, leaving no price, options or button
            // handlers.
            if (activity.getRefreshList().size() <= 0) return;
            payMoney.setText("您需要支付" + activity.getRefreshList().get(0).getSecond() + "元刷新悬赏");
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            List<String> list = new ArrayList<>();
            // Builds one label per package in a two-column grid. For example, the pair (10, 5)
            // becomes "10次/5元".
            for (kotlin.Pair<Integer, Integer> refreshList : activity.getRefreshList()) {
                list.add(refreshList.getFirst() + "次/" + refreshList.getSecond() + "元");
            }
            adapter.setDataList(list);
            adapter.setOnItemClickListener((clicked, position) -> {
                // The price shown follows the tapped package's second value.
                payMoney.setText("您需要支付" + activity.getRefreshList().get(position).getSecond() + "元刷新悬赏");
            });
            recyclerView.setAdapter(adapter);
            negativeButton.setOnClickListener(clicked -> dismiss());
            positiveButton.setOnClickListener(clicked -> {
                RadioButton checked = payGroup.findViewById(payGroup.getCheckedRadioButtonId());
                if (checked == null || checked.getTag() == null) {
                    return;
                }
                int selectId = (int) checked.getTag();
                // Sends the pay method id and the refresh count of the package at the adapter's
                // selected position.
                RequestManager.getInstance().buyRefresh(new Subscriber<ResultData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e == null) ToastUtils.showToast("服务器开小差了~");else ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(ResultData data) {
                        ToastUtils.showToast(data.msg);
                        activity.notifyDataChanged();
                    }
                }, selectId, activity.getRefreshList().get(adapter.getSelectPosition()).getFirst());
                dismiss();
            });
            // Fills the pay buttons the same way as the other dialogs. The cases fall through from
            // the highest count, and each tag stores a pay method id.
            switch (activity.getPayDataList().size()) {
                case 3:
                    pay3.setVisibility(View.VISIBLE);
                    pay3.setText(activity.getPayDataList().get(2).getName() + "（" + activity.getPayDataList().get(2).getCash() + "元）");
                    pay3.setTag(activity.getPayDataList().get(2).getId());
                case 2:
                    pay2.setVisibility(View.VISIBLE);
                    pay2.setText(activity.getPayDataList().get(1).getName() + "（" + activity.getPayDataList().get(1).getCash() + "元）");
                    pay2.setTag(activity.getPayDataList().get(1).getId());
                case 1:
                    pay1.setVisibility(View.VISIBLE);
                    pay1.setText(activity.getPayDataList().get(0).getName() + "（" + activity.getPayDataList().get(0).getCash() + "元）");
                    pay1.setTag(activity.getPayDataList().get(0).getId());
                default:
                    break;
            }
        }
    }
}
