/*
 * Supplies the rows of a photo detail list: a header row showing one photo, a placeholder row for
 * no comments, and comment rows. Each row's kind comes from its comment bean's item type. The int
 * from selects which of three photo beans drives the header and its tap, download and image-load
 * handling: 10070 reads the album bean, 10071 the HD bean and 10074 the Gen bean. Header binds
 * register their photo layouts in two adapter-wide lists tagged with the image URL, and the loader
 * callback walks those lists to swap preview and real layouts. Comment rows color the @nickname
 * prefix of replies and broadcast the reply target when tapped.
 */
package com.ixrivex.android.lite.activity.main;

import static com.ixrivex.android.util.logger.Logger.LOG;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.Collector;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.StarPlanPhotoAlbum;
import com.ixrivex.android.apis.bean.StarPlanPhotoComment;
import com.ixrivex.android.apis.bean.StarPlanPhotoCommentReply;
import com.ixrivex.android.apis.bean.StarPlanPhotoGen;
import com.ixrivex.android.apis.bean.StarPlanPhotoHd;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.OnImageLoadedListener;
import com.ixrivex.android.imageloader.core.model.ImageTag;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.service.DownloadPhotoService;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.view.RoundedImageView;

import java.util.ArrayList;

/**
 * The comment list alone sets the row count and row kinds. The photo beans, sysTime and from are
 * read during getView and again inside click handlers, so a setter call takes effect on the next
 * bind or the next tap.
 */
public class MainPlanStarPhotoAdapter extends BaseAdapter {
	private static final String TAG = "MainPlanStarPhotoAdapter";
	/**
	 * Used to inflate rows, start activities and the download service, send the reply broadcast
	 * and resolve the span color resource.
	 */
	private Context context;

	/**
	 * Selects the header's source: 10070 album, 10071 HD, 10074 Gen. Any other value hides only
	 * the header's info block, and photo and download taps then do nothing.
	 */
	private int from;
	private StarPlanPhotoAlbum starPlanPhotoAlbum;
	private StarPlanPhotoGen starPlanPhotoGen;
	private StarPlanPhotoHd starPlanPhotoHd;
	/**
	 * Server time as a decimal string. Comment rows parse it and each public_time with
	 * Long.parseLong, and show no time when it is null, empty or the text "null".
	 */
	private String sysTime;

	/**
	 * Defines every row: its size is the row count and each element's getItemType is the row kind,
	 * so header and placeholder rows are entries here too.
	 */
	private ArrayList<StarPlanPhotoComment> starPlanPhotoCommentArrayList = new ArrayList<StarPlanPhotoComment>();

	/**
	 * Preview layouts of bound header rows, each tagged with its middle_pic URL. A layout is added
	 * once and not removed here, and the load callback matches the tags against the loaded URL.
	 */
	private ArrayList<LinearLayout> lightwallPreLinearLayoutArrayList = new ArrayList<LinearLayout>();
	/**
	 * Counterpart list for the real-photo layouts, filled and matched the same way as the preview
	 * list.
	 */
	private ArrayList<LinearLayout> lightwallRealLinearLayoutArrayList = new ArrayList<LinearLayout>();
	private ImageManager imageManager;

	/**
	 * Read once in the constructor. deviceWidth later sizes the square header image request.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Derived once in the constructor from a 360dp width; see the worked example there.
	 */
	private int photocuttedWidthAndHeight;
	/**
	 * Point at the most recently bound header row so setcommnetNum can update it outside getView.
	 * Each later header bind overwrites them.
	 */
	private TextView commentTextView;
	private ViewHolderDetailcontent commentHolder;
	/**
	 * Comment count override. It is zero until setcommnetNum is called, and a positive value is
	 * re-applied at the end of every header bind.
	 */
	private int commnetNum;

	/**
	 * Passed to the image loader on every header and avatar load call; changed only through
	 * setBusy.
	 */
	private boolean isBusy;
	
	/**
	 * Keeps the given list reference as is, so later edits the caller makes to that same list
	 * appear once the list asks for rows again.
	 */
	public MainPlanStarPhotoAdapter(Context context,int from, StarPlanPhotoAlbum starPlanPhotoAlbum,StarPlanPhotoGen starPlanPhotoGen, StarPlanPhotoHd starPlanPhotoHd, String sysTime, ArrayList<StarPlanPhotoComment> starPlanPhotoCommentArrayList) {
		this.context = context;
		this.from = from;
		this.starPlanPhotoAlbum = starPlanPhotoAlbum;
		this.starPlanPhotoGen = starPlanPhotoGen;
		this.starPlanPhotoHd = starPlanPhotoHd;
		this.sysTime = sysTime;
		this.starPlanPhotoCommentArrayList = starPlanPhotoCommentArrayList;
		// The shared application image loader serves both header photo loads and comment avatar
		// loads.
		this.imageManager = IdolApplication.getImageLoader();

		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		deviceWidth = dm.widthPixels;
		deviceHeight = dm.heightPixels;

		LOG(TAG, ">>>>>density ==" + density);
		LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth);
		LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);

		// With density 2.0: 720 - 28 - 12 = 680 pixels, which is 360dp less 7dp on each side and
		// 6dp more, truncated to int.
		photocuttedWidthAndHeight = (int) ((360 * density) - (7 * density * 2) - (6 * density));// 360dp减去两边各7dp的边距及6dp
		LOG(TAG, ">>>>>photocuttedWidthAndHeight ==" + photocuttedWidthAndHeight);

	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public StarPlanPhotoAlbum getStarPlanPhotoAlbum() {
		return starPlanPhotoAlbum;
	}

	public void setStarPlanPhotoAlbum(StarPlanPhotoAlbum starPlanPhotoAlbum) {
		this.starPlanPhotoAlbum = starPlanPhotoAlbum;
	}

	public StarPlanPhotoGen getStarPlanPhotoGen() {
		return starPlanPhotoGen;
	}

	public void setStarPlanPhotoGen(StarPlanPhotoGen starPlanPhotoGen) {
		this.starPlanPhotoGen = starPlanPhotoGen;
	}

	public StarPlanPhotoHd getStarPlanPhotoHd() {
		return starPlanPhotoHd;
	}

	public void setStarPlanPhotoHd(StarPlanPhotoHd starPlanPhotoHd) {
		this.starPlanPhotoHd = starPlanPhotoHd;
	}

	public String getSysTime() {
		return sysTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public ArrayList<StarPlanPhotoComment> getStarPlanPhotoCommentArrayList() {
		return starPlanPhotoCommentArrayList;
	}

	public void setStarPlanPhotoCommentArrayList(ArrayList<StarPlanPhotoComment> starPlanPhotoCommentArrayList) {
		this.starPlanPhotoCommentArrayList = starPlanPhotoCommentArrayList;
	}
	
	/**
	 * This changes only the on-screen count of the last bound content row, showing it when above 0.
	 * The bean's comment_num is untouched; a count above 0 given here is shown again by the next
	 * rebind of the header.
	 */
	public void setcommnetNum(int commnetNum){
		this.commnetNum = commnetNum;
		// getView assigns commentTextView and commentHolder together, so a non-null text view
		// means the holder is set too. Before any header bind, only the stored number changes.
		if (commentTextView != null) {
			commentTextView.setText(StringUtil.formatNum(commnetNum));
			// A zero or negative count still updates the text but leaves visibility as the last
			// header bind set it.
			if (commnetNum > 0) {
				commentTextView.setVisibility(View.VISIBLE);
				commentHolder.commentImageView.setVisibility(View.VISIBLE);
				commentHolder.userinfoRelativeLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return (starPlanPhotoCommentArrayList != null && starPlanPhotoCommentArrayList.size() > 0) ? starPlanPhotoCommentArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		return (starPlanPhotoCommentArrayList != null && position < starPlanPhotoCommentArrayList.size()) ? starPlanPhotoCommentArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes when entries before it are added or
		// removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions outside the list fall back to BaseAdapter's default type 0, which getView
		// binds as a header row.
		int itemtype = 0;

		if (starPlanPhotoCommentArrayList != null && position < starPlanPhotoCommentArrayList.size()) {
			StarPlanPhotoComment starPlanPhotocomment = starPlanPhotoCommentArrayList.get(position);
			// The bean's item type must be 0, 1 or 2. getViewTypeCount declares three types, and
			// getView binds only those three.
			itemtype = starPlanPhotocomment.getItemType();
		} else {
			itemtype = super.getItemViewType(position);
		}

		return itemtype;

	}

	@Override
	public int getViewTypeCount() {
		// Must stay in step with the getView switch. The list keeps one recycle pool per type, so
		// a convertView handed back always matches the type being bound.
		return 3;// 内容，空评论，评论
	}

	/**
	 * View references for the header row, looked up once per inflated view and stored as that
	 * view's tag.
	 */
	class ViewHolderDetailcontent {
		LinearLayout rootViewLinearLayout;// 根
		FrameLayout photoFrameLayout;// fl_photo
		LinearLayout photopreLinearLayout;
		LinearLayout photoRealLinearLayout;
		ImageView photoImageView;
		TextView photoFromTextView;
		LinearLayout downloadLinearLayout;
		ImageView downloadImageView;

		TextView userTextView;// 上传人
		TextView userPreTextView;
		ImageView userRoleImageView;
		TextView commentTextView;// 评论数
		ImageView commentImageView;// 评论图标
		View lineBottomView;
		RelativeLayout photoinfoRelativeLayout;
		RelativeLayout userinfoRelativeLayout;// 信息
	}

	/**
	 * View references for the placeholder row used when there are no comments.
	 */
	class ViewHolderEmpty {
		RelativeLayout rootViewEmptyRelativeLayout;
		ImageView nocommentImageView;
		TextView nocommentTextView;
	}

	/**
	 * View references for a comment row, filled by getView's type 2 branch.
	 */
	class ViewHolderTopMiddle {
		LinearLayout rootViewLinearLayout;// 根
		RelativeLayout commentRelativeLayout;
		RoundedImageView userHeadImageView;
		TextView userNameTextView;
		TextView publicTimeTextView;// 发布时间
		TextView textTextView;// 发布正文
	}

	/**
	 * Holds the same set of views as ViewHolderTopMiddle.
	 */
	class ViewHolderBottom {
		LinearLayout rootViewLinearLayout;// 根
		RelativeLayout commentRelativeLayout;
		RoundedImageView userHeadImageView;
		TextView userNameTextView;
		TextView publicTimeTextView;
		TextView textTextView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// The row type decides both the layout inflated and the holder class read back from
		// convertView's tag.
		int type = getItemViewType(position);
		ViewHolderDetailcontent holderdetailcontent = null;
		ViewHolderEmpty holderempty = null;
		ViewHolderTopMiddle holdertopmiddle = null;

		switch (type) {

		case 0:

			if (convertView == null) {// 找不到，则创建并找控件。
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_star_plan_photo_detail_list_item_content, null);
				holderdetailcontent = new ViewHolderDetailcontent();
				holderdetailcontent.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.root_view);
				holderdetailcontent.photoFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_photo);
				holderdetailcontent.photopreLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_photo_pre);
				holderdetailcontent.photoRealLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_photo_real);

				holderdetailcontent.photoImageView = (ImageView) convertView.findViewById(R.id.imgv_photo);
				holderdetailcontent.photoFromTextView = (TextView) convertView.findViewById(R.id.tv_photo_from);
				holderdetailcontent.downloadLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_download);
				holderdetailcontent.downloadImageView = (ImageView) convertView.findViewById(R.id.imgv_download);
				
				holderdetailcontent.userTextView = (TextView) convertView.findViewById(R.id.tv_user);
				holderdetailcontent.userPreTextView = (TextView) convertView.findViewById(R.id.tv_user_pre);
				holderdetailcontent.userRoleImageView = (ImageView) convertView.findViewById(R.id.imgv_user_role);
				holderdetailcontent.commentTextView = (TextView) convertView.findViewById(R.id.tv_comment);
				holderdetailcontent.commentImageView = (ImageView) convertView.findViewById(R.id.imgv_comment);// 评论图标
				holderdetailcontent.photoinfoRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_photo_info);
				holderdetailcontent.lineBottomView = convertView.findViewById(R.id.view_line_bottom);
				holderdetailcontent.userinfoRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_info);
				
				// Storing the holder as the tag lets a recycled view skip the findViewById lookups
				// on later binds.
				convertView.setTag(holderdetailcontent);
			} else {// 找到
				// Only header-type views are recycled into this branch, so the tag is a
				// ViewHolderDetailcontent.
				holderdetailcontent = (ViewHolderDetailcontent) convertView.getTag();
			}
			
			// Records this header for setcommnetNum. If several header rows exist, only the last
			// bound one is reachable there.
			commentTextView = holderdetailcontent.commentTextView;
			commentHolder = holderdetailcontent;

			// Listeners are set on every bind so a recycled view does not keep the previous
			// handler. This one reads from and the beans at tap time, not at bind time.
			holderdetailcontent.photoImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Each case opens the gallery on a one-photo list holding the bean's author
					// name and origin_pic URL, starting at index 0. Nothing opens when the chosen
					// bean or its img_url is null.
					switch (from) {
					case 10070:
						if (starPlanPhotoAlbum != null && starPlanPhotoAlbum.getImg_url() != null) {
							LOG(TAG, ">>>>>===starPlanPhotoAlbum != null>>>>");
							ArrayList<String> authorNameList = new ArrayList<String>();
							ArrayList<String> galleryurlList = new ArrayList<String>();
							ImgItem imgItem_ = starPlanPhotoAlbum.getImg_url();
							authorNameList.add(starPlanPhotoAlbum.getAuthor_name());
							galleryurlList.add(imgItem_.getOrigin_pic());
							 final Intent intentImageGallery = new Intent();
							 // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is
							 // not an Activity.
							 intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							 intentImageGallery.setClass(context, ImageGallery.class);
							 intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
							 intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);
							 intentImageGallery.putExtra("currentIndex", 0);
							 context.startActivity(intentImageGallery);

						} else {
							LOG(TAG, ">>>>>===starPlanPhotoAlbum == null>>>>");
						}
						
						break;
					case 10071:
						if (starPlanPhotoHd != null && starPlanPhotoHd.getImg_url() != null) {
							LOG(TAG, ">>>>>===starPlanPhotoHd != null>>>>");
							
							ArrayList<String> authorNameList = new ArrayList<String>();
							ArrayList<String> galleryurlList = new ArrayList<String>();
							ImgItem imgItem_ = starPlanPhotoHd.getImg_url();
							authorNameList.add(starPlanPhotoHd.getAuthor_name());
							galleryurlList.add(imgItem_.getOrigin_pic());
							 final Intent intentImageGallery = new Intent();
							 intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							 intentImageGallery.setClass(context, ImageGallery.class);
							 intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
							 intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);
							 intentImageGallery.putExtra("currentIndex", 0);
							 context.startActivity(intentImageGallery);
							 
						} else {
							LOG(TAG, ">>>>>===starPlanPhotoHd == null>>>>");
						}
						
						break;
					case 10074:
						if (starPlanPhotoGen != null && starPlanPhotoGen.getImg_url() != null) {
							LOG(TAG, ">>>>>===starPlanPhotoGen != null>>>>");
							ArrayList<String> authorNameList = new ArrayList<String>();
							ArrayList<String> galleryurlList = new ArrayList<String>();
							ImgItem imgItem_ = starPlanPhotoGen.getImg_url();
							authorNameList.add(starPlanPhotoGen.getAuthor_name());
							galleryurlList.add(imgItem_.getOrigin_pic());
							 final Intent intentImageGallery = new Intent();
							 intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							 intentImageGallery.setClass(context, ImageGallery.class);
							 intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
							 intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);
							 intentImageGallery.putExtra("currentIndex", 0);
							 context.startActivity(intentImageGallery);
							 
						} else {
							LOG(TAG, ">>>>>===starPlanPhotoGen == null>>>>");
						}
						
						break;

					default:
						break;
					}

				}
			});
			
			// Starts DownloadPhotoService with the selected bean's origin_pic URL under the key
			// photoUrl. An unknown from starts nothing.
			holderdetailcontent.downloadLinearLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					switch (from) {
					case 10070:
						
						// A null bean or img_url throws inside the try; the exception is printed
						// and no service is started.
						try {
							String photourlTemp = starPlanPhotoAlbum.getImg_url().getOrigin_pic();
							Intent downloadPhotoService = new Intent();
							downloadPhotoService.setClass(context, DownloadPhotoService.class);
							Bundle bundle = new Bundle();
							bundle.putString("photoUrl", photourlTemp);
							downloadPhotoService.putExtras(bundle);
							context.startService(downloadPhotoService);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						break;
						
					case 10071:
						try {
							String photourlTemp2 = starPlanPhotoHd.getImg_url().getOrigin_pic();
							Intent downloadPhotoService2 = new Intent();
							downloadPhotoService2.setClass(context, DownloadPhotoService.class);
							Bundle bundle2 = new Bundle();
							bundle2.putString("photoUrl", photourlTemp2);
							downloadPhotoService2.putExtras(bundle2);
							context.startService(downloadPhotoService2);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
						
					case 10074:
						try {
							String photourlTemp3 = starPlanPhotoGen.getImg_url().getOrigin_pic();
							Intent downloadPhotoService3 = new Intent();
							downloadPhotoService3.setClass(context, DownloadPhotoService.class);
							Bundle bundle3 = new Bundle();
							bundle3.putString("photoUrl", photourlTemp3);
							downloadPhotoService3.putExtras(bundle3);
							context.startService(downloadPhotoService3);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					default:
						break;
					}
				}
			});

			// Captured by the load callbacks below, which show or hide this info block according
			// to the load status.
			RelativeLayout photoinfoRelativeLayout = holderdetailcontent.photoinfoRelativeLayout;

			switch (from) {
			case 10070:// 从图集跳转
				LOG(TAG, ">>>>>==========从图集跳转>>>>>");
				
				// This branch runs only when the bean, its img_url and its middle_pic are all
				// non-null. Otherwise only the info block is hidden, and the other header views
				// keep what the recycled view last showed.
				if (starPlanPhotoAlbum != null && starPlanPhotoAlbum.getImg_url() != null && starPlanPhotoAlbum.getImg_url().getMiddle_pic() != null) {

					LOG(TAG, ">>>>>======starPlanPhotoAlbum != null>>>>");

					final Collector collector = starPlanPhotoAlbum.getCollector();
					int comment_num = starPlanPhotoAlbum.getComment_num();
					LOG(TAG, ">>>>>======collector ==" + collector);
					LOG(TAG, ">>>>>======comment_num ==" + comment_num);

					// A collector whose nickname is null is shown as absent, but it still counts
					// as present in the info-row check below.
					if (collector != null && collector.getNickname() != null) {
						LOG(TAG, ">>>>>=====collector != null>>>>>>");
						holderdetailcontent.userTextView.setText(collector.getNickname());
						holderdetailcontent.userTextView.setVisibility(View.VISIBLE);
						holderdetailcontent.userPreTextView.setVisibility(View.VISIBLE);// 抢占空间
						holderdetailcontent.userRoleImageView.setVisibility(View.INVISIBLE);
					} else {
						LOG(TAG, ">>>>>=====collector == null>>>>>>");
						holderdetailcontent.userTextView.setVisibility(View.INVISIBLE);
						holderdetailcontent.userPreTextView.setVisibility(View.INVISIBLE);// 抢占空间
						holderdetailcontent.userRoleImageView.setVisibility(View.INVISIBLE);
					}

					// Opens the collector's personal page with userid taken from
					// collector.get_id(). The text view takes taps only while visible, and the
					// branch above makes it visible only for a collector with a nickname.
					holderdetailcontent.userTextView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle = new Bundle();
							bundle.putString("userid", collector.get_id());
							intent.putExtras(bundle);
							context.startActivity(intent);

						}
					});

					// Example: comment_num 12 shows the formatted 12 with its icon. Zero or a
					// negative value hides both but keeps their space, since INVISIBLE is used
					// rather than GONE.
					if (comment_num > 0) {
						holderdetailcontent.commentTextView.setText(StringUtil.formatNum(comment_num));
						holderdetailcontent.commentTextView.setVisibility(View.VISIBLE);
						holderdetailcontent.commentImageView.setVisibility(View.VISIBLE);
					} else {
						holderdetailcontent.commentTextView.setVisibility(View.INVISIBLE);
						holderdetailcontent.commentImageView.setVisibility(View.INVISIBLE);
					}

					// The whole info row collapses only when there is no collector and the count
					// is exactly 0. A collector without a nickname, or a negative count, keeps the
					// row visible.
					if (collector == null && comment_num == 0) {
    					LOG(TAG, ">>>>>>====没有上传者和评论数时，隐藏lineBottomView>>>>>");
    					holderdetailcontent.userinfoRelativeLayout.setVisibility(View.GONE);
					}else{
						LOG(TAG, ">>>>>>====存在上传者或评论数时，显示lineBottomView>>>>>");
						holderdetailcontent.userinfoRelativeLayout.setVisibility(View.VISIBLE);
					}
					
					//来源
					String origin_author = starPlanPhotoAlbum.getOrigin_author();
					String author_name = starPlanPhotoAlbum.getAuthor_name();
					LOG(TAG, ">>>====== origin_author ==" + origin_author);
					LOG(TAG, ">>>====== author_name ==" + author_name);
					// origin_author takes precedence over author_name. Each counts as missing when
					// null, empty or the word null in any letter case; for example, origin_author
					// "NULL" with author_name "abc" shows 来源：abc.
					if (origin_author != null && (!origin_author.equalsIgnoreCase("null")) && (!origin_author.equalsIgnoreCase(""))) {
						holderdetailcontent.photoFromTextView.setText("来源："+origin_author);
						holderdetailcontent.photoFromTextView.setVisibility(View.VISIBLE);
					}else{
						if (author_name != null && (!author_name.equalsIgnoreCase("null")) && (!author_name.equalsIgnoreCase(""))) {
							holderdetailcontent.photoFromTextView.setText("来源："+author_name);
							holderdetailcontent.photoFromTextView.setVisibility(View.VISIBLE);
						}else{
							holderdetailcontent.photoFromTextView.setVisibility(View.INVISIBLE);
						}
					}
					

					// 缓存布局引用，供加载回调按url查找
					holderdetailcontent.photopreLinearLayout.setTag(starPlanPhotoAlbum.getImg_url().getMiddle_pic());
					// Both layouts get the middle_pic URL as their tag before loading, because the
					// callback finds them by comparing tags with the loaded URL, ignoring case.
					// The contains check keeps each layout object in the list only once.
					if (!this.lightwallPreLinearLayoutArrayList.contains(holderdetailcontent.photopreLinearLayout)) {
						this.lightwallPreLinearLayoutArrayList.add(holderdetailcontent.photopreLinearLayout);
					}

					// 缓存布局引用，供加载回调按url查找
					holderdetailcontent.photoRealLinearLayout.setTag(starPlanPhotoAlbum.getImg_url().getMiddle_pic());
					if (!this.lightwallRealLinearLayoutArrayList.contains(holderdetailcontent.photoRealLinearLayout)) {
						this.lightwallRealLinearLayoutArrayList.add(holderdetailcontent.photoRealLinearLayout);
					}

					String urlTemp2 = starPlanPhotoAlbum.getImg_url().getMiddle_pic();
					// The outer if already ruled out a null middle_pic, so this catches the empty
					// string and the text "null". The header then gets the default drawable, and
					// the preview and real layouts are not toggled here.
					if (null == urlTemp2 || urlTemp2.equalsIgnoreCase("") || urlTemp2.equalsIgnoreCase("null")) {// 地址为空时则加载资源图片
						imageManager.cacheResourceImage(new ImageWrapper(holderdetailcontent.photoImageView), R.drawable.idol_photo_loading_default);
					} else {// 加载指定url图片。
						// Requests a square image as wide as the screen in pixels, for example
						// 1080 by 1080 on a display 1080 pixels wide. The loading drawable serves
						// as both placeholder and error image.
						ImageTagFactory imagetagfactory2 = ImageTagFactory.newInstance(deviceWidth, deviceWidth, R.drawable.idol_photo_loading_default);// 实例化一个加载用imagetagfactory。
						imagetagfactory2.setErrorImageId(R.drawable.idol_photo_loading_default);
						ImageTag imagetag2 = imagetagfactory2.build(urlTemp2, context);// 构造封面图片用ImageTag
						imagetag2.setImageScaleType(10076);// 设置加载用的缩放属性
						// The tag must be in place before load, because the callback reads
						// target.getTag() back as an ImageTag to get the URL it compares.
						holderdetailcontent.photoImageView.setTag(imagetag2);// 此处用于内存缓存及加载

						// 加载图片，按加载结果切换预览和实图布局
						imageManager.getLoader().load(holderdetailcontent.photoImageView, isBusy(), new OnImageLoadedListener() {

							@Override
							public void onImageLoaded(ImageView target, int bitmap_status) {
								LOG(TAG, ">>>>>>onImageLoaded status ==" + bitmap_status);
								// The URL comes from the target's tag at callback time, not from
								// urlTemp2, so matching follows whatever tag the image view holds
								// when the load finishes.
								ImageTag imagetag_ = (ImageTag) target.getTag();
								String imageTagUrl = imagetag_.getUrl();
								LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + imageTagUrl);

								// Status 1: for every listed layout tagged with this URL, show the
								// preview and hide the real layout, then hide the info block.
								if (bitmap_status == 1) {// 默认图，即没有封面图
									LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
									// Scans every header layout registered so far, so layouts in
									// other rows with the same URL switch as well.
									for (int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallPreLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.VISIBLE);
										}
									}
									for (int i = 0; i < lightwallRealLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallRealLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.GONE);
										}
									}
									photoinfoRelativeLayout.setVisibility(View.INVISIBLE);

								} else if (bitmap_status == 2) {// 缓存图
									// Statuses 2 and 3 both hide the preview, show the real layout
									// and show the info block; only their log lines differ.
									LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
									for (int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallPreLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.GONE);
										}
									}
									for (int i = 0; i < lightwallRealLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallRealLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.VISIBLE);
										}
									}
									photoinfoRelativeLayout.setVisibility(View.VISIBLE);
								} else if (bitmap_status == 3) {// 加载图
									LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
									for (int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallPreLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.GONE);
										}
									}
									for (int i = 0; i < lightwallRealLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallRealLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.VISIBLE);
										}
									}
									photoinfoRelativeLayout.setVisibility(View.VISIBLE);
								} else {// 加载失败
									// Any other status changes no visibility, so the layouts stay
									// as the previous status or bind left them.
									LOG(TAG, ">>>>>>onImageLoaded status error==");
								}
							}
						});

					}

				} else {
					LOG(TAG, ">>>>>======starPlanPhotoAlbum == null>>>>");
					holderdetailcontent.photoinfoRelativeLayout.setVisibility(View.INVISIBLE);
				}

				break;
			// Same steps as the album case, with starPlanPhotoHd as the source of the text, count,
			// clicks and image URL.
			case 10071:// 从高清图跳转
				LOG(TAG, ">>>>>==========从高清图跳转>>>>>");

				if (starPlanPhotoHd != null && starPlanPhotoHd.getImg_url() != null && starPlanPhotoHd.getImg_url().getMiddle_pic() != null) {

					LOG(TAG, ">>>>>======starPlanPhotoHd != null>>>>");

					final Collector collector = starPlanPhotoHd.getCollector();
					int comment_num = starPlanPhotoHd.getComment_num();
					LOG(TAG, ">>>>>======collector ==" + collector);
					LOG(TAG, ">>>>>======comment_num ==" + comment_num);

					if (collector != null && collector.getNickname() != null) {
						LOG(TAG, ">>>>>=====collector != null>>>>>>");
						holderdetailcontent.userTextView.setText(collector.getNickname());
						holderdetailcontent.userTextView.setVisibility(View.VISIBLE);
						holderdetailcontent.userPreTextView.setVisibility(View.VISIBLE);// 抢占空间
						holderdetailcontent.userRoleImageView.setVisibility(View.INVISIBLE);
					} else {
						LOG(TAG, ">>>>>=====collector == null>>>>>>");
						holderdetailcontent.userTextView.setVisibility(View.INVISIBLE);
						holderdetailcontent.userPreTextView.setVisibility(View.INVISIBLE);// 抢占空间
						holderdetailcontent.userRoleImageView.setVisibility(View.INVISIBLE);
					}

					holderdetailcontent.userTextView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle = new Bundle();
							bundle.putString("userid", collector.get_id());
							intent.putExtras(bundle);
							context.startActivity(intent);

						}
					});

					if (comment_num > 0) {
						holderdetailcontent.commentTextView.setText(StringUtil.formatNum(comment_num));
						holderdetailcontent.commentTextView.setVisibility(View.VISIBLE);
						holderdetailcontent.commentImageView.setVisibility(View.VISIBLE);
					} else {
						holderdetailcontent.commentTextView.setVisibility(View.INVISIBLE);
						holderdetailcontent.commentImageView.setVisibility(View.INVISIBLE);
					}

					if (collector == null && comment_num == 0) {
						LOG(TAG, ">>>>>>====没有上传者和评论数时，隐藏lineBottomView>>>>>");
						holderdetailcontent.userinfoRelativeLayout.setVisibility(View.GONE);
					}else{
						LOG(TAG, ">>>>>>====存在上传者或评论数时，显示lineBottomView>>>>>");
						holderdetailcontent.userinfoRelativeLayout.setVisibility(View.VISIBLE);
					}

					//来源
					String origin_author = starPlanPhotoHd.getOrigin_author();
					String author_name = starPlanPhotoHd.getAuthor_name();
					LOG(TAG, ">>>====== origin_author ==" + origin_author);
					LOG(TAG, ">>>====== author_name ==" + author_name);
					if (origin_author != null && (!origin_author.equalsIgnoreCase("null")) && (!origin_author.equalsIgnoreCase(""))) {
						holderdetailcontent.photoFromTextView.setText("来源："+origin_author);
						holderdetailcontent.photoFromTextView.setVisibility(View.VISIBLE);
					}else{
						if (author_name != null && (!author_name.equalsIgnoreCase("null")) && (!author_name.equalsIgnoreCase(""))) {
							holderdetailcontent.photoFromTextView.setText("来源："+author_name);
							holderdetailcontent.photoFromTextView.setVisibility(View.VISIBLE);
						}else{
							holderdetailcontent.photoFromTextView.setVisibility(View.INVISIBLE);
						}
					}

					// 缓存布局引用，供加载回调按url查找
					holderdetailcontent.photopreLinearLayout.setTag(starPlanPhotoHd.getImg_url().getMiddle_pic());
					if (!this.lightwallPreLinearLayoutArrayList.contains(holderdetailcontent.photopreLinearLayout)) {
						this.lightwallPreLinearLayoutArrayList.add(holderdetailcontent.photopreLinearLayout);
					}

					// 缓存布局引用，供加载回调按url查找
					holderdetailcontent.photoRealLinearLayout.setTag(starPlanPhotoHd.getImg_url().getMiddle_pic());
					if (!this.lightwallRealLinearLayoutArrayList.contains(holderdetailcontent.photoRealLinearLayout)) {
						this.lightwallRealLinearLayoutArrayList.add(holderdetailcontent.photoRealLinearLayout);
					}

					String urlTemp2 = starPlanPhotoHd.getImg_url().getMiddle_pic();
					if (null == urlTemp2 || urlTemp2.equalsIgnoreCase("") || urlTemp2.equalsIgnoreCase("null")) {// 地址为空时则加载资源图片
						imageManager.cacheResourceImage(new ImageWrapper(holderdetailcontent.photoImageView), R.drawable.idol_photo_loading_default);
					} else {// 加载指定url图片。
						ImageTagFactory imagetagfactory2 = ImageTagFactory.newInstance(deviceWidth, deviceWidth, R.drawable.idol_photo_loading_default);// 实例化一个加载用imagetagfactory。
						imagetagfactory2.setErrorImageId(R.drawable.idol_photo_loading_default);
						ImageTag imagetag2 = imagetagfactory2.build(urlTemp2, context);// 构造封面图片用ImageTag
						imagetag2.setImageScaleType(10076);// 设置加载用的缩放属性
						holderdetailcontent.photoImageView.setTag(imagetag2);// 此处用于内存缓存及加载

						// 加载图片，按加载结果切换预览和实图布局
						imageManager.getLoader().load(holderdetailcontent.photoImageView, isBusy(), new OnImageLoadedListener() {

							@Override
							public void onImageLoaded(ImageView target, int bitmap_status) {
								LOG(TAG, ">>>>>>onImageLoaded status ==" + bitmap_status);
								ImageTag imagetag_ = (ImageTag) target.getTag();
								String imageTagUrl = imagetag_.getUrl();
								LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + imageTagUrl);

								if (bitmap_status == 1) {// 默认图，即没有封面图
									LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
									for (int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallPreLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.VISIBLE);
										}
									}
									for (int i = 0; i < lightwallRealLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallRealLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.GONE);
										}
									}
									photoinfoRelativeLayout.setVisibility(View.INVISIBLE);

								} else if (bitmap_status == 2) {// 缓存图
									LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
									for (int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallPreLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.GONE);
										}
									}
									for (int i = 0; i < lightwallRealLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallRealLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.VISIBLE);
										}
									}
									photoinfoRelativeLayout.setVisibility(View.VISIBLE);
								} else if (bitmap_status == 3) {// 加载图
									LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
									for (int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallPreLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.GONE);
										}
									}
									for (int i = 0; i < lightwallRealLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallRealLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.VISIBLE);
										}
									}
									photoinfoRelativeLayout.setVisibility(View.VISIBLE);
								} else {// 加载失败
									LOG(TAG, ">>>>>>onImageLoaded status error==");
								}
							}
						});

					}

				} else {
					LOG(TAG, ">>>>>======starPlanPhotoHd == null>>>>");
					holderdetailcontent.photoinfoRelativeLayout.setVisibility(View.INVISIBLE);
				}

				break;
			// Same steps again, with starPlanPhotoGen as the source.
			case 10074:// 从普清图跳转
				LOG(TAG, ">>>>>==========从普清图跳转>>>>>");

				if (starPlanPhotoGen != null && starPlanPhotoGen.getImg_url() != null && starPlanPhotoGen.getImg_url().getMiddle_pic() != null) {

					LOG(TAG, ">>>>>======starPlanPhotoGen != null>>>>");

					final Collector collector = starPlanPhotoGen.getCollector();
					int comment_num = starPlanPhotoGen.getComment_num();
					LOG(TAG, ">>>>>======collector ==" + collector);
					LOG(TAG, ">>>>>======comment_num ==" + comment_num);

					if (collector != null && collector.getNickname() != null) {
						LOG(TAG, ">>>>>=====collector != null>>>>>>");
						holderdetailcontent.userTextView.setText(collector.getNickname());
						holderdetailcontent.userTextView.setVisibility(View.VISIBLE);
						holderdetailcontent.userPreTextView.setVisibility(View.VISIBLE);// 抢占空间
						holderdetailcontent.userRoleImageView.setVisibility(View.INVISIBLE);
					} else {
						LOG(TAG, ">>>>>=====collector == null>>>>>>");
						holderdetailcontent.userTextView.setVisibility(View.INVISIBLE);
						holderdetailcontent.userPreTextView.setVisibility(View.INVISIBLE);// 抢占空间
						holderdetailcontent.userRoleImageView.setVisibility(View.INVISIBLE);
					}

					holderdetailcontent.userTextView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle = new Bundle();
							bundle.putString("userid", collector.get_id());
							intent.putExtras(bundle);
							context.startActivity(intent);

						}
					});

					if (comment_num > 0) {
						holderdetailcontent.commentTextView.setText(StringUtil.formatNum(comment_num));
						holderdetailcontent.commentTextView.setVisibility(View.VISIBLE);
						holderdetailcontent.commentImageView.setVisibility(View.VISIBLE);
					} else {
						holderdetailcontent.commentTextView.setVisibility(View.INVISIBLE);
						holderdetailcontent.commentImageView.setVisibility(View.INVISIBLE);
					}

					if (collector == null && comment_num == 0) {
						LOG(TAG, ">>>>>>====没有上传者和评论数时，隐藏lineBottomView>>>>>");
						holderdetailcontent.userinfoRelativeLayout.setVisibility(View.GONE);
					}else{
						LOG(TAG, ">>>>>>====存在上传者或评论数时，显示lineBottomView>>>>>");
						holderdetailcontent.userinfoRelativeLayout.setVisibility(View.VISIBLE);
					}
					
					//来源
					String origin_author = starPlanPhotoGen.getOrigin_author();
					String author_name = starPlanPhotoGen.getAuthor_name();
					LOG(TAG, ">>>====== origin_author ==" + origin_author);
					LOG(TAG, ">>>====== author_name ==" + author_name);
					if (origin_author != null && (!origin_author.equalsIgnoreCase("null")) && (!origin_author.equalsIgnoreCase(""))) {
						holderdetailcontent.photoFromTextView.setText("来源："+origin_author);
						holderdetailcontent.photoFromTextView.setVisibility(View.VISIBLE);
					}else{
						if (author_name != null && (!author_name.equalsIgnoreCase("null")) && (!author_name.equalsIgnoreCase(""))) {
							holderdetailcontent.photoFromTextView.setText("来源："+author_name);
							holderdetailcontent.photoFromTextView.setVisibility(View.VISIBLE);
						}else{
							holderdetailcontent.photoFromTextView.setVisibility(View.INVISIBLE);
						}
					}

					// 缓存布局引用，供加载回调按url查找
					holderdetailcontent.photopreLinearLayout.setTag(starPlanPhotoGen.getImg_url().getMiddle_pic());
					if (!this.lightwallPreLinearLayoutArrayList.contains(holderdetailcontent.photopreLinearLayout)) {
						this.lightwallPreLinearLayoutArrayList.add(holderdetailcontent.photopreLinearLayout);
					}

					// 缓存布局引用，供加载回调按url查找
					holderdetailcontent.photoRealLinearLayout.setTag(starPlanPhotoGen.getImg_url().getMiddle_pic());
					if (!this.lightwallRealLinearLayoutArrayList.contains(holderdetailcontent.photoRealLinearLayout)) {
						this.lightwallRealLinearLayoutArrayList.add(holderdetailcontent.photoRealLinearLayout);
					}

					String urlTemp2 = starPlanPhotoGen.getImg_url().getMiddle_pic();
					if (null == urlTemp2 || urlTemp2.equalsIgnoreCase("") || urlTemp2.equalsIgnoreCase("null")) {// 地址为空时则加载资源图片
						imageManager.cacheResourceImage(new ImageWrapper(holderdetailcontent.photoImageView), R.drawable.idol_photo_loading_default);
					} else {// 加载指定url图片。
						ImageTagFactory imagetagfactory2 = ImageTagFactory.newInstance(deviceWidth, deviceWidth, R.drawable.idol_photo_loading_default);// 实例化一个加载用imagetagfactory。
						imagetagfactory2.setErrorImageId(R.drawable.idol_photo_loading_default);
						ImageTag imagetag2 = imagetagfactory2.build(urlTemp2, context);// 构造封面图片用ImageTag
						imagetag2.setImageScaleType(10076);// 设置加载用的缩放属性
						holderdetailcontent.photoImageView.setTag(imagetag2);// 此处用于内存缓存及加载

						// 加载图片，按加载结果切换预览和实图布局
						imageManager.getLoader().load(holderdetailcontent.photoImageView, isBusy(), new OnImageLoadedListener() {

							@Override
							public void onImageLoaded(ImageView target, int bitmap_status) {
								LOG(TAG, ">>>>>>onImageLoaded status ==" + bitmap_status);
								ImageTag imagetag_ = (ImageTag) target.getTag();
								String imageTagUrl = imagetag_.getUrl();
								LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + imageTagUrl);

								if (bitmap_status == 1) {// 默认图，即没有封面图
									LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
									for (int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallPreLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.VISIBLE);
										}
									}
									for (int i = 0; i < lightwallRealLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallRealLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.GONE);
										}
									}
									photoinfoRelativeLayout.setVisibility(View.INVISIBLE);

								} else if (bitmap_status == 2) {// 缓存图
									LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
									for (int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallPreLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.GONE);
										}
									}
									for (int i = 0; i < lightwallRealLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallRealLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.VISIBLE);
										}
									}
									photoinfoRelativeLayout.setVisibility(View.VISIBLE);
								} else if (bitmap_status == 3) {// 加载图
									LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
									for (int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallPreLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.GONE);
										}
									}
									for (int i = 0; i < lightwallRealLinearLayoutArrayList.size(); i++) {
										LinearLayout linearlayout = lightwallRealLinearLayoutArrayList.get(i);
										String linearlayoutin = (String) linearlayout.getTag();
										if (linearlayoutin != null && imageTagUrl != null && linearlayoutin.equalsIgnoreCase(imageTagUrl)) {
											linearlayout.setVisibility(View.VISIBLE);
										}
									}
									photoinfoRelativeLayout.setVisibility(View.VISIBLE);
								} else {// 加载失败
									LOG(TAG, ">>>>>>onImageLoaded status error==");
								}
							}
						});

					}

				} else {
					LOG(TAG, ">>>>>======starPlanPhotoGen == null>>>>");
					holderdetailcontent.photoinfoRelativeLayout.setVisibility(View.INVISIBLE);
				}

				break;

			default:
				// An unknown from hides only the info block and leaves the photo and user views as
				// the recycled row had them.
				holderdetailcontent.photoinfoRelativeLayout.setVisibility(View.INVISIBLE);
				break;
			}
			// A positive override from setcommnetNum wins over the bean's count. With comment_num
			// 0 and an override of 3, the bean path first hides the count, then this call shows
			// the formatted 3, the icon and the info row.
			if (commnetNum > 0) {
				setcommnetNum(commnetNum);
			}

			view = convertView;
			break;
		case 1:
			if (convertView == null) {// 找不到，则创建并找控件。
				// Inflated with a null parent, so the inflater does not apply the XML root's
				// layout parameters.
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_comment_empty, null);
				holderempty = new ViewHolderEmpty();
				holderempty.rootViewEmptyRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view_empty);// 根
				holderempty.nocommentImageView = (ImageView) convertView.findViewById(R.id.imgv_no_comment);
				holderempty.nocommentTextView = (TextView) convertView.findViewById(R.id.tv_no_comment);
				convertView.setTag(holderempty);
			} else {// 找到
				holderempty = (ViewHolderEmpty) convertView.getTag();
			}

			// The click only logs, but setting a listener makes the placeholder clickable, so it
			// consumes taps.
			holderempty.rootViewEmptyRelativeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					LOG(TAG, ">>>>>>======holder.rootViewEmptyRelativeLayout onClick>>>>>>>");
				}
			});

			view = convertView;

			break;

		case 2:
			// A type of 2 can only come from a list element, so position is already known to be
			// inside the list.
			StarPlanPhotoComment starPlanPhotoComment = starPlanPhotoCommentArrayList.get(position);
			final String _id = starPlanPhotoComment.get_id();
			String public_time = starPlanPhotoComment.getPublic_time();
			String text = starPlanPhotoComment.getText();
			final UserInfo userinfo = starPlanPhotoComment.getUserinfo();
			StarPlanPhotoCommentReply starPlanPhotoCommentReply = starPlanPhotoComment.getRecomment();

			LOG(TAG, ">>>>_id ==" + _id);
			LOG(TAG, ">>>>public_time ==" + public_time);
			LOG(TAG, ">>>>text ==" + text);
			LOG(TAG, ">>>>userinfo ==" + userinfo);
			LOG(TAG, ">>>>starPlanPhotoCommentReply ==" + starPlanPhotoCommentReply);

			if (convertView == null) {// 找不到，则创建并找控件。
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_star_plan_photo_detail_list_item_comment, null);
				holdertopmiddle = new ViewHolderTopMiddle();
				holdertopmiddle.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.root_view);// 根
				holdertopmiddle.commentRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
				holdertopmiddle.userHeadImageView = (RoundedImageView) convertView.findViewById(R.id.imgv_userhead);
				holdertopmiddle.userNameTextView = (TextView) convertView.findViewById(R.id.tv_username);
				holdertopmiddle.publicTimeTextView = (TextView) convertView.findViewById(R.id.tv_public_time);
				holdertopmiddle.textTextView = (TextView) convertView.findViewById(R.id.tv_text);
				convertView.setTag(holdertopmiddle);
			} else {// 找到
				holdertopmiddle = (ViewHolderTopMiddle) convertView.getTag();
			}

			// Logs only, but makes the row root clickable so it consumes taps outside the comment
			// block.
			holdertopmiddle.rootViewLinearLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					LOG(TAG, ">>>>>>======holder.rootViewLinearLayout onClick>>>>>>>");
				}
			});
			
			holdertopmiddle.commentRelativeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					LOG(TAG, ">>>>>>======holder.commentRelativeLayout onClick>>>>>>>");

					// Requires userinfo and its id. The broadcast with action
					// photo_detail_comment_click carries the comment's _id and the author's
					// nickname and id under the three recomment keys.
					if (userinfo != null && userinfo.get_id() != null) {
						LOG(TAG, ">>>>>>======userinfo != null>>>>>>");
						// 发送广播，进入回复评论输入框模式

						Intent intentBroadcast = new Intent();
						intentBroadcast.setAction("photo_detail_comment_click");
						Bundle bundle = new Bundle();
						bundle.putString("recommentid", _id);// 回复的评论id
						bundle.putString("recommentNickname", userinfo.getNickname());// 回复的评论的昵称。
						bundle.putString("recommentUserId", userinfo.get_id());// 回复的评论者id
						intentBroadcast.putExtras(bundle);
						context.sendBroadcast(intentBroadcast);
					} else {
						LOG(TAG, ">>>>>>======userinfo == null>>>>>>");
					}
				}
			});

			// The avatar falls back to the default drawable when userinfo, its image, or the
			// middle_pic URL is missing, empty or "null". Otherwise it loads through an ImageTag,
			// and unlike the header no load callback is attached.
			if (userinfo != null && userinfo.getImage() != null) {

				String urlTemp9 = userinfo.getImage().getMiddle_pic();
	    		if (null == urlTemp9 || urlTemp9.equalsIgnoreCase("") || urlTemp9.equalsIgnoreCase("null")) {// 地址为空时则加载资源图片
	    			imageManager.cacheResourceImage(new ImageWrapper(holdertopmiddle.userHeadImageView), R.drawable.idol_userinfo_avatar_default);
				} else {
					//实例化一个加载用imagetagfactory。
					ImageTagFactory imagetagfactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
					imagetagfactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
					//构造头像用ImageTag
					ImageTag imagetag = imagetagfactory.build(urlTemp9, context);
					holdertopmiddle.userHeadImageView.setTag(imagetag);//此处用于内存缓存及加载
					imageManager.getLoader().load(holdertopmiddle.userHeadImageView, isBusy()); 
				}

			} else {// 地址为空时则加载资源图片
				imageManager.cacheResourceImage(new ImageWrapper(holdertopmiddle.userHeadImageView), R.drawable.idol_userinfo_avatar_default);
			}
			holdertopmiddle.userHeadImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// A tap on the avatar does nothing without userinfo; otherwise the personal
					// page opens with userinfo.get_id() as userid.
					if (userinfo == null) {
						return;
					}
					Intent intent = new Intent();  
	                intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                Bundle bundle = new Bundle();
	                bundle.putString("userid", userinfo.get_id());
	                intent.putExtras(bundle);
	                context.startActivity(intent);
				}
			});

			// Setting an empty name clears text a recycled row might still hold.
			if (userinfo != null) {
				LOG(TAG, ">>>>>>====userinfo != null>>>>>>");
				holdertopmiddle.userNameTextView.setText(userinfo.getNickname());
			} else {
				LOG(TAG, ">>>>>>====userinfo == null>>>>>>");
				holdertopmiddle.userNameTextView.setText("");
			}

			// Both times must be present and must be decimal long strings, since Long.parseLong
			// throws NumberFormatException on anything else. If either is missing, the time text
			// is empty.
			if (sysTime != null && (!sysTime.equalsIgnoreCase("")) && (!sysTime.equalsIgnoreCase("null"))) {
				if (public_time != null && (!public_time.equalsIgnoreCase("")) && (!public_time.equalsIgnoreCase("null"))) {
					// Formats public_time relative to sysTime using StringUtil.
					holdertopmiddle.publicTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
				} else {
					holdertopmiddle.publicTimeTextView.setText("");
				}

			} else {
				holdertopmiddle.publicTimeTextView.setText("");
			}
			// A reply prefix needs both the recomment and its userinfo; otherwise the plain
			// comment text is shown.
			if (starPlanPhotoCommentReply != null && starPlanPhotoCommentReply.getUserinfo() != null) {
				LOG(TAG, ">>>>>====回复别人的评论 starLightWallCommentReply != null>>>>");
				String userNickname = starPlanPhotoCommentReply.getUserinfo().getNickname();
				// Example: nickname "abc" and text "hi" give "@abc：hi". A null nickname or text is
				// written as the word null by string concatenation.
				SpannableStringBuilder style = new SpannableStringBuilder("@" + userNickname + "：" + text);
				// The span covers only "@" plus the nickname, indices 0 to 4 in the example, so
				// the full-width colon and the text keep the default look.
				style.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, ("@" + userNickname).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holdertopmiddle.textTextView.setText(style);
			} else {
				LOG(TAG, ">>>>>====非回复别人的评论>>>>");
				holdertopmiddle.textTextView.setText(text);
			}

			view = convertView;
			break;

		default:
			// Any other type returns convertView unchanged.
			view = convertView;
			break;
		}

		return view;
	}

	/**
	 * Pager adapter over a fixed list of page views, mapping pager positions onto list indexes by
	 * modulo.
	 */
	class ViewpagerAdapter extends PagerAdapter {

		private ArrayList<View> mViewList = new ArrayList<View>();

		// 初始化
		public ViewpagerAdapter(ArrayList<View> list) {
			// Takes the list reference as is. An empty list makes the modulo in instantiateItem
			// and destroyItem throw ArithmeticException, so the list must hold at least one view.
			mViewList = list;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Example: with 5 views, position 7 maps to index 2. Destroy must map positions the
			// same way as instantiate so it removes the view that was added.
			int p = position % mViewList.size();// 避免溢出
			View view = mViewList.get(p);
			((ViewPager) container).removeView(view);// 删除页卡
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Since getCount equals the list size, positions stay below the size and p equals
			// position here.
			int p = position % mViewList.size();// 避免溢出
			View view = mViewList.get(p);
			((ViewPager) container).addView(view);// 这个方法用来实例化页卡
			return view;
		}

		@Override
		public int getCount() {
			// One page per view in the list.
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page items are the views themselves, because instantiateItem returns the view it
			// added.
			return arg0 == arg1;
		}

	}

	public class commentStyleSpan extends StyleSpan {

		public commentStyleSpan(int style) {
			super(style);
		}

		/**
		 * This and the getter and parcel overrides only delegate to StyleSpan; the color is added
		 * only in the two update methods.
		 */
		public int describeContents() {
			return super.describeContents();
		}

		public int getSpanTypeId() {
			return super.getSpanTypeId();
		}

		public int getStyle() {
			return super.getStyle();
		}

		public void updateDrawState(TextPaint ds) {
			// The color is set first, then super applies the style to the same paint. Both the
			// draw pass and the measure pass get the color.
			ds.setColor(context.getResources().getColor(R.color.idol_comment_at_color));
			super.updateDrawState(ds);
		}

		public void updateMeasureState(TextPaint paint) {
			paint.setColor(context.getResources().getColor(R.color.idol_comment_at_color));
			super.updateMeasureState(paint);
		}

		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
		}

	}

}
