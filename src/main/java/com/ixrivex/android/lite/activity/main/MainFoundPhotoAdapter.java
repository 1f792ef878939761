/*
 * Binds a list of two-photo rows to a two-cell row layout. Each list element is a StarPlanPhoto
 * array whose index 0 fills the left cell and index 1 the right cell. The constructor derives the
 * per-cell image size and the row padding from the display metrics. getView inflates or reuses a
 * row through ViewHolder, fills its text, starts image loading and wires click handlers that open
 * a detail screen chosen by each item's type. The same object also acts as the list's scroll
 * listener, turning scroll state into the busy flag that getView passes to every image load.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.StarPlanPhoto;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTag;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.TextLengthFilter;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFoundPhotoAdapter extends BaseAdapter implements AbsListView.OnScrollListener{
	private static final String TAG = "MainFoundPhotoAdapter";
	private Context context;
	/**
	 * Each element is one row, and getView reads indexes 0 and 1 of every array, so each array
	 * must hold at least two entries. The constructor replaces this initial empty list with the
	 * caller's list, which may be null.
	 */
	private ArrayList<StarPlanPhoto[]> photoItemList = new ArrayList<StarPlanPhoto[]>();
	
	private float density;
    private int deviceWidth;
    private int deviceHeight;
    /**
     * Static, so every instance shares one cell size, and the most recently constructed adapter
     * sets it for all of them. dWidth is half the screen width in pixels; dHeight is 155dp
     * converted to pixels.
     */
    private static int dWidth;
	private static int dHeight;
	
	private int leftPadding;
	private int rightPadding;
	private int topPadding;
	private int bottomPadding;
	private int starid;
	private String starName;
	 private ImageManager imageManager;
	 /**
	  * True while the list is being touched or flung and false once it is idle.
	  * onScrollStateChanged sets it, and getView passes it to each image load.
	  */
	 private boolean isBusy;
	
	public MainFoundPhotoAdapter(Context context,int starid, String starName,ArrayList<StarPlanPhoto[]> photoItemList) {
    	this.context = context;
    	this.starid = starid;
		this.starName = starName;
    	this.photoItemList = photoItemList;
    	imageManager = IdolApplication.getImageLoader();
    	
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        density = dm.density;
        
        deviceWidth = display.getWidth();
        deviceHeight = display.getHeight();
        
        Logger.LOG(TAG,">>>>>+++++density ==" + density);
        Logger.LOG(TAG,">>>>>+++++deviceWidth ==" + deviceWidth);
        Logger.LOG(TAG,">>>>>+++++deviceHeight ==" + deviceHeight);
        
		// Two cells share the screen width. On a 1080px-wide screen with density 3.0 this gives
		// dWidth 540 and dHeight (int)(155*3.0) = 465 pixels, which become the target size of
		// every image tag.
		dWidth = deviceWidth/2;
        dHeight = (int)(155*density);
        
        Logger.LOG(TAG,">>>>>>>>>>++++++dWidth ==" + dWidth);  
        Logger.LOG(TAG,">>>>>>>>>>++++++dHeight ==" + dHeight); 
        
        // Padding is 4dp on each side, truncated to whole pixels: density 3.0 gives 12 and density
        // 1.5 gives 6.
        leftPadding = (int)(4 * density);
        rightPadding = (int)(4 * density);
        topPadding = (int)(4 * density);
        bottomPadding = (int)(4 * density);
        
        Logger.LOG(TAG,">>>>>>>>>>++++++leftPadding ==" + leftPadding);  
        Logger.LOG(TAG,">>>>>>>>>>++++++rightPadding ==" + rightPadding); 
        Logger.LOG(TAG,">>>>>>>>>>++++++topPadding ==" + topPadding); 
        Logger.LOG(TAG,">>>>>>>>>>++++++bottomPadding ==" + bottomPadding);
	}
	
	   public boolean isBusy() {
	        return isBusy;
	    }

	    public void setBusy(boolean isBusy) {
	        this.isBusy = isBusy;
	    }

	public ArrayList<StarPlanPhoto[]> getPhotoItemList() {
		return photoItemList;
	}

	/**
	 * Swaps only the backing list reference. The list view is not refreshed from here, so the
	 * change shows once the adapter is notified or the list lays out again.
	 */
	public void setPhotoItemList(ArrayList<StarPlanPhoto[]> photoItemList) {
		this.photoItemList = photoItemList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks getView for rows.
		return photoItemList != null ? photoItemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return photoItemList != null ? photoItemList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// All left-cell data is read up front, and the right entry's id is read before any view
		// work. A row array with fewer than two entries therefore throws here.
		String _idLeft = photoItemList.get(position)[0].get_id();
		final String actionLeft = photoItemList.get(position)[0].getAction();
		ImgItemwithId imgItemwithIdLeft = photoItemList.get(position)[0].getImage();
		final int allcountLeft = photoItemList.get(position)[0].getAllcount();
		final int typeLeft = photoItemList.get(position)[0].getType();
		ImgItem imgItemLeft = imgItemwithIdLeft.getImg_url();
        String thumbnail_pic_left = imgItemLeft.getThumbnail_pic();
        String middle_pic_left = imgItemLeft.getMiddle_pic();
        String origin_pic_left = imgItemLeft.getOrigin_pic();
        
        Logger.LOG(TAG,">>>>>_idLeft ==" + _idLeft);
        Logger.LOG(TAG,">>>>>actionLeft ==" + actionLeft);
        Logger.LOG(TAG,">>>>>thumbnail_pic_left ==" + thumbnail_pic_left);
        Logger.LOG(TAG,">>>>>middle_pic_left ==" + middle_pic_left);
        Logger.LOG(TAG,">>>>>origin_pic_left ==" + origin_pic_left);
        Logger.LOG(TAG,">>>>>allcountLeft ==" + allcountLeft);     
        
        String _idRight = photoItemList.get(position)[1].get_id();
	    // A recycled view without a ViewHolder tag is treated like no view at all, and a fresh row
	    // is inflated.
	    if (convertView == null|| convertView.getTag() == null) {
	    	viewHolder = new ViewHolder();
	    	convertView = LayoutInflater.from(context).inflate(
				R.layout.main_fragment_tab_found_photo_list_item, null);
	    	viewHolder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.root_view);
			viewHolder.foundPhotoLinearLayoutLeft = (LinearLayout)convertView.findViewById(R.id.ll_found_photo_left);
			viewHolder.photoAlbumFrameLayoutLeft = (FrameLayout)convertView.findViewById(R.id.fl_photo_album_left);	
			viewHolder.imageViewLeft = (ImageView) convertView.findViewById(R.id.image_left);
			viewHolder.imageNumTextViewLeft = (TextView) convertView.findViewById(R.id.tv_image_num_left);
			viewHolder.photoAlbumActionTextViewLeft = (TextView) convertView.findViewById(R.id.tv_photo_album_action_left);
			viewHolder.foundPhotoLinearLayoutRight = (LinearLayout)convertView.findViewById(R.id.ll_found_photo_right);
			viewHolder.photoAlbumFrameLayoutRight = (FrameLayout)convertView.findViewById(R.id.fl_photo_album_right);
			viewHolder.imageViewRight = (ImageView) convertView.findViewById(R.id.image_right);
			viewHolder.imageNumTextViewRight = (TextView) convertView.findViewById(R.id.tv_image_num_right);
			viewHolder.photoAlbumActionTextViewRight = (TextView) convertView.findViewById(R.id.tv_photo_album_action_right);
			convertView.setTag(viewHolder);
	    } 
	    else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
	    // Every row gets 4dp top and side padding, but only the last row gets bottom padding. This
	    // makes the gap between rows a single top padding and ends the list with a margin. Both
	    // branches set the padding because a recycled view keeps whatever padding its previous row
	    // gave it.
	    if(position == photoItemList.size()-1){
	    	viewHolder.rootViewLinearLayout.setPadding(leftPadding, topPadding, 
	    			rightPadding, bottomPadding);
	    }
	    else{
	    	viewHolder.rootViewLinearLayout.setPadding(leftPadding, topPadding, 
	    			rightPadding, 0);
	    }
		// The listener is replaced on each bind so that a recycled view opens the item now at this
		// position, using the final copies captured above. Type 1 opens MainPlanDetailPhoto with
		// starid, starName, _id and action. Type 2 opens MainPlanDetailPhotoAlbum without action.
		// Any other type only logs.
		viewHolder.photoAlbumFrameLayoutLeft.setOnClickListener(new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
                    if(typeLeft==1){
                    	Intent intent = new Intent();
                	    intent.setClass(context, MainPlanDetailPhoto.class);
                	    Bundle bundle = new Bundle();
                	    bundle.putInt("starid",starid);
                	    bundle.putString("starName",starName);
    	                bundle.putString("_id", _idLeft);
    	                bundle.putString("action", actionLeft);
    	                intent.putExtras(bundle);
    	                context.startActivity(intent);
                    }else if(typeLeft==2){
                    	Intent intent = new Intent();
                	    intent.setClass(context, MainPlanDetailPhotoAlbum.class);
                	    Bundle bundle = new Bundle();
                	    bundle.putInt("starid",starid);
                	    bundle.putString("starName",starName);
    	                bundle.putString("_id", _idLeft);
    	                intent.putExtras(bundle);
    	                context.startActivity(intent);
                    }
                    else{
                    	Logger.LOG(TAG,">>>>++++++error>>>>");
                    }
				}
			}
		);
		// The count is concatenated into a String because TextView.setText(int) would treat the
		// number as a string resource id.
		viewHolder.imageNumTextViewLeft.setText(allcountLeft+"");
		viewHolder.photoAlbumActionTextViewLeft.setText(TextLengthFilter.getCuttedString(actionLeft, 30));
		// A URL is loaded only when middle_pic is non-null, non-empty and not the literal text
		// "null" in any letter case; the thumbnail and origin URLs are only logged. Otherwise the
		// default loading drawable is handed to the image manager for this view instead of a URL.
		if(middle_pic_left!=null && !middle_pic_left.equalsIgnoreCase("") && !middle_pic_left.equalsIgnoreCase("null")){
			 ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(dWidth, dHeight, R.drawable.idol_photo_loading_default_black60);
			 imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black60);
	         // The tag carries the URL, the dWidth by dHeight target size and the loading and
	         // error drawables. It is set on the ImageView before the loader is given that view,
	         // together with the current busy flag.
	         ImageTag imageTag = imageTagFactory.build(middle_pic_left, context);
	         imageTag.setImageScaleType(10074);
	         viewHolder.imageViewLeft.setTag(imageTag);
	         imageManager.getLoader().load(viewHolder.imageViewLeft, isBusy());
		}
		else{
			imageManager.cacheResourceImage(new ImageWrapper(viewHolder.imageViewLeft),R.drawable.idol_photo_loading_default_black60);
		}
		
		// "-1004" marks an empty right slot in the last row
		if(_idRight!=null && _idRight.equalsIgnoreCase("-1004")){
			Logger.LOG(TAG,">>>>>>++++++_idRight == -1004");
			// INVISIBLE, unlike GONE, still takes up layout space, so the row keeps the same
			// layout as a full row.
			viewHolder.foundPhotoLinearLayoutRight.setVisibility(View.INVISIBLE);
		}
		else{
			final String actionRight = photoItemList.get(position)[1].getAction();
			ImgItemwithId imgItemwithIdRight = photoItemList.get(position)[1].getImage();
			final int allcountRight = photoItemList.get(position)[1].getAllcount();
			final int typeRight = photoItemList.get(position)[1].getType();
			
	        ImgItem imgItemRight = imgItemwithIdRight.getImg_url();
	        String thumbnail_pic_right = imgItemRight.getThumbnail_pic();
	        String middle_pic_right = imgItemRight.getMiddle_pic();
	        String origin_pic_right = imgItemRight.getOrigin_pic();
		        
	        Logger.LOG(TAG,">>>>>++++++_idRight ==" + _idRight);
	        Logger.LOG(TAG,">>>>>++++++actionRight ==" + actionRight);
	        Logger.LOG(TAG,">>>>>++++++thumbnail_pic_right ==" + thumbnail_pic_right);
	        Logger.LOG(TAG,">>>>>++++++middle_pic_right ==" + middle_pic_right);
	        Logger.LOG(TAG,">>>>>++++++origin_pic_right ==" + origin_pic_right);
	        Logger.LOG(TAG,">>>>>++++++allcountRight ==" + allcountRight);   
	        
	        // Made visible again on every normal bind because a recycled view may come from a last
	        // row whose right cell was hidden.
	        viewHolder.foundPhotoLinearLayoutRight.setVisibility(View.VISIBLE);
	        // Uses the same type dispatch as the left cell, with the right item's id, action and
	        // type.
	        viewHolder.photoAlbumFrameLayoutRight.setOnClickListener(new android.view.View.OnClickListener(){
				@Override
				public void onClick(View v) {
                    if(typeRight==1){
                    	Intent intent = new Intent();
                	    intent.setClass(context, MainPlanDetailPhoto.class);
                	    Bundle bundle = new Bundle();
                	    bundle.putInt("starid",starid);
                	    bundle.putString("starName",starName);
    	                bundle.putString("_id", _idRight);
    	                bundle.putString("action", actionRight);
    	                intent.putExtras(bundle);
    	                context.startActivity(intent);
                    }
                    else if(typeRight==2){
                    	Intent intent = new Intent();
                	    intent.setClass(context, MainPlanDetailPhotoAlbum.class);
                	    Bundle bundle = new Bundle();
                	    bundle.putInt("starid",starid);
                	    bundle.putString("starName",starName);
    	                bundle.putString("_id", _idRight);
    	                intent.putExtras(bundle);
    	                context.startActivity(intent);
                    }
                    else{
                    	Logger.LOG(TAG,">>>>>>++++++error>>>>");
                    }
				}
			}
		   );
           viewHolder.imageNumTextViewRight.setText(allcountRight+"");
           viewHolder.photoAlbumActionTextViewRight.setText(TextLengthFilter.getCuttedString(actionRight, 30));
           // The right image follows the same URL rule and fallback as the left one.
           if(middle_pic_right!=null && !middle_pic_right.equalsIgnoreCase("") && !middle_pic_right.equalsIgnoreCase("null")){
    			 ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(dWidth, dHeight, R.drawable.idol_photo_loading_default_black60);
    			 imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black60);
    	         ImageTag imageTag = imageTagFactory.build(middle_pic_right, context);
    	         imageTag.setImageScaleType(10074);
    	         viewHolder.imageViewRight.setTag(imageTag);
    	         imageManager.getLoader().load(viewHolder.imageViewRight, isBusy());
    		}
    		else{
    			imageManager.cacheResourceImage(new ImageWrapper(viewHolder.imageViewRight),R.drawable.idol_photo_loading_default_black60);
    		}
		}
		
		return convertView;
   }


	/**
	 * Caches a row's child views after a single findViewById pass per inflated row. It is stored
	 * as the row view's tag and read back when the view is reused.
	 */
	class ViewHolder {
		LinearLayout rootViewLinearLayout;
		LinearLayout foundPhotoLinearLayoutLeft;
		FrameLayout photoAlbumFrameLayoutLeft;
		ImageView imageViewLeft;
		TextView imageNumTextViewLeft;
		TextView photoAlbumActionTextViewLeft;
		LinearLayout foundPhotoLinearLayoutRight;
		FrameLayout photoAlbumFrameLayoutRight;
		ImageView imageViewRight;
		TextView imageNumTextViewRight;
		TextView photoAlbumActionTextViewRight;
	}


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
           // Touch scrolling and flinging both mark the adapter busy, and idle clears the flag.
           // The flag only changes if the list has registered this adapter as its
           // OnScrollListener. Rows bound while busy pass true to the image loader.
           switch (scrollState) {
           case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                  setBusy(false);
                  break;
           case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                  setBusy(true);
                  break;
           case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                  setBusy(true);
                  break;
           default:
                  break;
           }
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
        // bottmItem is one past the last visible position: a first item of 3 with 5 visible gives
        // 8. The values are only logged.
        int bottmItem = firstVisibleItem + visibleItemCount;
        Logger.LOG(TAG,">>>>onscroll firstItem ==>>>>" + firstVisibleItem);
        Logger.LOG(TAG,">>>>onscroll bottmItem ==>>>>" + bottmItem);
	}
 }
