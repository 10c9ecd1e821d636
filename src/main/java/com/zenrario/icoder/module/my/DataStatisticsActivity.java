/*
 * Shows a list of statistics entries for one chosen day, each row with an amount and a
 * description. onCreate binds the views, sets today's date as selectDate through initView, then
 * loads data. The date picker and pull-to-refresh both call getDataInfo again with the current
 * selectDate. getDataInfo turns the response into DataStatistics objects and hands them to the
 * nested adapter, which replaces its whole list. The starting date and picked dates are both
 * yyyy-MM-dd strings, so every request uses one format.
 */
package com.zenrario.icoder.module.my;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.my.DataStatistics;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.net.RequestManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

public class DataStatisticsActivity extends BaseActivity {
    @BindView(R.id.srl)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.dataRecyclerView)
    public RecyclerView dataRecyclerView;
    @BindView(R.id.ll_left)
    public LinearLayout leftLl;
    @BindView(R.id.tv_date)
    public TextView dateTv;
    @BindView(R.id.tv_title)
    public TextView titleTv;

    public DataStatisticsAdapter dataStatisticsAdapter;
    /**
     * Date sent with every request, as yyyy-MM-dd; initView sets it before the first load and the
     * picker sets it afterwards.
     */
    public String selectDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_statistics_layout);
        // Views must be bound before initView and initListener touch them, and initView must run
        // before getDataInfo so selectDate is not null.
        ButterKnife.bind(this);
        initView();
        initListener();
        // A pull refresh reloads the same selectDate; the spinner stops in onCompleted or onError.
        swipeRefreshLayout.setOnRefreshListener(() -> getDataInfo());
        dataStatisticsAdapter = new DataStatisticsAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        dataRecyclerView.setLayoutManager(linearLayoutManager);
        dataRecyclerView.setAdapter(dataStatisticsAdapter);
        getDataInfo();
    }

    private void initListener() {
        leftLl.setOnClickListener(view -> finish());

        dateTv.setOnClickListener(view -> {
            Calendar selectedDate = Calendar.getInstance();//系统当前时间
            Calendar endDate = Calendar.getInstance();
            // The end of the pickable range is today; the variable named selectedDate becomes the
            // fixed start of the range on the next line, not a preselection.
            endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
            selectedDate.set(2020, Calendar.APRIL, 1);
            // The setType flags give the picker only year, month and day columns, and a pick
            // formats the date, shows it and reloads.
            new TimePickerBuilder(DataStatisticsActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    selectDate = getTime(date);
                    dateTv.setText(selectDate);
                    getDataInfo();
                }
            })
                    .setRangDate(selectedDate, endDate)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .build()
                    .show();
        });
    }

    final void getDataInfo() {
        RequestManager.getInstance().getDataInfo(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(ResultData data) {
                // A non-success code leaves the current list untouched rather than clearing it.
                if (data.code != RequestManager.SUCCESS) {
                    return;
                }
                // data.data is serialised back to JSON and parsed with a TypeToken so it arrives
                // as a typed List<DataStatistics>, which then replaces the adapter's whole list.
                String dataInfo = new Gson().toJson(data.data);
                List<DataStatistics> dataInfoList = new Gson().fromJson(dataInfo, new TypeToken<List<DataStatistics>>() {
                }.getType());
                dataStatisticsAdapter.setDataList(dataInfoList);
            }
        }, selectDate);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        titleTv.setText("数据统计");
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, hence the +1; a single-digit month or day gets a leading
        // zero, so month index 2 and day 7 give year-03-07, the same shape getTime produces.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        String date = "";
        if (month < 10) {
            date = year + "-0" + month;
        } else {
            date = year + "-" + month;
        }
        if (day < 10) {
            date = date + "-0" + day;
        } else {
            date = date + "-" + day;
        }
        selectDate = date;
        dateTv.setText(selectDate);
    }

    final String getTime(Date date) {
        // Formats with the default locale into yyyy-MM-dd, matching initView's hand-built string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Holds whichever list it was last given; before the first successful load it has none and
     * shows zero rows.
     */
    public static class DataStatisticsAdapter extends RecyclerView.Adapter<DataStatisticsAdapter.DataHolder> {
        public List<DataStatistics> dataStatisticsList;
        public Context mContext;

        public DataStatisticsAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getItemCount() {
            return dataStatisticsList == null ? 0 : dataStatisticsList.size();
        }

        public void setDataList(List<DataStatistics> data) {
            // The given list reference is stored as is and a full refresh is requested; passing
            // null empties the view.
            this.dataStatisticsList = data;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull DataHolder dataHolder, int i) {
            // Guards against a null list, an index past its end and a null element, and leaves the
            // row's previous text in place in those cases.
            if (dataStatisticsList == null || dataStatisticsList.size() <= i) {
                return;
            }
            DataStatistics data = dataStatisticsList.get(i);
            if (data == null) {
                return;
            }
            // Amount gets a leading plus and a suffix, so cash 5 is shown as "+5元".
            dataHolder.moneyTv.setText("+" + data.cash + "元");
            dataHolder.titleTv.setText(data.desc);
        }

        @NonNull
        @Override
        public DataHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_data_info, viewGroup, false);
            DataHolder holder = new DataHolder(view);
            return holder;

        }

        /**
         * Inner holder whose text fields ButterKnife fills from the row view in its constructor.
         */
        public class DataHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.moneyTextView)
            public TextView moneyTv;
            @BindView(R.id.tv_title)
            public TextView titleTv;

            public DataHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
