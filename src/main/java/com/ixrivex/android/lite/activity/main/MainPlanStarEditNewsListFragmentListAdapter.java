/*
 * Binds a list of news entries with two row layouts: type 0 rows are headers whose click only
 * logs, and type 1 rows show a news time and title. Clicking a content row starts
 * `MainPlanStarNews` with the adapter's `starid`, the entry's `_id`, and a "from" code chosen by
 * the entry's status. `getView` reads each entry's fields first and captures the ones the click
 * listener needs, so each bind sets a listener tied to that exact entry. Row views are recycled
 * through per-layout view holders, and both text views are cleared before being filled.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarPlanEditNews;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainPlanStarEditNewsListFragmentListAdapter extends BaseAdapter {

    private static final String TAG = "MainPlanStarEditNewsListFragmentListAdapter";

    private Context context;

    /**
     * The same star id goes into the launch bundle of every content row as "starid".
     */
    private int starid;

    private String sysTime;

    private ArrayList<StarPlanEditNews> starPlanNewsItemArrayList;

    private float density;
    private int deviceWidth;
    private int deviceHeight;

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public ArrayList<StarPlanEditNews> getStarPlanNewsItemArrayList() {
        return starPlanNewsItemArrayList;
    }

    /**
     * Only swaps the list reference; the caller has to call `notifyDataSetChanged` for the list to
     * redraw.
     */
    public void setStarPlanNewsItemArrayList(
            ArrayList<StarPlanEditNews> starPlanNewsItemArrayList) {
        this.starPlanNewsItemArrayList = starPlanNewsItemArrayList;
    }

    public MainPlanStarEditNewsListFragmentListAdapter(Context context, int starid, String sysTime,
                                                       ArrayList<StarPlanEditNews> starPlanNewsItemArrayList, float density, int deviceWidth, int deviceHeight) {
        super();
        this.context = context;
        this.starid = starid;
        this.sysTime = sysTime;
        this.starPlanNewsItemArrayList = starPlanNewsItemArrayList;

        this.density = density;
        this.deviceWidth = deviceWidth;
        this.deviceHeight = deviceHeight;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return starPlanNewsItemArrayList != null ? starPlanNewsItemArrayList.size() : 0;

    }

    @Override
    public Object getItem(int position) {
        // Returns null at or past the end of the list. A negative position still reaches
        // `ArrayList.get` and throws.
        return starPlanNewsItemArrayList != null
                && position < starPlanNewsItemArrayList.size() ? starPlanNewsItemArrayList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the item's own type when in range, else the `BaseAdapter` default of 0. Given the
        // count of two, the valid types are 0 and 1.
        return starPlanNewsItemArrayList != null
                && position < starPlanNewsItemArrayList.size() ? starPlanNewsItemArrayList
                .get(position).getItemType() : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool per type, so a header view is never handed to a
        // content bind. This is what keeps the holder casts in `getView` valid.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StarPlanEditNews starPlanNewsItem = starPlanNewsItemArrayList.get(position);
        // These are final so the click listener created below keeps this row's `_id` and status.
        final String _id = starPlanNewsItem.get_id();
        final String news_time = starPlanNewsItem.getNews_time();
        starPlanNewsItem.getPublic_time();
        starPlanNewsItem.getUpdate_time();
        starPlanNewsItem.getText();
        final String title = starPlanNewsItem.getTitle();
        starPlanNewsItem.getImages();
        starPlanNewsItem.getItemType();
        starPlanNewsItem.getSource();
        starPlanNewsItem.getStarid();
        final int status = starPlanNewsItem.getStatus();
        int TYPE = getItemViewType(position);
        EditTitleViewHolder editTitleViewHolder = null;
        EditContentViewHolder editContentViewHolder = null;

        // Type 0 is a header, type 1 is a content row; any other type returns `convertView` as
        // passed in.
        switch (TYPE) {
            case 0:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.main_fragment_tab_plan_edit_news_list_title_list_item,
                            null);

                    editTitleViewHolder = new EditTitleViewHolder();
                    editTitleViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
                    convertView.setTag(editTitleViewHolder);
                } else {
                    editTitleViewHolder = (EditTitleViewHolder) convertView
                            .getTag();
                }
                // A new listener is set on each bind. It only logs, so header clicks have no other
                // effect.
                editTitleViewHolder.rootViewRelativeLayout.setOnClickListener(new RootViewOnClickListener());
                break;
            case 1:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.main_fragment_tab_plan_edit_news_list_content_list_item,
                            null);

                    editContentViewHolder = new EditContentViewHolder();
                    editContentViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.root_view_content);
                    editContentViewHolder.editNewsTimeTextView = (TextView) convertView.findViewById(R.id.tv_edit_news_time);
                    editContentViewHolder.editNewsTitleTextView = (TextView) convertView.findViewById(R.id.tv_edit_news_title);
                    convertView.setTag(editContentViewHolder);
                } else {
                    editContentViewHolder = (EditContentViewHolder) convertView
                            .getTag();
                }

                // The listener is replaced on every bind, so a recycled row opens the entry it
                // currently shows rather than an earlier one.
                editContentViewHolder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>rootViewLinearLayout onclick>>>>>>");

                        // Status picks the "from" code: 0 gives 10002, 1 gives 10001, 2 gives
                        // 10003, and 3 gives 10004. Any other status only logs and starts nothing.
                        // All four launches carry the same `starid` and `_id`.
                        switch (status) {
                            case 0:
                                Logger.LOG(TAG, ">>>>>>>rootViewLinearLayout 未审核>>>>>>");
                                Intent intent_unaudited = new Intent();
                                intent_unaudited.setClass(context, MainPlanStarNews.class);
                                // `FLAG_ACTIVITY_NEW_TASK` lets `startActivity` run when the
                                // context is not an Activity, such as an application context.
                                intent_unaudited.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle_unaudited = new Bundle();
                                bundle_unaudited.putInt("starid", starid);
                                bundle_unaudited.putString("_id", _id);
                                bundle_unaudited.putInt("from", 10002);
                                intent_unaudited.putExtras(bundle_unaudited);
                                context.startActivity(intent_unaudited);
                                break;
                            case 1:
                                Logger.LOG(TAG, ">>>>>>>rootViewLinearLayout 通过>>>>>>");
                                Intent intent_pass = new Intent();
                                intent_pass.setClass(context, MainPlanStarNews.class);
                                intent_pass.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle_pass = new Bundle();
                                bundle_pass.putInt("starid", starid);
                                bundle_pass.putString("_id", _id);
                                bundle_pass.putInt("from", 10001);
                                intent_pass.putExtras(bundle_pass);
                                context.startActivity(intent_pass);
                                break;
                            case 2:
                                Logger.LOG(TAG, ">>>>>>>rootViewLinearLayout 屏蔽>>>>>>");
                                Intent intent_block = new Intent();
                                intent_block.setClass(context, MainPlanStarNews.class);
                                intent_block.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle_block = new Bundle();
                                bundle_block.putInt("starid", starid);
                                bundle_block.putString("_id", _id);
                                bundle_block.putInt("from", 10003);
                                intent_block.putExtras(bundle_block);
                                context.startActivity(intent_block);
                                break;
                            case 3:
                                Logger.LOG(TAG, ">>>>>>>rootViewLinearLayout 待修改>>>>>>");
                                Intent intent_rewrite = new Intent();
                                intent_rewrite.setClass(context, MainPlanStarNews.class);
                                intent_rewrite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle_rewrite = new Bundle();
                                bundle_rewrite.putInt("starid", starid);
                                bundle_rewrite.putString("_id", _id);
                                bundle_rewrite.putInt("from", 10004);
                                intent_rewrite.putExtras(bundle_rewrite);
                                context.startActivity(intent_rewrite);
                                break;
                            default:
                                break;
                        }
                    }
                });

                // Null, empty and the literal text "null" in any case all count as no time. In
                // those cases the time view is left empty.
                editContentViewHolder.editNewsTimeTextView.setText("");
                if(news_time != null){
                    if ((!news_time.equalsIgnoreCase("")&& (!news_time.equalsIgnoreCase("null")))) {

                        try {
                            Logger.LOG(TAG, ">>>>>>>>=====news_time =="
                                    + news_time);
                            Logger.LOG(TAG, ">>>>>>>>=====systemTime =="
                                    + System.currentTimeMillis());
                            // The value must parse as a decimal long. Anything else is caught and
                            // printed, and the time view is left empty.
                            long news_time_long = Long.parseLong(news_time);
                            // Only reached after `Long.parseLong` succeeds; whatever string
                            // `longToDateFormater15` returns is shown as is.
                            editContentViewHolder.editNewsTimeTextView.setText(StringUtil.longToDateFormater15(news_time_long));
                        } catch (NumberFormatException e1) {
                            e1.printStackTrace();
                        }
                    }
                }


                // The title is cleared first because a recycled row may still show the previous
                // entry's title. It stays blank for null, empty, or "null" in any letter case,
                // e.g. "Null".
                editContentViewHolder.editNewsTitleTextView.setText("");
                if(title != null ){
                    if ((!title.equalsIgnoreCase("")&& (!title.equalsIgnoreCase("null")))) {
                        editContentViewHolder.editNewsTitleTextView.setText(title);
                    }
                }
                break;
            default:
                break;
        }

        // For type 0 or 1 this is the bound row; for any other type it is the view passed in,
        // possibly null.
        return convertView;
    }

    /**
     * Holder for a header row; only its root view is looked up, to carry the click listener.
     */
    class EditTitleViewHolder {
        RelativeLayout rootViewRelativeLayout;
    }

    /**
     * Holder for a content row: the clickable root plus the time and title views that each bind
     * clears and refills.
     */
    class EditContentViewHolder {
        LinearLayout rootViewLinearLayout;
        TextView editNewsTimeTextView;
        TextView editNewsTitleTextView;
    }

    /**
     * Click handler for header rows. It only writes a log line.
     */
    class RootViewOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Logger.LOG(TAG, ">>>>>>>rootViewRelativeLayout onclick>>>>>>");
        }
    }

}
