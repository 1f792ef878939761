/*
 * Caches the latest notification of each kind for the signed-in user in the private preferences
 * file named by NOTIFICATION_PARAM. Each kind has one JSON string. Each getter/setter pair shares
 * a key made of a prefix constant plus the user id from UserParamSharedPreference, so users on one
 * device keep separate entries. Setters serialize the bean with Gson and write it synchronously
 * with commit. Getters read the string back and parse it. Reading a kind that was never saved
 * yields null, while stored text that fails to parse yields a freshly constructed, empty bean.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.NotificationItem;
import com.ixrivex.android.apis.bean.NotificationItemInteractive;
import com.ixrivex.android.apis.bean.UserPersonalMessage;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The class holds no state besides the singleton, so every call reopens the preferences file and
 * builds its own Gson instance.
 */
public class NotificationParamSharedPreference {
	private static final String TAG="NotificationParamSharedPreference";
	/**
	 * Name of the preferences file used by every method here; each key constant below is only a
	 * prefix that gets the current user id appended.
	 */
	public static final String NOTIFICATION_PARAM = "idol_notification_param";
	/** 首页通知*/
	public static final String NOTIFICATION_ITEM="notification_item_";
	/** 人气通知（点赞）*/
	public static final String NOTIFICATION_ITEM_INTERACTIVE_PRAISE="notification_item_interactive_praise_";
	/** 人气通知（回复）*/
	public static final String NOTIFICATION_ITEM_INTERACTIVE_REPLY="notification_item_interactive_reply_";
	/** 人气通知（评论）*/
	public static final String NOTIFICATION_ITEM_INTERACTIVE_REVIEW="notification_item_interactive_review_";
	/** 用户私信通知*/
	public static final String NOTIFICATION_ITEM_PERSONAL_MSG="notification_item_personal_msg_";//用户私信通知信息
	/**
	 * Created lazily by getInstance and never replaced afterwards.
	 */
	private static NotificationParamSharedPreference instance;
	private NotificationParamSharedPreference() {
	}
	/**
	 * The synchronized modifier keeps two threads making their first call at the same time from
	 * building separate instances.
	 */
	public static synchronized NotificationParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new NotificationParamSharedPreference();
		}
		return instance;
	}
	/**
	 * 
	 * @return 获取首页通知
	 */
	public  NotificationItem getNotificationItem(Context context) {
		SharedPreferences settings =context.getSharedPreferences(NOTIFICATION_PARAM,Context.MODE_PRIVATE);
		
		// The "" default means a missing key comes back as an empty string. For example, if
		// getUserId gives 42 and nothing was saved, the key "notification_item_42" reads as "",
		// not null.
		String notificationJsonstr = settings.getString(NOTIFICATION_ITEM+UserParamSharedPreference.getInstance().getUserId(context),"");

		Logger.LOG(TAG, ">>>>>notificationDataJsonstr ==" + notificationJsonstr);

		NotificationItem notificationItem=null;
		
		// Because of the "" default, an absent key does not take this branch; it goes on to the
		// parse below.
		if(notificationJsonstr==null){
			return notificationItem;
		}
		else{
			// This empty bean is what gets returned when parsing throws JsonSyntaxException,
			// because the assignment below is then skipped.
			notificationItem=new NotificationItem();
			
			Gson gson = new Gson();
			try{
				// Gson returns null for empty input, so an unsaved entry ends as null here, while
				// valid JSON gives a filled NotificationItem.
				notificationItem = gson.fromJson(notificationJsonstr, NotificationItem.class);
			}catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			
			Logger.LOG(TAG, ">>>>>=======notificationItem =="+notificationItem);
		}
		return notificationItem;
	}
	public  void setNotificationItem(Context context,NotificationItem notificationItem) {
		// Items without an id are not stored, so any item saved earlier for this user stays in
		// place rather than being overwritten or cleared.
		if(notificationItem==null||notificationItem.get_id()==null){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====notificationItem == null>>>>>>");
			return ;
		}
		
		SharedPreferences settings = context.getSharedPreferences(NOTIFICATION_PARAM,Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		Gson gson = new Gson();  
		String notificationResponseJsonstr=gson.toJson(notificationItem);
		
		if(notificationResponseJsonstr != null){
			Logger.LOG(TAG, ">>>>>=====notificationResponseJsonstr =="+notificationResponseJsonstr.toString());
			// The key must match the one getNotificationItem builds: the same prefix plus the user
			// id that is current at the moment of the call.
			editor.putString(NOTIFICATION_ITEM+UserParamSharedPreference.getInstance().getUserId(context), notificationResponseJsonstr);
			// commit writes to disk before returning, so a getter called right afterwards sees the
			// new value.
			editor.commit(); 
		}
		else{
			Logger.LOG(TAG, ">>>>>=====notificationResponseJsonstr == null>>>>>>");
		}
	}
	/**
	 * 
	 * @return 人气通知（评论）
	 */
	public  NotificationItemInteractive getNotificationItemInteractiveReview(Context context) {
		SharedPreferences settings =context.getSharedPreferences(NOTIFICATION_PARAM,Context.MODE_PRIVATE);
		
		// Follows the same read-and-parse path as getNotificationItem, but under the review
		// prefix. Nothing saved gives null; unparsable text gives an empty
		// NotificationItemInteractive.
		String notificationJsonstr = settings.getString(NOTIFICATION_ITEM_INTERACTIVE_REVIEW+UserParamSharedPreference.getInstance().getUserId(context),"");

		Logger.LOG(TAG, ">>>>>notificationDataJsonstr ==" + notificationJsonstr);

		NotificationItemInteractive notificationItemInteractive=null;
		
		
		if(notificationJsonstr==null){
			return notificationItemInteractive;
		}
		else{
			notificationItemInteractive=new NotificationItemInteractive();
			
			Gson gson = new Gson();
			try{
				// On a syntax error this assignment is skipped and the empty instance created
				// above is returned.
				notificationItemInteractive = gson.fromJson(notificationJsonstr, NotificationItemInteractive.class);
			}catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			
			Logger.LOG(TAG, ">>>>>=======notificationItemInteractive =="+notificationItemInteractive);
		}
		return notificationItemInteractive;
	}
	public  void setNotificationItemInteractiveReview(Context context,NotificationItemInteractive notificationItem) {
		// Null items and items without an id are ignored, leaving any earlier review entry
		// untouched.
		if(notificationItem==null||notificationItem.get_id()==null){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====notificationItemInteractive == null>>>>>>");
			return ;
		}
		
		SharedPreferences settings = context.getSharedPreferences(NOTIFICATION_PARAM,Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		Gson gson = new Gson();  
		String notificationResponseJsonstr=gson.toJson(notificationItem);
		
		if(notificationResponseJsonstr != null){
			Logger.LOG(TAG, ">>>>>=====notificationResponseJsonstr =="+notificationResponseJsonstr.toString());
			// Review, reply and praise entries each use their own prefix, so saving one kind never
			// overwrites the others even though they share the bean class.
			editor.putString(NOTIFICATION_ITEM_INTERACTIVE_REVIEW+UserParamSharedPreference.getInstance().getUserId(context), notificationResponseJsonstr);
			editor.commit(); 
		}
		else{
			Logger.LOG(TAG, ">>>>>=====notificationResponseJsonstr == null>>>>>>");
		}
	}
	/**
	 * 
	 * @return 人气通知（回复）
	 */
	public  NotificationItemInteractive getNotificationItemInteractiveReply(Context context) {
		SharedPreferences settings =context.getSharedPreferences(NOTIFICATION_PARAM,Context.MODE_PRIVATE);
		
		// Reads the reply entry for the current user; a missing key becomes "" and then null after
		// parsing.
		String notificationJsonstr = settings.getString(NOTIFICATION_ITEM_INTERACTIVE_REPLY+UserParamSharedPreference.getInstance().getUserId(context),"");

		Logger.LOG(TAG, ">>>>>notificationDataJsonstr ==" + notificationJsonstr);

		NotificationItemInteractive notificationItemInteractive=null;
		
		if(notificationJsonstr==null){
			return notificationItemInteractive;
		}
		else{
			notificationItemInteractive=new NotificationItemInteractive();
			
			Gson gson = new Gson();
			try{
				// A malformed stored string leaves the empty instance from the line above as the
				// result.
				notificationItemInteractive = gson.fromJson(notificationJsonstr, NotificationItemInteractive.class);
			}catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			
			Logger.LOG(TAG, ">>>>>=======notificationItemInteractive =="+notificationItemInteractive);
		}
		return notificationItemInteractive;
	}
	public  void setNotificationItemInteractiveReply(Context context,NotificationItemInteractive notificationItem) {
		// An item without an id is dropped, so the last valid reply entry remains stored.
		if(notificationItem==null||notificationItem.get_id()==null){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====notificationItemInteractive == null>>>>>>");
			return ;
		}
		
		SharedPreferences settings = context.getSharedPreferences(NOTIFICATION_PARAM,Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		Gson gson = new Gson();  
		String notificationResponseJsonstr=gson.toJson(notificationItem);
		
		if(notificationResponseJsonstr != null){
			Logger.LOG(TAG, ">>>>>=====notificationResponseJsonstr =="+notificationResponseJsonstr.toString());
			// Written under the reply prefix, which is the key getNotificationItemInteractiveReply
			// reads.
			editor.putString(NOTIFICATION_ITEM_INTERACTIVE_REPLY+UserParamSharedPreference.getInstance().getUserId(context), notificationResponseJsonstr);
			editor.commit(); 
		}
		else{
			Logger.LOG(TAG, ">>>>>=====notificationResponseJsonstr == null>>>>>>");
		}
	}
	//点赞
	/**
	 * 
	 * @return 人气通知（点赞）
	 */
	public  NotificationItemInteractive getNotificationItemInteractivePraise(Context context) {
		SharedPreferences settings =context.getSharedPreferences(NOTIFICATION_PARAM,Context.MODE_PRIVATE);
		
		// Reads the praise entry for the current user; the outcomes match the review and reply
		// getters: null when unsaved, an empty bean when unparsable.
		String notificationJsonstr = settings.getString(NOTIFICATION_ITEM_INTERACTIVE_PRAISE+UserParamSharedPreference.getInstance().getUserId(context),"");

		Logger.LOG(TAG, ">>>>>notificationDataJsonstr ==" + notificationJsonstr);

		NotificationItemInteractive notificationItemInteractive=null;
		
		
		if(notificationJsonstr==null){
			return notificationItemInteractive;
		}
		else{
			notificationItemInteractive=new NotificationItemInteractive();
			
			Gson gson = new Gson();
			try{
				notificationItemInteractive = gson.fromJson(notificationJsonstr, NotificationItemInteractive.class);
			}catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			
			Logger.LOG(TAG, ">>>>>=======notificationItemInteractive =="+notificationItemInteractive);
		}
		return notificationItemInteractive;
	}
	public  void setNotificationItemInteractivePraise(Context context,NotificationItemInteractive notificationItem) {
		// The null and id check keeps an incomplete praise item from replacing the one already
		// saved.
		if(notificationItem==null||notificationItem.get_id()==null){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====notificationItemInteractive == null>>>>>>");
			return ;
		}
		
		SharedPreferences settings = context.getSharedPreferences(NOTIFICATION_PARAM,Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		Gson gson = new Gson();  
		String notificationResponseJsonstr=gson.toJson(notificationItem);
		
		if(notificationResponseJsonstr != null){
			Logger.LOG(TAG, ">>>>>=====notificationResponseJsonstr =="+notificationResponseJsonstr.toString());
			// Stored under the praise prefix for the user id current at this moment.
			editor.putString(NOTIFICATION_ITEM_INTERACTIVE_PRAISE+UserParamSharedPreference.getInstance().getUserId(context), notificationResponseJsonstr);
			editor.commit(); 
		}
		else{
			Logger.LOG(TAG, ">>>>>=====notificationResponseJsonstr == null>>>>>>");
		}
	}
	
	
	/**
	 * 
	 * @return 用户私信通知
	 */
	public  ArrayList<UserPersonalMessage> getNotificationItemUserPersonalMessageArrayListTemp(Context context) {
		SharedPreferences settings =context.getSharedPreferences(NOTIFICATION_PARAM,Context.MODE_PRIVATE);
		
		// Reads the cached private-message list for the current user; an unsaved key yields "" and
		// therefore a null list.
		String userPersonalMessageJsonstr = settings.getString(NOTIFICATION_ITEM_PERSONAL_MSG+UserParamSharedPreference.getInstance().getUserId(context),"");

		Logger.LOG(TAG, ">>>>>userPersonalMessageJsonstr ==" + userPersonalMessageJsonstr);

		ArrayList<UserPersonalMessage> notificationItemUserPersonalMessageArrayListTemp=null;
		
		if(userPersonalMessageJsonstr==null){
			return notificationItemUserPersonalMessageArrayListTemp;
		}
		else{
			// This empty list is returned only when parsing throws JsonSyntaxException.
			notificationItemUserPersonalMessageArrayListTemp=new ArrayList<UserPersonalMessage>();
			Gson gson = new Gson();
			try{
				// The TypeToken carries the element type so Gson builds UserPersonalMessage
				// objects. Gson creates an ArrayList for a List target, which lets the result be
				// assigned to this ArrayList variable.
				notificationItemUserPersonalMessageArrayListTemp = gson.fromJson(userPersonalMessageJsonstr, new TypeToken<List<UserPersonalMessage>>(){}.getType());
			}catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			
			Logger.LOG(TAG, ">>>>>=======notificationItemUserPersonalMessageArrayListTemp =="+notificationItemUserPersonalMessageArrayListTemp);
		}
		return notificationItemUserPersonalMessageArrayListTemp;
	}
	public  void setNotificationItemUserPersonalMessageArrayListTemp(Context context,ArrayList<UserPersonalMessage> notificationItemUserPersonalMessageArrayListTemp) {
		// An empty list is treated like null and not written, so this setter cannot clear a saved
		// list; the last non-empty list stays.
		if(notificationItemUserPersonalMessageArrayListTemp==null||notificationItemUserPersonalMessageArrayListTemp.size()<=0){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====notificationItemUserPersonalMessageArrayListTemp == null>>>>>>");
			return ;
		}
		
		SharedPreferences settings = context.getSharedPreferences(NOTIFICATION_PARAM,Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		Gson gson = new Gson();  
		// Gson writes the whole list as one JSON array, and the getter parses that array back.
		String personalMsgArrayListJsonstr=gson.toJson(notificationItemUserPersonalMessageArrayListTemp);
		
		if(personalMsgArrayListJsonstr != null){
			Logger.LOG(TAG, ">>>>>=====personalMsgArrayListJsonstr =="+personalMsgArrayListJsonstr.toString());
			// The key matches the one the getter builds from the same prefix and the current user
			// id.
			editor.putString(NOTIFICATION_ITEM_PERSONAL_MSG+UserParamSharedPreference.getInstance().getUserId(context), personalMsgArrayListJsonstr);
			editor.commit(); 
		}
		else{
			Logger.LOG(TAG, ">>>>>=====personalMsgArrayListJsonstr == null>>>>>>");
		}
	}
	
}
