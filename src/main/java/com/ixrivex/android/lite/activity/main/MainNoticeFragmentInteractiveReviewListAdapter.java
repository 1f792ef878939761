/*
 * Binds each comment notice to a recycled row view and wires that row's taps. getView reads the
 * notice's commenter, comment text, post and star, fills a cached ViewHolder, and captures that
 * row's data in its click listeners. The list, the server time and the busy flag are fields that
 * the setters replace. Rows change only when the list view rebinds them. A tap on a row updates
 * the stored unread counters in NotificationParam, sends six action-only broadcasts, and then
 * opens MainGuangyingDetail or shows a toast.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.GetUserLightwallSingleResponse;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.NotificationListInteractivewithType;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarLightWallComment;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.config.sharedpreference.NotificationParam;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;

import java.util.ArrayList;

/**
 * Rows of the "commented on me" notices: the commenter, the comment and the photo-wall post it is
 * on (its first photo, or its text, with the star's name). A tap marks the row read, lowers the
 * comment and total unread counts and opens the post; the avatar opens the commenter's page.
 */
public class MainNoticeFragmentInteractiveReviewListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NotificationListInteractivewithType> notificationItemArrayList;
	/**
	 * Server time in milliseconds, held as text. Each row's publish time is measured against it,
	 * and both values go through Long.parseLong.
	 */
	private String sysTime;
	/**
	 * Passed to the image loader on every load. The value is read only when a row is bound, so
	 * rows already on screen keep the mode they were loaded with.
	 */
	private boolean isBusy;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * The application-wide image loader. It fetches avatars and post thumbnails and also sets
	 * default drawables.
	 */
	private ImageManager imageManager;

	public MainNoticeFragmentInteractiveReviewListAdapter(Context context, ArrayList<NotificationListInteractivewithType> notificationItemArrayList, String sysTime, float density, int deviceWidth, int deviceHeight) {
		this.context = context;
		this.notificationItemArrayList = notificationItemArrayList;
		this.sysTime = sysTime;
		this.density = density;
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;
		this.imageManager = IdolApplication.getImageLoader();
	}

	/**
	 * Only swaps the reference. Nothing redraws until the list view rebinds its rows, for example
	 * after notifyDataSetChanged.
	 */
	public void setNotificationItemArrayList(ArrayList<NotificationListInteractivewithType> notificationItemArrayList) {
		this.notificationItemArrayList = notificationItemArrayList;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows. getItem and getView index the list directly, so they need a
		// non-null list.
		return notificationItemArrayList != null ? notificationItemArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return notificationItemArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The values are final so the click listeners below can capture this row's notice.
		final NotificationListInteractivewithType notificationItem = notificationItemArrayList.get(position);
		final int starid = notificationItem.getStarid();
		StarInfoListItem starInfoListItem = notificationItem.getStarinfo();
		final GetUserLightwallSingleResponse getUserLightwallSingleResponse = notificationItem.getMessage();
		final StarLightWallComment starLightWallComment = notificationItem.getComment();
		String public_time = notificationItem.getPublic_time();
		String msgstate = notificationItem.getMsgstate();

		ViewHolder holder;
		// Views are looked up only when a row is first inflated; a recycled row reuses the holder
		// stored in its tag. Every branch below therefore sets each view it touches, or a recycled
		// row would keep the previous notice's data.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_notice_interactive_review_list_item, null);
			holder = new ViewHolder();
			holder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.root_view);
			holder.unreadMessageImageView = (ImageView) convertView.findViewById(R.id.imgv_msg_unread);
			holder.userheadImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead);
			holder.userNameTextView = (TextView) convertView.findViewById(R.id.tv_username);
			holder.publicTimeTextView = (TextView) convertView.findViewById(R.id.tv_public_time);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.tv_text);
			holder.guangyingPhotoLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_lightwall_photo);
			holder.guangyingImageView = (ImageView) convertView.findViewById(R.id.imgv_guangying);
			holder.guangyingTextLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_lightwall_text);
			holder.guangyingTextTextView = (TextView) convertView.findViewById(R.id.tv_lightwall_text);
			holder.guangyingstarNameLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_lightwall_starname);
			holder.guangyingstarNameTextView = (TextView) convertView.findViewById(R.id.tv_lightwall_starname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ImageView unreadMessageImageView = holder.unreadMessageImageView;
		// "1" marks the notice as read, and a tap stores the same value. Any other value,
		// including null, shows the unread dot.
		if (msgstate != null && msgstate.equalsIgnoreCase("1")) {
			holder.unreadMessageImageView.setVisibility(View.INVISIBLE);
		} else {
			holder.unreadMessageImageView.setVisibility(View.VISIBLE);
		}

		// The commenter comes from the comment itself. A missing comment or user gives an empty
		// name, the default avatar and an avatar tap that does nothing.
		final UserInfo userinfo = starLightWallComment != null ? starLightWallComment.getUserinfo() : null;
		String userHeadUrl = userinfo != null && userinfo.getImage() != null ? userinfo.getImage().getMiddle_pic() : null;
		// The literal text "null" is treated like a missing URL, the same as an empty one.
		if (userHeadUrl != null && !userHeadUrl.equalsIgnoreCase("") && !userHeadUrl.equalsIgnoreCase("null")) {
			ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
			imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
			// The tag built from the URL is what load reads back from the view to decide what to
			// fetch.
			holder.userheadImageView.setTag(imageTagFactory.build(userHeadUrl, context));
			imageManager.getLoader().load(holder.userheadImageView, isBusy);
		} else {
			// Without this, a recycled row would keep showing the previous commenter's avatar.
			imageManager.cacheResourceImage(new ImageWrapper(holder.userheadImageView), R.drawable.idol_userinfo_avatar_default);
		}
		holder.userNameTextView.setText(userinfo != null ? userinfo.getNickname() : "");
		holder.userheadImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userinfo != null) {
					Intent intent = new Intent();
					intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					// This flag is needed to start an activity from a Context that may not be an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundleExtra = new Bundle();
					bundleExtra.putString("userid", userinfo.get_id());
					intent.putExtras(bundleExtra);
					context.startActivity(intent);
				}
			}
		});

		// A relative time needs both values to be present. Text that passes these checks but is
		// not numeric makes Long.parseLong throw a NumberFormatException. For example, sysTime
		// "10000" and public_time "4000" are formatted from a 6000 ms gap.
		if (sysTime != null && !sysTime.equalsIgnoreCase("") && !sysTime.equalsIgnoreCase("null")
				&& public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")) {
			holder.publicTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
		} else {
			holder.publicTimeTextView.setText("");
		}

		holder.contentTextView.setText(starLightWallComment != null ? starLightWallComment.getText() : "");

		String starName = starInfoListItem != null ? starInfoListItem.getName() : null;
		// INVISIBLE hides the star name but keeps its space, so the row layout does not shift.
		if (starName != null && !starName.equalsIgnoreCase("") && !starName.equalsIgnoreCase("null")) {
			holder.guangyingstarNameLinearLayout.setVisibility(View.VISIBLE);
			holder.guangyingstarNameTextView.setText(starName);
		} else {
			holder.guangyingstarNameLinearLayout.setVisibility(View.INVISIBLE);
		}
		// A post whose first image has an img_url shows as a photo; any other post shows its text.
		// Each branch sets both boxes so a recycled row never shows both.
		ImgItemwithId[] images = getUserLightwallSingleResponse != null ? getUserLightwallSingleResponse.getImages() : null;
		if (images != null && images.length > 0 && images[0].getImg_url() != null) {
			holder.guangyingPhotoLinearLayout.setVisibility(View.VISIBLE);
			holder.guangyingTextLinearLayout.setVisibility(View.INVISIBLE);
			String thumbnail_pic = images[0].getImg_url().getThumbnail_pic();
			// An empty or "null" thumbnail still shows the photo box, holding the loading
			// placeholder.
			if (thumbnail_pic != null && !thumbnail_pic.equalsIgnoreCase("") && !thumbnail_pic.equalsIgnoreCase("null")) {
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				holder.guangyingImageView.setTag(imageTagFactory.build(thumbnail_pic, context));
				imageManager.getLoader().load(holder.guangyingImageView, isBusy);
			} else {
				imageManager.cacheResourceImage(new ImageWrapper(holder.guangyingImageView), R.drawable.idol_photo_loading_default_black40);
			}
		} else {
			holder.guangyingPhotoLinearLayout.setVisibility(View.INVISIBLE);
			holder.guangyingTextLinearLayout.setVisibility(View.VISIBLE);
			holder.guangyingTextTextView.setText(getUserLightwallSingleResponse != null ? getUserLightwallSingleResponse.getText() : "");
		}

		holder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counters drop only when the notice was unread, so tapping the same row again
				// does not lower them twice. Each counter is floored at zero, so a stored 0 stays
				// 0 instead of becoming -1.
				if (!"1".equalsIgnoreCase(notificationItem.getMsgstate())) {
					int reviewUnread = NotificationParam.getInstance().getNotificationinteractiveReviewUnread(context);
					NotificationParam.getInstance().setNotificationinteractiveReviewUnread(context, reviewUnread - 1 < 0 ? 0 : reviewUnread - 1);
					int totalUnread = NotificationParam.getInstance().getNotificationTotalUnread(context);
					NotificationParam.getInstance().setNotificationTotalUnread(context, totalUnread - 1 < 0 ? 0 : totalUnread - 1);
				}
				// Updating the item keeps the row read when it is rebound. Hiding the captured dot
				// updates the row already on screen.
				notificationItem.setMsgstate("1");
				unreadMessageImageView.setVisibility(View.INVISIBLE);

				// Each action goes out as its own broadcast carrying no extras.
				for (String action : new String[] {"home_page_main_tab_notice_state_update", "square_main_tab_notice_state_update",
						"found_main_tab_notice_state_update", "message_main_tab_notice_state_update", "personal_main_tab_notice_state_update",
						"update_fragment_notice_message_unread_type_interactive_review"}) {
					Intent intentBroadcast = new Intent();
					intentBroadcast.setAction(action);
					context.sendBroadcast(intentBroadcast);
				}

				// The post opens only when it has an id, with extras starid (int) and messageId.
				// Otherwise a toast reports the post as deleted.
				if (getUserLightwallSingleResponse != null && getUserLightwallSingleResponse.get_id() != null) {
					Intent intent = new Intent();
					intent.setClass(context, MainGuangyingDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundleExtra = new Bundle();
					bundleExtra.putInt("starid", starid);
					bundleExtra.putString("messageId", getUserLightwallSingleResponse.get_id());
					intent.putExtras(bundleExtra);
					context.startActivity(intent);
				} else {
					UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_lightwall_photo_has_deleted));
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the views found once per inflated row; it is stored as that row's tag.
	 */
	class ViewHolder {
		LinearLayout rootViewLinearLayout;
		ImageView unreadMessageImageView;
		ImageView userheadImageView;
		TextView userNameTextView;
		TextView publicTimeTextView;
		TextView contentTextView;
		LinearLayout guangyingPhotoLinearLayout;
		ImageView guangyingImageView;
		LinearLayout guangyingTextLinearLayout;
		TextView guangyingTextTextView;
		LinearLayout guangyingstarNameLinearLayout;
		TextView guangyingstarNameTextView;
	}
}
