/*
 * Backs a list in which each row shows four idol entries side by side, each with an avatar, a name
 * and a selection marker, and lets the user toggle which entries belong to the activity's chosen
 * set. getView binds one row from a StarInfoListItemArrayWithType. It records every marker
 * ImageView in a shared list, tagged with its entry's logo URL, and then broadcasts
 * update_myidol_selected_state. The inner receiver, registered in the constructor for that action,
 * walks the recorded markers and shows each one whose tag matches a logo in the activity's list. A
 * tap sends an add or a remove broadcast depending on whether that marker is hidden or shown, so
 * marker visibility is the selection state the clicks read. The owner has to call
 * unregisterReceiver once the adapter is finished with, because every constructed adapter
 * registers its own receiver.
 */
package com.ixrivex.android.lite.activity.guide;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarInfoListItemArrayWithType;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * Row view types come from each item's getItemType. Type 0 inflates the header layout, and types 1
 * and 2 share the middle layout. getViewTypeCount therefore reports 3, and getItemType must stay
 * within 0 to 2 so that ListView's recycler hands back a convertView built for the same type.
 */
public class MyidolActivityListAdapter extends BaseAdapter{
	/**
	 * Log tag passed to Logger.LOG for the view type trace in getView and for the missing avatar
	 * messages.
	 */
	private static final String TAG = "MyidolActivityListAdapter";
	/**
	 * Fetched from IdolApplication.getImageLoader() in the constructor. getView uses its loader to
	 * start avatar downloads and its cacheResourceImage to put the default avatar into a view.
	 */
	private ImageManager imageManager;
	/**
	 * Used to inflate rows, read colors, send every broadcast and register the receiver. Because
	 * unregisterReceiver goes through this same field, the receiver is always unregistered from
	 * the context it was registered on.
	 */
	private Context context;
	/**
	 * Read only by the receiver, which calls getMyidolArrayList to decide which markers to show.
	 */
	private MyidolActivity myidolActivity;
	/**
	 * Passed as the second argument of each avatar load call in getView. A change through setBusy
	 * affects only avatar loads started after it.
	 */
	private boolean busy = false;
	/**
	 * Created and registered in the constructor, and released by unregisterReceiver.
	 */
	private UpdateMyidolselectedStateReceiver updateMyidolselectedStateReceiver;
	/**
	 * The initial empty list is replaced by the constructor argument, which may be null. A null
	 * list gives getCount 0, so ListView never reaches getView, which reads the list without a
	 * null check.
	 */
	private ArrayList<StarInfoListItemArrayWithType> starInfoListItemResultArrayList = new ArrayList<StarInfoListItemArrayWithType>();
	/**
	 * Every selection marker that getView has bound, each held once because of the contains
	 * checks. Rows are recycled, so a marker's tag is overwritten with the logo of whatever entry
	 * it now shows, and the receiver reads the current tag each time it runs.
	 */
	private ArrayList<ImageView> myIdolselectedImageViewArrayList = new ArrayList<ImageView>();
	
	/**
	 * Stores the row data and the activity, takes the shared image loader, and registers the
	 * receiver on the given context. From then on, every refresh broadcast that getView sends
	 * reaches this adapter's receiver until unregisterReceiver is called.
	 */
	public MyidolActivityListAdapter(Context context , MyidolActivity myidolActivity , ArrayList<StarInfoListItemArrayWithType> starInfoListItemResultArrayList){
		this.context = context;
		this.myidolActivity = myidolActivity;
		this.starInfoListItemResultArrayList = starInfoListItemResultArrayList;
		imageManager = IdolApplication.getImageLoader();
		
		// The filter holds one action, the same string that getView sends after binding a row.
		IntentFilter updateMyidolselectedStateReceiverIntentFilter = new IntentFilter();
		updateMyidolselectedStateReceiverIntentFilter.addAction("update_myidol_selected_state");
		updateMyidolselectedStateReceiver = new UpdateMyidolselectedStateReceiver();
		this.context.registerReceiver(updateMyidolselectedStateReceiver, updateMyidolselectedStateReceiverIntentFilter);
	}
	
	

	
	 /**
	  * Read in getView as each avatar load starts; the value is not stored per row.
	  */
	 public boolean isBusy() {
		return busy;
	}
	public void setBusy(boolean busy) {
		this.busy = busy;
	}
	
	
	/**
	 * Returns the field itself, so changes made through the returned list change what the adapter
	 * shows.
	 */
	public ArrayList<StarInfoListItemArrayWithType> getStarInfoListItemResultArrayList() {
		return starInfoListItemResultArrayList;
	}
	/**
	 * Replaces the backing list without calling notifyDataSetChanged. The caller has to call it so
	 * that the ListView rebinds its rows from the new list.
	 */
	public void setStarInfoListItemResultArrayList(ArrayList<StarInfoListItemArrayWithType> starInfoListItemResultArrayList) {
		this.starInfoListItemResultArrayList = starInfoListItemResultArrayList;
	}
	
	
	 /**
	  * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
	  * registered. Catching it lets this method be called more than once; a repeat call only
	  * prints a stack trace.
	  */
	 public void unregisterReceiver(){
		 try {
			 context.unregisterReceiver(updateMyidolselectedStateReceiver);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 
	 }



	@Override
	public int getCount() {
		// A null list counts as empty, which also stops ListView from calling getView.
		return starInfoListItemResultArrayList != null ? starInfoListItemResultArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list or a position at or past the end gives null instead of throwing.
		return starInfoListItemResultArrayList != null && position < starInfoListItemResultArrayList.size() ? starInfoListItemResultArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an id follows the slot in the list rather than
		// the item, and it changes when the list is replaced or reordered.
		return position;
	}

	
	@Override
	public int getItemViewType(int position) {
		// When the position has no item, this falls back to BaseAdapter's default type 0, the
		// header layout.
		return starInfoListItemResultArrayList != null && position < starInfoListItemResultArrayList.size() ? starInfoListItemResultArrayList.get(position).getItemType() : super.getItemViewType(position);
	}
	
	@Override
	public int getViewTypeCount() {
		// There are three types. Types 1 and 2 bind the same layout, but ListView keeps a separate
		// recycling pool for each type, so a type 1 view is not reused for a type 2 row.
		return 3;
	}

	/**
	 * Binds one row of four slots from indexes 0 to 3 of the item's StarInfoListItem array. Every
	 * item therefore needs an array of at least four elements, though any element may be null.
	 * Both layouts are inflated with a null parent, which is why the InflateParams lint warning is
	 * suppressed.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The array is final because the click listeners below capture it. Each bind installs new
		// listeners, so a listener always acts on the entries the row currently shows.
		final StarInfoListItem starInfoListItemArray[] = starInfoListItemResultArrayList.get(position).getStarInfoListItem();
		View v = convertView;
		int itemViewType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>itemViewType ==" +itemViewType);
		// Only types 0, 1 and 2 are bound. For any other value v stays as convertView and nothing
		// is inflated or bound.
		switch (itemViewType) {
		case 0:
			final IdolInfoListItemHeaderViewHolder holder;
			// On first use the header layout is inflated and its twenty child views are cached in
			// a holder stored as the view's tag. Recycled views then skip findViewById.
			if (convertView == null) {
				v = LayoutInflater.from(context).inflate(R.layout.main_activity_select_star_listview_header, null);
				holder = new IdolInfoListItemHeaderViewHolder();

				// Each slot has five parts: a container, an avatar, a clickable mask, a selection
				// marker and a name label.
				holder.starFirstLinearLayout = (LinearLayout) v.findViewById(R.id.ll_star_first);
				//userhead
				holder.userheadFirstImageView = (ImageView) v.findViewById(R.id.imgv_userhead_first);
				holder.maskViewFirst = v.findViewById(R.id.view_mask_first);
				holder.idolselectedFirstImageView = (ImageView) v.findViewById(R.id.imgv_idol_selected_first);
				holder.starNameFirstTextView = (TextView) v.findViewById(R.id.tv_star_name_first);
								
				
				holder.starsecondLinearLayout = (LinearLayout) v.findViewById(R.id.ll_star_second);
				
				//userhead
				holder.userheadsecondImageView = (ImageView) v.findViewById(R.id.imgv_userhead_second);
				holder.maskViewsecond = v.findViewById(R.id.view_mask_second);
				holder.idolselectedsecondImageView = (ImageView) v.findViewById(R.id.imgv_idol_selected_second);
				holder.starNamesecondTextView = (TextView) v.findViewById(R.id.tv_star_name_second);
				
				holder.starThirdLinearLayout = (LinearLayout) v.findViewById(R.id.ll_star_third);
				
				//userhead
				holder.userheadThirdImageView= (ImageView) v.findViewById(R.id.imgv_userhead_third);
				holder.maskViewThird = v.findViewById(R.id.view_mask_third);
				holder.idolselectedThirdImageView = (ImageView) v.findViewById(R.id.imgv_idol_selected_third);
				holder.starNameThirdTextView = (TextView) v.findViewById(R.id.tv_star_name_third);
				
				holder.starFourthLinearLayout = (LinearLayout) v.findViewById(R.id.ll_star_fourth);
				
				//userhead
				holder.userheadFourthImageView = (ImageView) v.findViewById(R.id.imgv_userhead_fourth);
				holder.maskViewFourth = v.findViewById(R.id.view_mask_fourth);
				holder.idolselectedFourthImageView = (ImageView) v.findViewById(R.id.imgv_idol_selected_fourth);
				holder.starNameFourthTextView = (TextView) v.findViewById(R.id.tv_star_name_fourth);
				
				v.setTag(holder);
			} else {
				// A recycled type 0 view always carries the header holder set above, because
				// ListView only passes back a convertView of the same type.
				v = convertView;
				holder = (IdolInfoListItemHeaderViewHolder) v.getTag();
			}
			
			
			
			// In the header row, slots 1 to 3 are hidden when the entry's id equals that slot's
			// own id string, compared without regard to case. INVISIBLE keeps the slot's space in
			// the row. Slot 0 is never hidden here. Both branches set the visibility, so a
			// recycled row does not keep an earlier state.
			if(starInfoListItemArray[1] != null && starInfoListItemArray[1].get_id() != null && starInfoListItemArray[1].get_id().equalsIgnoreCase("-1002")){
				holder.starsecondLinearLayout.setVisibility(View.INVISIBLE);
			} else{
				holder.starsecondLinearLayout.setVisibility(View.VISIBLE);
			}
			
			// Same rule for slot 2, using its own id string.
			if(starInfoListItemArray[2] != null && starInfoListItemArray[2].get_id() != null && starInfoListItemArray[2].get_id().equalsIgnoreCase("-1003")){
				holder.starThirdLinearLayout.setVisibility(View.INVISIBLE);
			} else{
				holder.starThirdLinearLayout.setVisibility(View.VISIBLE);
			}
			
			// Same rule for slot 3, using its own id string.
			if(starInfoListItemArray[3] != null && starInfoListItemArray[3].get_id() != null && starInfoListItemArray[3].get_id().equalsIgnoreCase("-1004")){
				holder.starFourthLinearLayout.setVisibility(View.INVISIBLE);
			} else {
				holder.starFourthLinearLayout.setVisibility(View.VISIBLE);
			}
			
			// Tags the marker with the raw logo URL, not the thumbnail form used for the avatar,
			// and records the marker once. The receiver compares this tag with the logos in the
			// activity's list. An entry without a logo skips this step.
			if(starInfoListItemArray[0] !=null && starInfoListItemArray[0].getLogo_img() != null){
				holder.idolselectedFirstImageView.setTag(starInfoListItemArray[0].getLogo_img());
				if(!myIdolselectedImageViewArrayList.contains(holder.idolselectedFirstImageView)){
					myIdolselectedImageViewArrayList.add(holder.idolselectedFirstImageView);
				}
				
			}
			// Same tagging and recording for the slot 1 marker.
			if(starInfoListItemArray[1] !=null && starInfoListItemArray[1].getLogo_img() != null){
				holder.idolselectedsecondImageView.setTag(starInfoListItemArray[1].getLogo_img());
				if(!myIdolselectedImageViewArrayList.contains(holder.idolselectedsecondImageView)){
					myIdolselectedImageViewArrayList.add(holder.idolselectedsecondImageView);
				}
			}
			
			// Same tagging and recording for the slot 2 marker.
			if(starInfoListItemArray[2] !=null && starInfoListItemArray[2].getLogo_img() != null){
				holder.idolselectedThirdImageView.setTag(starInfoListItemArray[2].getLogo_img());
				if(!myIdolselectedImageViewArrayList.contains(holder.idolselectedThirdImageView)){
					myIdolselectedImageViewArrayList.add(holder.idolselectedThirdImageView);
				}
			}
			
			// Same tagging and recording for the slot 3 marker.
			if(starInfoListItemArray[3] !=null && starInfoListItemArray[3].getLogo_img() != null){
				holder.idolselectedFourthImageView.setTag(starInfoListItemArray[3].getLogo_img());
				if(!myIdolselectedImageViewArrayList.contains(holder.idolselectedFourthImageView)){
					myIdolselectedImageViewArrayList.add(holder.idolselectedFourthImageView);
				}
			}
			
			// Sent after the tags are written so that the receiver sees them. sendBroadcast is
			// asynchronous, so the markers update after getView returns, when the main thread
			// delivers the broadcast. The refresh covers every recorded marker, not only this
			// row's.
			Intent intentBroadcast=new Intent();
			intentBroadcast.setAction("update_myidol_selected_state");
			context.sendBroadcast(intentBroadcast);
			
			 // Copied into a final local so that the anonymous listener can read it.
			 final ImageView idolselectedFirstImageView = holder.idolselectedFirstImageView;
			 // A click toggles membership based on the marker's current visibility. A hidden
			 // marker sends add_my_idol_selected_data, and a shown marker sends
			 // remove_my_idol_selected_data; each carries the entry as the Parcelable extra
			 // myidol. The marker itself is not changed here. It changes only when the receiver
			 // next runs and finds the logo in the activity's list, or fails to find it.
			 holder.maskViewFirst.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 // The sid test comes first, so an entry with sid -11770 ignores clicks
						 // whatever its marker shows.
						 if(starInfoListItemArray[0] != null && starInfoListItemArray[0].getSid() == -11770){
							 // placeholder entry, nothing to select
						 }else{
							 // A marker that is GONE matches neither branch, and the click does
							 // nothing. This adapter only ever sets INVISIBLE or VISIBLE on
							 // markers.
							 if(idolselectedFirstImageView.getVisibility() == View.INVISIBLE){
								 Intent intentBroadcast=new Intent();
									intentBroadcast.setAction("add_my_idol_selected_data");
									Bundle bundle = new Bundle();
									bundle.putParcelable("myidol", starInfoListItemArray[0]);
									intentBroadcast.putExtras(bundle);
									context.sendBroadcast(intentBroadcast);
							 }
							 else if(idolselectedFirstImageView.getVisibility() == View.VISIBLE){
								 Intent intentBroadcast=new Intent();
									intentBroadcast.setAction("remove_my_idol_selected_data");
									Bundle bundle = new Bundle();
									bundle.putParcelable("myidol", starInfoListItemArray[0]);
									intentBroadcast.putExtras(bundle);
									context.sendBroadcast(intentBroadcast);
							 }
						 }
						
					}
				});
			 
			 final ImageView idolselectedsecondImageView = holder.idolselectedsecondImageView;
			 // Same toggle for slot 1, sending entry 1.
			 holder.maskViewsecond.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 if(starInfoListItemArray[1] != null && starInfoListItemArray[1].getSid() == -11770){
							 // placeholder entry, nothing to select
						 }else{
							 if(idolselectedsecondImageView.getVisibility() == View.INVISIBLE){
								 Intent intentBroadcast=new Intent();
									intentBroadcast.setAction("add_my_idol_selected_data");
									Bundle bundle = new Bundle();
									bundle.putParcelable("myidol", starInfoListItemArray[1]);
									intentBroadcast.putExtras(bundle);
									context.sendBroadcast(intentBroadcast);
							 }
							 else if(idolselectedsecondImageView.getVisibility() == View.VISIBLE){
								 Intent intentBroadcast=new Intent();
									intentBroadcast.setAction("remove_my_idol_selected_data");
									Bundle bundle = new Bundle();
									bundle.putParcelable("myidol", starInfoListItemArray[1]);
									intentBroadcast.putExtras(bundle);
									context.sendBroadcast(intentBroadcast);
							 }
						 }
						
					}
				});
			 
			 final ImageView idolselectedThirdImageView = holder.idolselectedThirdImageView;
			 // Same toggle for slot 2, sending entry 2.
			 holder.maskViewThird.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 if(starInfoListItemArray[2] != null && starInfoListItemArray[2].getSid() == -11770){
							 // placeholder entry, nothing to select
						 }else{
							 if(idolselectedThirdImageView.getVisibility() == View.INVISIBLE){
								 Intent intentBroadcast=new Intent();
									intentBroadcast.setAction("add_my_idol_selected_data");
									Bundle bundle = new Bundle();
									bundle.putParcelable("myidol", starInfoListItemArray[2]);
									intentBroadcast.putExtras(bundle);
									context.sendBroadcast(intentBroadcast);
							 }
							 else if(idolselectedThirdImageView.getVisibility() == View.VISIBLE){
								 Intent intentBroadcast=new Intent();
									intentBroadcast.setAction("remove_my_idol_selected_data");
									Bundle bundle = new Bundle();
									bundle.putParcelable("myidol", starInfoListItemArray[2]);
									intentBroadcast.putExtras(bundle);
									context.sendBroadcast(intentBroadcast);
							 }
						 }
						
					}
				});
			 
			 final ImageView idolselectedFourthImageView = holder.idolselectedFourthImageView;
			 // Same toggle for slot 3, sending entry 3.
			 holder.maskViewFourth.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 if(starInfoListItemArray[3] != null && starInfoListItemArray[3].getSid() == -11770){
							 // placeholder entry, nothing to select
						 }else{
							 if(idolselectedFourthImageView.getVisibility() == View.INVISIBLE){
								 Intent intentBroadcast=new Intent();
									intentBroadcast.setAction("add_my_idol_selected_data");
									Bundle bundle = new Bundle();
									bundle.putParcelable("myidol", starInfoListItemArray[3]);
									intentBroadcast.putExtras(bundle);
									context.sendBroadcast(intentBroadcast);
							 }
							 else if(idolselectedFourthImageView.getVisibility() == View.VISIBLE){
								 Intent intentBroadcast=new Intent();
									intentBroadcast.setAction("remove_my_idol_selected_data");
									Bundle bundle = new Bundle();
									bundle.putParcelable("myidol", starInfoListItemArray[3]);
									intentBroadcast.putExtras(bundle);
									context.sendBroadcast(intentBroadcast);
							 }
						 }
						
					}
				});
			 
				// The label prefers name and falls back to screen_name. A value that is empty, or
				// the word null in any letter case, counts as missing. For example, name "Null"
				// with screen_name "abc" shows abc.
				if(starInfoListItemArray[0] != null && starInfoListItemArray[0].getName() != null
				&& !starInfoListItemArray[0].getName().equals("")
				&& !starInfoListItemArray[0].getName().equalsIgnoreCase("null")){
						
						 // An entry with sid -11770 gets textview_color_transparent_50, and every
						 // other entry gets textview_color_transparent_85. The color is set before
						 // the text.
						 if(starInfoListItemArray[0] != null && starInfoListItemArray[0].getSid() == -11770){
							 holder.starNameFirstTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
						 }else{
							 holder.starNameFirstTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
						 }
			    	holder.starNameFirstTextView.setText(starInfoListItemArray[0].getName());
				}
				else if(starInfoListItemArray[0] != null && starInfoListItemArray[0].getScreen_name() != null
				&& !starInfoListItemArray[0].getScreen_name().equals("")
				&& !starInfoListItemArray[0].getScreen_name().equalsIgnoreCase("null")){
					 if(starInfoListItemArray[0] != null && starInfoListItemArray[0].getSid() == -11770){
						 holder.starNameFirstTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
					 }else{
						 holder.starNameFirstTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
					 }
					holder.starNameFirstTextView.setText(starInfoListItemArray[0].getScreen_name());
				}
				
				// A logo that is null, empty or the word null falls through to the default avatar.
				// Otherwise every occurrence of middle in the URL becomes thumbnail; for example,
				// a path segment /middle/a.jpg becomes /thumbnail/a.jpg. The built tag carries
				// that URL, with the default avatar as both placeholder and error image. It is set
				// on the view before load is called with the view and the busy flag.
				if(starInfoListItemArray[0] != null && starInfoListItemArray[0].getLogo_img() != null
				 && !starInfoListItemArray[0].getLogo_img().equalsIgnoreCase("") && !starInfoListItemArray[0].getLogo_img().equalsIgnoreCase("null")){
					 String userHeadUrl = starInfoListItemArray[0].getLogo_img().replace("middle", "thumbnail");
					 ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
					 imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
					holder.userheadFirstImageView.setTag(imageTagFactory.build(userHeadUrl, context));
					imageManager.getLoader().load(holder.userheadFirstImageView,isBusy());
				 } else {	
					 // Puts the default drawable into the avatar through the image manager, so a
					 // recycled view does not keep an earlier entry's picture.
					 Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
					 imageManager.cacheResourceImage(new ImageWrapper(holder.userheadFirstImageView), R.drawable.idol_userinfo_avatar_default);
					 
				 }
					
				// Same name rules for slot 1.
				if(starInfoListItemArray[1] != null && starInfoListItemArray[1].getName() != null
				&& !starInfoListItemArray[1].getName().equals("")
				&& !starInfoListItemArray[1].getName().equalsIgnoreCase("null")){
					 if(starInfoListItemArray[1] != null && starInfoListItemArray[1].getSid() == -11770){
						 holder.starNamesecondTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
					 }else{
						 holder.starNamesecondTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
					 }
					holder.starNamesecondTextView.setText(starInfoListItemArray[1].getName());
				}
				else if(starInfoListItemArray[1] != null && starInfoListItemArray[1].getScreen_name() != null
				&& !starInfoListItemArray[1].getScreen_name().equals("")
				&& !starInfoListItemArray[1].getScreen_name().equalsIgnoreCase("null")){
					 if(starInfoListItemArray[1] != null && starInfoListItemArray[1].getSid() == -11770){
						 holder.starNamesecondTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
					 }else{
						 holder.starNamesecondTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
					 }
					holder.starNamesecondTextView.setText(starInfoListItemArray[1].getScreen_name());
				}
				
				// Same avatar rules for slot 1.
				if(starInfoListItemArray[1] != null && starInfoListItemArray[1].getLogo_img() != null
				 && !starInfoListItemArray[1].getLogo_img().equalsIgnoreCase("") && !starInfoListItemArray[1].getLogo_img().equalsIgnoreCase("null")){
					 String userHeadUrl = starInfoListItemArray[1].getLogo_img().replace("middle", "thumbnail");
					 ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
					 imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
					holder.userheadsecondImageView.setTag(imageTagFactory.build(userHeadUrl, context));
					imageManager.getLoader().load(holder.userheadsecondImageView,isBusy());
				 } else {	
					 Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
					 imageManager.cacheResourceImage(new ImageWrapper(holder.userheadsecondImageView), R.drawable.idol_userinfo_avatar_default);
					 
				 }
				
				// Same name rules for slot 2.
				if(starInfoListItemArray[2] != null && starInfoListItemArray[2].getName() != null
				&& !starInfoListItemArray[2].getName().equals("")
				&& !starInfoListItemArray[2].getName().equalsIgnoreCase("null")){
					 if(starInfoListItemArray[2] != null && starInfoListItemArray[2].getSid() == -11770){
						 holder.starNameThirdTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
					 }else{
						 holder.starNameThirdTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
					 }
					holder.starNameThirdTextView.setText(starInfoListItemArray[2].getName());
				}
				else if(starInfoListItemArray[2] != null && starInfoListItemArray[2].getScreen_name() != null
				&& !starInfoListItemArray[2].getScreen_name().equals("")
				&& !starInfoListItemArray[2].getScreen_name().equalsIgnoreCase("null")){
					 if(starInfoListItemArray[2] != null && starInfoListItemArray[2].getSid() == -11770){
						 holder.starNameThirdTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
					 }else{
						 holder.starNameThirdTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
					 }
					holder.starNameThirdTextView.setText(starInfoListItemArray[2].getScreen_name());
				}
				
				// Same avatar rules for slot 2.
				if(starInfoListItemArray[2] != null && starInfoListItemArray[2].getLogo_img() != null
				 && !starInfoListItemArray[2].getLogo_img().equalsIgnoreCase("") && !starInfoListItemArray[2].getLogo_img().equalsIgnoreCase("null")){
					 String userHeadUrl = starInfoListItemArray[2].getLogo_img().replace("middle", "thumbnail");
					 ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
					 imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
					holder.userheadThirdImageView.setTag(imageTagFactory.build(userHeadUrl, context));
					imageManager.getLoader().load(holder.userheadThirdImageView,isBusy());
				 } else {	
					 Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
					 imageManager.cacheResourceImage(new ImageWrapper(holder.userheadThirdImageView), R.drawable.idol_userinfo_avatar_default);
					 
				 }
				
				 // Same name rules for slot 3.
				 if(starInfoListItemArray[3] != null && starInfoListItemArray[3].getName() != null
				 && !starInfoListItemArray[3].getName().equals("")
					&& !starInfoListItemArray[3].getName().equalsIgnoreCase("null")){
					 if(starInfoListItemArray[3] != null && starInfoListItemArray[3].getSid() == -11770){
						 holder.starNameFourthTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
					 }else{
						 holder.starNameFourthTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
					 }
					holder.starNameFourthTextView.setText(starInfoListItemArray[3].getName());
				}
					else if(starInfoListItemArray[3] != null && starInfoListItemArray[3].getScreen_name() != null
					&& !starInfoListItemArray[3].getScreen_name().equals("")
					&& !starInfoListItemArray[3].getScreen_name().equalsIgnoreCase("null")){
						 if(starInfoListItemArray[3] != null && starInfoListItemArray[3].getSid() == -11770){
							 holder.starNameFourthTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
						 }else{
							 holder.starNameFourthTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
						 }
						holder.starNameFourthTextView.setText(starInfoListItemArray[3].getScreen_name());
					}
					
					// Same avatar rules for slot 3.
					if(starInfoListItemArray[3] != null && starInfoListItemArray[3].getLogo_img() != null
					 && !starInfoListItemArray[3].getLogo_img().equalsIgnoreCase("") && !starInfoListItemArray[3].getLogo_img().equalsIgnoreCase("null")){
						 String userHeadUrl = starInfoListItemArray[3].getLogo_img().replace("middle", "thumbnail");
						 ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
						 imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						holder.userheadFourthImageView.setTag(imageTagFactory.build(userHeadUrl, context));
						imageManager.getLoader().load(holder.userheadFourthImageView,isBusy());
					 } else {	
						 Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
						 imageManager.cacheResourceImage(new ImageWrapper(holder.userheadFourthImageView), R.drawable.idol_userinfo_avatar_default);
						 
					 }

			
			
			break;

		// Types 1 and 2 are bound identically, with the middle layout and its own holder class;
		// only recycling keeps them apart.
		case 1:
		case 2:

			final IdolInfoListItemMiddleViewHolder holder1;
			// Same holder setup as the header case, using the middle layout's ids.
			if (convertView == null) {
				v = LayoutInflater.from(context).inflate(R.layout.main_activity_select_star_listview_middle, null);
				holder1 = new IdolInfoListItemMiddleViewHolder();

				holder1.starFirstLinearLayout = (LinearLayout) v.findViewById(R.id.ll_star_first);
				//userhead
				holder1.userheadFirstImageView = (ImageView) v.findViewById(R.id.imgv_userhead_first);
				holder1.maskViewFirst = v.findViewById(R.id.view_mask_first);
				holder1.idolselectedFirstImageView = (ImageView) v.findViewById(R.id.imgv_idol_selected_first);
				holder1.starNameFirstTextView = (TextView) v.findViewById(R.id.tv_star_name_first);
								
				
				holder1.starsecondLinearLayout = (LinearLayout) v.findViewById(R.id.ll_star_second);
				
				//userhead
				holder1.userheadsecondImageView = (ImageView) v.findViewById(R.id.imgv_userhead_second);
				holder1.maskViewsecond = v.findViewById(R.id.view_mask_second);
				holder1.idolselectedsecondImageView = (ImageView) v.findViewById(R.id.imgv_idol_selected_second);
				holder1.starNamesecondTextView = (TextView) v.findViewById(R.id.tv_star_name_second);
				
				holder1.starThirdLinearLayout = (LinearLayout) v.findViewById(R.id.ll_star_third);
				
				//userhead
				holder1.userheadThirdImageView= (ImageView) v.findViewById(R.id.imgv_userhead_third);
				holder1.maskViewThird = v.findViewById(R.id.view_mask_third);
				holder1.idolselectedThirdImageView = (ImageView) v.findViewById(R.id.imgv_idol_selected_third);
				holder1.starNameThirdTextView = (TextView) v.findViewById(R.id.tv_star_name_third);
				
				holder1.starFourthLinearLayout = (LinearLayout) v.findViewById(R.id.ll_star_fourth);
				
				//userhead
				holder1.userheadFourthImageView = (ImageView) v.findViewById(R.id.imgv_userhead_fourth);
				holder1.maskViewFourth = v.findViewById(R.id.view_mask_fourth);
				holder1.idolselectedFourthImageView = (ImageView) v.findViewById(R.id.imgv_idol_selected_fourth);
				holder1.starNameFourthTextView = (TextView) v.findViewById(R.id.tv_star_name_fourth);
				
				v.setTag(holder1);
			} else {
				v = convertView;
				// A recycled view of type 1 or 2 always carries a middle holder, since only this
				// branch creates those views.
				holder1 = (IdolInfoListItemMiddleViewHolder) v.getTag();
			}
			
			// Marker tagging and recording run before the visibility rules, as in the header case.
			if(starInfoListItemArray[0] !=null && starInfoListItemArray[0].getLogo_img() != null){
				holder1.idolselectedFirstImageView.setTag(starInfoListItemArray[0].getLogo_img());
				if(!myIdolselectedImageViewArrayList.contains(holder1.idolselectedFirstImageView)){
					myIdolselectedImageViewArrayList.add(holder1.idolselectedFirstImageView);
				}
				
			}
			if(starInfoListItemArray[1] !=null && starInfoListItemArray[1].getLogo_img() != null){
				holder1.idolselectedsecondImageView.setTag(starInfoListItemArray[1].getLogo_img());
				if(!myIdolselectedImageViewArrayList.contains(holder1.idolselectedsecondImageView)){
					myIdolselectedImageViewArrayList.add(holder1.idolselectedsecondImageView);
				}
			}
			
			if(starInfoListItemArray[2] !=null && starInfoListItemArray[2].getLogo_img() != null){
				holder1.idolselectedThirdImageView.setTag(starInfoListItemArray[2].getLogo_img());
				if(!myIdolselectedImageViewArrayList.contains(holder1.idolselectedThirdImageView)){
					myIdolselectedImageViewArrayList.add(holder1.idolselectedThirdImageView);
				}
			}
			
			if(starInfoListItemArray[3] !=null && starInfoListItemArray[3].getLogo_img() != null){
				holder1.idolselectedFourthImageView.setTag(starInfoListItemArray[3].getLogo_img());
				if(!myIdolselectedImageViewArrayList.contains(holder1.idolselectedFourthImageView)){
					myIdolselectedImageViewArrayList.add(holder1.idolselectedFourthImageView);
				}
			}
			
			// In middle rows a slot is hidden when its entry exists but has no logo, instead of
			// the header's id test. A null entry leaves the slot visible. Unlike the header, slot
			// 0 can be hidden here.
			if(starInfoListItemArray[0] !=null && starInfoListItemArray[0].getLogo_img() == null){
				holder1.starFirstLinearLayout.setVisibility(View.INVISIBLE);
			} else {
				holder1.starFirstLinearLayout.setVisibility(View.VISIBLE);
			}
			// Same rule for slot 1.
			if(starInfoListItemArray[1] !=null && starInfoListItemArray[1].getLogo_img() == null){
				holder1.starsecondLinearLayout.setVisibility(View.INVISIBLE);
			} else {
				holder1.starsecondLinearLayout.setVisibility(View.VISIBLE);
			}
			// Same rule for slot 2.
			if(starInfoListItemArray[2] !=null && starInfoListItemArray[2].getLogo_img() == null){
				holder1.starThirdLinearLayout.setVisibility(View.INVISIBLE);
			} else {
				holder1.starThirdLinearLayout.setVisibility(View.VISIBLE);
			}
			// Same rule for slot 3.
			if(starInfoListItemArray[3] !=null && starInfoListItemArray[3].getLogo_img() == null){
				holder1.starFourthLinearLayout.setVisibility(View.INVISIBLE);
			} else {
				holder1.starFourthLinearLayout.setVisibility(View.VISIBLE);
			}
			
			if(starInfoListItemArray[3] !=null && starInfoListItemArray[3].getLogo_img() != null){
				holder1.idolselectedFourthImageView.setTag(starInfoListItemArray[3].getLogo_img());
				if(!myIdolselectedImageViewArrayList.contains(holder1.idolselectedFourthImageView)){
					myIdolselectedImageViewArrayList.add(holder1.idolselectedFourthImageView);
				}
			}
			
			// Same refresh broadcast as in the header case. It is sent after this row's markers
			// have their tags.
			Intent intentBroadcast1=new Intent();
			intentBroadcast1.setAction("update_myidol_selected_state");
			context.sendBroadcast(intentBroadcast1);
			
			
			
			 // Final copy for the listener, as in the header case.
			 final ImageView idolselectedFirstImageView1 = holder1.idolselectedFirstImageView;
			 // Same add or remove toggle as the header slots, reading this row's slot 0 marker.
			 holder1.maskViewFirst.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 if(starInfoListItemArray[0] != null && starInfoListItemArray[0].getSid() == -11770){
							 // placeholder entry, nothing to select
						 }else{
							 if(idolselectedFirstImageView1.getVisibility() == View.INVISIBLE){
								 Intent intentBroadcast=new Intent();
									intentBroadcast.setAction("add_my_idol_selected_data");
									Bundle bundle = new Bundle();
									bundle.putParcelable("myidol", starInfoListItemArray[0]);
									intentBroadcast.putExtras(bundle);
									context.sendBroadcast(intentBroadcast);
							 }
							 else if(idolselectedFirstImageView1.getVisibility() == View.VISIBLE){
								 Intent intentBroadcast=new Intent();
									intentBroadcast.setAction("remove_my_idol_selected_data");
									Bundle bundle = new Bundle();
									bundle.putParcelable("myidol", starInfoListItemArray[0]);
									intentBroadcast.putExtras(bundle);
									context.sendBroadcast(intentBroadcast);
							 }
						 }
						
					}
				});
			 
			 final ImageView idolselectedsecondImageView1 = holder1.idolselectedsecondImageView;
			 // Toggle for slot 1 of a middle row.
			 holder1.maskViewsecond.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 if(starInfoListItemArray[1] != null && starInfoListItemArray[1].getSid() == -11770){
							 // placeholder entry, nothing to select
						 }else{
							 if(idolselectedsecondImageView1.getVisibility() == View.INVISIBLE){
								 Intent intentBroadcast=new Intent();
									intentBroadcast.setAction("add_my_idol_selected_data");
									Bundle bundle = new Bundle();
									bundle.putParcelable("myidol", starInfoListItemArray[1]);
									intentBroadcast.putExtras(bundle);
									context.sendBroadcast(intentBroadcast);
							 }
							 else if(idolselectedsecondImageView1.getVisibility() == View.VISIBLE){
								 Intent intentBroadcast=new Intent();
									intentBroadcast.setAction("remove_my_idol_selected_data");
									Bundle bundle = new Bundle();
									bundle.putParcelable("myidol", starInfoListItemArray[1]);
									intentBroadcast.putExtras(bundle);
									context.sendBroadcast(intentBroadcast);
							 }
						 }
						
					}
				});
			 
			 final ImageView idolselectedThirdImageView1 = holder1.idolselectedThirdImageView;
			 // Toggle for slot 2 of a middle row.
			 holder1.maskViewThird.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 if(starInfoListItemArray[2] != null && starInfoListItemArray[2].getSid() == -11770){
							 // placeholder entry, nothing to select
						 }else{
							 if(idolselectedThirdImageView1.getVisibility() == View.INVISIBLE){
								 Intent intentBroadcast=new Intent();
									intentBroadcast.setAction("add_my_idol_selected_data");
									Bundle bundle = new Bundle();
									bundle.putParcelable("myidol", starInfoListItemArray[2]);
									intentBroadcast.putExtras(bundle);
									context.sendBroadcast(intentBroadcast);
							 }
							 else if(idolselectedThirdImageView1.getVisibility() == View.VISIBLE){
								 Intent intentBroadcast=new Intent();
									intentBroadcast.setAction("remove_my_idol_selected_data");
									Bundle bundle = new Bundle();
									bundle.putParcelable("myidol", starInfoListItemArray[2]);
									intentBroadcast.putExtras(bundle);
									context.sendBroadcast(intentBroadcast);
							 }
						 }
						
					}
				});
			 
			 final ImageView idolselectedFourthImageView1 = holder1.idolselectedFourthImageView;
			 // Toggle for slot 3 of a middle row.
			 holder1.maskViewFourth.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 if(starInfoListItemArray[3] != null && starInfoListItemArray[3].getSid() == -11770){
							 // placeholder entry, nothing to select
						 }else{
							 if(idolselectedFourthImageView1.getVisibility() == View.INVISIBLE){
								 Intent intentBroadcast=new Intent();
									intentBroadcast.setAction("add_my_idol_selected_data");
									Bundle bundle = new Bundle();
									bundle.putParcelable("myidol", starInfoListItemArray[3]);
									intentBroadcast.putExtras(bundle);
									context.sendBroadcast(intentBroadcast);
							 }
							 else if(idolselectedFourthImageView1.getVisibility() == View.VISIBLE){
								 Intent intentBroadcast=new Intent();
									intentBroadcast.setAction("remove_my_idol_selected_data");
									Bundle bundle = new Bundle();
									bundle.putParcelable("myidol", starInfoListItemArray[3]);
									intentBroadcast.putExtras(bundle);
									context.sendBroadcast(intentBroadcast);
							 }
						 }
						
					}
				});
			 
			 
			 
			 	// Same label rules as the header, plus a final else that clears the text. A
			 	// recycled middle row whose entry has no usable name therefore shows an empty
			 	// label instead of a previous one.
			 	if(starInfoListItemArray[0] != null && starInfoListItemArray[0].getName() != null
				&& !starInfoListItemArray[0].getName().equals("")
				&& !starInfoListItemArray[0].getName().equalsIgnoreCase("null")){
						
						 if(starInfoListItemArray[0] != null && starInfoListItemArray[0].getSid() == -11770){
							 holder1.starNameFirstTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
						 }else{
							 holder1.starNameFirstTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
						 }
					    	holder1.starNameFirstTextView.setText(starInfoListItemArray[0].getName());
					}
					else if(starInfoListItemArray[0] != null && starInfoListItemArray[0].getScreen_name() != null
					&& !starInfoListItemArray[0].getScreen_name().equals("")
					&& !starInfoListItemArray[0].getScreen_name().equalsIgnoreCase("null")){
						 if(starInfoListItemArray[0] != null && starInfoListItemArray[0].getSid() == -11770){
							 holder1.starNameFirstTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
						 }else{
							 holder1.starNameFirstTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
						 }
						holder1.starNameFirstTextView.setText(starInfoListItemArray[0].getScreen_name());
					} else {
						holder1.starNameFirstTextView.setText("");
					}
					
					// Same thumbnail URL rewrite and default avatar fallback as the header slots.
					if(starInfoListItemArray[0] != null && starInfoListItemArray[0].getLogo_img() != null
					 && !starInfoListItemArray[0].getLogo_img().equalsIgnoreCase("") && !starInfoListItemArray[0].getLogo_img().equalsIgnoreCase("null")){
						 String userHeadUrl = starInfoListItemArray[0].getLogo_img().replace("middle", "thumbnail");
						 ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
						 imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						holder1.userheadFirstImageView.setTag(imageTagFactory.build(userHeadUrl, context));
						imageManager.getLoader().load(holder1.userheadFirstImageView,isBusy());
					 } else {	
						 Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
						 imageManager.cacheResourceImage(new ImageWrapper(holder1.userheadFirstImageView), R.drawable.idol_userinfo_avatar_default);
						 
					 }
						
					// Name rules for slot 1, including the clearing else.
					if(starInfoListItemArray[1] != null && starInfoListItemArray[1].getName() != null
					&& !starInfoListItemArray[1].getName().equals("")
					&& !starInfoListItemArray[1].getName().equalsIgnoreCase("null")){
						 if(starInfoListItemArray[1] != null && starInfoListItemArray[1].getSid() == -11770){
							 holder1.starNamesecondTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
						 }else{
							 holder1.starNamesecondTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
						 }
						holder1.starNamesecondTextView.setText(starInfoListItemArray[1].getName());
					}
					else if(starInfoListItemArray[1] != null && starInfoListItemArray[1].getScreen_name() != null
					&& !starInfoListItemArray[1].getScreen_name().equals("")
					&& !starInfoListItemArray[1].getScreen_name().equalsIgnoreCase("null")){
						 if(starInfoListItemArray[1] != null && starInfoListItemArray[1].getSid() == -11770){
							 holder1.starNamesecondTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
						 }else{
							 holder1.starNamesecondTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
						 }
					    holder1.starNamesecondTextView.setText(starInfoListItemArray[1].getScreen_name());
					} else {
						holder1.starNamesecondTextView.setText("");
					}
					
					// Avatar rules for slot 1.
					if(starInfoListItemArray[1] != null && starInfoListItemArray[1].getLogo_img() != null
					 && !starInfoListItemArray[1].getLogo_img().equalsIgnoreCase("") && !starInfoListItemArray[1].getLogo_img().equalsIgnoreCase("null")){
						 String userHeadUrl = starInfoListItemArray[1].getLogo_img().replace("middle", "thumbnail");
						 ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
						 imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						holder1.userheadsecondImageView.setTag(imageTagFactory.build(userHeadUrl, context));
						imageManager.getLoader().load(holder1.userheadsecondImageView,isBusy());
					 } else {	
						 Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
						 imageManager.cacheResourceImage(new ImageWrapper(holder1.userheadsecondImageView), R.drawable.idol_userinfo_avatar_default);
						 
					 }
					
					// Name rules for slot 2, including the clearing else.
					if(starInfoListItemArray[2] != null && starInfoListItemArray[2].getName() != null
					&& !starInfoListItemArray[2].getName().equals("")
					&& !starInfoListItemArray[2].getName().equalsIgnoreCase("null")){
						 if(starInfoListItemArray[2] != null && starInfoListItemArray[2].getSid() == -11770){
							 holder1.starNameThirdTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
						 }else{
							 holder1.starNameThirdTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
						 }
						holder1.starNameThirdTextView.setText(starInfoListItemArray[2].getName());
					}
					else if(starInfoListItemArray[2] != null && starInfoListItemArray[2].getScreen_name() != null
					&& !starInfoListItemArray[2].getScreen_name().equals("")
					&& !starInfoListItemArray[2].getScreen_name().equalsIgnoreCase("null")){
						 if(starInfoListItemArray[2] != null && starInfoListItemArray[2].getSid() == -11770){
							 holder1.starNameThirdTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
						 }else{
							 holder1.starNameThirdTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
						 }
						holder1.starNameThirdTextView.setText(starInfoListItemArray[2].getScreen_name());
					} else {
						holder1.starNameThirdTextView.setText("");
					}
					
					// Avatar rules for slot 2.
					if(starInfoListItemArray[2] != null && starInfoListItemArray[2].getLogo_img() != null
					 && !starInfoListItemArray[2].getLogo_img().equalsIgnoreCase("") && !starInfoListItemArray[2].getLogo_img().equalsIgnoreCase("null")){
						 String userHeadUrl = starInfoListItemArray[2].getLogo_img().replace("middle", "thumbnail");
						 ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
						 imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						holder1.userheadThirdImageView.setTag(imageTagFactory.build(userHeadUrl, context));
						imageManager.getLoader().load(holder1.userheadThirdImageView,isBusy());
					 } else {	
						 Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
						 imageManager.cacheResourceImage(new ImageWrapper(holder1.userheadThirdImageView), R.drawable.idol_userinfo_avatar_default);
						 
					 }
					
					 // Name rules for slot 3, including the clearing else.
					 if(starInfoListItemArray[3] != null && starInfoListItemArray[3].getName() != null
					 && !starInfoListItemArray[3].getName().equals("")
						&& !starInfoListItemArray[3].getName().equalsIgnoreCase("null")){
						 if(starInfoListItemArray[3] != null && starInfoListItemArray[3].getSid() == -11770){
							 holder1.starNameFourthTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
						 }else{
							 holder1.starNameFourthTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
						 }
						holder1.starNameFourthTextView.setText(starInfoListItemArray[3].getName());
					}
						else if(starInfoListItemArray[3] != null && starInfoListItemArray[3].getScreen_name() != null
						&& !starInfoListItemArray[3].getScreen_name().equals("")
						&& !starInfoListItemArray[3].getScreen_name().equalsIgnoreCase("null")){
							 if(starInfoListItemArray[3] != null && starInfoListItemArray[3].getSid() == -11770){
								 holder1.starNameFourthTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_50));
							 }else{
								 holder1.starNameFourthTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
							 }
							holder1.starNameFourthTextView.setText(starInfoListItemArray[3].getScreen_name());
						} else {
							holder1.starNameFourthTextView.setText("");
						}
						
						// Avatar rules for slot 3.
						if(starInfoListItemArray[3] != null && starInfoListItemArray[3].getLogo_img() != null
						 && !starInfoListItemArray[3].getLogo_img().equalsIgnoreCase("") && !starInfoListItemArray[3].getLogo_img().equalsIgnoreCase("null")){
							 String userHeadUrl = starInfoListItemArray[3].getLogo_img().replace("middle", "thumbnail");
							 ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
							 imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
							holder1.userheadFourthImageView.setTag(imageTagFactory.build(userHeadUrl, context));
							imageManager.getLoader().load(holder1.userheadFourthImageView,isBusy());
						 } else {	
							 Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
							 imageManager.cacheResourceImage(new ImageWrapper(holder1.userheadFourthImageView), R.drawable.idol_userinfo_avatar_default);
							 
						 }

			break;
			
		default:
			break;

		}
		  
		// For types 0 to 2 this is the bound row view; for any other type it is convertView as
		// passed in.
		return v;

		  
		}
		
	
	/**
	 * Runs for each update_myidol_selected_state broadcast delivered to the context, including the
	 * ones getView sends. It sets every recorded marker from the activity's current list.
	 */
	class UpdateMyidolselectedStateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only this action, so this test always passes for deliveries
			// through the registration in the constructor.
			if(intent.getAction().equals("update_myidol_selected_state")){
				// Goes over every marker recorded so far, not only the rows on screen. Recycled
				// markers stay correct because their tags are rewritten on each bind.
				for(int i=0; i<myIdolselectedImageViewArrayList.size(); i++){
					 // If the activity returns no list, every marker is hidden.
					 if(myidolActivity.getMyidolArrayList() != null){
						 // This is the raw logo URL written in getView. Markers are recorded only
						 // after a non-null logo is set, so the cast reads a String.
						 String urlTag = (String) myIdolselectedImageViewArrayList.get(i).getTag();
						 boolean containIdol = false;
						 // Linear search of the activity's list for each marker, so one refresh
						 // makes markers times list size comparisons. Null items are skipped. For
						 // example, tag a.jpg and an item logo A.JPG match, because the comparison
						 // ignores case.
						 for(int k=0; k < myidolActivity.getMyidolArrayList().size(); k++){
							 if(myidolActivity.getMyidolArrayList().get(k) != null)
								if(urlTag.equalsIgnoreCase(myidolActivity.getMyidolArrayList().get(k).getLogo_img())){
										containIdol = true;
								}
						 }
						 // A match shows the marker and no match hides it, which is exactly the
						 // state the click listeners read to choose between add and remove.
						 if(containIdol){
							 myIdolselectedImageViewArrayList.get(i).setVisibility(View.VISIBLE);
						 }else{
							 myIdolselectedImageViewArrayList.get(i).setVisibility(View.INVISIBLE);
						 }
					 }else{
						 myIdolselectedImageViewArrayList.get(i).setVisibility(View.INVISIBLE);
					 }
					
				}
			}
		}
		
	}
	
	
	/**
	 * Holder for type 0 rows: the twenty child views of the header layout, stored as the row
	 * view's tag.
	 */
	class IdolInfoListItemHeaderViewHolder {
		/**
		 * Container whose visibility the header's id test or the middle row's logo test sets.
		 */
		LinearLayout starFirstLinearLayout;
		ImageView userheadFirstImageView;
		/**
		 * Mask that receives the slot's clicks; getView installs a fresh listener on it at every
		 * bind.
		 */
		View maskViewFirst;
		/**
		 * Selection marker. The receiver sets its visibility, its tag holds the raw logo URL, and
		 * the click listener reads it.
		 */
		ImageView idolselectedFirstImageView;
		TextView starNameFirstTextView;
	
		LinearLayout starsecondLinearLayout;
		ImageView userheadsecondImageView;
		View maskViewsecond;
		ImageView idolselectedsecondImageView;
		TextView starNamesecondTextView;
		
		LinearLayout starThirdLinearLayout;
		ImageView userheadThirdImageView;
		View maskViewThird;
		ImageView idolselectedThirdImageView;
		TextView starNameThirdTextView;
		
		LinearLayout starFourthLinearLayout;
		ImageView userheadFourthImageView;
		View maskViewFourth;
		ImageView idolselectedFourthImageView;
		TextView starNameFourthTextView;
	}
	
	/**
	 * Holder for type 1 and type 2 rows, with the same five fields per slot, filled from the
	 * middle layout.
	 */
	class IdolInfoListItemMiddleViewHolder {
		LinearLayout starFirstLinearLayout;
		ImageView userheadFirstImageView;
		View maskViewFirst;
		ImageView idolselectedFirstImageView;
		TextView starNameFirstTextView;
	
		LinearLayout starsecondLinearLayout;
		ImageView userheadsecondImageView;
		View maskViewsecond;
		ImageView idolselectedsecondImageView;
		TextView starNamesecondTextView;
		
		LinearLayout starThirdLinearLayout;
		ImageView userheadThirdImageView;
		View maskViewThird;
		ImageView idolselectedThirdImageView;
		TextView starNameThirdTextView;
		
		LinearLayout starFourthLinearLayout;
		ImageView userheadFourthImageView;
		View maskViewFourth;
		ImageView idolselectedFourthImageView;
		TextView starNameFourthTextView;
	}
	
	/**
	 * Same four-slot field set as the other two holders, with the same ids per slot.
	 */
	class IdolInfoListItemBottomViewHolder {
		LinearLayout starFirstLinearLayout;
		ImageView userheadFirstImageView;
		View maskViewFirst;
		ImageView idolselectedFirstImageView;
		TextView starNameFirstTextView;
	
		LinearLayout starsecondLinearLayout;
		ImageView userheadsecondImageView;
		View maskViewsecond;
		ImageView idolselectedsecondImageView;
		TextView starNamesecondTextView;
		
		LinearLayout starThirdLinearLayout;
		ImageView userheadThirdImageView;
		View maskViewThird;
		ImageView idolselectedThirdImageView;
		TextView starNameThirdTextView;
		
		LinearLayout starFourthLinearLayout;
		ImageView userheadFourthImageView;
		View maskViewFourth;
		ImageView idolselectedFourthImageView;
		TextView starNameFourthTextView;
	}
	
}
