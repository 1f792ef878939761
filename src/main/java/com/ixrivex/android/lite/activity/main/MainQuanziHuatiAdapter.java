/*
 * Adapts a list of circle topic items for a ListView, producing one of several row layouts per
 * item from the type code the item itself carries. The layouts are a circle header, a pinned title
 * row, a spacer row, and topic rows with no photo, one photo or three photo slots. The circle
 * object, its topic count and a reference time are held as fields that every row reads while it is
 * bound. Each row keeps its child views in a holder stored as the row's tag, so a recycled row is
 * only rebound and never searched again. Clicks on the title and topic rows open
 * MainQuanziHuatiDetail, except for items whose id marks a topic still being published. The
 * setters only replace fields; nothing in this class refreshes the list itself.
 */
package com.ixrivex.android.lite.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.OnImageLoadedListener;
import com.ixrivex.android.imageloader.core.model.ImageTag;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * Each view type from getItemViewType maps to exactly one layout and one holder class below, and
 * getView depends on that one-to-one pairing when it casts a recycled row's tag.
 */
public class MainQuanziHuatiAdapter extends BaseAdapter{

	/**
	 * Tag passed to every Logger.LOG call in this adapter.
	 */
	private static final String TAG = "MainQuanziHuatiAdapter";
	/**
	 * Used to inflate rows, build image tags, show toasts and start the detail activity. Starting
	 * an activity from a Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, which the
	 * click handlers do not add.
	 */
	private Context context;

	/**
	 * Circle shown in the header row and put into the detail Bundle. It may be null: the header
	 * then keeps whatever it showed before. The click handlers read this field when the click
	 * happens, so setQuanziNew also changes what later clicks send.
	 */
	private QuanziNew quanziNew;
	/**
	 * The constructor replaces this empty list with the caller's list reference, not a copy, so
	 * later changes to that list show up on the next getCount and bind. getCount and getItem
	 * accept null, but getView indexes the list directly.
	 */
	private ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList=new ArrayList<QuanziHuatiMessage>();
	/**
	 * Topic total shown in the header. It is kept apart from the list, so it can differ from
	 * getCount().
	 */
	private int quanziHuatiAllcount=0;
	/**
	 * Reference time as a decimal string. getView parses it with Long.parseLong and pairs it with
	 * each item's public_time to build the time label.
	 */
	private String sysTime;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Shared loader from IdolApplication. It loads URL images into the photo views and puts the
	 * default drawable into views that have no URL.
	 */
	private ImageManager imageManager;

	/**
	 * Defaults to false. getView reads it each time it binds a photo row and passes it to the
	 * loader, so a change affects only rows bound afterwards.
	 */
	private boolean isBusy;
	
	
	/**
	 * Stores the given references as they are, with no copying or checking, fetches the shared
	 * image loader, and logs the time and screen values.
	 */
	public MainQuanziHuatiAdapter(Context context,QuanziNew quanziNew,int quanziHuatiAllcount,ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList,String sysTime,
			float density,int deviceWidth,int deviceHeight) {
		super();
		this.context = context;
		this.quanziNew = quanziNew;
		this.quanziHuatiAllcount=quanziHuatiAllcount;
		this.quanziHuatiMessageArrayList=quanziHuatiMessageArrayList;
		this.sysTime=sysTime;
		this.density=density;
		this.deviceWidth=deviceWidth;
		this.deviceHeight=deviceHeight;
		imageManager = IdolApplication.getImageLoader();
		
		Logger.LOG(TAG, ">>>>>>++++++sysTime =="+sysTime);
		Logger.LOG(TAG, ">>>>>>++++++density =="+density);
		Logger.LOG(TAG, ">>>>>>++++++deviceWidth =="+deviceWidth);
		Logger.LOG(TAG, ">>>>>>++++++deviceHeight =="+deviceHeight);
	}
	

	
	public boolean isBusy() {
		return isBusy;
	}



	/**
	 * Only records the flag. Rows that are already bound are not reloaded here; the new value is
	 * used from the next getView call onward.
	 */
	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}



	public String getSysTime() {
		return sysTime;
	}



	/**
	 * Takes effect on the next bind. A value that is null, empty or "null" blanks every time
	 * label, and any other non-numeric value makes Long.parseLong throw inside getView.
	 */
	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}



	public int getQuanziHuatiAllcount() {
		return quanziHuatiAllcount;
	}



	/**
	 * Changes only the number shown in the header, on its next bind.
	 */
	public void setQuanziHuatiAllcount(int quanziHuatiAllcount) {
		this.quanziHuatiAllcount = quanziHuatiAllcount;
	}



	public QuanziNew getQuanziNew() {
		return quanziNew;
	}



	/**
	 * Affects both the header on its next bind and the Bundle of any later click, because the
	 * listeners read this field rather than a copy.
	 */
	public void setQuanziNew(QuanziNew quanziNew) {
		this.quanziNew = quanziNew;
	}



	public ArrayList<QuanziHuatiMessage> getQuanziHuatiMessageArrayList() {
		return quanziHuatiMessageArrayList;
	}



	/**
	 * Swaps the list reference. getCount, getItem and getView use the new list at once, with no
	 * check that it is non-null.
	 */
	public void setQuanziHuatiMessageArrayList(
			ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList) {
		this.quanziHuatiMessageArrayList = quanziHuatiMessageArrayList;
	}



	/**
	 * A null list counts as empty, so the ListView asks for no rows.
	 */
	@Override
	public int getCount() {
		return quanziHuatiMessageArrayList!=null?quanziHuatiMessageArrayList.size():0;
	}

	/**
	 * Returns null for a null list or for a position at or past the end. For a list of size 3,
	 * position 3 gives null, and position 2 gives the third item. A negative position still
	 * reaches get() and throws.
	 */
	@Override
	public Object getItem(int position) {
		return quanziHuatiMessageArrayList==null?null:position<quanziHuatiMessageArrayList.size()?quanziHuatiMessageArrayList.get(position):null;
	}

	/**
	 * The position itself is used as the id, so ids are not tied to items and change when the list
	 * is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The type comes from the item's own getItemType(). A null list or a position past the end
	 * falls back to BaseAdapter's default, which is 0, the header type. For example, an item whose
	 * type is 4 is bound as a single photo row.
	 */
	@Override
	public int getItemViewType(int position) {
		return quanziHuatiMessageArrayList==null?super.getItemViewType(position):position<quanziHuatiMessageArrayList.size()?
				quanziHuatiMessageArrayList.get(position).getItemType():super.getItemViewType(position);
	}

	/**
	 * Must stay larger than every type an item can report, because ListView sorts recycled rows
	 * into scrap lists indexed by type. The switch in getView handles types 0 through 5.
	 */
	@Override
	public int getViewTypeCount() {
		return 6;
	}



	/**
	 * Binds the row for one position. It first reads every field of the item, then branches on the
	 * view type to inflate or reuse that type's layout and holder. It then fills the views,
	 * resetting values that a recycled row may still carry from another item, and returns the row.
	 * Inflating with a null parent ignores the layout params of each layout's root, and the
	 * SuppressLint annotation silences the lint warning about that.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		// Unlike getItem, this expects a non-null list and an in-range position; otherwise get()
		// throws.
		final QuanziHuatiMessage quanziHuatiMessage=quanziHuatiMessageArrayList.get(position);
		
		final String _id=quanziHuatiMessage.get_id();
		String public_time=quanziHuatiMessage.getPublic_time();
		String text=quanziHuatiMessage.getText();
		String title=quanziHuatiMessage.getTitle();
		String userid=quanziHuatiMessage.getUserid();
		int commentNum=quanziHuatiMessage.getComment_num();
		UserInfo userinfo=quanziHuatiMessage.getUserinfo();
		// May be null. The photo cases then treat the count as zero and show the default drawable.
		ImgItemwithId[] images=quanziHuatiMessage.getImages();
		
		Logger.LOG(TAG, ">>>>>>++++++_id =="+_id);
		Logger.LOG(TAG, ">>>>>>++++++public_time =="+public_time);
		Logger.LOG(TAG, ">>>>>>++++++text =="+text);
		Logger.LOG(TAG, ">>>>>>++++++title =="+title);
		Logger.LOG(TAG, ">>>>>>++++++userid =="+userid);
		Logger.LOG(TAG, ">>>>>>++++++commentNum =="+commentNum);
		Logger.LOG(TAG, ">>>>>>++++++userinfo =="+userinfo);
		if(images!=null){
			Logger.LOG(TAG, ">>>>>>++++++images.length =="+images.length);
		}else{
			Logger.LOG(TAG, ">>>>>>++++++images ==null>>>>>>");
		}
		
		// Goes through getItemViewType so the branch matches the type ListView used to choose
		// convertView.
		int position_type=getItemViewType(position);
		
		switch(position_type){
		case 1://top
			
			final QuanziHuatiTopViewHolder quanziHuatiTopViewHolder;
			// ListView hands back only a row that this adapter earlier returned for the same view
			// type, so the tag of a reused row holds the holder class this case expects.
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_top, null);
				quanziHuatiTopViewHolder=new QuanziHuatiTopViewHolder();
				
				quanziHuatiTopViewHolder.rootViewRelativeLayout=(RelativeLayout)convertView.findViewById(R.id.root_view);
				quanziHuatiTopViewHolder.topTextView=(TextView)convertView.findViewById(R.id.tv_top);
				quanziHuatiTopViewHolder.titleTextView=(TextView)convertView.findViewById(R.id.tv_title);
				
				convertView.setTag(quanziHuatiTopViewHolder);
			}else{
				quanziHuatiTopViewHolder=(QuanziHuatiTopViewHolder)convertView.getTag();
			}

			// Set on every bind, not only at inflation, because the listener captures this
			// position's item and a recycled row shows another item.
			quanziHuatiTopViewHolder.rootViewRelativeLayout.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View view) {
					Logger.LOG(TAG, ">>>>>>++++++rootViewRelativeLayout onClick>>>>>");

					// The id is compared as a string, ignoring case. A matching item shows a toast
					// and opens nothing; any other item, including one with a null id, opens the
					// detail screen.
					if(quanziHuatiMessage!=null&&quanziHuatiMessage.get_id() !=null&&quanziHuatiMessage.get_id().equalsIgnoreCase("-14014")){//-14014 为正在发布话题中。
						Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage.get_id == -14014>>>>>>");
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.quanzi_huati_on_publish));
					}else{
						Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage.get_id != -14014>>>>>>");
						Intent intent=new Intent();
						intent.setClass(context,MainQuanziHuatiDetail.class);
						// Both objects travel as Parcelables under the keys quanziNew and
						// quanziHuatiMessage, plus an int under "from". Renaming a key changes
						// what the started activity receives.
						Bundle b=new Bundle();
						b.putParcelable("quanziNew", quanziNew);
						b.putParcelable("quanziHuatiMessage", quanziHuatiMessage);
						b.putInt("from", 17004);
						intent.putExtras(b);
						context.startActivity(intent);
					}
					
				}
				
			});
			
			// Only the title is bound in this row.
			quanziHuatiTopViewHolder.titleTextView.setText(title);
			break;
		case 2://blank
			
			final QuanziHuatiBlankViewHolder quanziHuatiBlankViewHolder;
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_blank, null);
				quanziHuatiBlankViewHolder=new QuanziHuatiBlankViewHolder();
				
				quanziHuatiBlankViewHolder.rootViewLinearLayout=(LinearLayout)convertView.findViewById(R.id.ll_rootview);
				quanziHuatiBlankViewHolder.viewLineLinearLayout=(LinearLayout)convertView.findViewById(R.id.ll_view_line);
				quanziHuatiBlankViewHolder.lineBottomView=convertView.findViewById(R.id.view_line_bottom);

				convertView.setTag(quanziHuatiBlankViewHolder);
			}else{
				quanziHuatiBlankViewHolder=(QuanziHuatiBlankViewHolder)convertView.getTag();
			}
			// The listener only logs. Setting any click listener makes the root clickable, so taps
			// on this row stop at the root.
			quanziHuatiBlankViewHolder.rootViewLinearLayout.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View view) {
					Logger.LOG(TAG, ">>>>>>++++++rootViewLinearLayout onClick>>>>>");

				}
				
			});
			break;
			
		// Header row for the circle: photo, name, description and topic total, all taken from the
		// adapter fields rather than from the item.
		case 0://message
		
			
			final QuanziHuatiMessageViewHolder quanziHuatiMessageViewHolder;
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_message, null);
				quanziHuatiMessageViewHolder=new QuanziHuatiMessageViewHolder();
				
				quanziHuatiMessageViewHolder.rootViewLinearLayout=(LinearLayout)convertView.findViewById(R.id.ll_rootview);
				quanziHuatiMessageViewHolder.huatiMainlistTitleRelativeLayout=(RelativeLayout)convertView.findViewById(R.id.rl_huati_mainlist_title);
				quanziHuatiMessageViewHolder.quanziPhotoImageView=(ImageView)convertView.findViewById(R.id.imgv_quanzi_photo);
				quanziHuatiMessageViewHolder.quanziHuatiTotalNumTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_huati_total_num);
				quanziHuatiMessageViewHolder.quanziNameTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_name);
				quanziHuatiMessageViewHolder.quanziDescriptionTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_description);
				

				convertView.setTag(quanziHuatiMessageViewHolder);
			}else{
				quanziHuatiMessageViewHolder=(QuanziHuatiMessageViewHolder)convertView.getTag();
			}
			// Like the spacer row, the root only logs clicks, which keeps header taps from
			// reaching the list as item clicks.
			quanziHuatiMessageViewHolder.rootViewLinearLayout.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View view) {
					Logger.LOG(TAG, ">>>>>>++++++rootViewLinearLayout onClick>>>>>");

				}
				
			});

			// A null circle leaves the texts and photo untouched, so a recycled header keeps its
			// old contents.
			if(quanziNew!=null){
				Logger.LOG(TAG, ">>>>>>++++++quanziNew != null>>>>>>");
				quanziHuatiMessageViewHolder.quanziNameTextView.setText(quanziNew.getTitle());
				quanziHuatiMessageViewHolder.quanziDescriptionTextView.setText(quanziNew.getDesc());
				// The count is joined with a fixed suffix; for example, 12 is shown as 12话题.
				quanziHuatiMessageViewHolder.quanziHuatiTotalNumTextView.setText(quanziHuatiAllcount+"话题");
				
				// The URL is used only when it is non-null, not empty, and not the text "null" in
				// any letter case. Anything else falls through to the default drawable.
				if(quanziNew.getImg()!=null&&!quanziNew.getImg().equalsIgnoreCase("")&&!quanziNew.getImg().equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>++++++quanziNew.getImg != null>>>>>>");
					// The same drawable is used while loading and on error, so a failed load looks
					// the same as a pending one.
					final ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
							context,R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					
					final ImageTag imageTag = imageTagFactory.build(quanziNew.getImg(),
							context);
					// The tag is set before load is called, and the callback reads the URL back
					// from the view's tag.
					quanziHuatiMessageViewHolder.quanziPhotoImageView.setTag(imageTag);
					// The header always passes false as the busy flag, while the photo rows pass
					// the adapter's isBusy().
					imageManager.getLoader().load(quanziHuatiMessageViewHolder.quanziPhotoImageView, false,
							new OnImageLoadedListener() {

								@Override
								public void onImageLoaded(
										ImageView v,int status) {
									Logger.LOG(TAG, ">>>>>>++++++onImageLoaded status =="+status);
									ImageTag imageTag = (ImageTag) v.getTag();
									String url=imageTag.getUrl();
									Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl =="+url);
									// The callback only logs the status codes 1 to 4 and does not
									// change the view.
									if(status==1){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
									}else if(status==2){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");

									}else if(status==3){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");

									}else if(status==4){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");

									}
								}
							});
				}else{
					Logger.LOG(TAG, ">>>>>>++++++quanziNew.getImg == null>>>>>>");
					// Puts the default drawable back, which also clears a photo left over from an
					// earlier bind of this row.
					imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiMessageViewHolder.quanziPhotoImageView),
							R.drawable.idol_photo_loading_default_black40);
				}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++quanziNew == null>>>>>>");
			}
			
			break;
		
		// Topic row with title, text, author, time and comment count, and no image.
		case 5://no photo
			
			final QuanziHuatiNoPhotoViewHolder quanziHuatiNoPhotoViewHolder;
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_no_photo, null);
				quanziHuatiNoPhotoViewHolder=new QuanziHuatiNoPhotoViewHolder();
				
				quanziHuatiNoPhotoViewHolder.rootViewRelativeLayout=(RelativeLayout)convertView.findViewById(R.id.root_view);
				quanziHuatiNoPhotoViewHolder.quanziHuatiTitleTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_huati_title);
				
				quanziHuatiNoPhotoViewHolder.quanziHuaticontentRelativeLayout=(RelativeLayout)convertView.findViewById(R.id.rl_quanzi_huati_content);
				quanziHuatiNoPhotoViewHolder.quanziHuaticontentTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_huati_content);
				quanziHuatiNoPhotoViewHolder.quanziHuaticommentNumTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_huati_comment_num);
				quanziHuatiNoPhotoViewHolder.quanziHuatiPublishTimeTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_huati_publish_time);
				quanziHuatiNoPhotoViewHolder.quanziHuatiUserNameTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_huati_user_name);
				

				convertView.setTag(quanziHuatiNoPhotoViewHolder);
			}else{
				quanziHuatiNoPhotoViewHolder=(QuanziHuatiNoPhotoViewHolder)convertView.getTag();
			}

			Logger.LOG(TAG, ">>>>>>++++++ TYPE_QUANZI_HUATI_NO_PHOTO >>>>>>");
			

			// The same click rule as the title row: the in-progress id shows a toast, and any
			// other id opens the detail screen with the same three extras.
			quanziHuatiNoPhotoViewHolder.rootViewRelativeLayout.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View view) {
					Logger.LOG(TAG, ">>>>>>++++++rootViewRelativeLayout onClick>>>>>");

					if(quanziHuatiMessage!=null&&quanziHuatiMessage.get_id() !=null&&quanziHuatiMessage.get_id().equalsIgnoreCase("-14014")){//-14014 为正在发布话题中。
						Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage.get_id == -14014>>>>>>");
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.quanzi_huati_on_publish));
					}else{
						Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage.get_id != -14014>>>>>>");
						Intent intent=new Intent();
						intent.setClass(context,MainQuanziHuatiDetail.class);
						Bundle b=new Bundle();
						b.putParcelable("quanziNew", quanziNew);
						b.putParcelable("quanziHuatiMessage", quanziHuatiMessage);
						b.putInt("from", 17004);
						intent.putExtras(b);
						context.startActivity(intent);
					}
				}
				
			});
			
			// Title and text are set even when they are null, since setText of null shows nothing.
			quanziHuatiNoPhotoViewHolder.quanziHuatiTitleTextView.setText(title);
			quanziHuatiNoPhotoViewHolder.quanziHuaticontentTextView.setText(text);
			if(userinfo!=null&&userinfo.getNickname()!=null&&!userinfo.getNickname().equalsIgnoreCase("")&&!userinfo.getNickname().equalsIgnoreCase("null")){
				Logger.LOG(TAG, ">>>>>>++++++userinfo != null>>>>>>");
				quanziHuatiNoPhotoViewHolder.quanziHuatiUserNameTextView.setText(userinfo.getNickname());
			}else{
				// The nickname is set only when it is present and is not the literal text "null",
				// a value the feed can carry. Otherwise the text view is cleared.
				Logger.LOG(TAG, ">>>>>>++++++userinfo == null>>>>>>");
				quanziHuatiNoPhotoViewHolder.quanziHuatiUserNameTextView.setText("");
			}
			// A label is shown only when both public_time and sysTime are present and not "null".
			// For example, an empty public_time gives an empty label. A value such as "12a" makes
			// Long.parseLong throw a NumberFormatException that nothing here catches.
			if(public_time!=null&&!public_time.equalsIgnoreCase("")&&!public_time.equalsIgnoreCase("null")){
				Logger.LOG(TAG, ">>>>>>++++++public_time != null>>>>>>");
				if(sysTime!=null&&!sysTime.equalsIgnoreCase("")&&!sysTime.equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>++++++sysTime != null>>>>>>");
					quanziHuatiNoPhotoViewHolder.quanziHuatiPublishTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
				}else{
					Logger.LOG(TAG, ">>>>>>++++++sysTime == null>>>>>>");
					quanziHuatiNoPhotoViewHolder.quanziHuatiPublishTimeTextView.setText("");
				}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++public_time == null>>>>>>");
				quanziHuatiNoPhotoViewHolder.quanziHuatiPublishTimeTextView.setText("");
			}
			// Both branches set visibility, because a recycled row may still show the count of an
			// earlier item. A count of 0 hides the view; a count of 3 shows "3".
			if(commentNum>0){
				quanziHuatiNoPhotoViewHolder.quanziHuaticommentNumTextView.setText(commentNum+"");
				quanziHuatiNoPhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.VISIBLE);
			}else{
				quanziHuatiNoPhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.GONE);
			}
			
			break;
			
		// The braces give this case its own scope. The locals totalimageNum and the three image
		// slots are declared again in case 3, and without the block they would clash in the
		// switch's shared scope.
		case 4:{//single photo
			final QuanziHuatiSinglePhotoViewHolder quanziHuatiSinglePhotoViewHolder;
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_single_photo, null);
				quanziHuatiSinglePhotoViewHolder=new QuanziHuatiSinglePhotoViewHolder();
				
				quanziHuatiSinglePhotoViewHolder.rootViewRelativeLayout=(RelativeLayout)convertView.findViewById(R.id.root_view);
				quanziHuatiSinglePhotoViewHolder.quanziHuatiTitleTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_huati_title);
				
				quanziHuatiSinglePhotoViewHolder.quanziHuaticontentRelativeLayout=(RelativeLayout)convertView.findViewById(R.id.rl_quanzi_huati_content);
				quanziHuatiSinglePhotoViewHolder.quanziHuatiPhotoImageView=(ImageView)convertView.findViewById(R.id.imgv_quanzi_huati_photo);
				quanziHuatiSinglePhotoViewHolder.quanziHuaticontentTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_huati_content);
				quanziHuatiSinglePhotoViewHolder.quanziHuaticommentNumTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_huati_comment_num);
				quanziHuatiSinglePhotoViewHolder.quanziHuatiPublishTimeTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_huati_publish_time);
				quanziHuatiSinglePhotoViewHolder.quanziHuatiUserNameTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_huati_user_name);
				

				convertView.setTag(quanziHuatiSinglePhotoViewHolder);
			}else{
				quanziHuatiSinglePhotoViewHolder=(QuanziHuatiSinglePhotoViewHolder)convertView.getTag();
			}

			Logger.LOG(TAG, ">>>>>>++++++ TYPE_QUANZI_HUATI_SINGLE_PHOTO >>>>>>");
			

			quanziHuatiSinglePhotoViewHolder.rootViewRelativeLayout.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View view) {
					Logger.LOG(TAG, ">>>>>>++++++rootViewRelativeLayout onClick>>>>>");

					if(quanziHuatiMessage!=null&&quanziHuatiMessage.get_id() !=null&&quanziHuatiMessage.get_id().equalsIgnoreCase("-14014")){//-14014 为正在发布话题中。
						Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage.get_id == -14014>>>>>>");
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.quanzi_huati_on_publish));
					}else{
						Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage.get_id != -14014>>>>>>");
						Intent intent=new Intent();
						intent.setClass(context,MainQuanziHuatiDetail.class);
						Bundle b=new Bundle();
						b.putParcelable("quanziNew", quanziNew);
						// The extras match the other topic layouts, so the detail screen receives
						// the same keys from every row type.
						b.putParcelable("quanziHuatiMessage", quanziHuatiMessage);
						b.putInt("from", 17004);
						intent.putExtras(b);
						context.startActivity(intent);
					}
				}
				
			});
			
			
			quanziHuatiSinglePhotoViewHolder.quanziHuatiTitleTextView.setText(title);
			quanziHuatiSinglePhotoViewHolder.quanziHuaticontentTextView.setText(text);
			if(userinfo!=null&&userinfo.getNickname()!=null&&!userinfo.getNickname().equalsIgnoreCase("")&&!userinfo.getNickname().equalsIgnoreCase("null")){
				Logger.LOG(TAG, ">>>>>>++++++userinfo != null>>>>>>");
				quanziHuatiSinglePhotoViewHolder.quanziHuatiUserNameTextView.setText(userinfo.getNickname());
			}else{
				Logger.LOG(TAG, ">>>>>>++++++userinfo == null>>>>>>");
				quanziHuatiSinglePhotoViewHolder.quanziHuatiUserNameTextView.setText("");
			}
			if(public_time!=null&&!public_time.equalsIgnoreCase("")&&!public_time.equalsIgnoreCase("null")){
				Logger.LOG(TAG, ">>>>>>++++++public_time != null>>>>>>");
				if(sysTime!=null&&!sysTime.equalsIgnoreCase("")&&!sysTime.equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>++++++sysTime != null>>>>>>");
					quanziHuatiSinglePhotoViewHolder.quanziHuatiPublishTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
				}else{
					Logger.LOG(TAG, ">>>>>>++++++sysTime == null>>>>>>");
					quanziHuatiSinglePhotoViewHolder.quanziHuatiPublishTimeTextView.setText("");
				}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++public_time == null>>>>>>");
				quanziHuatiSinglePhotoViewHolder.quanziHuatiPublishTimeTextView.setText("");
			}
			if(commentNum>0){
				quanziHuatiSinglePhotoViewHolder.quanziHuaticommentNumTextView.setText(commentNum+"");
				quanziHuatiSinglePhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.VISIBLE);
			}else{
				quanziHuatiSinglePhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.GONE);
			}

			// Stays 0 when images is null, so the loop below does not run and every slot stays
			// null.
			int totalimageNum=0;
			if(images!=null){
				Logger.LOG(TAG, ">>>>>>++++++images !=null>>>>>>");
				totalimageNum=images.length;
				Logger.LOG(TAG, ">>>>>>++++++totalimageNum =="+totalimageNum);
			}else{
				Logger.LOG(TAG, ">>>>>>++++++images == null>>>>>>");
			}
			ImgItemwithId imgItemwithIdLeft=null;
			ImgItemwithId imgItemwithIdMiddle=null;
			ImgItemwithId imgItemwithIdRight=null;

			// Copies at most the first three images into the slots. For five images, left, middle
			// and right get indexes 0, 1 and 2, and indexes 3 and 4 are only logged.
			for(int i=0;i<totalimageNum;i++){

				if(i==0){
					Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdLeft>>>>>>");
					imgItemwithIdLeft=images[0];
				}else if(i==1){
					Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdMiddle>>>>>>");
					imgItemwithIdMiddle=images[1];
				}else if(i==2){
					Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdRight>>>>>>");
					imgItemwithIdRight=images[2];
				}else{
					Logger.LOG(TAG, ">>>>>>++++++ i =="+i);
				}
			}
			
			// This layout has one image view, filled from the left slot's middle-size URL. A
			// missing item, missing URL object or null URL goes to the outer else.
			if(imgItemwithIdLeft!=null&&imgItemwithIdLeft.getImg_url()!=null&&imgItemwithIdLeft.getImg_url().getMiddle_pic()!=null){
				Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdLeft !=null>>>>>>");
				String imgItemLeftUrl=imgItemwithIdLeft.getImg_url().getMiddle_pic();
				Logger.LOG(TAG, ">>>>>>++++++ imgItemLeftUrl =="+imgItemLeftUrl);
				// Also rejects an empty URL or the text "null", which then gets the default
				// drawable.
				if(imgItemLeftUrl!=null&&!imgItemLeftUrl.equalsIgnoreCase("")&&!imgItemLeftUrl.equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>++++++imgItemLeftUrl != null>>>>>>");
					
					final ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
							context,R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					
					final ImageTag imageTag = imageTagFactory.build(imgItemLeftUrl,
							context);
					quanziHuatiSinglePhotoViewHolder.quanziHuatiPhotoImageView.setTag(imageTag);
					// The adapter's busy flag is passed through, so the loader receives the state
					// at bind time.
					imageManager.getLoader().load(quanziHuatiSinglePhotoViewHolder.quanziHuatiPhotoImageView, this.isBusy(),
							new OnImageLoadedListener() {

								@Override
								public void onImageLoaded(
										ImageView v,int status) {
									Logger.LOG(TAG, ">>>>>>++++++onImageLoaded status =="+status);
									ImageTag imageTag = (ImageTag) v.getTag();
									String url=imageTag.getUrl();
									Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl =="+url);
									if(status==1){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
									}else if(status==2){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");

									}else if(status==3){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");

									}else if(status==4){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");

									}
								}
							});
				}else{
					Logger.LOG(TAG, ">>>>>>++++++imgItemLeftUrl == null>>>>>>");
					// Both fallbacks reset the view to the default drawable, so a recycled row
					// never keeps another topic's photo.
					imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiSinglePhotoViewHolder.quanziHuatiPhotoImageView),
							R.drawable.idol_photo_loading_default_black40);
				}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdLeft ==null>>>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiSinglePhotoViewHolder.quanziHuatiPhotoImageView),
						R.drawable.idol_photo_loading_default_black40);
			}
			
			break;
		}
		// Topic row with three image views, filled left to right from the first three images.
		case 3://multi photo
			
			
			final QuanziHuatiMultiPhotoViewHolder quanziHuatiMultiPhotoViewHolder;
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.idol_quanzi_huati_mainlist_adapter_item_multi_photo, null);
				quanziHuatiMultiPhotoViewHolder=new QuanziHuatiMultiPhotoViewHolder();
				
				quanziHuatiMultiPhotoViewHolder.rootViewLinearLayout=(LinearLayout)convertView.findViewById(R.id.ll_rootview);
				quanziHuatiMultiPhotoViewHolder.quanziHuatiTitleTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_huati_title);
				
				quanziHuatiMultiPhotoViewHolder.quanziHuaticontentLinearLayout=(LinearLayout)convertView.findViewById(R.id.ll_quanzi_huati_content);
				quanziHuatiMultiPhotoViewHolder.quanziHuaticontentTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_huati_content);
				quanziHuatiMultiPhotoViewHolder.photoLinearLayout=(LinearLayout)convertView.findViewById(R.id.ll_photo);
				quanziHuatiMultiPhotoViewHolder.photoLeftImageView=(ImageView)convertView.findViewById(R.id.imgv_photo_left);
				quanziHuatiMultiPhotoViewHolder.photoMiddleImageView=(ImageView)convertView.findViewById(R.id.imgv_photo_middle);
				quanziHuatiMultiPhotoViewHolder.photoRightImageView=(ImageView)convertView.findViewById(R.id.imgv_photo_right);
				quanziHuatiMultiPhotoViewHolder.quanziHuaticommentNumTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_huati_comment_num);
				quanziHuatiMultiPhotoViewHolder.quanziHuatiPublishTimeTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_huati_publish_time);
				quanziHuatiMultiPhotoViewHolder.quanziHuatiUserNameTextView=(TextView)convertView.findViewById(R.id.tv_quanzi_huati_user_name);
				

				convertView.setTag(quanziHuatiMultiPhotoViewHolder);
			}else{
				quanziHuatiMultiPhotoViewHolder=(QuanziHuatiMultiPhotoViewHolder)convertView.getTag();
			}

			Logger.LOG(TAG, ">>>>>>++++++ TYPE_QUANZI_HUATI_MULTI_PHOTO >>>>>>");

			
			// The root is a LinearLayout here, and it gets the same click rule as the other topic
			// rows.
			quanziHuatiMultiPhotoViewHolder.rootViewLinearLayout.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View view) {
					Logger.LOG(TAG, ">>>>>>++++++rootViewLinearLayout onClick>>>>>");

					if(quanziHuatiMessage!=null&&quanziHuatiMessage.get_id() !=null&&quanziHuatiMessage.get_id().equalsIgnoreCase("-14014")){//-14014 为正在发布话题中。
						Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage.get_id == -14014>>>>>>");
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.quanzi_huati_on_publish));
					}else{
						Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage.get_id != -14014>>>>>>");
						Intent intent=new Intent();
						intent.setClass(context,MainQuanziHuatiDetail.class);
						Bundle b=new Bundle();
						b.putParcelable("quanziNew", quanziNew);
						b.putParcelable("quanziHuatiMessage", quanziHuatiMessage);
						b.putInt("from", 17004);
						intent.putExtras(b);
						context.startActivity(intent);
					}
					
				}
				
			});
			
			quanziHuatiMultiPhotoViewHolder.quanziHuatiTitleTextView.setText(title);
			quanziHuatiMultiPhotoViewHolder.quanziHuaticontentTextView.setText(text);
			if(userinfo!=null&&userinfo.getNickname()!=null&&!userinfo.getNickname().equalsIgnoreCase("")&&!userinfo.getNickname().equalsIgnoreCase("null")){
				Logger.LOG(TAG, ">>>>>>++++++userinfo != null>>>>>>");
				quanziHuatiMultiPhotoViewHolder.quanziHuatiUserNameTextView.setText(userinfo.getNickname());
			}else{
				Logger.LOG(TAG, ">>>>>>++++++userinfo == null>>>>>>");
				quanziHuatiMultiPhotoViewHolder.quanziHuatiUserNameTextView.setText("");
			}
			// Same time rule as the other topic rows: both strings must be present and numeric.
			if(public_time!=null&&!public_time.equalsIgnoreCase("")&&!public_time.equalsIgnoreCase("null")){
				Logger.LOG(TAG, ">>>>>>++++++public_time != null>>>>>>");
				if(sysTime!=null&&!sysTime.equalsIgnoreCase("")&&!sysTime.equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>++++++sysTime != null>>>>>>");
					quanziHuatiMultiPhotoViewHolder.quanziHuatiPublishTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
				}else{
					Logger.LOG(TAG, ">>>>>>++++++sysTime == null>>>>>>");
					quanziHuatiMultiPhotoViewHolder.quanziHuatiPublishTimeTextView.setText("");
				}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++public_time == null>>>>>>");
				quanziHuatiMultiPhotoViewHolder.quanziHuatiPublishTimeTextView.setText("");
			}
			if(commentNum>0){
				quanziHuatiMultiPhotoViewHolder.quanziHuaticommentNumTextView.setText(commentNum+"");
				quanziHuatiMultiPhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.VISIBLE);
			}else{
				quanziHuatiMultiPhotoViewHolder.quanziHuaticommentNumTextView.setVisibility(View.GONE);
			}
			
			
			// Declared again for this case; case 4's braces keep the two sets of declarations
			// apart.
			int totalimageNum=0;
			if(images!=null){
				Logger.LOG(TAG, ">>>>>>++++++images !=null>>>>>>");
				totalimageNum=images.length;
				Logger.LOG(TAG, ">>>>>>++++++totalimageNum =="+totalimageNum);
			}else{
				Logger.LOG(TAG, ">>>>>>++++++images == null>>>>>>");
			}
			ImgItemwithId imgItemwithIdLeft=null;
			ImgItemwithId imgItemwithIdMiddle=null;
			ImgItemwithId imgItemwithIdRight=null;
			
			// Same fill as in case 4. With one image, only left is set and middle and right stay
			// null.
			for(int i=0;i<totalimageNum;i++){
				
				if(i==0){
					Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdLeft>>>>>>");
					imgItemwithIdLeft=images[0];
				}else if(i==1){
					Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdMiddle>>>>>>");
					imgItemwithIdMiddle=images[1];
				}else if(i==2){
					Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdRight>>>>>>");
					imgItemwithIdRight=images[2];
				}else{
					Logger.LOG(TAG, ">>>>>>++++++ i =="+i);
				}
			}
			// Each of the three slots is filled on its own. A topic with two images fills left and
			// middle and puts the default drawable in the right view.
			if(imgItemwithIdLeft!=null&&imgItemwithIdLeft.getImg_url()!=null&&imgItemwithIdLeft.getImg_url().getMiddle_pic()!=null){
				Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdLeft !=null>>>>>>");
				String imgItemLeftUrl=imgItemwithIdLeft.getImg_url().getMiddle_pic();
				Logger.LOG(TAG, ">>>>>>++++++ imgItemLeftUrl =="+imgItemLeftUrl);
				if(imgItemLeftUrl!=null&&!imgItemLeftUrl.equalsIgnoreCase("")&&!imgItemLeftUrl.equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>++++++imgItemLeftUrl != null>>>>>>");
					
					final ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
							context,R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					
					final ImageTag imageTag = imageTagFactory.build(imgItemLeftUrl,
							context);
					// Each slot gets its own tag and load call, and the callback reads that view's
					// tag.
					quanziHuatiMultiPhotoViewHolder.photoLeftImageView.setTag(imageTag);
					imageManager.getLoader().load(quanziHuatiMultiPhotoViewHolder.photoLeftImageView, this.isBusy(),
							new OnImageLoadedListener() {

								@Override
								public void onImageLoaded(
										ImageView v,int status) {
									Logger.LOG(TAG, ">>>>>>++++++onImageLoaded status =="+status);
									ImageTag imageTag = (ImageTag) v.getTag();
									String url=imageTag.getUrl();
									Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl =="+url);
									if(status==1){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
									}else if(status==2){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");

									}else if(status==3){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");

									}else if(status==4){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");

									}
								}
							});
				}else{
					Logger.LOG(TAG, ">>>>>>++++++imgItemLeftUrl == null>>>>>>");
					imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiMultiPhotoViewHolder.photoLeftImageView),
							R.drawable.idol_photo_loading_default_black40);
				}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdLeft ==null>>>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiMultiPhotoViewHolder.photoLeftImageView),
						R.drawable.idol_photo_loading_default_black40);
			}
			
			// Middle slot, with the same checks and fallback as the left slot.
			if(imgItemwithIdMiddle!=null&&imgItemwithIdMiddle.getImg_url()!=null&&imgItemwithIdMiddle.getImg_url().getMiddle_pic()!=null){
				Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdMiddle !=null>>>>>>");
				String imgItemMiddleUrl=imgItemwithIdMiddle.getImg_url().getMiddle_pic();
				Logger.LOG(TAG, ">>>>>>++++++ imgItemMiddleUrl =="+imgItemMiddleUrl);
				if(imgItemMiddleUrl!=null&&!imgItemMiddleUrl.equalsIgnoreCase("")&&!imgItemMiddleUrl.equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>++++++imgItemMiddleUrl != null>>>>>>");
					
					final ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
							context,R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					
					final ImageTag imageTag = imageTagFactory.build(imgItemMiddleUrl,
							context);
					quanziHuatiMultiPhotoViewHolder.photoMiddleImageView.setTag(imageTag);
					imageManager.getLoader().load(quanziHuatiMultiPhotoViewHolder.photoMiddleImageView, this.isBusy(),
							new OnImageLoadedListener() {

								@Override
								public void onImageLoaded(
										ImageView v,int status) {
									Logger.LOG(TAG, ">>>>>>++++++onImageLoaded status =="+status);
									ImageTag imageTag = (ImageTag) v.getTag();
									String url=imageTag.getUrl();
									Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl =="+url);
									if(status==1){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
									}else if(status==2){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");

									}else if(status==3){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");

									}else if(status==4){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");

									}
								}
							});
				}else{
					Logger.LOG(TAG, ">>>>>>++++++imgItemMiddleUrl == null>>>>>>");
					imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiMultiPhotoViewHolder.photoMiddleImageView),
							R.drawable.idol_photo_loading_default_black40);
				}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdMiddle ==null>>>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiMultiPhotoViewHolder.photoMiddleImageView),
						R.drawable.idol_photo_loading_default_black40);
			}
			
			// Right slot. With fewer than three images, this slot gets the default drawable.
			if(imgItemwithIdRight!=null&&imgItemwithIdRight.getImg_url()!=null&&imgItemwithIdRight.getImg_url().getMiddle_pic()!=null){
				Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdRight !=null>>>>>>");
				String imgItemRightUrl=imgItemwithIdRight.getImg_url().getMiddle_pic();
				Logger.LOG(TAG, ">>>>>>++++++ imgItemRightUrl =="+imgItemRightUrl);
				if(imgItemRightUrl!=null&&!imgItemRightUrl.equalsIgnoreCase("")&&!imgItemRightUrl.equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>++++++imgItemRightUrl != null>>>>>>");
					
					final ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
							context,R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					
					final ImageTag imageTag = imageTagFactory.build(imgItemRightUrl,
							context);
					quanziHuatiMultiPhotoViewHolder.photoRightImageView.setTag(imageTag);
					imageManager.getLoader().load(quanziHuatiMultiPhotoViewHolder.photoRightImageView, this.isBusy(),
							new OnImageLoadedListener() {

								@Override
								public void onImageLoaded(
										ImageView v,int status) {
									Logger.LOG(TAG, ">>>>>>++++++onImageLoaded status =="+status);
									ImageTag imageTag = (ImageTag) v.getTag();
									String url=imageTag.getUrl();
									Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl =="+url);
									if(status==1){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
									}else if(status==2){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");

									}else if(status==3){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");

									}else if(status==4){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");

									}
								}
							});
				}else{
					Logger.LOG(TAG, ">>>>>>++++++imgItemRightUrl == null>>>>>>");
					imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiMultiPhotoViewHolder.photoRightImageView),
							R.drawable.idol_photo_loading_default_black40);
				}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++ imgItemwithIdRight ==null>>>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(quanziHuatiMultiPhotoViewHolder.photoRightImageView),
						R.drawable.idol_photo_loading_default_black40);
			}
			
			
			break;
			// Any other type leaves convertView as it was passed in and binds nothing.
			default:
				break;
		}
		
		
		// The returned row carries its holder as its tag, ready for reuse at the same view type.
		return convertView;
	}
	
	
	
	/**
	 * Holder for the type 1 title row. Its fields are filled once from findViewById when the row
	 * is inflated.
	 */
	class QuanziHuatiTopViewHolder{
		RelativeLayout rootViewRelativeLayout;
		TextView topTextView;
		TextView titleTextView;
		
	}
	
	 /**
	  * Holder for the type 0 circle header. getView binds the photo, total, name and description
	  * fields.
	  */
	 class QuanziHuatiMessageViewHolder{
		LinearLayout rootViewLinearLayout;
		RelativeLayout huatiMainlistTitleRelativeLayout;
		ImageView quanziPhotoImageView;
		TextView quanziHuatiTotalNumTextView;
		TextView quanziNameTextView;
		TextView quanziDescriptionTextView;
	}
	 
	 /**
	  * Holder for the type 2 spacer row. getView uses only its root.
	  */
	 class QuanziHuatiBlankViewHolder{
			LinearLayout rootViewLinearLayout;
			LinearLayout viewLineLinearLayout;
			View lineBottomView;
	}
	 
	 /**
	  * Holder for the type 5 topic row without a photo.
	  */
	 class QuanziHuatiNoPhotoViewHolder{
			RelativeLayout rootViewRelativeLayout;
			TextView quanziHuatiTitleTextView;
			RelativeLayout quanziHuaticontentRelativeLayout;
			TextView quanziHuaticontentTextView;
			TextView quanziHuaticommentNumTextView;
			TextView quanziHuatiPublishTimeTextView;
			TextView quanziHuatiUserNameTextView;

	}
	/**
	 * Holder for the type 4 topic row with one image view.
	 */
	class QuanziHuatiSinglePhotoViewHolder{
		RelativeLayout rootViewRelativeLayout;
		TextView quanziHuatiTitleTextView;
		RelativeLayout quanziHuaticontentRelativeLayout;
		ImageView quanziHuatiPhotoImageView;
		TextView quanziHuaticontentTextView;
		TextView quanziHuaticommentNumTextView;
		TextView quanziHuatiPublishTimeTextView;
		TextView quanziHuatiUserNameTextView;


}
	 
	 /**
	  * Holder for the type 3 topic row with left, middle and right image views.
	  */
	 class QuanziHuatiMultiPhotoViewHolder{
				LinearLayout rootViewLinearLayout;
				TextView quanziHuatiTitleTextView;
				LinearLayout quanziHuaticontentLinearLayout;
				TextView quanziHuaticontentTextView;
				LinearLayout photoLinearLayout;
				ImageView photoLeftImageView;
				ImageView photoMiddleImageView;
				ImageView photoRightImageView;
				TextView quanziHuatiPublishTimeTextView;
				TextView quanziHuatiUserNameTextView;
				TextView quanziHuaticommentNumTextView;
	}
}
