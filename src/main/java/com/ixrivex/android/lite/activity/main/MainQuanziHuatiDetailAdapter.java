package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.widget.BaseAdapter;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessagecomment;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;
import java.util.ArrayList;

public class MainQuanziHuatiDetailAdapter extends BaseAdapter {

	private final static String TAG = "MainQuanziHuatiDetailAdapter";

	private boolean isBusy;
	
	private ArrayList<QuanziHuatiMessagecomment> quanziHuatiMessagecommentArrayList = new ArrayList<QuanziHuatiMessagecomment>();
	
	private Context context;
	private ImageManager imageManager;
	private QuanziHuatiMessage quanziHuatiMessage;
	private int quanziHuatiMessageAllcount;

	private float density; 
	private int deviceWidth;
	private int deviceHeight;
	private String sysTime;
	private boolean isHtmlLoaded = false;


	public MainQuanziHuatiDetailAdapter(Context context, QuanziHuatiMessage quanziHuatiMessage, ArrayList<QuanziHuatiMessagecomment> quanziHuatiMessagecommentArrayList, int quanziHuatiMessageAllcount, String sysTime, float density, int deviceWidth,  int deviceHeight ) {
		
		this.context = context;
		this.quanziHuatiMessage = quanziHuatiMessage;
		// Keeps the caller's list itself, replacing the empty initial list, and it may be null.
		this.quanziHuatiMessagecommentArrayList = quanziHuatiMessagecommentArrayList;
		this.quanziHuatiMessageAllcount = quanziHuatiMessageAllcount;
		this.sysTime = sysTime;
		this.density = density;
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;

		this.imageManager = IdolApplication.getImageLoader();
		Logger.LOG(TAG, ">>>>>>++++++density ==" + density );
        Logger.LOG(TAG, ">>>>>>++++++deviceWidth ==" + deviceWidth );
        Logger.LOG(TAG, ">>>>>>++++++deviceHeight ==" + deviceHeight );
        Logger.LOG(TAG, ">>>>>>++++++sysTime ==" + sysTime );
        Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage ==" + quanziHuatiMessage );
        Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessageAllcount ==" + quanziHuatiMessageAllcount );
       
	}

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;

	}

	
	public boolean isHtmlLoaded() {
		return isHtmlLoaded;
	}

	public void setHtmlLoaded(boolean isHtmlLoaded) {
		this.isHtmlLoaded = isHtmlLoaded;
	}

	
	public String getSysTime() {
		return sysTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public QuanziHuatiMessage getQuanziHuatiMessage() {
		return quanziHuatiMessage;
	}

	public void setQuanziHuatiMessage(QuanziHuatiMessage quanziHuatiMessage) {
		this.quanziHuatiMessage = quanziHuatiMessage;
	}

	public int getQuanziHuatiMessageAllcount() {
		return quanziHuatiMessageAllcount;
	}

	public void setQuanziHuatiMessageAllcount(int quanziHuatiMessageAllcount) {
		this.quanziHuatiMessageAllcount = quanziHuatiMessageAllcount;
	}

	public ArrayList<QuanziHuatiMessagecomment> getQuanziHuatiMessagecommentArrayList() {
		return quanziHuatiMessagecommentArrayList;
	}

	public void setQuanziHuatiMessagecommentArrayList(
			ArrayList<QuanziHuatiMessagecomment> quanziHuatiMessagecommentArrayList) {
		// This does not notify observers, so the list view refreshes only after
		// notifyDataSetChanged.
		this.quanziHuatiMessagecommentArrayList = quanziHuatiMessagecommentArrayList;
	}

	
	@Override
	public int getCount() {
		// A null list shows as zero rows rather than failing.
		return (quanziHuatiMessagecommentArrayList != null) ? quanziHuatiMessagecommentArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing for positions past the end; negative positions are not
		// guarded.
		if (quanziHuatiMessagecommentArrayList != null && position < quanziHuatiMessagecommentArrayList.size()) {
			return quanziHuatiMessagecommentArrayList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id changes when comments are inserted or removed before
		// it.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (quanziHuatiMessagecommentArrayList != null && position < quanziHuatiMessagecommentArrayList.size()) 
		{
			// The row layout is chosen by the comment's own item type, so that value must stay
			// below getViewTypeCount.
			return quanziHuatiMessagecommentArrayList.get(position).getItemType();
		}
		// With no list, or a position past the end, BaseAdapter's default type 0 is used.
		return super.getItemViewType(position);

	}

	@Override
	public int getViewTypeCount() {
		// Every getItemType value must fall in 0..4, because ListView keeps one recycle bin per
		// view type and fails on a type at or above this count.
		return 5;
	}

}
