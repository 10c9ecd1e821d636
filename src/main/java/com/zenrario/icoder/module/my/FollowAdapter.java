/*
 * Feeds a paged list of followed users into a RecyclerView, with a footer row that shows load-more
 * state. addDatas replaces or extends the list and records its size in currentItemCount. Once the
 * list reaches mMaxPageItemCount, getItemCount adds one extra slot, and getItemViewType treats
 * that last slot as the footer when it lies beyond the recorded count. onCreateViewHolder keeps
 * the latest footer holder so setFootViewVisable and setFootViewGone can switch it between loading
 * and no-more-data. Tapping a user row opens MyStoreActivity for that user.
 */
package com.zenrario.icoder.module.my;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.FollowUser;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    public Context mContext;
    public List<FollowUser> mFollowUserList;
    /**
     * Holds the size of mFollowUserList as last set by addDatas; setFollowUserList leaves it
     * unchanged.
     */
    public int currentItemCount;
    public FooterHolder mFootViewHolder;
    /**
     * Lists with at least this many users get an extra footer slot in getItemCount.
     */
    public int mMaxPageItemCount = 30;

    public void setCurrentItemCount(int currentItemCount) {
        this.currentItemCount = currentItemCount;
    }

    public FollowAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list is ignored. Page 1 replaces the list with a copy of the input, and any other
     * page appends to the existing list, so mFollowUserList must already be set before a later
     * page arrives.
     */
    public void addDatas(List<FollowUser> list, int pageNum) {
        if (list != null) {
            ArrayList<FollowUser> listNotNull = new ArrayList<>();
            listNotNull.addAll(list);
            if (pageNum != 1) {
                mFollowUserList.addAll(listNotNull);
            } else {
                mFollowUserList = listNotNull;
            }
            setCurrentItemCount(mFollowUserList.size());
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (mFollowUserList == null) {
            return 0;
        }
        if (mFollowUserList.size() < mMaxPageItemCount) {
            return mFollowUserList.size();
        }
        // Example: 30 users give 31 slots, with position 30 left for the footer, while 29 users
        // give 29 slots and no footer.
        return mFollowUserList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // After addDatas with 30 users, currentItemCount is 30 and getItemCount is 31, so position
        // 30 is the footer. With 10 users both are 10, and the last row stays an item.
        if (position + 1 == getItemCount() && currentItemCount != getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer position equals the list size, so this guard returns before touching it.
        // Footer views change only through setFootViewVisable and setFootViewGone.
        if (mFollowUserList == null || mFollowUserList.size() <= position) {
            return;
        }
        if (getItemViewType(position) == TYPE_ITEM) {
            FollowHolder mViewHolder = (FollowHolder) holder;
            final FollowUser followUser = mFollowUserList.get(position);
            mViewHolder.userNameTv.setText(followUser.nickname);
            Glide.with(mContext)
                .load(followUser.userAvatar)
                .fitCenter()
                .into(mViewHolder.headerImg);
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, MyStoreActivity.class);
                intent.putExtra("user_id", followUser.userId);
                intent.putExtra("user_nickname", followUser.nickname);
                mContext.startActivity(intent);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View cardView = LayoutInflater.from(mContext).inflate(R.layout.item_follow_layout, parent, false);
            return new FollowHolder(cardView);
        }
        View footViewHolder = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_footer, parent, false);
        // Only the most recently created footer holder is kept for the visibility methods.
        mFootViewHolder = new FooterHolder(footViewHolder);
        return mFootViewHolder;
    }

    public void setFollowUserList(List<FollowUser> followUserList) {
        mFollowUserList = followUserList;
        notifyDataSetChanged();
    }

    /**
     * Does nothing until a footer holder exists. After that it shows the progress bar and hides
     * the no-more-data text.
     */
    public void setFootViewVisable() {
        if (mFootViewHolder == null) {
            return;
        }
        mFootViewHolder.loadMoreProgressBar.setVisibility(View.VISIBLE);
        mFootViewHolder.noMoreDataTv.setVisibility(View.GONE);
    }

    /**
     * The reverse of setFootViewVisable: it hides the progress bar and shows the no-more-data
     * text.
     */
    public void setFootViewGone() {
        if (mFootViewHolder == null) {
            return;
        }
        mFootViewHolder.loadMoreProgressBar.setVisibility(View.GONE);
        mFootViewHolder.noMoreDataTv.setVisibility(View.VISIBLE);
    }

    public class FollowHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.follow_user_name)
        public TextView userNameTv;
        @BindView(R.id.img_follow_item_header)
        public ImageView headerImg;

        public FollowHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pb_load_more)
        public ProgressBar loadMoreProgressBar;
        @BindView(R.id.tv_no_more_data)
        public TextView noMoreDataTv;

        public FooterHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
