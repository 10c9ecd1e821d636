/*
 * Backs the bill list with an in-memory list of Bill rows, which is replaced or extended page by
 * page. Each row shows an icon, title, status, signed amount and time. Pages arrive through
 * addDatas, which decides between replacing and appending from the page number. getView recycles
 * row views through a holder kept in the view's tag and colors the amount by its sign.
 */
package com.zenrario.icoder.module.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.biil.Bill;

import java.util.ArrayList;
import java.util.List;

public class BillAdapter extends BaseAdapter {
    public List<Bill> mBillList = new ArrayList<>();
    public Context mContext;

    public BillAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * Copies the incoming page into a new list; page 1 replaces everything shown and any other
     * page is appended, so a 20-row page 1 followed by a 20-row page 2 gives 40 rows. A null list
     * changes nothing and triggers no redraw.
     */
    public void addDatas(List<Bill> billList, int page) {
        if (billList == null) {
            return;
        }
        List<Bill> listDatas = new ArrayList<>();
        listDatas.addAll(billList);
        if (page == 1) {
            this.mBillList = listDatas;
        } else {
            mBillList.addAll(listDatas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBillList == null ? 0 : mBillList.size();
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
        BillViewHolder viewHolder;
        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are cached in a holder stored as the tag; later calls skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_layout, null);
            viewHolder = new BillViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.img_bill_type);
            viewHolder.titleTv = convertView.findViewById(R.id.tv_bill_item_title);
            viewHolder.timeTv = convertView.findViewById(R.id.tv_bill_item_data);
            viewHolder.moneyTv = convertView.findViewById(R.id.tv_bill_item_money);
            viewHolder.statusTv = convertView.findViewById(R.id.tv_bill_item_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BillViewHolder) convertView.getTag();
        }
        Bill billInfo = mBillList.get(position);
        viewHolder.titleTv.setText(billInfo.name);
        viewHolder.statusTv.setText(billInfo.status);

        Glide.with(mContext).load(billInfo.iconUrl)
                .fitCenter()
                .into(viewHolder.imageView);

        // A "+" anywhere takes priority over "-"; with neither sign, the text color is left as it
        // was, including a color set for an earlier row on a recycled view.
        if (billInfo.cash.contains("+")) {
            viewHolder.moneyTv.setTextColor(mContext.getResources().getColor(R.color.greenColor));
        } else if (billInfo.cash.contains("-")) {
            viewHolder.moneyTv.setTextColor(mContext.getResources().getColor(R.color.text_red));
        }
        viewHolder.moneyTv.setText(billInfo.cash);
        viewHolder.timeTv.setText(billInfo.createdAt);
        return convertView;
    }

    public class BillViewHolder {
        public ImageView imageView;
        public TextView statusTv;
        public TextView titleTv;
        public TextView timeTv;
        public TextView moneyTv;
    }

    /**
     * Unlike addDatas, this stores the given list itself without copying and accepts null, which
     * getCount treats as empty.
     */
    public void setBillList(List<Bill> billList) {
        this.mBillList = billList;
        notifyDataSetChanged();
    }

}
