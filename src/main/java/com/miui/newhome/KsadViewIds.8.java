package com.miui.newhome;

/**
 * Holds int constants only and declares no methods. Every field except msg_tv is a compile-time
 * constant, so javac copies its value into each class that reads it. Changing a number here does
 * not reach those classes until they are recompiled too.
 */
public final class KsadViewIds {
    /**
     * This is a blank final, assigned once in the static block below, so it is not a constant
     * expression. It cannot be used as a switch case label. Reading it from another class first
     * runs this class's static initialization. Its value, 722143310, is 888 below the start of the
     * run that follows, so it equals none of the other fields.
     */
    public static final int msg_tv;
    /**
     * From here the values rise by exactly one per field, in declaration order, up to zoom. For
     * example, tv = 722144198 + 34 = 722144232, because it is the 34th field after this one. The
     * names are sorted by character code, so upper case comes before lower case: useLogo precedes
     * user_actions, and withText precedes withinBounds.
     */
    public static final int tt_video_app_detail = 722144198;
    public static final int tt_video_app_detail_layout = 722144199;
    public static final int tt_video_app_name = 722144200;
    public static final int tt_video_app_privacy = 722144201;
    public static final int tt_video_back = 722144202;
    public static final int tt_video_btn_ad_image_tv = 722144203;
    public static final int tt_video_close = 722144204;
    public static final int tt_video_current_time = 722144205;
    public static final int tt_video_developer = 722144206;
    public static final int tt_video_draw_layout_viewStub = 722144207;
    public static final int tt_video_fullscreen_back = 722144208;
    public static final int tt_video_loading_cover_image = 722144209;
    public static final int tt_video_loading_progress = 722144210;
    public static final int tt_video_loading_retry = 722144211;
    public static final int tt_video_loading_retry_layout = 722144212;
    public static final int tt_video_play = 722144213;
    public static final int tt_video_progress = 722144214;
    public static final int tt_video_retry = 722144215;
    public static final int tt_video_retry_des = 722144216;
    public static final int tt_video_reward_bar = 722144217;
    public static final int tt_video_reward_container = 722144218;
    public static final int tt_video_seekbar = 722144219;
    public static final int tt_video_time_left_time = 722144220;
    public static final int tt_video_time_play = 722144221;
    public static final int tt_video_title = 722144222;
    public static final int tt_video_top_layout = 722144223;
    public static final int tt_video_top_title = 722144224;
    public static final int tt_video_traffic_continue_play_btn = 722144225;
    public static final int tt_video_traffic_continue_play_tv = 722144226;
    public static final int tt_video_traffic_tip_layout = 722144227;
    public static final int tt_video_traffic_tip_layout_viewStub = 722144228;
    public static final int tt_video_traffic_tip_tv = 722144229;
    public static final int tt_web_title = 722144230;
    public static final int tt_webview_container = 722144231;
    public static final int tv = 722144232;
    /**
     * The twenty tv_r_c fields form a 4-by-5 grid, where r runs 0..3 and c runs 0..4. Each value
     * is 722144233 + 5*r + c; for example, tv_2_3 = 722144233 + 13 = 722144246. Arithmetic like
     * this holds only while no field is added or removed between tv_0_0 and tv_3_4.
     */
    public static final int tv_0_0 = 722144233;
    public static final int tv_0_1 = 722144234;
    public static final int tv_0_2 = 722144235;
    public static final int tv_0_3 = 722144236;
    public static final int tv_0_4 = 722144237;
    public static final int tv_1_0 = 722144238;
    public static final int tv_1_1 = 722144239;
    public static final int tv_1_2 = 722144240;
    public static final int tv_1_3 = 722144241;
    public static final int tv_1_4 = 722144242;
    public static final int tv_2_0 = 722144243;
    public static final int tv_2_1 = 722144244;
    public static final int tv_2_2 = 722144245;
    public static final int tv_2_3 = 722144246;
    public static final int tv_2_4 = 722144247;
    public static final int tv_3_0 = 722144248;
    public static final int tv_3_1 = 722144249;
    public static final int tv_3_2 = 722144250;
    public static final int tv_3_3 = 722144251;
    public static final int tv_3_4 = 722144252;
    public static final int tv_account_manager = 722144253;
    public static final int tv_action = 722144254;
    public static final int tv_ad_appName = 722144255;
    public static final int tv_ad_company = 722144256;
    public static final int tv_ad_desc = 722144257;
    public static final int tv_ad_labels = 722144258;
    public static final int tv_ad_permission = 722144259;
    public static final int tv_ad_privacy = 722144260;
    public static final int tv_ad_style_4_company = 722144261;
    public static final int tv_ad_style_4_permission = 722144262;
    public static final int tv_ad_style_4_privacy = 722144263;
    public static final int tv_ad_tag = 722144264;
    public static final int tv_ad_time = 722144265;
    public static final int tv_ad_title = 722144266;
    public static final int tv_ad_version = 722144267;
    public static final int tv_address = 722144268;
    public static final int tv_agree = 722144269;
    public static final int tv_anwser_count = 722144270;
    public static final int tv_app = 722144271;
    public static final int tv_app_des = 722144272;
    public static final int tv_app_detail = 722144273;
    public static final int tv_app_developer = 722144274;
    public static final int tv_app_name = 722144275;
    public static final int tv_app_permission = 722144276;
    public static final int tv_app_privacy = 722144277;
    public static final int tv_app_version = 722144278;
    public static final int tv_author = 722144279;
    public static final int tv_author_detail_follow = 722144280;
    public static final int tv_author_detail_hap = 722144281;
    public static final int tv_author_followed_num = 722144282;
    public static final int tv_author_name = 722144283;
    public static final int tv_author_subtitle = 722144284;
    public static final int tv_basic_mode_settings_introduce_desc = 722144285;
    public static final int tv_basic_mode_settings_introduce_title = 722144286;
    public static final int tv_big_text = 722144287;
    public static final int tv_bili_hot_num = 722144288;
    public static final int tv_bili_time = 722144289;
    public static final int tv_bili_title = 722144290;
    public static final int tv_birthday = 722144291;
    public static final int tv_book_author = 722144292;
    public static final int tv_book_des = 722144293;
    public static final int tv_book_name = 722144294;
    public static final int tv_book_popularity = 722144295;
    public static final int tv_book_work_count = 722144296;
    public static final int tv_bookshelf = 722144297;
    public static final int tv_bottom_text = 722144298;
    public static final int tv_brief = 722144299;
    /**
     * tv_cancel and tv_cancle are separate constants, 722144300 and 722144301, not aliases. Using
     * one in place of the other selects a different value.
     */
    public static final int tv_cancel = 722144300;
    public static final int tv_cancle = 722144301;
    public static final int tv_change_state = 722144302;
    public static final int tv_checkbox = 722144303;
    public static final int tv_circle_desc = 722144304;
    public static final int tv_circle_join = 722144305;
    public static final int tv_circle_name = 722144306;
    public static final int tv_circle_slogan = 722144307;
    public static final int tv_circle_title = 722144308;
    public static final int tv_city = 722144309;
    public static final int tv_city_select_current = 722144310;
    public static final int tv_city_select_maybe = 722144311;
    public static final int tv_collect_level = 722144312;
    public static final int tv_collect_time = 722144313;
    public static final int tv_collect_title = 722144314;
    public static final int tv_comment = 722144315;
    public static final int tv_comment_count = 722144316;
    public static final int tv_comment_delete = 722144317;
    public static final int tv_comment_empty = 722144318;
    public static final int tv_comment_empty_content = 722144319;
    public static final int tv_comment_number = 722144320;
    public static final int tv_comment_time = 722144321;
    public static final int tv_comment_title = 722144322;
    public static final int tv_content = 722144323;
    public static final int tv_count_down_time = 722144324;
    public static final int tv_countdown = 722144325;
    /**
     * tv_des (722144326) and tv_desc (722144327) are distinct values, so they are not
     * interchangeable.
     */
    public static final int tv_des = 722144326;
    public static final int tv_desc = 722144327;
    public static final int tv_detail_active_source = 722144328;
    public static final int tv_detail_active_title = 722144329;
    public static final int tv_detail_bottom_pop = 722144330;
    public static final int tv_detail_comment_dark = 722144331;
    public static final int tv_detail_common_title = 722144332;
    public static final int tv_detail_input = 722144333;
    public static final int tv_detail_simple_order = 722144334;
    public static final int tv_detail_simple_title = 722144335;
    public static final int tv_dialog_btn_exit = 722144336;
    public static final int tv_dialog_btn_negative = 722144337;
    public static final int tv_dialog_comment_delete_cancel = 722144338;
    public static final int tv_dialog_comment_delete_confirm = 722144339;
    public static final int tv_dialog_cta_content_desc_agreement = 722144340;
    public static final int tv_dialog_cta_content_desc_overview = 722144341;
    public static final int tv_dialog_cta_content_desc_permissions = 722144342;
    public static final int tv_dialog_cta_content_view_cancel = 722144343;
    public static final int tv_dialog_cta_title = 722144344;
    public static final int tv_dialog_message = 722144345;
    public static final int tv_dialog_title = 722144346;
    public static final int tv_discover_more = 722144347;
    /**
     * tv_duaring (722144348) and tv_duration (722144349) are distinct values, so swapping them
     * changes which value is used.
     */
    public static final int tv_duaring = 722144348;
    public static final int tv_duration = 722144349;
    public static final int tv_edit_address = 722144350;
    public static final int tv_edit_avatar = 722144351;
    public static final int tv_edit_bg = 722144352;
    public static final int tv_edit_birthday = 722144353;
    public static final int tv_edit_btn = 722144354;
    public static final int tv_edit_name = 722144355;
    public static final int tv_edit_sex = 722144356;
    public static final int tv_edit_slogan = 722144357;
    public static final int tv_edit_type = 722144358;
    public static final int tv_empty = 722144359;
    public static final int tv_fav_right_pic_duration = 722144360;
    public static final int tv_feed_count = 722144361;
    public static final int tv_feed_title = 722144362;
    public static final int tv_fiction_icon = 722144363;
    public static final int tv_fiction_type = 722144364;
    public static final int tv_finish_type = 722144365;
    public static final int tv_five_info = 722144366;
    public static final int tv_follow_action = 722144367;
    public static final int tv_follow_authors_action = 722144368;
    public static final int tv_follow_authors_slogan = 722144369;
    public static final int tv_follow_authors_title = 722144370;
    public static final int tv_follow_authors_update = 722144371;
    public static final int tv_follow_authors_update_more = 722144372;
    public static final int tv_follow_manage_tab_title = 722144373;
    public static final int tv_follow_tips = 722144374;
    public static final int tv_follow_user_circle = 722144375;
    public static final int tv_footer_comment = 722144376;
    public static final int tv_footer_content = 722144377;
    public static final int tv_footer_follow = 722144378;
    public static final int tv_footer_like = 722144379;
    public static final int tv_footer_repeate = 722144380;
    public static final int tv_footer_source = 722144381;
    public static final int tv_footer_text = 722144382;
    public static final int tv_forum = 722144383;
    public static final int tv_forward_title = 722144384;
    public static final int tv_game_board_name = 722144385;
    public static final int tv_game_des = 722144386;
    public static final int tv_game_start = 722144387;
    public static final int tv_game_subtitle = 722144388;
    public static final int tv_game_title = 722144389;
    public static final int tv_game_topic_join = 722144390;
    public static final int tv_game_topic_num = 722144391;
    public static final int tv_game_topic_title = 722144392;
    public static final int tv_game_type = 722144393;
    public static final int tv_give_up = 722144394;
    public static final int tv_guide = 722144395;
    public static final int tv_has_no_follow = 722144396;
    public static final int tv_head = 722144397;
    public static final int tv_head_sub = 722144398;
    public static final int tv_header = 722144399;
    public static final int tv_header_text = 722144400;
    public static final int tv_hint = 722144401;
    public static final int tv_hot_tag = 722144402;
    public static final int tv_icon_des = 722144403;
    public static final int tv_info = 722144404;
    public static final int tv_input = 722144405;
    public static final int tv_install = 722144406;
    public static final int tv_install_shortcut = 722144407;
    public static final int tv_install_shortcut_desc = 722144408;
    public static final int tv_install_shortcut_title = 722144409;
    public static final int tv_item_more = 722144410;
    public static final int tv_label = 722144411;
    public static final int tv_like = 722144412;
    public static final int tv_like_amount = 722144413;
    public static final int tv_like_count = 722144414;
    public static final int tv_like_number = 722144415;
    public static final int tv_live_count = 722144416;
    public static final int tv_live_desc = 722144417;
    public static final int tv_live_loading = 722144418;
    public static final int tv_live_room_tag = 722144419;
    public static final int tv_live_tag = 722144420;
    public static final int tv_live_title = 722144421;
    public static final int tv_load_failed = 722144422;
    public static final int tv_lunar = 722144423;
    public static final int tv_mivideo_banner = 722144424;
    public static final int tv_mivideo_column = 722144425;
    public static final int tv_mivideo_num = 722144426;
    public static final int tv_mivideo_subtitle = 722144427;
    public static final int tv_mivideo_title = 722144428;
    public static final int tv_more = 722144429;
    public static final int tv_n = 722144430;
    public static final int tv_n_second = 722144431;
    public static final int tv_name = 722144432;
    public static final int tv_news_tag = 722144433;
    public static final int tv_no_more = 722144434;
    public static final int tv_novel_tab_notify = 722144435;
    public static final int tv_num = 722144436;
    public static final int tv_one_tag = 722144437;
    public static final int tv_pager_number = 722144438;
    public static final int tv_permission_description = 722144439;
    public static final int tv_permission_title = 722144440;
    public static final int tv_play_amount = 722144441;
    public static final int tv_play_count = 722144442;
    public static final int tv_privacy_message_detail = 722144443;
    public static final int tv_privacy_update_cancel = 722144444;
    public static final int tv_privacy_update_detail = 722144445;
    public static final int tv_privacy_update_message = 722144446;
    public static final int tv_privacy_update_reconfirm_exit = 722144447;
    public static final int tv_privacy_update_reconfirm_message = 722144448;
    public static final int tv_privacy_update_reconfirm_title = 722144449;
    public static final int tv_progress = 722144450;
    public static final int tv_publish_time = 722144451;
    public static final int tv_rank = 722144452;
    public static final int tv_read_count = 722144453;
    public static final int tv_red_tips = 722144454;
    public static final int tv_redu = 722144455;
    public static final int tv_refresh_btn = 722144456;
    public static final int tv_repost_change_state = 722144457;
    public static final int tv_repost_content_title = 722144458;
    public static final int tv_restart = 722144459;
    public static final int tv_retry = 722144460;
    public static final int tv_right_label = 722144461;
    public static final int tv_safe_testing = 722144462;
    public static final int tv_save_image = 722144463;
    public static final int tv_score = 722144464;
    public static final int tv_setting = 722144465;
    public static final int tv_sex = 722144466;
    public static final int tv_share = 722144467;
    /**
     * tv_shortcut_n = 722144467 + n for n from 1 to 5; for example, tv_shortcut_3 = 722144470.
     * Nothing here defines a tv_shortcut_0, and 722144467 belongs to tv_share.
     */
    public static final int tv_shortcut_1 = 722144468;
    public static final int tv_shortcut_2 = 722144469;
    public static final int tv_shortcut_3 = 722144470;
    public static final int tv_shortcut_4 = 722144471;
    public static final int tv_shortcut_5 = 722144472;
    public static final int tv_slogan = 722144473;
    public static final int tv_source = 722144474;
    public static final int tv_source_from = 722144475;
    public static final int tv_source_name = 722144476;
    public static final int tv_subject_title = 722144477;
    public static final int tv_subtitle = 722144478;
    public static final int tv_summary = 722144479;
    public static final int tv_tab = 722144480;
    public static final int tv_tag = 722144481;
    public static final int tv_tag_second = 722144482;
    public static final int tv_tag_text = 722144483;
    public static final int tv_time = 722144484;
    public static final int tv_title = 722144485;
    public static final int tv_title_second = 722144486;
    public static final int tv_top_follow = 722144487;
    public static final int tv_top_hot_title = 722144488;
    public static final int tv_top_name = 722144489;
    public static final int tv_top_news_title = 722144490;
    public static final int tv_topic_content = 722144491;
    public static final int tv_topic_desc = 722144492;
    public static final int tv_topic_title = 722144493;
    public static final int tv_traffic_tip = 722144494;
    public static final int tv_tt_login_status = 722144495;
    public static final int tv_two_tag = 722144496;
    public static final int tv_unregister_account = 722144497;
    public static final int tv_user_follow = 722144498;
    public static final int tv_user_follow_btn = 722144499;
    public static final int tv_user_follow_num = 722144500;
    public static final int tv_user_followed = 722144501;
    public static final int tv_user_followed_num = 722144502;
    public static final int tv_user_info = 722144503;
    public static final int tv_user_miid = 722144504;
    public static final int tv_user_name = 722144505;
    public static final int tv_user_nick = 722144506;
    public static final int tv_user_slogan = 722144507;
    public static final int tv_user_tag = 722144508;
    public static final int tv_user_to_login = 722144509;
    public static final int tv_user_verified_content = 722144510;
    public static final int tv_username = 722144511;
    public static final int tv_video_content = 722144512;
    public static final int tv_video_duration = 722144513;
    public static final int tv_view = 722144514;
    public static final int tv_visit = 722144515;
    public static final int tv_visitor_des = 722144516;
    public static final int tv_visitor_number = 722144517;
    public static final int tv_voice_open_count_down = 722144518;
    public static final int tv_weibo_head = 722144519;
    public static final int txt_amount = 722144520;
    public static final int txt_coupon_type = 722144521;
    public static final int txt_expire_time = 722144522;
    public static final int txt_get_coupon = 722144523;
    public static final int txt_rmb = 722144524;
    public static final int unchecked = 722144525;
    public static final int uniform = 722144526;
    public static final int unlabeled = 722144527;
    public static final int up = 722144528;
    public static final int upgrade_tip = 722144529;
    public static final int useLogo = 722144530;
    public static final int user_actions = 722144531;
    public static final int user_login = 722144532;
    public static final int v_anchor = 722144533;
    public static final int v_arrow_right = 722144534;
    public static final int v_banner = 722144535;
    public static final int v_bg_white = 722144536;
    public static final int v_bottom_line = 722144537;
    public static final int v_close = 722144538;
    public static final int v_detail_bg = 722144539;
    public static final int v_divider = 722144540;
    public static final int v_divider_gray = 722144541;
    public static final int v_divider_user_info = 722144542;
    public static final int v_down = 722144543;
    public static final int v_large_header = 722144544;
    public static final int v_loading_avatar = 722144545;
    /**
     * v_loading_imageN = 722144545 + N for N from 1 to 6; for example, v_loading_image6 =
     * 722144551. The value at offset 0, 722144545, is v_loading_avatar, not an image entry.
     */
    public static final int v_loading_image1 = 722144546;
    public static final int v_loading_image2 = 722144547;
    public static final int v_loading_image3 = 722144548;
    public static final int v_loading_image4 = 722144549;
    public static final int v_loading_image5 = 722144550;
    public static final int v_loading_image6 = 722144551;
    public static final int v_middle_bg = 722144552;
    public static final int v_more = 722144553;
    public static final int v_play_icon = 722144554;
    public static final int v_small_header = 722144555;
    public static final int v_test = 722144556;
    public static final int v_text1 = 722144557;
    public static final int v_text2 = 722144558;
    public static final int v_text3 = 722144559;
    public static final int v_top_line = 722144560;
    public static final int v_topbar_bg = 722144561;
    public static final int v_up = 722144562;
    public static final int v_user_detail_bg_white = 722144563;
    public static final int v_zhiding = 722144564;
    public static final int vertical = 722144565;
    public static final int vertical_only = 722144566;
    public static final int video_all_time = 722144567;
    public static final int video_background = 722144568;
    public static final int video_bottom_shadow_cover = 722144569;
    public static final int video_container = 722144570;
    public static final int video_cover = 722144571;
    public static final int video_current_time = 722144572;
    public static final int video_decoder_gl_surface_view = 722144573;
    public static final int video_detail_author_follow = 722144574;
    public static final int video_detail_infor_ui = 722144575;
    public static final int video_detail_tail_recommend_autoplay = 722144576;
    public static final int video_detail_tail_recommend_click = 722144577;
    public static final int video_icon = 722144578;
    public static final int video_info = 722144579;
    public static final int video_layout = 722144580;
    public static final int video_list = 722144581;
    public static final int video_lottie = 722144582;
    public static final int video_playing_progress = 722144583;
    public static final int video_seekbar = 722144584;
    public static final int video_short_mini_start_cache = 722144585;
    /**
     * The six video_state_* values, 722144586 to 722144591, follow alphabetical order only.
     * buffered is lowest and playing is highest, but that says nothing about any sequence of
     * states, so compare them by equality, not with < or >.
     */
    public static final int video_state_buffered = 722144586;
    public static final int video_state_buffering = 722144587;
    public static final int video_state_idle = 722144588;
    public static final int video_state_pause = 722144589;
    public static final int video_state_play = 722144590;
    public static final int video_state_playing = 722144591;
    public static final int video_time = 722144592;
    public static final int video_view = 722144593;
    public static final int view_detail_video_shade = 722144594;
    public static final int view_follow_manage_anchor = 722144595;
    public static final int view_holder_icon = 722144596;
    public static final int view_holder_title = 722144597;
    /**
     * view_loading_n = 722144597 + n for n from 1 to 9; for example, view_loading_9 = 722144606.
     * The value 722144597 is view_holder_title, so no view_loading_0 exists at that offset.
     */
    public static final int view_loading_1 = 722144598;
    public static final int view_loading_2 = 722144599;
    public static final int view_loading_3 = 722144600;
    public static final int view_loading_4 = 722144601;
    public static final int view_loading_5 = 722144602;
    public static final int view_loading_6 = 722144603;
    public static final int view_loading_7 = 722144604;
    public static final int view_loading_8 = 722144605;
    public static final int view_loading_9 = 722144606;
    public static final int view_object_item_clicked = 722144607;
    public static final int view_object_item_long_clicked = 722144608;
    public static final int view_object_logo_clicked = 722144609;
    public static final int view_offset_helper = 722144610;
    public static final int view_pager = 722144611;
    public static final int view_stub_floating_image = 722144612;
    public static final int view_transition = 722144613;
    public static final int view_tree_lifecycle_owner = 722144614;
    public static final int view_tree_saved_state_registry_owner = 722144615;
    public static final int view_tree_view_model_store_owner = 722144616;
    public static final int viewpager = 722144617;
    public static final int viewpager_card = 722144618;
    public static final int visible = 722144619;
    public static final int visible_removing_fragment_view_tag = 722144620;
    public static final int vo_content_view_click = 722144621;
    public static final int voice_control = 722144622;
    public static final int vp_container = 722144623;
    public static final int vs_guide = 722144624;
    public static final int vs_topic = 722144625;
    public static final int web_frame = 722144626;
    public static final int web_view = 722144627;
    public static final int web_view_root = 722144628;
    public static final int weibo_repost = 722144629;
    public static final int welcome_video = 722144630;
    public static final int west = 722144631;
    public static final int when_playing = 722144632;
    public static final int where_from = 722144633;
    public static final int widget_item_image = 722144634;
    /**
     * widget_item_imageN = 722144634 + N for N from 1 to 4. The unsuffixed widget_item_image
     * occupies offset 0 (722144634), so it behaves as the zeroth entry of this series.
     */
    public static final int widget_item_image1 = 722144635;
    public static final int widget_item_image2 = 722144636;
    public static final int widget_item_image3 = 722144637;
    public static final int widget_item_image4 = 722144638;
    public static final int widget_item_layout = 722144639;
    public static final int widget_item_tag = 722144640;
    public static final int widget_item_tag_bg = 722144641;
    public static final int widget_item_tag_layout = 722144642;
    /**
     * The same pattern holds for text: widget_item_text is 722144643, and widget_item_textN =
     * 722144643 + N. For example, widget_item_text4 = 722144647.
     */
    public static final int widget_item_text = 722144643;
    public static final int widget_item_text1 = 722144644;
    public static final int widget_item_text2 = 722144645;
    public static final int widget_item_text3 = 722144646;
    public static final int widget_item_text4 = 722144647;
    /**
     * Likewise, widget_item_title is 722144648, and widget_item_titleN = 722144648 + N. For
     * example, widget_item_title4 = 722144652.
     */
    public static final int widget_item_title = 722144648;
    public static final int widget_item_title1 = 722144649;
    public static final int widget_item_title2 = 722144650;
    public static final int widget_item_title3 = 722144651;
    public static final int widget_item_title4 = 722144652;
    public static final int widget_loading_layout = 722144653;
    public static final int withText = 722144654;
    public static final int withinBounds = 722144655;
    public static final int wrap = 722144656;
    public static final int wrap_content = 722144657;
    public static final int wrap_content_constrained = 722144658;
    public static final int x_left = 722144659;
    public static final int x_right = 722144660;
    public static final int year = 722144661;
    public static final int zero_corner_chip = 722144662;
    public static final int zhihu_anwser_count = 722144663;
    public static final int zhihu_title = 722144664;
    public static final int zhihu_title_layout = 722144665;
    /**
     * This is the highest value, 722144666, far below Integer.MAX_VALUE (2147483647). The small
     * offsets used in the series above cannot overflow an int, and all values here are positive.
     */
    public static final int zoom = 722144666;

    static {
        // This runs once, during class initialization. Reading any of the other fields from
        // elsewhere uses the inlined constant and does not start that initialization; only a read
        // of msg_tv does.
        msg_tv = 722143310;
    }
}
