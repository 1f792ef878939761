/*
 * Shows a full-screen image layer that the user drags upward to uncover whatever is underneath.
 * Touch moves scroll the content with the finger. On release, a drag past the threshold starts a
 * Scroller animation that slides the layer off by the screen height, and computeScroll then hides
 * it. A shorter drag bounces back to zero. The open path, and a poster that cannot be loaded, both
 * send a "need_show_market_dialog" broadcast through the stored context.
 */
package com.ixrivex.android.util.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.ThumbnailUtil;
import com.ixrivex.android.util.logger.Logger;

public class PullDoorView extends RelativeLayout 
{
	 private static final String TAG = "PullDoorView";
	 private Scroller scroller;
    private int mcurryY;
    private int mdelY;
	private int deviceWidth = 0;
	private int deviceHeigh = 0;
	private float density = 0.0f;
	private Context mcontext;
	private int lastDownY = 0;
	private ImageManager imageManager;
	private boolean  mcloseFlag = false;
	private ImageView imageView;
	public PullDoorView(Context context)
	{
		super(context);
		this.mcontext = context;
		imageManager = IdolApplication.getImageLoader();
		setupView();
	}
	/**
	 * Setup is skipped in the layout editor, so the image loader and display metrics are only
	 * touched on a real device.
	 */
	public PullDoorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		if (!isInEditMode())
		{
			this.mcontext = context;
			imageManager = IdolApplication.getImageLoader();
			setupView();
		}
	}
	 /**
	  * Checks the image manager's cache first and decodes and caches only on a miss. A null path
	  * or a failed decode hides the view at once and sends the same broadcast as a completed drag,
	  * so listeners get the broadcast either way.
	  */
	 public void updateFullPoster(String fullPosterPath)
	 {
		 if(fullPosterPath != null)
		 {
			 Logger.LOG(TAG, ">>>>路径非空，加载封面全屏图>>>>");
			 if(imageManager.contains(fullPosterPath))
			 {
				 Logger.LOG(TAG, ">>>>缓存中存在fullPosterPath，从缓存中读取bitmap>>>>");
				 Bitmap bitmap = imageManager.get(fullPosterPath);
				 imageView.setImageBitmap(bitmap);
			 }
			 else
			 {
				 Logger.LOG(TAG, ">>>>缓存中不存在fullPosterPath，decode bitmap>>>>");
				 Bitmap bitmap = ThumbnailUtil.getInstance().getThumbnail(fullPosterPath, -1, 921600);
				 if(bitmap != null)
				 {
					 imageManager.put(fullPosterPath, bitmap);
					 imageView.setImageBitmap(bitmap);
				 }
				 else
				 {
					 setVisibility(View.INVISIBLE);
					 Intent intentBroadcast = new Intent();
					 intentBroadcast.setAction("need_show_market_dialog");
						mcontext.sendBroadcast(intentBroadcast);
				 }
		
			 }
		 }
		 else
		 {
			 Logger.LOG(TAG, ">>>>路径为空，不加载封面全屏图>>>>");
			 setVisibility(View.INVISIBLE);
			 Intent intentBroadcast = new Intent();
			 intentBroadcast.setAction("need_show_market_dialog");
				mcontext.sendBroadcast(intentBroadcast);
		 }
	 }
	/**
	 * Caches screen height and density for onTouchEvent. The BounceInterpolator gives both the
	 * open and the return animation their bounce. The child ImageView fills the layout and is
	 * given a drawable resource through the image manager before any poster is set.
	 */
	@SuppressLint("NewApi") private void setupView()
	{
		// 初始化滚动器
		Interpolator polator = new BounceInterpolator();
		scroller = new Scroller(mcontext,polator);
		//初始化相关参数
		WindowManager wm = (WindowManager) mcontext .getSystemService(Context.WINDOW_SERVICE);  
		DisplayMetrics dm = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(dm);  
		density = dm.density;//获取屏幕密度
		deviceHeigh = dm.heightPixels;//获得屏幕的高度
		deviceWidth = dm.widthPixels;//获得屏幕的宽度
		setBackgroundColor(Color.argb(0, 0, 0, 0));
		imageView = new ImageView(mcontext);
		imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageManager.cacheResourceImage(new ImageWrapper(imageView), R.drawable.idol_register_login_bg);
		addView(imageView);
	}
	/**
	 * Animates only scrollY, from startY by dy; invalidate triggers computeScroll, which drives
	 * the frames.
	 */
	public void startBounceAnim(int startY, int dy, int duration) 
	{
		scroller.startScroll(0, startY, 0, dy, duration);
		invalidate();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int Ation = event.getAction();
		
		boolean res = true;
        switch (Ation) 
        {
        	//用户手指点击下边
			case MotionEvent.ACTION_DOWN:
				// Returning true for ACTION_DOWN makes this view receive the MOVE and UP events
				// that follow.
				lastDownY = (int) event.getY();
				System.err.println("ACTION_DOWN="+lastDownY);
				return res;
			//用户抬起手指时
			case MotionEvent.ACTION_UP:
				mcurryY = (int) event.getY();
				//凸出的时候应该是负数
				mdelY = mcurryY - lastDownY;
		
				// mdelY is negative only for an upward drag; a downward drag or a tap leaves the
				// scroll position unchanged.
				if(mdelY < 0)
				{
					//判断是稍微向上偏移，还是完整的偏移
					if(Math.abs(mdelY) > (100 * density))
					{

						// Example: with density 3 the threshold is 300 px, so a press at y=800
						// released at y=400 (delta -400) opens the door, scrolling a further
						// deviceHeigh pixels over 450 ms.
						startBounceAnim(getScrollY(), deviceHeigh , 450);
						mcloseFlag = true;
						//弹开之后发送广播显示市场对话框
						Intent intentBroadcast = new Intent();
						intentBroadcast.setAction("need_show_market_dialog");
						mcontext.sendBroadcast(intentBroadcast);
					}
					else
						startBounceAnim(getScrollY(), -getScrollY(), 1000);
				}
				break;
				//当用户在屏幕上面拖动时
			case MotionEvent.ACTION_MOVE:
				
				mcurryY = (int) event.getY();
				System.err.println("ACTION_MOVE="+mcurryY);
				mdelY = mcurryY - lastDownY;
				
				// Example: down at 800 and moved to 600 gives mdelY -200, so the content is
				// scrolled up by 200 px to track the finger.
				if(mdelY < 0)
					scrollTo(0,-mdelY);
				System.err.println("-------------  "+mdelY);
				break;
			default:
				break;
		}
	
		res = super.onTouchEvent(event);
		return res;
	}
	@Override
	public void computeScroll()
	{
		// While the scroller runs, each frame applies its position and posts another invalidate.
		// After the last frame, mcloseFlag decides whether the layer is removed from layout with
		// GONE or stays at its bounced-back position.
		if (scroller != null && scroller.computeScrollOffset())
		{
    		scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();  
		} 
		else if (mcloseFlag == true)
		{
			 this.setVisibility(View.GONE);
		}

	}
}
