package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.StarliveTuwenListRequest;
import com.ixrivex.android.apis.StarliveTuwenListResponse;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.LiveItem;
import com.ixrivex.android.apis.bean.StarLiveListAfterItem;
import com.ixrivex.android.apis.bean.StarLiveTuwenListItem;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.service.MainLiveDetailPhotoService;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.TextLengthFilter;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/***
 * 首页（发现-直播）（直播后）
 * 
 */
public class MainFoundLiveAfterAdapter extends BaseAdapter {

	private static final String TAG = "MainFoundLiveAfterAdapter";

	private static final int COUNT_TEXTVIEW_LEFT_RIGTH_PADDING = 4;

	private static final int COUNT_TEXTVIEW_TOP_BOTTOM_PADDING = 2;

	private int countTextViewLeftRightPadding; // 直播时间显示TextView的左右padding

	private int countTextViewTopBottomPadding; // 直播时间显示TextView的上下padding

	private ImageManager imageManager;

	private Context context;

	private int starid;

	private ArrayList<StarLiveListAfterItem> starLiveAfterList;

	private float density;
	private int deviceWidth;
	private int deviceHeight;

	/**
	 * -1 means no count has been received from the service yet.
	 */
	private int newMsgcountFromLiveAfterAdapter = -1;

	private String timestamp = null;

	myHandler handler = new myHandler(this);

	private RestHttpUtil restHttpUtil;

	private int allcount;

	private boolean hasCreateMainLiveDetailPhotoService;

	private TextView livePhotoMsgcountTextView; // 图文直播图数新消息提醒TextView

	private String xcid;

	private InitLiveTuwenListDataTask initLiveTuwenListDataTask;

	private UpdateNewsCountReceiver updateNewsCountReceiver;

	private static final int INIT_LIVETUWENLISTDATA_FINISH = 0;

	/**
	 * Only needs to differ from INIT_LIVETUWENLISTDATA_FINISH.
	 */
	private static final int INIT_LIVETUWENLISTDATA_NO_RESULT = 1077;

	/**
	 * 默认构造器
	 */
	public MainFoundLiveAfterAdapter() {
	}

	/**
	 * Handler
	 */
	private static class myHandler extends
			WeakReferenceHandler<MainFoundLiveAfterAdapter> {
		public myHandler(MainFoundLiveAfterAdapter reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainFoundLiveAfterAdapter reference,
				Message msg) {
			// Forwards each message to the adapter, so the result of the fetch thread is handled
			// in doHandlerStuff, not on the network thread.
			reference.doHandlerStuff(msg);
		}
	}

	/**
	 * Handler要做的事情
	 * 
	 * @param msg
	 */
	public void doHandlerStuff(Message msg) {
		// FINISH starts the photo service or refreshes its timestamp. NO_RESULT is only logged, so
		// an empty or null response leaves the service as it was.
		switch (msg.what) {
		case INIT_LIVETUWENLISTDATA_FINISH:
			Logger.LOG(TAG, ">>>>初始化图文直播，数据结束>>>>");
			// Only the first FINISH starts MainLiveDetailPhotoService, with starid, xcid and
			// timestamp. The flag is never cleared here, so every later FINISH only broadcasts the
			// new timestamp to the running service.
			if (!hasCreateMainLiveDetailPhotoService) {
				hasCreateMainLiveDetailPhotoService = true;
				Intent serviceIntent = new Intent();
				serviceIntent.setClass(context,
						MainLiveDetailPhotoService.class);
				Bundle bundle = new Bundle();
				bundle.putInt("starid", starid);
				bundle.putString("xcid", xcid);
				bundle.putString("timestamp", timestamp);
				serviceIntent.putExtras(bundle);
				context.startService(serviceIntent);
			} else {// 服务已开启，广播通知其更新时间戳
				Intent serviceIntent = new Intent();
				serviceIntent
						.setAction("update_main_live_detail_photo_service_time_stamp");
				Bundle bundle = new Bundle();
				bundle.putString("timestamp", timestamp);
				serviceIntent.putExtras(bundle);
				context.sendBroadcast(serviceIntent);
			}
			break;
		case INIT_LIVETUWENLISTDATA_NO_RESULT:
			Logger.LOG(TAG, ">>>> 初始化图文直播，没有返回数据 >>>>");
			break;
		}
	}

	/**
	 * This constructor registers the news-count receiver, so it must be paired with
	 * unregisterReceiver().
	 */
	public MainFoundLiveAfterAdapter(Context context, int starid,
			ArrayList<StarLiveListAfterItem> starLiveAfterList, float density,
			int deviceWidth, int deviceHeight) {
		this.context = context;
		this.starid = starid;
		this.starLiveAfterList = starLiveAfterList;
		this.density = density;
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;
		imageManager = IdolApplication.getImageLoader();
		restHttpUtil = RestHttpUtil.getInstance(this.context);
		// The dp constants are converted to pixels and truncated by the int cast. For example,
		// density 1.5 gives 6 px left/right and 3 px top/bottom, and density 2.0 gives 8 and 4.
		countTextViewLeftRightPadding = (int) (COUNT_TEXTVIEW_LEFT_RIGTH_PADDING * this.density);
		countTextViewTopBottomPadding = (int) (COUNT_TEXTVIEW_TOP_BOTTOM_PADDING * this.density);
		Logger.LOG(TAG, ">>>>countTextViewLeftRightPadding =="
				+ countTextViewLeftRightPadding);
		Logger.LOG(TAG, ">>>>countTextViewTopBottomPadding =="
				+ countTextViewTopBottomPadding);

		// 注册"动态信息图片服务发回的newscount的广播接收器"
		IntentFilter updateNewsCountIntentFilter = new IntentFilter();
		updateNewsCountIntentFilter
				.addAction("update_main_live_detail_photo_news_count");
		updateNewsCountIntentFilter
				.addAction("update_photo_new_count_textview_visibility");
		updateNewsCountReceiver = new UpdateNewsCountReceiver();
		// The receiver is registered on the given context for the adapter's whole life. The owner
		// must call unregisterReceiver() exactly once when done.
		this.context.registerReceiver(updateNewsCountReceiver,
				updateNewsCountIntentFilter);
	}

	public ArrayList<StarLiveListAfterItem> getStarLiveAfterList() {
		return starLiveAfterList;
	}

	public void setStarLiveAfterList(
			ArrayList<StarLiveListAfterItem> starLiveAfterList) {
		// This only swaps the reference. The caller must call notifyDataSetChanged() for the list
		// to redraw.
		this.starLiveAfterList = starLiveAfterList;
	}

	/**
	 * 注销BroadcastReceiver
	 */
	public void unregisterReceiver() {
		// Context.unregisterReceiver throws IllegalArgumentException if the receiver is not
		// registered, so a second call throws. The no-argument constructor leaves context null, so
		// this call also throws on an adapter built that way.
		context.unregisterReceiver(updateNewsCountReceiver);
	}

	@Override
	public int getCount() {
		return starLiveAfterList != null ? starLiveAfterList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null list or a position past the end gives null. A negative position still reaches get()
		// and throws.
		return starLiveAfterList != null
				&& position < starLiveAfterList.size() ? starLiveAfterList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static final int LIVE_AFTER_ITEM_TYPE_HEADER = -1;

	public static final int LIVE_AFTER_ITEM_TYPE_CONTENT_HEADER = 0;

	public static final int LIVE_AFTER_ITEM_TYPE_CONTENT_TOP = 1;

	public static final int LIVE_AFTER_ITEM_TYPE_CONTENT_MIDDLE = 2;

	public static final int LIVE_AFTER_ITEM_TYPE_CONTENT_BOTTOM = 3;

	public static final int ITEM_TYPE_MAX_COUNT = 4;

	@Override
	public int getItemViewType(int position) {
		// Outside the list, or when the list is null, this falls back to BaseAdapter's default
		// type of 0.
		return starLiveAfterList != null
				&& position < starLiveAfterList.size() ? starLiveAfterList
				.get(position).getItemType() : super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// Returns 3, so every type that getItemViewType hands to the list must stay in the range 0
		// to 2. Android's AbsListView recycles views per type and expects each type to be below
		// getViewTypeCount().
		return ITEM_TYPE_MAX_COUNT - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Needs a non-null list and a position below getCount(). Unlike getItem, there is no range
		// check here.
		final StarLiveListAfterItem starLiveListAfterItem = starLiveAfterList
				.get(position); // 从列表中得到具体某条节目实体类
		final String _id = starLiveListAfterItem.get_id(); // live id
		final int starid = starLiveListAfterItem.getStarid(); // star id
		final String xdate = starLiveListAfterItem.getXdate(); // 播放日期
		final String xday = starLiveListAfterItem.getXday(); // 天
		final String xweek = starLiveListAfterItem.getXweek(); // 星期几
		final String friendlyTimeAfter = starLiveListAfterItem.getXtimeAfter(); // 友好时间
		final String xbegintime = starLiveListAfterItem.getXbegintime(); // 直播开始时间点
		final String action = starLiveListAfterItem.getAction(); // 节目介绍
		final int islving = starLiveListAfterItem.getIslving(); // 是否在直播，1为在播
		final LiveItem[] live = starLiveListAfterItem.getLive(); // 直播类型
		final String desc = starLiveListAfterItem.getDesc(); // 节目描述
		final String imgUrl = starLiveListAfterItem.getImg(); // 节目图片
		final int type = starLiveListAfterItem.getType(); // 类型
		final String type_cn = starLiveListAfterItem.getType_cn(); // 直播type
																	// 中文

		int itemViewType = this.getItemViewType(position);
		Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);

		switch (itemViewType) {
		case LIVE_AFTER_ITEM_TYPE_CONTENT_HEADER:
			LiveItemContentHeaderViewHolder contenttHeadViewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.main_fragment_tab_live_list_item_content_header,
						null);
				contenttHeadViewHolder = new LiveItemContentHeaderViewHolder();
				contenttHeadViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.root_view);
				contenttHeadViewHolder.liveOnFrameLayout = (FrameLayout) convertView
						.findViewById(R.id.fl_live_on);
				contenttHeadViewHolder.liveAfterFrameLayout = (FrameLayout) convertView
						.findViewById(R.id.fl_live_after);
				contenttHeadViewHolder.liveOnImageView = (ImageView) convertView
						.findViewById(R.id.imgv_live_on);
				contenttHeadViewHolder.dayTextView = (TextView) convertView
						.findViewById(R.id.tv_day);
				contenttHeadViewHolder.weekTextView = (TextView) convertView
						.findViewById(R.id.tv_week);
				contenttHeadViewHolder.timecountTextView = (TextView) convertView
						.findViewById(R.id.tv_time_count);
				contenttHeadViewHolder.liveTitleTextView = (TextView) convertView
						.findViewById(R.id.tv_live_title);
				contenttHeadViewHolder.liveTypeTextView = (TextView) convertView
						.findViewById(R.id.tv_live_type);
				contenttHeadViewHolder.liveDescriptionTextView = (TextView) convertView
						.findViewById(R.id.tv_live_description);
				contenttHeadViewHolder.liveTvLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_live_tv);
				contenttHeadViewHolder.livePhotoLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_live_photo);
				contenttHeadViewHolder.liveTvImageView = (ImageView) convertView
						.findViewById(R.id.imgv_live_tv);
				contenttHeadViewHolder.liveTvTextView = (TextView) convertView
						.findViewById(R.id.tv_live_tv);
				contenttHeadViewHolder.livePhotoImageView = (ImageView) convertView
						.findViewById(R.id.imgv_live_photo);
				contenttHeadViewHolder.livePhotoTextView = (TextView) convertView
						.findViewById(R.id.tv_live_photo);
				contenttHeadViewHolder.livePhotoMsgcountTextView = (TextView) convertView
						.findViewById(R.id.tv_live_photo_msg_count);
				contenttHeadViewHolder.briefImageView = (ImageView) convertView
						.findViewById(R.id.imgv_brief);
				convertView.setTag(contenttHeadViewHolder);
			} else {
				contenttHeadViewHolder = (LiveItemContentHeaderViewHolder) convertView
						.getTag();
			}
			// 数据赋值
			// 先隐藏新消息提醒
			contenttHeadViewHolder.livePhotoMsgcountTextView
					.setVisibility(View.INVISIBLE);
			// This keeps the message-count view of the most recently bound header row.
			// UpdateNewsCountReceiver writes to this view, so it is hidden above first and only
			// shown again when a later broadcast carries a count above zero.
			livePhotoMsgcountTextView = contenttHeadViewHolder.livePhotoMsgcountTextView;
			contenttHeadViewHolder.dayTextView.setText(xday);
			contenttHeadViewHolder.weekTextView.setText(xweek);
			contenttHeadViewHolder.timecountTextView.setText(friendlyTimeAfter);
			// friendlyTimeAfter must not be null, since equalsIgnoreCase is called on it. Only the
			// text matching idol_time_today gets the red background; every other value gets black.
			if (friendlyTimeAfter.equalsIgnoreCase(context.getResources()
					.getString(R.string.idol_time_today))) {
				contenttHeadViewHolder.timecountTextView
						.setBackgroundResource(R.drawable.plan_rrec_red);
				// The padding is set after setBackgroundResource because setting a background
				// drawable can replace the view's padding with the drawable's own. Both branches
				// apply the same density-scaled padding for that reason.
				contenttHeadViewHolder.timecountTextView.setPadding(
						countTextViewLeftRightPadding,
						countTextViewTopBottomPadding,
						countTextViewLeftRightPadding,
						countTextViewTopBottomPadding);
			} else {
				contenttHeadViewHolder.timecountTextView
						.setBackgroundResource(R.drawable.plan_rrec_black);
				contenttHeadViewHolder.timecountTextView.setPadding(
						countTextViewLeftRightPadding,
						countTextViewTopBottomPadding,
						countTextViewLeftRightPadding,
						countTextViewTopBottomPadding);
			}
			contenttHeadViewHolder.liveTitleTextView.setText(action);
			contenttHeadViewHolder.liveTypeTextView.setText(type_cn);
			// The description is shortened to 40 by TextLengthFilter. Content rows below show the
			// full text.
			contenttHeadViewHolder.liveDescriptionTextView
					.setText(TextLengthFilter.getCuttedString(desc, 40));
			ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
					context, R.drawable.idol_photo_loading_default_black40);
			imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
			contenttHeadViewHolder.briefImageView.setTag(imageTagFactory.build(
					imgUrl, this.context));
			imageManager.getLoader().load(
					contenttHeadViewHolder.briefImageView);

			if (islving == 1) { // 现在在直播
				contenttHeadViewHolder.liveOnFrameLayout
						.setVisibility(View.VISIBLE);
				contenttHeadViewHolder.liveAfterFrameLayout
						.setVisibility(View.INVISIBLE);

				// Every bind of a header row whose islving is 1 records its id as xcid and starts
				// a new fetch thread, passing the current timestamp.
				xcid = _id;

				// 开启获取图文直播列表的任务
				startInitLiveTuwenListDataTask(starid, 1, _id, timestamp);

			} else {
				contenttHeadViewHolder.liveTvLinearLayout
						.setBackgroundResource(R.drawable.idol_rrec_black75);
				contenttHeadViewHolder.livePhotoLinearLayout
						.setBackgroundResource(R.drawable.idol_rrec_black75);

				contenttHeadViewHolder.liveOnFrameLayout
						.setVisibility(View.INVISIBLE);
				contenttHeadViewHolder.liveAfterFrameLayout
						.setVisibility(View.VISIBLE);
			}

			// When live is null or empty, the video and photo backgrounds are not set here. They
			// keep whatever the live/not-live branch above or the recycled view left.
			if (live != null && live.length > 0) {
				boolean supportVideo = false;
				boolean supportPhoto = false;
				String liveText = "";
				// Types 2 and 3 count as audio/video and type 1 as photo. With several audio/video
				// entries, liveText ends up as the text of the last one.
				for (int i = 0; i < live.length; i++) {
					int liveType = live[i].getType();
					if (liveType == 2 || liveType == 3) {
						supportVideo = true;
						liveText = live[i].getText();
					}
					if (liveType == 1) {
						supportPhoto = true;
					}
				}
				// 音视频
				if (supportVideo) {
					contenttHeadViewHolder.liveTvLinearLayout
							.setBackgroundResource(R.drawable.idol_rrec_black75);
					// Null, empty or the literal "null" text shows the video label and icon; any
					// other text shows audio. Only the container background differs between
					// supported and unsupported video.
					if (liveText == null || liveText.equalsIgnoreCase("")
							|| liveText.equalsIgnoreCase("null")) {
						contenttHeadViewHolder.liveTvTextView.setText("视频");
						imageManager.cacheResourceImage(
								new ImageWrapper(
										contenttHeadViewHolder.liveTvImageView),
								R.drawable.live_tv);
					} else {
						Logger.LOG(TAG, ">>>>liveText ==" + liveText);
						contenttHeadViewHolder.liveTvTextView.setText("音频");
						imageManager.cacheResourceImage(
								new ImageWrapper(
										contenttHeadViewHolder.liveTvImageView),
								R.drawable.live_audio);
					}
				} else {
					contenttHeadViewHolder.liveTvLinearLayout
							.setBackgroundResource(R.drawable.idol_rrec_black30);
					if (liveText == null || liveText.equalsIgnoreCase("")
							|| liveText.equalsIgnoreCase("null")) {
						contenttHeadViewHolder.liveTvTextView.setText("视频");
						imageManager.cacheResourceImage(
								new ImageWrapper(
										contenttHeadViewHolder.liveTvImageView),
								R.drawable.live_tv);
					} else {
						Logger.LOG(TAG, ">>>>liveText ==" + liveText);
						contenttHeadViewHolder.liveTvTextView.setText("音频");
						imageManager.cacheResourceImage(
								new ImageWrapper(
										contenttHeadViewHolder.liveTvImageView),
								R.drawable.live_audio);
					}
				}
				// 图文
				if (supportPhoto) {
					contenttHeadViewHolder.livePhotoLinearLayout
							.setBackgroundResource(R.drawable.idol_rrec_black75);
				} else {
					contenttHeadViewHolder.livePhotoLinearLayout
							.setBackgroundResource(R.drawable.idol_rrec_black30);
				}
			}

			// The listener is set again on every bind because it captures the fields of the
			// current position. A recycled view would otherwise open the row it showed before.
			contenttHeadViewHolder.rootViewRelativeLayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(context, MainLiveDetail.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle = new Bundle();
							bundle.putInt("from", 1);
							bundle.putString("_id", _id);
							// This passes the adapter's starid, not the starid of the clicked
							// item.
							bundle.putInt("starid", MainFoundLiveAfterAdapter.this.starid);
							// Read when the click happens, not when the row was bound. A value of
							// -1 means no count has arrived yet.
							bundle.putInt("newMsgcountFromLiveAfterAdapter",
									newMsgcountFromLiveAfterAdapter);
							bundle.putString("xdate", xdate);
							bundle.putString("xbegintime", xbegintime);
							bundle.putString("action", action);
							bundle.putInt("islving", islving);
							ArrayList<LiveItem> liveArrayList = new ArrayList<LiveItem>();
							if (live != null) {
								for (int i = 0; i < live.length; i++) {
									liveArrayList.add(live[i]);
								}
							}
							bundle.putParcelableArrayList("liveArrayList",
									liveArrayList);
							bundle.putString("desc", desc);
							bundle.putString("img", imgUrl);
							bundle.putInt("type", type);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					});

			break;
		case LIVE_AFTER_ITEM_TYPE_CONTENT_TOP:
			LiveItemContentViewHolder contentTopViewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.main_fragment_tab_live_list_item_content, null);
				contentTopViewHolder = new LiveItemContentViewHolder();
				contentTopViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.root_view);
				contentTopViewHolder.dayTextView = (TextView) convertView
						.findViewById(R.id.tv_day);
				contentTopViewHolder.weekTextView = (TextView) convertView
						.findViewById(R.id.tv_week);
				contentTopViewHolder.liveTitleTextView = (TextView) convertView
						.findViewById(R.id.tv_live_title);
				contentTopViewHolder.liveTypeTextView = (TextView) convertView
						.findViewById(R.id.tv_live_type);
				contentTopViewHolder.liveDescriptionTextView = (TextView) convertView
						.findViewById(R.id.tv_live_description);
				convertView.setTag(contentTopViewHolder);
			} else {
				contentTopViewHolder = (LiveItemContentViewHolder) convertView
						.getTag();
			}
			// 数据赋值
			contentTopViewHolder.dayTextView.setText(xday);
			contentTopViewHolder.weekTextView.setText(xweek);
			contentTopViewHolder.liveTitleTextView.setText(action);
			contentTopViewHolder.liveTypeTextView.setText(type_cn);
			contentTopViewHolder.liveDescriptionTextView.setText(desc);

			contentTopViewHolder.rootViewRelativeLayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(context, MainLiveDetail.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle = new Bundle();
							bundle.putInt("from", 1);
							bundle.putString("_id", _id);
							bundle.putInt("starid", MainFoundLiveAfterAdapter.this.starid);
							bundle.putInt("newMsgcountFromLiveAfterAdapter",
									newMsgcountFromLiveAfterAdapter);
							bundle.putString("xdate", xdate);
							bundle.putString("xbegintime", xbegintime);
							bundle.putString("action", action);
							bundle.putInt("islving", islving);
							ArrayList<LiveItem> liveArrayList = new ArrayList<LiveItem>();
							if (live != null) {
								for (int i = 0; i < live.length; i++) {
									liveArrayList.add(live[i]);
								}
							}
							bundle.putParcelableArrayList("liveArrayList",
									liveArrayList);
							bundle.putString("desc", desc);
							bundle.putString("img", imgUrl);
							bundle.putInt("type", type);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					});
			break;
		case LIVE_AFTER_ITEM_TYPE_CONTENT_MIDDLE:
			LiveItemHeaderTipViewHolder contentMiddleViewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.main_fragment_tab_live_list_item_header, null);
				contentMiddleViewHolder = new LiveItemHeaderTipViewHolder();
				contentMiddleViewHolder.headerTimeTipTextView = (TextView) convertView
						.findViewById(R.id.tv_header_time_tip);
				convertView.setTag(contentMiddleViewHolder);
			} else {
				contentMiddleViewHolder = (LiveItemHeaderTipViewHolder) convertView
						.getTag();
			}
			// xdate must be a numeric string. Long.parseLong throws NumberFormatException on null
			// or non-numeric input and ends getView.
			String xdateYeayMon = StringUtil.longToDateFormater7(Long
					.parseLong(xdate));
			contentMiddleViewHolder.headerTimeTipTextView.setText(xdateYeayMon);
			break;
		default:
			break;
		}

		return convertView;
	}

	// 简洁精简信息界面Header所需的文件和控件的声明
	static class LiveItemContentHeaderViewHolder {
		/**
		 * Header rows hold the live and after frames, the audio/video and photo badges, the
		 * message count and the cover image. The holder is stored as the view tag so recycled
		 * views skip findViewById.
		 */
		RelativeLayout rootViewRelativeLayout;
		FrameLayout liveOnFrameLayout;
		FrameLayout liveAfterFrameLayout;
		ImageView liveOnImageView; // 直播中
		TextView dayTextView; // Day
		TextView weekTextView; // Week
		TextView timecountTextView; // 直播时间计数
		TextView liveTitleTextView; // 直播标题
		TextView liveTypeTextView; // 直播类型
		TextView liveDescriptionTextView; // 简介

		LinearLayout liveTvLinearLayout;
		LinearLayout livePhotoLinearLayout;
		ImageView liveTvImageView;
		TextView liveTvTextView;
		ImageView livePhotoImageView;
		TextView livePhotoTextView;
		TextView livePhotoMsgcountTextView;

		ImageView briefImageView; // 直播封面图片
	}

	// 简洁精简信息界面Content所需的文件和控件的声明
	static class LiveItemContentViewHolder {
		RelativeLayout rootViewRelativeLayout;
		TextView dayTextView; // Day
		TextView weekTextView; // Week
		TextView liveTitleTextView; // 直播标题
		TextView liveTypeTextView; // 直播类型
		TextView liveDescriptionTextView; // 简介
	}

	// 简洁精简信息界面TimeTip所需的文件和控件的声明
	static class LiveItemHeaderTipViewHolder {
		TextView headerTimeTipTextView; // 时间Tip提示
	}

	/**
	 * 开启获取图文直播列表的数据的线程
	 */
	public void startInitLiveTuwenListDataTask(int starid,
			int liveTuwenListPage, String xcid, String timestamp) {
		// Each call creates and starts a new thread and replaces the stored reference. Earlier
		// threads are not stopped.
		Logger.LOG(context, ">>>>startInitLiveTuwenListDataTask>>>>>>>>>>>>>");
		initLiveTuwenListDataTask = new InitLiveTuwenListDataTask(starid,
				liveTuwenListPage, xcid, timestamp);
		initLiveTuwenListDataTask.start();
	}

	/**
	 * 获取图文直播列表的数据的线程
	 * 
	 */
	class InitLiveTuwenListDataTask extends Thread {

		/**
		 * These are copies of the arguments taken when the thread is created. Later changes to the
		 * adapter's xcid or timestamp do not reach a thread that is already running.
		 */
		private int starid;
		private int liveTuwenListPage;
		private String xcid;
		private String timestamp;

		public int getStarid() {
			return starid;
		}

		public void setStarid(int starid) {
			this.starid = starid;
		}

		public int getLiveTuwenListPage() {
			return liveTuwenListPage;
		}

		public void setLiveTuwenListPage(int liveTuwenListPage) {
			this.liveTuwenListPage = liveTuwenListPage;
		}

		public String getXcid() {
			return xcid;
		}

		public void setXcid(String xcid) {
			this.xcid = xcid;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public InitLiveTuwenListDataTask(int starid, int liveTuwenListPage,
				String xcid, String timestamp) {
			this.starid = starid;
			this.liveTuwenListPage = liveTuwenListPage;
			this.xcid = xcid;
			this.timestamp = timestamp;
		}

		@Override
		public void run() {
			super.run();

			String channelId = IdolUtil
					.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);

			StarliveTuwenListRequest starliveTuwenListRequest = new StarliveTuwenListRequest.Builder(
					channelId, imei, mac, starid, liveTuwenListPage, xcid,
					timestamp).create();
			// onComplete only touches adapter state through the timestamp and allcount fields and
			// the handler. All view changes go through doHandlerStuff.
			restHttpUtil.request(starliveTuwenListRequest,
					new ResponseListener<StarliveTuwenListResponse>() {
						@Override
						public void onComplete(StarliveTuwenListResponse response) {
							Logger.LOG(TAG,
									">>>>>>starliveTuwenListResponse oncomplete==");
							if (response != null) {
								Logger.LOG(TAG,
										">>>>>>StarliveListAfterResponse != null");
								StarLiveTuwenListItem[] liveTuwenList = response.list;
								// An empty list is treated like a null response. The timestamp is
								// left unchanged and the service is not touched.
								if (liveTuwenList == null || liveTuwenList.length <= 0) {
									handler.sendEmptyMessage(INIT_LIVETUWENLISTDATA_NO_RESULT);
									return;
								} else {
									ArrayList<StarLiveTuwenListItem> starLiveTuwenListItemArrayList = new ArrayList<StarLiveTuwenListItem>();
									for (int i = 0; i < liveTuwenList.length; i++) {
										starLiveTuwenListItemArrayList
												.add(liveTuwenList[i]);
									}
									// allcount is kept from the response but is not read elsewhere
									// in this adapter.
									allcount = response.allcount;
									for (int i = 0; i < starLiveTuwenListItemArrayList
											.size(); i++) {
										StarLiveTuwenListItem starLiveTuwenListItem = starLiveTuwenListItemArrayList
												.get(i);
										String _id = starLiveTuwenListItem._id;
										String author_id = starLiveTuwenListItem.author_id;
										String author_name = starLiveTuwenListItem.author_name;
										String content = starLiveTuwenListItem.content;
										String author_img = starLiveTuwenListItem.author_img;
										ImgItem[] img = starLiveTuwenListItem.img;
										String pubtime = starLiveTuwenListItem.pubtime;
										// More than one image gives item type 0, and zero or one
										// image gives type 1. A null img array throws here, so
										// each item must carry a non-null array.
										if (img.length > 1) {
											starLiveTuwenListItem
													.setItemType(0);
										} else {
											starLiveTuwenListItem
													.setItemType(1);
										}
										if (i == 0) {
											// The pubtime of the first returned item becomes the
											// adapter's timestamp. It is written on this thread
											// before the FINISH message is sent, so doHandlerStuff
											// reads the new value. It is also the timestamp the
											// next fetch from getView will send.
											MainFoundLiveAfterAdapter.this.timestamp = pubtime;
										}
										Logger.LOG(TAG, ">>>>_id ==" + _id); // Id
										Logger.LOG(TAG, ">>>>author_id ==" + author_id); // 直播主持人Id
										Logger.LOG(TAG, ">>>>author_name ==" + author_name); // 直播主持人Name
										Logger.LOG(TAG, ">>>>content ==" + content); // 图文直播内容
										Logger.LOG(TAG, ">>>>author_img ==" + author_img); // 图文直播主持人头像
										Logger.LOG(TAG, ">>>>img ==" + Arrays.toString(img)); // 图文直播图片
										Logger.LOG(TAG, ">>>>pubtime ==" + pubtime); // 图文直播发布时间（时间戳）
										// pubtime must be numeric, or Long.parseLong throws inside
										// this logging call.
										Logger.LOG(TAG,
												">>>>pubtime friendly=="
														+ StringUtil.longToDateFormater(Long.parseLong(pubtime))); // 图文直播发布时间
									}
									Logger.LOG(TAG, ">>>>allcount ==" + allcount);
									handler.sendEmptyMessage(INIT_LIVETUWENLISTDATA_FINISH);
								}
							} else {
								handler.sendEmptyMessage(INIT_LIVETUWENLISTDATA_NO_RESULT);
							}
						}

						@Override
						public void onRestException(RestException e) {
							// Errors are only logged. No message is sent, so the service is
							// neither started nor updated after a failed request.
							Logger.LOG(TAG,
									">>>>>>RestException ==" + e.toString());
						}
					});
		}

	}

	/**
	 * Keeps the message-count view of the last bound header row in line with broadcasts from
	 * MainLiveDetailPhotoService.
	 */
	class UpdateNewsCountReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getAction() is non-null here because the registered filter only matches the two
			// actions added in the constructor.
			if (intent
					.getAction()
					.equals("update_main_live_detail_photo_news_count")) {
				// starid and xcid from the broadcast are only logged. The count is applied to the
				// current header view whatever they hold.
				int count = intent.getIntExtra("count", 0); // 接收全局服务摇回的最新消息总数
				int starid = intent.getIntExtra("starid", 0); // 接收全局服务摇回的对应最新消息总数的starid
				String xcid = intent.getStringExtra("xcid"); // 接收全局服务摇回的对应最新消息总数的xcid
				Logger.LOG(TAG, ">>>>UpdateNewsCountReceiver count>>>" + count);
				Logger.LOG(TAG, ">>>>UpdateNewsCountReceiver starid>>>"
						+ starid);
				Logger.LOG(TAG, ">>>>UpdateNewsCountReceiver xcid>>>" + xcid);
				// The count is stored whether or not a header view exists yet. Row clicks read
				// this field when they happen, and it stays -1 until the first broadcast arrives.
				newMsgcountFromLiveAfterAdapter = count;
				if (livePhotoMsgcountTextView != null) {
					if (count > 0) {
						// Counts above 99 are capped for display: 150 shows "99+", 42 shows "42".
						// Zero or negative counts hide the view.
						if (count > 99) {
							livePhotoMsgcountTextView.setText("99+");
						} else {
							livePhotoMsgcountTextView.setText(count + "");
						}
						livePhotoMsgcountTextView.setVisibility(View.VISIBLE);
					} else {
						livePhotoMsgcountTextView.setVisibility(View.INVISIBLE);
					}
				}
			} else if (intent
					.getAction()
					.equals("update_photo_new_count_textview_visibility")) {
				if (livePhotoMsgcountTextView != null) {
					livePhotoMsgcountTextView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

}
