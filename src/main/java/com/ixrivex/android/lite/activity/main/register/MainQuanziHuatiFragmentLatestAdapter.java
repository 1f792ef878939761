/*
 * Binds a list of circle topic messages to six row layouts for a ListView, and each item's own
 * type value chooses its layout. getView reads one message, then reuses or inflates the row for
 * that type, keeping a view holder in the row's tag, and fills in text, counts, relative times and
 * pictures. The header row takes its data from the circle object and total count held in fields,
 * not from the message at its position. Picture rows hand their URLs to the shared image manager.
 * Topic rows open MainQuanziHuatiDetail on tap unless the message id marks the topic as still
 * publishing. Callers change data through the setters and must refresh the list themselves.
 */
package com.ixrivex.android.lite.activity.main.register;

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

import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.OnImageLoadedListener;
import com.ixrivex.android.imageloader.core.model.ImageTag;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainQuanziHuatiDetail;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * A BaseAdapter whose rows differ in layout. The value from getItemViewType selects both the
 * layout resource and the holder class, so a type number and its case in getView must always
 * change together.
 */
public class MainQuanziHuatiFragmentLatestAdapter extends BaseAdapter {
    private static final String TAG = "MainQuanziHuatiFragmentLatestAdapter";
    /**
     * Used to inflate rows, build image tags, read string resources and start the detail activity.
     * The adapter keeps this reference for its whole life.
     */
    private Context context;
    /**
     * The circle shown in the header row and passed to the detail screen on every topic tap. It
     * may be null; then the header sets nothing, and taps put a null extra in the bundle.
     */
    private QuanziNew quanziNew;
    /**
     * The total shown in the header row. Zero or below hides both the count text and its icon.
     */
    private int quanziHuatiAllcount;
    private float density;
    private int deviceWidth;
    private int deviceHeight;
    /**
     * A reference time held as text. Each topic row parses it with Long.parseLong and passes it,
     * together with the topic's own publish time, to StringUtil.friendlyTimeBefor.
     */
    private String sysTime;
    /**
     * The backing list. The adapter keeps the caller's list object itself, so changes the caller
     * makes to that list show up here once the ListView is refreshed.
     */
    private ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList = new ArrayList<QuanziHuatiMessage>();
    /**
     * The shared loader taken from IdolApplication in the constructor. Every picture in every row,
     * placeholders included, goes through this one instance.
     */
    private ImageManager imageManager;
    /**
     * Passed as the second argument of each topic picture load. The header picture passes a
     * literal false instead and never reads this flag.
     */
    private boolean isBusy;


    public boolean isBusy() {
        return isBusy;
    }

    /**
     * Only loads started by later getView calls see the new value. Rows already bound keep
     * whatever their earlier load calls were given.
     */
    public void setBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }


    public String getSysTime() {
        return sysTime;
    }

    /**
     * The new value is used only when rows are next bound. If it is null, empty or "null", the
     * publish time field is left empty.
     */
    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public int getQuanziHuatiAllcount() {
        return quanziHuatiAllcount;
    }

    /**
     * The header reads this only when it is next bound, so the caller must refresh the list before
     * a new count appears on screen.
     */
    public void setQuanziHuatiAllcount(int quanziHuatiAllcount) {
        this.quanziHuatiAllcount = quanziHuatiAllcount;
    }

    public QuanziNew getQuanziNew() {
        return quanziNew;
    }

    /**
     * Click listeners read this field through the adapter at tap time, so rows already bound pass
     * the new circle right away. The header's name, description and picture change only on its
     * next bind.
     */
    public void setQuanziNew(QuanziNew quanziNew) {
        this.quanziNew = quanziNew;
    }

    /**
     * Returns the live list rather than a copy. Adding to or removing from it changes what
     * getCount reports on its next call.
     */
    public ArrayList<QuanziHuatiMessage> getQuanziHuatiMessageArrayList() {
        return quanziHuatiMessageArrayList;
    }

    /**
     * Replaces the list reference only. The caller must call notifyDataSetChanged for the ListView
     * to ask for the new rows. Passing null makes getCount report zero and getItem return null.
     */
    public void setQuanziHuatiMessageArrayList(ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList) {
        this.quanziHuatiMessageArrayList = quanziHuatiMessageArrayList;
    }

    /**
     * Stores each argument as given and keeps the context and the list by reference. The image
     * manager is fetched once here, so all rows share the same loader for as long as the adapter
     * lives.
     */
    public MainQuanziHuatiFragmentLatestAdapter(Context context,QuanziNew quanziNew,int quanziHuatiAllcount,ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList,String sysTime,float density,int deviceWidth,int deviceHeight) {
        this.context = context;
        this.quanziNew=quanziNew;
        this.quanziHuatiAllcount=quanziHuatiAllcount;
        this.quanziHuatiMessageArrayList=quanziHuatiMessageArrayList;
        this.sysTime=sysTime;
        this.density=density;
        this.deviceWidth=deviceWidth;
        this.deviceHeight=deviceHeight;
        this.imageManager = IdolApplication.getImageLoader();
        Logger.LOG(TAG, ">>>>>>++++++sysTime =="+ sysTime);
        Logger.LOG(TAG, ">>>>>>++++++density =="+ density);
        Logger.LOG(TAG, ">>>>>>++++++deviceWidth =="+ deviceWidth);
        Logger.LOG(TAG, ">>>>>>++++++deviceHeight =="+ deviceHeight);
    }

    /**
     * A null list counts as zero rows, so the ListView shows nothing and never asks getView for a
     * position.
     */
    @Override
    public int getCount() {
        return quanziHuatiMessageArrayList != null ? quanziHuatiMessageArrayList.size() : 0;
    }

    /**
     * Returns null when the list is null or the position is at or past the end. For example, with
     * three items, position 3 gives null and position 2 gives the last message.
     */
    @Override
    public Object getItem(int position) {
        return quanziHuatiMessageArrayList != null && position < quanziHuatiMessageArrayList.size() ? quanziHuatiMessageArrayList
                .get(position) : null;
    }

    /**
     * The position doubles as the id, so an id names a slot, not a message. It changes whenever
     * items are inserted or removed ahead of it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each message carries its own type value. The ListView hands getView only recycled rows of
     * the same type, which is what keeps the holder casts in getView correct. Positions outside
     * the list fall back to BaseAdapter's value, 0.
     */
    @Override
    public int getItemViewType(int position) {
        return quanziHuatiMessageArrayList != null && position < quanziHuatiMessageArrayList.size() ? quanziHuatiMessageArrayList.get(position).getItemType()
                : super.getItemViewType(position);
    }

    /**
     * The ListView's recycler requires every type to lie between 0 and this count minus one. The
     * switch in getView handles exactly 0 to 5, so a seventh layout needs both a higher count and
     * a new case.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Builds or rebinds one row. The message fields are read first; then the switch on the type
     * picks the layout. Within a case, a null convertView means inflate the layout and cache a new
     * holder in its tag, otherwise the holder is read back from the tag. Every visible value is
     * set again on each call, because a recycled row may last have shown another message.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so each click listener below keeps this exact message. A recycled row
        // gets a fresh listener on its next bind, so a tap always refers to the message most
        // recently bound to that row.
        final QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageArrayList.get(position);
        // The id is only logged here. The click listeners read it again from the message at tap
        // time.
        String _id=quanziHuatiMessage.get_id();
        String public_time=quanziHuatiMessage.getPublic_time();
        String text=quanziHuatiMessage.getText();
        String title=quanziHuatiMessage.getTitle();
        String userid=quanziHuatiMessage.getUserid();
        int commentNum=quanziHuatiMessage.getComment_num();
        UserInfo userinfo=quanziHuatiMessage.getUserinfo();
        // Both the user info and the image array may be null. The photo rows check for this before
        // use, and the no-photo row never reads the images.
        ImgItemwithId[] images =quanziHuatiMessage.getImages();

        Logger.LOG(TAG, ">>>>>>++++++_id =="+ _id);
        Logger.LOG(TAG, ">>>>>>++++++public_time =="+ public_time);
        Logger.LOG(TAG, ">>>>>>++++++text =="+ text);
        Logger.LOG(TAG, ">>>>>>++++++title =="+ title);
        Logger.LOG(TAG, ">>>>>>++++++userid =="+ userid);
        Logger.LOG(TAG, ">>>>>>++++++commentNum =="+ commentNum);
        Logger.LOG(TAG, ">>>>>>++++++userinfo =="+ userinfo);
        if(images!=null)
            Logger.LOG(TAG,">>>>>>++++++images.length =="+images.length);
        else
            Logger.LOG(TAG,">>>>>>++++++images ==null>>>>>>");
        // The same value the ListView used to choose convertView, so the holder cast in the
        // matching case fits the recycled row.
        final int type = getItemViewType(position);

        // Only the holder for the chosen type is assigned in the switch; the other five stay null
        // for this call.
        QuanziHuatiBlankViewHolder quanziHuatiBlankViewHolder = null;
        QuanziHuatiTopViewHolder quanziHuatiTopViewHolder = null;
        QuanziHuatiMessageViewHolder quanziHuatiMessageViewHolder = null;
        QuanziHuatiMultiPhotoViewHolder quanziHuatiMultiPhotoViewHolder = null;
        QuanziHuatiSinglePhotoViewHolder quanziHuatiSinglePhotoViewHolder = null;
        QuanziHuatiNoPhotoViewHolder quanziHuatiNoPhotoViewHolder = null;

        switch (type) {
            // Blank spacer row: nothing from the message is displayed in it.
            case 2: // blank
                if(convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_blank, null);
                    quanziHuatiBlankViewHolder = new QuanziHuatiBlankViewHolder();
                    quanziHuatiBlankViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);
                    quanziHuatiBlankViewHolder.viewLineLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_view_line);
                    quanziHuatiBlankViewHolder.lineBottomView = convertView.findViewById(R.id.view_line_bottom);
                    // The holder is stored in the tag so the next reuse of this row skips every
                    // findViewById lookup.
                    convertView.setTag(quanziHuatiBlankViewHolder);
                } else {
                    quanziHuatiBlankViewHolder = (QuanziHuatiBlankViewHolder) convertView.getTag();
                }
                // Setting a listener makes the root clickable, so taps on this row are consumed
                // here and only logged.
                quanziHuatiBlankViewHolder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Logger.LOG(TAG, ">>>>>>++++++rootViewLinearLayout onClick>>>>>");

                    }
                });


                break;
            // Header row: draws the circle from quanziNew and quanziHuatiAllcount, not from the
            // message at this position.
            case 0: // circle header message
                if(convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_message, null);
                    quanziHuatiMessageViewHolder = new QuanziHuatiMessageViewHolder();
                    quanziHuatiMessageViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);
                    quanziHuatiMessageViewHolder.huatiMainlistTitleRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_huati_mainlist_title);
                    quanziHuatiMessageViewHolder.quanziPhotoImageView = (ImageView) convertView.findViewById(R.id.imgv_quanzi_photo);
                    quanziHuatiMessageViewHolder.quanziHuatiTotalNumTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_huati_total_num);
                    quanziHuatiMessageViewHolder.quanziHuatiReplyImageView = (ImageView) convertView.findViewById(R.id.imgv_idol_quanzi_huati_reply);
                    quanziHuatiMessageViewHolder.quanziNameTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_name);
                    quanziHuatiMessageViewHolder.quanziDescriptionTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_description);
                    convertView.setTag(quanziHuatiMessageViewHolder);
                } else {
                    quanziHuatiMessageViewHolder = (QuanziHuatiMessageViewHolder) convertView.getTag();
                }
                // As on the blank row, this listener only logs, but it also makes the header
                // consume its own taps.
                quanziHuatiMessageViewHolder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Logger.LOG(TAG, ">>>>>>++++++rootViewLinearLayout onClick>>>>>");
                    }
                });
                // With a null circle nothing is set, so a recycled header keeps the name,
                // description and picture it showed before.
                if(quanziNew!=null )
                {
                    Logger.LOG(TAG, ">>>>>>++++++quanziNew != null>>>>>>");
                    quanziHuatiMessageViewHolder.quanziNameTextView.setText(quanziNew.getTitle());
                    quanziHuatiMessageViewHolder.quanziDescriptionTextView.setText(quanziNew.getDesc());
                    // INVISIBLE keeps the space taken by the count and icon, so the surrounding
                    // layout stays in place when the count is zero or below.
                    if(quanziHuatiAllcount<=0)
                    {
                        quanziHuatiMessageViewHolder.quanziHuatiTotalNumTextView.setVisibility(View.INVISIBLE);
                        quanziHuatiMessageViewHolder.quanziHuatiReplyImageView.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        // For example, a count of 25 is shown as "25话题". The count and its icon
                        // are made visible again here because an earlier bind may have hidden
                        // them.
                        quanziHuatiMessageViewHolder.quanziHuatiTotalNumTextView.setText(quanziHuatiAllcount + "话题");
                        quanziHuatiMessageViewHolder.quanziHuatiTotalNumTextView.setVisibility(View.VISIBLE);
                        quanziHuatiMessageViewHolder.quanziHuatiReplyImageView.setVisibility(View.VISIBLE);

                    }

                    // A picture is requested only for a non-null URL that is neither "" nor "null"
                    // in any letter case. Anything else gets the placeholder in the else branch.
                    if(quanziNew.getImg()!=null&&!quanziNew.getImg().equalsIgnoreCase("")&&!quanziNew.getImg().equalsIgnoreCase("null"))
                    {
                        Logger.LOG(TAG, ">>>>>>++++++quanziNew.getImg != null>>>>>>");

                        // The same placeholder serves as the image while loading and as the error
                        // image, so a failed load looks the same as a missing URL.
                        ImageTagFactory imageTagFactory = ImageTagFactory
                                .newInstance(context, R.drawable.idol_photo_loading_default_black40);
                        imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);

                        ImageTag imageTag = imageTagFactory.build(quanziNew.getImg(), context);
                        // The tag must be set before load, because the loader receives only the
                        // view and the callback reads the URL back from that view's tag.
                        quanziHuatiMessageViewHolder.quanziPhotoImageView.setTag(imageTag);
                        imageManager.getLoader()
                                .load(quanziHuatiMessageViewHolder.quanziPhotoImageView, false,
                                        new OnImageLoadedListener() {

                                            @Override
                                            public void onImageLoaded(ImageView imageView,
                                                                      int status) {
                                                Logger.LOG(TAG,
                                                        ">>>>>>++++++onImageLoaded status ==" + status);
                                                // The callback only logs. It reads the URL from the
                                                // tag on the view the loader passes back, so that
                                                // view must still carry an ImageTag at that moment.
                                                ImageTag imageTag = (ImageTag) imageView.getTag();
                                                String url = imageTag.getUrl();
                                                Logger.LOG(TAG,
                                                        ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
                                                // Status values 1 to 4 are only logged, under the
                                                // labels printed beside them. Any other value is
                                                // silently ignored.
                                                if (status == 1) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
                                                } else if (status == 2) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
                                                } else if (status == 3) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
                                                } else if (status == 4) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");

                                                }
                                            }
                                        });
                    }
                    else
                    {
                        Logger.LOG(TAG, ">>>>>>++++++quanziNew.getImg == null>>>>>>");
                        // Puts the placeholder into the view so a recycled header does not keep
                        // the previous circle's picture.
                        imageManager.cacheResourceImage(new ImageWrapper(
                                quanziHuatiMessageViewHolder.quanziPhotoImageView), R.drawable.idol_photo_loading_default_black40);
                    }
                }
                else
                {
                    Logger.LOG(TAG, ">>>>>>++++++quanziNew == null>>>>>>");
                }

                break;

            // Pinned topic row: shows only the title, and its tap behaviour is the same as on the
            // three topic rows further down.
            case 1: // pinned topic
                if(convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_top, null);
                    quanziHuatiTopViewHolder = new QuanziHuatiTopViewHolder();
                    quanziHuatiTopViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
                    quanziHuatiTopViewHolder.topTextView = (TextView) convertView.findViewById(R.id.tv_top);
                    quanziHuatiTopViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
                    convertView.setTag(quanziHuatiTopViewHolder);
                } else {
                    quanziHuatiTopViewHolder = (QuanziHuatiTopViewHolder) convertView.getTag();
                }
                // The message is the one captured at bind time, while quanziNew is read from the
                // adapter field when the tap happens.
                quanziHuatiTopViewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // A null message id skips the publishing check and opens the detail
                        // screen. The id comparison ignores letter case.
                        Logger.LOG(TAG, ">>>>>>++++++rootViewRelativeLayout onClick>>>>>");
                        // id -14014 marks a topic that is still being published
                        if(quanziHuatiMessage != null&& quanziHuatiMessage.get_id()!=null&&quanziHuatiMessage.get_id().equalsIgnoreCase("-14014")) {
                            Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage.get_id == -14014>>>>>>");
                            UIHelper.ToastMessage(context, context.getResources().getString(R.string.quanzi_huati_on_publish));
                        }
                        else
                        {
                            Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage.get_id != -14014>>>>>>");
                            Intent intent = new Intent();
                            intent.setClass(context,
                                    MainQuanziHuatiDetail.class);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not
                            // an Activity, for example an application context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Both objects go into the bundle as Parcelables, so QuanziNew and
                            // QuanziHuatiMessage must implement Parcelable. A null circle is
                            // stored as a null extra under its key.
                            Bundle b = new Bundle();
                            b.putParcelable("quanziNew", quanziNew);
                            b.putParcelable("quanziHuatiMessage", quanziHuatiMessage);
                            b.putInt("from", 17003);
                            intent.putExtras(b);
                            context.startActivity(intent);
                        }
                    }
                });

                // Set on every bind so a recycled row never keeps an old title. A null title shows
                // as empty text.
                quanziHuatiTopViewHolder.titleTextView.setText(title);

                break;


            // The braces give this case its own scope, so case 4 can declare totalimageNum and the
            // three slot variables again under the same names.
            case 3: { // multi photo
                if(convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_multi_photo, null);
                    quanziHuatiMultiPhotoViewHolder = new QuanziHuatiMultiPhotoViewHolder();
                    quanziHuatiMultiPhotoViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);
                    quanziHuatiMultiPhotoViewHolder.quanziHuatiTitleTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_huati_title);
                    quanziHuatiMultiPhotoViewHolder.quanziHuaticontentLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_quanzi_huati_content);
                    quanziHuatiMultiPhotoViewHolder.quanziHuaticontentTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_huati_content);
                    quanziHuatiMultiPhotoViewHolder.photoLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_photo);
                    quanziHuatiMultiPhotoViewHolder.photoLeftImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_left);
                    quanziHuatiMultiPhotoViewHolder.photoMiddleImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_middle);
                    quanziHuatiMultiPhotoViewHolder.photoRightImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_right);
                    quanziHuatiMultiPhotoViewHolder.quanziHuaticommentNumTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_huati_comment_num);
                    quanziHuatiMultiPhotoViewHolder.quanziHuatiPublishTimeTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_huati_publish_time);
                    quanziHuatiMultiPhotoViewHolder.quanziHuatiUserNameTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_huati_user_name);

                    convertView.setTag(quanziHuatiMultiPhotoViewHolder);
                } else {
                    quanziHuatiMultiPhotoViewHolder = (QuanziHuatiMultiPhotoViewHolder) convertView.getTag();

                }
                Logger.LOG(TAG, ">>>>>>++++++ TYPE_QUANZI_HUATI_MULTI_PHOTO >>>>>>");

                // Same tap rule as the pinned row: a toast for the publishing id, otherwise the
                // detail screen with the circle, the message and the "from" value 17003.
                quanziHuatiMultiPhotoViewHolder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Logger.LOG(TAG, ">>>>>>++++++rootViewLinearLayout onClick>>>>>");
                        if(quanziHuatiMessage != null && quanziHuatiMessage.get_id()!=null&&quanziHuatiMessage.get_id().equalsIgnoreCase("-14014")) {
                            Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage.get_id == -14014>>>>>>");
                            UIHelper.ToastMessage(context, context.getResources().getString(R.string.quanzi_huati_on_publish));
                        }
                        else
                        {
                            Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage.get_id != -14014>>>>>>");
                            Intent intent = new Intent();
                            intent.setClass(context,
                                    MainQuanziHuatiDetail.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle b = new Bundle();
                            b.putParcelable("quanziNew",quanziNew);
                            b.putParcelable("quanziHuatiMessage", quanziHuatiMessage);
                            b.putInt("from",17003);
                            intent.putExtras(b);
                            context.startActivity(intent);
                        }
                    }
                });

                // Title and content are always set, even when null, so a recycled row shows this
                // message's text or nothing at all.
                quanziHuatiMultiPhotoViewHolder.quanziHuatiTitleTextView.setText(title);
                quanziHuatiMultiPhotoViewHolder.quanziHuaticontentTextView.setText(text);
                // Name and time are cleared first. When the checks below fail, a recycled row then
                // shows empty fields instead of another message's values.
                quanziHuatiMultiPhotoViewHolder.quanziHuatiUserNameTextView.setText("");
                quanziHuatiMultiPhotoViewHolder.quanziHuatiPublishTimeTextView.setText("");
                // A nickname is shown only when it is non-null, non-empty and not the literal
                // "null", ignoring case. In every other case the name view is left empty.
                if(userinfo!=null&&userinfo.getNickname()!=null&&!userinfo.getNickname().equalsIgnoreCase("")&&!userinfo.getNickname().equalsIgnoreCase("null") )
                {
                    Logger.LOG(TAG, ">>>>>>++++++userinfo != null>>>>>>");
                    quanziHuatiMultiPhotoViewHolder.quanziHuatiUserNameTextView.setText(userinfo.getNickname());
                }
                else
                {
                    Logger.LOG(TAG, ">>>>>>++++++userinfo == null>>>>>>");
                }
                // Both public_time and sysTime must be present, and not "" or "null", before the
                // relative time is computed. If either is missing, the time view is left empty.
                if(public_time!=null&&!public_time.equalsIgnoreCase("")&&!public_time.equalsIgnoreCase("null"))
                {
                    Logger.LOG(TAG, ">>>>>>++++++public_time != null>>>>>>");
                    if(sysTime!=null&&!sysTime.equalsIgnoreCase("")&&!sysTime.equalsIgnoreCase("null"))
                    {
                        Logger.LOG(TAG, ">>>>>>++++++sysTime != null>>>>>>");
                        // Both strings must parse as long. For example, public_time "1000" and
                        // sysTime "61000" pass 1000 and 61000. A value containing a non-digit
                        // character makes Long.parseLong throw NumberFormatException out of
                        // getView.
                        quanziHuatiMultiPhotoViewHolder.quanziHuatiPublishTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
                    }
                    else
                    {
                        Logger.LOG(TAG, ">>>>>>++++++sysTime == null>>>>>>");
                    }
                }
                else
                {
                    Logger.LOG(TAG, ">>>>>>++++++public_time == null>>>>>>");
                }
                // For example, 12 comments show as "12". Zero or below hides the view with GONE,
                // which also frees its space, unlike the header count, which uses INVISIBLE.
                if(commentNum>0)
                {
                    quanziHuatiMultiPhotoViewHolder.quanziHuaticommentNumTextView.setText(commentNum + "");
                    quanziHuatiMultiPhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.VISIBLE);
                }
                else
                {
                    quanziHuatiMultiPhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.GONE);
                }
                // A null image array counts as zero images, so the loop does nothing and all three
                // slots get the placeholder.
                int totalimageNum=0;
                if(images != null)
                {
                    Logger.LOG(TAG, ">>>>>>++++++images !=null>>>>>>");
                    totalimageNum = images.length;
                    Logger.LOG(TAG, ">>>>>>++++++totalimageNum =="+totalimageNum);
                }
                else
                    Logger.LOG(TAG, ">>>>>>++++++images == null>>>>>>");
                ImgItemwithId imgItemwithIdLeft=null;
                ImgItemwithId imgItemwithIdMiddle=null;
                ImgItemwithId imgItemwithIdRight=null;
                // The first three images fill the left, middle and right slots. For example, 5
                // images fill slots 0 to 2, and indexes 3 and 4 are only logged. With fewer than
                // three images, the slots without an image stay null and show the placeholder below.
                for(int i=0;i<totalimageNum;i++) {
                    if(i==0)
                    {
                        Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdLeft>>>>>>");
                        imgItemwithIdLeft = images[0];

                    }
                    else if(i==1)
                    {
                        Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdMiddle>>>>>>");
                        imgItemwithIdMiddle = images[1];
                    }
                    else if(i==2)
                    {
                        Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdRight>>>>>>");
                        imgItemwithIdRight = images[2];
                    }
                    else
                    {
                        Logger.LOG(TAG, ">>>>>>++++++ i =="+i);
                    }

                }
                // Each slot needs the item, its URL holder and a non-null middle_pic. If any one
                // of them is missing, the slot falls to the outer else and shows the placeholder.
                if(imgItemwithIdLeft!=null && imgItemwithIdLeft.getImg_url()!=null && imgItemwithIdLeft.getImg_url().getMiddle_pic()!=null)
                {
                    Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdLeft !=null>>>>>>");
                    String imgItemLeftUrl=imgItemwithIdLeft.getImg_url().getMiddle_pic();
                    Logger.LOG(TAG, ">>>>>>++++++ imgItemLeftUrl =="+imgItemLeftUrl);
                    // An empty or "null" middle_pic, in any letter case, also ends in the
                    // placeholder, through the inner else.
                    if(imgItemLeftUrl!=null&&!imgItemLeftUrl.equalsIgnoreCase("")&&!imgItemLeftUrl.equalsIgnoreCase("null"))
                    {
                        Logger.LOG(TAG, ">>>>>>++++++imgItemLeftUrl != null>>>>>>");
                        ImageTagFactory imageTagFactory = ImageTagFactory
                                .newInstance(context, R.drawable.idol_photo_loading_default_black40);
                        imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);

                        ImageTag imageTag = imageTagFactory.build(imgItemLeftUrl, context);
                        // As in the header, the tag is set first so the loader and the callback
                        // can read the URL from the view.
                        quanziHuatiMultiPhotoViewHolder.photoLeftImageView.setTag(imageTag);
                        // isBusy() is read at this moment, for this load only. Changing the flag
                        // afterwards has no effect on the request made here.
                        imageManager.getLoader()
                                .load(quanziHuatiMultiPhotoViewHolder.photoLeftImageView, isBusy(),
                                        new OnImageLoadedListener() {

                                            @Override
                                            public void onImageLoaded(ImageView imageView,
                                                                      int status) {
                                                Logger.LOG(TAG,
                                                        ">>>>>>++++++onImageLoaded status ==" + status);
                                                ImageTag imageTag = (ImageTag) imageView.getTag();
                                                String url = imageTag.getUrl();
                                                Logger.LOG(TAG,
                                                        ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
                                                if (status == 1) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
                                                } else if (status == 2) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
                                                } else if (status == 3) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
                                                } else if (status == 4) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");

                                                }
                                            }
                                        });
                    }
                    else
                    {
                        Logger.LOG(TAG, ">>>>>>++++++imgItemLeftUrl == null>>>>>>");
                        // Placeholder for an item whose middle_pic is present but empty or "null".
                        imageManager.cacheResourceImage(new ImageWrapper(
                                quanziHuatiMultiPhotoViewHolder.photoLeftImageView), R.drawable.idol_photo_loading_default_black40);
                    }
                }
                else
                {
                    Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdLeft ==null>>>>>>");
                    // The placeholder keeps a recycled row from showing the previous message's
                    // picture in this slot.
                    imageManager.cacheResourceImage(new ImageWrapper(
                            quanziHuatiMultiPhotoViewHolder.photoLeftImageView), R.drawable.idol_photo_loading_default_black40);
                }
                // The middle slot follows the same rules as the left one, using the item taken
                // from images[1].
                if(imgItemwithIdMiddle!=null && imgItemwithIdMiddle.getImg_url()!=null && imgItemwithIdMiddle.getImg_url().getMiddle_pic()!=null)
                {
                    Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdMiddle !=null>>>>>>");
                    String imgItemMiddleUrl=imgItemwithIdMiddle.getImg_url().getMiddle_pic();
                    Logger.LOG(TAG, ">>>>>>++++++ imgItemMiddleUrl =="+imgItemMiddleUrl);
                    if(imgItemMiddleUrl!=null&&!imgItemMiddleUrl.equalsIgnoreCase("")&&!imgItemMiddleUrl.equalsIgnoreCase("null"))
                    {
                        Logger.LOG(TAG, ">>>>>>++++++imgItemMiddleUrl != null>>>>>>");
                        ImageTagFactory imageTagFactory = ImageTagFactory
                                .newInstance(context, R.drawable.idol_photo_loading_default_black40);
                        imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);

                        ImageTag imageTag = imageTagFactory.build(imgItemMiddleUrl, context);
                        quanziHuatiMultiPhotoViewHolder.photoMiddleImageView.setTag(imageTag);
                        imageManager.getLoader()
                                .load(quanziHuatiMultiPhotoViewHolder.photoMiddleImageView, isBusy(),
                                        new OnImageLoadedListener() {

                                            @Override
                                            public void onImageLoaded(ImageView imageView,
                                                                      int status) {
                                                Logger.LOG(TAG,
                                                        ">>>>>>++++++onImageLoaded status ==" + status);
                                                ImageTag imageTag = (ImageTag) imageView.getTag();
                                                String url = imageTag.getUrl();
                                                Logger.LOG(TAG,
                                                        ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
                                                if (status == 1) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
                                                } else if (status == 2) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
                                                } else if (status == 3) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
                                                } else if (status == 4) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");

                                                }
                                            }
                                        });
                    }
                    else
                    {
                        Logger.LOG(TAG, ">>>>>>++++++imgItemMiddleUrl == null>>>>>>");
                        imageManager.cacheResourceImage(new ImageWrapper(
                                quanziHuatiMultiPhotoViewHolder.photoMiddleImageView), R.drawable.idol_photo_loading_default_black40);
                    }
                }
                else
                {
                    Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdMiddle ==null>>>>>>");
                    imageManager.cacheResourceImage(new ImageWrapper(
                            quanziHuatiMultiPhotoViewHolder.photoMiddleImageView), R.drawable.idol_photo_loading_default_black40);
                }
                // The right slot follows the same rules, using the item taken from images[2].
                if(imgItemwithIdRight!=null && imgItemwithIdRight.getImg_url()!=null && imgItemwithIdRight.getImg_url().getMiddle_pic()!=null)
                {
                    Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdRight !=null>>>>>>");
                    String imgItemRightUrl=imgItemwithIdRight.getImg_url().getMiddle_pic();
                    Logger.LOG(TAG, ">>>>>>++++++ imgItemRightUrl =="+imgItemRightUrl);
                    if(imgItemRightUrl!=null&&!imgItemRightUrl.equalsIgnoreCase("")&&!imgItemRightUrl.equalsIgnoreCase("null"))
                    {
                        Logger.LOG(TAG, ">>>>>>++++++imgItemRightUrl != null>>>>>>");
                        ImageTagFactory imageTagFactory = ImageTagFactory
                                .newInstance(context, R.drawable.idol_photo_loading_default_black40);
                        imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);

                        ImageTag imageTag = imageTagFactory.build(imgItemRightUrl, context);
                        quanziHuatiMultiPhotoViewHolder.photoRightImageView.setTag(imageTag);
                        imageManager.getLoader()
                                .load(quanziHuatiMultiPhotoViewHolder.photoRightImageView, isBusy(),
                                        new OnImageLoadedListener() {

                                            @Override
                                            public void onImageLoaded(ImageView imageView,
                                                                      int status) {
                                                Logger.LOG(TAG,
                                                        ">>>>>>++++++onImageLoaded status ==" + status);
                                                ImageTag imageTag = (ImageTag) imageView.getTag();
                                                String url = imageTag.getUrl();
                                                Logger.LOG(TAG,
                                                        ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
                                                if (status == 1) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
                                                } else if (status == 2) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
                                                } else if (status == 3) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
                                                } else if (status == 4) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");
                                                }
                                            }
                                        });
                    }
                    else
                    {
                        Logger.LOG(TAG, ">>>>>>++++++imgItemRightUrl == null>>>>>>");
                        imageManager.cacheResourceImage(new ImageWrapper(
                                quanziHuatiMultiPhotoViewHolder.photoRightImageView), R.drawable.idol_photo_loading_default_black40);
                    }
                }
                else
                {
                    Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdRight ==null>>>>>>");
                    imageManager.cacheResourceImage(new ImageWrapper(
                            quanziHuatiMultiPhotoViewHolder.photoRightImageView), R.drawable.idol_photo_loading_default_black40);
                }
                break;
            }

            // Single photo row: uses the same title, content, nickname, time and comment count
            // rules as the multi photo row, but with one picture view.
            case 4: { // single photo
                if(convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_single_photo, null);
                    quanziHuatiSinglePhotoViewHolder = new QuanziHuatiSinglePhotoViewHolder();
                    quanziHuatiSinglePhotoViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
                    quanziHuatiSinglePhotoViewHolder.quanziHuatiTitleTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_huati_title);
                    quanziHuatiSinglePhotoViewHolder.quanziHuaticontentRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_quanzi_huati_content);
                    quanziHuatiSinglePhotoViewHolder.quanziHuatiPhotoImageView = (ImageView) convertView.findViewById(R.id.imgv_quanzi_huati_photo);
                    quanziHuatiSinglePhotoViewHolder.quanziHuaticontentTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_huati_content);
                    quanziHuatiSinglePhotoViewHolder.quanziHuaticommentNumTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_huati_comment_num);
                    quanziHuatiSinglePhotoViewHolder.quanziHuatiPublishTimeTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_huati_publish_time);
                    quanziHuatiSinglePhotoViewHolder.quanziHuatiUserNameTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_huati_user_name);

                    convertView.setTag(quanziHuatiSinglePhotoViewHolder);
                } else {
                    quanziHuatiSinglePhotoViewHolder = (QuanziHuatiSinglePhotoViewHolder) convertView.getTag();

                }
                Logger.LOG(TAG, ">>>>>>++++++ TYPE_QUANZI_HUATI_SINGLE_PHOTO >>>>>>");

                // Same tap rule as the other topic rows; the captured message and the current
                // circle go to the detail screen.
                quanziHuatiSinglePhotoViewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Logger.LOG(TAG, ">>>>>>++++++rootViewRelativeLayout onClick>>>>>");
                        if(quanziHuatiMessage != null&& quanziHuatiMessage.get_id()!=null&&quanziHuatiMessage.get_id().equalsIgnoreCase("-14014")) {
                            Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage.get_id == -14014>>>>>>");
                            UIHelper.ToastMessage(context, context.getResources().getString(R.string.quanzi_huati_on_publish));
                        }
                        else
                        {
                            Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage.get_id != -14014>>>>>>");
                            Intent intent = new Intent();
                            intent.setClass(context,
                                    MainQuanziHuatiDetail.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle b = new Bundle();
                            b.putParcelable("quanziNew", quanziNew);
                            b.putParcelable("quanziHuatiMessage",quanziHuatiMessage);
                            b.putInt("from",17003);
                            intent.putExtras(b);
                            context.startActivity(intent);
                        }
                    }
                });

                quanziHuatiSinglePhotoViewHolder.quanziHuatiTitleTextView.setText(title);
                quanziHuatiSinglePhotoViewHolder.quanziHuaticontentTextView.setText(text);
                // Cleared before the checks, for the same reason as in the multi photo row.
                quanziHuatiSinglePhotoViewHolder.quanziHuatiUserNameTextView.setText("");
                quanziHuatiSinglePhotoViewHolder.quanziHuatiPublishTimeTextView.setText("");
                if(userinfo!=null&&userinfo.getNickname()!=null&&!userinfo.getNickname().equalsIgnoreCase("")&&!userinfo.getNickname().equalsIgnoreCase("null") )
                {
                    Logger.LOG(TAG, ">>>>>>++++++userinfo != null>>>>>>");
                    quanziHuatiSinglePhotoViewHolder.quanziHuatiUserNameTextView.setText(userinfo.getNickname());

                }
                else
                {
                    Logger.LOG(TAG, ">>>>>>++++++userinfo == null>>>>>>");
                }
                if(public_time!=null&&!public_time.equalsIgnoreCase("")&&!public_time.equalsIgnoreCase("null"))
                {
                    Logger.LOG(TAG, ">>>>>>++++++public_time != null>>>>>>");
                    if(sysTime!=null&&!sysTime.equalsIgnoreCase("")&&!sysTime.equalsIgnoreCase("null")) {

                        Logger.LOG(TAG, ">>>>>>++++++sysTime != null>>>>>>");
                        // Same parsing as the multi photo row. A non-numeric time throws from here
                        // as well.
                        quanziHuatiSinglePhotoViewHolder.quanziHuatiPublishTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
                    }
                    else
                    {
                        Logger.LOG(TAG, ">>>>>>++++++sysTime == null>>>>>>");
                    }
                }
                else
                {
                    Logger.LOG(TAG, ">>>>>>++++++public_time == null>>>>>>");
                }
                // GONE for zero or fewer comments, so the count view takes no space.
                if(commentNum>0)
                {
                    quanziHuatiSinglePhotoViewHolder.quanziHuaticommentNumTextView.setText(commentNum + "");
                    quanziHuatiSinglePhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.VISIBLE);
                }
                else
                {
                    quanziHuatiSinglePhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.GONE);
                }
                // A null array again counts as zero images, which leaves the picture on the
                // placeholder.
                int totalimageNum=0;
                if(images != null)
                {
                    Logger.LOG(TAG, ">>>>>>++++++images !=null>>>>>>");
                    totalimageNum = images.length;
                    Logger.LOG(TAG, ">>>>>>++++++totalimageNum =="+totalimageNum);
                }
                else
                {
                    Logger.LOG(TAG, ">>>>>>++++++images == null>>>>>>");
                }

                ImgItemwithId imgItemwithIdLeft=null;
                ImgItemwithId imgItemwithIdMiddle=null;
                ImgItemwithId imgItemwithIdRight=null;
                for(int i=0;i<totalimageNum;i++) {
                    if(i==0)
                    {
                        Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdLeft>>>>>>");
                        imgItemwithIdLeft = images[0];

                    }
                    else if(i==1)
                    {
                        Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdMiddle>>>>>>");
                        imgItemwithIdMiddle = images[1];
                    }
                    else if(i==2)
                    {
                        Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdRight>>>>>>");
                        imgItemwithIdRight = images[2];
                    }
                    else
                    {
                        Logger.LOG(TAG, ">>>>>>++++++ i =="+i);
                    }

                }
                // The single picture view takes the middle_pic of the first image only. With a
                // null array, zero images or a missing URL, it shows the placeholder.
                if(imgItemwithIdLeft!=null && imgItemwithIdLeft.getImg_url()!=null && imgItemwithIdLeft.getImg_url().getMiddle_pic()!=null)
                {
                    Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdLeft !=null>>>>>>");
                    String imgItemLeftUrl=imgItemwithIdLeft.getImg_url().getMiddle_pic();
                    Logger.LOG(TAG, ">>>>>>++++++ imgItemLeftUrl =="+imgItemLeftUrl);
                    if(imgItemLeftUrl!=null&&!imgItemLeftUrl.equalsIgnoreCase("")&&!imgItemLeftUrl.equalsIgnoreCase("null"))
                    {
                        Logger.LOG(TAG, ">>>>>>++++++imgItemLeftUrl != null>>>>>>");
                        ImageTagFactory imageTagFactory = ImageTagFactory
                                .newInstance(context, R.drawable.idol_photo_loading_default_black40);
                        imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);

                        ImageTag imageTag = imageTagFactory.build(imgItemLeftUrl, context);
                        // The tag is set before load so the callback can read the URL back.
                        quanziHuatiSinglePhotoViewHolder.quanziHuatiPhotoImageView.setTag(imageTag);
                        imageManager.getLoader()
                                .load(quanziHuatiSinglePhotoViewHolder.quanziHuatiPhotoImageView, isBusy(),
                                        new OnImageLoadedListener() {

                                            @Override
                                            public void onImageLoaded(ImageView imageView,
                                                                      int status) {
                                                Logger.LOG(TAG,
                                                        ">>>>>>++++++onImageLoaded status ==" + status);
                                                ImageTag imageTag = (ImageTag) imageView.getTag();
                                                String url = imageTag.getUrl();
                                                Logger.LOG(TAG,
                                                        ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
                                                if (status == 1) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
                                                } else if (status == 2) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
                                                } else if (status == 3) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
                                                } else if (status == 4) {
                                                    Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");

                                                }
                                            }
                                        });
                    }
                    else
                    {
                        Logger.LOG(TAG, ">>>>>>++++++imgItemLeftUrl == null>>>>>>");
                        imageManager.cacheResourceImage(new ImageWrapper(
                                quanziHuatiSinglePhotoViewHolder.quanziHuatiPhotoImageView), R.drawable.idol_photo_loading_default_black40);
                    }
                }
                else
                {
                    Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdLeft ==null>>>>>>");
                    // Placeholder so a recycled single photo row drops the previous message's
                    // picture.
                    imageManager.cacheResourceImage(new ImageWrapper(
                            quanziHuatiSinglePhotoViewHolder.quanziHuatiPhotoImageView), R.drawable.idol_photo_loading_default_black40);
                }
                break;
            }

            // No photo row: shows title, content, nickname, time and comment count. It has no
            // image view, so the image array is never read in this case.
            case 5: // no photo
                if(convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_no_photo, null);
                    quanziHuatiNoPhotoViewHolder = new QuanziHuatiNoPhotoViewHolder();
                    quanziHuatiNoPhotoViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
                    quanziHuatiNoPhotoViewHolder.quanziHuatiTitleTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_huati_title);
                    quanziHuatiNoPhotoViewHolder.quanziHuaticontentRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_quanzi_huati_content);
                    quanziHuatiNoPhotoViewHolder.quanziHuaticontentTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_huati_content);
                    quanziHuatiNoPhotoViewHolder.quanziHuaticommentNumTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_huati_comment_num);
                    quanziHuatiNoPhotoViewHolder.quanziHuatiPublishTimeTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_huati_publish_time);
                    quanziHuatiNoPhotoViewHolder.quanziHuatiUserNameTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_huati_user_name);

                    convertView.setTag(quanziHuatiNoPhotoViewHolder);
                } else {
                    quanziHuatiNoPhotoViewHolder = (QuanziHuatiNoPhotoViewHolder) convertView.getTag();

                }
                Logger.LOG(TAG, ">>>>>>++++++ TYPE_QUANZI_HUATI_NO_PHOTO >>>>>>");

                // Same tap rule as the other topic rows.
                quanziHuatiNoPhotoViewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Logger.LOG(TAG, ">>>>>>++++++rootViewRelativeLayout onClick>>>>>");
                        if(quanziHuatiMessage != null&& quanziHuatiMessage.get_id()!=null&&quanziHuatiMessage.get_id().equalsIgnoreCase("-14014")) {
                            Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage.get_id == -14014>>>>>>");
                            UIHelper.ToastMessage(context, context.getResources().getString(R.string.quanzi_huati_on_publish));
                        }
                        else
                        {
                            Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage.get_id != -14014>>>>>>");
                            Intent intent = new Intent();
                            intent.setClass(context,
                                    MainQuanziHuatiDetail.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle b = new Bundle();
                            b.putParcelable("quanziNew", quanziNew);
                            b.putParcelable("quanziHuatiMessage", quanziHuatiMessage);
                            b.putInt("from",17003);
                            intent.putExtras(b);
                            context.startActivity(intent);
                        }
                    }
                });

                quanziHuatiNoPhotoViewHolder.quanziHuatiTitleTextView.setText(title);
                quanziHuatiNoPhotoViewHolder.quanziHuaticontentTextView.setText(text);
                // Cleared first so failed checks leave empty fields rather than stale ones.
                quanziHuatiNoPhotoViewHolder.quanziHuatiUserNameTextView.setText("");
                quanziHuatiNoPhotoViewHolder.quanziHuatiPublishTimeTextView.setText("");
                if(userinfo!=null&&userinfo.getNickname()!=null&&!userinfo.getNickname().equalsIgnoreCase("")&&!userinfo.getNickname().equalsIgnoreCase("null") )
                {
                    Logger.LOG(TAG, ">>>>>>++++++userinfo != null>>>>>>");
                    quanziHuatiNoPhotoViewHolder.quanziHuatiUserNameTextView.setText(userinfo.getNickname());

                }
                else
                {
                    Logger.LOG(TAG, ">>>>>>++++++userinfo == null>>>>>>");
                }
                if(public_time!=null&&!public_time.equalsIgnoreCase("")&&!public_time.equalsIgnoreCase("null"))
                {
                    Logger.LOG(TAG, ">>>>>>++++++public_time != null>>>>>>");
                    if(sysTime!=null&&!sysTime.equalsIgnoreCase("")&&!sysTime.equalsIgnoreCase("null"))
                    {
                        Logger.LOG(TAG, ">>>>>>++++++sysTime != null>>>>>>");
                        // The same parse rules apply; both values must be whole numbers in text
                        // form.
                        quanziHuatiNoPhotoViewHolder.quanziHuatiPublishTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));

                    }
                    else
                    {
                        Logger.LOG(TAG, ">>>>>>++++++sysTime == null>>>>>>");
                    }
                }
                else
                {
                    Logger.LOG(TAG, ">>>>>>++++++public_time == null>>>>>>");
                }
                // The same comment count rule as the photo rows, with GONE for zero or below.
                if(commentNum>0)
                {
                    quanziHuatiNoPhotoViewHolder.quanziHuaticommentNumTextView.setText(commentNum + "");
                    quanziHuatiNoPhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.VISIBLE);
                }
                else
                {
                    quanziHuatiNoPhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.GONE);
                }
                break;

            // A type outside 0 to 5 binds nothing, and convertView is returned as it was received.
            default:
                break;
        }
        // Returns the inflated or rebound row for the ListView to display.
        return convertView;
    }

    /**
     * Views of the blank row, found once at inflation. Binding touches only the root, to attach
     * its logging listener.
     */
    class QuanziHuatiBlankViewHolder {
        LinearLayout rootViewLinearLayout;
        LinearLayout viewLineLinearLayout;
        View lineBottomView;

    }

    /**
     * Views of the header row, found once at inflation and reused by every later bind of a header.
     */
    class QuanziHuatiMessageViewHolder {
        LinearLayout rootViewLinearLayout;
        RelativeLayout huatiMainlistTitleRelativeLayout;
        ImageView quanziPhotoImageView;
        TextView quanziHuatiTotalNumTextView;
        ImageView quanziHuatiReplyImageView;
        TextView quanziNameTextView;
        TextView quanziDescriptionTextView;

    }

    /**
     * Views of the pinned topic row. Binding sets the title and the root's click listener.
     */
    class QuanziHuatiTopViewHolder {
        RelativeLayout rootViewRelativeLayout;
        TextView topTextView;
        TextView titleTextView;

    }

    /**
     * Views of the multi photo row, including the three picture slots that are filled in left,
     * middle, right order.
     */
    class QuanziHuatiMultiPhotoViewHolder {

        LinearLayout rootViewLinearLayout;
        TextView quanziHuatiTitleTextView;
        LinearLayout quanziHuaticontentLinearLayout;
        TextView quanziHuaticontentTextView;
        LinearLayout photoLinearLayout;
        ImageView photoLeftImageView;
        ImageView photoMiddleImageView;
        ImageView photoRightImageView;
        TextView quanziHuaticommentNumTextView;
        TextView quanziHuatiPublishTimeTextView;
        TextView quanziHuatiUserNameTextView;
    }

    /**
     * Views of the single photo row. Its one image view takes the first image of the message.
     */
    class QuanziHuatiSinglePhotoViewHolder {

        RelativeLayout rootViewRelativeLayout;
        TextView quanziHuatiTitleTextView;
        RelativeLayout quanziHuaticontentRelativeLayout;
        ImageView quanziHuatiPhotoImageView;
        TextView quanziHuaticontentTextView;
        TextView quanziHuaticommentNumTextView;
        TextView quanziHuatiPublishTimeTextView;
        TextView quanziHuatiUserNameTextView;
    }

    /**
     * Views of the no-photo row: text, nickname, time and comment count only.
     */
    class QuanziHuatiNoPhotoViewHolder {

        RelativeLayout rootViewRelativeLayout;
        TextView quanziHuatiTitleTextView;
        RelativeLayout quanziHuaticontentRelativeLayout;
        TextView quanziHuaticontentTextView;
        TextView quanziHuaticommentNumTextView;
        TextView quanziHuatiPublishTimeTextView;
        TextView quanziHuatiUserNameTextView;
    }

}
