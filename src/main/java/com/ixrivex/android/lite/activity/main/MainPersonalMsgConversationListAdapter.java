package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.refactor.base.CommonAdapter;
import com.ixrivex.android.refactor.base.MyViewHolder;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.RoundedImageView;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import java.util.List;

public class  MainPersonalMsgConversationListAdapter extends CommonAdapter<RongIMClient.Conversation> {

    private static final String TAG="MainPersonalMsgConversationListAdapter";
    private Context context;
    
    private RoundedImageView headImageView;

    private ImageManager imageManager;
    
    public MainPersonalMsgConversationListAdapter(Context context, List<RongIMClient.Conversation> mDatas,
            int itemLayoutId) {
    	 super(context, mDatas, itemLayoutId);
        this.context=context;
        imageManager = IdolApplication.getImageLoader();
    }
    
    @Override
    public void convert(final MyViewHolder viewHolder,  final RongIMClient.Conversation item) {
    	
    	if(item.getUnreadMessageCount()>0){
    		viewHolder.getView(R.id.imgv_msg_unread).setVisibility(View.VISIBLE);
    	}else{
    		viewHolder.getView(R.id.imgv_msg_unread).setVisibility(View.INVISIBLE);
    	}

    	Logger.LOG(TAG, "当前会话未读消息数："+item.getUnreadMessageCount());
    	
    	//消息内容
    	RongIMClient.MessageContent msgContent = item.getLatestMessage();  
    	TextMessage msg = (TextMessage) msgContent ;
        
		String sysTime = Long.toString(System.currentTimeMillis());
		String send_time = Long.toString(item.getSentTime());
		
		String time = StringUtil.friendlyTimeBefor(Long.parseLong(send_time), Long.parseLong(sysTime));
		
        viewHolder.setText(R.id.tv_text, msg.getContent());
        viewHolder.setText(R.id.tv_username, item.getConversationTitle());
        viewHolder.setText(R.id.tv_public_time, time);
        
        //step3:获取用户信息,更新头像的url
      	IdolApplication.getInstance().getmRongIMClient().getUserInfo(item.getTargetId(), new RongIMClient.GetUserInfoCallback(){

						@Override
						public void onSuccess(RongIMClient.UserInfo userinfo) {
							Logger.LOG(TAG, "获取用户信息成功-名字："+userinfo.getName());
							viewHolder.setText(R.id.tv_username, userinfo.getName());
							Logger.LOG(TAG, "头像url："+userinfo.getPortraitUri());
							Logger.LOG(TAG, "获取用户信息成功-ID："+userinfo.getUserId());

							
							String userHeadUrl = userinfo.getPortraitUri();
							headImageView = (RoundedImageView) viewHolder.getView(R.id.imgv_userhead);
							if(!TextUtils.isEmpty(userHeadUrl) && !userHeadUrl.equalsIgnoreCase("")){
								final ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
								imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
								headImageView.setTag(imageTagFactory.build(userHeadUrl, context));
								imageManager.getLoader().load(headImageView,isBusy());
								
							}else{
								imageManager.cacheResourceImage(new ImageWrapper(headImageView), R.drawable.idol_userinfo_avatar_default);
							}
							
							
						}
						@Override
						public void onError(RongIMClient.GetUserInfoCallback.ErrorCode errorCode) {
						}
					});//end 获取用户信息
        
        
        //最后一条消息的发送人
        Logger.LOG(TAG, "最后一条消息的发送人:"+item.getSenderUserName());
        Logger.LOG(TAG, "发送人ID:"+item.getSenderUserId());
        
        viewHolder.setOnClickListener(R.id.root_view, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//进入详情页
				final String targetId = item.getTargetId();
				final String userNickName = item.getConversationTitle();
				final int unread = item.getUnreadMessageCount();
				//disable未读
				viewHolder.getView(R.id.imgv_msg_unread).setVisibility(View.INVISIBLE);
				IdolApplication.getInstance().getmRongIMClient().clearMessagesUnreadStatus(RongIMClient.ConversationType.PRIVATE, targetId);
				item.setUnreadMessageCount(0);
				final Intent intent = new Intent();
				intent.setClass(context,MainPersonalMsgSendMain.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				intent.putExtra("userNickName", userNickName);
				intent.putExtra("targetId", targetId);
				intent.putExtra("unread", unread);

				context.startActivity(intent);
			}
		});
	
    }
    
   

}
