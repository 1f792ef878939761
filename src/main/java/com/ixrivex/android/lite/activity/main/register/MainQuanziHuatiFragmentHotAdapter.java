/*
 * Supplies a list view with rows built from a list of QuanziHuatiMessage objects, each picking one
 * of six row layouts through its getItemType value. getView inflates or recycles the layout for
 * that type, caches its child views in a holder stored as the view's tag, then binds text, counts,
 * relative times and images and sets a click handler. quanziNew, quanziHuatiAllcount, sysTime and
 * the isBusy flag are shared by all rows and read again on every bind, so setter changes show only
 * on rows bound after the change. Images go through the application-wide ImageManager: the view is
 * tagged with an ImageTag and then loaded, or given a fixed placeholder drawable when no usable
 * URL exists. Taps on title and content rows open MainQuanziHuatiDetail, passing the tapped
 * message and quanziNew.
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
 * Adapter that holds the message list by reference rather than copying it. Row ids are the
 * positions themselves, so an id names a slot, not a message, and moves when the list changes.
 * None of the setters calls notifyDataSetChanged, so the owner must call it after replacing data.
 */
public class MainQuanziHuatiFragmentHotAdapter extends BaseAdapter {
    private static final String TAG = "MainQuanziHuatiFragmentHotAdapter";
	/**
	 * Starts as an empty list, but the constructor replaces it with the caller's list, which may
	 * be null. getCount, getItem and getItemViewType all treat a null list as empty.
	 */
	private ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList = new ArrayList<QuanziHuatiMessage>();
	/**
	 * Source of the name, description and picture shown in the type 0 row. It is also put into the
	 * Bundle that a row click sends to MainQuanziHuatiDetail.
	 */
	private QuanziNew quanziNew;
	/**
	 * Reference time passed as the second argument to StringUtil.friendlyTimeBefor for every
	 * content row. When it is non-blank and not the text "null", it must parse as a long.
	 */
	private String sysTime;
	private ImageManager imageManager;
	private Context context;
	/**
	 * Total shown in the type 0 row as the number followed by 话题. Any value of zero or below hides
	 * that text and the reply icon.
	 */
	private int quanziHuatiAllcount;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Read through isBusy() each time a photo row is bound, and passed as the second argument to
	 * the image loader's load call.
	 */
	private boolean isBusy;
	
	/**
	 * Stores every argument as given and takes the shared ImageManager from IdolApplication. The
	 * image loader therefore has to be ready before the first row is bound.
	 */
	public MainQuanziHuatiFragmentHotAdapter(Context context,QuanziNew quanziNew,
			int quanziHuatiAllcount,ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList,String sysTime,float density,int deviceWidth,int deviceHeight) {
		
		this.context = context;
		this.quanziNew = quanziNew;
		this.quanziHuatiAllcount =quanziHuatiAllcount;
		this.quanziHuatiMessageArrayList = quanziHuatiMessageArrayList;
		this.sysTime = sysTime;
		this.density = density;
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;
		imageManager = IdolApplication.getImageLoader();
		Logger.LOG(TAG, ">>>>>>++++++"+"sysTime =="+sysTime);
		Logger.LOG(TAG, ">>>>>>++++++"+"density =="+density);
		Logger.LOG(TAG, ">>>>>>++++++"+"deviceWidth =="+deviceWidth);
		Logger.LOG(TAG, ">>>>>>++++++"+"deviceHeight =="+deviceHeight);
	}
	
	/**
	 * Returns the flag that photo rows hand to the image loader at bind time.
	 */
	public boolean isBusy() {
		return isBusy;
	}

	/**
	 * Changes only what later load calls receive. Rows already on screen keep the image requests
	 * they were given when they were bound.
	 */
	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}
	
	public String getSysTime() {
		return sysTime;
	}

	/**
	 * The new time is used the next time a row with a publish time is bound. Existing rows keep
	 * their text until the list redraws them.
	 */
	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}
	
	public int getQuanziHuatiAllcount() {
		return quanziHuatiAllcount;
	}

	/**
	 * Assignment only. The header row reads the value again on its next bind, so the caller must
	 * trigger a redraw to show a new count.
	 */
	public void setQuanziHuatiAllcount(int quanziHuatiAllcount) {
		this.quanziHuatiAllcount = quanziHuatiAllcount;
	}

	public QuanziNew getQuanziNew() {
		return quanziNew;
	}

	/**
	 * Replaces the header data and the object that later clicks pass to the detail screen. Clicks
	 * that have already started an activity keep the old object.
	 */
	public void setQuanziNew(QuanziNew quanziNew) {
		this.quanziNew = quanziNew;
	}

	public ArrayList<QuanziHuatiMessage> getQuanziHuatiMessageArrayList() {
		return quanziHuatiMessageArrayList;
	}

	/**
	 * Swaps the backing list by reference; passing null makes the adapter report zero rows. The
	 * caller must call notifyDataSetChanged afterwards, or the list view keeps asking for
	 * positions from the old size.
	 */
	public void setQuanziHuatiMessageArrayList(ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList) {
		this.quanziHuatiMessageArrayList = quanziHuatiMessageArrayList;
	}

	/**
	 * Returning 0 for a null list matters because getView indexes the list without a null check. A
	 * count of 0 means the list view never asks for a row.
	 */
	@Override
	public int getCount() {
		if(quanziHuatiMessageArrayList != null){
			return quanziHuatiMessageArrayList.size();
		}
		return 0;
	}

	/**
	 * Out-of-range positions give null instead of an exception. For example, with 3 messages,
	 * position 3 returns null.
	 */
	@Override
	public Object getItem(int position) {
		if(quanziHuatiMessageArrayList != null){
			if(position < quanziHuatiMessageArrayList.size()){
				return quanziHuatiMessageArrayList.get(position);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The layout is chosen by the message itself. A null list or a position at or beyond the size
	 * falls back to BaseAdapter's default, which is 0, the header type.
	 */
	@Override
	public int getItemViewType(int position) {
		if(quanziHuatiMessageArrayList != null){
			if(position < quanziHuatiMessageArrayList.size()){
				return quanziHuatiMessageArrayList.get(position).getItemType();
			}
		}
		return super.getItemViewType(position);
	}
	
	/**
	 * Every getItemType value must lie in 0 to 5. The list view keeps one recycle pool per type up
	 * to this count, so a type of 6 or more is out of range for it.
	 */
	@Override
	public int getViewTypeCount() {
		return 6;
	}

	/**
	 * Binds the row at position. It reads all message fields once, picks the case by view type,
	 * reuses convertView's holder when one is given, and then fills that layout. Every branch sets
	 * each shown field on both the filled and the empty path, because a recycled view still
	 * carries the previous row's text, visibility and image.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Assumes a non-null list and a position below its size, which holds while getCount
		// reflects the current list. The message is final so the click listeners below capture the
		// row bound now.
		final QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageArrayList.get(position);
		String _id = quanziHuatiMessage.get_id();//话题id
		String public_time = quanziHuatiMessage.getPublic_time();//话题发布时间
		String text = quanziHuatiMessage.getText();//话题内容
		String title = quanziHuatiMessage.getTitle();//话题标题
		String userid = quanziHuatiMessage.getUserid();//话题发布人id
		int commentNum = quanziHuatiMessage.getComment_num();//话题评论数
		UserInfo userinfo = quanziHuatiMessage.getUserinfo();//话题发布人信息
		ImgItemwithId images[] = quanziHuatiMessage.getImages();//图片
		
		Logger.LOG(TAG, ">>>>>>++++++"+"_id =="+_id);
		Logger.LOG(TAG, ">>>>>>++++++"+"public_time =="+public_time);
		Logger.LOG(TAG, ">>>>>>++++++"+"text =="+text);
		Logger.LOG(TAG, ">>>>>>++++++"+"title =="+title);
		Logger.LOG(TAG, ">>>>>>++++++"+"userid =="+userid);
		Logger.LOG(TAG, ">>>>>>++++++"+"commentNum =="+commentNum);
		Logger.LOG(TAG, ">>>>>>++++++"+"userinfo =="+userinfo);
		if(images != null){
			Logger.LOG(TAG, ">>>>>>++++++"+"images.length =="+images.length);
		}else{
			Logger.LOG(TAG, ">>>>>>++++++"+"images ==null>>>>>>");
		}
		// Recycling happens per view type, so a non-null convertView reaching a case was built by
		// that same case. Because of this, the getTag cast in each case matches the holder class.
		int type = getItemViewType(position);
		switch (type) {
		case 0://TYPE_QUANZI_HUATI_MESSAGE
			QuanziHuatiMessageViewHolder quanziHuatiMessageViewHolder;
			// A new view is inflated and its children are looked up only once. The holder saved as
			// the tag lets later binds skip findViewById.
			if (convertView == null) {  
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_message, null);
				quanziHuatiMessageViewHolder = this.new QuanziHuatiMessageViewHolder();
				
				quanziHuatiMessageViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);
				quanziHuatiMessageViewHolder.huatiMainlistTitleRelativeLayout=(RelativeLayout)convertView.findViewById(R.id.rl_huati_mainlist_title);
				quanziHuatiMessageViewHolder.quanziPhotoImageView=(ImageView)convertView.findViewById(R.id.imgv_quanzi_photo);
				quanziHuatiMessageViewHolder.quanziHuatiTotalNumTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_huati_total_num);
				quanziHuatiMessageViewHolder.quanziHuatiReplyImageView=(ImageView)convertView.findViewById(R.id.imgv_idol_quanzi_huati_reply);
				quanziHuatiMessageViewHolder.quanziNameTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_name);
				quanziHuatiMessageViewHolder.quanziDescriptionTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_description);
				
				convertView.setTag(quanziHuatiMessageViewHolder);  
	        }
			else{
				quanziHuatiMessageViewHolder = (QuanziHuatiMessageViewHolder)convertView.getTag();
	        }
			// The listener is set again on every bind because the view may now show a different
			// row. For this header row it only logs.
			quanziHuatiMessageViewHolder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
   			
				@Override
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>>>++++++"+"rootViewLinearLayout onClick>>>>>");
				}
			});
			
			// When quanziNew is null, no header text, count or image is written, so these views
			// keep whatever they showed before.
			if(quanziNew != null){
				Logger.LOG(TAG, ">>>>>>++++++"+"quanziNew != null>>>>>>");
				quanziHuatiMessageViewHolder.quanziNameTextView.setText(quanziNew.getTitle());
				quanziHuatiMessageViewHolder.quanziDescriptionTextView.setText(quanziNew.getDesc());
				// A count of 0 or -1 hides both the count and the reply icon with INVISIBLE, which
				// keeps their space in the layout. A count of 12 shows the text 12话题 and makes
				// both visible.
				if(quanziHuatiAllcount <= 0){
					quanziHuatiMessageViewHolder.quanziHuatiTotalNumTextView.setVisibility(View.INVISIBLE);
					quanziHuatiMessageViewHolder.quanziHuatiReplyImageView.setVisibility(View.INVISIBLE);
				}else{
					quanziHuatiMessageViewHolder.quanziHuatiTotalNumTextView.setText(String.valueOf(quanziHuatiAllcount)+"话题");
					quanziHuatiMessageViewHolder.quanziHuatiTotalNumTextView.setVisibility(View.VISIBLE);
					quanziHuatiMessageViewHolder.quanziHuatiReplyImageView.setVisibility(View.VISIBLE);
				}
				// A URL is usable only when it is non-null, non-empty and not the text "null". The
				// compare ignores case, so "NULL" is rejected as well.
				if(quanziNew.getImg() != null && !quanziNew.getImg().equalsIgnoreCase("") && !quanziNew.getImg().equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>++++++"+"quanziNew.getImg != null>>>>>>");
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
							context, R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					ImageTag imageTag = imageTagFactory.build(quanziNew.getImg(), context);
					// The tag has to be set before load, because the completion callback reads the
					// URL back from the view's tag.
					quanziHuatiMessageViewHolder.quanziPhotoImageView.setTag(imageTag);
					// The header image always loads with false as the busy argument, unlike photo
					// rows, which pass the current isBusy() value.
					imageManager.getLoader().load(quanziHuatiMessageViewHolder.quanziPhotoImageView,false,new OnImageLoadedListener() {
						
						@Override
						public void onImageLoaded(ImageView imageView, int status) {
							Logger.LOG(TAG, ">>>>>>++++++"+"onImageLoaded status =="+status);
							// The cast assumes the view still holds an ImageTag, which the setTag
							// call before load guarantees for this request.
							ImageTag imageTag = (ImageTag) imageView.getTag();
							String url = imageTag.getUrl();
							Logger.LOG(TAG, ">>>>>>"+"onImageLoaded imageTag.getUrl =="+url);
							if(status == 1){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_DEFAULT==");
							}else if(status == 2){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_CACHED==");
							}else if(status == 3){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_LOADED==");
							}else if(status == 4){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_LOADED_FAIL==");
							}
						}
					});
				}else{
					Logger.LOG(TAG, ">>>>>>++++++"+"quanziNew.getImg == null>>>>>>");
					// Without a usable URL, the fixed loading drawable is applied so a recycled
					// header does not keep an older picture.
					imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiMessageViewHolder.quanziPhotoImageView), R.drawable.idol_photo_loading_default_black40);
				}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++"+"quanziNew == null>>>>>>");
			}
			break;
		case 1://TYPE_QUANZI_HUATI_TOP
			QuanziHuatiTopViewHolder quanziHuatiTopViewHolder;
			if (convertView == null) {  
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_top, null);
				quanziHuatiTopViewHolder = this.new QuanziHuatiTopViewHolder();
				
				quanziHuatiTopViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
				quanziHuatiTopViewHolder.topTextView = (TextView) convertView.findViewById(R.id.tv_top);
				quanziHuatiTopViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
				
				convertView.setTag(quanziHuatiTopViewHolder);  
	        }
			else{
				quanziHuatiTopViewHolder = (QuanziHuatiTopViewHolder)convertView.getTag();
	        }
			// Tapping the title row opens the detail screen for this row's message, except for the
			// special id handled below.
			quanziHuatiTopViewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
   			
				@Override
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>>>++++++"+"rootViewRelativeLayout onClick>>>>>");
					// A message whose id equals "-14014" (case ignored) only shows the
					// quanzi_huati_on_publish string as a toast. Every other id, including a null
					// one, opens MainQuanziHuatiDetail.
					if(quanziHuatiMessage != null && quanziHuatiMessage.get_id() != null && quanziHuatiMessage.get_id().equalsIgnoreCase("-14014")){
						Logger.LOG(TAG, ">>>>>>++++++"+"quanziHuatiMessage.get_id == -14014>>>>>>");
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.quanzi_huati_on_publish));
					}else{
						Logger.LOG(TAG, ">>>>>>++++++"+"quanziHuatiMessage.get_id != -14014>>>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainQuanziHuatiDetail.class);
						// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored
						// context is not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						// The extras are keyed by plain strings, so any code reading this Bundle
						// must use exactly "quanziNew", "quanziHuatiMessage" and "from".
						bundle.putParcelable("quanziNew", quanziNew);
						bundle.putParcelable("quanziHuatiMessage", quanziHuatiMessage);
						bundle.putInt("from", MainQuanziHuatiDetail.FROM_QUANZI_GUIDE);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			});
			
			// This row binds only the title; topTextView is looked up but not written here.
			quanziHuatiTopViewHolder.titleTextView.setText(title);
			break;
		case 2://TYPE_QUANZI_HUATI_BLANK
			QuanziHuatiBlankViewHolder quanziHuatiBlankViewHolder;
			if (convertView == null) {  
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_blank, null);
				quanziHuatiBlankViewHolder = this.new QuanziHuatiBlankViewHolder();
				
				quanziHuatiBlankViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);
				quanziHuatiBlankViewHolder.viewLineLinearLayout=(LinearLayout)convertView.findViewById(R.id.ll_view_line);
				quanziHuatiBlankViewHolder.lineBottomView=convertView.findViewById(R.id.view_line_bottom);
				
				convertView.setTag(quanziHuatiBlankViewHolder);  
	        }
			else{
				quanziHuatiBlankViewHolder = (QuanziHuatiBlankViewHolder)convertView.getTag();
	        }
			// The blank row binds no data; its listener only logs.
			quanziHuatiBlankViewHolder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
   			
				@Override
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>>>++++++"+"rootViewLinearLayout onClick>>>>>");
				}
			});
			break;
		case 3://TYPE_QUANZI_HUATI_MULTI_PHOTO
			QuanziHuatiMultiPhotoViewHolder quanziHuatiMultiPhotoViewHolder;
			if (convertView == null) {  
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_multi_photo, null);
				quanziHuatiMultiPhotoViewHolder = this.new QuanziHuatiMultiPhotoViewHolder();
				
				quanziHuatiMultiPhotoViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);
				quanziHuatiMultiPhotoViewHolder.quanziHuatiTitleTextView=(TextView) convertView.findViewById(R.id.tv_quanzi_huati_title);
				quanziHuatiMultiPhotoViewHolder.quanziHuaticontentLinearLayout=(LinearLayout)convertView.findViewById(R.id.ll_quanzi_huati_content);
				quanziHuatiMultiPhotoViewHolder.quanziHuaticontentTextView=(TextView) convertView.findViewById(R.id.tv_quanzi_huati_content);
				quanziHuatiMultiPhotoViewHolder.photoLinearLayout=(LinearLayout)convertView.findViewById(R.id.ll_photo);
				quanziHuatiMultiPhotoViewHolder.photoLeftImageView=(ImageView)convertView.findViewById(R.id.imgv_photo_left);
				quanziHuatiMultiPhotoViewHolder.photoMiddleImageView=(ImageView)convertView.findViewById(R.id.imgv_photo_middle);
				quanziHuatiMultiPhotoViewHolder.photoRightImageView=(ImageView)convertView.findViewById(R.id.imgv_photo_right);
				quanziHuatiMultiPhotoViewHolder.quanziHuaticommentNumTextView=(TextView) convertView.findViewById(R.id.tv_quanzi_huati_comment_num);
				quanziHuatiMultiPhotoViewHolder.quanziHuatiPublishTimeTextView=(TextView) convertView.findViewById(R.id.tv_quanzi_huati_publish_time);
				quanziHuatiMultiPhotoViewHolder.quanziHuatiUserNameTextView=(TextView) convertView.findViewById(R.id.tv_quanzi_huati_user_name);
				
				convertView.setTag(quanziHuatiMultiPhotoViewHolder);  
	        }
			else{
				quanziHuatiMultiPhotoViewHolder = (QuanziHuatiMultiPhotoViewHolder)convertView.getTag();
	        }
			Logger.LOG(TAG, ">>>>>>++++++"+" TYPE_QUANZI_HUATI_MULTI_PHOTO >>>>>>");
			// Same click rule as the title row: the id "-14014" gives a toast, and any other id
			// opens the detail screen with this message and quanziNew.
			quanziHuatiMultiPhotoViewHolder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
   			
				@Override
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>>>++++++"+"rootViewLinearLayout onClick>>>>>");
					if(quanziHuatiMessage != null && quanziHuatiMessage.get_id() != null && quanziHuatiMessage.get_id().equalsIgnoreCase("-14014")){
						Logger.LOG(TAG, ">>>>>>++++++"+"quanziHuatiMessage.get_id == -14014>>>>>>");
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.quanzi_huati_on_publish));
					}else{
						Logger.LOG(TAG, ">>>>>>++++++"+"quanziHuatiMessage.get_id != -14014>>>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainQuanziHuatiDetail.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putParcelable("quanziNew", quanziNew);
						bundle.putParcelable("quanziHuatiMessage", quanziHuatiMessage);
						bundle.putInt("from", MainQuanziHuatiDetail.FROM_QUANZI_GUIDE);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			});
			
			// Title and text are set directly, so a null value clears the view rather than leaving
			// the old row's text.
			quanziHuatiMultiPhotoViewHolder.quanziHuatiTitleTextView.setText(title);
			quanziHuatiMultiPhotoViewHolder.quanziHuaticontentTextView.setText(text);
			
			// A nickname that is null, empty or the text "null" in any case is replaced by an
			// empty string, so the recycled view never keeps another user's name.
			if(userinfo != null && userinfo.getNickname() != null && !userinfo.getNickname().equalsIgnoreCase("") && !userinfo.getNickname().equalsIgnoreCase("null")){
				Logger.LOG(TAG, ">>>>>>++++++"+"userinfo != null>>>>>>");
				quanziHuatiMultiPhotoViewHolder.quanziHuatiUserNameTextView.setText(userinfo.getNickname());
			}else{
				Logger.LOG(TAG, ">>>>>>++++++"+"userinfo == null>>>>>>");
				quanziHuatiMultiPhotoViewHolder.quanziHuatiUserNameTextView.setText("");
			}
			
			// The relative time appears only when both public_time and sysTime are usable. Both
			// must then be decimal long strings, because a value such as "abc" makes
			// Long.parseLong throw NumberFormatException out of getView. Either one missing clears
			// the field.
			if(public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")){
				Logger.LOG(TAG, ">>>>>>++++++"+"public_time != null>>>>>>");
				if(sysTime != null && !sysTime.equalsIgnoreCase("") && !sysTime.equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>++++++"+"sysTime != null>>>>>>");
					quanziHuatiMultiPhotoViewHolder.quanziHuatiPublishTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
				}else{
					Logger.LOG(TAG, ">>>>>>++++++"+"sysTime == null>>>>>>");
					quanziHuatiMultiPhotoViewHolder.quanziHuatiPublishTimeTextView.setText("");
				}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++"+"public_time == null>>>>>>");
				quanziHuatiMultiPhotoViewHolder.quanziHuatiPublishTimeTextView.setText("");
			}
			
			// The count shows only when it is positive; for example, 7 shows "7". Zero or a
			// negative value uses GONE, which also removes the view's space from the layout.
			if(commentNum > 0){
				quanziHuatiMultiPhotoViewHolder.quanziHuaticommentNumTextView.setText(String.valueOf(commentNum));
				quanziHuatiMultiPhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.VISIBLE);
			}else{
				quanziHuatiMultiPhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.GONE);
			}
			
			// With images null the count stays 0, the loop below does nothing, and all three slots
			// get the placeholder.
			int totalimageNum = 0;
			if(images != null){
				Logger.LOG(TAG, ">>>>>>++++++"+"images !=null>>>>>>");
				totalimageNum = images.length;
				Logger.LOG(TAG, ">>>>>>++++++"+"totalimageNum =="+totalimageNum);
			}else{
				Logger.LOG(TAG, ">>>>>>++++++"+"images == null>>>>>>");
			}
			ImgItemwithId imgItemwithIdLeft = null;
			ImgItemwithId imgItemwithIdMiddle = null;
			ImgItemwithId imgItemwithIdRight = null;
			// Only the first three images are used: images[0], images[1] and images[2] go to left,
			// middle and right, and later ones are only logged. With 5 images, indexes 3 and 4 are
			// skipped. With 1 image, the middle and right slots stay null and their views get the
			// placeholder drawable.
			for(int i=0 ;i< totalimageNum;i++){
     			if(i == 0){
     				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemwithIdLeft>>>>>>");
     				imgItemwithIdLeft = images[0];
     			}else if(i == 1){
     				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemwithIdMiddle>>>>>>");
     				imgItemwithIdMiddle = images[1];
     			}else if(i == 2){
     				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemwithIdRight>>>>>>");
     				imgItemwithIdRight = images[2];
     			}else{
     				Logger.LOG(TAG, ">>>>>>++++++"+" i =="+i);
     			}
     		}
			// Left slot: any missing link in the chain from the item to its image URL to its
			// middle picture sends the view to the placeholder branch. The URL is then also
			// rejected when empty or the text "null".
			if(imgItemwithIdLeft != null && imgItemwithIdLeft.getImg_url() != null && imgItemwithIdLeft.getImg_url().getMiddle_pic() != null){
				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemwithIdLeft !=null>>>>>>");
				String imgItemLeftUrl = imgItemwithIdLeft.getImg_url().getMiddle_pic();
				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemLeftUrl =="+imgItemLeftUrl);
				if(imgItemLeftUrl != null && !imgItemLeftUrl.equalsIgnoreCase("") && !imgItemLeftUrl.equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>++++++"+"imgItemLeftUrl != null>>>>>>");
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
							context, R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					ImageTag imageTag = imageTagFactory.build(imgItemLeftUrl, context);
					// The tag must be in place before load, because the callback reads it back to
					// log the URL.
					quanziHuatiMultiPhotoViewHolder.photoLeftImageView.setTag(imageTag);
					// Photo rows pass the current busy flag, which the owner sets through setBusy,
					// so rows bound during a busy period load with true.
					imageManager.getLoader().load(quanziHuatiMultiPhotoViewHolder.photoLeftImageView,isBusy(),new OnImageLoadedListener() {
						
						@Override
						public void onImageLoaded(ImageView imageView, int status) {
							Logger.LOG(TAG, ">>>>>>++++++"+"onImageLoaded status =="+status);
							ImageTag imageTag = (ImageTag) imageView.getTag();
							String url = imageTag.getUrl();
							Logger.LOG(TAG, ">>>>>>"+"onImageLoaded imageTag.getUrl =="+url);
							if(status == 1){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_DEFAULT==");
							}else if(status == 2){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_CACHED==");
							}else if(status == 3){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_LOADED==");
							}else if(status == 4){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_LOADED_FAIL==");
							}
						}
					});
				}else{
					Logger.LOG(TAG, ">>>>>>++++++"+"imgItemLeftUrl == null>>>>>>");
					// An empty or "null" URL still gives the placeholder, so the left view never
					// shows the image of a previously bound row.
					imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiMultiPhotoViewHolder.photoLeftImageView), R.drawable.idol_photo_loading_default_black40);
				}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemwithIdLeft ==null>>>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiMultiPhotoViewHolder.photoLeftImageView), R.drawable.idol_photo_loading_default_black40);
			}
			
			// Middle slot, same rules as the left: it is filled only from images[1], so a message
			// with one image always shows the placeholder here.
			if(imgItemwithIdMiddle != null && imgItemwithIdMiddle.getImg_url() != null && imgItemwithIdMiddle.getImg_url().getMiddle_pic() != null){
				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemwithIdMiddle !=null>>>>>>");
				String imgItemMiddleUrl = imgItemwithIdMiddle.getImg_url().getMiddle_pic();
				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemMiddleUrl =="+imgItemMiddleUrl);
				if(imgItemMiddleUrl != null && !imgItemMiddleUrl.equalsIgnoreCase("") && !imgItemMiddleUrl.equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>++++++"+"imgItemMiddleUrl != null>>>>>>");
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
							context, R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					ImageTag imageTag = imageTagFactory.build(imgItemMiddleUrl, context);
					quanziHuatiMultiPhotoViewHolder.photoMiddleImageView.setTag(imageTag);
					imageManager.getLoader().load(quanziHuatiMultiPhotoViewHolder.photoMiddleImageView,isBusy(),new OnImageLoadedListener() {
						
						@Override
						public void onImageLoaded(ImageView imageView, int status) {
							Logger.LOG(TAG, ">>>>>>++++++"+"onImageLoaded status =="+status);
							ImageTag imageTag = (ImageTag) imageView.getTag();
							String url = imageTag.getUrl();
							Logger.LOG(TAG, ">>>>>>"+"onImageLoaded imageTag.getUrl =="+url);
							if(status == 1){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_DEFAULT==");
							}else if(status == 2){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_CACHED==");
							}else if(status == 3){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_LOADED==");
							}else if(status == 4){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_LOADED_FAIL==");
							}
						}
					});
				}else{
					Logger.LOG(TAG, ">>>>>>++++++"+"imgItemMiddleUrl == null>>>>>>");
					imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiMultiPhotoViewHolder.photoMiddleImageView), R.drawable.idol_photo_loading_default_black40);
				}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemwithIdMiddle ==null>>>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiMultiPhotoViewHolder.photoMiddleImageView), R.drawable.idol_photo_loading_default_black40);
			}
			
			// Right slot, filled only from images[2]. Fewer than three images leaves it on the
			// placeholder drawable.
			if(imgItemwithIdRight != null && imgItemwithIdRight.getImg_url() != null && imgItemwithIdRight.getImg_url().getMiddle_pic() != null){
				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemwithIdRight !=null>>>>>>");
				String imgItemRightUrl = imgItemwithIdRight.getImg_url().getMiddle_pic();
				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemRightUrl =="+imgItemRightUrl);
				if(imgItemRightUrl != null && !imgItemRightUrl.equalsIgnoreCase("") && !imgItemRightUrl.equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>++++++"+"imgItemRightUrl != null>>>>>>");
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
							context, R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					ImageTag imageTag = imageTagFactory.build(imgItemRightUrl, context);
					quanziHuatiMultiPhotoViewHolder.photoRightImageView.setTag(imageTag);
					imageManager.getLoader().load(quanziHuatiMultiPhotoViewHolder.photoRightImageView,isBusy(),new OnImageLoadedListener() {
						
						@Override
						public void onImageLoaded(ImageView imageView, int status) {
							Logger.LOG(TAG, ">>>>>>++++++"+"onImageLoaded status =="+status);
							ImageTag imageTag = (ImageTag) imageView.getTag();
							String url = imageTag.getUrl();
							Logger.LOG(TAG, ">>>>>>"+"onImageLoaded imageTag.getUrl =="+url);
							if(status == 1){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_DEFAULT==");
							}else if(status == 2){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_CACHED==");
							}else if(status == 3){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_LOADED==");
							}else if(status == 4){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_LOADED_FAIL==");
							}
						}
					});
				}else{
					Logger.LOG(TAG, ">>>>>>++++++"+"imgItemRightUrl == null>>>>>>");
					imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiMultiPhotoViewHolder.photoRightImageView), R.drawable.idol_photo_loading_default_black40);
				}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemwithIdRight ==null>>>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiMultiPhotoViewHolder.photoRightImageView), R.drawable.idol_photo_loading_default_black40);
			}
			
			break;
		// The variables reused below were declared in case 3 and share the switch's single scope,
		// but they are not definitely assigned when control enters here. The assignments to
		// totalimageNum and the three slot variables are therefore required before the loop reads
		// them.
		case 4://TYPE_QUANZI_HUATI_SINGLE_PHOTO
			QuanziHuatiSinglePhotoViewHolder quanziHuatiSinglePhotoViewHolder;
			if (convertView == null) {  
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_single_photo, null);
				quanziHuatiSinglePhotoViewHolder = this.new QuanziHuatiSinglePhotoViewHolder();
				
				quanziHuatiSinglePhotoViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
				quanziHuatiSinglePhotoViewHolder.quanziHuatiTitleTextView=(TextView) convertView.findViewById(R.id.tv_quanzi_huati_title);
				quanziHuatiSinglePhotoViewHolder.quanziHuaticontentRelativeLayout=(RelativeLayout) convertView.findViewById(R.id.rl_quanzi_huati_content);
				quanziHuatiSinglePhotoViewHolder.quanziHuatiPhotoImageView=(ImageView)convertView.findViewById(R.id.imgv_quanzi_huati_photo);
				quanziHuatiSinglePhotoViewHolder.quanziHuaticontentTextView=(TextView) convertView.findViewById(R.id.tv_quanzi_huati_content);
				quanziHuatiSinglePhotoViewHolder.quanziHuaticommentNumTextView=(TextView) convertView.findViewById(R.id.tv_quanzi_huati_comment_num);
				quanziHuatiSinglePhotoViewHolder.quanziHuatiPublishTimeTextView=(TextView) convertView.findViewById(R.id.tv_quanzi_huati_publish_time);
				quanziHuatiSinglePhotoViewHolder.quanziHuatiUserNameTextView=(TextView) convertView.findViewById(R.id.tv_quanzi_huati_user_name);
				
				convertView.setTag(quanziHuatiSinglePhotoViewHolder);  
	        }
			else{
				quanziHuatiSinglePhotoViewHolder = (QuanziHuatiSinglePhotoViewHolder)convertView.getTag();
	        }
			Logger.LOG(TAG, ">>>>>>++++++"+" TYPE_QUANZI_HUATI_SINGLE_PHOTO >>>>>>");
			// Same click rule as the other content rows: the id "-14014" only gives a toast, and
			// any other id opens the detail screen.
			quanziHuatiSinglePhotoViewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
   			
				@Override
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>>>++++++"+"rootViewRelativeLayout onClick>>>>>");
					if(quanziHuatiMessage != null && quanziHuatiMessage.get_id() != null && quanziHuatiMessage.get_id().equalsIgnoreCase("-14014")){
						Logger.LOG(TAG, ">>>>>>++++++"+"quanziHuatiMessage.get_id == -14014>>>>>>");
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.quanzi_huati_on_publish));
					}else{
						Logger.LOG(TAG, ">>>>>>++++++"+"quanziHuatiMessage.get_id != -14014>>>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainQuanziHuatiDetail.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putParcelable("quanziNew", quanziNew);
						bundle.putParcelable("quanziHuatiMessage", quanziHuatiMessage);
						bundle.putInt("from", MainQuanziHuatiDetail.FROM_QUANZI_GUIDE);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			});
			
			quanziHuatiSinglePhotoViewHolder.quanziHuatiTitleTextView.setText(title);
			quanziHuatiSinglePhotoViewHolder.quanziHuaticontentTextView.setText(text);
			
			if(userinfo != null && userinfo.getNickname() != null && !userinfo.getNickname().equalsIgnoreCase("") && !userinfo.getNickname().equalsIgnoreCase("null")){
				Logger.LOG(TAG, ">>>>>>++++++"+"userinfo != null>>>>>>");
				quanziHuatiSinglePhotoViewHolder.quanziHuatiUserNameTextView.setText(userinfo.getNickname());
			}else{
				Logger.LOG(TAG, ">>>>>>++++++"+"userinfo == null>>>>>>");
				quanziHuatiSinglePhotoViewHolder.quanziHuatiUserNameTextView.setText("");
			}
			
			// Same time rule as the multi-photo row. Non-blank strings that are not numbers throw
			// from Long.parseLong.
			if(public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")){
				Logger.LOG(TAG, ">>>>>>++++++"+"public_time != null>>>>>>");
				if(sysTime != null && !sysTime.equalsIgnoreCase("") && !sysTime.equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>++++++"+"sysTime != null>>>>>>");
					quanziHuatiSinglePhotoViewHolder.quanziHuatiPublishTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
				}else{
					Logger.LOG(TAG, ">>>>>>++++++"+"sysTime == null>>>>>>");
					quanziHuatiSinglePhotoViewHolder.quanziHuatiPublishTimeTextView.setText("");
				}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++"+"public_time == null>>>>>>");
				quanziHuatiSinglePhotoViewHolder.quanziHuatiPublishTimeTextView.setText("");
			}
			
			if(commentNum > 0){
				quanziHuatiSinglePhotoViewHolder.quanziHuaticommentNumTextView.setText(String.valueOf(commentNum));
				quanziHuatiSinglePhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.VISIBLE);
			}else{
				quanziHuatiSinglePhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.GONE);
			}
			
			totalimageNum = 0;
			if(images != null){
				Logger.LOG(TAG, ">>>>>>++++++"+"images !=null>>>>>>");
				totalimageNum = images.length;
				Logger.LOG(TAG, ">>>>>>++++++"+"totalimageNum =="+totalimageNum);
			}else{
				Logger.LOG(TAG, ">>>>>>++++++"+"images == null>>>>>>");
			}
			imgItemwithIdLeft = null;
			imgItemwithIdMiddle = null;
			imgItemwithIdRight = null;
			// The loop still fills all three slot variables, but this layout has one image view.
			// Only images[0], held in imgItemwithIdLeft, is displayed.
			for(int i=0 ;i< totalimageNum;i++){
     			if(i == 0){
     				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemwithIdLeft>>>>>>");
     				imgItemwithIdLeft = images[0];
     			}else if(i == 1){
     				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemwithIdMiddle>>>>>>");
     				imgItemwithIdMiddle = images[1];
     			}else if(i == 2){
     				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemwithIdRight>>>>>>");
     				imgItemwithIdRight = images[2];
     			}else{
     				Logger.LOG(TAG, ">>>>>>++++++"+" i =="+i);
     			}
     		}
			// The single picture uses the left slot's checks: a null item, URL object or middle
			// picture, or an empty or "null" URL, gives the placeholder.
			if(imgItemwithIdLeft != null && imgItemwithIdLeft.getImg_url() != null && imgItemwithIdLeft.getImg_url().getMiddle_pic() != null){
				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemwithIdLeft !=null>>>>>>");
				String imgItemLeftUrl = imgItemwithIdLeft.getImg_url().getMiddle_pic();
				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemLeftUrl =="+imgItemLeftUrl);
				if(imgItemLeftUrl != null && !imgItemLeftUrl.equalsIgnoreCase("") && !imgItemLeftUrl.equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>++++++"+"imgItemLeftUrl != null>>>>>>");
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
							context, R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					ImageTag imageTag = imageTagFactory.build(imgItemLeftUrl, context);
					quanziHuatiSinglePhotoViewHolder.quanziHuatiPhotoImageView.setTag(imageTag);
					// Loads the first image into the row's only photo view, using the current busy
					// flag like the multi-photo row.
					imageManager.getLoader().load(quanziHuatiSinglePhotoViewHolder.quanziHuatiPhotoImageView,isBusy(),new OnImageLoadedListener() {
						
						@Override
						public void onImageLoaded(ImageView imageView, int status) {
							Logger.LOG(TAG, ">>>>>>++++++"+"onImageLoaded status =="+status);
							ImageTag imageTag = (ImageTag) imageView.getTag();
							String url = imageTag.getUrl();
							Logger.LOG(TAG, ">>>>>>"+"onImageLoaded imageTag.getUrl =="+url);
							if(status == 1){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_DEFAULT==");
							}else if(status == 2){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_CACHED==");
							}else if(status == 3){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_LOADED==");
							}else if(status == 4){
								Logger.LOG(TAG, ">>>>>>"+"onImageLoaded"+" status "+"BITMAP_STATUS_LOADED_FAIL==");
							}
						}
					});
				}else{
					Logger.LOG(TAG, ">>>>>>++++++"+"imgItemLeftUrl == null>>>>>>");
					imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiSinglePhotoViewHolder.quanziHuatiPhotoImageView), R.drawable.idol_photo_loading_default_black40);
				}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++"+" imgItemwithIdLeft ==null>>>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiSinglePhotoViewHolder.quanziHuatiPhotoImageView), R.drawable.idol_photo_loading_default_black40);
			}
			break;
		case 5://TYPE_QUANZI_HUATI_NO_PHOTO
			QuanziHuatiNoPhotoViewHolder quanziHuatiNoPhotoViewHolder;
			if (convertView == null) {  
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_no_photo, null);
				quanziHuatiNoPhotoViewHolder = this.new QuanziHuatiNoPhotoViewHolder();
				
				quanziHuatiNoPhotoViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
				quanziHuatiNoPhotoViewHolder.quanziHuatiTitleTextView=(TextView) convertView.findViewById(R.id.tv_quanzi_huati_title);
				quanziHuatiNoPhotoViewHolder.quanziHuaticontentRelativeLayout=(RelativeLayout) convertView.findViewById(R.id.rl_quanzi_huati_content);
				quanziHuatiNoPhotoViewHolder.quanziHuaticontentTextView=(TextView) convertView.findViewById(R.id.tv_quanzi_huati_content);
				quanziHuatiNoPhotoViewHolder.quanziHuaticommentNumTextView=(TextView) convertView.findViewById(R.id.tv_quanzi_huati_comment_num);
				quanziHuatiNoPhotoViewHolder.quanziHuatiPublishTimeTextView=(TextView) convertView.findViewById(R.id.tv_quanzi_huati_publish_time);
				quanziHuatiNoPhotoViewHolder.quanziHuatiUserNameTextView=(TextView) convertView.findViewById(R.id.tv_quanzi_huati_user_name);
				
				convertView.setTag(quanziHuatiNoPhotoViewHolder);  
	        }
			else{
				quanziHuatiNoPhotoViewHolder = (QuanziHuatiNoPhotoViewHolder)convertView.getTag();
	        }
			Logger.LOG(TAG, ">>>>>>++++++"+" TYPE_QUANZI_HUATI_NO_PHOTO >>>>>>");
			// Same click rule as the other content rows, with the message captured for this bind.
			quanziHuatiNoPhotoViewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
   			
				@Override
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>>>++++++"+"rootViewRelativeLayout onClick>>>>>");
					if(quanziHuatiMessage != null && quanziHuatiMessage.get_id() != null && quanziHuatiMessage.get_id().equalsIgnoreCase("-14014")){
						Logger.LOG(TAG, ">>>>>>++++++"+"quanziHuatiMessage.get_id == -14014>>>>>>");
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.quanzi_huati_on_publish));
					}else{
						Logger.LOG(TAG, ">>>>>>++++++"+"quanziHuatiMessage.get_id != -14014>>>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainQuanziHuatiDetail.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putParcelable("quanziNew", quanziNew);
						bundle.putParcelable("quanziHuatiMessage", quanziHuatiMessage);
						bundle.putInt("from", MainQuanziHuatiDetail.FROM_QUANZI_GUIDE);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			});
			
			// This layout has no image view, so the images array is not read in this case.
			quanziHuatiNoPhotoViewHolder.quanziHuatiTitleTextView.setText(title);
			quanziHuatiNoPhotoViewHolder.quanziHuaticontentTextView.setText(text);
			
			if(userinfo != null && userinfo.getNickname() != null && !userinfo.getNickname().equalsIgnoreCase("") && !userinfo.getNickname().equalsIgnoreCase("null")){
				Logger.LOG(TAG, ">>>>>>++++++"+"userinfo != null>>>>>>");
				quanziHuatiNoPhotoViewHolder.quanziHuatiUserNameTextView.setText(userinfo.getNickname());
			}else{
				Logger.LOG(TAG, ">>>>>>++++++"+"userinfo == null>>>>>>");
				quanziHuatiNoPhotoViewHolder.quanziHuatiUserNameTextView.setText("");
			}
			
			// Same time rule as the other content rows. A non-numeric public_time or sysTime that
			// passes the blank checks throws NumberFormatException.
			if(public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")){
				Logger.LOG(TAG, ">>>>>>++++++"+"public_time != null>>>>>>");
				if(sysTime != null && !sysTime.equalsIgnoreCase("") && !sysTime.equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>++++++"+"sysTime != null>>>>>>");
					quanziHuatiNoPhotoViewHolder.quanziHuatiPublishTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
				}else{
					Logger.LOG(TAG, ">>>>>>++++++"+"sysTime == null>>>>>>");
					quanziHuatiNoPhotoViewHolder.quanziHuatiPublishTimeTextView.setText("");
				}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++"+"public_time == null>>>>>>");
				quanziHuatiNoPhotoViewHolder.quanziHuatiPublishTimeTextView.setText("");
			}
			
			// Zero or negative counts use GONE; a count of 3 shows "3" and makes the view visible.
			if(commentNum > 0){
				quanziHuatiNoPhotoViewHolder.quanziHuaticommentNumTextView.setText(String.valueOf(commentNum));
				quanziHuatiNoPhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.VISIBLE);
			}else{
				quanziHuatiNoPhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.GONE);
			}
			break;
		// A type outside 0 to 5 binds nothing and returns convertView as it was passed in.
		default:
			break;
		}
		return convertView;
	}
	
	/**
	 * Child views of the type 0 header row, filled once when the view is inflated and kept in its
	 * tag. It is an inner class, so it is created through this.new.
	 */
	class QuanziHuatiMessageViewHolder{
		LinearLayout rootViewLinearLayout;
		RelativeLayout huatiMainlistTitleRelativeLayout;
		TextView quanziNameTextView;
		TextView quanziDescriptionTextView;
		ImageView quanziHuatiReplyImageView;
		TextView quanziHuatiTotalNumTextView;
		ImageView quanziPhotoImageView;
	}
	
	/**
	 * Child views of the type 1 title row. Only the root and the title view are written during
	 * binding.
	 */
	class QuanziHuatiTopViewHolder{
		RelativeLayout rootViewRelativeLayout;
		TextView topTextView;
		TextView titleTextView;
	}
	
	/**
	 * Child views of the type 2 blank row. Only the root gets a listener; the other fields are
	 * looked up but not bound.
	 */
	class QuanziHuatiBlankViewHolder{
		LinearLayout rootViewLinearLayout;
		LinearLayout viewLineLinearLayout;
		View lineBottomView;
	}
	
	/**
	 * Child views of the type 3 row, with three image views filled in order from images[0],
	 * images[1] and images[2].
	 */
	class QuanziHuatiMultiPhotoViewHolder{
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
	 * Child views of the type 4 row, with one image view filled from images[0].
	 */
	class QuanziHuatiSinglePhotoViewHolder{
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
	 * Child views of the type 5 row, which has no image view; it binds title, text, user name,
	 * time and comment count.
	 */
	class QuanziHuatiNoPhotoViewHolder{
		RelativeLayout rootViewRelativeLayout;
		TextView quanziHuatiTitleTextView;
		RelativeLayout quanziHuaticontentRelativeLayout;
		TextView quanziHuaticontentTextView;
		TextView quanziHuaticommentNumTextView;
		TextView quanziHuatiPublishTimeTextView;
		TextView quanziHuatiUserNameTextView;
	}
}
