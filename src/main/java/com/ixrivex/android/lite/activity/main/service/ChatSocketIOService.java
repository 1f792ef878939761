/*
 * Keeps one Socket.IO connection to a chat server and drives it from local broadcasts with the
 * action "chat_room_instruction", whose "instruction" extra selects connect, select room, say or
 * exit room. Server events come back through the socket callback. Chat messages are rebroadcast at
 * once. History lists and online counts are posted to a handler, which sends them on as
 * broadcasts. On a socket error the handler rebroadcasts the connect and select-room instructions
 * to this same receiver, so reconnecting reuses the normal path. The receiver, callback and
 * handler share chatMode, retryTime, the socket and the room id. Connect must come before select
 * room or say, because those emit only when a socket exists.
 */
package com.ixrivex.android.lite.activity.main.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.ixrivex.android.apis.bean.ChatRoomMessage;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercookieSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A started service that is driven only by broadcasts. It stops itself when it receives
 * "stop_chat_room_service", and it is also torn down in onDestroy.
 */
public class ChatSocketIOService extends Service {
	private static final String TAG = "ChatSocketIOService" ;
	
	/**
	 * These are the values of the "instruction" extra. All but the connect one are also used as
	 * socket event names. History chat and join people are only ever received from the server.
	 */
	public static final String CHAT_EVENT_CONNECT_URL = "chat_event_connect_url" ;
	public static final String CHAT_EVENT_SELECT_ROOM = "select_room" ;
	public static final String CHAT_EVENT_EXIT_ROOM = "exit_room" ;
	public static final String CHAT_EVENT_SEND_MESSAGE = "say" ;
	public static final String CHAT_EVENT_HISTORY_CHAT = "history_chat" ;
	public static final String CHAT_EVENT_JOIN_PEOPLE = "join_people" ;
	
	/**
	 * JSON keys for the payloads this service emits. The session id value is the stored user
	 * cookie.
	 */
	public static final String CHAT_EVENT_AUTH_JSON_KEY_SESSIONID = "sessionid" ;
	public static final String CHAT_EVENT_SELECT_ROOM_JSON_KEY_ROOMID = "roomid" ;
	public static final String CHAT_EVENT_SEND_MESSAGE_JSON_KEY_TEXT = "text" ;
	/**
	 * Retries happen only while retryTime is below this limit. Since retryTime starts at 1, errors
	 * raise it to 2, 3 and 4, so three reconnect attempts are made before a reset.
	 */
	private static final int RETRY_TOTAL_TIME = 4 ;
	
	/**
	 * Message codes for the handler; each one is a case in doHandlerStuff.
	 */
	private static final int CHAT_RECONNTCT_CONNECT_URL = 107739 ;
	private static final int CHAT_RECONNTCT_SELECT_ROOM = 107741 ;
	private static final int SHOW_HISTORY_CHAT = 107742 ;
	private static final int UPDATE_CURRENT_CHATROOM_ONLINE_USER_COUNT = 107743 ;
	
	/**
	 * In reconnect mode, history received from the server is parsed but not broadcast. This keeps
	 * history from being shown again after an automatic reconnect.
	 */
	private static final int CHAT_MODE_NORMAL = 0 ;
	private static final int CHAT_MODE_RECONCET = 1 ;
	
	private int retryTime = 1 ;
	private int chatMode = CHAT_MODE_NORMAL ;
	
	private Context context ;
	private ServiceReceiver serviceReceiver ;
	private RestHttpUtil restHttpUtil ;
	private String chatRoomUrl ;
	private String roomId ;
	private SocketIO socket;
	/**
	 * A reused buffer that each history event refills. A copy of it travels in the handler
	 * message, so clearing the buffer later does not change a message that is still pending.
	 */
	private ArrayList<ChatRoomMessage> chatRoomHistoryMessage = new ArrayList<ChatRoomMessage>();//这个是历史聊天数据集合
	/**
	 * Delivers the delayed messages posted by the socket callback to doHandlerStuff.
	 */
	myHandler handler = new myHandler(this) ;
	
	/**
	 * Passes each message it receives to doHandlerStuff on the service it was built with.
	 */
	private static class myHandler extends WeakReferenceHandler<ChatSocketIOService> {

        public myHandler(ChatSocketIOService ui) {
			super(ui);
		}

		@Override
		public void handleMessage(ChatSocketIOService ui, Message msg) {
		    ui.doHandlerStuff(msg) ;      
		}
		
	}
	
	/**
	 * Turns handler messages into broadcasts. The reconnect cases send instructions back to this
	 * service's own receiver, and the other cases send data to the UI.
	 */
	public void doHandlerStuff(Message msg){
		Logger.LOG(TAG, ">>>>>doHandlerStuff>>>>") ;
		switch(msg.what){
		case CHAT_RECONNTCT_CONNECT_URL:
			// The mode is set before the connect broadcast. That way, any history that arrives
			// over the new connection is suppressed until onStart or exit room resets it.
			chatMode = CHAT_MODE_RECONCET ;
			if(chatRoomUrl != null){
				// Sending the same instruction the UI would send makes the receiver disconnect the
				// old socket and connect again to the last URL.
				Intent intentBroadcast = new Intent() ;
				intentBroadcast.setAction("chat_room_instruction") ;
				Bundle bundle = new Bundle() ;
				bundle.putString("instruction", CHAT_EVENT_CONNECT_URL) ;
				bundle.putString("chatRoomUrl", chatRoomUrl) ;
				intentBroadcast.putExtras(bundle) ;
				context.sendBroadcast(intentBroadcast) ;
			}else{
				Logger.LOG(TAG, ">>>>>建立连接 chatRoomUrl == null>>>>>") ;
			}
			break ;
		// This message is posted 400 ms after the connect message, so the new socket exists when
		// the select-room emit runs. It rejoins the last room id the receiver stored.
		case CHAT_RECONNTCT_SELECT_ROOM:
			if(roomId != null){
				Intent intentBroadcast = new Intent() ;
				intentBroadcast.setAction("chat_room_instruction") ;
				Bundle bundle = new Bundle() ;
				bundle.putString("instruction", CHAT_EVENT_SELECT_ROOM) ;
				bundle.putString("roomId", roomId) ;
				intentBroadcast.putExtras(bundle) ;
				context.sendBroadcast(intentBroadcast) ;
			}else{
				Logger.LOG(TAG, ">>>>进入房间 roomId == null>>>>>") ;
			}
			
			break ;
		case SHOW_HISTORY_CHAT:
			if(chatMode == CHAT_MODE_NORMAL){
				if(chatRoomHistoryMessage != null){//得到数据后，在应用在UI上之前，做相应的处理
					// The list that gets sent is the copy carried in msg.obj, while this guard
					// checks the shared buffer.
					if(chatRoomHistoryMessage != null && chatRoomHistoryMessage.size() > 0){
						Intent intentBroadcastUpdateHistorychatMessage = new Intent() ;
						intentBroadcastUpdateHistorychatMessage.setAction("update_chatroom_history_chat_content") ;
						// setPackage limits delivery to receivers inside this app's package.
						intentBroadcastUpdateHistorychatMessage.setPackage(context.getPackageName()) ;
						Bundle bundleUpdateHistorychatMessage = new Bundle() ;
						bundleUpdateHistorychatMessage.putParcelableArrayList("chatRoomHistoryMessageArrayList", (ArrayList<ChatRoomMessage>) msg.obj) ;
						intentBroadcastUpdateHistorychatMessage.putExtras(bundleUpdateHistorychatMessage) ;
						context.sendBroadcast(intentBroadcastUpdateHistorychatMessage) ;
						
					}
						
				}
			}else{
				Logger.LOG(TAG, ">>>>>chatMode != chat_mode_normal>>>>>") ;
			}
			
			break ;
		case  UPDATE_CURRENT_CHATROOM_ONLINE_USER_COUNT:
			// The count arrives in the message data under "onlineUsercount". It is sent on under
			// the key "chatroom_online_user_count".
			Bundle bundlUpdateOnlineUsercount = msg.getData() ;
			int onlineUsercount = bundlUpdateOnlineUsercount.getInt("onlineUsercount") ;
			Intent intentBroadcastUpdateOnlineUsercount = new Intent() ;
			intentBroadcastUpdateOnlineUsercount.setAction("update_current_chatroom_online_user_count") ;
			Bundle bundle = new Bundle() ;
			bundle.putInt("chatroom_online_user_count", onlineUsercount) ;
			intentBroadcastUpdateOnlineUsercount.putExtras(bundle) ;
			context.sendBroadcast(intentBroadcastUpdateOnlineUsercount) ;
			break ;
		
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Logger.LOG(TAG, ">>>>>onBind>>>>") ;
		
		// Binding is not supported. The service is used only through start commands and
		// broadcasts.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate() ;
		Logger.LOG(TAG, ">>>>>onCreate>>>>") ;
		context = getApplicationContext() ;
		
		IntentFilter serviceReceiverIntentFilter = new IntentFilter() ;
	    serviceReceiverIntentFilter.addAction("stop_chat_room_service") ;
	    serviceReceiverIntentFilter.addAction("chat_room_instruction") ;
	    serviceReceiver = new ServiceReceiver() ;
	    // On Android 13 and later the receiver is registered as not exported. Earlier versions
	    // instead require senders to hold the app broadcast permission.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	    	registerReceiver(serviceReceiver, serviceReceiverIntentFilter, Context.RECEIVER_NOT_EXPORTED) ;
	    } else {
	    	registerReceiver(serviceReceiver, serviceReceiverIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null) ;
	    }
		
	    restHttpUtil = RestHttpUtil.getInstance(context) ;
		
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.LOG(TAG, ">>>>onStartCommand>>>>") ;
		// The default implementation forwards to onStart, which is where the start extras are
		// handled.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {	
		
		// A start intent that carries any extras resets the mode and the retry count. This
		// restores history display and the full retry budget. A start intent with no extras leaves
		// both unchanged.
		if(intent != null){
			Bundle bundle = intent.getExtras() ;
			if(bundle != null){
				Logger.LOG(TAG, ">>>>>>onstart bundle not null>>>>") ;	
				chatMode = CHAT_MODE_NORMAL ;
				retryTime = 1 ;
			}
		}
	}
	
	
	
	  /**
	   * Handles the stop broadcast and the chat instructions. Every socket connect, emit and
	   * disconnect starts from here.
	   */
	  class ServiceReceiver extends BroadcastReceiver {

	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	
	        	if(intent.getAction().equals("stop_chat_room_service")){
	        		
	        		Logger.LOG(TAG, ">>>>service stop>>>>") ;

		        	try {	
		        		
		        		// release runs before stopSelf. When onDestroy calls release again, the
		        		// fields are already null, so nothing is unregistered twice.
		        		release() ;
		        		stopSelf() ;	
					} catch (Exception e) {
						e.printStackTrace();
					}
	        		
	        	}else if(intent.getAction().equals("chat_room_instruction")){
	        		
	        		String instruction = intent.getExtras().getString("instruction") ;
	        		Logger.LOG(TAG, ">>>>聊天室指令 instruction ==" + instruction) ;
	        		// Connecting always replaces the current socket. The URL is kept so that the
	        		// reconnect path can reuse it.
	        		if(instruction != null && instruction.equalsIgnoreCase(CHAT_EVENT_CONNECT_URL)){//建立连接
	        			chatRoomUrl = intent.getExtras().getString("chatRoomUrl") ;
	        			Logger.LOG(TAG, ">>>>>>chatRoomUrl ==>>>>" + chatRoomUrl) ;
	        			// The previous connection is dropped first, so its callback stops feeding
	        			// events while the new socket is opened.
	        			if(socket != null){
	        				socket.disconnect() ;
	        			}
	        			socket = new SocketIO() ;
	        			try {
							socket.connect(chatRoomUrl, new IOCallback() {
								 
							    @Override
							    public void onMessage(JSONObject json, IOAcknowledge ack) {
							        try {
							        	
							        	Logger.LOG(TAG, ">>>>>>>>onMessage server said:" + json.toString(2));
							        } catch (JSONException e) {
							            e.printStackTrace();
							        }
							    }
							 
							    @Override
							    public void onMessage(String data, IOAcknowledge ack) {
							    	Logger.LOG(TAG, ">>>>>>>>>>>>>>onMessage server said:" + data);
							    }
							 
							    @Override
							    public void onError(SocketIOException socketIOException) {
							    	
							    	Logger.LOG(TAG, ">>>>>" + "an Error occured " + "socketIOException == " + socketIOException.getMessage());
							    	socketIOException.printStackTrace();
							        // On each error, one connect and one select-room message are
							        // posted, as long as the limit has not been reached. For
							        // example, if retryTime is 3 it becomes 4 and this is the last
							        // retry. After that, further errors are only logged.
							        if(retryTime < RETRY_TOTAL_TIME){
							        	retryTime ++ ;
							        	handler.sendEmptyMessageDelayed(CHAT_RECONNTCT_CONNECT_URL, 0);
							        	handler.sendEmptyMessageDelayed(CHAT_RECONNTCT_SELECT_ROOM, 0 + 400) ;
							        	
							        }
							        
							    }
							 
							    @Override
							    public void onDisconnect() {
							    	Logger.LOG(TAG, ">>>>>connection terminated.>>>>>>");
							    }
							 
							    @Override
							    public void onConnect() {
							    	Logger.LOG(TAG, ">>>>>connection established.>>>>>>");
							    }
							 
							    @Override
							    public void on(String event, IOAcknowledge ack, Object... args) { 
							    	Logger.LOG(TAG, ">>>>>>server triggered event '" + event + "'" );
							    	// When the server confirms a room selection, the event is only
							    	// logged.
							    	if(event != null && event.equalsIgnoreCase(CHAT_EVENT_SELECT_ROOM)){
							    		Logger.LOG(TAG, ">>>>>>CHAT_EVENT_SELECT_ROOM>>>>>>");
							    		
							    	}else if(event != null && event.equalsIgnoreCase(CHAT_EVENT_HISTORY_CHAT)){
							    		Logger.LOG(TAG, ">>>>>>CHAT_EVENT_HISTORY_CHAT>>>>>>");
							    		// The first argument is expected to be an object whose
							    		// "list" array holds items, each with "text",
							    		// "public_time" and a "userinfo" object.
							    		JSONObject resultJsonObj = (JSONObject)args[0] ;
							    		if(resultJsonObj != null){
	
							    			try {
							    				JSONArray resultJsonArray = (JSONArray) resultJsonObj.get("list") ;
							    				
							    				if(resultJsonArray != null && resultJsonArray.length() > 0){
							    					if(chatRoomHistoryMessage != null){
							    						// The buffer is emptied, so only the latest
							    						// non-empty history is kept. An empty or missing
							    						// list leaves the earlier buffer as it was.
							    						chatRoomHistoryMessage.clear() ;
							    					}
							    					for(int i = 0 ; i < resultJsonArray.length() ; i ++){
							    						  // A JSON error inside one item is caught here. That
							    						  // item is skipped and the rest are still parsed.
							    						  try {  
							    				                JSONObject resultJsonObject = (JSONObject) resultJsonArray.get(i);  
							    				                
							    				                String text = (String) resultJsonObject.get("text") ;
							    				                String public_time = (String) resultJsonObject.get("public_time") ;
							    				                JSONObject userinfoJsonObject = (JSONObject) resultJsonObject.get("userinfo") ;
							    				                // Gson maps the userinfo object into UserInfo
							    				                // through its JSON string form.
							    				                UserInfo userInfo = new Gson().fromJson(userinfoJsonObject.toString(), UserInfo.class);
							    				                
							    				                Logger.LOG(TAG, ">>>>CHAT_EVENT_HISTORY_CHAT === text ==>>>>" + text) ;
							    				                Logger.LOG(TAG, ">>>>CHAT_EVENT_HISTORY_CHAT === public_time ==>>>>" + public_time) ;
							    				                Logger.LOG(TAG, ">>>>CHAT_EVENT_HISTORY_CHAT === userInfo ==>>>>" + userInfo) ;
							    				                
							    				                ChatRoomMessage chatRoomMessage = new ChatRoomMessage(text, public_time, userInfo) ;
							    				                // A message gets type 3 when the sender id matches
							    				                // the stored user id, ignoring case, and type 2
							    				                // otherwise. A missing userinfo id therefore counts
							    				                // as another user.
							    				                if(userInfo != null && userInfo.get_id() != null && userInfo.get_id().equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(ChatSocketIOService.this.context))){
							    				                	chatRoomMessage.setItemType(3) ;//自己发的聊天内容
							    				                }else{
							    				                	chatRoomMessage.setItemType(2) ;//别人发的聊天内容
							    				                }
							    				                chatRoomHistoryMessage.add(chatRoomMessage) ;
							    				                
							    				            } catch (JSONException e) {
							    				                e.printStackTrace();
							    				                
							    				                Logger.LOG(TAG, ">>>>>" + e.toString()) ;
							    				            }
							    						
							    					}
							    					if(chatRoomHistoryMessage != null && chatRoomHistoryMessage.size() > 0){
							    						// A snapshot of the buffer is posted after 180 ms,
							    						// and doHandlerStuff broadcasts it from there.
							    						handler.sendMessageDelayed(handler.obtainMessage(SHOW_HISTORY_CHAT, new ArrayList<ChatRoomMessage>(chatRoomHistoryMessage)), 180) ; //历史数据展示
							    					}else{
							    						Logger.LOG(TAG, ">>>>>>chatRoomHistoryMessage == null>>>>>") ;
							    					}
							    					
							    					
							    				}
							    				
							    			} catch (JSONException e) {
							    				e.printStackTrace();
							    			}
							    			
							    		}else{
							    			Logger.LOG(TAG, ">>>>resultJsonObject == null>>>>") ;
							    		}
							    		
							    	}else if(event != null && event.equalsIgnoreCase(CHAT_EVENT_SEND_MESSAGE)){
							    		Logger.LOG(TAG, ">>>>>>CHAT_EVENT_SEND_MESSAGE>>>>>>");
					
							    		JSONObject resultJsonObject = (JSONObject)args[0] ;
							    		if(resultJsonObject != null){
							    			Logger.LOG(TAG, ">>>>>>resultJsonObject ! =null>>>>>>");
							    			try {
							    				String text = (String) resultJsonObject.get("text") ;
							    				String public_time = (String) resultJsonObject.get("public_time") ;
							    				JSONObject userinfoJsonObject = (JSONObject) resultJsonObject.get("userinfo") ;
							    				UserInfo userInfo = new Gson().fromJson(userinfoJsonObject.toString(), UserInfo.class);
							    				
							    				Logger.LOG(TAG, ">>>>CHAT_EVENT_SEND_MESSAGE text ==>>>>" + text) ;
							    				Logger.LOG(TAG, ">>>>CHAT_EVENT_SEND_MESSAGE public_time ==>>>>" + public_time) ;
							    				Logger.LOG(TAG, ">>>>CHAT_EVENT_SEND_MESSAGE userInfo ==>>>>" + userInfo) ;
							    				
							    				ChatRoomMessage chatRoomMessage = new ChatRoomMessage(text, public_time, userInfo) ;
							    				
							    				if(userInfo != null && userInfo.get_id() != null && userInfo.get_id().equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(ChatSocketIOService.this.context))){
							    					chatRoomMessage.setItemType(3) ;//自己发的聊天内容
							    				}else{
							    					chatRoomMessage.setItemType(2) ;//别人发的聊天内容
							    				}
							    				
							    				Intent intentBroadcastUpdatechatMessage = new Intent() ;
												intentBroadcastUpdatechatMessage.setAction("update_chatroom_chat_content") ;
												intentBroadcastUpdatechatMessage.setPackage(ChatSocketIOService.this.context.getPackageName()) ;
												Bundle bundleUpdatechatMessage = new Bundle() ;
												bundleUpdatechatMessage.putParcelable("chatRoomMessage", chatRoomMessage) ;
												intentBroadcastUpdatechatMessage.putExtras(bundleUpdatechatMessage) ;
												ChatSocketIOService.this.context.sendBroadcast(intentBroadcastUpdatechatMessage) ;
												
							    			} catch (JSONException e) {
							    				e.printStackTrace();
							    			}
			    							
							    			
							    		}else{
							    			Logger.LOG(TAG, ">>>>resultJsonObject == null>>>>") ;
							    		}
							    		
							    	}else if(event != null && event.equalsIgnoreCase(CHAT_EVENT_JOIN_PEOPLE)){
							    		JSONObject resultJsonObject = (JSONObject)args[0] ;
							    		if(resultJsonObject != null){
							    			try {
							    				// The count must be an Integer. Any failure,
							    				// including a wrong type, is logged and the update
							    				// is dropped.
							    				int count = (Integer)resultJsonObject.get("count") ;
							    				
							    				Logger.LOG(TAG, ">>>>CHAT_EVENT_JOIN_PEOPLE count ==" + count) ;
							    				
							    				
							    				Message message = Message.obtain() ;
							    				message.what = UPDATE_CURRENT_CHATROOM_ONLINE_USER_COUNT ;
							    				Bundle bundleUpdateOnlinePeopleCount = new Bundle() ;
							    				bundleUpdateOnlinePeopleCount.putInt("onlineUsercount", count) ;
							    				message.setData(bundleUpdateOnlinePeopleCount) ;
							    				
							    				
												// The count reaches the UI 500 ms later, through
												// doHandlerStuff.
												handler.sendMessageDelayed(message, 500) ; //在线人数更新
												
							    			} catch (Exception e) {
							    				Logger.LOG(TAG, ">>>>error ==" + e.toString()) ;
							    			}
							    		}
							    		
							    		
							    	}
							    }});
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
	        			
	        		}else if(instruction != null && instruction.equalsIgnoreCase(CHAT_EVENT_SELECT_ROOM)){//进入房间
	        			// The room id is stored before emitting, so a reconnect can rejoin the
	        			// same room.
	        			roomId = intent.getExtras().getString("roomId") ;
	        			Logger.LOG(TAG, ">>>>roomId ==" + roomId) ;
	        			
	        			JSONObject selectRoomJsonObject = new JSONObject() ;
	        			try {
	        				selectRoomJsonObject.put(CHAT_EVENT_SELECT_ROOM_JSON_KEY_ROOMID, roomId) ;
		        			selectRoomJsonObject.put(CHAT_EVENT_AUTH_JSON_KEY_SESSIONID, UsercookieSharedPreference.getInstance().getCookie(context)) ;
		        			// Without a connected socket the room selection is dropped, and
		        			// nothing is logged.
		        			if(socket != null){
		        				socket.emit(CHAT_EVENT_SELECT_ROOM, selectRoomJsonObject) ;
		        			}
	        				
						} catch (JSONException e) {
							e.printStackTrace();
						}
	        			
	        		}else if(instruction != null && instruction.equalsIgnoreCase(CHAT_EVENT_SEND_MESSAGE)){//发送消息
	        			// The "message" extra is sent as the "text" field of a "say" event.
	        			String message = intent.getExtras().getString("message") ;
	        			
	        			JSONObject messageJsonObject = new JSONObject() ;
	        			try {
	        				messageJsonObject.put(CHAT_EVENT_SEND_MESSAGE_JSON_KEY_TEXT, message) ;
	        				
	        				if(socket != null){
	        					socket.emit(CHAT_EVENT_SEND_MESSAGE, messageJsonObject) ;
		        			}else{
		        				Logger.LOG(TAG, ">>>>>>>>chat_event_send_message socket ==null>>>>") ;
		        			}
	        					        				
						} catch (JSONException e) {
							e.printStackTrace();
						}
	        			
						
	        		}else if(instruction != null && instruction.equalsIgnoreCase(CHAT_EVENT_EXIT_ROOM)){
	        			// Leaving a room restores normal mode and the retry count, so the next
	        			// session starts fresh. The socket itself stays open.
	        			chatMode = CHAT_MODE_NORMAL ;
	        			retryTime = 1 ;
	        			if(socket != null){
	        				socket.emit(CHAT_EVENT_EXIT_ROOM) ;
	        			}else{
	        				Logger.LOG(TAG, ">>>>>>>>chat_event_exit_room socket ==null>>>>") ;
	        			}
	        		}		        					        		
	        		
	        	}
	        	
	        }
	        
	    }
	    
	    
	  @Override  
	  public void onDestroy() {  
	      super.onDestroy();  
	      // release is safe to call here even after a stop broadcast already ran it, because it
	      // nulls each field it releases.
	      release() ;
	      
	      Logger.LOG(TAG, ">>>>>onCreate>>>>") ;
	  } 

	  /** Disconnects the socket and unregisters the receiver, once: a second call does nothing. */
	  private void release() {
	      if(socket != null){
	          socket.disconnect() ;
	          socket = null ;
	      }
	      if(serviceReceiver != null){
	          unregisterReceiver(serviceReceiver);
	          serviceReceiver = null ;
	      }
	  }
	
}
