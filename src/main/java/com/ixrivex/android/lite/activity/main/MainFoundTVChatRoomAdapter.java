/*
 * Feeds a ListView of chat-room messages and picks one of three row layouts from each message's
 * item type: a tip row (1), a left-aligned message row (2) and a right-aligned message row (3).
 * The constructor reads the screen density to turn fixed dp paddings into pixels, and registers a
 * broadcast receiver for online-count updates, so the owner must call unregisterReceiver when the
 * adapter is no longer used. Rows reuse recycled views through view holders stored in the view
 * tag. Taps become broadcasts (open the keyboard, report a message) or start a user's profile
 * screen. The message list is held by reference from the caller and is read again on every bind
 * and on every content click.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.ChatRoom;
import com.ixrivex.android.apis.bean.ChatRoomMessage;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.BrowserUtil;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.RoundedImageView;

import java.util.ArrayList;

/**
 * 互动页面聊天室聊天内容adapter
 */
public class MainFoundTVChatRoomAdapter extends BaseAdapter {
	/**
	 * Log tag for every Logger.LOG call in this adapter and its receiver.
	 */
	private static final String TAG = "MainFoundTVChatRoomAdapter";
	/**
	 * Replaced by the caller's list in the constructor and in setChatRoomMessageArrayList.
	 * getCount, getItem and getItemViewType treat a null list as empty.
	 */
	private ArrayList<ChatRoomMessage> chatRoomMessageArrayList = new ArrayList<ChatRoomMessage>();
	private Context context;
	/**
	 * Target of the receiver's online-count updates; it holds whichever room is current when a
	 * broadcast arrives.
	 */
	private	ChatRoom chatroom;
	/**
	 * Written by the receiver only when this reference is non-null.
	 */
	private TextView chatroomOnlinecountTextView;
	private ImageManager imageManager;
	/**
	 * Passed as the second argument to the image loader's load call for every avatar bound while
	 * it is set.
	 */
	private boolean isBusy;
	private InteractiveChatRoomReceiver interactiveChatRoomReceiver;
	/**
	 * Pixels per dp, taken from the default display; all paddings below are multiplied by it.
	 */
	private float density;
	private int deviceWidth;//设备宽度
	private int deviceHeight;//设备高度
	
	/**
	 * Row paddings in pixels, computed once in the constructor and applied to every message row on
	 * each bind.
	 */
	private int TYPE_VIEW_MESSAGE_PADDING_LEFT;
	private int TYPE_VIEW_MESSAGE_PADDING_RIGHT;
	private int TYPE_VIEW_MESSAGE_PADDING_TOP;
	private int TYPE_VIEW_MESSAGE_PADDING_BOTTOM;
	/**
	 * Bottom padding given only to the row at the last position of the list.
	 */
	private int TYPE_VIEW_MESSAGE_PADDING_BOTTOM_EXTRA;
	
	
	/**
	 * Needs a Context that can register receivers and start activities; the constructor registers
	 * the receiver, so each instance must later be paired with one unregisterReceiver call.
	 */
	public MainFoundTVChatRoomAdapter(Context context,ChatRoom chatroom,ArrayList<ChatRoomMessage> chatRoomMessageArrayList) {
		this.context=context;
		this.chatroom=chatroom;
		this.chatRoomMessageArrayList=chatRoomMessageArrayList;
		this.imageManager=IdolApplication.getImageLoader();
		
		// "window" is the WindowManager service name; its metrics supply the density for the
		// padding math.
		WindowManager wm = (WindowManager) context.getSystemService("window");
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density = dm.density;
		// Width and height are only logged here.
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();
		Logger.LOG(TAG, ">>>>>density =="+density);
		Logger.LOG(TAG, ">>>>>deviceWidth =="+deviceWidth);
		Logger.LOG(TAG, ">>>>>deviceHeight =="+deviceHeight);
		
		// Casting truncates: at density 2.0 the left and right paddings are 32 px, top and bottom
		// are 16 px and the extra bottom is 120 px; at density 1.33, 16 dp gives 21.28, stored as
		// 21.
		TYPE_VIEW_MESSAGE_PADDING_LEFT = (int)(16 * density);
		TYPE_VIEW_MESSAGE_PADDING_RIGHT = (int)(16 * density);
		TYPE_VIEW_MESSAGE_PADDING_TOP = (int)(8 * density);
		TYPE_VIEW_MESSAGE_PADDING_BOTTOM = (int)(8 * density);
		TYPE_VIEW_MESSAGE_PADDING_BOTTOM_EXTRA = (int)(60 * density);
		
		//注册receiver
		IntentFilter interactiveChatRoomIntentFilter=new IntentFilter();
		// The action string must match the sender's exactly, otherwise onReceive is never called.
		interactiveChatRoomIntentFilter.addAction("update_current_chatroom_online_user_count");
		interactiveChatRoomReceiver=new InteractiveChatRoomReceiver();
		// The inner receiver keeps a reference to this adapter, so it stays registered on this
		// context until unregisterReceiver runs.
		this.context.registerReceiver(interactiveChatRoomReceiver, interactiveChatRoomIntentFilter);
	}
	
	public 	ChatRoom getChatroom() {
		return chatroom;
	}

	/**
	 * Swapping the room sends later count broadcasts to the new object; the text view is not
	 * refreshed here.
	 */
	public void setChatroom(ChatRoom chatroom) {
		this.chatroom = chatroom;
	}

	public boolean isBusy() {
		return isBusy;
	}

	/**
	 * Only takes effect on avatars bound after the change; rows already shown keep the flag they
	 * were loaded with.
	 */
	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}
	
	public ArrayList<ChatRoomMessage> getChatRoomMessageArrayList() {
		return chatRoomMessageArrayList;
	}

	/**
	 * Only swaps the reference; the adapter does not notify the list, so the caller must trigger a
	 * refresh itself.
	 */
	public void setChatRoomMessageArrayList(ArrayList<ChatRoomMessage> chatRoomMessageArrayList) {
		this.chatRoomMessageArrayList = chatRoomMessageArrayList;
	}
	
	/**
	 * Unregisters from the same context used in the constructor. Any exception is printed and
	 * swallowed, such as the IllegalArgumentException Android throws for a receiver that is not
	 * registered, so a second call does nothing harmful.
	 */
	public void unregisterReceiver() {
		try{
			 context.unregisterReceiver(interactiveChatRoomReceiver);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return null!=chatRoomMessageArrayList?chatRoomMessageArrayList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or beyond the list size return null instead of throwing.
		return null!=chatRoomMessageArrayList&&position<chatRoomMessageArrayList.size()?chatRoomMessageArrayList.get(position):null;
	}
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when messages are inserted above a row.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The row type comes from the message's own item type; past the end or with a null list it
		// falls back to BaseAdapter's default of 0, which getView leaves to its default branch.
		return null!=chatRoomMessageArrayList&&position<chatRoomMessageArrayList.size()?chatRoomMessageArrayList.get(position).getItemType():super.getItemViewType(position);
	}
	@Override
	public int getViewTypeCount() {
		// ListView needs every type below this count; 4 admits 0 to 3. Recycled views are only
		// handed back for the same type, which lets each case cast getTag to its own holder class.
		return 4;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The type selects both the layout to inflate and the holder class to use.
		int itemViewType=getItemViewType(position);
		Logger.LOG(TAG, ">>>>>itemViewType =="+itemViewType);
		switch (itemViewType) {
		// Tip row: it has no message data, only two tappable areas.
		case 1:{
				ChatRoomTipViewHolder chatroomTipViewHolder = null;
				if (null == convertView) {
					// The view is inflated with no parent, then the holder caches the child
					// lookups so recycled views skip findViewById.
					convertView=LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_interactive_chatroom_detail_topic_listitem_tip, null);
					chatroomTipViewHolder = new ChatRoomTipViewHolder();
					chatroomTipViewHolder.rootViewTipLinearLayout=(LinearLayout)convertView.findViewById(R.id.root_view_tip);
					chatroomTipViewHolder.relativeLayout=(RelativeLayout)convertView.findViewById(R.id.relativelayout);
					convertView.setTag(chatroomTipViewHolder);
				}else{
					chatroomTipViewHolder=(ChatRoomTipViewHolder)convertView.getTag();
				}
				//点击事件处理
				chatroomTipViewHolder.rootViewTipLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//弹出键盘
										Intent intentBroadcast=new Intent();
										// Asks the screen that owns the keyboard to open it; the
										// keyboard extra is 1 for each row type.
										intentBroadcast.setAction("change_chatroom_keyboard_state");
										Bundle bunleExtra=new Bundle();
										bunleExtra.putInt("keyboard", 1);
										intentBroadcast.putExtras(bunleExtra);
										context.sendBroadcast(intentBroadcast);
				}
				});
				
				// The inner layout gets its own listener, which only logs.
				chatroomTipViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>relativeLayout onClick>>>>");
					}
				});

			}
			break;
		// Left message row: avatar, nickname and text, with profile, report and keyboard taps.
		case 2:{
				ChatRoomMessageLeftViewHolder chatRoomMessageLeftViewHolder = null;
				if (null == convertView) {
					convertView=LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_interactive_chatroom_detail_topic_listitem_message_left, null);
					chatRoomMessageLeftViewHolder = new ChatRoomMessageLeftViewHolder();
					chatRoomMessageLeftViewHolder.rootViewLeftRelativeLayout=(RelativeLayout)convertView.findViewById(R.id.root_view_left);
					chatRoomMessageLeftViewHolder.chatroomUserHeaderLeftImageView=(RoundedImageView)convertView.findViewById(R.id.imgv_chatroom_user_header_left);
					chatRoomMessageLeftViewHolder.chatroomUserNameLeftTextView=(TextView)convertView.findViewById(R.id.tv_chatroom_user_name_left);
					chatRoomMessageLeftViewHolder.chatroomUsercontentLeftTextView=(TextView)convertView.findViewById(R.id.tv_chatroom_user_content_left);
					convertView.setTag(chatRoomMessageLeftViewHolder);
				}else{
					chatRoomMessageLeftViewHolder=(ChatRoomMessageLeftViewHolder)convertView.getTag();
				}
				
				//点击事件处理
				chatRoomMessageLeftViewHolder.rootViewLeftRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//弹出键盘
						Intent intentBroadcast=new Intent();
						intentBroadcast.setAction("change_chatroom_keyboard_state");
						Bundle bunleExtra=new Bundle();
						bunleExtra.putInt("keyboard", 1);
						intentBroadcast.putExtras(bunleExtra);
						context.sendBroadcast(intentBroadcast);
					}
				});
				// Read directly from the list for the position being bound; the checks below
				// decide which listeners and data apply.
				ChatRoomMessage chatRoomMessage=chatRoomMessageArrayList.get(position);
				// With text present, the avatar opens the sender's profile from the UserInfo
				// captured now; otherwise a log-only listener replaces any listener left by an
				// earlier use of this recycled view.
				if(null!=chatRoomMessage&&null!=chatRoomMessage.getText()){
					final UserInfo chatRoomUserinfo=chatRoomMessage.getUserinfo();
					chatRoomMessageLeftViewHolder.chatroomUserHeaderLeftImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Logger.LOG(TAG, ">>>>>>chatroomUserHeaderLeftImageView onClick>>>>>");
							// Nothing is started unless the sender has an id.
							if(null!=chatRoomUserinfo&&null!=chatRoomUserinfo.get_id()){
							String  userid=chatRoomUserinfo.get_id();
					     	chatRoomUserinfo.getNickname();
					     	Intent intent=new Intent();
					     	intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					     	// FLAG_ACTIVITY_NEW_TASK lets the start work when the context is not
					     	// an Activity, as Android requires in that case.
					     	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundleExtra=new Bundle();
							// The profile screen receives the sender's id under the key "userid".
							bundleExtra.putString("userid", userid);
							intent.putExtras(bundleExtra);
							context.startActivity(intent);
							}
						}
					});
				}else{
					chatRoomMessageLeftViewHolder.chatroomUserHeaderLeftImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Logger.LOG(TAG, ">>>>>>chatroomUserHeaderLeftImageView onClick>>>>>");
						}
					});
				}
				
				
				chatRoomMessageLeftViewHolder.chatroomUserNameLeftTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>chatroomUserNameLeftTextView onClick>>>>>");
					}
				});
				// This listener reads the list at tap time through the captured position, so it
				// reports whatever message sits at that index when tapped, not the one that was
				// bound.
				chatRoomMessageLeftViewHolder.chatroomUsercontentLeftTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>chatroomUsercontentLeftTextView onClick>>>>>");
						ChatRoomMessage chatRoomMessage=chatRoomMessageArrayList.get(position);
						if(null!=chatRoomMessage&&null!=chatRoomMessage.getText()){
							UserInfo chatRoomUserinfo=chatRoomMessage.getUserinfo();
							if(null!=chatRoomUserinfo){
							String  myuserid=chatRoomUserinfo.get_id();
							//如果不是自己的直播消息,显示举报.自己的直播消息不能举报自己
							if(null!=myuserid&&!myuserid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){
								String  userId=chatRoomUserinfo.get_id();
								String  content=chatRoomMessage.getText();
								//发送举报广播
								Intent intentBroadcast=new Intent();
								// Report broadcast carries the sender id under "userId" and the
								// message text under "content".
								intentBroadcast.setAction("tv_chatroom_need_report");
								Bundle bunleExtra=new Bundle();
								bunleExtra.putString("userId", userId);
								bunleExtra.putString("content", content);
								intentBroadcast.putExtras(bunleExtra);
								context.sendBroadcast(intentBroadcast);
							}
							}
						}
					}
				});
				
				//设置padding,最后一条增加底部间距
				if(null!=chatRoomMessageArrayList&& position == chatRoomMessageArrayList.size()-1){
					chatRoomMessageLeftViewHolder.rootViewLeftRelativeLayout.setPadding(TYPE_VIEW_MESSAGE_PADDING_LEFT, TYPE_VIEW_MESSAGE_PADDING_TOP, TYPE_VIEW_MESSAGE_PADDING_RIGHT, TYPE_VIEW_MESSAGE_PADDING_BOTTOM_EXTRA);
				}else{
					chatRoomMessageLeftViewHolder.rootViewLeftRelativeLayout.setPadding(TYPE_VIEW_MESSAGE_PADDING_LEFT, TYPE_VIEW_MESSAGE_PADDING_TOP, TYPE_VIEW_MESSAGE_PADDING_RIGHT, TYPE_VIEW_MESSAGE_PADDING_BOTTOM);
				}
				
				
				//文本数据的处理
				if(null!=chatRoomMessage&&null!=chatRoomMessage.getText()){
					chatRoomMessage.getPublic_time();
					String  text=chatRoomMessage.getText();
					UserInfo userinfo=chatRoomMessage.getUserinfo();
					String  nickName=null!=userinfo?userinfo.getNickname():null;
					ImgItem imageItem=null!=userinfo?userinfo.getImage():null;
					// With a middle-size picture URL, the tag built from it carries the URL plus
					// the default and error drawables, and the loader reads that tag from the
					// view; without a URL the default avatar is set through cacheResourceImage.
					if(null!=imageItem&&null!=imageItem.getMiddle_pic()){
						ImageTagFactory imageTagFactory= ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
						imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						chatRoomMessageLeftViewHolder.chatroomUserHeaderLeftImageView.setTag(imageTagFactory.build(imageItem.getMiddle_pic(), context));
						// isBusy() is read here, at bind time.
						imageManager.getLoader().load(chatRoomMessageLeftViewHolder.chatroomUserHeaderLeftImageView, isBusy());
					}else{
						imageManager.cacheResourceImage(new ImageWrapper(chatRoomMessageLeftViewHolder.chatroomUserHeaderLeftImageView), R.drawable.idol_userinfo_avatar_default);
					}
					// A null nickname is set as-is, which shows an empty name.
					chatRoomMessageLeftViewHolder.chatroomUserNameLeftTextView.setText(nickName);
					chatRoomMessageLeftViewHolder.chatroomUsercontentLeftTextView.setText(text);
					// Runs after setText on the same text; the left row passes 1 as the last
					// argument, the right row passes 2.
					BrowserUtil.extractMentionToLink4(chatRoomMessageLeftViewHolder.chatroomUsercontentLeftTextView, text,0,1);
				}else{
					Logger.LOG(TAG, ">>>>chatRoomMessage == null>>>");
				}
				
		}
			break;
		// Right message row: it repeats the left row's logic with its own layout, ids and holder
		// class.
		case 3:{
				ChatRoomMessageRightViewHolder chatRoomMessageRightViewHolder = null;
				if (null == convertView) {
					convertView=LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_interactive_chatroom_detail_topic_listitem_message_right, null);
					chatRoomMessageRightViewHolder = new ChatRoomMessageRightViewHolder();
					chatRoomMessageRightViewHolder.rootViewRightRelativeLayout=(RelativeLayout)convertView.findViewById(R.id.root_view_right);
					chatRoomMessageRightViewHolder.chatroomUserHeaderRightImageView=(RoundedImageView)convertView.findViewById(R.id.imgv_chatroom_user_header_right);
					chatRoomMessageRightViewHolder.chatroomUserNameRightTextView=(TextView)convertView.findViewById(R.id.tv_chatroom_user_name_right);
					chatRoomMessageRightViewHolder.chatroomUsercontentRightTextView=(TextView)convertView.findViewById(R.id.tv_chatroom_user_content_right);
					convertView.setTag(chatRoomMessageRightViewHolder);
				}else{
					chatRoomMessageRightViewHolder=(ChatRoomMessageRightViewHolder)convertView.getTag();
				}
				
				//点击事件处理
				chatRoomMessageRightViewHolder.rootViewRightRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//弹出键盘
						Intent intentBroadcast=new Intent();
						intentBroadcast.setAction("change_chatroom_keyboard_state");
						Bundle bunleExtra=new Bundle();
						bunleExtra.putInt("keyboard", 1);
						intentBroadcast.putExtras(bunleExtra);
						context.sendBroadcast(intentBroadcast);
					}
				});

				// Same reads and checks as in the left row.
				ChatRoomMessage chatRoomMessage=chatRoomMessageArrayList.get(position);
				if(null!=chatRoomMessage&&null!=chatRoomMessage.getText()){
					final UserInfo chatRoomUserinfo=chatRoomMessage.getUserinfo();
					//点击头像进入详情
					chatRoomMessageRightViewHolder.chatroomUserHeaderRightImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Logger.LOG(TAG, ">>>>>>chatroomUserHeaderRightImageView onClick>>>>>");
							if(null!=chatRoomUserinfo&&null!=chatRoomUserinfo.get_id()){
							String  userid=chatRoomUserinfo.get_id();
					     	chatRoomUserinfo.getNickname();
					     	Intent intent=new Intent();
					     	intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					     	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundleExtra=new Bundle();
							bundleExtra.putString("userid", userid);
							intent.putExtras(bundleExtra);
							context.startActivity(intent);
							}
						}
					});
				}else{
					chatRoomMessageRightViewHolder.chatroomUserHeaderRightImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Logger.LOG(TAG, ">>>>>>chatroomUserHeaderRightImageView onClick>>>>>");
						}
					});
				}
				
				
				chatRoomMessageRightViewHolder.chatroomUserNameRightTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>chatroomUserNameLeftTextView onClick>>>>>");
					}
				});
				// Same tap-time report logic as the left content view, keyed on the captured
				// position.
				chatRoomMessageRightViewHolder.chatroomUsercontentRightTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>chatroomUsercontentLeftTextView onClick>>>>>");
						ChatRoomMessage chatRoomMessage=chatRoomMessageArrayList.get(position);
						if(null!=chatRoomMessage&&null!=chatRoomMessage.getText()){
							UserInfo chatRoomUserinfo=chatRoomMessage.getUserinfo();
							if(null!=chatRoomUserinfo){
							String  myuserid=chatRoomUserinfo.get_id();
							//如果不是自己的直播消息,显示举报.自己的直播消息不能举报自己
							if(null!=myuserid&&!myuserid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){
								String  userId=chatRoomUserinfo.get_id();
								String  content=chatRoomMessage.getText();
								//发送举报广播
								Intent intentBroadcast=new Intent();
								intentBroadcast.setAction("tv_chatroom_need_report");
								Bundle bunleExtra=new Bundle();
								bunleExtra.putString("userId", userId);
								bunleExtra.putString("content", content);
								intentBroadcast.putExtras(bunleExtra);
								context.sendBroadcast(intentBroadcast);
							}
							}
						}
						
					}
				});
				
				
				//设置padding,最后一条增加底部间距
				if(null!=chatRoomMessageArrayList&& position == chatRoomMessageArrayList.size()-1){
					chatRoomMessageRightViewHolder.rootViewRightRelativeLayout.setPadding(TYPE_VIEW_MESSAGE_PADDING_LEFT, TYPE_VIEW_MESSAGE_PADDING_TOP, TYPE_VIEW_MESSAGE_PADDING_RIGHT, TYPE_VIEW_MESSAGE_PADDING_BOTTOM_EXTRA);
				}else{
					chatRoomMessageRightViewHolder.rootViewRightRelativeLayout.setPadding(TYPE_VIEW_MESSAGE_PADDING_LEFT, TYPE_VIEW_MESSAGE_PADDING_TOP, TYPE_VIEW_MESSAGE_PADDING_RIGHT, TYPE_VIEW_MESSAGE_PADDING_BOTTOM);
				}
				

				
				//文本数据的处理
				if(null!=chatRoomMessage&&null!=chatRoomMessage.getText()){
					chatRoomMessage.getPublic_time();
					String  text=chatRoomMessage.getText();
					UserInfo userinfo=chatRoomMessage.getUserinfo();
					String  nickName=null!=userinfo?userinfo.getNickname():null;
					ImgItem imageItem=null!=userinfo?userinfo.getImage():null;
					if(null!=imageItem&&null!=imageItem.getMiddle_pic()){
						ImageTagFactory imageTagFactory= ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
						imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						chatRoomMessageRightViewHolder.chatroomUserHeaderRightImageView.setTag(imageTagFactory.build(imageItem.getMiddle_pic(), context));
						imageManager.getLoader().load(chatRoomMessageRightViewHolder.chatroomUserHeaderRightImageView, isBusy());
					}else{
						imageManager.cacheResourceImage(new ImageWrapper(chatRoomMessageRightViewHolder.chatroomUserHeaderRightImageView), R.drawable.idol_userinfo_avatar_default);
					}
					chatRoomMessageRightViewHolder.chatroomUserNameRightTextView.setText(nickName);
					chatRoomMessageRightViewHolder.chatroomUsercontentRightTextView.setText(text);
					// The last argument 2 is the only difference from the left row's call.
					BrowserUtil.extractMentionToLink4(chatRoomMessageRightViewHolder.chatroomUsercontentRightTextView, text,0,2);
				}else{
					Logger.LOG(TAG, ">>>>chatRoomMessage == null>>>");
				}
			}
			
			break;
			
		default:
			break;
		}
		// For types 1 to 3 this is the bound row; for any other type convertView is returned as
		// given.
		return convertView;
	}
	//========================view holder begin============================
	class ChatRoomTipViewHolder {
		LinearLayout  rootViewTipLinearLayout;
		RelativeLayout relativeLayout;
	}
	
	/**
	 * Holds the left row's views, looked up once per inflated view.
	 */
	class ChatRoomMessageLeftViewHolder {
		RelativeLayout rootViewLeftRelativeLayout;
		RoundedImageView chatroomUserHeaderLeftImageView;
		TextView  chatroomUserNameLeftTextView;
		TextView  chatroomUsercontentLeftTextView;	
	}
	
	class ChatRoomMessageLeftBottomViewHolder {
		RelativeLayout rootViewLeftBottomRelativeLayout;
		RoundedImageView chatroomUserHeaderLeftBottomImageView;
		TextView  chatroomUserNameLeftBottomTextView;
		TextView  chatroomUsercontentLeftBottomTextView;	
	}
	
	/**
	 * Holds the right row's views, looked up once per inflated view.
	 */
	class ChatRoomMessageRightViewHolder {
		RelativeLayout rootViewRightRelativeLayout;
		RoundedImageView chatroomUserHeaderRightImageView;
		TextView  chatroomUserNameRightTextView;
		TextView  chatroomUsercontentRightTextView;	
	}
	
	class ChatRoomMessageRightBottomViewHolder {
		RelativeLayout rootViewRightBottomRelativeLayout;
		RoundedImageView chatroomUserHeaderRightBottomImageView;
		TextView  chatroomUserNameRightBottomTextView;
		TextView  chatroomUsercontentRightBottomTextView;	
	}
	
	class ChatRoomTipRoomDetailViewHolder {
		LinearLayout rootViewLinearLayout;
		RelativeLayout relativeLayout;
		ImageView  chatroomPhotoImageView;
		TextView  chatroomcontentTextView;
		TextView  chatroomcreatedbyNameTextView;
		TextView  chatroomOnlinecountTextView;
	}
	
	//====================================================================
	//广播接收器:包含更新聊天室总的在线人数
	class InteractiveChatRoomReceiver extends  BroadcastReceiver {
			
		    @Override
			public void onReceive(Context context, Intent intent) {
				
				// Compares the action ignoring case; only the online-count action is handled.
				if(intent.getAction().equalsIgnoreCase("update_current_chatroom_online_user_count")){
					  // getInt gives 0 when the extra is absent, so a broadcast without the count
					  // sets the room to 0.
					  int chatRoomOnlineUsercount=intent.getExtras().getInt("chatroom_online_user_count");
					  //更新数据
					  chatroom.setJoin_people(chatRoomOnlineUsercount);
					  //更新UI
					  if(null!=chatroomOnlinecountTextView){
					  // The count is shown as plain digits, e.g. 37 becomes "37".
					  chatroomOnlinecountTextView.setText(new StringBuilder().append(chatRoomOnlineUsercount).toString());
					  }
					  
				}
				
				
			
			}

		
	}

	
}
