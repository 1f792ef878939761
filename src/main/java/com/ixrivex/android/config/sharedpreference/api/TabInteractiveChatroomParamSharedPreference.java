/*
 * Caches chat-room data per star id in one private SharedPreferences file. It stores a list of
 * ChatRoom and a single latest ChatRoom, both as Gson JSON, plus plain strings for a system time
 * and a socket address. Each key is a prefix constant followed by the star id, so different stars
 * never share a slot. Every method opens the file by name and either reads with a default or
 * writes and commits at once. The two object setters skip input that fails their checks, which
 * leaves the previously cached value in place.
 */
package com.ixrivex.android.config.sharedpreference.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrivex.android.apis.bean.ChatRoom;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的---聊天室参数缓存
 * 
 * */
public class TabInteractiveChatroomParamSharedPreference {

	private static final String TAG = "TabInteractiveChatroomParamSharedPreference";
	public static final String TAB_INTERACTIVE_CHATROOM_PARAM = "tab_interactive_chatroom_param";
	public static final String CHATROOM_PARAM = "chatroom_param_";
	public static final String SYSTIME_PARAM = "systime_param_";
	public static final String SOCKET_ADDRESS_PARAM = "socket_address_param_";
	/**
	 * For example, starid 3 gives "latest_chatroom_param_3". This key is distinct from
	 * CHATROOM_PARAM, so the single latest room and the room list are stored and replaced
	 * independently.
	 */
	public static final String LATEST_CHATROOM_PARAM = "latest_chatroom_param_";
	private static TabInteractiveChatroomParamSharedPreference instance = null;

	private TabInteractiveChatroomParamSharedPreference() {
	}

	public synchronized static TabInteractiveChatroomParamSharedPreference getInstance() {
		if (instance == null) {
			instance = new TabInteractiveChatroomParamSharedPreference();
		}
		return instance;
	}

	/**
	 * With no stored key, "" parses to null and null is returned. With malformed JSON, the empty
	 * list made before the try is returned. Otherwise the parsed list is returned.
	 */
	public ArrayList<ChatRoom> getChatRoomArrayList(
			Context context, int starid) {
		String chatRoomJsonstr = "";
		ArrayList<ChatRoom> chatRoomArrayList = null;
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(
						TabInteractiveChatroomParamSharedPreference.TAB_INTERACTIVE_CHATROOM_PARAM,
						Context.MODE_PRIVATE);
		chatRoomJsonstr = sharedPreferences.getString(
				this.CHATROOM_PARAM + starid, "");
		Logger.LOG(TAG, ">>>>>chatRoomJsonstr =="
				+ chatRoomJsonstr);
		if (chatRoomJsonstr == null) {
			chatRoomArrayList = null;
		} else {
			chatRoomArrayList = new ArrayList<ChatRoom>();
			try {
				chatRoomArrayList = new Gson().fromJson(chatRoomJsonstr,
								new TypeToken<List<ChatRoom>>() {
								}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			Logger.LOG(TAG, ">>>>>=======chatRoomArrayList =="
					+ chatRoomArrayList);
		}
		return chatRoomArrayList;
	}

	public void setChatRoomArrayList(Context context,
			ArrayList<ChatRoom> chatRoomArrayList, int starid) {
		// A null or empty list is only logged and never written, so the last non-empty list for
		// this star survives.
		if (chatRoomArrayList != null && chatRoomArrayList.size() > 0) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(
							TabInteractiveChatroomParamSharedPreference.TAB_INTERACTIVE_CHATROOM_PARAM,
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			Gson gson = new Gson();
			String chatRoomArrayListJsonstr = gson
					.toJson(chatRoomArrayList);
			if (chatRoomArrayListJsonstr != null) {
				Logger.LOG(TAG, ">>>>>=====chatRoomArrayListJsonstr =="
						+ chatRoomArrayListJsonstr.toString());
				editor.putString(this.CHATROOM_PARAM + starid,
						chatRoomArrayListJsonstr);
				editor.commit();
			} else {
				Logger.LOG(TAG, ">>>>>=====chatRoomArrayListJsonstr == null>>>>>>");
			}
		} else {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====chatRoomArrayList == null>>>>>>");
		}
	}
	
	/**
	 * Returns "" when no time was saved for this star.
	 */
	public String getSystemTime(Context context, int starid) {
		String sysTime = "";
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(
						TabInteractiveChatroomParamSharedPreference.TAB_INTERACTIVE_CHATROOM_PARAM,
						Context.MODE_PRIVATE);
		sysTime = sharedPreferences.getString(SYSTIME_PARAM
				+ starid, "");
		Logger.LOG(TAG, ">>>>>sysTime ==" + sysTime);
		return sysTime;
	}
	
	/**
	 * Writes unconditionally; a null sysTime removes the key, and the getter then returns "".
	 */
	public void setSystemTime(Context context, String sysTime, int starid){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
						TabInteractiveChatroomParamSharedPreference.TAB_INTERACTIVE_CHATROOM_PARAM,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(
				SYSTIME_PARAM + starid, sysTime);
		editor.commit();
	}
	
	
	/**
	 * Returns "" when no address was saved for this star; the string is returned exactly as
	 * stored, without parsing.
	 */
	public String getSocketAddress(Context context, int starid) {
		String socketAddress = "";
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(
						TabInteractiveChatroomParamSharedPreference.TAB_INTERACTIVE_CHATROOM_PARAM,
						Context.MODE_PRIVATE);
		socketAddress = sharedPreferences.getString(SOCKET_ADDRESS_PARAM
				+ starid, "");
		Logger.LOG(TAG, ">>>>>socketAddress ==" + socketAddress);
		return socketAddress;
	}
	
	/**
	 * Stores the address string as given, with no format check; a null value removes the key.
	 */
	public void setSocketAddress(Context context, String socketAddress, int starid){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
						TabInteractiveChatroomParamSharedPreference.TAB_INTERACTIVE_CHATROOM_PARAM,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(
				SOCKET_ADDRESS_PARAM + starid, socketAddress);
		editor.commit();
	}
	
	
	/**
	 * There are three possible outcomes. With no key, "" reaches Gson, which returns null. With
	 * malformed JSON, the exception is printed and the blank ChatRoom created just before the try
	 * survives, so the caller gets a room with default fields rather than null. With valid JSON,
	 * the parsed room is returned.
	 */
	public ChatRoom getLatestChatRoom(Context context, int starid) {
		String latestChatRoomJsonstr = "";
		ChatRoom latestChatRoom = null;
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(
						TabInteractiveChatroomParamSharedPreference.TAB_INTERACTIVE_CHATROOM_PARAM,
						Context.MODE_PRIVATE);
		latestChatRoomJsonstr = sharedPreferences.getString(
				this.LATEST_CHATROOM_PARAM + starid, "");
		Logger.LOG(TAG, ">>>>>latestChatRoomJsonstr =="
				+ latestChatRoomJsonstr);
		if (latestChatRoomJsonstr == null) {
			latestChatRoom = null;
		} else {
			// This blank room is the fallback that is returned if fromJson throws.
			latestChatRoom = new ChatRoom();
			try {
				latestChatRoom = new Gson().fromJson(latestChatRoomJsonstr,ChatRoom.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			Logger.LOG(TAG, ">>>>>=======latestChatRoom =="
					+ latestChatRoom);
		}
		return latestChatRoom;
	}

	public void setLatestChatRoom(Context context,
			ChatRoom latestChatRoom, int starid) {
		// A room whose get_id() is null is treated like no room: it is logged but not written, so
		// the last saved room that had an id remains cached.
		if (latestChatRoom != null && latestChatRoom.get_id() != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(
							TabInteractiveChatroomParamSharedPreference.TAB_INTERACTIVE_CHATROOM_PARAM,
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			Gson gson = new Gson();
			String latestChatRoomJsonstr = gson
					.toJson(latestChatRoom);
			if (latestChatRoomJsonstr != null) {
				Logger.LOG(TAG, ">>>>>=====latestChatRoomJsonstr =="
						+ latestChatRoomJsonstr.toString());
				editor.putString(this.LATEST_CHATROOM_PARAM + starid,
						latestChatRoomJsonstr);
				// The write is synchronous, so the new room is visible to getLatestChatRoom as
				// soon as this returns.
				editor.commit();
			} else {
				Logger.LOG(TAG, ">>>>>=====latestChatRoomJsonstr == null>>>>>>");
			}
		} else {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>====latestChatRoom == null>>>>>>");
		}
	}

}
