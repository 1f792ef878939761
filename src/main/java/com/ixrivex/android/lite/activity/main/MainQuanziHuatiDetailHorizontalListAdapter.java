/*
 * Feeds a horizontal list of HorizontalPhoto items with two row kinds. Type 0 is an add entry, and
 * type 1 is a chosen photo with a delete button. Neither row changes the list itself. The add
 * entry sends a broadcast asking for the gallery, and the delete button broadcasts the photo's
 * path, so whatever receives these broadcasts has to update the shared list and refresh the
 * adapter. Thumbnails are sized from the screen density read once in the constructor and are
 * loaded through the application's image loader.
 */
package com.ixrivex.android.lite.activity.main;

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

import com.ixrivex.android.apis.bean.HorizontalPhoto;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainQuanziHuatiDetailHorizontalListAdapter extends BaseAdapter 
{
	private static final String TAG = "MainQuanziHuatiDetailHorizontalListAdapter";
	private Context context = null;
	/**
	 * The caller's list object is kept as is. The getter and setter hand out and replace that same
	 * reference, so changes the caller makes show up after notifyDataSetChanged.
	 */
	private ArrayList<HorizontalPhoto> publishPhotoItemArrayList = new ArrayList<HorizontalPhoto>();
	/**
	 * Passed to the image loader's load call on every photo bind, so flipping it changes how later
	 * binds load images.
	 */
	private boolean busy = false;
	private ImageManager imageManager = null;
	
	/**
	 * The 1.0 default is replaced in the constructor. Only density affects layout. Device width
	 * and height are read and logged but not used elsewhere here.
	 */
	private float density = 1.0f;
    private int deviceWidth = 0;
    private int deviceHeight = 0;
	
	public boolean isBusy()
	{
		return busy;
	}

	public void setBusy(boolean busy)
	{
		this.busy = busy;
	}
	
	public ArrayList<HorizontalPhoto> getPublishPhotoItemArrayList()
	{
		return publishPhotoItemArrayList;
	}

	public void setPublishPhotoItemArrayList(
			ArrayList<HorizontalPhoto> publishPhotoItemArrayList)
	{
		this.publishPhotoItemArrayList = publishPhotoItemArrayList;
	}

	public MainQuanziHuatiDetailHorizontalListAdapter(Context context,ArrayList<HorizontalPhoto> publishPhotoItemArrayList)
	{
		this.context = context;
		this.publishPhotoItemArrayList = publishPhotoItemArrayList;
		// The loader comes from the application object and is shared with other users of
		// IdolApplication.getImageLoader.
		imageManager  = IdolApplication.getImageLoader();
		
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// This is the display density factor, used later to turn 68 dp into pixels for thumbnails.
		density = dm.density;
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();
		Logger.LOG(TAG, ">>>>>++++++density ==" + density);
		Logger.LOG(TAG, ">>>>>++++++deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>++++++deviceHeight ==" + deviceHeight);
		
	}
	
	@Override
	public int getCount()
	{
		// A null list is treated as empty, so the list view shows no rows instead of failing.
		return publishPhotoItemArrayList != null ? publishPhotoItemArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null rather than throwing when the list is null or position is at or past its
		// end.
		return publishPhotoItemArrayList != null && position < publishPhotoItemArrayList.size() ? publishPhotoItemArrayList.get(position) : null;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Each item chooses its own row type. The value must be 0 or 1, both to fit
		// getViewTypeCount of 2 and to hit a case in getView's switch.
		return publishPhotoItemArrayList != null && position < publishPhotoItemArrayList.size() ? publishPhotoItemArrayList.get(position).getItemType() : super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Reads the item directly with no null or bounds check, so getView relies on being called
		// only for positions below getCount.
		HorizontalPhoto horizontalPhoto = publishPhotoItemArrayList.get(position);
		Logger.LOG(TAG, ">>>>++++++horizontalPhoto ==" + horizontalPhoto);
		final String publishPhotoPath = horizontalPhoto.getImage_url();
		
		// The type also decides which holder class sits in convertView's tag. The list view
		// recycles views only within the same type, which keeps the casts below consistent.
		int itemViewType = getItemViewType(position);//获取当前item的状态的类型
		
		switch(itemViewType)
		{
			// 添加图片的入口项
			case 0:
			{
				
				if (convertView == null)
				{
					convertView = LayoutInflater.from(context).inflate(
							R.layout.idol_quanzi_huati_detail_horizontal_list_item_add, null);
					HorizontalPhotoAddViewHolder holder = new HorizontalPhotoAddViewHolder();
					holder.rootViewRelativeLayout   =  (RelativeLayout)convertView.findViewById(R.id.rl_rootview);
					holder.publishPhotoAddLinearLayout   =  (LinearLayout)convertView.findViewById(R.id.ll_publish_photo_add);
					holder.publishPhotoAddImageView  =  (ImageView)convertView.findViewById(R.id.imgv_publish_photo_add);
					
					convertView.setTag(holder);
				}
				
				HorizontalPhotoAddViewHolder holder = (HorizontalPhotoAddViewHolder)convertView.getTag();
				
				// Listeners are reassigned on every bind, not only when a view is inflated, so a
				// recycled row never keeps a handler from an earlier position.
				holder.rootViewRelativeLayout.setOnClickListener(new  View.OnClickListener() 
				{	
					@Override
					public  void  onClick(View v) 
					{
						Logger.LOG(TAG, ">>>>>>++++++rootViewRelativeLayout onClick>>>>>");
				
						// The cap counts every item in the list, the add entry included if it is
						// in the list. For example, at size 9 the gallery broadcast is sent, and
						// at size 10 or more a toast appears instead.
						if(publishPhotoItemArrayList != null 
							&&	publishPhotoItemArrayList.size() >= 10)
						{
							Logger.LOG(TAG, ">>>>>>+++++++publishPhotoItemArrayList size>10===>>>>>>");
							UIHelper.ToastMessage(context,  context.getResources().getString(R.string.quanzi_huati_publish_comment_photo_num_max));
						}
						else 
						{	
							Logger.LOG(TAG, ">>>>>>+++++++publishPhotoItemArrayList size<10 ==>>>>>>");
							// Only broadcasts the action. Opening the gallery is up to whichever
							// receiver listens for it.
							Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("user_quanzi_huati_to_image_gallery");
							context.sendBroadcast(intentBroadcast);	
						}
					}
				});
				
			}
				break;
			// 已选图片项
			case 1:
			{	
				
				if (convertView == null)
				{
					convertView = LayoutInflater.from(context).inflate(
							R.layout.idol_quanzi_huati_detail_horizontal_list_item, null);
					HorizontalPhotoViewHolder holder = new HorizontalPhotoViewHolder();
					holder.rootViewRelativeLayout  =  (RelativeLayout)convertView.findViewById(R.id.root_view);
					holder.publishPhotoImageView  =  (ImageView)convertView.findViewById(R.id.imgv_publish_photo);
					holder.deletePhotoImageView  =   (ImageView)convertView.findViewById(R.id.imgv_delete_photo);
					convertView.setTag(holder);
				}
				
				HorizontalPhotoViewHolder holder = (HorizontalPhotoViewHolder)convertView.getTag();
				holder.rootViewRelativeLayout.setOnClickListener(new  View.OnClickListener() 
				{	
					@Override
					public  void  onClick(View v) 
					{
						Logger.LOG(TAG, ">>>>>>++++++rootViewRelativeLayout onClick>>>>>");
					}
				});
				
				holder.deletePhotoImageView.setOnClickListener(new  View.OnClickListener() 
				{	
					@Override
					public  void  onClick(View v) 
					{
						Logger.LOG(TAG, ">>>>>>++++++deletePhotoImageView onClick>>>>>");
						
						Intent intentBroadcast = new Intent();
						// The path captured for this position is the only data sent. The adapter
						// does not remove the item itself.
						intentBroadcast.setAction("user_quanzi_huati_detail_comment_update_photo");
						Bundle bundle = new Bundle();
						bundle.putString("publishPhotoPath",publishPhotoPath);
						intentBroadcast.putExtras(bundle);
						context.sendBroadcast(intentBroadcast);
					}
				});
				
				// The thumbnail is 68 dp square, converted to pixels and truncated. A density of
				// 1.5 gives 102, 2.0 gives 136, and 2.75 gives 187. The same placeholder is used
				// while loading and on error.
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance((int)(68  *   density), (int)(68  *   density), R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				// The loader reads what to fetch from the view's tag, so the tag must be set
				// before load is called.
				holder.publishPhotoImageView.setTag(imageTagFactory.build(publishPhotoPath, context));
				imageManager.getLoader().load(holder.publishPhotoImageView, isBusy());
			}
			break;
		}
		
		return convertView;
	}
	
	/**
	 * The holder for the add-entry row. Only the root layout is used after binding.
	 */
	class HorizontalPhotoAddViewHolder
	{
		RelativeLayout rootViewRelativeLayout;
		ImageView publishPhotoAddImageView;
		LinearLayout publishPhotoAddLinearLayout;
	}
	
	/**
	 * The holder for a chosen photo row: the clickable root, the thumbnail that the image loader
	 * fills, and the delete button.
	 */
	class HorizontalPhotoViewHolder
	{
		RelativeLayout rootViewRelativeLayout;
		ImageView publishPhotoImageView;
		ImageView deletePhotoImageView;
	}
	
	
}
