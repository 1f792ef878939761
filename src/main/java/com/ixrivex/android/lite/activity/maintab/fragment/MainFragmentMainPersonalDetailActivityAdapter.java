/*
 * Drives a user's profile page, which is built as one list whose rows come from a list of page
 * items. Each item's type picks one of nine row layouts: the profile header, followed stars, tags,
 * experience, a loading row, three error rows and a fan-wall entry. The constructor registers a
 * broadcast receiver that keeps the shared detail response and the on-screen views current when
 * the cover, avatar, follow count or account data changes. Cover and avatar changes go to worker
 * threads, which scale, crop, save, rebroadcast and upload the image. UI work from those paths is
 * routed through a weak-reference handler into doHandlerStuff. getView copies the views of the
 * most recently bound profile and follow rows into fields, and the receiver and handler update
 * only those fields.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.apis.bean.UserPersonalExperienceListItem;
import com.ixrivex.android.apis.bean.UserPersonalPageListItem;
import com.ixrivex.android.apis.bean.v2.UserExperience;
import com.ixrivex.android.apis.bean.v2.UserTag;
import com.ixrivex.android.apis.v2.GetUserInfoDetailResponse;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.TabPersonalUserInfoDetailParamSharedPreference;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.OnImageLoadedListener;
import com.ixrivex.android.imageloader.core.model.ImageTag;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainPersonalUserFanWallActivity;
import com.ixrivex.android.lite.activity.main.MainPersonalUserFollowFanActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.support.file.FileUploaderHttpHelper;
import com.ixrivex.android.support.http.HttpUtility;
import com.ixrivex.android.util.BitmapUtil;
import com.ixrivex.android.util.ExifUtil;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.ImageUtil;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.StateChecker;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.ThumbnailUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.GridViewInScrollView;
import com.ixrivex.android.util.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Whoever constructs this adapter owns a live receiver registration on the given context and must
 * call unregisterReceiver when the page goes away. Otherwise the context keeps receiving the eight
 * actions registered in the constructor.
 */
public class MainFragmentMainPersonalDetailActivityAdapter extends BaseAdapter {

    private static final String TAG = "MainFragmentMainPersonalDetailActivityAdapter";
    /**
     * Used for inflating rows, reading resources and colors, sending broadcasts and starting
     * activities. It is also the context the receiver is registered on, so unregistering must use
     * this same instance.
     */
    private Context context;

    /**
     * Owner of the page being shown. Several branches compare it case-insensitively with the
     * logged-in id in UserParamSharedPreference to decide own-page behaviour: edit prompts, cover
     * and avatar taps, and follow updates.
     */
    private String userid;
    /**
     * Compared only with MainFragmentMainPersonalDetailActivity.FROM_MAIN_TAB_PERSONAL in the
     * follow-count broadcast, where it decides whether the owner check is skipped.
     */
    private int from;
    /**
     * Shared, mutable profile data. The receiver writes cover, avatar, nickname and follow count
     * into it and persists it through TabPersonalUserInfoDetailParamSharedPreference. Every reader
     * null-checks it, because the adapter can be built before the detail has loaded.
     */
    private GetUserInfoDetailResponse getUserInfoDetailResponse;

    /**
     * Full list of followed stars. The follow row shows either the first five or all of them, but
     * the header count always uses this list's full size.
     */
    private ArrayList<UserFollow> userFollowArrayList = new ArrayList<UserFollow>();
    /**
     * Drives getCount and getItemViewType. Each element's getItemType value selects which of the
     * nine layouts getView builds for that position.
     */
    private ArrayList<UserPersonalPageListItem> userPersonalPageListItemsArrayList = new ArrayList<UserPersonalPageListItem>();
    private ArrayList<UserExperience> userExperienceArrayList = new ArrayList<UserExperience>();
    private ArrayList<UserPersonalExperienceListItem> userPersonalExperienceListItems = new ArrayList<UserPersonalExperienceListItem>();
    private ArrayList<UserTag> userTagArrayList = new ArrayList<UserTag>();
    /**
     * Rebuilt on every bind of the follow row. It holds the adapter of the most recently bound
     * grid, so the follow broadcast can push a new list into whichever grid is currently shown.
     */
    private MainFragmentMainPersonalFollowAdapter mainFragmentMainPersonalFollowAdapter;
    /**
     * Taken from the last bound follow row. The expand/collapse click listener reads these fields
     * rather than its own holder, so it toggles the newest row's labels.
     */
    private TextView openTextView;
    private TextView retractTextView;

    /**
     * Profile-header views copied from the last bound profile row. They stay null until row type 0
     * has been bound once, and the receiver null-checks some of them before writing.
     */
    private TextView userNicknameTextView;
    private TextView userFollowNumTextView;
    private TextView userFansNumTextView;
    private ImageView personalcoverImageView;
    private ImageView profilecoverDefaultImageView;
    private ImageView userheadImageView;


    private FragmentMainReceiver fragmentMainReceiver;
    private ImageManager imageManager;
    /**
     * Passed as the second argument to every image-loader load call in this class. The owner flips
     * it through setBusy.
     */
    private boolean isBusy;

    /**
     * Raw pixel size of the default display, read once in the constructor. The cover crop target
     * is deviceWidth by 252 dp; for example, width 1080 at density 3.0 gives 1080 x 756 px.
     */
    private int deviceWidth;
    private int deviceHeight;
    private float density;

    /**
     * Device identifiers read once in the constructor. They are sent as form parameters only with
     * the avatar upload.
     */
    private String channelId;
    private String imei;
    private String mac;

    /**
     * Message codes that doHandlerStuff handles. 1001 carries "photoPath" and 1004 carries
     * "userHeaderPhotoPath" in the message data. 1002 and 1003 carry nothing and only show an
     * error toast.
     */
    private final static int UPDATE_PERSONAL_COVER = 1001;
    private final static int UPDATE_PERSONAL_COVER_ERROR_NO_SDCARD = 1002;
    private final static int UPDATE_PERSONAL_COVER_ERROR_NETWORK = 1003;
    private final static int UPDATE_PERSONAL_HEADER_IMAGE = 1004;
    public boolean isBusy() {
        return isBusy;
    }

    /**
     * Only changes the flag used for image loads made after this call; loads already started are
     * not touched.
     */
    public void setBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }

    public GetUserInfoDetailResponse getUserInfoDetailResponse() {
        return getUserInfoDetailResponse;
    }

    /**
     * Replaces the reference without notifying the list. Call notifyDataSetChanged so the profile
     * row rebinds from the new object; later broadcasts will mutate and persist this new instance.
     */
    public void setGetUserInfoDetailResponse(GetUserInfoDetailResponse getUserInfoDetailResponse) {
        this.getUserInfoDetailResponse = getUserInfoDetailResponse;
    }

    public ArrayList<UserFollow> getUserFollowArrayList() {
        return userFollowArrayList;
    }

    /**
     * The grid adapter only receives the new list the next time the follow row is bound, so notify
     * the list after setting it.
     */
    public void setUserFollowArrayList(ArrayList<UserFollow> userFollowArrayList) {
        this.userFollowArrayList = userFollowArrayList;
    }

    /**
     * Stores every list by reference, so the caller and this adapter share the same ArrayList
     * objects. Because the handler field initializer runs before this body, the handler exists
     * before any broadcast can arrive.
     */
    public MainFragmentMainPersonalDetailActivityAdapter(Context context, String userid, int from, GetUserInfoDetailResponse getUserInfoDetailResponse, ArrayList<UserFollow> userFollowArrayList, ArrayList<UserTag> userTagArrayList, ArrayList<UserExperience> userExperienceArrayList, ArrayList<UserPersonalPageListItem> userPersonalPageListItemsArrayList, ArrayList<UserPersonalExperienceListItem> userPersonalExperienceListItems) {
        this.context = context;
        this.userid = userid;
        this.from = from;
        this.getUserInfoDetailResponse = getUserInfoDetailResponse;
        this.userExperienceArrayList = userExperienceArrayList;
        this.userFollowArrayList = userFollowArrayList;
        this.userPersonalPageListItemsArrayList = userPersonalPageListItemsArrayList;
        this.userTagArrayList = userTagArrayList;
        this.userPersonalExperienceListItems = userPersonalExperienceListItems;

        // Shared loader from the application object. The worker threads also put processed bitmaps
        // into it so later binds and handler updates find them by key.
        imageManager = IdolApplication.getImageLoader();

        channelId = IdolUtil.getChanelId(context.getApplicationContext());
        imei = IdolUtil.getIMEI(context.getApplicationContext());
        mac = IdolUtil.getMac(context.getApplicationContext());

        Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
        Logger.LOG(TAG, ">>>>>imei ==" + imei);
        Logger.LOG(TAG, ">>>>>mac ==" + mac);
        Logger.LOG(TAG, ">>>>>userid ==" + userid);

        // getWidth and getHeight on Display give the default display's pixel size, while density
        // comes from the metrics filled just above.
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

        // Several of these actions are sent by this class itself. The cover thread sends
        // update_personal_page_cover_bitmap, the avatar thread sends
        // modify_user_header_image_adpter, and the error rows send update_personal_page_data. Some
        // flows therefore loop back into this receiver.
        IntentFilter tabMainIntentFilter = new IntentFilter();
        tabMainIntentFilter.addAction("personal_fragment_main_update_cover_from_adapter");
        tabMainIntentFilter.addAction("update_user_follow_star_info");
        tabMainIntentFilter.addAction("update_personal_page_cover_bitmap");
        tabMainIntentFilter.addAction("update_user_account_info");
        tabMainIntentFilter.addAction("update_user_follow_num");
        tabMainIntentFilter.addAction("modify_user_header_image");
        tabMainIntentFilter.addAction("modify_user_header_image_adpter");
        tabMainIntentFilter.addAction("update_personal_page_data");

        fragmentMainReceiver = new FragmentMainReceiver();
        // From Android 13 the receiver is registered as not exported, so only broadcasts from this
        // app reach it. Older versions instead require senders to hold the app's broadcast
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(fragmentMainReceiver, tabMainIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(fragmentMainReceiver, tabMainIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
        }
    }

    /**
     * Called from myHandler.handleMessage. It runs on the handler's thread rather than on the
     * worker threads, so it is where toasts and view updates requested by uploads and broadcasts
     * take place. Message codes it does not know are ignored.
     */
    public void doHandlerStuff(Message msg) {
        switch (msg.what) {
            case UPDATE_PERSONAL_COVER:

                String photoPath = msg.getData().getString("photoPath");
                // Fast path: the cover thread has already cached the cropped bitmap under this
                // exact saved path, so it is shown without decoding the file again. It writes to
                // the cover views captured from the last profile-row bind.
                if (imageManager.contains(photoPath)) {

                    Bitmap personalcovercuttedBitmap = imageManager.get(photoPath);
                    personalcoverImageView.setImageBitmap(personalcovercuttedBitmap);
                    profilecoverDefaultImageView.setVisibility(View.INVISIBLE);
                } else {
                    // Slow path for a path not in the cache. It repeats the upload thread's
                    // pipeline: a thumbnail decode with the arguments -1, 720 and 1280, an EXIF
                    // rotation, a scale to device width and a cut to device width by 252 dp. An
                    // empty or literal "null" path does nothing.
                    if (photoPath != null && !photoPath.equalsIgnoreCase("") && !photoPath.equalsIgnoreCase("null")) {
                        Bitmap personalcoverBitmap = ThumbnailUtil.getInstance().getThumbnail(
                                photoPath,
                                -1,
                                720,
                                1280
                        );
                        // The EXIF orientation is turned into a rotation matrix so photos taken
                        // sideways show upright. Zero degrees gives an identity matrix, and
                        // createBitmap then just copies the image.
                        int exifRotateDegree = ExifUtil.getOrientation(photoPath).getOrientation();
                        Logger.LOG(TAG, ">>>>>exifRotateDegree>>>>>" + exifRotateDegree);

                        Matrix matrix = new Matrix();
                        matrix.setRotate(exifRotateDegree);

                        // createBitmap with the matrix and filter set to true makes a new rotated
                        // bitmap. The null guard keeps a failed thumbnail decode from reaching the
                        // scale step.
                        if (personalcoverBitmap != null) personalcoverBitmap = Bitmap.createBitmap(
                                personalcoverBitmap,
                                0,
                                0,
                                personalcoverBitmap.getWidth(),
                                personalcoverBitmap.getHeight(),
                                matrix,
                                true);

                        if (personalcoverBitmap != null) {

                            // Scaling to deviceWidth first means the cut below only trims height.
                            // With a 1080 px display at density 3.0, the result is 1080 x 756.
                            personalcoverBitmap = ImageUtil.matrixScaleWidth(
                                    personalcoverBitmap,
                                    deviceWidth
                            );

                            personalcoverBitmap = ImageUtil.matrixCut(
                                    personalcoverBitmap,
                                    deviceWidth,
                                    (int) (252.0F * density)
                            );
                            // Caching under the original path means a second update with the same
                            // path takes the fast branch above.
                            imageManager.put(photoPath, personalcoverBitmap);
                            personalcoverImageView.setImageBitmap(personalcoverBitmap);
                            profilecoverDefaultImageView.setVisibility(View.INVISIBLE);
                        }


                    }
                }
                break;
            case UPDATE_PERSONAL_COVER_ERROR_NO_SDCARD:
                // Toasts must be shown from the handler because the worker threads also send these
                // codes.
                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_personal_page_select_cover_no_sdcard_error));
                break;
            case UPDATE_PERSONAL_COVER_ERROR_NETWORK:
                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_personal_page_select_cover_network_error));
                break;
            case UPDATE_PERSONAL_HEADER_IMAGE:
                // The path is usually the local file the avatar thread saved. It goes through the
                // loader with the default avatar as both placeholder and error image; a missing,
                // empty or "null" path shows the default drawable.
                String userHeaderPhotoPath = msg.getData().getString("userHeaderPhotoPath");


                if (userHeaderPhotoPath != null && !userHeaderPhotoPath.equalsIgnoreCase("") && !userHeaderPhotoPath.equalsIgnoreCase("null")) {
                    ImageTagFactory imageTagFactory2 = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
                    imageTagFactory2.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
                    userheadImageView.setTag(imageTagFactory2.build(userHeaderPhotoPath, context));
                    imageManager.getLoader().load(userheadImageView, isBusy());
                } else {
                    imageManager.cacheResourceImage(new ImageWrapper(userheadImageView), R.drawable.idol_userinfo_avatar_default);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. It is
     * caught here, so a second call only prints a stack trace.
     */
    public void unregisterReceiver() {
        try {
            if (fragmentMainReceiver != null) {
                context.unregisterReceiver(fragmentMainReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        // A null page list counts as empty rather than failing.
        return userPersonalPageListItemsArrayList != null ? userPersonalPageListItemsArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end yields null instead of throwing.
        return userPersonalPageListItemsArrayList != null && position < userPersonalPageListItemsArrayList.size() ? userPersonalPageListItemsArrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Every item's type must lie in 0 to 8, because getViewTypeCount reports nine and ListView
        // indexes its recycler by type. Past the end, the BaseAdapter default type is used.
        return userPersonalPageListItemsArrayList != null && position < userPersonalPageListItemsArrayList.size() ? userPersonalPageListItemsArrayList.get(position).getItemType() : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the switch cases 0 to 8 in getView. A new row kind needs this count raised along
        // with a new case.
        return 9;
    }

    /**
     * ListView only hands back a convertView made for the same view type, so each case can safely
     * cast the tag it stored. Types outside 0 to 8 fall to default and return convertView
     * unchanged, which may be null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = this.getItemViewType(position);
        Logger.LOG(TAG, new StringBuilder(">>>>>itemViewType ==").append(itemViewType).toString());
        switch (itemViewType) {
            case 0:

                ProfileViewHolder mProfileViewHolder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_main_personal_detail_profile, null);
                    mProfileViewHolder = new ProfileViewHolder();
                    mProfileViewHolder.profilecoverImageView = (ImageView) convertView.findViewById(R.id.imgv_profile_cover_image);
                    mProfileViewHolder.profilecoverDefaultImageView = (ImageView) convertView.findViewById(R.id.imgv_profile_cover_image_default);
                    mProfileViewHolder.ageTextView = (TextView) convertView.findViewById(R.id.tv_age);
                    mProfileViewHolder.genderTextView = (TextView) convertView.findViewById(R.id.tv_gender);
                    mProfileViewHolder.locationTextView = (TextView) convertView.findViewById(R.id.tv_area);
                    mProfileViewHolder.userFansNumTextView = (TextView) convertView.findViewById(R.id.tv_fans_num);
                    mProfileViewHolder.userFollowNumTextView = (TextView) convertView.findViewById(R.id.tv_follow_num);
                    mProfileViewHolder.userNicknameTextView = (TextView) convertView.findViewById(R.id.tv_user_nickname);
                    mProfileViewHolder.userFavoriteIdolTextView = (TextView) convertView.findViewById(R.id.tv_favorite_star);
                    mProfileViewHolder.userSignTextView = (TextView) convertView.findViewById(R.id.tv_sign);
                    mProfileViewHolder.genderGirlImageView = (ImageView) convertView.findViewById(R.id.img_gender_girl);
                    mProfileViewHolder.genderBoyImageView = (ImageView) convertView.findViewById(R.id.img_gender_boy);
                    mProfileViewHolder.userheadImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead);
                    mProfileViewHolder.userFansRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_fans);
                    mProfileViewHolder.userFollowRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_follows);
                    convertView.setTag(mProfileViewHolder);
                } else {
                    mProfileViewHolder = (ProfileViewHolder) convertView.getTag();
                }
                // Publishes this row's views to the adapter fields used by doHandlerStuff and the
                // receiver. Only the last bound profile row is ever updated from there.
                userheadImageView = mProfileViewHolder.userheadImageView;
                userFollowNumTextView = mProfileViewHolder.userFollowNumTextView;
                userFansNumTextView = mProfileViewHolder.userFansNumTextView;
                userNicknameTextView = mProfileViewHolder.userNicknameTextView;

                profilecoverDefaultImageView = mProfileViewHolder.profilecoverDefaultImageView;

                // After a local cover is chosen, the receiver overwrites background_img with a
                // local file path. This value can therefore be a file path as well as a remote
                // URL.
                String coverUrl = null;

                if (getUserInfoDetailResponse != null) {
                    coverUrl = getUserInfoDetailResponse.getBackground_img();
                    Logger.LOG(TAG, new StringBuilder(">>>封面图url == ").append(coverUrl).toString());
                } else {
                    Logger.LOG(TAG, ">>>>>++====getUserInfoDetailResponse == null>>>>>");
                }
                if (coverUrl != null && !coverUrl.equalsIgnoreCase("") && !coverUrl.equalsIgnoreCase("null")) {

                    // The request is sized deviceWidth by 273 dp, and personal_bg_image serves as
                    // both placeholder and error image. The scale-type value is passed to the
                    // loader as is.
                    ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(deviceWidth, (int) (273.0F * density), R.drawable.personal_bg_image);
                    imageTagFactory.setErrorImageId(R.drawable.personal_bg_image);
                    ImageTag imageTag = imageTagFactory.build(coverUrl, context);
                    imageTag.setImageScaleType(10073);
                    mProfileViewHolder.profilecoverImageView.setTag(imageTag);

                    // A final local is needed so the anonymous listener can reach this row's cover
                    // view. The default overlay it toggles is the field, meaning the most recently
                    // bound row's overlay.
                    final ImageView personalcoverImageView = mProfileViewHolder.profilecoverImageView;
                    // Statuses 1 and 4, logged as default and load-fail, show the default overlay
                    // and offset the view to left (deviceWidth - 197) / 2 and top 50 dp; for
                    // example, width 1080 at density 3.0 gives margins of 441 and 150. Statuses 2
                    // and 3, logged as cached and loaded, hide the overlay and clear the margins.
                    imageManager.getLoader().load(mProfileViewHolder.profilecoverImageView, isBusy(), new OnImageLoadedListener() {

                        @Override
                        public void onImageLoaded(ImageView imageView, int status) {
                            ImageTag imageTag = (ImageTag) imageView.getTag();
                            String url = imageTag.getUrl();

                            Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
                            if (status == 1) {
                                profilecoverDefaultImageView.setVisibility(View.VISIBLE);
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");

                                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParam.setMargins((deviceWidth - 197) / 2, (int) (50 * density), 0, 0);
                                personalcoverImageView.setLayoutParams(layoutParam);
                            } else if (status == 2) {
                                profilecoverDefaultImageView.setVisibility(View.INVISIBLE);
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");

                                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParam.setMargins(0, 0, 0, 0);
                                personalcoverImageView.setLayoutParams(layoutParam);
                            } else if (status == 3) {

                                profilecoverDefaultImageView.setVisibility(View.INVISIBLE);
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");

                                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParam.setMargins(0, 0, 0, 0);
                                personalcoverImageView.setLayoutParams(layoutParam);
                            } else if (status == 4) {
                                profilecoverDefaultImageView.setVisibility(View.VISIBLE);
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");

                                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParam.setMargins((deviceWidth - 197) / 2, (int) (50 * density), 0, 0);
                                personalcoverImageView.setLayoutParams(layoutParam);
                            }

                        }
                    });


                } else {
                    // With no usable cover URL, the default overlay is shown and the cover view
                    // keeps whatever a recycled row had.
                    Logger.LOG(TAG, ">>>coverUrl == null>>>>");
                    profilecoverDefaultImageView.setVisibility(View.VISIBLE);
                }
                // The text fields and avatar are bound only when the response exists. Otherwise a
                // recycled row keeps its previous values, while the click listeners below are
                // still reattached.
                if (getUserInfoDetailResponse != null) {

                    // An empty nickname or the literal string "null" falls back to a fixed default
                    // nickname.
                    if (!TextUtils.isEmpty(getUserInfoDetailResponse.getNickname()) && !"null".equals(getUserInfoDetailResponse.getNickname())) {
                        mProfileViewHolder.userNicknameTextView.setText(getUserInfoDetailResponse.getNickname());
                    } else {
                        mProfileViewHolder.userNicknameTextView.setText("爱豆");
                    }

                    // The favourite star is shown after a fixed label. When there is none, only
                    // the label is shown.
                    if (!TextUtils.isEmpty(getUserInfoDetailResponse.getFavorite_star()) && !"null".equals(getUserInfoDetailResponse.getFavorite_star())) {
                        mProfileViewHolder.userFavoriteIdolTextView.setText("本命  " + getUserInfoDetailResponse.getFavorite_star());
                    } else {
                        mProfileViewHolder.userFavoriteIdolTextView.setText("本命");
                    }


                    // The birthday is a numeric timestamp string, and "0" counts as unset. It is
                    // first formatted to a date string by StringUtil, then turned into an age and
                    // shown with a suffix.
                    if (!TextUtils.isEmpty(getUserInfoDetailResponse.getBirthday()) && !"null".equals(getUserInfoDetailResponse.getBirthday()) && !getUserInfoDetailResponse.getBirthday().equals("0")) {

                        String ageStr = StringUtil.longToDateFormater(Long.parseLong(getUserInfoDetailResponse.getBirthday()));

                        Logger.LOG(TAG, new StringBuilder("计算年龄：").append(ageStr).toString());
                        int age = StringUtil.birthday2Age(ageStr);
                        Logger.LOG(TAG, new StringBuilder("计算年龄：").append(age).toString());
                        mProfileViewHolder.ageTextView.setText(new StringBuilder(String.valueOf(age)).append("岁").toString());
                    } else {
                        mProfileViewHolder.ageTextView.setText("年龄");
                    }
                    Logger.LOG(TAG, "adapter 中获取到的性别：" + getUserInfoDetailResponse.getSex());
                    // Sex 1 shows the boy icon and 2 the girl icon, and 0 hides both icons and the
                    // text. Any other value leaves the visibility a recycled row already had.
                    if (!TextUtils.isEmpty(new StringBuilder(String.valueOf(getUserInfoDetailResponse.getSex())).toString())) {
                        if (getUserInfoDetailResponse.getSex() == 1) {

                            mProfileViewHolder.genderBoyImageView.setVisibility(View.VISIBLE);
                            mProfileViewHolder.genderGirlImageView.setVisibility(View.INVISIBLE);
                            mProfileViewHolder.genderTextView.setVisibility(View.GONE);

                        } else if (getUserInfoDetailResponse.getSex() == 2) {

                            mProfileViewHolder.genderGirlImageView.setVisibility(View.VISIBLE);
                            mProfileViewHolder.genderBoyImageView.setVisibility(View.INVISIBLE);
                            mProfileViewHolder.genderTextView.setVisibility(View.GONE);
                        } else if (getUserInfoDetailResponse.getSex() == 0) {

                            mProfileViewHolder.genderBoyImageView.setVisibility(View.GONE);
                            mProfileViewHolder.genderGirlImageView.setVisibility(View.GONE);
                            mProfileViewHolder.genderTextView.setVisibility(View.GONE);
                        }
                    } else {

                        mProfileViewHolder.genderBoyImageView.setVisibility(View.INVISIBLE);
                        mProfileViewHolder.genderGirlImageView.setVisibility(View.INVISIBLE);
                        mProfileViewHolder.genderTextView.setVisibility(View.VISIBLE);
                    }

                    // Falls back to a fixed area label when the location is empty or "null".
                    if (!TextUtils.isEmpty(getUserInfoDetailResponse.getLocation_str()) && !"null".equals(getUserInfoDetailResponse.getLocation_str())) {
                        mProfileViewHolder.locationTextView.setText(getUserInfoDetailResponse.getLocation_str());
                    } else {
                        mProfileViewHolder.locationTextView.setText("地区");
                    }

                    // The follow and fan counts come straight from care_num and fans_num. The
                    // receiver later rewrites the follow count through the userFollowNumTextView
                    // field.
                    mProfileViewHolder.userFollowNumTextView.setText(new StringBuilder(String.valueOf(getUserInfoDetailResponse.getCare_num())).toString());
                    mProfileViewHolder.userFansNumTextView.setText(new StringBuilder(String.valueOf(getUserInfoDetailResponse.getFans_num())).toString());
                    // A missing sign shows an invitation to the page owner and a "not filled" text
                    // to other viewers. Both use the 50% text colour, while a real sign uses 85%.
                    if (!TextUtils.isEmpty(getUserInfoDetailResponse.getSign()) && !"null".equals(getUserInfoDetailResponse.getSign())) {
                        mProfileViewHolder.userSignTextView.setText(getUserInfoDetailResponse.getSign());
                        mProfileViewHolder.userSignTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
                    } else {
                        if (userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
                            mProfileViewHolder.userSignTextView.setText("介绍下自己吧，别人会更了解你哦~");
                            mProfileViewHolder.userSignTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
                        } else {
                            mProfileViewHolder.userSignTextView.setText("未填写");
                            mProfileViewHolder.userSignTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
                        }
                    }
                    // The avatar comes from the response's middle-size picture. When the response
                    // has no image, the page owner falls back to the middle URL saved in
                    // UserParamSharedPreference, and everyone else gets the default drawable.
                    if (getUserInfoDetailResponse != null && getUserInfoDetailResponse.getImage() != null) {

                        String userHeadUrl = getUserInfoDetailResponse.getImage().getMiddle_pic();

                        if (userHeadUrl != null && !userHeadUrl.equalsIgnoreCase("") && !userHeadUrl.equalsIgnoreCase("null")) {
                            ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
                            imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
                            mProfileViewHolder.userheadImageView.setTag(imageTagFactory.build(userHeadUrl, context));
                            imageManager.getLoader().load(mProfileViewHolder.userheadImageView, isBusy());
                        } else {
                            imageManager.cacheResourceImage(new ImageWrapper(mProfileViewHolder.userheadImageView), R.drawable.idol_userinfo_avatar_default);
                        }
                    } else {
                        if (userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {

                            if (UserParamSharedPreference.getInstance().getUserHeadMiddleUrl(context) != null && !UserParamSharedPreference.getInstance().getUserHeadMiddleUrl(context).equalsIgnoreCase("") && !UserParamSharedPreference.getInstance().getUserHeadMiddleUrl(context).equalsIgnoreCase("null")) {

                                String userHeadUrl = UserParamSharedPreference.getInstance().getUserHeadMiddleUrl(context);
                                ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
                                imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
                                mProfileViewHolder.userheadImageView.setTag(imageTagFactory.build(userHeadUrl, context));
                                imageManager.getLoader().load(mProfileViewHolder.userheadImageView, isBusy());
                            } else {
                                imageManager.cacheResourceImage(new ImageWrapper(mProfileViewHolder.userheadImageView), R.drawable.idol_userinfo_avatar_default);
                            }
                        } else {
                            imageManager.cacheResourceImage(new ImageWrapper(mProfileViewHolder.userheadImageView), R.drawable.idol_userinfo_avatar_default);
                        }
                    }
                }
                // Both count areas open MainPersonalUserFollowFanActivity, with "from" set to 1
                // from the fans area and 0 from the follow area. They only act once the response
                // has a non-null nickname. FLAG_ACTIVITY_NEW_TASK is needed because the context
                // may not be an Activity.
                mProfileViewHolder.userFansRelativeLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (getUserInfoDetailResponse != null && getUserInfoDetailResponse.getNickname() != null) {
                            Bundle bundle = new Bundle();

                            bundle.putInt("from", 1);
                            bundle.putString("userid", userid);
                            bundle.putInt("followNum", getUserInfoDetailResponse.getCare_num());
                            bundle.putInt("fanNum", getUserInfoDetailResponse.getFans_num());
                            Intent intent = new Intent();
                            intent.setClass(context, MainPersonalUserFollowFanActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });


                mProfileViewHolder.userFollowRelativeLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (getUserInfoDetailResponse != null && getUserInfoDetailResponse.getNickname() != null) {
                            Logger.LOG(TAG, ">>>>>>>>++++++++getUserInfoResponse.getNickname != null>>>>>>");
                            Bundle bundle = new Bundle();

                            bundle.putInt("from", 0);
                            bundle.putString("userid", userid);
                            bundle.putInt("followNum", getUserInfoDetailResponse.getCare_num());
                            bundle.putInt("fanNum", getUserInfoDetailResponse.getFans_num());
                            Intent intent = new Intent();
                            intent.setClass(context, MainPersonalUserFollowFanActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });

                // Only the page owner can change the avatar. With a network, a broadcast asks
                // another component to show the avatar dialog; without one, a toast is shown.
                mProfileViewHolder.userheadImageView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {

                        if (userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
                            Logger.LOG(TAG, ">>>>>>>++++++当前用户>>>>>>");

                            if (IdolUtil.checkNet(context)) {
                                Intent intent = new Intent();
                                intent.setAction("show_modify_user_header_image_dialog");
                                context.sendBroadcast(intent);
                            } else {
                                UIHelper.ToastMessage(context, "网络错误哦~");
                            }
                        } else {
                            Logger.LOG(TAG, ">>>>>>>++++++非当前用户>>>>>>");
                        }
                    }
                });
                // Publishes this row's cover view for doHandlerStuff, which sets the processed
                // cover bitmap on it.
                personalcoverImageView = mProfileViewHolder.profilecoverImageView;
                // Owner taps pass two checks, network and then external storage. Only when both
                // pass is personal_fragment_main_update_cover broadcast; this receiver does not
                // register for it. Failures go through the handler so the toast shows there.
                mProfileViewHolder.profilecoverImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
                            Logger.LOG(TAG, ">>>更新封面图，当前用户>>>>>>");

                            if (IdolUtil.checkNet(context)) {

                                Logger.LOG(TAG, ">>>更新封面图，判断网络>>>>>>");
                                // 判断SD卡（外部存储设备）是否存在
                                if (StateChecker.checkSDCard() == 0) {
                                    Logger.LOG(TAG, ">>>更新封面图，判断sd卡，发出广播>>>>>>");
                                    Intent intent = new Intent();
                                    intent.setAction("personal_fragment_main_update_cover");
                                    context.sendBroadcast(intent);
                                } else {
                                    Logger.LOG(TAG, ">>>更新封面图，无sd卡>>>>>>");
                                    handler.sendEmptyMessage(UPDATE_PERSONAL_COVER_ERROR_NO_SDCARD);
                                }


                            } else {
                                Logger.LOG(TAG, ">>>更新封面图，无网络>>>>>>");
                                handler.sendEmptyMessage(UPDATE_PERSONAL_COVER_ERROR_NETWORK);
                            }
                        } else {
                            Logger.LOG(TAG, ">>>>>>>++++++非当前用户>>>>>>");
                        }
                    }
                });

                break;
            case 1:

                FollowViewHolder mFollowViewHolder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_main_personal_detail_care, null);
                    mFollowViewHolder = new FollowViewHolder();
                    mFollowViewHolder.listGridView = (GridViewInScrollView) convertView.findViewById(R.id.gridview);
                    mFollowViewHolder.modifyIdolLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_user_follow);
                    mFollowViewHolder.openTextView = (TextView) convertView.findViewById(R.id.tv_open);
                    mFollowViewHolder.retractTextView = (TextView) convertView.findViewById(R.id.tv_retract);
                    mFollowViewHolder.userCareRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_care);
                    mFollowViewHolder.careNumTextView = (TextView) convertView.findViewById(R.id.tv_user_care_num);
                    convertView.setTag(mFollowViewHolder);
                } else {
                    mFollowViewHolder = (FollowViewHolder) convertView.getTag();
                }

                mFollowViewHolder.listGridView.setHaveScrollbar(false);

                // A fresh grid adapter starts with the full follow list on every bind, and the
                // header shows the total count.
                mainFragmentMainPersonalFollowAdapter = new MainFragmentMainPersonalFollowAdapter(context, userFollowArrayList);
                mFollowViewHolder.listGridView.setAdapter(mainFragmentMainPersonalFollowAdapter);
                mFollowViewHolder.careNumTextView.setText("关注的IDOL(" + userFollowArrayList.size() + ")");

                // With more than five follows, the toggle area is shown in its collapsed state and
                // the grid is cut to the first five. For example, with eight follows the header
                // shows 8 and the grid shows 5; tapping shows all 8 and tapping again returns to
                // 5. With five or fewer, the whole toggle area is hidden.
                if (userFollowArrayList.size() > 5) {
                    mFollowViewHolder.userCareRelativeLayout.setVisibility(View.VISIBLE);
                    mFollowViewHolder.openTextView.setVisibility(View.VISIBLE);
                    mFollowViewHolder.retractTextView.setVisibility(View.INVISIBLE);
                    ArrayList<UserFollow> userFollows = new ArrayList<UserFollow>();
                    for (int i = 0; i < 5; i++) {
                        userFollows.add(userFollowArrayList.get(i));
                    }
                    mainFragmentMainPersonalFollowAdapter.setUserFollowArrayList(userFollows);
                    mainFragmentMainPersonalFollowAdapter.notifyDataSetChanged();
                } else {
                    mFollowViewHolder.userCareRelativeLayout.setVisibility(View.INVISIBLE);
                }

                openTextView = mFollowViewHolder.openTextView;
                retractTextView = mFollowViewHolder.retractTextView;
                // The open and retract visibility is the only state of the toggle. The listener
                // copies from the full list each time, so changes made by the follow broadcast are
                // picked up on the next tap.
                mFollowViewHolder.modifyIdolLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (openTextView.getVisibility() == View.VISIBLE) {// 可见，点击后展开全部关注列表
                            openTextView.setVisibility(View.INVISIBLE);
                            retractTextView.setVisibility(View.VISIBLE);

                            ArrayList<UserFollow> userFollows = new ArrayList<UserFollow>();
                            for (int i = 0; i < userFollowArrayList.size(); i++) {
                                userFollows.add(userFollowArrayList.get(i));
                            }
                            mainFragmentMainPersonalFollowAdapter.setUserFollowArrayList(userFollows);
                            mainFragmentMainPersonalFollowAdapter.notifyDataSetChanged();
                        } else {
                            if (retractTextView.getVisibility() == View.VISIBLE) {// 可见，点击后隐藏（收回关注列表）
                                openTextView.setVisibility(View.VISIBLE);
                                retractTextView.setVisibility(View.INVISIBLE);
                                ArrayList<UserFollow> userFollows = new ArrayList<UserFollow>();
                                for (int i = 0; i < 5; i++) {
                                    userFollows.add(userFollowArrayList.get(i));
                                }
                                mainFragmentMainPersonalFollowAdapter.setUserFollowArrayList(userFollows);
                                mainFragmentMainPersonalFollowAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                });

                break;
            case 2:

                TagViewHolder mTagViewHolder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_main_personal_detail_tag, null);
                    mTagViewHolder = new TagViewHolder();
                    mTagViewHolder.tagsTextView = (TextView) convertView.findViewById(R.id.tv_tag);
                    convertView.setTag(mTagViewHolder);
                } else {
                    mTagViewHolder = (TagViewHolder) convertView.getTag();
                }

                // With no tags, the owner sees a prompt to choose tags and others see a "not
                // selected" text, both in the dimmed colour.
                if (userTagArrayList.size() == 0) {
                    if (userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
                        mTagViewHolder.tagsTextView.setText("来选择属于自己的标签吧~");
                        mTagViewHolder.tagsTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
                    } else {
                        mTagViewHolder.tagsTextView.setText("未选择");
                        mTagViewHolder.tagsTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
                    }
                } else {
                    // Tags are joined with three spaces between them and none after the last. For
                    // example, tags a, b and c become "a   b   c".
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < userTagArrayList.size(); i++) {

                        if (i == userTagArrayList.size() - 1) {
                            stringBuilder.append(userTagArrayList.get(i).getTag());
                        } else {
                            stringBuilder.append(new StringBuilder(String.valueOf(userTagArrayList.get(i).getTag())).append("   ").toString());
                        }
                    }
                    mTagViewHolder.tagsTextView.setText(stringBuilder.toString());
                    mTagViewHolder.tagsTextView.setTextColor(context.getResources().getColor(R.color.bg_color_transparent_black_90));
                }

                break;
            case 3:

                ExperienceViewHolder mExperienceViewHolder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_main_personal_detail_experience, null);
                    mExperienceViewHolder = new ExperienceViewHolder();
                    mExperienceViewHolder.experienceEmpteyTextView = (TextView) convertView.findViewById(R.id.tv_experience_empty);
                    mExperienceViewHolder.experenceListView = (ListViewInScrollView) convertView.findViewById(R.id.listview);
                    convertView.setTag(mExperienceViewHolder);
                } else {
                    mExperienceViewHolder = (ExperienceViewHolder) convertView.getTag();
                }


                // The nested list is drawn without a scrollbar, divider or visible selector, so it
                // looks like part of the outer page.
                mExperienceViewHolder.experenceListView.setHaveScrollbar(false);
                mExperienceViewHolder.experenceListView.setDivider(null);
                mExperienceViewHolder.experenceListView.setCacheColorHint(0);
                mExperienceViewHolder.experenceListView.setSelector(new ColorDrawable(0));

                // Rebuilt on every bind from both experience lists, so each bind reflects the
                // lists the setters currently hold.
                MainFragmentMainPersonalExperienceListAdapter mainFragmentMainPersonalExperienceListAdapter = new MainFragmentMainPersonalExperienceListAdapter(context, userExperienceArrayList, userPersonalExperienceListItems);
                mExperienceViewHolder.experenceListView.setAdapter(mainFragmentMainPersonalExperienceListAdapter);

                // With no experience, the owner sees the empty view with its layout text, and
                // others see it rewritten to "not filled" in the dimmed colour. With any entries,
                // the empty view is removed from layout.
                if (userExperienceArrayList.size() == 0) {
                    if (userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
                        mExperienceViewHolder.experienceEmpteyTextView.setVisibility(View.VISIBLE);
                    } else {
                        mExperienceViewHolder.experienceEmpteyTextView.setText("未填写");
                        mExperienceViewHolder.experienceEmpteyTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
                    }
                } else {
                    mExperienceViewHolder.experienceEmpteyTextView.setVisibility(View.GONE);
                }
                mainFragmentMainPersonalExperienceListAdapter.notifyDataSetChanged();

                break;
            case 4:

                LoadViewHolder mLoadViewHolder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_main_personal_list_item_load, null);
                    mLoadViewHolder = new LoadViewHolder();
                    mLoadViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.root_view);
                    mLoadViewHolder.loadingLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_loading);
                    mLoadViewHolder.refreshImageView = (ImageView) convertView.findViewById(R.id.imgv_refresh);
                    mLoadViewHolder.loadingTextView = (TextView) convertView.findViewById(R.id.tv_loading);
                    convertView.setTag(mLoadViewHolder);
                } else {
                    mLoadViewHolder = (LoadViewHolder) convertView.getTag();
                }

                // The rotation is reloaded and restarted on every bind, so a recycled loading row
                // keeps spinning. The linear interpolator gives a constant speed.
                Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);

                LinearInterpolator lin = new LinearInterpolator();
                rotateAnimation.setInterpolator(lin);

                mLoadViewHolder.refreshImageView.startAnimation(rotateAnimation);//设置动画
                break;
            case 5:

                InitNetworkErrorViewHolder mInitNetworkErrorViewHolder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_main_personal_list_item_init_network_error, null);
                    mInitNetworkErrorViewHolder = new InitNetworkErrorViewHolder();
                    mInitNetworkErrorViewHolder.errorLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_error);
                    mInitNetworkErrorViewHolder.errorTipImageView = (ImageView) convertView.findViewById(R.id.imgv_error_tip);
                    mInitNetworkErrorViewHolder.errorTipTextView = (TextView) convertView.findViewById(R.id.tv_error_tip);
                    convertView.setTag(mInitNetworkErrorViewHolder);
                } else {
                    mInitNetworkErrorViewHolder = (InitNetworkErrorViewHolder) convertView.getTag();
                }

                // Tapping the error area broadcasts update_personal_page_data with the page's user
                // id to ask for a reload. This adapter's receiver registers that action but has no
                // branch for it, so it does nothing here.
                mInitNetworkErrorViewHolder.errorLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>>++++++ personal_page_type_init_network_error>>>>>>");
                        Logger.LOG(TAG, ">>>>>>>>++++++ errorLinearLayout onClick>>>>>>");
                        if (userid != null) {
                            Intent intent = new Intent();
                            intent.setAction("update_personal_page_data");
                            Bundle mBundle = new Bundle();
                            mBundle.putString("userid", userid);
                            intent.putExtras(mBundle);
                            context.sendBroadcast(intent);
                        }
                    }
                });

                break;
            case 6:

                InitTimeoutErrorViewHolder mInitTimeoutErrorViewHolder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_main_personal_list_item_init_timeout_error, null);
                    mInitTimeoutErrorViewHolder = new InitTimeoutErrorViewHolder();
                    mInitTimeoutErrorViewHolder.errorLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_error);
                    mInitTimeoutErrorViewHolder.errorTipImageView = (ImageView) convertView.findViewById(R.id.imgv_error_tip);
                    mInitTimeoutErrorViewHolder.errorTipTextView = (TextView) convertView.findViewById(R.id.tv_error_tip);
                    convertView.setTag(mInitTimeoutErrorViewHolder);
                } else {
                    mInitTimeoutErrorViewHolder = (InitTimeoutErrorViewHolder) convertView.getTag();
                }
                // Same retry broadcast as the network-error row. It is only sent when the user id
                // is known.
                mInitTimeoutErrorViewHolder.errorLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>>++++++ personal_page_type_init_timeout_error>>>>>>");
                        Logger.LOG(TAG, ">>>>>>>>++++++ errorLinearLayout onClick>>>>>>");

                        if (userid != null) {
                            Intent intent = new Intent();
                            intent.setAction("update_personal_page_data");
                            Bundle mBundle = new Bundle();
                            mBundle.putString("userid", userid);
                            intent.putExtras(mBundle);
                            context.sendBroadcast(intent);
                        }
                    }
                });

                break;
            case 7:

                InitNoresultErrorViewHolder mInitNoresultErrorViewHolder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_main_personal_list_item_init_no_result_error, null);
                    mInitNoresultErrorViewHolder = new InitNoresultErrorViewHolder();
                    mInitNoresultErrorViewHolder.errorLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_error);
                    mInitNoresultErrorViewHolder.errorTipImageView = (ImageView) convertView.findViewById(R.id.imgv_error_tip);
                    mInitNoresultErrorViewHolder.errorTipTextView = (TextView) convertView.findViewById(R.id.tv_error_tip);
                    convertView.setTag(mInitNoresultErrorViewHolder);
                } else {
                    mInitNoresultErrorViewHolder = (InitNoresultErrorViewHolder) convertView.getTag();
                }
                // Same retry broadcast as the other error rows, used when the first load returned
                // no result.
                mInitNoresultErrorViewHolder.errorLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>>++++++ personal_page_type_init_no_result_error>>>>>>");
                        Logger.LOG(TAG, ">>>>>>>>++++++ errorLinearLayout onClick>>>>>>");

                        if (userid != null) {
                            Intent intent = new Intent();
                            intent.setAction("update_personal_page_data");
                            Bundle mBundle = new Bundle();
                            mBundle.putString("userid", userid);
                            intent.putExtras(mBundle);
                            context.sendBroadcast(intent);
                        }
                    }
                });

                break;
            case 8:

                FansWallViewHolder mFansWallViewHolder = null;

                if(convertView == null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_main_personal_detail_fanswall, null);
                    mFansWallViewHolder = new FansWallViewHolder();
                    mFansWallViewHolder.fansWallLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_user_fans_wall);
                    convertView.setTag(mFansWallViewHolder);
                }else{
                    mFansWallViewHolder = (FansWallViewHolder)convertView.getTag();
                }
                // Opens MainPersonalUserFanWallActivity for this page's user, with "from" set to
                // 0. It needs a new task because the context may not be an Activity.
                mFansWallViewHolder.fansWallLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 0);
                        bundle.putString("userid",userid);
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(context, MainPersonalUserFanWallActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });


                break;
            default:
                break;
        }
        // Each case either reuses or replaces convertView. What it holds after the switch is the
        // row handed back to the list.
        return convertView;
    }

    public ArrayList<UserPersonalPageListItem> getUserPersonalPageListItemsArrayList() {
        return userPersonalPageListItemsArrayList;
    }

    /**
     * getCount and getItemViewType read the new list at once, so call notifyDataSetChanged right
     * after to keep the list in step.
     */
    public void setUserPersonalPageListItemsArrayList(ArrayList<UserPersonalPageListItem> userPersonalPageListItemsArrayList) {
        this.userPersonalPageListItemsArrayList = userPersonalPageListItemsArrayList;
    }

    public ArrayList<UserExperience> getUserExperienceArrayList() {
        return userExperienceArrayList;
    }

    /**
     * Only used when the experience row is next bound, when a new nested adapter is built from it.
     */
    public void setUserExperienceArrayList(ArrayList<UserExperience> userExperienceArrayList) {
        this.userExperienceArrayList = userExperienceArrayList;
    }

    public ArrayList<UserPersonalExperienceListItem> getUserPersonalExperienceListItems() {
        return userPersonalExperienceListItems;
    }

    public void setUserPersonalExperienceListItems(ArrayList<UserPersonalExperienceListItem> userPersonalExperienceListItems) {
        this.userPersonalExperienceListItems = userPersonalExperienceListItems;
    }

    public ArrayList<UserTag> getUserTagArrayList() {
        return userTagArrayList;
    }

    /**
     * Takes effect when the tag row is next bound. The joined text is rebuilt from the list every
     * time.
     */
    public void setUserTagArrayList(ArrayList<UserTag> userTagArrayList) {
        this.userTagArrayList = userTagArrayList;
    }

    /**
     * Each holder is stored as its row's tag and cast back on reuse. This relies on ListView
     * recycling rows only within the same view type.
     */
    class ProfileViewHolder {

        ImageView profilecoverImageView;
        ImageView profilecoverDefaultImageView;
        TextView userFansNumTextView;
        TextView userFollowNumTextView;
        TextView userNicknameTextView;
        TextView userFavoriteIdolTextView;
        TextView userSignTextView;


        TextView locationTextView;
        TextView genderTextView;
        ImageView genderGirlImageView;
        ImageView genderBoyImageView;
        TextView ageTextView;
        ImageView userheadImageView;

        RelativeLayout userFansRelativeLayout;
        RelativeLayout userFollowRelativeLayout;
    }

    /**
     * The open and retract labels here are also copied into adapter fields, which the toggle
     * listener reads.
     */
    class FollowViewHolder {

        GridViewInScrollView listGridView;
        LinearLayout modifyIdolLinearLayout;
        TextView openTextView;
        TextView retractTextView;
        RelativeLayout userCareRelativeLayout;

        TextView careNumTextView;
    }

    class TagViewHolder {

        TextView tagsTextView;
    }

    class ExperienceViewHolder {


        ListViewInScrollView experenceListView;
        TextView experienceEmpteyTextView;
    }

    /**
     * Only refreshImageView is used after lookup; the rotation is started on it.
     */
    class LoadViewHolder {
        LinearLayout rootViewLinearLayout;
        LinearLayout loadingLinearLayout;
        ImageView refreshImageView;
        TextView loadingTextView;

    }

    class InitNetworkErrorViewHolder {
        LinearLayout errorLinearLayout;
        ImageView errorTipImageView;
        TextView errorTipTextView;

    }

    class InitTimeoutErrorViewHolder {
        LinearLayout errorLinearLayout;
        ImageView errorTipImageView;
        TextView errorTipTextView;
    }

    class InitNoresultErrorViewHolder {
        LinearLayout errorLinearLayout;
        ImageView errorTipImageView;
        TextView errorTipTextView;
    }

    class FansWallViewHolder{
        LinearLayout fansWallLinearLayout;
    }

    /**
     * Static, so the handler class holds no implicit reference to the adapter. The adapter is
     * passed to the WeakReferenceHandler base, which hands it back to handleMessage.
     */
    private static class myHandler extends WeakReferenceHandler<MainFragmentMainPersonalDetailActivityAdapter> {

        public myHandler(MainFragmentMainPersonalDetailActivityAdapter mainFragmentMainPersonalDetailActivityAdapter) {
            super(mainFragmentMainPersonalDetailActivityAdapter);
        }

        @Override
        public void handleMessage(MainFragmentMainPersonalDetailActivityAdapter mainFragmentMainPersonalDetailActivityAdapter, Message msg) {
            mainFragmentMainPersonalDetailActivityAdapter.doHandlerStuff(msg);
        }

    }

    /**
     * Instance field initializers run before the constructor body, so this handler exists before
     * the receiver is registered and before any thread can post to it.
     */
    myHandler handler = new myHandler(this);

    /**
     * An inner class, so it reads and writes the adapter's fields directly. Registered without a
     * scheduler handler, its onReceive runs on the main thread, which makes the direct view
     * updates in some branches valid.
     */
    class FragmentMainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A cover was picked. The local path is stored as background_img and persisted before
            // the upload starts, so a reload of the page shows the new cover even while the upload
            // is still running.
            if (intent.getAction().equals("personal_fragment_main_update_cover_from_adapter")) {

                String photoPath = intent.getExtras().getString("photoPath");
                Logger.LOG(TAG, ">>>>startUploadPersonalCoverTask photoPath ==" + photoPath);

                if (getUserInfoDetailResponse != null) {
                    Logger.LOG(TAG, ">>>>>+++++++++++++++++++========getUserInfoResponse != null>>>>>");
                    getUserInfoDetailResponse.setBackground_img(photoPath);//给封面图赋值
                    TabPersonalUserInfoDetailParamSharedPreference.getInstance().setUserInfoDetailResponse(context, getUserInfoDetailResponse);
                } else {
                    Logger.LOG(TAG, ">>>>>========getUserInfoResponse == null>>>>>");
                }

                startUploadPersonalCoverTask(photoPath);
            } else if (intent.getAction().equals("update_personal_page_cover_bitmap")) {
                String photoPath = intent.getExtras().getString("photoPath");
                Message msg = Message.obtain();
                msg.what = UPDATE_PERSONAL_COVER;
                Bundle mBundle = new Bundle();
                mBundle.putString("photoPath", photoPath);
                msg.setData(mBundle);
                handler.sendMessage(msg);
            } else if (intent.getAction().equals("update_user_follow_star_info")) {

                // Only the page owner's follow list is replaced, and an empty or missing list is
                // ignored. The grid gets the whole list, not cut to five, and the toggle labels
                // are not reset.
                if (userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
                    Logger.LOG(TAG, ">>>>>>>+++++++++++当前用户>>>>>>");
                    Logger.LOG(TAG, ">>>>FragmentMainReceiver 更新用户关注的明星>>>>");

                    ArrayList<UserFollow> userFollowArrayList = intent.getExtras().getParcelableArrayList("userFollowArrayList");

                    if (userFollowArrayList != null && userFollowArrayList.size() > 0) {
                        Logger.LOG(TAG, ">>>>++++++userFollowArrayList != null>>>>");

                        MainFragmentMainPersonalDetailActivityAdapter.this.userFollowArrayList = userFollowArrayList;
                        if (mainFragmentMainPersonalFollowAdapter != null) {
                            mainFragmentMainPersonalFollowAdapter.setUserFollowArrayList(userFollowArrayList);
                            mainFragmentMainPersonalFollowAdapter.notifyDataSetChanged();
                        }
                    } else {

                        Logger.LOG(TAG, ">>>>userFollowArrayList == null>>>>");
                    }
                }

            } else if (intent.getAction().equals("update_user_account_info")) {

                Logger.LOG(TAG, ">>>>FragmentMainReceiver  更新账号信息>>>>");
                String userName = intent.getExtras().getString("userName");
                String userNickName = intent.getExtras().getString("userNickName");
                String userHeadUrl = intent.getExtras().getString("userHeadUrl");

                Logger.LOG(TAG, ">>>>userName ==" + userName);
                Logger.LOG(TAG, ">>>>userNickName ==" + userNickName);
                Logger.LOG(TAG, ">>>>userHeadUrl ==" + userHeadUrl);

                if (getUserInfoDetailResponse != null) {
                    Logger.LOG(TAG, ">>>>getUserInfoResponse != null>>>>>>>>");

                    getUserInfoDetailResponse.setNickname(UserParamSharedPreference.getInstance().getNickName(MainFragmentMainPersonalDetailActivityAdapter.this.context));//更新昵称

                    ImgItem imgItem = new ImgItem();
                    imgItem.setThumbnail_pic(UserParamSharedPreference.getInstance().getUserHeadThumbnailUrl(MainFragmentMainPersonalDetailActivityAdapter.this.context));
                    imgItem.setMiddle_pic(UserParamSharedPreference.getInstance().getUserHeadMiddleUrl(MainFragmentMainPersonalDetailActivityAdapter.this.context));
                    imgItem.setOrigin_pic(UserParamSharedPreference.getInstance().getUserHeadOriginUrl(MainFragmentMainPersonalDetailActivityAdapter.this.context));
                    getUserInfoDetailResponse.setImage(imgItem);//更新用户头像

                    if (userNicknameTextView != null) {
                        userNicknameTextView.setText(UserParamSharedPreference.getInstance().getNickName(MainFragmentMainPersonalDetailActivityAdapter.this.context));//更新昵称界面
                    } else {

                        Logger.LOG(TAG, ">>>>>>>======userNicknameTextView == null>>>>>");
                    }

                    if (userheadImageView == null) {
                        Logger.LOG(TAG, ">>>>>>>======userheadImageView == null>>>>>");
                    } else if (userHeadUrl != null && !userHeadUrl.equalsIgnoreCase("") && !userHeadUrl.equalsIgnoreCase("null")) {
                        ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
                        imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
                        userheadImageView.setTag(imageTagFactory.build(userHeadUrl, context));
                        imageManager.getLoader().load(userheadImageView, isBusy());
                    } else {
                        imageManager.cacheResourceImage(new ImageWrapper(userheadImageView), R.drawable.idol_userinfo_avatar_default);
                    }
                } else {

                    Logger.LOG(TAG, ">>>>getUserInfoResponse == null>>>>>>>");
                }
            } else if (intent.getAction().equals("update_user_follow_num")) {
                Logger.LOG(TAG, ">>>>++++++FragmentMainReceiver  update_user_follow_num>>>>");
                // This local shadows the page's userid field, so the owner check below compares
                // the broadcast's id with the logged-in user.
                String userid = intent.getExtras().getString("userid");
                int followNum = intent.getExtras().getInt("followNum");

                Logger.LOG(TAG, ">>>>++++++FragmentMainReceiver  userid ==" + userid);
                Logger.LOG(TAG, ">>>>++++++FragmentMainReceiver  followNum ==" + followNum);

                // When opened from the main personal tab, the count always applies. Elsewhere, it
                // applies only when the broadcast names the logged-in user. Either way it updates
                // the view, the response's care_num and the persisted copy.
                if (from == MainFragmentMainPersonalDetailActivity.FROM_MAIN_TAB_PERSONAL) {

                    Logger.LOG(TAG, ">>>>++++++从首页Tab跳转>>>>>>>>");
                    if (getUserInfoDetailResponse != null) {
                        Logger.LOG(TAG, ">>>>>+++++++++++++++++++========getUserInfoResponse != null>>>>>");
                        if (userFollowNumTextView != null) {
                            userFollowNumTextView.setText(new StringBuilder(String.valueOf(followNum)).toString());
                        }
                        getUserInfoDetailResponse.setCare_num(followNum);
                        TabPersonalUserInfoDetailParamSharedPreference.getInstance().setUserInfoDetailResponse(context, getUserInfoDetailResponse);
                    } else {
                        Logger.LOG(TAG, ">>>>>========getUserInfoResponse == null>>>>>");
                    }
                } else {
                    if (userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(MainFragmentMainPersonalDetailActivityAdapter.this.context))) {
                        Logger.LOG(TAG, ">>>>++++++当前用户>>>>>>>>");
                        if (getUserInfoDetailResponse != null) {
                            Logger.LOG(TAG, ">>>>>+++++++++++++++++++========getUserInfoResponse != null>>>>>");
                            if (userFollowNumTextView != null) {
                                userFollowNumTextView.setText(new StringBuilder(String.valueOf(followNum)).toString());
                            }
                            getUserInfoDetailResponse.setCare_num(followNum);
                            TabPersonalUserInfoDetailParamSharedPreference.getInstance().setUserInfoDetailResponse(context, getUserInfoDetailResponse);
                        } else {
                            Logger.LOG(TAG, ">>>>>========getUserInfoResponse == null>>>>>");
                        }
                    }
                }


            } else if (intent.getAction().equalsIgnoreCase("modify_user_header_image")) {

                // Starts the avatar thread, which ends by broadcasting
                // modify_user_header_image_adpter back to this receiver.
                String userHeaderPhotoPath = intent.getExtras().getString("userHeaderPhotoPath");
                Logger.LOG(TAG, "头像 userHeaderPhotoPath ==" + userHeaderPhotoPath);
                startUploadPersonalHeaderImageTask(userHeaderPhotoPath);
            } else if (intent.getAction().equals("modify_user_header_image_adpter")) {

                // The saved, or original, local path is stored as all three avatar sizes and
                // persisted. The handler message then loads it into the avatar view.
                String userHeaderPhotoPath = intent.getExtras().getString("userHeaderPhotoPath");

                if (getUserInfoDetailResponse != null) {
                    Logger.LOG(TAG, ">>>>>+++++++++++++++++++========getUserInfoResponse != null>>>>>");
                    ImgItem image = new ImgItem(userHeaderPhotoPath, userHeaderPhotoPath,userHeaderPhotoPath);
                    getUserInfoDetailResponse.setImage(image);//给头像赋值
                    TabPersonalUserInfoDetailParamSharedPreference.getInstance().setUserInfoDetailResponse(context, getUserInfoDetailResponse);
                } else {
                    Logger.LOG(TAG, ">>>>>========getUserInfoDetailResponse == null>>>>>");
                }

                Message msg = Message.obtain();
                msg.what = UPDATE_PERSONAL_HEADER_IMAGE;
                Bundle mBundle = new Bundle();
                mBundle.putString("userHeaderPhotoPath", userHeaderPhotoPath);
                msg.setData(mBundle);
                handler.sendMessage(msg);

            }
        }
    }

    /**
     * Each call starts its own thread, so picking covers quickly runs several uploads side by
     * side.
     */
    private void startUploadPersonalCoverTask(String photoPath) {

        UploadPersonalCoverTask uploadPersonalCoverTask = new UploadPersonalCoverTask(photoPath);
        uploadPersonalCoverTask.start();
    }

    private void startUploadPersonalHeaderImageTask(String userHeaderPhotoPath) {

        UploadPersonalHeaderImageTask uploadPersonalHeaderImageTask = new UploadPersonalHeaderImageTask(userHeaderPhotoPath);
        uploadPersonalHeaderImageTask.start();
    }

    /**
     * Background thread, so decoding, file writes and the blocking upload stay off the main
     * thread. It reaches the UI only through broadcasts and the handler.
     */
    class UploadPersonalCoverTask extends Thread {

        private String photoPath;

        public String getPhotoPath() {
            return photoPath;
        }

        public void setPhotoPath(String photoPath) {
            this.photoPath = photoPath;
        }

        public UploadPersonalCoverTask(String photoPath) {
            this.photoPath = photoPath;
        }

        @Override
        public void run() {
            super.run();

            // An empty or literal "null" path ends the thread silently, and so does a failed
            // decode, because the null checks skip everything after it.
            if (photoPath != null && !photoPath.equalsIgnoreCase("") && !photoPath.equalsIgnoreCase("null")) {
                Bitmap personalcoverBitmap = ThumbnailUtil.getInstance().getThumbnail(
                        photoPath,
                        -1,
                        720,
                        1280
                );
                int exifRotateDegree = ExifUtil.getOrientation(photoPath).getOrientation();
                Logger.LOG(TAG, ">>>>>exifRotateDegree>>>>>" + exifRotateDegree);

                Matrix matrix = new Matrix();
                matrix.setRotate(exifRotateDegree);

                if (personalcoverBitmap != null) personalcoverBitmap = Bitmap.createBitmap(
                        personalcoverBitmap,
                        0,
                        0,
                        personalcoverBitmap.getWidth(),
                        personalcoverBitmap.getHeight(),
                        matrix,
                        true);


                if (personalcoverBitmap != null) {

                    // 对图片进行缩放
                    personalcoverBitmap = ImageUtil.matrixScaleWidth(
                            personalcoverBitmap,
                            deviceWidth
                    );

                    // 对图片进行裁剪
                    personalcoverBitmap = ImageUtil.matrixCut(
                            personalcoverBitmap,
                            deviceWidth,
                            (int) (252.0F * density)
                    );

                    // Only with external storage present is the cropped cover saved, under a name
                    // with a random seven-digit suffix in USER_HEAD_PATH. photoPath then points to
                    // that saved file, and the bitmap is cached under it so the handler's cache
                    // branch hits.
                    if (StateChecker.checkSDCard() == 0) {
                        photoPath = BitmapUtil.getInstance(context).saveBitmap(
                                "personal_cover_cutted" + RandomNumUtil.random7(),
                                IdolGlobalConfig.USER_HEAD_PATH,
                                personalcoverBitmap
                        );

                        imageManager.put(photoPath, personalcoverBitmap);
                        Intent intent = new Intent();
                        intent.setAction("update_personal_page_cover_bitmap");
                        Bundle mBundle = new Bundle();
                        mBundle.putString("photoPath", photoPath);
                        intent.putExtras(mBundle);
                        context.sendBroadcast(intent);

                        // The cover upload sends no extra form fields, only the saved file as the
                        // "image" part. The server response is only logged, and any exception is
                        // reported as the network-error toast.
                        HashMap<String, String> param = new HashMap<String, String>();

                        try {
                            String response = HttpUtility.getInstance().executeUploadTask(new StringBuilder(String.valueOf(URLHelper.UPDATE_USER_BACKGROUND)).append("update_user_background").toString(), param, photoPath, "image", new FileUploaderHttpHelper.ProgressListener() {
                                @Override
                                public void transferred(long transferedData, long totalTransferedData) {

                                    Logger.LOG(TAG, ">>>>正在上传... transferedData ==" + transferedData);
                                    Logger.LOG(TAG, ">>>>正在上传... totalTransferedData ==" + totalTransferedData);
                                }


                                @Override
                                public void waitServerResponse() {

                                    Logger.LOG(TAG, ">>>>等待服务器反馈...>>>>");
                                }

                                @Override
                                public void completed() {

                                    Logger.LOG(TAG, ">>>>上传完成>>>>");
                                }
                            });

                            Logger.LOG(TAG, ">>>startModifyProfile response ==" + response);

                        } catch (Exception e) {
                            Logger.LOG(TAG, e.toString());
                            handler.sendEmptyMessage(UPDATE_PERSONAL_COVER_ERROR_NETWORK);
                        }
                    } else {
                        Logger.LOG(TAG, ">>>>>没有存储设备，不保存裁剪放缩的封面>>>>");
                        handler.sendEmptyMessage(UPDATE_PERSONAL_COVER_ERROR_NO_SDCARD);
                    }
                }
            }
        }
    }

    /**
     * Avatar counterpart of the cover thread. It ends by rebroadcasting the local path for display
     * and then uploading the same file.
     */
    class UploadPersonalHeaderImageTask extends Thread {

        private String userHeaderPhotoPath;

        public String getUserHeaderPhotoPath() {
            return userHeaderPhotoPath;
        }

        public void setPhotoPath(String userHeaderPhotoPath) {
            this.userHeaderPhotoPath = userHeaderPhotoPath;
        }

        public UploadPersonalHeaderImageTask(String userHeaderPhotoPath) {
            this.userHeaderPhotoPath = userHeaderPhotoPath;
        }

        @Override
        public void run() {
            super.run();

            if (userHeaderPhotoPath != null && !userHeaderPhotoPath.equalsIgnoreCase("") && !userHeaderPhotoPath.equalsIgnoreCase("null")) {
                Bitmap userHeadBitmap = ThumbnailUtil.getInstance().getThumbnail(
                        userHeaderPhotoPath,
                        -1,
                        720,
                        1280
                );
                int exifRotateDegree = ExifUtil.getOrientation(userHeaderPhotoPath).getOrientation();
                Logger.LOG(TAG, ">>>>>exifRotateDegree>>>>>" + exifRotateDegree);

                Matrix matrix = new Matrix();
                matrix.setRotate(exifRotateDegree);

                if (userHeadBitmap != null) userHeadBitmap = Bitmap.createBitmap(
                        userHeadBitmap,
                        0,
                        0,
                        userHeadBitmap.getWidth(),
                        userHeadBitmap.getHeight(),
                        matrix,
                        true);


                if (userHeadBitmap != null) {

                    // A cut with argument 0, then a scale to a width of 200 dp; at density 2.0
                    // that width is 400 px.
                    userHeadBitmap = ImageUtil.matrixCut(
                            userHeadBitmap,
                            0
                    );

                    // 对图片进行缩放
                    userHeadBitmap = ImageUtil.matrixScaleWidth(
                            userHeadBitmap,
                            (int) (200.0F * density)
                    );

                    // Cached under one fixed key, so each avatar change replaces the previous
                    // entry.
                    imageManager.put("userHead_cutted", userHeadBitmap);
                    // Without external storage, the path stays the originally picked file. The
                    // no-storage toast is shown, and the display broadcast and upload still go
                    // ahead with that original file.
                    if (StateChecker.checkSDCard() == 0) {
                        userHeaderPhotoPath = BitmapUtil.getInstance(context).saveBitmap(
                                "user_head_cutted_" + RandomNumUtil.random7(),
                                IdolGlobalConfig.USER_HEAD_PATH,
                                userHeadBitmap
                        );
                    } else {
                        Logger.LOG(TAG, ">>>>>没有存储设备，不保存裁剪放缩的用户头像>>>>");
                        handler.sendEmptyMessage(UPDATE_PERSONAL_COVER_ERROR_NO_SDCARD);
                    }

                    Intent intent = new Intent();
                    intent.setAction("modify_user_header_image_adpter");
                    Bundle mBundle = new Bundle();
                    mBundle.putString("userHeaderPhotoPath", userHeaderPhotoPath);
                    intent.putExtras(mBundle);
                    context.sendBroadcast(intent);

                    // Unlike the cover upload, this request carries the channel id, IMEI and MAC
                    // read in the constructor.
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("channelId", channelId);
                    param.put("imei", imei);
                    param.put("mac", mac);

                    try {

                        String response = HttpUtility.getInstance().executeUploadTask(new StringBuilder(String.valueOf(URLHelper.API_USER_URL)).append("updatedata").toString(), param, userHeaderPhotoPath, "image", new FileUploaderHttpHelper.ProgressListener() {
                            @Override
                            public void transferred(long transferedData, long totalTransferedData) {

                                Logger.LOG(TAG, ">>>>正在上传... transferedData ==" + transferedData);
                                Logger.LOG(TAG, ">>>>正在上传... totalTransferedData ==" + totalTransferedData);
                            }


                            @Override
                            public void waitServerResponse() {

                                Logger.LOG(TAG, ">>>>等待服务器反馈...>>>>");
                            }

                            // After a finished upload, update_main_tab_personal_page_data is
                            // broadcast with the id from the response. This receiver does not
                            // register that action.
                            @Override
                            public void completed() {

                                Logger.LOG(TAG, ">>>>上传完成>>>>");
                                Intent intent = new Intent();
                                intent.setAction("update_main_tab_personal_page_data");
                                Bundle mBundle = new Bundle();
                                mBundle.putString("userid", getUserInfoDetailResponse.get_id());
                                intent.putExtras(mBundle);
                                context.sendBroadcast(intent);
                            }
                        });

                        Logger.LOG(TAG, ">>>startModifyProfile response ==" + response);

                    } catch (Exception e) {
                        Logger.LOG(TAG, e.toString());
                        handler.sendEmptyMessage(UPDATE_PERSONAL_COVER_ERROR_NETWORK);
                    }
                }
            }
        }
    }

}
