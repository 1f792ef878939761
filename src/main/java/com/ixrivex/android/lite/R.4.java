package com.ixrivex.android.lite;

public final class R {

    public static final class layout {
        public static final int main_fragment_tab_interactive_lightwall_rank_latest_pager_item=0x7f030106;
        public static final int main_fragment_tab_interactive_lightwall_rank_latest_pager_item_header=0x7f030108;
        public static final int main_fragment_tab_interactive_lightwall_rank_latest_pager_item_middle=0x7f030109;
        public static final int main_fragment_tab_interactive_lightwall_rank_latest_pager_item_bottom=0x7f030107;
        public static final int main_fragment_tab_interactive_lightwall_rank_main=0x7f03010a;
        public static final int main_fragment_tab_live_list_item_content=0x7f03010b;
        public static final int main_fragment_tab_live_list_item_content_header=0x7f03010c;
        public static final int main_fragment_tab_live_list_item_content_previous=0x7f03010d;

        public static final int main_fragment_tab_live_list_item_header=0x7f03010e;
        public static final int main_fragment_tab_main_personal=0x7f03010f;
        public static final int main_fragment_tab_main_personal_dialog_user_relationship=0x7f030110;
        public static final int main_fragment_tab_main_personal_follow_list_item=0x7f030111;
        public static final int main_fragment_tab_main_personal_list_item_fanswall_new=0x7f030112;
        public static final int main_fragment_tab_main_personal_list_item_init_network_error=0x7f030113;
        public static final int main_fragment_tab_main_personal_list_item_init_no_result_error=0x7f030114;
        public static final int main_fragment_tab_main_personal_list_item_init_timeout_error=0x7f030115;
        public static final int main_fragment_tab_main_personal_list_item_load=0x7f030116;
        public static final int main_fragment_tab_main_personal_list_item_profile_new=0x7f030117;
        public static final int main_fragment_tab_main_personal_list_item_star_care_new=0x7f030118;
        public static final int main_fragment_tab_main_personal_main=0x7f030119;
        public static final int main_fragment_tab_message_main=0x7f03011a;
        public static final int main_fragment_tab_more_list_item_white_bg=0x7f03011b;

        public static final int main_fragment_tab_notice=0x7f03011c;
        public static final int main_fragment_tab_notice_interactive_praise=0x7f03011d;

        public static final int main_fragment_tab_notice_interactive_praise_list_item=0x7f03011e;

        public static final int main_fragment_tab_notice_interactive_praise_main=0x7f03011f;
        public static final int main_fragment_tab_notice_interactive_reply=0x7f030120;
        public static final int main_fragment_tab_notice_interactive_reply_list_item=0x7f030121;
        public static final int main_fragment_tab_notice_interactive_reply_main=0x7f030122;
        public static final int main_fragment_tab_notice_interactive_review=0x7f030123;
        public static final int main_fragment_tab_notice_interactive_review_list_item=0x7f030124;
        public static final int main_fragment_tab_notice_interactive_review_main=0x7f030125;
        public static final int main_fragment_tab_notice_main=0x7f030126;
        public static final int main_fragment_tab_notice_main_list_item_feedback=0x7f030127;
        public static final int main_fragment_tab_notice_main_list_item_interactive_praise=0x7f030128;
        public static final int main_fragment_tab_notice_main_list_item_interactive_reply=0x7f030129;
        public static final int main_fragment_tab_notice_main_list_item_interactive_review=0x7f03012a;
        public static final int main_fragment_tab_notice_main_list_item_personal_msg=0x7f03012b;
        public static final int main_fragment_tab_notice_main_list_item_system=0x7f03012c;
        public static final int main_fragment_tab_notice_main_list_item_weibo_online_notify=0x7f03012d;
        public static final int main_fragment_tab_notice_personalmsg=0x7f03012e;
        public static final int main_fragment_tab_notice_personalmsg_detail=0x7f03012f;
        public static final int main_fragment_tab_notice_personalmsg_detail_list_item_message_left=0x7f030130;
        public static final int main_fragment_tab_notice_personalmsg_detail_list_item_message_right_bottom=0x7f030133;
        public static final int main_fragment_tab_notice_personalmsg_detail_list_item_message_right=0x7f030132;
        public static final int main_fragment_tab_notice_personalmsg_detail_list_item_message_left_bottom=0x7f030131;
        public static final int main_fragment_tab_notice_personalmsg_detail_list_item_tip=0x7f030134;
        public static final int main_fragment_tab_notice_personalmsg_detail_main=0x7f030135;
        public static final int main_fragment_tab_notice_personalmsg_list_item=0x7f030136;
        public static final int main_fragment_tab_notice_personalmsg_main=0x7f030137;
        public static final int main_fragment_tab_notice_system=0x7f030138;
        public static final int main_fragment_tab_notice_system_list_item=0x7f030139;
        public static final int main_fragment_tab_notice_system_main=0x7f03013a;
        public static final int main_fragment_tab_personal_dialog_change_cover=0x7f03013b;
        public static final int main_fragment_tab_personal_dialog_user_follow_relationship=0x7f03013c;
        public static final int main_fragment_tab_personal_dialog_user_guangying_delete=0x7f03013d;
        public static final int main_fragment_tab_plan_detail=0x7f03013e;
        public static final int main_fragment_tab_plan_detail_basic=0x7f03013f;
        public static final int main_fragment_tab_plan_detail_feed=0x7f030140;
        public static final int main_fragment_tab_plan_detail_trailer_detail=0x7f030141;
        public static final int main_fragment_tab_plan_detail_trailer_list_item=0x7f030142;
        public static final int main_fragment_tab_plan_edit=0x7f030143;
        public static final int main_fragment_tab_plan_edit_fragment_publish=0x7f030144;
        public static final int main_fragment_tab_plan_edit_fragment_rank=0x7f030145;
        public static final int main_fragment_tab_plan_edit_fragment_title=0x7f030146;
        public static final int main_fragment_tab_plan_edit_news_list=0x7f030147;
        public static final int main_fragment_tab_plan_edit_news_list_content_list_item=0x7f030148;
        public static final int main_fragment_tab_plan_edit_news_list_fragment=0x7f030149;
        public static final int main_fragment_tab_plan_edit_news_list_title_list_item=0x7f03014a;
        public static final int main_fragment_tab_plan_edit_news_publish=0x7f03014b;
        public static final int main_fragment_tab_plan_edit_news_publish_dialog_classification=0x7f03014c;
        public static final int main_fragment_tab_plan_edit_news_publish_dialog_classification_item=0x7f03014d;
        public static final int main_fragment_tab_plan_edit_news_publish_dialog_fail=0x7f03014e;
        public static final int main_fragment_tab_plan_edit_news_publish_dialog_finish=0x7f03014f;
        public static final int main_fragment_tab_plan_edit_news_publish_dialog_ing=0x7f030150;
        public static final int main_fragment_tab_plan_edit_news_publish_horizontial_item=0x7f030151;
        public static final int main_fragment_tab_plan_edit_news_publish_photo_dialog=0x7f030152;
        public static final int main_fragment_tab_plan_edit_notification=0x7f030153;
        public static final int main_fragment_tab_plan_edit_publish_list_item=0x7f030154;
        public static final int main_fragment_tab_plan_edit_rank_content_list_item=0x7f030155;
        public static final int main_fragment_tab_plan_edit_rank_title_list_item=0x7f030156;
        public static final int main_fragment_tab_plan_edit_title_list_item = 0x7f030157;
        public static final int main_fragment_tab_plan_featured=0x7f030158;
        public static final int main_fragment_tab_plan_featured_list_item=0x7f030159;
        public static final int main_fragment_tab_plan_featured_list_item_multi=0x7f03015a;
        public static final int main_fragment_tab_plan_feed_list_item_featured=0x7f03015b;
        public static final int main_fragment_tab_plan_feed_list_item_featured_multi=0x7f03015c;
        public static final int main_fragment_tab_plan_feed_list_item_photo_gen=0x7f03015d;
        public static final int main_fragment_tab_plan_feed_list_item_photo_gen_multi=0x7f03015e;
        public static final int main_fragment_tab_plan_feed_list_item_photo_hd=0x7f03015f;
        public static final int main_fragment_tab_plan_feed_list_item_photo_hd_multi=0x7f030160;
        public static final int main_fragment_tab_plan_feed_list_item_video=0x7f030161;
        public static final int main_fragment_tab_plan_month=0x7f030162;
        public static final int main_fragment_tab_plan_month_item=0x7f030163;
        public static final int main_fragment_tab_plan_photo=0x7f030164;
        public static final int main_fragment_tab_plan_photo_album=0x7f030165;
        public static final int main_fragment_tab_plan_photo_album_list_item=0x7f030166;
        public static final int main_fragment_tab_plan_photo_gen=0x7f030167;
        public static final int main_fragment_tab_plan_photo_gen_list_item=0x7f030168;
        public static final int main_fragment_tab_plan_photo_hd=0x7f030169;
        public static final int main_fragment_tab_plan_photo_hd_list_item=0x7f03016a;
        public static final int main_fragment_tab_plan_video=0x7f03016b;
        public static final int main_fragment_tab_plan_video_list_item=0x7f03016c;
        public static final int main_fragment_tab_quanzi=0x7f03016d;
        public static final int main_fragment_tab_quanzi_huati_list_item_viewpager_image=0x7f03016e;
        public static final int main_fragment_tab_quanzi_main=0x7f03016f;
        public static final int main_fragment_tab_quanzi_new=0x7f030170;
        public static final int main_fragment_tab_quanzi_new_adapter_huati=0x7f030171;
        public static final int main_fragment_tab_quanzi_new_adapter_huati_item=0x7f030172;

        public static final int main_fragment_tab_quanzi_new_adapter_huati_title=0x7f030173;

        public static final int main_fragment_tab_quanzi_new_adapter_quanzi=0x7f030174;
        public static final int main_fragment_tab_quanzi_new_adapter_quanzi_item=0x7f030175;
        public static final int main_fragment_tab_quanzi_new_adapter_quanzi_title=0x7f030176;

        public static final int main_fragment_tab_quanzi_new_adapter_viewpager=0x7f030177;

        public static final int main_fragment_tab_quanzi_tv=0x7f030178;
        public static final int main_fragment_tab_quanzi_tv_gridlist_item=0x7f030179;
        public static final int main_fragment_tab_quanzi_tv_list_item=0x7f03017a;

        public static final int main_fragment_tab_quanzi_tv_list_item_header=0x7f03017b;

        public static final int main_fragment_tab_quanzi_tv_main=0x7f03017c;
        public static final int main_fragment_tab_quanzi_tv_program=0x7f03017d;
        public static final int main_fragment_tab_quanzi_tv_program_item=0x7f03017e;
        public static final int main_fragment_tab_quanzi_tv_program_item_header=0x7f03017f;

        public static final int main_fragment_tab_star_personal_home_page=0x7f030180;
        public static final int main_fragment_tab_star_personal_home_page_list_item_content_news=0x7f030181;
        public static final int main_fragment_tab_star_personal_home_page_list_item_content_news_bottom=0x7f030182;
        public static final int main_fragment_tab_star_personal_home_page_list_item_content_news_header=0x7f030183;
        public static final int main_fragment_tab_star_personal_home_page_list_item_content_news_middle=0x7f030184;

        public static final int main_fragment_tab_star_personal_home_page_list_item_content_no_viewpager=0x7f030185;
        public static final int main_fragment_tab_star_personal_home_page_list_item_content_plan_next=0x7f030186;

        public static final int main_fragment_tab_star_personal_home_page_list_item_content_viewpager=0x7f030187;

        public static final int main_fragment_tab_star_personal_home_page_list_item_content_viewpager_image=0x7f030188;

        public static final int main_fragment_tab_star_personal_home_page_list_item_guangying=0x7f030189;
        public static final int main_fragment_tab_star_personal_home_page_list_item_new_audio_live=0x7f03018a;
        public static final int main_fragment_tab_star_personal_home_page_list_item_new_cover=0x7f03018b;
        public static final int main_fragment_tab_star_personal_home_page_list_item_new_navigation=0x7f03018c;
        public static final int main_fragment_tab_star_personal_home_page_list_item_new_navigation_all=0x7f03018d;
        public static final int main_fragment_tab_star_personal_home_page_list_item_new_news=0x7f03018e;
        public static final int main_fragment_tab_star_personal_home_page_list_item_new_notification=0x7f03018f;
        public static final int main_fragment_tab_star_personal_home_page_list_item_new_photo=0x7f030190;
        public static final int main_fragment_tab_star_personal_home_page_list_item_new_plan_next=0x7f030191;
        public static final int main_fragment_tab_star_personal_home_page_list_item_new_video=0x7f030192;


        public static final int main_fragment_tab_star_personal_home_page_list_item_tv=0x7f030193;
        public static final int main_fragment_tab_star_personal_home_page_main=0x7f030194;
        public static final int main_fragment_tab_star_personal_more=0x7f030195;
        public static final int main_fragment_tab_star_personal_more_list_item_app=0x7f030196;
        public static final int main_fragment_tab_star_personal_more_list_item_audio_live=0x7f030197;
        public static final int main_fragment_tab_star_personal_more_list_item_edit=0x7f030198;
        public static final int main_fragment_tab_star_personal_more_list_item_game=0x7f030199;
        public static final int main_fragment_tab_star_personal_more_list_item_live=0x7f03019a;
        public static final int main_fragment_tab_star_personal_more_list_item_new_bottom=0x7f03019b;
        public static final int main_fragment_tab_star_personal_more_list_item_new_middle=0x7f03019c;
        public static final int main_fragment_tab_star_personal_more_list_item_new_title=0x7f03019d;
        public static final int main_fragment_tab_star_personal_more_list_item_new_top=0x7f03019e;
        public static final int main_fragment_tab_star_personal_more_list_item_personal=0x7f03019f;
        public static final int main_fragment_tab_star_personal_more_list_item_sns=0x7f0301a0;
        public static final int main_fragment_tab_star_personal_more_list_item_weibo_online=0x7f0301a1;
        public static final int main_fragment_tab_star_personal_more_main=0x7f0301a2;


        public static final int main_personal_experience_listview_header=0x7f0301a4;
        public static final int main_personal_experience_listview_middle=0x7f0301a5;
        public static final int main_personal_experience_listview_bottom=0x7f0301a3;
        public static final int main_personal_experience_listview_single=0x7f0301a6;

        public static final int main_personal_msg_conversation_list=0x7f0301a7;

        public static final int main_personal_user_fan=0x7f0301a8;

        public static final int main_personal_user_fan_list_item_bottom=0x7f0301a9;

        public static final int main_personal_user_fan_list_item_header=0x7f0301aa;

        public static final int main_personal_user_fan_list_item_middle=0x7f0301ab;

        public static final int main_personal_user_fanwall_actionbar_pulltorefresh_listview_item=0x7f0301ac;

        public static final int main_personal_user_fanwall_actionbar_pulltorefresh_listview_item_bottom=0x7f0301ad;

        public static final int main_personal_user_fanwall_actionbar_pulltorefresh_listview_item_header=0x7f0301ae;

        public static final int main_personal_user_fanwall_main=0x7f0301af;

        public static final int main_personal_user_fanwall_main_activity=0x7f0301b0;
        public static final int main_personal_user_fanwall_publish=0x7f0301b1;
        public static final int main_personal_user_fanwall_publish_list_item=0x7f0301b2;

        public static final int main_personal_user_fanwall_publish_list_item_title=0x7f0301b3;
        public static final int main_personal_user_fanwall_publish_praise=0x7f0301b4;
        public static final int main_personal_user_fanwall_publish_praise_list_item=0x7f0301b5;
        public static final int main_personal_user_fanwall_publish_praise_list_item_title=0x7f0301b6;

        public static final int main_personal_user_follow=0x7f0301b7;
        public static final int main_personal_user_follow_fan_main=0x7f0301b8;

        public static final int main_personal_user_follow_fan_main_activity=0x7f0301b9;

        public static final int main_personal_user_follow_list_item_bottom=0x7f0301ba;

        public static final int main_personal_user_follow_list_item_header=0x7f0301bb;
        public static final int main_personal_user_follow_list_item_middle=0x7f0301bc;
        public static final int mediacontroller=0x7f0301bd;
        public static final int modify_setting_notify_star_set_dialog=0x7f0301be;
        public static final int modify_setting_notify_star_set_dialog_adapter=0x7f0301bf;
        public static final int modify_setting_notify_star_set_dialog_temp=0x7f0301c0;
        public static final int mraidwebview=0x7f0301c1;
        public static final int navigation_list_item=0x7f0301c2;
        public static final int notification_view=0x7f0301c3;
        public static final int pager_tab_title=0x7f0301c4;
        public static final int pull_to_refresh_header_horizontal=0x7f0301c5;
        public static final int pull_to_refresh_header_vertical=0x7f0301c6;
        public static final int shake_umeng_socialize_scrshot_snapshot=0x7f0301c7;
        public static final int shake_umeng_socialize_share_dlg=0x7f0301c8;
        public static final int slide_menu=0x7f0301c9;
        public static final int sliding_menu_left=0x7f0301ca;
        public static final int sliding_menu_left_gridview_item_add_idol=0x7f0301cb;
        public static final int sliding_menu_left_gridview_item_blank_idol=0x7f0301cc;
        public static final int sliding_menu_left_gridview_item_idol=0x7f0301cd;
        public static final int sliding_menu_right=0x7f0301ce;
        public static final int taobao_common_download_notification=0x7f0301cf;
        public static final int taobao_example_loop_image=0x7f0301d0;
        public static final int taobao_example_main=0x7f0301d1;
        public static final int taobao_example_tab_indicator=0x7f0301d2;
        public static final int taobao_example_xp_container_activity=0x7f0301d3;
        public static final int taobao_example_xp_container_and_icon=0x7f0301d4;
        public static final int taobao_example_xp_container_full=0x7f0301d5;
        public static final int taobao_example_xp_feeds=0x7f0301d6;
        public static final int taobao_example_xp_feeds_item=0x7f0301d7;
        public static final int taobao_example_xp_handler=0x7f0301d8;
        public static final int taobao_example_xp_hyperlinktext_activity=0x7f0301d9;
        public static final int taobao_example_xp_tabfragment=0x7f0301da;
        public static final int taobao_xp_ca_item=0x7f0301db;
        public static final int taobao_xp_ca_item_more=0x7f0301dc;
        public static final int taobao_xp_ca_template_grid=0x7f0301dd;
        public static final int taobao_xp_ca_template_item_grid=0x7f0301de;
        public static final int taobao_xp_cm_download_detail=0x7f0301df;
        public static final int taobao_xp_cm_download_dialog=0x7f0301e0;
        public static final int taobao_xp_cm_screenshot=0x7f0301e1;
        public static final int taobao_xp_cm_suppose=0x7f0301e2;
        public static final int taobao_xp_cm_webview=0x7f0301e3;
        public static final int taobao_xp_feed_horizontalstrip=0x7f0301e4;
        public static final int taobao_xp_feed_style_pager=0x7f0301e5;
        public static final int taobao_xp_feed_style_pager_smallimg_app=0x7f0301e6;
        public static final int taobao_xp_feed_style_pager_smallimg_item=0x7f0301e7;
        public static final int taobao_xp_feed_style_simple=0x7f0301e8;
        public static final int taobao_xp_hl_action_back=0x7f0301e9;
        public static final int taobao_xp_hl_actionbar=0x7f0301ea;
        public static final int taobao_xp_hl_actionbar_title=0x7f0301eb;
        public static final int taobao_xp_hl_actionbar_view_item=0x7f0301ec;
        public static final int taobao_xp_hl_body_default=0x7f0301ed;
        public static final int taobao_xp_hl_body_tb=0x7f0301ee;
        public static final int taobao_xp_hl_city_item=0x7f0301ef;
        public static final int taobao_xp_hl_ew_main=0x7f0301f0;
        public static final int taobao_xp_hl_ptf_header_horizontal=0x7f0301f1;
        public static final int taobao_xp_hl_ptf_header_vertical=0x7f0301f2;
        public static final int taobao_xp_hl_tbwall_fragment=0x7f0301f3;
        public static final int taobao_xp_hl_tbwall_search=0x7f0301f4;
        public static final int taobao_xp_hl_template_grid_app=0x7f0301f5;
        public static final int taobao_xp_hl_template_grid_waterflow=0x7f0301f6;
        public static final int taobao_xp_hl_template_item_banner_app=0x7f0301f7;
        public static final int taobao_xp_hl_template_item_gaigai=0x7f0301f8;
        public static final int taobao_xp_hl_template_item_grid=0x7f0301f9;
        public static final int taobao_xp_hl_template_item_tuan=0x7f0301fa;
        public static final int taobao_xp_hl_template_item_tuan_app=0x7f0301fb;
        public static final int taobao_xp_hl_template_item_waterfall=0x7f0301fc;
        public static final int taobao_xp_hl_template_list=0x7f0301fd;
        public static final int taobao_xp_hl_template_tb_list=0x7f0301fe;
        public static final int taobao_xp_hl_title_tb=0x7f0301ff;
        public static final int taobao_xp_lm=0x7f030200;
        public static final int taobao_xp_lm_item=0x7f030201;
        public static final int umeng_bak_at_list=0x7f030202;
        public static final int umeng_bak_at_list_item=0x7f030203;
        public static final int umeng_bak_platform_item_simple=0x7f030204;
        public static final int umeng_bak_platform_selector_dialog=0x7f030205;
        public static final int umeng_fb_activity_contact=0x7f030206;
        public static final int umeng_fb_activity_conversation=0x7f030207;
        public static final int umeng_fb_list_header=0x7f030208;
        public static final int umeng_fb_list_item=0x7f030209;
        public static final int umeng_fb_new_reply_alert_dialog=0x7f03020a;
        public static final int umeng_socialize_actionbar=0x7f03020b;
        public static final int umeng_socialize_at_item=0x7f03020c;
        public static final int umeng_socialize_at_overlay=0x7f03020d;
        public static final int umeng_socialize_at_view=0x7f03020e;
        public static final int umeng_socialize_base_alert_dialog=0x7f03020f;
        public static final int umeng_socialize_base_alert_dialog_button=0x7f030210;
        public static final int umeng_socialize_bind_select_dialog=0x7f030211;
        public static final int umeng_socialize_comment_content=0x7f030212;
        public static final int umeng_socialize_comment_detail=0x7f030213;
        public static final int umeng_socialize_comment_detail_nomap=0x7f030214;
        public static final int umeng_socialize_comment_item=0x7f030215;
        public static final int umeng_socialize_comment_more=0x7f030216;
        public static final int umeng_socialize_comment_view=0x7f030217;
        public static final int umeng_socialize_composer_header=0x7f030218;
        public static final int umeng_socialize_facebook_login_activity_layout=0x7f030219;
        public static final int umeng_socialize_failed_load_page=0x7f03021a;
        public static final int umeng_socialize_full_alert_dialog=0x7f03021b;
        public static final int umeng_socialize_full_alert_dialog_item=0x7f03021c;
        public static final int umeng_socialize_full_curtain=0x7f03021d;
        public static final int umeng_socialize_oauth_dialog=0x7f03021e;
        public static final int umeng_socialize_post_comment=0x7f03021f;
        public static final int umeng_socialize_post_comment_platform=0x7f030220;
        public static final int umeng_socialize_post_share=0x7f030221;
        public static final int umeng_socialize_pull_to_refresh_header=0x7f030222;
        public static final int umeng_socialize_shareboard_item=0x7f030223;
    }
}
