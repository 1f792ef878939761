/*
 * Backs a grid where each QuanziNew item in a list becomes one cell showing a title and a photo,
 * with separator lines chosen per cell. The list given to the constructor or setQuanziNewArrayList
 * is kept by reference, and getCount, getItem, getItemViewType and getView all read that same
 * list. getView reuses cells through a view holder and loads the photo through the application's
 * image manager. A tap on a cell opens MainQuanziHuati with that cell's item. The busy flag set
 * from outside is handed to each image load request that starts after it is set.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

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
import android.widget.TextView;

import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.OnImageLoadedListener;
import com.ixrivex.android.imageloader.core.model.ImageTag;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainQuanziHuati;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFragmentMainQuanziNewGridViewAdapter extends BaseAdapter {
	private static final String TAG = "MainFragmentMainQuanziNewGridViewAdapter";
	
	/**
	 * Keeps the child views found in one inflated cell, stored as that cell's tag, so a reused
	 * convertView skips the findViewById lookups.
	 */
	class QuanziViewHolder {
		LinearLayout rootViewLinearLayout;
		
		View viewLineTop;
		View viewLineLeft;
		View viewLineRight;
		View viewLineBottom;
		
		LinearLayout quanziLinearLayout;
		ImageView quanziPhotoImageView;
		TextView quanziNameTextView;
	}
	
	private Context context;
	
	/**
	 * The empty list is replaced by the constructor's argument, which may be null; getCount and
	 * getItem treat a null list as empty.
	 */
	private ArrayList<QuanziNew> quanziNewArrayList = new ArrayList<QuanziNew>();
	
	private ImageManager imageManager;
	
	/**
	 * Passed unchanged as the second argument of the loader's load call in getView, so changing it
	 * affects only loads started afterwards.
	 */
	private boolean isBusy;
	
	/**
	 * Read once in the constructor from the default display; width and height come from
	 * Display.getWidth and getHeight, in pixels.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	
	public MainFragmentMainQuanziNewGridViewAdapter(Context context, ArrayList<QuanziNew> quanziNewWrapperArrayList) {
		this.context = context;
		this.quanziNewArrayList = quanziNewWrapperArrayList;
		
		// Takes the image manager from the application object instead of creating a new one for
		// this adapter.
		imageManager = IdolApplication.getImageLoader();
		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density = dm.density;
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();
		
		Logger.LOG(TAG, ">>>>>+++++++density ==" + density);
		Logger.LOG(TAG, ">>>>>+++++++deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>+++++++deviceHeight ==" + deviceHeight);
	}
	
	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	public ArrayList<QuanziNew> getQuanziNewArrayList() {
		return quanziNewArrayList;
	}

	public void setQuanziNewArrayList(
			ArrayList<QuanziNew> quanziNewArrayList) {
		this.quanziNewArrayList = quanziNewArrayList;
	}

	@Override
    public int getCount() {
        // A list that is not set counts as zero cells, so the grid shows nothing instead of
        // failing.
        return quanziNewArrayList != null ? quanziNewArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Gives null when the list is null or the position is at or past its size.
        return quanziNewArrayList != null && position<quanziNewArrayList.size() ? quanziNewArrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so after the list changes the same id can name a
        // different item.
        return position;
    }
    
    @Override
    public int getItemViewType(int position) {
    	// Each item supplies its own layout type through getItemType; an out-of-range position
    	// falls back to BaseAdapter's default of 0.
    	return (quanziNewArrayList != null && position<quanziNewArrayList.size()) ? quanziNewArrayList.get(position).getItemType() : super.getItemViewType(position);
    }
    
    @Override
    public int getViewTypeCount() {
    	// Adapter views expect every type from getItemViewType to lie between 0 and this count
    	// minus one, so with a count of 1 the only layout type is 0.
    	return 1;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reads the list directly with no range check, so position must be inside the list.
		final QuanziNew quanziNew = quanziNewArrayList.get(position);
		String _id = quanziNew.get_id();
		String title = quanziNew.getTitle();
		String description = quanziNew.getDesc();
		String image = quanziNew.getImg();
		String public_time = quanziNew.getPublic_time();
		// viewType is a separate field from getItemType: it only chooses which separator lines
		// show, while getItemType chooses the layout branch below.
		int viewType = quanziNew.getViewType();
		
		Logger.LOG(TAG, ">>>>>>>++++++_id ==" + _id);
		Logger.LOG(TAG, ">>>>>>>++++++title ==" + title);
		Logger.LOG(TAG, ">>>>>>>++++++description ==" + description);
		Logger.LOG(TAG, ">>>>>>>++++++image ==" + image);
		Logger.LOG(TAG, ">>>>>>>++++++public_time ==" + public_time);
		Logger.LOG(TAG, ">>>>>>>++++++viewType ==" + viewType);
		
		int itemViewType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>++++++itemViewType ==" + itemViewType);
		
		QuanziViewHolder holder = null;
		// Only type 0 has a layout here; any other type reaches default and returns convertView
		// exactly as it was passed in.
		switch (itemViewType) {
			case 0:
				// On first use the cell is inflated and all its child views are looked up once and
				// kept in the holder.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_quanzi_new_adapter_quanzi_item, null);
					holder = new QuanziViewHolder();
					holder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.root_view);
					holder.viewLineTop = convertView.findViewById(R.id.view_line_top);
					holder.viewLineLeft = convertView.findViewById(R.id.view_line_left);
					holder.viewLineRight = convertView.findViewById(R.id.view_line_right);
					holder.viewLineBottom = convertView.findViewById(R.id.view_line_bottom);
					holder.quanziLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_quanzi);
					holder.quanziPhotoImageView = (ImageView)convertView.findViewById(R.id.imgv_quanzi_photo);
					holder.quanziNameTextView = (TextView)convertView.findViewById(R.id.tv_quanzi_name);
					convertView.setTag(holder);
				} else {
					holder = (QuanziViewHolder)convertView.getTag();
				}

				// Set again on every call because the listener captures this call's quanziNew; a
				// reused cell would otherwise still open the item it showed before.
				holder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Logger.LOG(TAG, ">>>>>>++++++rootViewLinearLayout onClick>>>>>>");
						
						Intent intent = new Intent();
						intent.setClass(context, MainQuanziHuati.class);
						// Starting an activity from a Context that is not an Activity requires
						// this flag.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						// The target reads the item as a Parcelable under "quanziNew" and the
						// origin marker under "from".
						bundle.putParcelable("quanziNew", quanziNew);
						bundle.putInt("from", MainQuanziHuati.FROM_QUANZI_MAIN);
						intent.putExtras(bundle); 
						context.startActivity(intent);
					}
				});
				
				// viewType gives the cell's position in the grid and decides which separator lines are shown
				if (viewType == 1) {
					Logger.LOG(TAG, ">>>>>>++++++viewType type_quanzi_top_left>>>>>>");
					
					// Every branch sets all four lines because a reused cell keeps the previous
					// cell's visibility. Top shows only for 1 to 3, right is hidden only for 3 and
					// 6, left is always gone and bottom always visible; for example viewType 3
					// leaves only the top and bottom lines.
					holder.viewLineTop.setVisibility(View.VISIBLE);
					holder.viewLineBottom.setVisibility(View.VISIBLE);
					holder.viewLineLeft.setVisibility(View.GONE);
					holder.viewLineRight.setVisibility(View.VISIBLE);
				} else if (viewType == 2) {
					Logger.LOG(TAG, ">>>>>>++++++viewType type_quanzi_top_middle>>>>>>");
					
					holder.viewLineTop.setVisibility(View.VISIBLE);
					holder.viewLineBottom.setVisibility(View.VISIBLE);
					holder.viewLineLeft.setVisibility(View.GONE);
					holder.viewLineRight.setVisibility(View.VISIBLE);
				} else if (viewType == 3) {
					Logger.LOG(TAG, ">>>>>>++++++viewType type_quanzi_top_right>>>>>>");
					
					holder.viewLineTop.setVisibility(View.VISIBLE);
					holder.viewLineBottom.setVisibility(View.VISIBLE);
					holder.viewLineLeft.setVisibility(View.GONE);
					holder.viewLineRight.setVisibility(View.GONE);
				} else if (viewType == 4) {
					Logger.LOG(TAG, ">>>>>>++++++viewType type_quanzi_middle_bottom_left>>>>>>");
					
					holder.viewLineTop.setVisibility(View.GONE);
					holder.viewLineBottom.setVisibility(View.VISIBLE);
					holder.viewLineLeft.setVisibility(View.GONE);
					holder.viewLineRight.setVisibility(View.VISIBLE);
				} else if (viewType == 5) {
					Logger.LOG(TAG, ">>>>>>++++++viewType type_quanzi_middle_bottom_middle>>>>>>");
					
					holder.viewLineTop.setVisibility(View.GONE);
					holder.viewLineBottom.setVisibility(View.VISIBLE);
					holder.viewLineLeft.setVisibility(View.GONE);
					holder.viewLineRight.setVisibility(View.VISIBLE);
				} else if (viewType == 6) {
					Logger.LOG(TAG, ">>>>>>++++++viewType type_quanzi_middle_bottom_right>>>>>>");
					
					holder.viewLineTop.setVisibility(View.GONE);
					holder.viewLineBottom.setVisibility(View.VISIBLE);
					holder.viewLineLeft.setVisibility(View.GONE);
					holder.viewLineRight.setVisibility(View.GONE);
				} else {
					// Any other value only logs, so the lines stay as the reused cell had them or
					// as the layout inflated them.
					Logger.LOG(TAG, ">>>>>>++++++viewType error>>>>>>");
				}
				
				holder.quanziNameTextView.setText(title);
				
				// Null, an empty string and the text null in any letter case all count as having
				// no picture.
				if (image != null && !image.equalsIgnoreCase("") && !image.equalsIgnoreCase("null")) {
					// The same drawable serves as both the loading placeholder and the error
					// image.
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					ImageTag tag = imageTagFactory.build(image, context);
					// The tag is set before load, and the callback below casts the view's tag back
					// to ImageTag to read its URL.
					holder.quanziPhotoImageView.setTag(tag);
					imageManager.getLoader().load(holder.quanziPhotoImageView, isBusy(), new OnImageLoadedListener(){

						@Override
						public void onImageLoaded(ImageView imageView,
								int loadedStatus) {
							// Each status is only logged and the view is left unchanged; statuses
							// other than 1 to 4 fall through without a log line.
							Logger.LOG(TAG, ">>>>>>++++++onImageLoaded status ==" + loadedStatus);
							ImageTag imageTag = (ImageTag) imageView.getTag();
							String url = imageTag.getUrl();
							Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
							if (loadedStatus == 1) { // 默认图片。
								Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
								return;
							} else if (loadedStatus == 2) { // 缓存图片。
								Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
								return ;
							} else if (loadedStatus == 3) { // 图片已成功加载。
								Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
								return;
							} else if (loadedStatus == 4) { // 加载失败。
								Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");
								return;
							}
						}
						
					});
				} else {
					// Without a usable URL, the view and the default drawable go to the image
					// manager instead of the loader.
					imageManager.cacheResourceImage(new ImageWrapper(holder.quanziPhotoImageView), R.drawable.idol_photo_loading_default_black40);
				}
				
				break;
		
			
			default:
				break;
		}
		
		// For type 0 this is either the reused cell or the newly inflated one, now filled with
		// this position's data.
		return convertView;
	}
}
