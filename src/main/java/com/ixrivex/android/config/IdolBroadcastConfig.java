/*
 * Defines the string constants used as broadcast action names, plus one permission name; there is
 * no logic, and every field is a public static final String set from a literal. Each field is
 * therefore a compile-time constant, so Java copies its literal into every class that reads it
 * when that class is compiled, and a changed value reaches a caller only once the caller is
 * rebuilt. Broadcast intent filters compare actions by exact, case-sensitive string equality, so
 * the literal decides which receivers hear a broadcast, not the field name. The class keeps no
 * state, and its implicit public constructor builds objects that hold nothing.
 */
package com.ixrivex.android.config;

/**
 * 此类用来放置各种广播的过滤条件
 *
 */
public class IdolBroadcastConfig {

    /**
     * The signature permission the manifest declares and this app holds. Below API 33, where
     * registerReceiver takes no export flag, a receiver registered with it hears only broadcasts
     * from this app.
     */
    public static final String APP_BROADCAST_PERMISSION = "com.ixrivex.android.lite.permission.APP_BROADCAST";

    /**
     * Like most values here, this one is a lowercase underscore phrase with no package prefix;
     * APP_BROADCAST_PERMISSION above is the one dotted, package-qualified string in the class. It
     * is a permission name, not an action: it is passed as the permission argument when
     * registering or sending, and adding it to an IntentFilter as an action would not match any of
     * these actions.
     */
    public static final String BEGIN_UPDATE_TASK = "begin_update_task";
    /**
     * Shares the begin_ prefix with BEGIN_UPDATE_TASK, but intent filters never match actions by
     * prefix. A filter holding only "begin_update_task" does not receive an intent whose action is
     * "begin_download_update_file", so a receiver that handles both must add both.
     */
    public static final String BEGIN_DOWNLOAD_UPDATE_FILE = "begin_download_update_file";

    /**
     * An intent carries exactly one action string, so one broadcast can announce only one of the
     * update steps named in this group; sending several steps means sending several intents.
     */
    public static final String SHOW_UPDATE_EXIST_DIALOG = "show_update_exist_dialog";

    /**
     * The FINISH_MAIN_* values below share the "finish_main_" start and differ only in the screen
     * words after it. A filter matches when any one of its actions equals the intent's action, so
     * each receiver has to list every one of these values it wants; none of them stands for the
     * group.
     */
    public static final String FINISH_MAIN_REGISTER_LOGIN_ACTIVITY = "finish_main_register_login_activity";

    /**
     * "finish_main_register_activity" is not contained in "finish_main_register_login_activity"
     * either way round, but even a value that is a prefix of another would not match it, because
     * action comparison is whole-string.
     */
    public static final String FINISH_MAIN_REGISTER_ACTIVITY = "finish_main_register_activity";

    public static final String FINISH_MAIN_WEL_ACTIVITY = "finish_main_wel_activity";

    public static final String FINISH_MAIN_LOGIN_ACTIVITY = "finish_main_login_activity";

    /**
     * Differs from FINISH_MAIN_REGISTER_BIND_ACTIVITY below only in its last word, "final" against
     * "bind"; a receiver filtering one of them ignores intents carrying the other.
     */
    public static final String FINISH_MAIN_REGISTER_FINAL_ACTIVITY = "finish_main_register_final_activity";

    public static final String FINISH_MAIN_REGISTER_BIND_ACTIVITY = "finish_main_register_bind_activity";

    //网络状态改变
    public static final String NETWORK_STATUS_CONNECT_WIFI = "network_status_connect_wifi";
    /**
     * The three network values differ only in their last word (wifi, mobile, failed). A receiver
     * that should react to every connection result needs all three actions in its filter, since
     * each intent carries just one of them.
     */
    public static final String NETWORK_STATUS_CONNECT_MOBILE = "network_status_connect_mobile";
    public static final String NETWORK_STATUS_CONNECT_FAILED = "network_status_connect_failed";

    //清除缓存
    public static final String BEGIN_CLEAR_CACHE = "begin_clear_cache";
    /**
     * Separate actions from BEGIN_CLEAR_CACHE; a receiver registered only for "begin_clear_cache"
     * does not see the two dialog values, and the reverse holds too.
     */
    public static final String SHOW_CLEAR_ING_DIALOG = "show_clear_ing_dialog";
    public static final String SHOW_CLEAR_FINISH_DIALOG = "show_clear_finish_dialog";


    public static final String SHOW_INVITATION_DIALOG = "show_invitation_dialog";
    /**
     * "show_market_dialog" on the next line is a suffix of this value, but suffix or substring
     * overlap never makes two actions match; these are two unrelated actions to an intent filter.
     */
    public static final String NEED_SHOW_MARKET_DIALOG = "need_show_market_dialog";
    public static final String SHOW_MARKET_DIALOG = "show_market_dialog";
    public static final String NOT_BIND_XINLANG_WEIBO = "not_bind_xinlang_weibo";
    public static final String NOT_BIND_QQ = "not_bind_qq";
    public static final String SHOW_ABOUT_DIALOG = "show_about_dialog";
    public static final String SHOW_VERSION_DIALOG = "show_version_dialog";
    public static final String SHOW_EXIT_DIALOG = "show_exit_dialog";

    /**
     * A worked case of prefix overlap: "tab_personal_auto_refresh" is the start of each of the
     * four values that follow, yet a filter holding only this value receives none of those four.
     * Intents sent with "tab_personal_auto_refresh_personal_fan", for example, reach only filters
     * that list that exact string.
     */
    public static final String TAB_PERSONAL_AUTO_REFRESH = "tab_personal_auto_refresh";

    public static final String TAB_PERSONAL_AUTO_REFRESH_PERSONAL_GUANGYING = "tab_personal_auto_refresh_personal_guangying";
    public static final String TAB_PERSONAL_AUTO_REFRESH_PERSONAL_GUANGYING_PRAISE = "tab_personal_auto_refresh_personal_guangying_praise";
    public static final String TAB_PERSONAL_AUTO_REFRESH_PERSONAL_FAN = "tab_personal_auto_refresh_personal_fan";
    public static final String TAB_PERSONAL_AUTO_REFRESH_PERSONAL_FOLLOW = "tab_personal_auto_refresh_personal_follow";

    /**
     * The five PERSONAL_FANLIST_* values pair a plain action with a _confirm action for both
     * follow and unfollow, plus a reset value. The same verb set appears again under PERSONAL_*
     * and PERSONAL_FRAGMENT_MAIN_* further down, with different literals, so a broadcast sent with
     * one group's value is never delivered to a receiver filtering another group's value.
     */
    public static final String PERSONAL_FANLIST_RESET_DEALING_FOLLOW_STATE = "personal_fanlist_reset_dealing_follow_state";
    public static final String PERSONAL_FANLIST_FOLLOW_USER = "personal_fanlist_follow_user";
    public static final String PERSONAL_FANLIST_FOLLOW_USER_CONFIRM = "personal_fanlist_follow_user_confirm";
    public static final String PERSONAL_FANLIST_UNFOLLOW_USER = "personal_fanlist_unfollow_user";
    public static final String PERSONAL_FANLIST_UNFOLLOW_USER_CONFIRM = "personal_fanlist_unfollow_user_confirm";

    /**
     * "pohoto" in this value is spelled the same way in every TAB_*_POHOTO_WALL_* field, names and
     * literals alike. Code that builds the action from the constant matches automatically; code
     * that types the string by hand must reproduce the spelling exactly.
     */
    public static final String TAB_INTERACTIVE_POHOTO_WALL_ITEM_DELETE = "tab_interactive_pohoto_wall_item_delete";
    public static final String TAB_INTERACTIVE_POHOTO_WALL_ITEM_DELETE_CONFIRM = "tab_interactive_pohoto_wall_item_delete_confirm";
    /**
     * Third member of the interactive photo-wall item group; like the delete pair above, it is
     * matched only by its own full literal.
     */
    public static final String TAB_INTERACTIVE_POHOTO_WALL_ITEM_FAKE_TO_REAL = "tab_interactive_pohoto_wall_item_fake_to_real";

    /**
     * The field name says TAG while the value says "tab"; only the value takes part in matching.
     * Renaming the field changes nothing at runtime, while editing the literal changes which
     * receivers hear the broadcast.
     */
    public static final String UPDATE_MAIN_TAG_PERSONAL_PAGE_DATA = "update_main_tab_personal_page_data";
    /**
     * Extends the previous value with "_nickname"; as with every prefix pair in this class, the
     * shorter action does not match intents sent with the longer one.
     */
    public static final String UPDATE_MAIN_TAG_PERSONAL_PAGE_DATA_NICKNAME = "update_main_tab_personal_page_data_nickname";

    /**
     * Same verbs as the PERSONAL_FANLIST_* group but without the "fanlist" word, giving four
     * different literals that do not collide with that group.
     */
    public static final String PERSONAL_UNFOLLOW_USER = "personal_unfollow_user";
    public static final String PERSONAL_UNFOLLOW_USER_CONFIRM = "personal_unfollow_user_confirm";
    public static final String PERSONAL_FOLLOW_USER = "personal_follow_user";
    public static final String PERSONAL_FOLLOW_USER_CONFIRM = "personal_follow_user_confirm";
    /**
     * The value reads "personal_set_dealing_follow_state", without the "reset" that the field name
     * and the fanlist and fragment-main counterparts carry. Any sender or receiver that writes the
     * literal directly must use this exact spelling to match code that uses the constant.
     */
    public static final String PERSONAL_RESET_DEALING_FOLLOW_STATE = "personal_set_dealing_follow_state";

    public static final String CHANGE_PERSONAL_FRAGMENT_STATE = "change_personal_fragment_state";
    /**
     * The base unread-number action; the five UPDATE_FRAGMENT_NOTICE_MESSAGE_UNREAD_TYPE_* values
     * below are separate actions and are not received through a filter that holds only this one.
     */
    public static final String UPDATE_FRAGMENT_NOTICE_MESSAGE_UNREAD_NUM = "update_fragment_notice_message_unread_num";
    public static final String UPDATE_PERSONAL_FAN_COVER_DATA = "update_personal_fan_cover_data";
    public static final String UPDATE_PERSONAL_FOLLOW_COVER_DATA = "update_personal_follow_cover_data";
    /**
     * This value is written in capitals, unlike its neighbours. Action matching is case-sensitive,
     * so "finish_personal_page_main" in lower case would be a different action and would not reach
     * a receiver filtering this constant. It is also distinct from
     * FINISH_PERSONAL_PAGE_MAIN_WITH_RANDOM, whose literal is lower case.
     */
    public static final String FINISH_PERSONAL_PAGE_MAIN = "FINISH_PERSONAL_PAGE_MAIN";
    /**
     * UPDATE_USER_FOLLOW_NUM and UPDATE_USER_FAN_NUM are separate actions, so a count view that
     * shows both numbers has to register for both values.
     */
    public static final String UPDATE_USER_FOLLOW_NUM = "update_user_follow_num";
    public static final String UPDATE_USER_FAN_NUM = "update_user_fan_num";

    /**
     * Each of the five unread-type values ends in a different kind word (praise, reply, review,
     * system, personal_msg); an intent carries one kind, and a receiver that tracks all kinds
     * lists all five.
     */
    public static final String UPDATE_FRAGMENT_NOTICE_MESSAGE_UNREAD_TYPE_INTERACTIVE_PRAISE = "update_fragment_notice_message_unread_type_interactive_praise";
    public static final String UPDATE_FRAGMENT_NOTICE_MESSAGE_UNREAD_TYPE_INTERACTIVE_REPLY = "update_fragment_notice_message_unread_type_interactive_reply";
    public static final String UPDATE_FRAGMENT_NOTICE_MESSAGE_UNREAD_TYPE_INTERACTIVE_REVIEW = "update_fragment_notice_message_unread_type_interactive_review";
    public static final String UPDATE_FRAGMENT_NOTICE_MESSAGE_UNREAD_TYPE_SYSTEM = "update_fragment_notice_message_unread_type_system";
    public static final String UPDATE_FRAGMENT_NOTICE_MESSAGE_UNREAD_TYPE_PERSONAL_MSG = "update_fragment_notice_message_unread_type_personal_msg";

    public static final String UPDATE_TV_MENU_LIST = "update_tv_menu_list";
    public static final String UPDATE_TV_CHATROOM = "update_tv_chatroom";
    /*广播加标签-消息入口的刷新事件通知*/
    public static final String NOTICE_INTERACTIVE_PRAISE_CONTENT_UPDATE = "notice_interactive_praise_content_update";
    /**
     * The notice-content update group begins on the line above and continues with the remaining
     * kinds here; NOTICE_WEIBO_ONLINE_CONTENT_UPDATE at the end of the class belongs to the same
     * naming pattern even though it is declared far away, and declaration order has no effect on
     * matching.
     */
    public static final String NOTICE_INTERACTIVE_REPLY_CONTENT_UPDATE = "notice_interactive_reply_content_update";
    public static final String NOTICE_INTERACTIVE_REVIEW_CONTENT_UPDATE = "notice_interactive_review_content_update";
    public static final String NOTICE_SYSTEM_CONTENT_UPDATE = "notice_system_content_update";
    public static final String NOTICE_PERSONAL_MESSAGE_CONTENT_UPDATE = "notice_personal_message_content_update";
    /**
     * INIT_MAIN_FRAGMENT_PLAN_MONTH_AND_LOCATE extends this value with "_and_locate"; the two are
     * independent actions and a filter for one ignores the other.
     */
    public static final String INIT_MAIN_FRAGMENT_PLAN_MONTH = "init_main_fragment_plan_month";
    public static final String INIT_MAIN_FRAGMENT_PLAN_MONTH_AND_LOCATE = "init_main_fragment_plan_month_and_locate";
    public static final String TAB_FOUND_AUTO_REFRESH = "tab_found_auto_refresh";
    public static final String MAIN_FRAGMENT_ACTIVITY_UPDATE_CAMERAFILEPATH = "main_fragment_activity_update_camerafilepath";
    public static final String MAIN_FRAGMENT_ACTIVITY_PERSONAL_PAGE_COVERCODE = "main_fragment_activity_personal_page_covercode";
    /**
     * The nine *_MAIN_TITLE_UPDATE values each start with a different section word; each is
     * matched only by its full literal, so a component that handles several section titles must
     * add each value separately.
     */
    public static final String HOME_PAGE_MAIN_TITLE_UPDATE = "home_page_main_title_update";
    public static final String QUANZI_MAIN_TITLE_UPDATE = "quanzi_main_title_update";
    public static final String SQUARE_MAIN_TITLE_UPDATE = "square_main_title_update";
    public static final String MESSAGE_MAIN_TITLE_UPDATE = "message_main_title_update";
    public static final String FANSWALL_MAIN_TITLE_UPDATE = "fanswall_main_title_update";
    public static final String FEED_MAIN_TITLE_UPDATE = "feed_main_title_update";
    public static final String FOUND_MAIN_TITLE_UPDATE = "found_main_title_update";
    public static final String PLAN_MAIN_TITLE_UPDATE = "plan_main_title_update";
    public static final String LIVE_MAIN_TITLE_UPDATE = "live_main_title_update";
    /**
     * The *_MAIN_TAB_NOTICE_STATE_UPDATE values follow the same scheme as the title updates but
     * end in "tab_notice_state_update", so a title action and a tab-notice action for the same
     * section never match each other.
     */
    public static final String HOME_PAGE_MAIN_TAB_NOTICE_STATE_UPDATE = "home_page_main_tab_notice_state_update";
    public static final String QUANZI_MAIN_TAB_NOTICE_STATE_UPDATE = "quanzi_main_tab_notice_state_update";
    public static final String SQUARE_MAIN_TAB_NOTICE_STATE_UPDATE = "square_main_tab_notice_state_update";
    public static final String PERSONAL_MAIN_TAB_NOTICE_STATE_UPDATE = "personal_main_tab_notice_state_update";
    public static final String MESSAGE_MAIN_TAB_NOTICE_STATE_UPDATE = "message_main_tab_notice_state_update";//消息 小红点
    public static final String FANSWALL_MAIN_TAB_NOTICE_STATE_UPDATE = "fanswall_main_tab_notice_state_update";//粉墙 小红点
    public static final String FOUND_MAIN_TAB_NOTICE_STATE_UPDATE = "found_main_tab_notice_state_update";
    /**
     * Different from the FINISH_MAIN_* screen values near the top and from the *_ACTIVITY_FINISH
     * values below; none of these share an action string, so closing several screens by broadcast
     * takes one intent per action that their receivers filter.
     */
    public static final String FINISH_MAIN_FRAGMENT_PAGE = "finish_main_fragment_page";


    /**
     * All values in this group end with "_activity_finish", and ACTIVITY_FINISH further down is
     * exactly "activity_finish". A filter holding that short value does not receive any of these,
     * because actions are compared as whole strings.
     */
    public static final String MAIN_FRAGMENT_INTERACTIVE_AUDIO_LIVE_ACTIVITY_FINISH = "main_fragment_interactive_audio_live_activity_finish";
    public static final String MAIN_FRAGMENT_INTERACTIVE_GUANGYING_ACTIVITY_FINISH = "main_fragment_interactive_guangying_activity_finish";
    public static final String MAIN_FRAGMENT_INTERACTIVE_CHATROOM_ACTIVITY_FINISH = "main_fragment_interactive_chatroom_activity_finish";
    public static final String MAIN_FRAGMENT_INTERACTIVE_GUANGYING_RANK_ACTIVITY_FINISH = "main_fragment_interactive_guangying_rank_activity_finish";
    public static final String MAIN_FRAGMENT_QUANZI_TV_ACTIVITY_FINISH = "main_fragment_quanzi_tv_activity_finish";
    public static final String MAIN_PERSONAL_USER_FAN_WALL_ACTIVITY_FINISH = "main_personal_user_fan_wall_activity_finish";
    public static final String MAIN_PERSONAL_USER_FOLLOW_FAN_ACTIVITY_FINISH = "main_personal_user_follow_fan_activity_finish";
    public static final String MAIN_PERSONAL_DETAIL_ACTIVITY_FINISH = "main_personal_detail_activity_finish";
    public static final String MAIN_FOUND_REPORT_ACTIVITY_FINISH = "main_found_report_activity_finish";
    /*APP内自动刷新开关*/
    public static final String TAB_HOME_PAGE_AUTO_REFRESH = "tab_home_page_auto_refresh";
    /**
     * Differs from TAB_HOME_PAGE_AUTO_REFRESH above only by the extra "main_" word; the two are
     * separate actions for filters.
     */
    public static final String TAB_MAIN_HOME_PAGE_AUTO_REFRESH = "tab_main_home_page_auto_refresh";
    /**
     * Shares the "tab_main_home_page_" start with the previous line but ends differently, so it is
     * its own action and a refresh receiver does not hear it unless it lists it.
     */
    public static final String TAB_MAIN_HOME_PAGE_USER_FOLLOW_CHANGED = "tab_main_home_page_user_follow_changed";
    public static final String TAB_QUANZI_AUTO_REFRESH = "tab_quanzi_auto_refresh";
    /**
     * Unlike its neighbours this value ends in "_change" rather than "_auto_refresh", so receivers
     * that add every *_AUTO_REFRESH value still do not receive it.
     */
    public static final String TAB_SQUARE_CHANGE = "tab_square_change";
    public static final String TAB_PLAN_AUTO_REFRESH = "tab_plan_auto_refresh";
    public static final String TAB_LIVE_AUTO_REFRESH = "tab_live_auto_refresh";
    public static final String TAB_MESSAGE_AUTO_REFRESH = "tab_message_auto_refresh";
    public static final String TAB_FANSWALL_AUTO_REFRESH = "tab_fanswall_auto_refresh";
    public static final String TAB_FEED_AUTO_REFRESH = "tab_feed_auto_refresh";
    public static final String TAB_MORE_AUTO_REFRESH = "tab_more_auto_refresh";

    /*侧滑相关*/
    public static final String SWITCH_SLIDE_MENU_MYIDOL_ENABLE_STATE = "switch_slide_menu_myidol_enable_state";//更新侧滑菜单我的爱豆设置开关
    /**
     * These slide-menu values are separate strings from the similarly worded
     * UPDATE_MYIDOL_SELECTED_STATE and the notify-idol values; a receiver must list each one it
     * handles.
     */
    public static final String SWITCH_SLIDE_MENU_MYIDOL_TASK = "switch_slide_menu_myidol_task";//侧滑菜单我的爱豆设置开关切换任务
    public static final String UPDATE_SLIDE_MENU_MYIDOL_SELECTED_STATE = "update_slide_menu_myidol_selected_state";//选择选中状态切换任务
    /**
     * Its literal is "update_myidol_selected_state", which lacks the "slide_menu_" word of the
     * line above, so the two lines with the same trailing comment still name two different
     * actions.
     */
    public static final String UPDATE_MYIDOL_SELECTED_STATE = "update_myidol_selected_state";//选择选中状态切换任务
    public static final String UPDATE_NOTIFY_IDOL = "update_notify_idol";//更新微博在线提醒的爱豆数据
    /**
     * UPDATE_NOTIFY_IDOL's value is a prefix of this one; a filter for "update_notify_idol" does
     * not match "update_notify_idol_name".
     */
    public static final String UPDATE_NOTIFY_IDOL_NAME = "update_notify_idol_name";
    /**
     * REMOVE_MY_IDOL_SELECTED_DATA and ADD_MY_IDOL_SELECTED_DATA are separate actions, so a list
     * kept in step by broadcast has to register for both to see additions and removals.
     */
    public static final String REMOVE_MY_IDOL_SELECTED_DATA = "remove_my_idol_selected_data";
    public static final String ADD_MY_IDOL_SELECTED_DATA = "add_my_idol_selected_data";

    /*用户相关*/
    public static final String UPDATE_USER_ACCOUNT_INFO = "update_user_account_info";//个人账户信息更新

    /**
     * USER_PUBLISH_TOPIC_FINISH two lines down is a prefix of this value; a receiver filtering
     * "user_publish_topic_finish" hears neither the _real finish nor the _real fail action.
     */
    public static final String USER_PUBLISH_TOPIC_FINISH_REAL = "user_publish_topic_finish_real";
    public static final String USER_PUBLISH_TOPIC_FAIL_REAL = "user_publish_topic_fail_real";
    public static final String USER_PUBLISH_TOPIC_FINISH = "user_publish_topic_finish";
    public static final String UPDATE_PUBLISH_TOPIC_PHOTO = "update_publish_topic_photo";

    /**
     * The photo-detail init and done values, and the visibility value after them, are independent
     * actions with no shared matching despite the common "photo" word.
     */
    public static final String INIT_PHOTO_DETAIL_DATA = "init_photo_detail_data";
    public static final String INIT_PHOTO_FRAGMENT_DONE = "init_photo_fragment_done";
    public static final String UPDATE_PHOTO_NEW_COUNT_TEXTVIEW_VISIBILITY = "update_photo_new_count_textview_visibility";

    /**
     * The history-content action on the next line inserts "history_" into this value; it is a
     * different string and is matched separately.
     */
    public static final String UPDATE_CHATROOM_CHAT_CONTENT = "update_chatroom_chat_content";
    public static final String UPDATE_CHATROOM_HISTORY_CHAT_CONTENT = "update_chatroom_history_chat_content";

    /*节目详情页*/
    public static final String MAIN_PLAN_DETAIL_PHOTO_HD_ON_CREATE = "main_plan_detail_photo_hd_on_create";
    /**
     * The HD and general on-create values differ only in "hd" against "gen".
     */
    public static final String MAIN_PLAN_DETAIL_PHOTO_GEN_ON_CREATE = "main_plan_detail_photo_gen_on_create";
    public static final String IMAGE_GALLERY_NEED_PHOTO_DIALOG = "image_gallery_need_photo_dialog";
    /**
     * The literal carries the same spelling as the field name, so the constant and the literal
     * agree; any hand-typed copy must match it character for character to be received.
     */
    public static final String IMAGE_GALLERY_ON_DESTORY = "image_gallery_on_destory";
    public static final String IMAGE_GALLERY_VIEWPAGER_ON_PAGE_SELECTED = "image_gallery_viewpager_on_page_selected";
    public static final String REFRESH_PHOTO_DETAIL_COMMENT_REPLY = "refresh_photo_detail_comment_reply";

    public static final String UPDATE_WEIBO_ONLINE_DATA = "update_weibo_online_data";
    /**
     * The two video values share only the "video_" start and are separate actions.
     */
    public static final String VIDEO_PLAYER_CLOSE = "video_player_close";
    public static final String VIDEO_DEFINITION_CHANGED = "video_definition_changed";
    public static final String USER_QUANZI_HUATI_TO_IMAGE_GALLERY = "user_quanzi_huati_to_image_gallery";
    public static final String QUANZI_HUATI_COMMENT_CLICK = "quanzi_huati_comment_click";
    public static final String USER_QUANZI_HUATI_DETAIL_COMMENT_UPDATE_PHOTO = "user_quanzi_huati_detail_comment_update_photo";
    public static final String USER_QUANZI_HUATI_DETAIL_COMMENT_REPORT = "user_quanzi_huati_detail_comment_report";
    /**
     * The delete-done and the two comment-upload values end in different words (done, fail,
     * finish); a receiver that follows an upload to its end filters both the fail and the finish
     * value.
     */
    public static final String DELETE_QUANZI_HUATI_DETAIL_DONE = "delete_quanzi_huati_detail_done";
    public static final String UPLOAD_QUANZI_HUATI_DETAIL_COMMENT_FAIL = "upload_quanzi_huati_detail_comment_fail";
    public static final String UPLOAD_QUANZI_HUATI_DETAIL_COMMENT_FINISH = "upload_quanzi_huati_detail_comment_finish";

    /**
     * The four MAIN_PLAN_STAR_EDIT_NEWS_* values share a long common start but are four separate
     * actions.
     */
    public static final String MAIN_PLAN_STAR_EDIT_NEWS_HOME_TOBE_PUBLISH = "main_plan_star_edit_news_home_tobe_publish";
    public static final String MAIN_PLAN_STAR_EDIT_NEWS_PUBLISH_CONTINUE = "main_plan_star_edit_news_publish_continue";
    public static final String MAIN_PLAN_STAR_EDIT_NEWS_PUBLISH_FINISH = "main_plan_star_edit_news_publish_finish";
    public static final String MAIN_PLAN_STAR_EDIT_NEWS_PUBLISH_PHOTO_CHANGE = "main_plan_star_edit_news_publish_photo_change";
    /**
     * "updtae" is spelled the same in the field name and the literal of this line and the next, so
     * code that uses the constants matches; the next value extends this one with
     * "_selected_status" and is a distinct action.
     */
    public static final String UPDTAE_STAR_PLAN_EDIT_NEWS_TYPE = "updtae_star_plan_edit_news_type";
    public static final String UPDTAE_STAR_PLAN_EDIT_NEWS_TYPE_SELECTED_STATUS = "updtae_star_plan_edit_news_type_selected_status";

    /*影人页面*/
    public static final String MAIN_STAR_PAGE_CHANGE_FRAGMENT = "main_star_page_change_fragment";
    /**
     * "main_page_change_fragment" differs from the star-page value above only by the missing
     * "star_" word; neither matches intents carrying the other.
     */
    public static final String MAIN_PAGE_CHANGE_FRAGMENT = "main_page_change_fragment";
    public static final String MAIN_STAR_PAGE_FINISH = "main_star_page_finish";

    public static final String SWITCH_WEIBO_IDOL_DATA = "switch_weibo_idol_data";//广播加标签-爱豆详情页微博数据
    /**
     * The found-weibo-online values that follow all contain "main_fragment_found_weibo_online" but
     * start with different verbs (publish, refresh, init, load), so grouping by that shared middle
     * part is not possible in an intent filter.
     */
    public static final String SWITCH_MAIN_FRAGMENT_FOUND_WEIBO_ONLINE_VIEWPAGER = "switch_main_fragment_found_weibo_online_viewpager";
    public static final String FOUND_LIVE_TAB_CHANGE = "found_live_tab_change";

    public static final String PUBLISH_MAIN_FRAGMENT_FOUND_WEIBO_ONLINE_COMMENT = "publish_main_fragment_found_weibo_online_comment";

    public static final String MAIN_FRAGMENT_FOUND_WEIBO_ONLINE_LATEST_COMMENT = "main_fragment_found_weibo_online_latest_comment";
    public static final String MAIN_FRAGMENT_FOUND_WEIBO_ONLINE_HOT_COMMENT = "main_fragment_found_weibo_online_hot_comment";
    public static final String MAIN_FRAGMENT_FOUND_WEIBO_ONLINE_DELETE_COMMENT = "main_fragment_found_weibo_online_delete_comment";
    /**
     * The three SHOW_MORE values below extend "..._show_more_dialog" with "_detail" and "_report";
     * each of the three is matched only by its own full literal.
     */
    public static final String MAIN_FRAGMENT_FOUND_WEIBO_ONLINE_SHOW_DELETE_COMMENT_DIALOG = "main_fragment_found_weibo_online_show_delete_comment_dialog";
    public static final String MAIN_FRAGMENT_FOUND_WEIBO_ONLINE_SHOW_MORE_DIALOG = "main_fragment_found_weibo_online_show_more_dialog";
    public static final String MAIN_FRAGMENT_FOUND_WEIBO_ONLINE_SHOW_MORE_DETAIL_DIALOG = "main_fragment_found_weibo_online_show_more_detail_dialog";
    public static final String MAIN_FRAGMENT_FOUND_WEIBO_ONLINE_SHOW_MORE_REPORT_DIALOG = "main_fragment_found_weibo_online_show_more_report_dialog";


    public static final String REFRESH_MAIN_FRAGMENT_FOUND_WEIBO_ONLINE = "refresh_main_fragment_found_weibo_online";
    public static final String INIT_MAIN_FRAGMENT_FOUND_WEIBO_ONLINE = "init_main_fragment_found_weibo_online";
    /**
     * The load begin and finish values are separate actions, so a receiver that tracks a load from
     * start to end filters both.
     */
    public static final String LOAD_MAIN_FRAGMENT_FOUND_WEIBO_ONLINE_BEGIN = "load_main_fragment_found_weibo_online_begin";
    public static final String LOAD_MAIN_FRAGMENT_FOUND_WEIBO_ONLINE_FINISH = "load_main_fragment_found_weibo_online_finish";
    public static final String FANSWALL_ON_TAB_FANSWALL_MAINPAGE_SELECTED = "fanswall_on_tab_fanswall_mainpage_selected";
    /**
     * Sits between two *_ON_TAB_*_MAINPAGE_SELECTED values but shares no string with them.
     */
    public static final String BEGIN_SHARE_FANS_WALL = "begin_share_fans_wall";
    public static final String QUANZI_ON_TAB_QUANZI_MAINPAGE_SELECTED = "quanzi_on_tab_quanzi_mainpage_selected";

    /*广播加标签-微博在线点击评论*/
    public static final String WEIBO_ONLINE_COMMENT_CLICK = "weibo_online_comment_click";
    public static final String NEED_ALIMAMA_UMWALL = "need_alimama_umwall";
    /*广播加标签-微博在线回复评论*/
    public static final String WEIBO_ONLINE_COMMENT_REPLY = "weibo_online_comment_reply";

    public static final String CONNECT_RONG_SERVICE = "connect_rong_service";
    /**
     * START and STOP for the get-live-list service are separate actions; a receiver that controls
     * both transitions adds both values. They are also distinct from the START_READ_LIVE_LIST and
     * STOP_READ_LIVE_LIST values further down, which say "read" instead of "get".
     */
    public static final String START_GET_LIVE_LIST_SERVICE_ACTION = "start_get_live_list_service_action";
    public static final String STOP_GET_LIVE_LIST_SERVICE_ACTION = "stop_get_live_list_service_action";
    public static final String SCROLL_CHATROOM_CHAT_CONTENT_TO_BOTTOM = "scroll_chatroom_chat_content_to_bottom";
    /**
     * The online and detail chatroom fragment-state values differ only in that one word and match
     * independently.
     */
    public static final String CHANGE_CHATROOM_ONLINE_FRAGMENT_STATE = "change_chatroom_online_fragment_state";
    public static final String CHANGE_CHATROOM_DETAIL_FRAGMENT_STATE = "change_chatroom_detail_fragment_state";
    public static final String UPDATE_CHATROOM_ONLINE_USER = "update_chatroom_online_user";
    public static final String TV_CHATROOM_NEED_REPORT = "tv_chatroom_need_report";
    /**
     * The report-popup value on the next line inserts "report_" into this one, giving a different
     * action rather than a narrower case of it.
     */
    public static final String TAB_INTERACTIVE_POHOTO_WALL_SHOW_POPUP_MENU = "tab_interactive_pohoto_wall_show_popup_menu";
    public static final String TAB_INTERACTIVE_POHOTO_WALL_SHOW_REPORT_POPUP_MENU = "tab_interactive_pohoto_wall_show_report_popup_menu";

    /**
     * The five *_UPDATE_COVER_FROM_ADAPTER values each extend the matching *_UPDATE_COVER value
     * defined a few lines below; a receiver filtering PERSONAL_FAN_UPDATE_COVER, for example, does
     * not receive PERSONAL_FAN_UPDATE_COVER_FROM_ADAPTER.
     */
    public static final String PERSONAL_GUANGYING_UPDATE_COVER_FROM_ADAPTER = "personal_guangying_update_cover_from_adapter";
    public static final String PERSONAL_GUANGYING_PRAISE_UPDATE_COVER_FROM_ADAPTER = "personal_guangying_praise_update_cover_from_adapter";
    public static final String PERSONAL_FAN_UPDATE_COVER_FROM_ADAPTER = "personal_fan_update_cover_from_adapter";
    public static final String PERSONAL_FOLLOW_UPDATE_COVER_FROM_ADAPTER = "personal_follow_update_cover_from_adapter";
    public static final String PERSONAL_FRAGMENT_MAIN_UPDATE_COVER_FROM_ADAPTER = "personal_fragment_main_update_cover_from_adapter";


    /**
     * Four init values, one per personal sub-page word (guangying, guangying_praise, fan, follow);
     * guangying_praise contains guangying but is still a different action.
     */
    public static final String PERSONAL_INIT_GUANGYING_FRAGMENT = "personal_init_guangying_fragment";
    public static final String PERSONAL_INIT_GUANGYING_PRAISE_FRAGMENT = "personal_init_guangying_praise_fragment";
    public static final String PERSONAL_INIT_FAN_FRAGMENT = "personal_init_fan_fragment";
    public static final String PERSONAL_INIT_FOLLOW_FRAGMENT = "personal_init_follow_fragment";

    public static final String PERSONAL_GUANGYING_UPDATE_COVER = "personal_guangying_update_cover";
    public static final String PERSONAL_GUANGYING_PRAISE_UPDATE_COVER = "personal_guangying_praise_update_cover";
    public static final String PERSONAL_FAN_UPDATE_COVER = "personal_fan_update_cover";
    public static final String PERSONAL_FOLLOW_UPDATE_COVER = "personal_follow_update_cover";
    public static final String PERSONAL_FRAGMENT_MAIN_UPDATE_COVER = "personal_fragment_main_update_cover";
    /**
     * Third copy of the follow, confirm and reset verb set, here with the
     * "personal_fragment_main_" start; these literals differ from both the PERSONAL_FANLIST_* and
     * the PERSONAL_* groups above.
     */
    public static final String PERSONAL_FRAGMENT_MAIN_FOLLOW_USER = "personal_fragment_main_follow_user";
    public static final String PERSONAL_FRAGMENT_MAIN_FOLLOW_USER_CONFIRM = "personal_fragment_main_follow_user_confirm";
    public static final String PERSONAL_FRAGMENT_MAIN_UNFOLLOW_USER = "personal_fragment_main_unfollow_user";
    public static final String PERSONAL_FRAGMENT_MAIN_UNFOLLOW_USER_CONFIRM = "personal_fragment_main_unfollow_user_confirm";
    public static final String PERSONAL_FRAGMENT_MAIN_RESET_DEALING_FOLLOW_STATE = "personal_fragment_main_reset_dealing_follow_state";

    /**
     * Compare the UPDATE_PERSONAL_FAN_COVER_DATA and UPDATE_PERSONAL_FOLLOW_COVER_DATA values
     * above; together the four cover-data values cover the four personal sub-pages, each with its
     * own action.
     */
    public static final String UPDATE_PERSONAL_GUANGYING_COVER_DATA = "update_personal_guangying_cover_data";
    public static final String UPDATE_PERSONAL_GUANGYING_PRAISE_COVER_DATA = "update_personal_guangying_praise_cover_data";

    /**
     * The personal photo-wall item values use "pohoto" while the follow values use "photo"; every
     * literal must be copied exactly, and using the constants avoids mixing the two spellings.
     */
    public static final String TAB_PERSONAL_POHOTO_WALL_ITEM_DELETE = "tab_personal_pohoto_wall_item_delete";
    public static final String TAB_PERSONAL_POHOTO_WALL_SHOW_POPUP_MENU = "tab_personal_pohoto_wall_show_popup_menu";

    public static final String TAB_PERSONAL_PHOTO_WALL_UNFOLLOW_USER = "tab_personal_photo_wall_unfollow_user";
    public static final String TAB_PERSONAL_PHOTO_WALL_FOLLOW_USER = "tab_personal_photo_wall_follow_user";

    /**
     * The _choice and _confirm values both extend TAB_PERSONAL_POHOTO_WALL_ITEM_DELETE's literal;
     * as whole strings all three are separate actions.
     */
    public static final String TAB_PERSONAL_POHOTO_WALL_ITEM_DELETE_CHOICE = "tab_personal_pohoto_wall_item_delete_choice";
    public static final String TAB_PERSONAL_POHOTO_WALL_ITEM_DELETE_CONFIRM = "tab_personal_pohoto_wall_item_delete_confirm";

    public static final String TAB_PERSONAL_PHOTO_WALL_UNFOLLOW_USER_CONFIRM = "tab_personal_photo_wall_unfollow_user_confirm";
    public static final String TAB_PERSONAL_PHOTO_WALL_FOLLOW_USER_CONFIRM = "tab_personal_photo_wall_follow_user_confirm";
    //举报
    public static final String TAB_PERSONAL_POHOTO_WALL_ITEM_REPORT = "tab_personal_pohoto_wall_item_report";


    /**
     * Matched only by its full literal, like every other value here.
     */
    public static final String TAB_PERSONAL_PAGE_LISTVIEW_SCROLLTO_TOP = "tab_personal_page_listview_scrollto_top";
    /**
     * Lower-case value, unrelated to the upper-case FINISH_PERSONAL_PAGE_MAIN value for matching
     * purposes.
     */
    public static final String FINISH_PERSONAL_PAGE_MAIN_WITH_RANDOM = "finish_personal_page_main_with_random";
    public static final String FINISH_PERSONAL_MSG_DETAIL_MAIN = "finish_personal_msg_detail_main";
    public static final String ON_CLICK_PERSONAL_MESSAGE = "on_click_personal_message";
    public static final String SCROLL_PERSONAL_MESSAGE_CHAT_CONTENT_TO_BOTTOM = "scroll_personal_message_chat_content_to_bottom";
    /**
     * The literal is "personal_msg_text_finish", without the "send" in the field name, while
     * CHAT_ROOM_MSG_TEXT_SEND_FINISH further down does contain "send". Code that types the
     * personal-message literal by hand has to leave "send" out to match.
     */
    public static final String PERSONAL_MSG_TEXT_SEND_FINISH = "personal_msg_text_finish";
    public static final String PERSONAL_MSG_TEXT_RECEIVE = "personal_msg_text_receive";
    /**
     * The history value on the next line inserts "history_" into this one and is a separate
     * action.
     */
    public static final String UPDATE_PERSONAL_MESSAGE_CHAT_CONTENT = "update_personal_message_chat_content";
    public static final String UPDATE_PERSONAL_MESSAGE_HISTORY_CHAT_CONTENT = "update_personal_message_history_chat_content";
    public static final String PERSONAL_MESSAGE_INSTRUCTION = "personal_message_instruction";
    public static final String UPDATE_PERSONAL_MESSAGE_CHATER_LIST = "update_personal_message_chater_list";
    public static final String STOP_PERSONAL_MESSAGE_SERVICE = "stop_personal_message_service";
    public static final String CHANGE_PERSONAL_MESSAGE_INPUT_EDITTEXT_CONTENT = "change_personal_message_input_edittext_content";
    /**
     * The three audio-live photo values here name "tobe_upload" and "has_uploaded" states; the
     * *_FRAGMENT_* values further down add "fragment_" and do not match these.
     */
    public static final String PHOTO_TOBE_UPLOAD_CHANGE_AUDIO_LIVE_PHOTO_STATE = "photo_tobe_upload_change_audio_live_photo_state";
    public static final String PHOTO_HAS_UPLOADED_DELETE_AUDIO_LIVE_PHOTO = "photo_has_uploaded_delete_audio_live_photo";
    public static final String PHOTO_TOBE_UPLOAD_DELETE_AUDIO_LIVE_PHOTO = "photo_tobe_upload_delete_audio_live_photo";

    //更新个人页面数据
    public static final String UPDATE_PERSONAL_PAGE_DATA = "update_personal_page_data";
    /**
     * Separate from UPDATE_PERSONAL_PAGE_DATA above; extending a value with more words always
     * produces a new action.
     */
    public static final String UPDATE_PERSONAL_PAGE_COVER_BITMAP = "update_personal_page_cover_bitmap";
    public static final String UPDATE_PERSONAL_PAGE_DATA_AFTER_MODIFY = "update_personal_page_data_after_modify";
    public static final String MAIN_PERSONAL_MAIN_TITLE_UPDATE = "main_personal_main_title_update";
    public static final String SHOW_MODIFY_USER_HEADER_IMAGE_DIALOG = "show_modify_user_header_image_dialog";
    public static final String MODIFY_USER_HEADER_IMAGE = "modify_user_header_image";
    /**
     * MODIFY_USER_HEADER_IMAGE's literal is a prefix of this one, whose literal is spelled
     * "adpter"; a filter for the shorter value does not receive this one, and a hand-typed
     * "adapter" would not match it.
     */
    public static final String MODIFY_USER_HEADER_IMAGE_ADAPTER = "modify_user_header_image_adpter";
    public static final String MODIFY_PROFILE_SHOW_EXPERIENCE_DATA = "modify_profile_show_experience_data";
    public static final String MODIFY_PROFILE_MODIFY_EXPERIENCE_DATA = "modify_profile_modify_experience_data";
    public static final String MODIFY_PROFILE_REMOVE_EXPERIENCE_DATA = "modify_profile_remove_experience_data";
    public static final String MODIFY_PROFILE_ADD_EXPERIENCE_DATA = "modify_profile_add_experience_data";
    public static final String MODIFY_PROFILE_CHECK_NICKNAME_EXIST = "modify_profile_check_nickname_exist";
    public static final String MODIFY_PROFILE_UPDATE_PERSONAL_DATA = "modify_profile_update_personal_data";
    /**
     * The "_on" value on the next line extends this one and is matched separately; the uneven
     * spacing before the literals has no effect on the values.
     */
    public static final String MODIFY_PROFILE_UPDATE_USER_TAG_ALL=  "modify_profile_update_user_tag_all";
    public static final String MODIFY_PROFILE_UPDATE_USER_TAG_ALL_ON=  "modify_profile_update_user_tag_all_on";
    public static final String MODIFY_PROFILE_UPDATE_USER_IDOL_DATA=  "modify_profile_update_user_idol_data";
    public static final String PLAN_LISTVIEW_SCROLLTO_LOCATION= "plan_listview_scrollto_location";


    /**
     * The five fan-wall values differ in their verb words (change, finish_change, change_count,
     * fragment_change, on_change) and are all separate actions.
     */
    public static final String PERSONAL_USER_FANWALL_CHANGE_IDOL_DATA = "personal_user_fanwall_change_idol_data";
    public static final String PERSONAL_USER_FANWALL_FINISH_CHANGE_IDOL_DATA = "personal_user_fanwall_finish_change_idol_data";
    public static final String PERSONAL_USER_FANWALL_CHANGE_COUNT_DATA = "personal_user_fanwall_change_count_data";
    public static final String PERSONAL_USER_FANWALL_FRAGMENT_CHANGE_IDOL_DATA = "personal_user_fanwall_fragment_change_idol_data";
    public static final String PERSONAL_USER_FANWALL_ON_CHANGE_IDOL_DATA = "personal_user_fanwall_on_change_idol_data";

    public static final String PHOTO_HAS_UPLOADED_FRAGMENT_DELETE_AUDIO_LIVE_PHOTO = "photo_has_uploaded_fragment_delete_audio_live_photo";
    public static final String PHOTO_HAS_UPLOADED_FRAGMENT_ADD_AUDIO_LIVE_PHOTO = "photo_has_uploaded_fragment_add_audio_live_photo";
    /**
     * PHOTO_TOBE_UPLOAD_FRAGMENT_DELETE_AUDIO_LIVE_PHOTO_HAS_UPLOADED on the next line extends
     * this literal with "_has_uploaded"; a filter holding this shorter value does not receive the
     * longer one.
     */
    public static final String PHOTO_TOBE_UPLOAD_FRAGMENT_DELETE_AUDIO_LIVE_PHOTO = "photo_tobe_upload_fragment_delete_audio_live_photo";
    public static final String PHOTO_TOBE_UPLOAD_FRAGMENT_DELETE_AUDIO_LIVE_PHOTO_HAS_UPLOADED = "photo_tobe_upload_fragment_delete_audio_live_photo_has_uploaded";
    public static final String PHOTO_TOBE_UPLOAD_FRAGMENT_ADD_AUDIO_LIVE_PHOTO = "photo_tobe_upload_fragment_add_audio_live_photo";
    public static final String UPDATE_AUDIO_LIVE_PUBLISH_TRAFFIC_COUNT = "update_audio_live_publish_traffic_count";
    public static final String UPDATE_AUDIO_LIVE_TOBE_UPLOAD_PHOTO_NUM = "update_audio_live_tobe_upload_photo_num";
    public static final String UPDATE_AUDIO_LIVE_HAS_UPLOADED_PHOTO_NUM = "update_audio_live_has_uploaded_photo_num";
    /**
     * The two confirm-delete values differ only in tobe_upload against has_uploaded, matching the
     * two photo states above.
     */
    public static final String CONFIRM_DELETE_AUDIO_LIVE_PHOTO_TOBE_UPLOAD = "confirm_delete_audio_live_photo_tobe_upload";
    public static final String CONFIRM_DELETE_AUDIO_LIVE_PHOTO_HAS_UPLOADED = "confirm_delete_audio_live_photo_has_uploaded";
    public static final String AUDIO_LIVE_PUBLISH_ACTIVITY_FINISH = "audio_live_publish_activity_finish";
    public static final String CONFIRM_CLOSE_AUDIO_LIVE_PUBLISH = "confirm_close_audio_live_publish";
    public static final String CONFIRM_CLOSE_AUDIO_LIVE_RECEIVE = "confirm_close_audio_live_receive";
    /**
     * "activity_finish" is the exact ending of many longer values in this class, but equality
     * matching means a receiver filtering this value hears only intents whose action is exactly
     * this string.
     */
    public static final String ACTIVITY_FINISH = "activity_finish";

    public static final String UPDATE_USER_FOLLOW_STAR_INFO = "update_user_follow_star_info";

    /**
     * Distinct from the get-live-list start and stop values above; the literals differ in "read"
     * against "get".
     */
    public static final String START_READ_LIVE_LIST_SERVICE_ACTION = "start_read_live_list_service_action";
    public static final String STOP_READ_LIVE_LIST_SERVICE_ACTION = "stop_read_live_list_service_action";
    public static final String AUDIO_LIVE_ROOM_LISTVIEW_REFRESH = "audio_live_room_listview_refresh";
    public static final String AUDIO_LIVE_ROOM_NEW_DONE = "audio_live_room_new_done";
    public static final String AUDIO_LIVE_ROOM_EXISTS = "audio_live_room_exists";
    public static final String AUDIO_LIVE_ROOM_CLOSE_DONE = "audio_live_room_close_done";
    /**
     * AUDIO_LIVE_ROOM_PUBLISHER_RECONNECT and AUDIO_LIVE_ROOM_PUBLISHER_NEED_RECONNECT are
     * different strings; the receiver side has the same pair.
     */
    public static final String AUDIO_LIVE_ROOM_PUBLISHER_RECONNECT = "audio_live_room_publisher_reconnect";
    public static final String AUDIO_LIVE_ROOM_PUBLISHER_ON_BUFFERING_STATUS = "audio_live_room_publisher_on_buffering_status";
    public static final String AUDIO_LIVE_ROOM_PUBLISHER_OFF_BUFFERING_STATUS = "audio_live_room_publisher_off_buffering_status";
    public static final String AUDIO_LIVE_ROOM_PUBLISHER_RECORDER_ERROR = "audio_live_room_publisher_recorder_error";
    public static final String AUDIO_LIVE_ROOM_PUBLISHER_NEED_RECONNECT = "audio_live_room_publisher_need_reconnect";
    public static final String AUDIO_LIVE_ROOM_PUBLISHER_UNKNOWN_ERROR = "audio_live_room_publisher_unknown_error";

    /**
     * Receiver-side buffering, error and reconnect values mirror the publisher-side ones but with
     * "receiver" in place of "publisher", so publisher and receiver broadcasts never cross-match.
     */
    public static final String AUDIO_LIVE_ROOM_RECEIVER_ON_BUFFERING_STATUS = "audio_live_room_receiver_on_buffering_status";
    public static final String AUDIO_LIVE_ROOM_RECEIVER_OFF_BUFFERING_STATUS = "audio_live_room_receiver_off_buffering_status";
    public static final String AUDIO_LIVE_ROOM_RECEIVER_UNKNOWN_ERROR = "audio_live_room_receiver_unknown_error";
    public static final String AUDIO_LIVE_ROOM_RECEIVER_NEED_RECONNECT = "audio_live_room_receiver_need_reconnect";
    public static final String AUDIO_LIVE_ROOM_RECEIVER_RECONNECT = "audio_live_room_receiver_reconnect";

    public static final String CHANGE_HOME_PAGE_MAIN_TITLE_BAR_VISIBILITY = "change_home_page_main_title_bar_visibility";
    public static final String DISMISS_HOME_PAGE_MAIN_EDIT_DIALOG_VISIBILITY = "dismiss_home_page_main_edit_dialog_visibility";

    public static final String SHOW_NOTIFY_IDOL_DIALOG = "show_notify_idol_dialog";
    public static final String CHANGE_CHATROOM_KEYBOARD_STATE = "change_chatroom_keyboard_state";
    public static final String CHANGE_CHATROOM_INPUT_EDITTEXT_CONTENT = "change_chatroom_input_edittext_content";
    /**
     * The five STOP_* service values are separate actions; stopping several services by broadcast
     * takes one intent per value that their receivers filter.
     */
    public static final String STOP_POLLING_MESSAGE_SERVICE = "stop_polling_message_service";
    public static final String STOP_CHAT_ROOM_SERVICE = "stop_chat_room_service";
    public static final String STOP_DOWNLOAD_PHOTO_SERVICE_ACTION = "stop_download_photo_service_action";
    public static final String STOP_PUBLISH_PHOTO_SERVICE_ACTION = "stop_publish_photo_service_action";
    public static final String STOP_MAIN_LIVE_DETAIL_PHOTO_SERVICE_ACTION = "stop_main_live_detail_photo_service_action";
    /**
     * The TAB_PERSONAL_PRAISE_* photo-wall values carry "praise_" after "tab_personal_", so they
     * never match the plain TAB_PERSONAL_* photo-wall values above.
     */
    public static final String TAB_PERSONAL_PRAISE_PHOTO_WALL_FOLLOW_USER_CONFIRM = "tab_personal_praise_photo_wall_follow_user_confirm";
    public static final String TAB_PERSONAL_PRAISE_PHOTO_WALL_UNFOLLOW_USER_CONFIRM = "tab_personal_praise_photo_wall_unfollow_user_confirm";
    public static final String TAB_PERSONAL_PRAISE_POHOTO_WALL_ITEM_DELETE_CONFIRM = "tab_personal_praise_pohoto_wall_item_delete_confirm";
    public static final String TAB_PERSONAL_PRAISE_PHOTO_WALL_FOLLOW_USER = "tab_personal_praise_photo_wall_follow_user";
    public static final String TAB_PERSONAL_PRAISE_PHOTO_WALL_UNFOLLOW_USER = "tab_personal_praise_photo_wall_unfollow_user";
    public static final String TAB_PERSONAL_PRAISE_POHOTO_WALL_ITEM_DELETE = "tab_personal_praise_pohoto_wall_item_delete";
    public static final String TAB_PERSONAL_PRAISE_POHOTO_WALL_ITEM_DELETE_CHOICE = "tab_personal_praise_pohoto_wall_item_delete_choice";
    public static final String TAB_PERSONAL_PRAISE_POHOTO_WALL_ITEM_REPORT = "tab_personal_praise_pohoto_wall_item_report";

    /**
     * The detail-photo news-count and time-stamp values share their start but are separate
     * actions.
     */
    public static final String UPDATE_MAIN_LIVE_DETAIL_PHOTO_NEWS_COUNT = "update_main_live_detail_photo_news_count";
    public static final String UPDATE_MAIN_LIVE_DETAIL_PHOTO_SERVICE_TIME_STAMP = "update_main_live_detail_photo_service_time_stamp";
    public static final String UPDATE_MAIN_HOME_PAGE_NEWS_DATA = "update_main_home_page_news_data";
    public static final String REFRESH_MAIN_LIVE_DETAIL = "refresh_main_live_detail";
    public static final String QUANZI_HUATI_NEW_CHANGE_FRAGMENT = "quanzi_huati_new_change_fragment";
    /**
     * Hot and latest refresh values are separate; the detail hot and latest comment values two
     * lines down are separate again.
     */
    public static final String QUANZI_HUATI_NEW_FRAGMENT_HOT_REFRESH = "quanzi_huati_new_fragment_hot_refresh";
    public static final String QUANZI_HUATI_NEW_FRAGMENT_LATEST_REFRESH = "quanzi_huati_new_fragment_latest_refresh";
    public static final String QUANZI_HUATI_DETAIL_HOT_COMMENT = "quanzi_huati_detail_hot_comment";
    public static final String QUANZI_HUATI_DETAIL_LATEST_COMMENT = "quanzi_huati_detail_latest_comment";

    /**
     * The comment click and reply values for guangying, photo, video and news details each have
     * their own literal, so a shared handler must list every one it serves.
     */
    public static final String GUANGYING_DETAIL_COMMENT_CLICK = "guangying_detail_comment_click";
    public static final String GUANGYING_DETAIL_COMMENT_REPLY = "guangying_detail_comment_reply";
    public static final String PHOTO_DETAIL_COMMENT_REPLY = "photo_detail_comment_reply";
    public static final String VIDEO_DETAIL_COMMENT_REPLY = "video_detail_comment_reply";
    /**
     * "public final static" and "public static final" are the same modifiers in any order, so
     * these news-detail fields are compile-time constants just like the rest.
     */
    public final static String NEWS_DETAIL_COMMENT_REPLY = "news_detail_comment_reply";
    public final static String NEWS_DETAIL_COMMENT_CLICK = "news_detail_comment_click";
    public final static String NEWS_DETAIL_LATEST_COMMENT = "news_detail_latest_comment";
    public final static String NEWS_DETAIL_HOT_COMMENT = "news_detail_hot_comment";
    public static final String VIDEO_DETAIL_COMMENT_CLICK = "video_detail_comment_click";
    public static final String PHOTO_DETAIL_COMMENT_CLICK = "photo_detail_comment_click";
    public static final String UPDATE_CURRENT_CHATROOM_ONLINE_USER_COUNT = "update_current_chatroom_online_user_count";
    /**
     * Its value is distinct from the start and stop get-live-list values.
     */
    public static final String CHANGE_GET_LIVE_LIST_SERVICE_INTERVAL = "change_get_live_list_service_interval";
    public static final String CHAT_ROOM_INSTRUCTION = "chat_room_instruction";
    public static final String CHAT_ROOM_MSG_TEXT_SEND_FINISH = "chat_room_msg_text_send_finish";
    public static final String CHAT_ROOM_MSG_TEXT_RECEIVE = "chat_room_msg_text_receive";
    /**
     * The chatroom viewpager value differs from SWITCH_MAIN_FRAGMENT_FOUND_WEIBO_ONLINE_VIEWPAGER
     * and is matched only by its own full literal.
     */
    public static final String SWITCH_CHATROOM_VIEWPAGER = "switch_chatroom_viewpager";
    public static final String LIVE_TV_VIDEOVIEW_UPDATE_NEXT_TV_URL = "live_tv_videoview_update_next_tv_url";

    /**
     * TAB_INTERACTIVE_POHOTO_WALL_ITEM_ADD on the next line is a prefix of this value, and the
     * _end value two lines below extends the animation value; each of these four is its own
     * action.
     */
    public static final String TAB_INTERACTIVE_POHOTO_WALL_ITEM_ADD_STATE = "tab_interactive_pohoto_wall_item_add_state";
    public static final String TAB_INTERACTIVE_POHOTO_WALL_ITEM_ADD = "tab_interactive_pohoto_wall_item_add";
    public static final String TAB_INTERACTIVE_POHOTO_WALL_ITEM_PUBLISH_ANIMATION = "tab_interactive_pohoto_wall_item_publish_animation";
    public static final String TAB_INTERACTIVE_POHOTO_WALL_ITEM_PUBLISH_ANIMATION_END = "tab_interactive_pohoto_wall_item_publish_animation_end";
    public static final String TAB_INTERACTIVE_AUTO_REFRESH = "tab_interactive_auto_refresh";
    /**
     * Its literal fits the NOTICE_*_CONTENT_UPDATE pattern of the notice group near the top,
     * though declared here; receivers that want it must add it by name like any other action.
     */
    public static final String NOTICE_WEIBO_ONLINE_CONTENT_UPDATE = "notice_weibo_online_content_update";

}
