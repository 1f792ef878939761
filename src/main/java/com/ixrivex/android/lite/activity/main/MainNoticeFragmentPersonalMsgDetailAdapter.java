/*
 * Backs a list view for a one-to-one message thread. Each UserPersonalMessage reports its own item
 * type, which picks one of three row layouts: a tip row (0), a left message row (1) or a right
 * message row (2). The constructor reads the screen density once and turns fixed dp paddings into
 * pixels for every message row. getView reuses rows through holder objects kept in view tags, then
 * rebinds listeners, text and avatar on every call. A tap on an avatar starts the profile screen,
 * and a tap on message text sends a broadcast limited to this app's package. The message list,
 * nickname and busy flag are mutable fields that the owner sets through the setters and reads
 * while rows are bound.
 */
package com.ixrivex.android.lite.activity.main;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.apis.bean.UserPersonalMessage;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.BrowserUtil;
import com.ixrivex.android.util.TextLengthFilter;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.RoundedImageView;

import java.util.ArrayList;

public class MainNoticeFragmentPersonalMsgDetailAdapter extends BaseAdapter {

	private static final String TAG = "MainNoticeFragmentPersonalMsgDetailAdapter";
	
	private Context context;

	/**
	 * Shared loader taken from the application in the constructor; both message row types send
	 * their avatar requests through it.
	 */
	private ImageManager imageManager;
	/**
	 * Set by the owner through setBusy and passed unchanged as the second argument of every avatar
	 * load in getView. It has no effect on rows that are already bound.
	 */
	private boolean isBusy;

	/**
	 * Pixels per dp from the display metrics, read once in the constructor; the padding fields
	 * below are derived from it.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;

	/**
	 * Row paddings in pixels, computed once as dp times density and truncated by the int cast. For
	 * example, density 2.0 gives 32 px left and right and 16 px top and bottom, and density 1.5
	 * gives 24 px and 12 px. The extra bottom value is also 8 dp, so with these numbers the last
	 * row and the other rows get the same padding until one of the constants is changed.
	 */
	private int TYPE_VIEW_MESSAGE_PADDING_LEFT;
	private int TYPE_VIEW_MESSAGE_PADDING_RIGHT;
	private int TYPE_VIEW_MESSAGE_PADDING_TOP;
	private int TYPE_VIEW_MESSAGE_PADDING_BOTTOM;
	private int TYPE_VIEW_MESSAGE_PADDING_BOTTOM_EXTRA;

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}
	
	/**
	 * Nickname passed in by the owner. In getView it is only cut to 18 through TextLengthFilter
	 * inside the tip branch.
	 */
	private String userNickName;
	
	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}
	
	/**
	 * Rows are drawn from this list in order, and each element's getItemType selects the row
	 * layout. The constructor and the setter store the caller's reference, so later changes to
	 * that list show up here.
	 */
	private ArrayList<UserPersonalMessage> userPersonalMessageArrayList = new ArrayList<UserPersonalMessage>();
	
	/**
	 * Returns the live list, not a copy. Callers that change it must call notifyDataSetChanged so
	 * the view redraws.
	 */
	public ArrayList<UserPersonalMessage> getUserPersonalMessageArrayList() {
		return userPersonalMessageArrayList;
	}

	/**
	 * Only swaps the reference. The view keeps showing old rows until notifyDataSetChanged is
	 * called, and a null list makes getCount return 0.
	 */
	public void setUserPersonalMessageArrayList(ArrayList<UserPersonalMessage> userPersonalMessageArrayList) {
		this.userPersonalMessageArrayList = userPersonalMessageArrayList;
	}

	/**
	 * Stores the arguments and takes the shared image loader. It then reads the default display's
	 * metrics so the dp-based paddings can be converted to pixels once, not on every bind.
	 */
	public MainNoticeFragmentPersonalMsgDetailAdapter(Context context, String userNickName, ArrayList<UserPersonalMessage> userPersonalMessageArrayList) {
		this.context = context;
		this.userNickName = userNickName;
		this.userPersonalMessageArrayList = userPersonalMessageArrayList;
		imageManager = IdolApplication.getImageLoader();
		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
		Display display = wm.getDefaultDisplay(); 
		DisplayMetrics dm = new DisplayMetrics ();  
		display.getMetrics(dm); 
		density = dm.density;  
        deviceWidth = display.getWidth();
        deviceHeight = display.getHeight();
        
				
		Logger.LOG(TAG, ">>>>>density ==" + density);
		Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);
		
		// Left and right are 16 dp, top and bottom are 8 dp, and the last-row bottom is 8 dp.
		TYPE_VIEW_MESSAGE_PADDING_LEFT = (int)(density * 16);
		TYPE_VIEW_MESSAGE_PADDING_RIGHT = (int)(density * 16);
		TYPE_VIEW_MESSAGE_PADDING_TOP = (int)(density * 8);
		TYPE_VIEW_MESSAGE_PADDING_BOTTOM = (int)(density * 8);
		TYPE_VIEW_MESSAGE_PADDING_BOTTOM_EXTRA = (int)(density * 8);
		
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view never calls getView in that case.
		return userPersonalMessageArrayList != null ? userPersonalMessageArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or for a position at or past the end, and does not throw.
		return userPersonalMessageArrayList != null && position < userPersonalMessageArrayList.size() ? userPersonalMessageArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they are not stable across changes to the list.
		return position;
	}
	
	@Override
    public int getItemViewType(int position) {  
		// The message's own getItemType decides the layout. The value has to be 0, 1 or 2 to stay
		// within getViewTypeCount. For a null list or an out-of-range position, BaseAdapter's
		// default type 0 is used.
		return userPersonalMessageArrayList != null && position < userPersonalMessageArrayList.size() ? userPersonalMessageArrayList.get(position).getItemType() : super.getItemViewType(position);
    } 
	
	@Override
    public int getViewTypeCount() {  
		// Must stay in step with the switch cases in getView, one recycled-view pool per type:
		// tip, left and right.
		return 3;
    } 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Copied into a final local so the text click listeners can look up the message again when
		// they are tapped.
		final int finalPosition = position;
		Object vh = null;
    	
		int itemViewType = getItemViewType(position);
		
		Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);
		
		// The list view only hands back a convertView built for the same view type, so the tag
		// cast in each case matches the holder that case created.
		switch (itemViewType) {  
	        case 0: {
	           // A new row is inflated with no parent, and its child views are looked up once and
	           // kept in a holder stored as the view tag. A recycled row just reads that holder
	           // back.
	           if(convertView == null) {
				    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_notice_personalmsg_detail_list_item_tip, null);
				    UserPersonalMessageTipViewHolder holder = new UserPersonalMessageTipViewHolder();	    
				    holder.rootViewTipLinearLayout = (LinearLayout) convertView.findViewById(R.id.root_view_time);
				    holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativelayout);
				    holder.tipTextView = (TextView)convertView.findViewById(R.id.tv_tip);
				    
					convertView.setTag(holder);
					vh = holder;
				} else {
					vh = (UserPersonalMessageTipViewHolder)convertView.getTag();
				}
				
	            UserPersonalMessageTipViewHolder holder = (UserPersonalMessageTipViewHolder)vh;
	          
	            String userNickName = TextLengthFilter.getCuttedString(this.userNickName, 18);
	            Logger.LOG(TAG, ">>>>>========userNickName ==" +  userNickName);
	            // The tip row always shows this fixed literal, whatever the position.
	            holder.tipTextView.setText("想和Ta说什么呢？");
				
				// Listeners are set again on every bind because the row may be recycled. For the
				// tip row they only write to the log.
				holder.rootViewTipLinearLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>>rootViewTipLinearLayout onClick>>>>>");
					}
				});
				
				holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>relativeLayout onClick>>>>");
					}
				});
	            break;  
	        }
	        case 1: {
	        	
	        	if(convertView == null) {
				    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_notice_personalmsg_detail_list_item_message_left, null);
				    UserPersonalMessageLeftViewHolder holder = new UserPersonalMessageLeftViewHolder();	
				    				    
				    holder.rootViewLeftRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view_left);
				    holder.chatroomUserHeaderLeftImageView = (RoundedImageView) convertView.findViewById(R.id.imgv_chatroom_user_header_left);
				    holder.chatroomUserNameLeftTextView = (TextView)convertView.findViewById(R.id.tv_chatroom_user_name_left);
				    holder.chatroomUsercontentLeftTextView = (TextView)convertView.findViewById(R.id.tv_chatroom_user_content_left);
				    
					convertView.setTag(holder);
					vh = holder;
				} else {
					vh = (UserPersonalMessageLeftViewHolder)convertView.getTag();
				}
				
	            final UserPersonalMessageLeftViewHolder holderLeft = (UserPersonalMessageLeftViewHolder)vh;
	            
	            // The left row's root only logs taps. It is still set on every bind so a recycled
	            // row never keeps a listener from another position.
	            holderLeft.rootViewLeftRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>>rootViewLeftRelativeLayout onClick>>>>>");
					}
				});
	            
	            // No null check on the list is needed here, because getCount returns 0 for a null
	            // list and getView is then never called.
	            final UserPersonalMessage userPersonalMessage = userPersonalMessageArrayList.get(position);
	            
	            // The profile-opening listener is set only for messages that have text. The else
	            // branch sets a log-only listener so that a recycled avatar view stops opening the
	            // profile of the sender it showed before.
	            if (userPersonalMessage != null && userPersonalMessage.getText() != null) {
	            	final UserInfo chatRoomUserinfo = userPersonalMessage.getUserinfo();
	            	// The sender's UserInfo is captured when the row is bound, so a tap opens the
	            	// profile of this row's sender.
	            	holderLeft.chatroomUserHeaderLeftImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Logger.LOG(TAG, ">>>>>>chatroomUserHeaderLeftImageView onClick>>>>>");
							
							// open the sender's profile page
							if(chatRoomUserinfo != null) {
								if(chatRoomUserinfo.get_id() != null) {
									String userId = chatRoomUserinfo.get_id();
									chatRoomUserinfo.getNickname();
									Intent intent = new Intent();
									intent.setClass(MainNoticeFragmentPersonalMsgDetailAdapter.this.context, MainFragmentMainPersonalDetailActivity.class);
									// NEW_TASK lets startActivity work when the stored context is
									// not an Activity, for example the application context.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle b = new Bundle();
									// The profile screen reads the sender id under the lowercase
									// key userid. The broadcast further down uses userId instead.
									b.putString("userid", userId);
									intent.putExtras(b);
									MainNoticeFragmentPersonalMsgDetailAdapter.this.context.startActivity(intent);
								}
							}
						}
					});
	            } else {
	            	holderLeft.chatroomUserHeaderLeftImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Logger.LOG(TAG, ">>>>>>chatroomUserHeaderLeftImageView onClick>>>>>");
						}
					});
	            }
	            
	            holderLeft.chatroomUserNameLeftTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>chatroomUserNameLeftTextView onClick>>>>>");
					}
				});
	            
	            // This listener fetches the message again from the current list at finalPosition
	            // when tapped, not when bound. If the list was replaced in the meantime, it reads
	            // whatever now sits at that index.
	            holderLeft.chatroomUsercontentLeftTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>chatroomUsercontentLeftTextView onClick>>>>>");
						
						UserPersonalMessage userPersonalMessage = userPersonalMessageArrayList.get(finalPosition);
			            
			            if (userPersonalMessage != null && userPersonalMessage.getText() != null) {
			            	UserInfo chatRoomUserinfo = userPersonalMessage.getUserinfo();
			            	String content = userPersonalMessage.getText();
			            	// The broadcast is sent only when the message has text and a UserInfo;
			            	// the id or nickname inside it may still be null. setPackage limits
			            	// delivery to receivers in this app.
			            	if(chatRoomUserinfo != null) {
			            		
			            		String userId = chatRoomUserinfo.get_id();
			            		String userNickName = chatRoomUserinfo.getNickname();
			            		
			            		Intent intent = new Intent();
			            		intent.setAction("on_click_personal_message");
			            		intent.setPackage(MainNoticeFragmentPersonalMsgDetailAdapter.this.context.getPackageName());
			            		Bundle b = new Bundle();
			            		// Receivers read the three extras userId, userNickName and
			            		// content.
			            		b.putString("userId", userId);
			            		b.putString("userNickName", userNickName);
			            		b.putString("content", content);
			            		intent.putExtras(b);
			            		MainNoticeFragmentPersonalMsgDetailAdapter.this.context.sendBroadcast(intent);	
			            	}
			            }
					}
				});
	            
	            // the last item gets the extra bottom padding
	            if(userPersonalMessageArrayList != null && position == userPersonalMessageArrayList.size() - 1) {
	            	// The last position is index size minus 1. For example, with 5 messages only
	            	// position 4 takes this branch.
	            	holderLeft.rootViewLeftRelativeLayout.setPadding(TYPE_VIEW_MESSAGE_PADDING_LEFT, TYPE_VIEW_MESSAGE_PADDING_TOP, TYPE_VIEW_MESSAGE_PADDING_RIGHT, TYPE_VIEW_MESSAGE_PADDING_BOTTOM_EXTRA);
	            } else {
	            	holderLeft.rootViewLeftRelativeLayout.setPadding(TYPE_VIEW_MESSAGE_PADDING_LEFT, TYPE_VIEW_MESSAGE_PADDING_TOP, TYPE_VIEW_MESSAGE_PADDING_RIGHT, TYPE_VIEW_MESSAGE_PADDING_BOTTOM);
	            }
	            
	            // Everything in the row below is bound only for a message with non-null text.
	            // Otherwise only the log line runs and the name, text and avatar views keep
	            // whatever they showed before.
	            if (userPersonalMessage != null && userPersonalMessage.getText() != null) {
	            	
	            	userPersonalMessage.getPublic_time();
	            	
	            	String content = userPersonalMessage.getText();
	            	
	            	UserInfo userinfo = userPersonalMessage.getUserinfo();
	            	// A missing UserInfo leaves the name null, and setText(null) shows an empty
	            	// name. It also sends the avatar to the default-image branch.
	            	String user_nick_name = userinfo != null ? userinfo.getNickname() : null;
	            	ImgItem imgItem = userinfo != null ? userinfo.getImage() : null;
	            	
	            	// A remote avatar is loaded only when the medium picture URL exists. The tag
	            	// built here uses the default avatar both as the placeholder and as the image
	            	// shown on error, and the loader reads it from the view.
	            	if(imgItem != null && imgItem.getMiddle_pic() != null) {
	            		ImageTagFactory headerImageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
	            		headerImageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
	            		holderLeft.chatroomUserHeaderLeftImageView.setTag(headerImageTagFactory.build(imgItem.getMiddle_pic(), context));
	            		imageManager.getLoader().load(holderLeft.chatroomUserHeaderLeftImageView, isBusy());
	            	} else {
	            		// Without a usable URL, the default avatar drawable is applied through the
	            		// image manager. This also replaces any avatar left on a recycled row.
	            		imageManager.cacheResourceImage(new ImageWrapper(holderLeft.chatroomUserHeaderLeftImageView), R.drawable.idol_userinfo_avatar_default);
	            	}
	            	
	            	holderLeft.chatroomUserNameLeftTextView.setText(user_nick_name);
	            	holderLeft.chatroomUsercontentLeftTextView.setText(content);
	            	// Runs after setText on the same content so the mention links are applied to
	            	// the text just set. Left rows pass 1 as the last argument and right rows pass
	            	// 2.
	            	BrowserUtil.extractMentionToLink4(holderLeft.chatroomUsercontentLeftTextView, content, 0, 1);
	            } else {
	            	Logger.LOG(TAG, ">>>>chatRoomMessage == null>>>");
	            }
	            break;  
	        }
	        // The right message row has the same binding steps as the left one, using its own
	        // layout, view ids and holder.
	        case 2: {
	            
	        	  if(convertView == null) {
					    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_notice_personalmsg_detail_list_item_message_right, null);
					    UserPersonalMessageRightViewHolder holder = new UserPersonalMessageRightViewHolder();	
					    					    
					    holder.rootViewRightRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view_right);
					    holder.chatroomUserHeaderRightImageView = (RoundedImageView) convertView.findViewById(R.id.imgv_chatroom_user_header_right);
					    holder.chatroomUserNameRightTextView = (TextView)convertView.findViewById(R.id.tv_chatroom_user_name_right);
					    holder.chatroomUsercontentRightTextView = (TextView)convertView.findViewById(R.id.tv_chatroom_user_content_right);
					    
						convertView.setTag(holder);
						vh = holder;
					} else {
						vh = (UserPersonalMessageRightViewHolder)convertView.getTag();
					}
					
		            final UserPersonalMessageRightViewHolder holderRight = (UserPersonalMessageRightViewHolder)vh;
		            
		            // Log-only listener, set again on every bind for the same recycling reason as
		            // the left row.
		            holderRight.rootViewRightRelativeLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Logger.LOG(TAG, ">>>>>>>rootViewRightRelativeLayout onClick>>>>>");
						}
					});
		            
		            final UserPersonalMessage userPersonalMessage = userPersonalMessageArrayList.get(position);
		            
		            // Same rule as the left row: the profile listener is set only when the message
		            // has text, and a log-only listener otherwise replaces whatever a recycled
		            // view carried.
		            if (userPersonalMessage != null && userPersonalMessage.getText() != null) {
		            	final UserInfo chatRoomUserinfo = userPersonalMessage.getUserinfo();
		            	
		            	holderRight.chatroomUserHeaderRightImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Logger.LOG(TAG, ">>>>>>chatroomUserHeaderRightImageView onClick>>>>>");
								
								// open the sender's profile page
								if(chatRoomUserinfo != null) {
									if(chatRoomUserinfo.get_id() != null) {
										String userId = chatRoomUserinfo.get_id();
										chatRoomUserinfo.getNickname();
										Intent intent = new Intent();
										intent.setClass(MainNoticeFragmentPersonalMsgDetailAdapter.this.context, MainFragmentMainPersonalDetailActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										Bundle b = new Bundle();
										b.putString("userid", userId);
										intent.putExtras(b);
										MainNoticeFragmentPersonalMsgDetailAdapter.this.context.startActivity(intent);
									}
								}
							}
						});
		            } else {
		            	holderRight.chatroomUserHeaderRightImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Logger.LOG(TAG, ">>>>>>chatroomUserHeaderRightImageView onClick>>>>>");
							}
						});
		            }
		            
		            holderRight.chatroomUserNameRightTextView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Logger.LOG(TAG, ">>>>>>chatroomUserNameLeftTextView onClick>>>>>");
						}
					});
		            
		            // Fetches the message again at finalPosition when tapped and sends the same
		            // package-limited broadcast as the left row, with the same three extras.
		            holderRight.chatroomUsercontentRightTextView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Logger.LOG(TAG, ">>>>>>chatroomUsercontentLeftTextView onClick>>>>>");
							UserPersonalMessage userPersonalMessage = userPersonalMessageArrayList.get(finalPosition);
				            
				            if (userPersonalMessage != null && userPersonalMessage.getText() != null) {
				            	UserInfo chatRoomUserinfo = userPersonalMessage.getUserinfo();
				            	String content = userPersonalMessage.getText();
				            	if(chatRoomUserinfo != null) {
				            		
				            		String userId = chatRoomUserinfo.get_id();
				            		String userNickName = chatRoomUserinfo.getNickname();
				            		
				            		Intent intent = new Intent();
				            		intent.setAction("on_click_personal_message");
				            		intent.setPackage(MainNoticeFragmentPersonalMsgDetailAdapter.this.context.getPackageName());
				            		Bundle b = new Bundle();
				            		b.putString("userId", userId);
				            		b.putString("userNickName", userNickName);
				            		b.putString("content", content);
				            		intent.putExtras(b);
				            		MainNoticeFragmentPersonalMsgDetailAdapter.this.context.sendBroadcast(intent);	
				            	}
				            }
						}
					});
		            
		            // the last item gets the extra bottom padding
		            if(userPersonalMessageArrayList != null && position == userPersonalMessageArrayList.size() - 1) {
		            	holderRight.rootViewRightRelativeLayout.setPadding(TYPE_VIEW_MESSAGE_PADDING_LEFT, TYPE_VIEW_MESSAGE_PADDING_TOP, TYPE_VIEW_MESSAGE_PADDING_RIGHT, TYPE_VIEW_MESSAGE_PADDING_BOTTOM_EXTRA);
		            } else {
		            	holderRight.rootViewRightRelativeLayout.setPadding(TYPE_VIEW_MESSAGE_PADDING_LEFT, TYPE_VIEW_MESSAGE_PADDING_TOP, TYPE_VIEW_MESSAGE_PADDING_RIGHT, TYPE_VIEW_MESSAGE_PADDING_BOTTOM);
		            }
		            
		            // The right row binds only for a message with text. Otherwise its views keep
		            // their previous contents and only the log line runs.
		            if (userPersonalMessage != null && userPersonalMessage.getText() != null) {
		            	
		            	userPersonalMessage.getPublic_time();
		            	
		            	String content = userPersonalMessage.getText();
		            	
		            	UserInfo userinfo = userPersonalMessage.getUserinfo();
		            	String user_nick_name = userinfo != null ? userinfo.getNickname() : null;
		            	ImgItem imgItem = userinfo != null ? userinfo.getImage() : null;
		            	
		            	// Same avatar choice as the left row, with the URL also written to the log
		            	// before the load is requested.
		            	if(imgItem != null && imgItem.getMiddle_pic() != null) {
		            		ImageTagFactory headerImageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
		            		headerImageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
		            		holderRight.chatroomUserHeaderRightImageView.setTag(headerImageTagFactory.build(imgItem.getMiddle_pic(), context));
		            		Logger.LOG(TAG, "当前用户头像地址：" +  imgItem.getMiddle_pic());
		            		imageManager.getLoader().load(holderRight.chatroomUserHeaderRightImageView, isBusy());
		            	} else {
		            		imageManager.cacheResourceImage(new ImageWrapper(holderRight.chatroomUserHeaderRightImageView), R.drawable.idol_userinfo_avatar_default);
		            	}
		            	
		            	holderRight.chatroomUserNameRightTextView.setText(user_nick_name);
		            	holderRight.chatroomUsercontentRightTextView.setText(content);
		            	BrowserUtil.extractMentionToLink4(holderRight.chatroomUsercontentRightTextView, content, 0, 2); 
		            } else {
		            	Logger.LOG(TAG, ">>>>chatRoomMessage == null>>>");
		            }
	            break;  
	        }
		}
		// Any type outside 0 to 2 matches no case, and the incoming convertView is returned
		// unchanged.
		return convertView;
	}
	
	/**
	 * Holder for the tip row: its root, the inner layout and the text view with the fixed prompt.
	 */
	class UserPersonalMessageTipViewHolder {
		LinearLayout rootViewTipLinearLayout;
		RelativeLayout relativeLayout;
		TextView tipTextView;
	}
	
	/**
	 * Holder for a left message row, found once at inflation: the padded root, the avatar, the
	 * name and the message text.
	 */
	class UserPersonalMessageLeftViewHolder {
		RelativeLayout rootViewLeftRelativeLayout;
		RoundedImageView chatroomUserHeaderLeftImageView;
		TextView chatroomUserNameLeftTextView;
		TextView chatroomUsercontentLeftTextView;
	}
	
	/**
	 * Holder for a right message row. It has the same four roles as the left holder but is filled
	 * from the right layout's ids.
	 */
	class UserPersonalMessageRightViewHolder {
	    RelativeLayout rootViewRightRelativeLayout;
	    RoundedImageView chatroomUserHeaderRightImageView;
	    TextView chatroomUserNameRightTextView;
	    TextView chatroomUsercontentRightTextView;
	}
	
	class UserPersonalMessageLeftBottomViewHolder {
		RelativeLayout rootViewLeftBottomRelativeLayout;
	    RoundedImageView chatroomUserHeaderLeftBottomImageView;
	    TextView chatroomUserNameLeftBottomTextView;
	    TextView chatroomUsercontentLeftBottomTextView;
	}
	
	class UserPersonalMessageRightBottomViewHolder {
	    RelativeLayout rootViewRightBottomRelativeLayout;
	    RoundedImageView chatroomUserHeaderRightBottomImageView;
	    TextView chatroomUserNameRightBottomTextView;
	    TextView chatroomUsercontentRightBottomTextView;
	}


}
