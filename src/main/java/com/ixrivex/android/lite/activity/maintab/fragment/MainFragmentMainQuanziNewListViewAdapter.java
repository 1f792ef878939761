/*
 * Adapter that supplies a ListView with topic messages held in a list it shares with its caller,
 * building rows only for item type 5. The constructor takes the shared image manager from the
 * application and records the screen metrics. getCount, getItem and getItemViewType read that
 * list, and the ListView uses them to call getView, which inflates or recycles a row, caches its
 * views in a holder and binds the message's circle image, circle title, comment count, title and
 * text. Tapping a row opens the topic detail screen with the circle and message attached. The busy
 * flag set from outside is passed to the image loader on each bind.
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
import com.ixrivex.android.lite.activity.main.MainQuanziHuatiDetail;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * Row types come from each message's own item type; only type 5 gets a layout here.
 */
public class MainFragmentMainQuanziNewListViewAdapter extends BaseAdapter {

	private static final String TAG = "MainFragmentMainQuanziNewListViewAdapter";

	private Context context = null;

	/**
	 * The constructor replaces this empty list with the caller's reference, so the adapter reads
	 * the caller's list directly.
	 */
	private ArrayList<QuanziHuatiMessage> huatiNewArrayList = new ArrayList<QuanziHuatiMessage>();

	private ImageManager imageManager;
	/**
	 * Read on every bind and forwarded to the image loader, so a change affects only rows bound
	 * after it.
	 */
	private boolean isBusy;
	private float density;
	private int deviceWidth;
	private int deviceHeight;

	/**
	 * Needs a Context that can reach the window service, because the display metrics are read
	 * here.
	 */
	public MainFragmentMainQuanziNewListViewAdapter(Context context, final ArrayList<QuanziHuatiMessage> huatiNewArrayList) {
		this.context = context;
		this.huatiNewArrayList = huatiNewArrayList;
		imageManager = IdolApplication.getImageLoader();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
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

	/**
	 * Returns the flag that getView hands to the image loader's load call.
	 */
	public boolean isBusy() {
		return isBusy;
	}

	/**
	 * Does not rebind visible rows; the new value is used from the next getView call onward.
	 */
	public void setBusy(boolean busy) {
		isBusy = busy;
	}

	public ArrayList<QuanziHuatiMessage> getHuatiNewArrayList() {
		return huatiNewArrayList;
	}

	/**
	 * Only swaps the reference; this adapter does not call notifyDataSetChanged itself.
	 */
	public void setHuatiNewArrayList(ArrayList<QuanziHuatiMessage> huatiNewArrayList) {
		this.huatiNewArrayList = huatiNewArrayList;
	}

	public int getCount() {

		// A null list yields zero rows rather than an exception.
		return huatiNewArrayList != null ? huatiNewArrayList.size() : 0;
	}

	public Object getItem(int position) {
		// A position at or past the end, or a null list, returns null instead of throwing.
		return (huatiNewArrayList != null && position < huatiNewArrayList.size()) ? huatiNewArrayList.get(position) : null;
	}

	public long getItemId(int position) {

		// The id is the position itself, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}

	/*
	 * 在进行getView绘制前会先调用该方法判断是什么类型的item需要绘制，依次来分配布局
	 */
	public int getItemViewType(int position) {

		// The ListView recycler indexes by this value, so each message's item type must lie in 0
		// to 5 to match getViewTypeCount; a message of type 5 gets the topic layout, and
		// out-of-range positions fall back to the base class type.
		return (huatiNewArrayList != null && position < huatiNewArrayList.size()) ? huatiNewArrayList.get(position).getItemType() : super.getItemViewType(position);
	}

	/*
	 * 告诉ListView有多少种item布局 如果不重写，会绘制相同的类型
	 */
	@Override
	public int getViewTypeCount() {
		// Six type slots, 0 to 5, so a recycled view is only offered back to rows of the same
		// type.
		return 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Unlike getCount and getItem there is no null or bounds check here; the position is
		// assumed to come from the ListView within getCount.
		QuanziHuatiMessage quanziHuatiMessage = huatiNewArrayList.get(position);
		final String _id = quanziHuatiMessage.get_id();
		final String html_text = quanziHuatiMessage.getHtml_text();
		final String public_time = quanziHuatiMessage.getPublic_time();
		final String title = quanziHuatiMessage.getTitle();
		final String text = quanziHuatiMessage.getText();
		final int comment_num = quanziHuatiMessage.getComment_num();
		final ImgItemwithId[] images = quanziHuatiMessage.getImages();
		final String userid = quanziHuatiMessage.getUserid();
		final UserInfo userinfo = quanziHuatiMessage.getUserinfo();
		final  int isstop = quanziHuatiMessage.getIstop();
		final QuanziNew quanziNew = quanziHuatiMessage.getQuanzi();
		final  int itemType = quanziHuatiMessage.getItemType();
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
		Logger.LOG(TAG, ">>>>>>>++++++itemType ==" + itemType);
		int itemViewType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>++++++itemViewType ==" + itemViewType);

		HuatiViewHolder huatiViewHolder = null;
		// Only type 5 builds a row; for any other type convertView is returned exactly as the
		// ListView passed it in.
		switch (itemViewType) {
		// topic item
		case 5:
			// A null convertView means there is no recycled row, so the layout is inflated and
			// every child view is looked up once and kept in the holder.
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.main_fragment_tab_quanzi_new_adapter_huati_item, null);
				huatiViewHolder = new HuatiViewHolder();
				huatiViewHolder.rootViewLinearLayout= (LinearLayout) convertView.findViewById(R.id.root_view);
				huatiViewHolder.huatiRelativeLayout= (RelativeLayout) convertView.findViewById(R.id.rl_huati);
				huatiViewHolder.quanziPhotoImageView = (ImageView) convertView
						.findViewById(R.id.imgv_quanzi_photo);
				huatiViewHolder.quanziTitleRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_quanzi_title);
				huatiViewHolder.quanziHuaticommentNumTextView = (TextView) convertView
						.findViewById(R.id.tv_quanzi_huati_comment_num);
				huatiViewHolder.quanziTitleTextView = (TextView) convertView
						.findViewById(R.id.tv_quanzi_title);
				huatiViewHolder.quanziHuatiRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_quanzi_huati);
				huatiViewHolder.quanziHuatiPhotoImageView = (ImageView) convertView
						.findViewById(R.id.imgv_quanzi_huati_photo);
				huatiViewHolder.quanziHuatiTitleTextView = (TextView) convertView
						.findViewById(R.id.tv_quanzi_huati_title);
				huatiViewHolder.quanziHuatiDescriptionTextView = (TextView) convertView
						.findViewById(R.id.tv_quanzi_huati_description);
				huatiViewHolder.lineBottomRelativeLayout= (RelativeLayout) convertView.findViewById(R.id.rl_line_bottom);
				huatiViewHolder.lineBottomView= convertView.findViewById(R.id.view_line_bottom_whole);
				huatiViewHolder.lineBottomViewLeft= convertView.findViewById(R.id.view_line_bottom_left);
				// The holder sits on the row's tag, while the circle image view's own tag is kept
				// for the image request.
				convertView.setTag(huatiViewHolder);
			} else {
				huatiViewHolder = (HuatiViewHolder) convertView.getTag();
			}
			// Set again on every bind so the click uses the circle and message of the current
			// position, not those of the item the recycled row showed before.
			huatiViewHolder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>++++++rootViewLinearLayout onClick>>>>>>");
					if(quanziNew != null) {
						Logger.LOG(TAG, ">>>>>+++++quanziNew !=null>>>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainQuanziHuatiDetail.class);
						// The new-task flag lets startActivity work when the adapter's Context is
						// not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundleExta = new Bundle();
						bundleExta.putParcelable("quanziNew", quanziNew);
						bundleExta.putParcelable("quanziHuatiMessage", quanziHuatiMessage);
						// Tells the detail screen that it was opened from the circle main list.
						bundleExta.putInt("from", MainQuanziHuatiDetail.FROM_QUANZI_MAIN);
						intent.putExtras(bundleExta);
						context.startActivity(intent);
					} else {
						Logger.LOG(TAG, ">>>>>+++++quanziNew ==null>>>>>>");
					}
				}
			});
			// The image URL is loaded only when it is non-null, non-empty and not the text "null"
			// in any letter case; for example "NULL" takes the placeholder branch.
			if(quanziNew != null && quanziNew.getImg() != null && !quanziNew.getImg().equalsIgnoreCase("")&& !quanziNew.getImg().equalsIgnoreCase("null")) {
				Logger.LOG(TAG, ">>>>>>++++++quanziNew.getImg !=null>>>>>>");
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				ImageTag imageTag = imageTagFactory.build(quanziNew.getImg(),context);
				// The tag is set before loading because the loader callback reads the URL back
				// from the view's tag.
				huatiViewHolder.quanziPhotoImageView.setTag(imageTag);
				// The callback only logs the result status; the log labels 1 to 4 as default,
				// cached, loaded and failed.
				imageManager.getLoader().load(huatiViewHolder.quanziPhotoImageView,isBusy(),new OnImageLoadedListener() {
					@Override
					public void onImageLoaded(ImageView imageView, int status) {
						Logger.LOG(TAG, ">>>>>>++++++onImageLoaded status ==" + status);
						ImageTag imageTag = (ImageTag) imageView.getTag();
						String url = imageTag.getUrl();
						Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
						if (status == 1) {
							Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
						} else if (status == 2) {
							Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
						} else if (status == 3) {
							Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
						} else if (status == 4) {
							Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");
						}
					}
				});
			} else {
				Logger.LOG(TAG, ">>>>>>++++++quanziNew.getImg ==null>>>>>>");
				// The placeholder is set explicitly so a recycled row does not keep the previous
				// item's circle image.
				imageManager.cacheResourceImage( new ImageWrapper(huatiViewHolder.quanziPhotoImageView),R.drawable.idol_photo_loading_default_black40);
			}
			// Same test as the image URL; otherwise the title is set to empty so a recycled row
			// does not show a stale title.
			if(quanziNew != null && quanziNew.getTitle() != null && !quanziNew.getTitle().equalsIgnoreCase("") && !quanziNew.getTitle().equalsIgnoreCase("null")) {
				Logger.LOG(TAG, ">>>>>>++++++quanziNew.getTitle !=null>>>>>>");
				huatiViewHolder.quanziTitleTextView.setText(quanziNew.getTitle());
			} else {
				Logger.LOG(TAG, ">>>>>>++++++quanziNew.getTitle ==null>>>>>>");
				huatiViewHolder.quanziTitleTextView.setText("");
			}
			// The count shows only when positive: 12 displays "12", while 0 or a negative value
			// hides the view entirely.
			if(comment_num > 0) {
				Logger.LOG(TAG, ">>>>>>++++++ comment_num >0 ===>>>>>>");
				huatiViewHolder.quanziHuaticommentNumTextView.setVisibility(View.VISIBLE);
				huatiViewHolder.quanziHuaticommentNumTextView.setText("" + comment_num);
			} else {
				Logger.LOG(TAG, ">>>>>>++++++ comment_num ==0 ===>>>>>>");
				huatiViewHolder.quanziHuaticommentNumTextView.setVisibility(View.GONE);
			}
			huatiViewHolder.quanziHuatiTitleTextView.setText(title);
			huatiViewHolder.quanziHuatiDescriptionTextView.setText(text);
			if(images != null && images.length > 0) {
				Logger.LOG(TAG, ">>>>>>+++++images !=null>>>>>>");
				huatiViewHolder.quanziHuatiPhotoImageView.setVisibility(View.GONE);
			} else {
				Logger.LOG(TAG, ">>>>>>+++++images ==null>>>>>>");
				huatiViewHolder.quanziHuatiPhotoImageView.setVisibility(View.GONE);
			}

			break;

		default:
		}
		return convertView;

	}

	/**
	 * Holds the looked-up child views of a topic row so recycled rows skip findViewById; it is
	 * stored on the row's tag.
	 */
	class HuatiViewHolder {
		LinearLayout rootViewLinearLayout;
		RelativeLayout  huatiRelativeLayout;
		ImageView quanziPhotoImageView;
		RelativeLayout quanziTitleRelativeLayout;
		TextView quanziHuaticommentNumTextView;
		TextView quanziTitleTextView;
		RelativeLayout quanziHuatiRelativeLayout;
		ImageView quanziHuatiPhotoImageView;
		TextView quanziHuatiTitleTextView;
		TextView quanziHuatiDescriptionTextView;
		RelativeLayout  lineBottomRelativeLayout;
		View lineBottomView;
		View lineBottomViewLeft;
	}

}
