/*
 * Feeds a ListView that shows one news article followed by its comment section, mixing five row
 * kinds that each item picks through its getItemType: the article body, a loading spinner, an
 * empty placeholder, a latest/hot tab header and a single comment. The article row is filled from
 * a StarPlanNewsDetailResponse, shown as HTML in a WebView, or from a
 * StarPlanEditNewsSingleResponse, shown as native views; the from value given at construction
 * decides which. A like tap on the article or on a comment updates the model and the row first,
 * then sends an attitude request through RestHttpUtil, and one shared onDealingPraise flag blocks
 * overlapping requests. Tab and comment taps reach the host as broadcasts, and image taps inside
 * the WebView come back through the JavascriptInterface bridge to open ImageGallery.
 */
package com.ixrivex.android.lite.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanEditNewsSingleResponse;
import com.ixrivex.android.apis.StarPlanNewsAttitudeRequest;
import com.ixrivex.android.apis.StarPlanNewsAttitudeResponse;
import com.ixrivex.android.apis.StarPlanNewsCommentAttitudeRequest;
import com.ixrivex.android.apis.StarPlanNewsCommentAttitudeResponse;
import com.ixrivex.android.apis.StarPlanNewsDetailResponse;
import com.ixrivex.android.apis.bean.Collector;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.StarPlanNewsComment;
import com.ixrivex.android.apis.bean.StarPlanNewsCommentReply;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTag;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.util.BrowserUtil;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.RoundedImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Keeps the host MainPlanStarNews only to start its share task. Tab choices and comment taps go
 * back to the host as broadcasts sent on context, not as direct calls.
 */
public class MainPlanStarNewsAdapter extends BaseAdapter {
	private static final String TAG = "MainPlanStarNewsAdapter";
	/**
	 * Passed as the second argument of every image loader load call in getView. Only setBusy
	 * changes it; the adapter never sets it itself.
	 */
	private boolean isBusy;
	private Context context;
	private MainPlanStarNews activity;
	/**
	 * Star id sent with every like and unlike request, for both the article and its comments.
	 */
	private int starid;
	/**
	 * Serves as the reference "now" for comment timestamps. It goes through Long.parseLong, so it
	 * must be a plain decimal string. Null, empty or the text "null" blanks every comment's time
	 * label instead.
	 */
	private String sysTime;
	/**
	 * Shown as the article's comment count in place of any count from the response. The owner has
	 * to set it before the article row is bound, or that row shows 0.
	 */
	private int newscommentAllcount;
	/**
	 * Drives getCount, getItem and getItemViewType. The constructor and setter keep the caller's
	 * reference and make no copy, so changes the owner makes to that list show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<StarPlanNewsComment> starPlanNewsCommentArrayList = new ArrayList<StarPlanNewsComment>();
	private ImageManager imageManager;
	private RestHttpUtil restHttpUtil;
	/**
	 * Article source when from is 10005. It is also mutated in place when the user likes or
	 * unlikes the article.
	 */
	private StarPlanNewsDetailResponse starPlanNewsDetailResponse;
	/**
	 * Article source whenever from is not 10005. The constructor doesn't take it, so
	 * setStarPlanEditNewsSingleResponse must be called before the article row is bound on those
	 * paths.
	 */
	private StarPlanEditNewsSingleResponse starPlanEditNewsSingleResponse;
	/**
	 * Screen density used to size article thumbnails in pixels; see the ImageTagFactory calls in
	 * getView.
	 */
	private float density;
	private int deviceWidth;		
	private int deviceHeight;		
	/**
	 * Chooses which response fills the article row and whether the WebView and stats row are used.
	 * 10005 means the HTML detail path, and every other value means the edit-response path.
	 */
	private int from;
	/**
	 * Compared case-insensitively against "latest" and "hot" when the tab header is bound. Null or
	 * any other value leaves both tabs' colors and underlines as they were.
	 */
	private String commentMode ;//评论模式
	/**
	 * Makes the WebView setup and HTML load run once per adapter instead of on every rebind of the
	 * article row. Only setHtmlLoaded(false) allows a reload.
	 */
	private boolean isHtmlLoaded = false;

	/**
	 * One flag for the whole adapter, shared by the article like button and every comment like
	 * button. While any like request is in flight, every other like tap is ignored. It is cleared
	 * on a network-check failure and in both REST callbacks.
	 */
	private boolean onDealingPraise = false;//防止连续点击（多点）判断用

	/**
	 * Stores the shared references without copying them and takes the image manager and REST
	 * client once, so every row uses the same instances. The display metrics come from the
	 * context's resources.
	 */
	public MainPlanStarNewsAdapter( Context context, MainPlanStarNews activity,int starid , String sysTime, ArrayList<StarPlanNewsComment> starPlanNewsCommentArrayList,
			StarPlanNewsDetailResponse starPlanNewsDetailResponse, int from){
		this.context = context;
		this.activity = activity;
		this.starid = starid;
		this.sysTime = sysTime;
		this.starPlanNewsCommentArrayList = starPlanNewsCommentArrayList;
		this.starPlanNewsDetailResponse = starPlanNewsDetailResponse;
		this.from = from;
		imageManager = IdolApplication.getImageLoader();
		restHttpUtil = RestHttpUtil.getInstance(this.context);
		//设置手机分辨率
		DisplayMetrics dm = new DisplayMetrics();  
		dm = context.getResources().getDisplayMetrics();   
		density = dm.density;   
		deviceWidth = dm.widthPixels;      
		deviceHeight = dm.heightPixels;   
		Logger.LOG(TAG, ">>>>>density ==" + density);
		Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);

	}

	public String getSysTime() {
		return sysTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}
	
	public int getNewscommentAllcount() {
		return newscommentAllcount;
	}

	public void setNewscommentAllcount(int newscommentAllcount) {
		this.newscommentAllcount = newscommentAllcount;
	}

	public ArrayList<StarPlanNewsComment> getStarPlanNewsCommentArrayList() {
		return starPlanNewsCommentArrayList;
	}

	public void setStarPlanNewsCommentArrayList(
			ArrayList<StarPlanNewsComment> starPlanNewsCommentArrayList) {
		this.starPlanNewsCommentArrayList = starPlanNewsCommentArrayList;
	}

	public StarPlanNewsDetailResponse getStarPlanNewsDetailResponse() {
		return starPlanNewsDetailResponse;
	}

	public void setStarPlanNewsDetailResponse(
			StarPlanNewsDetailResponse starPlanNewsDetailResponse) {
		this.starPlanNewsDetailResponse = starPlanNewsDetailResponse;
	}
	
	public StarPlanEditNewsSingleResponse getStarPlanEditNewsSingleResponse() {
		return starPlanEditNewsSingleResponse;
	}

	public void setStarPlanEditNewsSingleResponse(
			StarPlanEditNewsSingleResponse starPlanEditNewsSingleResponse) {
		this.starPlanEditNewsSingleResponse = starPlanEditNewsSingleResponse;
	}

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	public String getCommentMode() {
		return commentMode;
	}

	public void setCommentMode(String commentMode) {
		this.commentMode = commentMode;
	}

	public boolean isHtmlLoaded() {
		return isHtmlLoaded;
	}

	public void setHtmlLoaded(boolean isHtmlLoaded) {
		this.isHtmlLoaded = isHtmlLoaded;
	}

	/**
	 * A null list counts as zero rows. An empty list also gives 0, so the size test adds nothing
	 * beyond the null check.
	 */
	@Override
	public int getCount() {
		return (starPlanNewsCommentArrayList!=null && starPlanNewsCommentArrayList.size()>0) ?starPlanNewsCommentArrayList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or a position at or past the end, rather than throwing.
		return (starPlanNewsCommentArrayList!=null && position<starPlanNewsCommentArrayList.size()) ?starPlanNewsCommentArrayList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the id, so ids are stable only while the list order doesn't
		// change.
		return position;
	}

	// 这个方法返回多少种不同的布局
	@Override
	public int getViewTypeCount() {
		// ListView keeps one recycle pool per type and requires every getItemViewType result to
		// lie in 0..4. This matches cases 0 to 4 in getView. A getItemType value of 5 or more
		// would break recycling.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// The row kind is stored on the comment object itself, so the article, loading, empty and
		// tab rows are also entries in the list. Past the end of the list it falls back to
		// BaseAdapter's default type, which is 0 (the article layout).
		return (starPlanNewsCommentArrayList!=null && position<starPlanNewsCommentArrayList.size()) ?starPlanNewsCommentArrayList.get(position).getItemType() : super.getItemViewType(position);
	}

	/**
	 * Each case inflates its layout only when no convert view is passed and otherwise takes the
	 * holder from the view's tag. ListView returns views only to rows of the same type, so the tag
	 * cast in each case matches the layout that case inflated.
	 */
	@SuppressLint("InlinedApi")
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = convertview;
		switch (type) {
		case 0:
			ViewHolderDetailcontent holder = null;
			if(view==null){
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.idol_star_plan_news_detail_list_item_content, null);
				holder = new ViewHolderDetailcontent();
				//初始化
				holder.mainWebview = (WebView) view.findViewById(R.id.webview_main);
				
				holder.contentDetailRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_content_detail);				
				holder.planTitleTextView = (TextView) view.findViewById(R.id.tv_plan_title);
				holder.planTimeAuthorLinearLayout = (LinearLayout) view.findViewById(R.id.ll_plan_time_author);
				holder.planTimeTextView = (TextView) view.findViewById(R.id.tv_plan_time);
				holder.planAuthorTextView = (TextView) view.findViewById(R.id.tv_plan_author);
				holder.planContentTextView = (TextView) view.findViewById(R.id.tv_plan_content);
				holder.photoFrameLayout = (FrameLayout) view.findViewById(R.id.fl_photo);
				holder.trailerImageView= (ImageView) view.findViewById(R.id.imgv_single);
				holder.photoAlbumFrameLayout = (FrameLayout) view.findViewById(R.id.fl_photo_album);  
				holder.albumImageView= (ImageView) view.findViewById(R.id.imgv_album);
				holder.albumNumTextView = (TextView) view.findViewById(R.id.tv_album_num);	
				holder.collectorTextView = (TextView) view.findViewById(R.id.tv_collector);
				
				holder.inlineNewsdataRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_inline_news_data);
				holder.inlineViewTextView = (TextView) view.findViewById(R.id.tv_inline_view);
				holder.inlineViewImageView = (ImageView) view.findViewById(R.id.imgv_inline_view);
				holder.inlinecommentTextView = (TextView) view.findViewById(R.id.tv_inline_comment);
				holder.inlinecommentImageView = (ImageView) view.findViewById(R.id.imgv_inline_comment);
				holder.inlineappreciateRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_inline_appreciate);
				holder.inlineappreciateTextView = (TextView) view.findViewById(R.id.tv_inline_appreciate);
				holder.inlineappreciateImageView = (ImageView) view.findViewById(R.id.imgv_inline_appreciate);				
				holder.inlineshareRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_inline_share);
				holder.inlineshareTextView = (TextView) view.findViewById(R.id.tv_inline_share);
				holder.inlineshareImageView = (ImageView) view.findViewById(R.id.imgv_inline_share);
				view.setTag(holder);
			}else{
				holder = (ViewHolderDetailcontent) view.getTag();
			}
			//新闻来源：从新闻跳转
			if(from ==10005){
				Logger.LOG(TAG, ">>>>>>====from_star_news_normal - [ 新闻跳转 ]>>>>");
				//赋值
				String _id = starPlanNewsDetailResponse.get_id();
				String author_name = starPlanNewsDetailResponse.getAuthor_name();
				final ImgItemwithId[] planTrailerImgItemList = starPlanNewsDetailResponse.getImages();
				String public_time = starPlanNewsDetailResponse.getPublic_time();
				String title = starPlanNewsDetailResponse.getTitle();
				String text = starPlanNewsDetailResponse.getText();
				Collector collector = starPlanNewsDetailResponse.getCollector();
				String web_page = starPlanNewsDetailResponse.getWeb_page();
				int view_num = starPlanNewsDetailResponse.getViews();
				// The comment count is taken from the adapter field, not from the detail response.
				int comment_num = newscommentAllcount;
				int attitude_num = starPlanNewsDetailResponse.getAttitude();//赞
				int share_num = starPlanNewsDetailResponse.getShare_num();
				int isattituded = starPlanNewsDetailResponse.getIsattituded();//用户是否已赞
				String html_text = starPlanNewsDetailResponse.getHtml_text();
				Logger.LOG(TAG, ">>>>>++++++++_id ==" + _id);
				Logger.LOG(TAG, ">>>>>++++++++author_name ==" + author_name);
				Logger.LOG(TAG, ">>>>>++++++++planTrailerImgItemList ==" + planTrailerImgItemList);
				Logger.LOG(TAG, ">>>>>>>> public_time ==" + public_time);
				Logger.LOG(TAG, ">>>>++++++++title ==" + title);
				Logger.LOG(TAG, ">>>>++++++++text ==" + text);
				Logger.LOG(TAG, ">>>>collector ==" + collector);
				Logger.LOG(TAG, ">>>>web_page ==" + web_page);
				Logger.LOG(TAG, ">>>>++++++++view_num ==" + view_num);
				Logger.LOG(TAG, ">>>>++++++++comment_num ==" + comment_num);
				Logger.LOG(TAG, ">>>>++++++++attitude_num ==" + attitude_num);
				Logger.LOG(TAG, ">>>>++++++++share_num ==" + share_num);
				Logger.LOG(TAG, ">>>>++++++++isattituded ==" + isattituded);		
				Logger.LOG(TAG, ">>>>++++++++html_text ==" + html_text);
				holder.mainWebview.setVisibility(View.VISIBLE);
				holder.contentDetailRelativeLayout.setVisibility(View.GONE);
				// The first bind applies the WebView settings, installs the bridge and client, and
				// loads the HTML. Later binds find the flag set and skip all of it, so scrolling
				// the row back into view doesn't reload the page.
				if (isHtmlLoaded() == false) {
					Logger.LOG(TAG, ">>>>>>++++++html数据没有初始化>>>>>>");
					holder.mainWebview.getSettings().setSupportZoom(false);
					holder.mainWebview.getSettings().setBuiltInZoomControls(false);
					// JavaScript must be on for the injected imageload.js and for page script to
					// call the imagelistener bridge.
					holder.mainWebview.getSettings().setJavaScriptEnabled(true);
					// LOAD_NO_CACHE makes the WebView fetch resources referenced by the HTML from
					// the network instead of its cache.
					holder.mainWebview.getSettings().setCacheMode(
							WebSettings.LOAD_NO_CACHE);
					// 设置优先级
					holder.mainWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
					holder.mainWebview.getSettings().setPluginState(WebSettings.PluginState.ON);  
			        holder.mainWebview.getSettings().setAllowFileAccess(true);  
			        holder.mainWebview.getSettings().setDefaultTextEncodingName("UTF-8");  
					// Page script reaches JavascriptInterface.openImage under the name
					// "imagelistener". Only methods marked with the JavascriptInterface annotation
					// are callable.
					holder.mainWebview.addJavascriptInterface(new JavascriptInterface(context), "imagelistener"); 
					holder.mainWebview.setWebViewClient(new WebViewClient() {  

						@Override
						public void onPageFinished(WebView view, String url) {  
							Logger.LOG(TAG, ">>>>>>>>====onPageFinished>>>>>>");
							//页面加载完成后再执行js代码，给页面所有的图片加上点击监听
							addImageClickListener(view); 
						} 
						@Override
						public void onPageStarted(WebView view, String url,
								Bitmap favicon) {
							Logger.LOG(TAG, ">>>>>>>>====onPageStarted>>>>>>");
						}
						@Override
						public void onLoadResource(WebView view, String url) {
							super.onLoadResource(view, url);
							Logger.LOG(TAG, ">>>>>>++++++mainWebview onLoadResource>>>>>>");
						}
						// Each link the page tries to follow opens BrowserActivity with the url
						// and a from extra of 10074. Returning true stops the WebView from
						// navigating itself. FLAG_ACTIVITY_NEW_TASK lets startActivity work even
						// when context is not an Activity.
						@SuppressWarnings("deprecation")
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							Logger.LOG(TAG, ">>>>>>++++++mainWebview shouldOverrideUrlLoading>>>>>>");
							//跳转到浏览器
							Intent intent = new Intent();
							intent.setClass(context, BrowserActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("url", url);
							intent.putExtra("from", 10074);
							context.startActivity(intent);
							return true;
						}
						
					});
					// A null base URL means relative links and images in html_text have no site to
					// resolve against, so the HTML needs absolute URLs.
					holder.mainWebview.loadDataWithBaseURL(null, html_text, "text/html", "utf-8", null);
					// The flag is set as soon as the load is queued, not when onPageFinished runs,
					// so a rebind during loading doesn't start a second load.
					setHtmlLoaded(true);
				} else {
					Logger.LOG(TAG, ">>>>>>++++++html数据已初始化>>>>>>");
				}
				final ImageView  trailerImageView = holder.trailerImageView;												
				final ImageView  albumImageView = holder.albumImageView;
				holder.planTitleTextView.setText(title);
				BrowserUtil.extractToLinkTextNew(holder.planContentTextView, text);		
				// A missing or "null" time keeps whatever text the label already held. Any other
				// text that is not a plain number makes Long.parseLong throw NumberFormatException
				// while the row is bound.
				if (public_time == null || public_time.equalsIgnoreCase("") || public_time.equalsIgnoreCase("null")) {
					
				}else{
					holder.planTimeTextView.setText(StringUtil.longToDateFormater6(Long.parseLong(public_time)));
				}
				// INVISIBLE keeps the author label's space in the layout; GONE would let
				// neighbouring views shift. The "来源：" prefix is added in front of the name.
				if (author_name == null || author_name.equalsIgnoreCase("") || author_name.equalsIgnoreCase("null")) {
					holder.planAuthorTextView.setVisibility(View.INVISIBLE);
				}else{
					holder.planAuthorTextView.setText("来源：" + author_name);
				}
				// Zero images hides the photo frame. One image shows the single thumbnail, and two
				// or more show the album frame with the first image and a count. When neither
				// visibility branch is taken, the frame keeps whatever state a recycled row left
				// it in.
				if (planTrailerImgItemList == null || planTrailerImgItemList.length <= 0) {
					holder.photoFrameLayout.setVisibility(View.GONE);
				}else{
					if(planTrailerImgItemList.length == 1){
						ImgItem imgItem = planTrailerImgItemList[0].getImg_url();
						  if (imgItem != null) {
							  String   imgUrl = imgItem.getMiddle_pic();
							  if(imgUrl==null|| imgUrl.equalsIgnoreCase("")|| imgUrl.equalsIgnoreCase("null")){
								  //加载默认图片
								  imageManager.cacheResourceImage(new ImageWrapper(trailerImageView),R.drawable.idol_photo_loading_default_black40);
							  }else{
								  // The request is sized in pixels as 120 dp. For example, density
								  // 2.0 gives 240 by 240 and density 3.0 gives 360 by 360. The
								  // same drawable serves as both placeholder and error image.
								  ImageTagFactory imageTagFactory = ImageTagFactory.newInstance((int)(120*density),(int)(120*density),R.drawable.idol_photo_loading_default_black40);	
								  imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
								  final ImageTag imageTag = imageTagFactory.build(imgUrl, context);
								  imageTag.setImageScaleType(10077);
								  // The loader reads the ImageTag from the view's tag, so setTag
								  // must come before load.
								  trailerImageView.setTag(imageTag);
								  imageManager.getLoader().load(trailerImageView,isBusy());
							  }
						  }
						  trailerImageView.setVisibility(View.VISIBLE);
						  holder.photoAlbumFrameLayout.setVisibility(View.INVISIBLE);
					}else{//相册
							ImgItem imgItem = planTrailerImgItemList[0].getImg_url();
							if (imgItem != null) {
								String   imgUrl = imgItem.getMiddle_pic();
								if(imgUrl==null|| imgUrl.equalsIgnoreCase("")|| imgUrl.equalsIgnoreCase("null")){
									//加载默认图片
									imageManager.cacheResourceImage(new ImageWrapper(albumImageView),R.drawable.idol_photo_loading_default_black40);
								}else{
									ImageTagFactory imageTagFactory = ImageTagFactory.newInstance((int)(120*density),(int)(120*density),R.drawable.idol_photo_loading_default_black40);	
									imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
									final ImageTag imageTag = imageTagFactory.build(imgUrl, context);
									imageTag.setImageScaleType(10077);
									albumImageView.setTag(imageTag);
									imageManager.getLoader().load(albumImageView,isBusy());
								}
						     }
							
						   // Shows the total number of images, not just the ones with a usable
						   // URL. Three images give "3张".
						   holder.albumNumTextView.setText(planTrailerImgItemList.length + "张");
						   holder.trailerImageView.setVisibility(View.INVISIBLE);
						   holder.photoAlbumFrameLayout.setVisibility(View.VISIBLE);
						}
				}
				//点击
				holder.albumImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 // The gallery lists are built at tap time from the images captured at
						 // bind, so a tap always opens the images of the bind that set this
						 // listener.
						 ArrayList<String> authorNameList = new ArrayList<String>();
						 ArrayList<String> galleryurlList = new ArrayList<String>();
						 if(planTrailerImgItemList==null || planTrailerImgItemList.length ==0){
						
						  }else{
							  for(int i=0;i<planTrailerImgItemList.length;i++){
								  ImgItem imgItem = planTrailerImgItemList[i].getImg_url();		
								  if(imgItem == null) continue;
							      // The author name is repeated once per image so authorNameList
							      // and galleryurlList stay the same length and index-aligned.
							      // Entries with a null img_url are skipped in both lists.
							      authorNameList.add(author_name);
							      galleryurlList.add(imgItem.getOrigin_pic());
							  }
		  
						  }
							 Intent intentImageGallery = new Intent();
				 			 intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 			 intentImageGallery.setClass(context, ImageGallery.class);
				 			 //传递gallery数据
				 		 	 intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
				 		 	 intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);        
				 		 	 // Both the album and the single-image taps open the gallery at the
				 		 	 // first image. Only the WebView bridge computes a different start
				 		 	 // index.
				 		 	 intentImageGallery.putExtra("currentIndex", 0);
				 		 	 context.startActivity(intentImageGallery);						 						
					}
				});
				holder.trailerImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 ArrayList<String> authorNameList = new ArrayList<String>();
						 ArrayList<String> galleryurlList = new ArrayList<String>();
						 if(planTrailerImgItemList==null || planTrailerImgItemList.length ==0){
							
						  }else{
							  for(int i=0;i<planTrailerImgItemList.length;i++){
								  ImgItem imgItem = planTrailerImgItemList[i].getImg_url();		
								  if(imgItem == null) continue;
							      authorNameList.add(author_name);
							      galleryurlList.add(imgItem.getOrigin_pic());
							   }
		  
						  }
						 Intent intentImageGallery = new Intent();
			 			 intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 			 intentImageGallery.setClass(context, ImageGallery.class);
			 			 //传递gallery数据
			 		 	 intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
			 		 	 intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);        
			 		 	 intentImageGallery.putExtra("currentIndex", 0);
			 		 	 context.startActivity(intentImageGallery);						
					}
				});
				// A missing collector or nickname hides the label with INVISIBLE. Otherwise it
				// shows "小编：" plus the nickname.
				if(collector== null || collector.getNickname()==null){
					Logger.LOG(TAG, ">>>>>=====collector == null>>>>>>");
					holder.collectorTextView.setVisibility(View.INVISIBLE);					
				}else{					
					Logger.LOG(TAG, ">>>>>=====collector != null>>>>>>");
					holder.collectorTextView.setText("小编：" + collector.getNickname());
					holder.collectorTextView.setVisibility(View.VISIBLE);
				}
				//跳转到小编个人详情页
				holder.collectorTextView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
					    // Opens the personal detail page with the collector's _id under the
					    // "userid" key. The listener is set whether or not the label was hidden.
					    Intent intent = new Intent();
					    intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    Bundle bundle = new Bundle();
					    bundle.putString("userid", collector.get_id());
					    intent.putExtras(bundle);
					    context.startActivity(intent);
					}
							});
				//新闻数据
				if(from ==10005){
					Logger.LOG(TAG, ">>>>>=====view_num ==" + view_num);
					holder.inlineViewTextView.setText(StringUtil.formatNum(view_num));
					holder.inlineViewTextView.setVisibility(View.VISIBLE);
					holder.inlineViewImageView.setVisibility(View.VISIBLE);
					Logger.LOG(TAG, ">>>>>=====comment_num ==" + comment_num);
					holder.inlinecommentTextView.setText(StringUtil.formatNum(comment_num));
					holder.inlinecommentTextView.setVisibility(View.VISIBLE);
					holder.inlinecommentImageView.setVisibility(View.VISIBLE);
					Logger.LOG(TAG, ">>>>>=====attitude_num ==" + attitude_num);					
					holder.inlineappreciateTextView.setText(StringUtil.formatNum(attitude_num));
					holder.inlineappreciateTextView.setVisibility(View.VISIBLE);
					holder.inlineappreciateImageView.setVisibility(View.VISIBLE);
					holder.inlineappreciateRelativeLayout.setVisibility(View.VISIBLE);
					Logger.LOG(TAG, ">>>>>=====share_num ==" + share_num);
					holder.inlineshareTextView.setText(StringUtil.formatNum(share_num));
					holder.inlineshareTextView.setVisibility(View.VISIBLE);
					holder.inlineshareImageView.setVisibility(View.VISIBLE);
					holder.inlineshareRelativeLayout.setVisibility(View.VISIBLE);

				}else if(from ==10001){
					Logger.LOG(TAG, ">>>>>=====view_num ==" + view_num);
					holder.inlineViewTextView.setText(StringUtil.formatNum(view_num));
					holder.inlineViewTextView.setVisibility(View.VISIBLE);
					holder.inlineViewImageView.setVisibility(View.VISIBLE);
					Logger.LOG(TAG, ">>>>>=====comment_num ==" + comment_num);
					holder.inlinecommentTextView.setText(StringUtil.formatNum(comment_num));
					holder.inlinecommentTextView.setVisibility(View.VISIBLE);
					holder.inlinecommentImageView.setVisibility(View.VISIBLE);
					Logger.LOG(TAG, ">>>>>=====attitude_num ==" + attitude_num);					
					holder.inlineappreciateTextView.setText(StringUtil.formatNum(attitude_num));
					holder.inlineappreciateTextView.setVisibility(View.VISIBLE);
					holder.inlineappreciateImageView.setVisibility(View.VISIBLE);
					holder.inlineappreciateRelativeLayout.setVisibility(View.VISIBLE);
					Logger.LOG(TAG, ">>>>>=====share_num ==" + share_num);
					holder.inlineshareTextView.setText(StringUtil.formatNum(share_num));
					holder.inlineshareTextView.setVisibility(View.VISIBLE);
					holder.inlineshareImageView.setVisibility(View.VISIBLE);
					holder.inlineshareRelativeLayout.setVisibility(View.VISIBLE);

				}else{
					holder.inlineNewsdataRelativeLayout.setVisibility(View.GONE);
				}
				
				//点赞
				if(isattituded== 1){//已赞
					imageManager.cacheResourceImage(new ImageWrapper(holder.inlineappreciateImageView), R.drawable.ic_inline_appreciated);
				}else if(isattituded== 0){//没赞
					imageManager.cacheResourceImage(new ImageWrapper(holder.inlineappreciateImageView), R.drawable.ic_inline_appreciate);
				}
				// The views are copied into finals so the click listener updates this row's views
				// as they were at bind time.
				final ImageView inlineappreciateImageView = holder.inlineappreciateImageView;
				final TextView inlineappreciateTextView = holder.inlineappreciateTextView;
				holder.inlineappreciateRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>>>====+++inlineappreciateRelativeLayout onClick>>>>>>");
						// A tap is handled only when IdolUtil.isFastDoubleClick(1*1000) returns
						// false and no like request from any row is pending. The flag is raised
						// before the network check so a second tap can't slip in, and every exit
						// path below lowers it again.
						if(!IdolUtil.isFastDoubleClick(1*1000)&& !onDealingPraise){
							onDealingPraise = true;
							if (IdolUtil.checkNet(context)) {
								// The current state is read from the response, not from the
								// isattituded captured at bind, so repeated taps alternate
								// correctly between like and unlike.
								if(starPlanNewsDetailResponse.getIsattituded()==1){//已赞→取消赞↓
									imageManager.cacheResourceImage(new ImageWrapper(inlineappreciateImageView), R.drawable.ic_inline_appreciate);
									starPlanNewsDetailResponse.setIsattituded(0);
									// The count is lowered by one but never below zero: 5 becomes
									// 4, and 0 stays 0.
									starPlanNewsDetailResponse.setAttitude((starPlanNewsDetailResponse.getAttitude() -1>=0)?starPlanNewsDetailResponse.getAttitude() -1:0);
									// The new count is written as a plain integer with +"", not
									// through StringUtil.formatNum as at bind time.
									inlineappreciateTextView.setText(starPlanNewsDetailResponse.getAttitude()+"");
									// "0" asks the server to remove the like and "1" to add it,
									// for article _id under starid.
									StarPlanNewsAttitudeRequest starPlanNewsAttitudeRequest =  new StarPlanNewsAttitudeRequest.Builder(starid, "0", _id).create();
									restHttpUtil.request(starPlanNewsAttitudeRequest, new ResponseListener<StarPlanNewsAttitudeResponse>() {

										// Both callbacks only clear onDealingPraise. Neither
										// touches the icon or count that was already changed
										// before the request.
										@Override
										public void onRestException(RestException e) {
											Logger.LOG(TAG, e.toString());
											onDealingPraise = false;
										}

										@Override
										public void onComplete(
												StarPlanNewsAttitudeResponse starPlanNewsAttitudeResponse) {
											Logger.LOG(TAG, ">>>>starPlanNewsAttitudeResponse Finish>>>>");
											onDealingPraise = false;					     		  

										}
									});

								}else if(starPlanNewsDetailResponse.getIsattituded()==0){//没赞→赞↑
									// The like direction changes the icon, sets isattituded to 1
									// and raises the count by one with no upper bound.
									imageManager.cacheResourceImage(new ImageWrapper(inlineappreciateImageView), R.drawable.ic_inline_appreciated);
									starPlanNewsDetailResponse.setIsattituded(1);
									starPlanNewsDetailResponse.setAttitude(starPlanNewsDetailResponse.getAttitude() +1);
									inlineappreciateTextView.setText(starPlanNewsDetailResponse.getAttitude()+"");
									StarPlanNewsAttitudeRequest starPlanNewsAttitudeRequest =  new StarPlanNewsAttitudeRequest.Builder(starid, "1", _id).create();
									restHttpUtil.request(starPlanNewsAttitudeRequest, new ResponseListener<StarPlanNewsAttitudeResponse>() {

										@Override
										public void onRestException(RestException e) {
											Logger.LOG(TAG, e.toString());
											onDealingPraise = false;
										}

										@Override
										public void onComplete(
												StarPlanNewsAttitudeResponse starPlanNewsAttitudeResponse) {
											Logger.LOG(TAG, ">>>>starPlanNewsAttitudeResponse Finish>>>>");
											onDealingPraise = false;					     		  

										}
									});
								}

							}else{
								// Without a network the flag is lowered at once and a toast is
								// shown. The icon and count are left untouched because the change
								// runs only after the network check.
								onDealingPraise = false;
								UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));    
							}

						}
					}
				});
				//分享
				holder.inlineshareRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>>>====+++inlineshareRelativeLayout onClick>>>>>>");
						// Sharing is handled entirely by the host activity's share task.
						activity.startInitUmengshareTask();

					}
				});
				
			}else if(from ==10001){
				// From here on, the article is shown with native views filled from
				// starPlanEditNewsSingleResponse, and the WebView is hidden. There are no like,
				// share or stats bindings on this path.
				Logger.LOG(TAG, ">>>>>>====from_star_news_published -[ 编辑-已通过跳转 ]>>>>");
				//赋值
				String _id = starPlanEditNewsSingleResponse.get_id();
				final ImgItemwithId[] planTrailerImgItemList = starPlanEditNewsSingleResponse.getImages();
				String public_time = starPlanEditNewsSingleResponse.getPublic_time();
				String title = starPlanEditNewsSingleResponse.getTitle();
				String text = starPlanEditNewsSingleResponse.getText();
				String author_name = starPlanEditNewsSingleResponse.getAuthor_name();				
				Collector collector = starPlanEditNewsSingleResponse.getCollector();//小编
				// Read only for logging here, since this path never shows the stats row.
				int comment_num = newscommentAllcount;									
				Logger.LOG(TAG, ">>>>>++++++++_id ==" + _id);
				Logger.LOG(TAG, ">>>>>++++++++author_name ==" + author_name);
				Logger.LOG(TAG, ">>>>>++++++++planTrailerImgItemList ==" + planTrailerImgItemList);
				Logger.LOG(TAG, ">>>>>>>> public_time ==" + public_time);
				Logger.LOG(TAG, ">>>>++++++++title ==" + title);
				Logger.LOG(TAG, ">>>>++++++++text ==" + text);
				Logger.LOG(TAG, ">>>>collector ==" + collector);
				Logger.LOG(TAG, ">>>>++++++++comment_num ==" + comment_num);
				holder.mainWebview.setVisibility(View.GONE);
				holder.contentDetailRelativeLayout.setVisibility(View.VISIBLE);
				
				final ImageView  trailerImageView = holder.trailerImageView;												
				final ImageView  albumImageView = holder.albumImageView;
				holder.planTitleTextView.setText(title);
				BrowserUtil.extractToLinkTextNew(holder.planContentTextView, text);		
				if (public_time == null || public_time.equalsIgnoreCase("") || public_time.equalsIgnoreCase("null")) {
					
				}else{
					holder.planTimeTextView.setText(StringUtil.longToDateFormater6(Long.parseLong(public_time)));
				}
				if (author_name == null || author_name.equalsIgnoreCase("") || author_name.equalsIgnoreCase("null")) {
					holder.planAuthorTextView.setVisibility(View.INVISIBLE);
				}else{
					holder.planAuthorTextView.setText("来源：" + author_name);
				}
				if (planTrailerImgItemList == null || planTrailerImgItemList.length <= 0) {
					holder.photoFrameLayout.setVisibility(View.GONE);
				}else{
					if(planTrailerImgItemList.length == 1){
						ImgItem imgItem = planTrailerImgItemList[0].getImg_url();
						  if (imgItem != null) {
							  String   imgUrl = imgItem.getMiddle_pic();
							  if(imgUrl==null|| imgUrl.equalsIgnoreCase("")|| imgUrl.equalsIgnoreCase("null")){
								  //加载默认图片
								  imageManager.cacheResourceImage(new ImageWrapper(trailerImageView),R.drawable.idol_photo_loading_default_black40);
							  }else{
								  ImageTagFactory imageTagFactory = ImageTagFactory.newInstance((int)(120*density),(int)(120*density),R.drawable.idol_photo_loading_default_black40);	
								  imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
								  final ImageTag imageTag = imageTagFactory.build(imgUrl, context);
								  imageTag.setImageScaleType(10077);
								  trailerImageView.setTag(imageTag);
								  imageManager.getLoader().load(trailerImageView,isBusy());
							  }
						  }
						  trailerImageView.setVisibility(View.VISIBLE);
						  holder.photoAlbumFrameLayout.setVisibility(View.INVISIBLE);
					}else{//相册
							ImgItem imgItem = planTrailerImgItemList[0].getImg_url();
							if (imgItem != null) {
								String   imgUrl = imgItem.getMiddle_pic();
								if(imgUrl==null|| imgUrl.equalsIgnoreCase("")|| imgUrl.equalsIgnoreCase("null")){
									//加载默认图片
									imageManager.cacheResourceImage(new ImageWrapper(albumImageView),R.drawable.idol_photo_loading_default_black40);
								}else{
									ImageTagFactory imageTagFactory = ImageTagFactory.newInstance((int)(120*density),(int)(120*density),R.drawable.idol_photo_loading_default_black40);	
									imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
									final ImageTag imageTag = imageTagFactory.build(imgUrl, context);
									imageTag.setImageScaleType(10077);
									albumImageView.setTag(imageTag);
									imageManager.getLoader().load(albumImageView,isBusy());
								}
						     }
							
						   holder.albumNumTextView.setText(planTrailerImgItemList.length + "张");
						   holder.trailerImageView.setVisibility(View.INVISIBLE);
						   holder.photoAlbumFrameLayout.setVisibility(View.VISIBLE);
						}
				}
				//点击
				holder.albumImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 ArrayList<String> authorNameList = new ArrayList<String>();
						 ArrayList<String> galleryurlList = new ArrayList<String>();
						 if(planTrailerImgItemList==null || planTrailerImgItemList.length ==0){
							
						  }else{
							  for(int i=0;i<planTrailerImgItemList.length;i++){
								  ImgItem imgItem = planTrailerImgItemList[i].getImg_url();		
								  if(imgItem == null) continue;
							      authorNameList.add(author_name);
							      galleryurlList.add(imgItem.getOrigin_pic());
							  }
		  
						  }
							 Intent intentImageGallery = new Intent();
				 			 intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 			 intentImageGallery.setClass(context, ImageGallery.class);
				 			 //传递gallery数据
				 		 	 intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
				 		 	 intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);        
				 		 	 intentImageGallery.putExtra("currentIndex", 0);
				 		 	 context.startActivity(intentImageGallery);						 						
					}
				});
				holder.trailerImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 ArrayList<String> authorNameList = new ArrayList<String>();
						 ArrayList<String> galleryurlList = new ArrayList<String>();
						 if(planTrailerImgItemList==null || planTrailerImgItemList.length ==0){
							
						  }else{
							  for(int i=0;i<planTrailerImgItemList.length;i++){
								  ImgItem imgItem = planTrailerImgItemList[i].getImg_url();		
								  if(imgItem == null) continue;
							      authorNameList.add(author_name);
							      galleryurlList.add(imgItem.getOrigin_pic());
							   }
		  
						  }
						 Intent intentImageGallery = new Intent();
			 			 intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 			 intentImageGallery.setClass(context, ImageGallery.class);
			 			 //传递gallery数据
			 		 	 intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
			 		 	 intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);        
			 		 	 intentImageGallery.putExtra("currentIndex", 0);
			 		 	 context.startActivity(intentImageGallery);						
					}
				});
				if(collector== null || collector.getNickname()==null){
					Logger.LOG(TAG, ">>>>>=====collector == null>>>>>>");
					holder.collectorTextView.setVisibility(View.INVISIBLE);					
				}else{					
					Logger.LOG(TAG, ">>>>>=====collector != null>>>>>>");
					holder.collectorTextView.setText("小编：" + collector.getNickname());
					holder.collectorTextView.setVisibility(View.VISIBLE);
				}
				//跳转到小编个人详情页
				holder.collectorTextView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
					    Intent intent = new Intent();
					    intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    Bundle bundle = new Bundle();
					    bundle.putString("userid", collector.get_id());
					    intent.putExtras(bundle);
					    context.startActivity(intent);
					}
							});
				// All three outcomes hide the stats row, so from has no effect on it on this path.
				if(from ==10005){
					holder.inlineNewsdataRelativeLayout.setVisibility(View.GONE);
					
				}else if(from ==10001){
					holder.inlineNewsdataRelativeLayout.setVisibility(View.GONE);
					
				}else{
					holder.inlineNewsdataRelativeLayout.setVisibility(View.GONE);
				}
				
			}else{
				// Any from value other than 10005 or 10001 lands here. The rendering matches the
				// 10001 path: edit response, native views, no WebView and no stats row.
				Logger.LOG(TAG, ">>>>>>====other - [ 编辑未通过跳转 ]>>>>");
				String _id = starPlanEditNewsSingleResponse.get_id();
				final ImgItemwithId[] planTrailerImgItemList = starPlanEditNewsSingleResponse.getImages();
				String public_time = starPlanEditNewsSingleResponse.getPublic_time();
				String title = starPlanEditNewsSingleResponse.getTitle();
				String text = starPlanEditNewsSingleResponse.getText();
				String author_name = starPlanEditNewsSingleResponse.getAuthor_name();				
				Collector collector = starPlanEditNewsSingleResponse.getCollector();//小编
				int comment_num = newscommentAllcount;									
				Logger.LOG(TAG, ">>>>>++++++++_id ==" + _id);
				Logger.LOG(TAG, ">>>>>++++++++author_name ==" + author_name);
				Logger.LOG(TAG, ">>>>>++++++++planTrailerImgItemList ==" + planTrailerImgItemList);
				Logger.LOG(TAG, ">>>>>>>> public_time ==" + public_time);
				Logger.LOG(TAG, ">>>>++++++++title ==" + title);
				Logger.LOG(TAG, ">>>>++++++++text ==" + text);
				Logger.LOG(TAG, ">>>>collector ==" + collector);
				Logger.LOG(TAG, ">>>>++++++++comment_num ==" + comment_num);
				holder.mainWebview.setVisibility(View.GONE);
				holder.contentDetailRelativeLayout.setVisibility(View.VISIBLE);
				
				final ImageView  trailerImageView = holder.trailerImageView;												
				final ImageView  albumImageView = holder.albumImageView;
				holder.planTitleTextView.setText(title);
				BrowserUtil.extractToLinkTextNew(holder.planContentTextView, text);		
				if (public_time == null || public_time.equalsIgnoreCase("") || public_time.equalsIgnoreCase("null")) {
					
				}else{
					holder.planTimeTextView.setText(StringUtil.longToDateFormater6(Long.parseLong(public_time)));
				}
				if (author_name == null || author_name.equalsIgnoreCase("") || author_name.equalsIgnoreCase("null")) {
					holder.planAuthorTextView.setVisibility(View.INVISIBLE);
				}else{
					holder.planAuthorTextView.setText("来源：" + author_name);
				}
				if (planTrailerImgItemList == null || planTrailerImgItemList.length <= 0) {
					holder.photoFrameLayout.setVisibility(View.GONE);
				}else{
					if(planTrailerImgItemList.length == 1){
						ImgItem imgItem = planTrailerImgItemList[0].getImg_url();
						  if (imgItem != null) {
							  String   imgUrl = imgItem.getMiddle_pic();
							  if(imgUrl==null|| imgUrl.equalsIgnoreCase("")|| imgUrl.equalsIgnoreCase("null")){
								  //加载默认图片
								  imageManager.cacheResourceImage(new ImageWrapper(trailerImageView),R.drawable.idol_photo_loading_default_black40);
							  }else{
								  ImageTagFactory imageTagFactory = ImageTagFactory.newInstance((int)(120*density),(int)(120*density),R.drawable.idol_photo_loading_default_black40);	
								  imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
								  final ImageTag imageTag = imageTagFactory.build(imgUrl, context);
								  imageTag.setImageScaleType(10077);
								  trailerImageView.setTag(imageTag);
								  imageManager.getLoader().load(trailerImageView,isBusy());
							  }
						  }
						  trailerImageView.setVisibility(View.VISIBLE);
						  holder.photoAlbumFrameLayout.setVisibility(View.INVISIBLE);
					}else{//相册
							ImgItem imgItem = planTrailerImgItemList[0].getImg_url();
							if (imgItem != null) {
								String   imgUrl = imgItem.getMiddle_pic();
								if(imgUrl==null|| imgUrl.equalsIgnoreCase("")|| imgUrl.equalsIgnoreCase("null")){
									//加载默认图片
									imageManager.cacheResourceImage(new ImageWrapper(albumImageView),R.drawable.idol_photo_loading_default_black40);
								}else{
									ImageTagFactory imageTagFactory = ImageTagFactory.newInstance((int)(120*density),(int)(120*density),R.drawable.idol_photo_loading_default_black40);	
									imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
									final ImageTag imageTag = imageTagFactory.build(imgUrl, context);
									imageTag.setImageScaleType(10077);
									albumImageView.setTag(imageTag);
									imageManager.getLoader().load(albumImageView,isBusy());
								}
						     }
							
						   holder.albumNumTextView.setText(planTrailerImgItemList.length + "张");
						   holder.trailerImageView.setVisibility(View.INVISIBLE);
						   holder.photoAlbumFrameLayout.setVisibility(View.VISIBLE);
						}
				}
				//点击
				holder.albumImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 ArrayList<String> authorNameList = new ArrayList<String>();
						 ArrayList<String> galleryurlList = new ArrayList<String>();
						 if(planTrailerImgItemList==null || planTrailerImgItemList.length ==0){
						
						  }else{
							  for(int i=0;i<planTrailerImgItemList.length;i++){
								  ImgItem imgItem = planTrailerImgItemList[i].getImg_url();		
								  if(imgItem == null) continue;
							      authorNameList.add(author_name);
							      galleryurlList.add(imgItem.getOrigin_pic());
							  }
		  
						  }
							 Intent intentImageGallery = new Intent();
				 			 intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 			 intentImageGallery.setClass(context, ImageGallery.class);
				 			 //传递gallery数据
				 		 	 intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
				 		 	 intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);        
				 		 	 intentImageGallery.putExtra("currentIndex", 0);
				 		 	 context.startActivity(intentImageGallery);						 						
					}
				});
				holder.trailerImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 ArrayList<String> authorNameList = new ArrayList<String>();
						 ArrayList<String> galleryurlList = new ArrayList<String>();
						 if(planTrailerImgItemList==null || planTrailerImgItemList.length ==0){
							
						  }else{
							  for(int i=0;i<planTrailerImgItemList.length;i++){
								  ImgItem imgItem = planTrailerImgItemList[i].getImg_url();		
								  if(imgItem == null) continue;
							      authorNameList.add(author_name);
							      galleryurlList.add(imgItem.getOrigin_pic());
							   }
		  
						  }
						 Intent intentImageGallery = new Intent();
			 			 intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 			 intentImageGallery.setClass(context, ImageGallery.class);
			 			 //传递gallery数据
			 		 	 intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
			 		 	 intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);        
			 		 	 intentImageGallery.putExtra("currentIndex", 0);
			 		 	 context.startActivity(intentImageGallery);						
					}
				});
				if(collector== null || collector.getNickname()==null){
					Logger.LOG(TAG, ">>>>>=====collector == null>>>>>>");
					holder.collectorTextView.setVisibility(View.INVISIBLE);					
				}else{					
					Logger.LOG(TAG, ">>>>>=====collector != null>>>>>>");
					holder.collectorTextView.setText("小编：" + collector.getNickname());
					holder.collectorTextView.setVisibility(View.VISIBLE);
				}
				//跳转到小编个人详情页
				holder.collectorTextView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
					    Intent intent = new Intent();
					    intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    Bundle bundle = new Bundle();
					    bundle.putString("userid", collector.get_id());
					    intent.putExtras(bundle);
					    context.startActivity(intent);
					}
							});
				if(from ==10005){
					holder.inlineNewsdataRelativeLayout.setVisibility(View.GONE);
					
				}else if(from ==10001){
					holder.inlineNewsdataRelativeLayout.setVisibility(View.GONE);
					
				}else{
					holder.inlineNewsdataRelativeLayout.setVisibility(View.GONE);
				}
				
			}
			
			break;
		case 1:
			// Loading row: inflates the spinner layout once and restarts the animation on every
			// bind.
			ViewHolderLoadingTip holderLoading = null;
			if(view==null){
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.idol_comment_loading, null);
				holderLoading = new ViewHolderLoadingTip();
				//初始化
				holderLoading.loadingLinearLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
				holderLoading.refreshImageView= (ImageView) view.findViewById(R.id.imgv_refresh);
		         holderLoading.loadingTextView = (TextView) view.findViewById(R.id.tv_loading); 

				view.setTag(holderLoading);
			}else{
				holderLoading = (ViewHolderLoadingTip) view.getTag();
			}
			// The animation is loaded and started on each bind. The LinearInterpolator keeps the
			// rotation at a constant speed, so each cycle runs at the same pace instead of easing
			// in and out.
			Animation rotate = AnimationUtils.loadAnimation(context,R.anim.refresh_anim);
			LinearInterpolator lin = new LinearInterpolator();               
			rotate.setInterpolator(lin);		                			               
			holderLoading.refreshImageView.startAnimation(rotate);

			
			break;
		case 2:
			ViewHolderEmpty holderEmpty = null;
			if(view==null){
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.idol_comment_empty, null);
				holderEmpty = new ViewHolderEmpty();
				//初始化
				holderEmpty.rootViewEmptyRelativeLayout = (RelativeLayout) view.findViewById(R.id.root_view_empty);
				holderEmpty.nocommentImageView = (ImageView) view.findViewById(R.id.imgv_no_comment);
				holderEmpty.nocommentTextView = (TextView) view.findViewById(R.id.tv_no_comment);

				view.setTag(holderEmpty);
			}else{
				holderEmpty = (ViewHolderEmpty) view.getTag();
			}
			// The empty placeholder's click only logs. Nothing is reloaded from here.
			holderEmpty.rootViewEmptyRelativeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>======holder.rootViewEmptyRelativeLayout onClick>>>>>>>");

				}
			});
			break;
		case 3:
			ViewHoldercommentTitle holderCommentTitle = null;
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.idol_star_plan_news_detail_list_item_comment_title, null);
				holderCommentTitle = new ViewHoldercommentTitle(); 
				holderCommentTitle.scrollabletabviewRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_scrollabletabview);
				holderCommentTitle.tabcommentLatestRelativeLayout= (RelativeLayout) view.findViewById(R.id.rl_tab_comment_latest);
				holderCommentTitle.commentLatestTextView= (TextView) view.findViewById(R.id.tv_comment_latest);
				holderCommentTitle.commentLatestlineView = view.findViewById(R.id.view_comment_latest_line);
				holderCommentTitle.tabcommentHotRelativeLayout= (RelativeLayout) view.findViewById(R.id.rl_tab_comment_hot);
				holderCommentTitle.commentHotTextView = (TextView) view.findViewById(R.id.tv_comment_hot);
				holderCommentTitle.commentHotlineView = view.findViewById(R.id.view_comment_hot_line);

                view.setTag(holderCommentTitle);
			}else{
				holderCommentTitle = (ViewHoldercommentTitle) view.getTag();
			}
			final TextView commentLatestTextView = holderCommentTitle.commentLatestTextView;
			final View commentLatestlineView = holderCommentTitle.commentLatestlineView;
			final TextView commentHotTextView = holderCommentTitle.commentHotTextView;
			final View commentHotlineView = holderCommentTitle.commentHotlineView;
			// Highlights the tab that matches commentMode: red text and a visible underline for
			// the selected tab, and the 54%-transparent color with a hidden line for the other.
			// Later rebinds redraw from commentMode alone.
			if(commentMode!= null && commentMode.equalsIgnoreCase("latest")){//最新

				Logger.LOG(TAG, ">>>>>>>+++====type_latest+++++>>>>>>>>");
				commentLatestTextView.setTextColor(context.getResources().getColor(R.color.idol_normal_color_red));
				commentLatestlineView.setVisibility(View.VISIBLE);
				commentHotTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_54));
				commentHotlineView.setVisibility(View.INVISIBLE);

			}else if(commentMode!= null && commentMode.equalsIgnoreCase("hot")){//最热
				Logger.LOG(TAG, ">>>>>>>+++====type_hot+++++>>>>>>>>");
				commentLatestTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_54));
				commentLatestlineView.setVisibility(View.INVISIBLE);
				commentHotTextView.setTextColor(context.getResources().getColor(R.color.idol_normal_color_red));
				commentHotlineView.setVisibility(View.VISIBLE);
			}else{
				Logger.LOG(TAG, ">>>>>>>+++====type error+++++>>>>>>>>");
			}
			//最新
			holderCommentTitle.tabcommentLatestRelativeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>>++++++tabcommentLatestRelativeLayout onClick>>>>>>");
					// The tap recolors the tabs at once, but commentMode is not changed here. The
					// owner has to call setCommentMode("latest") before the next notify, or a
					// rebind restores the old highlight.
					commentLatestTextView.setTextColor(context.getResources().getColor(R.color.idol_normal_color_red));
					commentLatestlineView.setVisibility(View.VISIBLE);
					commentHotTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_54));
					commentHotlineView.setVisibility(View.INVISIBLE);
					Intent intentBroadcast = new Intent();
					// The host learns of the choice only through this broadcast action; the
					// adapter doesn't reload comments itself.
					intentBroadcast.setAction("news_detail_latest_comment");
					context.sendBroadcast(intentBroadcast);	  
				}
			});
			
			holderCommentTitle.tabcommentHotRelativeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>>++++++tabcommentHotRelativeLayout onClick>>>>>>");
					commentLatestTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_54));
					commentLatestlineView.setVisibility(View.INVISIBLE);
					commentHotTextView.setTextColor(context.getResources().getColor(R.color.idol_normal_color_red));
					commentHotlineView.setVisibility(View.VISIBLE);	
					Intent intentBroadcast = new Intent();
					// Same as the latest tab, but it broadcasts "news_detail_hot_comment" and
					// expects commentMode to become "hot".
					intentBroadcast.setAction("news_detail_hot_comment");
					context.sendBroadcast(intentBroadcast);	  
				}
			});
			
			break;
		case 4:	
			// Comment row. The comment object is captured as a final so its like state can be read
			// and changed later by the praise listener.
			final StarPlanNewsComment starPlanNewsComment = starPlanNewsCommentArrayList.get(position);
			final String _id = starPlanNewsComment.get_id();
			String public_time = starPlanNewsComment.getPublic_time();
			String text = starPlanNewsComment.getText();
			String userid = starPlanNewsComment.getUserid();
			final UserInfo userinfo = starPlanNewsComment.getUserinfo();
			StarPlanNewsCommentReply starPlanNewsCommentReply = starPlanNewsComment.getRecomment();
			int attitude_num = starPlanNewsComment.getAttitude();
			int isattituded = starPlanNewsComment.getIsattituded();
			Logger.LOG(TAG, ">>>>++++++_id ==" + _id);
			Logger.LOG(TAG, ">>>>public_time ==" + public_time);			
			Logger.LOG(TAG, ">>>>text ==" + text);
			Logger.LOG(TAG, ">>>>++++++userid ==" + userid);
			Logger.LOG(TAG, ">>>>++++++userinfo ==" + userinfo);
			Logger.LOG(TAG, ">>>>starPlanNewsCommentReply ==" + starPlanNewsCommentReply);
			Logger.LOG(TAG, ">>>>++++++++++attitude_num ==" + attitude_num);	
			ViewHoldercomment holderComment = null;
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.idol_star_plan_news_detail_list_item_comment, null);
				holderComment = new ViewHoldercomment(); 
				holderComment.rootViewLinearLayout = (LinearLayout) view.findViewById(R.id.root_view);
				holderComment.commentRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_comment);
				holderComment.userHeadImageView  = (RoundedImageView) view.findViewById(R.id.imgv_userhead);		
				holderComment.userNameTextView   = (TextView) view.findViewById(R.id.tv_username);
				holderComment.publicTimeTextView = (TextView) view.findViewById(R.id.tv_public_time);
				holderComment.textTextView = (TextView) view.findViewById(R.id.tv_text);
				holderComment.praiseLinearLayout = (LinearLayout) view.findViewById(R.id.ll_praise);
				holderComment.praiseImageView= (ImageView) view.findViewById(R.id.imgv_praise);
				holderComment.praiseTextView = (TextView) view.findViewById(R.id.tv_praise);
				holderComment.lineBottomView = view.findViewById(R.id.view_line_bottom);


				view.setTag(holderComment);	
			}else{
				holderComment = (ViewHoldercomment) view.getTag();
			}
			// The root click only logs.
			holderComment.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>======holder.rootViewLinearLayout onClick>>>>>>>");

				}
			});
			//评论
			holderComment.commentRelativeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>======holder.commentRelativeLayout onClick>>>>>>>");
					// A reply broadcast is sent only when the commenter and their _id are known;
					// otherwise the tap is just logged.
					if(userinfo == null || userinfo.get_id() == null){
						Logger.LOG(TAG, ">>>>>>======userinfo == null>>>>>>"); 
					}else{
						Intent intentBroadcast = new Intent();
						intentBroadcast.setAction("news_detail_comment_click");
						Bundle bundle = new Bundle();
						// The receiver gets the tapped comment's id and its author's nickname and
						// id, ready to address a reply.
						bundle.putString("recommentid", _id);//被评论人的评论ID
						bundle.putString("recommentNickname", userinfo.getNickname());//被评论人的昵称
						bundle.putString("recommentUserId", userinfo.get_id());//被评论人的ID
						intentBroadcast.putExtras(bundle);
						context.sendBroadcast(intentBroadcast);	  						
					}					
				}
				});
			//加载头像图片
			if(userinfo!= null && userinfo.getImage()!= null){
				String userHeadUrl = userinfo.getImage().getMiddle_pic();
				if(userHeadUrl==null|| userHeadUrl.equalsIgnoreCase("")|| userHeadUrl.equalsIgnoreCase("null")){
					//加载默认图片
					imageManager.cacheResourceImage(new ImageWrapper( holderComment.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
					}else{
					  // This factory overload takes no explicit width or height, unlike the
					  // article thumbnails.
					  ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context,R.drawable.idol_userinfo_avatar_default);
					  imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
					  holderComment.userHeadImageView.setTag(imageTagFactory.build(userHeadUrl, context));
					  imageManager.getLoader().load( holderComment.userHeadImageView,isBusy());
				    }
			  }else{
				  imageManager.cacheResourceImage(new ImageWrapper( holderComment.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
				 }
			//设置点击跳转效果
			holderComment.userHeadImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without user info the avatar tap does nothing. The page opened otherwise
					// receives userinfo's _id under "userid".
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
			if (userinfo!= null) {
				Logger.LOG(TAG, ">>>>>>====userinfo != null>>>>>>");
				// A missing user clears the name so a recycled row doesn't keep the previous
				// commenter's name.
				holderComment.userNameTextView.setText(userinfo.getNickname());						
			}else{
				Logger.LOG(TAG, ">>>>>>====userinfo == null>>>>>>");
				holderComment.userNameTextView.setText("");
			}
			// Both the comment time and sysTime must be present and not the text "null". Either
			// one missing blanks the label. Text that is not numeric makes Long.parseLong throw
			// during bind.
			if(sysTime == null || sysTime.equalsIgnoreCase("") || sysTime.equalsIgnoreCase("null") ||
			   public_time==null||public_time.equalsIgnoreCase("")||public_time.equalsIgnoreCase("null")
					){
				holderComment.publicTimeTextView.setText("");
			}else{
				holderComment.publicTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time),Long.parseLong(sysTime)));
			}
			// A plain comment shows its text unchanged. A reply is shown only when the replied-to
			// comment carries user info.
			if(starPlanNewsCommentReply== null || starPlanNewsCommentReply.getUserinfo()==null){
				
				Logger.LOG(TAG, ">>>>>====非回复别人的评论>>>>");
				holderComment.textTextView.setText(text);
			}else{//回复别人的评论
										
				Logger.LOG(TAG, ">>>>>====回复别人的评论 starLightWallCommentReply != null>>>>");
				String userNickname = starPlanNewsCommentReply.getUserinfo().getNickname();
				// The text reads "@" plus the nickname, a full-width colon, then the comment. For
				// nickname "Ann" the span covers "@Ann", which is 0 to 4, in the at-color. The
				// colon and the body keep the default color. Typeface.NORMAL means the span
				// changes only the color, not the weight.
				SpannableStringBuilder spannableStringBuilder= new SpannableStringBuilder("@"+ userNickname + "："+ text);
				spannableStringBuilder.setSpan(new commentStyleSpan(Typeface.NORMAL),0 ,("@"+ userNickname).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holderComment.textTextView.setText(spannableStringBuilder);
				
			}
			//赞数目
			holderComment.praiseTextView.setText(StringUtil.formatNum(attitude_num));
			//赞与非赞
			if(isattituded == 1){//已赞
				imageManager.cacheResourceImage(new ImageWrapper(holderComment.praiseImageView), R.drawable.ic_inline_appreciated);
			}else if(isattituded == 0){//未赞
				imageManager.cacheResourceImage(new ImageWrapper(holderComment.praiseImageView), R.drawable.ic_inline_appreciate);
			}		
			//点赞
			final ImageView praiseImageView = holderComment.praiseImageView;
			final TextView praiseTextView = holderComment.praiseTextView;
			holderComment.praiseLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>>====+++praiseLinearLayout onClick>>>>>>");
					// The same gating as the article like: the double-click check plus the
					// adapter-wide onDealingPraise flag. So while an article like is pending,
					// comment likes are ignored, and the other way round.
					if(!IdolUtil.isFastDoubleClick(1*1000)&& !onDealingPraise){
						onDealingPraise = true;
						if (IdolUtil.checkNet(context)) {
							// The state is read from the comment object captured at bind, which
							// this handler also updates. Re-tapping therefore toggles, and a later
							// rebind from the same list shows the new state.
							if(starPlanNewsComment.getIsattituded()==1){//已赞→取消赞↓
								imageManager.cacheResourceImage(new ImageWrapper(praiseImageView), R.drawable.ic_inline_appreciate);
								starPlanNewsComment.setIsattituded(0);
								// The same clamp as for the article: one less, but never below
								// zero.
								starPlanNewsComment.setAttitude((starPlanNewsComment.getAttitude() -1>=0)?starPlanNewsComment.getAttitude() -1:0);
								praiseTextView.setText(starPlanNewsComment.getAttitude()+"");
								// The comment's own _id is sent, together with starid and "0" to
								// unlike or "1" to like.
								StarPlanNewsCommentAttitudeRequest starPlanNewsCommentAttitudeRequest =  new StarPlanNewsCommentAttitudeRequest.Builder(starid, "0", _id).create();
								restHttpUtil.request(starPlanNewsCommentAttitudeRequest, new ResponseListener<StarPlanNewsCommentAttitudeResponse>() {

									@Override
									public void onRestException(RestException e) {
										Logger.LOG(TAG, e.toString());
										onDealingPraise = false;
									}

									@Override
									public void onComplete(
											StarPlanNewsCommentAttitudeResponse starPlanNewsCommentAttitudeResponse) {
										Logger.LOG(TAG, ">>>>starPlanNewsCommentAttitudeResponse Finish>>>>");
										onDealingPraise = false;					     		  

									}
								});

							}else if(starPlanNewsComment.getIsattituded()==0){//没赞→赞↑
								imageManager.cacheResourceImage(new ImageWrapper(praiseImageView), R.drawable.ic_inline_appreciated);
								starPlanNewsComment.setIsattituded(1);
								starPlanNewsComment.setAttitude(starPlanNewsComment.getAttitude() +1);
								praiseTextView.setText(starPlanNewsComment.getAttitude()+"");
								StarPlanNewsCommentAttitudeRequest starPlanNewsCommentAttitudeRequest =  new StarPlanNewsCommentAttitudeRequest.Builder(starid, "1", _id).create();
								restHttpUtil.request(starPlanNewsCommentAttitudeRequest, new ResponseListener<StarPlanNewsCommentAttitudeResponse>() {

									@Override
									public void onRestException(RestException e) {
										Logger.LOG(TAG, e.toString());
										onDealingPraise = false;
									}

									@Override
									public void onComplete(
											StarPlanNewsCommentAttitudeResponse starPlanNewsCommentAttitudeResponse) {
										Logger.LOG(TAG, ">>>>starPlanNewsCommentAttitudeResponse Finish>>>>");
										onDealingPraise = false;					     		  

									}
								});
							}

						}else{
							// Without a network the flag is cleared and a toast is shown. The
							// comment's icon and count stay unchanged.
							onDealingPraise = false;
							UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));    
						}

					}
				}
			});
			
			
			break;
		default:
			break;
		}
		// The same view that was inflated or recycled for this position's type is returned.
		return view;
	}
	/**
	 * Holds the article layout's views so findViewById runs only when a row is first inflated.
	 * Case 0 assigns the content, photo, collector and inline stats fields.
	 */
	class ViewHolderDetailcontent{
		WebView mainWebview;
		RelativeLayout contentDetailRelativeLayout;
		TextView planTitleTextView;
		LinearLayout planTimeAuthorLinearLayout;
		TextView planTimeTextView;
		TextView planAuthorTextView;
		TextView planContentTextView;
		ImageView trailerImageView;
		FrameLayout photoFrameLayout;
		ImageView  albumImageView;
		FrameLayout photoAlbumFrameLayout;
		TextView   albumNumTextView;
	    TextView collectorTextView;//小编
	    RelativeLayout inlineNewsdataRelativeLayout;//嵌入数据ItemView
	    TextView inlineViewTextView;//浏览
	    ImageView inlineViewImageView;
	    TextView inlinecommentTextView;//评论
	    ImageView inlinecommentImageView; 
	    RelativeLayout inlineappreciateRelativeLayout;//赞
	    TextView inlineappreciateTextView;
	    ImageView inlineappreciateImageView;
	    RelativeLayout inlineshareRelativeLayout;//分享
	    TextView inlineshareTextView;
	    ImageView inlineshareImageView;
	    RelativeLayout scrollabletabviewRelativeLayout;
        RelativeLayout tabcommentHotRelativeLayout;
        TextView commentHotTextView;
        View commentHotlineView;
        RelativeLayout tabcommentLatestRelativeLayout;
        TextView commentLatestTextView;
        View commentLatestlineView;

	}
	/**
	 * View cache for the loading-spinner row.
	 */
	class ViewHolderLoadingTip{		
		LinearLayout loadingLinearLayout;
		ImageView refreshImageView;
	    TextView loadingTextView;

	}
	/**
	 * View cache for the empty-comments placeholder row.
	 */
	class ViewHolderEmpty{		
		RelativeLayout rootViewEmptyRelativeLayout;
        ImageView  nocommentImageView;
        TextView  nocommentTextView;

	}
	/**
	 * View cache for the latest/hot tab header. The text views and underline views are what the
	 * tab listeners recolor and show or hide.
	 */
	class ViewHoldercommentTitle{
		RelativeLayout scrollabletabviewRelativeLayout;
        RelativeLayout tabcommentHotRelativeLayout;
        TextView commentHotTextView;
        View commentHotlineView;
        RelativeLayout tabcommentLatestRelativeLayout;
        TextView commentLatestTextView;
        View commentLatestlineView;

	}
	/**
	 * View cache for a single comment row, including the avatar, text and praise views that the
	 * like listener updates.
	 */
	class ViewHoldercomment{
		LinearLayout rootViewLinearLayout;
		RelativeLayout commentRelativeLayout;
		RoundedImageView  userHeadImageView;		
		TextView  userNameTextView;
		TextView publicTimeTextView;
		TextView  textTextView;
		LinearLayout praiseLinearLayout;
		ImageView  praiseImageView;
		TextView  praiseTextView;
		View lineBottomView;	
	}	
    /**
     * Pages a fixed list of ready-made views. Each page object is the View itself, which is why
     * isViewFromObject can compare by identity.
     */
    class ViewpagerAdapter extends PagerAdapter {

		private ArrayList<View> mViewList = new ArrayList<View>();

		public ViewpagerAdapter(ArrayList<View> mViewList) {  
			this.mViewList = mViewList;  
		}  
		// 返回滑动的Item个数 
		@Override  
		public int getCount() {  
			return mViewList.size();  
		}  

		@Override  
		public boolean isViewFromObject(View view, Object object) {  

			return view == object;  
		}  

		@Override  
		public void destroyItem(View container, int position, Object object) {  
			// The position is wrapped by the list size. With 3 views, position 4 maps to view 1.
			// An empty list would make the modulo divide by zero.
			position %= mViewList.size();  
			View view = mViewList.get(position);  
			((ViewPager) container).removeView(view);  
		  }  
		
		@Override
		 public Object instantiateItem(View container, int position) {  
		      // The same wrap as in destroyItem, so adding and removing refer to the same view for
		      // a given position.
		      position %= mViewList.size();    
		      View view = mViewList.get(position);        
		      ((ViewPager) container).addView(view);  
		      return view;  
		 }   
	}   
    public class commentStyleSpan extends StyleSpan{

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
			// The color is set before super, so the typeface work in StyleSpan runs on a paint
			// that already carries the at-color. The resource is looked up on every draw.
			ds.setColor(context.getResources().getColor(R.color.idol_comment_at_color));
			super.updateDrawState(ds);
		}
		@Override
		public void updateMeasureState(TextPaint paint) {
			// Applies the same color during measuring, so measured and drawn text use the same
			// paint settings.
			paint.setColor(context.getResources().getColor(R.color.idol_comment_at_color));
			super.updateMeasureState(paint);
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
		}

	}
    //执行assets中的imageload.js，为页面中的图片添加点击监听
    private void addImageClickListener(WebView webView) {  
        // The asset text is passed unchanged to loadUrl. An empty result, which comes from a
        // missing asset or a read failure, skips the call.
        String jsString = getFromAssets("imageload.js");  
        if (!TextUtils.isEmpty(jsString))  
            webView.loadUrl(jsString);  
    }  

    /**
     * Lines are joined with no separator: lines "a" and "b" give "ab". Script code that relies on
     * line breaks, such as a // comment followed by more code, would not survive the join.
     */
    private String getFromAssets(String fileName) {  
        try {  
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));  
            BufferedReader bufReader = new BufferedReader(inputReader);  
            String line = "";  
            String Result = "";  
            while ((line = bufReader.readLine()) != null)  
                Result += line;  
            bufReader.close();
            return Result;  
        } catch (Exception e) {  
            // Any failure to open or read the asset is printed, and an empty string is returned,
            // which tells the caller to skip injection.
            e.printStackTrace();  
        }  
        return "";  
    }  
	/**
	 * The bridge object installed as "imagelistener". It keeps its own context field, which hides
	 * the adapter's field inside this class, but it reads from, starPlanNewsDetailResponse and TAG
	 * from the enclosing adapter.
	 */
	public class JavascriptInterface{  
        private Context context;    
        public JavascriptInterface(Context context) {  
            this.context = context;  
        }  
        /**
         * Only methods with this annotation are callable from page script on Android 4.2 and
         * later.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String object, int position ){ 
        	Logger.LOG(TAG, ">>>>>>++++++object ==" + object);
        	Logger.LOG(TAG, ">>>>>>++++++position ==" + position);
        	
        	// The script passes every image URL as one comma-separated string plus the tapped
        	// index. For "a,b,c" with position 1, currentImageUrl is "b". A position outside the
        	// split array throws ArrayIndexOutOfBoundsException.
        	String [] imageUrls =object.split(",");
        	Logger.LOG(TAG, ">>>>>>++++++====imageUrls ==>>>>" + imageUrls);
        	String currentImageUrl = imageUrls[position];
        	Logger.LOG(TAG, ">>>>>>++++++====currentImageUrl ==>>>>" + currentImageUrl);
			//新闻来源-新闻跳转
			if(from ==10005){
				Logger.LOG(TAG, ">>>>>>====from_star_news_normal - [ 新闻跳转 ]>>>>");
				//赋值
				String author_name = starPlanNewsDetailResponse.getAuthor_name();
				final ImgItemwithId[] planTrailerImgItemList = starPlanNewsDetailResponse.getImages();
				 ArrayList<String> authorNameList = new ArrayList<String>();
				 ArrayList<String> galleryurlList = new ArrayList<String>();
				 int currentIndex = 0;
				 if(planTrailerImgItemList==null || planTrailerImgItemList.length ==0){
				 }else{
					 for(int i=0;i<planTrailerImgItemList.length;i++){
						 ImgItem imgItem = planTrailerImgItemList[i].getImg_url();	
						 if(imgItem == null) continue;
						 // The start index is the tapped image's position among the kept entries,
						 // not in the raw array. With images [null img_url, B, C] and a tap on C,
						 // B goes in at 0, then C matches while size is 1, so currentIndex is 1.
						 // When no URL matches, the gallery starts at 0. If several match, the
						 // last one wins.
						 if(imgItem!= null && imgItem.getOrigin_pic()!= null && imgItem.getOrigin_pic().equalsIgnoreCase(currentImageUrl)){
							 currentIndex = galleryurlList.size();
						 }
						 authorNameList.add(author_name);
						 galleryurlList.add(imgItem.getOrigin_pic());
					  }
				  }
					 Intent intentImageGallery = new Intent();
		 			 intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 			 intentImageGallery.setClass(context, ImageGallery.class);
		 			 //传递gallery数据
		 		 	 intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
		 		 	 intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);        
		 		 	 intentImageGallery.putExtra("currentIndex", currentIndex);
		 		 	 // The gallery opens with the response's images, not the URLs the page sent;
		 		 	 // the page's list is used only to find which image was tapped.
		 		 	 context.startActivity(intentImageGallery);
			}
        	
        }  
    }  
}
