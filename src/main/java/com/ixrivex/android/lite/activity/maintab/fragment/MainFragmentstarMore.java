/*
 * Builds and shows the "more" page for one star as a short list of row-type markers whose layout
 * is chosen by the star's module flags. onViewCreated reads the StarInfoListItem parcel from the
 * arguments, wires up the pull-to-refresh list while a spinning image is shown, builds the typed
 * StarMore rows, hands them to MainFragmentstarMoreAdapter and then reveals the list. Messages
 * posted to the handler field reach doHandlerStuff on the handler's thread, which opens the
 * welcome screen, shows toasts, or swaps in an error empty view. Pull gestures stay disabled, so
 * the refresh, last-item and error-click listeners only log.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarMore;
import com.ixrivex.android.config.sharedpreference.ModuleUtil;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFragmentstarMore extends Fragment {

	private static final String TAG = "MainFragmentstarMore";

	/**
	 * Message "what" codes handled by doHandlerStuff: the INIT_* codes replace the list with an
	 * error empty view, while the LOAD_MORE_* and *REFRESH* codes only end the refresh indicator,
	 * with a toast on errors.
	 */
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int INIT_NO_RESULT = 1077;
	private static final int INIT_TIMEOUT_ERROR = 1089;
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	private static final int LOAD_MORE_NO_RESULT = 1008;
	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;
	private static final int PULL_TO_REFRESH_NO_RESULT = 1037;
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
	/**
	 * Public so code outside this class can build messages with these codes for the handler field.
	 */
	public static final int TOAST_MESSAGE = 1881;
	public static final int USER_UN_LOGIN = 14;
	
    /**
     * The application context, set in onViewCreated and used for resources, toasts and starting
     * MainWelActivity.
     */
    private Context context;
    private float density;
    private int deviceWidth;
    private int deviceHeight;

    private RestHttpUtil restHttpUtil;
    
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ImageView refreshImageView;
	private LinearLayout errorLinearLayout;
	private View emptyView;
	private TextView emptyTextView;
	private ImageView emptyImageView;
	private ImageManager imageManager;
	
	/**
	 * Read from the "starInfoListItem" argument; it stays null when no arguments were given, and
	 * it is passed to the adapter as is.
	 */
	private StarInfoListItem starInfoListItem;
	/**
	 * The list instance handed to the adapter; it is refilled in place rather than replaced, so
	 * the adapter keeps the same object.
	 */
	private ArrayList<StarMore> starMoreListItemArrayList = new ArrayList<StarMore>();
	/**
	 * Scratch list that onViewCreated clears and rebuilds before its contents are copied into
	 * starMoreListItemArrayList.
	 */
	private ArrayList<StarMore> starMoreListItemArrayListTemp = new ArrayList<StarMore>();
	
	private MainFragmentstarMoreAdapter mainFragmentMoreAdapter;
	
    /**
     * Static nested class, so it holds no implicit reference to the outer fragment; the fragment
     * is given to the base class, and its two-argument handleMessage hands it back with each
     * message.
     */
    private static class myHandler extends WeakReferenceHandler<MainFragmentstarMore> {

        public myHandler(MainFragmentstarMore reference) {

            super(reference);
        }

        @Override
        public void handleMessage(MainFragmentstarMore reference, Message msg) {
            
        	reference.doHandlerStuff(msg);
        }
    }
    
    /**
     * Dispatches on msg.what; unknown codes fall through to default and are ignored.
     */
    public void doHandlerStuff(Message msg){
    	
    	switch (msg.what) {

		case USER_UN_LOGIN:

			// Passed under the "from" extra for MainWelActivity to read.
			int from = 10047;
			Intent intent = new Intent();
			intent.setClass(context, MainWelActivity.class);
			// Needed because context is the application context, and starting an activity from a
			// non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("from", from);
			intent.putExtras(bundle);
			context.startActivity(intent);

			break;

		case TOAST_MESSAGE:

			// Senders must put the text in the message's data Bundle under "msg_data".
			String toastMsgData = msg.getData().getString("msg_data");
			UIHelper.ToastMessage(context, toastMsgData);
			break;
			
		case INIT_TIMEOUT_ERROR:// 初始化时 网络超时
			Logger.LOG(TAG, ">>>>初始化时，请求超时>>>>");

			// The three INIT_* cases differ only in image and text: each disables pulling,
			// attaches emptyView (shown while the adapter has no rows), stops the spinner and
			// reveals the list.
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry));
			mainFragmentMoreAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
			
		case INIT_NETWORK_ERROR:// 初始化时 网络异常
			Logger.LOG(TAG, ">>>>初始化时，网络异常>>>>");

			pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
			mainFragmentMoreAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
			
		case INIT_NO_RESULT:// 初始化时 没有返回数据
			Logger.LOG(TAG, ">>>>++++++初始化时，没有返回数据>>>>");
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),R.drawable.idol_access_data_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_init_data_error_msg_click_to_retry));
			mainFragmentMoreAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
			
		// Load-more and pull-to-refresh results only need the refresh header or footer reset; the
		// rows already shown stay.
		case LOAD_MORE_NO_RESULT:// 加载更多时 没有返回数据
			Logger.LOG(TAG, ">>>>加载更多时，没有返回数据>>>>");
			// 没有更多数据了
			pullToRefreshListView.onRefreshComplete();
			break;
			
		case LOAD_MORE_TIMEOUT_ERROR:// 加载更多时 请求超时
			Logger.LOG(TAG, ">>>>加载更多时，请求超时>>>>");

			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context,
					getResources().getString(
							R.string.idol_on_network_timeout_error_retry_later));
			break;
			
		case LOAD_MORE_NETWORK_ERROR:// 加载更多时 网络异常
			Logger.LOG(TAG, ">>>>加载更多时，网络异常>>>>");

			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context,
					getResources().getString(R.string.idol_load_more_network_error));
			break;
			
		case PULL_TO_REFRESH_NO_RESULT:// 下拉刷新时，没有返回数据
			Logger.LOG(TAG, ">>>>下拉刷新时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
			
		case ON_REFRESH_NETWORK_ERROR:// 下拉刷新时，网络异常
			Logger.LOG(TAG, ">>>>下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context,
					getResources().getString(
							R.string.idol_on_refresh_network_error));
			break;
			
		case PULL_TO_REFRESH_TIMEOUT_ERROR:// 下拉刷新时，请求超时-网络超时
			Logger.LOG(TAG, ">>>>下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context,
					getResources().getString(
							R.string.idol_on_network_timeout_error_retry_later));
			break;

		default:
			break;
		}
    	
    }
	
    /**
     * Created with this fragment as its reference, once per fragment instance.
     */
    myHandler handler = new myHandler(this);

    /**
     * Use this factory method to create a new instance of MainFragmentstarMore
     * 
     * @return A new instance of fragment MainFragmentstarMore.
     */
    public static MainFragmentstarMore newInstance() {

        return new MainFragmentstarMore();
    }

    /**
     * onViewCreated expects the bundle to carry a parcelable under "starInfoListItem".
     */
    public static MainFragmentstarMore newInstance(Bundle bundle) {
  
    	MainFragmentstarMore fragment = new MainFragmentstarMore();
        fragment.setArguments(bundle);
        return fragment;
    }

    public MainFragmentstarMore() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        
        return inflater.inflate(R.layout.main_fragment_tab_star_personal_more, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        
        Logger.LOG(TAG, ">>>>onCreate>>>>");
        
        // The application context outlives the activity, so fields holding it are not tied to the
        // activity's lifetime.
        context = getActivity().getApplicationContext();
        
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        density = dm.density;
        deviceWidth = display.getWidth(); // deviceWidth
        deviceHeight = display.getHeight(); // deviceHeight
        
		// 图片加载
		imageManager = IdolApplication.getImageLoader();
        
        // The argument fields are only logged here; the parcel itself is kept in starInfoListItem
        // for the adapter and the module checks below.
        if (getArguments() != null) {
        	
        	Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() != null>>>>>>");

			starInfoListItem = getArguments().getParcelable("starInfoListItem");
			
			if(starInfoListItem != null){
				int sid = starInfoListItem.getSid();
				String _id = starInfoListItem.get_id();
				String name = starInfoListItem.getName();
				String screen_name = starInfoListItem.getScreen_name();
				String gif_img = starInfoListItem.getGif_img();
				String dongtai_img = starInfoListItem.getDongtai_img();
				String logo_img = starInfoListItem.getLogo_img();
				String full_img = starInfoListItem.getFull_img();
				int area_type = starInfoListItem.getArea_type();
				int[] starModule = starInfoListItem.getModule();
				int[] starList = starInfoListItem.getList();
				
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>sid ==" + sid);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>_id ==" + _id);
				Logger.LOG(TAG, ">>>>>>>>>name ==" + name);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>screen_name ==" + screen_name);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>明星选择页图 gif_img ==" + gif_img);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>动态上方那个图 dongtai_img ==" + dongtai_img);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>头像 logo_img ==" + logo_img);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>封面全屏图 full_img ==" + full_img);
				
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>area_type ==" + area_type);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>starModule ==" + starModule);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>starList ==" + starList);
			}

        }else{
        	
        	Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() == null>>>>>>");
        	
        }
        
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);
        restHttpUtil = RestHttpUtil.getInstance(context);

		// The refresh image spins with a linear interpolator while the list is hidden, until the
		// rows below are built and the list is revealed.
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.refresh_anim);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animation.setInterpolator(linearInterpolator);
		refreshImageView.startAnimation(animation);
		pullToRefreshListView.setVisibility(View.INVISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);
		
		// Inflated with no parent, so it stays detached until an INIT_* message passes it to
		// setEmptyView.
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error, null);
		emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view ) {
				Logger.LOG(TAG, ">>>>++++++++++++errorLinearLayout>>>>");
			}
		});

		listView = pullToRefreshListView.getRefreshableView();
		// No dividers, a transparent cache color hint and a transparent selector (ColorDrawable(0)
		// is ARGB zero), so the row layouts alone draw the list.
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		
		mainFragmentMoreAdapter = new MainFragmentstarMoreAdapter(getActivity(), context, starInfoListItem,starMoreListItemArrayList);
		listView.setAdapter(mainFragmentMoreAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Marks the adapter busy during touch scrolling and flings, then clears the flag
				// and redraws on idle so rows can update once scrolling stops.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mainFragmentMoreAdapter.setBusy(false);
					mainFragmentMoreAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainFragmentMoreAdapter.setBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mainFragmentMoreAdapter.setBusy(true);
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		// DISABLED means neither pull gesture fires, so onPullDownToRefresh and onPullUpToRefresh
		// are not reached while this mode holds.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>++++++onPullDownToRefresh>>>>");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>++++++onPullUpToRefresh>>>>");
			}

		});

		// Add an end-of-list listener
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				Logger.LOG(context, ">>>>onLastItemVisible>>>>");
			}
		});

		pullToRefreshListView
				.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

					@Override
					public void onPullEvent(
							PullToRefreshBase<ListView> refreshView,
							PullToRefreshBase.State state,
							PullToRefreshBase.Mode direction) {

					}
				});

		// The fragment instance and its fields can outlive its view, so onViewCreated may run
		// again; clearing first keeps rows from being added twice.
		if(starMoreListItemArrayListTemp != null && starMoreListItemArrayListTemp.size() > 0){
			
			starMoreListItemArrayListTemp.clear();
		}
		
		// 列表项类型：0 标题，1 顶部，2 中部，3 底部
		StarMore starMoreTypeTitle = new StarMore();
		// The title row (type 0) always comes first.
		starMoreTypeTitle.setStarMoreType(0);
		starMoreListItemArrayListTemp.add(starMoreTypeTitle);
		Logger.LOG(TAG, ">>>>>>>>++++++添加star_more_type_title>>>>>>>>");
		
		// The else-if chain adds at most one top row (type 1) when any of the plan, weibo or sns
		// modules is on; with plan and sns both on, still only one top row is added. These checks
		// read starInfoListItem, so it must have been set from the arguments.
		if(ModuleUtil.getInstance(context).modulePlanOn(starInfoListItem.getModule())){
			Logger.LOG(TAG, ">>>>>>>>++++++有行程模块，添加star_more_type_top>>>>>>>>");
			StarMore starMoreTypeTop = new StarMore();
			starMoreTypeTop.setStarMoreType(1);
			starMoreListItemArrayListTemp.add(starMoreTypeTop);
			
		}else if(ModuleUtil.getInstance(context).moduleWeiboOn(starInfoListItem.getModule())){
			Logger.LOG(TAG, ">>>>>>>>++++++有微博上线记录模块，添加star_more_type_top>>>>>>>>");
			StarMore starMoreTypeTop = new StarMore();
			starMoreTypeTop.setStarMoreType(1);
			starMoreListItemArrayListTemp.add(starMoreTypeTop);
			
		}else if(ModuleUtil.getInstance(context).moduleSnsOn(starInfoListItem.getModule())){
			Logger.LOG(TAG, ">>>>>>>>++++++有sns模块，添加star_more_type_top>>>>>>>>");
			StarMore starMoreTypeTop = new StarMore();
			starMoreTypeTop.setStarMoreType(1);
			starMoreListItemArrayListTemp.add(starMoreTypeTop);
		}
		
		// The middle row (type 2) is always present.
		StarMore starMoreTypeMiddle = new StarMore();
		starMoreTypeMiddle.setStarMoreType(2);
		starMoreListItemArrayListTemp.add(starMoreTypeMiddle);
		Logger.LOG(TAG, ">>>>>>>>++++++添加star_more_type_middle>>>>>>>>");
		
		// The bottom row (type 3) is added only with the game module; for example plan on and game
		// off gives [0, 1, 2], while only game on gives [0, 2, 3].
		if(ModuleUtil.getInstance(context).moduleGameOn(starInfoListItem.getModule())){
			Logger.LOG(TAG, ">>>>>>>>++++++有游戏模块，添加star_more_type_bottom>>>>>>>>");
			StarMore starMoreTypeBottom = new StarMore();
			starMoreTypeBottom.setStarMoreType(3);
			starMoreListItemArrayListTemp.add(starMoreTypeBottom);
			
		}

		// Clears and copies element by element so the same list object the adapter received in its
		// constructor is updated, rather than replaced.
		if (starMoreListItemArrayList != null && starMoreListItemArrayList.size() != 0) {
			starMoreListItemArrayList.clear();
		}
		
		for (int i = 0; i < starMoreListItemArrayListTemp.size(); i++) {
			starMoreListItemArrayList.add(starMoreListItemArrayListTemp.get(i));
		}

		// Hands the adapter the same list again, then redraws with the new rows.
		mainFragmentMoreAdapter.setStarMoreListItemArrayList(starMoreListItemArrayList);
		mainFragmentMoreAdapter.notifyDataSetChanged();
		
		// Stops the spinner and shows the list; onRefreshComplete resets the refresh state even
		// though no refresh was started.
		refreshImageView.clearAnimation();
		refreshImageView.setVisibility(View.INVISIBLE);
		pullToRefreshListView.setVisibility(View.VISIBLE);
		pullToRefreshListView.onRefreshComplete();
		
    }
    
    @Override
	public void onDestroyView() {
    	super.onDestroyView();
        Logger.LOG(TAG, ">>>>++++++onDestroyView>>>>");
	    
	}
	
	@Override  
	public void onDestroy() {  
		super.onDestroy();
		Logger.LOG(TAG, ">>>>++++++onDestroy>>>>");
	}
	
	/**
	 * Only logs and forwards to the superclass; results are not used here.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>======onActivityResult======>>>>>");
        super.onActivityResult(requestCode, resultCode, data);

    }

}
