/*
 * Draws a row of indicator images, one per page, with one shown as selected. The two-argument
 * constructor reads margin, size, count and both drawables from XML attributes and builds the row
 * when count is nonzero. The other constructors read no attributes, leaving count at zero and
 * drawables null. Callers change the count with setCount and must then call initViews, which
 * rebuilds the images and selects the first one. setCurrentPosition, next and previous only
 * repaint the existing images.
 */
package com.ixrivex.android.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerIndicator extends LinearLayout
{

	private Context mContext;
	private int indicatorMargin;
	private int indicatorImageWidth;
	private int indicatorImageHeight;
	private int indicatorCount = 0;
	private int currentPositoin = 0;
	private Drawable indicatorNormalDrawable;
	private Drawable indicatorSelectedDrawable;
	private List<ImageView> indicatorViews = new ArrayList<ImageView>();

	public ViewPagerIndicator(Context context)
	{
		super(context);
		this.mContext = context;
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;
		TypedArray array = mContext.obtainStyledAttributes(attrs,
				R.styleable.CustomIndicator);
		indicatorMargin = (int) array.getDimension(
				R.styleable.CustomIndicator_indicator_margin, 0);
		indicatorImageWidth = (int) array.getDimension(
				R.styleable.CustomIndicator_indicator_image_width, 0);
		indicatorImageHeight = (int) array.getDimension(
				R.styleable.CustomIndicator_indicator_image_height, 0);
		indicatorCount = array.getInteger(R.styleable.CustomIndicator_indicator_count, 0);
		indicatorNormalDrawable = array.getDrawable(R.styleable.CustomIndicator_indicator_normal);
		indicatorSelectedDrawable = array.getDrawable(R.styleable.CustomIndicator_indicator_selected);
		array.recycle();
		if (indicatorCount != 0)
		initViews();
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.mContext = context;
	}
	/**
	 * Clamps into 0..indicatorCount-1. For a count of 5, position 7 becomes 4 and -2 becomes 0. It
	 * then resets every image to normal before marking the selected one, and it expects
	 * indicatorViews to hold indicatorCount images.
	 */
	public void setCurrentPosition(int position)
	{
		currentPositoin = position;
		if (currentPositoin < 0 ) 
			currentPositoin = 0;
		
		if (currentPositoin > indicatorCount-1) 
			currentPositoin = indicatorCount-1;
		
		for (int i = 0; i < indicatorCount; i++) 
		{
			indicatorViews.get(i).setBackgroundDrawable(indicatorNormalDrawable);
		}
		// With a count of 0 the clamp leaves -1, so this guard prevents indexing an empty list.
		if (indicatorCount > 0)
			indicatorViews.get(currentPositoin).setBackgroundDrawable(indicatorSelectedDrawable);
	}
	
	/**
	 * Because of the clamp in setCurrentPosition, next on the last image and previous on the first
	 * leave the selection where it is.
	 */
	public void next()
	{
		setCurrentPosition(currentPositoin+1);
	}
	
	public void previous()
	{
		setCurrentPosition(currentPositoin-1);
	}
	
	/**
	 * Only records the count and resets the position; the visible images do not change until
	 * initViews runs.
	 */
	public void setCount(int count)
	{
		indicatorCount = count;
		currentPositoin = 0;
	}
	
	public void initViews()
	{
		// Clearing both the list and the child views keeps them index-aligned after a rebuild.
		if(indicatorViews!=null)
			indicatorViews.clear(); 
		removeAllViews();
		if (indicatorCount == 0) 
			return;
		
		for (int i = 0; i < indicatorCount; i++) 
		{
			ImageView imageView = new ImageView(mContext);
			indicatorViews.add(imageView);
			// A width or height of 0 means the attribute was not given, so WRAP_CONTENT takes the
			// drawable's own size.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					indicatorImageWidth == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT
							: indicatorImageWidth,
					indicatorImageHeight == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT
							: indicatorImageHeight);
			// Margin only between images: with 3 images and margin 8 there are two 8-px gaps and
			// none after the last.
			if (i != indicatorCount-1) 
			{
				params.rightMargin = indicatorMargin;
			}
			imageView.setLayoutParams(params);
			imageView.setBackgroundDrawable(indicatorNormalDrawable);
			addView(imageView);
		}
		setCurrentPosition(0);
	}
}
