package com.miui.newhome;

// View resource ID constants for the ad SDK's layouts.
public final class KsadViewIds {
    /**
     * Values start at 722142145 and rise by exactly 1 per field, in the same order as the sorted
     * names, up to 722142503 on the last field. That gives 359 distinct values (722142503 -
     * 722142145 + 1) for 359 fields, with no gaps and no repeats. Java does not check that
     * constant values are unique, so a new field that reuses a value compiles without complaint.
     * Two names would then resolve to the same view, and a lookup by one could return the view
     * meant for the other.
     */
    public static final int ksad_card_app_desc = 722142145;
    /**
     * Each field is a static final int set from a literal, which makes it a compile-time constant.
     * Java copies the value into every class that reads it rather than reading this field at run
     * time. A value changed here reaches another class only after that class is recompiled, and a
     * stale copy keeps pointing at the old id without any error.
     */
    public static final int ksad_card_app_download_btn = 722142146;
    public static final int ksad_card_app_download_count = 722142147;
    public static final int ksad_card_app_icon = 722142148;
    public static final int ksad_card_app_name = 722142149;
    public static final int ksad_card_app_score = 722142150;
    public static final int ksad_card_app_score_container = 722142151;
    /**
     * As compile-time constants these fields can serve as case labels in a switch. Two labels in
     * one switch that share a value fail to compile, which makes the uniqueness of the run matter
     * beyond lookups.
     */
    public static final int ksad_card_close = 722142152;
    public static final int ksad_card_h5_container = 722142153;
    public static final int ksad_card_h5_open_btn = 722142154;
    public static final int ksad_card_logo = 722142155;
    public static final int ksad_card_tips_root = 722142156;
    public static final int ksad_card_tips_title = 722142157;
    public static final int ksad_card_tips_view = 722142158;
    public static final int ksad_center = 722142159;
    public static final int ksad_center_loading_anim = 722142160;
    public static final int ksad_center_loading_animation_view = 722142161;
    public static final int ksad_channel_detail_back = 722142162;
    public static final int ksad_channel_detail_divider = 722142163;
    public static final int ksad_channel_detail_recycler_view = 722142164;
    public static final int ksad_channel_detail_title = 722142165;
    public static final int ksad_click_mask = 722142166;
    public static final int ksad_close_btn = 722142167;
    public static final int ksad_comment_list_footer_tip = 722142168;
    public static final int ksad_comment_list_header_ad_item = 722142169;
    public static final int ksad_comment_page_loading = 722142170;
    public static final int ksad_compliance_view = 722142171;
    public static final int ksad_container = 722142172;
    public static final int ksad_content_alliance_bottom_panel_layout = 722142173;
    public static final int ksad_content_alliance_trend_title = 722142174;
    public static final int ksad_content_alliance_trend_type = 722142175;
    public static final int ksad_content_alliance_tube_episode_name = 722142176;
    public static final int ksad_content_container = 722142177;
    public static final int ksad_content_draw_ad_forcelook_title_info = 722142178;
    public static final int ksad_content_draw_forcelook_count_down = 722142179;
    public static final int ksad_content_ec_bottom_red_icon = 722142180;
    public static final int ksad_content_ec_bottom_text = 722142181;
    public static final int ksad_content_ec_container = 722142182;
    public static final int ksad_content_home_author_id = 722142183;
    public static final int ksad_content_more_report_dislike_content_item = 722142184;
    public static final int ksad_continue_btn = 722142185;
    public static final int ksad_coupon_dialog_bg = 722142186;
    public static final int ksad_coupon_dialog_btn_action = 722142187;
    public static final int ksad_coupon_dialog_card = 722142188;
    public static final int ksad_coupon_dialog_content = 722142189;
    public static final int ksad_coupon_dialog_desc = 722142190;
    public static final int ksad_coupon_dialog_title = 722142191;
    public static final int ksad_coupon_entry = 722142192;
    public static final int ksad_coupon_entry_amount_layout = 722142193;
    public static final int ksad_coupon_entry_close_btn = 722142194;
    public static final int ksad_coupon_entry_container = 722142195;
    public static final int ksad_coupon_entry_coupon_play_limit = 722142196;
    public static final int ksad_coupon_entry_current_play_count = 722142197;
    public static final int ksad_coupon_entry_current_total_amount = 722142198;
    public static final int ksad_coupon_entry_image = 722142199;
    public static final int ksad_coupon_entry_image_lottie = 722142200;
    public static final int ksad_coupon_entry_play_count_layout = 722142201;
    public static final int ksad_cover_container = 722142202;
    public static final int ksad_data_flow_container = 722142203;
    public static final int ksad_data_flow_play_btn = 722142204;
    public static final int ksad_data_flow_play_tip = 722142205;
    public static final int ksad_detail_call_btn = 722142206;
    public static final int ksad_detail_close_btn = 722142207;
    public static final int ksad_detail_reward_deep_task_view = 722142208;
    public static final int ksad_detail_reward_deep_task_view_playend = 722142209;
    public static final int ksad_detail_reward_icon = 722142210;
    public static final int ksad_dialog_close = 722142211;
    public static final int ksad_dialog_container = 722142212;
    public static final int ksad_dialog_negative_button = 722142213;
    public static final int ksad_dialog_panel_content = 722142214;
    public static final int ksad_dialog_panel_content_layout = 722142215;
    public static final int ksad_dialog_panel_negative_button = 722142216;
    public static final int ksad_dialog_panel_positive_button = 722142217;
    public static final int ksad_dialog_panel_title = 722142218;
    public static final int ksad_dialog_panel_top_image = 722142219;
    public static final int ksad_dialog_positive_button = 722142220;
    public static final int ksad_dialog_title = 722142221;
    public static final int ksad_download_bar = 722142222;
    public static final int ksad_download_bar_cover = 722142223;
    public static final int ksad_download_container = 722142224;
    public static final int ksad_download_control_bg_image = 722142225;
    public static final int ksad_download_control_btn = 722142226;
    public static final int ksad_download_control_view = 722142227;
    public static final int ksad_download_icon = 722142228;
    public static final int ksad_download_install = 722142229;
    public static final int ksad_download_name = 722142230;
    public static final int ksad_download_percent_num = 722142231;
    public static final int ksad_download_progress = 722142232;
    public static final int ksad_download_progress_cover = 722142233;
    public static final int ksad_download_size = 722142234;
    public static final int ksad_download_status = 722142235;
    public static final int ksad_download_tips_web_card_webView = 722142236;
    public static final int ksad_download_title_view = 722142237;
    public static final int ksad_draw_h5_logo = 722142238;
    public static final int ksad_draw_tailframe_logo = 722142239;
    /**
     * The identifier is spelled exactly as shown, and every reference depends on that spelling.
     * Renaming the field changes nothing about its value, but every use of the old name stops
     * compiling.
     */
    public static final int ksad_empty_contaienr = 722142240;
    public static final int ksad_end_close_btn = 722142241;
    public static final int ksad_end_left_call_btn = 722142242;
    public static final int ksad_end_reward_icon = 722142243;
    public static final int ksad_end_reward_icon_layout = 722142244;
    public static final int ksad_end_right_call_btn = 722142245;
    public static final int ksad_entry2_photoleft = 722142246;
    public static final int ksad_entry2_photoright = 722142247;
    public static final int ksad_entry_viewpager = 722142248;
    public static final int ksad_entryitem4_background = 722142249;
    public static final int ksad_entryitem4_container = 722142250;
    public static final int ksad_entryitem4_duration = 722142251;
    public static final int ksad_entryitem4_loading_anim = 722142252;
    public static final int ksad_entryitem4_playbtn = 722142253;
    public static final int ksad_entryitem4_thumb = 722142254;
    public static final int ksad_entryitem4_title = 722142255;
    public static final int ksad_entryitem5_container = 722142256;
    public static final int ksad_entryitem5_like_count = 722142257;
    public static final int ksad_entryitem5_thumb = 722142258;
    public static final int ksad_entryitem5_title = 722142259;
    public static final int ksad_entryitem_ad_app_icon = 722142260;
    public static final int ksad_entryitem_ad_bottom_viewstub = 722142261;
    public static final int ksad_entryitem_ad_btn = 722142262;
    public static final int ksad_entryitem_ad_btn_container = 722142263;
    public static final int ksad_entryitem_ad_layout = 722142264;
    public static final int ksad_entryitem_ad_mark = 722142265;
    public static final int ksad_entryitem_ad_text = 722142266;
    public static final int ksad_entryitem_background = 722142267;
    /**
     * Spelled as it stands, like the other irregular names in this class. The name and the value
     * are bound only by this declaration, so renaming one field never shifts the values of its
     * neighbours.
     */
    public static final int ksad_entryitem_lickcount = 722142268;
    public static final int ksad_entryitem_loading_anim = 722142269;
    public static final int ksad_entryitem_lookmore = 722142270;
    public static final int ksad_entryitem_photocover = 722142271;
    public static final int ksad_entryitem_playbtn = 722142272;
    public static final int ksad_entryitem_title = 722142273;
    public static final int ksad_episode_choose_recycler_view = 722142274;
    public static final int ksad_error_container = 722142275;
    public static final int ksad_error_img = 722142276;
    public static final int ksad_error_retry_btn = 722142277;
    public static final int ksad_error_sub_title = 722142278;
    public static final int ksad_error_tip = 722142279;
    public static final int ksad_error_title = 722142280;
    public static final int ksad_exit_intercept_content = 722142281;
    public static final int ksad_exit_intercept_content_layout = 722142282;
    public static final int ksad_exit_intercept_dialog_layout = 722142283;
    public static final int ksad_fans_count = 722142284;
    public static final int ksad_fans_hot_icon = 722142285;
    public static final int ksad_feed_ad_label = 722142286;
    public static final int ksad_feed_item_author_icon = 722142287;
    public static final int ksad_feed_item_author_like_count = 722142288;
    public static final int ksad_feed_item_author_name = 722142289;
    public static final int ksad_feed_item_blur_bg = 722142290;
    public static final int ksad_feed_item_close = 722142291;
    public static final int ksad_feed_item_cover = 722142292;
    public static final int ksad_feed_item_photo_desc = 722142293;
    public static final int ksad_feed_item_root = 722142294;
    public static final int ksad_feed_logo = 722142295;
    public static final int ksad_feed_video_container = 722142296;
    public static final int ksad_feedback_content_edit = 722142297;
    public static final int ksad_feedback_content_edit_counter = 722142298;
    public static final int ksad_feedback_content_label = 722142299;
    public static final int ksad_feedback_phone_num_edit = 722142300;
    public static final int ksad_feedback_phone_num_label = 722142301;
    public static final int ksad_feedback_submit_btn = 722142302;
    public static final int ksad_feedback_titlebar_line = 722142303;
    /**
     * This field and the one below share the same spelling of their prefix, and they sit next to
     * each other because the run is ordered by name. An edit to the spelling of only one of them
     * would still compile, but it would split the pair out of name order relative to the values.
     */
    public static final int ksad_feekback_center_loading_anim = 722142304;
    public static final int ksad_feekback_loading_container = 722142305;
    public static final int ksad_foreground_cover = 722142306;
    public static final int ksad_fragment_container = 722142307;
    /**
     * The name ends in tag rather than naming a view, but its value sits inside the same unbroken
     * run as the view ids. It therefore cannot equal any of them while the run stays gapless and
     * free of repeats.
     */
    public static final int ksad_glide_custom_view_target_tag = 722142308;
    public static final int ksad_guider_left_anim = 722142309;
    public static final int ksad_guider_left_title = 722142310;
    public static final int ksad_guider_up_anim = 722142311;
    public static final int ksad_guider_up_title = 722142312;
    public static final int ksad_h5_ad_desc = 722142313;
    public static final int ksad_h5_container = 722142314;
    public static final int ksad_h5_desc = 722142315;
    public static final int ksad_h5_open = 722142316;
    public static final int ksad_h5_open_btn = 722142317;
    public static final int ksad_h5_open_cover = 722142318;
    public static final int ksad_hand = 722142319;
    public static final int ksad_home_banner_ad_content = 722142320;
    public static final int ksad_home_banner_ad_img = 722142321;
    public static final int ksad_home_banner_ad_layout = 722142322;
    public static final int ksad_home_banner_ad_link_btn = 722142323;
    public static final int ksad_home_banner_ad_link_btn_layout = 722142324;
    public static final int ksad_home_banner_close_btn = 722142325;
    public static final int ksad_home_banner_layout = 722142326;
    /**
     * The suffix is kept as written. Its value, 722142327, is one above the field just before it
     * and one below the next, in keeping with the name order.
     */
    public static final int ksad_home_banner_layout_vs = 722142327;
    public static final int ksad_home_bottom_ad_banner_web = 722142328;
    public static final int ksad_home_bottom_banner_layout_vs = 722142329;
    public static final int ksad_home_content_layout = 722142330;
    public static final int ksad_home_interstitial_ad_container = 722142331;
    public static final int ksad_home_interstitial_ad_web_view = 722142332;
    public static final int ksad_home_interstitial_container = 722142333;
    public static final int ksad_home_open_coupon_web_view = 722142334;
    public static final int ksad_home_open_coupon_webview_container = 722142335;
    public static final int ksad_home_profile_author_icon = 722142336;
    public static final int ksad_home_profile_author_name = 722142337;
    public static final int ksad_home_profile_author_photo_count = 722142338;
    public static final int ksad_home_profile_bottom_layout = 722142339;
    public static final int ksad_home_profile_layout = 722142340;
    public static final int ksad_home_profile_recycler_view = 722142341;
    public static final int ksad_home_profile_title = 722142342;
    public static final int ksad_home_root_container = 722142343;
    public static final int ksad_home_stay_ad_container = 722142344;
    public static final int ksad_horizontal_back_btn = 722142345;
    public static final int ksad_horizontal_detail_bottom_bg = 722142346;
    public static final int ksad_horizontal_detail_top_bg = 722142347;
    public static final int ksad_horizontal_detail_total_bg = 722142348;
    public static final int ksad_horizontal_detail_video_bottom_controller = 722142349;
    public static final int ksad_horizontal_detail_video_bottom_controller_play = 722142350;
    public static final int ksad_horizontal_detail_video_bottom_controller_play_time = 722142351;
    public static final int ksad_horizontal_detail_video_bottom_controller_progress = 722142352;
    public static final int ksad_horizontal_detail_video_bottom_controller_total_time = 722142353;
    public static final int ksad_horizontal_detail_video_bottom_progress = 722142354;
    public static final int ksad_horizontal_detail_video_error_btn = 722142355;
    public static final int ksad_horizontal_detail_video_error_content = 722142356;
    public static final int ksad_horizontal_detail_video_error_layout = 722142357;
    public static final int ksad_horizontal_detail_video_related_bg_img = 722142358;
    public static final int ksad_horizontal_detail_video_related_header_arrow = 722142359;
    public static final int ksad_horizontal_detail_video_related_header_date = 722142360;
    public static final int ksad_horizontal_detail_video_related_header_desc = 722142361;
    public static final int ksad_horizontal_detail_video_related_header_desc_layout = 722142362;
    public static final int ksad_horizontal_detail_video_related_header_layout = 722142363;
    public static final int ksad_horizontal_detail_video_related_header_watch_time = 722142364;
    public static final int ksad_horizontal_detail_video_related_item_author = 722142365;
    public static final int ksad_horizontal_detail_video_related_item_cover = 722142366;
    public static final int ksad_horizontal_detail_video_related_item_time = 722142367;
    public static final int ksad_horizontal_detail_video_related_item_title = 722142368;
    public static final int ksad_horizontal_detail_video_related_item_view = 722142369;
    public static final int ksad_horizontal_detail_video_related_item_watch_count = 722142370;
    public static final int ksad_horizontal_detail_video_related_loading_bg = 722142371;
    public static final int ksad_horizontal_detail_video_related_page_loading = 722142372;
    public static final int ksad_horizontal_detail_video_related_recycler_view = 722142373;
    public static final int ksad_horizontal_detail_video_related_suggest_log_view = 722142374;
    public static final int ksad_horizontal_detail_video_replay_btn = 722142375;
    public static final int ksad_horizontal_detail_video_water_mark = 722142376;
    public static final int ksad_horizontal_feed_item_author_name = 722142377;
    public static final int ksad_horizontal_feed_item_close = 722142378;
    public static final int ksad_horizontal_feed_item_cover = 722142379;
    /**
     * Cover 1, 2 and 3 hold adjacent values, 722142380, 722142381 and 722142382, so cover_1 + 2
     * equals cover_3 today. That relation comes only from the current numbering. Any field
     * inserted between them in name order and numbered to keep the run sorted would break it.
     */
    public static final int ksad_horizontal_feed_item_cover_1 = 722142380;
    /**
     * Shares the run's step of 1 with its neighbours above and below; no value in this class is
     * skipped between cover_1 and cover_3.
     */
    public static final int ksad_horizontal_feed_item_cover_2 = 722142381;
    public static final int ksad_horizontal_feed_item_cover_3 = 722142382;
    public static final int ksad_horizontal_feed_item_cover_bg = 722142383;
    public static final int ksad_horizontal_feed_item_publish_date = 722142384;
    public static final int ksad_horizontal_feed_item_root = 722142385;
    public static final int ksad_horizontal_feed_item_suggest_log = 722142386;
    public static final int ksad_horizontal_feed_item_title = 722142387;
    public static final int ksad_horizontal_feed_item_video_author_icon = 722142388;
    public static final int ksad_horizontal_feed_item_video_author_name = 722142389;
    public static final int ksad_horizontal_feed_item_video_bg_img = 722142390;
    public static final int ksad_horizontal_feed_item_video_img = 722142391;
    public static final int ksad_horizontal_feed_item_video_like_count = 722142392;
    public static final int ksad_horizontal_feed_item_video_time = 722142393;
    public static final int ksad_horizontal_feed_item_video_video = 722142394;
    public static final int ksad_horizontal_feed_item_video_watch_time = 722142395;
    public static final int ksad_horizontal_feed_refresh_layout = 722142396;
    public static final int ksad_horizontal_fragment_container = 722142397;
    public static final int ksad_horizontal_play_end_web_card = 722142398;
    public static final int ksad_horizontal_refresh_lottie = 722142399;
    public static final int ksad_horizontal_refresh_view = 722142400;
    public static final int ksad_horizontal_root_container = 722142401;
    public static final int ksad_horizontal_video_center_play = 722142402;
    public static final int ksad_horizontal_video_container = 722142403;
    public static final int ksad_horizontal_video_desc_author_icon = 722142404;
    public static final int ksad_horizontal_video_desc_author_name = 722142405;
    public static final int ksad_horizontal_video_desc_content_layout = 722142406;
    public static final int ksad_horizontal_video_desc_like_count = 722142407;
    public static final int ksad_horizontal_video_desc_view = 722142408;
    public static final int ksad_horizontal_video_first_frame = 722142409;
    public static final int ksad_horizontal_video_first_frame_bg_img = 722142410;
    public static final int ksad_horizontal_video_player = 722142411;
    public static final int ksad_horizontal_video_player_view = 722142412;
    public static final int ksad_horizontal_video_related_fragment_container = 722142413;
    /**
     * The value 722142414 falls between two neighbours in name order, like every other field.
     * Reordering the lines has no effect on the values, because each value is fixed by its own
     * literal rather than by position.
     */
    public static final int ksad_host_list = 722142414;
    public static final int ksad_hot_list_item_cover_img = 722142415;
    public static final int ksad_hot_list_item_icon = 722142416;
    public static final int ksad_hot_list_item_rank = 722142417;
    public static final int ksad_hot_list_item_rank_label = 722142418;
    public static final int ksad_hot_list_item_title = 722142419;
    public static final int ksad_hot_list_item_video_count = 722142420;
    public static final int ksad_hot_list_item_view_count = 722142421;
    public static final int ksad_image_container = 722142422;
    public static final int ksad_info_container = 722142423;
    public static final int ksad_inside_circle = 722142424;
    public static final int ksad_install_cancel = 722142425;
    public static final int ksad_install_tips_close = 722142426;
    public static final int ksad_install_tips_content = 722142427;
    public static final int ksad_install_tips_icon = 722142428;
    public static final int ksad_install_tips_install = 722142429;
    public static final int ksad_install_tv = 722142430;
    public static final int ksad_interactive_landing_page_container = 722142431;
    public static final int ksad_interstitial_auto_close = 722142432;
    public static final int ksad_interstitial_close_outer = 722142433;
    public static final int ksad_interstitial_container = 722142434;
    public static final int ksad_interstitial_count_down = 722142435;
    public static final int ksad_interstitial_desc = 722142436;
    public static final int ksad_interstitial_download_btn = 722142437;
    public static final int ksad_interstitial_full_bg = 722142438;
    public static final int ksad_interstitial_intercept_app_icon = 722142439;
    public static final int ksad_interstitial_intercept_app_title = 722142440;
    public static final int ksad_interstitial_intercept_dialog_btn_continue = 722142441;
    public static final int ksad_interstitial_intercept_dialog_btn_deny = 722142442;
    public static final int ksad_interstitial_intercept_dialog_desc = 722142443;
    public static final int ksad_interstitial_intercept_dialog_detail = 722142444;
    public static final int ksad_interstitial_logo = 722142445;
    public static final int ksad_interstitial_mute = 722142446;
    public static final int ksad_interstitial_name = 722142447;
    public static final int ksad_interstitial_native = 722142448;
    public static final int ksad_interstitial_native_container = 722142449;
    public static final int ksad_interstitial_native_video_container = 722142450;
    public static final int ksad_interstitial_play_end = 722142451;
    public static final int ksad_interstitial_playable_timer = 722142452;
    public static final int ksad_interstitial_playing = 722142453;
    public static final int ksad_interstitial_tail_frame = 722142454;
    public static final int ksad_interstitial_toast_container = 722142455;
    public static final int ksad_interstitial_video_blur = 722142456;
    public static final int ksad_interstitial_video_container = 722142457;
    /**
     * Like the tag field above, this name does not describe a layout view, yet it takes a value
     * from the same run. It is subject to the same rule that no other field may hold 722142458.
     */
    public static final int ksad_item_touch_helper_previous_elevation = 722142458;
    public static final int ksad_js_bottom = 722142459;
    public static final int ksad_js_full_card = 722142460;
    public static final int ksad_js_middle = 722142461;
    public static final int ksad_js_slide_black = 722142462;
    public static final int ksad_js_top = 722142463;
    public static final int ksad_kwad_active_webview = 722142464;
    public static final int ksad_kwad_active_webview_container = 722142465;
    public static final int ksad_kwad_titlebar = 722142466;
    public static final int ksad_kwad_titlebar_back_btn = 722142467;
    public static final int ksad_kwad_titlebar_right_btn = 722142468;
    public static final int ksad_kwad_titlebar_title = 722142469;
    public static final int ksad_kwad_web_navi_back = 722142470;
    public static final int ksad_kwad_web_navi_close = 722142471;
    public static final int ksad_kwad_web_title_bar = 722142472;
    public static final int ksad_land_page_logo = 722142473;
    public static final int ksad_landing_page_container = 722142474;
    public static final int ksad_landing_page_root = 722142475;
    public static final int ksad_landing_page_webview = 722142476;
    public static final int ksad_left_slide = 722142477;
    public static final int ksad_light_progress = 722142478;
    public static final int ksad_live_actionbar_btn = 722142479;
    public static final int ksad_live_author_icon = 722142480;
    public static final int ksad_live_border_anim = 722142481;
    public static final int ksad_live_end_bottom_action_btn = 722142482;
    public static final int ksad_live_end_bottom_des_btn = 722142483;
    public static final int ksad_live_end_bottom_divider = 722142484;
    public static final int ksad_live_end_bottom_title = 722142485;
    public static final int ksad_live_end_detail_layout = 722142486;
    public static final int ksad_live_end_detail_like_person_count = 722142487;
    public static final int ksad_live_end_detail_watch_person_count = 722142488;
    public static final int ksad_live_end_detail_watch_time = 722142489;
    public static final int ksad_live_end_page_author_icon = 722142490;
    public static final int ksad_live_end_page_bg = 722142491;
    public static final int ksad_live_end_page_close_btn = 722142492;
    public static final int ksad_live_end_page_layout_root = 722142493;
    public static final int ksad_live_end_top_divider = 722142494;
    public static final int ksad_live_end_txt = 722142495;
    public static final int ksad_live_entry_icon = 722142496;
    public static final int ksad_live_subscribe_dialog_btn_close = 722142497;
    public static final int ksad_live_subscribe_dialog_btn_continue = 722142498;
    public static final int ksad_live_subscribe_dialog_btn_deny = 722142499;
    public static final int ksad_live_subscribe_dialog_content = 722142500;
    public static final int ksad_live_subscribe_dialog_content_txt = 722142501;
    public static final int ksad_live_subscribe_dialog_icon = 722142502;
    /**
     * Last value in the run, 722142503. A field appended after it keeps the run unbroken only if
     * it takes 722142504. Inserting a name earlier in sorted order while keeping values sorted
     * would instead mean renumbering every later field and recompiling every class that reads
     * them.
     */
    public static final int ksad_live_subscribe_dialog_title = 722142503;
}
