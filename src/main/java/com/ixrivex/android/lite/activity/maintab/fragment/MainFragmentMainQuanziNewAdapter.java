/*
 * Backs a scrolling list whose rows are typed by each QuanziHuatiMessage's main item type: a
 * looping image carousel, a circle header, a grid of circles, a topic header, and topic rows that
 * open MainQuanziHuatiDetail when tapped. The constructor reads the screen size and starts a
 * Timer. The timer posts a message to a Handler, which advances whichever carousel ViewPager
 * getView bound last, so getView must bind the carousel row before auto-scrolling has any effect.
 * The needRefresh flag decides whether the carousel and grid rows rebuild their content on each
 * bind. destoryTimer has to be called by the owner to stop the timer thread.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.QuanziHuatiLunbotu;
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
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.ChildViewPagerQuanzi;
import com.ixrivex.android.util.view.GridViewInScrollView;
import com.ixrivex.android.util.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Row types 0 to 4 are read from the data itself, so getViewTypeCount, the switch in getView and
 * the values returned by getMainItemType must stay in step.
 */
public class MainFragmentMainQuanziNewAdapter extends BaseAdapter
{
	private static final String TAG = "MainFragmentMainQuanziNewAdapter";
	
	/**
	 * When true, binding the carousel or grid row rebuilds its pages or grid adapter; when false,
	 * those rows keep whatever content their recycled views already hold.
	 */
	private boolean needRefresh = true;

	private String sysTime;
	/**
	 * Carousel entries; each one supplies a page image URL, a caption title and the message opened
	 * when its page is tapped.
	 */
	private ArrayList<QuanziHuatiLunbotu> quanziHuatiLunbotuArrayList = new ArrayList<QuanziHuatiLunbotu>();
	/**
	 * Circles shown in the grid row, handed to a new MainFragmentMainQuanziNewGridViewAdapter each
	 * time the grid refreshes.
	 */
	private ArrayList<QuanziNew> quanziNewArrayList = new ArrayList<QuanziNew>();
	/**
	 * Rows of the list; its size is getCount and each element's main item type picks the row
	 * layout.
	 */
	private ArrayList<QuanziHuatiMessage> huatiNewArrayList = new ArrayList<QuanziHuatiMessage>();
	private Context context;
 	/**
 	 * Shared image loader taken from IdolApplication, used for carousel pages and topic row circle
 	 * photos.
 	 */
 	private ImageManager imageManager;
 	/**
 	 * Passed to every image load call made by this adapter; the owner sets it while the list
 	 * scrolls.
 	 */
 	private boolean isBusy;
	private float density;
	/**
	 * Raw display size in pixels; only the width feeds the carousel height and image tag sizes.
	 */
	private int deviceWidth;
	private int deviceHeight;
	
	/**
	 * The three lists are stored by reference, not copied, so later changes made by the caller
	 * show up here once the list is notified. The constructor also starts the auto-scroll timer,
	 * so every instance owns a running timer thread until destoryTimer is called.
	 */
	public MainFragmentMainQuanziNewAdapter(Context context, ArrayList<QuanziHuatiLunbotu> quanziHuatiLunbotuArrayList, ArrayList<QuanziNew> quanziNewArrayList, ArrayList<QuanziHuatiMessage> huatiNewArrayList)
	{
		this.context = context;
		this.quanziHuatiLunbotuArrayList = quanziHuatiLunbotuArrayList;
		this.quanziNewArrayList = quanziNewArrayList;
		this.huatiNewArrayList = huatiNewArrayList;
		
         // Loader owned by the application object, shared with the rest of the app rather than
         // created per adapter.
         imageManager = IdolApplication.getImageLoader();
         
         // Display metrics are read once here; a rotation or size change after construction is not
         // picked up by this adapter.
         WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
         Display display   =   wm.getDefaultDisplay();     
         DisplayMetrics dm = new DisplayMetrics(); 
 		 display.getMetrics(dm);
 		 density = dm.density;// 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
         deviceWidth = display.getWidth();
         deviceHeight = display.getHeight();
 		Logger.LOG(TAG, ">>>>>density ==" + density);
 		Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth);
 		Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);
         
		// First tick after 5.8 s, then one every 6 s; the Handler field, which exists once
		// construction reaches this point, gets each tick onto its own thread.
		timer.schedule(timerTask, TIMER_SHEDULE_DELAY, TIMER_SHEDULE_PERIOD);
	}


	/**
	 * Cancels the Timer for good; since scheduling only happens in the constructor, auto-scroll
	 * cannot be restarted on this instance afterwards.
	 */
	public void destoryTimer()
	{
		timer.cancel();
	}
	
	public boolean isBusy()
	{
		return isBusy;
	}

	/**
	 * Set by the owner during scrolling; it only affects image loads started after the change.
	 */
	public void setBusy(boolean isBusy)
	{
		this.isBusy = isBusy;
	}

	public boolean isNeedRefresh()
	{
		return needRefresh;
	}
	/**
	 * Callers can clear this after a full bind so that later rebinds of the carousel and grid rows
	 * skip the costly rebuild.
	 */
	public void setNeedRefresh(boolean needRefresh)
	{
		this.needRefresh = needRefresh;
	}
	 
	public String getSysTime()
	{
		return sysTime;
	}

	public void setSysTime(String sysTime)
	{
		this.sysTime = sysTime;
	}

	public ArrayList<QuanziHuatiLunbotu> getQuanziHuatiLunbotuArrayList()
	{
		return quanziHuatiLunbotuArrayList;
	}

	/**
	 * Replaces the reference only and does not call notifyDataSetChanged; the carousel picks up
	 * the new list the next time its row binds with needRefresh true.
	 */
	public void setQuanziHuatiLunbotuArrayList(ArrayList<QuanziHuatiLunbotu> quanziHuatiLunbotuArrayList)
	{
		this.quanziHuatiLunbotuArrayList = quanziHuatiLunbotuArrayList;
	}

	public ArrayList<QuanziNew> getQuanziNewArrayList()
	{
		return quanziNewArrayList;
	}

	/**
	 * Reference swap only; the grid row reads this list when it next rebuilds its grid adapter.
	 */
	public void setQuanziNewArrayList(ArrayList<QuanziNew> quanziNewArrayList)
	{
		this.quanziNewArrayList = quanziNewArrayList;
	}
	public ArrayList<QuanziHuatiMessage> getHuatiNewArrayList()
	{
		return huatiNewArrayList;
	}

	/**
	 * Reference swap only; the caller must call notifyDataSetChanged for the row count and types
	 * to change.
	 */
	public void setHuatiNewArrayList(ArrayList<QuanziHuatiMessage> huatiNewArrayList)
	{
		this.huatiNewArrayList = huatiNewArrayList;
	}

	/**
	 * A null row list gives zero rows, so the list never calls getView in that state.
	 */
	@Override
	public int getCount()
	{
		return huatiNewArrayList!=null?huatiNewArrayList.size():0;
	}

	/**
	 * Returns null for a null list or an index at or past the end instead of throwing.
	 */
	@Override
	public Object getItem(int location)
	{
		return huatiNewArrayList!=null&&location<huatiNewArrayList.size()?huatiNewArrayList.get(location):null;
	}
	/**
	 * The row position doubles as its id, so ids are not stable when rows are inserted or removed.
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	
	/**
	 * Falls back to BaseAdapter's default of 0, the carousel type, when the position has no
	 * element.
	 */
	@Override
	public int getItemViewType(int position)
	{
		if (huatiNewArrayList!=null&&position<huatiNewArrayList.size())
		{
			return huatiNewArrayList.get(position).getMainItemType();
		}
		return super.getItemViewType(position);
	}


	/**
	 * Must be greater than every value getMainItemType can return, because the list uses the type
	 * as an index into its recycle bins.
	 */
	@Override
	public int getViewTypeCount()
	{
		return 5;
	}


	/**
	 * Reuses convertView through a per-type view holder stored as the view's tag, then binds that
	 * row type. The carousel and grid rows bind data only while needRefresh is true. The header
	 * rows only bind the holder, plus a click listener on the topic header. Topic rows bind the
	 * circle photo, circle title, comment count and texts on every call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Reads the list without a null check; getCount returning 0 for a null list is what keeps
		// this call from happening then.
		final QuanziHuatiMessage mainQuanziHuatiMessage = huatiNewArrayList.get(position);
		
		String _id = mainQuanziHuatiMessage.get_id();
		String html_text = mainQuanziHuatiMessage.getHtml_text();
		String public_time = mainQuanziHuatiMessage.getPublic_time();
		String title = mainQuanziHuatiMessage.getTitle();
		String text = mainQuanziHuatiMessage.getText();
		int comment_num = mainQuanziHuatiMessage.getComment_num();
		ImgItemwithId[] images = mainQuanziHuatiMessage.getImages();
		String userid = mainQuanziHuatiMessage.getUserid();
		UserInfo userinfo = mainQuanziHuatiMessage.getUserinfo();
		int isstop = mainQuanziHuatiMessage.getIstop();
		// Declared final so the click listener built below can carry this row's circle into the
		// detail screen.
		final QuanziNew quanziNew = mainQuanziHuatiMessage.getQuanzi();
		int mainItemType = mainQuanziHuatiMessage.getMainItemType();
		
		Logger.LOG(TAG, ">>>>>>>++++++_id ==" + _id);
		Logger.LOG(TAG, ">>>>>>>++++++html_text ==" + html_text);
		Logger.LOG(TAG, ">>>>>>>++++++public_time ==" + public_time);
		Logger.LOG(TAG, ">>>>>>>++++++title ==" + title);
		Logger.LOG(TAG, ">>>>>>>++++++text ==" + text);
		Logger.LOG(TAG, ">>>>>>>++++++comment_num ==" + comment_num);
		Logger.LOG(TAG, ">>>>>>>++++++images ==" + images);
		Logger.LOG(TAG, ">>>>>>>++++++userid ==" + userid);
		Logger.LOG(TAG, ">>>>>>>++++++userinfo ==" + userinfo);
		Logger.LOG(TAG, ">>>>>>>++++++isstop ==" + isstop);
		Logger.LOG(TAG, ">>>>>>>++++++quanziNew ==" + quanziNew);
		Logger.LOG(TAG, ">>>>>>>++++++mainItemType ==" + mainItemType);
		
		// Same value as mainItemType above, so the layout chosen below matches the view type the
		// list used when it picked convertView.
		int itemType = getItemViewType(position);
		
		Logger.LOG(TAG, ">>>>>++++++itemViewType ==" + itemType);

		// Only the holder of the matching type is filled; the others stay null for this call.
		QuanziHuatiViewPagerViewHolder quanziHuatiViewPagerViewHolder = null;
		QuanziTitleViewHolder quanziTitleViewHolder = null;
		QuanziViewHolder quanziViewHolder = null;
		HuatiTitleViewHolder huatiTitleViewHolder = null;
		HuatiViewHolder huatiViewHolder=  null;
		switch(itemType) 
		{
			case 0:// carousel
				// convertView is only offered for the same view type, so the tag cast in the else
				// branch gets a holder of the right class.
				if (convertView == null)
				{
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_quanzi_new_adapter_viewpager, null);
					
					quanziHuatiViewPagerViewHolder = new QuanziHuatiViewPagerViewHolder();
	
					quanziHuatiViewPagerViewHolder.rootViewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_rootview);
					quanziHuatiViewPagerViewHolder.viewPagerLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_viewpager);
					quanziHuatiViewPagerViewHolder.childViewPager = (ChildViewPagerQuanzi) convertView.findViewById(R.id.viewPager);
					quanziHuatiViewPagerViewHolder.typeTextView = (TextView) convertView.findViewById(R.id.tv_type);
					quanziHuatiViewPagerViewHolder.textTextView = (TextView) convertView.findViewById(R.id.tv_text);
					quanziHuatiViewPagerViewHolder.viewPagerIndicator = (ViewPagerIndicator) convertView.findViewById(R.id.circlePageIndicator);
	
					// The holder rides on the row view so recycled rows skip the findViewById
					// lookups.
					convertView.setTag(quanziHuatiViewPagerViewHolder);
				} else
				{
					quanziHuatiViewPagerViewHolder = (QuanziHuatiViewPagerViewHolder) convertView.getTag();
				}

				// With needRefresh false, a recycled carousel row keeps its old pages, adapter and
				// listener, and the shared viewPager field is not reassigned here.
				if(needRefresh)
				{
					Logger.LOG(TAG, ">>>>>>++++++needRefresh ==" + needRefresh);
					Logger.LOG(TAG, ">>>>>>++++++childViewPager \u9700\u8981\u5237\u65b0\u6570\u636e ==");
					
					// Keeps a 720:330 aspect ratio at full width; multiplying before dividing
					// keeps integer precision, e.g. width 1080 gives 1080*330/720 = 495 px and
					// width 720 gives 330 px.
					int layoutViewpagerParamHeight = deviceWidth*330/720;
					Logger.LOG(TAG, ">>>>>++++++layoutViewpagerParamHeight == "+layoutViewpagerParamHeight);

					ViewGroup.LayoutParams layoutViewpagerParam = quanziHuatiViewPagerViewHolder.viewPagerLinearLayout.getLayoutParams();
					layoutViewpagerParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutViewpagerParam.height = layoutViewpagerParamHeight;
					quanziHuatiViewPagerViewHolder.viewPagerLinearLayout.setLayoutParams(layoutViewpagerParam);

					int layoutTransparentBgParamHeight = deviceWidth*330/720;
					Logger.LOG(TAG, ">>>>>++++++layoutTransparentBgParamHeight == "+layoutTransparentBgParamHeight);

					// Hands the entries and context to the custom pager as well as building the
					// page views below.
					quanziHuatiViewPagerViewHolder.childViewPager.setDataArrayList(quanziHuatiLunbotuArrayList);
					quanziHuatiViewPagerViewHolder.childViewPager.setContext(context);
					
					// Copied into fields so the Handler and the page-change listener reach the
					// most recently bound carousel; if several carousel rows exist, only the last
					// one bound is auto-advanced.
					typeTextView = quanziHuatiViewPagerViewHolder.typeTextView;
					textTextView = quanziHuatiViewPagerViewHolder.textTextView;
					viewPager = quanziHuatiViewPagerViewHolder.childViewPager;
			        final ViewPagerIndicator viewPagerIndicator = quanziHuatiViewPagerViewHolder.viewPagerIndicator;

			        // With a null or empty entry list no pager adapter is set at all, so the
			        // Handler's adapter check keeps the timer from touching this pager.
			        if(quanziHuatiLunbotuArrayList!=null&&quanziHuatiLunbotuArrayList.size()>0)
					{
				        // one extra page at each end so the carousel can wrap around
				        int length=quanziHuatiLunbotuArrayList.size()+2;
				        // Real entry count, captured as final for the indicator arithmetic in
				        // onPageSelected.
				        final int size=quanziHuatiLunbotuArrayList.size();
				        
				        // Page views built once per refresh; the pager adapter hands out these
				        // exact objects, so no page is re-inflated while swiping.
				        final ArrayList<View> mViewList=new ArrayList<View>();
				        
						// Builds size+2 pages: page 0 copies the last entry, the last page copies
						// the first, and page l shows entry l-1; with entries a, b, c the pages
						// are c, a, b, c, a.
						for (int l = 0; l < length; l++)
						{
					
							final String lunbotuPhotoUrl;
							final QuanziHuatiMessage quanziHuatiMessage;
							View view;
							if(l==0)
							{
								// Leading copy of the last entry, so swiping backward from the
								// first real page shows the expected image before the jump.
								lunbotuPhotoUrl = quanziHuatiLunbotuArrayList.get(size - 1).getImage_url();
								quanziHuatiMessage = quanziHuatiLunbotuArrayList.get(size - 1).getQuanziHuatiMessage();

								view = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_quanzi_huati_list_item_viewpager_image, null);
								// The page's image URL is kept as its tag; the caption matching
								// reads it back to find which entry the page shows.
								view.setTag(lunbotuPhotoUrl);
								
								final ImageView imageView = (ImageView) view.findViewById(R.id.imgv_viewpager);
								LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.linearlayout);
								
								// Same 720:330 ratio as the row container, so each page fills the
								// pager height.
								int viewPagerImageLayoutParamHeight = deviceWidth*330/720;
								Logger.LOG(TAG, ">>>>>viewPagerImageLayoutParamHeight == "+viewPagerImageLayoutParamHeight);

								ViewGroup.LayoutParams linearLayoutParam = linearLayout.getLayoutParams();
								// The inflated layout's inner LinearLayout may have no
								// LayoutParams yet; in that case its height is left to the layout
								// and the case is only logged.
								if(linearLayoutParam!=null)
								{
									linearLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
									linearLayoutParam.height = viewPagerImageLayoutParamHeight;
									linearLayout.setLayoutParams(linearLayoutParam);
								}
								else
								{
									Logger.LOG(TAG, ">>>>>linearLayoutParam == null>>>>");
								}
								
								
								// Requests a square image of full screen width with the same
								// placeholder drawable shown while loading and on error.
								ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(deviceWidth, deviceWidth, R.drawable.idol_photo_loading_default);
								imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default);
								imageTagFactory.setImageScaleType(10081);
								ImageTag imageTag = imageTagFactory.build(lunbotuPhotoUrl, context);
								// The tag must be set before load, since the loader works from the
								// ImageView and the callback reads the URL back from this same
								// tag.
								imageView.setTag(imageTag);

								// The current busy flag is passed on, so a carousel rebuilt during
								// scrolling hands that state to the loader.
								imageManager.getLoader().load(imageView, isBusy(), new OnImageLoadedListener()
								{
									@Override
									public void onImageLoaded(ImageView imageView, int status)
									{
										Logger.LOG(TAG, ">>>>>>onImageLoaded status ==" + status);
										ImageTag imageTag = (ImageTag)imageView.getTag();
										String url = imageTag.getUrl();
										Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
										// The callback only logs the outcome; a failed load leaves
										// the error drawable that the tag factory set.
										if(status == 1)
										{
											Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
										}
										else if(status == 2)
										{
											Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
										}
										else if(status == 3)
										{
											Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
										}
										else if(status == 4)
										{
											Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");
										}
									}
					
								});
								// Tapping a page opens the detail screen for the message captured
								// for that page, together with the circle it belongs to.
								imageView.setOnClickListener(new View.OnClickListener()
								{
									
									@Override
									public void onClick(View v)
									{
										Logger.LOG(TAG, ">>>>>>>>+++++imageView onClick>>>>>>");
										
										Intent intent = new Intent();
										// Required because the adapter's context may not be an
										// Activity, and starting an activity from a non-Activity
										// context needs a new task.
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setClass(MainFragmentMainQuanziNewAdapter.this.context, MainQuanziHuatiDetail.class);
										Bundle bundle = new Bundle();
										// Unlike the topic row click, this extra set carries no
										// "from" value.
										bundle.putParcelable("quanziNew", quanziHuatiMessage.getQuanzi());
										bundle.putParcelable("quanziHuatiMessage", quanziHuatiMessage);
										intent.putExtras(bundle);
					        			MainFragmentMainQuanziNewAdapter.this.context.startActivity(intent);
									}
								});
							}
							else if(l==length-1)
							{
								// Trailing copy of the first entry, so swiping forward past the
								// last real page lands on the first image before the jump back to
								// page 1.
								lunbotuPhotoUrl = quanziHuatiLunbotuArrayList.get(0).getImage_url();
								quanziHuatiMessage = quanziHuatiLunbotuArrayList.get(0).getQuanziHuatiMessage();

								view = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_quanzi_huati_list_item_viewpager_image, null);
								view.setTag(lunbotuPhotoUrl);
								
								final ImageView imageView = (ImageView) view.findViewById(R.id.imgv_viewpager);
								LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.linearlayout);
								
								int viewPagerImageLayoutParamHeight = deviceWidth*330/720;
								Logger.LOG(TAG, ">>>>>viewPagerImageLayoutParamHeight == "+viewPagerImageLayoutParamHeight);

								ViewGroup.LayoutParams linearLayoutParam = linearLayout.getLayoutParams();
								if(linearLayoutParam!=null)
								{
									linearLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
									linearLayoutParam.height = viewPagerImageLayoutParamHeight;
									linearLayout.setLayoutParams(linearLayoutParam);
								}
								else
								{
									Logger.LOG(TAG, ">>>>>linearLayoutParam == null>>>>");
								}
								
								ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(deviceWidth, deviceWidth, R.drawable.idol_photo_loading_default);
								imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default);
								imageTagFactory.setImageScaleType(10081);
								ImageTag imageTag = imageTagFactory.build(lunbotuPhotoUrl, context);
								imageView.setTag(imageTag);

								imageManager.getLoader().load(imageView, isBusy(), new OnImageLoadedListener()
								{
									@Override
									public void onImageLoaded(ImageView imageView, int status)
									{
										Logger.LOG(TAG, ">>>>>>onImageLoaded status ==" + status);
										ImageTag imageTag = (ImageTag)imageView.getTag();
										String url = imageTag.getUrl();
										Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
										if(status == 1)
										{
											Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
										}
										else if(status == 2)
										{
											Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
										}
										else if(status == 3)
										{
											Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
										}
										else if(status == 4)
										{
											Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");
										}
									}
					
								});
								imageView.setOnClickListener(new View.OnClickListener()
								{
									
									@Override
									public void onClick(View v)
									{
										Logger.LOG(TAG, ">>>>>>>>+++++imageView onClick>>>>>>");
										
										Intent intent = new Intent();
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setClass(MainFragmentMainQuanziNewAdapter.this.context, MainQuanziHuatiDetail.class);
										Bundle bundle = new Bundle();
										bundle.putParcelable("quanziNew", quanziHuatiMessage.getQuanzi());
										bundle.putParcelable("quanziHuatiMessage", quanziHuatiMessage);
										intent.putExtras(bundle);
					        			MainFragmentMainQuanziNewAdapter.this.context.startActivity(intent);
									}
								});
							}
							else
							{
								// Real pages 1..size map to entries 0..size-1.
								lunbotuPhotoUrl = quanziHuatiLunbotuArrayList.get(l-1).getImage_url();
								quanziHuatiMessage = quanziHuatiLunbotuArrayList.get(l-1).getQuanziHuatiMessage();

								view = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_quanzi_huati_list_item_viewpager_image, null);
								view.setTag(lunbotuPhotoUrl);
								
								final ImageView imageView = (ImageView) view.findViewById(R.id.imgv_viewpager);
								LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.linearlayout);
								
								int viewPagerImageLayoutParamHeight = deviceWidth*330/720;
								Logger.LOG(TAG, ">>>>>viewPagerImageLayoutParamHeight == "+viewPagerImageLayoutParamHeight);

								ViewGroup.LayoutParams linearLayoutParam = linearLayout.getLayoutParams();
								if(linearLayoutParam!=null)
								{
									linearLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
									linearLayoutParam.height = viewPagerImageLayoutParamHeight;
									linearLayout.setLayoutParams(linearLayoutParam);
								}
								else
								{
									Logger.LOG(TAG, ">>>>>linearLayoutParam == null>>>>");
								}
								
								
								ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(deviceWidth, deviceWidth, R.drawable.idol_photo_loading_default);
								imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default);
								imageTagFactory.setImageScaleType(10081);
								ImageTag imageTag = imageTagFactory.build(lunbotuPhotoUrl, context);
								imageView.setTag(imageTag);

								imageManager.getLoader().load(imageView, isBusy(), new OnImageLoadedListener()
								{
									@Override
									public void onImageLoaded(ImageView imageView, int status)
									{
										Logger.LOG(TAG, ">>>>>>onImageLoaded status ==" + status);
										ImageTag imageTag = (ImageTag)imageView.getTag();
										String url = imageTag.getUrl();
										Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
										if(status == 1)
										{
											Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
										}
										else if(status == 2)
										{
											Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
										}
										else if(status == 3)
										{
											Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
										}
										else if(status == 4)
										{
											Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");
										}
									}
					
								});
								imageView.setOnClickListener(new View.OnClickListener()
								{
									
									@Override
									public void onClick(View v)
									{
										Logger.LOG(TAG, ">>>>>>>>+++++imageView onClick>>>>>>");
										
										Intent intent = new Intent();
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setClass(MainFragmentMainQuanziNewAdapter.this.context, MainQuanziHuatiDetail.class);
										Bundle bundle = new Bundle();
										bundle.putParcelable("quanziNew", quanziHuatiMessage.getQuanzi());
										bundle.putParcelable("quanziHuatiMessage", quanziHuatiMessage);
										intent.putExtras(bundle);
					        			MainFragmentMainQuanziNewAdapter.this.context.startActivity(intent);
									}
								});
				
							}
				
							// Order in this list is the page index the ViewPager uses.
							mViewList.add(view);
						}
	
						String photoUrltag = (String)mViewList.get(position).getTag();
						// An entry matches when its message, circle and circle title are non-null
						// and its image URL equals the page tag, ignoring case; it then writes the
						// circle title and the entry title into the two captions. With duplicate
						// URLs the last match wins, and with no match the captions keep their
						// previous text.
						for (int i=0;i < quanziHuatiLunbotuArrayList.size();i++)
						{
							String lunbotuPhotoUrl = quanziHuatiLunbotuArrayList.get(i).getImage_url();
	
							if(quanziHuatiLunbotuArrayList.get(i).getQuanziHuatiMessage()!=null&&quanziHuatiLunbotuArrayList.get(i).getQuanziHuatiMessage().getQuanzi()!=null&&quanziHuatiLunbotuArrayList.get(i).getQuanziHuatiMessage().getQuanzi().getTitle()!=null)
							{
								String quanziTitle = quanziHuatiLunbotuArrayList.get(i).getQuanziHuatiMessage().getQuanzi().getTitle();
								String lunbotuTitle = quanziHuatiLunbotuArrayList.get(i).getTitle();
								if(lunbotuPhotoUrl!=null)
								{
									if(lunbotuPhotoUrl.equalsIgnoreCase(photoUrltag))
									{
										typeTextView.setText(quanziTitle);
										textTextView.setText(lunbotuTitle);
									}
								}
							}
						}

				        // The indicator counts only real entries, not the two copy pages.
				        viewPagerIndicator.setCount(quanziHuatiLunbotuArrayList.size());//设置指示器总数
				        viewPagerIndicator.initViews();//初始化指示器
	
						// A new pager adapter per refresh, so the pager starts over from the new
						// page list.
						ViewpagerAdapter viewPgerAdapter = new ViewpagerAdapter(mViewList);
			
						viewPager.setAdapter(viewPgerAdapter);
						// Pairs with the copy pages: selection updates the indicator and captions,
						// and an idle state after landing on a copy jumps without animation to the
						// real page with the same image.
						viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
						{
							@Override
							public void onPageScrollStateChanged(int state)
							{
								// 0 is ViewPager's idle state, reached once a swipe or animated
								// move has settled.
								if(state==0)//说明滚到尽头了
								{
									int curr = viewPager.getCurrentItem();//获取当前的页面
									// Index of the last real page; for 3 entries the count is 5,
									// so lastReal is 3.
									int lastReal = viewPager.getAdapter().getCount() -2;
									
									// Page 0 shows the last entry, so it jumps to lastReal; the
									// larger index, count-1, shows the first entry and jumps to 1.
									// Without animation the image does not visibly change.
									if(curr ==0){
										viewPager.setCurrentItem(lastReal, false);//关闭滚动动画
									}else if(curr > lastReal){
										viewPager.setCurrentItem(1, false);
									}
								}
							}
							@Override
							public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
							{
							}

							@Override
							public void onPageSelected(int position)
							{
								// Maps a page to its entry index with wrap-around; for 3 entries,
								// page 0 gives (0-1+3)%3 = 2, page 2 gives 1, and page 4 gives
								// (4-1+3)%3 = 0.
								int p = (position - 1 + size) % size;
				                viewPagerIndicator.setCurrentPosition(p);//设置当前指示器位置
								// Same URL matching as the initial captions, now using the newly
								// selected page's tag.
								String photoUrltag = (String)mViewList.get(position).getTag();
				                for (int i=0;i < quanziHuatiLunbotuArrayList.size();i++)
								{
									String lunbotuPhotoUrl = quanziHuatiLunbotuArrayList.get(i).getImage_url();
	
									if(quanziHuatiLunbotuArrayList.get(i).getQuanziHuatiMessage()!=null&&quanziHuatiLunbotuArrayList.get(i).getQuanziHuatiMessage().getQuanzi()!=null&&quanziHuatiLunbotuArrayList.get(i).getQuanziHuatiMessage().getQuanzi().getTitle()!=null)
									{
										String quanziTitle = quanziHuatiLunbotuArrayList.get(i).getQuanziHuatiMessage().getQuanzi().getTitle();
										String lunbotuTitle = quanziHuatiLunbotuArrayList.get(i).getTitle();
										if(lunbotuPhotoUrl!=null)
										{
											if(lunbotuPhotoUrl.equalsIgnoreCase(photoUrltag))
											{
												typeTextView.setText(quanziTitle);
												textTextView.setText(lunbotuTitle);
											}
										}
									}
								}
							}
						});
						// Starts on the first real page rather than on the leading copy.
						viewPager.setCurrentItem(1);//默认开始是图片1
					}
			        
				}
				else
				{
					// Rebinding without refresh leaves pages, captions and listener from the last
					// refresh.
					Logger.LOG(TAG, ">>>>>>++++++childViewPager \u4e0d\u9700\u8981\u5237\u65b0\u6570\u636e ==");
				}
				
				break;
			case 1:// quanzi title
				// Only the holder is set up; this row binds no data.
				if (convertView == null)
				{
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_quanzi_new_adapter_quanzi_title, null);
					
					quanziTitleViewHolder = new QuanziTitleViewHolder();
	
					quanziTitleViewHolder.rootViewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_rootview);
					quanziTitleViewHolder.whiteView = convertView.findViewById(R.id.view_white);
					quanziTitleViewHolder.viewLineTop= convertView.findViewById(R.id.view_line_top);
					
					quanziTitleViewHolder.quanziLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_quanzi);
					quanziTitleViewHolder.quanziTextView = (TextView)convertView.findViewById(R.id.tv_quanzi);
					
					convertView.setTag(quanziTitleViewHolder);
				} else
				{
					quanziTitleViewHolder = (QuanziTitleViewHolder) convertView.getTag();
				}
				
				break;
			case 2:// quanzi grid
				if (convertView == null)
				{
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_quanzi_new_adapter_quanzi, null);
					
					quanziViewHolder = new QuanziViewHolder();
	
					quanziViewHolder.quanziListgridview = (GridViewInScrollView) convertView.findViewById(R.id.gridview);
	
					convertView.setTag(quanziViewHolder);
				} else
				{
					quanziViewHolder = (QuanziViewHolder) convertView.getTag();
				}

				// Rebuilding replaces the grid adapter, so its scroll position and busy state
				// start fresh.
				if(needRefresh)
				{
					Logger.LOG(TAG, ">>>>>>++++++needRefresh ==" + needRefresh);
					Logger.LOG(TAG, ">>>>>>++++++quanziListgridview \u9700\u8981\u5237\u65b0\u6570\u636e ==");

					// No scrollbar, no cache colour hint and a transparent selector, so the grid
					// draws over the row background with no pressed highlight.
					quanziViewHolder.quanziListgridview.setHaveScrollbar(false);
					quanziViewHolder.quanziListgridview.setCacheColorHint(0);
					quanziViewHolder.quanziListgridview.setSelector(new ColorDrawable(0));

					// Built from the list current at bind time; replacing quanziNewArrayList later
					// only shows after another refresh bind.
					final MainFragmentMainQuanziNewGridViewAdapter mainFragmentMainQuanziNewGridViewAdapter = new MainFragmentMainQuanziNewGridViewAdapter(context, quanziNewArrayList);
					quanziViewHolder.quanziListgridview.setAdapter(mainFragmentMainQuanziNewGridViewAdapter);
					mainFragmentMainQuanziNewGridViewAdapter.setQuanziNewArrayList(quanziNewArrayList);
					
					// While the grid moves, its adapter is marked busy; when scrolling stops it is
					// cleared and redrawn so rows bound during the scroll can load their images.
					quanziViewHolder.quanziListgridview.setOnScrollListener(new AbsListView.OnScrollListener()
					{
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState)
						{
							switch(scrollState)
							{
							case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 是当屏幕停止滚动时
								// Clearing busy alone would not rebind visible cells; the notify
								// makes them bind again with busy false.
								mainFragmentMainQuanziNewGridViewAdapter.setBusy(false);
								mainFragmentMainQuanziNewGridViewAdapter.notifyDataSetChanged();
								break;
							case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滚动时
								// Touch scroll and fling both mark the grid adapter busy; it stays
								// busy until the idle state comes.
								mainFragmentMainQuanziNewGridViewAdapter.setBusy(true);
								break;
							case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 是当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时
								mainFragmentMainQuanziNewGridViewAdapter.setBusy(true);
								break;
							default:
								break;
							}
						}

						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
						{
						}
					});
					// Asks the grid to rebind with the list just set.
					mainFragmentMainQuanziNewGridViewAdapter.notifyDataSetChanged();
				}
				else
				{
					Logger.LOG(TAG, ">>>>>>++++++quanziListgridview \u4e0d\u9700\u8981\u5237\u65b0\u6570\u636e ==");
				}
				
				
				break;
				
			case 3:// huati title
				if (convertView == null)
				{
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_quanzi_new_adapter_huati_title, null);
					
					huatiTitleViewHolder = new HuatiTitleViewHolder();
	
					huatiTitleViewHolder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_rootview);
					huatiTitleViewHolder.whiteView = convertView.findViewById(R.id.view_white);
					huatiTitleViewHolder.viewLineTop= convertView.findViewById(R.id.view_line_top);
					
					huatiTitleViewHolder.huatiLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_huati);
					huatiTitleViewHolder.huatiTextView = (TextView)convertView.findViewById(R.id.tv_huati);

					huatiTitleViewHolder.viewLineBottom= convertView.findViewById(R.id.view_line_bottom);
					
					convertView.setTag(huatiTitleViewHolder);
				} else
				{
					huatiTitleViewHolder = (HuatiTitleViewHolder) convertView.getTag();
				}

				// Set again on each bind; the handler only logs, so tapping the topic header has
				// no other effect.
				huatiTitleViewHolder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View arg0)
					{
						Logger.LOG(TAG, ">>>>>>++++++rootViewLinearLayout onClick>>>>>>");
					}
				});

				break;
				
			case 4:// huati item
				if (convertView == null)
				{
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_quanzi_new_adapter_huati_item, null);
					
					huatiViewHolder = new HuatiViewHolder();
	
					huatiViewHolder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.root_view);
					
					huatiViewHolder.huatiRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_huati);

					huatiViewHolder.quanziPhotoImageView = (ImageView)convertView.findViewById(R.id.imgv_quanzi_photo);
					huatiViewHolder.quanziTitleRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_quanzi_title);
					huatiViewHolder.quanziHuaticommentNumTextView = (TextView)convertView.findViewById(R.id.tv_quanzi_huati_comment_num);
					huatiViewHolder.quanziTitleTextView = (TextView)convertView.findViewById(R.id.tv_quanzi_title);

					huatiViewHolder.quanziHuatiRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_quanzi_huati);
					huatiViewHolder.quanziHuatiPhotoImageView = (ImageView)convertView.findViewById(R.id.imgv_quanzi_huati_photo);
					huatiViewHolder.quanziHuatiTitleTextView = (TextView)convertView.findViewById(R.id.tv_quanzi_huati_title);
					huatiViewHolder.quanziHuatiDescriptionTextView = (TextView)convertView.findViewById(R.id.tv_quanzi_huati_description);

					huatiViewHolder.lineBottomRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_line_bottom);
					huatiViewHolder.lineBottomView = convertView.findViewById(R.id.view_line_bottom_whole);
					huatiViewHolder.lineBottomViewLeft = convertView.findViewById(R.id.view_line_bottom_left);

					convertView.setTag(huatiViewHolder);
				} else
				{
					huatiViewHolder = (HuatiViewHolder) convertView.getTag();
				}

				// Replaced on each bind because the listener captures this row's message and
				// circle; keeping the old one on a recycled view would open the wrong topic.
				huatiViewHolder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View arg0)
					{
						Logger.LOG(TAG, ">>>>>>++++++rootViewLinearLayout onClick>>>>>>");
						
						// Rows without a circle do nothing on tap apart from logging.
						if(quanziNew!=null)
						{
							Logger.LOG(TAG, ">>>>>+++++quanziNew !=null>>>>>>");
            				Intent intent = new Intent();
            				intent.setClass(MainFragmentMainQuanziNewAdapter.this.context,  MainQuanziHuatiDetail.class);
            				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            				
            				Bundle bundleExta = new Bundle();
            				bundleExta.putParcelable("quanziNew", quanziNew);
            				bundleExta.putParcelable("quanziHuatiMessage", mainQuanziHuatiMessage);
            				// Tells the detail screen it was opened from this main circle list.
            				bundleExta.putInt("from", MainQuanziHuatiDetail.FROM_QUANZI_MAIN);
            				intent.putExtras(bundleExta); 
            				MainFragmentMainQuanziNewAdapter.this.context.startActivity(intent);
						}
						else
						{
							Logger.LOG(TAG, ">>>>>+++++quanziNew ==null>>>>>>");
						}
					}
				});

				// An image URL that is null, empty or the literal text "null", ignoring case, is
				// treated as missing.
				if(quanziNew!=null&&quanziNew.getImg()!=null&&!quanziNew.getImg().equalsIgnoreCase("")&&!quanziNew.getImg().equalsIgnoreCase("null"))
				{
					Logger.LOG(TAG, ">>>>>>++++++quanziNew.getImg !=null>>>>>>");
					
					// Unlike the carousel, this tag factory is given only the context and a dark
					// placeholder, so the requested size is left to ImageTagFactory.
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					ImageTag imageTag = imageTagFactory.build(quanziNew.getImg(), context);
					huatiViewHolder.quanziPhotoImageView.setTag(imageTag);

					imageManager.getLoader().load(huatiViewHolder.quanziPhotoImageView, isBusy(), new OnImageLoadedListener()
	                {
	                    @Override
	                    public void onImageLoaded(ImageView imageView, int status)
	                    {
	                    	Logger.LOG(TAG, ">>>>>>++++++onImageLoaded status ==" + status);
	            			 ImageTag imageTag = (ImageTag)imageView.getTag();
	            			String url = imageTag.getUrl();
	            			Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
	                        if(status == 1)
	                        {
	                        	Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
	                        }
	                        else if(status == 2)
	                        {
	                        	Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
	                        }
	                        else if(status == 3)
	                        {
	                        	Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
	                        }
	                        else if(status == 4)
	                        {
	                        	Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");
	                        }
	                    }
	                    
	                });
	                
				}
				else
				{
					Logger.LOG(TAG, ">>>>>>++++++quanziNew.getImg ==null>>>>>>");
					// Puts the placeholder drawable through the image manager so a recycled row
					// does not keep the previous row's photo.
					imageManager.cacheResourceImage(new ImageWrapper(huatiViewHolder.quanziPhotoImageView), R.drawable.idol_photo_loading_default_black40);
				}
				
				// Same missing-value test as the image; when the title is missing the view is not
				// cleared, so a recycled row can still show the previous row's circle title.
				if(quanziNew!=null&&quanziNew.getTitle()!=null&&!quanziNew.getTitle().equalsIgnoreCase("")&&!quanziNew.getTitle().equalsIgnoreCase("null"))
				{
					Logger.LOG(TAG, ">>>>>>++++++quanziNew.getTitle !=null>>>>>>");
					huatiViewHolder.quanziTitleTextView.setText(quanziNew.getTitle());
				}
				else
				{
					Logger.LOG(TAG, ">>>>>>++++++quanziNew.getTitle ==null>>>>>>");
				}
				// Zero or negative counts hide the counter entirely instead of showing "0".
				if(comment_num>0)
				{
					Logger.LOG(TAG, ">>>>>>++++++ comment_num >0 ===>>>>>>");
					huatiViewHolder.quanziHuaticommentNumTextView.setVisibility(View.VISIBLE);
					huatiViewHolder.quanziHuaticommentNumTextView.setText(comment_num+"");
				}
				else
				{
					Logger.LOG(TAG, ">>>>>>++++++ comment_num ==0 ===>>>>>>");
					huatiViewHolder.quanziHuaticommentNumTextView.setVisibility(View.GONE);
				}
				
				
				// Set unconditionally, so a null title or text clears whatever a recycled view
				// showed.
				huatiViewHolder.quanziHuatiTitleTextView.setText(title);	
				huatiViewHolder.quanziHuatiDescriptionTextView.setText(text);	
				
				if(images!=null&&images.length>0)
				{
					Logger.LOG(TAG, ">>>>>>+++++images !=null>>>>>>");
					huatiViewHolder.quanziHuatiPhotoImageView.setVisibility(View.GONE);
				}
				else
				{
					Logger.LOG(TAG, ">>>>>>+++++images ==null>>>>>>");
					huatiViewHolder.quanziHuatiPhotoImageView.setVisibility(View.GONE);
				}
				

				break;
		}
		
		// Type values outside 0 to 4 reach no case, and convertView is returned as passed in,
		// which may be null.
		return convertView;
	}

	/**
	 * 自定义适配器
	 */
	class ViewpagerAdapter extends PagerAdapter
	{
		/**
		 * Page views shared with getView; the adapter adds and removes these objects but never
		 * creates pages itself.
		 */
		private ArrayList<View> mViewList = new ArrayList<View>();
		
		/**
		 * Stores the caller's list by reference, the same list the page-change listener reads tags
		 * from.
		 */
		public ViewpagerAdapter(ArrayList<View> mViewList)
		{
			this.mViewList = mViewList;
		}
		
		/**
		 * 销毁position位置的界面
		 */
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			// Because getCount equals the list size, positions are already in range and p equals
			// position.
			int p = position % mViewList.size();
			View view = mViewList.get(p);
			
			((ViewPager)container).removeView(view);
		}
	
		/**
		 * 初始化position位置的界面
		 */
		@Override
		public Object instantiateItem(View container, int position)
		{
			// Adds the stored view to the pager and returns it as the page key, which is what
			// isViewFromObject compares against.
			int p = position % mViewList.size();
			View view = mViewList.get(p);
			
			((ViewPager) container).addView(view);
			
			return view;
		}
	
		/**
		 * 获取要滑动的控件的数量
		 */
		@Override
		public int getCount()
		{
			// Includes the two copy pages, so it is the real entry count plus 2.
			return mViewList.size();
		}
	
		/**
		 * 来判断显示的是否是同一张图片，这里我们将两个参数相比较返回即可
		 */
		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key.
			return view == object;
		};
	}
    /**
     * Message code the timer posts and the Handler switches on.
     */
    private static final int UPDATE_VIEWPAGER = 0x2717;
    /**
     * Auto-advance interval in milliseconds.
     */
    private static final int TIMER_SHEDULE_PERIOD = 6*1000; //6s
    /**
     * Delay before the first tick, in milliseconds.
     */
    private static final int TIMER_SHEDULE_DELAY = 5800;
    /**
     * Pager of the carousel row bound most recently with needRefresh true; null until then, which
     * the Handler checks.
     */
    private ViewPager viewPager;
    private TextView typeTextView;
    private TextView textTextView;
    /**
     * Created with the adapter and scheduled in the constructor; its thread runs until
     * destoryTimer cancels it.
     */
    private Timer timer = new Timer();//定时器

    //定时轮播图片，需要在主线程里面修改 UI
    TimerTask timerTask = new TimerTask()
    {
        // Runs on the Timer's thread, where views must not be touched, so it only sends a message
        // to the Handler.
        @Override
        public void run()
        {
            // A fresh Message per tick; only the code is set.
            Message message = new Message();
            message.what = UPDATE_VIEWPAGER;
            handler.sendMessage(message);
        }
    };
    //Handler 处理消息，处理 UI
    private Handler handler = new Handler()
    {
        // Runs on the thread whose Looper was current when the adapter was created, so the adapter
        // must be constructed on the UI thread for these view updates to work.
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case UPDATE_VIEWPAGER:
                	// Skipped until a carousel has an adapter. The modulo only keeps the target
                	// inside the page count; the wrap from the trailing copy back to page 1 is
                	// done by the idle-state jump in the page-change listener.
                	if(viewPager!=null&&viewPager.getAdapter()!=null)
                		viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount());
                    break;
            }
        };
    };
	
	/**
	 * Holder for the carousel row: its pager container, which gets the computed height, the pager,
	 * the indicator and the two captions.
	 */
	class QuanziHuatiViewPagerViewHolder
	{
		RelativeLayout rootViewRelativeLayout;
		LinearLayout viewPagerLinearLayout;
		ChildViewPagerQuanzi childViewPager;
		ViewPagerIndicator viewPagerIndicator;
		TextView typeTextView;
		TextView textTextView;
	}
	/**
	 * Holder for the circle header row; getView fills it but sets no data on it.
	 */
	class QuanziTitleViewHolder
	{
		RelativeLayout rootViewRelativeLayout;
		LinearLayout quanziLinearLayout;
		View whiteView;
		View viewLineTop;
		TextView quanziTextView;
	}
	/**
	 * Holder for the grid row; the grid's adapter is replaced on each refresh bind.
	 */
	class QuanziViewHolder
	{
		GridViewInScrollView quanziListgridview;
	}
	
	/**
	 * Holder for the topic header row; only its root view gets a listener.
	 */
	class HuatiTitleViewHolder
	{
		LinearLayout rootViewLinearLayout;
		LinearLayout huatiLinearLayout;
		View whiteView;
		View viewLineTop;
		View viewLineBottom;
		TextView huatiTextView;
	}
	/**
	 * Holder for a topic row: circle photo and title with the comment counter, topic photo, title
	 * and description, plus the bottom divider views.
	 */
	class HuatiViewHolder
	{
		LinearLayout rootViewLinearLayout;
		RelativeLayout huatiRelativeLayout;

		RelativeLayout quanziTitleRelativeLayout;
		ImageView quanziPhotoImageView;
		TextView quanziHuaticommentNumTextView;
		TextView quanziTitleTextView;
		
		RelativeLayout quanziHuatiRelativeLayout;
		ImageView quanziHuatiPhotoImageView;
		TextView quanziHuatiTitleTextView;
		TextView quanziHuatiDescriptionTextView;
		
		RelativeLayout lineBottomRelativeLayout;
		View lineBottomView;
		View lineBottomViewLeft;
	}
}
