/*
 * Shows a ranking list: the first three entries fill fixed slots in a list header, the rest become
 * ListView rows through RankAdapter, and introduction and rule texts fill two RecyclerViews inside
 * the list footer. getRankData requests the ranking and then calls getRankIntroduce for the footer
 * texts. Both run on first view creation, on swipe refresh and on updateView. The header and
 * footer views and the two RankData lists are shared state that every response rewrites. The
 * response callbacks use the views and adapters built in onViewCreated.
 */
package com.zenrario.icoder.module.recommend;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrario.icoder.MainActivity;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.found.RankData;
import com.zenrario.icoder.bean.found.RankInfoData;
import com.zenrario.icoder.common.BaseFragment;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class BonusRankingFragment extends BaseFragment{
    public static final String TAG = "RecommendRanking";
    @BindView(R.id.swipeRefresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rankingList)
    public ListView rankingList;
    public MainActivity activity;
    public RankAdapter adapter;
    public RankInfoAdapter introduceRadpter;
    public RankInfoAdapter ruleRadpter;
    // 排行榜前3名
    public List<RankData> rankHeaderDataList = new ArrayList<>();
    // 排行榜列表
    public List<RankData> rankBottomDataList = new ArrayList<>();
    public RecyclerView recyclerViewIntroduce;
    public RecyclerView recyclerViewRule;
    public View rankHeader;
    public View rankFooter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be MainActivity, or it throws ClassCastException. The
        // stored activity is used as the context for the adapters, the inflater and Glide.
        this.activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend_ranking, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Adapters are created before the first request, because the response callbacks write into
        // them.
        adapter = new RankAdapter(activity);
        ruleRadpter = new RankInfoAdapter(RankInfoAdapter.TYPE_RULE,activity);
        introduceRadpter = new RankInfoAdapter(RankInfoAdapter.TYPE_INTRODUCE,activity);
        // Header and footer are inflated without a parent and kept in fields, so that later
        // responses can find their child views by id.
        rankHeader = LayoutInflater.from(activity).inflate(R.layout.list_header_ranking, null);
        rankFooter = LayoutInflater.from(activity).inflate(R.layout.list_footer_ranking, null);

        //  适配器
        recyclerViewIntroduce = rankFooter.findViewById(R.id.introduceRecyclerView);
        // Each footer RecyclerView gets its own LinearLayoutManager, because a layout manager
        // instance can be attached to only one RecyclerView.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(activity);
        recyclerViewIntroduce.setLayoutManager(linearLayoutManager1);
        recyclerViewIntroduce.setAdapter(introduceRadpter);
        recyclerViewRule = rankFooter.findViewById(R.id.ruleRecyclerView);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(activity);
        recyclerViewRule.setLayoutManager(linearLayoutManager2);
        recyclerViewRule.setAdapter(ruleRadpter);
        // The ListView wraps RankAdapter with this header and footer, so the positions it passes
        // to RankAdapter do not count the header view.
        rankingList.addHeaderView(rankHeader);
        rankingList.addFooterView(rankFooter);
        rankingList.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(() -> {
            // 刷新重新加载数据
            getRankData();
        });
        // The refresh spinner is not scaled; it starts 100 px and comes to rest 300 px from the
        // top.
        swipeRefresh.setColorSchemeColors(Color.parseColor("#5C6BC2"));
        swipeRefresh.setProgressViewOffset(false, 100, 300);

        // This first load also starts getRankIntroduce.
        getRankData();

    }

    @Override
    public void updateView() {
        super.updateView();
        //刷新数据
        getRankData();

    }

    /**
     * getRankIntroduce is called right after the ranking request is issued, not from its
     * callbacks. Only this ranking request turns the refresh spinner off, on completion or on
     * error.
     */
    private void getRankData() {
        RequestManager.getInstance().getShareRank(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // A null error shows a fixed message; otherwise the throwable's own message is
                // shown.
                swipeRefresh.setRefreshing(false);
                if (e == null){
                    ToastUtils.showToast("服务器开小差了~");
                    return;
                }
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onNext(ResultData resultData) {
                // Both lists are cleared first, so a refresh replaces the rows instead of
                // appending them. RankAdapter holds this same bottom list object, so it sees the
                // change.
                rankHeaderDataList.clear();
                rankBottomDataList.clear();
                try {
                    // resultData.data is turned back into JSON text with Gson and read as a
                    // JSONArray, then each element is parsed by Gson into a RankData. Indices 0 to
                    // 2 go to the header list and the rest to the bottom list; with 5 entries the
                    // header gets 3 and the bottom gets 2, which RankAdapter shows as ranks 4 and
                    // 5.
                    JSONArray dataArray = new JSONArray(new Gson().toJson(resultData.data));
                    for (int i = 0; i < dataArray.length(); i++) {
                        if (i < 3) {
                            rankHeaderDataList.add(new Gson().fromJson(dataArray.getString(i), RankData.class));
                        } else {
                            rankBottomDataList.add(new Gson().fromJson(dataArray.getString(i), RankData.class));
                        }
                    }
                } catch (Exception e) {
                    // Any exception stops parsing; entries parsed before it stay in the lists and
                    // are still shown below.
                    e.printStackTrace();
                }
                adapter.setRankBottomDataList(rankBottomDataList);

                // 显示前三名数据
                switch (rankHeaderDataList.size()) {
                    // The cases have no break. Size 3 fills slots C, B and A, size 2 fills B and
                    // A, and size 1 fills A only. Slot C shows index 2, B shows index 1 and A
                    // shows index 0, and size 0 touches no slot.
                    case 3:
                        ImageView avatarC = rankHeader.findViewById(R.id.avatarC);
                        TextView usernameC = rankHeader.findViewById(R.id.usernameC);
                        TextView shareRewardC = rankHeader.findViewById(R.id.shareRewardC);
                        TextView shareCountC = rankHeader.findViewById(R.id.shareCountC);
                        // Glide loads the avatar into the slot, shows empty_avatar if loading
                        // fails, and caches on disk.
                        Glide.with(activity).load(rankHeaderDataList.get(2).getAvatar()).error(R.drawable.empty_avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(avatarC);
                        usernameC.setText(rankHeaderDataList.get(2).getNickname());
                        shareRewardC.setText("奖励" + rankHeaderDataList.get(2).getCash()+"元");
                        shareCountC.setText("推广人数："+rankHeaderDataList.get(2).getInviteNum());
                    case 2:
                        ImageView avatarB = rankHeader.findViewById(R.id.avatarB);
                        TextView usernameB = rankHeader.findViewById(R.id.usernameB);
                        TextView shareRewardB = rankHeader.findViewById(R.id.shareRewardB);
                        TextView shareCountB = rankHeader.findViewById(R.id.shareCountB);
                        Glide.with(activity).load(rankHeaderDataList.get(1).getAvatar()).error(R.drawable.empty_avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(avatarB);
                        usernameB.setText(rankHeaderDataList.get(1).getNickname());
                        shareRewardB.setText("奖励" + rankHeaderDataList.get(1).getCash()+"元");
                        shareCountB.setText("推广人数："+rankHeaderDataList.get(1).getInviteNum());
                    case 1:
                        ImageView avatarA = rankHeader.findViewById(R.id.avatarA);
                        TextView usernameA = rankHeader.findViewById(R.id.usernameA);
                        TextView shareRewardA = rankHeader.findViewById(R.id.shareRewardA);
                        TextView shareCountA = rankHeader.findViewById(R.id.shareCountA);
                        Glide.with(activity).load(rankHeaderDataList.get(0).getAvatar()).error(R.drawable.empty_avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(avatarA);
                        usernameA.setText(rankHeaderDataList.get(0).getNickname());
                        shareRewardA.setText("奖励" + rankHeaderDataList.get(0).getCash()+"元");
                        shareCountA.setText("推广人数："+rankHeaderDataList.get(0).getInviteNum());
                    default:
                }
            }

        });
        getRankIntroduce();

    }

    /**
     * Fetches the month label and the two titled item lists for the header and footer. onError
     * does nothing, so after a failed request these views keep their previous content.
     */
    private void getRankIntroduce() {
        RequestManager.getInstance().getRankIntroduce(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ResultData resultData) {
                try {
                    // data is expected to be an object holding a month string plus rankIntroduce
                    // and rankRules objects, each with a title and a list. The introduce list
                    // feeds introduceRadpter and the rules list feeds ruleRadpter.
                    JSONObject dataObj = new JSONObject(new Gson().toJson(resultData.data));
                    JSONArray rankJsonArray = dataObj.optJSONObject("rankIntroduce").optJSONArray("list");
                    JSONArray rankRulesJsonArray = dataObj.optJSONObject("rankRules").optJSONArray("list");
                    List<RankInfoData> rankJsonArrayList = new Gson().fromJson(rankJsonArray.toString(), new TypeToken<List<RankInfoData>>() {}.getType());
                    List<RankInfoData> rankRulesJsonArrayList = new Gson().fromJson(rankRulesJsonArray.toString(), new TypeToken<List<RankInfoData>>() {}.getType());
                    String month = dataObj.optString("month");
                    String rewardDirection = dataObj.optJSONObject("rankIntroduce").optString("title");
                    String commission = dataObj.optJSONObject("rankRules").optString("title");
                    TextView recommendRewardTitle = rankFooter.findViewById(R.id.recommendRewardTitle);
                    // Two leading spaces are put before each title text.
                    recommendRewardTitle.setText("  " + rewardDirection);
                    TextView recommendCommissionTitle  = rankFooter.findViewById(R.id.recommendCommissionTitle);
                    recommendCommissionTitle.setText("  " + commission);
                    // The month goes into the header view, not the footer.
                    TextView rankMonth = rankHeader.findViewById(R.id.month_tv);
                    rankMonth.setText(month);

                    // setDataList replaces each adapter's list and redraws its RecyclerView.
                    ruleRadpter.setDataList(rankRulesJsonArrayList);
                    introduceRadpter.setDataList(rankJsonArrayList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

}
