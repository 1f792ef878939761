/*
 * Feeds a ListView with mixed rows built from one list of comment beans: a graph row, a header row
 * with a count and a hot/latest sort toggle, an empty-state row, and two comment row layouts,
 * picked by each bean's item type. getView inflates or reuses a row per type, caches its views in
 * a holder set as the view tag, and rebinds data and click listeners on every call. Most taps do
 * not act here; they send broadcasts through the context for the owning screen to handle, passing
 * the comment id or the online list. Praise taps change the bean and row at once and then send a
 * request through RestHttpUtil, with one adapter-wide flag allowing one request in flight. The
 * owner supplies data through the constructor and setters and must call notifyDataSetChanged after
 * changing it.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.StarWeiboOnlineAttitudeRequest;
import com.ixrivex.android.apis.StarWeiboOnlineAttitudeResponse;
import com.ixrivex.android.apis.bean.StarWeiboOnline;
import com.ixrivex.android.apis.bean.StarWeiboOnlineComment;
import com.ixrivex.android.apis.bean.StarWeiboOnlineGraduation;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.HorizontalListView;

import java.util.ArrayList;

public class MainFoundWeiboPullToRefreshListViewAdapter extends BaseAdapter {
    /**
     * Log tag passed to every Logger.LOG call in this adapter.
     */
    private final static String TAG = "MainFoundWeiboPullToRefreshListViewAdapter";
    /**
     * 上下文描述
     */
    private Context context;
    /**
     * 是否繁忙模式
     */
    private boolean isBusy;
    /**
     * imagemanager
     */
    private ImageManager imageManager;
    /**
     * 明星的id
     */
    private int starid = 0;
    /**
     * 添加评论接口模式：按时间排序：latest 按热度排序：hot
     */
    private String commentMode;
    /**
     * 系统的当前时间
     */
    private String systemTime;
    /**
     * restHttpUtil
     */
    private RestHttpUtil restHttpUtil;
    /**
     * 微博评论的总数量
     */
    private int weibocommentAllcount;
    /**
     * 是否正在处理点赞动作
     */
    private boolean onDealingPraise = false;

    /**
     * Never shown in any row; its only use is as the parcelable list in the broadcast sent when
     * the graph row's detail area is tapped, so it must be filled through setStarWeiboOnlineList
     * before that tap.
     */
    private ArrayList<StarWeiboOnline> starWeiboOnlineList = new ArrayList<StarWeiboOnline>();
    /**
     * The list that drives the ListView: its size is the row count, and each element supplies both
     * the row's data and its item type.
     */
    private ArrayList<StarWeiboOnlineComment> starWeiboOnlineCommentList = new ArrayList<StarWeiboOnlineComment>();
    /**
     * Handed to a new horizontal adapter, with PER_PART_PIXEL, each time a graph row is bound.
     */
    private ArrayList<StarWeiboOnline> starWeiboOnlineHorizontalList = new ArrayList<StarWeiboOnline>();
    /**
     * Read only when a graph row is first inflated, when the top scale adapter is built around it.
     */
    private ArrayList<StarWeiboOnlineGraduation> starWeiboOnlineViewLineTypeHorizontalListTop = new ArrayList<StarWeiboOnlineGraduation>();//类型:top
    /**
     * Read only when a graph row is first inflated, when the bottom scale adapter is built around
     * it.
     */
    private ArrayList<StarWeiboOnlineGraduation> starWeiboOnlineViewLineTypeHorizontalListBottom = new ArrayList<StarWeiboOnlineGraduation>();//类型:bottom

    /**
     * 每一份的像素宽度
     */
    private int PER_PART_PIXEL;

    /**
     * @param context                                         上下文
     * @param starid                                          明星的id
     * @param commentMode                                     添加评论接口模式：按时间排序：latest 按热度排序：hot
     * @param starWeiboOnlineCommentList                      明星微博评论
     * @param starWeiboOnlineHorizontalList                   横向列表数据
     * @param per_part_pixel                                  每一份的像素宽度
     * @param starWeiboOnlineViewLineTypeHorizontalListTop    刻度线数据（top）
     * @param starWeiboOnlineViewLineTypeHorizontalListBottom 刻度线数据（bottom）
     */
    public MainFoundWeiboPullToRefreshListViewAdapter(Context context, int starid, String commentMode, ArrayList<StarWeiboOnlineComment> starWeiboOnlineCommentList, ArrayList<StarWeiboOnline> starWeiboOnlineHorizontalList, int per_part_pixel, ArrayList<StarWeiboOnlineGraduation> starWeiboOnlineViewLineTypeHorizontalListTop, ArrayList<StarWeiboOnlineGraduation> starWeiboOnlineViewLineTypeHorizontalListBottom) {
        // The lists are kept as the caller's own references, not copies, so changes the caller
        // makes to them appear on the next bind after notifyDataSetChanged.
        this.context = context;
        this.starid = starid;
        this.commentMode = commentMode;
        this.starWeiboOnlineCommentList = starWeiboOnlineCommentList;
        this.starWeiboOnlineHorizontalList = starWeiboOnlineHorizontalList;
        this.PER_PART_PIXEL = per_part_pixel;
        this.starWeiboOnlineViewLineTypeHorizontalListTop = starWeiboOnlineViewLineTypeHorizontalListTop;
        this.starWeiboOnlineViewLineTypeHorizontalListBottom = starWeiboOnlineViewLineTypeHorizontalListBottom;
        // The image manager comes from the application and serves both URL avatar loads and the
        // fixed avatar and praise icons.
        this.imageManager = IdolApplication.getImageLoader();
        this.restHttpUtil = RestHttpUtil.getInstance(context);
    }

    /**
     * isBusy
     *
     * @return
     */
    public boolean isBusy() {
        // getView reads this flag and passes it to the image loader each time it loads an avatar
        // from a URL.
        return isBusy;
    }

    /**
     * setBusy
     *
     * @param isBusy
     */
    public void setBusy(boolean isBusy) {
        // Only rows bound after this call see the new value; rows already on screen are not
        // refreshed.
        this.isBusy = isBusy;
    }

    /**
     * getCommentMode
     *
     * @return
     */
    public String getCommentMode() {
        // Returns the mode that the header row compares against "latest" and "hot" on each bind.
        return commentMode;
    }

    /**
     * setCommentMode
     *
     * @param commentMode
     */
    public void setCommentMode(String commentMode) {
        // Header taps do not call this, so the owner has to set the new mode here or the next bind
        // of the header row restores the old highlight.
        this.commentMode = commentMode;
    }

    /**
     * 系统的当前时间
     *
     * @return the systemTime
     */
    public String getSystemTime() {
        // Holds the time string that getView parses as a long and passes with each comment's time
        // to StringUtil.friendlyTimeBefor.
        return systemTime;
    }

    /**
     * 系统的当前时间
     *
     * @param systemTime the systemTime to set
     */
    public void setSystemTime(String systemTime) {
        // A null, empty or "null" value makes getView skip setting the time text on comment rows.
        this.systemTime = systemTime;
    }

    /**
     * 微博的评论数目
     *
     * @return
     */
    public int getWeibocommentAllcount() {
        // The value shown as plain text in the header row's count view.
        return weibocommentAllcount;
    }

    /**
     * 微博的评论数目
     *
     * @param weibocommentAllcount
     */
    public void setWeibocommentAllcount(int weibocommentAllcount) {
        // The header row shows the new count only after it is bound again, for example after
        // notifyDataSetChanged.
        this.weibocommentAllcount = weibocommentAllcount;
    }

    /**
     * Returns the live list reference, so the caller can change the broadcast payload without
     * calling the setter.
     */
    public ArrayList<StarWeiboOnline> getStarWeiboOnlineList() {
        return starWeiboOnlineList;
    }

    /**
     * Replaces the list sent by the graph row's detail tap; the listener reads the field when
     * tapped, so no rebind is needed.
     */
    public void setStarWeiboOnlineList(ArrayList<StarWeiboOnline> starWeiboOnlineList) {
        this.starWeiboOnlineList = starWeiboOnlineList;
    }

    /**
     * getStarWeiboOnlineCommentList
     *
     * @return
     */
    public ArrayList<StarWeiboOnlineComment> getStarWeiboOnlineCommentList() {
        // Returns the live row list, so the caller can add or remove comments in place and then
        // call notifyDataSetChanged.
        return starWeiboOnlineCommentList;
    }

    /**
     * setStarWeiboOnlineCommentList
     *
     * @param starWeiboOnlineCommentList
     */
    public void setStarWeiboOnlineCommentList(ArrayList<StarWeiboOnlineComment> starWeiboOnlineCommentList) {
        // Swaps the whole row list; count, item types and row data all come from it after the next
        // notifyDataSetChanged.
        this.starWeiboOnlineCommentList = starWeiboOnlineCommentList;
    }

    /**
     * @return the starWeiboOnlineHorizontalList
     */
    public ArrayList<StarWeiboOnline> getStarWeiboOnlineHorizontalList() {
        // Returns the list the graph row's horizontal adapter is rebuilt from on each bind.
        return starWeiboOnlineHorizontalList;
    }

    /**
     * @param starWeiboOnlineHorizontalList the starWeiboOnlineHorizontalList to set
     */
    public void setStarWeiboOnlineHorizontalList(ArrayList<StarWeiboOnline> starWeiboOnlineHorizontalList) {
        // Each graph row bind builds a new horizontal adapter from this field, so a new list
        // appears on the next bind.
        this.starWeiboOnlineHorizontalList = starWeiboOnlineHorizontalList;
    }

    /**
     * Returns the list given to the top scale adapter when a graph row is inflated.
     */
    public ArrayList<StarWeiboOnlineGraduation> getStarWeiboOnlineViewLineTypeHorizontalListTop() {
        return starWeiboOnlineViewLineTypeHorizontalListTop;
    }

    /**
     * Reaches only graph rows inflated after the call, because a reused graph row keeps the
     * adapter it built at inflation.
     */
    public void setStarWeiboOnlineViewLineTypeHorizontalListTop(ArrayList<StarWeiboOnlineGraduation> starWeiboOnlineViewLineTypeHorizontalListTop) {
        this.starWeiboOnlineViewLineTypeHorizontalListTop = starWeiboOnlineViewLineTypeHorizontalListTop;
    }

    /**
     * Returns the list given to the bottom scale adapter when a graph row is inflated.
     */
    public ArrayList<StarWeiboOnlineGraduation> getStarWeiboOnlineViewLineTypeHorizontalListBottom() {
        return starWeiboOnlineViewLineTypeHorizontalListBottom;
    }

    /**
     * Like the top setter, this reaches only graph rows inflated after the call; reused rows keep
     * their existing bottom adapter.
     */
    public void setStarWeiboOnlineViewLineTypeHorizontalListBottom(ArrayList<StarWeiboOnlineGraduation> starWeiboOnlineViewLineTypeHorizontalListBottom) {
        this.starWeiboOnlineViewLineTypeHorizontalListBottom = starWeiboOnlineViewLineTypeHorizontalListBottom;
    }

    //=================================重载方法====================================//
    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView never calls getView, which reads the list
        // without a null check.
        return (starWeiboOnlineCommentList != null ? starWeiboOnlineCommentList.size() : 0);
    }

    @Override
    public StarWeiboOnlineComment getItem(int position) {
        // Returns null only when the list is null; a position outside the list raises
        // IndexOutOfBoundsException from ArrayList.get.
        return (starWeiboOnlineCommentList != null ? starWeiboOnlineCommentList.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a comment's id shifts when rows are inserted or removed before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is the bean's own item type; with a null list or an out-of-range position,
        // BaseAdapter's default of 0 is used, which is the graph row.
        return (starWeiboOnlineCommentList != null && position < starWeiboOnlineCommentList.size()) ? starWeiboOnlineCommentList.get(position).getItemType() : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects every item type to be below this count, so beans must carry types 0 to
        // 4, the same values the switch in getView handles.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No null check is needed here because getCount returns 0 for a null list and getView is
        // then never called.
        StarWeiboOnlineComment starWeiboOnlinecomment = starWeiboOnlineCommentList.get(position);
        // These locals are read once per bind and captured by the listeners below, so a listener
        // acts on the comment bound at that moment, not on the row's later contents.
        String _id = starWeiboOnlinecomment.get_id();
        // Only the first display uses attitude and isattituded; the praise listener reads the
        // bean's current values when tapped.
        int attitude = starWeiboOnlinecomment.getAttitude();
        int isattituded = starWeiboOnlinecomment.getIsattituded();
        int itemType = starWeiboOnlinecomment.getItemType();
        String public_time = starWeiboOnlinecomment.getPublic_time();
        String text = starWeiboOnlinecomment.getText();
        String userId = starWeiboOnlinecomment.getUserid();
        UserInfo userinfo = starWeiboOnlinecomment.getUserinfo();
        // Logs each field of the bound comment on every bind, including the text and user id.
        Logger.LOG(TAG, ">>>>>++++++===_id==" + _id);
        Logger.LOG(TAG, ">>>>>++++++===attitude==" + attitude);
        Logger.LOG(TAG, ">>>>>++++++===isattituded==" + isattituded);
        Logger.LOG(TAG, ">>>>>++++++===itemType==" + itemType);
        Logger.LOG(TAG, ">>>>>++++++===public_time==" + public_time);
        Logger.LOG(TAG, ">>>>>++++++===text==" + text);
        Logger.LOG(TAG, ">>>>>++++++===userid==" + userId);
        Logger.LOG(TAG, ">>>>>++++++===userinfo==" + userinfo);
        // The switch relies on the ListView passing a convertView of this same type, since each
        // branch casts the tag to its own holder class.
        int type = getItemViewType(position);
        switch (type) {
            // Graph row: one horizontal list of data bars, two scale strips above and below it,
            // and a tappable detail area.
            case 0://图形的
                ViewHolderGraph holderGraph;
                if (convertView == null) {
                    // Inflated with no parent, so the ListView applies its own layout params when
                    // the row is added.
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_found_weibo_pulltorefresh_listview_item_graph, null);
                    holderGraph = new ViewHolderGraph();
                    holderGraph.horizontalListView = (HorizontalListView) convertView.findViewById(R.id.horizontalListView);
                    holderGraph.horizontalListViewViewlineTop = (HorizontalListView) convertView.findViewById(R.id.horizontalListView_view_line_top);
                    holderGraph.horizontalListViewViewlineBottom = (HorizontalListView) convertView.findViewById(R.id.horizontalListView_view_line_bottom);
                    holderGraph.legendRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_legend);
                    holderGraph.weiboOfflineTextView = (TextView) convertView.findViewById(R.id.tv_weibo_offline);
                    holderGraph.weiboOnlineTextView = (TextView) convertView.findViewById(R.id.tv_weibo_online);
                    holderGraph.weiboOnlineDetailLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_weibo_online_detail);


                    // The top scale adapter exists only when a row is inflated; reusing the row
                    // keeps it and its list reference.
                    MainFoundWeiboHorizontalViewLineTopListViewAdapter horizontalViewLineTopListViewAdapter = new MainFoundWeiboHorizontalViewLineTopListViewAdapter(context, starWeiboOnlineViewLineTypeHorizontalListTop);
                    holderGraph.horizontalListViewViewlineTop.setAdapter(horizontalViewLineTopListViewAdapter);
                    // Passes the same list given to the constructor again, then
                    // notifyDataSetChanged draws it.
                    horizontalViewLineTopListViewAdapter.setStarWeiboOnlineViewLineTypeHorizontalList(starWeiboOnlineViewLineTypeHorizontalListTop);
                    horizontalViewLineTopListViewAdapter.notifyDataSetChanged();


                    // The bottom scale strip is set up the same way as the top one, once per
                    // inflated row.
                    MainFoundWeiboHorizontalViewLineBottomListViewAdapter horizontalViewLineBottomListViewAdapter = new MainFoundWeiboHorizontalViewLineBottomListViewAdapter(context, starWeiboOnlineViewLineTypeHorizontalListBottom);
                    holderGraph.horizontalListViewViewlineBottom.setAdapter(horizontalViewLineBottomListViewAdapter);
                    horizontalViewLineBottomListViewAdapter.setStarWeiboOnlineViewLineTypeHorizontalList(starWeiboOnlineViewLineTypeHorizontalListBottom);
                    horizontalViewLineBottomListViewAdapter.notifyDataSetChanged();

                    convertView.setTag(holderGraph);
                } else {
                    holderGraph = (ViewHolderGraph) convertView.getTag();
                }
                // Unlike the scale strips, the bar adapter is rebuilt on every bind, so changes to
                // the horizontal list or PER_PART_PIXEL show whenever the row is bound again.
                MainFoundWeiboHorizontalListViewAdapter horizontalListViewAdapter = new MainFoundWeiboHorizontalListViewAdapter(context, starWeiboOnlineHorizontalList, PER_PART_PIXEL);
                holderGraph.horizontalListView.setAdapter(horizontalListViewAdapter);
                horizontalListViewAdapter.setStarWeiboOnlineHorizontalList(starWeiboOnlineHorizontalList);
                horizontalListViewAdapter.notifyDataSetChanged();
                // Set again on every bind, replacing the old listener, so a reused row never keeps
                // a stale handler.
                holderGraph.weiboOnlineDetailLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>====weiboOnlineDetailLinearLayout onClick>>>>>>");
                        Intent intentBroadcast = new Intent();
                        // The owning screen listens for this action and gets the online list under
                        // the key "starWeiboOnlineList".
                        intentBroadcast.setAction("main_fragment_found_weibo_online_show_more_detail_dialog");
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("starWeiboOnlineList", starWeiboOnlineList);
                        intentBroadcast.putExtras(bundle);
                        context.sendBroadcast(intentBroadcast);
                    }
                });
                break;
            // Header row: the comment count and a two-state sort toggle, each state drawn as a
            // normal and a pressed text view stacked in place.
            case 1://显示在线评论
                final ViewHolderOnlinecommentTitle holderOnlinecommentTitle;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_found_weibo_pulltorefresh_listview_item_online_tip, null);
                    holderOnlinecommentTitle = new ViewHolderOnlinecommentTitle();
                    holderOnlinecommentTitle.rootviewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);
                    holderOnlinecommentTitle.weibocommentRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_weibo_comment);
                    holderOnlinecommentTitle.weibocommentsImageView = (ImageView) convertView.findViewById(R.id.imgv_weibo_comments);
                    holderOnlinecommentTitle.weibocommentsCountTextView = (TextView) convertView.findViewById(R.id.tv_weibo_comments_count);
                    holderOnlinecommentTitle.weibocommentModuleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_weibo_comment_module);
                    holderOnlinecommentTitle.commentHotNormalTextView = (TextView) convertView.findViewById(R.id.tv_comment_hot_n);
                    holderOnlinecommentTitle.commentHotPressedTextView = (TextView) convertView.findViewById(R.id.tv_comment_hot_p);
                    holderOnlinecommentTitle.commentLatestNormalTextView = (TextView) convertView.findViewById(R.id.tv_comment_latest_n);
                    holderOnlinecommentTitle.commentLatestPressedTextView = (TextView) convertView.findViewById(R.id.tv_comment_latest_p);
                    convertView.setTag(holderOnlinecommentTitle);
                } else {
                    holderOnlinecommentTitle = (ViewHolderOnlinecommentTitle) convertView.getTag();
                }
                // Adding "" turns the int into text; setText with a bare int would be treated as a
                // string resource id.
                holderOnlinecommentTitle.weibocommentsCountTextView.setText(weibocommentAllcount + "");
                // Copied into final locals so the anonymous listeners below can change all four
                // views together.
                final TextView commentHotNormalTextView = holderOnlinecommentTitle.commentHotNormalTextView;
                final TextView commentHotPressedTextView = holderOnlinecommentTitle.commentHotPressedTextView;
                final TextView commentLatestNormalTextView = holderOnlinecommentTitle.commentLatestNormalTextView;
                final TextView commentLatestPressedTextView = holderOnlinecommentTitle.commentLatestPressedTextView;
                // Mode to views: "latest" shows hot-normal and latest-pressed, "hot" shows
                // hot-pressed and latest-normal; the check ignores case, so "LATEST" also selects
                // the latest state.
                if (commentMode != null && commentMode.equalsIgnoreCase("latest")) {
                    Logger.LOG(TAG, ">>>>>>>+++====type_latest+++++>>>>>>>>");
                    commentHotNormalTextView.setVisibility(View.VISIBLE);
                    commentHotPressedTextView.setVisibility(View.INVISIBLE);
                    commentLatestNormalTextView.setVisibility(View.INVISIBLE);
                    commentLatestPressedTextView.setVisibility(View.VISIBLE);
                } else if (commentMode != null && commentMode.equalsIgnoreCase("hot")) {
                    Logger.LOG(TAG, ">>>>>>>+++====type_hot+++++>>>>>>>>");
                    commentHotNormalTextView.setVisibility(View.INVISIBLE);
                    commentHotPressedTextView.setVisibility(View.VISIBLE);
                    commentLatestNormalTextView.setVisibility(View.VISIBLE);
                    commentLatestPressedTextView.setVisibility(View.INVISIBLE);
                } else {
                    Logger.LOG(TAG, ">>>>>>>+++====type error+++++>>>>>>>>");
                }
                // Tapping the unselected hot label switches the visible pair to the hot state and
                // broadcasts a request for hot comments; it does not change commentMode here.
                holderOnlinecommentTitle.commentHotNormalTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>commentHotNormalTextView onClick>>>>>");
                        commentHotNormalTextView.setVisibility(View.INVISIBLE);
                        commentHotPressedTextView.setVisibility(View.VISIBLE);
                        commentLatestNormalTextView.setVisibility(View.VISIBLE);
                        commentLatestPressedTextView.setVisibility(View.INVISIBLE);
                        Intent intentBroadcast = new Intent();
                        intentBroadcast.setAction("main_fragment_found_weibo_online_hot_comment");
                        context.sendBroadcast(intentBroadcast);
                    }
                });
                // Tapping the already selected hot label only repeats the hot state and sends no
                // broadcast, so reselecting does not reload.
                holderOnlinecommentTitle.commentHotPressedTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>commentHotPressedTextView onClick>>>>>");
                        commentHotNormalTextView.setVisibility(View.INVISIBLE);
                        commentHotPressedTextView.setVisibility(View.VISIBLE);
                        commentLatestNormalTextView.setVisibility(View.VISIBLE);
                        commentLatestPressedTextView.setVisibility(View.INVISIBLE);
                    }
                });
                // Tapping the unselected latest label switches to the latest state and broadcasts
                // a request for latest comments; commentMode is left unchanged.
                holderOnlinecommentTitle.commentLatestNormalTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>commentLatestNormalTextView onClick>>>>>");
                        commentHotNormalTextView.setVisibility(View.VISIBLE);
                        commentHotPressedTextView.setVisibility(View.INVISIBLE);
                        commentLatestNormalTextView.setVisibility(View.INVISIBLE);
                        commentLatestPressedTextView.setVisibility(View.VISIBLE);
                        Intent intentBroadcast = new Intent();
                        intentBroadcast.setAction("main_fragment_found_weibo_online_latest_comment");
                        context.sendBroadcast(intentBroadcast);
                    }
                });
                // The selected latest label repeats its own state without a broadcast, matching
                // the hot-pressed handler.
                holderOnlinecommentTitle.commentLatestPressedTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>commentLatestPressedTextView onClick>>>>>");
                        commentHotNormalTextView.setVisibility(View.VISIBLE);
                        commentHotPressedTextView.setVisibility(View.INVISIBLE);
                        commentLatestNormalTextView.setVisibility(View.INVISIBLE);
                        commentLatestPressedTextView.setVisibility(View.VISIBLE);
                    }
                });


                break;
            // Empty-state row: a fixed image and text from the layout; nothing is bound from the
            // comment bean.
            case 2://显示空的评论
                ViewHolderEmpty holderEmpty;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.idol_comment_empty, null);
                    holderEmpty = new ViewHolderEmpty();
                    holderEmpty.rootViewEmptyRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view_empty);
                    holderEmpty.nocommentImageView = (ImageView) convertView.findViewById(R.id.imgv_no_comment);
                    holderEmpty.nocommentTextView = (TextView) convertView.findViewById(R.id.tv_no_comment);
                    convertView.setTag(holderEmpty);
                } else {
                    holderEmpty = (ViewHolderEmpty) convertView.getTag();
                }
                // The listener only logs, but because it is set the empty row takes its own taps.
                holderEmpty.rootViewEmptyRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>======holder.rootViewEmptyRelativeLayout onClick>>>>>>>");

                    }
                });
                break;
            // Comment row: avatar, nickname, text, relative time and a praise toggle, with a more
            // button and a tappable body.
            case 3: {//线上评论内容
                ViewHolderOnLinecomment holderOnlinecomment;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_found_weibo_pulltorefresh_listview_item_online, null);
                    holderOnlinecomment = new ViewHolderOnLinecomment();
                    holderOnlinecomment.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.root_view);
                    holderOnlinecomment.commentRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
                    holderOnlinecomment.btnMoreImageView = (ImageView) convertView.findViewById(R.id.imgv_btn_more);
                    holderOnlinecomment.userHeadImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead);
                    holderOnlinecomment.userNameTextView = (TextView) convertView.findViewById(R.id.tv_username);
                    holderOnlinecomment.textTextView = (TextView) convertView.findViewById(R.id.tv_text);
                    holderOnlinecomment.publicTimeTextView = (TextView) convertView.findViewById(R.id.tv_public_time);
                    holderOnlinecomment.praiseLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_praise);
                    holderOnlinecomment.praiseImageView = (ImageView) convertView.findViewById(R.id.imgv_praise);
                    holderOnlinecomment.praiseTextView = (TextView) convertView.findViewById(R.id.tv_praise);
                    convertView.setTag(holderOnlinecomment);
                } else {
                    holderOnlinecomment = (ViewHolderOnLinecomment) convertView.getTag();
                }
                // Only logs; the row root takes the tap so that taps outside the comment area do
                // nothing.
                holderOnlinecomment.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>>====+++rootViewLinearLayout onClick>>>>>>");
                    }
                });
                // Body tap chooses a dialog by author: if the comment's user id matches the stored
                // user id, ignoring case, the owner's more dialog is requested, otherwise the
                // report dialog; both carry the comment id under "_id".
                holderOnlinecomment.commentRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>>====+++commentRelativeLayout onClick>>>>>>");
                        if (userinfo != null && userinfo.get_id() != null && userinfo.get_id().equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
                            Intent intentBroadcast = new Intent();
                            intentBroadcast.setAction("main_fragment_found_weibo_online_show_more_dialog");
                            Bundle bundle = new Bundle();
                            bundle.putString("_id", _id);
                            intentBroadcast.putExtras(bundle);
                            context.sendBroadcast(intentBroadcast);
                        } else if (userinfo != null && userinfo.get_id() != null && !userinfo.get_id().equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
                            Intent intentBroadcast = new Intent();
                            intentBroadcast.setAction("main_fragment_found_weibo_online_show_more_report_dialog");
                            Bundle bundle = new Bundle();
                            bundle.putString("_id", _id);
                            intentBroadcast.putExtras(bundle);
                            context.sendBroadcast(intentBroadcast);
                        }
                    }
                });
                // The more button follows exactly the same own-or-other rule as the body tap, so
                // both reach the same dialogs.
                holderOnlinecomment.btnMoreImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>>====+++btnMoreImageView onClick>>>>>>");
                        if (userinfo != null && userinfo.get_id() != null && userinfo.get_id().equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
                            Intent intentBroadcast = new Intent();
                            intentBroadcast.setAction("main_fragment_found_weibo_online_show_more_dialog");
                            Bundle bundle = new Bundle();
                            bundle.putString("_id", _id);
                            intentBroadcast.putExtras(bundle);
                            context.sendBroadcast(intentBroadcast);
                        } else if (userinfo != null && userinfo.get_id() != null && !userinfo.get_id().equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
                            Intent intentBroadcast = new Intent();
                            intentBroadcast.setAction("main_fragment_found_weibo_online_show_more_report_dialog");
                            Bundle bundle = new Bundle();
                            bundle.putString("_id", _id);
                            intentBroadcast.putExtras(bundle);
                            context.sendBroadcast(intentBroadcast);
                        }
                    }
                });
                // Opens the commenter's detail screen with their user id under "userid"; with no
                // userinfo the tap is ignored.
                holderOnlinecomment.userHeadImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>>====+++userHeadImageView onClick>>>>>>");
                        if (userinfo == null) return;
                        Intent intent = new Intent();
                        intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
                        // The flag lets startActivity work when the context held here is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userinfo.get_id());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                // The avatar falls back to the default drawable when userinfo, its image, or the
                // thumbnail URL is missing.
                if (userinfo != null && userinfo.getImage() != null) {
                    String userHeadUrl = userinfo.getImage().getThumbnail_pic();
                    // The literal string "null" counts as missing, as does an empty string.
                    if (userHeadUrl != null && !userHeadUrl.equalsIgnoreCase("") && !userHeadUrl.equalsIgnoreCase("null")) {
                        ImageTagFactory tagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
                        tagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default); // optional
                        // The built tag carries the URL and the default and error drawables; the
                        // loader reads it from the view, so the tag has to be set before load.
                        holderOnlinecomment.userHeadImageView.setTag(tagFactory.build(userHeadUrl, context));
                        imageManager.getLoader().load(holderOnlinecomment.userHeadImageView, isBusy());
                    } else {
                        // The default avatar is set explicitly so a reused row never keeps the
                        // previous commenter's picture.
                        imageManager.cacheResourceImage(new ImageWrapper(holderOnlinecomment.userHeadImageView), R.drawable.idol_userinfo_avatar_default);
                    }

                } else {
                    Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
                    imageManager.cacheResourceImage(new ImageWrapper(holderOnlinecomment.userHeadImageView), R.drawable.idol_userinfo_avatar_default);
                }
                // An empty, null or "null" nickname leaves the name view empty.
                holderOnlinecomment.userNameTextView.setText("");
                if (userinfo != null) {
                    if (userinfo.getNickname() != null && !userinfo.getNickname().equalsIgnoreCase("") && !userinfo.getNickname().equalsIgnoreCase("null")) {
                        holderOnlinecomment.userNameTextView.setText(userinfo.getNickname());
                    }
                }
                // The comment text is set on every bind, null included, so reused rows do not keep
                // old text.
                holderOnlinecomment.textTextView.setText(text);

                // Both times must be non-null, non-empty and not "null" before they are parsed;
                // otherwise the time view is not set in this bind.
                if (systemTime != null && !systemTime.equalsIgnoreCase("") && !systemTime.equalsIgnoreCase("null") && public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")) {
                    // Long.parseLong throws NumberFormatException if either string holds anything
                    // other than an optional sign and digits.
                    holderOnlinecomment.publicTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(systemTime)));
                }
                // The count shown here is the value read at bind time; later changes come from the
                // praise handler.
                holderOnlinecomment.praiseTextView.setText(attitude + "");
                // 1 shows the praised icon and 0 the plain one; any other value leaves the icon
                // that the reused view already shows.
                if (isattituded == 1) {
                    imageManager.cacheResourceImage(new ImageWrapper(holderOnlinecomment.praiseImageView), R.drawable.ic_inline_appreciated);
                } else if (isattituded == 0) {
                    imageManager.cacheResourceImage(new ImageWrapper(holderOnlinecomment.praiseImageView), R.drawable.ic_inline_appreciate);
                }
                // Final copies let the praise listener update this row's icon and count directly,
                // without a rebind.
                final ImageView praiseImageView = holderOnlinecomment.praiseImageView;
                final TextView praiseTextView = holderOnlinecomment.praiseTextView;
                // Praise toggle: updates the bean and row at once, then sends the matching request
                // to the server.
                holderOnlinecomment.praiseLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>>====+++praiseLinearLayout onClick>>>>>>");
                        // Taps that come too close to the previous one, as
                        // IdolUtil.isFastDoubleClick decides with 1000, are dropped before any
                        // state changes.
                        if (IdolUtil.isFastDoubleClick(1000)) return;
                        // This flag is shared by the whole adapter, so while one request is in
                        // flight, praise taps on every row are ignored, not just on this one.
                        if (onDealingPraise) return;
                        onDealingPraise = true;
                        // With no network the flag is cleared at once and a toast is shown; the
                        // bean and row stay as they were.
                        if (IdolUtil.checkNet(context)) {
                            // Reads the bean's current state, not the captured isattituded, so a
                            // second toggle after the first request finishes goes the other way.
                            if (starWeiboOnlinecomment.getIsattituded() == 1) {
                                imageManager.cacheResourceImage(new ImageWrapper(praiseImageView), R.drawable.ic_inline_appreciate);
                                starWeiboOnlinecomment.setIsattituded(0);
                                // The count never goes below zero: a count of 5 becomes 4, and a
                                // count of 0 stays 0.
                                starWeiboOnlinecomment.setAttitude((starWeiboOnlinecomment.getAttitude() - 1 >= 0) ? starWeiboOnlinecomment.getAttitude() - 1 : 0);
                                praiseTextView.setText(starWeiboOnlinecomment.getAttitude() + "");
                                //取消点赞的操作
                                StarWeiboOnlineAttitudeRequest starWeiboOnlineAttitudeRequest = new StarWeiboOnlineAttitudeRequest.Builder(starid, "0", _id).create();
                                // The bean and row are already changed; both callbacks only log
                                // and clear the flag, so the next praise tap is accepted and the
                                // local change stays as it is whatever the result.
                                restHttpUtil.request(starWeiboOnlineAttitudeRequest,
                                        new ResponseListener<StarWeiboOnlineAttitudeResponse>() {
                                            @Override
                                            public void onComplete(StarWeiboOnlineAttitudeResponse response) {
                                                Logger.LOG(TAG, ">>>>starWeiboOnlineAttitudeRequest Finish>>>>");
                                                onDealingPraise = false;
                                            }

                                            @Override
                                            public void onRestException(RestException e) {
                                                Logger.LOG(TAG, e.toString());
                                                onDealingPraise = false;
                                            }
                                        });
                            } else if (starWeiboOnlinecomment.getIsattituded() == 0) {
                                imageManager.cacheResourceImage(new ImageWrapper(praiseImageView), R.drawable.ic_inline_appreciated);
                                starWeiboOnlinecomment.setIsattituded(1);
                                // The count goes up by one with no upper check; 4 becomes 5.
                                starWeiboOnlinecomment.setAttitude(starWeiboOnlinecomment.getAttitude() + 1);
                                praiseTextView.setText(starWeiboOnlinecomment.getAttitude() + "");
                                //点赞的操作
                                StarWeiboOnlineAttitudeRequest starWeiboOnlineAttitudeRequest = new StarWeiboOnlineAttitudeRequest.Builder(starid, "1", _id).create();
                                restHttpUtil.request(starWeiboOnlineAttitudeRequest,
                                        new ResponseListener<StarWeiboOnlineAttitudeResponse>() {
                                            @Override
                                            public void onComplete(StarWeiboOnlineAttitudeResponse response) {
                                                Logger.LOG(TAG, ">>>>starWeiboOnlineAttitudeRequest Finish>>>>");
                                                onDealingPraise = false;
                                            }

                                            @Override
                                            public void onRestException(RestException e) {
                                                Logger.LOG(TAG, e.toString());
                                                onDealingPraise = false;
                                            }
                                        });
                            }

                        } else {
                            // Clearing the flag here matters: it was set above, and without a
                            // request no callback would ever clear it.
                            onDealingPraise = false;
                            UIHelper.ToastMessage(context, context.getResources()
                                    .getString(R.string.idol_init_network_error_msg));
                        }
                    }
                });
                break;
            }
            // Bottom comment row: binds exactly like type 3 but with its own layout and holder
            // class, so a change to either branch has to be made in both.
            case 4: {//线上评论内容（底部）
                ViewHolderOnLinecommentBottom holderOnlinecommentBottom;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_found_weibo_pulltorefresh_listview_item_online_bottom, null);
                    holderOnlinecommentBottom = new ViewHolderOnLinecommentBottom();
                    holderOnlinecommentBottom.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.root_view);
                    holderOnlinecommentBottom.commentRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
                    holderOnlinecommentBottom.btnMoreImageView = (ImageView) convertView.findViewById(R.id.imgv_btn_more);
                    holderOnlinecommentBottom.userHeadImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead);
                    holderOnlinecommentBottom.userNameTextView = (TextView) convertView.findViewById(R.id.tv_username);
                    holderOnlinecommentBottom.textTextView = (TextView) convertView.findViewById(R.id.tv_text);
                    holderOnlinecommentBottom.publicTimeTextView = (TextView) convertView.findViewById(R.id.tv_public_time);
                    holderOnlinecommentBottom.praiseLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_praise);
                    holderOnlinecommentBottom.praiseImageView = (ImageView) convertView.findViewById(R.id.imgv_praise);
                    holderOnlinecommentBottom.praiseTextView = (TextView) convertView.findViewById(R.id.tv_praise);
                    convertView.setTag(holderOnlinecommentBottom);
                } else {
                    holderOnlinecommentBottom = (ViewHolderOnLinecommentBottom) convertView.getTag();
                }
                holderOnlinecommentBottom.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>>====+++rootViewLinearLayout onClick>>>>>>");
                    }
                });
                // Body tap sends the owner's more dialog for the user's own comment and the report
                // dialog for anyone else's, keyed by "_id".
                holderOnlinecommentBottom.commentRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>>====+++commentRelativeLayout onClick>>>>>>");
                        if (userinfo != null && userinfo.get_id() != null && userinfo.get_id().equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
                            Intent intentBroadcast = new Intent();
                            intentBroadcast.setAction("main_fragment_found_weibo_online_show_more_dialog");
                            Bundle bundle = new Bundle();
                            bundle.putString("_id", _id);
                            intentBroadcast.putExtras(bundle);
                            context.sendBroadcast(intentBroadcast);
                        } else if (userinfo != null && userinfo.get_id() != null && !userinfo.get_id().equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
                            Intent intentBroadcast = new Intent();
                            intentBroadcast.setAction("main_fragment_found_weibo_online_show_more_report_dialog");
                            Bundle bundle = new Bundle();
                            bundle.putString("_id", _id);
                            intentBroadcast.putExtras(bundle);
                            context.sendBroadcast(intentBroadcast);
                        }
                    }
                });
                // Same own-or-other choice as the body tap; nothing is sent when userinfo or its
                // id is null.
                holderOnlinecommentBottom.btnMoreImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>>====+++btnMoreImageView onClick>>>>>>");
                        if (userinfo != null && userinfo.get_id() != null && userinfo.get_id().equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
                            Intent intentBroadcast = new Intent();
                            intentBroadcast.setAction("main_fragment_found_weibo_online_show_more_dialog");
                            Bundle bundle = new Bundle();
                            bundle.putString("_id", _id);
                            intentBroadcast.putExtras(bundle);
                            context.sendBroadcast(intentBroadcast);
                        } else if (userinfo != null && userinfo.get_id() != null && !userinfo.get_id().equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
                            Intent intentBroadcast = new Intent();
                            intentBroadcast.setAction("main_fragment_found_weibo_online_show_more_report_dialog");
                            Bundle bundle = new Bundle();
                            bundle.putString("_id", _id);
                            intentBroadcast.putExtras(bundle);
                            context.sendBroadcast(intentBroadcast);
                        }
                    }
                });
                // Opens the commenter's detail screen with a new-task flag; a null userinfo makes
                // the tap do nothing.
                holderOnlinecommentBottom.userHeadImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>>====+++userHeadImageView onClick>>>>>>");
                        if (userinfo == null) return;
                        Intent intent = new Intent();
                        intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userinfo.get_id());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                // Avatar choice matches the type 3 row: URL load when present, otherwise the
                // default drawable.
                if (userinfo != null && userinfo.getImage() != null) {
                    String userHeadUrl = userinfo.getImage().getThumbnail_pic();
                    if (userHeadUrl != null && !userHeadUrl.equalsIgnoreCase("") && !userHeadUrl.equalsIgnoreCase("null")) {
                        ImageTagFactory tagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
                        tagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default); // optional
                        holderOnlinecommentBottom.userHeadImageView.setTag(tagFactory.build(userHeadUrl, context));
                        imageManager.getLoader().load(holderOnlinecommentBottom.userHeadImageView, isBusy());
                    } else {
                        imageManager.cacheResourceImage(new ImageWrapper(holderOnlinecommentBottom.userHeadImageView), R.drawable.idol_userinfo_avatar_default);
                    }

                } else {
                    Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
                    imageManager.cacheResourceImage(new ImageWrapper(holderOnlinecommentBottom.userHeadImageView), R.drawable.idol_userinfo_avatar_default);
                }
                // Cleared first so an empty, null or "null" nickname shows no name in place of the
                // reused row's old one.
                holderOnlinecommentBottom.userNameTextView.setText("");
                if (userinfo != null) {
                    if (userinfo.getNickname() != null && !userinfo.getNickname().equalsIgnoreCase("") && !userinfo.getNickname().equalsIgnoreCase("null")) {
                        holderOnlinecommentBottom.userNameTextView.setText(userinfo.getNickname());
                    }
                }
                holderOnlinecommentBottom.textTextView.setText(text);

                // The time text is set only when both time strings are usable; each is parsed with
                // Long.parseLong.
                if (systemTime != null && !systemTime.equalsIgnoreCase("") && !systemTime.equalsIgnoreCase("null") && public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")) {
                    holderOnlinecommentBottom.publicTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(systemTime)));
                }
                holderOnlinecommentBottom.praiseTextView.setText(attitude + "");
                if (isattituded == 1) {
                    imageManager.cacheResourceImage(new ImageWrapper(holderOnlinecommentBottom.praiseImageView), R.drawable.ic_inline_appreciated);
                } else if (isattituded == 0) {
                    imageManager.cacheResourceImage(new ImageWrapper(holderOnlinecommentBottom.praiseImageView), R.drawable.ic_inline_appreciate);
                }
                final ImageView praiseImageView = holderOnlinecommentBottom.praiseImageView;
                final TextView praiseTextView = holderOnlinecommentBottom.praiseTextView;
                // Same praise toggle as type 3, sharing the adapter-wide in-flight flag with every
                // row of both types.
                holderOnlinecommentBottom.praiseLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>>>====+++praiseLinearLayout onClick>>>>>>");
                        if (IdolUtil.isFastDoubleClick(1000)) return;
                        if (onDealingPraise) return;
                        onDealingPraise = true;
                        if (IdolUtil.checkNet(context)) {
                            if (starWeiboOnlinecomment.getIsattituded() == 1) {
                                imageManager.cacheResourceImage(new ImageWrapper(praiseImageView), R.drawable.ic_inline_appreciate);
                                starWeiboOnlinecomment.setIsattituded(0);
                                // Same clamp at zero as in type 3: a count of 1 becomes 0 and a
                                // count of 0 stays 0.
                                starWeiboOnlinecomment.setAttitude((starWeiboOnlinecomment.getAttitude() - 1 >= 0) ? starWeiboOnlinecomment.getAttitude() - 1 : 0);
                                praiseTextView.setText(starWeiboOnlinecomment.getAttitude() + "");
                                //取消点赞的操作
                                StarWeiboOnlineAttitudeRequest starWeiboOnlineAttitudeRequest = new StarWeiboOnlineAttitudeRequest.Builder(starid, "0", _id).create();
                                restHttpUtil.request(starWeiboOnlineAttitudeRequest,
                                        new ResponseListener<StarWeiboOnlineAttitudeResponse>() {
                                            @Override
                                            public void onComplete(StarWeiboOnlineAttitudeResponse response) {
                                                Logger.LOG(TAG, ">>>>starWeiboOnlineAttitudeRequest Finish>>>>");
                                                onDealingPraise = false;
                                            }

                                            @Override
                                            public void onRestException(RestException e) {
                                                Logger.LOG(TAG, e.toString());
                                                onDealingPraise = false;
                                            }
                                        });
                            } else if (starWeiboOnlinecomment.getIsattituded() == 0) {
                                imageManager.cacheResourceImage(new ImageWrapper(praiseImageView), R.drawable.ic_inline_appreciated);
                                starWeiboOnlinecomment.setIsattituded(1);
                                starWeiboOnlinecomment.setAttitude(starWeiboOnlinecomment.getAttitude() + 1);
                                praiseTextView.setText(starWeiboOnlinecomment.getAttitude() + "");
                                //点赞的操作
                                StarWeiboOnlineAttitudeRequest starWeiboOnlineAttitudeRequest = new StarWeiboOnlineAttitudeRequest.Builder(starid, "1", _id).create();
                                // Both callbacks clear the shared flag, so another praise tap is
                                // accepted once the server answers or fails.
                                restHttpUtil.request(starWeiboOnlineAttitudeRequest,
                                        new ResponseListener<StarWeiboOnlineAttitudeResponse>() {
                                            @Override
                                            public void onComplete(StarWeiboOnlineAttitudeResponse response) {
                                                Logger.LOG(TAG, ">>>>starWeiboOnlineAttitudeRequest Finish>>>>");
                                                onDealingPraise = false;
                                            }

                                            @Override
                                            public void onRestException(RestException e) {
                                                Logger.LOG(TAG, e.toString());
                                                onDealingPraise = false;
                                            }
                                        });
                            }

                        } else {
                            onDealingPraise = false;
                            UIHelper.ToastMessage(context, context.getResources()
                                    .getString(R.string.idol_init_network_error_msg));
                        }
                    }
                });
                break;
            }
        }
        // Returns the inflated or reused view; no branch of the switch sets convertView to a new
        // value without inflating.
        return convertView;
    }

    /**
     * ViewHolderGraph
     *
     */
    class ViewHolderGraph {
        /**
         * Holder for the graph row; the three list views and the detail area are the views that
         * getView uses.
         */
        HorizontalListView horizontalListView;
        HorizontalListView horizontalListViewViewlineTop;
        HorizontalListView horizontalListViewViewlineBottom;
        RelativeLayout legendRelativeLayout;
        TextView weiboOfflineTextView;
        TextView weiboOnlineTextView;
        LinearLayout weiboOnlineDetailLinearLayout;
    }

    /**
     * Holder for type 3 comment rows, filled once at inflation and read back from the view tag on
     * reuse.
     */
    class ViewHolderOnLinecomment {
        LinearLayout rootViewLinearLayout;
        RelativeLayout commentRelativeLayout;
        ImageView btnMoreImageView;
        ImageView userHeadImageView;
        TextView userNameTextView;
        TextView publicTimeTextView;
        TextView textTextView;
        LinearLayout praiseLinearLayout;
        ImageView praiseImageView;
        TextView praiseTextView;
    }

    /**
     * Holder for type 4 rows; same fields as the type 3 holder, kept as its own class so the tag
     * cast matches the bottom layout.
     */
    class ViewHolderOnLinecommentBottom {
        LinearLayout rootViewLinearLayout;
        RelativeLayout commentRelativeLayout;
        ImageView btnMoreImageView;
        ImageView userHeadImageView;
        TextView userNameTextView;
        TextView publicTimeTextView;
        TextView textTextView;
        LinearLayout praiseLinearLayout;
        ImageView praiseImageView;
        TextView praiseTextView;
    }

    /**
     * Holder for the header row; the four toggle views form two normal/pressed pairs whose
     * visibility getView and the tap handlers switch together.
     */
    class ViewHolderOnlinecommentTitle {
        LinearLayout rootviewLinearLayout;
        RelativeLayout weibocommentRelativeLayout;
        ImageView weibocommentsImageView;
        TextView weibocommentsCountTextView;
        LinearLayout weibocommentModuleLinearLayout;
        TextView commentHotNormalTextView;
        TextView commentHotPressedTextView;
        TextView commentLatestNormalTextView;
        TextView commentLatestPressedTextView;
    }

    /**
     * Holder for the empty-state row; only the root layout gets a listener, the other views are
     * looked up and kept.
     */
    class ViewHolderEmpty {
        RelativeLayout rootViewEmptyRelativeLayout;
        ImageView nocommentImageView;
        TextView nocommentTextView;
    }
}
