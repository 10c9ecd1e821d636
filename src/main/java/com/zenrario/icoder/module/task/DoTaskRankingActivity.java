/*
 * Shows a task leaderboard, fetched on open and on each pull-to-refresh through
 * RequestManager.getTaskRank. The response's "list" entries are split: the first three fill a
 * podium in the ListView header, and the rest feed RankAdapter as list rows from rank four on. The
 * response's "rankIntroduce" and "rankRules" sections fill two RecyclerViews in the list footer,
 * each driven by a RankInfoAdapter of a different type. The two rank lists are shared between the
 * network callback and RankAdapter, so the callback must clear and refill them before the adapter
 * is notified.
 */
package com.zenrario.icoder.module.task;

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
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.found.RankInfoData;
import com.zenrario.icoder.bean.task.TaskRankData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 功能：排行榜
 */
public class DoTaskRankingActivity extends BaseActivity {
	public static final String TAG = "DoTaskRankingActivity";

	@BindView(R.id.swipeRefresh)
	public SwipeRefreshLayout swipeRefresh;
	@BindView(R.id.rankingList)
	public ListView rankingList;
	@BindView(com.renletor.skillexchange.R.id.toolbarBack)
	public ImageView toolbarBack;
	@BindView(com.renletor.skillexchange.R.id.toolbarTitle)
	public TextView toolbarTitle;
	@BindView(R.id.toolbar)
	public FrameLayout toolbar;

	/**
	 * Holds at most three entries, for ranks 1 to 3 in order. It is refilled on every response and
	 * read only by the podium code in onNext.
	 */
	public List<TaskRankData> rankHeaderDataList = new ArrayList<>();
	/**
	 * Holds ranks 4 and beyond. RankAdapter reads this list directly, so the adapter must be
	 * notified after every change.
	 */
	public List<TaskRankData> rankBottomDataList = new ArrayList<>();
	public RankAdapter adapter = new RankAdapter();
	/**
	 * The type passed here decides whether each row shows its description. Rule rows show only the
	 * name.
	 */
	public RankInfoAdapter ruleRadpter = new RankInfoAdapter(RankInfoAdapter.TYPE_RULE);
	public RankInfoAdapter introduceRadpter = new RankInfoAdapter(RankInfoAdapter.TYPE_INTRODUCE);
	public View rankHeader;
	public View rankFooter;
	public RecyclerView recyclerViewIntroduce;
	public RecyclerView recyclerViewRule;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dotask_ranking);
		ButterKnife.bind(this);

		toolbarBack.setOnClickListener(v -> finish());
		toolbarTitle.setText("排行榜");

		// The header and footer are inflated without a parent and kept in fields, so later
		// responses can update their child views through findViewById.
		rankHeader = LayoutInflater.from(this).inflate(R.layout.list_header_task_ranking, null);
		rankFooter = LayoutInflater.from(this).inflate(R.layout.list_footer_task_ranking, null);

		recyclerViewIntroduce = rankFooter.findViewById(R.id.introduceRecyclerView);
		LinearLayoutManager layoutManagerIntroduce = new LinearLayoutManager(this);
		recyclerViewIntroduce.setLayoutManager(layoutManagerIntroduce);
		recyclerViewIntroduce.setAdapter(introduceRadpter);

		recyclerViewRule = rankFooter.findViewById(R.id.ruleRecyclerView);
		LinearLayoutManager layoutManagerRule = new LinearLayoutManager(this);
		recyclerViewRule.setLayoutManager(layoutManagerRule);
		recyclerViewRule.setAdapter(ruleRadpter);

		// The header and footer are added before setAdapter, which older platform versions
		// require.
		rankingList.addHeaderView(rankHeader);
		rankingList.addFooterView(rankFooter);
		rankingList.setAdapter(adapter);

		swipeRefresh.setOnRefreshListener(() -> getRankData());
		swipeRefresh.setColorSchemeColors(Color.parseColor("#5C6BC2"));
		// The spinner is offset to 100 to 300 pixels from the top, with no scaling.
		swipeRefresh.setProgressViewOffset(false,100, 300);
		getRankData();
	}

	/**
	 * Each call issues a new request. A response replaces all leaderboard data rather than
	 * appending to it.
	 */
	private void getRankData() {
		RequestManager.getInstance().getTaskRank(new Subscriber<ResultData>() {
			@Override
			public void onCompleted() {
				// The list is refreshed only here. A stream that ends in onError leaves
				// RankAdapter showing stale rows until the next successful completion.
				swipeRefresh.setRefreshing(false);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Throwable e) {
				swipeRefresh.setRefreshing(false);
				// A null throwable has no message, so a fixed text is shown instead.
				if (e == null) {
					ToastUtils.showToast("服务器开小差了~");
				} else {
					ToastUtils.showToast(e.getMessage());
				}
			}

			@Override
			public void onNext(ResultData resultData) {
				// Both lists are emptied first, so a refresh never keeps entries from the previous
				// response.
				rankHeaderDataList.clear();
				rankBottomDataList.clear();

				try {
					// The payload is converted back to JSON text so that its fields can be read
					// with JSONObject without a typed model.
					JSONObject rankDetailsObject = new JSONObject(new Gson().toJson(resultData.data));
					JSONArray rankListArray = rankDetailsObject.optJSONArray("list");

					// 前三名放到头部，其余放到列表
					for (int i = 0; i < rankListArray.length(); i++) {
						// For example, with five entries, indices 0 to 2 go to the header and
						// indices 3 and 4 go to the bottom list.
						if (i < 3) {
							rankHeaderDataList.add(new Gson().fromJson(rankListArray.getString(i), TaskRankData.class));
						} else {
							rankBottomDataList.add(new Gson().fromJson(rankListArray.getString(i), TaskRankData.class));
						}
					}

					// optJSONObject returns null for a missing key, and the next line then throws.
					// The catch below swallows that, which skips the footer and title updates
					// while keeping the rank lists already filled.
					JSONObject rankIntroduceObject = rankDetailsObject.optJSONObject("rankIntroduce");
					JSONObject rankRulesObject = rankDetailsObject.optJSONObject("rankRules");

					JSONArray rankIntroduceArray = rankIntroduceObject.optJSONArray("list");
					JSONArray rankRulesArray = rankRulesObject.optJSONArray("list");

					List<RankInfoData> rankIntroduceList = new Gson().fromJson(rankIntroduceArray.toString(),new TypeToken<List<RankInfoData>>(){}.getType());
					List<RankInfoData> rankRulesList = new Gson().fromJson(rankRulesArray.toString(),new TypeToken<List<RankInfoData>>(){}.getType());

					// The "day" value replaces the initial "排行榜" toolbar title.
					String rankTitle = rankDetailsObject.optString("day");
					String rankIntroduceTitle = rankIntroduceObject.optString("title");
					String rankRulesTitle = rankRulesObject.optString("title");

					TextView recommendRewardTitle = rankFooter.findViewById(com.renletor.skillexchange.R.id.recommendRewardTitle);
					// Two leading spaces are prepended to the section title.
					recommendRewardTitle.setText("  " + rankIntroduceTitle);

					TextView recommendCommissionTitle = rankFooter.findViewById(com.renletor.skillexchange.R.id.recommendCommissionTitle);
					recommendCommissionTitle.setText("  " + rankRulesTitle);

					toolbarTitle.setText(rankTitle);
					ruleRadpter.setDataList(rankRulesList);
					introduceRadpter.setDataList(rankIntroduceList);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// These checks clear the slots that get no entry this time, removing values left
				// from an earlier refresh. For example, a size of 1 clears slots C and B and
				// leaves A to the switch.
				if (rankHeaderDataList.size() < 3) clearHeaderSlot(R.id.avatarC, R.id.usernameC, R.id.shareCountC);
				if (rankHeaderDataList.size() < 2) clearHeaderSlot(R.id.avatarB, R.id.usernameB, R.id.shareCountB);
				if (rankHeaderDataList.size() < 1) clearHeaderSlot(R.id.avatarA, R.id.usernameA, R.id.shareCountA);
				// 有意贯穿：依次填充第三、第二、第一名
				switch (rankHeaderDataList.size()) {
					// Index 2 is third place. Slot C is filled first, then control falls through
					// to B and A.
					case 3:
						ImageView avatarC = rankHeader.findViewById(R.id.avatarC);
						TextView usernameC = rankHeader.findViewById(R.id.usernameC);
						TextView shareCountC = rankHeader.findViewById(R.id.shareCountC);
						Glide.with(DoTaskRankingActivity.this)
								.load(rankHeaderDataList.get(2).avatar)
								.error(R.drawable.empty_avatar)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(avatarC);
						usernameC.setText(rankHeaderDataList.get(2).nickname);
						// The text reads jobNum/cash/reward, for example "12/30.5/5".
						shareCountC.setText(rankHeaderDataList.get(2).jobNum + "/" + rankHeaderDataList.get(2).cash + "/" + rankHeaderDataList.get(2).reward);
					case 2:
						ImageView avatarB = rankHeader.findViewById(R.id.avatarB);
						TextView usernameB = rankHeader.findViewById(R.id.usernameB);
						TextView shareCountB = rankHeader.findViewById(R.id.shareCountB);
						Glide.with(DoTaskRankingActivity.this)
								.load(rankHeaderDataList.get(1).avatar)
								.error(R.drawable.empty_avatar)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(avatarB);
						usernameB.setText(rankHeaderDataList.get(1).nickname);
						shareCountB.setText(rankHeaderDataList.get(1).jobNum + "/" + rankHeaderDataList.get(1).cash + "/" + rankHeaderDataList.get(1).reward);
					case 1:
						ImageView avatarA = rankHeader.findViewById(R.id.avatarA);
						TextView usernameA = rankHeader.findViewById(R.id.usernameA);
						TextView shareCount = rankHeader.findViewById(R.id.shareCountA);
						Glide.with(DoTaskRankingActivity.this)
								.load(rankHeaderDataList.get(0).avatar)
								.error(R.drawable.empty_avatar)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(avatarA);
						usernameA.setText(rankHeaderDataList.get(0).nickname);
						shareCount.setText(rankHeaderDataList.get(0).jobNum + "/" + rankHeaderDataList.get(0).cash + "/" + rankHeaderDataList.get(0).reward);
						// No case handles a size above 3 because the loop caps the header at
						// three. Size 0 matches no case, and all slots were already cleared above.
						break;
				}
			}
		});
	}

	/**
	 * Resets one podium slot to the placeholder avatar with empty name and count. The three ids
	 * must belong to the same slot, A, B or C.
	 */
	private void clearHeaderSlot(int avatarId, int usernameId, int shareCountId) {
		((ImageView) rankHeader.findViewById(avatarId)).setImageResource(R.drawable.empty_avatar);
		((TextView) rankHeader.findViewById(usernameId)).setText("");
		((TextView) rankHeader.findViewById(shareCountId)).setText("");
	}

	/**
	 * Exposes rankBottomDataList to the ListView. It reads the shared list directly and never
	 * copies it.
	 */
	public class RankAdapter extends BaseAdapter {

		private RankAdapter() {
		}

		@Override
		public int getCount() {
			return rankBottomDataList.size();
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
			if (position > rankBottomDataList.size() - 1) {
				return null;
			}
			ViewHolder viewHolder;
			// A row is inflated only when the ListView has nothing to recycle. Recycled rows reuse
			// the holder stored in their tag instead of repeating the lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_task_rank_list, null);
				viewHolder = new ViewHolder();
				viewHolder.rankNumber = convertView.findViewById(R.id.rankNumber);
				viewHolder.avatar = convertView.findViewById(R.id.avatar);
				viewHolder.username = convertView.findViewById(R.id.username);
				viewHolder.shareCount = convertView.findViewById(R.id.shareCount);
				viewHolder.shareReward = convertView.findViewById(R.id.shareReward);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Glide.with(DoTaskRankingActivity.this)
					.load(rankBottomDataList.get(position).avatar)
					.error(R.drawable.empty_avatar)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(viewHolder.avatar);
			// 列表从第四名开始
			viewHolder.rankNumber.setText(String.valueOf(position + 4));
			viewHolder.username.setText(rankBottomDataList.get(position).nickname);
			// For example, this produces "任务数12/收入30.5".
			viewHolder.shareCount.setText("任务数" + rankBottomDataList.get(position).jobNum + "/收入" + rankBottomDataList.get(position).cash);
			viewHolder.shareReward.setText("奖励" + rankBottomDataList.get(position).reward + "元");
			return convertView;
		}

		public class ViewHolder {
			public ImageView avatar;
			public TextView username, shareCount, shareReward, rankNumber;

			private ViewHolder() {
			}
		}
	}

	/**
	 * Drives one footer RecyclerView. The type given at construction stays fixed and decides how
	 * every row is bound.
	 */
	public class RankInfoAdapter extends RecyclerView.Adapter<RankInfoAdapter.RankInfoHolder> {
		public List<RankInfoData> rankInfoDataList = new ArrayList<>();
		public int type;
		public static final int TYPE_RULE = 1;
		public static final int TYPE_INTRODUCE = 2;

		public RankInfoAdapter(int type) {
			this.type = type;
		}

		@Override
		public int getItemCount() {
			return rankInfoDataList.size();
		}

		/**
		 * Stores the given list itself rather than a copy, then rebinds every row.
		 */
		public void setDataList(List<RankInfoData> rankInfoDataList) {
			this.rankInfoDataList = rankInfoDataList;
			notifyDataSetChanged();
		}

		@Override
		public void onBindViewHolder(@NonNull RankInfoHolder holder, int position) {
			// Binding is skipped when the list is null or shorter than the position.
			if (rankInfoDataList == null || rankInfoDataList.size() <= position) {
				return;
			}

			RankInfoData rankInfoData = rankInfoDataList.get(position);
			// Introduce rows show the marker, name and description. Rule rows hide the marker and
			// description.
			if (type == TYPE_INTRODUCE) {
				holder.pointView.setVisibility(View.VISIBLE);
				holder.descTv.setVisibility(View.VISIBLE);
				holder.titleTv.setText(rankInfoData.name);
				holder.descTv.setText(rankInfoData.desc);
			} else {
				holder.pointView.setVisibility(View.GONE);
				holder.descTv.setVisibility(View.GONE);
				holder.titleTv.setText(rankInfoData.name);
			}
		}

		@NonNull
		@Override
		public RankInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(DoTaskRankingActivity.this).inflate(R.layout.item_rank_info, null);
			return new RankInfoHolder(view);
		}

		public class RankInfoHolder extends RecyclerView.ViewHolder {
			public TextView titleTv;
			public TextView descTv;
			public View pointView;

			public RankInfoHolder(@NonNull View itemView) {
				super(itemView);
				titleTv = itemView.findViewById(R.id.title);
				descTv = itemView.findViewById(R.id.desc);
				pointView = itemView.findViewById(R.id.point_view);
			}
		}
	}
}
