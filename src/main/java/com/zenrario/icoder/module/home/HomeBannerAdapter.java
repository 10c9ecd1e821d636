/*
 * Backs the home banner grid, where each cell shows an icon loaded with Glide and the title of the
 * HomeBannerData at its position. A tap opens GeneralWebViewActivity when the entry has a
 * non-empty navigate URL, passing the URL and the title. Otherwise the entry's numeric id picks an
 * in-app screen from the ID_ constants, and an id with no match does nothing.
 */
package com.zenrario.icoder.module.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenrario.icoder.MainActivity;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.home.HomeBannerData;
import com.zenrario.icoder.common.GeneralWebViewActivity;
import com.zenrario.icoder.module.appjob.JobAppListActivity;
import com.zenrario.icoder.module.browse.BrowseEarnActivity;
import com.zenrario.icoder.module.checkin.CheckInActivity;
import com.zenrario.icoder.module.my.MemberCenterActivity;
import com.zenrario.icoder.module.newertask.NewerTaskActivity;
import com.zenrario.icoder.module.task.DoTaskRankingActivity;
import com.zenrario.icoder.module.task.SpeedLimitTimeTaskActivity;

import java.util.List;

public class HomeBannerAdapter extends BaseAdapter {
    public Context context;

    public List<HomeBannerData> bannerDataList;

    /**
     * These are the ids a banner without a URL can carry; each one maps to a target in the click
     * switch below.
     */
    public static final int ID_NEWER = 1;

    public static final int ID_RECOMMEND = 2;

    public static final int ID_MEMBER_CENTER = 3;

    public static final int ID_BROWSE = 4;

    public static final int ID_COINS = 5;

    public static final int ID_SPEED_TASK = 6;

    public static final int ID_NOVEL = 7;

    /**
     * No case in the switch handles this id, so such a banner falls to default and opens nothing.
     */
    public static final int ID_CONNECT_US = 8;

    public static final int ID_CHECK_IN = 9;

    public HomeBannerAdapter(Context context, List<HomeBannerData> bannerDataList) {
        this.context = context;
        this.bannerDataList = bannerDataList;
    }

    @Override
    public int getCount() {
        return bannerDataList.size();
    }

    /**
     * getView reads bannerDataList by position itself, so these two methods return placeholders.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ViewHolder {
        public RelativeLayout bannerWrap;
        public ImageView bannerImage;
        public TextView bannerTitle;

        private ViewHolder() {}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and view lookups happen only for a new cell; a recycled cell brings its holder
        // back through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_banner, null);
            viewHolder.bannerWrap = convertView.findViewById(R.id.bannerWrap);
            viewHolder.bannerImage = convertView.findViewById(R.id.bannerImage);
            viewHolder.bannerTitle = convertView.findViewById(com.renletor.skillexchange.R.id.bannerTitle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // empty_avatar replaces an icon that fails to load, and DiskCacheStrategy.ALL keeps both
        // the source and the resized data on disk.
        Glide.with(context).load(bannerDataList.get(position).getIconUrl()).error(R.drawable.empty_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.bannerImage);
        viewHolder.bannerTitle.setText(bannerDataList.get(position).getTitle());
        // The listener is set again on every getView, so a reused cell acts for the entry now at
        // this position.
        viewHolder.bannerWrap.setOnClickListener(view -> {
            // A URL takes priority: when it is non-empty, the id is ignored.
            if (!bannerDataList.get(position).getNavigateUrl().isEmpty()) {
                Intent intent = new Intent(context, GeneralWebViewActivity.class);
                intent.putExtra("EXTRA_KEY_URL",bannerDataList.get(position).getNavigateUrl());
                intent.putExtra("EXTRA_KEY_TITLE",bannerDataList.get(position).getTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                Intent intent = null;
                switch (bannerDataList.get(position).getId()) {
                    case ID_NEWER:
                        intent = new Intent(context, NewerTaskActivity.class);
                        break;
                    case ID_RECOMMEND:
                        // Reuses MainActivity with an extra naming the tab to select; with the
                        // flags below, an existing instance in the task gets this intent instead
                        // of a new one being created.
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("EXTRA_KEY_SELECT_TAB","TAB_RECOMMEND");
                        break;
                    case ID_MEMBER_CENTER:
                        intent = new Intent(context, MemberCenterActivity.class);
                        break;
                    case ID_BROWSE:
                        intent = new Intent(context, BrowseEarnActivity.class);
                        break;
                    case ID_COINS:
                        intent = new Intent(context, DoTaskRankingActivity.class);
                        break;
                    case ID_SPEED_TASK:
                        intent = new Intent(context, SpeedLimitTimeTaskActivity.class);
                        break;
                    case ID_NOVEL:
                        intent = new Intent(context, JobAppListActivity.class);
                        break;
                    case ID_CHECK_IN:
                        intent = new Intent(context, CheckInActivity.class);
                        break;
                    default:
                        break;
                }
                // Stays null only when the id matched no case, e.g. 8 or 0.
                if (intent != null) {
                    // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the target
                    // forward and closes the screens above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }
}
