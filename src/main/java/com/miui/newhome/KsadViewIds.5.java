package com.miui.newhome;

// Resource identifiers of views and view tags.
public final class KsadViewIds {
    /**
     * Each value packs a resource identifier. The top byte is the package (0x2b, 43), the next
     * byte is the type (0x0b, 11), and the low 16 bits are the entry. For this first constant the
     * entry is 0x0693, which is 1683. These are compile-time constants, so Java copies the number
     * into every class that reads it. If a value changes here, classes that are not recompiled
     * keep the old number.
     */
    public static final int ksad_rotate_text = 0x2b0b0693;
    /**
     * Values rise by exactly one per line, following the ASCII order of the names. No two
     * constants share a value, so a lookup or tag key matches one name only. A new name placed
     * between two existing names has no free value between their numbers.
     */
    public static final int ksad_rotate_view = 0x2b0b0694;
    public static final int ksad_score_fifth = 0x2b0b0695;
    public static final int ksad_score_fourth = 0x2b0b0696;
    public static final int ksad_shake_action = 0x2b0b0697;
    public static final int ksad_shake_center_circle_area = 0x2b0b0698;
    public static final int ksad_shake_center_circle_area_bg = 0x2b0b0699;
    public static final int ksad_shake_center_icon = 0x2b0b069a;
    public static final int ksad_shake_center_root = 0x2b0b069b;
    public static final int ksad_shake_center_sub_title = 0x2b0b069c;
    public static final int ksad_shake_center_title = 0x2b0b069d;
    public static final int ksad_shake_layout = 0x2b0b069e;
    public static final int ksad_shake_root = 0x2b0b069f;
    public static final int ksad_shake_text = 0x2b0b06a0;
    public static final int ksad_shake_tips_label = 0x2b0b06a1;
    public static final int ksad_shake_view = 0x2b0b06a2;
    public static final int ksad_shield_img = 0x2b0b06a3;
    public static final int ksad_shield_relief_btn = 0x2b0b06a4;
    public static final int ksad_shield_title = 0x2b0b06a5;
    public static final int ksad_shoot_refresh_view = 0x2b0b06a6;
    public static final int ksad_skip_icon = 0x2b0b06a7;
    public static final int ksad_skip_view_area = 0x2b0b06a8;
    public static final int ksad_skip_view_divider = 0x2b0b06a9;
    public static final int ksad_skip_view_skip = 0x2b0b06aa;
    public static final int ksad_skip_view_timer = 0x2b0b06ab;
    public static final int ksad_slide_layout = 0x2b0b06ac;
    public static final int ksad_slide_left_guide = 0x2b0b06ad;
    public static final int ksad_slide_left_guide_view_stub = 0x2b0b06ae;
    public static final int ksad_slide_play_like_image = 0x2b0b06af;
    public static final int ksad_slide_play_view_pager = 0x2b0b06b0;
    public static final int ksad_slide_profile_container = 0x2b0b06b1;
    public static final int ksad_slide_profile_cover = 0x2b0b06b2;
    public static final int ksad_slide_profile_selected = 0x2b0b06b3;
    public static final int ksad_slide_profile_video_play_btn = 0x2b0b06b4;
    public static final int ksad_slide_shoot_refresh_view = 0x2b0b06b5;
    public static final int ksad_slide_up_guide = 0x2b0b06b6;
    public static final int ksad_slide_up_guide_view_stub = 0x2b0b06b7;
    public static final int ksad_space = 0x2b0b06b8;
    public static final int ksad_splash_actionbar_full_screen = 0x2b0b06b9;
    public static final int ksad_splash_actionbar_native = 0x2b0b06ba;
    public static final int ksad_splash_actionbar_native_root = 0x2b0b06bb;
    public static final int ksad_splash_actionbar_native_stub = 0x2b0b06bc;
    public static final int ksad_splash_actionbar_text = 0x2b0b06bd;
    public static final int ksad_splash_background = 0x2b0b06be;
    public static final int ksad_splash_circle_skip_view = 0x2b0b06bf;
    public static final int ksad_splash_close_btn = 0x2b0b06c0;
    public static final int ksad_splash_foreground = 0x2b0b06c1;
    public static final int ksad_splash_frame = 0x2b0b06c2;
    public static final int ksad_splash_logo_container = 0x2b0b06c3;
    public static final int ksad_splash_preload_tips = 0x2b0b06c4;
    public static final int ksad_splash_root_container = 0x2b0b06c5;
    public static final int ksad_splash_skip_view = 0x2b0b06c6;
    /**
     * ASCII order puts capital letters before the underscore. That is why slideTouchView
     * (0x2b0b06c7) and slideView (0x2b0b06c8) come ahead of slide_actiontext (0x2b0b06c9): 'T' and
     * 'V' both sort below '_'.
     */
    public static final int ksad_splash_slideTouchView = 0x2b0b06c7;
    public static final int ksad_splash_slideView = 0x2b0b06c8;
    public static final int ksad_splash_slide_actiontext = 0x2b0b06c9;
    public static final int ksad_splash_slide_title = 0x2b0b06ca;
    public static final int ksad_splash_sound = 0x2b0b06cb;
    public static final int ksad_splash_texture = 0x2b0b06cc;
    public static final int ksad_splash_v_plus = 0x2b0b06cd;
    public static final int ksad_splash_video_player = 0x2b0b06ce;
    public static final int ksad_splash_web_card_webView = 0x2b0b06cf;
    public static final int ksad_status_tv = 0x2b0b06d0;
    public static final int ksad_swipe = 0x2b0b06d1;
    public static final int ksad_tab_strip = 0x2b0b06d2;
    public static final int ksad_tab_text = 0x2b0b06d3;
    public static final int ksad_test_content_layout = 0x2b0b06d4;
    public static final int ksad_tf_h5_ad_desc = 0x2b0b06d5;
    public static final int ksad_tf_h5_open_btn = 0x2b0b06d6;
    public static final int ksad_title = 0x2b0b06d7;
    public static final int ksad_title_bar = 0x2b0b06d8;
    public static final int ksad_title_look_related = 0x2b0b06d9;
    public static final int ksad_titlebar_back_btn = 0x2b0b06da;
    public static final int ksad_tk_bg_view = 0x2b0b06db;
    public static final int ksad_tk_dialog_container = 0x2b0b06dc;
    public static final int ksad_tk_view = 0x2b0b06dd;
    public static final int ksad_toast_view = 0x2b0b06de;
    public static final int ksad_top_flag_layout = 0x2b0b06df;
    public static final int ksad_top_layout = 0x2b0b06e0;
    public static final int ksad_top_left = 0x2b0b06e1;
    public static final int ksad_top_toolbar_close_tip = 0x2b0b06e2;
    public static final int ksad_total_count_down_text = 0x2b0b06e3;
    public static final int ksad_translate_progress = 0x2b0b06e4;
    public static final int ksad_trend_feed_margin = 0x2b0b06e5;
    public static final int ksad_trend_list_panel = 0x2b0b06e6;
    public static final int ksad_trend_list_panel_close_button = 0x2b0b06e7;
    public static final int ksad_trend_list_panel_layout = 0x2b0b06e8;
    public static final int ksad_trend_list_panel_space = 0x2b0b06e9;
    public static final int ksad_trend_panel_title = 0x2b0b06ea;
    public static final int ksad_trends_feed_info_text = 0x2b0b06eb;
    public static final int ksad_trends_feed_title = 0x2b0b06ec;
    public static final int ksad_trends_feed_title_info = 0x2b0b06ed;
    public static final int ksad_trends_rolling_container = 0x2b0b06ee;
    public static final int ksad_trends_rolling_trend_name1 = 0x2b0b06ef;
    public static final int ksad_trends_rolling_trend_name2 = 0x2b0b06f0;
    public static final int ksad_trends_rolling_trend_name_layout = 0x2b0b06f1;
    public static final int ksad_tube_cover = 0x2b0b06f2;
    public static final int ksad_tube_desc = 0x2b0b06f3;
    public static final int ksad_tube_detail_title_bar = 0x2b0b06f4;
    public static final int ksad_tube_enter_arrow = 0x2b0b06f5;
    public static final int ksad_tube_enter_container = 0x2b0b06f6;
    public static final int ksad_tube_enter_dot = 0x2b0b06f7;
    public static final int ksad_tube_enter_episode_num = 0x2b0b06f8;
    public static final int ksad_tube_enter_tube_name = 0x2b0b06f9;
    public static final int ksad_tube_episode_back = 0x2b0b06fa;
    public static final int ksad_tube_item_root = 0x2b0b06fb;
    public static final int ksad_tube_name = 0x2b0b06fc;
    public static final int ksad_tube_pannel = 0x2b0b06fd;
    public static final int ksad_tube_pannel_bottom = 0x2b0b06fe;
    public static final int ksad_tube_pannel_bottom_text = 0x2b0b06ff;
    public static final int ksad_tube_pannel_collapse_arrow = 0x2b0b0700;
    public static final int ksad_tube_pannel_container = 0x2b0b0701;
    public static final int ksad_tube_pannel_divider_bottom = 0x2b0b0702;
    public static final int ksad_tube_pannel_divider_top = 0x2b0b0703;
    public static final int ksad_tube_pannel_episode_cover = 0x2b0b0704;
    public static final int ksad_tube_pannel_episode_desc = 0x2b0b0705;
    public static final int ksad_tube_pannel_episode_duration = 0x2b0b0706;
    public static final int ksad_tube_pannel_episode_view_count = 0x2b0b0707;
    public static final int ksad_tube_pannel_episode_view_count_icon = 0x2b0b0708;
    public static final int ksad_tube_pannel_item_root = 0x2b0b0709;
    public static final int ksad_tube_pannel_root_view = 0x2b0b070a;
    public static final int ksad_tube_pannel_tab_strip = 0x2b0b070b;
    public static final int ksad_tube_pannel_title_dot = 0x2b0b070c;
    public static final int ksad_tube_pannel_title_episode_num = 0x2b0b070d;
    public static final int ksad_tube_pannel_title_name = 0x2b0b070e;
    public static final int ksad_tube_pannel_view_pager = 0x2b0b070f;
    public static final int ksad_tube_play_count = 0x2b0b0710;
    public static final int ksad_tube_profile_back = 0x2b0b0711;
    public static final int ksad_tube_profile_divider = 0x2b0b0712;
    public static final int ksad_tube_profile_item_enter = 0x2b0b0713;
    public static final int ksad_tube_profile_item_enter_icon = 0x2b0b0714;
    public static final int ksad_tube_profile_item_root = 0x2b0b0715;
    public static final int ksad_tube_profile_item_title = 0x2b0b0716;
    public static final int ksad_tube_profile_item_title_bar = 0x2b0b0717;
    public static final int ksad_tube_profile_recycler_view = 0x2b0b0718;
    public static final int ksad_tube_profile_refresh_layout = 0x2b0b0719;
    public static final int ksad_tube_profile_title = 0x2b0b071a;
    public static final int ksad_tube_profile_title_bar = 0x2b0b071b;
    public static final int ksad_tube_refresh_lottie = 0x2b0b071c;
    public static final int ksad_tube_refresh_view = 0x2b0b071d;
    public static final int ksad_video_app_tail_frame = 0x2b0b071e;
    public static final int ksad_video_blur_bg = 0x2b0b071f;
    public static final int ksad_video_bottom_container = 0x2b0b0720;
    public static final int ksad_video_complete_app_container = 0x2b0b0721;
    public static final int ksad_video_complete_app_icon = 0x2b0b0722;
    public static final int ksad_video_complete_h5_container = 0x2b0b0723;
    public static final int ksad_video_container = 0x2b0b0724;
    public static final int ksad_video_control_button = 0x2b0b0725;
    public static final int ksad_video_control_container = 0x2b0b0726;
    public static final int ksad_video_control_fullscreen = 0x2b0b0727;
    public static final int ksad_video_control_fullscreen_container = 0x2b0b0728;
    public static final int ksad_video_control_fullscreen_title = 0x2b0b0729;
    public static final int ksad_video_control_play_button = 0x2b0b072a;
    public static final int ksad_video_control_play_duration = 0x2b0b072b;
    public static final int ksad_video_control_play_status = 0x2b0b072c;
    public static final int ksad_video_control_play_total = 0x2b0b072d;
    public static final int ksad_video_count_down = 0x2b0b072e;
    public static final int ksad_video_cover = 0x2b0b072f;
    public static final int ksad_video_cover_image = 0x2b0b0730;
    public static final int ksad_video_duration = 0x2b0b0731;
    public static final int ksad_video_error_container = 0x2b0b0732;
    public static final int ksad_video_fail_tip = 0x2b0b0733;
    public static final int ksad_video_first_frame = 0x2b0b0734;
    public static final int ksad_video_first_frame_container = 0x2b0b0735;
    public static final int ksad_video_h5_tail_frame = 0x2b0b0736;
    public static final int ksad_video_layout = 0x2b0b0737;
    public static final int ksad_video_network_unavailable = 0x2b0b0738;
    public static final int ksad_video_play_bar_app_landscape = 0x2b0b0739;
    public static final int ksad_video_play_bar_app_portrait = 0x2b0b073a;
    public static final int ksad_video_play_bar_app_portrait_for_live = 0x2b0b073b;
    public static final int ksad_video_play_bar_h5 = 0x2b0b073c;
    public static final int ksad_video_play_btn = 0x2b0b073d;
    public static final int ksad_video_player = 0x2b0b073e;
    public static final int ksad_video_progress = 0x2b0b073f;
    public static final int ksad_video_root_container = 0x2b0b0740;
    public static final int ksad_video_seek_bar = 0x2b0b0741;
    public static final int ksad_video_seek_duration = 0x2b0b0742;
    public static final int ksad_video_seek_progress = 0x2b0b0743;
    public static final int ksad_video_seek_tip_layout = 0x2b0b0744;
    public static final int ksad_video_sound_switch = 0x2b0b0745;
    public static final int ksad_video_tail_frame = 0x2b0b0746;
    public static final int ksad_video_tail_frame_container = 0x2b0b0747;
    public static final int ksad_video_text_below = 0x2b0b0748;
    public static final int ksad_video_tf_logo = 0x2b0b0749;
    public static final int ksad_video_thumb_container = 0x2b0b074a;
    public static final int ksad_video_thumb_image = 0x2b0b074b;
    public static final int ksad_video_thumb_img = 0x2b0b074c;
    public static final int ksad_video_thumb_left = 0x2b0b074d;
    public static final int ksad_video_thumb_mid = 0x2b0b074e;
    public static final int ksad_video_thumb_right = 0x2b0b074f;
    public static final int ksad_video_top_container = 0x2b0b0750;
    public static final int ksad_video_water_mark = 0x2b0b0751;
    public static final int ksad_video_water_mark_logo = 0x2b0b0752;
    public static final int ksad_video_water_mark_text = 0x2b0b0753;
    /**
     * This name and the next differ only in the case of one letter. They still carry distinct
     * values, 0x2b0b0754 and 0x2b0b0755, so mixing them up compiles without error and targets the
     * other view.
     */
    public static final int ksad_video_webView = 0x2b0b0754;
    public static final int ksad_video_webview = 0x2b0b0755;
    public static final int ksad_view_pager = 0x2b0b0756;
    public static final int ksad_wallpaper_dismiss_layout = 0x2b0b0757;
    public static final int ksad_web_card_container = 0x2b0b0758;
    public static final int ksad_web_card_frame = 0x2b0b0759;
    public static final int ksad_web_card_webView = 0x2b0b075a;
    public static final int ksad_web_close_btn = 0x2b0b075b;
    public static final int ksad_web_download_container = 0x2b0b075c;
    public static final int ksad_web_download_progress = 0x2b0b075d;
    public static final int ksad_web_exit_intercept_negative_btn = 0x2b0b075e;
    public static final int ksad_web_exit_intercept_positive_btn = 0x2b0b075f;
    public static final int ksad_web_tip_bar = 0x2b0b0760;
    public static final int ksad_web_tip_bar_textview = 0x2b0b0761;
    public static final int ksad_web_tip_close_btn = 0x2b0b0762;
    public static final int ksad_web_video_seek_bar = 0x2b0b0763;
    public static final int ksad_web_view_container = 0x2b0b0764;
    public static final int kwad_actionbar_des_text = 0x2b0b0765;
    public static final int kwad_actionbar_title = 0x2b0b0766;
    /**
     * Names from here on have no shared prefix, but numbering continues the same run. This value
     * is kwad_actionbar_title's plus one, since "kwad" sorts before "label".
     */
    public static final int label = 0x2b0b0767;
    public static final int label_view = 0x2b0b0768;
    public static final int labeled = 0x2b0b0769;
    public static final int large = 0x2b0b076a;
    /**
     * Same ordering rule: 'L' sorts below '_', so largeLabel takes the value just before
     * large_pic.
     */
    public static final int largeLabel = 0x2b0b076b;
    public static final int large_pic = 0x2b0b076c;
    public static final int last_line = 0x2b0b076d;
    public static final int layout = 0x2b0b076e;
    public static final int layout_about_setting = 0x2b0b076f;
    public static final int layout_agree_setting = 0x2b0b0770;
    public static final int layout_change_setting = 0x2b0b0771;
    public static final int layout_channel_setting = 0x2b0b0772;
    public static final int layout_clear_setting = 0x2b0b0773;
    public static final int layout_close_setting = 0x2b0b0774;
    public static final int layout_collection = 0x2b0b0775;
    public static final int layout_coupon_info = 0x2b0b0776;
    public static final int layout_enter = 0x2b0b0777;
    public static final int layout_focus = 0x2b0b0778;
    public static final int layout_font_setting = 0x2b0b0779;
    public static final int layout_history = 0x2b0b077a;
    public static final int layout_like = 0x2b0b077b;
    public static final int layout_live_count = 0x2b0b077c;
    public static final int layout_live_room = 0x2b0b077d;
    public static final int layout_login = 0x2b0b077e;
    public static final int layout_model_setting = 0x2b0b077f;
    public static final int layout_notice_setting = 0x2b0b0780;
    public static final int layout_permission_setting = 0x2b0b0781;
    public static final int layout_refresh_setting = 0x2b0b0782;
    public static final int layout_tt_user_info = 0x2b0b0783;
    public static final int layout_update_setting = 0x2b0b0784;
    public static final int layout_video_container = 0x2b0b0785;
    public static final int left = 0x2b0b0786;
    public static final int left_book = 0x2b0b0787;
    public static final int legacy = 0x2b0b0788;
    public static final int lib = 0x2b0b0789;
    public static final int like_button = 0x2b0b078a;
    public static final int like_iv = 0x2b0b078b;
    public static final int likes = 0x2b0b078c;
    public static final int line = 0x2b0b078d;
    public static final int line1 = 0x2b0b078e;
    public static final int line3 = 0x2b0b078f;
    public static final int line_detail_dialog = 0x2b0b0790;
    public static final int linear = 0x2b0b0791;
    public static final int listMode = 0x2b0b0792;
    public static final int list_anwsers = 0x2b0b0793;
    public static final int list_item = 0x2b0b0794;
    public static final int list_root = 0x2b0b0795;
    public static final int lite_line = 0x2b0b0796;
    public static final int lite_no_comment = 0x2b0b0797;
    public static final int ll_account_info = 0x2b0b0798;
    public static final int ll_activity_row2 = 0x2b0b0799;
    public static final int ll_ad_mark = 0x2b0b079a;
    public static final int ll_address = 0x2b0b079b;
    public static final int ll_author = 0x2b0b079c;
    public static final int ll_author_detail_follow = 0x2b0b079d;
    public static final int ll_author_info = 0x2b0b079e;
    public static final int ll_author_name = 0x2b0b079f;
    public static final int ll_bg = 0x2b0b07a0;
    public static final int ll_birthday = 0x2b0b07a1;
    public static final int ll_book = 0x2b0b07a2;
    public static final int ll_bottom = 0x2b0b07a3;
    public static final int ll_bottom_bar = 0x2b0b07a4;
    public static final int ll_center_hot_view = 0x2b0b07a5;
    public static final int ll_city_maybe = 0x2b0b07a6;
    public static final int ll_comment = 0x2b0b07a7;
    public static final int ll_container = 0x2b0b07a8;
    public static final int ll_content = 0x2b0b07a9;
    public static final int ll_content_root = 0x2b0b07aa;
    public static final int ll_detail_active_item = 0x2b0b07ab;
    public static final int ll_detail_dialog_edit = 0x2b0b07ac;
    public static final int ll_detail_dialog_root = 0x2b0b07ad;
    public static final int ll_detail_dialog_share = 0x2b0b07ae;
    public static final int ll_detail_dialog_tools = 0x2b0b07af;
    public static final int ll_download = 0x2b0b07b0;
    public static final int ll_duration = 0x2b0b07b1;
    public static final int ll_fav_right_pic_duration = 0x2b0b07b2;
    public static final int ll_favor_search_titlebar = 0x2b0b07b3;
    public static final int ll_follow = 0x2b0b07b4;
    public static final int ll_follow_empty = 0x2b0b07b5;
    public static final int ll_follow_manage_tab = 0x2b0b07b6;
    public static final int ll_follow_more = 0x2b0b07b7;
    public static final int ll_follow_recommend_root = 0x2b0b07b8;
    public static final int ll_follow_tips = 0x2b0b07b9;
    public static final int ll_follow_update_more = 0x2b0b07ba;
    public static final int ll_footer_comment = 0x2b0b07bb;
    public static final int ll_footer_like = 0x2b0b07bc;
    public static final int ll_footer_repeate = 0x2b0b07bd;
    public static final int ll_footer_root = 0x2b0b07be;
    public static final int ll_forward = 0x2b0b07bf;
    public static final int ll_forward_root = 0x2b0b07c0;
    public static final int ll_game_content = 0x2b0b07c1;
    public static final int ll_game_tag = 0x2b0b07c2;
    public static final int ll_header = 0x2b0b07c3;
    public static final int ll_history = 0x2b0b07c4;
    public static final int ll_home_ui_first = 0x2b0b07c5;
    public static final int ll_home_ui_first_icon = 0x2b0b07c6;
    public static final int ll_home_ui_second = 0x2b0b07c7;
    public static final int ll_home_ui_second_icon = 0x2b0b07c8;
    public static final int ll_hot_home_news_root = 0x2b0b07c9;
    public static final int ll_hot_news_root = 0x2b0b07ca;
    public static final int ll_icons = 0x2b0b07cb;
    public static final int ll_install_btn = 0x2b0b07cc;
    public static final int ll_install_shortcut_content1 = 0x2b0b07cd;
    public static final int ll_install_shortcut_content2 = 0x2b0b07ce;
    public static final int ll_item = 0x2b0b07cf;
    public static final int ll_item_container = 0x2b0b07d0;
    public static final int ll_item_fiction_header = 0x2b0b07d1;
    public static final int ll_item_more = 0x2b0b07d2;
    public static final int ll_item_weibo_head = 0x2b0b07d3;
    public static final int ll_like = 0x2b0b07d4;
    public static final int ll_link_msg = 0x2b0b07d5;
    public static final int ll_load_failed = 0x2b0b07d6;
    public static final int ll_logo = 0x2b0b07d7;
    public static final int ll_mivideo_more = 0x2b0b07d8;
    public static final int ll_more = 0x2b0b07d9;
    public static final int ll_name = 0x2b0b07da;
    public static final int ll_nested = 0x2b0b07db;
    public static final int ll_no_content = 0x2b0b07dc;
    public static final int ll_notification = 0x2b0b07dd;
    public static final int ll_other = 0x2b0b07de;
    public static final int ll_pics = 0x2b0b07df;
    public static final int ll_read_today_header = 0x2b0b07e0;
    public static final int ll_replys_stub = 0x2b0b07e1;
    public static final int ll_right_btn = 0x2b0b07e2;
    public static final int ll_root_circle = 0x2b0b07e3;
    public static final int ll_root_user = 0x2b0b07e4;
    public static final int ll_search = 0x2b0b07e5;
    public static final int ll_sex = 0x2b0b07e6;
    public static final int ll_share = 0x2b0b07e7;
    public static final int ll_shortcut_1 = 0x2b0b07e8;
    public static final int ll_shortcut_2 = 0x2b0b07e9;
    public static final int ll_shortcut_3 = 0x2b0b07ea;
    public static final int ll_shortcut_4 = 0x2b0b07eb;
    public static final int ll_shortcut_5 = 0x2b0b07ec;
    public static final int ll_slogan = 0x2b0b07ed;
    public static final int ll_small_tag = 0x2b0b07ee;
    public static final int ll_source = 0x2b0b07ef;
    public static final int ll_sub = 0x2b0b07f0;
    public static final int ll_tags = 0x2b0b07f1;
    public static final int ll_title_simple = 0x2b0b07f2;
    public static final int ll_top_bar = 0x2b0b07f3;
    public static final int ll_top_layout = 0x2b0b07f4;
    public static final int ll_top_settings = 0x2b0b07f5;
    public static final int ll_unregister_bottom = 0x2b0b07f6;
    public static final int ll_user = 0x2b0b07f7;
    public static final int ll_user_follow = 0x2b0b07f8;
    public static final int ll_user_followed = 0x2b0b07f9;
    public static final int ll_user_name = 0x2b0b07fa;
    public static final int ll_video = 0x2b0b07fb;
    public static final int ll_video_dark_root = 0x2b0b07fc;
    public static final int ll_video_forward = 0x2b0b07fd;
    public static final int ll_vp = 0x2b0b07fe;
    public static final int lnv_login = 0x2b0b07ff;
    public static final int loading = 0x2b0b0800;
    public static final int loading_lottie = 0x2b0b0801;
    public static final int loading_progress = 0x2b0b0802;
    public static final int loading_progress_up = 0x2b0b0803;
    public static final int loading_view = 0x2b0b0804;
    public static final int lock = 0x2b0b0805;
    public static final int login = 0x2b0b0806;
    public static final int login_cb = 0x2b0b0807;
    public static final int login_text = 0x2b0b0808;
    public static final int long_icon = 0x2b0b0809;
    public static final int lottie_layer_name = 0x2b0b080a;
    public static final int lottie_live = 0x2b0b080b;
    public static final int lottie_speed_view = 0x2b0b080c;
    public static final int lottie_view = 0x2b0b080d;
    public static final int lunarModePanel = 0x2b0b080e;
    public static final int lunarText = 0x2b0b080f;
    public static final int lunar_button = 0x2b0b0810;
    public static final int lunar_layout = 0x2b0b0811;
    public static final int lunar_text = 0x2b0b0812;
    public static final int main_content = 0x2b0b0813;
    public static final int main_content_coordinatorlayout = 0x2b0b0814;
    public static final int main_tab = 0x2b0b0815;
    public static final int mantle_view = 0x2b0b0816;
    public static final int mask_view = 0x2b0b0817;
    public static final int masked = 0x2b0b0818;
    public static final int match_constraint = 0x2b0b0819;
    /**
     * This is an identifier, not a layout size. The size meaning "fill the parent" is -1, while
     * this value is a positive int above 700 million. Passed as a width or height, it would be
     * read as a pixel count rather than as the fill rule.
     */
    public static final int match_parent = 0x2b0b081a;
    public static final int media_actions = 0x2b0b081b;
    public static final int media_controller_compat_view_tag = 0x2b0b081c;
    public static final int menu = 0x2b0b081d;
    public static final int menu_collect_delete = 0x2b0b081e;
    public static final int menu_parent = 0x2b0b081f;
    public static final int menu_roundlayout = 0x2b0b0820;
    public static final int menus = 0x2b0b0821;
    public static final int message = 0x2b0b0822;
    public static final int message_container = 0x2b0b0823;
    public static final int message_item_dot = 0x2b0b0824;
    public static final int message_item_img = 0x2b0b0825;
    public static final int message_item_sub_title = 0x2b0b0826;
    public static final int message_item_title = 0x2b0b0827;
    public static final int message_item_top_text = 0x2b0b0828;
    public static final int message_item_video = 0x2b0b0829;
    public static final int message_tv = 0x2b0b082a;
    public static final int middle = 0x2b0b082b;
    public static final int mini = 0x2b0b082c;
    public static final int minute = 0x2b0b082d;
    public static final int mirror = 0x2b0b082e;
    public static final int mirrored_text_group = 0x2b0b082f;
    /**
     * When one of these values is used as the key of a view's keyed setTag, the platform rejects
     * any key whose top byte is below 2. Every value in this class has a top byte of 0x2b (43), so
     * all of them qualify. A replacement value must keep a top byte of 2 or more, or tagging
     * throws.
     */
    public static final int miuix_animation_tag_foreground_color = 0x2b0b0830;
    public static final int miuix_animation_tag_init_layout = 0x2b0b0831;
    public static final int miuix_animation_tag_is_dragging = 0x2b0b0832;
    public static final int miuix_animation_tag_listview_pos = 0x2b0b0833;
    public static final int miuix_animation_tag_set_height = 0x2b0b0834;
    public static final int miuix_animation_tag_set_width = 0x2b0b0835;
    public static final int miuix_animation_tag_touch_listener = 0x2b0b0836;
    public static final int miuix_animation_tag_view_hover_corners = 0x2b0b0837;
    public static final int miuix_animation_tag_view_touch_corners = 0x2b0b0838;
    public static final int miuix_animation_tag_view_touch_padding_rect = 0x2b0b0839;
    public static final int miuix_animation_tag_view_touch_rect = 0x2b0b083a;
    public static final int miuix_animation_tag_view_touch_rect_gravity = 0x2b0b083b;
    public static final int miuix_animation_tag_view_touch_rect_location_mode = 0x2b0b083c;
    public static final int miuix_animation_tag_view_touch_rect_offset_x = 0x2b0b083d;
    public static final int miuix_animation_tag_view_touch_rect_offset_y = 0x2b0b083e;
    /**
     * This is the last entry, 0x083f, which is 2111. With the first entry at 1683, the class spans
     * 2111 - 1683 + 1 = 429 values, one per constant with no gaps. Any addition past this point
     * must start at 0x2b0b0840 to keep the run unbroken.
     */
    public static final int miuix_appcompat_floating_window_index = 0x2b0b083f;
}
