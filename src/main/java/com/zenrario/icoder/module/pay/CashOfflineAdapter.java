/*
 * Feeds a list view with offline cash-recharge records, one row per record showing avatar,
 * nickname, recharge amount, current balance and a status label, and tapping the avatar opens
 * MyStoreActivity for that user. Rows live in mBillList: addData replaces it on page 1 and extends
 * it on later pages, setBillList swaps in a caller's list, and both then call
 * notifyDataSetChanged. getView reuses recycled row views through a BillViewHolder kept in each
 * view's tag.
 */
package com.zenrario.icoder.module.pay;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.biil.CashOfflineData;
import com.zenrario.icoder.module.my.MyStoreActivity;

import java.util.ArrayList;
import java.util.List;

public class CashOfflineAdapter extends BaseAdapter {

    public List<CashOfflineData> mBillList = new ArrayList<>();

    public Context mContext;

    public CashOfflineAdapter(Context context){
        mContext = context;
    }

    /**
     * A null list is ignored with no redraw. Example: page 1 with 10 records leaves 10 rows, then
     * page 2 with 10 more makes 20. The rows are first copied into a new ArrayList, so the
     * caller's list object is not kept.
     */
    public void addData(List<CashOfflineData> billList, int page){
        if (billList != null) {
            ArrayList<CashOfflineData> tmpList = new ArrayList<>();
            tmpList.addAll(billList);
            if (page == 1) {
                mBillList = tmpList;
            } else {
                mBillList.addAll(tmpList);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if(mBillList == null){
            return 0;
        }

        return mBillList.size();
    }

    @Override
    public Object getItem(int position) {
        // Negative or out-of-range positions yield null instead of throwing; the activity's
        // row-click handler depends on this.
        if(mBillList != null && position >= 0 && mBillList.size() > position){
            return mBillList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; its child views are looked up
        // once and cached in the tag, so rebinding skips findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash_offline_layout, null);
            holder = new BillViewHolder();
            holder.imageView = convertView.findViewById(R.id.img_avatar);
            holder.titleTv = convertView.findViewById(R.id.tv_nickname);
            holder.timeTv = convertView.findViewById(R.id.tv_invest_cash);
            holder.moneyTv = convertView.findViewById(R.id.tv_bill_item_money);
            holder.statusTv = convertView.findViewById(R.id.tv_bill_item_status);
            convertView.setTag(holder);
        }else{
            holder = (BillViewHolder)convertView.getTag();
        }

        final CashOfflineData cashOfflineData = mBillList.get(position);
        holder.titleTv.setText(cashOfflineData.nickname);
        // Only status codes 0, 1 and 2 set a label; any other code sets no text on statusTv.
        switch (cashOfflineData.status) {
            case 0:
                holder.statusTv.setText("待处理");
                break;
            case 1:
                holder.statusTv.setText("已充值");
                break;
            case 2:
                holder.statusTv.setText("已拒绝");
                break;
            default:
                break;
        }
        Glide.with(mContext).load(cashOfflineData.avatar).fitCenter().into(holder.imageView);
        holder.moneyTv.setTextColor(mContext.getResources().getColor(R.color.greenColor));
        holder.moneyTv.setText("充值金额:"+cashOfflineData.cash);
        holder.timeTv.setText("当前余额:"+cashOfflineData.investCash);
        // The listener is set on every bind so it captures this row's record even when the view
        // has been recycled from another row.
        holder.imageView.setOnClickListener((View v) -> {
            Intent intent = new Intent(mContext, MyStoreActivity.class);
            intent.putExtra("user_id", cashOfflineData.userId);
            intent.putExtra("user_nickname", cashOfflineData.nickname);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        });
        return convertView;
    }

    /**
     * Keeps the given list itself, not a copy, so a later addData for a page above 1 appends into
     * that same list object.
     */
    public void setBillList(List<CashOfflineData> billList) {
        mBillList = billList;
        notifyDataSetChanged();
    }

    public class BillViewHolder {
        public ImageView imageView;
        public TextView titleTv;
        public TextView timeTv;
        public TextView moneyTv;
        public TextView statusTv;
    }
}
