/*
 * Supplies an AdapterView with TV channel tiles, one per QuanziTv item. Each tile's background
 * opens LiveActivity with the item's stream address and title, and its logo is fetched through the
 * application's ImageManager. The constructor works out tile and logo sizes once, from the screen
 * width and density. getView binds a tile, tags four of its views with the logo URL and records
 * them in four shared lists that grow across binds. When the loader reports a status, the callback
 * scans all four lists, resizes every view whose tag matches the loaded URL and switches
 * visibility between the preview and the real image; matching by URL rather than position leaves a
 * recycled tile that now carries another URL untouched.
 */
package com.ixrivex.android.lite.activity.main.register;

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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrivex.android.apis.bean.QuanziTv;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.OnImageLoadedListener;
import com.ixrivex.android.imageloader.core.model.ImageTag;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.support.player.ui.player.LiveActivity;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainRegisterLoginActivityKoreaTvAdapter extends BaseAdapter {

    private static final String TAG = "MainRegisterLoginActivityKoreaTvAdapter";

    /**
     * Shared loader taken from IdolApplication in the constructor; getView uses it both to start a
     * logo load and to cache the placeholder for rows without a logo.
     */
    private ImageManager imageManager;
    private Context context;

    /**
     * May be null: getCount, getItem and getItemViewType each check for that and return 0, null or
     * the default type instead.
     */
    private ArrayList<QuanziTv> quanziTvArrayList = new ArrayList<QuanziTv>();

    /**
     * 滑动过程中是否暂停加载图片
     */
    private boolean isBusy;

    /**
     * 设置图片加载指示
     *
     * @param busy
     */
    public void setBusy(boolean busy) {
        // Read at every getView bind and handed to the loader, so a change affects only tiles
        // bound after it.
        isBusy = busy;
    }

    public boolean isBusy() {
        return isBusy;
    }

    /**
     * Four lists of bound views, one per tile role. Each list gains every distinct view this
     * adapter binds for that role and never drops any. The image callback scans them by tag to
     * find the views showing a given logo URL.
     */
    private ArrayList<LinearLayout> photoPreLinearLayoutArrayList = new ArrayList<LinearLayout>();
    private ArrayList<ImageView> photoPreImageViewArrayList = new ArrayList<ImageView>();
    private ArrayList<LinearLayout> photoRealLinearLayoutArrayList = new ArrayList<LinearLayout>();
    private ArrayList<LinearLayout> photoBgLinearLayoutArrayList = new ArrayList<LinearLayout>();

    /**
     * Pixels per dp, from the default display's metrics; it scales the dp margins in the size
     * formulas in the constructor.
     */
    private float density;

    private int deviceWidth;// 屏幕宽度
    private int deviceHeight;// 屏幕高度

    /**
     * Side of a square tile in pixels, applied to the preview, real and background layouts
     * whenever a load status arrives.
     */
    private int photoLayoutWidth;
    private int photoLayoutHeight;

    /**
     * Side of the square logo in pixels, used both as the decode size given to the loader and as
     * the size of the preview image view.
     */
    private int tvTubiaoWidth;
    private int tvTubiaoHeight;

    /**
     * Keeps the caller's list by reference rather than copying it, so later edits to that list
     * show once the adapter is notified.
     */
    public MainRegisterLoginActivityKoreaTvAdapter(Context c, ArrayList<QuanziTv> arrayList) {
        this.context = c;
        this.quanziTvArrayList = arrayList;
        imageManager = IdolApplication.getImageLoader();

        /**
         * 获取屏幕相关参数
         */
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        this.density = dm.density;
        this.deviceWidth = display.getWidth();// 宽度
        this.deviceHeight = display.getHeight();// 高度
        Logger.LOG("MainRegisterLoginActivityKoreaTvAdapter", ">>>>>+++++++density ==" + density);
        Logger.LOG("MainRegisterLoginActivityKoreaTvAdapter", ">>>>>+++++++deviceWidth ==" + deviceWidth);
        Logger.LOG("MainRegisterLoginActivityKoreaTvAdapter", ">>>>>+++++++deviceHeight ==" + deviceHeight);

        /**
         * 按屏幕宽度减去边距后每行5个计算单项的宽高
         */
        photoLayoutWidth = (deviceWidth - (int) (4 * density * 12) - (int) (2 * density * 18)) / 5;
        // The width above takes four 12dp gaps and two 18dp edges off the screen width and splits
        // what remains by five. Each dp product is truncated to int before subtracting, and the
        // division truncates again. For a 1080px screen at density 3: 1080 - 144 - 108 = 828, and
        // 828 / 5 = 165. Height equals width, so tiles are square.
        photoLayoutHeight = photoLayoutWidth;

        Logger.LOG("MainRegisterLoginActivityKoreaTvAdapter", ">>>>>+++++++++photoLayoutWidth ==" + photoLayoutWidth);
        Logger.LOG("MainRegisterLoginActivityKoreaTvAdapter", ">>>>>+++++++++photoLayoutHeight ==" + photoLayoutHeight);

        // Same budget, less a further 5 * 2 * 5 dp (10dp per tile), before splitting by five. At
        // 1080px and density 3: 828 - 150 = 678, and 678 / 5 = 135, so the logo is 30px narrower
        // than its 165px tile.
        tvTubiaoWidth = (deviceWidth - (int) (4 * density * 12) - (int) (2 * density * 18) - (int) (5 * density * 2 * 5)) / 5;
        tvTubiaoHeight = tvTubiaoWidth;

        Logger.LOG("MainRegisterLoginActivityKoreaTvAdapter", ">>>>>+++++++++tvTubiaoWidth ==" + tvTubiaoWidth);
        Logger.LOG("MainRegisterLoginActivityKoreaTvAdapter", ">>>>>+++++++++tvTubiaoHeight ==" + tvTubiaoHeight);
    }

    /**
     * Returns the live list, so edits made through it change what the adapter shows.
     */
    public ArrayList<QuanziTv> getQuanziTvArrayList() {
        return quanziTvArrayList;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the AdapterView to rebind.
     */
    public void setQuanziTvArrayList(ArrayList<QuanziTv> quanziTvArrayList) {
        this.quanziTvArrayList = quanziTvArrayList;
    }

    public ArrayList<LinearLayout> getPhotoPreLinearLayoutArrayList() {
        return photoPreLinearLayoutArrayList;
    }

    /**
     * A replaced list takes effect for image callbacks that run afterwards, because the callback
     * reads these fields when it fires, not when the load starts. Views held only in the old list
     * are no longer resized or shown.
     */
    public void setPhotoPreLinearLayoutArrayList(ArrayList<LinearLayout> photoPreLinearLayoutArrayList) {
        this.photoPreLinearLayoutArrayList = photoPreLinearLayoutArrayList;
    }

    public ArrayList<ImageView> getPhotoPreImageViewArrayList() {
        return photoPreImageViewArrayList;
    }

    public void setPhotoPreImageViewArrayList(ArrayList<ImageView> photoPreImageViewArrayList) {
        this.photoPreImageViewArrayList = photoPreImageViewArrayList;
    }

    public ArrayList<LinearLayout> getPhotoRealLinearLayoutArrayList() {
        return photoRealLinearLayoutArrayList;
    }

    public void setPhotoRealLinearLayoutArrayList(ArrayList<LinearLayout> photoRealLinearLayoutArrayList) {
        this.photoRealLinearLayoutArrayList = photoRealLinearLayoutArrayList;
    }

    public ArrayList<LinearLayout> getPhotoBgLinearLayoutArrayList() {
        return photoBgLinearLayoutArrayList;
    }

    public void setPhotoBgLinearLayoutArrayList(ArrayList<LinearLayout> photoBgLinearLayoutArrayList) {
        this.photoBgLinearLayoutArrayList = photoBgLinearLayoutArrayList;
    }

    @Override
    public int getCount() {
        // Zero when the list is null, so the AdapterView shows no rows.
        return quanziTvArrayList != null ? quanziTvArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the list is null or the position is at or past its
        // end.
        return quanziTvArrayList != null && position < quanziTvArrayList.size() ? quanziTvArrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list is reordered or replaced.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With no data or an out-of-range position, this falls back to BaseAdapter's default type;
        // otherwise the item picks its own type.
        if (quanziTvArrayList == null || position >= quanziTvArrayList.size()) {
            return super.getItemViewType(position);
        }
        QuanziTv quanziTv = quanziTvArrayList.get(position);
        return quanziTv.getItemType();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the item with no null or range check, so the list must hold this position whenever
        // the AdapterView asks for it.
        final QuanziTv quanziTv = quanziTvArrayList.get(position);
        String _id = quanziTv.get_id();
        final String tvid = quanziTv.getTvid();
        final String url_source = quanziTv.getUrl_source();
        final String title = quanziTv.getTitle();
        final String tvLogoUrl = quanziTv.getLogo();

        Logger.LOG(TAG, ">>>>>>>++++++_id ==" + _id);
        Logger.LOG(TAG, ">>>>>>>++++++tvid ==" + tvid);
        Logger.LOG(TAG, ">>>>>>>++++++url_source ==" + url_source);
        Logger.LOG(TAG, ">>>>>>>++++++title ==" + title);
        Logger.LOG(TAG, ">>>>>>>++++++tvLogoUrl ==" + tvLogoUrl);

        // The type chooses the case below. Only type 0 builds a tile; for any other type no case
        // matches and convertView is returned exactly as passed in.
        int itemType = this.getItemViewType(position);
        Logger.LOG(TAG, ">>>>>itemViewType ==" + itemType);


        ImageTagFactory imageTagFactory = null;
        ImageTag imageTag = null;

        QuanziTvViewHolder holder = null;
        switch (itemType) {
            case 0:
                // Inflates with no parent, then keeps the five looked-up views in a holder stored
                // as the row's tag, so a recycled row skips the findViewById calls.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_activity_register_login_koreatv_list_item, null);
                    holder = new QuanziTvViewHolder();

                    holder.photoPreLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_photo_pre);
                    holder.photoPreImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_pre);
                    holder.photoRealLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_photo_real);
                    holder.photoRealImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_real);
                    holder.photoBgLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_photo_bg);

                    convertView.setTag(holder);
                } else {
                    // The cast relies on every recycled row having been built by this same branch,
                    // which stored a QuanziTvViewHolder as its tag.
                    holder = (QuanziTvViewHolder) convertView.getTag();
                }

                holder.photoBgLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.LOG("MainRegisterLoginActivityKoreaTvAdapter", ">>>>>>+++++++ photoBgLinearLayout onClick>>>>>");
                    }
                });

                // Each role view is tagged with the logo URL, which replaces the URL from the
                // row's previous item; the image callback later matches on this tag.
                holder.photoPreLinearLayout.setTag(tvLogoUrl);
                // The contains check keeps a recycled view from entering the list a second time,
                // so each list holds a view once however often it is rebound.
                if (!this.photoPreLinearLayoutArrayList.contains(holder.photoPreLinearLayout)) {
                    this.photoPreLinearLayoutArrayList.add(holder.photoPreLinearLayout);
                }

                holder.photoPreImageView.setTag(tvLogoUrl);
                if (!this.photoPreImageViewArrayList.contains(holder.photoPreImageView)) {
                    this.photoPreImageViewArrayList.add(holder.photoPreImageView);
                }

                holder.photoRealLinearLayout.setTag(tvLogoUrl);
                if (!this.photoRealLinearLayoutArrayList.contains(holder.photoRealLinearLayout)) {
                    this.photoRealLinearLayoutArrayList.add(holder.photoRealLinearLayout);
                }

                // The background layout is both the click target and a list member, so both its
                // click handler and its sizing follow this row's current item.
                holder.photoBgLinearLayout.setTag(tvLogoUrl);
                if (!this.photoBgLinearLayoutArrayList.contains(holder.photoBgLinearLayout)) {
                    this.photoBgLinearLayoutArrayList.add(holder.photoBgLinearLayout);
                }

                // Opens the live player only when the network check passes; otherwise it shows the
                // network error toast. url_source and title are captured at each bind, so a
                // recycled row opens the item it was last bound to.
                holder.photoBgLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>++++++photoBgLinearLayout onClick==");
                        if (IdolUtil.checkNet(context)) {
                            Intent intent = new Intent();
                            // The context may not be an Activity, and starting an activity from a
                            // non-Activity context requires the new-task flag.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClass(context, LiveActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url_source);
                            bundle.putString("displayName", title);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));

                        }

                    }
                });

                // A logo counts as missing when it is null, empty, or the text null in any letter
                // case. Such rows skip loading and go on to the placeholder caching after this
                // if-else.
                if (null == tvLogoUrl || tvLogoUrl.equalsIgnoreCase("") || tvLogoUrl.equalsIgnoreCase("null")) {

                } else {
                    /**
                     * 设置图片封装实体类
                     */
                    imageTagFactory = ImageTagFactory.newInstance(tvTubiaoWidth, tvTubiaoHeight,//定义加载显示图片的宽高
                            R.drawable.idol_photo_loading_default_black40);//加载错误或者加载时的图片显示
                    imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);//加载错误时的图片显示
                    imageTagFactory.setImageScaleType(10080);//设置图片规范
                    // The request uses the logo size, not the tile size, so the decoded bitmap
                    // matches the preview image view's size.
                    imageTag = imageTagFactory.build(tvLogoUrl, context);
                    // The real image view carries this ImageTag rather than a URL string. The
                    // loader is given that view, and its callback reads the tag back to learn
                    // which URL the status belongs to; that is whichever tag was set on the view
                    // most recently.
                    holder.photoRealImageView.setTag(imageTag);

                    /**
                     * 加载图片，根据图片地址加载图片
                     */
                    imageManager.getLoader().load(holder.photoRealImageView, isBusy(), new OnImageLoadedListener() {
                        @Override
                        public void onImageLoaded(ImageView imageView, int status) {
                            Logger.LOG(TAG, ">>>>>>onImageLoaded status ==" + status);
                            // The URL from the view's current ImageTag is the key for every list
                            // scan below.
                            ImageTag imageTag = (ImageTag) imageView.getTag();
                            String url = imageTag.getUrl();
                            Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
                            /**
                             * 逻辑图片地址相当于id来标记这张图片的唯一性
                             */
                            if (status == 1) {
                                // Status 1, logged as default, shows the preview layout and makes
                                // the real layout INVISIBLE, so it still takes up space. Status 4
                                // does the same. In all four statuses the preview image and
                                // background are visible and all views get the same sizes; any
                                // other status changes nothing.
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");

                                // Each scan is linear and compares tags ignoring case. Every match
                                // is updated, so items that share one logo URL change together.
                                // Each matched view is resized to the tile or logo size from the
                                // constructor before its visibility is set.
                                for (int j = 0; j < photoPreLinearLayoutArrayList.size(); j++) {
                                    LinearLayout photoPreLinearLayout = photoPreLinearLayoutArrayList.get(j);
                                    String tag = (String) photoPreLinearLayout.getTag();

                                    // The null checks skip views whose tag was never set, and a
                                    // tag whose URL is null.
                                    if (tag != null && url != null && tag.equalsIgnoreCase(url)) {

                                        ViewGroup.LayoutParams photoPreLayoutParam = photoPreLinearLayout.getLayoutParams();
                                        photoPreLayoutParam.width = photoLayoutWidth;
                                        photoPreLayoutParam.height = photoLayoutHeight;
                                        photoPreLinearLayout.setLayoutParams(photoPreLayoutParam);
                                        photoPreLinearLayout.setVisibility(View.VISIBLE);

                                    }
                                }

                                for (int j = 0; j < photoPreImageViewArrayList.size(); j++) {
                                    ImageView photoPreImageView = photoPreImageViewArrayList.get(j);
                                    String tag = (String) photoPreImageView.getTag();

                                    if (tag != null && url != null && tag.equalsIgnoreCase(url)) {

                                        ViewGroup.LayoutParams photoPreImageLayoutParam = photoPreImageView.getLayoutParams();
                                        photoPreImageLayoutParam.width = tvTubiaoWidth;
                                        photoPreImageLayoutParam.height = tvTubiaoHeight;
                                        photoPreImageView.setLayoutParams(photoPreImageLayoutParam);
                                        photoPreImageView.setVisibility(View.VISIBLE);
                                    }
                                }

                                for (int j = 0; j < photoRealLinearLayoutArrayList.size(); j++) {
                                    LinearLayout photoRealLinearLayout = photoRealLinearLayoutArrayList.get(j);
                                    String tag = (String) photoRealLinearLayout.getTag();

                                    if (tag != null && url != null && tag.equalsIgnoreCase(url)) {

                                        ViewGroup.LayoutParams photoRealLayoutParam = photoRealLinearLayout.getLayoutParams();
                                        photoRealLayoutParam.width = photoLayoutWidth;
                                        photoRealLayoutParam.height = photoLayoutHeight;
                                        photoRealLinearLayout.setLayoutParams(photoRealLayoutParam);
                                        photoRealLinearLayout.setVisibility(View.INVISIBLE);
                                    }
                                }

                                for (int j = 0; j < photoBgLinearLayoutArrayList.size(); j++) {
                                    LinearLayout photoBgLinearLayout = photoBgLinearLayoutArrayList.get(j);
                                    String tag = (String) photoBgLinearLayout.getTag();

                                    if (tag != null && url != null && tag.equalsIgnoreCase(url)) {

                                        ViewGroup.LayoutParams photoBgLayoutParam = photoBgLinearLayout.getLayoutParams();
                                        photoBgLayoutParam.width = photoLayoutWidth;
                                        photoBgLayoutParam.height = photoLayoutHeight;
                                        photoBgLinearLayout.setLayoutParams(photoBgLayoutParam);
                                        photoBgLinearLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (status == 2) {
                                // Status 2, logged as cached, makes the preview layout INVISIBLE
                                // and shows the real layout, the reverse of status 1 for those two
                                // layouts.
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");

                                for (int j = 0; j < photoPreLinearLayoutArrayList.size(); j++) {
                                    LinearLayout photoPreLinearLayout = photoPreLinearLayoutArrayList.get(j);
                                    String tag = (String) photoPreLinearLayout.getTag();

                                    if (tag != null && url != null && tag.equalsIgnoreCase(url)) {

                                        ViewGroup.LayoutParams photoPreLayoutParam = photoPreLinearLayout.getLayoutParams();
                                        photoPreLayoutParam.width = photoLayoutWidth;
                                        photoPreLayoutParam.height = photoLayoutHeight;
                                        photoPreLinearLayout.setLayoutParams(photoPreLayoutParam);
                                        photoPreLinearLayout.setVisibility(View.INVISIBLE);
                                    }
                                }

                                for (int j = 0; j < photoPreImageViewArrayList.size(); j++) {
                                    ImageView photoPreImageView = photoPreImageViewArrayList.get(j);
                                    String tag = (String) photoPreImageView.getTag();

                                    if (tag != null && url != null && tag.equalsIgnoreCase(url)) {

                                        ViewGroup.LayoutParams photoPreImageLayoutParam = photoPreImageView.getLayoutParams();
                                        photoPreImageLayoutParam.width = tvTubiaoWidth;
                                        photoPreImageLayoutParam.height = tvTubiaoHeight;
                                        photoPreImageView.setLayoutParams(photoPreImageLayoutParam);
                                        photoPreImageView.setVisibility(View.VISIBLE);
                                    }
                                }

                                for (int j = 0; j < photoRealLinearLayoutArrayList.size(); j++) {
                                    LinearLayout photoRealLinearLayout = photoRealLinearLayoutArrayList.get(j);
                                    String tag = (String) photoRealLinearLayout.getTag();

                                    if (tag != null && url != null && tag.equalsIgnoreCase(url)) {

                                        ViewGroup.LayoutParams photoRealLayoutParam = photoRealLinearLayout.getLayoutParams();
                                        photoRealLayoutParam.width = photoLayoutWidth;
                                        photoRealLayoutParam.height = photoLayoutHeight;
                                        photoRealLinearLayout.setLayoutParams(photoRealLayoutParam);
                                        photoRealLinearLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                                for (int j = 0; j < photoBgLinearLayoutArrayList.size(); j++) {
                                    LinearLayout photoBgLinearLayout = photoBgLinearLayoutArrayList.get(j);
                                    String tag = (String) photoBgLinearLayout.getTag();

                                    if (tag != null && url != null && tag.equalsIgnoreCase(url)) {

                                        ViewGroup.LayoutParams photoBgLayoutParam = photoBgLinearLayout.getLayoutParams();
                                        photoBgLayoutParam.width = photoLayoutWidth;
                                        photoBgLayoutParam.height = photoLayoutHeight;
                                        photoBgLinearLayout.setLayoutParams(photoBgLayoutParam);
                                        photoBgLinearLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (status == 3) {
                                // Status 3, logged as loaded, applies exactly the same sizes and
                                // visibilities as status 2.
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");


                                for (int j = 0; j < photoPreLinearLayoutArrayList.size(); j++) {
                                    LinearLayout photoPreLinearLayout = photoPreLinearLayoutArrayList.get(j);
                                    String tag = (String) photoPreLinearLayout.getTag();

                                    if (tag != null && url != null && tag.equalsIgnoreCase(url)) {

                                        ViewGroup.LayoutParams photoPreLayoutParam = photoPreLinearLayout.getLayoutParams();
                                        photoPreLayoutParam.width = photoLayoutWidth;
                                        photoPreLayoutParam.height = photoLayoutHeight;
                                        photoPreLinearLayout.setLayoutParams(photoPreLayoutParam);
                                        photoPreLinearLayout.setVisibility(View.INVISIBLE);
                                    }
                                }

                                for (int j = 0; j < photoPreImageViewArrayList.size(); j++) {
                                    ImageView photoPreImageView = photoPreImageViewArrayList.get(j);
                                    String tag = (String) photoPreImageView.getTag();

                                    if (tag != null && url != null && tag.equalsIgnoreCase(url)) {

                                        ViewGroup.LayoutParams photoPreImageLayoutParam = photoPreImageView.getLayoutParams();
                                        photoPreImageLayoutParam.width = tvTubiaoWidth;
                                        photoPreImageLayoutParam.height = tvTubiaoHeight;
                                        photoPreImageView.setLayoutParams(photoPreImageLayoutParam);
                                        photoPreImageView.setVisibility(View.VISIBLE);
                                    }
                                }

                                for (int j = 0; j < photoRealLinearLayoutArrayList.size(); j++) {
                                    LinearLayout photoRealLinearLayout = photoRealLinearLayoutArrayList.get(j);
                                    String tag = (String) photoRealLinearLayout.getTag();

                                    if (tag != null && url != null && tag.equalsIgnoreCase(url)) {

                                        ViewGroup.LayoutParams photoRealLayoutParam = photoRealLinearLayout.getLayoutParams();
                                        photoRealLayoutParam.width = photoLayoutWidth;
                                        photoRealLayoutParam.height = photoLayoutHeight;
                                        photoRealLinearLayout.setLayoutParams(photoRealLayoutParam);
                                        photoRealLinearLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                                for (int j = 0; j < photoBgLinearLayoutArrayList.size(); j++) {
                                    LinearLayout photoBgLinearLayout = photoBgLinearLayoutArrayList.get(j);
                                    String tag = (String) photoBgLinearLayout.getTag();

                                    if (tag != null && url != null && tag.equalsIgnoreCase(url)) {

                                        ViewGroup.LayoutParams photoBgLayoutParam = photoBgLinearLayout.getLayoutParams();
                                        photoBgLayoutParam.width = photoLayoutWidth;
                                        photoBgLayoutParam.height = photoLayoutHeight;
                                        photoBgLinearLayout.setLayoutParams(photoBgLayoutParam);
                                        photoBgLinearLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else if (status == 4) {
                                /**
                                 * 加载失败
                                 */
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");

                                // Status 4, logged as a failed load, restores the status 1 state:
                                // the preview layout is shown and the real layout stays hidden.
                                for (int j = 0; j < photoPreLinearLayoutArrayList.size(); j++) {
                                    LinearLayout photoPreLinearLayout = photoPreLinearLayoutArrayList.get(j);
                                    String tag = (String) photoPreLinearLayout.getTag();

                                    if (tag != null && url != null && tag.equalsIgnoreCase(url)) {

                                        ViewGroup.LayoutParams photoPreLayoutParam = photoPreLinearLayout.getLayoutParams();
                                        photoPreLayoutParam.width = photoLayoutWidth;
                                        photoPreLayoutParam.height = photoLayoutHeight;
                                        photoPreLinearLayout.setLayoutParams(photoPreLayoutParam);
                                        photoPreLinearLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                                for (int j = 0; j < photoPreImageViewArrayList.size(); j++) {
                                    ImageView photoPreImageView = photoPreImageViewArrayList.get(j);
                                    String tag = (String) photoPreImageView.getTag();

                                    if (tag != null && url != null && tag.equalsIgnoreCase(url)) {

                                        ViewGroup.LayoutParams photoPreImageLayoutParam = photoPreImageView.getLayoutParams();
                                        photoPreImageLayoutParam.width = tvTubiaoWidth;
                                        photoPreImageLayoutParam.height = tvTubiaoHeight;
                                        photoPreImageView.setLayoutParams(photoPreImageLayoutParam);
                                        photoPreImageView.setVisibility(View.VISIBLE);
                                    }
                                }

                                for (int j = 0; j < photoRealLinearLayoutArrayList.size(); j++) {
                                    LinearLayout photoRealLinearLayout = photoRealLinearLayoutArrayList.get(j);
                                    String tag = (String) photoRealLinearLayout.getTag();

                                    if (tag != null && url != null && tag.equalsIgnoreCase(url)) {

                                        ViewGroup.LayoutParams photoRealLayoutParam = photoRealLinearLayout.getLayoutParams();
                                        photoRealLayoutParam.width = photoLayoutWidth;
                                        photoRealLayoutParam.height = photoLayoutHeight;
                                        photoRealLinearLayout.setLayoutParams(photoRealLayoutParam);
                                        photoRealLinearLayout.setVisibility(View.INVISIBLE);
                                    }
                                }

                                for (int j = 0; j < photoBgLinearLayoutArrayList.size(); j++) {
                                    LinearLayout photoBgLinearLayout = photoBgLinearLayoutArrayList.get(j);
                                    String tag = (String) photoBgLinearLayout.getTag();

                                    if (tag != null && url != null && tag.equalsIgnoreCase(url)) {

                                        ViewGroup.LayoutParams photoBgLayoutParam = photoBgLinearLayout.getLayoutParams();
                                        photoBgLayoutParam.width = photoLayoutWidth;
                                        photoBgLayoutParam.height = photoLayoutHeight;
                                        photoBgLinearLayout.setLayoutParams(photoBgLayoutParam);
                                        photoBgLinearLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });

                    // This break leaves the switch right after a load is started. That means the
                    // following call, which passes the real image view and the loading drawable to
                    // cacheResourceImage, runs only for rows without a usable logo URL.
                    break;
                }

                /**
                 * 缓存图片
                 */
                imageManager.cacheResourceImage(new ImageWrapper(holder.photoRealImageView), R.drawable.idol_photo_loading_default_black40);

                break;
        }


        return convertView;
    }


    /**
     * Holds the five views found once per inflated row. The three layouts and the preview image
     * are also tagged with the logo URL and added to the adapter's lists, while the real image
     * view carries the loader's ImageTag.
     */
    class QuanziTvViewHolder {

        LinearLayout photoPreLinearLayout;
        ImageView photoPreImageView;
        LinearLayout photoRealLinearLayout;
        /**
         * The only view handed to the loader. It is never put in a list, so the callback changes
         * its enclosing layout's visibility rather than its own.
         */
        ImageView photoRealImageView;
        LinearLayout photoBgLinearLayout;

    }

}
