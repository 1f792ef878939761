package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.util.logger.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MainQuanziHuatiDetailAdapter extends BaseAdapter {

	private QuanziHuatiMessage quanziHuatiMessage = null;
	private Context context;

	private void addImageClickListener(WebView webView) {
		String js = getFromAssets("imageload.js");
		if (!TextUtils.isEmpty(js)) {
			// The asset text is loaded as a URL, so it runs only if it is a javascript: URL.
			webView.loadUrl(js);
		}
	}

	private String getFromAssets(String fileName) {
		try {
			InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			// readLine strips line endings, so lines are joined with no separator. A "//" comment
			// in the asset would swallow everything after it.
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any read failure yields "", which addImageClickListener treats as nothing to inject.
		return "";
	}
	
	
	/**
	 * Called from page script and reads the enclosing adapter's quanziHuatiMessage.
	 */
	public class JavascriptInterface {
		private Context context;
		public JavascriptInterface(Context context) {
			this.context = context;
		}
		
		/**
		 * As interface for javascript.
		 * @param object comma-separated image urls
		 * @param position index of the clicked image
		 */
		public void openImage(String object, int position) {	
			Logger.LOG("MainQuanziHuatiDetailAdapter", ">>>>>>++++++object =="+object);
			
			Logger.LOG("MainQuanziHuatiDetailAdapter", ">>>>>>++++++position =="+position);
			
			// URLs must not contain commas. Trailing empty entries are dropped, so "a,b," yields
			// two URLs.
			String[] imageUrls = object.split(",");
			
			Logger.LOG("MainQuanziHuatiDetailAdapter", ">>>>>>++++++====imageUrls ==>>>>"+imageUrls);
			
			// Index into the split array, so position must be below its length. For "a,b,c" that
			// is 0 to 2; a larger position throws before the gallery opens.
			String currentImageUrl = imageUrls[position];

			Logger.LOG("MainQuanziHuatiDetailAdapter", ">>>>>>++++++====currentImageUrl ==>>>>"+currentImageUrl);
			
			// Without userinfo or at least one message image, the click does nothing. The gallery
			// URLs still come from the page string, not from getImages().
			if(quanziHuatiMessage != null && quanziHuatiMessage.getUserinfo() != null && quanziHuatiMessage.getImages() != null && quanziHuatiMessage.getImages().length > 0){
				String author_name = quanziHuatiMessage.getUserinfo().getNickname();
				
				ArrayList<String> authorNameList = new ArrayList<String>();
				ArrayList<String> galleryurlList = new ArrayList<String>();
				int currentIndex = 0;
				
				if(imageUrls != null){
					if(imageUrls.length != 0){
						int length = imageUrls.length;
						for (int i = 0; i < length; i++) {
							String imageUrl = imageUrls[i];
							if(imageUrl != null){
								// With duplicate URLs the last match wins, and case is ignored.
								// For "a,b,A" and position 0, currentIndex becomes 2.
								if(imageUrl.equalsIgnoreCase(currentImageUrl)){
									currentIndex = i;
								}
							}
							
							// One author name per URL keeps both extras the same length, so
							// ImageGallery can pair them by index.
							authorNameList.add(author_name);
							galleryurlList.add(imageUrl);
						}
					}
				}
				
				Intent intentImageGallery = new Intent();
				// Needed because context may not be an Activity; starting an activity from such a
				// context requires a new task.
				intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentImageGallery.setClass(context, ImageGallery.class);
				intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
				intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);
				intentImageGallery.putExtra("currentIndex", currentIndex);				
				context.startActivity(intentImageGallery);
			}
		}
	}
	
	class QuanziHuatiDetailViewHolder {
		ImageView userHeadImageView;
		TextView userNameTextView;
		LinearLayout rootViewLinearLayout;
		RelativeLayout userinfoRelativeLayout;
		TextView publicTimeTextView;
		View lineView;
		WebView mainWebview;
		View lineBottomView;
		TextView quanziHuatiTitleTextView;
	}
	
	class QuanziHuaticommentViewHolder {
		View lineBottomView;
		TextView quanziHuatifloorTextView;
		RelativeLayout huaticommentRelativeLayout;
		View lineBottomLeftView;
		RelativeLayout quanziHuatifloorTimeRelativeLayout;
		ImageView userHeadImageView;
		TextView quanziHuatiusernameTextView;
		RelativeLayout quanziHuatiUserinfoRelativeLayout;
		TextView quanziHuatiTimeTextView;
		TextView quanziHuatiDescriptionTextView;
		ImageView quanziHuatiPhoto1ImageView;
		ImageView quanziHuatiPhoto2ImageView;
		ImageView quanziHuatiPhoto3ImageView;
		ImageView quanziHuatiPhoto4ImageView;
		ImageView quanziHuatiPhoto5ImageView;
		ImageView quanziHuatiPhoto6ImageView;
		ImageView quanziHuatiPhoto7ImageView;
		ImageView quanziHuatiPhoto8ImageView;
		ImageView quanziHuatiPhoto9ImageView;
		ImageView quanziHuatiPhoto10ImageView;
		LinearLayout rootViewLinearLayout;
		RelativeLayout quanziHuatiPhoto1RelativeLayout;
		RelativeLayout quanziHuatiPhoto2RelativeLayout;
		RelativeLayout quanziHuatiPhoto3RelativeLayout;
		RelativeLayout quanziHuatiPhoto4RelativeLayout;
		RelativeLayout quanziHuatiPhoto5RelativeLayout;
		RelativeLayout quanziHuatiPhoto6RelativeLayout;
		RelativeLayout quanziHuatiPhoto7RelativeLayout;
		RelativeLayout quanziHuatiPhoto8RelativeLayout;
		RelativeLayout quanziHuatiPhoto9RelativeLayout;
		RelativeLayout quanziHuatiPhoto10RelativeLayout;
		RelativeLayout lineBottomRelativeLayout;
		ImageView quanziHuaticommentMoreImageView;
		ImageView quanziHuatiPhoto1PreImageView;
		ImageView quanziHuatiPhoto2PreImageView;
		ImageView quanziHuatiPhoto3PreImageView;
		ImageView quanziHuatiPhoto4PreImageView;
		ImageView quanziHuatiPhoto5PreImageView;
		ImageView quanziHuatiPhoto6PreImageView;
		ImageView quanziHuatiPhoto7PreImageView;
		ImageView quanziHuatiPhoto8PreImageView;
		ImageView quanziHuatiPhoto9PreImageView;
		ImageView quanziHuatiPhoto10PreImageView;
	}
	
	class QuanziHuaticommentBlankViewHolder {
		ImageView quanziHuatishafaImageView;
		TextView quanziHuatishafaTextView;
		LinearLayout rootViewLinearLayout;
	}
	
	
	class QuanziHuaticommentNumViewHolder {
		TextView quanziHuaticommentNumTextView;
		LinearLayout rootViewLinearLayout;
	}
	
	
	class QuanziHuaticommentLoadingTip {
		LinearLayout loadingLinearLayout;
		ImageView refreshImageView;
		TextView loadingTextView;
	}


}
