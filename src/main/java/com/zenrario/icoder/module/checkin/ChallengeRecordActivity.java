/*
 * Loads the user's check-in challenge record from the server and shows summary totals in a list
 * header above one row per record. onCreate binds the views, inflates the header, attaches the
 * adapter and only then starts the request. getRecordData picks the logged-in or non-logged-in
 * request from the login state. The subscriber's onNext fills the header fields and rebuilds
 * recordDataList. The inner adapter reads that same list directly, so the list and the notify
 * calls must change together.
 */
package com.zenrario.icoder.module.checkin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenrario.icoder.R;
import com.zenrario.icoder.UserInfoManager;
import com.zenrario.icoder.bean.RecordData;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

public class ChallengeRecordActivity extends BaseActivity {
    public static final String TAG = "ChallengeRecordActivity";
    @BindView(com.renletor.skillexchange.R.id.toolbarBack)
    public ImageView toolbarBack;
    @BindView(com.renletor.skillexchange.R.id.toolbarTitle)
    public TextView toolbarTitle;
    @BindView(R.id.toolbar)
    public FrameLayout toolbar;
    @BindView(R.id.recordList)
    public ListView recordList;

    /**
     * Only onNext rewrites this list; the adapter reads it for both the count and each row.
     */
    public List<RecordData> recordDataList = new ArrayList<>();
    public RecordAdapter adapter = new RecordAdapter();
    /**
     * These header fields are null until onCreate finds them in the inflated header, so onNext
     * must not run before that.
     */
    public TextView investCount;
    public TextView incomeCount;
    public TextView challengeCount;

    public TextView tips;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_record);
        // Must come before any use of the toolbar or list fields, which stay null until bound.
        ButterKnife.bind(this);
        toolbar.setBackgroundColor(Color.parseColor("#115d7b"));
        toolbarBack.setOnClickListener(v -> finish());
        toolbarTitle.setText("我的战绩");

        // The header is added before setAdapter because older ListView versions only wrap the
        // adapter with header views added first.
        View headerView = LayoutInflater.from(this).inflate(R.layout.list_header_clock_log, null);
        investCount = headerView.findViewById(R.id.investCount);
        incomeCount = headerView.findViewById(R.id.incomeCount);
        challengeCount = headerView.findViewById(R.id.challengeCount);
        tips = headerView.findViewById(com.renletor.skillexchange.R.id.tips);
        recordList.addHeaderView(headerView);
        recordList.setAdapter(adapter);

        // The request starts last, so the header fields already exist when a result arrives.
        getRecordData();
    }

    private void getRecordData() {
        getRecordData(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A null throwable has no message, so a fixed text is shown instead.
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            public void onNext(ResultData resultData) {
                try {
                    adapter.notifyDataSetInvalidated();
                    // The data is serialized with Gson and parsed back as a JSONObject, so its
                    // fields can be read by key whatever type data is declared as.
                    JSONObject json = new JSONObject(new Gson().toJson(resultData.data));
                    // optDouble returns NaN for a missing key, which shows as "NaN"; a value of 12
                    // shows as "12.0". A missing payDays gives 0.
                    investCount.setText(String.valueOf(json.optDouble("totalCashOut")));
                    incomeCount.setText(String.valueOf(json.optDouble("totalCashIn")));
                    challengeCount.setText(String.valueOf(json.optInt("payDays")));

                    tips.setText(json.optString("tips"));

                    // If cashList is absent, list is null. The clear below still runs, and
                    // list.length() then throws into the catch, so the rows end up empty while the
                    // header keeps its new values.
                    JSONArray list = json.optJSONArray("cashList");
                    recordDataList.clear();

                    for (int i = 0; i < list.length(); i++) {
                        // Each element is taken as a JSON string and mapped onto RecordData by
                        // Gson.
                        recordDataList.add(new Gson().fromJson(list.getString(i), RecordData.class));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // The adapter is refreshed even on failure, so the list shows whatever
                    // recordDataList now holds.
                    adapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Has one row per entry of the outer recordDataList. The header view is handled by the
     * ListView and is not counted here.
     */
    public class RecordAdapter extends BaseAdapter {
        private RecordAdapter() {}

        public class Holder {
            public TextView dateTextView;
            public TextView statusTextView;
            public TextView resultTextView;

            private Holder() {}
        }

        @Override
        public int getCount() {
            return recordDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Each row is inflated and its views looked up once, then reused through the view's
            // tag when the ListView recycles it.
            if (view == null) {
                view = LayoutInflater.from(ChallengeRecordActivity.this).inflate(R.layout.item_challenge_log, null);
                holder = new Holder();
                holder.dateTextView = view.findViewById(R.id.date);
                holder.statusTextView = view.findViewById(R.id.status);
                holder.resultTextView = view.findViewById(R.id.result);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            holder.dateTextView.setText(recordDataList.get(i).date);

            // The default colour is reset on every bind because a recycled row may still carry the
            // colour set by case 0 or 2.
            holder.statusTextView.setTextColor(Color.parseColor("#ff32a7ad"));
            holder.resultTextView.setTextColor(Color.parseColor("#ff32a7ad"));

            // For example, status 0 with cashNum 5 shows "-5", and status 1 shows "+5". Statuses 2
            // and 3 show fixed texts. Any other value leaves the status and result texts of the
            // recycled row unchanged and only updates the date.
            switch (recordDataList.get(i).status) {
                case 0:
                    holder.statusTextView.setTextColor(Color.parseColor("#FF801A"));
                    holder.resultTextView.setTextColor(Color.parseColor("#FF801A"));
                    holder.statusTextView.setText("打卡失败");
                    holder.resultTextView.setText("-" + recordDataList.get(i).cashNum);
                    break;
                case 1:
                    holder.statusTextView.setText("打卡成功");
                    holder.resultTextView.setText("+" + recordDataList.get(i).cashNum);
                    break;
                case 2:
                    holder.statusTextView.setTextColor(getResources().getColor(R.color.color_FF333333));
                    holder.resultTextView.setTextColor(getResources().getColor(R.color.color_FF333333));
                    holder.statusTextView.setText("待打卡");
                    holder.resultTextView.setText("记得准时打卡哦");
                    break;
                case 3:
                    holder.statusTextView.setText("打卡成功");
                    holder.resultTextView.setText("等待瓜分奖金");
                    break;
                default:
                    break;
            }
            return view;
        }
    }

    /**
     * Both branches pass the same subscriber, so result handling does not depend on the login
     * state.
     */
    private void getRecordData(Subscriber<ResultData> h) {
        if (UserInfoManager.INSTANCE.isLogin()) {
            RequestManager.getInstance().getLoginCheckInRecord(h);
        } else {
            RequestManager.getInstance().getNonLoginCheckInRecord(h);
        }
    }

}
