package com.miui.newhome;

/**
 * View id constants.
 */
public final class KsadViewIds {

    /**
     * All constants here are static final ints set from literals, so Java treats them as
     * compile-time constants. Callers copy the number into their own class files, and a changed
     * value reaches a caller only once that caller is recompiled. The same property lets these
     * names serve as case labels in a switch. Each value is exactly one more than the constant
     * before it, starting here at 722141184, so a constant's value minus 722141184 is its position
     * in the list, counted from zero. The list has no gaps, so any number between two neighbours
     * already belongs to some other name. The names are ordered by character code, not
     * alphabetically as a person would sort them.
     */
    public static final int ALT = 722141184;

    public static final int BEZIER = 722141185;

    public static final int BOTTOM_END = 722141186;

    public static final int BOTTOM_START = 722141187;

    public static final int BY_DISTANCE = 722141188;

    public static final int BY_LAYOUT = 722141189;

    public static final int BY_RADIUS = 722141190;

    public static final int CIRCLE = 722141191;

    public static final int CIRCLE_LINE = 722141192;

    public static final int CTRL = 722141193;

    public static final int FUNCTION = 722141194;

    public static final int LINE = 722141195;

    public static final int META = 722141196;

    public static final int NO_DEBUG = 722141197;

    public static final int SHIFT = 722141198;

    public static final int SHOW_ALL = 722141199;

    public static final int SHOW_PATH = 722141200;

    public static final int SHOW_PROGRESS = 722141201;

    public static final int SPRING = 722141202;

    public static final int SYM = 722141203;

    public static final int TOP_END = 722141204;

    public static final int TOP_START = 722141205;

    /**
     * This is the first lower-case name. It comes after TOP_START because every upper-case letter
     * has a lower character code than every lower-case one. Its value, 722141206, is 722141184 +
     * 22, making it the twenty-third entry.
     */
    public static final int accelerate = 722141206;

    public static final int accessibility_action_clickable_span = 722141207;

    /**
     * The numbered accessibility actions run from 722141208 for _0 up to 722141239 for _9. That is
     * 32 consecutive values for the 32 suffixes 0 to 31.
     */
    public static final int accessibility_custom_action_0 = 722141208;

    public static final int accessibility_custom_action_1 = 722141209;

    /**
     * Numeric suffixes sort as text, so _10 through _19 sit between _1 and _2. A numbered action's
     * value cannot be found by adding its suffix to the value of _0. For example,
     * accessibility_custom_action_2 is 722141220, which is twelve past _0 at 722141208, not two.
     */
    public static final int accessibility_custom_action_10 = 722141210;

    public static final int accessibility_custom_action_11 = 722141211;

    public static final int accessibility_custom_action_12 = 722141212;

    public static final int accessibility_custom_action_13 = 722141213;

    public static final int accessibility_custom_action_14 = 722141214;

    public static final int accessibility_custom_action_15 = 722141215;

    public static final int accessibility_custom_action_16 = 722141216;

    public static final int accessibility_custom_action_17 = 722141217;

    public static final int accessibility_custom_action_18 = 722141218;

    public static final int accessibility_custom_action_19 = 722141219;

    /**
     * _2 is placed only after all ten of _10 to _19, and _20 to _29 follow it for the same reason.
     */
    public static final int accessibility_custom_action_2 = 722141220;

    public static final int accessibility_custom_action_20 = 722141221;

    public static final int accessibility_custom_action_21 = 722141222;

    public static final int accessibility_custom_action_22 = 722141223;

    public static final int accessibility_custom_action_23 = 722141224;

    public static final int accessibility_custom_action_24 = 722141225;

    public static final int accessibility_custom_action_25 = 722141226;

    public static final int accessibility_custom_action_26 = 722141227;

    public static final int accessibility_custom_action_27 = 722141228;

    public static final int accessibility_custom_action_28 = 722141229;

    public static final int accessibility_custom_action_29 = 722141230;

    /**
     * _3 comes after _29, and _30 and _31 come right after it, before _4.
     */
    public static final int accessibility_custom_action_3 = 722141231;

    public static final int accessibility_custom_action_30 = 722141232;

    public static final int accessibility_custom_action_31 = 722141233;

    public static final int accessibility_custom_action_4 = 722141234;

    public static final int accessibility_custom_action_5 = 722141235;

    public static final int accessibility_custom_action_6 = 722141236;

    public static final int accessibility_custom_action_7 = 722141237;

    public static final int accessibility_custom_action_8 = 722141238;

    public static final int accessibility_custom_action_9 = 722141239;

    public static final int account_info = 722141240;

    /**
     * account_info1 follows account_info because the shorter name is a prefix of the longer one,
     * and a prefix always sorts first.
     */
    public static final int account_info1 = 722141241;

    public static final int action0 = 722141242;

    /**
     * actionButton comes before action_bar because 'B' has a lower character code than '_'. The
     * same rule places actionButton_container, actionButton_w, actionDown, actionDownUp and
     * actionUp ahead of every action_ name.
     */
    public static final int actionButton = 722141243;

    public static final int actionButton_container = 722141244;

    public static final int actionButton_w = 722141245;

    public static final int actionDown = 722141246;

    public static final int actionDownUp = 722141247;

    public static final int actionUp = 722141248;

    /**
     * The action_ names start here at 722141249, the first name whose seventh character is an
     * underscore.
     */
    public static final int action_bar = 722141249;

    public static final int action_bar_activity_content = 722141250;

    public static final int action_bar_collapse_container = 722141251;

    public static final int action_bar_collapse_tab_container = 722141252;

    public static final int action_bar_container = 722141253;

    public static final int action_bar_expand_container = 722141254;

    public static final int action_bar_movable_container = 722141255;

    public static final int action_bar_movable_tab_container = 722141256;

    public static final int action_bar_overlay_bg = 722141257;

    public static final int action_bar_overlay_floating_root = 722141258;

    public static final int action_bar_overlay_layout = 722141259;

    public static final int action_bar_root = 722141260;

    public static final int action_bar_spinner = 722141261;

    public static final int action_bar_subtitle = 722141262;

    public static final int action_bar_subtitle_expand = 722141263;

    public static final int action_bar_title = 722141264;

    public static final int action_bar_title_expand = 722141265;

    public static final int action_batch_delete = 722141266;

    public static final int action_container = 722141267;

    public static final int action_context_bar = 722141268;

    public static final int action_context_bar_vs = 722141269;

    public static final int action_details_banner_click = 722141270;

    public static final int action_divider = 722141271;

    public static final int action_entertain_empty_video_retry = 722141272;

    public static final int action_entertain_voice_anim_end = 722141273;

    public static final int action_entertain_voice_anim_pause = 722141274;

    public static final int action_feedback_longclick = 722141275;

    public static final int action_image = 722141276;

    public static final int action_menu_divider = 722141277;

    public static final int action_menu_item_child_icon = 722141278;

    public static final int action_menu_item_child_text = 722141279;

    public static final int action_menu_presenter = 722141280;

    public static final int action_mode_bar = 722141281;

    public static final int action_mode_bar_stub = 722141282;

    public static final int action_mode_close_button = 722141283;

    public static final int action_post_complaint = 722141284;

    public static final int action_post_complaint_noremove = 722141285;

    public static final int action_post_delete = 722141286;

    public static final int action_post_irrelevant = 722141287;

    public static final int action_post_irrelevant_noremove = 722141288;

    public static final int action_post_shield_circle = 722141289;

    public static final int action_post_shield_circle_noremove = 722141290;

    public static final int action_post_shield_user = 722141291;

    public static final int action_post_shield_user_noremove = 722141292;

    public static final int action_right_to_video_author_avatar = 722141293;

    public static final int action_right_to_video_author_name = 722141294;

    public static final int action_show_share_dialog = 722141295;

    public static final int action_text = 722141296;

    public static final int action_video_cancel_long_press = 722141297;

    public static final int action_video_footview_notify = 722141298;

    public static final int action_video_long_press = 722141299;

    public static final int action_video_play_current = 722141300;

    public static final int action_video_play_next = 722141301;

    public static final int action_video_scroll_to_next = 722141302;

    public static final int action_video_show_network_tips = 722141303;

    public static final int action_video_to_comment = 722141304;

    public static final int action_video_translucent_footer_like_cnt = 722141305;

    public static final int actions = 722141306;

    public static final int activity_chooser_view_content = 722141307;

    /**
     * adMarkIv comes before ad_action_container because 'M' has a lower character code than '_'.
     */
    public static final int adMarkIv = 722141308;

    public static final int ad_action_container = 722141309;

    public static final int ad_avatar = 722141310;

    public static final int ad_avatar_w = 722141311;

    public static final int ad_bottom_container = 722141312;

    public static final int ad_close = 722141313;

    public static final int ad_container = 722141314;

    public static final int ad_desc = 722141315;

    public static final int ad_desc_w = 722141316;

    public static final int ad_description = 722141317;

    public static final int ad_info_container = 722141318;

    public static final int ad_info_container_n_w = 722141319;

    public static final int ad_info_container_w = 722141320;

    public static final int ad_live_watch_count = 722141321;

    public static final int ad_logo = 722141322;

    public static final int ad_mark = 722141323;

    public static final int ad_minute = 722141324;

    public static final int ad_player = 722141325;

    public static final int ad_source = 722141326;

    public static final int ad_static_text = 722141327;

    public static final int ad_time = 722141328;

    public static final int ad_title = 722141329;

    public static final int ad_title_w = 722141330;

    public static final int ad_tv_action = 722141331;

    public static final int add = 722141332;

    public static final int add_action_button = 722141333;

    public static final int alertTitle = 722141334;

    public static final int aligned = 722141335;

    /**
     * all, allStates and always follow one another because "all" is a prefix of the other two, and
     * 'S' sorts before 'w'.
     */
    public static final int all = 722141336;

    public static final int allStates = 722141337;

    public static final int always = 722141338;

    public static final int amPm = 722141339;

    public static final int anchor = 722141340;

    public static final int angle = 722141341;

    public static final int anim_preference_connecting = 722141342;

    public static final int anim_view_left = 722141343;

    public static final int anim_view_middle = 722141344;

    public static final int anim_view_right = 722141345;

    public static final int animateToEnd = 722141346;

    public static final int animateToStart = 722141347;

    public static final int another_change_ll = 722141348;

    public static final int antiClockwise = 722141349;

    public static final int anticipate = 722141350;

    public static final int app_info_container = 722141351;

    public static final int appbar = 722141352;

    public static final int arrow = 722141353;

    public static final int arrow_right = 722141354;

    public static final int arrow_view = 722141355;

    public static final int article = 722141356;

    public static final int article_author = 722141357;

    public static final int article_content = 722141358;

    public static final int article_deleted = 722141359;

    public static final int article_icon = 722141360;

    public static final int article_title = 722141361;

    public static final int asConfigured = 722141362;

    public static final int async = 722141363;

    public static final int author_head = 722141364;

    public static final int author_icon = 722141365;

    public static final int author_name = 722141366;

    public static final int auto = 722141367;

    /**
     * autoComplete and its two variants come before automatic because 'C' has a lower character
     * code than 'm'.
     */
    public static final int autoComplete = 722141368;

    public static final int autoCompleteToEnd = 722141369;

    public static final int autoCompleteToStart = 722141370;

    public static final int automatic = 722141371;

    public static final int av_avatar = 722141372;

    public static final int back = 722141373;

    public static final int background = 722141374;

    public static final int bar_progress = 722141375;

    public static final int barrier = 722141376;

    public static final int baseline = 722141377;

    public static final int beginOnFirstDraw = 722141378;

    public static final int beginning = 722141379;

    public static final int bestChoice = 722141380;

    public static final int bg = 722141381;

    public static final int bg_tab_more = 722141382;

    public static final int blocking = 722141383;

    public static final int body = 722141384;

    public static final int bold = 722141385;

    public static final int book_name = 722141386;

    public static final int book_one = 722141387;

    public static final int book_three = 722141388;

    public static final int book_two = 722141389;

    public static final int both = 722141390;

    public static final int bottom = 722141391;

    public static final int bottom_action_text = 722141392;

    public static final int bottom_bar = 722141393;

    public static final int bottom_container = 722141394;

    public static final int bottom_loading = 722141395;

    public static final int bottom_progress = 722141396;

    public static final int bottom_tab_container_fl = 722141397;

    public static final int bottom_tab_ll = 722141398;

    public static final int bounce = 722141399;

    public static final int bounceBoth = 722141400;

    public static final int bounceEnd = 722141401;

    public static final int bounceStart = 722141402;

    public static final int bounce_layout = 722141403;

    public static final int btn_comment_reply = 722141404;

    public static final int btn_dialog_btn_positive = 722141405;

    public static final int btn_dialog_cta_content_view_ok = 722141406;

    public static final int btn_download = 722141407;

    public static final int btn_footer_like = 722141408;

    public static final int btn_install_shortcut = 722141409;

    public static final int btn_like = 722141410;

    public static final int btn_privacy_update_ok = 722141411;

    public static final int btn_privacy_update_reconfirm_prev = 722141412;

    public static final int btn_refresh = 722141413;

    public static final int btn_setting_feedback = 722141414;

    public static final int buttonGroup = 722141415;

    public static final int buttonPanel = 722141416;

    public static final int button_line = 722141417;

    public static final int button_logout = 722141418;

    public static final int buyView = 722141419;

    public static final int cache_measures = 722141420;

    public static final int callMeasure = 722141421;

    public static final int cancel = 722141422;

    public static final int cancel_action = 722141423;

    public static final int cancel_btn = 722141424;

    public static final int cancel_button = 722141425;

    public static final int cancel_tv = 722141426;

    public static final int card_topic = 722141427;

    public static final int carryVelocity = 722141428;

    public static final int category = 722141429;

    public static final int cb = 722141430;

    public static final int cb_channel = 722141431;

    public static final int cb_home_ui_first = 722141432;

    public static final int cb_home_ui_second = 722141433;

    public static final int cb_style = 722141434;

    public static final int cb_unregister_account = 722141435;

    public static final int center = 722141436;

    public static final int center_horizontal = 722141437;

    public static final int center_search_empty_view = 722141438;

    public static final int center_search_tv = 722141439;

    public static final int center_vertical = 722141440;

    public static final int chain = 722141441;

    /**
     * chain2 follows chain as a longer name with the same prefix, and chains follows chain2
     * because the digit '2' sorts before 's'.
     */
    public static final int chain2 = 722141442;

    public static final int chains = 722141443;

    public static final int checkbox = 722141444;

    public static final int checkboxPanel = 722141445;

    public static final int checkbox_state_checked = 722141446;

    public static final int checkbox_state_normal = 722141447;

    public static final int checked = 722141448;

    public static final int chip = 722141449;

    /**
     * chip1 to chip3 sit between chip and chip_group because digits have lower character codes
     * than '_'.
     */
    public static final int chip1 = 722141450;

    public static final int chip2 = 722141451;

    public static final int chip3 = 722141452;

    public static final int chip_group = 722141453;

    public static final int chronometer = 722141454;

    public static final int circle_header = 722141455;

    public static final int cl_circle_layout = 722141456;

    public static final int cl_container = 722141457;

    public static final int cl_header = 722141458;

    public static final int cl_living = 722141459;

    public static final int clamp = 722141460;

    public static final int clear_action_button = 722141461;

    public static final int clear_text = 722141462;

    public static final int clip_horizontal = 722141463;

    public static final int clip_vertical = 722141464;

    public static final int clockwise = 722141465;

    public static final int close = 722141466;

    public static final int closeView = 722141467;

    public static final int close_img = 722141468;

    public static final int close_w = 722141469;

    public static final int closest = 722141470;

    public static final int collapse = 722141471;

    public static final int collapseActionView = 722141472;

    public static final int comment = 722141473;

    public static final int comment_action_copy = 722141474;

    public static final int comment_action_report = 722141475;

    public static final int comment_button = 722141476;

    public static final int comment_input = 722141477;

    public static final int comment_iv = 722141478;

    public static final int comment_iv_empty = 722141479;

    public static final int comment_list = 722141480;

    public static final int comment_reply = 722141481;

    public static final int comment_reply1 = 722141482;

    public static final int comment_reply2 = 722141483;

    public static final int comment_reply_view_1 = 722141484;

    public static final int comment_reply_view_2 = 722141485;

    public static final int comment_title = 722141486;

    public static final int comment_view_all = 722141487;

    public static final int comments_container = 722141488;

    public static final int complete_container = 722141489;

    public static final int confirm_button = 722141490;

    public static final int confirm_tv = 722141491;

    public static final int constraint = 722141492;

    public static final int constraint_ad_download = 722141493;

    public static final int constraint_info_container = 722141494;

    public static final int container = 722141495;

    public static final int content = 722141496;

    public static final int contentPanel = 722141497;

    public static final int contentView = 722141498;

    public static final int content_layout = 722141499;

    /**
     * content_layout1 to content_layout4 come before content_layout_4x4 because the digits have
     * lower character codes than '_'.
     */
    public static final int content_layout1 = 722141500;

    public static final int content_layout2 = 722141501;

    public static final int content_layout3 = 722141502;

    public static final int content_layout4 = 722141503;

    /**
     * This name sorts after content_layout4 at 722141503, since '_' follows '4', so it takes
     * 722141504.
     */
    public static final int content_layout_4x4 = 722141504;

    public static final int content_list = 722141505;

    public static final int content_margin_view = 722141506;

    public static final int content_mask = 722141507;

    public static final int content_mask_vs = 722141508;

    public static final int content_wrapper = 722141509;

    public static final int continuousVelocity = 722141510;

    public static final int coordinator = 722141511;

    public static final int cos = 722141512;

    public static final int cover = 722141513;

    public static final int cover_layout = 722141514;

    public static final int ct_comment = 722141515;

    public static final int ct_content = 722141516;

    public static final int curr_time = 722141517;

    public static final int currentState = 722141518;

    public static final int custom = 722141519;

    public static final int customPanel = 722141520;

    public static final int customize_container = 722141521;

    public static final int cut = 722141522;

    public static final int cycle = 722141523;

    public static final int dash_line = 722141524;

    public static final int datePicker = 722141525;

    /**
     * datePickerLunar follows datePicker as its longer form, and dateTimePicker follows both
     * because 'T' sorts after 'P'.
     */
    public static final int datePickerLunar = 722141526;

    public static final int dateTimePicker = 722141527;

    public static final int date_picker_actions = 722141528;

    public static final int datetime_picker = 722141529;

    public static final int day = 722141530;

    public static final int decelerate = 722141531;

    public static final int decelerateAndComplete = 722141532;

    public static final int decor_content_parent = 722141533;

    public static final int default_activity_button = 722141534;

    public static final int delete = 722141535;

    public static final int deleted_view_stub = 722141536;

    public static final int deltaRelative = 722141537;

    public static final int dependency_ordering = 722141538;

    public static final int design_bottom_sheet = 722141539;

    public static final int design_menu_item_action_area = 722141540;

    public static final int design_menu_item_action_area_stub = 722141541;

    public static final int design_menu_item_text = 722141542;

    public static final int design_navigation_view = 722141543;

    public static final int detail_commentfooter_scroll_in = 722141544;

    public static final int detail_commentfooter_scroll_out = 722141545;

    public static final int detail_container = 722141546;

    public static final int detail_dialog_title = 722141547;

    public static final int detail_game_view = 722141548;

    public static final int detail_line = 722141549;

    public static final int detail_loading = 722141550;

    public static final int detail_msg_text = 722141551;

    public static final int detail_share_hsv = 722141552;

    public static final int dex = 722141553;

    public static final int dialog = 722141554;

    public static final int dialog_button = 722141555;

    public static final int dialog_debug_menu_information = 722141556;

    public static final int dialog_debug_menu_title = 722141557;

    public static final int dialog_dim_bg = 722141558;

    public static final int dialog_divider = 722141559;

    public static final int dialog_first_page = 722141560;

    public static final int dialog_root_view = 722141561;

    public static final int dialog_second_page = 722141562;

    public static final int dimensions = 722141563;

    public static final int direct = 722141564;

    public static final int disableHome = 722141565;

    public static final int disableIntraAutoTransition = 722141566;

    public static final int disablePostScroll = 722141567;

    public static final int disableScroll = 722141568;

    public static final int diversion_avatar_after = 722141569;

    public static final int diversion_avatar_before = 722141570;

    public static final int diversion_avatar_finish = 722141571;

    public static final int diversion_close_after = 722141572;

    public static final int diversion_desc_after = 722141573;

    public static final int diversion_desc_before = 722141574;

    public static final int diversion_desc_finish = 722141575;

    public static final int diversion_download_after = 722141576;

    public static final int diversion_download_before = 722141577;

    public static final int diversion_download_container_before = 722141578;

    public static final int diversion_download_finish = 722141579;

    public static final int diversion_info_container_after = 722141580;

    public static final int diversion_info_container_before = 722141581;

    public static final int diversion_info_container_finish = 722141582;

    public static final int diversion_info_finish = 722141583;

    public static final int diversion_sign_text_before = 722141584;

    public static final int diversion_title_after = 722141585;

    public static final int diversion_title_before = 722141586;

    public static final int diversion_title_finish = 722141587;

    public static final int divide_line = 722141588;

    public static final int divider = 722141589;

    public static final int down_load = 722141590;

    public static final int download_info = 722141591;

    public static final int dragAnticlockwise = 722141592;

    public static final int dragClockwise = 722141593;

    public static final int dragDown = 722141594;

    public static final int dragEnd = 722141595;

    public static final int dragLeft = 722141596;

    public static final int dragRight = 722141597;

    public static final int dragStart = 722141598;

    public static final int dragUp = 722141599;

    public static final int dropdown = 722141600;

    public static final int dropdown_menu = 722141601;

    public static final int duration = 722141602;

    public static final int duration_text = 722141603;

    /**
     * easeIn, easeInOut and easeOut keep prefix order: easeIn is a prefix of easeInOut, and 'I'
     * sorts before 'O'.
     */
    public static final int easeIn = 722141604;

    public static final int easeInOut = 722141605;

    public static final int easeOut = 722141606;

    public static final int east = 722141607;

    public static final int edit = 722141608;

    public static final int edit_clear_empty = 722141609;

    public static final int edit_delete = 722141610;

    public static final int edit_detail_bottom_pop = 722141611;

    public static final int edit_fav_search_title = 722141612;

    public static final int edit_menu = 722141613;

    public static final int edit_query = 722141614;

    public static final int edittext_container = 722141615;

    public static final int empty_data_view_stub = 722141616;

    public static final int empty_layout = 722141617;

    public static final int empty_text = 722141618;

    public static final int empty_tip = 722141619;

    public static final int empty_view_stub = 722141620;

    public static final int end = 722141621;

    public static final int end_padder = 722141622;

    public static final int enterAlways = 722141623;

    public static final int enterAlwaysCollapsed = 722141624;

    public static final int entertain_recyclerview = 722141625;

    public static final int entertain_video_view = 722141626;

    public static final int error_view_stub = 722141627;

    public static final int et_input = 722141628;

    public static final int exitUntilCollapsed = 722141629;

    /**
     * The exo_ group runs from here, 722141630, to the last constant, 722141678, which gives 49
     * consecutive values.
     */
    public static final int exo_ad_overlay = 722141630;

    public static final int exo_artwork = 722141631;

    public static final int exo_audio_track = 722141632;

    public static final int exo_basic_controls = 722141633;

    public static final int exo_bottom_bar = 722141634;

    public static final int exo_buffering = 722141635;

    public static final int exo_center_controls = 722141636;

    public static final int exo_check = 722141637;

    public static final int exo_content_frame = 722141638;

    public static final int exo_controller = 722141639;

    public static final int exo_controller_placeholder = 722141640;

    public static final int exo_controls_background = 722141641;

    public static final int exo_duration = 722141642;

    public static final int exo_error_message = 722141643;

    public static final int exo_extra_controls = 722141644;

    public static final int exo_extra_controls_scroll_view = 722141645;

    public static final int exo_ffwd = 722141646;

    public static final int exo_ffwd_with_amount = 722141647;

    public static final int exo_fullscreen = 722141648;

    public static final int exo_icon = 722141649;

    public static final int exo_main_text = 722141650;

    public static final int exo_minimal_controls = 722141651;

    public static final int exo_minimal_fullscreen = 722141652;

    public static final int exo_next = 722141653;

    public static final int exo_overflow_hide = 722141654;

    public static final int exo_overflow_show = 722141655;

    public static final int exo_overlay = 722141656;

    public static final int exo_pause = 722141657;

    public static final int exo_play = 722141658;

    public static final int exo_play_pause = 722141659;

    public static final int exo_playback_speed = 722141660;

    public static final int exo_position = 722141661;

    public static final int exo_prev = 722141662;

    public static final int exo_progress = 722141663;

    public static final int exo_progress_placeholder = 722141664;

    public static final int exo_repeat_toggle = 722141665;

    public static final int exo_rew = 722141666;

    public static final int exo_rew_with_amount = 722141667;

    public static final int exo_settings = 722141668;

    public static final int exo_settings_listview = 722141669;

    public static final int exo_shuffle = 722141670;

    public static final int exo_shutter = 722141671;

    public static final int exo_sub_text = 722141672;

    public static final int exo_subtitle = 722141673;

    public static final int exo_subtitles = 722141674;

    public static final int exo_text = 722141675;

    public static final int exo_time = 722141676;

    public static final int exo_track_selection_view = 722141677;

    /**
     * This is the last constant. Its value, 722141678, equals 722141184 + 494, so the class holds
     * 495 distinct values, each used by exactly one name.
     */
    public static final int exo_vr = 722141678;

}
