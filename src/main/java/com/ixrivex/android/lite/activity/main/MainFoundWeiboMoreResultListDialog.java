/*
 * Shows a non-cancelable dialog that lists StarWeiboOnline records through
 * MainFoundWeiboMoreResultListAdapter, and only the rl_close row closes it. Data can reach it
 * through setStarWeiboOnlineList before the dialog is first shown, because onCreate hands that
 * same list object to the adapter. After that, notifyWeiboData swaps the adapter's list and
 * redraws it, but it does nothing before onCreate because the adapter does not exist yet. Builder
 * creates the dialog with the host MainFoundWeibo and R.style.dialog. Every dismiss first calls
 * setTransparentBgVisibility(4) on the host.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixrivex.android.apis.bean.StarWeiboOnline;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * 微博在线记录列表弹出框
 * 
 *
 */
public class MainFoundWeiboMoreResultListDialog extends AlertDialog {
	private static final String TAG = "MainFoundWeiboMoreResultListDialog";
	/**
	 * 上下文
	 */
	private Context context;
	
	private MainFoundWeibo mainFoundWeibo;

	/**
	 * This stays null until onCreate, which is why notifyWeiboData checks it.
	 */
	private MainFoundWeiboMoreResultListAdapter mainFoundWeiboMoreResultListAdapter;

	private ArrayList<StarWeiboOnline> starWeiboOnlineList = new ArrayList<StarWeiboOnline>();

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public MainFoundWeiboMoreResultListDialog(Context context) {
		super(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public MainFoundWeiboMoreResultListDialog(Context context,
			MainFoundWeibo mainFoundWeibo,
			int theme) {
		super(context, theme);
		this.context = context;
		// Only this constructor stores context and mainFoundWeibo; onCreate passes context to the
		// adapter, and dismiss calls into mainFoundWeibo.
		this.mainFoundWeibo = mainFoundWeibo;
	}

	public MainFoundWeiboMoreResultListDialog(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public ArrayList<StarWeiboOnline> getStarWeiboOnlineList() {
		return starWeiboOnlineList;
	}

	public void setStarWeiboOnlineList(
			ArrayList<StarWeiboOnline> starWeiboOnlineList) {
		// After onCreate this replaces only the dialog's field and not the adapter's list, so
		// notifyWeiboData is the way to update a shown list.
		this.starWeiboOnlineList = starWeiboOnlineList;
	}
	
	/**
	 * This hands the new list to the adapter and redraws it; the dialog's own field is left
	 * unchanged.
	 */
	public void notifyWeiboData(ArrayList<StarWeiboOnline> starWeiboOnlineList){
		if(mainFoundWeiboMoreResultListAdapter != null){
			mainFoundWeiboMoreResultListAdapter.setStarWeiboOnlineList(starWeiboOnlineList);
			mainFoundWeiboMoreResultListAdapter.notifyDataSetChanged();
		}
	}

	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	public void show() {
		Logger.LOG(MainFoundWeiboMoreResultListDialog.this, "=====show====");
		super.show();
	}

	public void dismiss() {
		Logger.LOG(MainFoundWeiboMoreResultListDialog.this, "=====dismiss====");
		this.mainFoundWeibo.setTransparentBgVisibility(4);
		super.dismiss();
	}

	@Override
	protected void onStart() {
		Logger.LOG(MainFoundWeiboMoreResultListDialog.this, "=====onStart====");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Logger.LOG(MainFoundWeiboMoreResultListDialog.this, "=====onStop====");
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Back presses and outside taps do not close the dialog, so the close row's dismiss is the
		// way out, and that path informs the host.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		setContentView(R.layout.main_fragment_tab_found_weibo_online_list_dialog);
		
		ListView listView = (ListView) findViewById(R.id.listview);
		
		RelativeLayout closeRelativeLayout = (RelativeLayout)findViewById(R.id.rl_close);
		closeRelativeLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>+++++closeRelativeLayout onClick>>>>");
				MainFoundWeiboMoreResultListDialog.this.dismiss();
				
			}
			
		});
		

		listView.setDivider(null);

		/**
		 * 不加这句会有背景色
		 */
		listView.setCacheColorHint(0);
		// ColorDrawable(0) is fully transparent, so pressed rows show no highlight.
		listView.setSelector(new ColorDrawable(0));

		// The adapter receives this dialog's list object itself, so records added to it before the
		// dialog is shown appear in the list.
		mainFoundWeiboMoreResultListAdapter = new MainFoundWeiboMoreResultListAdapter(
				context, starWeiboOnlineList);
		listView.setAdapter(mainFoundWeiboMoreResultListAdapter);
		mainFoundWeiboMoreResultListAdapter.notifyDataSetChanged();

	}

	/**
	 * 创建对话框，设置内容视图等等一起来
	 * 
	 */
	public static class Builder {
		private Context context;
		private MainFoundWeibo mainFoundWeibo;

		/**
		 * 构造函数
		 * 
		 * @param context
		 */
		public Builder(Context context, MainFoundWeibo mainFoundWeibo) {
			this.context = context;
			this.mainFoundWeibo = mainFoundWeibo;
		}

		/**
		 * 创建对话框
		 * 
		 * @return
		 */
		public MainFoundWeiboMoreResultListDialog create() {
			return new MainFoundWeiboMoreResultListDialog(
					context, mainFoundWeibo, R.style.dialog);
		}
	}
}
