package com.ixrivex.android.lite.activity.main;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.RoundedImageView;

public class MainFragmentInteractiveGuangyingPagerItemAdapter extends BaseAdapter{
	private Context context;

	// A second tap counts as a double tap when it comes within 450 ms of the first release
	// and lands less than 100 px away from it.
	private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
		// The gap is measured from the first release, not the first press, and a gap of exactly
		// 450 ms still counts.
		if ( secondDown.getEventTime() - firstUp.getEventTime() > 450L ) {
			return false;
		} else {
			// Each coordinate is cut to an int before subtracting, so fractions of a pixel are
			// dropped on both touches.
			int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
			int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
			// 10000 is 100 squared, so no square root is needed. For example, dx = 60 and dy = 80
			// give 3600 + 6400 = 10000, which is not less than 10000, so a tap exactly 100 px away
			// is rejected.
			return ( deltaX * deltaX + deltaY * deltaY < 10000 );
		}
	}

	/***************************
	 * InteractiveAdapterReceiver
	 ***************************/
	class InteractiveAdapterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this one action is acted on, and it is only logged. Any other action falls
			// through with no effect.
			if(intent.getAction().equals("tab_interactive_pohoto_wall_item_publish_animation")){
				Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>tab_interactive_pohoto_wall_item_publish_animation>>>>");
			}
		}
	}


	/***************************
	 * StarLightWallPhotoFakeViewHolder
	 ***************************/
	class StarLightWallPhotoFakeViewHolder {
		/**
		 * The fake holder has no actShareImageView, unlike the real holder and the wall holder.
		 */
		RelativeLayout rootViewRelativeLayout;
		RoundedImageView userHeadImageView;
		TextView userNameTextView;
		TextView publicTimeTextView;
		ImageView buttonMoreImageView;
		ImageView lightWallImageView;
		TextView lightwallPhotoDescriptionTextView;
		TextView lightwallPhotoPraiseTextView;
		TextView usercommentOneTextView;
		TextView usercommentTwoTextView;
		TextView usercommentThreeTextView;
		ImageView usercommentsImageView;
		TextView lightwallPhotocommentMoreTextView;
		View commentView, lightwallPhotoDescriptionMarginBottomView;
		ImageView gifImageView;
		LinearLayout praiseLinearLayout, lightWallPreLinearLayout, commentMoreLinearLayout;
		ImageView userPraiseImageView;
		ImageView praiseAnimationImageView;

		RelativeLayout lightWallRealRelativeLayout;
		View viewMask;
		FrameLayout lightWallFrameLayout;
	}
	/***************************
	 * StarLightWallRealViewHolder
	 ***************************/
	class StarLightWallRealViewHolder {
		RelativeLayout rootViewRelativeLayout;
		RoundedImageView userHeadImageView;
		TextView userNameTextView;
		TextView publicTimeTextView;
		ImageView buttonMoreImageView;
		ImageView lightWallImageView;
		TextView lightwallPhotoDescriptionTextView;
		TextView lightwallPhotoPraiseTextView;
		TextView usercommentOneTextView;
		TextView usercommentTwoTextView;
		TextView usercommentThreeTextView;
		ImageView usercommentsImageView;
		TextView lightwallPhotocommentMoreTextView;
		ImageView actShareImageView;
		View commentView, lightwallPhotoDescriptionMarginBottomView;
		ImageView gifImageView;
		LinearLayout praiseLinearLayout, lightWallPreLinearLayout, commentMoreLinearLayout;
		ImageView userPraiseImageView;
		ImageView praiseAnimationImageView;

		RelativeLayout lightWallRealRelativeLayout;
		View viewMask;
		FrameLayout lightWallFrameLayout;
	}
	/***************************
	 * StarLightWallViewHolder
	 ***************************/
	class StarLightWallViewHolder {
		RelativeLayout rootViewRelativeLayout;
		LinearLayout rootViewLinearLayout;
		RoundedImageView userHeadImageView;
		TextView userNameTextView;
		TextView publicTimeTextView;
		ImageView buttonMoreImageView;
		ImageView lightWallImageView;
		TextView lightwallPhotoDescriptionTextView;
		TextView lightwallPhotoPraiseTextView;
		TextView usercommentOneTextView;
		TextView usercommentTwoTextView;
		TextView usercommentThreeTextView;
		ImageView usercommentsImageView;
		TextView lightwallPhotocommentMoreTextView;
		ImageView actShareImageView;
		View commentView, lightwallPhotoDescriptionMarginBottomView;
		ImageView gifImageView;
		LinearLayout praiseLinearLayout, lightWallPreLinearLayout, commentMoreLinearLayout;
		ImageView userPraiseImageView;
		ImageView praiseAnimationImageView;

		RelativeLayout lightWallRealRelativeLayout;
		View viewMask;
		FrameLayout lightWallFrameLayout;
	}

	/**
	 * A static nested class holds no implicit reference to the adapter. The adapter is passed in
	 * through the base class constructor instead.
	 */
	private static class myHandler extends WeakReferenceHandler<MainFragmentInteractiveGuangyingPagerItemAdapter> {
		public myHandler(MainFragmentInteractiveGuangyingPagerItemAdapter t) {
			super(t);
		}
		@Override
		public void handleMessage(MainFragmentInteractiveGuangyingPagerItemAdapter handlerT, Message msg) {
			handlerT.doHandlerStuff(msg);
		}
	}

	/**
	 * This is an inner class, so each span reads the adapter's context each time it is drawn or
	 * measured. The context must therefore be set before any text using the span is laid out.
	 */
	public class commentStyleSpan extends StyleSpan {

		public commentStyleSpan(int style) {
			super(style);
		}

		@Override
		public int describeContents() {
			return super.describeContents();
		}

		@Override
		public int getSpanTypeId() {
			return super.getSpanTypeId();
		}

		@Override
		public int getStyle() {
			return super.getStyle();
		}

		@Override
		public void updateDrawState(TextPaint textPaint) {
			// The color is set before calling super, so the style change super makes is applied to
			// the same paint that already carries this color.
			textPaint.setColor(context.getResources().getColor(R.color.textview_color_transparent_85));
			super.updateDrawState(textPaint);
		}

		@Override
		public void updateMeasureState(TextPaint paint) {
			paint.setColor(context.getResources().getColor(R.color.textview_color_transparent_85));
			super.updateMeasureState(paint);
		}

		@Override
		public void writeToParcel(Parcel parcel, int i) {
			// Only what StyleSpan itself writes goes into the parcel. The color is not stored and
			// comes from the context again at draw time.
			super.writeToParcel(parcel, i);
		}
	}

	public class commentAtStyleSpan extends StyleSpan {

		public commentAtStyleSpan(int style) {
			super(style);
		}

		@Override
		public int describeContents() {
			return super.describeContents();
		}

		@Override
		public int getSpanTypeId() {
			return super.getSpanTypeId();
		}

		@Override
		public int getStyle() {
			return super.getStyle();
		}

		@Override
		public void updateDrawState(TextPaint textPaint) {
			// This span is the same as commentStyleSpan except for the red color.
			textPaint.setColor(context.getResources().getColor(R.color.idol_normal_color_red));
			super.updateDrawState(textPaint);
		}

		@Override
		public void updateMeasureState(TextPaint paint) {
			paint.setColor(context.getResources().getColor(R.color.idol_normal_color_red));
			super.updateMeasureState(paint);
		}

		@Override
		public void writeToParcel(Parcel parcel, int i) {
			super.writeToParcel(parcel, i);
		}
	}




}
