/*
 * Shows a referral ranking in a pull-to-refresh list: the top three entries fill a fixed header,
 * the rest go to RankAdapter, and a footer holds two RecyclerViews of introduce and rule items.
 * getRankData runs when the view is created, on pull-to-refresh and on updateView. It fetches the
 * share ranking through RequestManager, splits the response into header and bottom lists, redraws
 * the header slots, and starts getRankIntroduce for the footer titles, the month label and both
 * info lists. The header, footer and adapters are created in onViewCreated, so every callback that
 * touches them depends on the view having been created first.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class RecommendRankingFragment extends BaseFragment {

    public static final String TAG = "RecommendRanking";

    @BindView(R.id.swipeRefresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rankingList)
    public ListView rankingList;
    /**
     * Adapter for the ListView rows below the header; it receives ranking entries from the fourth
     * onward.
     */
    public RankAdapter adapter;
    /**
     * Fed with rankRules items and shown in the footer's ruleRecyclerView; introduceRadpter does
     * the same for rankIntroduce items in introduceRecyclerView.
     */
    public RankInfoAdapter ruleRadpter;
    public RankInfoAdapter introduceRadpter;
    /**
     * Header and footer are inflated once per view creation and kept so the network callbacks can
     * find their child views by id.
     */
    public View rankHeader;
    public View rankFooter;
    public RecyclerView recyclerViewRule;
    public RecyclerView recyclerViewIntroduce;
    public MainActivity activity;

    /**
     * Reused across refreshes: onNext clears both before refilling, the header list taking at most
     * the first three ranking entries and the bottom list everything after them.
     */
    public List<RankData> rankHeaderDataList = new ArrayList<>();
    public List<RankData> rankBottomDataList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity, or this cast throws ClassCastException; the stored
        // activity is the Context for the adapters, inflation and Glide.
        activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend_ranking, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bind
        ButterKnife.bind(RecommendRankingFragment.this, view);

        adapter = new RankAdapter(activity);
        ruleRadpter = new RankInfoAdapter(RankInfoAdapter.TYPE_RULE, activity);
        introduceRadpter = new RankInfoAdapter(RankInfoAdapter.TYPE_INTRODUCE, activity);

        // Inflated with a null parent, so the root's layout params from XML are not applied; the
        // ListView gives the view its own params when it is added as a header.
        rankHeader = LayoutInflater.from(activity).inflate(R.layout.list_header_ranking,null);

        rankFooter = LayoutInflater.from(activity).inflate(R.layout.list_footer_ranking,null);
        recyclerViewIntroduce = rankFooter.findViewById(R.id.introduceRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerViewIntroduce.setLayoutManager(linearLayoutManager);
        recyclerViewIntroduce.setAdapter(introduceRadpter);

        recyclerViewRule = rankFooter.findViewById(R.id.ruleRecyclerView);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(activity);
        recyclerViewRule.setLayoutManager(linearLayoutManager2);
        recyclerViewRule.setAdapter(ruleRadpter);

        // Header and footer are added before setAdapter, an order that older platform versions
        // require for ListView.
        rankingList.addHeaderView(rankHeader);
        rankingList.addFooterView(rankFooter);

        rankingList.setAdapter(adapter);
        // Each pull reruns getRankData, which also reloads the footer sections; the spinner is
        // switched off in onCompleted or onError.
        swipeRefresh.setOnRefreshListener(() -> getRankData());
        swipeRefresh.setColorSchemeColors(Color.parseColor("#5C6BC2"));
        // Places the refresh spinner between 100 and 300 pixels from the top instead of its
        // default position.
        swipeRefresh.setProgressViewOffset(false, 100, 300);

        // 获取排行榜数据
        getRankData();
    }

    private void getRankData() {
        // onCompleted and onError both stop the refresh spinner, so it stops whether the request
        // succeeds or fails.
        RequestManager.getInstance().getShareRank(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipeRefresh.setRefreshing(false);
                // A null throwable has no message, so a generic server-error toast is shown
                // instead.
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                    return;
                }
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onNext(ResultData resultData) {
                // Clearing first keeps a repeated refresh from appending a second copy of the
                // ranking.
                rankHeaderDataList.clear();
                rankBottomDataList.clear();

                try {
                    // resultData.data is serialized back to JSON with Gson and reparsed as an
                    // array, and each element becomes a RankData. With five entries, indices 0 to
                    // 2 go to the header list and indices 3 and 4 to the bottom list. If parsing
                    // throws, the exception is only printed, and any entries added before it stay
                    // in the lists.
                    JSONArray jsonArray = new JSONArray(new Gson().toJson(resultData.data));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if(i<3){
                            rankHeaderDataList.add(new Gson().fromJson(jsonArray.getString(i), RankData.class));
                        }else {
                            rankBottomDataList.add(new Gson().fromJson(jsonArray.getString(i), RankData.class));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The bottom list is passed even when parsing failed, so it may be empty or
                // partial.
                adapter.setRankBottomDataList(rankBottomDataList);

                // All three header slots are blanked first, so a ranking shorter than the previous
                // one leaves no stale name or avatar in the unused slots.
                clearHeaderSlot(R.id.avatarA, R.id.usernameA, R.id.shareRewardA, R.id.shareCountA);
                clearHeaderSlot(R.id.avatarB, R.id.usernameB, R.id.shareRewardB, R.id.shareCountB);
                clearHeaderSlot(R.id.avatarC, R.id.usernameC, R.id.shareRewardC, R.id.shareCountC);

                // 前三名依次填入表头，从最后一名向前贯穿
                switch (rankHeaderDataList.size()){
                    // The cases have no break: three entries fill slot C, then fall into B and A;
                    // two entries fill B and A; one fills only A; with none, all slots stay
                    // cleared. Index 2 maps to C, 1 to B and 0 to A.
                    case 3:
                        ImageView avatarC = rankHeader.findViewById(R.id.avatarC);
                        TextView usernameC = rankHeader.findViewById(R.id.usernameC);
                        TextView shareRewardC = rankHeader.findViewById(R.id.shareRewardC);
                        TextView shareCountC = rankHeader.findViewById(R.id.shareCountC);
                        // Glide loads the avatar URL into the slot, shows empty_avatar if the load
                        // fails, and caches both the source and the transformed image on disk.
                        Glide.with(activity)
                                .load(rankHeaderDataList.get(2).getAvatar())
                                .error(R.drawable.empty_avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(avatarC);
                        usernameC.setText(rankHeaderDataList.get(2).getNickname());
                        // The reward text wraps the entry's cash value in a prefix and a currency
                        // suffix, and the count line shows its invite number.
                        shareRewardC.setText("奖励"+rankHeaderDataList.get(2).getCash()+"元");
                        shareCountC.setText("推广人数："+rankHeaderDataList.get(2).getInviteNum());
                    case 2:
                        ImageView avatarB = rankHeader.findViewById(R.id.avatarB);
                        TextView usernameB = rankHeader.findViewById(R.id.usernameB);
                        TextView shareRewardB = rankHeader.findViewById(R.id.shareRewardB);
                        TextView shareCountB = rankHeader.findViewById(R.id.shareCountB);
                        Glide.with(activity)
                                .load(rankHeaderDataList.get(1).getAvatar())
                                .error(R.drawable.empty_avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(avatarB);
                        usernameB.setText(rankHeaderDataList.get(1).getNickname());
                        shareRewardB.setText("奖励"+rankHeaderDataList.get(1).getCash()+"元");
                        shareCountB.setText("推广人数："+rankHeaderDataList.get(1).getInviteNum());
                    case 1:
                        ImageView avatarA = rankHeader.findViewById(R.id.avatarA);
                        TextView usernameA = rankHeader.findViewById(R.id.usernameA);
                        TextView shareRewardA = rankHeader.findViewById(R.id.shareRewardA);
                        TextView shareCountA = rankHeader.findViewById(R.id.shareCountA);
                        Glide.with(activity)
                                .load(rankHeaderDataList.get(0).getAvatar())
                                .error(R.drawable.empty_avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(avatarA);
                        usernameA.setText(rankHeaderDataList.get(0).getNickname());
                        shareRewardA.setText("奖励"+rankHeaderDataList.get(0).getCash()+"元");
                        shareCountA.setText("推广人数："+rankHeaderDataList.get(0).getInviteNum());
                    // Reached directly for zero entries and after any fall-through, ending the
                    // switch.
                    default:
                        break;
                }

            }
        });

        // Started right after the ranking request is subscribed rather than from its callbacks, so
        // the footer and month label reload on every refresh whether or not the ranking call
        // succeeds.
        getRankIntroduce();
    }

    private void getRankIntroduce() {
        // onCompleted and onError are empty, so a failed request leaves the footer and month label
        // as they were and does not touch the refresh spinner.
        RequestManager.getInstance().getRankIntroduce(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ResultData t) {

                try {
                    // The data must be an object with a month string and rankIntroduce and
                    // rankRules objects, each holding a title and a list; both lists are parsed
                    // into RankInfoData items with the same TypeToken type.
                    JSONObject json = new JSONObject(new Gson().toJson(t.data));
                    JSONArray jsonArray1 = json.optJSONObject("rankIntroduce").optJSONArray("list");
                    JSONArray jsonArray2 = json.optJSONObject("rankRules").optJSONArray("list");
                    Type type = new TypeToken<List<RankInfoData>>(){}.getType();
                    List<RankInfoData> rankIntroduceDataList = new Gson().fromJson(jsonArray1.toString(), type);
                    List<RankInfoData> rankRuleDataList = new Gson().fromJson(jsonArray2.toString(), type);
                    String month = json.optString("month");
                    String recommendRewardTitle = json.optJSONObject("rankIntroduce").optString("title");
                    // Both titles are then shown with two leading spaces, and the month goes into
                    // the header's month_tv.
                    String recommendCommissionTitle = json.optJSONObject("rankRules").optString("title");

                    ((TextView) rankFooter.findViewById(com.renletor.skillexchange.R.id.recommendRewardTitle)).setText("  "+recommendRewardTitle);
                    ((TextView) rankFooter.findViewById(com.renletor.skillexchange.R.id.recommendCommissionTitle)).setText("  "+recommendCommissionTitle);
                    ((TextView) rankHeader.findViewById(R.id.month_tv)).setText(month);

                    // A JSONException anywhere above skips these adapter updates and is only
                    // printed.
                    ruleRadpter.setDataList(rankRuleDataList);
                    introduceRadpter.setDataList(rankIntroduceDataList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resets one header slot: Glide.clear cancels any pending load for the avatar view and clears
     * its image, and the name, reward and count texts are emptied. All four ids must belong to
     * views inside rankHeader.
     */
    private void clearHeaderSlot(int avatarId, int usernameId, int shareRewardId, int shareCountId) {
        Glide.with(activity).clear((ImageView) rankHeader.findViewById(avatarId));
        ((TextView) rankHeader.findViewById(usernameId)).setText("");
        ((TextView) rankHeader.findViewById(shareRewardId)).setText("");
        ((TextView) rankHeader.findViewById(shareCountId)).setText("");
    }

    @Override
    public void updateView() {
        super.updateView();
        getRankData();
    }
}
