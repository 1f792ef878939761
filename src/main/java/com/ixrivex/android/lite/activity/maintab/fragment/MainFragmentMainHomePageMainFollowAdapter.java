/*
 * Binds a list of followed stars to list rows, using one of two row layouts chosen by each item's
 * type: a follow row that loads the star's logo and opens the star's page on tap, and an empty
 * placeholder row. The constructor reads two square pixel sizes from resources, and getView
 * applies them to the logo image and its mask once the image loader reports a status. Follow-row
 * masks that requested a logo are kept in a shared list, each tagged with its logo URL. Each load
 * callback resizes every stored mask whose tag matches the loaded URL. The busy flag set by the
 * caller is passed to each logo load.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.OnImageLoadedListener;
import com.ixrivex.android.imageloader.core.model.ImageTag;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainPersonalStarPageActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFragmentMainHomePageMainFollowAdapter extends BaseAdapter {
    private static final String TAG = "MainFragmentMainHomePageMainFollowAdapter";
	private Context context;
	/**
	 * Starts as an empty list but is replaced by the constructor argument, which may be null;
	 * getCount and getItem treat a null list as having no items.
	 */
	private ArrayList<UserFollow> userFollowArrayList = new ArrayList<UserFollow>();
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Side of the square mask, in pixels. It is applied to follow-row masks after a load callback
	 * and to every empty-row mask.
	 */
	private int photoLinearLayoutWidth;
	private int photoLinearLayoutHeight;
	/**
	 * Side of the square logo image, in pixels, applied to the image view after each load
	 * callback.
	 */
	private int photoTubiaoWidth;
	private int photoTubiaoHeight;
	private ImageManager imageManager;
    /**
     * Read through isBusy() at bind time, so a change only affects rows bound afterwards.
     */
    private boolean isBusy;
    /**
     * Holds every follow-row mask that has been bound with a logo URL, each added once. Load
     * callbacks scan it for masks whose tag matches the loaded URL. Entries stay after their rows
     * are recycled, which is why matching goes by tag rather than by row.
     */
    private ArrayList<LinearLayout> maskLayoutArrayList = new ArrayList<LinearLayout>();

	public MainFragmentMainHomePageMainFollowAdapter(Context context, ArrayList<UserFollow> userFollowArrayList){
		this.context = context;
		this.userFollowArrayList = userFollowArrayList;
        // Shared loader from the application. Both logo loads and default-avatar caching go
        // through it.
        this.imageManager = IdolApplication.getImageLoader();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        density = dm.density;
        deviceWidth = display.getWidth();
        deviceHeight = display.getHeight();
        Logger.LOG(TAG, ">>>>>density ==" + density);
        Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth);
        Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);
        Logger.LOG(TAG, ">>>>>+++++++density ==" + density);
        Logger.LOG(TAG, ">>>>>+++++++deviceWidth ==" + deviceWidth);
        Logger.LOG(TAG, ">>>>>+++++++deviceHeight ==" + deviceHeight);
        // getDimension returns pixels as a float, already scaled by density, and the cast drops
        // the fraction. For example, a 60dp dimension gives 90.0 and so 90 at density 1.5, and
        // 79.8 and so 79 at density 1.33.
        photoLinearLayoutWidth = (int)context.getResources().getDimension(R.dimen.home_page_follow_photo_linearlayout_width);
        // Height copies width, so the mask size is square.
        photoLinearLayoutHeight = photoLinearLayoutWidth;
        Logger.LOG(TAG, ">>>>>+++++++++photoLinearLayoutWidth ==" + photoLinearLayoutWidth);
        Logger.LOG(TAG, ">>>>>+++++++++photoLinearLayoutHeight ==" + photoLinearLayoutHeight);
        photoTubiaoWidth = (int)context.getResources().getDimension(R.dimen.home_page_follow_photo_tubiao_width);
        // Height copies width here too, so the logo size is square.
        photoTubiaoHeight = photoTubiaoWidth;
        Logger.LOG(TAG, ">>>>>+++++++++photoTubiaoWidth ==" + photoTubiaoWidth);
        Logger.LOG(TAG, ">>>>>+++++++++photoTubiaoHeight ==" + photoTubiaoHeight);
	}

    public boolean isBusy() {
        return isBusy;
    }

    public void setBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }

    public ArrayList<UserFollow> getUserFollowArrayList() {
		return userFollowArrayList;
	}

	/**
	 * Only swaps the reference. Rows change once the list view next calls getCount and getView, as
	 * after notifyDataSetChanged.
	 */
	public void setUserFollowArrayList(ArrayList<UserFollow> userFollowArrayList) {
		this.userFollowArrayList = userFollowArrayList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		if(userFollowArrayList != null){
			return userFollowArrayList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns null for positions at or past the end, or when there is no list.
		if(userFollowArrayList != null && position < userFollowArrayList.size()){
		    return userFollowArrayList.get(position);
		}else{
		    return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when items are inserted or removed above a
		// row.
		return position;
	}
	
    @Override
	public int getItemViewType(int position) {
        //type 0:follow 已关注
        //type 2:empty 空白
		if(userFollowArrayList != null && position < userFollowArrayList.size()){
		    // The item's own type picks the layout. Because getViewTypeCount reports 3, the value
		    // must be 0, 1 or 2 for the list view's recycler to accept it.
		    return userFollowArrayList.get(position).getType();
		}
        // Past the end, or with no list, BaseAdapter's default of 0 is returned, which selects the
        // follow layout.
        return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
	    // Creates three recycler pools, one for each of types 0 to 2. Only types 0 and 2 inflate
	    // their own layouts.
	    return 3;
	}
	
    @SuppressWarnings("null")
	class FollowViewHolder{
		RelativeLayout rootviewRelativeLayout;
		FrameLayout rootViewFrameLayout;
		ImageView starLogoImageView;
		LinearLayout maskLinearLayout;
	}

    @SuppressWarnings("null")
    class FollowEmptyViewHolder{
        RelativeLayout rootviewRelativeLayout;
        FrameLayout rootViewFrameLayout;
        ImageView starLogoImageView;
        LinearLayout maskLinearLayout;
    }

    @SuppressWarnings("unused")
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Assumes position lies within the list. The star info may be null; the logo branch below
		// checks for that.
		final UserFollow userFollow = userFollowArrayList.get(position);
        final StarInfoListItem starInfoListItem = userFollow.getStarinfo();
        int sid = 0;
        String _id = null;
        String name = null;
        String screen_name = null;
        String gif_img = null;
        String dongtai_img = null;
        String logo_img = null;
        String full_img = null;
        int area_type = 0;

        // Fields are copied to locals only when star info exists; otherwise they keep the zero and
        // null defaults above.
        if(starInfoListItem != null){
            sid = starInfoListItem.getSid();
            _id = starInfoListItem.get_id();
            name = starInfoListItem.getName();
            screen_name = starInfoListItem.getScreen_name();
            gif_img = starInfoListItem.getGif_img();
            dongtai_img = starInfoListItem.getDongtai_img();
            logo_img = starInfoListItem.getLogo_img();
            full_img = starInfoListItem.getFull_img();
            area_type = starInfoListItem.getArea_type();
            starInfoListItem.getModule();
            starInfoListItem.getList();

            Logger.LOG(TAG, ">>>>>>>>>>>>>>>sid ==" + sid);
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>_id ==" + _id);
            Logger.LOG(TAG, ">>>>>>>>>name ==" + name);
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>screen_name ==" + screen_name);
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>明星选择页图 gif_img ==" + gif_img);
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>动态上方那个图 dongtai_img ==" + dongtai_img);
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>头像 logo_img ==" + logo_img);
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>封面全屏图 full_img ==" + full_img);
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>area_type ==" + area_type);

        }else{
            Logger.LOG(TAG, ">>>>>>>>>>>>>>starInfoListItem == null>>>>");
        }

        int itemViewType = getItemViewType(position);
        Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);
        // Types other than 0 and 2 get an empty view when none is recycled.
        switch (itemViewType) {
            case 0:
                final FollowViewHolder followViewHolder;
				if(convertView == null){
					// With a null parent, the item root's layout attributes are not resolved
					// against the list. Later binds of this view reuse the holder stored as its
					// tag.
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_home_page_main_follow_list_item, null);
					followViewHolder = new FollowViewHolder();
					followViewHolder.rootviewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_rootview);
					followViewHolder.rootViewFrameLayout = (FrameLayout)convertView.findViewById(R.id.fl_rootview);
					followViewHolder.starLogoImageView = (ImageView)convertView.findViewById(R.id.imgv_userhead);
					followViewHolder.maskLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_mask);
					convertView.setTag(followViewHolder);
				}else{
					followViewHolder = (FollowViewHolder)convertView.getTag();
				}

                // The listener is set on every bind, not just at inflation, so a recycled row
                // opens the star it now shows. It captures this call's final starInfoListItem.
                followViewHolder.maskLinearLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Logger.LOG(TAG, ">>>>>>>>++++++++maskLinearLayout onClick>>>>>");

                                Intent intent = new Intent();
                                intent.setClass(context, MainPersonalStarPageActivity.class);
                                // NEW_TASK lets startActivity succeed when context is not an
                                // Activity, such as an application context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();
                                // The item travels as a Parcelable under the key starInfoListItem.
                                // It may be null when the row has no star info.
                                bundle.putParcelable("starInfoListItem", starInfoListItem);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        });


                // A logo counts as absent when it is null, empty or the literal text "null" in any
                // case, or when the star info is missing. Then the default avatar is shown, no load
                // is started and the mask loses its tag.
                if(starInfoListItem != null && starInfoListItem.getLogo_img() != null && !starInfoListItem.getLogo_img().equalsIgnoreCase("") && !starInfoListItem.getLogo_img().equalsIgnoreCase("null")){
                    // The URL stored as the tag links this mask to load callbacks; a callback for
                    // a different URL leaves it alone.
                    followViewHolder.maskLinearLayout.setTag(starInfoListItem.getLogo_img());
                    // contains keeps each mask in the list once, since the same recycled row is
                    // bound many times.
                    if(!maskLayoutArrayList.contains(followViewHolder.maskLinearLayout)){
                        maskLayoutArrayList.add(followViewHolder.maskLinearLayout);
                    }
			        // Requests a 480 by 480 image with the default avatar as placeholder. The next
			        // line also makes it the error image.
			        ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(480, 480, R.drawable.idol_userinfo_avatar_default);
			        imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
			        // The callback reads this ImageTag back to learn the URL, so it must be set
			        // before load is called.
			        followViewHolder.starLogoImageView.setTag(imageTagFactory.build(starInfoListItem.getLogo_img(), context));
                    // Statuses 1 to 4 (default, cached, loaded, failed) all get the same handling.
                    // The logo view takes its square size and becomes visible, then every stored
                    // mask whose tag equals the URL, ignoring case, takes the mask size and
                    // becomes visible. Any other status changes nothing.
                    imageManager.getLoader().load(followViewHolder.starLogoImageView, isBusy(), new OnImageLoadedListener() {
    
                        @Override
                        public void onImageLoaded(ImageView imageView, int status) {
                            Logger.LOG(TAG, ">>>>>>onImageLoaded status ==" + status);
                            // Reads the tag from the view the loader passes back, which holds the
                            // ImageTag set before the load.
                            ImageTag imageTag = (ImageTag) imageView.getTag();
                            String url = imageTag.getUrl();
                            Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
                            if(status == 1){
                                //default
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
                                
                                ViewGroup.LayoutParams photoLayoutParam = imageView.getLayoutParams();
                                photoLayoutParam.width = photoTubiaoWidth;
                                photoLayoutParam.height = photoTubiaoHeight;
                                imageView.setLayoutParams(photoLayoutParam);
                                imageView.setVisibility(View.VISIBLE);
                                
                                // Scans all stored masks rather than only this row's mask, so
                                // every row showing the same URL is sized. For example, two rows
                                // with one logo URL both resize on a single callback, while a
                                // recycled row now tagged with another URL or with null is
                                // skipped.
                                for (int i = 0; i < maskLayoutArrayList.size(); i++) {
                                    LinearLayout maskLinearLayout = maskLayoutArrayList.get(i);
                                    String tag = (String)maskLinearLayout.getTag();
                                    if(tag != null && url != null && tag.equalsIgnoreCase(url)){
                                        
                                        ViewGroup.LayoutParams photoLinearLayoutParam = maskLinearLayout.getLayoutParams();
                                        photoLinearLayoutParam.width = photoLinearLayoutWidth;
                                        photoLinearLayoutParam.height = photoLinearLayoutHeight;
                                        maskLinearLayout.setLayoutParams(photoLinearLayoutParam);
                                        maskLinearLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }else if(status == 2){
                                //cached
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
                                ViewGroup.LayoutParams photoLayoutParam = imageView.getLayoutParams();
                                photoLayoutParam.width = photoTubiaoWidth;
                                photoLayoutParam.height = photoTubiaoHeight;
                                imageView.setLayoutParams(photoLayoutParam);
                                imageView.setVisibility(View.VISIBLE);

                                for (int i = 0; i < maskLayoutArrayList.size(); i++) {
                                    LinearLayout maskLinearLayout = maskLayoutArrayList.get(i);
                                    String tag = (String)maskLinearLayout.getTag();
                                    if(tag != null && url != null && tag.equalsIgnoreCase(url)){
                                        ViewGroup.LayoutParams photoLinearLayoutParam = maskLinearLayout.getLayoutParams();
                                        photoLinearLayoutParam.width = photoLinearLayoutWidth;
                                        photoLinearLayoutParam.height = photoLinearLayoutHeight;
                                        maskLinearLayout.setLayoutParams(photoLinearLayoutParam);
                                        maskLinearLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }else if(status == 3){
                                //loaded
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
                                ViewGroup.LayoutParams photoLayoutParam = imageView.getLayoutParams();
                                photoLayoutParam.width = photoTubiaoWidth;
                                photoLayoutParam.height = photoTubiaoHeight;
                                imageView.setLayoutParams(photoLayoutParam);
                                imageView.setVisibility(View.VISIBLE);
                                
                                for (int i = 0; i < maskLayoutArrayList.size(); i++) {
                                    LinearLayout maskLinearLayout = maskLayoutArrayList.get(i);
                                    String tag = (String)maskLinearLayout.getTag();
                                    if(tag != null && url != null && tag.equalsIgnoreCase(url)){
                                        ViewGroup.LayoutParams photoLinearLayoutParam = maskLinearLayout.getLayoutParams();
                                        photoLinearLayoutParam.width = photoLinearLayoutWidth;
                                        photoLinearLayoutParam.height = photoLinearLayoutHeight;
                                        maskLinearLayout.setLayoutParams(photoLinearLayoutParam);
                                        maskLinearLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }else if(status == 4){
                                //loaded_fail
                                Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");
                                ViewGroup.LayoutParams photoLayoutParam = imageView.getLayoutParams();
                                photoLayoutParam.width = photoTubiaoWidth;
                                photoLayoutParam.height = photoTubiaoHeight;
                                imageView.setLayoutParams(photoLayoutParam);
                                imageView.setVisibility(View.VISIBLE);
                                
                                for (int i = 0; i < maskLayoutArrayList.size(); i++) {
                                    LinearLayout maskLinearLayout = maskLayoutArrayList.get(i);
                                    String tag = (String)maskLinearLayout.getTag();
                                    if(tag != null && url != null && tag.equalsIgnoreCase(url)){
                                        ViewGroup.LayoutParams photoLinearLayoutParam = maskLinearLayout.getLayoutParams();
                                        photoLinearLayoutParam.width = photoLinearLayoutWidth;
                                        photoLinearLayoutParam.height = photoLinearLayoutHeight;
                                        maskLinearLayout.setLayoutParams(photoLinearLayoutParam);
                                        maskLinearLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }

                    });
                }else{
                    // Clearing the tag stops a pending callback for this row's former URL from
                    // resizing this mask.
                    followViewHolder.maskLinearLayout.setTag(null);
                    imageManager.cacheResourceImage(new ImageWrapper(followViewHolder.starLogoImageView), R.drawable.idol_userinfo_avatar_default);
                }
                break;

            case 2:
                final FollowEmptyViewHolder followEmptyViewHolder;
                if(convertView == null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_home_page_main_follow_list_item_empty, null);
                    followEmptyViewHolder = new FollowEmptyViewHolder();
                    followEmptyViewHolder.rootviewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_rootview);
                    followEmptyViewHolder.rootViewFrameLayout = (FrameLayout)convertView.findViewById(R.id.fl_rootview);
                    followEmptyViewHolder.starLogoImageView = (ImageView)convertView.findViewById(R.id.imgv_userhead);
                    followEmptyViewHolder.maskLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_mask);
                    convertView.setTag(followEmptyViewHolder);
                }else{
                    followEmptyViewHolder = (FollowEmptyViewHolder)convertView.getTag();
                }
                
                // Empty rows only log taps, so they never open a page.
                followEmptyViewHolder.maskLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>>++++++++maskLinearLayout onClick>>>>>");
                    }
                });
                
                // Sized to the same square as a follow mask, then made INVISIBLE rather than GONE
                // so that it still takes up its space.
                ViewGroup.LayoutParams photoMaskLinearLayoutParam = followEmptyViewHolder.maskLinearLayout.getLayoutParams();
                photoMaskLinearLayoutParam.width = photoLinearLayoutWidth;
                photoMaskLinearLayoutParam.height = photoLinearLayoutHeight;
                followEmptyViewHolder.maskLinearLayout.setLayoutParams(photoMaskLinearLayoutParam);
                followEmptyViewHolder.maskLinearLayout.setVisibility(View.INVISIBLE);

                break;
            default:
                // A recycled view of the same type is returned unchanged.
                if (convertView == null) convertView = new View(context);
                break;
        }

		return convertView;
	}

}
