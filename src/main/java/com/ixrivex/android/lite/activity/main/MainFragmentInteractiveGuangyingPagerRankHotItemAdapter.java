/*
 * Feeds a list view with a ranking of users, built from three row kinds: a header showing the top
 * three, a separator row, and one row per lower-ranked user. The adapter holds two lists: the main
 * list sets the row count and each row's view type, while the second list holds the ranked users
 * in order and supplies every name, like count and avatar shown. getView reads the first three
 * ranked users on every call. It then inflates a row or reuses one through a holder cached in the
 * view's tag, binds text and avatars through the shared image loader, and wires taps to open a
 * detail screen for that user's id.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.StarLightWallRankItem;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFragmentInteractiveGuangyingPagerRankHotItemAdapter extends BaseAdapter {

    /**
     * Log tag used for every Logger call in this adapter.
     */
    private static final String TAG = "MainFragmentInteractiveGuangyingPagerRankHotItemAdapter";
    /**
     * Used to inflate layouts, build image tags and start the detail activity, so it must outlive
     * the list it backs.
     */
    private Context context;

    /**
     * Forwarded unchanged as the second argument of every avatar load; this class only stores it
     * and never changes it itself.
     */
    private boolean isBusy;
    /**
     * Drives getCount, getItem and getItemViewType; its entries act as row descriptors whose item
     * type picks the layout.
     */
    private ArrayList<StarLightWallRankItem> starInteractiveListItemArrayList = new ArrayList<StarLightWallRankItem>();
    /**
     * Ranked users in rank order, index 0 being first place; getView reads display data only from
     * this list, never from the main one.
     */
    private ArrayList<StarLightWallRankItem> starInteractiveListItemArrayListTemp = new ArrayList<StarLightWallRankItem>();


    /**
     * Shared loader taken from the application at construction; all avatars in every row go
     * through it.
     */
    private ImageManager imageManager;

    /**
     * Screen metrics are read once in the constructor from the default display and are only logged
     * here.
     */
    private float density;
    private int deviceWidth;
    private int deviceHeight;


    /**
     * Does not copy the given list; later changes the caller makes to it show up in getCount and
     * the view types.
     */
    public MainFragmentInteractiveGuangyingPagerRankHotItemAdapter(Context context, ArrayList<StarLightWallRankItem> starInteractiveListItemArrayList) {
        this.context = context;
        this.starInteractiveListItemArrayList = starInteractiveListItemArrayList;

        this.imageManager = IdolApplication.getImageLoader();

        // Metrics come from the window manager's default display, so they reflect whichever screen
        // that is when the adapter is built.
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
    }

    /**
     * Read at each avatar load, so a change applies to rows bound after it, not to rows already on
     * screen.
     */
    public boolean isBusy() {
        return isBusy;
    }

    public void setBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }

    /**
     * Returns the live list, not a copy, so edits through it change what the adapter reports.
     */
    public ArrayList<StarLightWallRankItem> getStarInteractiveListItemArrayList() {
        return starInteractiveListItemArrayList;
    }

    /**
     * Replaces only the reference; the list view learns of the change only when it next asks for
     * the count or redraws.
     */
    public void setStarInteractiveListItemArrayList(ArrayList<StarLightWallRankItem> starInteractiveListItemArrayList) {
        this.starInteractiveListItemArrayList = starInteractiveListItemArrayList;
    }

    /**
     * Returns the live ranking list that getView indexes into.
     */
    public ArrayList<StarLightWallRankItem> getStarInteractiveListItemArrayListTemp() {
        return starInteractiveListItemArrayListTemp;
    }

    /**
     * Must hold at least three users before any row is drawn, because getView reads indexes 0 to 2
     * on every call, whatever the row type.
     */
    public void setStarInteractiveListItemArrayListTemp(ArrayList<StarLightWallRankItem> starInteractiveListItemArrayListTemp) {
        this.starInteractiveListItemArrayListTemp = starInteractiveListItemArrayListTemp;
    }

    @Override
    public int getCount() {
        // A null main list yields zero rows, so nothing is drawn and getView, with its fixed
        // indexes, is never reached.
        return starInteractiveListItemArrayList != null ? starInteractiveListItemArrayList.size() : 0;
    }


    @Override
    public Object getItem(int position) {
        // Guards a null list and positions at or past the end, returning null in those cases
        // instead of throwing.
        return starInteractiveListItemArrayList != null && position < starInteractiveListItemArrayList.size() ? starInteractiveListItemArrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each descriptor's own item type decides the row kind; past the end or with a null list
        // it falls back to the base class's type.
        return starInteractiveListItemArrayList != null && position < starInteractiveListItemArrayList.size() ?
                starInteractiveListItemArrayList.get(position).getItemType() : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Three layouts exist (header, separator, ranked row); every item type must be 0, 1 or 2,
        // as the list view only accepts types below this count.
        return 3;
    }


    /**
     * Builds or refreshes one row; the list view passes back a recycled view of the same type,
     * which is why each branch can cast the stored tag to its own holder.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Left slot shows second place (index 1), the middle slot first place (index 0) and the
        // right slot third place (index 2), giving a podium order.
        StarLightWallRankItem starInteractiveTopLeft = starInteractiveListItemArrayListTemp.get(1);
        final String _idTopLeft = starInteractiveTopLeft.get_id();
        final String nickNameTopLeft = starInteractiveTopLeft.getNickname();
        final ImgItem imgItemTopLeft = starInteractiveTopLeft.getImage();
        final int care_numTopLeft = starInteractiveTopLeft.getCare_num();
        final int fans_numTopLeft = starInteractiveTopLeft.getFans_num();
        final int bezan_numTopLeft = starInteractiveTopLeft.getBezan_num();

        Logger.LOG(TAG, ">>>>_idTopLeft ==" + _idTopLeft);
        Logger.LOG(TAG, ">>>>nickNameTopLeft ==" + nickNameTopLeft);
        Logger.LOG(TAG, ">>>>imgItemTopLeft ==" + imgItemTopLeft);
        Logger.LOG(TAG, ">>>>care_numTopLeft ==" + care_numTopLeft);
        Logger.LOG(TAG, ">>>>fans_numTopLeft ==" + fans_numTopLeft);
        Logger.LOG(TAG, ">>>>bezan_numTopLeft ==" + bezan_numTopLeft);

        // First place goes to the middle of the header.
        StarLightWallRankItem starInteractiveTopMiddle = starInteractiveListItemArrayListTemp.get(0);
        final String _idTopMiddle = starInteractiveTopMiddle.get_id();
        final String nickNameTopMiddle = starInteractiveTopMiddle.getNickname();
        final ImgItem imgItemTopMiddle = starInteractiveTopMiddle.getImage();
        final int care_numTopMiddle = starInteractiveTopMiddle.getCare_num();
        final int fans_numTopMiddle = starInteractiveTopMiddle.getFans_num();
        final int bezan_numTopMiddle = starInteractiveTopMiddle.getBezan_num();

        Logger.LOG(TAG, ">>>>_idTopMiddle ==" + _idTopMiddle);
        Logger.LOG(TAG, ">>>>nickNameTopMiddle ==" + nickNameTopMiddle);
        Logger.LOG(TAG, ">>>>imgItemTopMiddle ==" + imgItemTopMiddle);
        Logger.LOG(TAG, ">>>>care_numTopMiddle ==" + care_numTopMiddle);
        Logger.LOG(TAG, ">>>>fans_numTopMiddle ==" + fans_numTopMiddle);
        Logger.LOG(TAG, ">>>>bezan_numTopMiddle ==" + bezan_numTopMiddle);


        // Third place goes to the right of the header.
        StarLightWallRankItem starInteractiveTopRight = starInteractiveListItemArrayListTemp.get(2);
        final String _idTopRight = starInteractiveTopRight.get_id();
        final String nickNameTopRight = starInteractiveTopRight.getNickname();
        final ImgItem imgItemTopRight = starInteractiveTopRight.getImage();
        final int care_numTopRight = starInteractiveTopRight.getCare_num();
        final int fans_numTopRight = starInteractiveTopRight.getFans_num();
        final int bezan_numTopRight = starInteractiveTopRight.getBezan_num();


        Logger.LOG(TAG, ">>>>_idTopRight ==" + _idTopRight);
        Logger.LOG(TAG, ">>>>nickNameTopRight ==" + nickNameTopRight);
        Logger.LOG(TAG, ">>>>imgItemTopRight ==" + imgItemTopRight);
        Logger.LOG(TAG, ">>>>care_numTopRight ==" + care_numTopRight);
        Logger.LOG(TAG, ">>>>fans_numTopRight ==" + fans_numTopRight);
        Logger.LOG(TAG, ">>>>bezan_numTopRight ==" + bezan_numTopRight);


        // The switch runs on the same type the list view used to pick convertView, keeping holder
        // casts in step with the layout.
        int itemViewType = getItemViewType(position);
        Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);
        switch (itemViewType) {
            // header row showing the top three
            case 0:

                // Header branch binds all three podium slots into one row.
                StarLightWallHeaderViewHolder starLightWallHeaderViewHolder;

                // A fresh view is inflated with no parent, and each child is looked up once; the
                // holder stored as the tag spares those lookups on later reuse.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_interactive_lightwall_rank_hot_pager_item_header, null);

                    starLightWallHeaderViewHolder = new StarLightWallHeaderViewHolder();
                    starLightWallHeaderViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);


                    starLightWallHeaderViewHolder.itemLeftLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_left);
                    starLightWallHeaderViewHolder.userHeadLeftFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_userhead_left);

                    starLightWallHeaderViewHolder.userHeadLeftImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead_left);
                    starLightWallHeaderViewHolder.userNameLeftTextView = (TextView) convertView.findViewById(R.id.tv_username_left);
                    starLightWallHeaderViewHolder.zanLeftTextView = (TextView) convertView.findViewById(R.id.tv_zan_left);


                    starLightWallHeaderViewHolder.itemMiddleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_middle);
                    starLightWallHeaderViewHolder.userHeadMiddleFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_userhead_middle);

                    starLightWallHeaderViewHolder.userHeadMiddleImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead_middle);
                    starLightWallHeaderViewHolder.userNameMiddleTextView = (TextView) convertView.findViewById(R.id.tv_username_middle);
                    starLightWallHeaderViewHolder.zanMiddleTextView = (TextView) convertView.findViewById(R.id.tv_zan_middle);

                    starLightWallHeaderViewHolder.itemRightLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_right);
                    starLightWallHeaderViewHolder.userHeadRightFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_userhead_right);

                    starLightWallHeaderViewHolder.userHeadRightImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead_right);
                    starLightWallHeaderViewHolder.userNameRightTextView = (TextView) convertView.findViewById(R.id.tv_username_right);
                    starLightWallHeaderViewHolder.zanRightTextView = (TextView) convertView.findViewById(R.id.tv_zan_right);
                    convertView.setTag(starLightWallHeaderViewHolder);
                } else {
                    // A recycled header view already carries its holder, so only data and
                    // listeners are rebound.
                    starLightWallHeaderViewHolder = (StarLightWallHeaderViewHolder) convertView.getTag();
                }


                // Taps on the header background are only logged; this keeps them from reaching
                // anything else.
                starLightWallHeaderViewHolder.rootViewRelativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>rootViewRelativeLayout onClick>>>>>>");
                    }
                });
                // Listeners are set again on every bind because a recycled view still holds
                // listeners that captured the previous user's id; resetting replaces them.
                starLightWallHeaderViewHolder.itemLeftLinearLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>itemLeftLinearLayout onClick>>>>>>");

                        // Opens the detail screen for the left-slot user, passing its id under the
                        // key userid.
                        Intent intent = new Intent();
                        intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
                        // The new-task flag lets the start succeed even when the context is not an
                        // activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", _idTopLeft);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                // The avatar frame opens the same screen with the same id, so a tap on the picture
                // or the rest of the slot behaves alike.
                starLightWallHeaderViewHolder.userHeadLeftFrameLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>userHeadLeftFrameLayout onClick>>>>>>>");

                        Intent intent = new Intent();
                        intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", _idTopLeft);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                // Like count is shown through StringUtil.formatNum rather than as the raw integer.
                starLightWallHeaderViewHolder.userNameLeftTextView.setText(nickNameTopLeft);
                starLightWallHeaderViewHolder.zanLeftTextView.setText(StringUtil.formatNum(bezan_numTopLeft));

                // A missing image object, a null URL, an empty URL, or the text null in any case
                // all fall back to the bundled default avatar.
                if (imgItemTopLeft != null) {
                    String userHeadUrl = imgItemTopLeft.getThumbnail_pic();
                    if (userHeadUrl == null || userHeadUrl.equalsIgnoreCase("") || userHeadUrl.equalsIgnoreCase("null")) {
                        // Setting the default explicitly matters on reuse, or the view would keep
                        // showing the previous user's picture.
                        imageManager.cacheResourceImage(new ImageWrapper(starLightWallHeaderViewHolder.userHeadLeftImageView), R.drawable.idol_userinfo_avatar_default);
                    } else {
                        // Both the placeholder and the error image are the default avatar, so a
                        // failed download looks the same as having no picture.
                        ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
                        imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);

                        // The URL reaches the loader only through this tag, since load receives
                        // just the view and the busy flag, so the tag must be set first.
                        starLightWallHeaderViewHolder.userHeadLeftImageView.setTag(imageTagFactory.build(userHeadUrl, context));
                        imageManager.getLoader().load(starLightWallHeaderViewHolder.userHeadLeftImageView, isBusy());
                    }
                } else {
                    Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
                    // Same default as the blank-URL case, logged so a missing image object can be
                    // told apart.
                    imageManager.cacheResourceImage(new ImageWrapper(starLightWallHeaderViewHolder.userHeadLeftImageView), R.drawable.idol_userinfo_avatar_default);
                }


                // Middle-slot listeners capture the first-place id, again replaced on each bind.
                starLightWallHeaderViewHolder.itemMiddleLinearLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>itemMiddleLinearLayout onClick>>>>>>");

                        Intent intent = new Intent();
                        intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", _idTopMiddle);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                // Avatar frame tap for first place, same target and id as the middle slot.
                starLightWallHeaderViewHolder.userHeadMiddleFrameLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>userHeadMiddleFrameLayout onClick>>>>>>>");

                        Intent intent = new Intent();
                        intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", _idTopMiddle);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                // First-place name and formatted like count.
                starLightWallHeaderViewHolder.userNameMiddleTextView.setText(nickNameTopMiddle);
                starLightWallHeaderViewHolder.zanMiddleTextView.setText(StringUtil.formatNum(bezan_numTopMiddle));

                // Same fallback rules as the left slot, applied to the middle avatar.
                if (imgItemTopMiddle != null) {
                    String userHeadUrl = imgItemTopMiddle.getThumbnail_pic();
                    if (userHeadUrl == null || userHeadUrl.equalsIgnoreCase("") || userHeadUrl.equalsIgnoreCase("null")) {
                        imageManager.cacheResourceImage(new ImageWrapper(starLightWallHeaderViewHolder.userHeadMiddleImageView), R.drawable.idol_userinfo_avatar_default);
                    } else {
                        ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
                        imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);

                        starLightWallHeaderViewHolder.userHeadMiddleImageView.setTag(imageTagFactory.build(userHeadUrl, context));
                        imageManager.getLoader().load(starLightWallHeaderViewHolder.userHeadMiddleImageView, isBusy());
                    }
                } else {
                    Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
                    imageManager.cacheResourceImage(new ImageWrapper(starLightWallHeaderViewHolder.userHeadMiddleImageView), R.drawable.idol_userinfo_avatar_default);
                }


                // Right-slot listeners capture the third-place id.
                starLightWallHeaderViewHolder.itemRightLinearLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>itemRightLinearLayout onClick>>>>>>");

                        Intent intent = new Intent();
                        intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", _idTopRight);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                // Avatar frame tap for third place, same target and id as the right slot.
                starLightWallHeaderViewHolder.userHeadRightFrameLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>userHeadRightFrameLayout onClick>>>>>>>");

                        Intent intent = new Intent();
                        intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", _idTopRight);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                // Third-place name and formatted like count.
                starLightWallHeaderViewHolder.userNameRightTextView.setText(nickNameTopRight);
                starLightWallHeaderViewHolder.zanRightTextView.setText(StringUtil.formatNum(bezan_numTopRight));

                // Same fallback rules as the left slot, applied to the right avatar.
                if (imgItemTopRight != null) {
                    String userHeadUrl = imgItemTopRight.getThumbnail_pic();
                    if (userHeadUrl == null || userHeadUrl.equalsIgnoreCase("") || userHeadUrl.equalsIgnoreCase("null")) {
                        imageManager.cacheResourceImage(new ImageWrapper(starLightWallHeaderViewHolder.userHeadRightImageView), R.drawable.idol_userinfo_avatar_default);
                    } else {
                        ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
                        imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);

                        starLightWallHeaderViewHolder.userHeadRightImageView.setTag(imageTagFactory.build(userHeadUrl, context));
                        imageManager.getLoader().load(starLightWallHeaderViewHolder.userHeadRightImageView, isBusy());
                    }
                } else {
                    Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
                    imageManager.cacheResourceImage(new ImageWrapper(starLightWallHeaderViewHolder.userHeadRightImageView), R.drawable.idol_userinfo_avatar_default);
                }


                // Ending the branch here keeps the header from also being bound as another row
                // kind.
                break;
            // middle separator row
            case 1:

                // Separator branch holds no user data; only its root view is bound.
                StarLightWallMiddleViewHolder starLightWallMiddleViewHolder;

                // Inflate and tag on first use, reuse the stored holder afterwards.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_interactive_lightwall_rank_hot_pager_item_middle, null);

                    starLightWallMiddleViewHolder = new StarLightWallMiddleViewHolder();
                    starLightWallMiddleViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
                    convertView.setTag(starLightWallMiddleViewHolder);
                } else {
                    starLightWallMiddleViewHolder = (StarLightWallMiddleViewHolder) convertView.getTag();
                }

                // The separator's tap only logs, so touching it opens nothing.
                starLightWallMiddleViewHolder.rootViewRelativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>rootViewRelativeLayout onClick>>>>>>");
                    }
                });

                break;
            // ranked rows below the top three
            case 2:

                // Ranked-row branch shows one user below the top three.
                StarLightWallBottomViewHolder starLightWallBottomViewHolder;

                // Inflate and cache the holder on first use, reuse it afterwards.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_interactive_lightwall_rank_hot_pager_item_bottom, null);

                    starLightWallBottomViewHolder = new StarLightWallBottomViewHolder();
                    starLightWallBottomViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
                    starLightWallBottomViewHolder.rankTextView = (TextView) convertView.findViewById(R.id.tv_rank);
                    starLightWallBottomViewHolder.userHeadImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead);
                    // The mask view over the avatar gets its own tap handler below, so it is
                    // looked up with the rest.
                    starLightWallBottomViewHolder.viewMask = convertView.findViewById(R.id.view_mask);
                    starLightWallBottomViewHolder.zanTextView = (TextView) convertView.findViewById(R.id.tv_zan);
                    starLightWallBottomViewHolder.userNameTextView = (TextView) convertView.findViewById(R.id.tv_username);
                    convertView.setTag(starLightWallBottomViewHolder);
                } else {
                    starLightWallBottomViewHolder = (StarLightWallBottomViewHolder) convertView.getTag();
                }

                // The ranking index is position plus one, on the basis that the header sits at row
                // 0 and the separator at row 1; for example row 2 reads index 3, the fourth-ranked
                // user. The ranking list must be at least position plus two long.
                StarLightWallRankItem starLightWallRankItem = starInteractiveListItemArrayListTemp.get(position + 1);
                final String _id = starLightWallRankItem.get_id();
                final String nickName = starLightWallRankItem.getNickname();
                final ImgItem imgItem = starLightWallRankItem.getImage();
                final int care_num = starLightWallRankItem.getCare_num();
                final int fans_num = starLightWallRankItem.getFans_num();
                final int bezan_num = starLightWallRankItem.getBezan_num();

                Logger.LOG(TAG, ">>>>_id ==" + _id);
                Logger.LOG(TAG, ">>>>nickName ==" + nickName);
                Logger.LOG(TAG, ">>>>imgItem ==" + imgItem);
                Logger.LOG(TAG, ">>>>care_num ==" + care_num);
                Logger.LOG(TAG, ">>>>fans_num ==" + fans_num);
                Logger.LOG(TAG, ">>>>bezan_num ==" + bezan_num);


                // The avatar mask and the row body both open the detail screen with this row's id;
                // both are reset on each bind so a recycled row never keeps an old id.
                starLightWallBottomViewHolder.viewMask.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>viewMask onClick>>>>>>>");

                        Intent intent = new Intent();
                        intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", _id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                starLightWallBottomViewHolder.rootViewRelativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>rootViewRelativeLayout onClick>>>>>>");

                        Intent intent = new Intent();
                        intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", _id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                // Rank is shown as position plus two, matching the index above plus one: row 2
                // reads index 3 and shows rank 4.
                starLightWallBottomViewHolder.rankTextView.setText((position + 2) + "");
                starLightWallBottomViewHolder.userNameTextView.setText(nickName);
                starLightWallBottomViewHolder.zanTextView.setText(StringUtil.formatNum(bezan_num));

                // Same avatar fallback rules as the header: a missing image, null, empty or
                // null-text URL gives the default picture.
                if (imgItem != null) {
                    String userHeadUrl = imgItem.getThumbnail_pic();
                    if (userHeadUrl == null || userHeadUrl.equalsIgnoreCase("") || userHeadUrl.equalsIgnoreCase("null")) {
                        imageManager.cacheResourceImage(new ImageWrapper(starLightWallBottomViewHolder.userHeadImageView), R.drawable.idol_userinfo_avatar_default);
                    } else {
                        ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
                        imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);

                        starLightWallBottomViewHolder.userHeadImageView.setTag(imageTagFactory.build(userHeadUrl, context));
                        // The busy flag read here is the adapter's current value at bind time.
                        imageManager.getLoader().load(starLightWallBottomViewHolder.userHeadImageView, isBusy());
                    }
                } else {
                    Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
                    imageManager.cacheResourceImage(new ImageWrapper(starLightWallBottomViewHolder.userHeadImageView), R.drawable.idol_userinfo_avatar_default);
                }

                break;

            // Any other type binds nothing and returns convertView as given, which may be null.
            default:
                break;
        }

        // Returns the inflated or recycled view with its holder in the tag.
        return convertView;
    }

    /**
     * Caches the header's child views, one set of five per podium slot, so rebinding avoids
     * repeated lookups.
     */
    class StarLightWallHeaderViewHolder {
        RelativeLayout rootViewRelativeLayout;

        LinearLayout itemLeftLinearLayout;
        FrameLayout userHeadLeftFrameLayout;
        ImageView userHeadLeftImageView;
        TextView userNameLeftTextView;
        TextView zanLeftTextView;

        LinearLayout itemMiddleLinearLayout;
        FrameLayout userHeadMiddleFrameLayout;
        ImageView userHeadMiddleImageView;
        TextView userNameMiddleTextView;
        TextView zanMiddleTextView;


        LinearLayout itemRightLinearLayout;
        FrameLayout userHeadRightFrameLayout;
        ImageView userHeadRightImageView;
        TextView userNameRightTextView;
        TextView zanRightTextView;

    }

    /**
     * Holds only the separator's root, needed to reset its tap listener on each bind.
     */
    class StarLightWallMiddleViewHolder {
        RelativeLayout rootViewRelativeLayout;
    }

    /**
     * Caches one ranked row's child views; the tag of every ranked row view holds one of these.
     */
    class StarLightWallBottomViewHolder {
        RelativeLayout rootViewRelativeLayout;
        TextView rankTextView;
        ImageView userHeadImageView;
        /**
         * Plain view laid over the avatar whose tap also opens the user's detail screen.
         */
        View viewMask;
        TextView zanTextView;
        TextView userNameTextView;
    }
}
