/*
 * Shows a list of StarPlanVideo records as list rows. Each row shows the title, a source line, the
 * formatted publish time, the first image's thumbnail and the comment count. Tapping a row opens
 * MainPlanStarVideo with the star id, the video id and the whole record. getView reads the record,
 * reuses a ViewHolder kept in the row's tag, and then sets the title, source, time, image and
 * comment count on every call, so a recycled row shows none of its previous item's values.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public class MainPlanDetailVideoAdapter extends BaseAdapter{

	private static final String TAG = "MainPlanDetailVideoAdapter";
	/**
	 * Not read for display; it is only copied into the Intent extras when a row is tapped.
	 */
	private int starid;
	private Context context;
	
	/**
	 * Taken from the application in the constructor; getView uses it both to load a thumbnail URL
	 * and to show the placeholder drawable.
	 */
	private ImageManager imageManager;
	
	/**
	 * 视频
	 */
	private ArrayList<StarPlanVideo> starPlanVideoArrayList = new ArrayList<StarPlanVideo>();
	
	/**
	 * 视频
	 */
	class ViewHolder{
		/**
		 * The holder fields are looked up once when a row is inflated, then kept in the row's tag
		 * so recycled rows skip findViewById.
		 */
		RelativeLayout rootViewRelativeLayout;
		LinearLayout imgvVideoLinearLayout;
		ImageView videoImageView;
		TextView videoTitleTextView;
		TextView videoTimeTextView;
		TextView videoFromTextView;
		TextView starPlanVideoCommentCountTextView;
	}
	
	public MainPlanDetailVideoAdapter(Context context, int starid, ArrayList<StarPlanVideo> starPlanVideoArrayList){
		this.context = context;
		this.starid = starid;
		// The caller's list is stored by reference, so the caller's own later changes to it show
		// up in the rows that are bound afterwards.
		this.starPlanVideoArrayList = starPlanVideoArrayList;
		this.imageManager = IdolApplication.getImageLoader();
	}
	
	public ArrayList<StarPlanVideo> getStarPlanVideoArrayList() {
		return starPlanVideoArrayList;
	}

	public void setStarPlanVideoArrayList(ArrayList<StarPlanVideo> starPlanVideoArrayList) {
		this.starPlanVideoArrayList = starPlanVideoArrayList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the ListView never calls getView while the list is null.
		return starPlanVideoArrayList != null ? starPlanVideoArrayList.size() : 0;
	}

	@Override
	public StarPlanVideo getItem(int position) {
		// A null list returns null; a position outside the list throws from ArrayList.get.
		return starPlanVideoArrayList != null ? starPlanVideoArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id follows the slot and not the record when the list
		// changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final StarPlanVideo starPlanVideo = starPlanVideoArrayList.get(position);
		String _id = starPlanVideo.get_id();// 视频id
		String author_name = starPlanVideo.getAuthor_name();// 视频作者昵称
		String origin_author = starPlanVideo.getOrigin_author();// 视频来自哪
		String public_time = starPlanVideo.getPublic_time();// 视频发布时间
		String text = starPlanVideo.getText();// 视频标题
		ImgItemwithId[] imgItemWithId = starPlanVideo.getImages();
		int comment_num = starPlanVideo.getComment_num();
		
		String thumbnail_pic = null;
		String middle_pic = null;
		String origin_pic = null;
		
		// Only the first image is used. With no images, or a first image without img_url, all
		// three URLs stay null and the placeholder branch below is taken.
		if(imgItemWithId != null && imgItemWithId.length > 0){
            ImgItem imgItem = imgItemWithId[0].getImg_url();
            if(imgItem != null){
            	thumbnail_pic = imgItem.getThumbnail_pic();
            	middle_pic = imgItem.getMiddle_pic();
            	origin_pic = imgItem.getOrigin_pic();
            }
 	    }
		String url_source = starPlanVideo.getUrl_source();// 视频Url_source
		String url_page = starPlanVideo.getUrl_page();// 视频Url_page
		
		Logger.LOG(TAG, ">>>>>_id ==" + _id);
		Logger.LOG(TAG, ">>>>>author_name ==" + author_name);
		Logger.LOG(TAG, ">>>>>origin_author ==" + origin_author);
		Logger.LOG(TAG, ">>>>>public_time ==" + public_time);
		Logger.LOG(TAG, ">>>>>text ==" + text);
		Logger.LOG(TAG, ">>>>>url_source ==" + url_source);
		Logger.LOG(TAG, ">>>>>url_page ==" + url_page);
	
		Logger.LOG(TAG, ">>>>>thumbnail_pic ==" + thumbnail_pic);
		Logger.LOG(TAG, ">>>>>middle_pic ==" + middle_pic);
		Logger.LOG(TAG, ">>>>>origin_pic ==" + origin_pic);
		
		ViewHolder viewHolder = null;
		// A convertView that has no tag is not reused; a fresh row is inflated instead.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.main_fragment_tab_plan_video_list_item, null);
			viewHolder.rootViewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.root_view);
			viewHolder.imgvVideoLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_imgv_video);
			viewHolder.videoImageView = (ImageView) convertView.findViewById(R.id.imgv_video);
			viewHolder.videoTitleTextView = (TextView) convertView.findViewById(R.id.tv_video_title);
			viewHolder.videoTimeTextView = (TextView) convertView.findViewById(R.id.tv_video_time);
			viewHolder.starPlanVideoCommentCountTextView = (TextView) convertView.findViewById(R.id.tv_star_plan_video_comment_count);
			viewHolder.videoFromTextView = (TextView) convertView.findViewById(R.id.tv_video_from);
			convertView.setTag(viewHolder);
		}
			
		// The listener is replaced on every bind and captures the final starPlanVideo, so a tap on
		// a recycled row opens the record it shows now.
		viewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				Logger.LOG(TAG, ">>>>++++++++++starPlanVideo ==" + String.valueOf(starPlanVideo));
				Logger.LOG(TAG, ">>>>++++++++++starPlanVideo.get_id ==" + starPlanVideo.get_id());
				Intent it = new Intent();
				it.setClass(context, MainPlanStarVideo.class);
				// Lets startActivity work when the Context given to the adapter is not an
				// Activity.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bd = new Bundle();
				bd.putInt("starid", starid);
				bd.putString("messageId", starPlanVideo.get_id());
				// The record is sent as a Parcelable next to its id under "messageId", so the next
				// screen gets both.
				bd.putParcelable("starPlanVideo", starPlanVideo);
				it.putExtras(bd);
				context.startActivity(it);
			}
		});
		
		viewHolder.videoTitleTextView.setText(text);
		
		// origin_author wins over author_name, and an empty string or the literal "null" counts as
		// missing. For example, origin_author "" and author_name "A" show "来源：A". If both are
		// missing the view goes INVISIBLE, which keeps its layout space.
		if(origin_author != null && !origin_author.equalsIgnoreCase("null") && !origin_author.equalsIgnoreCase("")){
			viewHolder.videoFromTextView.setText("来源：" + origin_author);
			viewHolder.videoFromTextView.setVisibility(View.VISIBLE);
		}else{
			if(author_name != null && !author_name.equalsIgnoreCase("null") && !author_name.equalsIgnoreCase("")){
				viewHolder.videoFromTextView.setText("来源：" + author_name);
				viewHolder.videoFromTextView.setVisibility(View.VISIBLE);
			}else{
				viewHolder.videoFromTextView.setVisibility(View.INVISIBLE);
			}
		}
		
		// public_time should be a decimal long. For null or any other text, Long.parseLong throws
		// NumberFormatException and the time is left blank.
		try {
			viewHolder.videoTimeTextView.setText(StringUtil.longToDateFormater6(Long.parseLong(public_time)));
		} catch (NumberFormatException e) {
			viewHolder.videoTimeTextView.setText("");
		}
		
		// A usable URL puts a tag on the view that carries the URL and the loading and error
		// placeholder. The loader then reads that tag and fills this ImageView.
		if(thumbnail_pic != null && !thumbnail_pic.equalsIgnoreCase("") && !thumbnail_pic.equalsIgnoreCase("null")){
			Logger.LOG(TAG, ">>>>>>>=====thumbnail_pic != null>>>>>>>");
			ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black60);
			imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black60);			
			viewHolder.videoImageView.setTag(imageTagFactory.build(thumbnail_pic, context));

			imageManager.getLoader().load(viewHolder.videoImageView);
			
		}else{
			Logger.LOG(TAG, ">>>>>>>=====thumbnail_pic == null>>>>>>>");
			// Without a URL the placeholder drawable is set directly, which also replaces a
			// thumbnail left on a recycled row.
			imageManager.cacheResourceImage(new ImageWrapper(viewHolder.videoImageView), R.drawable.idol_photo_loading_default_black60);
		}
		
		// A count of zero or less hides the view with INVISIBLE, so a recycled row's old count is
		// not shown and the row keeps its layout.
		if(comment_num > 0){
			viewHolder.starPlanVideoCommentCountTextView.setText(StringUtil.formatNum(comment_num));
			viewHolder.starPlanVideoCommentCountTextView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.starPlanVideoCommentCountTextView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;

	}
	
}
