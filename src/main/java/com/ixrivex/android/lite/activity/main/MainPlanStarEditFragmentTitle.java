/*
 * Fragment that shows an editor-title list behind a loading spinner. When its view is created it
 * starts the spinner, reads "title" and "score" from its arguments, attaches the adapter and
 * starts a worker thread. The thread appends one row of item type 0 to starPlanEditArrayListTemp
 * and then posts INIT_EDIT_TITLE_DATA_DONE. The handler copies that temp list into
 * starPlanEditArrayList, which is the same list object the adapter holds, then pushes title and
 * score to the adapter and replaces the spinner with the list. The temp list is shared between the
 * thread and the handler and is cleared only by the error-area click before it starts another
 * load.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarPlanEditTitle;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainPlanStarEditFragmentTitle extends Fragment {

    private static final String TAG = "MainPlanStarEditFragmentTitle";
    private Context context;


    /**
     * The only message code doHandlerStuff acts on; any other code is ignored.
     */
    private static final int INIT_EDIT_TITLE_DATA_DONE = 1008;
    private MainPlanStarEditFragmentTitleAdapter mainPlanStarEditFragmentTitleAdapter;


    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private ImageView refreshImageView;
    private View emptyView;
    private TextView emptyTextView;
    private ImageView emptyImageView;

    private LinearLayout errorLinearLayout;

    private ImageManager imageManager;

    private float density;
    private int deviceWidth;
    private int deviceHeight;

    /**
     * Both title and score stay 0 when the fragment has no arguments.
     */
    private int title;
    private int score;

    /**
     * This exact list object is handed to the adapter and refilled in place by doHandlerStuff.
     */
    private ArrayList<StarPlanEditTitle> starPlanEditArrayList = new ArrayList<StarPlanEditTitle>();
    /**
     * Filled by the worker thread and never cleared after copying, so a reload must clear it first
     * or the rows repeat.
     */
    private ArrayList<StarPlanEditTitle> starPlanEditArrayListTemp = new ArrayList<StarPlanEditTitle>();

    /**
     * Created with the fragment; each message it receives goes to doHandlerStuff.
     */
    myHandler handler = new myHandler(this);

    /**
     * Clearing and then copying makes the adapter's list equal the temp list. For example, after
     * the first load the temp list holds one header row, so the adapter shows one row.
     */
    public void doHandlerStuff(Message msg) {
        switch (msg.what) {
            case INIT_EDIT_TITLE_DATA_DONE:
                Logger.LOG(TAG, ">>>>>>>>===加载编辑title数据完成>>>>>>>");
                if (starPlanEditArrayList != null && starPlanEditArrayList.size() > 0) {
                    starPlanEditArrayList.clear();
                }

                for (int i = 0; i < starPlanEditArrayListTemp.size(); i++) {
                    starPlanEditArrayList.add(starPlanEditArrayListTemp.get(i));
                }
                // Passes the list the adapter already holds; title and score are pushed again
                // because arguments may have been absent at construction.
                mainPlanStarEditFragmentTitleAdapter.setStarPlanEditArrayList(starPlanEditArrayList);
                mainPlanStarEditFragmentTitleAdapter.setTitle(title);
                mainPlanStarEditFragmentTitleAdapter.setScore(score);
                mainPlanStarEditFragmentTitleAdapter.notifyDataSetChanged();

                // The animation is cleared before hiding so the spinner stops instead of running
                // while invisible.
                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                // Resets the pull-to-refresh widget's refreshing state after the list is shown.
                pullToRefreshListView.onRefreshComplete();
                break;
            default:
                break;
        }

    }

    /**
     * Declared static so the handler holds no hidden reference to the fragment; it reaches the
     * fragment only through its base class.
     */
    private static class myHandler extends WeakReferenceHandler<MainPlanStarEditFragmentTitle> {
        public myHandler(MainPlanStarEditFragmentTitle mainPlanStarEditFragmentTitle) {
            super(mainPlanStarEditFragmentTitle);
        }

        @Override
        public void handleMessage(MainPlanStarEditFragmentTitle mainPlanStarEditFragmentTitle, Message msg) {
            mainPlanStarEditFragmentTitle.doHandlerStuff(msg);
        }
    }


    /**
     * The bundle is read later in onViewCreated for its "title" and "score" ints.
     */
    public static MainPlanStarEditFragmentTitle newInstance(Bundle b) {
        MainPlanStarEditFragmentTitle fragment = new MainPlanStarEditFragmentTitle();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.LOG(TAG, ">>>>>>>>======onCreate>>>>>>>>>");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.LOG(TAG, ">>>>>>>>======onCreateView>>>>>>>>>");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.main_fragment_tab_plan_edit_fragment_title, container, false);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger.LOG(TAG, ">>>>++++++onViewCreated>>>>");

        // The application context is what the adapter and the worker thread receive.
        context = getActivity().getApplicationContext();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        deviceWidth = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();
        deviceHeight = getActivity().getWindowManager().getDefaultDisplay()
                .getHeight();


        imageManager = IdolApplication.getImageLoader();

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);

        refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);
        // The linear interpolator keeps the refresh spin at a constant speed.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        refreshImageView.startAnimation(animation);

        // The list stays hidden until doHandlerStuff makes it visible.
        pullToRefreshListView.setVisibility(View.INVISIBLE);
        refreshImageView.setVisibility(View.VISIBLE);

        emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error_transparent, null);
        emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
        emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
        errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);

        if (getArguments() != null) {
            Logger.LOG(TAG, ">>>>>>>>>>====getArguments() != null>>>>>>>");
            // Bundle.getInt returns 0 for a missing key, so a bundle without "title" leaves title
            // at 0.
            title = getArguments().getInt("title");
            score = getArguments().getInt("score");
        } else {
            Logger.LOG(TAG, ">>>>>>>>>>====getArguments() == null>>>>>>>");
        }
        // Retry restarts the spinner, hides the list and empties the temp list so the new load
        // does not append after the old rows.
        errorLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                animation.setInterpolator(linearInterpolator);
                refreshImageView.startAnimation(animation);
                refreshImageView.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.INVISIBLE);

                if (starPlanEditArrayListTemp != null && starPlanEditArrayListTemp.size() > 0) {
                    starPlanEditArrayListTemp.clear();
                }

                startInitEditListDataTask();

            }

        });
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));

        // The adapter is built with title and score as read so far; the handler sets them again
        // once data arrives.
        mainPlanStarEditFragmentTitleAdapter = new MainPlanStarEditFragmentTitleAdapter(context, starPlanEditArrayList,title, score);
        listView.setAdapter(mainPlanStarEditFragmentTitleAdapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // At idle, busy is cleared and the rows rebind, so loads that ran with busy
                    // set are requested again.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        mainPlanStarEditFragmentTitleAdapter.setBusy(false);
                        mainPlanStarEditFragmentTitleAdapter.notifyDataSetChanged();
                        break;
                    // Both flinging and touch scrolling mark the adapter busy for the image loads
                    // made while scrolling.
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mainPlanStarEditFragmentTitleAdapter.setBusy(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mainPlanStarEditFragmentTitleAdapter.setBusy(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Pull gestures are disabled, so the refresh listeners below only ever log.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);


        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
            }


        });

        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                Logger.LOG(TAG, ">>>>==============onLastItemVisible>>>>");
            }

        });

        pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(
                    PullToRefreshBase<ListView> refreshView,
                    PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            }
        });

        // The first load starts last, after the adapter and views exist, because the handler
        // touches all of them.
        startInitEditListDataTask();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.LOG(TAG, ">>>>>>>>======onDestroyView>>>>>>>>>");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.LOG(TAG, ">>>>>>>>======onDestroy>>>>>>>>>");
    }

    /**
     * Each call starts a new thread; earlier threads are neither cancelled nor awaited.
     */
    public void startInitEditListDataTask() {
        Logger.LOG(TAG, ">>>>startInitEditListDataTask>>>>>>>>>>>>>");
        InitStarEditListDataTask initStarEditListDataTask = new InitStarEditListDataTask();
        initStarEditListDataTask.start();
    }

    class InitStarEditListDataTask extends Thread {
        public InitStarEditListDataTask() {
        }

        @Override
        public void run() {
            super.run();
            // The channel id, IMEI and MAC are read and logged here but do not feed into the row
            // built below.
            String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());
            Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
            Logger.LOG(TAG, ">>>>>imei ==" + imei);
            Logger.LOG(TAG, ">>>>>mac ==" + mac);

            StarPlanEditTitle starPlanEditTitle = new StarPlanEditTitle();

            // Item type 0 is the value the adapter's type lookup receives for this row.
            starPlanEditTitle.setItemType(0);

            // The row is added before the message is sent, so the handler finds it when copying.
            starPlanEditArrayListTemp.add(starPlanEditTitle);
            // Hands the copy and the UI changes to the handler rather than doing them on this
            // worker thread.
            handler.sendEmptyMessage(INIT_EDIT_TITLE_DATA_DONE);
        }
    }
}
