/*
 * Binds a list of TV entries to a grid of square logo tiles and opens a chat-room screen when a
 * tile is tapped. The constructor derives tile and logo sizes from the screen width. getView tags
 * each cell's views with the entry's logo URL and starts an asynchronous logo load. The load
 * callback then finds every tracked view carrying that URL and sets its size and visibility by
 * load status. The four tracked view lists are shared between getView, which fills them, and the
 * callback, which scans them.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrivex.android.apis.bean.QuanziTv;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.OnImageLoadedListener;
import com.ixrivex.android.imageloader.core.model.ImageTag;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundKoreaTVChatRoomNew;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * Only rows whose item type is 0 get a layout; the lists below outlive individual rows and can be
 * swapped through the accessors.
 */
public class MainFragmentFoundTvGridViewAdapter extends BaseAdapter {
	private static final String TAG = "MainFragmentFoundTvGridViewAdapter";
	
	private Context context;
	/**
	 * Forwarded as the second argument of every loader call in getView; nothing in this class
	 * changes it apart from setBusy.
	 */
	private boolean isBusy;
	private ImageManager imageManager;
	
	private float density;//屏幕像素密度
	private int deviceWidth;
	private int deviceHeight;
	
	/**
	 * Side of each square tile container, in pixels, computed once in the constructor.
	 */
	private int photoLayoutWidth;
	private int photoLayoutHeight;//图片的LinearLayout
	
	/**
	 * Side of the square logo image inside a tile, in pixels; it is smaller than the tile because
	 * 80 dp more is subtracted before dividing.
	 */
	private int tvTubiaoWidth;
	private int tvTubiaoHeight;//ImageView
	
	/**
	 * Backing data for the grid; getView indexes it directly, so it must be non-null whenever the
	 * grid asks for views.
	 */
	private ArrayList<QuanziTv> quanziTvArrayList = new ArrayList<QuanziTv>();
	/**
	 * Every distinct view instance ever bound, kept so the load callback can reach all cells
	 * showing a given URL; entries are added once per instance and never removed.
	 */
	private ArrayList<LinearLayout> photoPreLinearLayoutArrayList = new ArrayList<LinearLayout>();
	private ArrayList<ImageView> photoPreImageViewArrayList = new ArrayList<ImageView>();
	private ArrayList<LinearLayout> photoRealLinearLayoutArrayList = new ArrayList<LinearLayout>();
	private ArrayList<LinearLayout> photoBgLinearLayoutArrayList = new ArrayList<LinearLayout>();
	
	/**
	 * Reads the default display's width and density once, so the sizes below do not follow later
	 * rotation or resizing unless a new adapter is built.
	 */
	public MainFragmentFoundTvGridViewAdapter(Context context,ArrayList<QuanziTv> quanziTvArrayList){
		super();
		this.context = context;
		this.quanziTvArrayList = quanziTvArrayList;
		this.imageManager = IdolApplication.getImageLoader();
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		this.density = displayMetrics.density;//屏幕像素密度值
		this.deviceWidth = display.getWidth();
		this.deviceHeight = display.getHeight();
		Logger.LOG(TAG,">>>>>+++++++density ==" + density);
		Logger.LOG(TAG,">>>>>+++++++deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG,">>>>>+++++++deviceHeight ==" + deviceHeight);
		// Removes 20 dp of spacing and splits the rest four ways; for a 1080 px wide screen at
		// density 3: (1080 - 60) / 4 = 255 px per tile.
		photoLayoutWidth = (deviceWidth - (int) (density * 4 * 5 ) ) / 4;
		photoLayoutHeight = photoLayoutWidth;
		Logger.LOG(TAG,">>>>>+++++++++photoLayoutWidth ==" + photoLayoutWidth);
		Logger.LOG(TAG,">>>>>+++++++++photoLayoutHeight ==" + photoLayoutHeight);
		
		
		// Also removes 80 dp of inner padding; same screen: (1080 - 60 - 240) / 4 = 195 px logo
		// side.
		tvTubiaoWidth = (deviceWidth - (int) (density * 4 * 5 ) - (int) (density * 4 * 2 * 10) ) / 4;
		tvTubiaoHeight = tvTubiaoWidth;
		Logger.LOG(TAG,">>>>>+++++++++tvTubiaoWidth ==" + tvTubiaoWidth);
		Logger.LOG(TAG,">>>>>+++++++++tvTubiaoHeight ==" + tvTubiaoHeight);
	}

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	public ArrayList<QuanziTv> getQuanziTvArrayList() {
		return quanziTvArrayList;
	}

	/**
	 * Replaces the reference without notifying the grid, so the caller has to call
	 * notifyDataSetChanged to redraw.
	 */
	public void setQuanziTvArrayList(ArrayList<QuanziTv> quanziTvArrayList) {
		this.quanziTvArrayList = quanziTvArrayList;
	}

	public ArrayList<LinearLayout> getPhotoPreLinearLayoutArrayList() {
		return photoPreLinearLayoutArrayList;
	}

	/**
	 * The load callbacks read these fields when they run, so swapping a list changes which views
	 * later callbacks update.
	 */
	public void setPhotoPreLinearLayoutArrayList(ArrayList<LinearLayout> photoPreLinearLayoutArrayList) {
		this.photoPreLinearLayoutArrayList = photoPreLinearLayoutArrayList;
	}

	public ArrayList<ImageView> getPhotoPreImageViewArrayList() {
		return photoPreImageViewArrayList;
	}

	public void setPhotoPreImageViewArrayList(ArrayList<ImageView> photoPreImageViewArrayList) {
		this.photoPreImageViewArrayList = photoPreImageViewArrayList;
	}

	public ArrayList<LinearLayout> getPhotoRealLinearLayoutArrayList() {
		return photoRealLinearLayoutArrayList;
	}

	public void setPhotoRealLinearLayoutArrayList(ArrayList<LinearLayout> photoRealLinearLayoutArrayList) {
		this.photoRealLinearLayoutArrayList = photoRealLinearLayoutArrayList;
	}

	public ArrayList<LinearLayout> getPhotoBgLinearLayoutArrayList() {
		return photoBgLinearLayoutArrayList;
	}

	public void setPhotoBgLinearLayoutArrayList(ArrayList<LinearLayout> photoBgLinearLayoutArrayList) {
		this.photoBgLinearLayoutArrayList = photoBgLinearLayoutArrayList;
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid instead of an exception.
		return quanziTvArrayList!=null ? quanziTvArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions and a null list return null instead of throwing.
		return quanziTvArrayList!=null && position < quanziTvArrayList.size() ? quanziTvArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Takes the type from the entry itself; out-of-range positions fall back to BaseAdapter's
		// default type.
		return quanziTvArrayList!=null && position < quanziTvArrayList.size() ? quanziTvArrayList.get(position).getItemType() : super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// Declares a single view type, so the grid recycles convertView across all rows regardless
		// of getItemViewType.
		return 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// These finals are captured by the click listener, so each bind freezes the values of this
		// position into the listener.
		final QuanziTv quanziTv = quanziTvArrayList.get(position);
		
		final String _id = quanziTv.get_id();
		final String tvid = quanziTv.getTvid();
		final String url_source = quanziTv.getUrl_source();
		final String title = quanziTv.getTitle();
		
		final String tvLogoUrl = quanziTv.getLogo();
		
		Logger.LOG(TAG,">>>>>>>++++++_id ==" + _id);
		Logger.LOG(TAG,">>>>>>>++++++tvid ==" + tvid);
		Logger.LOG(TAG,">>>>>>>++++++url_source ==" + url_source);
		Logger.LOG(TAG,">>>>>>>++++++title ==" + title);
		Logger.LOG(TAG,">>>>>>>++++++tvLogoUrl ==" + tvLogoUrl);
		QuanziTvViewHolder holder = null;
		
		int itemViewType = getItemViewType(position);
		Logger.LOG(TAG,">>>>>itemViewType ==" + itemViewType);
		// Only type 0 is built; for any other type convertView is returned as passed, which may be
		// null.
		switch (itemViewType) {
			case 0:
			 // A new cell is inflated only when the grid has none to recycle; otherwise the holder
			 // stored in its tag supplies the child views.
			 if (convertView == null){
				 
				 convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_quanzi_tv_gridlist_item, null);
				 holder = new QuanziTvViewHolder();
				 
				 holder.photoPreLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_photo_pre);
				 holder.photoPreImageView = (ImageView)convertView.findViewById(R.id.imgv_photo_pre);
				 holder.photoRealLinearLayout= (LinearLayout)convertView.findViewById(R.id.ll_photo_real);
				 holder.photoRealImageView= (ImageView)convertView.findViewById(R.id.imgv_photo_real);
				 
				 holder.photoBgLinearLayout= (LinearLayout)convertView.findViewById(R.id.ll_photo_bg);
				
				 // Storing the holder lets later binds of this recycled view skip the findViewById
				 // lookups.
				 convertView.setTag(holder);
			 }else{
				 holder = (QuanziTvViewHolder) convertView.getTag();
			 }
			 
			 holder.photoBgLinearLayout.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG,">>>>>>+++++++ photoBgLinearLayout onClick>>>>>");
					}
				});
			 
			 // every view is tagged with the logo url so the load callback can find it
			 holder.photoPreLinearLayout.setTag(tvLogoUrl);
			 // The contains check compares by identity, so a recycled cell is tracked once while
			 // its tag is overwritten with the current row's URL on every bind.
			 if ( !photoPreLinearLayoutArrayList.contains(holder.photoPreLinearLayout) ){
				 photoPreLinearLayoutArrayList.add(holder.photoPreLinearLayout);
			 }
			 
			 holder.photoPreImageView.setTag(tvLogoUrl);
			 // Same pattern for the small logo image: the tag follows the current row, the list
			 // keeps one entry per instance.
			 if ( !photoPreImageViewArrayList.contains(holder.photoPreImageView) ){
				 photoPreImageViewArrayList.add(holder.photoPreImageView);
			 }
			 
			 holder.photoRealLinearLayout.setTag(tvLogoUrl);
			 if ( !photoRealLinearLayoutArrayList.contains(holder.photoRealLinearLayout) ){
				 photoRealLinearLayoutArrayList.add(holder.photoRealLinearLayout);
			 }
			 
			 holder.photoBgLinearLayout.setTag(tvLogoUrl);
			 if ( !photoBgLinearLayoutArrayList.contains(holder.photoBgLinearLayout) ){
				 photoBgLinearLayoutArrayList.add(holder.photoBgLinearLayout);
			 }
			 //----给GridView中的某一项设置点击事件----------//
			 holder.photoBgLinearLayout.setOnClickListener(new View.OnClickListener() {
					
					// A view holds a single click listener, so this one, rebuilt on each bind,
					// always launches the row this cell currently shows.
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG,">>>>>>photoBgLinearLayout onClick==");
							// Without a network connection only a toast is shown and no screen is
							// opened.
							if ( IdolUtil.checkNet(context) ){
								
								Intent intent = new Intent();
				        		// NEW_TASK is needed because the context may not be an Activity,
				        		// and starting an activity from a non-Activity context requires
				        		// it.
				        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        		intent.setClass(context, MainFoundKoreaTVChatRoomNew.class);
				    			intent.putExtra("tvid", tvid);
				    			intent.putExtra("programName", title);
				    			intent.putExtra("programUrl", url_source);
				    			intent.putExtra("tvLogoUrl", tvLogoUrl);
				    			// The source URL is both an extra and the intent data, so the
				    			// target screen can read it either way.
				    			intent.setData(Uri.parse(url_source));
				    			intent.putExtra("displayName", title);
								
				        		context.startActivity(intent);
							}else {
								
								UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
							}
						
							
					}
				});
			 // A logo counts as present only if it is non-null, non-empty and not the literal text
			 // "null" in any letter case.
			 if (tvLogoUrl!=null && !tvLogoUrl.equalsIgnoreCase("") && !tvLogoUrl.equalsIgnoreCase("null")){//真实的图片（大图）被设置了
				    // The tag asks for a bitmap of the logo's square size and uses the same
				    // placeholder drawable while loading and on error.
				    ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(tvTubiaoWidth, tvTubiaoHeight, R.drawable.idol_photo_loading_default_black40);
				    imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
			        imageTagFactory.setImageScaleType(10080);
			        ImageTag imageTag = imageTagFactory.build(tvLogoUrl, context);
			        // The callback reads this tag back to learn which URL finished, so it must be
			        // set before load is called.
			        holder.photoRealImageView.setTag(imageTag);
			        // The callback does not use the holder; it updates every tracked view whose
			        // tag equals the finished URL, so cells sharing a logo all change together.
			        imageManager.getLoader().load(holder.photoRealImageView,isBusy(),new OnImageLoadedListener() {
	
						@Override
						public void onImageLoaded(ImageView imageView, int status) {
							Logger.LOG(TAG,">>>>>>onImageLoaded status ==" + status);
							// The cast holds because the real image view's tag is set to an
							// ImageTag just before load.
							ImageTag imageTag = (ImageTag) imageView.getTag();
							String url = imageTag.getUrl();
							Logger.LOG(TAG,">>>>>>onImageLoaded imageTag.getUrl ==" + url);
							// Each status branch sets the same sizes: containers get the tile side
							// and the small image gets the logo side. Only visibility differs
							// between branches.
							if (status == 1){//未被设置图片。
								Logger.LOG(TAG,">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
								
								// Default status: the placeholder container stays visible and the
								// real-image container is hidden.
								for (int k=0;k<photoPreLinearLayoutArrayList.size();k++){
									LinearLayout photoPreLinearLayout = photoPreLinearLayoutArrayList.get(k);
									String photoPreLinearLayoutUrl = (String) photoPreLinearLayout.getTag();
									// URLs match ignoring case, so two entries whose logo URLs
									// differ only in case update each other's cells.
									if ( photoPreLinearLayoutUrl!=null && url!=null && photoPreLinearLayoutUrl.equalsIgnoreCase(url) ){
										ViewGroup.LayoutParams photoPreLayoutParam = photoPreLinearLayout.getLayoutParams();
										photoPreLayoutParam.width = photoLayoutWidth;
										photoPreLayoutParam.height = photoLayoutHeight;
										photoPreLinearLayout.setLayoutParams(photoPreLayoutParam);
										photoPreLinearLayout.setVisibility(View.VISIBLE);
									}
								}
								
								for (int m=0;m<photoPreImageViewArrayList.size();m++){
									ImageView photoPreImageView = photoPreImageViewArrayList.get(m);
									String photoPreImageViewUrl = (String) photoPreImageView.getTag();
									if ( photoPreImageViewUrl!=null && url!=null && photoPreImageViewUrl.equalsIgnoreCase(url) ){
										ViewGroup.LayoutParams photoPreImageLayoutParam = photoPreImageView.getLayoutParams();
										photoPreImageLayoutParam.width = tvTubiaoWidth;
										photoPreImageLayoutParam.height = tvTubiaoHeight;
										photoPreImageView.setLayoutParams(photoPreImageLayoutParam);
										photoPreImageView.setVisibility(View.VISIBLE);
									}
								}
								
								for (int n=0;n<photoRealLinearLayoutArrayList.size();n++){
									LinearLayout photoRealLinearLayout = photoRealLinearLayoutArrayList.get(n);
									String photoRealLinearLayoutUrl = (String) photoRealLinearLayout.getTag();
									if ( photoRealLinearLayoutUrl!=null && url!=null && photoRealLinearLayoutUrl.equalsIgnoreCase(url) ){
										ViewGroup.LayoutParams photoRealLayoutParam = photoRealLinearLayout.getLayoutParams();
										photoRealLayoutParam.width = photoLayoutWidth;
										photoRealLayoutParam.height = photoLayoutHeight;
										photoRealLinearLayout.setLayoutParams(photoRealLayoutParam);
										// INVISIBLE rather than GONE keeps the container's space,
										// so the tile keeps its size while the placeholder shows.
										photoRealLinearLayout.setVisibility(View.INVISIBLE);
									}
								}
								
								for (int z=0;z<photoBgLinearLayoutArrayList.size();z++){
									LinearLayout photoBgLinearLayout = photoBgLinearLayoutArrayList.get(z);
									String photoBgLinearLayoutUrl = (String) photoBgLinearLayout.getTag();
									if ( photoBgLinearLayoutUrl!=null && url!=null && photoBgLinearLayoutUrl.equalsIgnoreCase(url) ){
										ViewGroup.LayoutParams photoBgLayoutParam = photoBgLinearLayout.getLayoutParams();
										photoBgLayoutParam.width = photoLayoutWidth;
										photoBgLayoutParam.height = photoLayoutHeight;
										photoBgLinearLayout.setLayoutParams(photoBgLayoutParam);
										photoBgLinearLayout.setVisibility(View.VISIBLE);
									}
								}
								
							}else if (status==2){//已经缓存图片.
								// Cached status: the placeholder container is hidden and the
								// real-image container is shown; the small image stays visible in
								// every branch.
								Logger.LOG(TAG,">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
								for (int z=0;z<photoPreLinearLayoutArrayList.size();z++){
									LinearLayout photoPreLinearLayout = photoPreLinearLayoutArrayList.get(z);
									String photoPreLinearLayoutUrl = (String) photoPreLinearLayout.getTag();
									if ( photoPreLinearLayoutUrl!=null && url!=null && photoPreLinearLayoutUrl.equalsIgnoreCase(url) ){
										ViewGroup.LayoutParams photoPreLayoutParam = photoPreLinearLayout.getLayoutParams();
										photoPreLayoutParam.width = photoLayoutWidth;
										photoPreLayoutParam.height = photoLayoutHeight;
										photoPreLinearLayout.setLayoutParams(photoPreLayoutParam);
										// INVISIBLE here too keeps the hidden placeholder's space
										// in the layout.
										photoPreLinearLayout.setVisibility(View.INVISIBLE);
									}
								}
								
								for (int t=0;t<photoPreImageViewArrayList.size();t++){
									ImageView photoPreImageView = photoPreImageViewArrayList.get(t);
									String photoPreImageViewUrl = (String) photoPreImageView.getTag();
									if ( photoPreImageViewUrl!=null && url!=null && photoPreImageViewUrl.equalsIgnoreCase(url) ){
										ViewGroup.LayoutParams photoPreImageLayoutParam = photoPreImageView.getLayoutParams();
										photoPreImageLayoutParam.width = tvTubiaoWidth;
										photoPreImageLayoutParam.height = tvTubiaoHeight;
										photoPreImageView.setLayoutParams(photoPreImageLayoutParam);
										photoPreImageView.setVisibility(View.VISIBLE);
									}
								}
								
								for (int p=0;p<photoRealLinearLayoutArrayList.size();p++){
									LinearLayout photoRealLinearLayout = photoRealLinearLayoutArrayList.get(p);
									String photoRealLinearLayoutUrl = (String) photoRealLinearLayout.getTag();
									if ( photoRealLinearLayoutUrl!=null && url!=null && photoRealLinearLayoutUrl.equalsIgnoreCase(url) ){
										ViewGroup.LayoutParams photoRealLayoutParam = photoRealLinearLayout.getLayoutParams();
										photoRealLayoutParam.width = photoLayoutWidth;
										photoRealLayoutParam.height = photoLayoutHeight;
										photoRealLinearLayout.setLayoutParams(photoRealLayoutParam);
										photoRealLinearLayout.setVisibility(View.VISIBLE);
									}
								}
								
								for (int q=0;q<photoBgLinearLayoutArrayList.size();q++){
									LinearLayout photoBgLinearLayout = photoBgLinearLayoutArrayList.get(q);
									String photoBgLinearLayoutUrl = (String) photoBgLinearLayout.getTag();
									if ( photoBgLinearLayoutUrl!=null && url!=null && photoBgLinearLayoutUrl.equalsIgnoreCase(url) ){
										ViewGroup.LayoutParams photoBgLayoutParam = photoBgLinearLayout.getLayoutParams();
										photoBgLayoutParam.width = photoLayoutWidth;
										photoBgLayoutParam.height = photoLayoutHeight;
										photoBgLinearLayout.setLayoutParams(photoBgLayoutParam);
										photoBgLinearLayout.setVisibility(View.VISIBLE);
									}
								}
							}else if (status==3) {//  已经加载图片.
								// Loaded status is handled exactly like cached: placeholder
								// hidden, real image shown.
								Logger.LOG(TAG,">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
								for (int z=0;z<photoPreLinearLayoutArrayList.size();z++){
									LinearLayout photoPreLinearLayout = photoPreLinearLayoutArrayList.get(z);
									String photoPreLinearLayoutUrl = (String) photoPreLinearLayout.getTag();
									if ( photoPreLinearLayoutUrl!=null && url!=null && photoPreLinearLayoutUrl.equalsIgnoreCase(url) ){
										ViewGroup.LayoutParams photoPreLayoutParam = photoPreLinearLayout.getLayoutParams();
										photoPreLayoutParam.width = photoLayoutWidth;
										photoPreLayoutParam.height = photoLayoutHeight;
										photoPreLinearLayout.setLayoutParams(photoPreLayoutParam);
										photoPreLinearLayout.setVisibility(View.INVISIBLE);
									}
								}
								
								for (int t=0;t<photoPreImageViewArrayList.size();t++){
									ImageView photoPreImageView = photoPreImageViewArrayList.get(t);
									String photoPreImageViewUrl = (String) photoPreImageView.getTag();
									if ( photoPreImageViewUrl!=null && url!=null && photoPreImageViewUrl.equalsIgnoreCase(url) ){
										ViewGroup.LayoutParams photoPreImageLayoutParam = photoPreImageView.getLayoutParams();
										photoPreImageLayoutParam.width = tvTubiaoWidth;
										photoPreImageLayoutParam.height = tvTubiaoHeight;
										photoPreImageView.setLayoutParams(photoPreImageLayoutParam);
										photoPreImageView.setVisibility(View.VISIBLE);
									}
								}
								
								for (int p=0;p<photoRealLinearLayoutArrayList.size();p++){
									LinearLayout photoRealLinearLayout = photoRealLinearLayoutArrayList.get(p);
									String photoRealLinearLayoutUrl = (String) photoRealLinearLayout.getTag();
									if ( photoRealLinearLayoutUrl!=null && url!=null && photoRealLinearLayoutUrl.equalsIgnoreCase(url) ){
										ViewGroup.LayoutParams photoRealLayoutParam = photoRealLinearLayout.getLayoutParams();
										photoRealLayoutParam.width = photoLayoutWidth;
										photoRealLayoutParam.height = photoLayoutHeight;
										photoRealLinearLayout.setLayoutParams(photoRealLayoutParam);
										photoRealLinearLayout.setVisibility(View.VISIBLE);
									}
								}
								
								for (int q=0;q<photoBgLinearLayoutArrayList.size();q++){
									LinearLayout photoBgLinearLayout = photoBgLinearLayoutArrayList.get(q);
									String photoBgLinearLayoutUrl = (String) photoBgLinearLayout.getTag();
									if ( photoBgLinearLayoutUrl!=null && url!=null && photoBgLinearLayoutUrl.equalsIgnoreCase(url) ){
										ViewGroup.LayoutParams photoBgLayoutParam = photoBgLinearLayout.getLayoutParams();
										photoBgLayoutParam.width = photoLayoutWidth;
										photoBgLayoutParam.height = photoLayoutHeight;
										photoBgLinearLayout.setLayoutParams(photoBgLayoutParam);
										photoBgLinearLayout.setVisibility(View.VISIBLE);
									}
								}
							}else if (status==4) {//加载图片失败.
								// Failed status is handled like default: the placeholder stays
								// visible and the real-image container is hidden.
								Logger.LOG(TAG,">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");
								for (int z=0;z<photoPreLinearLayoutArrayList.size();z++){
									LinearLayout photoPreLinearLayout = photoPreLinearLayoutArrayList.get(z);
									String photoPreLinearLayoutUrl = (String) photoPreLinearLayout.getTag();
									if ( photoPreLinearLayoutUrl!=null && url!=null && photoPreLinearLayoutUrl.equalsIgnoreCase(url) ){
										ViewGroup.LayoutParams photoPreLayoutParam = photoPreLinearLayout.getLayoutParams();
										photoPreLayoutParam.width = photoLayoutWidth;
										photoPreLayoutParam.height = photoLayoutHeight;
										photoPreLinearLayout.setLayoutParams(photoPreLayoutParam);
										photoPreLinearLayout.setVisibility(View.VISIBLE);
									}
								}
								
								for (int t=0;t<photoPreImageViewArrayList.size();t++){
									ImageView photoPreImageView = photoPreImageViewArrayList.get(t);
									String photoPreImageViewUrl = (String) photoPreImageView.getTag();
									if ( photoPreImageViewUrl!=null && url!=null && photoPreImageViewUrl.equalsIgnoreCase(url) ){
										ViewGroup.LayoutParams photoPreImageLayoutParam = photoPreImageView.getLayoutParams();
										photoPreImageLayoutParam.width = tvTubiaoWidth;
										photoPreImageLayoutParam.height = tvTubiaoHeight;
										photoPreImageView.setLayoutParams(photoPreImageLayoutParam);
										photoPreImageView.setVisibility(View.VISIBLE);
									}
								}
								
								for (int p=0;p<photoRealLinearLayoutArrayList.size();p++){
									LinearLayout photoRealLinearLayout = photoRealLinearLayoutArrayList.get(p);
									String photoRealLinearLayoutUrl = (String) photoRealLinearLayout.getTag();
									if ( photoRealLinearLayoutUrl!=null && url!=null && photoRealLinearLayoutUrl.equalsIgnoreCase(url) ){
										ViewGroup.LayoutParams photoRealLayoutParam = photoRealLinearLayout.getLayoutParams();
										photoRealLayoutParam.width = photoLayoutWidth;
										photoRealLayoutParam.height = photoLayoutHeight;
										photoRealLinearLayout.setLayoutParams(photoRealLayoutParam);
										// Hiding the real-image container leaves the error
										// drawable set in the tag factory out of view, so the
										// placeholder is what shows.
										photoRealLinearLayout.setVisibility(View.INVISIBLE);
									}
								}
								
								for (int q=0;q<photoBgLinearLayoutArrayList.size();q++){
									LinearLayout photoBgLinearLayout = photoBgLinearLayoutArrayList.get(q);
									String photoBgLinearLayoutUrl = (String) photoBgLinearLayout.getTag();
									if ( photoBgLinearLayoutUrl!=null && url!=null && photoBgLinearLayoutUrl.equalsIgnoreCase(url) ){
										ViewGroup.LayoutParams photoBgLayoutParam = photoBgLinearLayout.getLayoutParams();
										photoBgLayoutParam.width = photoLayoutWidth;
										photoBgLayoutParam.height = photoLayoutHeight;
										photoBgLinearLayout.setLayoutParams(photoBgLayoutParam);
										photoBgLinearLayout.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					});
			 }else{//真实的图片（大图）未被设置
				    // With no usable logo only the placeholder drawable is put on the real image
				    // view; no callback runs, so visibility and sizes stay as the last bind of
				    // this cell left them.
				    imageManager.cacheResourceImage(new ImageWrapper(holder.photoRealImageView), R.drawable.idol_photo_loading_default_black40);
				    
			 }
			
			 break;
			default: 
			
			break;
		}
		// Returns the recycled or newly inflated cell; for non-zero types this is whatever the
		// grid passed in.
		return convertView;
	}
	
	/**
	 * Caches the five child views of one cell; the real image view is not tracked in a list
	 * because the load callback receives it directly.
	 */
	class QuanziTvViewHolder{
		LinearLayout photoPreLinearLayout;//小图LinearLayout
		ImageView photoPreImageView;
		LinearLayout photoRealLinearLayout;//大图LinearLayout
		ImageView photoRealImageView;//大图
		
		LinearLayout photoBgLinearLayout;
	}

}
