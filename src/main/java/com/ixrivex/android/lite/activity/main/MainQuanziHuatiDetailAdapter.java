/*
 * Binds a topic page in a ListView: each element of the row list picks, through getItemType(), one
 * of five row layouts: the topic body, the comment count, a loading spinner, one comment with up
 * to ten photos, or an empty-comments row. The topic, the total comment count and the server time
 * are held in fields apart from the list, so the type-0 row draws from quanziHuatiMessage whatever
 * element sits at its position. The topic body is written into a WebView, and a script read from
 * the assets is run once the page finishes. An object named imagelistener is exposed to that page,
 * and its openImage method starts the photo gallery. Comment photos open the same gallery from a
 * click, and the report icon sends a broadcast carrying the comment id. The setters only swap
 * fields and none calls notifyDataSetChanged, so the caller must refresh the list view.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessagecomment;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.OnImageLoadedListener;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;
import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Rows come from getView according to each element's view type. Images load through the
 * ImageManager that the application hands out, with the isBusy flag passed to every load call.
 */
public class MainQuanziHuatiDetailAdapter extends BaseAdapter {

	private final static String TAG = "MainQuanziHuatiDetailAdapter";

	/**
	 * Read by loadImage on each call and changed only through setBusy.
	 */
	private boolean isBusy;
	
	/**
	 * Starts as an empty list, but the constructor replaces it with the caller's list by
	 * reference. Later additions by the caller therefore show up at the next getCount and getView,
	 * and null is allowed and counts as zero rows.
	 */
	private ArrayList<QuanziHuatiMessagecomment> quanziHuatiMessagecommentArrayList = new ArrayList<QuanziHuatiMessagecomment>();
	
	private Context context;
	private ImageManager imageManager;
	private QuanziHuatiMessage quanziHuatiMessage;
	/**
	 * Total shown in the type-1 row. It can differ from the list size, because the list also
	 * carries an element for every non-comment row.
	 */
	private int quanziHuatiMessageAllcount;

	private float density; 
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Server time as a decimal string; friendlyTime uses it as "now" and takes the device clock
	 * only when it is null.
	 */
	private String sysTime;
	/**
	 * Shared by every type-0 row. Once it is true, a recycled type-0 view keeps its WebView page
	 * instead of reloading it; setHtmlLoaded(false) makes the next bind load the page again.
	 */
	private boolean isHtmlLoaded = false;


	public MainQuanziHuatiDetailAdapter(Context context, QuanziHuatiMessage quanziHuatiMessage, ArrayList<QuanziHuatiMessagecomment> quanziHuatiMessagecommentArrayList, int quanziHuatiMessageAllcount, String sysTime, float density, int deviceWidth,  int deviceHeight ) {
		
		this.context = context;
		this.quanziHuatiMessage = quanziHuatiMessage;
		this.quanziHuatiMessagecommentArrayList = quanziHuatiMessagecommentArrayList;
		this.quanziHuatiMessageAllcount = quanziHuatiMessageAllcount;
		this.sysTime = sysTime;
		this.density = density;
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;

		// The loader from the application is used for both the placeholder path and URL loads in
		// loadImage.
		this.imageManager = IdolApplication.getImageLoader();
		Logger.LOG(TAG, ">>>>>>++++++density ==" + density );
        Logger.LOG(TAG, ">>>>>>++++++deviceWidth ==" + deviceWidth );
        Logger.LOG(TAG, ">>>>>>++++++deviceHeight ==" + deviceHeight );
        Logger.LOG(TAG, ">>>>>>++++++sysTime ==" + sysTime );
        Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage ==" + quanziHuatiMessage );
        Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessageAllcount ==" + quanziHuatiMessageAllcount );
       
	}

	public boolean isBusy() {
		return isBusy;
	}

	/**
	 * The new value is read at the next loadImage call; rows already drawn are not reloaded.
	 */
	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;

	}

	
	public boolean isHtmlLoaded() {
		return isHtmlLoaded;
	}

	/**
	 * Clearing the flag makes the next bind of a topic row rebuild its page even when the view is
	 * recycled.
	 */
	public void setHtmlLoaded(boolean isHtmlLoaded) {
		this.isHtmlLoaded = isHtmlLoaded;
	}

	
	public String getSysTime() {
		return sysTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public QuanziHuatiMessage getQuanziHuatiMessage() {
		return quanziHuatiMessage;
	}

	/**
	 * Swaps the topic only. Title, time and author refresh at the next bind, but a recycled topic
	 * row keeps its old page until isHtmlLoaded is cleared.
	 */
	public void setQuanziHuatiMessage(QuanziHuatiMessage quanziHuatiMessage) {
		this.quanziHuatiMessage = quanziHuatiMessage;
	}

	public int getQuanziHuatiMessageAllcount() {
		return quanziHuatiMessageAllcount;
	}

	public void setQuanziHuatiMessageAllcount(int quanziHuatiMessageAllcount) {
		this.quanziHuatiMessageAllcount = quanziHuatiMessageAllcount;
	}

	public ArrayList<QuanziHuatiMessagecomment> getQuanziHuatiMessagecommentArrayList() {
		return quanziHuatiMessagecommentArrayList;
	}

	/**
	 * Replaces the row list by reference without notifying the list view, which the caller must do
	 * before it draws again.
	 */
	public void setQuanziHuatiMessagecommentArrayList(
			ArrayList<QuanziHuatiMessagecomment> quanziHuatiMessagecommentArrayList) {
		this.quanziHuatiMessagecommentArrayList = quanziHuatiMessagecommentArrayList;
	}

	
	@Override
	public int getCount() {
		// A null list gives no rows at all, not even the topic row.
		return (quanziHuatiMessagecommentArrayList != null) ? quanziHuatiMessagecommentArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing; only the comment case of getView
		// reads the element.
		if (quanziHuatiMessagecommentArrayList != null && position < quanziHuatiMessagecommentArrayList.size()) {
			return quanziHuatiMessagecommentArrayList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever rows are inserted before them.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (quanziHuatiMessagecommentArrayList != null && position < quanziHuatiMessagecommentArrayList.size()) 
		{
			// The element's own type picks the layout. It must lie in 0..4, since the list view's
			// recycler keeps one scrap pile per type up to getViewTypeCount.
			return quanziHuatiMessagecommentArrayList.get(position).getItemType();
		}
		// BaseAdapter's default is 0, so a position past the list would be drawn as a topic row.
		return super.getItemViewType(position);

	}

	@Override
	public int getViewTypeCount() {
		// Covers the types 0 to 4 handled in getView; adding a row type means raising this count.
		return 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Null only for positions past the list. The topic, count, loading and blank rows never
		// read it.
		QuanziHuatiMessagecomment quanziHuatiMessagecomment = (QuanziHuatiMessagecomment) getItem(position);
		// Each case inflates its layout and fills a holder only when no recycled view is offered.
		// The list view hands back only views of the same type, which is what lets each case cast
		// getTag() to its own holder.
		switch (getItemViewType(position)) {
		case 0:// the topic itself: author, title, web body
		{
			// Remembered because a new view's WebView is empty and must be loaded even when
			// isHtmlLoaded is already true from an earlier row.
			boolean newView = convertView == null;
			if (newView) {
				// Inflated without a parent, so the layout's root layout parameters are not
				// applied and the list view supplies its own.
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_detail_adapter_item_detail, null);
				QuanziHuatiDetailViewHolder holder = new QuanziHuatiDetailViewHolder();
				holder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);
				holder.userinfoRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_userinfo);
				holder.userHeadImageView = (ImageView) convertView.findViewById(R.id.imgv_user_head);
				holder.userNameTextView = (TextView) convertView.findViewById(R.id.tv_user_name);
				holder.publicTimeTextView = (TextView) convertView.findViewById(R.id.tv_publish_time);
				holder.lineView = convertView.findViewById(R.id.view_line);
				holder.quanziHuatiTitleTextView = (TextView) convertView.findViewById(R.id.tv_quanzi_huati_title);
				holder.mainWebview = (WebView) convertView.findViewById(R.id.webview_main);
				holder.lineBottomView = convertView.findViewById(R.id.view_line_bottom);
				convertView.setTag(holder);
			}
			QuanziHuatiDetailViewHolder holder = (QuanziHuatiDetailViewHolder) convertView.getTag();
			// Without a topic, the row is returned with nothing bound.
			if (quanziHuatiMessage == null) {
				break;
			}
			holder.quanziHuatiTitleTextView.setText(quanziHuatiMessage.getTitle());
			// A missing or unparsable time shows as an empty string rather than failing the bind.
			holder.publicTimeTextView.setText(friendlyTime(quanziHuatiMessage.getPublic_time()));
			UserInfo userinfo = quanziHuatiMessage.getUserinfo();
			if (userinfo != null) {
				holder.userNameTextView.setText(userinfo.getNickname());
				// An author without an image gets the default avatar through loadImage's empty-URL
				// path.
				loadImage(holder.userHeadImageView, userinfo.getImage() != null ? userinfo.getImage().getThumbnail_pic() : null,
						R.drawable.idol_userinfo_avatar_default, null);
			}
			// the page is loaded once into the row's WebView; a new row view loads it again
			if (newView || !isHtmlLoaded) {
				WebView webView = holder.mainWebview;
				// Script must be on for the asset script run after page load and for the
				// imagelistener object to be reachable.
				webView.getSettings().setJavaScriptEnabled(true);
				// Registered before loadDataWithBaseURL because an injected object only appears in
				// pages loaded after it. Each reload registers a fresh instance under the same
				// name.
				webView.addJavascriptInterface(new JavascriptInterface(context), "imagelistener");
				// The client is set before loading so that onPageFinished fires for this page. The
				// asset script then runs only after the document is built.
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						addImageClickListener(view);
					}
				});
				String html = quanziHuatiMessage.getHtml_text();
				if (TextUtils.isEmpty(html)) {
					// Plain text is HTML-escaped so characters such as < and & show as text, and a
					// null text gives an empty paragraph. For example, text a<b becomes
					// <p>a&lt;b</p>.
					html = "<p>" + (quanziHuatiMessage.getText() == null ? "" : TextUtils.htmlEncode(quanziHuatiMessage.getText())) + "</p>";
				} else {
					// the body is written by users: only markup and http(s) pictures reach the page, no script
					html = Jsoup.clean(html, Safelist.relaxed());
				}
				// The string is the page itself, read as UTF-8, with no base URL, so nothing is
				// fetched for the page body.
				webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
				// Set only after a load is issued. A topic row bound while quanziHuatiMessage is
				// null therefore leaves the flag false, and the next bind still loads.
				isHtmlLoaded = true;
			}
			break;
		}
		case 1:// the number of comments
		{
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_detail_adapter_item_comment_num, null);
				QuanziHuaticommentNumViewHolder holder = new QuanziHuaticommentNumViewHolder();
				holder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);
				holder.quanziHuaticommentNumTextView = (TextView) convertView.findViewById(R.id.tv_comment_num);
				convertView.setTag(holder);
			}
			QuanziHuaticommentNumViewHolder holder = (QuanziHuaticommentNumViewHolder) convertView.getTag();
			// Shows the total passed in, not the number of comment rows in the list; for example,
			// a count of 12 gives 评论 12.
			holder.quanziHuaticommentNumTextView.setText("评论 " + quanziHuatiMessageAllcount);
			break;
		}
		case 2:// comments still loading
		{
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_detail_adapter_item_loading, null);
				QuanziHuaticommentLoadingTip holder = new QuanziHuaticommentLoadingTip();
				holder.loadingLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_loading);
				holder.refreshImageView = (ImageView) convertView.findViewById(R.id.imgv_refresh);
				holder.loadingTextView = (TextView) convertView.findViewById(R.id.tv_loading);
				convertView.setTag(holder);
			}
			QuanziHuaticommentLoadingTip holder = (QuanziHuaticommentLoadingTip) convertView.getTag();
			// A fresh rotation is loaded and started on every bind, so a recycled loading row
			// spins again from the start. The linear interpolator keeps the rotation at a constant
			// rate.
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
			anim.setInterpolator(new LinearInterpolator());
			holder.refreshImageView.startAnimation(anim);
			break;
		}
		case 3:// a comment, with its floor and photos
		{
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_detail_adapter_item_comment, null);
				QuanziHuaticommentViewHolder holder = new QuanziHuaticommentViewHolder();
				holder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);
				holder.huaticommentRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_huati_comment);
				holder.quanziHuatiUserinfoRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_userinfo);
				holder.userHeadImageView = (ImageView) convertView.findViewById(R.id.imgv_user_head);
				holder.quanziHuatiusernameTextView = (TextView) convertView.findViewById(R.id.tv_user_name);
				holder.quanziHuatifloorTimeRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_floor_time);
				holder.quanziHuatifloorTextView = (TextView) convertView.findViewById(R.id.tv_floor);
				holder.quanziHuatiTimeTextView = (TextView) convertView.findViewById(R.id.tv_time);
				holder.quanziHuaticommentMoreImageView = (ImageView) convertView.findViewById(R.id.imgv_comment_more);
				holder.quanziHuatiDescriptionTextView = (TextView) convertView.findViewById(R.id.tv_description);
				holder.quanziHuatiPhoto1RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_photo_1);
				holder.quanziHuatiPhoto2RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_photo_2);
				holder.quanziHuatiPhoto3RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_photo_3);
				holder.quanziHuatiPhoto4RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_photo_4);
				holder.quanziHuatiPhoto5RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_photo_5);
				holder.quanziHuatiPhoto6RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_photo_6);
				holder.quanziHuatiPhoto7RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_photo_7);
				holder.quanziHuatiPhoto8RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_photo_8);
				holder.quanziHuatiPhoto9RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_photo_9);
				holder.quanziHuatiPhoto10RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_photo_10);
				holder.quanziHuatiPhoto1ImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_1);
				holder.quanziHuatiPhoto2ImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_2);
				holder.quanziHuatiPhoto3ImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_3);
				holder.quanziHuatiPhoto4ImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_4);
				holder.quanziHuatiPhoto5ImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_5);
				holder.quanziHuatiPhoto6ImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_6);
				holder.quanziHuatiPhoto7ImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_7);
				holder.quanziHuatiPhoto8ImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_8);
				holder.quanziHuatiPhoto9ImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_9);
				holder.quanziHuatiPhoto10ImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_10);
				holder.quanziHuatiPhoto1PreImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_pre_1);
				holder.quanziHuatiPhoto2PreImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_pre_2);
				holder.quanziHuatiPhoto3PreImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_pre_3);
				holder.quanziHuatiPhoto4PreImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_pre_4);
				holder.quanziHuatiPhoto5PreImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_pre_5);
				holder.quanziHuatiPhoto6PreImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_pre_6);
				holder.quanziHuatiPhoto7PreImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_pre_7);
				holder.quanziHuatiPhoto8PreImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_pre_8);
				holder.quanziHuatiPhoto9PreImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_pre_9);
				holder.quanziHuatiPhoto10PreImageView = (ImageView) convertView.findViewById(R.id.imgv_photo_pre_10);
				holder.lineBottomRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_line_bottom);
				holder.lineBottomView = convertView.findViewById(R.id.view_line_bottom);
				holder.lineBottomLeftView = convertView.findViewById(R.id.view_line_bottom_left);
				convertView.setTag(holder);
			}
			QuanziHuaticommentViewHolder holder = (QuanziHuaticommentViewHolder) convertView.getTag();
			// Captured as final for the report click below.
			final String commentid = quanziHuatiMessagecomment.get_id();
			UserInfo userinfo = quanziHuatiMessagecomment.getUserinfo();
			// A comment without author info gets a null name, which shows as empty text, and the
			// default avatar.
			final String nickname = userinfo != null ? userinfo.getNickname() : null;
			holder.quanziHuatiusernameTextView.setText(nickname);
			loadImage(holder.userHeadImageView, userinfo != null && userinfo.getImage() != null ? userinfo.getImage().getThumbnail_pic() : null,
					R.drawable.idol_userinfo_avatar_default, null);
			// The floor number gets the 楼 suffix; for example, 5 shows as 5楼.
			holder.quanziHuatifloorTextView.setText(quanziHuatiMessagecomment.getUserFloor() + "楼");
			// a comment still being sent (or that failed) shows its state in place of the time
			if (quanziHuatiMessagecomment.getStatus() == 10071) {
				holder.quanziHuatiTimeTextView.setText(context.getResources().getString(R.string.interactive_comment_send_ing));
			} else if (quanziHuatiMessagecomment.getStatus() == 10078) {
				holder.quanziHuatiTimeTextView.setText(context.getResources().getString(R.string.interactive_comment_send_fail));
			} else {
				// Any other status shows the comment's age, which is blank if its time does not
				// parse.
				holder.quanziHuatiTimeTextView.setText(friendlyTime(quanziHuatiMessagecomment.getPublic_time()));
			}
			String text = quanziHuatiMessagecomment.getText();
			holder.quanziHuatiDescriptionTextView.setText(text);
			// Empty text collapses the view, so a photos-only comment leaves no gap.
			holder.quanziHuatiDescriptionTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
			// The listener is replaced on every bind, so a recycled row reports the comment it now
			// shows.
			holder.quanziHuaticommentMoreImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intentBroadcast = new Intent();
					// The action string and the contentid extra are what a receiver of the report
					// must match. No package or component is set, so any registered receiver for
					// the action gets it.
					intentBroadcast.setAction("user_quanzi_huati_detail_comment_report");
					Bundle bundle = new Bundle();
					bundle.putString("contentid", commentid);
					intentBroadcast.putExtras(bundle);
					context.sendBroadcast(intentBroadcast);
				}
			});

			// The ten slots as parallel arrays, so index i in each array is the same photo frame,
			// image and placeholder.
			RelativeLayout[] photoRelativeLayouts = { holder.quanziHuatiPhoto1RelativeLayout, holder.quanziHuatiPhoto2RelativeLayout,
					holder.quanziHuatiPhoto3RelativeLayout, holder.quanziHuatiPhoto4RelativeLayout, holder.quanziHuatiPhoto5RelativeLayout,
					holder.quanziHuatiPhoto6RelativeLayout, holder.quanziHuatiPhoto7RelativeLayout, holder.quanziHuatiPhoto8RelativeLayout,
					holder.quanziHuatiPhoto9RelativeLayout, holder.quanziHuatiPhoto10RelativeLayout };
			ImageView[] photoImageViews = { holder.quanziHuatiPhoto1ImageView, holder.quanziHuatiPhoto2ImageView, holder.quanziHuatiPhoto3ImageView,
					holder.quanziHuatiPhoto4ImageView, holder.quanziHuatiPhoto5ImageView, holder.quanziHuatiPhoto6ImageView,
					holder.quanziHuatiPhoto7ImageView, holder.quanziHuatiPhoto8ImageView, holder.quanziHuatiPhoto9ImageView,
					holder.quanziHuatiPhoto10ImageView };
			ImageView[] photoPreImageViews = { holder.quanziHuatiPhoto1PreImageView, holder.quanziHuatiPhoto2PreImageView,
					holder.quanziHuatiPhoto3PreImageView, holder.quanziHuatiPhoto4PreImageView, holder.quanziHuatiPhoto5PreImageView,
					holder.quanziHuatiPhoto6PreImageView, holder.quanziHuatiPhoto7PreImageView, holder.quanziHuatiPhoto8PreImageView,
					holder.quanziHuatiPhoto9PreImageView, holder.quanziHuatiPhoto10PreImageView };
			ImgItemwithId[] images = quanziHuatiMessagecomment.getImages();
			// One entry per image, with null entries kept, so gallery indices match slot indices.
			// The name list runs in parallel, repeating the commenter's name for every photo, and
			// both lists are shared by all slot clicks of this bind.
			final ArrayList<String> galleryurlList = new ArrayList<String>();
			final ArrayList<String> authorNameList = new ArrayList<String>();
			for (int i = 0; images != null && i < images.length; i++) {
				ImgItem imgItem = images[i] != null ? images[i].getImg_url() : null;
				galleryurlList.add(imgItem != null ? imgItem.getOrigin_pic() : null);
				authorNameList.add(nickname);
			}
			// Only the first ten images get slots. For example, 3 images show slots 0 to 2 and
			// hide 3 to 9, while 12 images fill all ten slots and the gallery still receives all
			// twelve URLs.
			for (int i = 0; i < photoRelativeLayouts.length; i++) {
				if (i >= galleryurlList.size()) {
					photoRelativeLayouts[i].setVisibility(View.GONE);
					continue;
				}
				photoRelativeLayouts[i].setVisibility(View.VISIBLE);
				// The index stays in range because galleryurlList holds exactly one entry per
				// element of images.
				ImgItem imgItem = images[i] != null ? images[i].getImg_url() : null;
				final ImageView preImageView = photoPreImageViews[i];
				// The placeholder is shown again on every bind, since a recycled slot may have
				// hidden it for an earlier photo. Only the loader callback hides it, and the
				// empty-URL path in loadImage never calls that callback.
				preImageView.setVisibility(View.VISIBLE);
				loadImage(photoImageViews[i], imgItem != null ? imgItem.getMiddle_pic() : null, R.drawable.idol_photo_loading_default_black40,
						new OnImageLoadedListener() {
							@Override
							public void onImageLoaded(ImageView imageView, int status) {
								// shown from the cache or just loaded: the placeholder goes
								if (status == 2 || status == 3) {
									preImageView.setVisibility(View.GONE);
								}
							}
						});
				// Copied to a final local so each click listener keeps its own slot index rather
				// than the loop variable.
				final int currentIndex = i;
				photoImageViews[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentImageGallery = new Intent();
						// NEW_TASK lets the gallery start even when context is not an Activity.
						intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intentImageGallery.setClass(context, ImageGallery.class);
						intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
						intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);
						// For example, tapping slot 1 of a three-photo comment opens the gallery
						// at index 1 over all three origin URLs.
						intentImageGallery.putExtra("currentIndex", currentIndex);
						context.startActivity(intentImageGallery);
					}
				});
			}
			break;
		}
		case 4:// no comments yet: the "sofa"
		{
			// The blank row binds nothing: its holder is only built and stored as the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_detail_adapter_item_comment_blank, null);
				QuanziHuaticommentBlankViewHolder holder = new QuanziHuaticommentBlankViewHolder();
				holder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);
				holder.quanziHuatishafaImageView = (ImageView) convertView.findViewById(R.id.imgv_shafa);
				holder.quanziHuatishafaTextView = (TextView) convertView.findViewById(R.id.tv_shafa);
				convertView.setTag(holder);
			}
			break;
		}
		}
		return convertView;
	}

	/**
	 * Parses both times as longs and lets StringUtil.friendlyTimeBefor format the gap. A null or
	 * non-numeric publicTime, or a non-numeric sysTime, yields an empty string, because
	 * Long.parseLong throws NumberFormatException for null too. For example, a sysTime of abc
	 * blanks every time label rather than falling back to the device clock.
	 */
	private String friendlyTime(String publicTime) {
		try {
			long now = sysTime != null ? Long.parseLong(sysTime) : System.currentTimeMillis();
			return StringUtil.friendlyTimeBefor(Long.parseLong(publicTime), now);
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * URLs that are null, empty or the literal text null put the default drawable in place at
	 * once, without calling the listener. Any other URL is attached to the view as a tag built by
	 * ImageTagFactory, with the default doubling as the error image, and the loader then loads
	 * from that tag with the current isBusy value.
	 */
	private void loadImage(ImageView imageView, String url, int defaultResId, OnImageLoadedListener listener) {
		if (url == null || url.equals("") || url.equalsIgnoreCase("null")) {
			imageManager.cacheResourceImage(new ImageWrapper(imageView), defaultResId);
			return;
		}
		ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, defaultResId);
		imageTagFactory.setErrorImageId(defaultResId);
		// The tag goes on the ImageView, not on the row, so it does not clash with the holder
		// stored on convertView.
		imageView.setTag(imageTagFactory.build(url, context));
		imageManager.getLoader().load(imageView, isBusy(), listener);
	}

	/**
	 * Hands the asset's text to loadUrl in the finished page. A missing or unreadable asset gives
	 * an empty string, and then nothing is run.
	 */
	private void addImageClickListener(WebView webView) {
		String js = getFromAssets("imageload.js");
		if (!TextUtils.isEmpty(js)) {
			webView.loadUrl(js);
		}
	}

	/**
	 * Reads an asset as text in the platform default charset and joins the lines with no line
	 * break between them; for example, lines a and b give ab. Any failure is printed and yields
	 * the empty string.
	 */
	private String getFromAssets(String fileName) {
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the buffered reader also closes the wrapped asset stream. The reader stays
			// null when open fails, and then there is nothing to close.
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	
	
	/**
	 * Exposed to the topic page under the name imagelistener. Its method runs on the WebView's
	 * bridge thread, not the UI thread, and it only reads the outer topic field and starts an
	 * activity.
	 */
	public class JavascriptInterface {
		/**
		 * The context handed in at registration, which is the adapter's own; it shadows the outer
		 * field.
		 */
		private Context context;
		public JavascriptInterface(Context context) {
			this.context = context;
		}
		
		/**
		 * As interface for javascript.
		 * @param object comma-separated image urls
		 * @param position index of the clicked image
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String object, int position) {	
			Logger.LOG("MainQuanziHuatiDetailAdapter", ">>>>>>++++++object =="+object);
			
			Logger.LOG("MainQuanziHuatiDetailAdapter", ">>>>>>++++++position =="+position);
			
			// String.split drops trailing empty pieces, so a,b, gives two URLs. The position must
			// index into the result, or the call throws.
			String[] imageUrls = object.split(",");
			
			Logger.LOG("MainQuanziHuatiDetailAdapter", ">>>>>>++++++====imageUrls ==>>>>"+imageUrls);
			
			String currentImageUrl = imageUrls[position];

			Logger.LOG("MainQuanziHuatiDetailAdapter", ">>>>>>++++++====currentImageUrl ==>>>>"+currentImageUrl);
			
			// The gallery opens only when the topic has an author and a non-empty images array.
			// That array is not read further, because the URLs come from the page.
			if(quanziHuatiMessage != null && quanziHuatiMessage.getUserinfo() != null && quanziHuatiMessage.getImages() != null && quanziHuatiMessage.getImages().length > 0){
				String author_name = quanziHuatiMessage.getUserinfo().getNickname();
				
				ArrayList<String> authorNameList = new ArrayList<String>();
				ArrayList<String> galleryurlList = new ArrayList<String>();
				int currentIndex = 0;
				
				if(imageUrls != null){
					if(imageUrls.length != 0){
						int length = imageUrls.length;
						for (int i = 0; i < length; i++) {
							String imageUrl = imageUrls[i];
							if(imageUrl != null){
								// currentIndex ends at the last URL equal to the clicked one,
								// ignoring case. For example, a,b,a with position 0 gives 2.
								if(imageUrl.equalsIgnoreCase(currentImageUrl)){
									currentIndex = i;
								}
							}
							
							// Every URL is listed with the topic author's name, so the two lists
							// keep the same length.
							authorNameList.add(author_name);
							galleryurlList.add(imageUrl);
						}
					}
				}
				
				Intent intentImageGallery = new Intent();
				intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentImageGallery.setClass(context, ImageGallery.class);
				intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
				intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);
				intentImageGallery.putExtra("currentIndex", currentIndex);				
				context.startActivity(intentImageGallery);
			}
		}
	}
	
	/**
	 * Caches the topic row's children; getView binds the title, time, name, avatar and WebView.
	 */
	class QuanziHuatiDetailViewHolder {
		ImageView userHeadImageView;
		TextView userNameTextView;
		LinearLayout rootViewLinearLayout;
		RelativeLayout userinfoRelativeLayout;
		TextView publicTimeTextView;
		View lineView;
		WebView mainWebview;
		View lineBottomView;
		TextView quanziHuatiTitleTextView;
	}
	
	/**
	 * Holds the comment row's children, including ten frame, image and placeholder sets that
	 * getView walks by index.
	 */
	class QuanziHuaticommentViewHolder {
		View lineBottomView;
		TextView quanziHuatifloorTextView;
		RelativeLayout huaticommentRelativeLayout;
		View lineBottomLeftView;
		RelativeLayout quanziHuatifloorTimeRelativeLayout;
		ImageView userHeadImageView;
		TextView quanziHuatiusernameTextView;
		RelativeLayout quanziHuatiUserinfoRelativeLayout;
		TextView quanziHuatiTimeTextView;
		TextView quanziHuatiDescriptionTextView;
		ImageView quanziHuatiPhoto1ImageView;
		ImageView quanziHuatiPhoto2ImageView;
		ImageView quanziHuatiPhoto3ImageView;
		ImageView quanziHuatiPhoto4ImageView;
		ImageView quanziHuatiPhoto5ImageView;
		ImageView quanziHuatiPhoto6ImageView;
		ImageView quanziHuatiPhoto7ImageView;
		ImageView quanziHuatiPhoto8ImageView;
		ImageView quanziHuatiPhoto9ImageView;
		ImageView quanziHuatiPhoto10ImageView;
		LinearLayout rootViewLinearLayout;
		RelativeLayout quanziHuatiPhoto1RelativeLayout;
		RelativeLayout quanziHuatiPhoto2RelativeLayout;
		RelativeLayout quanziHuatiPhoto3RelativeLayout;
		RelativeLayout quanziHuatiPhoto4RelativeLayout;
		RelativeLayout quanziHuatiPhoto5RelativeLayout;
		RelativeLayout quanziHuatiPhoto6RelativeLayout;
		RelativeLayout quanziHuatiPhoto7RelativeLayout;
		RelativeLayout quanziHuatiPhoto8RelativeLayout;
		RelativeLayout quanziHuatiPhoto9RelativeLayout;
		RelativeLayout quanziHuatiPhoto10RelativeLayout;
		RelativeLayout lineBottomRelativeLayout;
		ImageView quanziHuaticommentMoreImageView;
		ImageView quanziHuatiPhoto1PreImageView;
		ImageView quanziHuatiPhoto2PreImageView;
		ImageView quanziHuatiPhoto3PreImageView;
		ImageView quanziHuatiPhoto4PreImageView;
		ImageView quanziHuatiPhoto5PreImageView;
		ImageView quanziHuatiPhoto6PreImageView;
		ImageView quanziHuatiPhoto7PreImageView;
		ImageView quanziHuatiPhoto8PreImageView;
		ImageView quanziHuatiPhoto9PreImageView;
		ImageView quanziHuatiPhoto10PreImageView;
	}
	
	class QuanziHuaticommentBlankViewHolder {
		ImageView quanziHuatishafaImageView;
		TextView quanziHuatishafaTextView;
		LinearLayout rootViewLinearLayout;
	}
	
	
	/**
	 * Only the count text is bound.
	 */
	class QuanziHuaticommentNumViewHolder {
		TextView quanziHuaticommentNumTextView;
		LinearLayout rootViewLinearLayout;
	}
	
	
	/**
	 * Holder of the loading row; getView uses refreshImageView to run the rotation.
	 */
	class QuanziHuaticommentLoadingTip {
		LinearLayout loadingLinearLayout;
		ImageView refreshImageView;
		TextView loadingTextView;
	}
}
