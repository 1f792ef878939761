/*
 * Adapts a list of chat room messages to list rows of three kinds, chosen per message by its item
 * type: a tip row (1), a message shown on the left (2) and a message shown on the right (3). The
 * constructor measures the screen density to size row padding in pixels, and it registers a
 * broadcast receiver that copies online-user counts into the shared ChatRoom. The owner must call
 * unregisterReceiver when it stops using the adapter. Row clicks do not change the list itself;
 * they send broadcasts for keyboard state or for reporting a message, and a click on an avatar
 * opens a personal detail screen.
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

public class MainFoundKoreaTVChatRoomAdapter extends BaseAdapter {
	private static final String TAG = "MainFoundKoreaTVChatRoomAdapter";
	// 定义Context
	private Context context;
	/**
	 * Model of the current room; the receiver writes the latest online count into it with
	 * setJoin_people.
	 */
	private ChatRoom chatroom;
	/**
	 * Backing list. It is read by index both while binding and later inside click handlers, so
	 * replacing or reordering it changes what a pending click acts on.
	 */
	private ArrayList<ChatRoomMessage> chatRoomMessageArrayList = new ArrayList<ChatRoomMessage>();
	/**
	 * Image loader taken from the application in the constructor and used for every avatar.
	 */
	private ImageManager imageManager;
	/**
	 * Screen density factor from DisplayMetrics, used to turn the dp padding values below into
	 * pixels.
	 */
	private float density;
	
	private int deviceWidth;
	private int deviceHeight;
	
	/**
	 * Online-count label that the receiver updates. The receiver checks it for null before
	 * writing, so a count can still reach the model when no label is set.
	 */
	private TextView chatroomOnlinecountTextView;
	private InteractiveChatRoomReceiver interactiveChatRoomReceiver;
	/**
	 * Flag handed to the image loader on every avatar load. Set it from outside, for example while
	 * the list is scrolling.
	 */
	private boolean isBusy;
	
	/**
	 * Row padding in pixels, computed once in the constructor from dp values times density and
	 * truncated by the int cast.
	 */
	private int TYPE_VIEW_MESSAGE_PADDING_LEFT;
	private int TYPE_VIEW_MESSAGE_PADDING_RIGHT;
	private int TYPE_VIEW_MESSAGE_PADDING_TOP;
	private int TYPE_VIEW_MESSAGE_PADDING_BOTTOM;
	/**
	 * Larger bottom padding used only on the last row, so the final message can sit clear of
	 * whatever covers the bottom of the list.
	 */
	private int TYPE_VIEW_MESSAGE_PADDING_BOTTOM_EXTRA;
	
	
	/**
	 * Reads the display metrics, derives pixel padding from them, and registers the receiver.
	 * Because the receiver is registered here, each adapter needs one matching unregisterReceiver
	 * call.
	 */
	public MainFoundKoreaTVChatRoomAdapter(Context context, ChatRoom chatroom, ArrayList<ChatRoomMessage> chatRoomMessageArrayList) {
		super();
		this.context = context;
		
		this.chatroom = chatroom;
		this.chatRoomMessageArrayList = chatRoomMessageArrayList;
		this.imageManager = IdolApplication.getImageLoader();
		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        this.density = dm.density;
        this.deviceWidth =  display.getWidth();
        this.deviceHeight =  display.getHeight();//窗口的高度
		
        Logger.LOG(TAG, ">>>>>density ==" + this.density);
		Logger.LOG(TAG, ">>>>>deviceWidth ==" + this.deviceWidth);
		Logger.LOG(TAG, ">>>>>deviceHeight ==" + this.deviceHeight);
		
		// With density 1.5, the side padding is 16×1.5=24px, the top and bottom padding
		// 8×1.5=12px, and the extra bottom padding 60×1.5=90px. With density 1.33, the side
		// padding is 21.28 truncated to 21px.
		TYPE_VIEW_MESSAGE_PADDING_LEFT = (int)(16 * this.density);
		TYPE_VIEW_MESSAGE_PADDING_RIGHT = (int)(16 * this.density);
		TYPE_VIEW_MESSAGE_PADDING_TOP = (int)(8 * this.density);
		TYPE_VIEW_MESSAGE_PADDING_BOTTOM = (int)(8 * this.density);
		TYPE_VIEW_MESSAGE_PADDING_BOTTOM_EXTRA = (int)(60 * this.density);
        
		
		
		IntentFilter interactiveChatRoomIntentFilter = new IntentFilter();
		interactiveChatRoomIntentFilter.addAction("update_current_chatroom_online_user_count");
        interactiveChatRoomReceiver = new InteractiveChatRoomReceiver();
		// The receiver keeps a reference to this adapter through the inner class, so the adapter
		// stays reachable until it is unregistered.
		this.context.registerReceiver(interactiveChatRoomReceiver, interactiveChatRoomIntentFilter);
	}

	public ChatRoom getChatroom() {
		return chatroom;
	}
	public void setChatroom(ChatRoom chatroom) {
		this.chatroom = chatroom;
	}
	
	public boolean isBusy() {
		return isBusy;
	}
	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	public ArrayList<ChatRoomMessage> getChatRoomMessageArrayList() {
		return chatRoomMessageArrayList;
	}
	/**
	 * Replaces the backing list reference. Callers still need to call notifyDataSetChanged for
	 * rows to be rebuilt.
	 */
	public void setChatRoomMessageArrayList(
			ArrayList<ChatRoomMessage> chatRoomMessageArrayList) {
		this.chatRoomMessageArrayList = chatRoomMessageArrayList;
	}
	
	/**
	 * Unregisters the count receiver. Android throws IllegalArgumentException when a receiver is
	 * not registered, so a second call is caught and only printed instead of crashing.
	 */
	public void unregisterReceiver() {
		try {
			this.context.unregisterReceiver(this.interactiveChatRoomReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Inner class, so it can reach the adapter's chatroom and label fields. It handles only the
	 * online-count action registered in the constructor.
	 */
	class InteractiveChatRoomReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is compared ignoring case, so differently cased action strings also
			// match.
			if (intent.getAction().equalsIgnoreCase("update_current_chatroom_online_user_count")) {

				Bundle extras = intent.getExtras();
				// Bundle.getInt returns 0 when the key is absent, so a broadcast without the count
				// sets the room's count to 0.
				int chatRoomOnlineUsercount = extras.getInt("chatroom_online_user_count");
				
				MainFoundKoreaTVChatRoomAdapter.this.chatroom.setJoin_people(chatRoomOnlineUsercount);
				if (chatroomOnlinecountTextView != null) {
					chatroomOnlinecountTextView.setText(chatRoomOnlineUsercount + "");
				}
			}
		}
		
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return chatRoomMessageArrayList != null ? chatRoomMessageArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null rather than throwing.
		return chatRoomMessageArrayList != null && position < chatRoomMessageArrayList.size() ? chatRoomMessageArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across inserts or removals.
		return position;
	}

	
	@Override
    public int getItemViewType(int position) {
        // The row kind comes from the message itself. Android expects this value to be in 0 to
        // getViewTypeCount()-1, and it uses it to pick which recycled views it passes back in.
        return chatRoomMessageArrayList != null && position < chatRoomMessageArrayList.size() ? chatRoomMessageArrayList.get(position).getItemType() : super.getItemViewType(position);
    }
	
	@Override
    public int getViewTypeCount() {
        // Room for four view types, 0 to 3, covering the three kinds handled in getView.
        return 4;
    }
	
	/**
	 * Builds or reuses a row for the message's kind. Android only passes back a convertView
	 * created for the same view type, which makes the holder cast in each branch valid. Every
	 * listener is set again on each bind, so a recycled row never keeps handlers tied to the
	 * message it showed before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);
		switch (itemViewType) {
		// Left message row: avatar, nickname and text. Clicks can open the profile, report the
		// message, or ask to change the keyboard state.
		case 2: // message on the left
			ChatRoomMessageLeftViewHolder chatRoomMessageLeftViewHolder;
            // A new row is inflated and its child views are looked up once, then cached in a
            // holder stored as the view's tag. Later reuse skips the findViewById calls.
            if(convertView == null){
            	convertView = LayoutInflater.from(context)
						.inflate(R.layout.main_fragment_tab_interactive_chatroom_detail_topic_listitem_message_left, null);
            	chatRoomMessageLeftViewHolder = new ChatRoomMessageLeftViewHolder();
            	chatRoomMessageLeftViewHolder.rootViewLeftRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.root_view_left);
            	chatRoomMessageLeftViewHolder.chatroomUserHeaderLeftImageView = (RoundedImageView)convertView.findViewById(R.id.imgv_chatroom_user_header_left);
            	chatRoomMessageLeftViewHolder.chatroomUserNameLeftTextView = (TextView)convertView.findViewById(R.id.tv_chatroom_user_name_left);
            	chatRoomMessageLeftViewHolder.chatroomUsercontentLeftTextView = (TextView)convertView.findViewById(R.id.tv_chatroom_user_content_left);
                
            	convertView.setTag(chatRoomMessageLeftViewHolder);
            }else{
            	chatRoomMessageLeftViewHolder = (ChatRoomMessageLeftViewHolder)convertView.getTag();  
            }
            // A tap on the row background broadcasts a keyboard-state change with value 1 for
            // whichever screen listens for that action.
            chatRoomMessageLeftViewHolder.rootViewLeftRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//发送广播
					Intent intentBroadcast = new Intent();
					intentBroadcast.setAction("change_chatroom_keyboard_state");
					Bundle bunleExtra = new Bundle();
					bunleExtra.putInt("keyboard", 1);
					intentBroadcast.putExtras(bunleExtra);
					context.sendBroadcast(intentBroadcast);
				}
				
			});
            
            
            // The list is assumed non-null here. Unlike getItem, this get has no bounds check.
            ChatRoomMessage chatRoomMessage = chatRoomMessageArrayList.get(position);
            // The profile link is set up only for messages with text. The UserInfo is captured at
            // bind time, so the click opens the user shown in this row.
            if (chatRoomMessage != null && chatRoomMessage.getText() != null) {
    			UserInfo chatRoomUserinfo = chatRoomMessage.getUserinfo();
    			
    			chatRoomMessageLeftViewHolder.chatroomUserHeaderLeftImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>chatroomUserHeaderLeftImageView onClick>>>>>");
						if (chatRoomUserinfo != null && chatRoomUserinfo.get_id() != null) {
							String _id = chatRoomUserinfo.get_id();
							chatRoomUserinfo.getNickname();
							
							Intent intent = new Intent();
							intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
							// NEW_TASK is needed because the context may not be an Activity, and
							// starting an activity from a non-Activity context requires this flag.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							Bundle bundleExtra = new Bundle();
							bundleExtra.putString("userid", _id);
							intent.putExtras(bundleExtra);
							context.startActivity(intent);
						}
					}
    			});
    		}else {
    			// This log-only listener replaces any profile listener left from a recycled row,
    			// so tapping a message without text does not open the previous occupant's profile.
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
			
            // Unlike the avatar listener, this handler re-reads the message by position when it is
            // clicked, not when the row is bound.
            chatRoomMessageLeftViewHolder.chatroomUsercontentLeftTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>chatroomUsercontentLeftTextView onClick>>>>>");
					
					ChatRoomMessage chatRoomMessage = chatRoomMessageArrayList.get(position);
					if (chatRoomMessage != null && chatRoomMessage.getText() != null) {
		    			UserInfo chatRoomUserinfo = chatRoomMessage.getUserinfo();
		    			if (chatRoomUserinfo != null) {
		    				String _id = chatRoomUserinfo.get_id();
							// only messages from other users can be reported
							if(_id != null && !_id.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){
								String userId = chatRoomUserinfo.get_id();
								String content = chatRoomMessage.getText();
								
								//发送广播
								Intent intentBroadcast = new Intent();
								intentBroadcast.setAction("tv_chatroom_need_report");
								Bundle bundleExtra = new Bundle();
								bundleExtra.putString("userId", userId);
								bundleExtra.putString("content", content);
								intentBroadcast.putExtras(bundleExtra);
								context.sendBroadcast(intentBroadcast);
							}
		    			}
					}
				}
			});
			
            // Only the last position gets the extra bottom padding. Every other row gets the
            // normal padding explicitly, because a recycled former last row would otherwise keep
            // the large bottom padding.
            if (chatRoomMessageArrayList != null && position == chatRoomMessageArrayList.size() - 1) {
            	chatRoomMessageLeftViewHolder.rootViewLeftRelativeLayout.setPadding(TYPE_VIEW_MESSAGE_PADDING_LEFT, 
            			TYPE_VIEW_MESSAGE_PADDING_TOP, TYPE_VIEW_MESSAGE_PADDING_RIGHT, TYPE_VIEW_MESSAGE_PADDING_BOTTOM_EXTRA);
			}else {
				chatRoomMessageLeftViewHolder.rootViewLeftRelativeLayout.setPadding(TYPE_VIEW_MESSAGE_PADDING_LEFT, 
            			TYPE_VIEW_MESSAGE_PADDING_TOP, TYPE_VIEW_MESSAGE_PADDING_RIGHT, TYPE_VIEW_MESSAGE_PADDING_BOTTOM);
			}
            if (chatRoomMessage != null && chatRoomMessage.getText() != null) {
            	chatRoomMessage.getPublic_time();
    			String text = chatRoomMessage.getText();
    			
    			//消息头像处理
    			UserInfo userinfo = chatRoomMessage.getUserinfo();
    			String nickName = userinfo != null ? userinfo.getNickname() : null;
    			
    			ImgItem imgItem = userinfo != null ? userinfo.getImage() : null;
    			
    			// With a middle-size picture, a tag is built that uses the default avatar as both
    			// placeholder and error image. load receives only the view, so the tag must be set
    			// on it first. Without a picture, the default avatar is applied straight from
    			// resources, which also clears any avatar left from a recycled row.
    			if (imgItem != null && imgItem.getMiddle_pic() != null) {
    				
    				ImageTagFactory tag_factory = ImageTagFactory.newInstance(this.context, R.drawable.idol_userinfo_avatar_default);
    				tag_factory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
    				chatRoomMessageLeftViewHolder.chatroomUserHeaderLeftImageView.setTag(tag_factory.build(imgItem.getMiddle_pic(), this.context));
    				this.imageManager.getLoader().load(chatRoomMessageLeftViewHolder.chatroomUserHeaderLeftImageView, this.isBusy());
				}else {
					this.imageManager.cacheResourceImage(new ImageWrapper(chatRoomMessageLeftViewHolder.chatroomUserHeaderLeftImageView), R.drawable.idol_userinfo_avatar_default);
				}
    			
    			//消息主体内容
           	 	chatRoomMessageLeftViewHolder.chatroomUserNameLeftTextView.setText(nickName);
           	 	chatRoomMessageLeftViewHolder.chatroomUsercontentLeftTextView.setText(text);
           	 	// After the plain text is set, the helper rewrites the same text view to turn
           	 	// mentions into links. The last argument is 1 here and 2 in the right-side branch.
           	 	BrowserUtil.extractMentionToLink4(chatRoomMessageLeftViewHolder.chatroomUsercontentLeftTextView, text, 0, 1);
			}else {
				Logger.LOG(TAG, ">>>>chatRoomMessage == null>>>");
			}
			break;
		// Right message row: it mirrors the left branch with the right-side layout and view ids,
		// and it passes 2 instead of 1 to the mention helper.
		case 3: // message on the right
			ChatRoomMessageRightViewHolder chatRoomMessageRightViewHolder;
            if(convertView == null){
            	convertView = LayoutInflater.from(context)
						.inflate(R.layout.main_fragment_tab_interactive_chatroom_detail_topic_listitem_message_right, null);
            	chatRoomMessageRightViewHolder = new ChatRoomMessageRightViewHolder();
            	chatRoomMessageRightViewHolder.rootViewRightRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.root_view_right);
            	chatRoomMessageRightViewHolder.chatroomUserHeaderRightImageView = (RoundedImageView)convertView.findViewById(R.id.imgv_chatroom_user_header_right);
            	chatRoomMessageRightViewHolder.chatroomUserNameRightTextView = (TextView)convertView.findViewById(R.id.tv_chatroom_user_name_right);
            	chatRoomMessageRightViewHolder.chatroomUsercontentRightTextView = (TextView)convertView.findViewById(R.id.tv_chatroom_user_content_right);
                
            	convertView.setTag(chatRoomMessageRightViewHolder);
            }else{
            	chatRoomMessageRightViewHolder = (ChatRoomMessageRightViewHolder)convertView.getTag();  
            }
            chatRoomMessageRightViewHolder.rootViewRightRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//发送广播
					Intent intentBroadcast = new Intent();
					intentBroadcast.setAction("change_chatroom_keyboard_state");
					Bundle bunleExtra = new Bundle();
					bunleExtra.putInt("keyboard", 1);
					intentBroadcast.putExtras(bunleExtra);
					context.sendBroadcast(intentBroadcast);
				}
				
			});
            // The same unchecked index access as the left branch. The profile and report handlers
            // follow the same rules as on the left.
            ChatRoomMessage chatRoomMessage_right = chatRoomMessageArrayList.get(position);
            if (chatRoomMessage_right != null && chatRoomMessage_right.getText() != null) {
    			UserInfo chatRoomUserinfo = chatRoomMessage_right.getUserinfo();
    			
    			chatRoomMessageRightViewHolder.chatroomUserHeaderRightImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>chatroomUserHeaderRightImageView onClick>>>>>");
						if (chatRoomUserinfo != null && chatRoomUserinfo.get_id() != null) {
							String _id = chatRoomUserinfo.get_id();
							chatRoomUserinfo.getNickname();
							
							Intent intent = new Intent();
							intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							Bundle bundleExtra = new Bundle();
							bundleExtra.putString("userid", _id);
							intent.putExtras(bundleExtra);
							context.startActivity(intent);
						}
					}
    			});
    		}else {
    			// This replaces a profile listener left from a recycled row, as in the left
    			// branch.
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
			
            // This re-reads the message at click time and reports it only when its author's id
            // differs, ignoring case, from the stored current user id.
            chatRoomMessageRightViewHolder.chatroomUsercontentRightTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>chatroomUsercontentLeftTextView onClick>>>>>");
					
					ChatRoomMessage chatRoomMessage = chatRoomMessageArrayList.get(position);
					if (chatRoomMessage != null && chatRoomMessage.getText() != null) {
		    			UserInfo chatRoomUserinfo = chatRoomMessage.getUserinfo();
		    			if (chatRoomUserinfo != null) {
		    				String _id = chatRoomUserinfo.get_id();
							// only messages from other users can be reported
							if(_id != null && !_id.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){
								String userId = chatRoomUserinfo.get_id();
								String content = chatRoomMessage.getText();
								
								//发送广播
								Intent intentBroadcast = new Intent();
								intentBroadcast.setAction("tv_chatroom_need_report");
								Bundle bundleExtra = new Bundle();
								bundleExtra.putString("userId", userId);
								bundleExtra.putString("content", content);
								intentBroadcast.putExtras(bundleExtra);
								context.sendBroadcast(intentBroadcast);
							}
		    			}
					}
				}
			});
			
            // Extra bottom padding goes on the last row only, and normal padding is reset on the
            // others, as on the left.
            if (chatRoomMessageArrayList != null && position == chatRoomMessageArrayList.size() - 1) {
            	chatRoomMessageRightViewHolder.rootViewRightRelativeLayout.setPadding(TYPE_VIEW_MESSAGE_PADDING_LEFT, 
            			TYPE_VIEW_MESSAGE_PADDING_TOP, TYPE_VIEW_MESSAGE_PADDING_RIGHT, TYPE_VIEW_MESSAGE_PADDING_BOTTOM_EXTRA);
			}else {
				chatRoomMessageRightViewHolder.rootViewRightRelativeLayout.setPadding(TYPE_VIEW_MESSAGE_PADDING_LEFT, 
            			TYPE_VIEW_MESSAGE_PADDING_TOP, TYPE_VIEW_MESSAGE_PADDING_RIGHT, TYPE_VIEW_MESSAGE_PADDING_BOTTOM);
			}
            if (chatRoomMessage_right != null && chatRoomMessage_right.getText() != null) {
        		chatRoomMessage_right.getPublic_time();
    			String text = chatRoomMessage_right.getText();
    			
    			//消息头像处理
    			UserInfo userinfo_my = chatRoomMessage_right.getUserinfo();
    			String nickName = userinfo_my != null ? userinfo_my.getNickname() : null;
    			
    			ImgItem imgItem = userinfo_my != null ? userinfo_my.getImage() : null;
    			
    			// Avatar handling matches the left branch: the tag goes on the view before load,
    			// and the resource default is used when there is no middle picture.
    			if (imgItem != null && imgItem.getMiddle_pic() != null) {
    				ImageTagFactory tag_factory = ImageTagFactory.newInstance(this.context, R.drawable.idol_userinfo_avatar_default);
    				tag_factory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
    				chatRoomMessageRightViewHolder.chatroomUserHeaderRightImageView.setTag(tag_factory.build(imgItem.getMiddle_pic(), this.context));
    				this.imageManager.getLoader().load(chatRoomMessageRightViewHolder.chatroomUserHeaderRightImageView, this.isBusy());

				}else {
					this.imageManager.cacheResourceImage(new ImageWrapper(chatRoomMessageRightViewHolder.chatroomUserHeaderRightImageView), R.drawable.idol_userinfo_avatar_default);
				}
    			
    			//消息主体内容
           	 	chatRoomMessageRightViewHolder.chatroomUserNameRightTextView.setText(nickName);
           	 	chatRoomMessageRightViewHolder.chatroomUsercontentRightTextView.setText(text);
           	 	BrowserUtil.extractMentionToLink4(chatRoomMessageRightViewHolder.chatroomUsercontentRightTextView, text, 0, 2);
			}else {
				Logger.LOG(TAG, ">>>>chatRoomMessage == null>>>");
			}
			break;
		// Tip row: it has no message data to bind, only two click targets. The outer layout sends
		// the keyboard-state broadcast, and the inner layout only logs a tap.
		case 1: // tip
			ChatRoomTipViewHolder chatRoomTipViewHolder;
            if(convertView == null){
            	convertView = LayoutInflater.from(context)
						.inflate(R.layout.main_fragment_tab_interactive_chatroom_detail_topic_listitem_tip, null);
            	chatRoomTipViewHolder = new ChatRoomTipViewHolder();
            	chatRoomTipViewHolder.rootViewTipLinearLayout = (LinearLayout)convertView.findViewById(R.id.root_view_tip);
            	chatRoomTipViewHolder.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.relativelayout);
                convertView.setTag(chatRoomTipViewHolder);
            }else{
            	chatRoomTipViewHolder = (ChatRoomTipViewHolder)convertView.getTag();  
            }
            chatRoomTipViewHolder.rootViewTipLinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//发送广播
					Intent intentBroadcast = new Intent();
					intentBroadcast.setAction("change_chatroom_keyboard_state");
					Bundle bunleExtra = new Bundle();
					bunleExtra.putInt("keyboard", 1);
					intentBroadcast.putExtras(bunleExtra);
					context.sendBroadcast(intentBroadcast);
				}
				
			});
            // Giving the inner layout its own listener handles taps inside it there, so they do
            // not trigger the outer keyboard broadcast.
            chatRoomTipViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>relativeLayout onClick>>>>");
				}
			});
			break;
		// Any other type falls through with convertView unchanged, so the returned view is null
		// when none was passed in.
		default:
			break;
		}
		return convertView;
	}

	
	
	/**
	 * Holds references to a room-detail tip row's views: photo, creator name, content and online
	 * count.
	 */
	class ChatRoomTipRoomDetailViewHolder {
		LinearLayout rootViewLinearLayout;
		RelativeLayout relativeLayout;
		ImageView chatroomPhotoImageView;
		TextView chatroomcreatedbyNameTextView;
		TextView chatroomcontentTextView;
		TextView chatroomOnlinecountTextView;
	}
	
	/**
	 * Caches the two click targets of a tip row, stored as the row's tag in getView.
	 */
	class ChatRoomTipViewHolder {
		LinearLayout rootViewTipLinearLayout;
		RelativeLayout relativeLayout;
	}
	
	/**
	 * Holds the views of a bottom-style left message row: root, avatar, name and content.
	 */
	class ChatRoomMessageLeftBottomViewHolder {
		RelativeLayout rootViewLeftBottomRelativeLayout;
		RoundedImageView chatroomUserHeaderLeftBottomImageView;
		TextView chatroomUserNameLeftBottomTextView;
		TextView chatroomUsercontentLeftBottomTextView;
	}
	/**
	 * Caches the left message row's root, avatar, nickname and content views. getView sets them
	 * once and reads them back from the view tag on reuse.
	 */
	class ChatRoomMessageLeftViewHolder {
		RelativeLayout rootViewLeftRelativeLayout;
		RoundedImageView chatroomUserHeaderLeftImageView;
		TextView chatroomUserNameLeftTextView;
		TextView chatroomUsercontentLeftTextView;
	}
	/**
	 * Holds the views of a bottom-style right message row, parallel to the left bottom holder.
	 */
	class ChatRoomMessageRightBottomViewHolder {
		RelativeLayout rootViewRightBottomRelativeLayout;
		RoundedImageView chatroomUserHeaderRightBottomImageView;
		TextView chatroomUserNameRightBottomTextView;
		TextView chatroomUsercontentRightBottomTextView;
	}
	/**
	 * Caches the right message row's views, with the same lifecycle as the left holder.
	 */
	class ChatRoomMessageRightViewHolder {
		RelativeLayout rootViewRightRelativeLayout;
		RoundedImageView chatroomUserHeaderRightImageView;
		TextView chatroomUserNameRightTextView;
		TextView chatroomUsercontentRightTextView;
	}
}
