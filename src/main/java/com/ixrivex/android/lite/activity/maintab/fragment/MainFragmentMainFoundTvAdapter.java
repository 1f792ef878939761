/*
 * Feeds a grid of TV channel tiles from a list of QuanziTv items, each tile showing a logo and
 * opening a chat-room activity when its background layout is tapped. getView inflates or recycles
 * a tile, tags four of its sub-views with the item's logo URL, and records each of those views
 * once in one of four shared registry lists. It then asks the image loader to load the logo into
 * the tile's real image view. The load callback walks all four registries and, for every view
 * whose tag matches the loaded URL, sets a fixed size and shows or hides it according to the
 * reported status. Tile and icon sizes are computed once in the constructor from the screen width
 * and density.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.ixrivex.android.lite.activity.main.MainFoundKoreaTVChatRoomNew;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFragmentMainFoundTvAdapter  extends BaseAdapter {

    private final static String TAG = "MainFragmentMainFoundTvAdapter";
    private Context context;

    /**
     * Shared loader taken from the application in the constructor; used both for URL loads and for
     * placing the placeholder drawable when a row has no usable logo URL.
     */
    private ImageManager imageManager;
    /**
     * Never changed inside the adapter; setBusy stores it and getView passes it as the second
     * argument of every load call, so a change only reaches rows bound afterwards.
     */
    private boolean isBusy;
    /**
     * Backing data, replaced by reference in the constructor and setter, never copied. getCount
     * and getItem tolerate null, but getView reads from it without a null check.
     */
    private ArrayList<QuanziTv> quanziTvArrayList = new ArrayList<QuanziTv>();

    /**
     * Registries of tile sub-views bound so far, each view added once and never removed by this
     * adapter, so their size follows the number of inflated tiles rather than the number of rows.
     * The load callback scans them by tag to find every tile currently showing a given logo URL,
     * including tiles at other positions that share the URL.
     */
    private ArrayList<LinearLayout> photoPreLinearLayoutArrayList = new ArrayList<LinearLayout>();
    /**
     * Pre image views are sized with the icon dimensions, not the tile dimensions, in every
     * callback branch, and are set VISIBLE in all four of them.
     */
    private ArrayList<ImageView> photoPreImageViewArrayList = new ArrayList<ImageView>();
    /**
     * Real layouts are hidden in the default and failure branches and shown in the cached and
     * loaded branches.
     */
    private ArrayList<LinearLayout> photoRealLinearLayoutArrayList = new ArrayList<LinearLayout>();
    /**
     * Bg layouts carry the click listener and are set VISIBLE in every status branch.
     */
    private ArrayList<LinearLayout> photoBgLinearLayoutArrayList = new ArrayList<LinearLayout>();

    /**
     * Captured once in the constructor; later changes to the display size are not re-read, so the
     * computed tile and icon sizes stay fixed for the adapter's lifetime.
     */
    private float density;
    private int deviceWidth;
    private int deviceHeight;
    /**
     * Square tile size in pixels; applied to the pre, real and bg layouts in the load callback.
     */
    private int photoLayoutWidth;
    private int photoLayoutHeight;
    /**
     * Square icon size in pixels; used as the requested image size and as the pre image view's
     * size.
     */
    private int tvTubiaoWidth;
    private int tvTubiaoHeight;

    /**
     * Reads display metrics through WindowManager and derives both square sizes. The context must
     * supply WINDOW_SERVICE and is kept for inflation, intents, connectivity checks and toasts.
     */
    public MainFragmentMainFoundTvAdapter(Context context, ArrayList<QuanziTv> quanziTvArrayList) {
        this.context = context;

        this.quanziTvArrayList = quanziTvArrayList;

        imageManager = IdolApplication.getImageLoader();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // Density scales the fixed margins below into pixels; width and height come from the
        // Display itself, not from the metrics object.
        density = dm.density;
        deviceWidth = display.getWidth();
        deviceHeight = display.getHeight();

        Logger.LOG(TAG, ">>>>>+++++++density ==" + density);
        Logger.LOG(TAG, ">>>>>+++++++deviceWidth ==" +deviceWidth);
        Logger.LOG(TAG, ">>>>>+++++++deviceHeight ==" +deviceHeight);

        // Subtracts two density-scaled amounts, each truncated to int, from the screen width and
        // splits the rest into five columns, truncating again. Example: width 1080, density 3
        // gives (1080 - 144 - 108) / 5 = 828 / 5 = 165.
        photoLayoutWidth = (deviceWidth - (int)(4* density *12)- (int) (2* density *18))/5;
        photoLayoutHeight = photoLayoutWidth;

        Logger.LOG(TAG, ">>>>>+++++++++photoLayoutWidth ==" + photoLayoutWidth);
        Logger.LOG(TAG, ">>>>>+++++++++photoLayoutHeight ==" + photoLayoutHeight);

        // Same as the tile width with a further (int)(50 * density) removed before dividing by
        // five, so the icon is smaller than its tile. Example with width 1080 and density 3: (1080
        // - 144 - 108 - 150) / 5 = 678 / 5 = 135, against 165 for the tile.
        tvTubiaoWidth = (deviceWidth - (int) (4* density *12) - (int) (2* density *18) - (int) (5* density *2*5))/5;
        tvTubiaoHeight = tvTubiaoWidth;

        Logger.LOG(TAG, ">>>>>+++++++++tvTubiaoWidth ==" + tvTubiaoWidth);
        Logger.LOG(TAG, ">>>>>+++++++++tvTubiaoHeight ==" + tvTubiaoHeight);
    }

    public boolean isBusy() {
        return isBusy;
    }

    /**
     * Takes effect on the next getView; loads already started received the old value as a plain
     * boolean argument.
     */
    public void setBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }


    public ArrayList<QuanziTv> getQuanziTvArrayList() {
        return quanziTvArrayList;
    }

    /**
     * Swaps the data reference only and does not call notifyDataSetChanged, so the caller must do
     * that for the list widget to re-query count and views.
     */
    public void setQuanziTvArrayList(ArrayList<QuanziTv> quanziTvArrayList) {
        this.quanziTvArrayList = quanziTvArrayList;
    }

    /**
     * Returns the live registry, not a copy; entries added or removed through it change which
     * views the load callback updates.
     */
    public ArrayList<LinearLayout> getPhotoPreLinearLayoutArrayList() {
        return photoPreLinearLayoutArrayList;
    }

    /**
     * Replacing a registry detaches the views recorded in the old list: later callbacks scan only
     * the new list, and bound tiles are re-added only when getView runs for them again.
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

    /**
     * Same rule as the other registry setters: callbacks only reach views present in whichever
     * list is installed when they run.
     */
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
        // Returns 0 for a null list, so an adapter built with null data shows no rows and getView
        // is not reached for it.
        return quanziTvArrayList != null ? quanziTvArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or the position is at or past its size.
        return (quanziTvArrayList != null && position < quanziTvArrayList.size()) ? quanziTvArrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the item's own type. getView builds a tile only for type 0, and the base-class
        // value is used when the list is null or the position is out of range.
        return (quanziTvArrayList != null && position < quanziTvArrayList.size()) ? quanziTvArrayList.get(position).getItemType() : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuanziTvViewHolder holder;
        // The item is read before the type switch, so the list must be non-null and the position
        // valid even for types that build no view.
        final QuanziTv quanziTv = quanziTvArrayList.get(position);
        final String _id = quanziTv.get_id();
        final String tvid = quanziTv.getTvid();
        final String url_source = quanziTv.getUrl_source();
        final String title = quanziTv.getTitle();
        final String tvLogoUrl = quanziTv.getLogo();

        Logger.LOG(TAG, ">>>>>>>++++++_id ==" + _id);
        Logger.LOG(TAG, ">>>>>>>++++++tvid ==" + tvid);
        Logger.LOG(TAG, ">>>>>>>++++++url_source ==" + url_source);
        Logger.LOG(TAG, ">>>>>>>++++++title ==" + title);
        Logger.LOG(TAG, ">>>>>>>++++++tvLogoUrl ==" + tvLogoUrl);

        // Only type 0 is handled. For any other type, convertView is returned as passed in, which
        // is null when nothing is being recycled.
        int itemViewType = getItemViewType(position);
        Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);

        switch (itemViewType) {
            case 0:
                // Inflates the tile and caches its sub-view lookups in a holder stored as the
                // root's tag, so recycled tiles skip findViewById.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.main_fragment_tab_quanzi_tv_gridlist_item, null);

                    holder = new QuanziTvViewHolder();

                    holder.photoPreLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_photo_pre);
                    holder.photoPreImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_pre);

                    holder.photoRealLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_photo_real);
                    holder.photoRealImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_real);

                    holder.photoBgLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_photo_bg);
                    convertView.setTag(holder);
                } else {
                    // A recycled view reuses the holder created when it was first inflated.
                    holder = (QuanziTvViewHolder) convertView.getTag();
                }
                holder.photoBgLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>+++++++ photoBgLinearLayout onClick>>>>>");
                    }
                });


                // Tagging with the current row's URL overwrites a recycled view's old URL, so the
                // view stops matching callbacks for its previous row's logo unless both rows share
                // the URL.
                holder.photoPreLinearLayout.setTag(tvLogoUrl);
                // contains relies on equals, which for views is identity, so each view instance is
                // registered once however often it is rebound.
                if(!photoPreLinearLayoutArrayList.contains(holder.photoPreLinearLayout)) {
                    photoPreLinearLayoutArrayList.add(holder.photoPreLinearLayout);
                }

                // The pre image view's tag is the plain URL string. The callback casts every
                // registry tag to String, so these tags must stay Strings.
                holder.photoPreImageView.setTag(tvLogoUrl);
                if(!photoPreImageViewArrayList.contains(holder.photoPreImageView)) {
                    photoPreImageViewArrayList.add(holder.photoPreImageView);
                }


                holder.photoRealLinearLayout.setTag(tvLogoUrl);
                if(!photoRealLinearLayoutArrayList.contains(holder.photoRealLinearLayout)) {
                    photoRealLinearLayoutArrayList.add(holder.photoRealLinearLayout);
                }

                holder.photoBgLinearLayout.setTag(tvLogoUrl);
                if(!photoBgLinearLayoutArrayList.contains(holder.photoBgLinearLayout)) {
                    photoBgLinearLayoutArrayList.add(holder.photoBgLinearLayout);
                }

                // A new listener is attached on every bind, so the captured final locals always
                // hold the values of the row currently shown, even after the tile is recycled.
                holder.photoBgLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>photoBgLinearLayout onClick==");
                        // Checks connectivity first; when offline, a toast with the network error
                        // string is shown and nothing is launched.
                        if(IdolUtil.checkNet(context)) {
                            Intent videoIntent = new Intent();
                            // NEW_TASK is set because the adapter holds a plain Context, which may
                            // not be an Activity, and starting an activity from a non-Activity
                            // context requires that flag.
                            videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            videoIntent.setClass(context,   MainFoundKoreaTVChatRoomNew.class);
                            // Passes the logo URL, tvid, title and source URL as extras. The
                            // source URL is also set as the intent data, and the title is repeated
                            // under displayName.
                            videoIntent.putExtra("tvLogoUrl", tvLogoUrl);
                            videoIntent.putExtra("tvid", tvid);
                            videoIntent.putExtra("programName", title);
                            videoIntent.putExtra("programUrl", url_source);

                            videoIntent.setData(Uri.parse(url_source));
                            videoIntent.putExtra("displayName", title);
                            context.startActivity(videoIntent);

                        }
                        else {
                            UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
                        }
                    }
                });

                // Treats null, the empty string and the literal text null, in any letter case, as
                // having no logo, and sends those rows to the placeholder branch.
                if (tvLogoUrl != null && !tvLogoUrl.equalsIgnoreCase("") && !tvLogoUrl.equalsIgnoreCase("null")) {

                    // Requests the logo at icon size, with the same placeholder drawable used for
                    // both loading and error.
                    ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(tvTubiaoWidth, tvTubiaoHeight, R.drawable.idol_photo_loading_default_black40);
                    imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
                    imageTagFactory.setImageScaleType(10080);

                    // The built tag goes on the real image view, from which the callback reads the
                    // URL. This view is in no registry, so its tag type can differ from the
                    // string-tagged views.
                    ImageTag imageTag = imageTagFactory.build(tvLogoUrl, context);
                    holder.photoRealImageView.setTag(imageTag);

                    // Each callback compares the URL from the passed image view's ImageTag against
                    // the string tags in all four registries. Matching views are resized and given
                    // a visibility chosen by the status, and any status other than 1 to 4 leaves
                    // them unchanged.
                    imageManager.getLoader().load(holder.photoRealImageView, isBusy(), new OnImageLoadedListener() {

                        @Override
                        public void onImageLoaded(ImageView imageView, int imageLoadedStatus) {
                            Logger.LOG(TAG, ">>>>>>onImageLoaded status ==" + imageLoadedStatus);

                            // Reads the URL from the tag the passed image view carries when the
                            // callback runs, not from the captured tvLogoUrl, so the views updated
                            // are those tagged with that URL.
                            ImageTag imageTag = (ImageTag) imageView.getTag();
                            String url = imageTag.getUrl();
                            Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + url);

                            // Status 1, logged as default: the pre layout, pre image and bg are
                            // shown and the real layout is hidden. Every matched layout gets the
                            // tile size and the pre image gets the icon size.
                            if (imageLoadedStatus == 1) {
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");

                                // A linear scan per registry, so the cost grows with the number of
                                // inflated tiles. equalsIgnoreCase also matches URLs that differ
                                // only in letter case.
                                for(int i = 0; i < photoPreLinearLayoutArrayList.size(); i++) {
                                    LinearLayout photoPreLinearLayout = photoPreLinearLayoutArrayList.get(i);

                                    String photoPreLinearLayoutTag = (String)photoPreLinearLayout.getTag();

                                    if (photoPreLinearLayoutTag != null && url != null && photoPreLinearLayoutTag.equalsIgnoreCase(url)) {


                                        // Mutates the existing LayoutParams and sets them back;
                                        // setLayoutParams is what triggers a new layout pass with
                                        // the new size.
                                        ViewGroup.LayoutParams photoPreLayoutParam = photoPreLinearLayout.getLayoutParams();
                                        photoPreLayoutParam.width = photoLayoutWidth;
                                        photoPreLayoutParam.height = photoLayoutHeight;
                                        photoPreLinearLayout.setLayoutParams(photoPreLayoutParam);
                                        photoPreLinearLayout.setVisibility(View.VISIBLE);

                                    }
                                }

                                for(int i = 0; i < photoPreImageViewArrayList.size(); i++) {
                                    ImageView photoPreImageView= photoPreImageViewArrayList.get(i);

                                    String photoPreImageViewTag = (String)photoPreImageView.getTag();

                                    if (photoPreImageViewTag != null && url != null && photoPreImageViewTag.equalsIgnoreCase(url)) {


                                        // Uses the icon size rather than the tile size, so the pre
                                        // image sits smaller than the layouts around it.
                                        ViewGroup.LayoutParams photoPreImageLayoutParam = photoPreImageView.getLayoutParams();
                                        photoPreImageLayoutParam.width = tvTubiaoWidth;
                                        photoPreImageLayoutParam.height = tvTubiaoHeight;
                                        photoPreImageView.setLayoutParams(photoPreImageLayoutParam);
                                        photoPreImageView.setVisibility(View.VISIBLE);

                                    }
                                }


                                for(int i = 0; i < photoRealLinearLayoutArrayList.size(); i++) {
                                    LinearLayout photoRealLinearLayout = photoRealLinearLayoutArrayList.get(i);

                                    String photoRealLinearLayoutTag = (String)photoRealLinearLayout.getTag();

                                    if (photoRealLinearLayoutTag != null && url != null && photoRealLinearLayoutTag.equalsIgnoreCase(url)) {


                                        ViewGroup.LayoutParams photoRealLayoutParam = photoRealLinearLayout.getLayoutParams();
                                        photoRealLayoutParam.width = photoLayoutWidth;
                                        photoRealLayoutParam.height = photoLayoutHeight;
                                        photoRealLinearLayout.setLayoutParams(photoRealLayoutParam);
                                        // INVISIBLE rather than GONE keeps the real layout's space
                                        // in the tile, so the tile keeps its size while the
                                        // placeholder is shown.
                                        photoRealLinearLayout.setVisibility(View.INVISIBLE);

                                    }
                                }

                                for(int i = 0; i < photoBgLinearLayoutArrayList.size(); i++) {
                                    LinearLayout photoBgLinearLayout = photoBgLinearLayoutArrayList.get(i);

                                    String photoBgLinearLayoutTag = (String)photoBgLinearLayout.getTag();

                                    if (photoBgLinearLayoutTag != null && url != null && photoBgLinearLayoutTag.equalsIgnoreCase(url)) {


                                        ViewGroup.LayoutParams photoBgLayoutParam = photoBgLinearLayout.getLayoutParams();
                                        photoBgLayoutParam.width = photoLayoutWidth;
                                        photoBgLayoutParam.height = photoLayoutHeight;
                                        photoBgLinearLayout.setLayoutParams(photoBgLayoutParam);
                                        photoBgLinearLayout.setVisibility(View.VISIBLE);

                                    }
                                }


                            } else if (imageLoadedStatus == 2) {
                                // Status 2, logged as cached: the two layouts swap relative to the
                                // default case, with the pre layout hidden and the real layout
                                // shown, while the pre image and bg stay visible.
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");


                                for(int i = 0; i < photoPreLinearLayoutArrayList.size(); i++) {
                                    LinearLayout photoPreLinearLayout = photoPreLinearLayoutArrayList.get(i);

                                    String photoPreLinearLayoutTag = (String)photoPreLinearLayout.getTag();

                                    if (photoPreLinearLayoutTag != null && url != null && photoPreLinearLayoutTag.equalsIgnoreCase(url)) {


                                        ViewGroup.LayoutParams photoPreLayoutParam = photoPreLinearLayout.getLayoutParams();
                                        photoPreLayoutParam.width = photoLayoutWidth;
                                        photoPreLayoutParam.height = photoLayoutHeight;
                                        photoPreLinearLayout.setLayoutParams(photoPreLayoutParam);
                                        photoPreLinearLayout.setVisibility(View.INVISIBLE);

                                    }
                                }


                                for(int i = 0; i < photoPreImageViewArrayList.size(); i++) {
                                    ImageView photoPreImageView= photoPreImageViewArrayList.get(i);

                                    String photoPreImageViewTag = (String)photoPreImageView.getTag();

                                    if (photoPreImageViewTag != null && url != null && photoPreImageViewTag.equalsIgnoreCase(url)) {


                                        ViewGroup.LayoutParams photoPreImageLayoutParam = photoPreImageView.getLayoutParams();
                                        photoPreImageLayoutParam.width = tvTubiaoWidth;
                                        photoPreImageLayoutParam.height = tvTubiaoHeight;
                                        photoPreImageView.setLayoutParams(photoPreImageLayoutParam);
                                        photoPreImageView.setVisibility(View.VISIBLE);

                                    }
                                }



                                // Showing the real layout here is what reveals the loaded logo in
                                // the real image view.
                                for(int i = 0; i < photoRealLinearLayoutArrayList.size(); i++) {
                                    LinearLayout photoRealLinearLayout = photoRealLinearLayoutArrayList.get(i);

                                    String photoRealLinearLayoutTag = (String)photoRealLinearLayout.getTag();

                                    if (photoRealLinearLayoutTag != null && url != null && photoRealLinearLayoutTag.equalsIgnoreCase(url)) {


                                        ViewGroup.LayoutParams photoRealLayoutParam = photoRealLinearLayout.getLayoutParams();
                                        photoRealLayoutParam.width = photoLayoutWidth;
                                        photoRealLayoutParam.height = photoLayoutHeight;
                                        photoRealLinearLayout.setLayoutParams(photoRealLayoutParam);
                                        photoRealLinearLayout.setVisibility(View.VISIBLE);

                                    }
                                }

                                // The bg layout is resized and shown the same way in every branch,
                                // so its click target is always tile-sized once any callback
                                // matches it.
                                for(int i = 0; i < photoBgLinearLayoutArrayList.size(); i++) {
                                    LinearLayout photoBgLinearLayout = photoBgLinearLayoutArrayList.get(i);

                                    String photoBgLinearLayoutTag = (String)photoBgLinearLayout.getTag();

                                    if (photoBgLinearLayoutTag != null && url != null && photoBgLinearLayoutTag.equalsIgnoreCase(url)) {


                                        ViewGroup.LayoutParams photoBgLayoutParam = photoBgLinearLayout.getLayoutParams();
                                        photoBgLayoutParam.width = photoLayoutWidth;
                                        photoBgLayoutParam.height = photoLayoutHeight;
                                        photoBgLinearLayout.setLayoutParams(photoBgLayoutParam);
                                        photoBgLinearLayout.setVisibility(View.VISIBLE);

                                    }
                                }
                            } else if (imageLoadedStatus == 3) {
                                // Status 3, logged as loaded: visibility and sizes are identical
                                // to the cached case.
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");


                                for(int i = 0; i < photoPreLinearLayoutArrayList.size(); i++) {
                                    LinearLayout photoPreLinearLayout = photoPreLinearLayoutArrayList.get(i);

                                    String photoPreLinearLayoutTag = (String)photoPreLinearLayout.getTag();

                                    if (photoPreLinearLayoutTag != null && url != null && photoPreLinearLayoutTag.equalsIgnoreCase(url)) {


                                        ViewGroup.LayoutParams photoPreLayoutParam = photoPreLinearLayout.getLayoutParams();
                                        photoPreLayoutParam.width = photoLayoutWidth;
                                        photoPreLayoutParam.height = photoLayoutHeight;
                                        photoPreLinearLayout.setLayoutParams(photoPreLayoutParam);
                                        photoPreLinearLayout.setVisibility(View.INVISIBLE);

                                    }
                                }


                                for(int i = 0; i < photoPreImageViewArrayList.size(); i++) {
                                    ImageView photoPreImageView= photoPreImageViewArrayList.get(i);

                                    String photoPreImageViewTag = (String)photoPreImageView.getTag();

                                    if (photoPreImageViewTag != null && url != null && photoPreImageViewTag.equalsIgnoreCase(url)) {


                                        ViewGroup.LayoutParams photoPreImageLayoutParam = photoPreImageView.getLayoutParams();
                                        photoPreImageLayoutParam.width = tvTubiaoWidth;
                                        photoPreImageLayoutParam.height = tvTubiaoHeight;
                                        photoPreImageView.setLayoutParams(photoPreImageLayoutParam);
                                        photoPreImageView.setVisibility(View.VISIBLE);

                                    }
                                }


                                for(int i = 0; i < photoRealLinearLayoutArrayList.size(); i++) {
                                    LinearLayout photoRealLinearLayout = photoRealLinearLayoutArrayList.get(i);

                                    String photoRealLinearLayoutTag = (String)photoRealLinearLayout.getTag();

                                    if (photoRealLinearLayoutTag != null && url != null && photoRealLinearLayoutTag.equalsIgnoreCase(url)) {


                                        ViewGroup.LayoutParams photoRealLayoutParam = photoRealLinearLayout.getLayoutParams();
                                        photoRealLayoutParam.width = photoLayoutWidth;
                                        photoRealLayoutParam.height = photoLayoutHeight;
                                        photoRealLinearLayout.setLayoutParams(photoRealLayoutParam);
                                        photoRealLinearLayout.setVisibility(View.VISIBLE);

                                    }
                                }

                                for(int i = 0; i < photoBgLinearLayoutArrayList.size(); i++) {
                                    LinearLayout photoBgLinearLayout = photoBgLinearLayoutArrayList.get(i);

                                    String photoBgLinearLayoutTag = (String)photoBgLinearLayout.getTag();

                                    if (photoBgLinearLayoutTag != null && url != null && photoBgLinearLayoutTag.equalsIgnoreCase(url)) {


                                        ViewGroup.LayoutParams photoBgLayoutParam = photoBgLinearLayout.getLayoutParams();
                                        photoBgLayoutParam.width = photoLayoutWidth;
                                        photoBgLayoutParam.height = photoLayoutHeight;
                                        photoBgLinearLayout.setLayoutParams(photoBgLayoutParam);
                                        photoBgLinearLayout.setVisibility(View.VISIBLE);

                                    }
                                }
                            } else if (imageLoadedStatus == 4) {
                                // Status 4, logged as load failure: identical to the default case,
                                // so the pre layout is shown again and the real layout is hidden.
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");


                                for(int i = 0; i < photoPreLinearLayoutArrayList.size(); i++) {
                                    LinearLayout photoPreLinearLayout = photoPreLinearLayoutArrayList.get(i);

                                    String photoPreLinearLayoutTag = (String)photoPreLinearLayout.getTag();

                                    if (photoPreLinearLayoutTag != null && url != null && photoPreLinearLayoutTag.equalsIgnoreCase(url)) {


                                        ViewGroup.LayoutParams photoPreLayoutParam = photoPreLinearLayout.getLayoutParams();
                                        photoPreLayoutParam.width = photoLayoutWidth;
                                        photoPreLayoutParam.height = photoLayoutHeight;
                                        photoPreLinearLayout.setLayoutParams(photoPreLayoutParam);
                                        photoPreLinearLayout.setVisibility(View.VISIBLE);

                                    }
                                }



                                for(int i = 0; i < photoPreImageViewArrayList.size(); i++) {
                                    ImageView photoPreImageView= photoPreImageViewArrayList.get(i);

                                    String photoPreImageViewTag = (String)photoPreImageView.getTag();

                                    if (photoPreImageViewTag != null && url != null && photoPreImageViewTag.equalsIgnoreCase(url)) {


                                        ViewGroup.LayoutParams photoPreImageLayoutParam = photoPreImageView.getLayoutParams();
                                        photoPreImageLayoutParam.width = tvTubiaoWidth;
                                        photoPreImageLayoutParam.height = tvTubiaoHeight;
                                        photoPreImageView.setLayoutParams(photoPreImageLayoutParam);
                                        photoPreImageView.setVisibility(View.VISIBLE);

                                    }
                                }


                                for(int i = 0; i < photoRealLinearLayoutArrayList.size(); i++) {
                                    LinearLayout photoRealLinearLayout = photoRealLinearLayoutArrayList.get(i);

                                    String photoRealLinearLayoutTag = (String)photoRealLinearLayout.getTag();

                                    if (photoRealLinearLayoutTag != null && url != null && photoRealLinearLayoutTag.equalsIgnoreCase(url)) {


                                        ViewGroup.LayoutParams photoRealLayoutParam = photoRealLinearLayout.getLayoutParams();
                                        photoRealLayoutParam.width = photoLayoutWidth;
                                        photoRealLayoutParam.height = photoLayoutHeight;
                                        photoRealLinearLayout.setLayoutParams(photoRealLayoutParam);
                                        // Hiding the real layout on failure leaves the pre layout
                                        // and pre image as the visible content of the tile.
                                        photoRealLinearLayout.setVisibility(View.INVISIBLE);

                                    }
                                }

                                for(int i = 0; i < photoBgLinearLayoutArrayList.size(); i++) {
                                    LinearLayout photoBgLinearLayout = photoBgLinearLayoutArrayList.get(i);

                                    String photoBgLinearLayoutTag = (String)photoBgLinearLayout.getTag();

                                    if (photoBgLinearLayoutTag != null && url != null && photoBgLinearLayoutTag.equalsIgnoreCase(url)) {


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

                } else {
                    // Without a usable URL no load callback runs, so the registered views keep
                    // whatever size and visibility the layout or an earlier bind gave them. Only
                    // the real image view receives the placeholder drawable.
                    imageManager.cacheResourceImage(new ImageWrapper(holder.photoRealImageView), R.drawable.idol_photo_loading_default_black40);
                }

                break;
            default:
                break;
        }

        // Returns the tile that was built or recycled; for any type other than 0, this is the
        // convertView that was passed in.
        return convertView;

    }

    /**
     * Per-tile lookup cache stored as the root view's tag. The real image view is held only here
     * and is tagged with an ImageTag instead of the URL string.
     */
    class QuanziTvViewHolder {
        LinearLayout photoPreLinearLayout;
        ImageView photoPreImageView;

        LinearLayout photoRealLinearLayout;
        ImageView photoRealImageView;

        LinearLayout photoBgLinearLayout;
    }
}
