/*
 * Shows one month's bill history, filtered by transaction type, with per-category totals and a
 * pull-to-refresh list. onCreate binds the views, sets the current month, wires the listeners,
 * creates the list adapter and then makes the first request. The month picker, the type dialog and
 * the refresh gesture each call getBillList, which resets or advances page and passes the selected
 * year, month and type to the request layer. Each successful response updates the totals label,
 * replaces or extends the adapter's rows depending on page, and records totalPage. The type dialog
 * highlights the activity's mSelectType and reports the picked entry back through
 * TypeSelectListener.
 */
package com.zenrario.icoder.module.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.biil.BillList;
import com.zenrario.icoder.bean.hall.HallTaskData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.view.BaseAlertDialog;
import com.zenrario.icoder.common.view.MyListView;
import com.zenrario.icoder.module.task.TaskDetailActivity;
import com.zenrario.icoder.net.RequestManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

public class BillActivity extends BaseActivity {
    /**
     * Intent extra that holds the type to preselect; onCreate honors it only when it equals
     * TYPE_INCHARGE.
     */
    public static final String EXTRA_SELECT_TYPE = "select_type";
    /**
     * Type codes sent with each request as the filter: TYPE_ALL is -1 and the others run from 1 to
     * 5, matching the entries the type dialog builds.
     */
    public static final int TYPE_ALL = -1;
    public static final int TYPE_DO_TASK = 1;
    public static final int TYPE_RECOMMOND = 2;
    public static final int TYPE_INCHARGE = 3;
    public static final int TYPE_USER_MONEY = 4;
    public static final int TYPE_PUBLISH = 5;


    /**
     * Modes for getBillList: NORMAL and REFRESH restart at page 1 and LOAD advances one page; only
     * REFRESH and LOAD end a list indicator when the request finishes.
     */
    public static final int REQUEST_TYPE_NORMAL = 0;
    public static final int REQUEST_TYPE_REFRESH = 1;
    public static final int REQUEST_TYPE_LOAD = 2;
    @BindView(R.id.btn_sel_type)
    public TextView typeTv;
    @BindView(R.id.tv_title)
    public TextView titleTv;
    @BindView(R.id.tv_bill_data)
    public TextView billDateTv;
    @BindView(R.id.bill_list)
    public MyListView billListView;
    @BindView(R.id.tv_bill_money)
    public TextView billMoneyTv;
    @BindView(R.id.ll_left)
    public LinearLayout backLl;

    /**
     * Filter state sent with every request; mSelectMonth is 1-based (1 to 12), as both initView
     * and the month picker produce it.
     */
    public int mSelectType = TYPE_ALL;
    public int mSelectYear, mSelectMonth;
    public BillAdapter mBillAdapter;
    /**
     * totalPage comes from the last successful response, and page is the page most recently
     * requested; the adapter treats page 1 as the signal to replace its rows rather than append.
     */
    public int totalPage = 1;
    public int page = 1;


    /**
     * @param type 请求类型 0-正常请求 1-刷新请求 2-加载更多请求
     */
    final void getBillList(int type) {
        // page is set before the request so the response handler sees the matching value: after
        // page 1, a LOAD asks for page 2 and its rows are appended. Any other mode value leaves
        // page unchanged.
        switch (type) {
            case REQUEST_TYPE_NORMAL:
            case REQUEST_TYPE_REFRESH:
                page = 1;
                break;
            case REQUEST_TYPE_LOAD:
                page++;
                break;
        }
        RequestManager.getInstance().getCashHistory(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                // Completion and error both end the refresh or load indicator that matches the
                // request mode; a NORMAL request has no indicator to end.
                if (type == REQUEST_TYPE_REFRESH) {
                    billListView.setRefreshComplete();
                } else if (type == REQUEST_TYPE_LOAD) {
                    billListView.setLoadComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (type == REQUEST_TYPE_REFRESH) {
                    billListView.setRefreshComplete();
                } else if (type == REQUEST_TYPE_LOAD) {
                    billListView.setLoadComplete();
                }
            }

            @Override
            public void onNext(ResultData resultData) {
                // A non-success code drops the response, so the totals, rows and totalPage stay as
                // they were.
                if (resultData.code != RequestManager.SUCCESS) {
                    return;
                }
                // data is turned back into JSON and parsed as a BillList, so its fields become
                // typed values.
                String json = new Gson().toJson(resultData.data);
                BillList billList = new Gson().fromJson(json, new TypeToken<BillList>() {
                }.getType());
                String billMoneyStr = "做单 ￥" + billList.jobCash +
                        " 推广 ￥" + billList.recommendCash +
                        " 充值 ￥" + billList.investCash +
                        " 提现 ￥" + billList.userCash;
                billMoneyTv.setText(billMoneyStr);
                // Passing the current page lets the adapter replace its rows on page 1 and append
                // on later pages.
                mBillAdapter.addDatas(billList.billList, page);
                totalPage = billList.totalPage;
            }
        }, mSelectYear, mSelectMonth, mSelectType);
    }

    /**
     * Formats the date as year-month with a zero-padded month, the same shape initView writes, so
     * the picker callback can split it on "-".
     */
    final String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    private void initListener() {

        backLl.setOnClickListener(v -> finish());
        billDateTv.setOnClickListener(view -> {
            Calendar selectedDate = Calendar.getInstance();
            // The picker's upper bound is today, so no future month can be chosen; the lower bound
            // is the fixed start month set below.
            selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));

            Calendar startDate = Calendar.getInstance();
            startDate.set(2020, 3, 1);
            TimePickerBuilder builder = new TimePickerBuilder(BillActivity.this, new
                    OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    String time = getTime(date);
                    String[] dateArray = time.split("-");
                    mSelectYear = Integer.valueOf(dateArray[0]);
                    mSelectMonth = Integer.valueOf(dateArray[1]);
                    billDateTv.setText(time);
                    getBillList(0);
                }
            });
            builder.setRangDate(startDate, selectedDate);
            // The six flags enable only the year and month columns, so the user picks a whole
            // month.
            builder.setType(new boolean[]{true, true, false, false, false, false}).build().show();
        });
        typeTv.setOnClickListener(view -> {
            TypeSelectyDialog dialog = new TypeSelectyDialog(BillActivity.this, mSelectType);
            // Each known code sets both the filter and the button label; an unknown code changes
            // neither, but the list still reloads from page 1.
            dialog.setOnTypeSelectListener(type -> {
                if (type == TYPE_ALL) {
                    mSelectType = TYPE_ALL;
                    typeTv.setText("全部交易类型");
                } else if (type == TYPE_DO_TASK) {
                    mSelectType = TYPE_DO_TASK;
                    typeTv.setText("做单赏金");
                } else if (type == TYPE_RECOMMOND) {
                    mSelectType = TYPE_RECOMMOND;
                    typeTv.setText("推广赏金");
                } else if (type == TYPE_INCHARGE) {
                    mSelectType = TYPE_INCHARGE;
                    typeTv.setText("用户充值");
                } else if (type == TYPE_USER_MONEY) {
                    mSelectType = TYPE_USER_MONEY;
                    typeTv.setText("用户提现");
                } else if (type == TYPE_PUBLISH) {
                    mSelectType = TYPE_PUBLISH;
                    typeTv.setText("发单流水");
                }
                getBillList(0);
            });
            dialog.show();
        });
        // The adapter must exist before onCreate's first getBillList, which feeds it the response
        // rows.
        mBillAdapter = new BillAdapter(this);
        billListView.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void setLoading() {
                // A load-more only resolves the footer after one second: if page has reached
                // totalPage the list is marked as ended, otherwise the load indicator is cleared.
                new Handler().postDelayed(() -> {
                    if (page == totalPage) {
                        billListView.setLoadPageEnd();
                    } else {
                        billListView.setLoadComplete();
                    }
                }, 1000);
            }

            @Override
            public void setRefreshing() {
                // Pull-to-refresh restarts at page 1, so the adapter replaces the rows it shows.
                getBillList(REQUEST_TYPE_REFRESH);
            }
        });
        billListView.setAdapter(mBillAdapter);
        // An empty-state view is added to the list's parent with full-size layout params and
        // registered as the list's empty view, so it shows only while the adapter has no rows.
        View v = View.inflate(this, R.layout.common_empty, null);
        ConstraintLayout.LayoutParams llParams = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(llParams);
        ViewGroup parentView = (ViewGroup) billListView.getParent();
        parentView.addView(v);
        billListView.setEmptyView(v);
    }

    private void initView() {
        titleTv.setText("收支账单");
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added; months below 10 get a leading zero, so
        // month 3 shows as "-03", matching getTime's pattern.
        int month = mCalendar.get(Calendar.MONTH) + 1;
        mSelectYear = year;
        mSelectMonth = month;
        String dateStr;
        if (month < 10) {
            dateStr = year + "-0" + month;

        } else {
            dateStr = year + "-" + month;
        }
        billDateTv.setText(dateStr);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_layout);
        // Views must be bound before initView and initListener use them, and initListener must
        // create the adapter before the first request below.
        ButterKnife.bind(this);
        initView();
        initListener();
        // getInt returns 0 when the extra is absent, so only an explicit TYPE_INCHARGE changes the
        // filter and the label before the first load.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getInt(EXTRA_SELECT_TYPE) == TYPE_INCHARGE) {
                typeTv.setText("充值记录");
                mSelectType = TYPE_INCHARGE;
            }
        }
        getBillList(REQUEST_TYPE_NORMAL);
    }

    @Override
    public void setStatusBarColor() {

        // Switches the status bar to dark icons and text.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }


    /**
     * Callback through which the type dialog reports the code of the tapped entry.
     */
    public interface TypeSelectListener {
        void onSelect(int type);
    }

    /**
     * Binds HallTaskData items into item_shop_task rows; tapping a row opens the task detail
     * screen for that item's id.
     */
    public static class ShopTaskAdapter extends RecyclerView.Adapter<ShopTaskAdapter.ShopTaskHolder> {
        public Context mContext;
        public List<HallTaskData> mHallTaskDataList;

        public ShopTaskAdapter(Context context) {
            this.mContext = context;
        }

        public class ShopTaskHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_icon)
            public ImageView imageView;
            @BindView(R.id.projectName)
            public TextView projectNameTv;
            @BindView(R.id.moneyTextView)
            public TextView moneyTv;
            @BindView(R.id.tv_title)
            public TextView titleTv;
            @BindView(R.id.tv_reminding)
            public TextView remindingTv;

            public ShopTaskHolder(@NonNull View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        @Override
        public int getItemCount() {
            // A list that was never set counts as empty.
            if (mHallTaskDataList == null) {
                return 0;
            }
            return mHallTaskDataList.size();
        }

        public void setHallTaskDataList(List<HallTaskData> hallTaskDataList) {
            this.mHallTaskDataList = hallTaskDataList;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ShopTaskHolder shopTaskHolder, int i) {
            if (mHallTaskDataList == null) {
                return;
            }
            // For positions past the end of the list, or for null items, the row keeps whatever it
            // was bound with before.
            if (mHallTaskDataList.size() > i) {
                HallTaskData data = mHallTaskDataList.get(i);
                if (data == null) {
                    return;
                }
                Glide.with(mContext).load(data.getUserAvatar())
                        .fitCenter()
                        .into(shopTaskHolder.imageView);

                shopTaskHolder.moneyTv.setText("+" + data.getRewardPrice() + "元");
                shopTaskHolder.titleTv.setText(data.getJobTitle());
                shopTaskHolder.projectNameTv.setText(data.getJobName());
                String reminding = data.getSuccessCount() + "人已赚|" + "剩余数：" + data.getRestNum();
                shopTaskHolder.remindingTv.setText(reminding);
                shopTaskHolder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, TaskDetailActivity.class);
                    // SINGLE_TOP and CLEAR_TOP reuse a detail screen already in the task stack and
                    // remove the screens above it, instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The id is read from the list when the row is tapped, using the position
                    // captured at bind time.
                    intent.putExtra("EXTRA_JOB_ID", mHallTaskDataList.get(i).getId());
                    mContext.startActivity(intent);
                });
            }
        }

        @NonNull
        @Override
        public ShopTaskHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_task, viewGroup, false);
            return new ShopTaskHolder(view);
        }

    }

    /**
     * This is an inner class so it can read the activity's mSelectType for highlighting and use
     * the activity as context; the highlight comes from mSelectType, not from the dialog's own
     * type field.
     */
    public class TypeSelectyDialog extends BaseAlertDialog {
        @BindView(R.id.cancelLayout)
        public TextView cancelTv;
        @BindView(R.id.recyclerview_type)
        public RecyclerView typeRecyclerView;

        public TypeSelectListener typeSelectListener;
        public int type;
        public List<Integer> typeList = new ArrayList<>();

        public TypeSelectyDialog(@NonNull Context context, int type) {
            super(context);
            this.type = type;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The window is widened to the full screen width and pinned to the bottom before the
            // content is set.
            if (null != getWindow()) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                layoutParams.width = metrics.widthPixels;
                getWindow().setAttributes(layoutParams);
                getWindow().setGravity(Gravity.BOTTOM);
            }
            setContentView(R.layout.dialog_sel_type);
            ButterKnife.bind(this);

            // The entries are TYPE_ALL followed by the codes 1 to 5, giving six rows in that
            // order.
            typeList.add(TYPE_ALL);//-1
            for (int i = 1; i <= 5; i++) {
                typeList.add(i);
            }
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(BillActivity.this);
            typeRecyclerView.setLayoutManager(mLayoutManager);
            TypeAdapter mTypeAdapter = new TypeAdapter();
            typeRecyclerView.setAdapter(mTypeAdapter);

            cancelTv.setOnClickListener(v -> {
                dismiss();
            });
        }

        public void setOnTypeSelectListener(TypeSelectListener listener) {
            this.typeSelectListener = listener;
        }

        public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TypeHolder> {

            public TypeAdapter() {
                super();
                notifyDataSetChanged();
            }

            @NonNull
            @Override
            public TypeAdapter.TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(BillActivity.this).inflate(R.layout.item_type_layout, parent, false);
                return new TypeHolder(view);
            }

            @Override
            public int getItemCount() {
                return typeList.size();
            }

            @Override
            public void onBindViewHolder(@NonNull TypeAdapter.TypeHolder holder, int position) {
                int type = typeList.get(position);
                switch (type) {
                    case TYPE_ALL:
                        holder.typeTv.setText("全部");
                        break;
                    case TYPE_DO_TASK:
                        holder.typeTv.setText("做单赏金");
                        break;
                    case TYPE_RECOMMOND:
                        holder.typeTv.setText("推广赏金");
                        break;
                    case TYPE_INCHARGE:
                        holder.typeTv.setText("充值记录");
                        break;
                    case TYPE_USER_MONEY:
                        holder.typeTv.setText("用户提现");
                        break;
                    case TYPE_PUBLISH:
                        holder.typeTv.setText("发单流水");
                        break;
                }
                // Selection is cleared before it is set, because a recycled holder may still carry
                // it from another row; only the row equal to mSelectType is shown as selected.
                holder.typeTv.setSelected(false);
                if (type == mSelectType) {
                    holder.typeTv.setSelected(true);
                }
                // A tap reports the code and closes the dialog only when a listener is set;
                // otherwise the tap has no effect.
                holder.typeTv.setOnClickListener(view -> {
                    if (typeSelectListener != null) {
                        typeSelectListener.onSelect(type);
                        dismiss();
                    }
                });
            }

            public class TypeHolder extends RecyclerView.ViewHolder {
                public TextView typeTv;

                public TypeHolder(@NonNull View itemView) {
                    super(itemView);
                    // This holder looks up its label directly rather than through Butter Knife.
                    typeTv = itemView.findViewById(R.id.tv_type);
                }
            }
        }
    }
}
