/*
 * Shows a paged, pull-to-refresh list of light-wall items for one user and one star, fetched with
 * StarLightWallZanListV2Request after the user's info has loaded, and lets the user report or
 * delete an item through dialogs. Each network call runs on its own Thread and reports back only
 * by posting a what-code to handler. doHandlerStuff then copies the working list
 * starInteractiveListItemArrayListTemp into the displayed list, refreshes the adapter and
 * broadcasts counts and star data. Calls run in a fixed order: user info, then the first page,
 * then further pages keyed by guangyingPage and guangyingPageOffset. A receiver registered in
 * onViewCreated and removed in onDestroyView drives star switching and the report and delete
 * flows.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.GetUserInfoRequest;
import com.ixrivex.android.apis.GetUserInfoResponse;
import com.ixrivex.android.apis.StarLightWallDeleteRequest;
import com.ixrivex.android.apis.StarLightWallDeleteResponse;
import com.ixrivex.android.apis.StarLightWallZanListV2Request;
import com.ixrivex.android.apis.StarLightWallZanListV2Response;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.StarLightWallItem;
import com.ixrivex.android.apis.bean.UserComment;
import com.ixrivex.android.apis.bean.UserCommentList;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.TabPersonalUserDataParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.TabPersonalUserGuangyingParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 我的界面 - 我的点赞界面
 * @ClassName MainPersonalUserFanWallPublishPraise
 */
public class MainPersonalUserFanWallPublishPraise extends Fragment{

    /**
     * Log tag for every Logger call that passes a tag; a few calls pass context instead.
     */
    private static final String TAG="MainPersonalUserFanWallPublishPraise";
    // 删除光影墙图片
    private static final int DELETE_INTERACTIVE_DATA = 1097;

    // 初始化我的主页互动交流列表数据完成
    private static final int INIT_PERSONAL_LIGHTWALL_LIST_DATA_DONE = 1073;
    // 加载更多我的主页互动交流列表数据完成
    private static final int LOAD_MORE_PERSONAL_LIGHTWALL_LIST_DATA_DONE = 1074;
    // 加载更多时，没有返回数据
    private static final int LOAD_MORE_NO_RESULT = 1008;
    // 下拉刷新时，没有返回数据
    private static final int PULL_TO_REFRESH_NO_RESULT = 1037;
    // 初始化时，没有返回数据
    private static final int INIT_NO_RESULT = 1077;

    // 模式刷新 - 初始化
    private static final int MODE_INIT_REFRESH  = 10;
    // 模式刷新 - 下拉刷新
    private static final int MODE_PULL_DOWN_REFRESH = 11;

    // 加载用户个人数据完成
    private static final int LOAD_USER_PERSONAL_DATA_DONE = 1071;
    // 初始化时，网络异常
    private static final int INIT_NETWORK_ERROR = 1014;
    // 下拉刷新时，网络异常
    private static final int ON_REFRESH_NETWORK_ERROR = 1047;
    // 加载更多时，网络异常
    private static final int LOAD_MORE_NETWORK_ERROR = 1087;
    // 初始化时，请求超时
    private static final int INIT_TIMEOUT_ERROR = 1089;
    // 下拉刷新时，请求超时
    private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
    // 加载更多时，请求超时
    private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;

    /**
     * Posted only when a request fails with code 10115. Its case opens MainWelActivity in a new
     * task instead of changing this list.
     */
    private static final int USER_UN_LOGIN = 14;
    public static final int TOAST_MESSAGE = 1881;

    /**
     * Values of deletePhtoState. ON is set when DeletePhotoTask starts running, and OFF is set
     * again as soon as either of its callbacks fires.
     */
    private static final int DELETE_PHOTO_ON = 1;
    private static final int DELETE_PHOTO_OFF = 2;


    /**
     * Application context, not the activity, taken in onViewCreated. The receiver is registered
     * and unregistered on this same object, and broadcasts, resources and toasts go through it.
     */
    private Context context;
    private float density;
    private int deviceWidth;
    private int deviceHeight;

    /**
     * Image loader from IdolApplication, used here only to put the error drawable into the empty
     * view.
     */
    private ImageManager imageManager;

    /**
     * Kept so onDestroyView can unregister exactly the instance that was registered; set to null
     * afterwards.
     */
    private PersonalMainReceiver personalMainReceiver;

    /**
     * Records which request started the current full load, MODE_INIT_REFRESH or
     * MODE_PULL_DOWN_REFRESH. The user-info and first-page callbacks read it to choose between
     * INIT_* messages, which clear the list and show the error view, and pull-to-refresh messages,
     * which keep the list and only end the pull or toast.
     */
    private int currentMode = MODE_INIT_REFRESH;
    /**
     * Read by the first-load handler to decide whether the item in messageIdToDeleted must be
     * hidden from newly fetched data: while ON it is always hidden, while OFF only if
     * deletePhotoResult is true.
     */
    private int deletePhtoState = DELETE_PHOTO_OFF;
    /**
     * True only after the last delete response carried an ok value equal to "1", ignoring case. A
     * null response, a null ok, any other value or an exception sets it false.
     */
    private boolean deletePhotoResult = false;


    private RestHttpUtil restHttpUtil;


    /**
     * Inflated from idol_error, not from the fragment layout. Only the INIT_NO_RESULT,
     * INIT_NETWORK_ERROR and INIT_TIMEOUT_ERROR cases attach it with setEmptyView, and a tap on
     * its ll_error area reruns the whole load.
     */
    private View emptyView;
    private ImageView emptyImageView;
    private TextView emptyTextView;
    private LinearLayout errorLinearLayout;
    /**
     * Overlay shown by the receiver before the report and more dialogs open and hidden on delete
     * confirmation; setTransparentBgVisibility also exposes it.
     */
    private LinearLayout transparentLinearLayout;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Inner ListView from getRefreshableView. The adapter and scroll listener are set on it, not
     * on the pull-to-refresh wrapper.
     */
    private ListView listView;
    /**
     * Spinner shown with refresh_anim while a full load runs. Each handler case that ends a full
     * load clears its animation, hides it and makes the list visible again.
     */
    private ImageView refreshImageView;
    private ImageView refreshBrightImageView;

    /**
     * The three dialogs are built once in onViewCreated and reused. Before each show the receiver
     * sets the item id on them, and the star as well for the report and more dialogs.
     */
    private MainPersonalUserFanWallPublishPraiseDialogButtonMoreReport mainPersonalUserFanWallDialogButtonMoreReport;
    private MainPersonalUserFanWallPublishPraiseDialogButtonMore mainPersonalUserFanWallDialogButtonMore;
    private MainPersonalUserFanWallPublishPraiseDialogDeleteChoice mainPersonalUserFanWallDialogDeleteChoice;

    /**
     * Holds a reference to starInteractiveListItemArrayList and is handed that same list again
     * each time the handler rebuilds it.
     */
    private MainPersonalUserFanWallPublishPraiseAdapter mainPersonalUserFanWallPublishPraiseAdapter;

    /**
     * Id of the last item confirmed for deletion. Nothing in this class resets it, so every later
     * first-page load applies the delete filter in INIT_PERSONAL_LIGHTWALL_LIST_DATA_DONE against
     * it.
     */
    private String messageIdToDeleted;

    /**
     * Owner of the page, from the "userid" argument. It is compared, ignoring case, with the
     * stored signed-in user id to choose empty-view texts and to decide whether results are
     * cached. The INIT_* cases call equalsIgnoreCase on it directly, so they expect it to be set.
     */
    private String userid;
    /**
     * Star the list belongs to. It starts from the "starid" argument, which is 0 when the key is
     * absent, and the change-idol broadcast replaces it; requests and dialogs read it each time.
     */
    private int starid;
    /**
     * Set only by the change-idol broadcast. Until then it stays null, and the full-load cases
     * skip the finish-change-idol broadcast.
     */
    private String starName;

    /**
     * Read from the arguments and passed to the adapter. It stays -1 only when the fragment has no
     * arguments bundle at all.
     */
    private int from = -1;

    /**
     * Number of the last page requested. The first-page task always asks for page 1 and resets
     * this to 1 when it gets items. Load-more increments it before its request and decrements it
     * only in onRestException, so a failed load-more retries the same page.
     */
    private int guangyingPage = 1;
    /**
     * public_time of the first item of the first page, sent with every later page. It is null
     * until a first page with items arrives, and retry and star switch reset it to null.
     */
    private String guangyingPageOffset = null;

    /**
     * sys_time from the latest list response, even an empty one. It is pushed into the adapter
     * each time the handler rebuilds the shown list.
     */
    private String sysTime;
    /**
     * Set when a page returns fewer than 10 items. Only the first-load case reads it, switching
     * the list to pull-from-start only. A short page from load-more sets it, but the mode only
     * changes on the next first load.
     */
    private boolean loadFinish;
    /**
     * Starts as an empty response so the adapter and the count broadcast have an object before the
     * user-info call returns. Only a response whose _id is not null replaces it.
     */
    private GetUserInfoResponse getUserInfoResponse = new GetUserInfoResponse();

    /**
     * The list the adapter shows. It is cleared and refilled from the Temp list only inside
     * doHandlerStuff, so the adapter's data changes only when a handler message is handled.
     */
    private ArrayList<StarLightWallItem> starInteractiveListItemArrayList = new ArrayList<StarLightWallItem>();
    /**
     * Working list that task callbacks and the delete receiver change. A first page with items
     * replaces its contents, load-more appends and delete confirmation removes, and the handler
     * then copies it into the shown list.
     */
    private ArrayList<StarLightWallItem> starInteractiveListItemArrayListTemp = new ArrayList<StarLightWallItem>();


    /**
     * Handler that receives this fragment as its weak-reference target and forwards every message
     * to doHandlerStuff on it.
     */
    private static class myHandler extends WeakReferenceHandler<MainPersonalUserFanWallPublishPraise> {

        public myHandler(MainPersonalUserFanWallPublishPraise reference) {
            super(reference);
        }

        @Override
        public void handleMessage(MainPersonalUserFanWallPublishPraise reference, Message msg) {
            reference.doHandlerStuff(msg);
        }
    }


    /**
     * Single channel for results. Task callbacks and the receiver post a what-code here, and all
     * list and view updates from network results happen in doHandlerStuff.
     */
    myHandler handler = new myHandler(this);

    /**
     * Applies one result per message. Full-load outcomes (the first-load success and the three
     * INIT_* cases) stop the spinner, show the list and broadcast count and star data. Pull-down
     * and load-more outcomes keep the current rows and only end the pull, sometimes with a toast.
     * Codes not listed fall to default and do nothing, including TOAST_MESSAGE.
     */
    public void doHandlerStuff(Message msg){
        switch(msg.what){
            case LOAD_USER_PERSONAL_DATA_DONE:
                Logger.LOG(TAG, ">>>>+++++++++加载用户个人数据>>>>");
                // User info has arrived, so the first list page is fetched next. In this class the
                // first page is requested only from here, which keeps the user-info-then-list
                // order.
                startInitFanWallListDataTask();
                break;
            case INIT_PERSONAL_LIGHTWALL_LIST_DATA_DONE:
                Logger.LOG(TAG, ">>>>++++++加载光影墙数据>>>>");

                // A short first page leaves only pull-down enabled. Otherwise pull-up for more
                // pages is turned back on, which also undoes an earlier pull-from-start from an
                // error or empty result.
                if(loadFinish){
                    pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                }else{
                    pullToRefreshListView.setMode(Mode.BOTH);
                }
                if(starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() != 0){
                    starInteractiveListItemArrayList.clear();
                }
                // Copies Temp into the shown list but may skip the item whose id equals
                // messageIdToDeleted, ignoring case. It is skipped while the delete is in flight
                // (ON), or after it finished (OFF) if deletePhotoResult is true. For example, if
                // deleting id "a" succeeded and a pull-down returns "a" again, that row is left
                // out of the shown list, though it stays in Temp.
                for(int i = 0; i < starInteractiveListItemArrayListTemp.size(); i++){

                    // The filter applies only after a delete has been confirmed. A null id, an
                    // empty string or the literal text "null", ignoring case, means there is
                    // nothing to filter.
                    if(messageIdToDeleted != null && !messageIdToDeleted.equalsIgnoreCase("") && !messageIdToDeleted.equalsIgnoreCase("null")){
                        switch(deletePhtoState){
                            case DELETE_PHOTO_OFF:
                                if(deletePhotoResult){
                                    if(starInteractiveListItemArrayListTemp.get(i) != null && starInteractiveListItemArrayListTemp.get(i).get_id() != null && starInteractiveListItemArrayListTemp.get(i).get_id().equalsIgnoreCase(messageIdToDeleted)){
                                        continue;
                                    }
                                }
                                break;
                            case DELETE_PHOTO_ON:
                                if(starInteractiveListItemArrayListTemp.get(i) != null && starInteractiveListItemArrayListTemp.get(i).get_id() != null && starInteractiveListItemArrayListTemp.get(i).get_id().equalsIgnoreCase(messageIdToDeleted)){
                                    continue;
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    starInteractiveListItemArrayList.add(starInteractiveListItemArrayListTemp.get(i));
                }

                // Time, user info and list are all set on the adapter before notifyDataSetChanged,
                // so the redraw uses the new response and the rebuilt list together.
                mainPersonalUserFanWallPublishPraiseAdapter.setSysTime(sysTime);
                mainPersonalUserFanWallPublishPraiseAdapter.setGetUserInfoResponse(getUserInfoResponse);
                mainPersonalUserFanWallPublishPraiseAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
                mainPersonalUserFanWallPublishPraiseAdapter.notifyDataSetChanged();

                // A first page always scrolls the list back to the top, including after a
                // pull-down refresh.
                listView.setSelection(0);

                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);

                // Ends the pull gesture that started this load, if any; a first load from
                // onViewCreated or retry has none to end.
                pullToRefreshListView.onRefreshComplete();

                // One count broadcast is sent per successful first load. The values come from the
                // user info's follow object, guangying_num and zan_num, or are 0 and 0 when that
                // object is missing, under the keys guangyingNum and guangyingZanNum.
                if(getUserInfoResponse != null && getUserInfoResponse.getFollow() != null) {
                    Intent broadCastIntentchangeIdolcountData = new Intent();
                    broadCastIntentchangeIdolcountData.setAction("personal_user_fanwall_change_count_data");
                    Bundle broadCastIntentchangeIdolcountBundle = new Bundle();
                    broadCastIntentchangeIdolcountBundle.putInt("guangyingNum", getUserInfoResponse.getFollow().getGuangying_num());
                    broadCastIntentchangeIdolcountBundle.putInt("guangyingZanNum", getUserInfoResponse.getFollow().getZan_num());
                    broadCastIntentchangeIdolcountData.putExtras(broadCastIntentchangeIdolcountBundle);
                    context.sendBroadcast(broadCastIntentchangeIdolcountData);
                }else{
                    Intent broadCastIntentchangeIdolcountData = new Intent();
                    broadCastIntentchangeIdolcountData.setAction("personal_user_fanwall_change_count_data");
                    Bundle broadCastIntentchangeIdolcountBundle = new Bundle();
                    broadCastIntentchangeIdolcountBundle.putInt("guangyingNum", 0);
                    broadCastIntentchangeIdolcountBundle.putInt("guangyingZanNum", 0);
                    broadCastIntentchangeIdolcountData.putExtras(broadCastIntentchangeIdolcountBundle);
                    context.sendBroadcast(broadCastIntentchangeIdolcountData);
                }

                // Sent only once a change-idol broadcast has set starName. From then on every full
                // load, success or empty or error, repeats it with the current starid and
                // starName.
                if (starName != null && !starName.equalsIgnoreCase("") && !starName.equalsIgnoreCase("null")) {
                    Logger.LOG(TAG, ">>>>>>>>>>+++++++starName !=null>>>>>>");
                    Intent personalUserFinishChangeIdolDataIntent = new Intent();
                    personalUserFinishChangeIdolDataIntent.setAction("personal_user_fanwall_finish_change_idol_data");
                    Bundle starBundle = new Bundle();
                    starBundle.putInt("starid", starid);
                    starBundle.putString("starName", starName);
                    personalUserFinishChangeIdolDataIntent.putExtras(starBundle);
                    context.sendBroadcast(personalUserFinishChangeIdolDataIntent);
                }else{
                    Logger.LOG(TAG, ">>>>>>>>>>+++++++starName ==null>>>>>>");
                }
                break;
            // Temp already holds the old items plus the new page, so the shown list is rebuilt in
            // full. Unlike the first load, this case applies no delete filter, does not reset the
            // scroll position, does not change the pull mode and does not update the user info.
            case LOAD_MORE_PERSONAL_LIGHTWALL_LIST_DATA_DONE:
                Logger.LOG(TAG, ">>>>++++++加载更多光影墙数据>>>>");
                if(starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() != 0){
                    starInteractiveListItemArrayList.clear();
                }
                for(int i = 0; i < starInteractiveListItemArrayListTemp.size(); i++){
                    starInteractiveListItemArrayList.add(starInteractiveListItemArrayListTemp.get(i));
                }

                mainPersonalUserFanWallPublishPraiseAdapter.setSysTime(sysTime);
                mainPersonalUserFanWallPublishPraiseAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
                mainPersonalUserFanWallPublishPraiseAdapter.notifyDataSetChanged();

                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);

                pullToRefreshListView.onRefreshComplete();


                break;
            // Posted by the receiver right after it removed the confirmed item from Temp, before
            // the server answers. The shown list is rebuilt from Temp; if it is now empty,
            // INIT_NO_RESULT is posted to show the empty view and zero counts.
            case DELETE_INTERACTIVE_DATA:
                Logger.LOG(TAG, ">>>>删除光影墙图片>>>>");
                if(starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() != 0){
                    starInteractiveListItemArrayList.clear();
                }
                for(int i = 0; i < starInteractiveListItemArrayListTemp.size(); i++){
                    starInteractiveListItemArrayList.add(starInteractiveListItemArrayListTemp.get(i));
                }
                if(starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() > 0) {
                    mainPersonalUserFanWallPublishPraiseAdapter.setSysTime(sysTime);
                    mainPersonalUserFanWallPublishPraiseAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
                    mainPersonalUserFanWallPublishPraiseAdapter.notifyDataSetChanged();
                    pullToRefreshListView.onRefreshComplete();
                }else{
                    handler.sendEmptyMessage(INIT_NO_RESULT);
                }
                break;
            // Result of a full load that found nothing. It clears the shown list, allows only
            // pull-down, attaches emptyView with the error image, then ends the spinner and sends
            // zero counts and the star data as the success case does.
            case INIT_NO_RESULT: {
                Logger.LOG(TAG, ">>>>++++++初始化时，没有返回数据>>>>");
                if(starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() > 0){
                    starInteractiveListItemArrayList.clear();
                }
                pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                pullToRefreshListView.setEmptyView(emptyView);
                imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), com.ixrivex.android.lite.R.drawable.idol_access_data_error);
                // The other-user text is used when userid differs from the signed-in id; the
                // own-page text otherwise. These are the praise-specific no-data strings, unlike
                // the error cases below.
                if(!userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){
                    emptyTextView.setText(context.getResources().getString(R.string.idol_personal_page_other_no_guangying_praise_data));
                }else{
                    emptyTextView.setText(context.getResources().getString(R.string.idol_personal_page_current_user_no_guangying_praise_data));
                }

                mainPersonalUserFanWallPublishPraiseAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);

                mainPersonalUserFanWallPublishPraiseAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);

                Intent broadCastIntentchangeIdolcountData = new Intent();
                broadCastIntentchangeIdolcountData.setAction("personal_user_fanwall_change_count_data");
                Bundle broadCastIntentchangeIdolcountBundle = new Bundle();
                broadCastIntentchangeIdolcountBundle.putInt("guangyingNum", 0);
                broadCastIntentchangeIdolcountBundle.putInt("guangyingZanNum", 0);
                broadCastIntentchangeIdolcountData.putExtras(broadCastIntentchangeIdolcountBundle);
                context.sendBroadcast(broadCastIntentchangeIdolcountData);

                if (starName != null && !starName.equalsIgnoreCase("") && !starName.equalsIgnoreCase("null")) {
                    Logger.LOG(TAG, ">>>>>>>>>>+++++++starName !=null>>>>>>");
                    Intent personalUserFinishChangeIdolDataIntent = new Intent();
                    personalUserFinishChangeIdolDataIntent.setAction("personal_user_fanwall_finish_change_idol_data");
                    Bundle starBundle = new Bundle();
                    starBundle.putInt("starid", starid);
                    starBundle.putString("starName", starName);
                    personalUserFinishChangeIdolDataIntent.putExtras(starBundle);
                    context.sendBroadcast(personalUserFinishChangeIdolDataIntent);
                }else{
                    Logger.LOG(TAG, ">>>>>>>>>>+++++++starName ==null>>>>>>");
                }
                break;
            }
            // A pull-down that returned nothing keeps the current rows and paging; only the pull
            // indicator is ended.
            case PULL_TO_REFRESH_NO_RESULT:
                Logger.LOG(TAG, ">>>>++++++下拉刷新时，没有返回数据>>>>");
                pullToRefreshListView.onRefreshComplete();
                break;
            // An empty next page keeps the list and leaves the mode as it was, so the user can
            // pull up again and ask for the following page number.
            case LOAD_MORE_NO_RESULT:
                Logger.LOG(TAG, ">>>>++++++加载更多时，没有返回数据>>>>");
                pullToRefreshListView.onRefreshComplete();
                break;
            // Same screen as INIT_NO_RESULT, except the empty-view text uses the general
            // no_guangying_data strings rather than the no_guangying_praise_data ones. It is also
            // posted directly when onViewCreated, retry or star switch finds no network.
            case INIT_NETWORK_ERROR: {
                Logger.LOG(TAG, ">>>>++++++初始化时，网络异常>>>>");
                if(starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() > 0){
                    starInteractiveListItemArrayList.clear();
                }
                pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                pullToRefreshListView.setEmptyView(emptyView);
                imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), com.ixrivex.android.lite.R.drawable.idol_access_data_error);
                if(!userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){
                    emptyTextView.setText(context.getResources().getString(R.string.idol_personal_page_other_no_guangying_data));
                }else{
                    emptyTextView.setText(context.getResources().getString(R.string.idol_personal_page_current_user_no_guangying_data));
                }

                mainPersonalUserFanWallPublishPraiseAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);

                mainPersonalUserFanWallPublishPraiseAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);

                Intent broadCastIntentchangeIdolcountData = new Intent();
                broadCastIntentchangeIdolcountData.setAction("personal_user_fanwall_change_count_data");
                Bundle broadCastIntentchangeIdolcountBundle = new Bundle();
                broadCastIntentchangeIdolcountBundle.putInt("guangyingNum", 0);
                broadCastIntentchangeIdolcountBundle.putInt("guangyingZanNum", 0);
                broadCastIntentchangeIdolcountData.putExtras(broadCastIntentchangeIdolcountBundle);
                context.sendBroadcast(broadCastIntentchangeIdolcountData);

                if (starName != null && !starName.equalsIgnoreCase("") && !starName.equalsIgnoreCase("null")) {
                    Logger.LOG(TAG, ">>>>>>>>>>+++++++starName !=null>>>>>>");
                    Intent personalUserFinishChangeIdolDataIntent = new Intent();
                    personalUserFinishChangeIdolDataIntent.setAction("personal_user_fanwall_finish_change_idol_data");
                    Bundle starBundle = new Bundle();
                    starBundle.putInt("starid", starid);
                    starBundle.putString("starName", starName);
                    personalUserFinishChangeIdolDataIntent.putExtras(starBundle);
                    context.sendBroadcast(personalUserFinishChangeIdolDataIntent);
                }else{
                    Logger.LOG(TAG, ">>>>>>>>>>+++++++starName ==null>>>>>>");
                }
                break;
            }
            // Ends a failed pull-down and toasts, keeping the rows. DeletePhotoTask also posts
            // this when its request throws, so the same toast appears for a failed delete.
            case ON_REFRESH_NETWORK_ERROR:
                Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_refresh_network_error));
                break;
            // A load-more failure keeps the rows; guangyingPage has already been stepped back when
            // this comes from an exception.
            case LOAD_MORE_NETWORK_ERROR:
                Logger.LOG(TAG, ">>>>++++++加载更多时，网络异常>>>>");
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_load_more_network_error));
                break;
            // Same screen and texts as INIT_NETWORK_ERROR, including zero counts and the star
            // broadcast; only the log line differs.
            case INIT_TIMEOUT_ERROR: {
                Logger.LOG(TAG, ">>>>++++++初始化时，请求超时>>>>");
                if(starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() > 0){
                    starInteractiveListItemArrayList.clear();
                }
                pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                pullToRefreshListView.setEmptyView(emptyView);
                imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), com.ixrivex.android.lite.R.drawable.idol_access_data_error);
                if(!userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){
                    emptyTextView.setText(context.getResources().getString(R.string.idol_personal_page_other_no_guangying_data));
                }else{
                    emptyTextView.setText(context.getResources().getString(R.string.idol_personal_page_current_user_no_guangying_data));
                }

                mainPersonalUserFanWallPublishPraiseAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);

                mainPersonalUserFanWallPublishPraiseAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);

                Intent broadCastIntentchangeIdolcountData = new Intent();
                broadCastIntentchangeIdolcountData.setAction("personal_user_fanwall_change_count_data");
                Bundle broadCastIntentchangeIdolcountBundle = new Bundle();
                broadCastIntentchangeIdolcountBundle.putInt("guangyingNum", 0);
                broadCastIntentchangeIdolcountBundle.putInt("guangyingZanNum", 0);
                broadCastIntentchangeIdolcountData.putExtras(broadCastIntentchangeIdolcountBundle);
                context.sendBroadcast(broadCastIntentchangeIdolcountData);

                if (starName != null && !starName.equalsIgnoreCase("") && !starName.equalsIgnoreCase("null")) {
                    Logger.LOG(TAG, ">>>>>>>>>>+++++++starName !=null>>>>>>");
                    Intent personalUserFinishChangeIdolDataIntent = new Intent();
                    personalUserFinishChangeIdolDataIntent.setAction("personal_user_fanwall_finish_change_idol_data");
                    Bundle starBundle = new Bundle();
                    starBundle.putInt("starid", starid);
                    starBundle.putString("starName", starName);
                    personalUserFinishChangeIdolDataIntent.putExtras(starBundle);
                    context.sendBroadcast(personalUserFinishChangeIdolDataIntent);
                }else{
                    Logger.LOG(TAG, ">>>>>>>>>>+++++++starName ==null>>>>>>");
                }

                break;
            }
            // Timeouts during pull-down or load-more end the pull and show the retry-later toast,
            // keeping the current rows.
            case PULL_TO_REFRESH_TIMEOUT_ERROR:
                Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
                break;
            case LOAD_MORE_TIMEOUT_ERROR:
                Logger.LOG(TAG, ">>>>++++++加载更多时，请求超时>>>>");
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
                break;
            // Opens MainWelActivity with from set to FROM_USER_UN_LOGIN. FLAG_ACTIVITY_NEW_TASK is
            // needed because context is the application context, from which Android starts
            // activities only with that flag.
            case USER_UN_LOGIN:
                Intent intent = new Intent();
                intent.setClass(context, MainWelActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle mBundle =new Bundle();
                mBundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
                intent.putExtras(mBundle);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Creates the fragment without arguments, so onViewCreated leaves userid null, starid 0 and
     * from -1.
     */
    public static MainPersonalUserFanWallPublishPraise newInstance() {
        return new MainPersonalUserFanWallPublishPraise();
    }

    /**
     * The bundle is read in onViewCreated: "from" and "starid" as ints, "userid" as a string.
     */
    public static MainPersonalUserFanWallPublishPraise newInstance(Bundle bundle) {
        MainPersonalUserFanWallPublishPraise fragmentFirst = new MainPersonalUserFanWallPublishPraise();
        fragmentFirst.setArguments(bundle);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only inflates the layout; view lookups, receiver registration and the first load all wait
     * for onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_personal_user_fanwall_publish_praise, container, false);
    }

    /**
     * Sets up views, adapter, listeners and the receiver, then starts the first load. The receiver
     * is registered here and unregistered in onDestroyView, so each view lifetime has its own
     * registration.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.LOG(TAG, ">>>>+++++onViewCreated>>>>");
        // Taken from the activity once. Later threads and the receiver use this application
        // context, not getActivity.
        context = getActivity().getApplicationContext();

        //获取屏幕密度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        imageManager = IdolApplication. getImageLoader();

        // Shared RestHttpUtil instance that every task thread sends its request through.
        restHttpUtil = RestHttpUtil.getInstance(context);

        // Without arguments every id keeps its default; with them, a missing int key gives 0 and a
        // missing string gives null.
        if (getArguments() != null) {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() != null>>>>>>");
            from  = getArguments().getInt("from");
            userid  = getArguments().getString("userid");
            starid  = getArguments().getInt("starid");
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++from ==" + from);
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++userid ==" + userid);
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++starid ==" + starid);

        }else{
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() == null>>>>>>");
        }

        pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_list);
        refreshImageView = (ImageView)view.findViewById(R.id.imgv_refresh);
        refreshBrightImageView = (ImageView)view.findViewById(R.id.imgv_refresh_bright);
        transparentLinearLayout = (LinearLayout)view.findViewById(R.id.ll_transparent);

        // Dialogs are built on the activity, not the application context, and receive this
        // fragment.
        mainPersonalUserFanWallDialogButtonMoreReport = new MainPersonalUserFanWallPublishPraiseDialogButtonMoreReport.Builder(getActivity(), this).create();
        mainPersonalUserFanWallDialogButtonMore = new MainPersonalUserFanWallPublishPraiseDialogButtonMore.Builder(getActivity(), this).create();
        mainPersonalUserFanWallDialogDeleteChoice = new MainPersonalUserFanWallPublishPraiseDialogDeleteChoice.Builder(getActivity(), this).create();

        restHttpUtil = RestHttpUtil.getInstance(context);

        Animation operatingAnim = AnimationUtils.loadAnimation(context, com.ixrivex.android.lite.R.anim.refresh_anim);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        operatingAnim.setInterpolator(linearInterpolator);
        // Before any data the spinner runs and the list is hidden; the first full-load message
        // reverses this.
        refreshImageView.startAnimation(operatingAnim);
        pullToRefreshListView.setVisibility(View.INVISIBLE);
        refreshImageView.setVisibility(View.VISIBLE);

        // Inflated with no parent; it becomes visible only when an INIT_* case passes it to
        // setEmptyView.
        emptyView=LayoutInflater.from(context).inflate(com.ixrivex.android.lite.R.layout.idol_error, null);
        emptyTextView=(TextView) emptyView.findViewById(com.ixrivex.android.lite.R.id.tv_error_tip);
        emptyImageView=(ImageView) emptyView.findViewById(com.ixrivex.android.lite.R.id.imgv_error_tip);
        errorLinearLayout=(LinearLayout) emptyView.findViewById(com.ixrivex.android.lite.R.id.ll_error);
        // Retry from the error view. It restarts the spinner and, when online, clears Temp and the
        // adapter's two layout lists, resets page, offset and loadFinish, and reruns the user-info
        // then first-page sequence in init mode. Offline it posts INIT_NETWORK_ERROR straight
        // away, which hides the spinner and shows this view again.
        errorLinearLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation operatingAnim = AnimationUtils.loadAnimation(context, com.ixrivex.android.lite.R.anim.refresh_anim);
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                operatingAnim.setInterpolator(linearInterpolator);
                refreshImageView.startAnimation(operatingAnim);
                refreshImageView.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.INVISIBLE);
                if(IdolUtil.checkNet(context)){
                    if(starInteractiveListItemArrayListTemp != null  && starInteractiveListItemArrayListTemp.size() > 0){
                        starInteractiveListItemArrayListTemp.clear();
                    }
                    // The adapter's preview and real layout lists are emptied before each retry,
                    // pull-down and star switch, alongside the reset of Temp where that happens.
                    if(mainPersonalUserFanWallPublishPraiseAdapter != null && mainPersonalUserFanWallPublishPraiseAdapter.getLightwallPreLinearLayoutArrayList() != null){
                        mainPersonalUserFanWallPublishPraiseAdapter.getLightwallPreLinearLayoutArrayList().clear();
                    }
                    if(mainPersonalUserFanWallPublishPraiseAdapter != null && mainPersonalUserFanWallPublishPraiseAdapter.getLightwallRealRelativeLayoutArrayList() != null){
                        mainPersonalUserFanWallPublishPraiseAdapter.getLightwallRealRelativeLayoutArrayList().clear();
                    }
                    guangyingPage = 1;
                    guangyingPageOffset = null;
                    loadFinish = false;
                    currentMode = MODE_INIT_REFRESH;
                    startLoadUserPersonalDataTask(userid, starid);
                }else{
                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                }
            }
        });

        // Divider, cache colour hint and selector are all cleared, so rows draw without separators
        // or a selection highlight.
        listView=pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));
        // The adapter is built with the shown list, userid, starid and from. sysTime is still null
        // and getUserInfoResponse is the empty placeholder until the first load hands it both.
        mainPersonalUserFanWallPublishPraiseAdapter = new  MainPersonalUserFanWallPublishPraiseAdapter(context,userid, starid, getUserInfoResponse, sysTime, from, starInteractiveListItemArrayList);
        listView.setAdapter(mainPersonalUserFanWallPublishPraiseAdapter);
        // Marks the adapter busy during touch scrolling and flinging. When scrolling stops it
        // clears busy and calls notifyDataSetChanged so visible rows are redrawn.
        listView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        mainPersonalUserFanWallPublishPraiseAdapter.setBusy(false);
                        mainPersonalUserFanWallPublishPraiseAdapter.notifyDataSetChanged();
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mainPersonalUserFanWallPublishPraiseAdapter.setBusy(true);
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:
                        mainPersonalUserFanWallPublishPraiseAdapter.setBusy(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        // Both directions start enabled: pull-down reloads from user info, pull-up fetches the
        // next page. The handler narrows this to pull-from-start after a short first page or an
        // INIT_* empty or error result.
        pullToRefreshListView.setMode(Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new Pulling2refreshListListener(
        ));
        // Reaching the last row only logs; more data is requested only by a pull-up gesture.
        pullToRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                Logger.LOG(context, ">>>>onLastItemVisible>>>>");
            }
        });

        pullToRefreshListView.setOnPullEventListener(new OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
            }
        });



        // Five actions: one switches star and reloads, three open the report, more and
        // delete-choice dialogs, and one confirms a delete.
        IntentFilter personalMainIntentFilter = new IntentFilter();
        personalMainIntentFilter.addAction("personal_user_fanwall_fragment_change_idol_data");
        personalMainIntentFilter.addAction("tab_personal_praise_pohoto_wall_item_report");
        personalMainIntentFilter.addAction("tab_personal_praise_pohoto_wall_item_delete");
        personalMainIntentFilter.addAction("tab_personal_praise_pohoto_wall_item_delete_choice");
        personalMainIntentFilter.addAction("tab_personal_praise_pohoto_wall_item_delete_confirm");
        //创建BroadcastReceiver
        personalMainReceiver = new PersonalMainReceiver();
        // On API 33 and later the receiver is registered as not exported, so only this app can
        // deliver to it. Below that, senders must hold APP_BROADCAST_PERMISSION.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(personalMainReceiver, personalMainIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(personalMainReceiver, personalMainIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
        }

        // First load. Online starts the user-info task in init mode; offline goes straight to the
        // init error view.
        if(IdolUtil.checkNet(context)){
            currentMode = MODE_INIT_REFRESH;
            startLoadUserPersonalDataTask(userid, starid);
        }else{
            handler.sendEmptyMessage(INIT_NETWORK_ERROR);
        }

    }

    /**
     * Unregisters on the same application context used for registering. Nulling the field stops a
     * second call from unregistering again, which Android rejects with an exception.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.LOG(TAG, ">>>>+++++onDestroyView>>>>");
        if (personalMainReceiver != null) {
            context.unregisterReceiver(personalMainReceiver);
            personalMainReceiver = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.LOG(TAG, ">>>>+++++onDestroy>>>>");
    }

    /**
     * Maps pull-down to a full reload starting with user info, and pull-up to the next page.
     */
    private class Pulling2refreshListListener implements OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
            // Pull-down reloads in pull mode, so an empty or failing response keeps the current
            // rows instead of showing the error view. Unlike retry and star switch it does not
            // clear Temp or reset guangyingPage here; the first-page callback clears Temp and
            // resets paging only when new items arrive.
            if(IdolUtil.checkNet(context)){
                if(mainPersonalUserFanWallPublishPraiseAdapter != null && mainPersonalUserFanWallPublishPraiseAdapter.getLightwallPreLinearLayoutArrayList() != null){
                    mainPersonalUserFanWallPublishPraiseAdapter.getLightwallPreLinearLayoutArrayList().clear();
                }
                if(mainPersonalUserFanWallPublishPraiseAdapter != null && mainPersonalUserFanWallPublishPraiseAdapter.getLightwallRealRelativeLayoutArrayList() != null){
                    mainPersonalUserFanWallPublishPraiseAdapter.getLightwallRealRelativeLayoutArrayList().clear();
                }
                loadFinish = false;
                currentMode = MODE_PULL_DOWN_REFRESH;

                startLoadUserPersonalDataTask(userid, starid);
            }else{
                handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
            // Offline, the pull-up ends at once with the load-more network toast and guangyingPage
            // is left unchanged.
            if(IdolUtil.checkNet(context)){
                startLoadMoreFanWallListDataTask();
            }else{
                handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
            }
        }
    }


    /**
     * Shows or hides the overlay that the receiver makes visible before the report and more
     * dialogs open.
     */
    public void setTransparentBgVisibility(int visibility){
        transparentLinearLayout.setVisibility(visibility);
    }



    /**
     * Each start method creates and starts a new Thread per call; calls are not queued or merged,
     * so overlapping loads each post their own result message.
     */
    public void startLoadUserPersonalDataTask(String userId,
                                             int starId){
        LoadUserPersonalDataTask loadUserPersonalDataTask = new LoadUserPersonalDataTask(userId, starId);
        loadUserPersonalDataTask.start();
    }

    public void startInitFanWallListDataTask(){
        Logger.LOG(context, ">>>>startInitFanWallListDataTask>>>>>>>>>>>>>");
        InitFanWallListDataTask initFanWallListDataTask = new InitFanWallListDataTask();
        initFanWallListDataTask.start();
    }

    public void startLoadMoreFanWallListDataTask(){
        Logger.LOG(context, ">>>>startLoadMoreFanWallListDataTask>>>>>>>>>>>>>");
        LoadMoreFanWallListDataTask loadMoreFanWallListDataTask = new LoadMoreFanWallListDataTask();
        loadMoreFanWallListDataTask.start();
    }

    /**
     * The id is passed in; the receiver has already removed the item from Temp before this is
     * called.
     */
    public void startDeletePhotoTask(String messageId){
        DeletePhotoTask deletePhotoTask = new DeletePhotoTask(messageId);
        deletePhotoTask.start();
    }


    ////////////////////////////////////////////线程////////////////////////////////////


    class LoadUserPersonalDataTask extends Thread {

        /**
         * Copies of the ids taken when the task is created, used for the request. The success
         * callback compares the outer field userid, not this copy, to decide on caching.
         */
        private String userId;
        private int starId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getStarId() {
            return starId;
        }

        public void setStarId(int starId) {
            this.starId = starId;
        }

        public LoadUserPersonalDataTask(String userId,
                                                 int starId){
            this.userId = userId;
            this.starId = starId;
        }

        /**
         * Builds a GetUserInfoRequest from channel id, IMEI, MAC, the user id, the star id as a
         * string and 0, and sends it through restHttpUtil. The outcome is reported only by posting
         * to handler, never by touching views here.
         */
        public void run() {
            super.run();
            String chanelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());
            // The star id is sent as its decimal text, for example 12 becomes "12".
            GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest.Builder(chanelId, imei,mac, userId, starId+"", 0).create();
            restHttpUtil.request(getUserInfoRequest, new ResponseListener<GetUserInfoResponse>() {
                @Override
                public void onComplete(GetUserInfoResponse idolListResponse) {
                    // Only a response with a non-null _id counts as user info. A null response or
                    // a missing _id becomes INIT_NO_RESULT or PULL_TO_REFRESH_NO_RESULT, depending
                    // on currentMode.
                    if(idolListResponse != null){
                        if(idolListResponse.get_id() != null){
                            Logger.LOG(TAG, ">>>>>>GetUserInfoResponse != null");
                            getUserInfoResponse = idolListResponse;
                            // The user info is cached in TabPersonalUserDataParamSharedPreference
                            // only when the page belongs to the signed-in user, compared ignoring
                            // case; other users' info is kept only in memory.
                            if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){
                                Logger.LOG(TAG, ">>>>>>=====当前用户>>>>>>");
                                TabPersonalUserDataParamSharedPreference.getInstance().setUserInfoResponse(context, getUserInfoResponse);
                            }else{
                                Logger.LOG(TAG, ">>>>>>=====非当前用户>>>>>>");
                            }

                            handler.sendEmptyMessage(LOAD_USER_PERSONAL_DATA_DONE);
                        }else{
                            switch(currentMode ){
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_NO_RESULT);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }else{
                        switch(currentMode ){
                            case MODE_INIT_REFRESH:
                                handler.sendEmptyMessage(INIT_NO_RESULT);
                                break;
                            case MODE_PULL_DOWN_REFRESH:
                                handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                break;
                            default:
                                break;
                        }
                    }

                }

                @Override
                public void onRestException(RestException e) {
                    int errorCode = e.getCode();
                    switch ( errorCode ) {
                        case 10114:
                            Logger.LOG(TAG, ">>>>onRestException 登陆失败>>>>");
                            // A ternary, not a switch: any mode other than pull-down maps to the
                            // init message.
                            handler.sendEmptyMessage(currentMode == MODE_PULL_DOWN_REFRESH ? ON_REFRESH_NETWORK_ERROR : INIT_NETWORK_ERROR);
                            break;
                        case 10115:
                            Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
                            handler.sendEmptyMessage(USER_UN_LOGIN);
                            break;
                        case 10097:
                            Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
                            switch(currentMode ){
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 10094:
                            Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
                            switch(currentMode ){
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 10096:
                            Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
                            switch(currentMode ){
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_NO_RESULT);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 10099:
                            Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
                            switch(currentMode ){
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 10098:
                            Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
                            switch(currentMode ){
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            handler.sendEmptyMessage(currentMode == MODE_PULL_DOWN_REFRESH ? ON_REFRESH_NETWORK_ERROR : INIT_NETWORK_ERROR);
                            break;
                    }
                }
            });
        }
    }



    /**
     * Fetches the first page: page 1 with a null offset, whatever guangyingPage currently holds.
     */
    class InitFanWallListDataTask extends Thread {
        public InitFanWallListDataTask(){
        }

        public void run(){
            super.run();
            String chanelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());

            StarLightWallZanListV2Request starLightWallZanListV2Request = new StarLightWallZanListV2Request.Builder(chanelId, imei, mac, starid,  userid, 1, null).create();
            restHttpUtil.request(starLightWallZanListV2Request, new ResponseListener<StarLightWallZanListV2Response>() {
                @Override
                public void onComplete(StarLightWallZanListV2Response starLightWallZanListV2Response) {

                    // A null response becomes a no-result message for the current mode, as in the
                    // user-info task.
                    if (starLightWallZanListV2Response != null) {
                        Logger.LOG(TAG, ">>>>>>StarLightWallZanListV2Response != null");
                        StarLightWallItem[] starLightWallItemList = starLightWallZanListV2Response.list;
                        // sys_time is stored before the list is checked, so it is updated even
                        // when the page comes back empty.
                        sysTime = starLightWallZanListV2Response.sys_time;
                        // Temp and the paging state change only when the page has items, so an
                        // empty pull-down result leaves the shown rows, page and offset as they
                        // were.
                        if(starLightWallItemList != null && starLightWallItemList.length > 0){
                            starInteractiveListItemArrayListTemp.clear();
                            guangyingPage = 1;
                            // The first item's public_time becomes the offset sent with every
                            // later page request until the next first page with items.
                            guangyingPageOffset = starLightWallItemList[0].getPublic_time();
                            // Fewer than 10 items marks the list complete. Exactly 10 leaves it
                            // open, so one more pull-up may return an empty page, which ends as
                            // LOAD_MORE_NO_RESULT.
                            if(starLightWallItemList.length < 10){
                                loadFinish = true;
                            }
                            ArrayList<StarLightWallItem> starLightWallItemArrayList = new ArrayList<StarLightWallItem>();
                            for(int i = 0; i < starLightWallItemList.length; i++){
                                starLightWallItemArrayList.add(starLightWallItemList[i]);
                                starInteractiveListItemArrayListTemp.add(starLightWallItemList[i]);
                            }
                            // Marks row position by view type: the first row gets 1700, the last
                            // 1704 and the rest 1701, with item type 0 for all. With three items
                            // that is 1700, 1701, 1704. With one item the i == 0 test wins, so it
                            // gets 1700 and no row gets 1704. These are the same objects just
                            // added to Temp, so Temp carries the types.
                            for(int i = 0; i < starLightWallItemList.length; i++){
                                StarLightWallItem starLightWallItem = starLightWallItemList[i];
                                if(i == 0){
                                    starLightWallItem.setItemType(0);
                                    starLightWallItem.setViewType(1700);
                                }else if(i == (starLightWallItemList.length - 1)){
                                    starLightWallItem.setItemType(0);
                                    starLightWallItem.setViewType(1704);
                                }else{
                                    starLightWallItem.setItemType(0);
                                    starLightWallItem.setViewType(1701);
                                }

                                // These values are read only for the log lines that follow.
                                String _id = starLightWallItem.get_id();
                                String text = starLightWallItem.getText();
                                int attitude = starLightWallItem.getAttitude();
                                ImgItemwithId[] imgItemwithId = starLightWallItem.getImages();
                                UserInfo userInfo = starLightWallItem.getUserinfo();
                                String publicTime = starLightWallItem.getPublic_time();
                                UserCommentList userCommentList = starLightWallItem.getComments();
                                int isattituded = starLightWallItem.getIsattituded();
                                Logger.LOG(TAG, ">>>>_id ==" +_id);
                                Logger.LOG(TAG, ">>>>text ==" +text);
                                Logger.LOG(TAG, ">>>>attitude ==" +attitude);
                                Logger.LOG(TAG, ">>>>imgItemwithId ==" + Arrays.toString(imgItemwithId));
                                Logger.LOG(TAG, ">>>>userInfo ==" +userInfo);
                                Logger.LOG(TAG, ">>>>publicTime ==" +publicTime);
                                if(userCommentList != null){
                                    Logger.LOG(TAG, ">>>>userCommentList ==" +userCommentList);
                                    UserComment[] userCommentArray = userCommentList.getList();
                                    String allcount = userCommentList.getAllcount();

                                    if(userCommentArray != null && userCommentArray.length > 0 ){
                                        Logger.LOG(TAG, ">>>>userCommentArray ==" + Arrays.toString(userCommentArray));
                                    }else{
                                        Logger.LOG(TAG, ">>>>userCommentArray == null>>>>");
                                    }
                                    Logger.LOG(TAG, ">>>>allcount == " + allcount);
                                }else{
                                    Logger.LOG(TAG, ">>>>userCommentList == null>>>>");
                                }

                                Logger.LOG(TAG, ">>>>isattituded ==" +isattituded);
                            }

                            // For the signed-in user's own page, the first page, sys time and
                            // offset are cached per star in
                            // TabPersonalUserGuangyingParamSharedPreference; other users' pages
                            // are not cached.
                            if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){
                                Logger.LOG(TAG, ">>>>>>>====当前用户>>>>>>");
                                TabPersonalUserGuangyingParamSharedPreference.getInstance().setStarInteractiveListItemArrayList(context, starInteractiveListItemArrayListTemp, starid);
                                TabPersonalUserGuangyingParamSharedPreference.getInstance().setSystemTime(context, sysTime, starid);
                                TabPersonalUserGuangyingParamSharedPreference.getInstance().setPageOffset(context, guangyingPageOffset, starid);
                            }else{
                                Logger.LOG(TAG, ">>>>>>>====非当前用户>>>>>>");
                            }
                            // Posted only after Temp, paging, loadFinish and any cache write are
                            // done, so the handler copies a complete first page.
                            handler.sendEmptyMessage(INIT_PERSONAL_LIGHTWALL_LIST_DATA_DONE);
                        }else{
                            switch(currentMode ){
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_NO_RESULT);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }else{
                        switch(currentMode ){
                            case MODE_INIT_REFRESH:
                                handler.sendEmptyMessage(INIT_NO_RESULT);
                                break;
                            case MODE_PULL_DOWN_REFRESH:
                                handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                break;
                            default:
                                break;
                        }
                    }
                }

                // Uses the same code mapping as the user-info task, except that 10114 keeps its
                // ternary and any unlisted code posts no message at all.
                @Override
                public void onRestException(RestException e) {
                    int errorCode = e.getCode();
                    switch ( errorCode ) {
                        case 10114:
                            Logger.LOG(TAG, ">>>>onRestException 登陆失败>>>>");
                            handler.sendEmptyMessage(currentMode == MODE_PULL_DOWN_REFRESH ? ON_REFRESH_NETWORK_ERROR : INIT_NETWORK_ERROR);
                            break;
                        case 10115:
                            Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
                            handler.sendEmptyMessage(USER_UN_LOGIN);
                            break;
                        case 10097:
                            Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
                            switch(currentMode ){
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 10094:
                            Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
                            switch(currentMode ){
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 10096:
                            Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
                            switch(currentMode ){
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_NO_RESULT);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 10099:
                            Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
                            switch(currentMode ){
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 10098:
                            Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
                            switch(currentMode ){
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }


    /**
     * Fetches the page after guangyingPage, sending the offset taken from the first page.
     */
    class LoadMoreFanWallListDataTask extends Thread {
        public void run(){
            super.run();
            String chanelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());
            // Incremented before the request; onRestException undoes it. For example, after the
            // first page guangyingPage is 1, so this asks for page 2, and on an exception it goes
            // back to 1. A null or empty response keeps the increment, so the next pull-up asks
            // for page 3.
            guangyingPage = guangyingPage + 1;

            StarLightWallZanListV2Request starLightWallZanListV2Request = new StarLightWallZanListV2Request.Builder(chanelId, imei, mac, starid,  userid, guangyingPage, guangyingPageOffset).create();
            restHttpUtil.request(starLightWallZanListV2Request, new ResponseListener<StarLightWallZanListV2Response>() {
                @Override
                public void onComplete(StarLightWallZanListV2Response starLightWallZanListV2Response) {

                    if (starLightWallZanListV2Response != null) {
                        Logger.LOG(TAG, ">>>>>>StarLightWallZanListV2Response != null");
                        StarLightWallItem[] starLightWallItemList = starLightWallZanListV2Response.list;
                        // sys_time is replaced even if the page turns out empty.
                        sysTime = starLightWallZanListV2Response.sys_time;

                        if(starLightWallItemList != null && starLightWallItemList.length > 0){

                            // Sets loadFinish, but the load-more case does not read it, so pull-up
                            // stays enabled until the next first load.
                            if(starLightWallItemList.length < 10){
                                loadFinish = true;
                            }
                            // The previous last row was typed 1704; it becomes 1701 because rows
                            // now follow it. The new page is then typed on its own, so 10 old rows
                            // plus 3 new ones give 1700, nine 1701, then 1700, 1701, 1704.
                            if(!starInteractiveListItemArrayListTemp.isEmpty()){
                                starInteractiveListItemArrayListTemp.get(starInteractiveListItemArrayListTemp.size() -1).setViewType(1701);
                            }

                            ArrayList<StarLightWallItem> starLightWallItemArrayList = new ArrayList<StarLightWallItem>();
                            for(int i = 0; i < starLightWallItemList.length; i++){
                                starLightWallItemArrayList.add(starLightWallItemList[i]);
                                starInteractiveListItemArrayListTemp.add(starLightWallItemList[i]);
                            }

                            for(int i = 0; i < starLightWallItemList.length; i++){
                                StarLightWallItem starLightWallItem = starLightWallItemList[i];
                                if(i == 0){
                                    starLightWallItem.setItemType(0);
                                    starLightWallItem.setViewType(1700);
                                }else if(i == (starLightWallItemList.length - 1)){
                                    starLightWallItem.setItemType(0);
                                    starLightWallItem.setViewType(1704);
                                }else{
                                    starLightWallItem.setItemType(0);
                                    starLightWallItem.setViewType(1701);
                                }

                                String _id = starLightWallItem.get_id();
                                String text = starLightWallItem.getText();
                                int attitude = starLightWallItem.getAttitude();
                                ImgItemwithId[] imgItemwithId = starLightWallItem.getImages();
                                UserInfo userInfo = starLightWallItem.getUserinfo();
                                String publicTime = starLightWallItem.getPublic_time();
                                UserCommentList userCommentList = starLightWallItem.getComments();
                                int isattituded = starLightWallItem.getIsattituded();
                                Logger.LOG(TAG, ">>>>_id ==" +_id);
                                Logger.LOG(TAG, ">>>>text ==" +text);
                                Logger.LOG(TAG, ">>>>attitude ==" +attitude);
                                Logger.LOG(TAG, ">>>>imgItemwithId ==" + Arrays.toString(imgItemwithId));
                                Logger.LOG(TAG, ">>>>userInfo ==" +userInfo);
                                Logger.LOG(TAG, ">>>>publicTime ==" +publicTime);
                                if(userCommentList != null){
                                    Logger.LOG(TAG, ">>>>userCommentList ==" +userCommentList);
                                    UserComment[] userCommentArray = userCommentList.getList();
                                    String allcount = userCommentList.getAllcount();

                                    if(userCommentArray != null && userCommentArray.length > 0 ){
                                        Logger.LOG(TAG, ">>>>userCommentArray ==" + Arrays.toString(userCommentArray));
                                    }else{
                                        Logger.LOG(TAG, ">>>>userCommentArray == null>>>>");
                                    }
                                    Logger.LOG(TAG, ">>>>allcount == " + allcount);
                                }else{
                                    Logger.LOG(TAG, ">>>>userCommentList == null>>>>");
                                }

                                Logger.LOG(TAG, ">>>>isattituded ==" +isattituded);

                            }

                            // Posted after Temp holds the old and new rows together; the handler
                            // rebuilds the shown list from it.
                            handler.sendEmptyMessage(LOAD_MORE_PERSONAL_LIGHTWALL_LIST_DATA_DONE);
                        }else{
                            // An empty or null page is reported as no result, and the list and
                            // pull mode stay as they were.
                            handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                        }
                    }else{
                        handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                    }
                }

                @Override
                public void onRestException(RestException e) {
                    guangyingPage--;
                    int errorCode = e.getCode();
                    switch ( errorCode ) {
                        case 10115:
                            Logger.LOG(TAG, ">>>>onIdolException 用户没有登陆>>>>");
                            handler.sendEmptyMessage(USER_UN_LOGIN);
                            break;
                        case 10097:
                            Logger.LOG(TAG, ">>>>onIdolException 网络错误>>>>");
                            handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                            break;
                        case 10094:
                            Logger.LOG(TAG, ">>>>onIdolException 网络不可用>>>>");
                            handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                            break;
                        case 10096:
                            Logger.LOG(TAG, ">>>>onIdolException 服务器错误>>>>");
                            handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                            break;
                        case 10099:
                            Logger.LOG(TAG, ">>>>onIdolException 服务器请求超时>>>>");
                            handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
                            break;
                        case 10098:
                            Logger.LOG(TAG, ">>>>onIdolException 服务器响应超时>>>>");
                            handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
                            break;
                        default:
                            handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Sends StarLightWallDeleteRequest for one item and records the outcome in deletePhtoState and
     * deletePhotoResult. A successful response posts no message, because the receiver has already
     * removed the item from the list.
     */
    class DeletePhotoTask extends Thread {

        private String messageId;

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public DeletePhotoTask(String messageId) {
            this.messageId = messageId;
        }

        public void run() {
            super.run();
            // Set as soon as the thread runs, so a first page handled while the request is open
            // skips the item whatever the outcome.
            deletePhtoState = DELETE_PHOTO_ON;
            String chanelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());
            StarLightWallDeleteRequest starLightWallDeleteRequest = new StarLightWallDeleteRequest.Builder(chanelId, imei, mac, starid, messageId).create();
            restHttpUtil.request(starLightWallDeleteRequest, new ResponseListener<StarLightWallDeleteResponse>() {
                @Override
                public void onComplete(StarLightWallDeleteResponse starLightWallDeleteResponse) {
                    // The state returns to OFF before the result is judged. Success needs a
                    // non-null ok equal to "1", ignoring case; anything else counts as failure.
                    deletePhtoState = DELETE_PHOTO_OFF;
                    if (starLightWallDeleteResponse != null && starLightWallDeleteResponse.getOk() != null) {
                        if(starLightWallDeleteResponse.getOk().equalsIgnoreCase("1")){
                            deletePhotoResult = true;
                        }else{
                            deletePhotoResult = false;
                        }
                    }else{
                        deletePhotoResult = false;

                    }
                }

                @Override
                public void onRestException(RestException e) {
                    Logger.LOG(TAG, e.toString());
                    deletePhtoState = DELETE_PHOTO_OFF;
                    deletePhotoResult = false;
                    handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                }
            });
        }
    }

    /**
     * Handles the five registered actions. Extras are read without a null check, so each sender
     * must include them.
     */
    class PersonalMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Switching star replaces starid and starName, clears Temp and the adapter's layout
            // lists, gives the adapter the new star and reloads in init mode from page 1. Offline
            // it posts INIT_NETWORK_ERROR without clearing Temp.
            if(intent.getAction().equals("personal_user_fanwall_fragment_change_idol_data")){
                Logger.LOG(TAG, ">>>>>>>++++++++我的粉丝墙Fragment - 切换明星数据>>>>>>>");
                // getInt yields 0 when the starid extra is missing; starName may be null, which
                // skips the star broadcast later.
                starid = intent.getExtras().getInt("starid");
                starName = intent.getExtras().getString("starName");
                Logger.LOG(TAG, ">>>>>>>+++++++++++++++starid ==" + starid);
                Logger.LOG(TAG, ">>>>>>>+++++++++++++++starName ==" + starName);

                // The outer context is named explicitly because the onReceive parameter of the
                // same name shadows the field.
                if(IdolUtil.checkNet(MainPersonalUserFanWallPublishPraise.this.context)){
                    if(starInteractiveListItemArrayListTemp != null  && starInteractiveListItemArrayListTemp.size() > 0){
                        starInteractiveListItemArrayListTemp.clear();
                    }
                    if(mainPersonalUserFanWallPublishPraiseAdapter != null && mainPersonalUserFanWallPublishPraiseAdapter.getLightwallPreLinearLayoutArrayList() != null){
                        mainPersonalUserFanWallPublishPraiseAdapter.getLightwallPreLinearLayoutArrayList().clear();
                    }
                    if(mainPersonalUserFanWallPublishPraiseAdapter != null && mainPersonalUserFanWallPublishPraiseAdapter.getLightwallRealRelativeLayoutArrayList() != null){
                        mainPersonalUserFanWallPublishPraiseAdapter.getLightwallRealRelativeLayoutArrayList().clear();
                    }
                    if(mainPersonalUserFanWallPublishPraiseAdapter != null){
                        mainPersonalUserFanWallPublishPraiseAdapter.setStarid(starid);
                    }
                    guangyingPage = 1;
                    guangyingPageOffset = null;
                    loadFinish = false;
                    currentMode = MODE_INIT_REFRESH;
                    startLoadUserPersonalDataTask(userid, starid);
                }else{
                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                }

            }else if(intent.getAction().equalsIgnoreCase("tab_personal_praise_pohoto_wall_item_report")){
                // The report and more actions show the overlay, pass the "_id" extra and the
                // current starid to their dialog, then show it.
                transparentLinearLayout.setVisibility(View.VISIBLE);
                String message_id = intent.getExtras().getString("_id");
                mainPersonalUserFanWallDialogButtonMoreReport.setMessage_id(message_id);
                mainPersonalUserFanWallDialogButtonMoreReport.setStarid(starid);
                mainPersonalUserFanWallDialogButtonMoreReport.show();

            }else if(intent.getAction().equalsIgnoreCase("tab_personal_praise_pohoto_wall_item_delete")){
                transparentLinearLayout.setVisibility(View.VISIBLE);
                String message_id = intent.getExtras().getString("_id");
                mainPersonalUserFanWallDialogButtonMore.setMessage_id(message_id);
                mainPersonalUserFanWallDialogButtonMore.setStarid(starid);
                mainPersonalUserFanWallDialogButtonMore.show();

            }else if(intent.getAction().equalsIgnoreCase("tab_personal_praise_pohoto_wall_item_delete_choice")){
                // The delete-choice dialog gets only the item id; the overlay is left as it is.
                String message_id = intent.getExtras().getString("_id");
                mainPersonalUserFanWallDialogDeleteChoice.setMessage_id(message_id);
                mainPersonalUserFanWallDialogDeleteChoice.show();
            }else if(intent.getAction().equals("tab_personal_praise_pohoto_wall_item_delete_confirm")){
                // Delete confirmation updates the list before the server answers. It hides the
                // overlay, dismisses the more dialog, stores the id, removes the first matching
                // row from Temp, starts the server delete and posts DELETE_INTERACTIVE_DATA so the
                // shown list is rebuilt at once.
                transparentLinearLayout.setVisibility(View.INVISIBLE);
                mainPersonalUserFanWallDialogButtonMore.dismiss();
                String message_id = intent.getExtras().getString("_id");
                // Kept for the first-load filter, so a reload that still returns this item can
                // leave it out of the shown list.
                messageIdToDeleted = message_id;
                // The match ignores case and a null id matches nothing. Only the first match is
                // removed, and the break stops the index loop right after remove has shifted the
                // later rows.
                for(int i = 0; i < starInteractiveListItemArrayListTemp.size(); i++){
                    StarLightWallItem starLightWallItem = starInteractiveListItemArrayListTemp.get(i);
                    String _id = starLightWallItem.get_id();
                    if(message_id != null && message_id.equalsIgnoreCase(_id)){
                        starInteractiveListItemArrayListTemp.remove(i);
                        break;
                    }
                }
                // The server request runs on its own thread; the local removal and the handler
                // message do not wait for it.
                startDeletePhotoTask(message_id);
                handler.sendEmptyMessage(DELETE_INTERACTIVE_DATA);
            }
        }
    }

}
