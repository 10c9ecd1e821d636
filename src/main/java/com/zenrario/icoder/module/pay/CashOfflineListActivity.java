/*
 * Shows a paged, pull-to-refresh list of offline cash-recharge requests for review, backed by
 * CashOfflineAdapter. getCashOfflineList adjusts the page counter for the request type, asks
 * RequestManager for that page and, on a success code, reads "list" and "totalPage" from the
 * response and hands the rows to the adapter with the current page, so page 1 replaces and later
 * pages append. The page and totalPage fields are shared by the request callbacks and the
 * load-more listener. Each onResume reloads page 1, and tapping a row opens
 * TaskRechargeDetailActivity in admin mode for that record.
 */
package com.zenrario.icoder.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.biil.CashOfflineData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.view.MyListView;
import com.zenrario.icoder.net.RequestManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class CashOfflineListActivity extends BaseActivity {

    /**
     * Normal and refresh both restart at page 1; of the three, only refresh and load end a spinner
     * on the list when the request finishes.
     */
    public static final int REQUEST_TYPE_NORMAL = 0;
    public static final int REQUEST_TYPE_REFRESH = 1;
    public static final int REQUEST_TYPE_LOAD = 2;

    @BindView(R.id.ll_left)
    public LinearLayout backLl;
    @BindView(R.id.tv_title)
    public TextView titleTv;
    @BindView(R.id.offline_list)
    public MyListView offlineRechargeListView;

    public CashOfflineAdapter mCashOfflineAdapter; //加载的数据

    public int totalPage = 1;
    public int page = 1;

    private void getCashOfflineList(int requestType) {
        // Runs before the request is built, so the page argument passed at the end of the call is
        // already adjusted: a load after page 2 sends 3.
        switch (requestType) {
         case REQUEST_TYPE_NORMAL:
            case REQUEST_TYPE_REFRESH:
                page = 1;
                break;
            case REQUEST_TYPE_LOAD:
                page++;
                break;
            default:
                break;
        }

        RequestManager.getInstance().getCashOfflineList(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                if (requestType == REQUEST_TYPE_REFRESH) {
                    offlineRechargeListView.setRefreshComplete();
                } else if (requestType == REQUEST_TYPE_LOAD) {
                    offlineRechargeListView.setLoadComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors end the spinner just as completion does, so it does not keep spinning
                // after a failure. The rows stay unchanged and a failed load-more's page is taken
                // back.
                if (requestType == REQUEST_TYPE_REFRESH) {
                    offlineRechargeListView.setRefreshComplete();
                }else if (requestType == REQUEST_TYPE_LOAD){
                    offlineRechargeListView.setLoadComplete();
                    if (page > 1) page--;
                }
            }

            @Override
            public void onNext(ResultData resultData) {
                // A non-success code drops the response, leaving the rows and totalPage unchanged.
                if(resultData.code != RequestManager.SUCCESS){
                    return;
                }
                JSONObject jsonObject;
                // resultData.data is re-serialised with Gson so org.json can read named fields
                // from it; a parse failure is printed and the response dropped.
                String josnObjectStr = new Gson().toJson(resultData.data);
                jsonObject = null;
                try {
                    jsonObject = new JSONObject(josnObjectStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(jsonObject == null){
                    return;
                }

                //list数据
                String list = jsonObject.optString("list");
                List<CashOfflineData> cashOfflineDataList = new Gson().fromJson(list, new TypeToken<List<CashOfflineData>>() {
                }.getType());
                // Passes the page field as it stands when the response arrives, so a first-page
                // response replaces the rows instead of appending to them.
                mCashOfflineAdapter.addData(cashOfflineDataList, page);

                //总页数
                totalPage = jsonObject.optInt("totalPage");

            }
        } ,page);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_offline_list_layout);
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on first show and on every return to this screen, reloading from page 1 and
        // replacing the rows.
        getCashOfflineList(REQUEST_TYPE_NORMAL);
    }

    private void initListener() {
        backLl.setOnClickListener((View view) -> {
                finish();
        });

        //设置适配器
        mCashOfflineAdapter = new CashOfflineAdapter(this);
        offlineRechargeListView.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void setLoading() {
                //加载更多时监听逻辑
                new Handler().postDelayed(() -> {
                    // After a one-second delay, marks the list as ended when the current page
                    // equals totalPage, and otherwise just clears the loading state.
                    if (page == totalPage) {
                        offlineRechargeListView.setLoadPageEnd();
                    } else {
                        offlineRechargeListView.setLoadComplete();
                    }
                }, 1000);
            }

            @Override
            public void setRefreshing() {
                //刷新数据时监听逻辑
                getCashOfflineList(REQUEST_TYPE_REFRESH);
            }
        });
        offlineRechargeListView.setAdapter(mCashOfflineAdapter);

        //空控件
        View emptyView = View.inflate(this, R.layout.common_empty, null);
        // -1 for both sizes is MATCH_PARENT, so the empty view fills the list's parent, where it
        // is added and then shown by the list whenever the adapter has no rows.
        ConstraintLayout.LayoutParams emptyLayoutParams = new ConstraintLayout.LayoutParams(-1, -1);
        emptyView.setLayoutParams(emptyLayoutParams);
        ((ViewGroup) offlineRechargeListView.getParent()).addView(emptyView);
        offlineRechargeListView.setEmptyView(emptyView);

        offlineRechargeListView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
                // One is taken off the list position before lookup; position 0 thus maps to -1,
                // which getItem turns into null, so the tap is ignored.
                CashOfflineData offlineData = (CashOfflineData)mCashOfflineAdapter.getItem(position - 1);
                if(offlineData == null){
                    return;
                }
                Intent intent = new Intent(this, TaskRechargeDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXTRA_STATUS", offlineData.status);
                intent.putExtra("EXTRA_ID", offlineData.id);
                intent.putExtra("EXTRA_IS_ADMIN", true);
                // The record's step list travels as a JSON string, alongside its status, its id
                // and an admin flag set to true.
                intent.putExtra("EXTRA_STEP_JOSN", new Gson().toJson(offlineData.stepList));
                startActivity(intent);
        });
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    private void initView() {
        titleTv.setText("线下充值审核");
    }
}
