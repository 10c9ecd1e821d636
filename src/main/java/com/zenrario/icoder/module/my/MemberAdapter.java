/*
 * Shows one row per MemberConfig, each with a name and the values for common users and for
 * members. The list is supplied once through the constructor, and MemberCenterActivity builds a
 * new adapter on each refresh.
 */
package com.zenrario.icoder.module.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.member.MemberConfig;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberHolder> {

    public Context mContext;
    public List<MemberConfig> mMemberConfigList;

    /**
     * The raw List is stored as given, without a copy, so later changes to it show up on the next
     * bind. A null list yields zero rows.
     */
    public MemberAdapter(Context context, List list) {
        mContext = context;
        mMemberConfigList = list;
    }

    @Override
    public int getItemCount() {
        if (mMemberConfigList == null) {
            return 0;
        }
        return mMemberConfigList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MemberHolder holder, int position) {
        if (mMemberConfigList == null || mMemberConfigList.size() <= position) {
            return;
        }
        MemberConfig memberConfig = mMemberConfigList.get(position);

        holder.nameTv.setText(memberConfig.name);
        // memberUser goes to memberTv (tv_withdrow_fee) and commonUser goes to notMemberTv
        // (tv_trans_fee).
        holder.memberTv.setText(memberConfig.memberUser);
        holder.notMemberTv.setText(memberConfig.commonUser);
    }

    @NonNull
    @Override
    public MemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.membership_description_layout,
                parent, false);
        return new MemberHolder(view);
    }

    public class MemberHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        public TextView nameTv;
        @BindView(R.id.tv_trans_fee)
        public TextView notMemberTv;
        @BindView(R.id.tv_withdrow_fee)
        public TextView memberTv;

        public MemberHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
