/*
 * Lists the idols the user can pick as favourite and stores the tapped one. onCreate first fills
 * the list from the preference cache. When the network is up, a worker thread then asks the server
 * for the list. A good answer overwrites the cache, and the handler redraws from that cache, so
 * both paths draw from the same source. userIdolArrayList backs the adapter and is only rebuilt by
 * showIdols. The refresh spinner only shows when the cache was empty, and the failure toast only
 * shows when nothing is listed.
 */
package com.ixrivex.android.lite.activity.main.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.v2.UserIdol;
import com.ixrivex.android.apis.v2.GetUserIdolListRequest;
import com.ixrivex.android.apis.v2.GetUserIdolListResponse;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.v2.AllIdolListParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;

import java.util.ArrayList;

/**
 * Picks the favourite idol of the profile: the idol list (cached, then loaded) with the current
 * one checked; a tap stores the name with UserParamSharedPreference.setUserIdol, tells the profile
 * editor through "modify_profile_update_personal_data" and closes. The editor saves it with the
 * profile.
 */
public class ModifyProfileActivityNewIdol extends BaseActivity {

	/**
	 * Message codes the worker thread sends to the handler; doHandlerStuff switches on them.
	 */
	private static final int LOAD_IDOL_LIST_DONE = 1;
	private static final int LOAD_IDOL_LIST_FAIL = 2;

	private Context context;
	private ImageView refreshImageView;
	/**
	 * Backs the adapter, and list positions index straight into it, so it is only refilled in
	 * place by showIdols and never reassigned.
	 */
	private final ArrayList<UserIdol> userIdolArrayList = new ArrayList<UserIdol>();
	private IdolAdapter idolAdapter;

	/**
	 * Static, so it does not capture the activity itself; it forwards each message to
	 * doHandlerStuff of the activity handed to the base class.
	 */
	private static class myHandler extends WeakReferenceHandler<ModifyProfileActivityNewIdol> {
		public myHandler(ModifyProfileActivityNewIdol activity) {
			super(activity);
		}

		@Override
		public void handleMessage(ModifyProfileActivityNewIdol activity, Message msg) {
			activity.doHandlerStuff(msg);
		}
	}

	myHandler handler = new myHandler(this);

	public void doHandlerStuff(Message msg) {
		// The spinner is stopped and hidden before either outcome is handled, whether or not
		// onCreate started it.
		refreshImageView.clearAnimation();
		refreshImageView.setVisibility(View.INVISIBLE);
		switch (msg.what) {
		case LOAD_IDOL_LIST_DONE:
			// Redraws from the cache rather than from the response: onComplete writes the cache
			// before it sends this message, and that order must be kept.
			showIdols(AllIdolListParamSharedPreference.getInstance().getUserIdolItemArrayList(context));
			break;
		case LOAD_IDOL_LIST_FAIL:
			// A failed refresh is silent when cached idols are already on screen; the toast only
			// shows for an empty list.
			if (userIdolArrayList.isEmpty()) {
				UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_access_data_error));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features have to be requested before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity_modify_profile_new_idol);
		context = this;

		LinearLayout returnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		ListView listView = (ListView) findViewById(R.id.listview);
		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);

		returnLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		idolAdapter = new IdolAdapter();
		listView.setAdapter(idolAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes userIdolArrayList directly, because the adapter serves that
				// same list in order.
				UserIdol userIdol = userIdolArrayList.get(position);
				// Only the name is stored, and showIdols matches the check mark by name, so two
				// idols sharing one name would both show as checked.
				UserParamSharedPreference.getInstance().setUserIdol(context, userIdol.getName());
				Intent intentBroadcast = new Intent();
				// No extra goes with the broadcast; the new idol exists only in the preference
				// written just above, so that write must come first.
				intentBroadcast.setAction("modify_profile_update_personal_data");
				context.sendBroadcast(intentBroadcast);
				finish();
			}
		});

		// Cached idols show at once, so the list is not blank while the server answers; a null
		// cache leaves the list empty.
		showIdols(AllIdolListParamSharedPreference.getInstance().getUserIdolItemArrayList(context));
		if (IdolUtil.checkNet(context)) {
			// The spinner marks a first load only; with a cached list the refresh runs without it.
			if (userIdolArrayList.isEmpty()) {
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
				animation.setInterpolator(new LinearInterpolator());
				refreshImageView.startAnimation(animation);
				refreshImageView.setVisibility(View.VISIBLE);
			}
			// The server is asked even when the cache is filled, so the cached list is refreshed
			// each time the screen opens.
			startLoadIdolListTask();
		} else if (userIdolArrayList.isEmpty()) {
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
		}
	}

	/** Shows the idols, the one stored as the favourite checked. */
	private void showIdols(ArrayList<UserIdol> idols) {
		// A null list leaves the current rows as they are rather than clearing them.
		if (idols == null) {
			return;
		}
		String currentIdol = UserParamSharedPreference.getInstance().getUserIdol(context);
		userIdolArrayList.clear();
		for (UserIdol userIdol : idols) {
			// Compares with the stored favourite by name, and a null name is never checked. E.g.
			// with "A" stored, the idol named "A" gets IDOL_TYPE_CHECKED and every other one gets
			// IDOL_TYPE_UNCHECKED.
			userIdol.setChecked(userIdol.getName() != null && userIdol.getName().equals(currentIdol)
					? UserIdol.IDOL_TYPE_CHECKED : UserIdol.IDOL_TYPE_UNCHECKED);
			userIdolArrayList.add(userIdol);
		}
		idolAdapter.notifyDataSetChanged();
	}

	private void startLoadIdolListTask() {
		// The request runs on a plain thread; its listener reports back only through the
		// preference cache and handler messages.
		new Thread() {
			@Override
			public void run() {
				GetUserIdolListRequest request = new GetUserIdolListRequest.Builder(IdolUtil.getChanelId(context.getApplicationContext()),
						IdolUtil.getIMEI(context.getApplicationContext()), IdolUtil.getMac(context.getApplicationContext())).create();
				RestHttpUtil.getInstance(context).request(request, new ResponseListener<GetUserIdolListResponse>() {
					@Override
					public void onComplete(GetUserIdolListResponse response) {
						// A null answer, a missing list and an empty list all count as failure, so
						// an empty server list never wipes the cache.
						if (response != null && response.list != null && response.list.length > 0) {
							ArrayList<UserIdol> idols = new ArrayList<UserIdol>();
							for (UserIdol userIdol : response.list) {
								idols.add(userIdol);
							}
							AllIdolListParamSharedPreference.getInstance().setUserIdolItemArrayList(context, idols);
							handler.sendEmptyMessage(LOAD_IDOL_LIST_DONE);
						} else {
							handler.sendEmptyMessage(LOAD_IDOL_LIST_FAIL);
						}
					}

					@Override
					public void onRestException(RestException e) {
						handler.sendEmptyMessage(LOAD_IDOL_LIST_FAIL);
					}
				});
			}
		}.start();
	}

	class IdolAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return userIdolArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return userIdolArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable id of their own, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so both the name and the check mark are set on every call;
			// otherwise a reused row would keep the previous idol's state.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_activity_modify_profile_new_idol_list_item, parent, false);
			}
			UserIdol userIdol = userIdolArrayList.get(position);
			((TextView) convertView.findViewById(R.id.tv_idol_name)).setText(userIdol.getName());
			convertView.findViewById(R.id.imgv_idol_checked).setVisibility(
					userIdol.getChecked() == UserIdol.IDOL_TYPE_CHECKED ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
