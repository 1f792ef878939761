package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.NotificationListInteractivewithTypeRequest;
import com.ixrivex.android.apis.NotificationListInteractivewithTypeResponse;
import com.ixrivex.android.apis.bean.UserPersonalMessage;
import com.ixrivex.android.config.sharedpreference.NotificationParam;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * The notices page: tabs over who praised me, who replied to me and who commented on me (pages of
 * a ViewPager), a private-message tab that opens the partner list, and entries to the IM
 * conversations and the system notices. Each tab has an unread dot. On opening, the page asks the
 * server how many notices of each kind came since it last looked, adds them to the unread counts
 * (NotificationParam) and tells the main tabs; the notice lists are created after that, so they
 * mark their newest rows unread by those counts.
 */
public class MainNoticeFragment extends Fragment {

	private static final String TAG = "MainNoticeFragment";

	public static final int FROM_NOTIFICATION = 1840;
	public static final int NOT_FROM_NOTIFICATION = 1841;

	private static final int TAB_PRAISE = 0;
	private static final int TAB_REPLY = 1;
	private static final int TAB_REVIEW = 2;

	/** Notice types of NotificationListInteractivewithTypeRequest. */
	private static final int TYPE_REVIEW = 1;
	private static final int TYPE_PRAISE = 2;
	private static final int TYPE_REPLY = 3;

	private static final int UNREAD_COUNT_DONE = 1860;

	private Context context;
	private int from;
	private int personalMsgUnread = 0;

	private ViewPager mPager;
	private TextView[] tabTextViews;
	private ImageView[] tabUnreadImageViews;
	private ImageView personalMsgUnreadImageView;
	private final ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();

	private NoticeUnreadReceiver noticeUnreadReceiver;

	private static class myHandler extends WeakReferenceHandler<MainNoticeFragment> {

		public myHandler(MainNoticeFragment reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainNoticeFragment reference, Message msg) {
			reference.doHandlerStuff(msg);
		}
	}

	myHandler handler = new myHandler(this);

	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case UNREAD_COUNT_DONE:
			if (getActivity() == null || mPager == null) {
				return;
			}
			int[] unread = (int[]) msg.obj;
			NotificationParam param = NotificationParam.getInstance();
			param.setNotificationinteractivePraiseUnread(context, param.getNotificationinteractivePraiseUnread(context) + unread[0]);
			param.setNotificationinteractiveReplyUnread(context, param.getNotificationinteractiveReplyUnread(context) + unread[1]);
			param.setNotificationinteractiveReviewUnread(context, param.getNotificationinteractiveReviewUnread(context) + unread[2]);
			param.setNotificationTotalUnread(context, param.getNotificationTotalUnread(context) + unread[0] + unread[1] + unread[2]);
			for (String action : new String[] {"home_page_main_tab_notice_state_update", "square_main_tab_notice_state_update",
					"found_main_tab_notice_state_update", "message_main_tab_notice_state_update", "personal_main_tab_notice_state_update"}) {
				Intent intent = new Intent();
				intent.setAction(action);
				context.sendBroadcast(intent);
			}
			updateUnreadState();
			showPages();
			break;
		default:
			break;
		}
	}

	public static MainNoticeFragment newInstance(Bundle args) {
		MainNoticeFragment fragment = new MainNoticeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_fragment_tab_notice, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity().getApplicationContext();
		from = getArguments() != null ? getArguments().getInt("from") : 0;
		Logger.LOG(TAG, ">>>>onViewCreated from ==" + from);

		mPager = (ViewPager) view.findViewById(R.id.viewpager_notice);
		tabTextViews = new TextView[] {(TextView) view.findViewById(R.id.tv_notice_tab_praise),
				(TextView) view.findViewById(R.id.tv_notice_tab_reply), (TextView) view.findViewById(R.id.tv_notice_tab_review)};
		tabUnreadImageViews = new ImageView[] {(ImageView) view.findViewById(R.id.imgv_notice_tab_praise_unread),
				(ImageView) view.findViewById(R.id.imgv_notice_tab_reply_unread), (ImageView) view.findViewById(R.id.imgv_notice_tab_review_unread)};
		personalMsgUnreadImageView = (ImageView) view.findViewById(R.id.imgv_notice_tab_personal_msg_unread);

		RelativeLayout[] tabs = new RelativeLayout[] {(RelativeLayout) view.findViewById(R.id.rl_notice_tab_praise),
				(RelativeLayout) view.findViewById(R.id.rl_notice_tab_reply), (RelativeLayout) view.findViewById(R.id.rl_notice_tab_review)};
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPager.getAdapter() != null) {
						mPager.setCurrentItem(index);
					}
				}
			});
		}
		view.findViewById(R.id.rl_notice_tab_personal_msg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MainNoticeFragmentPersonalMsgMain.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		((LinearLayout) view.findViewById(R.id.ll_notice_conversation)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MainPersonalMsgConversationListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		((LinearLayout) view.findViewById(R.id.ll_notice_system)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MainNoticeFragmentSystemMain.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putInt("from", NOT_FROM_NOTIFICATION);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		selectTab(TAB_PRAISE);

		IntentFilter filter = new IntentFilter();
		filter.addAction("update_fragment_notice_message_unread_type_interactive_praise");
		filter.addAction("update_fragment_notice_message_unread_type_interactive_reply");
		filter.addAction("update_fragment_notice_message_unread_type_interactive_review");
		filter.addAction("update_fragment_notice_message_unread_type_personal_msg");
		filter.addAction("update_fragment_notice_message_unread_num");
		noticeUnreadReceiver = new NoticeUnreadReceiver();
		context.registerReceiver(noticeUnreadReceiver, filter);

		updateUnreadState();

		if (IdolUtil.checkNet(context)) {
			new UnreadCountTask().start();
		} else {
			showPages();
		}
	}

	/** Creates the praise, reply and comment lists (once). */
	private void showPages() {
		if (mPager.getAdapter() != null) {
			return;
		}
		Bundle args = new Bundle();
		args.putInt("from", from);
		pagerItemList.clear();
		pagerItemList.add(MainNoticeFragmentInteractivePraise.newInstance(args));
		pagerItemList.add(MainNoticeFragmentInteractiveReply.newInstance(args));
		pagerItemList.add(MainNoticeFragmentInteractiveReview.newInstance(args));
		mPager.setAdapter(new NoticePagerAdapter(getChildFragmentManager()));
		mPager.setCurrentItem(TAB_PRAISE);
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabTextViews.length; i++) {
			tabTextViews[i].setSelected(i == position);
			tabTextViews[i].setTextColor(i == position ? 0xFFE8404F : 0xFF666666);
		}
	}

	/** Shows each tab's dot by its unread count. */
	private void updateUnreadState() {
		NotificationParam param = NotificationParam.getInstance();
		int[] unread = new int[] {param.getNotificationinteractivePraiseUnread(context), param.getNotificationinteractiveReplyUnread(context),
				param.getNotificationinteractiveReviewUnread(context)};
		for (int i = 0; i < unread.length; i++) {
			tabUnreadImageViews[i].setVisibility(unread[i] > 0 ? View.VISIBLE : View.INVISIBLE);
		}
		personalMsgUnreadImageView.setVisibility(personalMsgUnread > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (tabUnreadImageViews != null) {
			updateUnreadState();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (noticeUnreadReceiver != null) {
				context.unregisterReceiver(noticeUnreadReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Asks for the new notices of each kind: praise, reply, comment. */
	class UnreadCountTask extends Thread {
		@Override
		public void run() {
			String channelId = IdolUtil.getChanelId(context);
			String imei = IdolUtil.getIMEI(context);
			String mac = IdolUtil.getMac(context);
			int[] types = new int[] {TYPE_PRAISE, TYPE_REPLY, TYPE_REVIEW};
			int[] unread = new int[types.length];
			RestHttpUtil restHttpUtil = RestHttpUtil.getInstance(context);
			for (int i = 0; i < types.length; i++) {
				try {
					NotificationListInteractivewithTypeResponse response = restHttpUtil.request(
							new NotificationListInteractivewithTypeRequest.Builder(channelId, imei, mac, 1, null, 0, types[i]).create());
					unread[i] = response != null ? response.unread : 0;
				} catch (RestException e) {
					Logger.LOG(TAG, ">>>>unread count of type " + types[i] + " failed: " + e.getCode());
				}
			}
			handler.sendMessage(handler.obtainMessage(UNREAD_COUNT_DONE, unread));
		}
	}

	class NoticeUnreadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("update_fragment_notice_message_unread_type_personal_msg")) {
				ArrayList<UserPersonalMessage> list = intent.getParcelableArrayListExtra("notificationItemUserPersonalMessageArrayList");
				int sum = 0;
				if (list != null) {
					for (UserPersonalMessage item : list) {
						sum += item.getUnread();
					}
				}
				personalMsgUnread = sum;
			}
			updateUnreadState();
		}
	}

	class NoticePagerAdapter extends FragmentPagerAdapter {

		public NoticePagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return pagerItemList.size();
		}

		@Override
		public Fragment getItem(int index) {
			return pagerItemList.get(index);
		}
	}
}
