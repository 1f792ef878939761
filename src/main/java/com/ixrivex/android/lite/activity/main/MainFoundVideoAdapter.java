/*
 * Backs a list of promotion-plan videos: each row shows a video's text as its title, a source
 * line, a formatted publish time, the first image's thumbnail and a comment count, and a tap opens
 * MainPlanStarVideo for that video. The list is held by reference and can be swapped with
 * setStarPlanVideoArrayList, which does not call notifyDataSetChanged, so the owner must trigger
 * the refresh. getView reuses rows through a ViewHolder stored as the view tag and rewrites every
 * shown field on each bind so a recycled row never keeps another item's data. The busy flag set
 * from outside is handed to the image loader on each bind.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.StarPlanVideo;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * 
 * 描述：推广计划视频
 * 
 *
 */
public class MainFoundVideoAdapter extends BaseAdapter {

	private static final String TAG = "MainFoundVideoAdapter";
	private Context context;
	/**
	 * Only used on tap, where it is put into the Bundle under "starid".
	 */
	private int starid;//明星id
	
	/**
	 * Replaced by the constructor and the setter; the getter hands back this same list object.
	 */
	private ArrayList<StarPlanVideo> starPlanVideoArrayList = new ArrayList<StarPlanVideo>();
	private ImageManager imageManager;//缓存
	
	/**
	 * Read by getView on every bind and passed to the image loader; changing it does not rebind
	 * rows already shown.
	 */
	private boolean isBusy;

	private float density;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Static, so shared by every instance; each constructor call overwrites both values with
	 * density-scaled pixels, e.g. density 2.0 gives 20 and 14.
	 */
	private static int paddingLeftRight = 10;//左右间隔
	private static int paddingTopBottom = 7;//上下间隔
	
	public MainFoundVideoAdapter(Context context,int starid,ArrayList<StarPlanVideo> starPlanVideoArrayList){
		this.context = context;
		this.starid = starid;
		this.starPlanVideoArrayList = starPlanVideoArrayList;
		imageManager = IdolApplication.getImageLoader();
		// Width and height come from the Display in pixels and are only logged here; density is
		// what feeds the padding values.
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        density = dm.density;
        deviceWidth = display.getWidth();
        deviceHeight = display.getHeight();
        Logger.LOG(TAG, ">>>>>density =="+density);
        Logger.LOG(TAG, ">>>>>deviceWidth =="+deviceWidth);
        Logger.LOG(TAG, ">>>>>deviceHeight =="+deviceHeight);
        paddingLeftRight = (int) (10*density);
        paddingTopBottom = (int) (7*density);
        Logger.LOG(TAG, ">>>>>paddingLeftRight =="+paddingLeftRight);
        Logger.LOG(TAG, ">>>>>paddingTopBottom =="+paddingTopBottom);
	}

	public boolean isBusy() {
		return isBusy;
	}
	
	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}
	
	public ArrayList<StarPlanVideo> getStarPlanVideoArrayList() {
		return starPlanVideoArrayList;
	}

	public void setStarPlanVideoArrayList(
			ArrayList<StarPlanVideo> starPlanVideoArrayList) {
		this.starPlanVideoArrayList = starPlanVideoArrayList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return starPlanVideoArrayList != null ? starPlanVideoArrayList.size() : 0;
	}

	@Override
	public StarPlanVideo getItem(int position) {
		return starPlanVideoArrayList != null ? starPlanVideoArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int positon) {
		// The position doubles as the id, so ids shift when the list is replaced or reordered.
		return positon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final StarPlanVideo starPlanVideo = starPlanVideoArrayList.get(position);
		final String _id = starPlanVideoArrayList.get(position).get_id();
		final String author_name = starPlanVideoArrayList.get(position).getAuthor_name();
		String origin_author = starPlanVideoArrayList.get(position).getOrigin_author();
		String public_time = starPlanVideoArrayList.get(position).getPublic_time();
		String text = starPlanVideoArrayList.get(position).getText();
		// Only the first image is used; a null or empty array, or a null img_url, leaves all three
		// URLs null and the row falls back to the default picture.
		ImgItemwithId[] imgItemWithId = starPlanVideoArrayList.get(position).getImages();
		String thumbnail_pic = null;
		String middle_pic = null;
		String origin_pic = null;
		if(imgItemWithId != null && imgItemWithId.length > 0){
			ImgItem imgItem = imgItemWithId[0].getImg_url();
			if(imgItem != null){
				thumbnail_pic = imgItem.getThumbnail_pic();
				middle_pic = imgItem.getMiddle_pic();
				origin_pic = imgItem.getOrigin_pic();
			}
		}
		String url_source = starPlanVideoArrayList.get(position).getUrl_source();
		String url_page = starPlanVideoArrayList.get(position).getUrl_page();
		int comment_num = starPlanVideoArrayList.get(position).getComment_num();
		
		
		Logger.LOG(TAG, ">>>>>++++++_id =="+_id);
		Logger.LOG(TAG, ">>>>>++++++author_name =="+author_name);
		Logger.LOG(TAG, ">>>>>++++++origin_author =="+origin_author);
		Logger.LOG(TAG, ">>>>>++++++public_time =="+public_time);
		Logger.LOG(TAG, ">>>>>++++++text =="+text);
		Logger.LOG(TAG, ">>>>>++++++url_source =="+url_source);
		Logger.LOG(TAG, ">>>>>++++++url_page =="+url_page);

		Logger.LOG(TAG, ">>>>>++++++thumbnail_pic =="+thumbnail_pic);
		Logger.LOG(TAG, ">>>>>++++++middle_pic =="+middle_pic);
		Logger.LOG(TAG, ">>>>>++++++origin_pic =="+origin_pic);
		ViewHolder viewHolder;
		// A view without a tag is inflated afresh, so the cast in the else branch only meets views
		// this method tagged.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the root layout_ attributes of the item XML are
			// not applied against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_plan_video_list_item, null);
			viewHolder.rootViewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.root_view);
			viewHolder.imgvVideoLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_imgv_video);
			viewHolder.videoImageView = (ImageView)convertView.findViewById(R.id.imgv_video);
			viewHolder.videoTitleTextView = (TextView)convertView.findViewById(R.id.tv_video_title);
			viewHolder.videoTimeTextView = (TextView)convertView.findViewById(R.id.tv_video_time);
			viewHolder.starPlanVideoCommentCountTextView = (TextView)convertView.findViewById(R.id.tv_star_plan_video_comment_count);
			viewHolder.videoFromTextView = (TextView)convertView.findViewById(R.id.tv_video_from);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A new listener is set on every bind, replacing the old one, so a recycled row opens the
		// video it now shows; it captures the final starPlanVideo of this position.
		viewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>rootviewRelativeLayout onClickListener>>>>");
				Logger.LOG(TAG, ">>>>++++++++++starPlanVideo =="+String.valueOf(starPlanVideo));
				Logger.LOG(TAG, ">>>>++++++++++starPlanVideo.get_id =="+starPlanVideo.get_id());
				
				Intent intent = new Intent();
				intent.setClass(context, MainPlanStarVideo.class);
				// Needed because starting an activity from a Context that is not an Activity
				// requires a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				//<--序列化方式传递视频每条message对象
				Bundle bundle = new Bundle();
				bundle.putInt("starid", starid);
				bundle.putString("messageId", starPlanVideo.get_id());
				// Both the id and the whole object are passed; putParcelable requires
				// StarPlanVideo to be Parcelable.
				bundle.putParcelable("starPlanVideo", starPlanVideo);
				intent.putExtras(bundle);
				//序列化方式传递每条message对象-->
				context.startActivity(intent);
			}
		});
		
		//设置标题
		viewHolder.videoTitleTextView.setText(text);
		
		//设置视频来源，优先显示原作者，否则显示作者
		if(origin_author != null
				&& !origin_author.equalsIgnoreCase("null")
				&& !origin_author.equalsIgnoreCase("")){
			// origin_author wins when usable; e.g. origin_author "null" and author_name "A" skips
			// to the next branch and shows 来源：A.
			viewHolder.videoFromTextView.setText("来源："+ origin_author);
			viewHolder.videoFromTextView.setVisibility(View.VISIBLE);
		}else if(author_name != null 
				&& !author_name.equalsIgnoreCase("null")
				&& !author_name.equalsIgnoreCase("")){
			viewHolder.videoFromTextView.setText("来源："+ author_name);
			viewHolder.videoFromTextView.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the line's space, so rows keep the same layout
			// whether or not a source exists.
			viewHolder.videoFromTextView.setVisibility(View.INVISIBLE);
		}
		//设置创建时间
		if(public_time != null
				&& !public_time.equalsIgnoreCase("null")
				&& !public_time.equalsIgnoreCase("")){
			// public_time must be a decimal number string, parsed as a long and formatted by
			// StringUtil; a non-numeric value makes Long.parseLong throw NumberFormatException.
			viewHolder.videoTimeTextView.setText(StringUtil.longToDateFormater6(Long.parseLong(public_time)));
		}else{
			// Cleared so a recycled row does not keep the previous item's time.
			viewHolder.videoTimeTextView.setText("");
		}
		
		//设置视频图片
		if(thumbnail_pic != null 
				&& !thumbnail_pic.equalsIgnoreCase("")
				&& !thumbnail_pic.equalsIgnoreCase("null")){
			Logger.LOG(TAG, ">>>>>>>>>====thumbnail_pic != null>>>>>>");
			//设置视频图片
			ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context,R.drawable.idol_photo_loading_default_black60);
			imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black60);
			// load receives only the ImageView, so the URL and placeholder travel to the loader
			// through this tag, which must be set first.
			viewHolder.videoImageView.setTag(imageTagFactory.build(thumbnail_pic,context));
			imageManager.getLoader().load(viewHolder.videoImageView, isBusy());
		}else{
			// The placeholder is put into the view so a recycled row does not keep the previous
			// item's picture.
			Logger.LOG(TAG, ">>>>>>>>>====thumbnail_pic == null>>>>>>");
			//设置视频图片
			imageManager.cacheResourceImage(new ImageWrapper(viewHolder.videoImageView),R.drawable.idol_photo_loading_default_black60);
		}
		//设置评论
		if(comment_num > 0){
			// Only positive counts are shown, formatted by StringUtil.formatNum; zero or less
			// hides the view but keeps its space.
			viewHolder.starPlanVideoCommentCountTextView.setText(StringUtil.formatNum(comment_num));
			viewHolder.starPlanVideoCommentCountTextView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.starPlanVideoCommentCountTextView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds the views found once per inflated row so later binds skip findViewById.
	 */
	class ViewHolder {
		//每条item的容器
		RelativeLayout rootViewRelativeLayout;
		//视频图片块
		LinearLayout imgvVideoLinearLayout;
		//视频图片
		ImageView videoImageView;
		//视频标题
		TextView videoTitleTextView;
		//视频创建时间
		TextView videoTimeTextView;
		//视频评论
		TextView starPlanVideoCommentCountTextView;
		//视频来源
		TextView videoFromTextView;
	}
	
	
}
