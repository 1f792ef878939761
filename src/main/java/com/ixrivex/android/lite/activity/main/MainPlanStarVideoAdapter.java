/*
 * Backs a list screen that shows one video's detail block followed by its comments. Row count and
 * row kind both come from the comment list: each entry's getItemType picks type 0 for the video
 * header, type 2 for a comment and type 1 for the no-comments placeholder. Type 0 rows are filled
 * from the adapter-wide starPlanVideo, not from their list entry. Type 2 rows use their own entry,
 * with sysTime as the reference time. Taps start the player, a browser or a profile screen, or
 * send a "video_detail_comment_click" broadcast. Setters replace the shared fields, and getView
 * reads them on each bind.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanVideoListDetailResponse;
import com.ixrivex.android.apis.bean.Collector;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.StarPlanVideo;
import com.ixrivex.android.apis.bean.StarPlanVideoComment;
import com.ixrivex.android.apis.bean.StarPlanVideoCommentReply;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.support.player.ui.player.LiveActivity;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.RoundedImageView;

import java.util.ArrayList;

public class MainPlanStarVideoAdapter extends BaseAdapter {
	private static final String TAG = "MainPlanStarVideoAdapter";
	private Context context;
	private ImageManager imageManager;
	/**
	 * Passed unchanged as the second argument to every imageManager.getLoader().load call in
	 * getView, so it affects only rows bound after it changes.
	 */
	private boolean isBusy;
	private StarPlanVideo starPlanVideo;
	/**
	 * Numeric string parsed with Long.parseLong and used as the "now" value for comment times;
	 * null, empty or the literal "null" leaves comment times blank.
	 */
	private String sysTime;
	private StarPlanVideoListDetailResponse starPlanVideoListDetailResponse;
	/**
	 * Drives getCount and every row's type, so the header and the placeholder must also be entries
	 * here (with getItemType 0 and 1) for those rows to appear at all. The empty list is replaced
	 * by whatever the constructor receives, which may be null.
	 */
	private ArrayList<StarPlanVideoComment> starPlanVideoCommentArrayList = new ArrayList<StarPlanVideoComment>();
	private ArrayList<RoundedImageView> roundedImageViewArrayList = new ArrayList<RoundedImageView>();
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	
	public MainPlanStarVideoAdapter(Context context, StarPlanVideo starPlanVideo, String sysTime, ArrayList<StarPlanVideoComment> starPlanVideoCommentArrayList, StarPlanVideoListDetailResponse starPlanVideoListDetailResponse) {
		this.context = context;
		this.starPlanVideo = starPlanVideo;
		this.sysTime = sysTime;
		this.starPlanVideoCommentArrayList = starPlanVideoCommentArrayList;
		this.starPlanVideoListDetailResponse = starPlanVideoListDetailResponse;
		// One shared loader from the application class serves every network image and placeholder
		// that getView sets.
		this.imageManager = IdolApplication.getImageLoader();
		
		// The metrics come from the context's resources and are captured once, so they are not
		// refreshed if the configuration changes later.
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		density  = dm.density;
		deviceWidth = dm.widthPixels;
		deviceHeight = dm.heightPixels;
		
		Logger.LOG(TAG, ">>>>>++++++++++density ==" + density);
		Logger.LOG(TAG, ">>>>>++++++++++deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>++++++++++deviceHeight ==" + deviceHeight);
	}


	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		// Rows already bound keep the image request they made. Only later getView calls pick up
		// the new value.
		this.isBusy = isBusy;
	}
	
	

	public StarPlanVideo getStarPlanVideo() {
		return starPlanVideo;
	}


	/**
	 * The header click listener reads this field when tapped, so replacing it changes what an
	 * existing header row opens even before the list rebinds.
	 */
	public void setStarPlanVideo(StarPlanVideo starPlanVideo) {
		this.starPlanVideo = starPlanVideo;
	}

	public String getSysTime() {
		return sysTime;
	}


	/**
	 * Read by each comment row bind; a value that is non-empty and not "null" must parse as a
	 * long, or Long.parseLong throws during getView.
	 */
	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}


	public ArrayList<StarPlanVideoComment> getStarPlanVideoCommentArrayList() {
		return starPlanVideoCommentArrayList;
	}

	
	/**
	 * getCount and getView read this reference directly, so the new list becomes the row source as
	 * soon as it is assigned, including its header and placeholder entries.
	 */
	public void setStarPlanVideoCommentArrayList(
			ArrayList<StarPlanVideoComment> starPlanVideoCommentArrayList) {
		this.starPlanVideoCommentArrayList = starPlanVideoCommentArrayList;
	}


	public StarPlanVideoListDetailResponse getStarPlanVideoListDetailResponse() {
		return starPlanVideoListDetailResponse;
	}

	public void setStarPlanVideoListDetailResponse(
			StarPlanVideoListDetailResponse starPlanVideoListDetailResponse) {
		this.starPlanVideoListDetailResponse = starPlanVideoListDetailResponse;
	}


	public ArrayList<RoundedImageView> getRoundedImageViewArrayList() {
		return roundedImageViewArrayList;
	}


	public void setRoundedImageViewArrayList(ArrayList<RoundedImageView> roundedImageViewArrayList) {
		this.roundedImageViewArrayList = roundedImageViewArrayList;
	}

	
	@Override
	public int getCount() {
		// A null list gives 0 rows. A non-empty list gives its size, and an empty list also gives
		// 0, so there is then no header row either.
		return ((starPlanVideoCommentArrayList != null) && (starPlanVideoCommentArrayList.size() > 0)) ? starPlanVideoCommentArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end yield null rather than throwing.
		return ((starPlanVideoCommentArrayList != null) && (position < starPlanVideoCommentArrayList.size())) ? starPlanVideoCommentArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids move when entries are inserted or removed;
		// BaseAdapter reports hasStableIds as false by default.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// A null list or a position past the end falls back to BaseAdapter's default of 0, which
		// getView would render as the video header.
		return ((starPlanVideoCommentArrayList != null) && (position < starPlanVideoCommentArrayList.size())) ? starPlanVideoCommentArrayList.get(position).getItemType() : super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires every value from getItemViewType to lie in 0..2 here: 0 header, 1
		// empty placeholder, 2 comment. Adding a row kind means raising this count.
		return 3;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		// ListView only hands back a convertView that was created for the same view type, so each
		// case can cast the tag to its own holder class.
		int itemType = getItemViewType(position);
		ViewHolderDetailcontent viewHolderDetailcontent = null;
		ViewHolderTopMiddle viewHolderTopMiddle = null;
		ViewHolderEmpty viewHolderEmpty = null;
        
		switch (itemType) {
		
		// video detail content
		case 0: {
			if (convertView == null) {
				// With a null parent, the inflater ignores the layout_* attributes on the layout's
				// root.
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_star_plan_video_detail_list_item_content, null);
				viewHolderDetailcontent = new ViewHolderDetailcontent();
				viewHolderDetailcontent.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.root_view);				
				viewHolderDetailcontent.contentRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_content);
				viewHolderDetailcontent.imgvVideoLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_imgv_video);
				viewHolderDetailcontent.videoImageView = (ImageView)convertView.findViewById(R.id.imgv_video);
				viewHolderDetailcontent.videoTitleTextView = (TextView)convertView.findViewById(R.id.tv_video_title);
				viewHolderDetailcontent.videoTimeTextView = (TextView)convertView.findViewById(R.id.tv_video_time);
				viewHolderDetailcontent.videoFromTextView = (TextView)convertView.findViewById(R.id.tv_video_from);
				viewHolderDetailcontent.userTextView = (TextView)convertView.findViewById(R.id.tv_user);
				viewHolderDetailcontent.userPreTextView = (TextView)convertView.findViewById(R.id.tv_user_pre);
				viewHolderDetailcontent.userRoleImageView = (ImageView)convertView.findViewById(R.id.imgv_user_role);
				viewHolderDetailcontent.commentTextView = (TextView)convertView.findViewById(R.id.tv_comment);
				viewHolderDetailcontent.commentImageView = (ImageView)convertView.findViewById(R.id.imgv_comment);
				viewHolderDetailcontent.lineTopView = convertView.findViewById(R.id.view_line_top);
				viewHolderDetailcontent.lineBottomView = convertView.findViewById(R.id.view_line_bottom);
				viewHolderDetailcontent.photoinfoRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_photo_info);
				
				// The holder rides on the view's tag, so recycled rows skip the findViewById
				// lookups.
				convertView.setTag(viewHolderDetailcontent);
			} else {
				viewHolderDetailcontent = (ViewHolderDetailcontent) convertView.getTag();
			}
			
				// Position is ignored here: every type 0 row shows the same adapter-wide video,
				// and starPlanVideo must be non-null when such a row binds.
				String starPlanVideo_id = this.starPlanVideo.get_id();
				String author_name = starPlanVideo.getAuthor_name();
				String origin_author = starPlanVideo.getOrigin_author();
				ImgItemwithId imgItemwithId[] = starPlanVideo.getImages();
				String public_time = starPlanVideo.getPublic_time();
				String title = starPlanVideo.getText();
				String text = starPlanVideo.getText();
				String url_page = starPlanVideo.getUrl_page();
				String url_source = starPlanVideo.getUrl_source();
				
				final Collector collector = starPlanVideo.getCollector();
				String web_page = starPlanVideo.getWeb_page();
				int comment_num = starPlanVideo.getComment_num();
				
				Logger.LOG(TAG, ">>>>++++++++++_id==" + starPlanVideo_id);
				Logger.LOG(TAG, ">>>>++++++++++author_name==" + author_name);
				Logger.LOG(TAG, ">>>>++++++++++imgItemwithId==" + imgItemwithId);
				Logger.LOG(TAG, ">>>>++++++++++public_time==" + public_time);
				Logger.LOG(TAG, ">>>>++++++++++title==" + title);
				Logger.LOG(TAG, ">>>>>++++++++++text ==" + text);
				Logger.LOG(TAG, ">>>>>++++++++++url_page ==" + url_page);
				Logger.LOG(TAG, ">>>>>++++++++++url_source ==" + url_source);
				Logger.LOG(TAG, ">>>>>++++++++++collector ==" + collector);
				Logger.LOG(TAG, ">>>>>++++++++++web_page ==" + web_page);
				Logger.LOG(TAG, ">>>>>++++++++++comment_num ==" + comment_num);
				
				String thumbnail_pic = null;
				String middle_pic = null;
				String origin_pic = null;
				
				// Only the first image's size variants are read. For example, a null or
				// zero-length images array leaves all three null, and the header then gets the
				// default drawable.
				if((imgItemwithId != null) && (imgItemwithId.length > 0)) {
					ImgItem imgItem = imgItemwithId[0].getImg_url();
					if(imgItem != null) {
						thumbnail_pic = imgItem.getThumbnail_pic();
						middle_pic = imgItem.getMiddle_pic();
						origin_pic = imgItem.getOrigin_pic();
					}
				}
				Logger.LOG(TAG, ">>>>>++++++++++thumbnail_pic ==" + thumbnail_pic);
				Logger.LOG(TAG, ">>>>>++++++++++middle_pic ==" + middle_pic);
				Logger.LOG(TAG, ">>>>>++++++++++origin_pic ==" + origin_pic);
				
				// A tap prefers url_source, opening LiveActivity with the title as displayName and
				// the playlist as a parcelable. Otherwise it falls back to url_page in
				// BrowserActivity. If both are null, empty or "null", the tap does nothing.
				viewHolderDetailcontent.contentRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Here, as throughout getView, null, the empty string and the literal text
						// "null" (in any case) all count as no value.
						if((starPlanVideo != null) && (starPlanVideo.getUrl_source() != null) && !starPlanVideo.getUrl_source().equalsIgnoreCase("") && !starPlanVideo.getUrl_source().equalsIgnoreCase("null")) {
							Intent intent0 = new Intent();
							intent0.setClass(context, LiveActivity.class);
							Bundle bundle31 = new Bundle();
							bundle31.putString("url", starPlanVideo.getUrl_source());
							bundle31.putString("displayName", starPlanVideo.getText());
							bundle31.putParcelable("playlist", starPlanVideo.getPlaylist());
							
							intent0.putExtras(bundle31);
							context.startActivity(intent0);
						} else if ((starPlanVideo != null) && (starPlanVideo.getUrl_page() != null) && !starPlanVideo.getUrl_page().equalsIgnoreCase("") && !starPlanVideo.getUrl_page().equalsIgnoreCase("null")) {
							Intent intent1 = new Intent();
							intent1.setClass(context, BrowserActivity.class);
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent1.putExtra("url", starPlanVideo.getUrl_page());
							context.startActivity(intent1);
						}						
					}
				});
				
				
				viewHolderDetailcontent.videoTitleTextView.setText(starPlanVideo.getText());
				
				// The origin author wins over author_name. With neither present, the label becomes
				// INVISIBLE rather than GONE, so its space in the layout is kept.
				if((origin_author != null) && !origin_author.equalsIgnoreCase("null") && !origin_author.equalsIgnoreCase("")) {
					viewHolderDetailcontent.videoFromTextView.setText("来源：" + origin_author);
					viewHolderDetailcontent.videoFromTextView.setVisibility(View.VISIBLE);
				} else if((author_name != null) && !author_name.equalsIgnoreCase("null") && !author_name.equalsIgnoreCase("")) {
					viewHolderDetailcontent.videoFromTextView.setText("来源：" + author_name);
					viewHolderDetailcontent.videoFromTextView.setVisibility(View.VISIBLE);
				}
				else {
					viewHolderDetailcontent.videoFromTextView.setVisibility(View.INVISIBLE);
				}
				
				
				//视频时间 (left blank when public_time is null or not a number)
				try {
					viewHolderDetailcontent.videoTimeTextView.setText(StringUtil.longToDateFormater6(Long.parseLong(public_time)));
				} catch (NumberFormatException e) {
					viewHolderDetailcontent.videoTimeTextView.setText("");
				}
				
				// The tag built from the thumbnail URL is set on the view before load is called
				// with that view. The else branch sets the placeholder explicitly, so a recycled
				// row never keeps a previous video's image.
				if ((thumbnail_pic != null) && !thumbnail_pic.equalsIgnoreCase("") && !thumbnail_pic.equalsIgnoreCase("null")) {
					Logger.LOG(TAG, ">>>>>>>thumbnail_pic != null>>>>>>>");
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context,  R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					viewHolderDetailcontent.videoImageView.setTag(imageTagFactory.build(thumbnail_pic, context));
					imageManager.getLoader().load(viewHolderDetailcontent.videoImageView, isBusy());
				} else {
					Logger.LOG(TAG, ">>>>>>>thumbnail_pic == null>>>>>>>");
					imageManager.cacheResourceImage(new ImageWrapper(viewHolderDetailcontent.videoImageView), R.drawable.idol_photo_loading_default_black40);
				}
				
				
				// A name shows only when both the collector and its nickname are non-null. The
				// role icon is INVISIBLE in both branches.
				if((collector != null) && (collector.getNickname() != null)) {
					Logger.LOG(TAG, ">>>>>=====collector != null>>>>>>");
					viewHolderDetailcontent.userTextView.setText(collector.getNickname());
					viewHolderDetailcontent.userTextView.setVisibility(View.VISIBLE);
					viewHolderDetailcontent.userPreTextView.setVisibility(View.VISIBLE);
					viewHolderDetailcontent.userRoleImageView.setVisibility(View.INVISIBLE);
					
				} else {
					Logger.LOG(TAG, ">>>>>=====collector == null>>>>>>");
					viewHolderDetailcontent.userTextView.setVisibility(View.INVISIBLE);
					viewHolderDetailcontent.userPreTextView.setVisibility(View.INVISIBLE);
					viewHolderDetailcontent.userRoleImageView.setVisibility(View.INVISIBLE);
				}
				
				// Attached on every bind, whatever the visibility. It uses the collector captured
				// when this row was bound, not the one current at tap time.
				viewHolderDetailcontent.userTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent2 = new Intent();
						intent2.setClass(context, MainFragmentMainPersonalDetailActivity.class);       
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle7 = new Bundle();
						bundle7.putString("userid", collector.get_id());
						intent2.putExtras(bundle7);
						context.startActivity(intent2);						
					}
				});
				
				// Counts of zero or below hide both the number and its icon. Positive counts go
				// through StringUtil.formatNum.
				if(comment_num > 0) {
					Logger.LOG(TAG, ">>>>>=====comment_num != null>>>>>>");
					viewHolderDetailcontent.commentTextView.setText(StringUtil.formatNum(comment_num));
					viewHolderDetailcontent.commentTextView.setVisibility(View.VISIBLE);
					viewHolderDetailcontent.commentImageView.setVisibility(View.VISIBLE);
				} else {
					Logger.LOG(TAG, ">>>>>=====comment_num == null>>>>>>");
					viewHolderDetailcontent.commentTextView.setVisibility(View.INVISIBLE);
					viewHolderDetailcontent.commentImageView.setVisibility(View.INVISIBLE);
				}
				
				// The info bar is GONE only when collector is null and the count is exactly 0. For
				// example, a collector with a null nickname keeps the bar VISIBLE even though the
				// name inside is hidden.
				if((collector == null) && (comment_num == 0)) {
					Logger.LOG(TAG, ">>>>>>====没有上传者和评论数时，隐藏lineTopView和lineBottomView>>>>>");
					viewHolderDetailcontent.photoinfoRelativeLayout.setVisibility(View.GONE);
				} else {
					Logger.LOG(TAG, ">>>>>>====存在上传者或评论数时，显示lineTopView和lineBottomView>>>>>");
					viewHolderDetailcontent.photoinfoRelativeLayout.setVisibility(View.VISIBLE);
				}
				
						
			break;
		}

		// comment
		case 2: {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_star_plan_video_detail_list_item_comment, null);
				viewHolderTopMiddle = new ViewHolderTopMiddle();
				viewHolderTopMiddle.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.root_view);	
				viewHolderTopMiddle.commentRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_comment);	
				viewHolderTopMiddle.userHeadImageView = (RoundedImageView) convertView.findViewById(R.id.imgv_userhead);
				viewHolderTopMiddle.userNameTextView = (TextView)convertView.findViewById(R.id.tv_username);
				viewHolderTopMiddle.publicTimeTextView = (TextView)convertView.findViewById(R.id.tv_public_time);
				viewHolderTopMiddle.textTextView = (TextView)convertView.findViewById(R.id.tv_text);
				
				convertView.setTag(viewHolderTopMiddle);
			} else {
				viewHolderTopMiddle = (ViewHolderTopMiddle) convertView.getTag();
			}
			
			// Unlike the header, comment rows read the entry at this exact position.
			StarPlanVideoComment starPlanVideoComment = this.starPlanVideoCommentArrayList.get(position);
			
			final String _id = starPlanVideoComment.get_id();
			String public_time = starPlanVideoComment.getPublic_time();
			String text = starPlanVideoComment.getText();
			final UserInfo userinfo = starPlanVideoComment.getUserinfo();
			StarPlanVideoCommentReply starPlanVideoCommentReply = starPlanVideoComment.getRecomment();
			
			
			Logger.LOG(TAG, ">>>>_id ==" + _id);
			Logger.LOG(TAG, ">>>>public_time ==" + public_time);
			Logger.LOG(TAG, ">>>>text ==" + text);
			Logger.LOG(TAG, ">>>>userinfo ==" + userinfo);
			Logger.LOG(TAG, ">>>>starPlanVideoCommentReply ==" + starPlanVideoCommentReply);
			
			// Setting a listener makes the root clickable, so taps on the row background are
			// handled here and only logged.
			viewHolderTopMiddle.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>======holder.rootViewLinearLayout onClick>>>>>>>");
				}
			});
			
			// Sends this comment's id and its author's nickname and id as a broadcast, so a
			// receiver elsewhere can target a reply. Nothing is sent unless the author and the
			// author's id are both present.
			viewHolderTopMiddle.commentRelativeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>======holder.commentRelativeLayout onClick>>>>>>>");
					if (userinfo != null && userinfo.get_id() != null)   {
						
						Logger.LOG(TAG, ">>>>>>======userinfo != null>>>>>>");
				        Intent intent0 = new Intent();
				        intent0.setAction("video_detail_comment_click");
				        Bundle bundle = new Bundle();
				        bundle.putString("recommentid", _id);
				        bundle.putString("recommentNickname", userinfo.getNickname());
				        bundle.putString("recommentUserId", userinfo.get_id());
				        intent0.putExtras(bundle);
				        context.sendBroadcast(intent0);		
					} else {
						Logger.LOG(TAG, ">>>>>>======userinfo == null>>>>>>");
					}
				}
			});
			
			// The avatar comes from middle_pic. Both fallback branches load the default avatar, so
			// a recycled row never shows another user's picture.
			if((userinfo != null) && (userinfo.getImage() != null)) {
				String userHeadUrl = userinfo.getImage().getMiddle_pic();
				if((userHeadUrl != null) && !userHeadUrl.equalsIgnoreCase("") && !userHeadUrl.equalsIgnoreCase("null")) {
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
					imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
					viewHolderTopMiddle.userHeadImageView.setTag(imageTagFactory.build(userHeadUrl, context));
					imageManager.getLoader().load(viewHolderTopMiddle.userHeadImageView, isBusy());
				} else {
					imageManager.cacheResourceImage(new ImageWrapper(viewHolderTopMiddle.userHeadImageView), R.drawable.idol_userinfo_avatar_default);
				}
			} else {
				imageManager.cacheResourceImage(new ImageWrapper(viewHolderTopMiddle.userHeadImageView), R.drawable.idol_userinfo_avatar_default);
			}
			
			viewHolderTopMiddle.userHeadImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Comments without an author do nothing on avatar tap.
					if (userinfo == null) {
						return;
					}
					Intent intent7 = new Intent();
					intent7.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle7 = new Bundle();
					bundle7.putString("userid", userinfo.get_id());
					intent7.putExtras(bundle7);
					context.startActivity(intent7);	
				}
			});
			
			if(userinfo != null) {
				Logger.LOG(TAG, ">>>>>>====userinfo != null>>>>>>");
				viewHolderTopMiddle.userNameTextView.setText(userinfo.getNickname());
			} else {
				Logger.LOG(TAG, ">>>>>>====userinfo == null>>>>>>");
				viewHolderTopMiddle.userNameTextView.setText("");
			}
			
			// Cleared first so a recycled row drops its old time. It is set again only when both
			// sysTime and public_time hold values, as friendlyTimeBefor(published, now).
			viewHolderTopMiddle.publicTimeTextView.setText("");
			if((sysTime != null) && !sysTime.equalsIgnoreCase("") && !sysTime.equalsIgnoreCase("null")) {				
				if((public_time != null) && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")) {
					viewHolderTopMiddle.publicTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time),Long.parseLong(sysTime)));
				}
			}

			// A reply is shown as "@" + nickname + "：" + text, with only the "@nickname" part
			// styled. For example, nickname "Ann" and text "hi" give "@Ann：hi", with the span
			// covering characters 0 to 4.
			if((starPlanVideoCommentReply != null) && (starPlanVideoCommentReply.getUserinfo() != null)) {
				Logger.LOG(TAG, ">>>>>====回复别人的评论 starLightWallCommentReply != null>>>>");
				String nickName = starPlanVideoCommentReply.getUserinfo().getNickname();
				SpannableStringBuilder sStringBuilder = new SpannableStringBuilder(
						"@" + nickName + "：" + text);
				// NORMAL style leaves the typeface unchanged, so the only visible effect is the
				// color that commentStyleSpan applies.
				sStringBuilder.setSpan(new commentStyleSpan(Typeface.NORMAL), 0,
						("@" + nickName).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				viewHolderTopMiddle.textTextView.setText(sStringBuilder);
			} else {
				Logger.LOG(TAG, ">>>>>====非回复别人的评论>>>>");
				viewHolderTopMiddle.textTextView.setText(text);
			}
			
			break;
		}
			
		// no comments
		case 1: {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_comment_empty, null);
				viewHolderEmpty = new ViewHolderEmpty();
				viewHolderEmpty.rootViewEmptyRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.root_view_empty);	
				
				viewHolderEmpty.nocommentImageView = (ImageView)convertView.findViewById(R.id.imgv_no_comment);
				viewHolderEmpty.nocommentTextView = (TextView)convertView.findViewById(R.id.tv_no_comment);
				
				convertView.setTag(viewHolderEmpty);
			} else {
				viewHolderEmpty = (ViewHolderEmpty) convertView.getTag();
			}
			
			viewHolderEmpty.rootViewEmptyRelativeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>======holder.rootViewEmptyRelativeLayout onClick>>>>>>>");
				}
			});
			
			break;
		}
			
			default:
				break;
		}
		return convertView;
	}
	
	/**
	 * Views of a type 0 row, looked up once per inflated view and reused through the tag.
	 */
	class ViewHolderDetailcontent {
		LinearLayout rootViewLinearLayout;
		RelativeLayout contentRelativeLayout;
		LinearLayout imgvVideoLinearLayout;
		ImageView videoImageView;
		TextView videoTitleTextView;
		TextView videoTimeTextView;
		TextView videoFromTextView;
		TextView userTextView;
		TextView userPreTextView;
		ImageView userRoleImageView;
		TextView commentTextView;
		ImageView commentImageView;
		View lineTopView;
		View lineBottomView;
		RelativeLayout photoinfoRelativeLayout;
	}
	
	/**
	 * Views of a type 2 comment row, reused through the view's tag.
	 */
	class ViewHolderTopMiddle {
		LinearLayout rootViewLinearLayout;
		RelativeLayout commentRelativeLayout;
		RoundedImageView userHeadImageView;
		TextView userNameTextView;
		TextView publicTimeTextView;
		TextView textTextView;
	}
	
	/**
	 * Holds the same fields as ViewHolderTopMiddle; no case of getView creates it.
	 */
	class ViewHolderBottom {
		LinearLayout rootViewLinearLayout;
		RelativeLayout commentRelativeLayout;
		RoundedImageView userHeadImageView;
		TextView userNameTextView;
		TextView publicTimeTextView;
		TextView textTextView;
	}
	
	/**
	 * Views of a type 1 placeholder row; getView only attaches a logging click listener to its
	 * root.
	 */
	class ViewHolderEmpty {
		RelativeLayout rootViewEmptyRelativeLayout;
		ImageView nocommentImageView;
		TextView nocommentTextView;
	}

	/**
	 * StyleSpan that keeps the requested style and also sets the text color to
	 * idol_comment_at_color. It reads the color through the enclosing adapter's context, so each
	 * span belongs to one adapter instance. The other overrides simply defer to StyleSpan.
	 */
	public class commentStyleSpan extends StyleSpan {
		
		public commentStyleSpan(int style) {  
	        super(style);
	    } 
		
		@Override
		public int describeContents() {
			return super.describeContents();
		}

		@Override
		public int getSpanTypeId() {
			return super.getSpanTypeId();
		}

		@Override
		public int getStyle() {
			return super.getStyle();
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The color is set first, and StyleSpan's own update then changes only the typeface
			// style, so the color stays.
			ds.setColor(context.getResources().getColor(R.color.idol_comment_at_color));
			super.updateDrawState(ds);
		}

		@Override
		public void updateMeasureState(TextPaint p) {
			// Applied during measuring as well, so measure and draw use the same paint settings.
			p.setColor(context.getResources().getColor(R.color.idol_comment_at_color));
			super.updateMeasureState(p);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
		}
	}
	
	/**
	 * Pages through a fixed list of views that the caller supplies, using the View-container
	 * overloads of PagerAdapter and casting the container to ViewPager.
	 */
	class ViewpagerAdapter extends PagerAdapter {

		private ArrayList<View> mViewList = new ArrayList<View>();
		
		public ViewpagerAdapter(ArrayList<View> views) {
			// Keeps the caller's list reference, so later changes to that list change the pages
			// without any copy.
			mViewList = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViewList.get(position
					% mViewList.size()));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Position is reduced modulo the list size; for example, with 3 views position 4 maps
			// to index 1. getCount returns the size, so with an empty list no position is
			// requested and the modulo is never reached.
			int p = position % mViewList.size();
			View view = mViewList.get(p);
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public int getCount() {
			// Equals the list size, so ViewPager requests only positions below it and the modulo
			// leaves them unchanged.
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so comparing by identity is
			// enough.
			return view == object;
		}

	}
}
