/*
 * Turns a list of UserPersonalMessage items into list rows showing an unread marker, avatar,
 * nickname, time relative to sysTime and message text. getView reuses rows through a ViewHolder
 * kept in the view tag. On each call it rebinds every field and both listeners, so recycled rows
 * never keep the previous item's data. Tapping the avatar opens that user's profile screen.
 * Tapping the row opens the conversation screen and broadcasts the whole list to receivers in this
 * app's package. The list, sysTime and busy flag can be swapped through setters, after which the
 * caller must call notifyDataSetChanged for rows to change, as BaseAdapter requires.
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
import android.widget.TextView;

import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.apis.bean.UserPersonalMessage;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * List adapter for the personal messages on the notice tab.
 */
public class MainNoticeFragmentPersonalMsgListAdapter extends BaseAdapter {

    /** The Constant TAG. */
    private static final String TAG = "MainNoticeFragmentPersonalMsgListAdapter";

    
    /**
     * Held by reference, never copied. getCount, getItem and getItemViewType treat null as empty,
     * and the row click sends this same list in its broadcast.
     */
    private ArrayList<UserPersonalMessage> userPersonalMessageItemArrayList;
    
    /**
     * Reference time as a decimal long string, paired with each message's public_time to produce
     * the relative time. Null, empty or "null" in any case blanks the time field.
     */
    private String sysTime;
    
    /** The context. */
    private Context context = null;
    
    private float density;
    private int deviceWidth;
    private int deviceHeight;
    
    /**
     * Application-wide image loader, used both for avatar loads and for setting the default
     * avatar.
     */
    private ImageManager imageManager;

    /**
     * Passed to the loader on each avatar load; rows bound earlier are not reloaded when it
     * changes.
     */
    private boolean isBusy;

    
    
    
    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }
    
    public ArrayList<UserPersonalMessage> getUserPersonalMessageItemArrayList() {
        return userPersonalMessageItemArrayList;
    }

    public void setUserPersonalMessageItemArrayList(ArrayList<UserPersonalMessage> userPersonalMessageItemArrayList) {
        this.userPersonalMessageItemArrayList = userPersonalMessageItemArrayList;
    }

    /**
     * @return the isBusy
     */
    public boolean isBusy() {
        return isBusy;
    }

    /**
     * @param isBusy the isBusy to set
     */
    public void setBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }
    
    public MainNoticeFragmentPersonalMsgListAdapter(Context context, String sysTime, ArrayList<UserPersonalMessage> userPersonalMessageItemArrayList, float density, int deviceWidth, int deviceHeight) {
        this.context = context;
        this.sysTime = sysTime;
        this.userPersonalMessageItemArrayList = userPersonalMessageItemArrayList;
        this.density = density;
        this.deviceWidth = deviceWidth;
        this.deviceHeight = deviceHeight;
        
        // Fetched once here and kept for the adapter's lifetime.
        imageManager = IdolApplication.getImageLoader();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return userPersonalMessageItemArrayList != null ? userPersonalMessageItemArrayList.size() : 0;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Returns null for a null list or a position at or past the end instead of throwing.
        return userPersonalMessageItemArrayList != null && position < userPersonalMessageItemArrayList.size() ? userPersonalMessageItemArrayList.get(position) : null;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }
    
    /**
     * Gets the item view type.
     * 
     * @param position
     *            the position
     * @return the item view type
     * @see android.widget.BaseAdapter#getItemViewType(int)
     */
    public int getItemViewType(int position)
    {
        // BaseAdapter's default of 0 is kept for a null list or an out-of-range position.
        int result = super.getItemViewType(position); // 0
        
        if(userPersonalMessageItemArrayList != null && position < userPersonalMessageItemArrayList.size())
        {
            UserPersonalMessage userPersonalMessage = userPersonalMessageItemArrayList.get(position);
            // The item's own type picks the row layout; getView builds a row only for type 0.
            result = userPersonalMessage.getItemType();
        }
        
        return result;
    }

    /**
     * Gets the view type count.
     * 
     * @return the view type count
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    public int getViewTypeCount()
    {
        // Only one type is declared, so ListView may hand any recycled row to getView regardless
        // of item type.
        int result = super.getViewTypeCount(); //1
        return result;
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypePersonalMessageViewHolder typePersonalMessageViewHolder = null;
        // A ViewHolder keeps references to children views to avoid unneccessary
        // calls
        // to findViewById() on each row.
        UserPersonalMessage userPersonalMessage = userPersonalMessageItemArrayList.get(position);
        
        String text = userPersonalMessage.getText();
        String public_time = userPersonalMessage.getPublic_time();
        int unread = userPersonalMessage.getUnread();
        UserInfo userinfo = userPersonalMessage.getUserinfo();
        // Logged only; the switch below uses getItemViewType, which reads the same value.
        int itemType = userPersonalMessage.getItemType();
        
        Logger.LOG(TAG, ">>>>text ==" + text);
        Logger.LOG(TAG, ">>>>public_time ==" + public_time);
        Logger.LOG(TAG, ">>>>unread ==" + unread);
        Logger.LOG(TAG, ">>>>userinfo ==" + userinfo);
        Logger.LOG(TAG, ">>>>itemType ==" + itemType);
        
        // When convertView is not null, we can reuse it directly, there is no
        // need
        // to re-inflate it. We only inflate a new View when the
        // convertView
        // supplied
        // by ListView is null.
        int itemViewType = getItemViewType(position);
        
        Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);
        // Only type 0 is built; for any other type convertView is returned exactly as passed in.
        switch(itemViewType)
        {
            case 0:
            {
                if (convertView == null) {
                    // Inflated with a null parent, so the root's layout params from the XML are
                    // not applied. The holder is stored in the tag for reuse.
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.main_fragment_tab_notice_personalmsg_list_item, null);
    
                    // Creates a ViewHolder and store references to the two
                    // children views
                    // we want to bind data to.
                    typePersonalMessageViewHolder = new TypePersonalMessageViewHolder();
                    typePersonalMessageViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.root_view);
                    typePersonalMessageViewHolder.unreadMessageImageView = (ImageView) convertView.findViewById(R.id.imgv_msg_unread);
                    typePersonalMessageViewHolder.userheadImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead);
                    typePersonalMessageViewHolder.userNameTextView = (TextView) convertView.findViewById(R.id.tv_username);
                    typePersonalMessageViewHolder.publicTimeTextView = (TextView) convertView.findViewById(R.id.tv_public_time);
                    typePersonalMessageViewHolder.contentTextView = (TextView) convertView.findViewById(R.id.tv_text);
                    
                    convertView.setTag(typePersonalMessageViewHolder);
                } else {
                    // A recycled row carries the holder stored in its tag when it was first
                    // inflated.
                    typePersonalMessageViewHolder = (TypePersonalMessageViewHolder) convertView.getTag();
                }
                
                // INVISIBLE keeps the marker's space in the layout. For example, unread 3 shows
                // it, while 0 or a negative count hides it.
                typePersonalMessageViewHolder.unreadMessageImageView.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
                
                // personal_message_userhead_imageview
                typePersonalMessageViewHolder.userheadImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (userinfo == null) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userinfo.get_id());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }

                });
                
                // userhead
                if(userinfo != null && userinfo.getImage() != null)
                {
                    // The avatar is loaded only for a URL that is non-null, non-empty and not the
                    // text "null" in any case. Otherwise the default drawable is set directly, so
                    // a recycled row does not show the previous user's image.
                    String userHeadUrl = userinfo.getImage().getMiddle_pic();
                    if(userHeadUrl != null && !userHeadUrl.equalsIgnoreCase("") && !userHeadUrl.equalsIgnoreCase("null"))
                    {
                        ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
                        imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
                        // The loader reads the request from the view's tag, so the tag must be set
                        // before load is called; the default avatar is given to the factory and as
                        // the error image.
                        typePersonalMessageViewHolder.userheadImageView.setTag(imageTagFactory.build(userHeadUrl, context));

                        imageManager.getLoader().load(typePersonalMessageViewHolder.userheadImageView, isBusy());
                    } else
                    {   
                        imageManager.cacheResourceImage(new ImageWrapper(typePersonalMessageViewHolder.userheadImageView), R.drawable.idol_userinfo_avatar_default);
                    }
                }  else
                {   
                    imageManager.cacheResourceImage(new ImageWrapper(typePersonalMessageViewHolder.userheadImageView), R.drawable.idol_userinfo_avatar_default);
                } 
                
                
                // username
                if(userinfo != null)
                {
                    typePersonalMessageViewHolder.userNameTextView.setText(userinfo.getNickname());
                } else
                {
                    // Cleared so a recycled row does not keep the previous nickname.
                    typePersonalMessageViewHolder.userNameTextView.setText("");
                }
                
                // publish time
                if(sysTime != null && !sysTime.equalsIgnoreCase("") && !sysTime.equalsIgnoreCase("null") 
                        && public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null"))
                {
                    // Both strings must parse as decimal longs, since parseLong throws
                    // NumberFormatException otherwise. public_time goes first and sysTime second;
                    // for example "400" and "1000" call friendlyTimeBefor(400, 1000).
                    typePersonalMessageViewHolder.publicTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
                } else
                {
                    typePersonalMessageViewHolder.publicTimeTextView.setText("");
                }
                
                // content text
                typePersonalMessageViewHolder.contentTextView.setText(text);
                
                // 点击
                typePersonalMessageViewHolder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // If the message has no userinfo, getNickname throws before startActivity;
                        // the catch absorbs it, so nothing opens and no broadcast is sent.
                        try {
                            Intent intent = new Intent();
                            intent.setClass(context, MainNoticeFragmentPersonalMsgDetailMain.class);
                            // NEW_TASK lets a context that is not an Activity start the screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundle = new Bundle();
                            bundle.putString("userNickName", userPersonalMessage.getUserinfo().getNickname());
                            bundle.putString("personalMsgUserid", userPersonalMessage.getUserinfo().get_id());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            
                            // 广播发送改变Notice Fragment的私信消息状态
                            Intent intentBroadcastUpdateFragmentNoticeUnread = new Intent();
                            intentBroadcastUpdateFragmentNoticeUnread.setAction("update_fragment_notice_message_unread_type_personal_msg");
                            // setPackage limits delivery to receivers in this app.
                            intentBroadcastUpdateFragmentNoticeUnread.setPackage(context.getPackageName());
                            
                            Bundle bundleExtraNoticeUnread = new Bundle();
                            // Sends the entire list, not just the tapped item, which
                            // putParcelableArrayList allows only because UserPersonalMessage is
                            // Parcelable. This click does not change any item's unread value.
                            bundleExtraNoticeUnread.putParcelableArrayList("notificationItemUserPersonalMessageArrayList", userPersonalMessageItemArrayList);
                            intentBroadcastUpdateFragmentNoticeUnread.putExtras(bundleExtraNoticeUnread);
                            context.sendBroadcast(intentBroadcastUpdateFragmentNoticeUnread);
                        } catch (Exception e) {
                            // Any exception is printed and the click handler returns normally.
                            e.printStackTrace();
                        }
                    }

                });
                
                break;
            }
                
        }

        // For type 0 this is the freshly bound row.
        return convertView;
    }

    /**
     * The Class TypePersonalMessageViewHolder.
     */
    class TypePersonalMessageViewHolder {

        
        /** The message unread imageview. */
        public ImageView unreadMessageImageView;

        
        /** The userhead imageview. */
        public ImageView userheadImageView;
        
        /** The user name textview. */
        public TextView userNameTextView;
        
        /** The publish time textview. */
        public TextView publicTimeTextView;

        
        /** The content textview. */
        public TextView contentTextView;
        
        /**
         * Whole-row container; its click listener opens the conversation screen.
         */
        public LinearLayout rootViewLinearLayout;
    }
}
