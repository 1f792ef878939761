/*
 * Reads the star from its arguments and shows that star's fan wall as two pager pages, latest and
 * hot, with a tab strip that follows the selected page. The back button and the bottom tabs send
 * broadcasts rather than acting themselves, and the photo wall button starts its activity
 * directly. The receiver is registered in onViewCreated and unregistered in onDestroyView. It
 * waits for a page to ask for the more or report dialog of a post id, then shows that dialog over
 * the dim layer with the star id and post id set.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFragmentInteractiveGuangyingActivity;
import com.ixrivex.android.lite.activity.main.MainFragmentInteractiveGuangyingPager;
import com.ixrivex.android.lite.activity.main.MainPersonalStarPageActivity;
import com.ixrivex.android.config.IdolBroadcastConfig;

/**
 * The fan wall of the star page: the star's fan-wall posts in a latest and a hot page
 * (MainFragmentInteractiveGuangyingPager), the more / report dialog of a post, and the star page's
 * bottom tabs.
 */
public class MainFragmentFansWallMain extends Fragment {

	/**
	 * Sent to the pages as "guangyingPagerType": position 0 gets the latest value and position 1
	 * the hot value.
	 */
	private static final int PAGER_TYPE_LATEST = 10071;
	private static final int PAGER_TYPE_HOT = 10074;

	private Context context;
	private StarInfoListItem starInfoListItem;
	/**
	 * Stays 0 when the arguments hold no star item, and the pages, dialogs and photo wall intent
	 * then all get 0.
	 */
	private int starid;

	private ViewPager viewPager;
	private TextView latestTextView;
	private View latestLineView;
	private TextView hotTextView;
	private View hotLineView;
	private LinearLayout transparentLinearLayout;

	private MainFragmentFansWallButtonMoreDialog moreDialog;
	private MainFragmentFansWallButtonMoreReportDialog moreReportDialog;
	private FansWallReceiver fansWallReceiver;

	/**
	 * The bundle is expected to hold the star as the parcelable "starInfoListItem".
	 */
	public static MainFragmentFansWallMain newInstance(Bundle bundle) {
		MainFragmentFansWallMain fragment = new MainFragmentFansWallMain();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_fragment_fans_wall_main, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The application context is used for all broadcasts, the receiver and the photo wall
		// start.
		context = getActivity().getApplicationContext();
		if (getArguments() != null) {
			starInfoListItem = getArguments().getParcelable("starInfoListItem");
		}
		if (starInfoListItem != null) {
			starid = starInfoListItem.getSid();
			((TextView) view.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.fans_wall_title,
					starInfoListItem.getName()));
		}

		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		latestTextView = (TextView) view.findViewById(R.id.tv_tab_latest);
		latestLineView = view.findViewById(R.id.view_tab_latest_line);
		hotTextView = (TextView) view.findViewById(R.id.tv_tab_hot);
		hotLineView = view.findViewById(R.id.view_tab_hot_line);
		transparentLinearLayout = (LinearLayout) view.findViewById(R.id.ll_transparent);

		// Both dialogs are built once per view and reused, with their star and post id set before
		// each show.
		moreDialog = new MainFragmentFansWallButtonMoreDialog.Builder(getActivity(), this).create();
		moreReportDialog = new MainFragmentFansWallButtonMoreReportDialog.Builder(getActivity(), this).create();

		// The child fragment manager keeps the pages owned by this fragment.
		viewPager.setAdapter(new FansWallPagerAdapter(getChildFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTab(position);
			}
		});
		// Paints the first tab as current, because the page listener fires only when the page
		// changes.
		showTab(0);

		view.findViewById(R.id.rl_tab_latest).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		view.findViewById(R.id.rl_tab_hot).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		view.findViewById(R.id.ll_actionbar_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back asks the star page by broadcast to finish, rather than finishing the
				// activity from here.
				context.sendBroadcast(new Intent("main_star_page_finish"));
			}
		});
		view.findViewById(R.id.ll_photo_wall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MainFragmentInteractiveGuangyingActivity.class);
				// Starting an activity from an application context needs the new-task flag.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("starid", starid);
				intent.putExtra("from", 10071);
				context.startActivity(intent);
			}
		});
		view.findViewById(R.id.ll_tab_homepage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeStarPage(MainPersonalStarPageActivity.MAIN_PERSONAL_STAR_PAGE_FRAGMENT_HOMEPAGE);
			}
		});
		view.findViewById(R.id.ll_tab_fanswall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the fan wall tab, already open here, broadcasts a refresh instead of
				// switching pages.
				context.sendBroadcast(new Intent("tab_fanswall_auto_refresh"));
			}
		});
		view.findViewById(R.id.ll_tab_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeStarPage(MainPersonalStarPageActivity.MAIN_PERSONAL_STAR_PAGE_FRAGMENT_MORE);
			}
		});

		IntentFilter filter = new IntentFilter();
		filter.addAction("tab_interactive_pohoto_wall_show_popup_menu");
		filter.addAction("tab_interactive_pohoto_wall_show_report_popup_menu");
		fansWallReceiver = new FansWallReceiver();
		// From API 33 on, the receiver is registered as not exported. Before that, only senders
		// holding the app broadcast permission reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(fansWallReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(fansWallReceiver, filter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Any exception from unregisterReceiver is printed rather than thrown out of
		// onDestroyView.
		try {
			if (fansWallReceiver != null) {
				context.unregisterReceiver(fansWallReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Nulled in every case, so a later destroy skips the unregister.
		fansWallReceiver = null;
	}


	public void setTransparentBgVisibility(int visibility) {
		transparentLinearLayout.setVisibility(visibility);
	}

	/**
	 * Sends the target fragment id with the star item, which may be null if the arguments held
	 * none.
	 */
	private void changeStarPage(int fragment) {
		Intent intent = new Intent("main_star_page_change_fragment");
		Bundle bundle = new Bundle();
		bundle.putInt("fragment", fragment);
		bundle.putParcelable("starInfoListItem", starInfoListItem);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	private void showTab(int position) {
		// Position 0 is latest and 1 is hot. For position 1, latest gets the not-current color and
		// a hidden line, while hot gets the current color and a visible line.
		latestTextView.setTextColor(getResources().getColor(position == 0 ? R.color.tab_current_color : R.color.tab_not_current_color));
		latestLineView.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		hotTextView.setTextColor(getResources().getColor(position == 1 ? R.color.tab_current_color : R.color.tab_not_current_color));
		hotLineView.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
	}

	/** The pages ask for the more (own post) or report dialog of a post; only the shown wall answers. */
	class FansWallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An intent without extras is dropped before "_id" is read.
			if (!isResumed() || isHidden() || intent.getExtras() == null) {
				return;
			}
			// If the extras have no "_id", this is null and is passed on to the dialog as is.
			String _id = intent.getExtras().getString("_id");
			if ("tab_interactive_pohoto_wall_show_popup_menu".equals(intent.getAction())) {
				setTransparentBgVisibility(View.VISIBLE);
				moreDialog.setStarid(starid);
				moreDialog.setPhotoId(_id);
				moreDialog.show();
			} else if ("tab_interactive_pohoto_wall_show_report_popup_menu".equals(intent.getAction())) {
				setTransparentBgVisibility(View.VISIBLE);
				moreReportDialog.setStarid(starid);
				moreReportDialog.setPhotoId(_id);
				moreReportDialog.show();
			}
		}
	}

	class FansWallPagerAdapter extends FragmentPagerAdapter {

		public FansWallPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Fixed at two, matching the two tabs and the two positions getItem maps.
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets the star id and its pager type. FragmentPagerAdapter calls getItem
			// only when no fragment for that position is already in the manager.
			Bundle args = new Bundle();
			args.putInt("starid", starid);
			args.putInt("guangyingPagerType", position == 0 ? PAGER_TYPE_LATEST : PAGER_TYPE_HOT);
			return MainFragmentInteractiveGuangyingPager.newInstance(args);
		}
	}
}
