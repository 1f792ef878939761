/*
 * Builds the rows of a followed-stars list, choosing a layout from each UserFollow's type: type 0
 * is an avatar row that opens the star's page on tap, type 2 is an invisible placeholder of the
 * same size, and any other type gets a bare View. Rows reuse their views through a holder kept in
 * the convertView tag. Avatar rows load the logo through the shared image loader. When a load
 * reports back, the callback resizes the avatar and every registered mask whose URL tag matches
 * the loaded URL, so several rows can share one result. The constructor reads the pixel sizes
 * once, and all rows use them.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.OnImageLoadedListener;
import com.ixrivex.android.imageloader.core.model.ImageTag;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainPersonalStarPageActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFragmentMainHomePageMainFollowAllAdapter extends BaseAdapter {
    private static final String TAG = "MainFragmentMainHomePageMainFollowAllAdapter";
    /**
     * Masks of avatar rows that have been tagged with a logo URL. The load callback scans this
     * list by tag rather than holding a single row, because a recycled row may already show a
     * different URL by the time its image arrives. Views compare by identity, so the contains
     * check adds each mask instance only once.
     */
    private ArrayList<LinearLayout> maskLayoutArrayList = new ArrayList<LinearLayout>();
    /**
     * Passed unchanged to the loader on every avatar load in getView; only setBusy changes it.
     */
    private boolean isBusy;
    /**
     * Backing rows. getCount, getItem and getItemViewType accept null here, but getView indexes it
     * directly.
     */
    private ArrayList<UserFollow> userFollowArrayList = new ArrayList<UserFollow>();
    private Context context;
    private ImageManager imageManager;

    private float density;
    private int deviceWidth;
    private int deviceHeight;

    /**
     * Square mask size in pixels; the height copies the width in the constructor.
     */
    private int photoLinearLayoutWidth;
    private int photoLinearLayoutHeight;
    /**
     * Square avatar size in pixels, applied to the ImageView in every load callback.
     */
    private int photoTubiaoWidth;
    private int photoTubiaoHeight;

    public boolean isBusy() {
        return isBusy;
    }

    public void setBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }

    public ArrayList<UserFollow> getUserFollowArrayList() {
        return userFollowArrayList;
    }

    /**
     * Replaces the reference without copying it. As with any BaseAdapter, the list shows the new
     * rows only after a data-set change is notified.
     */
    public void setUserFollowArrayList(ArrayList<UserFollow> userFollowArrayList) {
        this.userFollowArrayList = userFollowArrayList;
    }

    public MainFragmentMainHomePageMainFollowAllAdapter(Context context, ArrayList<UserFollow> userFollowArrayList) {
        this.context = context;
        this.userFollowArrayList = userFollowArrayList;

        imageManager = IdolApplication.getImageLoader();

        // Display metrics read once per adapter. Width and height are in pixels for the default
        // display at construction time.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        density = dm.density;
        deviceWidth = display.getWidth();
        deviceHeight = display.getHeight();
        Logger.LOG(TAG, ">>>>>density ==" + density);
        Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth);
        Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);

        Logger.LOG(TAG, ">>>>>+++++++density ==" + density);
        Logger.LOG(TAG, ">>>>>+++++++deviceWidth ==" + deviceWidth);
        Logger.LOG(TAG, ">>>>>+++++++deviceHeight ==" + deviceHeight);

        // getDimension returns the resource already scaled to pixels as a float, and the cast
        // truncates it. For example, 60dp at density 1.5 gives 90.0, which becomes 90, while
        // 60.5dp gives 90.75, which also becomes 90.
        photoLinearLayoutWidth = (int) this.context.getResources().getDimension(R.dimen.home_page_follow_photo_linearlayout_width);
        photoLinearLayoutHeight = photoLinearLayoutWidth;
        Logger.LOG(TAG, ">>>>>+++++++++photoLinearLayoutWidth ==" + photoLinearLayoutWidth);
        Logger.LOG(TAG, ">>>>>+++++++++photoLinearLayoutHeight ==" + photoLinearLayoutHeight);

        photoTubiaoWidth = (int) this.context.getResources().getDimension(R.dimen.home_page_follow_photo_tubiao_width);
        photoTubiaoHeight = photoTubiaoWidth;
        Logger.LOG(TAG, ">>>>>+++++++++photoTubiaoWidth ==" + photoTubiaoWidth);
        Logger.LOG(TAG, ">>>>>+++++++++photoTubiaoHeight ==" + photoTubiaoHeight);
    }


    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for one.
        return this.userFollowArrayList != null ? this.userFollowArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end or for a null list. A negative position still reaches get and
        // throws.
        return this.userFollowArrayList != null && position < this.userFollowArrayList.size() ? this.userFollowArrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows are inserted or removed ahead
        // of this one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getItem, this indexes without checks, so the position must be valid. If
        // getStarinfo returns null, every field keeps its default below: sid 0, area_type 1,
        // strings null.
        UserFollow userFollow = userFollowArrayList.get(position);
        final StarInfoListItem starInfoListItem = userFollow.getStarinfo();
        int sid = 0;
        String screen_name = null;

        String gif_img = null;
        String dongtai_img = null;

        String logo_img = null;

        String _id = null;
        String name = null;


        String full_img = null;
        int area_type = 1;

        if (starInfoListItem != null) {
            sid = starInfoListItem.getSid();
            _id = starInfoListItem.get_id();
            name = starInfoListItem.getName();
            screen_name = starInfoListItem.getScreen_name();


            gif_img = starInfoListItem.getGif_img();
            dongtai_img = starInfoListItem.getDongtai_img();
            logo_img = starInfoListItem.getLogo_img();
            full_img = starInfoListItem.getFull_img();
            area_type = starInfoListItem.getArea_type();
            starInfoListItem.getModule();
            starInfoListItem.getList();
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>sid ==" + sid);
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>_id ==" + _id);
            Logger.LOG(TAG, ">>>>>>>>>name ==" + name);
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>screen_name ==" + screen_name);
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>明星选择页图 gif_img ==" + gif_img);
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>动态上方那个图 dongtai_img ==" + dongtai_img);
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>头像 logo_img ==" + logo_img);
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>封面全屏图 full_img ==" + full_img);
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>area_type ==" + area_type);
        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>starInfoListItem == null>>>>");
        }

        //viewType 决定加载什么类型的View
        int itemViewType = this.getItemViewType(position);
        Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);
        // The type comes from getItemViewType, which reads UserFollow.getType(). Only 0 and 2 have
        // layouts here. Type 1, or any other value, goes to default.
        switch (itemViewType) {
            case 0: {
                //初始化各个组件
                FollowViewHolder holder = null;
                //如果没有可重用的convertView
                if (convertView == null) {
                    //实例化一个组件的布局文件
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Inflating with a null parent means the root's XML layout params are not
                    // applied until the list attaches the view.
                    convertView = inflater.inflate(R.layout.main_fragment_tab_home_page_main_follow_list_item, null);
                    holder = new FollowViewHolder();
                    //实例化各个组件
                    holder.rootviewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_rootview);
                    holder.rootViewFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_rootview);
                    holder.starLogoImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead);
                    holder.maskLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_mask);
                    //设置Tag，下次可以重用
                    convertView.setTag(holder);
                } else {
                    //取出holder
                    holder = (FollowViewHolder) convertView.getTag();
                }

                // The listener is set again on every bind, so a recycled row opens the star it
                // currently shows. That star is captured through the final starInfoListItem.
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                // Activity.
                holder.maskLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.LOG(TAG, ">>>>>>>>++++++++maskLinearLayout onClick>>>>>");
                        Intent intent = new Intent();
                        intent.setClass(context, MainPersonalStarPageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle newsitemBundle = new Bundle();
                        // When the row has no star info, a null parcelable is stored under this
                        // key.
                        newsitemBundle.putParcelable("starInfoListItem", starInfoListItem);
                        intent.putExtras(newsitemBundle);
                        context.startActivity(intent);
                    }
                });

                // Treats null, empty and the literal text "null" (any case) as no logo, for
                // example a value of "NULL" takes the else branch.
                if (logo_img != null && !logo_img.equalsIgnoreCase("") && !logo_img.equalsIgnoreCase("null")) {
                    // The URL tag is what the callback matches against. Retagging a recycled mask
                    // moves it to the new URL.
                    holder.maskLinearLayout.setTag(starInfoListItem.getLogo_img());
                    if (!maskLayoutArrayList.contains(holder.maskLinearLayout)) {
                        maskLayoutArrayList.add(holder.maskLinearLayout);
                    }
                    // The default avatar serves as both the placeholder and the error image.
                    ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
                    imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
                    // The ImageTag on the view carries the URL that the callback reads back.
                    holder.starLogoImageView.setTag(imageTagFactory.build(starInfoListItem.getLogo_img(), context));
                    imageManager.getLoader().load(holder.starLogoImageView, isBusy(), new OnImageLoadedListener() {
                        @Override
                        public void onImageLoaded(ImageView imageView, int status) {
                            Logger.LOG(TAG, ">>>>>>onImageLoaded status ==" + status);
                            // The tag is read when the callback runs, not when the load started.
                            // If the view has been rebound since, this is the newer URL.
                            ImageTag imageTag = (ImageTag) imageView.getTag();
                            String imageTagUrl = imageTag.getUrl();
                            Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + imageTagUrl);

                            /**
                             * status = 1 默认图片 (BITMAP_STATUS_DEFAULT);
                             * status = 2 从缓存中取得数据 (BITMAP_STATUS_CACHED);
                             * status = 3 网络取得数据 (BITMAP_STATUS_LOADED);
                             * status = 4 加载失败图片 (BITMAP_STATUS_LOADED_FAIL);
                             */
                            if (status == 1) {
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
                                // Each of the four status branches does the same work. It sets the
                                // avatar to the square tubiao size, makes it visible, then sizes
                                // and shows every matching mask. Any other status value leaves the
                                // views unchanged.
                                ViewGroup.LayoutParams photoLayoutParam = imageView.getLayoutParams();
                                photoLayoutParam.width = photoTubiaoWidth;
                                photoLayoutParam.height = photoTubiaoHeight;
                                imageView.setLayoutParams(photoLayoutParam);

                                imageView.setVisibility(View.VISIBLE);

                                // Walks all registered masks, not just this row's. For example,
                                // masks tagged "a.jpg" and "A.JPG" both match a loaded "a.jpg",
                                // because equalsIgnoreCase is used. A mask whose tag was cleared
                                // to null never matches.
                                for (int i = 0; i < maskLayoutArrayList.size(); i++) {
                                    LinearLayout needsetMaskLinearLayout = maskLayoutArrayList.get(i);
                                    String needsetMaskLinearLayoutUrl = (String) needsetMaskLinearLayout.getTag();
                                    if (needsetMaskLinearLayoutUrl != null && imageTagUrl != null && needsetMaskLinearLayoutUrl.equalsIgnoreCase(imageTagUrl)) {
                                        ViewGroup.LayoutParams photoLinearLayoutParam = needsetMaskLinearLayout.getLayoutParams();
                                        photoLinearLayoutParam.width = photoLinearLayoutWidth;
                                        photoLinearLayoutParam.height = photoLinearLayoutHeight;
                                        needsetMaskLinearLayout.setLayoutParams(photoLinearLayoutParam);

                                        needsetMaskLinearLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (status == 2) {
                                // Same resizing as the status 1 branch.
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
                                ViewGroup.LayoutParams photoLayoutParam = imageView.getLayoutParams();
                                photoLayoutParam.width = photoTubiaoWidth;
                                photoLayoutParam.height = photoTubiaoHeight;
                                imageView.setLayoutParams(photoLayoutParam);

                                imageView.setVisibility(View.VISIBLE);

                                for (int i = 0; i < maskLayoutArrayList.size(); i++) {
                                    LinearLayout needsetMaskLinearLayout = maskLayoutArrayList.get(i);
                                    String needsetMaskLinearLayoutUrl = (String) needsetMaskLinearLayout.getTag();
                                    if (needsetMaskLinearLayoutUrl != null && imageTagUrl != null && needsetMaskLinearLayoutUrl.equalsIgnoreCase(imageTagUrl)) {
                                        ViewGroup.LayoutParams photoLinearLayoutParam = needsetMaskLinearLayout.getLayoutParams();
                                        photoLinearLayoutParam.width = photoLinearLayoutWidth;
                                        photoLinearLayoutParam.height = photoLinearLayoutHeight;
                                        needsetMaskLinearLayout.setLayoutParams(photoLinearLayoutParam);

                                        needsetMaskLinearLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (status == 3) {
                                // Same resizing as the status 1 branch.
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
                                ViewGroup.LayoutParams photoLayoutParam = imageView.getLayoutParams();
                                photoLayoutParam.width = photoTubiaoWidth;
                                photoLayoutParam.height = photoTubiaoHeight;
                                imageView.setLayoutParams(photoLayoutParam);

                                imageView.setVisibility(View.VISIBLE);

                                for (int i = 0; i < maskLayoutArrayList.size(); i++) {
                                    LinearLayout needsetMaskLinearLayout = maskLayoutArrayList.get(i);
                                    String needsetMaskLinearLayoutUrl = (String) needsetMaskLinearLayout.getTag();
                                    if (needsetMaskLinearLayoutUrl != null && imageTagUrl != null && needsetMaskLinearLayoutUrl.equalsIgnoreCase(imageTagUrl)) {
                                        ViewGroup.LayoutParams photoLinearLayoutParam = needsetMaskLinearLayout.getLayoutParams();
                                        photoLinearLayoutParam.width = photoLinearLayoutWidth;
                                        photoLinearLayoutParam.height = photoLinearLayoutHeight;
                                        needsetMaskLinearLayout.setLayoutParams(photoLinearLayoutParam);

                                        needsetMaskLinearLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (status == 4) {
                                // Same resizing as the status 1 branch. A failed load still gets
                                // the full-size avatar and mask.
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");
                                ViewGroup.LayoutParams photoLayoutParam = imageView.getLayoutParams();
                                photoLayoutParam.width = photoTubiaoWidth;
                                photoLayoutParam.height = photoTubiaoHeight;
                                imageView.setLayoutParams(photoLayoutParam);

                                imageView.setVisibility(View.VISIBLE);

                                for (int i = 0; i < maskLayoutArrayList.size(); i++) {
                                    LinearLayout needsetMaskLinearLayout = maskLayoutArrayList.get(i);
                                    String needsetMaskLinearLayoutUrl = (String) needsetMaskLinearLayout.getTag();
                                    if (needsetMaskLinearLayoutUrl != null && imageTagUrl != null && needsetMaskLinearLayoutUrl.equalsIgnoreCase(imageTagUrl)) {
                                        ViewGroup.LayoutParams photoLinearLayoutParam = needsetMaskLinearLayout.getLayoutParams();
                                        photoLinearLayoutParam.width = photoLinearLayoutWidth;
                                        photoLinearLayoutParam.height = photoLinearLayoutHeight;
                                        needsetMaskLinearLayout.setLayoutParams(photoLinearLayoutParam);

                                        needsetMaskLinearLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // With no usable logo URL, the default avatar is shown directly. The mask loses
                    // its tag; its size is not touched here.
                    holder.maskLinearLayout.setTag(null);
                    // Loads the bundled default avatar into the row's image without going through
                    // the URL loader, so no callback runs for this row.
                    imageManager.cacheResourceImage(new ImageWrapper(holder.starLogoImageView), R.drawable.idol_userinfo_avatar_default);
                }
            }
            break;

            case 2: {
                //初始化各个组件
                FollowEmptyViewHolder holder = null;
                //如果没有可重用的convertView
                if (convertView == null) {
                    //实例化一个组件的布局文件
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // The placeholder layout uses the same view ids as the avatar row.
                    convertView = inflater.inflate(R.layout.main_fragment_tab_home_page_main_follow_list_item_empty, null);
                    holder = new FollowEmptyViewHolder();
                    //实例化各个组件
                    holder.rootviewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_rootview);
                    holder.rootViewFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_rootview);
                    holder.starLogoImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead);
                    holder.maskLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_mask);
                    //设置Tag，下次可以重用
                    convertView.setTag(holder);
                } else {
                    //取出holder
                    holder = (FollowEmptyViewHolder) convertView.getTag();
                }
                // This listener only logs. Setting it still makes the mask clickable, so taps on
                // the placeholder stop at the mask.
                holder.maskLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.LOG(TAG, ">>>>>>>>++++++++maskLinearLayout onClick>>>>>");
                    }
                });

                // The placeholder mask takes the same square size as a real mask. It is set
                // INVISIBLE rather than GONE, so it keeps its space in the layout.
                ViewGroup.LayoutParams photoMaskLinearLayoutParam = holder.maskLinearLayout.getLayoutParams();
                photoMaskLinearLayoutParam.width = photoLinearLayoutWidth;
                photoMaskLinearLayoutParam.height = photoLinearLayoutHeight;
                holder.maskLinearLayout.setLayoutParams(photoMaskLinearLayoutParam);
                holder.maskLinearLayout.setVisibility(View.INVISIBLE);
            }
            break;

            // Unknown types bind nothing and get an empty view when none is recycled.
            default: {
                if (convertView == null) convertView = new View(context);
            }
            break;
        }

        return convertView;
    }

    /**
     * Caches the view lookups for a type 0 row so that a recycled row skips findViewById.
     */
    class FollowViewHolder {
        RelativeLayout rootviewRelativeLayout;
        FrameLayout rootViewFrameLayout;
        ImageView starLogoImageView;
        LinearLayout maskLinearLayout;
    }

    /**
     * Holder for type 2 rows. The list returns a recycled view only to rows of the same type, so
     * each case can safely cast its own holder class.
     */
    class FollowEmptyViewHolder {
        RelativeLayout rootviewRelativeLayout;
        FrameLayout rootViewFrameLayout;
        ImageView starLogoImageView;
        LinearLayout maskLinearLayout;
    }

    @Override
    public int getViewTypeCount() {
        // Every value from getItemViewType must lie in 0..2. Type 1 counts toward this total even
        // though it falls through to the bare View.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and a null list fall back to BaseAdapter's default of 0.
        return this.userFollowArrayList != null && position < this.userFollowArrayList.size() ? this.userFollowArrayList.get(position).getType() : super.getItemViewType(position);
    }
}
