/*
 * Binds a list of StarPlanEditRank items to two kinds of list row. Type 0 is a header that shows
 * the current user's rank. Type 1 is a content row that shows one ranked user's position, avatar,
 * nickname, editor-title badge and score. getItemViewType reads each item's own type, and
 * getViewTypeCount reports two types, so recycled rows come back with a holder of the matching
 * class. The busy flag is set from outside and passed to the image loader with each avatar load.
 * Tapping a content row opens a personal detail screen for that row's user id.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarPlanEditRank;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainPlanStarEditFragmentRankAdapter extends BaseAdapter {
    private static final String TAG = "MainPlanStarEditFragmentRankAdapter";
    /**
     * Used to inflate rows, build image tags, read string resources and start the detail activity.
     */
    private Context context;
    /**
     * Passed as the second argument of every avatar load call; callers toggle it through setBusy.
     */
    private boolean isBusy;
    /**
     * Drives the header text only; 0 is treated as "no rank".
     */
    private int rank;

    /**
     * The constructor replaces this default. The field may later be set to null, which getCount
     * reports as zero rows.
     */
    private ArrayList<StarPlanEditRank> starPlanEditArrayList = new ArrayList<StarPlanEditRank>();

    private ImageManager imageManager;

    /**
     * The list is stored by reference, not copied, so the caller's later edits appear after
     * notifyDataSetChanged.
     */
    public MainPlanStarEditFragmentRankAdapter(Context context, int rank, ArrayList<StarPlanEditRank> starPlanEditArrayList) {
        this.context = context;
        this.rank = rank;
        this.starPlanEditArrayList = starPlanEditArrayList;

        // The image loader is fetched once here and reused for every row bound by this adapter.
        this.imageManager = IdolApplication.getImageLoader();
    }


    public boolean isBusy() {
        return isBusy;
    }

    public void setBusy(boolean busy) {
        this.isBusy = busy;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public ArrayList<StarPlanEditRank> getStarPlanEditArrayList() {
        return starPlanEditArrayList;
    }

    /**
     * Swaps the backing list reference; the ListView only redraws after notifyDataSetChanged.
     */
    public void setStarPlanEditArrayList(ArrayList<StarPlanEditRank> starPlanEditArrayList) {
        this.starPlanEditArrayList = starPlanEditArrayList;
    }

    @Override
    public int getCount() {
        return starPlanEditArrayList != null ? starPlanEditArrayList.size() : 0;
    }

    @Override
    public StarPlanEditRank getItem(int position) {
        // A null list yields null, and an index past the end throws from ArrayList.get.
        return starPlanEditArrayList != null ? starPlanEditArrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout is chosen by the item itself. For example, an item whose getItemType() is 1
        // gets the content layout, and a position past the end falls back to BaseAdapter's default
        // type.
        return starPlanEditArrayList != null && position < starPlanEditArrayList.size() ? starPlanEditArrayList.get(position).getItemType() : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns; ListView expects types in the range 0 to
        // getViewTypeCount() - 1.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Unlike getCount, this reads the list without a null check.
        final StarPlanEditRank starPlanEditRank = starPlanEditArrayList.get(position);

        int itemViewType = getItemViewType(position);

        switch (itemViewType) {
            case 0:
                EditTitleViewHolder editTitleViewHolder = null;
                // Rows are inflated only when there is no recycled view. The holder stored in the
                // view tag saves repeated findViewById calls.
                if (convertView == null) {
                    final LayoutInflater layoutInflater = LayoutInflater.from(context);
                    convertView = layoutInflater.inflate(R.layout.main_fragment_tab_plan_edit_rank_title_list_item, null);
                    editTitleViewHolder = new EditTitleViewHolder();

                    editTitleViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
                    editTitleViewHolder.editRankTextView = (TextView) convertView.findViewById(R.id.tv_edit_rank);

                    convertView.setTag(editTitleViewHolder);
                }else{
                    editTitleViewHolder = (EditTitleViewHolder)convertView.getTag();
                }
                // With rank 0 the header shows the no-rank message. With rank 5 it shows the
                // "我的排名：" prefix followed by 5.
                if(rank == 0){
                    editTitleViewHolder.editRankTextView.setText("暂时没有我的排名哦~");
                }else{
                    editTitleViewHolder.editRankTextView.setText("我的排名：" + rank);
                }
                break;
            case 1:
                EditContentViewHolder editContentViewHolder = null;
                // Same recycle-or-inflate pattern as the header, with the larger content holder.
                if (convertView == null) {
                    final LayoutInflater layoutInflater = LayoutInflater.from(context);
                    convertView = layoutInflater.inflate(R.layout.main_fragment_tab_plan_edit_rank_content_list_item, null);
                    editContentViewHolder = new EditContentViewHolder();

                    editContentViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
                    editContentViewHolder.editUserRankTextView = (TextView) convertView.findViewById(R.id.tv_edit_user_rank);
                    editContentViewHolder.userHeadImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead);
                    editContentViewHolder.userscoreLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_user_score);
                    editContentViewHolder.userscoreTextView = (TextView) convertView.findViewById(R.id.tv_user_score);
                    editContentViewHolder.userscoreImageView = (ImageView) convertView.findViewById(R.id.imgv_user_score);
                    editContentViewHolder.userTitleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_user_title);
                    editContentViewHolder.usernameTextView = (TextView) convertView.findViewById(R.id.tv_username);
                    editContentViewHolder.userEditorTitleImageView = (ImageView) convertView.findViewById(R.id.imgv_user_editor_title);
                    editContentViewHolder.userEditorTitleTextView = (TextView) convertView.findViewById(R.id.tv_user_editor_title);


                    convertView.setTag(editContentViewHolder);
                }else{
                    editContentViewHolder = (EditContentViewHolder)convertView.getTag();
                }

                // The listener is set again on every bind, so a recycled row opens the user shown
                // now, through the captured final starPlanEditRank.
                editContentViewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(
                                context,
                                MainFragmentMainPersonalDetailActivity.class);
                        // This flag lets startActivity succeed when the stored context is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        // The row's _id travels to the detail screen under the "userid" key.
                        bundle.putString("userid",starPlanEditRank.get_id());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                });

                // Concatenating with the empty string gives setText a string, so the value is
                // shown as text.
                editContentViewHolder.editUserRankTextView.setText("" + starPlanEditRank.getRank());

                //设置头像
                if (starPlanEditRank.getImage() != null && starPlanEditRank.getImage().getMiddle_pic() != null) {
                    // Both the image object and its middle picture must be present before the URL
                    // is examined.
                    Logger.LOG(TAG, ">>>>>>>>>====imgItem != null>>>>>>");
                    String idolHeadImageUrl = starPlanEditRank.getImage().getMiddle_pic();
                    // Besides null, this rejects an empty URL and the literal text "null" in any
                    // case. For example, "NULL" falls to the default avatar.
                    if (idolHeadImageUrl != null && !idolHeadImageUrl.equalsIgnoreCase("") && !idolHeadImageUrl.equalsIgnoreCase("null")) {
                        // The default avatar serves as the placeholder while loading and as the
                        // image shown on error.
                        ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
                        imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
                        // load receives only the view, so the URL reaches the loader through the
                        // tag set here.
                        editContentViewHolder.userHeadImageView.setTag(imageTagFactory.build(idolHeadImageUrl, context));
                        imageManager.getLoader().load(editContentViewHolder.userHeadImageView, isBusy());
                    } else {
                        // The default avatar is set explicitly so a recycled row does not keep the
                        // previous user's picture.
                        imageManager.cacheResourceImage(new ImageWrapper(editContentViewHolder.userHeadImageView), R.drawable.idol_userinfo_avatar_default);
                    }
                } else {
                    // With no image object at all, the row also resets to the default avatar.
                    Logger.LOG(TAG, ">>>>>>>>>====imgItem == null>>>>>>");
                    imageManager.cacheResourceImage(new ImageWrapper(editContentViewHolder.userHeadImageView), R.drawable.idol_userinfo_avatar_default);
                }
                editContentViewHolder.usernameTextView.setText(starPlanEditRank.getNickname());

                // The title code selects one of four badges and labels below.
                int title = starPlanEditRank.getTitle();
                // Only titles 1 to 4 set a badge and text. Any other value clears both, so a
                // recycled view shows no title.
                switch (title) {
                    case 1:
                        imageManager.cacheResourceImage(new ImageWrapper(editContentViewHolder.userEditorTitleImageView), R.drawable.ic_inline_editor_title_1);
                        editContentViewHolder.userEditorTitleTextView.setText(context.getResources().getString(R.string.edit_profile_level_1));
                        break;
                    case 2:
                        imageManager.cacheResourceImage(new ImageWrapper(editContentViewHolder.userEditorTitleImageView), R.drawable.ic_inline_editor_title_2);
                        editContentViewHolder.userEditorTitleTextView.setText(context.getResources().getString(R.string.edit_profile_level_2));
                        break;
                    case 3:
                        imageManager.cacheResourceImage(new ImageWrapper(editContentViewHolder.userEditorTitleImageView), R.drawable.ic_inline_editor_title_3);
                        editContentViewHolder.userEditorTitleTextView.setText(context.getResources().getString(R.string.edit_profile_level_3));
                        break;
                    case 4:
                        imageManager.cacheResourceImage(new ImageWrapper(editContentViewHolder.userEditorTitleImageView), R.drawable.ic_inline_editor_title_4);
                        editContentViewHolder.userEditorTitleTextView.setText(context.getResources().getString(R.string.edit_profile_level_4));
                        break;
                    default:
                        editContentViewHolder.userEditorTitleImageView.setImageDrawable(null);
                        editContentViewHolder.userEditorTitleTextView.setText("");
                        break;
                }

                // The score is rebound on every call, like rank and nickname, so recycled rows
                // never show stale values.
                editContentViewHolder.userscoreTextView.setText(""+starPlanEditRank.getScore());


                break;
        }
        return convertView;
    }


    /**
     * Header holder, cached in the tag of views inflated for type 0.
     */
    class EditTitleViewHolder {
        RelativeLayout rootViewRelativeLayout;
        TextView editRankTextView;

    }

    /**
     * Content holder, cached in the tag of views inflated for type 1.
     */
    class EditContentViewHolder {
        RelativeLayout rootViewRelativeLayout;
        TextView editUserRankTextView;
        ImageView userHeadImageView;
        LinearLayout userscoreLinearLayout;
        TextView userscoreTextView;
        ImageView userscoreImageView;
        LinearLayout userTitleLinearLayout;
        TextView usernameTextView;
        ImageView userEditorTitleImageView;
        TextView userEditorTitleTextView;
    }
}
