/*
 * Feeds a list of a star's extra sections to an Android list view, turning each StarMore entry
 * into one of four row layouts chosen by its type value. getCount, getItem and getItemViewType
 * read the shared starMoreListItemArrayList. getView inflates or recycles a row for that type,
 * caches the row's child views in a holder stored as the view tag, shows or hides entries from the
 * star's module flags, and wires each entry to open a screen. Every click handler reads the
 * adapter's current starInfoListItem when tapped, and the module checks read it at bind time. So
 * the item given to the constructor or to setStarInfoListItem must be non-null before rows are
 * bound or tapped.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.app.Activity;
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

import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarMore;
import com.ixrivex.android.config.sharedpreference.ModuleUtil;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.BrowserActivity;
import com.ixrivex.android.lite.activity.main.MainFoundGame;
import com.ixrivex.android.lite.activity.main.MainFoundLive;
import com.ixrivex.android.lite.activity.main.MainFoundNews;
import com.ixrivex.android.lite.activity.main.MainFoundPhoto;
import com.ixrivex.android.lite.activity.main.MainFoundPlan;
import com.ixrivex.android.lite.activity.main.MainFoundTVChatRoom;
import com.ixrivex.android.lite.activity.main.MainFoundVideo;
import com.ixrivex.android.lite.activity.main.MainFoundWeiboOnLine;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditFragmentActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * 主界面
 * 发现界面专属more
 */
public class MainFragmentstarMoreAdapter extends BaseAdapter
{
	private static final String TAG = "MainFragmentstarMoreAdapter";
	/**
	 * The star whose sections are shown; its sid and module value feed every click target and
	 * every visibility check in getView.
	 */
	private StarInfoListItem starInfoListItem;
	/**
	 * Backing rows, one StarMore per list position. The constructor and the setter replace this
	 * initial empty list with the caller's list, which may be null.
	 */
	private ArrayList<StarMore> starMoreListItemArrayList = new ArrayList<StarMore>();
	private ArrayList<RelativeLayout> relativeLayoutArrayList = new ArrayList<RelativeLayout>();
	/**
	 * Used to inflate rows, read module settings and start every activity. Starting an activity
	 * from a Context that may not be an Activity requires FLAG_ACTIVITY_NEW_TASK, which each click
	 * handler sets.
	 */
	private Context context;


	private Activity activity;
	private ImageManager imageManager;
	private ImageView userHeadImageView;
	private float density;  //屏幕密度因子，不同分辨率  density 不一样  density=densityDPI/160
	private int deviceWidth; //宽和高的单位为px
	private int deviceHeight;

	private boolean isBusy;

	/**
	 * Stores the caller's references as they are, without copying. It then gets the shared image
	 * loader from the application and reads the default display's density and pixel size, logging
	 * all three.
	 */
	public MainFragmentstarMoreAdapter( Activity activity, Context context, StarInfoListItem starInfoListItem, ArrayList<StarMore> starMoreListItemArrayList)
	{
		super();
		this.activity = activity;
		this.context = context;
		this.starInfoListItem = starInfoListItem;
		this.starMoreListItemArrayList = starMoreListItemArrayList;

		imageManager   = IdolApplication.getImageLoader();


		//======先得到手机当前屏幕大小
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density = dm.density;

		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();

		Logger.LOG(TAG, ">>>>>" +"density =="+density);
		Logger.LOG(TAG, ">>>>>" +"deviceWidth =="+deviceWidth);
		Logger.LOG(TAG, ">>>>>" +"deviceHeight =="+deviceHeight);
	}

	public ImageView getUserHeadImageView() {
		return userHeadImageView;
	}

	public void setUserHeadImageView(ImageView userHeadImageView) {
		this.userHeadImageView = userHeadImageView;
	}

	public   StarInfoListItem getStarInfoListItem() {
		return starInfoListItem;
	}

	/**
	 * A new star takes effect on listeners that are already wired, because they read this field
	 * when tapped. Module visibility only changes when rows are bound again, for example after
	 * notifyDataSetChanged.
	 */
	public void setStarInfoListItem(  StarInfoListItem starInfoListItem) {
		this.starInfoListItem = starInfoListItem;
	}

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	public ArrayList<StarMore> getStarMoreListItemArrayList() {
		return starMoreListItemArrayList;
	}

	/**
	 * Swaps the list reference. A list view only picks up the new size and rows after
	 * notifyDataSetChanged is called on this adapter.
	 */
	public void setStarMoreListItemArrayList(
			ArrayList<StarMore> starMoreListItemArrayList) {
		this.starMoreListItemArrayList = starMoreListItemArrayList;
	}

	public ArrayList<RelativeLayout> getRelativeLayoutArrayList() {
		return relativeLayoutArrayList;
	}

	public void setRelativeLayoutArrayList(
			ArrayList<RelativeLayout> relativeLayoutArrayList) {
		this.relativeLayoutArrayList = relativeLayoutArrayList;
	}

	/**
	 * A null list counts as zero rows, so the list view never calls getView, which reads the list
	 * without a null check.
	 */
	public int getCount()
	{
		if(starMoreListItemArrayList != null)
		{
			return starMoreListItemArrayList.size();
		}else
		{
			return 0;
		}
	}

	/**
	 * A null list, or a position at or past the end, gives null instead of throwing; position must
	 * not be negative.
	 */
	public Object getItem(int position)
	{
		if(starMoreListItemArrayList != null && position < starMoreListItemArrayList.size())
		{
			return starMoreListItemArrayList.get(position);
		}
		else
		{
			return null;
		}
	}

	/**
	 * The position doubles as the id, so a row's id changes whenever rows before it are added or
	 * removed.
	 */
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * The row's own type value picks its layout; for example, type 2 gives the middle row with the
	 * live, TV and audio entries. An out-of-range position falls back to BaseAdapter's default of
	 * 0.
	 */
	public int getItemViewType(int position) {
		if(starMoreListItemArrayList != null && position < starMoreListItemArrayList.size())
		{
			return starMoreListItemArrayList.get(position).getStarMoreType();
		}
		else
		{
			return super.getItemViewType(position);
		}
	}

	/**
	 * Must cover every value getItemViewType returns. With 4 types the valid values are 0 to 3,
	 * matching the four cases in getView, and the list view only recycles views between rows of
	 * equal type.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	//通过convertView 获取组件
	public View getView(int position, View convertView, ViewGroup parent)
    {
		// The row is read directly with get, relying on getCount to keep position inside the list.
		// The title and resource id are only logged, and the layout comes from getItemViewType, so
		// the switch below and the recycler agree on the row type.
		StarMore starMore = starMoreListItemArrayList.get(position);

		int starMoreType = starMore.getStarMoreType();
		int resource_id = starMore.getResource_id();
		String title = starMore.getTitle();

		Logger.LOG(TAG, ">>>>starMoreType>>>" + starMoreType);
		Logger.LOG(TAG, ">>>>resource_id>>>" + resource_id);
		Logger.LOG(TAG, ">>>>title>>>" + title);

		int itemViewType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);

		// Each case either inflates its layout and stores a new holder in the tag, or takes the
		// holder from a recycled view. The cast is valid because the list view only hands back a
		// convertView of the same view type. Any other type value falls to default and returns
		// convertView as it was passed in.
		switch (itemViewType)
		{
			case 0:
				starMoreTitleViewHolder starMoreTitleViewHolder = null;
				if(convertView == null)
				{
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_star_personal_more_list_item_new_title, null);
					starMoreTitleViewHolder = new starMoreTitleViewHolder();
					starMoreTitleViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);

					starMoreTitleViewHolder.newsLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_news);
					starMoreTitleViewHolder.photoLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_photo);
					starMoreTitleViewHolder.videoLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_video);
					starMoreTitleViewHolder.editLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_edit);


					convertView.setTag(starMoreTitleViewHolder);
				}else
				{
					starMoreTitleViewHolder = (starMoreTitleViewHolder) convertView.getTag();

				}


				// Listeners are set again on every bind, not only at inflation, and each one
				// replaces the previous listener on that view. They read starInfoListItem at tap
				// time instead of capturing it now, so a recycled row always opens the current
				// star.
				starMoreTitleViewHolder.newsLinearLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v)
					{
						Logger.LOG(TAG, ">>>>>>>+++++newsLinearLayout onClick>>>>>>");

						// News, video, edit, plan, weibo, live and game screens get only the star
						// id as an int under the key starid, and each receiver must read that same
						// key.
						Intent intent = new Intent();
						intent.setClass(context,  MainFoundNews.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						Bundle bundle = new Bundle();
						bundle.putInt("starid", starInfoListItem.getSid());
						intent.putExtras(bundle);

						context.startActivity(intent);
					}
				});

				starMoreTitleViewHolder.photoLinearLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v)
					{
						Logger.LOG(TAG, ">>>>>>>+++++photoLinearLayout onClick>>>>>>");

						Intent intent = new Intent();
						intent.setClass(context,  MainFoundPhoto.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						Bundle bundle = new Bundle();
						// Unlike the news and video entries, the whole item is put under
						// starInfoListItem, so the photo screen reads a Parcelable rather than an
						// int.
						bundle.putParcelable("starInfoListItem", starInfoListItem);
						intent.putExtras(bundle);

						context.startActivity(intent);
					}
				});

				starMoreTitleViewHolder.videoLinearLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v)
					{
						Logger.LOG(TAG, ">>>>>>>+++++videoLinearLayout onClick>>>>>>");

						Intent intent = new Intent();
						intent.setClass(context,  MainFoundVideo.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						Bundle bundle = new Bundle();
						bundle.putInt("starid", starInfoListItem.getSid());
						intent.putExtras(bundle);

						context.startActivity(intent);
					}
				});

				starMoreTitleViewHolder.editLinearLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v)
					{
						Logger.LOG(TAG, ">>>>>>>+++++editLinearLayout onClick>>>>>>");

						Intent intent = new Intent();
						intent.setClass(context,  MainPlanStarEditFragmentActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						Bundle bundle = new Bundle();
						bundle.putInt("starid", starInfoListItem.getSid());
						intent.putExtras(bundle);

						context.startActivity(intent);
					}
				});




				break;

			case 1:
				starMoreTopViewHolder starMoreTopViewHolder = null;
				if(convertView == null)
				{
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_star_personal_more_list_item_new_top, null);
					starMoreTopViewHolder = new starMoreTopViewHolder();
					starMoreTopViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);

					starMoreTopViewHolder.planRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_plan);
					starMoreTopViewHolder.weiboRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_weibo_online);
					starMoreTopViewHolder.snsRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_sns);

					convertView.setTag(starMoreTopViewHolder);
				}else
				{
					starMoreTopViewHolder = (starMoreTopViewHolder) convertView.getTag();

				}


				// Visibility is set in both branches because a recycled row may still carry the
				// previous bind's state. ModuleUtil tests the same module value once per feature,
				// so plan, weibo and SNS can each be shown or hidden on its own.
				if(ModuleUtil.getInstance(context).modulePlanOn(starInfoListItem.getModule()))
				{
					Logger.LOG(TAG, ">>>>>>>>++++++有行程模块>>>>>>>>");

					starMoreTopViewHolder.planRelativeLayout.setVisibility(View.VISIBLE);
				}else
				{
					starMoreTopViewHolder.planRelativeLayout.setVisibility(View.GONE);
				}

				if(ModuleUtil.getInstance(context).moduleWeiboOn(starInfoListItem.getModule()))
				{
					Logger.LOG(TAG, ">>>>>>>>++++++有微博上线记录模块>>>>>>>>");

					starMoreTopViewHolder.weiboRelativeLayout.setVisibility(View.VISIBLE);
				}else
				{
					starMoreTopViewHolder.weiboRelativeLayout.setVisibility(View.GONE);
				}

				if(ModuleUtil.getInstance(context).moduleSnsOn(starInfoListItem.getModule()))
				{
					Logger.LOG(TAG, ">>>>>>>>++++++有sns模块>>>>>>>>");

					starMoreTopViewHolder.snsRelativeLayout.setVisibility(View.VISIBLE);
				}else
				{
					starMoreTopViewHolder.snsRelativeLayout.setVisibility(View.GONE);
				}



				starMoreTopViewHolder.planRelativeLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v)
					{
						Logger.LOG(TAG, ">>>>>>>+++++planRelativeLayout onClick>>>>>>");

						Intent intent = new Intent();
						intent.setClass(context,  MainFoundPlan.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						Bundle bundle = new Bundle();
						bundle.putInt("starid", starInfoListItem.getSid());
						intent.putExtras(bundle);

						context.startActivity(intent);
					}
				});

				starMoreTopViewHolder.weiboRelativeLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v)
					{
						Logger.LOG(TAG, ">>>>>>>+++++weiboRelativeLayout onClick>>>>>>");

						Intent intent = new Intent();
						intent.setClass(context,  MainFoundWeiboOnLine.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						Bundle bundle = new Bundle();
						bundle.putInt("starid", starInfoListItem.getSid());
						intent.putExtras(bundle);

						context.startActivity(intent);
					}
				});

				starMoreTopViewHolder.snsRelativeLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v)
					{
						Logger.LOG(TAG, ">>>>>>>+++++snsRelativeLayout onClick>>>>>>");

						// The SNS entry opens the in-app browser instead of a native screen. Its
						// page address is the fixed path with the star's sid and an .html suffix
						// appended, and it is passed under the url key.
						String url_page = "http://ins.starapp.example/ins_list/starid_" + starInfoListItem.getSid() + ".html";
						Intent intent = new Intent();
						intent.setClass(context,  BrowserActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("url", url_page);
						context.startActivity(intent);
					}
				});


				break;

			case 2:
				starMoreMiddleViewHolder starMoreMiddleViewHolder = null;
				if(convertView == null)
				{
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_star_personal_more_list_item_new_middle, null);
					starMoreMiddleViewHolder = new starMoreMiddleViewHolder();
					starMoreMiddleViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);

					starMoreMiddleViewHolder.liveRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_live);
					starMoreMiddleViewHolder.tvRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_tv);
					starMoreMiddleViewHolder.audioLiveRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_audio_live);

					convertView.setTag(starMoreMiddleViewHolder);
				}else
				{
					starMoreMiddleViewHolder = (starMoreMiddleViewHolder) convertView.getTag();

				}

				// The live and TV entries follow the same pattern as the top row: one ModuleUtil
				// check per entry against the star's module value, setting VISIBLE or GONE in both
				// branches.
				if(ModuleUtil.getInstance(context).moduleLiveOn(starInfoListItem.getModule()))
				{
					Logger.LOG(TAG, ">>>>>>>>++++++有直播预告模块>>>>>>>>");

					starMoreMiddleViewHolder.liveRelativeLayout.setVisibility(View.VISIBLE);
				}else
				{
					starMoreMiddleViewHolder.liveRelativeLayout.setVisibility(View.GONE);
				}

				if(ModuleUtil.getInstance(context).moduleTvOn(starInfoListItem.getModule()))
				{
					Logger.LOG(TAG, ">>>>>>>>++++++有专属Tv模块>>>>>>>>");

					starMoreMiddleViewHolder.tvRelativeLayout.setVisibility(View.VISIBLE);
				}else
				{
					starMoreMiddleViewHolder.tvRelativeLayout.setVisibility(View.GONE);
				}

				if(ModuleUtil.getInstance(context).moduleAudioLiveOn(starInfoListItem.getModule()))
				{
					Logger.LOG(TAG, ">>>>>>>>++++++有前线直播间模块>>>>>>>>");

					starMoreMiddleViewHolder.audioLiveRelativeLayout.setVisibility(View.GONE);
				}else
				{
					starMoreMiddleViewHolder.audioLiveRelativeLayout.setVisibility(View.GONE);
				}


				starMoreMiddleViewHolder.liveRelativeLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v)
					{
						Logger.LOG(TAG, ">>>>>>>+++++liveRelativeLayout onClick>>>>>>");

						Intent intent = new Intent();
						intent.setClass(context,  MainFoundLive.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						Bundle bundle = new Bundle();
						bundle.putInt("starid", starInfoListItem.getSid());
						intent.putExtras(bundle);

						context.startActivity(intent);
					}
				});

				// The TV chat room, like the photo screen, receives the full item under
				// starInfoListItem rather than just the id.
				starMoreMiddleViewHolder.tvRelativeLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v)
					{
						Logger.LOG(TAG, ">>>>>>>+++++tvRelativeLayout onClick>>>>>>");

						Intent intent = new Intent();
						intent.setClass(context,  MainFoundTVChatRoom.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						Bundle bundle = new Bundle();
						bundle.putParcelable("starInfoListItem", starInfoListItem);
						intent.putExtras(bundle);

						context.startActivity(intent);
					}
				});

				starMoreMiddleViewHolder.audioLiveRelativeLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v)
					{
						Logger.LOG(TAG, ">>>>>>>+++++audioLiveRelativeLayout onClick>>>>>>");
					}
				});

				break;

			case 3:
				starMoreBottomViewHolder starMoreBottomViewHolder = null;
				if(convertView == null)
				{
					// The bottom row holds a single game entry.
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_star_personal_more_list_item_new_bottom, null);
					starMoreBottomViewHolder = new starMoreBottomViewHolder();
					starMoreBottomViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);

					starMoreBottomViewHolder.gameRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_game);

					convertView.setTag(starMoreBottomViewHolder);
				}else
				{
					starMoreBottomViewHolder = (starMoreBottomViewHolder) convertView.getTag();

				}

				// The game entry, like the four title-row entries, has no module check and stays
				// as inflated. It opens the game screen with starid.
				starMoreBottomViewHolder.gameRelativeLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v)
					{
						Logger.LOG(TAG, ">>>>>>>+++++gameRelativeLayout onClick>>>>>>");

						Intent intent = new Intent();
						intent.setClass(context,  MainFoundGame.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						Bundle bundle = new Bundle();
						bundle.putInt("starid", starInfoListItem.getSid());
						intent.putExtras(bundle);

						context.startActivity(intent);
					}
				});

				break;

			default:
				break;

		}

		// Returns the inflated or recycled row; for types 0 to 3 it is never null.
		return convertView;

	}

	/**
	 * Caches the title row's four entry views so a recycled row skips findViewById. The other
	 * holders follow the same pattern for their own layouts, and each is stored as its row's tag.
	 */
	class starMoreTitleViewHolder
	{
		LinearLayout rootViewLinearLayout;

		LinearLayout newsLinearLayout;
		LinearLayout photoLinearLayout;
		LinearLayout videoLinearLayout;
		LinearLayout editLinearLayout;
	}

	/**
	 * Holder for the type 1 row: the plan, weibo and SNS entries, each toggled by a module flag.
	 */
	class starMoreTopViewHolder
	{
		LinearLayout rootViewLinearLayout;

		RelativeLayout planRelativeLayout;
		RelativeLayout weiboRelativeLayout;
		RelativeLayout snsRelativeLayout;

	}

	/**
	 * Holder for the type 2 row: the live, TV and audio live entries.
	 */
	class starMoreMiddleViewHolder
	{
		LinearLayout rootViewLinearLayout;

		RelativeLayout liveRelativeLayout;
		RelativeLayout tvRelativeLayout;
		RelativeLayout audioLiveRelativeLayout;

	}

	/**
	 * Holder for the type 3 row, whose only entry is the game link.
	 */
	class starMoreBottomViewHolder
	{
		LinearLayout rootViewLinearLayout;

		RelativeLayout gameRelativeLayout;

	}

}
