/*
 * Maps names to int id values from 0x2b0b0000 (ALT) up to 0x2b0b0d9a (zoom), so other code can
 * refer to an id by name instead of by number. The class has no methods and no instance state,
 * only static final int fields. Every field except msg_tv has its value in its declaration, which
 * makes it a constant variable: the compiler copies the number into each class that reads it.
 * Names are listed in character-code order, and apart from msg_tv the values climb by one down the
 * listing. The literals change between decimal and hex partway through, but the values do not jump
 * there.
 */
package com.miui.newhome;

/**
 * View id constants.
 */
public final class KsadViewIds {

    /**
     * Lowest id in the class: 722141184 is 0x2b0b0000 written in decimal. A field's offset from
     * ALT is the quickest way to match it against the hex-written fields further down. For
     * example, BEZIER is 722141185, which is offset 1, or 0x2b0b0001.
     */
    public static final int ALT = 722141184;

    /**
     * BEZIER and the other fields that have a constant initializer are constant variables, so a
     * class that reads them stores the number itself. If a value here changes, classes compiled
     * against the old value keep using that old number until they are recompiled.
     */
    public static final int BEZIER = 722141185;

    /**
     * As constant variables, BOTTOM_END and its neighbours can serve as case labels in a switch
     * over an int and as annotation element values. msg_tv cannot serve either role, because it
     * gets its value in the static block and not in its declaration.
     */
    public static final int BOTTOM_END = 722141186;

    /**
     * Every literal in the class lies between 0x2b0b0000 and 0x2b0b0d9a. That is far below
     * Integer.MAX_VALUE (0x7fffffff), so each id is a positive int that needs no long type and no
     * cast, and none of them is 0, the default value of an int field.
     */
    public static final int BOTTOM_START = 722141187;

    /**
     * The BOTTOM_ names come before the BY_ names because 'O' sorts below 'Y'. BY_DISTANCE,
     * BY_LAYOUT and BY_RADIUS then take 722141188 to 722141190, in the alphabetical order of their
     * last word.
     */
    public static final int BY_DISTANCE = 722141188;

    public static final int BY_LAYOUT = 722141189;

    public static final int BY_RADIUS = 722141190;

    /**
     * A name that is a prefix of another name comes first. CIRCLE is 722141191 and CIRCLE_LINE
     * follows at 722141192. The two are separate ids, not a base id and a variant derived from it.
     */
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

    /**
     * Java names are case-sensitive. SPRING (722141202, or 0x2b0b0012) and the lowercase spring
     * further down (0x2b0b0994, which is 722143636) are two fields with different values. Using
     * one where the other is expected matches a different id.
     */
    public static final int SPRING = 722141202;

    public static final int SYM = 722141203;

    public static final int TOP_END = 722141204;

    public static final int TOP_START = 722141205;

    /**
     * The uppercase names end at TOP_START (722141205) and the lowercase names start here at
     * 722141206, because every uppercase letter has a lower character code than every lowercase
     * letter. To keep that order, a new all-uppercase name belongs in the block above.
     */
    public static final int accelerate = 722141206;

    public static final int accessibility_action_clickable_span = 722141207;

    /**
     * The suffixes 0 to 31 are sorted as text, not as numbers. After _0 (722141208) and _1
     * (722141209) come _10 to _19 at 722141210 to 722141219, and only then _2. An index n cannot
     * be turned into one of these ids by adding n to 722141208, except for n equal to 0 or 1.
     */
    public static final int accessibility_custom_action_0 = 722141208;

    public static final int accessibility_custom_action_1 = 722141209;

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
     * Here the suffix 2 takes its place after _19, not after _1, so accessibility_custom_action_2
     * is 722141220. Worked case: adding 10 to _0's value gives 722141218, which is _18, while _10
     * is really 722141210.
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
     * _3 is 722141231. It is followed by _30 and _31 at 722141232 and 722141233, because a name
     * that ends in 3 sorts before the longer names that start with 3.
     */
    public static final int accessibility_custom_action_3 = 722141231;

    public static final int accessibility_custom_action_30 = 722141232;

    public static final int accessibility_custom_action_31 = 722141233;

    /**
     * From _4 on, the names have one digit and no longer name shares it as a prefix, so _4 to _9
     * take 722141234 to 722141239 in plain numeric order. The 32 names from _0 to _31 together
     * fill 722141208 to 722141239 with no value left over.
     */
    public static final int accessibility_custom_action_4 = 722141234;

    public static final int accessibility_custom_action_5 = 722141235;

    public static final int accessibility_custom_action_6 = 722141236;

    public static final int accessibility_custom_action_7 = 722141237;

    public static final int accessibility_custom_action_8 = 722141238;

    public static final int accessibility_custom_action_9 = 722141239;

    /**
     * account_info (722141240) and account_info1 (722141241) are two separate ids. The trailing 1
     * is part of the name, so code that finds one of them will not find the other.
     */
    public static final int account_info = 722141240;

    public static final int account_info1 = 722141241;

    /**
     * action0 (722141242) comes before actionButton because the digit '0' sorts below every
     * letter.
     */
    public static final int action0 = 722141242;

    public static final int actionButton = 722141243;

    public static final int actionButton_container = 722141244;

    public static final int actionButton_w = 722141245;

    /**
     * actionDown, actionDownUp and actionUp are 722141246 to 722141248. actionDownUp falls between
     * the other two because a name that is a prefix of another sorts first.
     */
    public static final int actionDown = 722141246;

    public static final int actionDownUp = 722141247;

    public static final int actionUp = 722141248;

    /**
     * The camelCase action names come before action_bar (722141249, or 0x2b0b0041) because
     * uppercase letters sort below '_'. The long run of action_bar_ names that follows ends at
     * action_bar_title_expand (722141265).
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

    /**
     * action_batch_delete (722141266) follows the action_bar_ group. 'a', 'r' is below 'a', 't',
     * so every action_bar name sorts before action_batch.
     */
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

    /**
     * Each of the four action_post_ names that has a _noremove twin sits directly before it.
     * action_post_complaint is 722141284 and action_post_complaint_noremove is 722141285. The same
     * holds for irrelevant (722141287/288), shield_circle (289/290) and shield_user (291/292).
     * action_post_delete (722141286) has no twin.
     */
    public static final int action_post_complaint = 722141284;

    public static final int action_post_complaint_noremove = 722141285;

    public static final int action_post_delete = 722141286;

    public static final int action_post_irrelevant = 722141287;

    public static final int action_post_irrelevant_noremove = 722141288;

    public static final int action_post_shield_circle = 722141289;

    public static final int action_post_shield_circle_noremove = 722141290;

    public static final int action_post_shield_user = 722141291;

    public static final int action_post_shield_user_noremove = 722141292;

    /**
     * The action_video_ names run from action_video_cancel_long_press (722141297) to
     * action_video_translucent_footer_like_cnt (722141305). They are ordered by spelling, so
     * long_press comes after cancel_long_press and before play_current.
     */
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
     * adMarkIv (722141308) sorts ahead of ad_action_container (722141309) because 'M' has a lower
     * code than '_'. In the same way, the ad_ group ends at ad_tv_action (722141331), before add
     * (722141332), because '_' is lower than 'd'.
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

    /**
     * The suffix _n_w sorts before _w because 'n' is below 'w'. That gives ad_info_container
     * 722141318, ad_info_container_n_w 722141319 and ad_info_container_w 722141320, three distinct
     * ids.
     */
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

    /**
     * ad_title (722141329) and ad_title_w (722141330) are separate ids, as are ad_avatar and
     * ad_avatar_w, and ad_desc and ad_desc_w. In each pair the _w name comes straight after the
     * name without it.
     */
    public static final int ad_title_w = 722141330;

    public static final int ad_tv_action = 722141331;

    public static final int add = 722141332;

    public static final int add_action_button = 722141333;

    public static final int alertTitle = 722141334;

    public static final int aligned = 722141335;

    public static final int all = 722141336;

    public static final int allStates = 722141337;

    public static final int always = 722141338;

    public static final int amPm = 722141339;

    public static final int anchor = 722141340;

    public static final int angle = 722141341;

    public static final int anim_preference_connecting = 722141342;

    /**
     * anim_view_left, anim_view_middle and anim_view_right (722141343 to 722141345) happen to be
     * in left-to-right order only because those words are also in alphabetical order.
     */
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

    public static final int autoComplete = 722141368;

    public static final int autoCompleteToEnd = 722141369;

    public static final int autoCompleteToStart = 722141370;

    public static final int automatic = 722141371;

    /**
     * av_avatar (722141372) sorts after the au names (author_name is 722141366) and before back
     * (722141373), since 'v' is above 'u' and 'a' is below 'b'.
     */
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

    /**
     * book_one, book_three and book_two are ordered by spelling, not by the number each word
     * names. book_three is 722141388 and book_two is 722141389, so book_two holds the larger id.
     */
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

    /**
     * The btn_ names run from btn_comment_reply (722141404, or 0x2b0b00dc) to btn_setting_feedback
     * (722141414). buttonGroup and buttonPanel come after them because the second letter 't' of
     * btn sorts below the 'u' of button.
     */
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

    /**
     * cancel, cancel_action, cancel_btn, cancel_button and cancel_tv are five distinct ids,
     * 722141422 to 722141426. cancel_btn comes before cancel_button because 't' sorts below 'u'.
     */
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

    public static final int chain2 = 722141442;

    public static final int chains = 722141443;

    /**
     * checkbox is 722141444 and checkboxPanel is 722141445. They precede checkbox_state_checked
     * (722141446) and checkbox_state_normal (722141447) because 'P' sorts below '_'. checked
     * (722141448) follows, since 'b' in checkbox is below 'e'.
     */
    public static final int checkbox = 722141444;

    public static final int checkboxPanel = 722141445;

    public static final int checkbox_state_checked = 722141446;

    public static final int checkbox_state_normal = 722141447;

    public static final int checked = 722141448;

    /**
     * chip (722141449) is followed by chip1 to chip3 at 722141450 to 722141452, then chip_group at
     * 722141453. Single trailing digits keep their numeric order here, so chipN is 722141449 + N
     * for N from 1 to 3.
     */
    public static final int chip = 722141449;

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

    /**
     * comment_reply, comment_reply1, comment_reply2, comment_reply_view_1 and comment_reply_view_2
     * take 722141481 to 722141485. The names with a digit suffix come first because digits sort
     * below '_'. comment_reply1 and comment_reply_view_1 are different ids even though both end in
     * 1.
     */
    public static final int comment_reply = 722141481;

    public static final int comment_reply1 = 722141482;

    public static final int comment_reply2 = 722141483;

    public static final int comment_reply_view_1 = 722141484;

    public static final int comment_reply_view_2 = 722141485;

    public static final int comment_title = 722141486;

    public static final int comment_view_all = 722141487;

    /**
     * comments_container (722141488) follows comment_view_all (722141487). '_' sorts below 's', so
     * every comment_ name comes before comments.
     */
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

    /**
     * content_layout is 722141499 and content_layout1 to content_layout4 are 722141500 to
     * 722141503. content_layout_4x4 comes last at 722141504 because '_' sorts above the digits.
     */
    public static final int content_layout = 722141499;

    public static final int content_layout1 = 722141500;

    public static final int content_layout2 = 722141501;

    public static final int content_layout3 = 722141502;

    public static final int content_layout4 = 722141503;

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

    /**
     * datePicker (722141525), datePickerLunar (722141526), dateTimePicker (722141527) and
     * date_picker_actions (722141528) differ only in case and underscores, and they are four
     * separate ids. The camelCase names come first because uppercase letters sort below '_'.
     */
    public static final int datePicker = 722141525;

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

    /**
     * deleted_view_stub (722141536) comes between delete and deltaRelative. 'e' sorts below 't',
     * and delete, being a prefix, comes before deleted.
     */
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

    /**
     * The diversion_ names are sorted by their last word, so within one element the order is
     * after, before, finish. For example, diversion_avatar_after is 722141569,
     * diversion_avatar_before is 722141570 and diversion_avatar_finish is 722141571. Numeric order
     * here follows spelling only.
     */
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

    /**
     * The drag names dragAnticlockwise to dragUp take 722141592 to 722141599 in alphabetical order
     * of the word after drag. dragClockwise and dragAnticlockwise are two separate ids.
     */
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
     * easeIn (722141604) comes before easeInOut (722141605), which comes before easeOut
     * (722141606). A prefix sorts first, and 'I' is below 'O'.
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
     * The exo_ names run from exo_ad_overlay at 722141630 (0x2b0b01be) to exo_vr at 722141678
     * (0x2b0b01ee). That is 49 consecutive values in alphabetical order of their suffixes.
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

    /**
     * exo_ffwd (722141646) and exo_ffwd_with_amount (722141647) are distinct ids. The same pattern
     * holds for exo_rew (722141666) and exo_rew_with_amount (722141667).
     */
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

    /**
     * exo_pause, exo_play and exo_play_pause are three separate ids, 722141657 to 722141659.
     * exo_play_pause is its own id, not a combination of the other two.
     */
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

    public static final int exo_vr = 722141678;

  /**
   * From here on, the fields are indented by two spaces instead of four. Indentation has no effect
   * on the values. expand continues the run at 722141679, one above exo_vr, which is 0x2b0b01ef.
   */
  public static final int expand = 722141679;

  public static final int expand_activities_button = 722141680;

  public static final int expand_button = 722141681;

  public static final int expanded_menu = 722141682;

  /**
   * expresssContainer (722141683) is spelled as shown. Code that looks ids up by reflection or by
   * string name must use this exact spelling to reach this value.
   */
  public static final int expresssContainer = 722141683;

  public static final int fade = 722141684;

  public static final int fastforward_current = 722141685;

  public static final int fastforward_duraing = 722141686;

  public static final int fastforward_progress_bar = 722141687;

  public static final int fb_top_button = 722141688;

  public static final int feed_content = 722141689;

  public static final int fiction_bookshelf = 722141690;

  public static final int file_icon = 722141691;

  public static final int file_length_tv = 722141692;

  public static final int file_name_edit_btn = 722141693;

  public static final int file_name_et = 722141694;

  public static final int fill = 722141695;

  public static final int fill_horizontal = 722141696;

  public static final int fill_vertical = 722141697;

  public static final int filled = 722141698;

  public static final int first_video_view = 722141699;

  public static final int fit = 722141700;

  public static final int fitToContents = 722141701;

  public static final int fiveAppInfo_container = 722141702;

  public static final int fixed = 722141703;

  public static final int fixed_height = 722141704;

  public static final int fixed_width = 722141705;

  /**
   * The fl_ names run from fl_banner_parent (722141706) to fl_top (722141718). They precede flip
   * (722141719) because '_' sorts below 'i'.
   */
  public static final int fl_banner_parent = 722141706;

  public static final int fl_comment_container = 722141707;

  public static final int fl_container = 722141708;

  public static final int fl_container_video = 722141709;

  public static final int fl_content_container = 722141710;

  public static final int fl_fav_right_pic_footer = 722141711;

  public static final int fl_game_card = 722141712;

  public static final int fl_live_view = 722141713;

  public static final int fl_novel_tab_notify = 722141714;

  public static final int fl_onepointfive_root = 722141715;

  public static final int fl_tab_more = 722141716;

  public static final int fl_tag = 722141717;

  public static final int fl_top = 722141718;

  public static final int flip = 722141719;

  /**
   * float_ad_avatar (722141720) to float_page_container (722141726) come before floating
   * (722141727). '_' is below 'i', so every float_ name sorts ahead of floating.
   */
  public static final int float_ad_avatar = 722141720;

  public static final int float_ad_desc = 722141721;

  public static final int float_ad_title = 722141722;

  public static final int float_btn_download = 722141723;

  public static final int float_info = 722141724;

  public static final int float_info_container = 722141725;

  public static final int float_page_container = 722141726;

  public static final int floating = 722141727;

  public static final int follow = 722141728;

  public static final int follow_iv = 722141729;

  public static final int follow_manage_tabs = 722141730;

  public static final int follow_right_tv = 722141731;

  public static final int follow_text = 722141732;

  public static final int follow_text_ll = 722141733;

  public static final int follow_tips_view = 722141734;

  public static final int follow_top_authors_list = 722141735;

  public static final int follow_tv_bellow = 722141736;

  public static final int follow_tv_up = 722141737;

  public static final int follow_view_content = 722141738;

  public static final int footer_bottom_view = 722141739;

  public static final int footer_top_divider = 722141740;

  public static final int footer_view = 722141741;

  public static final int forever = 722141742;

  public static final int forward_cp_news = 722141743;

  public static final int fragment_container = 722141744;

  public static final int fragment_container_view_tag = 722141745;

  public static final int framelayout_container = 722141746;

  public static final int frost = 722141747;

  public static final int full_screen_button = 722141748;

  public static final int full_screen_tv = 722141749;

  public static final int fullscreen = 722141750;

  public static final int game_name = 722141751;

  public static final int gestrue_layout = 722141752;

  public static final int gestrue_loading_view = 722141753;

  public static final int ghost_view = 722141754;

  public static final int ghost_view_holder = 722141755;

  /**
   * glide_custom_view_target_tag (722141756) and ksad_glide_custom_view_target_tag (722142308)
   * share a suffix but are distinct ids with different values.
   */
  public static final int glide_custom_view_target_tag = 722141756;

  public static final int gone = 722141757;

  public static final int goodContainer = 722141758;

  /**
   * goodContainer to goodTitleView take 722141758 to 722141764, in order of the uppercase letter
   * after good (C, D, I, O, P, T). goodPriceContainer comes before goodPriceView because 'C' is
   * below 'V'.
   */
  public static final int goodDiscountView = 722141759;

  public static final int goodIv = 722141760;

  public static final int goodOriginPriceView = 722141761;

  public static final int goodPriceContainer = 722141762;

  public static final int goodPriceView = 722141763;

  public static final int goodTitleView = 722141764;

  public static final int graph = 722141765;

  public static final int graph_wrap = 722141766;

  public static final int group_divider = 722141767;

  public static final int grouping = 722141768;

  public static final int groups = 722141769;

  public static final int hardware = 722141770;

  public static final int head = 722141771;

  public static final int header_container = 722141772;

  public static final int header_holder = 722141773;

  public static final int hide_split_action_bar = 722141774;

  public static final int hideable = 722141775;

  public static final int home = 722141776;

  public static final int homeAsUp = 722141777;

  public static final int honorRequest = 722141778;

  /**
   * horizontal (722141779) and horizontal_only (722141780) are separate ids. The same pairing
   * appears later for vertical and vertical_only.
   */
  public static final int horizontal = 722141779;

  public static final int horizontal_only = 722141780;

  public static final int hot_comment = 722141781;

  public static final int hot_comment_author = 722141782;

  public static final int hot_comment_btn_like = 722141783;

  public static final int hot_comment_likes = 722141784;

  public static final int hot_comment_tv_like_count = 722141785;

  public static final int hot_comment_tv_msg = 722141786;

  public static final int hot_grid_view = 722141787;

  public static final int hot_list_header = 722141788;

  public static final int hot_list_view = 722141789;

  public static final int hot_search_left_ll = 722141790;

  public static final int hot_search_right_ll = 722141791;

  public static final int hot_soon_root = 722141792;

  public static final int hot_tabs_layout = 722141793;

  public static final int hot_tabs_viewpager = 722141794;

  public static final int hot_title = 722141795;

  public static final int hot_video_rv = 722141796;

  public static final int hour = 722141797;

  public static final int huge = 722141798;

  public static final int ic_comment = 722141799;

  public static final int ic_fav = 722141800;

  public static final int ic_focus = 722141801;

  public static final int ic_history = 722141802;

  public static final int ic_like = 722141803;

  public static final int ic_operation = 722141804;

  public static final int ic_setting = 722141805;

  public static final int icon = 722141806;

  public static final int icon_chunjie = 722141807;

  public static final int icon_frame = 722141808;

  public static final int icon_group = 722141809;

  public static final int icon_hot_comment = 722141810;

  public static final int icon_tag = 722141811;

  public static final int ifRoom = 722141812;

  public static final int ignore = 722141813;

  public static final int ignoreRequest = 722141814;

  public static final int image = 722141815;

  /**
   * image_1, image_2 and image_3 are 722141816 to 722141818, directly after image (722141815), so
   * image_N is 722141815 + N for N from 1 to 3. image_app and the other names with a word suffix
   * follow, because digits sort below letters.
   */
  public static final int image_1 = 722141816;

  public static final int image_2 = 722141817;

  public static final int image_3 = 722141818;

  public static final int image_app = 722141819;

  public static final int image_app_icon = 722141820;

  public static final int image_bg = 722141821;

  public static final int image_card_close = 722141822;

  public static final int image_container = 722141823;

  public static final int image_feed_bg = 722141824;

  public static final int image_fiction_icon = 722141825;

  public static final int image_hand = 722141826;

  public static final int image_operation = 722141827;

  public static final int image_pause = 722141828;

  public static final int image_selected = 722141829;

  public static final int image_sound = 722141830;

  public static final int image_submitting = 722141831;

  public static final int image_video = 722141832;

  public static final int immediateStop = 722141833;

  public static final int immersion_loading_view = 722141834;

  public static final int included = 722141835;

  /**
   * indicator (722141836) comes first, then the indicator_ names from indicator_card (722141837)
   * to indicator_new (722141843).
   */
  public static final int indicator = 722141836;

  public static final int indicator_card = 722141837;

  public static final int indicator_circle_line = 722141838;

  public static final int indicator_container = 722141839;

  public static final int indicator_has_new_channel = 722141840;

  public static final int indicator_locked_body = 722141841;

  public static final int indicator_locked_header = 722141842;

  public static final int indicator_new = 722141843;

  public static final int info = 722141844;

  public static final int input_container = 722141845;

  public static final int installed = 722141846;

  public static final int invalid = 722141847;

  public static final int invisible = 722141848;

  public static final int italic = 722141849;

  /**
   * The item_action_ names run from item_action_blacklist at 722141850 to
   * item_action_video_title_click at 722141891, which is 42 consecutive values. Their order is
   * purely alphabetical. For example, item_action_follow (722141870) comes after
   * item_action_dynamic_voice_click (722141869).
   */
  public static final int item_action_blacklist = 722141850;

  public static final int item_action_calendar_card_click = 722141851;

  public static final int item_action_calendar_pull_to_load_click = 722141852;

  public static final int item_action_circle_select = 722141853;

  public static final int item_action_city_maybe_click = 722141854;

  public static final int item_action_city_select_click = 722141855;

  public static final int item_action_comment_deleted = 722141856;

  public static final int item_action_comment_like_status_changed = 722141857;

  public static final int item_action_comment_reply_act = 722141858;

  public static final int item_action_comment_reply_added = 722141859;

  public static final int item_action_complaint_content = 722141860;

  public static final int item_action_delete = 722141861;

  public static final int item_action_dynamic_author_click = 722141862;

  public static final int item_action_dynamic_circle_click = 722141863;

  public static final int item_action_dynamic_pic_click = 722141864;

  public static final int item_action_dynamic_topic_click = 722141865;

  public static final int item_action_dynamic_video_click = 722141866;

  public static final int item_action_dynamic_video_finish = 722141867;

  public static final int item_action_dynamic_video_playing = 722141868;

  public static final int item_action_dynamic_voice_click = 722141869;

  public static final int item_action_follow = 722141870;

  public static final int item_action_follow_basic_information = 722141871;

  public static final int item_action_follow_more = 722141872;

  public static final int item_action_lite_calendar_reload = 722141873;

  public static final int item_action_more_btn_ad_click = 722141874;

  public static final int item_action_more_btn_click = 722141875;

  public static final int item_action_not_interesting = 722141876;

  public static final int item_action_open_author_detail = 722141877;

  public static final int item_action_open_user_dynamic_detail = 722141878;

  public static final int item_action_open_video_detail_comment = 722141879;

  public static final int item_action_recommend_follow = 722141880;

  public static final int item_action_reload = 722141881;

  public static final int item_action_shield_sensitive_word = 722141882;

  public static final int item_action_subject_block_more_btn_click = 722141883;

  public static final int item_action_tag_search_expose = 722141884;

  public static final int item_action_to_dynamic_comment = 722141885;

  public static final int item_action_to_dynamic_like = 722141886;

  public static final int item_action_to_dynamic_repeate_circle = 722141887;

  public static final int item_action_to_dynamic_repeate_user = 722141888;

  public static final int item_action_unfollow = 722141889;

  public static final int item_action_video_click = 722141890;

  public static final int item_action_video_title_click = 722141891;

  public static final int item_arrow = 722141892;

  public static final int item_back = 722141893;

  /**
   * item_first_page_foot (722141894) and the item_second_page_ names are far apart because
   * item_footer, item_header, item_layout and others fall between them. item_second_page_foot is
   * 722141908, item_second_page_foot_text is 722141909 and item_second_page_head is 722141910.
   */
  public static final int item_first_page_foot = 722141894;

  public static final int item_footer = 722141895;

  public static final int item_footer_follow = 722141896;

  public static final int item_footer_rec = 722141897;

  public static final int item_gray_divider = 722141898;

  public static final int item_header = 722141899;

  public static final int item_icon = 722141900;

  public static final int item_image = 722141901;

  public static final int item_iv = 722141902;

  public static final int item_layout = 722141903;

  public static final int item_line = 722141904;

  public static final int item_news_aciton = 722141905;

  public static final int item_page_status = 722141906;

  public static final int item_position = 722141907;

  public static final int item_second_page_foot = 722141908;

  public static final int item_second_page_foot_text = 722141909;

  public static final int item_second_page_head = 722141910;

  public static final int item_sug_root_ll = 722141911;

  public static final int item_sug_tv = 722141912;

  public static final int item_text = 722141913;

  public static final int item_topic = 722141914;

  /**
   * item_touch_helper_previous_elevation (722141915) and ksad_item_touch_helper_previous_elevation
   * (722142458) are two separate ids. Code that sets one will not find it under the other.
   */
  public static final int item_touch_helper_previous_elevation = 722141915;

  public static final int item_tv = 722141916;

  public static final int item_type = 722141917;

  public static final int item_video_status = 722141918;

  /**
   * iv (722141919, offset 735 from ALT) is the bare prefix, so it precedes every iv_ name. The iv_
   * fields then run to iv_weibo_level at 722142049.
   */
  public static final int iv = 722141919;

  public static final int iv_action = 722141920;

  public static final int iv_active = 722141921;

  public static final int iv_activity_long = 722141922;

  public static final int iv_activity_short_left = 722141923;

  public static final int iv_activity_short_right = 722141924;

  public static final int iv_ad_image = 722141925;

  public static final int iv_address = 722141926;

  public static final int iv_app_icon = 722141927;

  public static final int iv_arrow = 722141928;

  public static final int iv_arrow_down = 722141929;

  public static final int iv_arrow_right = 722141930;

  public static final int iv_author = 722141931;

  public static final int iv_author_avatar = 722141932;

  public static final int iv_avatar = 722141933;

  public static final int iv_back = 722141934;

  public static final int iv_banner = 722141935;

  public static final int iv_bg = 722141936;

  public static final int iv_big = 722141937;

  public static final int iv_bili = 722141938;

  public static final int iv_birthday = 722141939;

  public static final int iv_blur_bg = 722141940;

  public static final int iv_book_bg = 722141941;

  public static final int iv_circle = 722141942;

  public static final int iv_circle_red_tip = 722141943;

  public static final int iv_collect_icon = 722141944;

  public static final int iv_collect_select = 722141945;

  public static final int iv_comment = 722141946;

  public static final int iv_comment_area = 722141947;

  public static final int iv_comment_close = 722141948;

  public static final int iv_comment_reply = 722141949;

  /**
   * iv_comment_reply is 722141949, and iv_comment_reply1 and iv_comment_reply2 follow at 722141950
   * and 722141951. The same base-then-digits pattern appears with comment_reply.
   */
  public static final int iv_comment_reply1 = 722141950;

  public static final int iv_comment_reply2 = 722141951;

  public static final int iv_content_holder = 722141952;

  public static final int iv_cover = 722141953;

  public static final int iv_dark_comment_dialog_close = 722141954;

  public static final int iv_detail_active_pic = 722141955;

  public static final int iv_detail_back = 722141956;

  public static final int iv_detail_common_icon = 722141957;

  public static final int iv_detail_simple_icon = 722141958;

  public static final int iv_detail_text = 722141959;

  public static final int iv_edit_cancel = 722141960;

  public static final int iv_edit_ok = 722141961;

  public static final int iv_fav_right_pic = 722141962;

  public static final int iv_fiction_header_arrow = 722141963;

  public static final int iv_floating_bg = 722141964;

  public static final int iv_floating_close = 722141965;

  public static final int iv_follow_authors_avatar = 722141966;

  public static final int iv_follow_authors_avatar_circle = 722141967;

  public static final int iv_follow_circle = 722141968;

  public static final int iv_follow_icon = 722141969;

  public static final int iv_follow_recommend_close = 722141970;

  public static final int iv_footer_comment = 722141971;

  public static final int iv_footer_dialog = 722141972;

  public static final int iv_footer_repeate = 722141973;

  public static final int iv_game = 722141974;

  public static final int iv_game_avator = 722141975;

  public static final int iv_game_icon = 722141976;

  public static final int iv_gift = 722141977;

  public static final int iv_head = 722141978;

  public static final int iv_head_activity = 722141979;

  public static final int iv_header_row = 722141980;

  public static final int iv_hint = 722141981;

  public static final int iv_host_avatar = 722141982;

  public static final int iv_hot = 722141983;

  public static final int iv_hot_back = 722141984;

  public static final int iv_hot_comment = 722141985;

  public static final int iv_icon = 722141986;

  public static final int iv_image = 722141987;

  public static final int iv_info_bg = 722141988;

  public static final int iv_install_shortcut = 722141989;

  public static final int iv_install_shortcut_close = 722141990;

  public static final int iv_label = 722141991;

  public static final int iv_large_pic = 722141992;

  public static final int iv_left = 722141993;

  public static final int iv_like = 722141994;

  public static final int iv_live_cover = 722141995;

  public static final int iv_load_failed = 722141996;

  public static final int iv_loading = 722141997;

  public static final int iv_mivideo = 722141998;

  public static final int iv_mivideo_banner_arrow = 722141999;

  public static final int iv_mivideo_column = 722142000;

  public static final int iv_more = 722142001;

  public static final int iv_name = 722142002;

  public static final int iv_net_error = 722142003;

  public static final int iv_no_data = 722142004;

  public static final int iv_notification = 722142005;

  public static final int iv_one_pic_large_pic = 722142006;

  public static final int iv_one_pic_right_pic = 722142007;

  public static final int iv_operation_handler = 722142008;

  public static final int iv_permission_ic = 722142009;

  public static final int iv_play = 722142010;

  public static final int iv_player_bg = 722142011;

  public static final int iv_privacy_back = 722142012;

  public static final int iv_red_tips = 722142013;

  public static final int iv_refresh = 722142014;

  public static final int iv_repeater = 722142015;

  public static final int iv_replay = 722142016;

  public static final int iv_search_icon = 722142017;

  public static final int iv_select = 722142018;

  public static final int iv_sex = 722142019;

  public static final int iv_share = 722142020;

  /**
   * iv_shortcut_1 to iv_shortcut_5 are 722142021 to 722142025 (0x2b0b0345 to 0x2b0b0349), so
   * iv_shortcut_N is 722142020 + N. The matching ll_shortcut_N fields are written in hex as
   * 0x2b0b07e7 + N, and tv_shortcut_N in the last decimal block as 722144467 + N.
   */
  public static final int iv_shortcut_1 = 722142021;

  public static final int iv_shortcut_2 = 722142022;

  public static final int iv_shortcut_3 = 722142023;

  public static final int iv_shortcut_4 = 722142024;

  public static final int iv_shortcut_5 = 722142025;

  public static final int iv_slogan = 722142026;

  public static final int iv_source = 722142027;

  public static final int iv_source_icon = 722142028;

  public static final int iv_style = 722142029;

  public static final int iv_subject_icon = 722142030;

  public static final int iv_tab_more = 722142031;

  public static final int iv_tag = 722142032;

  public static final int iv_tag_icon = 722142033;

  public static final int iv_thumb = 722142034;

  public static final int iv_title_back = 722142035;

  public static final int iv_title_right_btn = 722142036;

  public static final int iv_top_avatar = 722142037;

  public static final int iv_top_logo = 722142038;

  public static final int iv_tt_arrow = 722142039;

  public static final int iv_tt_avatar = 722142040;

  public static final int iv_user_avatar = 722142041;

  public static final int iv_user_icon = 722142042;

  public static final int iv_user_tag = 722142043;

  public static final int iv_video = 722142044;

  public static final int iv_video_voice = 722142045;

  public static final int iv_vip = 722142046;

  public static final int iv_voice = 722142047;

  public static final int iv_weibo_head = 722142048;

  public static final int iv_weibo_level = 722142049;

  /**
   * jumpToEnd (722142050) and jumpToStart (722142051) sit with the j names, after every iv_ name.
   * 'j' sorts above 'i'.
   */
  public static final int jumpToEnd = 722142050;

  public static final int jumpToStart = 722142051;

  /**
   * The kasd_ names come before key_ and ksad_ because 'a' sorts below 'e' and 's'.
   * kasd_comment_bottom_ad_author_name is 722142052 (0x2b0b0364). The kasd_ and ksad_ fields are
   * different prefixes with different ids.
   */
  public static final int kasd_comment_bottom_ad_author_name = 722142052;

  public static final int kasd_comment_bottom_ad_close_btn = 722142053;

  public static final int kasd_comment_bottom_ad_close_btn_icon = 722142054;

  public static final int kasd_comment_bottom_ad_content = 722142055;

  public static final int kasd_comment_bottom_ad_divider = 722142056;

  public static final int kasd_comment_bottom_ad_layout = 722142057;

  public static final int kasd_comment_bottom_ad_link_btn = 722142058;

  public static final int kasd_comment_bottom_ad_link_btn_layout = 722142059;

  /**
   * key_tag_ad_cp_api (722142060) stands alone between the kasd_ and ksad_ groups. It is a single
   * id with no related fields.
   */
  public static final int key_tag_ad_cp_api = 722142060;

  /**
   * The ksad_ names start here at 722142061 (0x2b0b036d). They continue through the change to hex
   * further down and end at ksad_web_view_container, 0x2b0b0764, which is 722143076.
   */
  public static final int ksad_actionbar_author_container = 722142061;

  public static final int ksad_actionbar_author_icon = 722142062;

  public static final int ksad_actionbar_author_name = 722142063;

  public static final int ksad_actionbar_black_style_h5 = 722142064;

  public static final int ksad_actionbar_container = 722142065;

  public static final int ksad_actionbar_view = 722142066;

  public static final int ksad_actionbar_web_card = 722142067;

  public static final int ksad_activity_apk_info_area_native = 722142068;

  public static final int ksad_ad_author_icon = 722142069;

  public static final int ksad_ad_author_name = 722142070;

  public static final int ksad_ad_convert_btn = 722142071;

  public static final int ksad_ad_convert_container = 722142072;

  public static final int ksad_ad_convert_icon = 722142073;

  public static final int ksad_ad_convert_text = 722142074;

  public static final int ksad_ad_cover = 722142075;

  public static final int ksad_ad_cover_bg = 722142076;

  public static final int ksad_ad_cover_container = 722142077;

  public static final int ksad_ad_cover_img = 722142078;

  public static final int ksad_ad_desc = 722142079;

  public static final int ksad_ad_desc_layout = 722142080;

  public static final int ksad_ad_dislike = 722142081;

  public static final int ksad_ad_dislike_logo = 722142082;

  public static final int ksad_ad_download_container = 722142083;

  public static final int ksad_ad_h5_container = 722142084;

  public static final int ksad_ad_image = 722142085;

  public static final int ksad_ad_image_left = 722142086;

  public static final int ksad_ad_image_mid = 722142087;

  public static final int ksad_ad_image_right = 722142088;

  public static final int ksad_ad_info = 722142089;

  public static final int ksad_ad_interstitial_logo = 722142090;

  public static final int ksad_ad_label_play_bar = 722142091;

  public static final int ksad_ad_land_page_native = 722142092;

  public static final int ksad_ad_light_convert_btn = 722142093;

  public static final int ksad_ad_logo = 722142094;

  public static final int ksad_ad_normal_container = 722142095;

  public static final int ksad_ad_normal_convert_btn = 722142096;

  public static final int ksad_ad_normal_des = 722142097;

  public static final int ksad_ad_normal_logo = 722142098;

  public static final int ksad_ad_normal_title = 722142099;

  public static final int ksad_ad_title = 722142100;

  public static final int ksad_app_ad_desc = 722142101;

  public static final int ksad_app_container = 722142102;

  public static final int ksad_app_desc = 722142103;

  public static final int ksad_app_download = 722142104;

  public static final int ksad_app_download_btn = 722142105;

  public static final int ksad_app_download_btn_text = 722142106;

  public static final int ksad_app_download_count = 722142107;

  public static final int ksad_app_icon = 722142108;

  public static final int ksad_app_introduce = 722142109;

  public static final int ksad_app_name = 722142110;

  public static final int ksad_app_score = 722142111;

  public static final int ksad_app_title = 722142112;

  /**
   * ksad_author_animator (722142113) and ksad_author_animator2 (722142114) are separate ids. The
   * digit-suffixed name directly follows the bare one.
   */
  public static final int ksad_author_animator = 722142113;

  public static final int ksad_author_animator2 = 722142114;

  public static final int ksad_author_arrow_down = 722142115;

  public static final int ksad_author_btn_follow = 722142116;

  public static final int ksad_author_button_container = 722142117;

  public static final int ksad_author_guide_icon = 722142118;

  public static final int ksad_author_icon = 722142119;

  public static final int ksad_author_icon_container = 722142120;

  public static final int ksad_author_icon_frame = 722142121;

  public static final int ksad_author_icon_layout = 722142122;

  public static final int ksad_author_icon_outer = 722142123;

  public static final int ksad_author_name_txt = 722142124;

  public static final int ksad_auto_close_btn = 722142125;

  public static final int ksad_auto_close_text = 722142126;

  public static final int ksad_back_btn = 722142127;

  public static final int ksad_back_icon = 722142128;

  public static final int ksad_blur_end_cover = 722142129;

  public static final int ksad_blur_video_cover = 722142130;

  public static final int ksad_bottom_adtag = 722142131;

  public static final int ksad_bottom_author_area = 722142132;

  public static final int ksad_bottom_author_name = 722142133;

  public static final int ksad_bottom_author_name_container = 722142134;

  public static final int ksad_bottom_bar_container = 722142135;

  public static final int ksad_bottom_content_container = 722142136;

  public static final int ksad_bottom_content_describe = 722142137;

  public static final int ksad_bottom_loading_animation_view = 722142138;

  public static final int ksad_bottom_marquee_tip = 722142139;

  public static final int ksad_bottom_play_times = 722142140;

  public static final int ksad_bottom_shadow = 722142141;

  public static final int ksad_card_ad_desc = 722142142;

  public static final int ksad_card_app_close = 722142143;

  public static final int ksad_card_app_container = 722142144;

    /**
     * The blank lines between fields stop here. The run continues with ksad_card_app_desc at
     * 722142145 (0x2b0b03c1), one above ksad_card_app_container.
     */
    public static final int ksad_card_app_desc = 722142145;
    public static final int ksad_card_app_download_btn = 722142146;
    public static final int ksad_card_app_download_count = 722142147;
    public static final int ksad_card_app_icon = 722142148;
    public static final int ksad_card_app_name = 722142149;
    public static final int ksad_card_app_score = 722142150;
    public static final int ksad_card_app_score_container = 722142151;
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
    /**
     * ksad_coupon_entry (722142192) is followed by its _amount_layout to _play_count_layout names
     * at 722142193 to 722142201. The bare name comes first because it is a prefix of the others.
     */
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
    public static final int ksad_empty_contaienr = 722142240;
    public static final int ksad_end_close_btn = 722142241;
    public static final int ksad_end_left_call_btn = 722142242;
    public static final int ksad_end_reward_icon = 722142243;
    public static final int ksad_end_reward_icon_layout = 722142244;
    public static final int ksad_end_right_call_btn = 722142245;
    /**
     * ksad_entry2_photoleft (722142246) and ksad_entry2_photoright come before
     * ksad_entry_viewpager (722142248) because '2' sorts below '_'. ksad_entryitem4_,
     * ksad_entryitem5_ and ksad_entryitem_ follow in that order, starting at 722142249, 722142256
     * and 722142260.
     */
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
     * ksad_feekback_center_loading_anim (722142304) follows ksad_feedback_titlebar_line
     * (722142303) because 'd' sorts below 'k'. The two spellings form separate groups of ids.
     */
    public static final int ksad_feekback_center_loading_anim = 722142304;
    public static final int ksad_feekback_loading_container = 722142305;
    public static final int ksad_foreground_cover = 722142306;
    public static final int ksad_fragment_container = 722142307;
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
    /**
     * ksad_horizontal_detail_video_bottom_controller is 722142349. Its _play, _play_time,
     * _progress and _total_time variants take 722142350 to 722142353, with _play before _play_time
     * because a prefix sorts first.
     */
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
     * ksad_horizontal_feed_item_cover_1 to _3 are 722142380 to 722142382, directly after
     * ksad_horizontal_feed_item_cover (722142379). _bg follows at 722142383 because digits sort
     * below letters.
     */
    public static final int ksad_horizontal_feed_item_cover_1 = 722142380;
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
    public static final int ksad_item_touch_helper_previous_elevation = 722142458;
    public static final int ksad_js_bottom = 722142459;
    public static final int ksad_js_full_card = 722142460;
    public static final int ksad_js_middle = 722142461;
    public static final int ksad_js_slide_black = 722142462;
    public static final int ksad_js_top = 722142463;
    /**
     * The ksad_kwad_ names (722142464 to 722142472) are inside the ksad_ group. They are separate
     * from the kwad_ fields that follow the whole ksad_ group.
     */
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
    public static final int ksad_live_subscribe_dialog_title = 722142503;

  /**
   * The literals switch to hexadecimal here without a jump in value. 0x2b0b0528 is 722142504,
   * exactly one above ksad_live_subscribe_dialog_title (722142503). Both notations give the same
   * int, so equality checks and case labels work the same; only a reader comparing numbers by eye
   * has to convert. For example, 0x528 is offset 1320 from ALT.
   */
  public static final int ksad_live_subscribe_dialog_vide_detail = 0x2b0b0528;
  public static final int ksad_live_subscribe_end_btn_close = 0x2b0b0529;
  public static final int ksad_live_subscribe_end_btn_subscribe = 0x2b0b052a;
  public static final int ksad_live_subscribe_end_icon = 0x2b0b052b;
  public static final int ksad_live_subscribe_end_root = 0x2b0b052c;
  public static final int ksad_live_subscribe_end_start_time = 0x2b0b052d;
  public static final int ksad_live_subscribe_end_subscribe_count = 0x2b0b052e;
  public static final int ksad_live_subscribe_end_title = 0x2b0b052f;
  public static final int ksad_live_tip_icon = 0x2b0b0530;
  public static final int ksad_load_error_tip = 0x2b0b0531;
  public static final int ksad_loading_anim = 0x2b0b0532;
  public static final int ksad_loading_lottie = 0x2b0b0533;
  public static final int ksad_loading_tip = 0x2b0b0534;
  public static final int ksad_loading_view = 0x2b0b0535;
  public static final int ksad_login_back = 0x2b0b0536;
  public static final int ksad_login_webview_container = 0x2b0b0537;
  public static final int ksad_logo_container = 0x2b0b0538;
  public static final int ksad_logo_icon = 0x2b0b0539;
  public static final int ksad_logo_text = 0x2b0b053a;
  public static final int ksad_main_title_layout = 0x2b0b053b;
  public static final int ksad_message_toast_txt = 0x2b0b053c;
  public static final int ksad_middle_end_card = 0x2b0b053d;
  public static final int ksad_middle_end_card_webview_container = 0x2b0b053e;
  public static final int ksad_more_btn = 0x2b0b053f;
  public static final int ksad_more_report_dislike_close_btn = 0x2b0b0540;
  public static final int ksad_more_report_dislike_commit_btn = 0x2b0b0541;
  public static final int ksad_more_report_dislike_content_layout = 0x2b0b0542;
  public static final int ksad_more_report_dislike_panel_layout = 0x2b0b0543;
  public static final int ksad_more_report_dislike_panel_tilte = 0x2b0b0544;
  public static final int ksad_more_report_dislike_title_layout = 0x2b0b0545;
  /**
   * ksad_multi_ad_container is 0x2b0b0546 (722142534) and ksad_multi_ad_indicator is 0x2b0b0547.
   * To find a hex id's decimal value, add the low part to 722141184.
   */
  public static final int ksad_multi_ad_container = 0x2b0b0546;
  public static final int ksad_multi_ad_indicator = 0x2b0b0547;
  public static final int ksad_news_ad_container = 0x2b0b0548;
  public static final int ksad_news_expand_btn = 0x2b0b0549;
  public static final int ksad_news_expand_container = 0x2b0b054a;
  public static final int ksad_news_item_ad_label = 0x2b0b054b;
  public static final int ksad_news_item_author_name = 0x2b0b054c;
  public static final int ksad_news_item_close = 0x2b0b054d;
  public static final int ksad_news_item_convert_btn = 0x2b0b054e;
  public static final int ksad_news_item_convert_icon = 0x2b0b054f;
  public static final int ksad_news_item_cover = 0x2b0b0550;
  public static final int ksad_news_item_date = 0x2b0b0551;
  public static final int ksad_news_item_divider = 0x2b0b0552;
  public static final int ksad_news_item_root = 0x2b0b0553;
  public static final int ksad_news_item_title = 0x2b0b0554;
  public static final int ksad_news_suggest_log_view = 0x2b0b0555;
  public static final int ksad_news_web_view = 0x2b0b0556;
  public static final int ksad_no_title_common_content_layout = 0x2b0b0557;
  public static final int ksad_no_title_common_content_text = 0x2b0b0558;
  public static final int ksad_no_title_common_dialog_layout = 0x2b0b0559;
  public static final int ksad_no_title_common_negative_btn = 0x2b0b055a;
  public static final int ksad_no_title_common_positive_btn = 0x2b0b055b;
  public static final int ksad_normal_text = 0x2b0b055c;
  public static final int ksad_origin_live_bottom_layout = 0x2b0b055d;
  public static final int ksad_origin_live_bottom_text = 0x2b0b055e;
  public static final int ksad_other_loading_anim = 0x2b0b055f;
  public static final int ksad_outside_circle = 0x2b0b0560;
  public static final int ksad_page_loading = 0x2b0b0561;
  public static final int ksad_page_shielding = 0x2b0b0562;
  public static final int ksad_patch_ad_app_status = 0x2b0b0563;
  public static final int ksad_patch_ad_close_btn = 0x2b0b0564;
  public static final int ksad_patch_ad_mark = 0x2b0b0565;
  public static final int ksad_patch_ad_mid_line = 0x2b0b0566;
  public static final int ksad_patch_ad_title = 0x2b0b0567;
  public static final int ksad_patch_ad_view_stub = 0x2b0b0568;
  public static final int ksad_patch_icon = 0x2b0b0569;
  public static final int ksad_photo_bottom_panel_buttons_layout = 0x2b0b056a;
  public static final int ksad_photo_bottom_panel_cancel_button = 0x2b0b056b;
  public static final int ksad_photo_comment_bottom_ad_panel = 0x2b0b056c;
  public static final int ksad_photo_comment_button = 0x2b0b056d;
  public static final int ksad_photo_comment_count_text = 0x2b0b056e;
  public static final int ksad_photo_comment_frame = 0x2b0b056f;
  public static final int ksad_photo_comment_item_avatar = 0x2b0b0570;
  public static final int ksad_photo_comment_item_comment = 0x2b0b0571;
  public static final int ksad_photo_comment_item_content_frame = 0x2b0b0572;
  public static final int ksad_photo_comment_item_created_time = 0x2b0b0573;
  public static final int ksad_photo_comment_item_flag_img = 0x2b0b0574;
  public static final int ksad_photo_comment_item_like_frame = 0x2b0b0575;
  public static final int ksad_photo_comment_item_name = 0x2b0b0576;
  public static final int ksad_photo_comment_item_self_img = 0x2b0b0577;
  public static final int ksad_photo_comment_like_animation_view = 0x2b0b0578;
  public static final int ksad_photo_comment_like_button_image = 0x2b0b0579;
  public static final int ksad_photo_comment_like_count_text = 0x2b0b057a;
  public static final int ksad_photo_comment_list_content = 0x2b0b057b;
  public static final int ksad_photo_comment_list_panel = 0x2b0b057c;
  public static final int ksad_photo_comment_list_panel_close = 0x2b0b057d;
  public static final int ksad_photo_comment_list_panel_layout = 0x2b0b057e;
  public static final int ksad_photo_comment_list_panel_title = 0x2b0b057f;
  public static final int ksad_photo_comment_list_space = 0x2b0b0580;
  public static final int ksad_photo_debug_view = 0x2b0b0581;
  public static final int ksad_photo_detail_bottom_toolbar = 0x2b0b0582;
  public static final int ksad_photo_detail_wallpaper_enter = 0x2b0b0583;
  public static final int ksad_photo_func_button_image = 0x2b0b0584;
  public static final int ksad_photo_func_button_text = 0x2b0b0585;
  public static final int ksad_photo_hot_enter_label = 0x2b0b0586;
  public static final int ksad_photo_hot_scroll_more_hot_label = 0x2b0b0587;
  public static final int ksad_photo_hot_up_arrow = 0x2b0b0588;
  public static final int ksad_photo_like_animation_view = 0x2b0b0589;
  public static final int ksad_photo_like_button_image = 0x2b0b058a;
  public static final int ksad_photo_like_count_text = 0x2b0b058b;
  public static final int ksad_photo_more_button = 0x2b0b058c;
  public static final int ksad_photo_more_text = 0x2b0b058d;
  public static final int ksad_photo_more_text_origin = 0x2b0b058e;
  public static final int ksad_photo_related_cover = 0x2b0b058f;
  public static final int ksad_photo_related_cover_layout = 0x2b0b0590;
  public static final int ksad_photo_related_look_layout = 0x2b0b0591;
  public static final int ksad_photo_trend_container = 0x2b0b0592;
  public static final int ksad_photo_tube_title_container = 0x2b0b0593;
  public static final int ksad_play_again_btn_action = 0x2b0b0594;
  public static final int ksad_play_again_btn_exit = 0x2b0b0595;
  public static final int ksad_play_again_card = 0x2b0b0596;
  public static final int ksad_play_again_content = 0x2b0b0597;
  public static final int ksad_play_again_end_btn_action = 0x2b0b0598;
  public static final int ksad_play_again_end_btn_download = 0x2b0b0599;
  public static final int ksad_play_again_end_card = 0x2b0b059a;
  public static final int ksad_play_again_end_count = 0x2b0b059b;
  public static final int ksad_play_again_end_desc = 0x2b0b059c;
  public static final int ksad_play_again_end_icon = 0x2b0b059d;
  public static final int ksad_play_again_end_logo = 0x2b0b059e;
  public static final int ksad_play_again_end_root = 0x2b0b059f;
  public static final int ksad_play_again_end_score = 0x2b0b05a0;
  public static final int ksad_play_again_end_title = 0x2b0b05a1;
  public static final int ksad_play_again_web_card_container = 0x2b0b05a2;
  public static final int ksad_play_detail_top_toolbar = 0x2b0b05a3;
  public static final int ksad_play_end_top_toolbar = 0x2b0b05a4;
  public static final int ksad_play_end_web_card = 0x2b0b05a5;
  public static final int ksad_play_end_web_card_container = 0x2b0b05a6;
  public static final int ksad_play_right_area = 0x2b0b05a7;
  public static final int ksad_play_right_area_bg_img = 0x2b0b05a8;
  public static final int ksad_play_right_area_container = 0x2b0b05a9;
  public static final int ksad_play_web_card_webView = 0x2b0b05aa;
  /**
   * The three prefixes ksad_playabale_, ksad_playabel_ and ksad_playable_ sort as a, e, l at the
   * seventh letter. They take 0x2b0b05ab to 0x2b0b05b5, then 0x2b0b05b6 to 0x2b0b05b7, then
   * 0x2b0b05b8 onward, and each name keeps its own id.
   */
  public static final int ksad_playabale_end_blur_img = 0x2b0b05ab;
  public static final int ksad_playabale_end_btn_action = 0x2b0b05ac;
  public static final int ksad_playabale_end_btn_container = 0x2b0b05ad;
  public static final int ksad_playabale_end_card = 0x2b0b05ae;
  public static final int ksad_playabale_end_content = 0x2b0b05af;
  public static final int ksad_playabale_end_desc = 0x2b0b05b0;
  public static final int ksad_playabale_end_icon = 0x2b0b05b1;
  public static final int ksad_playabale_end_title = 0x2b0b05b2;
  public static final int ksad_playabale_logo = 0x2b0b05b3;
  public static final int ksad_playabale_middle_divider = 0x2b0b05b4;
  public static final int ksad_playabale_try = 0x2b0b05b5;
  public static final int ksad_playabel_pre_tips_icon = 0x2b0b05b6;
  public static final int ksad_playabel_pre_tips_text = 0x2b0b05b7;
  public static final int ksad_playable_activity_root = 0x2b0b05b8;
  public static final int ksad_playable_end_stub = 0x2b0b05b9;
  public static final int ksad_playable_end_tags = 0x2b0b05ba;
  public static final int ksad_playable_pre_tips_root = 0x2b0b05bb;
  public static final int ksad_playable_pre_tips_stub = 0x2b0b05bc;
  public static final int ksad_playable_webview = 0x2b0b05bd;
  public static final int ksad_playend_native_container = 0x2b0b05be;
  public static final int ksad_playend_native_jinniu = 0x2b0b05bf;
  public static final int ksad_playend_native_play_again = 0x2b0b05c0;
  public static final int ksad_preload_container = 0x2b0b05c1;
  public static final int ksad_product_price = 0x2b0b05c2;
  public static final int ksad_profile_appbar = 0x2b0b05c3;
  public static final int ksad_profile_author_area = 0x2b0b05c4;
  public static final int ksad_profile_author_desc_layout = 0x2b0b05c5;
  public static final int ksad_profile_author_icon = 0x2b0b05c6;
  public static final int ksad_profile_author_name = 0x2b0b05c7;
  public static final int ksad_profile_back = 0x2b0b05c8;
  public static final int ksad_profile_container = 0x2b0b05c9;
  public static final int ksad_profile_fans = 0x2b0b05ca;
  public static final int ksad_profile_fans_count = 0x2b0b05cb;
  public static final int ksad_profile_follow = 0x2b0b05cc;
  public static final int ksad_profile_follow_count = 0x2b0b05cd;
  public static final int ksad_profile_header_bg = 0x2b0b05ce;
  public static final int ksad_profile_item_rec = 0x2b0b05cf;
  public static final int ksad_profile_item_root = 0x2b0b05d0;
  public static final int ksad_profile_left_back = 0x2b0b05d1;
  public static final int ksad_profile_left_back_normal = 0x2b0b05d2;
  public static final int ksad_profile_left_back_shadow = 0x2b0b05d3;
  public static final int ksad_profile_like_count = 0x2b0b05d4;
  public static final int ksad_profile_like_icon = 0x2b0b05d5;
  public static final int ksad_profile_net_error_tips_layout = 0x2b0b05d6;
  public static final int ksad_profile_right_more = 0x2b0b05d7;
  public static final int ksad_profile_right_more_normal = 0x2b0b05d8;
  public static final int ksad_profile_right_more_shadow = 0x2b0b05d9;
  public static final int ksad_profile_title = 0x2b0b05da;
  public static final int ksad_profile_title_bar = 0x2b0b05db;
  public static final int ksad_profile_video_img = 0x2b0b05dc;
  public static final int ksad_profile_view_pager = 0x2b0b05dd;
  public static final int ksad_profile_watched_tip = 0x2b0b05de;
  public static final int ksad_progress_bar = 0x2b0b05df;
  public static final int ksad_progress_bg = 0x2b0b05e0;
  public static final int ksad_progress_container = 0x2b0b05e1;
  public static final int ksad_progress_panel_progress = 0x2b0b05e2;
  public static final int ksad_progress_panel_text = 0x2b0b05e3;
  public static final int ksad_pull_to_refresh_animation_view = 0x2b0b05e4;
  public static final int ksad_pull_to_refresh_text = 0x2b0b05e5;
  public static final int ksad_recycler_container = 0x2b0b05e6;
  public static final int ksad_recycler_view = 0x2b0b05e7;
  public static final int ksad_reflux_app_desc = 0x2b0b05e8;
  public static final int ksad_reflux_app_download_btn = 0x2b0b05e9;
  public static final int ksad_reflux_app_icon = 0x2b0b05ea;
  public static final int ksad_reflux_app_name = 0x2b0b05eb;
  public static final int ksad_reflux_back = 0x2b0b05ec;
  public static final int ksad_reflux_card_blur = 0x2b0b05ed;
  public static final int ksad_reflux_card_divider = 0x2b0b05ee;
  public static final int ksad_reflux_card_img = 0x2b0b05ef;
  public static final int ksad_reflux_card_logo = 0x2b0b05f0;
  public static final int ksad_reflux_card_title = 0x2b0b05f1;
  public static final int ksad_reflux_card_title_compliance = 0x2b0b05f2;
  public static final int ksad_reflux_close = 0x2b0b05f3;
  public static final int ksad_reflux_content = 0x2b0b05f4;
  public static final int ksad_reflux_native = 0x2b0b05f5;
  public static final int ksad_reflux_native_list = 0x2b0b05f6;
  public static final int ksad_reflux_recommend = 0x2b0b05f7;
  public static final int ksad_reflux_title = 0x2b0b05f8;
  public static final int ksad_reflux_title_bar = 0x2b0b05f9;
  public static final int ksad_reflux_webview = 0x2b0b05fa;
  public static final int ksad_refresh_layout = 0x2b0b05fb;
  public static final int ksad_related_close_button = 0x2b0b05fc;
  public static final int ksad_related_container = 0x2b0b05fd;
  public static final int ksad_related_like_count = 0x2b0b05fe;
  public static final int ksad_related_like_icon = 0x2b0b05ff;
  public static final int ksad_related_panel = 0x2b0b0600;
  public static final int ksad_related_panel_view_stub = 0x2b0b0601;
  public static final int ksad_related_recycler_view = 0x2b0b0602;
  public static final int ksad_related_space = 0x2b0b0603;
  public static final int ksad_related_title = 0x2b0b0604;
  public static final int ksad_related_video_cover = 0x2b0b0605;
  public static final int ksad_related_video_item_root = 0x2b0b0606;
  public static final int ksad_retry_btn = 0x2b0b0607;
  /**
   * ksad_reward_apk_info_desc (0x2b0b060b) and ksad_reward_apk_info_desc_2 (0x2b0b060c) are two
   * ids. Farther down, ksad_reward_playable_desc and ksad_reward_playable_desc2 use a suffix with
   * no underscore.
   */
  public static final int ksad_reward_apk_info_card_h5 = 0x2b0b0608;
  public static final int ksad_reward_apk_info_card_native_container = 0x2b0b0609;
  public static final int ksad_reward_apk_info_card_root = 0x2b0b060a;
  public static final int ksad_reward_apk_info_desc = 0x2b0b060b;
  public static final int ksad_reward_apk_info_desc_2 = 0x2b0b060c;
  public static final int ksad_reward_apk_info_icon = 0x2b0b060d;
  public static final int ksad_reward_apk_info_install_action = 0x2b0b060e;
  public static final int ksad_reward_apk_info_install_container = 0x2b0b060f;
  public static final int ksad_reward_apk_info_install_start = 0x2b0b0610;
  public static final int ksad_reward_apk_info_name = 0x2b0b0611;
  public static final int ksad_reward_apk_info_score = 0x2b0b0612;
  public static final int ksad_reward_apk_info_stub = 0x2b0b0613;
  public static final int ksad_reward_apk_info_tags = 0x2b0b0614;
  public static final int ksad_reward_app_download_btn = 0x2b0b0615;
  public static final int ksad_reward_btn_for_live_cover = 0x2b0b0616;
  public static final int ksad_reward_close_extend_dialog_btn_continue = 0x2b0b0617;
  public static final int ksad_reward_close_extend_dialog_btn_deny = 0x2b0b0618;
  public static final int ksad_reward_close_extend_dialog_gift = 0x2b0b0619;
  public static final int ksad_reward_close_extend_dialog_play_time_tips = 0x2b0b061a;
  public static final int ksad_reward_deep_task_count_down = 0x2b0b061b;
  public static final int ksad_reward_deep_task_count_down_playend = 0x2b0b061c;
  public static final int ksad_reward_deep_task_sound_switch = 0x2b0b061d;
  public static final int ksad_reward_jinniu_btn_buy = 0x2b0b061e;
  public static final int ksad_reward_jinniu_card = 0x2b0b061f;
  public static final int ksad_reward_jinniu_coupon = 0x2b0b0620;
  public static final int ksad_reward_jinniu_coupon_layout = 0x2b0b0621;
  public static final int ksad_reward_jinniu_coupon_prefix = 0x2b0b0622;
  public static final int ksad_reward_jinniu_desc = 0x2b0b0623;
  public static final int ksad_reward_jinniu_dialog_btn_close = 0x2b0b0624;
  public static final int ksad_reward_jinniu_dialog_btn_continue = 0x2b0b0625;
  public static final int ksad_reward_jinniu_dialog_btn_deny = 0x2b0b0626;
  public static final int ksad_reward_jinniu_dialog_desc = 0x2b0b0627;
  public static final int ksad_reward_jinniu_dialog_detail = 0x2b0b0628;
  public static final int ksad_reward_jinniu_dialog_icon = 0x2b0b0629;
  public static final int ksad_reward_jinniu_dialog_play_time_tips = 0x2b0b062a;
  public static final int ksad_reward_jinniu_dialog_title = 0x2b0b062b;
  public static final int ksad_reward_jinniu_end_btn_buy = 0x2b0b062c;
  public static final int ksad_reward_jinniu_end_btn_vide_detail = 0x2b0b062d;
  public static final int ksad_reward_jinniu_end_card = 0x2b0b062e;
  public static final int ksad_reward_jinniu_end_card_root = 0x2b0b062f;
  public static final int ksad_reward_jinniu_end_desc = 0x2b0b0630;
  public static final int ksad_reward_jinniu_end_icon = 0x2b0b0631;
  public static final int ksad_reward_jinniu_end_price = 0x2b0b0632;
  public static final int ksad_reward_jinniu_end_title = 0x2b0b0633;
  public static final int ksad_reward_jinniu_icon = 0x2b0b0634;
  public static final int ksad_reward_jinniu_light_sweep = 0x2b0b0635;
  public static final int ksad_reward_jinniu_price = 0x2b0b0636;
  public static final int ksad_reward_jinniu_price_layout = 0x2b0b0637;
  public static final int ksad_reward_jinniu_right_label = 0x2b0b0638;
  public static final int ksad_reward_jinniu_root = 0x2b0b0639;
  public static final int ksad_reward_jinniu_text_area = 0x2b0b063a;
  public static final int ksad_reward_jinniu_title = 0x2b0b063b;
  /**
   * The ksad_reward_land_page_open_ names run colon, desc, minute, second, tip (0x2b0b063c to
   * 0x2b0b0640). That is alphabetical order, not the order they might appear on screen.
   */
  public static final int ksad_reward_land_page_open_colon = 0x2b0b063c;
  public static final int ksad_reward_land_page_open_desc = 0x2b0b063d;
  public static final int ksad_reward_land_page_open_minute = 0x2b0b063e;
  public static final int ksad_reward_land_page_open_second = 0x2b0b063f;
  public static final int ksad_reward_land_page_open_tip = 0x2b0b0640;
  public static final int ksad_reward_live_kwai_logo = 0x2b0b0641;
  public static final int ksad_reward_live_subscribe_badge = 0x2b0b0642;
  public static final int ksad_reward_live_subscribe_btn_follow = 0x2b0b0643;
  public static final int ksad_reward_live_subscribe_count = 0x2b0b0644;
  public static final int ksad_reward_live_subscribe_desc = 0x2b0b0645;
  public static final int ksad_reward_live_subscribe_follower_area = 0x2b0b0646;
  public static final int ksad_reward_live_subscribe_follower_icon1 = 0x2b0b0647;
  public static final int ksad_reward_live_subscribe_follower_icon2 = 0x2b0b0648;
  public static final int ksad_reward_live_subscribe_follower_icon3 = 0x2b0b0649;
  public static final int ksad_reward_live_subscribe_icon = 0x2b0b064a;
  public static final int ksad_reward_live_subscribe_kwai_logo = 0x2b0b064b;
  public static final int ksad_reward_live_subscribe_name = 0x2b0b064c;
  public static final int ksad_reward_live_subscribe_right = 0x2b0b064d;
  public static final int ksad_reward_live_subscribe_root = 0x2b0b064e;
  public static final int ksad_reward_live_subscribe_stub = 0x2b0b064f;
  public static final int ksad_reward_mini_card_close = 0x2b0b0650;
  public static final int ksad_reward_order_btn_buy = 0x2b0b0651;
  public static final int ksad_reward_order_card = 0x2b0b0652;
  public static final int ksad_reward_order_coupon = 0x2b0b0653;
  public static final int ksad_reward_order_coupon_list = 0x2b0b0654;
  public static final int ksad_reward_order_dialog_btn_close = 0x2b0b0655;
  public static final int ksad_reward_order_dialog_btn_deny = 0x2b0b0656;
  public static final int ksad_reward_order_dialog_btn_view_detail = 0x2b0b0657;
  public static final int ksad_reward_order_dialog_desc = 0x2b0b0658;
  public static final int ksad_reward_order_dialog_icon = 0x2b0b0659;
  public static final int ksad_reward_order_end_btn_buy = 0x2b0b065a;
  public static final int ksad_reward_order_end_btn_close = 0x2b0b065b;
  public static final int ksad_reward_order_end_card = 0x2b0b065c;
  public static final int ksad_reward_order_end_card_root = 0x2b0b065d;
  public static final int ksad_reward_order_end_desc = 0x2b0b065e;
  public static final int ksad_reward_order_end_icon = 0x2b0b065f;
  public static final int ksad_reward_order_end_price = 0x2b0b0660;
  public static final int ksad_reward_order_end_title = 0x2b0b0661;
  public static final int ksad_reward_order_icon = 0x2b0b0662;
  public static final int ksad_reward_order_kwai_logo = 0x2b0b0663;
  public static final int ksad_reward_order_price = 0x2b0b0664;
  public static final int ksad_reward_order_root = 0x2b0b0665;
  public static final int ksad_reward_order_text_area = 0x2b0b0666;
  public static final int ksad_reward_order_title = 0x2b0b0667;
  public static final int ksad_reward_origin_live_base_stub = 0x2b0b0668;
  public static final int ksad_reward_origin_live_end_page_stub = 0x2b0b0669;
  public static final int ksad_reward_origin_live_root = 0x2b0b066a;
  public static final int ksad_reward_origin_live_shop_stub = 0x2b0b066b;
  public static final int ksad_reward_play_layout = 0x2b0b066c;
  public static final int ksad_reward_playable_action = 0x2b0b066d;
  public static final int ksad_reward_playable_card_root = 0x2b0b066e;
  public static final int ksad_reward_playable_card_stub = 0x2b0b066f;
  /**
   * ksad_reward_playable_desc (0x2b0b0670) and ksad_reward_playable_desc2 (0x2b0b0671) are
   * distinct. The suffix is a bare 2, unlike _desc_2 in the apk_info group.
   */
  public static final int ksad_reward_playable_desc = 0x2b0b0670;
  public static final int ksad_reward_playable_desc2 = 0x2b0b0671;
  public static final int ksad_reward_playable_icon = 0x2b0b0672;
  public static final int ksad_reward_playable_install_container = 0x2b0b0673;
  public static final int ksad_reward_playable_install_try = 0x2b0b0674;
  public static final int ksad_reward_playable_logo = 0x2b0b0675;
  public static final int ksad_reward_playable_middle_divider = 0x2b0b0676;
  public static final int ksad_reward_playable_name = 0x2b0b0677;
  public static final int ksad_reward_playable_tags = 0x2b0b0678;
  public static final int ksad_reward_preview_skip_time = 0x2b0b0679;
  public static final int ksad_reward_reflux = 0x2b0b067a;
  public static final int ksad_reward_right_arrow = 0x2b0b067b;
  public static final int ksad_reward_task_dialog_abandon = 0x2b0b067c;
  public static final int ksad_reward_task_dialog_continue = 0x2b0b067d;
  public static final int ksad_reward_task_dialog_icon = 0x2b0b067e;
  public static final int ksad_reward_task_dialog_steps = 0x2b0b067f;
  public static final int ksad_reward_task_dialog_title = 0x2b0b0680;
  public static final int ksad_reward_task_step_item_icon = 0x2b0b0681;
  public static final int ksad_reward_task_step_item_icon_text = 0x2b0b0682;
  public static final int ksad_reward_task_step_item_text = 0x2b0b0683;
  public static final int ksad_reward_text_aera = 0x2b0b0684;
  public static final int ksad_reward_time_close_dialog_btn_continue = 0x2b0b0685;
  public static final int ksad_reward_time_close_dialog_btn_deny = 0x2b0b0686;
  public static final int ksad_reward_time_close_dialog_desc = 0x2b0b0687;
  public static final int ksad_reward_time_close_dialog_detail = 0x2b0b0688;
  public static final int ksad_reward_time_close_dialog_icon = 0x2b0b0689;
  public static final int ksad_reward_time_close_dialog_play_time_tips = 0x2b0b068a;
  public static final int ksad_reward_time_close_dialog_title = 0x2b0b068b;
  public static final int ksad_right_area_webview = 0x2b0b068c;
  public static final int ksad_right_area_webview_container = 0x2b0b068d;
  public static final int ksad_right_close = 0x2b0b068e;
  public static final int ksad_right_slide = 0x2b0b068f;
  public static final int ksad_root_container = 0x2b0b0690;
  public static final int ksad_rotate_action = 0x2b0b0691;
  public static final int ksad_rotate_layout = 0x2b0b0692;

    /**
     * A blank line sits above this field, but the values keep going: 0x2b0b0693 is one above
     * ksad_rotate_layout (0x2b0b0692), and the four-space indentation returns.
     */
    public static final int ksad_rotate_text = 0x2b0b0693;
    public static final int ksad_rotate_view = 0x2b0b0694;
    /**
     * ksad_score_fifth (0x2b0b0695) comes before ksad_score_fourth (0x2b0b0696) because 'i' sorts
     * below 'o'. The numeric order of these two ids is the reverse of the ordinal words.
     */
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
    /**
     * ksad_trends_rolling_trend_name1 and name2 are 0x2b0b06ef and 0x2b0b06f0.
     * ksad_trends_rolling_trend_name_layout follows at 0x2b0b06f1 because digits sort below '_'.
     */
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
    /**
     * The ksad_video_ names start at ksad_video_app_tail_frame, 0x2b0b071e (722142878), and run
     * through ksad_video_webview at 0x2b0b0755.
     */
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
     * ksad_video_webView (0x2b0b0754) and ksad_video_webview (0x2b0b0755) differ only in the case
     * of one letter. They are two separate fields and two separate ids, and the uppercase V sorts
     * first.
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
    /**
     * kwad_actionbar_des_text (0x2b0b0765) comes right after the last ksad_ name,
     * ksad_web_view_container (0x2b0b0764), because 's' sorts below 'w'.
     */
    public static final int kwad_actionbar_des_text = 0x2b0b0765;
    public static final int kwad_actionbar_title = 0x2b0b0766;
    public static final int label = 0x2b0b0767;
    public static final int label_view = 0x2b0b0768;
    public static final int labeled = 0x2b0b0769;
    public static final int large = 0x2b0b076a;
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
    /**
     * line3 directly follows line1 (0x2b0b078e, then 0x2b0b078f), with no line2 in between. lineN
     * is therefore not line + N: line3 is line + 2.
     */
    public static final int line = 0x2b0b078d;
    public static final int line1 = 0x2b0b078e;
    public static final int line3 = 0x2b0b078f;
    public static final int line_detail_dialog = 0x2b0b0790;
    public static final int linear = 0x2b0b0791;
    /**
     * listMode (0x2b0b0792) sorts before list_anwsers (0x2b0b0793) because 'M' has a lower code
     * than '_'.
     */
    public static final int listMode = 0x2b0b0792;
    public static final int list_anwsers = 0x2b0b0793;
    public static final int list_item = 0x2b0b0794;
    public static final int list_root = 0x2b0b0795;
    public static final int lite_line = 0x2b0b0796;
    public static final int lite_no_comment = 0x2b0b0797;
    /**
     * The ll_ names run from ll_account_info at 0x2b0b0798 to ll_vp at 0x2b0b07fe. They come after
     * lite_no_comment because 'i' sorts below 'l'.
     */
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
     * The miuix_animation_tag_ names take 0x2b0b0830 to 0x2b0b083e. Under the prefix rule,
     * view_touch_rect (0x2b0b083a) comes before its _gravity, _location_mode, _offset_x and
     * _offset_y variants (0x2b0b083b to 0x2b0b083e).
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
    public static final int miuix_appcompat_floating_window_index = 0x2b0b083f;


    /**
     * Two blank lines sit above this field, but the value is 0x2b0b0840, one above
     * miuix_appcompat_floating_window_index (0x2b0b083f).
     */
    public static final int miuix_appcompat_is_floating_window_anim_over = 0x2b0b0840;

    public static final int monospace = 0x2b0b0841;

    public static final int month = 0x2b0b0842;

    public static final int month_grid = 0x2b0b0843;

    public static final int month_navigation_bar = 0x2b0b0844;

    public static final int month_navigation_fragment_toggle = 0x2b0b0845;

    public static final int month_navigation_next = 0x2b0b0846;

    public static final int month_navigation_previous = 0x2b0b0847;

    public static final int month_title = 0x2b0b0848;

    public static final int more = 0x2b0b0849;

    public static final int more_indicator = 0x2b0b084a;

    public static final int more_iv = 0x2b0b084b;

    public static final int more_layout = 0x2b0b084c;

    /**
     * motion_base is 0x2b0b084d (722143309). It is the last value before the sequence jumps over
     * one number at the next declaration.
     */
    public static final int motion_base = 0x2b0b084d;
    /**
     * The listing goes from 0x2b0b084d to 0x2b0b084f here. The value between them, 0x2b0b084e
     * (722143310), belongs to msg_tv, which is declared near the end and set in the static block.
     * By name, msg_tv would sort exactly here, between motion_base and mtrl_.
     */
    public static final int mtrl_calendar_day_selector_frame = 0x2b0b084f;

    public static final int mtrl_calendar_days_of_week = 0x2b0b0850;

    public static final int mtrl_calendar_frame = 0x2b0b0851;

    public static final int mtrl_calendar_main_pane = 0x2b0b0852;

    public static final int mtrl_calendar_months = 0x2b0b0853;

    public static final int mtrl_calendar_selection_frame = 0x2b0b0854;

    public static final int mtrl_calendar_text_input_frame = 0x2b0b0855;

    public static final int mtrl_calendar_year_selector_frame = 0x2b0b0856;

    public static final int mtrl_card_checked_layer_id = 0x2b0b0857;

    public static final int mtrl_child_content_container = 0x2b0b0858;

    public static final int mtrl_internal_children_alpha_tag = 0x2b0b0859;

    public static final int mtrl_motion_snapshot_view = 0x2b0b085a;

    public static final int mtrl_picker_fullscreen = 0x2b0b085b;

    public static final int mtrl_picker_header = 0x2b0b085c;

    public static final int mtrl_picker_header_selection_text = 0x2b0b085d;

    public static final int mtrl_picker_header_title_and_selection = 0x2b0b085e;

    public static final int mtrl_picker_header_toggle = 0x2b0b085f;

    public static final int mtrl_picker_text_input_date = 0x2b0b0860;

    public static final int mtrl_picker_text_input_range_end = 0x2b0b0861;

    public static final int mtrl_picker_text_input_range_start = 0x2b0b0862;

    public static final int mtrl_picker_title_text = 0x2b0b0863;

    public static final int multi_divid_line = 0x2b0b0864;

    public static final int multiply = 0x2b0b0865;

    public static final int my_collect_more = 0x2b0b0866;

    public static final int my_comment = 0x2b0b0867;

    public static final int my_favorite = 0x2b0b0868;

    public static final int my_history = 0x2b0b0869;

    public static final int my_like = 0x2b0b086a;

    public static final int name = 0x2b0b086b;

    public static final int nav_bar_place_holder = 0x2b0b086c;

    public static final int navigation_header_container = 0x2b0b086d;

    public static final int nested_scroll_view = 0x2b0b086e;

    public static final int never = 0x2b0b086f;

    public static final int neverCompleteToEnd = 0x2b0b0870;

    public static final int neverCompleteToStart = 0x2b0b0871;

    /**
     * The newhome_ names run from newhome_back_iv (0x2b0b0872) to newhome_top_search_tv
     * (0x2b0b0879), after never and its camelCase variants, because 'e', 'v' is below 'e', 'w'.
     */
    public static final int newhome_back_iv = 0x2b0b0872;

    public static final int newhome_clearn_iv = 0x2b0b0873;

    public static final int newhome_container_fl = 0x2b0b0874;

    public static final int newhome_edittext = 0x2b0b0875;

    public static final int newhome_search_root_ll = 0x2b0b0876;

    public static final int newhome_search_top_rl = 0x2b0b0877;

    public static final int newhome_tab_shadow = 0x2b0b0878;

    public static final int newhome_top_search_tv = 0x2b0b0879;

    public static final int news_detail_layout = 0x2b0b087a;

    public static final int news_detail_view_group = 0x2b0b087b;

    public static final int news_source = 0x2b0b087c;

    public static final int news_title = 0x2b0b087d;

    public static final int nine_pics_layout = 0x2b0b087e;

    public static final int nine_pics_view = 0x2b0b087f;

    public static final int noScroll = 0x2b0b0880;

    public static final int noState = 0x2b0b0881;

    public static final int none = 0x2b0b0882;

    public static final int normal = 0x2b0b0883;

    public static final int north = 0x2b0b0884;

    public static final int notification_background = 0x2b0b0885;

    public static final int notification_count = 0x2b0b0886;

    public static final int notification_main_column = 0x2b0b0887;

    public static final int notification_main_column_container = 0x2b0b0888;

    public static final int number_picker_input = 0x2b0b0889;

    public static final int off = 0x2b0b088a;

    public static final int on = 0x2b0b088b;

    public static final int onInterceptTouchReturnSwipe = 0x2b0b088c;

    public static final int one = 0x2b0b088d;

    public static final int opaque = 0x2b0b088e;

    public static final int open = 0x2b0b088f;

    public static final int optional = 0x2b0b0890;

    public static final int outline = 0x2b0b0891;

    public static final int overlap = 0x2b0b0892;

    public static final int overshoot = 0x2b0b0893;

    public static final int packed = 0x2b0b0894;

    public static final int pager = 0x2b0b0895;

    public static final int parallax = 0x2b0b0896;

    public static final int parent = 0x2b0b0897;

    public static final int parentPanel = 0x2b0b0898;

    public static final int parentRelative = 0x2b0b0899;

    public static final int parent_matrix = 0x2b0b089a;

    public static final int password_toggle = 0x2b0b089b;

    public static final int path = 0x2b0b089c;

    public static final int pathRelative = 0x2b0b089d;

    public static final int pb_follow_tips = 0x2b0b089e;

    public static final int peekHeight = 0x2b0b089f;

    public static final int percent = 0x2b0b08a0;

    public static final int permission_list = 0x2b0b08a1;

    /**
     * pic (0x2b0b08a2) is followed by pic1 to pic3 at 0x2b0b08a3 to 0x2b0b08a5, so picN is pic + N
     * for N from 1 to 3. pickers and pics follow.
     */
    public static final int pic = 0x2b0b08a2;

    public static final int pic1 = 0x2b0b08a3;

    public static final int pic2 = 0x2b0b08a4;

    public static final int pic3 = 0x2b0b08a5;

    public static final int pickers = 0x2b0b08a6;

    public static final int pics = 0x2b0b08a7;

    public static final int pin = 0x2b0b08a8;

    public static final int play = 0x2b0b08a9;

    public static final int play_button = 0x2b0b08aa;

    public static final int play_controler_seek_bar = 0x2b0b08ab;

    public static final int play_icon = 0x2b0b08ac;

    public static final int play_progress_bar = 0x2b0b08ad;

    public static final int play_progress_text = 0x2b0b08ae;

    public static final int player_view = 0x2b0b08af;

    public static final int pop_listview = 0x2b0b08b0;

    public static final int popup_arrow = 0x2b0b08b1;

    public static final int position = 0x2b0b08b2;

    public static final int postLayout = 0x2b0b08b3;

    public static final int preference_detail = 0x2b0b08b4;

    public static final int preview_container = 0x2b0b08b5;

    public static final int preview_iv = 0x2b0b08b6;

    public static final int preview_lottie = 0x2b0b08b7;

    public static final int privacy_webview = 0x2b0b08b8;

    public static final int progress_bar_duration = 0x2b0b08b9;

    public static final int progress_bar_position = 0x2b0b08ba;

    public static final int progress_bar_slash = 0x2b0b08bb;

    public static final int progress_brightness = 0x2b0b08bc;

    public static final int progress_circular = 0x2b0b08bd;

    public static final int progress_horizontal = 0x2b0b08be;

    public static final int progress_percent = 0x2b0b08bf;

    /**
     * progress_seekBar (0x2b0b08c0) and progress_seek_bar (0x2b0b08c1) are two fields with
     * different values, even though the names differ only in case and underscore.
     */
    public static final int progress_seekBar = 0x2b0b08c0;

    public static final int progress_seek_bar = 0x2b0b08c1;

    public static final int progress_text = 0x2b0b08c2;

    public static final int progress_view = 0x2b0b08c3;

    public static final int progress_voice = 0x2b0b08c4;

    public static final int progress_volume = 0x2b0b08c5;

    public static final int ptr_horizontal_recyclerview = 0x2b0b08c6;

    public static final int publish_time = 0x2b0b08c7;

    public static final int pull_to_refresh = 0x2b0b08c8;

    public static final int pull_to_refresh_arrow = 0x2b0b08c9;

    public static final int pull_to_refresh_text = 0x2b0b08ca;

    public static final int pull_to_refresh_view = 0x2b0b08cb;

    public static final int query_hint = 0x2b0b08cc;

    public static final int query_roll_hint_text = 0x2b0b08cd;

    public static final int query_text = 0x2b0b08ce;

    public static final int radio = 0x2b0b08cf;

    public static final int ratio = 0x2b0b08d0;

    public static final int rc_tabs = 0x2b0b08d1;

    public static final int rc_tag = 0x2b0b08d2;

    public static final int rc_video_holder = 0x2b0b08d3;

    public static final int rc_view = 0x2b0b08d4;

    public static final int rectangles = 0x2b0b08d5;

    /**
     * recycler_view (0x2b0b08d6) comes first, and its _collect, _column, _history, _mivideo and
     * _pics variants take 0x2b0b08d7 to 0x2b0b08db.
     */
    public static final int recycler_view = 0x2b0b08d6;

    public static final int recycler_view_collect = 0x2b0b08d7;

    public static final int recycler_view_column = 0x2b0b08d8;

    public static final int recycler_view_history = 0x2b0b08d9;

    public static final int recycler_view_mivideo = 0x2b0b08da;

    public static final int recycler_view_pics = 0x2b0b08db;

    public static final int recycleview_card = 0x2b0b08dc;

    public static final int red_tip = 0x2b0b08dd;

    public static final int refreshLayout = 0x2b0b08de;

    public static final int refresh_finish_toast_bg = 0x2b0b08df;

    public static final int refresh_finish_toast_text = 0x2b0b08e0;

    public static final int refresh_finish_toast_view = 0x2b0b08e1;

    public static final int refresh_progress_bar = 0x2b0b08e2;

    public static final int refresh_status_view = 0x2b0b08e3;

    public static final int refresh_toast = 0x2b0b08e4;

    public static final int refreshing_progress_bar = 0x2b0b08e5;

    public static final int related_right_view = 0x2b0b08e6;

    public static final int reload = 0x2b0b08e7;

    public static final int remove_action_button = 0x2b0b08e8;

    public static final int repeat = 0x2b0b08e9;

    public static final int replay_header = 0x2b0b08ea;

    public static final int reply_content = 0x2b0b08eb;

    public static final int reply_tip = 0x2b0b08ec;

    public static final int repost_nine_pics_layout = 0x2b0b08ed;

    public static final int repost_nine_pics_view = 0x2b0b08ee;

    public static final int res = 0x2b0b08ef;

    public static final int restart = 0x2b0b08f0;

    public static final int reupload = 0x2b0b08f1;

    public static final int reverse = 0x2b0b08f2;

    public static final int reverseSawtooth = 0x2b0b08f3;

    public static final int right = 0x2b0b08f4;

    public static final int right_book = 0x2b0b08f5;

    public static final int right_icon = 0x2b0b08f6;

    public static final int right_side = 0x2b0b08f7;

    public static final int rl_actions = 0x2b0b08f8;

    public static final int rl_author = 0x2b0b08f9;

    public static final int rl_author_titlebar = 0x2b0b08fa;

    public static final int rl_bg = 0x2b0b08fb;

    public static final int rl_circle_avatar = 0x2b0b08fc;

    public static final int rl_click = 0x2b0b08fd;

    public static final int rl_comment_title = 0x2b0b08fe;

    public static final int rl_container = 0x2b0b08ff;

    public static final int rl_container_live = 0x2b0b0900;

    public static final int rl_detail_comment = 0x2b0b0901;

    public static final int rl_detail_like = 0x2b0b0902;

    public static final int rl_detail_more = 0x2b0b0903;

    public static final int rl_detail_repeater = 0x2b0b0904;

    public static final int rl_detail_share = 0x2b0b0905;

    public static final int rl_detail_titlebar = 0x2b0b0906;

    public static final int rl_fiction_icon = 0x2b0b0907;

    public static final int rl_follow_authors = 0x2b0b0908;

    public static final int rl_game_root = 0x2b0b0909;

    public static final int rl_game_topic_item = 0x2b0b090a;

    public static final int rl_guide = 0x2b0b090b;

    public static final int rl_head_basic_information = 0x2b0b090c;

    public static final int rl_header_info = 0x2b0b090d;

    public static final int rl_img = 0x2b0b090e;

    public static final int rl_item_foot = 0x2b0b090f;

    public static final int rl_layout = 0x2b0b0910;

    public static final int rl_mivideo = 0x2b0b0911;

    public static final int rl_my_follow = 0x2b0b0912;

    public static final int rl_normal = 0x2b0b0913;

    public static final int rl_notification_view = 0x2b0b0914;

    public static final int rl_pic = 0x2b0b0915;

    public static final int rl_relative = 0x2b0b0916;

    public static final int rl_right_pic_layout = 0x2b0b0917;

    public static final int rl_titlebar_layout = 0x2b0b0918;

    public static final int rl_top_bar = 0x2b0b0919;

    public static final int rl_top_info = 0x2b0b091a;

    public static final int rl_top_layout = 0x2b0b091b;

    public static final int rl_topic_header = 0x2b0b091c;

    public static final int rl_video_fastforward = 0x2b0b091d;

    public static final int rl_video_view = 0x2b0b091e;

    public static final int rl_video_voice = 0x2b0b091f;

    public static final int root = 0x2b0b0920;

    public static final int root_layout = 0x2b0b0921;

    public static final int root_view = 0x2b0b0922;

    public static final int rounded = 0x2b0b0923;

    public static final int row_index_key = 0x2b0b0924;

    /**
     * rv_alertdialog (0x2b0b0925) and rv_alertdialog2 (0x2b0b0926) are distinct ids. The
     * digit-suffixed one directly follows the bare name.
     */
    public static final int rv_alertdialog = 0x2b0b0925;

    public static final int rv_alertdialog2 = 0x2b0b0926;

    public static final int rv_change_style = 0x2b0b0927;

    public static final int rv_dark_dialog_comment = 0x2b0b0928;

    public static final int rv_game = 0x2b0b0929;

    public static final int rv_list = 0x2b0b092a;

    public static final int rv_pics = 0x2b0b092b;

    public static final int rv_sticky_item = 0x2b0b092c;

    public static final int sans = 0x2b0b092d;

    public static final int save_non_transition_alpha = 0x2b0b092e;

    public static final int save_overlay_view = 0x2b0b092f;

    public static final int sawtooth = 0x2b0b0930;

    public static final int scale = 0x2b0b0931;

    public static final int screen = 0x2b0b0932;

    public static final int scroll = 0x2b0b0933;

    public static final int scrollIndicatorDown = 0x2b0b0934;

    public static final int scrollIndicatorUp = 0x2b0b0935;

    /**
     * scrollView (0x2b0b0936) and scroll_view (0x2b0b0937) are separate ids. Using one in place of
     * the other gives a different number.
     */
    public static final int scrollView = 0x2b0b0936;

    public static final int scroll_view = 0x2b0b0937;

    public static final int scrollable = 0x2b0b0938;

    public static final int search_badge = 0x2b0b0939;

    public static final int search_bar = 0x2b0b093a;

    public static final int search_button = 0x2b0b093b;

    public static final int search_close_btn = 0x2b0b093c;

    public static final int search_container = 0x2b0b093d;

    public static final int search_edit_frame = 0x2b0b093e;

    public static final int search_func = 0x2b0b093f;

    public static final int search_go_btn = 0x2b0b0940;

    public static final int search_in_web_btn = 0x2b0b0941;

    public static final int search_left_container_ll = 0x2b0b0942;

    public static final int search_mag_icon = 0x2b0b0943;

    public static final int search_mask = 0x2b0b0944;

    public static final int search_mask_vs = 0x2b0b0945;

    public static final int search_panel = 0x2b0b0946;

    public static final int search_plate = 0x2b0b0947;

    public static final int search_right_container_ll = 0x2b0b0948;

    public static final int search_src_text = 0x2b0b0949;

    public static final int search_text_cancel = 0x2b0b094a;

    public static final int search_text_container_ll = 0x2b0b094b;

    public static final int search_voice_btn = 0x2b0b094c;

    /**
     * seekBar (0x2b0b094d) and seekbar (0x2b0b094e) differ only in the case of one letter, and
     * each has its own value. The uppercase B sorts first.
     */
    public static final int seekBar = 0x2b0b094d;

    public static final int seekbar = 0x2b0b094e;

    public static final int seekbar_background_semicircle = 0x2b0b094f;

    public static final int seekbar_ll = 0x2b0b0950;

    public static final int seekbar_mask = 0x2b0b0951;

    public static final int seekbar_value = 0x2b0b0952;

    public static final int select = 0x2b0b0953;

    public static final int select_dialog_listview = 0x2b0b0954;

    public static final int select_floating_icon = 0x2b0b0955;

    public static final int selected = 0x2b0b0956;

    public static final int serif = 0x2b0b0957;

    public static final int set_action_button_icon = 0x2b0b0958;

    public static final int set_action_button_visibility = 0x2b0b0959;

    public static final int setting_iv_user = 0x2b0b095a;

    public static final int setting_login_miid = 0x2b0b095b;

    public static final int setting_login_nick = 0x2b0b095c;

    public static final int setting_tv_login_desc = 0x2b0b095d;

    public static final int settings = 0x2b0b095e;

    public static final int shape_preference_connected = 0x2b0b095f;

    public static final int shape_preference_disconnected = 0x2b0b0960;

    public static final int share_button = 0x2b0b0961;

    public static final int share_content_image = 0x2b0b0962;

    public static final int share_iv = 0x2b0b0963;

    public static final int share_text = 0x2b0b0964;

    public static final int sharedValueSet = 0x2b0b0965;

    public static final int sharedValueUnset = 0x2b0b0966;

    public static final int short_video_comment_input_container = 0x2b0b0967;

    public static final int short_video_container = 0x2b0b0968;

    public static final int short_video_over_play = 0x2b0b0969;

    public static final int shortcut = 0x2b0b096a;

    public static final int showCustom = 0x2b0b096b;

    public static final int showHome = 0x2b0b096c;

    public static final int showTitle = 0x2b0b096d;

    public static final int show_split_action_bar = 0x2b0b096e;

    public static final int show_tip = 0x2b0b096f;

    public static final int sin = 0x2b0b0970;

    public static final int skipCollapsed = 0x2b0b0971;

    public static final int skipped = 0x2b0b0972;

    public static final int slide = 0x2b0b0973;

    public static final int slide_guide_text = 0x2b0b0974;

    public static final int slide_text = 0x2b0b0975;

    public static final int sliding_drawer_handle = 0x2b0b0976;

    public static final int small = 0x2b0b0977;

    public static final int smallLabel = 0x2b0b0978;

    public static final int snackbar_action = 0x2b0b0979;

    public static final int snackbar_text = 0x2b0b097a;

    public static final int snap = 0x2b0b097b;

    public static final int snapMargins = 0x2b0b097c;

    public static final int software = 0x2b0b097d;

    public static final int sort_type = 0x2b0b097e;

    public static final int source_layout = 0x2b0b097f;

    public static final int south = 0x2b0b0980;

    public static final int spacer = 0x2b0b0981;

    public static final int special_effects_controller_view_tag = 0x2b0b0982;

    public static final int speed_layout = 0x2b0b0983;

    public static final int speed_layout_tip = 0x2b0b0984;

    public static final int speed_list = 0x2b0b0985;

    /**
     * The speed_list_item_ suffixes are zero-padded to three digits, so text order matches numeric
     * order: 075, 100, 125, 150 and 200 take 0x2b0b0986 to 0x2b0b098a. This contrasts with
     * accessibility_custom_action_, where unpadded suffixes break numeric order.
     */
    public static final int speed_list_item_075 = 0x2b0b0986;

    public static final int speed_list_item_100 = 0x2b0b0987;

    public static final int speed_list_item_125 = 0x2b0b0988;

    public static final int speed_list_item_150 = 0x2b0b0989;

    public static final int speed_list_item_200 = 0x2b0b098a;

    public static final int speed_text = 0x2b0b098b;

    public static final int spherical_gl_surface_view = 0x2b0b098c;

    public static final int spinner = 0x2b0b098d;

    public static final int spinner_dropdown_container = 0x2b0b098e;

    public static final int spline = 0x2b0b098f;

    public static final int split_action_bar = 0x2b0b0990;

    public static final int split_action_bar_vs = 0x2b0b0991;

    public static final int spread = 0x2b0b0992;

    public static final int spread_inside = 0x2b0b0993;

    /**
     * spring is 0x2b0b0994 (722143636), far from SPRING at 722141202. spring_back_layout follows
     * at 0x2b0b0995.
     */
    public static final int spring = 0x2b0b0994;

    public static final int spring_back_layout = 0x2b0b0995;

    public static final int square = 0x2b0b0996;

    public static final int src_atop = 0x2b0b0997;

    public static final int src_in = 0x2b0b0998;

    public static final int src_over = 0x2b0b0999;

    public static final int standard = 0x2b0b099a;

    public static final int start = 0x2b0b099b;

    public static final int startHorizontal = 0x2b0b099c;

    public static final int startVertical = 0x2b0b099d;

    public static final int start_play = 0x2b0b099e;

    public static final int start_text = 0x2b0b099f;

    public static final int state_image = 0x2b0b09a0;

    public static final int staticLayout = 0x2b0b09a1;

    public static final int staticPostLayout = 0x2b0b09a2;

    public static final int status_bar_latest_event_content = 0x2b0b09a3;

    public static final int status_btn = 0x2b0b09a4;

    public static final int status_indicator = 0x2b0b09a5;

    public static final int stop = 0x2b0b09a6;

    public static final int stretch = 0x2b0b09a7;

    public static final int stub = 0x2b0b09a8;

    public static final int subject_more_layout = 0x2b0b09a9;

    public static final int submenuarrow = 0x2b0b09aa;

    public static final int submit_area = 0x2b0b09ab;

    public static final int summary = 0x2b0b09ac;

    public static final int supportScrollUp = 0x2b0b09ad;

    public static final int surface_view = 0x2b0b09ae;

    public static final int sv_error = 0x2b0b09af;

    public static final int sv_info = 0x2b0b09b0;

    public static final int sv_max_height_scroll_view = 0x2b0b09b1;

    public static final int switchWidget = 0x2b0b09b2;

    public static final int systemMuteLottie = 0x2b0b09b3;

    public static final int tabMode = 0x2b0b09b4;

    public static final int tab_recycler_view = 0x2b0b09b5;

    public static final int tab_rl = 0x2b0b09b6;

    public static final int tab_tittle = 0x2b0b09b7;

    public static final int tabs = 0x2b0b09b8;

    /**
     * The tag_ names take 0x2b0b09b9 to 0x2b0b09ca, 18 consecutive ids, from
     * tag_accessibility_actions to tag_window_insets_animation_callback.
     */
    public static final int tag_accessibility_actions = 0x2b0b09b9;

    public static final int tag_accessibility_clickable_spans = 0x2b0b09ba;

    public static final int tag_accessibility_heading = 0x2b0b09bb;

    public static final int tag_accessibility_pane_title = 0x2b0b09bc;

    public static final int tag_alphabet_indexer_item = 0x2b0b09bd;

    public static final int tag_item = 0x2b0b09be;

    public static final int tag_on_apply_window_listener = 0x2b0b09bf;

    public static final int tag_on_receive_content_listener = 0x2b0b09c0;

    public static final int tag_on_receive_content_mime_types = 0x2b0b09c1;

    public static final int tag_popup_menu_item = 0x2b0b09c2;

    public static final int tag_screen_reader_focusable = 0x2b0b09c3;

    public static final int tag_spinner_dropdown_view = 0x2b0b09c4;

    public static final int tag_spinner_dropdown_view_double_line = 0x2b0b09c5;

    public static final int tag_state_description = 0x2b0b09c6;

    public static final int tag_transition_group = 0x2b0b09c7;

    public static final int tag_unhandled_key_event_manager = 0x2b0b09c8;

    public static final int tag_unhandled_key_listeners = 0x2b0b09c9;

    public static final int tag_window_insets_animation_callback = 0x2b0b09ca;

    public static final int task_button = 0x2b0b09cb;

    public static final int test_checkbox_android_button_tint = 0x2b0b09cc;

    public static final int test_checkbox_app_button_tint = 0x2b0b09cd;

    public static final int test_floating_layout = 0x2b0b09ce;

    public static final int test_pause_video = 0x2b0b09cf;

    public static final int test_player_control_layout = 0x2b0b09d0;

    public static final int test_radiobutton_android_button_tint = 0x2b0b09d1;

    public static final int test_radiobutton_app_button_tint = 0x2b0b09d2;

    public static final int test_resume_video = 0x2b0b09d3;

    /**
     * text (0x2b0b09d4) and text2 (0x2b0b09d5) are the only bare text names with a digit.
     * textAlign follows at 0x2b0b09d6 because digits sort below uppercase letters.
     */
    public static final int text = 0x2b0b09d4;

    public static final int text2 = 0x2b0b09d5;

    public static final int textAlign = 0x2b0b09d6;

    public static final int textEnd = 0x2b0b09d7;

    public static final int textSpacerNoButtons = 0x2b0b09d8;

    public static final int textSpacerNoTitle = 0x2b0b09d9;

    public static final int textStart = 0x2b0b09da;

    public static final int text_group = 0x2b0b09db;

    public static final int text_input_end_icon = 0x2b0b09dc;

    public static final int text_input_start_icon = 0x2b0b09dd;

    public static final int text_right = 0x2b0b09de;

    /**
     * text_speed_view (0x2b0b09df) and text_speed_view_new (0x2b0b09e0) are two ids. The _new name
     * is a separate field, not a replacement.
     */
    public static final int text_speed_view = 0x2b0b09df;

    public static final int text_speed_view_new = 0x2b0b09e0;

    public static final int text_tip = 0x2b0b09e1;

    public static final int textinput_counter = 0x2b0b09e2;

    public static final int textinput_error = 0x2b0b09e3;

    public static final int textinput_helper_text = 0x2b0b09e4;

    public static final int textinput_placeholder = 0x2b0b09e5;

    public static final int textinput_prefix_text = 0x2b0b09e6;

    public static final int textinput_suffix_text = 0x2b0b09e7;

    public static final int texture_view = 0x2b0b09e8;

    public static final int textview_left = 0x2b0b09e9;

    public static final int textview_right = 0x2b0b09ea;

    public static final int thumb = 0x2b0b09eb;

    public static final int time = 0x2b0b09ec;

    public static final int timePicker = 0x2b0b09ed;

    public static final int timePickerLayout = 0x2b0b09ee;

    public static final int tips = 0x2b0b09ef;

    public static final int title = 0x2b0b09f0;

    public static final int titleDividerNoCustom = 0x2b0b09f1;

    public static final int title_bar = 0x2b0b09f2;

    public static final int title_bar_back = 0x2b0b09f3;

    public static final int title_bar_title = 0x2b0b09f4;

    public static final int title_container = 0x2b0b09f5;

    public static final int title_item_completely_scroll_in = 0x2b0b09f6;

    public static final int title_item_start_scroll_out = 0x2b0b09f7;

    public static final int title_layout = 0x2b0b09f8;

    public static final int title_template = 0x2b0b09f9;

    public static final int titlebar_author_back = 0x2b0b09fa;

    public static final int titlebar_back = 0x2b0b09fb;

    public static final int titlebar_close = 0x2b0b09fc;

    public static final int titlebar_favor_back = 0x2b0b09fd;

    public static final int tl_table = 0x2b0b09fe;

    public static final int toast_left_tv = 0x2b0b09ff;

    public static final int toast_right_tv = 0x2b0b0a00;

    public static final int toast_vertical_line = 0x2b0b0a01;

    public static final int toggle = 0x2b0b0a02;

    public static final int toolbar = 0x2b0b0a03;

    public static final int top = 0x2b0b0a04;

    public static final int topPanel = 0x2b0b0a05;

    public static final int top_bar = 0x2b0b0a06;

    public static final int top_container = 0x2b0b0a07;

    public static final int top_layout = 0x2b0b0a08;

    public static final int top_line = 0x2b0b0a09;

    public static final int top_notification_view_outside = 0x2b0b0a0a;

    public static final int top_recycler_view = 0x2b0b0a0b;

    public static final int top_title = 0x2b0b0a0c;

    public static final int top_vertical_scroll_view = 0x2b0b0a0d;

    public static final int top_view = 0x2b0b0a0e;

    public static final int total_time = 0x2b0b0a0f;

    public static final int touch_outside = 0x2b0b0a10;

    /**
     * tr_row_N is 0x2b0b0a11 + N for N from 0 to 3. In decimal that is 722143761 + N, so tr_row_3
     * is 722143764.
     */
    public static final int tr_row_0 = 0x2b0b0a11;

    public static final int tr_row_1 = 0x2b0b0a12;

    public static final int tr_row_2 = 0x2b0b0a13;

    public static final int tr_row_3 = 0x2b0b0a14;

    public static final int tracking_progress = 0x2b0b0a15;

    public static final int tracking_progress_label = 0x2b0b0a16;

    public static final int tracking_progress_up = 0x2b0b0a17;

    public static final int tracking_progress_up_container = 0x2b0b0a18;

    public static final int tracking_progress_up_label = 0x2b0b0a19;

    public static final int transitionToEnd = 0x2b0b0a1a;

    public static final int transitionToStart = 0x2b0b0a1b;

    public static final int transition_current_scene = 0x2b0b0a1c;

    public static final int transition_layout_save = 0x2b0b0a1d;

    public static final int transition_position = 0x2b0b0a1e;

    public static final int transition_scene_layoutid_cache = 0x2b0b0a1f;

    public static final int transition_transform = 0x2b0b0a20;

    public static final int transparentDark = 0x2b0b0a21;

    public static final int transparentLight = 0x2b0b0a22;

    public static final int triangle = 0x2b0b0a23;

    public static final int tsf_search_view = 0x2b0b0a24;

    /**
     * The tt_ names start here at 0x2b0b0a25, directly after tsf_search_view (0x2b0b0a24), because
     * 's' sorts below 't'.
     */
    public static final int tt_ad_container = 0x2b0b0a25;

    public static final int tt_ad_content_layout = 0x2b0b0a26;

    public static final int tt_ad_logo = 0x2b0b0a27;

    public static final int tt_ad_logo_layout = 0x2b0b0a28;

    public static final int tt_app_description = 0x2b0b0a29;

    public static final int tt_app_detail_back_tv = 0x2b0b0a2a;

    public static final int tt_app_developer = 0x2b0b0a2b;

    public static final int tt_app_developer_tv = 0x2b0b0a2c;

    public static final int tt_app_download_btn = 0x2b0b0a2d;

    public static final int tt_app_icon = 0x2b0b0a2e;

    public static final int tt_app_name_tv = 0x2b0b0a2f;

    public static final int tt_app_permission_detail = 0x2b0b0a30;

    public static final int tt_app_privacy = 0x2b0b0a31;

    public static final int tt_app_privacy_back_tv = 0x2b0b0a32;

    /**
     * The literals switch back to decimal without a jump in value. 722143795 is 0x2b0b0a33, one
     * above tt_app_privacy_back_tv (0x2b0b0a32). Offset 2611 from ALT gives the same number either
     * way.
     */
    public static final int tt_app_privacy_title = 722143795;
    public static final int tt_app_privacy_tv = 722143796;
    public static final int tt_app_privacy_url_tv = 722143797;
    public static final int tt_app_score_rb = 722143798;
    public static final int tt_app_score_tv = 722143799;
    public static final int tt_app_tag = 722143800;
    public static final int tt_app_title = 722143801;
    public static final int tt_app_version = 722143802;
    public static final int tt_app_version_tv = 722143803;
    public static final int tt_appdownloader_action = 722143804;
    public static final int tt_appdownloader_desc = 722143805;
    public static final int tt_appdownloader_download_progress = 722143806;
    public static final int tt_appdownloader_download_progress_new = 722143807;
    public static final int tt_appdownloader_download_size = 722143808;
    public static final int tt_appdownloader_download_status = 722143809;
    public static final int tt_appdownloader_download_success = 722143810;
    public static final int tt_appdownloader_download_success_size = 722143811;
    public static final int tt_appdownloader_download_success_status = 722143812;
    public static final int tt_appdownloader_download_text = 722143813;
    public static final int tt_appdownloader_icon = 722143814;
    public static final int tt_appdownloader_root = 722143815;
    public static final int tt_back_tv = 722143816;
    public static final int tt_backup_draw_bg = 722143817;
    public static final int tt_battery_time_layout = 722143818;
    public static final int tt_browser_download_btn = 722143819;
    public static final int tt_browser_download_btn_stub = 722143820;
    public static final int tt_browser_progress = 722143821;
    public static final int tt_browser_titlebar_dark_view_stub = 722143822;
    public static final int tt_browser_titlebar_reward_view_stub = 722143823;
    public static final int tt_browser_titlebar_view_stub = 722143824;
    public static final int tt_browser_webview = 722143825;
    public static final int tt_bu_close = 722143826;
    public static final int tt_bu_desc = 722143827;
    public static final int tt_bu_dislike = 722143828;
    public static final int tt_bu_download = 722143829;
    public static final int tt_bu_icon = 722143830;
    public static final int tt_bu_img = 722143831;
    /**
     * tt_bu_img_1 to tt_bu_img_3 are 722143832 to 722143834, directly after tt_bu_img (722143831).
     * tt_bu_img_container and tt_bu_img_content follow at 722143835 and 722143836.
     */
    public static final int tt_bu_img_1 = 722143832;
    public static final int tt_bu_img_2 = 722143833;
    public static final int tt_bu_img_3 = 722143834;
    public static final int tt_bu_img_container = 722143835;
    public static final int tt_bu_img_content = 722143836;
    public static final int tt_bu_name = 722143837;
    public static final int tt_bu_score = 722143838;
    public static final int tt_bu_score_bar = 722143839;
    public static final int tt_bu_title = 722143840;
    public static final int tt_bu_total_title = 722143841;
    public static final int tt_bu_video_container = 722143842;
    public static final int tt_bu_video_container_inner = 722143843;
    public static final int tt_bu_video_icon = 722143844;
    /**
     * tt_bu_video_name1 and tt_bu_video_name2 are 722143845 and 722143846. Here the digit is
     * attached without an underscore, unlike tt_bu_img_1.
     */
    public static final int tt_bu_video_name1 = 722143845;
    public static final int tt_bu_video_name2 = 722143846;
    public static final int tt_bu_video_score = 722143847;
    public static final int tt_bu_video_score_bar = 722143848;
    public static final int tt_button_ok = 722143849;
    public static final int tt_center_tip = 722143850;
    public static final int tt_click_lower_non_content_layout = 722143851;
    public static final int tt_click_upper_non_content_layout = 722143852;
    public static final int tt_close_iv = 722143853;
    public static final int tt_column_line = 722143854;
    public static final int tt_comment_backup = 722143855;
    public static final int tt_comment_close = 722143856;
    public static final int tt_comment_commit = 722143857;
    public static final int tt_comment_content = 722143858;
    public static final int tt_comment_number = 722143859;
    public static final int tt_comment_vertical = 722143860;
    public static final int tt_common_status_bar = 722143861;
    public static final int tt_common_webview = 722143862;
    public static final int tt_copy_privacy_url_btn = 722143863;
    public static final int tt_dialog_content = 722143864;
    public static final int tt_dialog_head = 722143865;
    public static final int tt_dialog_hide_view = 722143866;
    public static final int tt_dislike_comment_layout = 722143867;
    public static final int tt_dislike_layout = 722143868;
    public static final int tt_dislike_line1 = 722143869;
    public static final int tt_divider_line = 722143870;
    public static final int tt_divider_line_top = 722143871;
    public static final int tt_download_app_btn = 722143872;
    public static final int tt_download_app_detail = 722143873;
    public static final int tt_download_app_developer = 722143874;
    public static final int tt_download_app_privacy = 722143875;
    public static final int tt_download_app_version = 722143876;
    public static final int tt_download_btn = 722143877;
    public static final int tt_download_cancel = 722143878;
    public static final int tt_download_icon = 722143879;
    public static final int tt_download_layout = 722143880;
    public static final int tt_download_title = 722143881;
    public static final int tt_edit_suggestion = 722143882;
    public static final int tt_empty_view = 722143883;
    public static final int tt_endcard_ad_logo = 722143884;
    public static final int tt_filer_words_lv = 722143885;
    public static final int tt_full_ad_app_name = 722143886;
    public static final int tt_full_ad_desc = 722143887;
    public static final int tt_full_ad_download = 722143888;
    public static final int tt_full_ad_icon = 722143889;
    public static final int tt_full_comment = 722143890;
    public static final int tt_full_desc = 722143891;
    public static final int tt_full_image_full_bar = 722143892;
    public static final int tt_full_image_layout = 722143893;
    public static final int tt_full_img = 722143894;
    public static final int tt_full_live_video_btn_layout = 722143895;
    public static final int tt_full_rb_score = 722143896;
    public static final int tt_full_reward_live_ad_avatar = 722143897;
    public static final int tt_hand_container = 722143898;
    /**
     * The tt_id_ names take 722143899 to 722143909, 11 consecutive ids, from tt_id_click_area_type
     * to tt_id_width.
     */
    public static final int tt_id_click_area_type = 722143899;
    public static final int tt_id_click_begin = 722143900;
    public static final int tt_id_click_end = 722143901;
    public static final int tt_id_click_tag = 722143902;
    public static final int tt_id_direction = 722143903;
    public static final int tt_id_open_landing_page = 722143904;
    public static final int tt_id_render_tag = 722143905;
    public static final int tt_id_ripple_bg = 722143906;
    public static final int tt_id_root_web_view = 722143907;
    public static final int tt_id_shine_width = 722143908;
    public static final int tt_id_width = 722143909;
    public static final int tt_image = 722143910;
    public static final int tt_image_full_bar = 722143911;
    public static final int tt_image_group_layout = 722143912;
    public static final int tt_insert_ad_img = 722143913;
    public static final int tt_insert_ad_logo = 722143914;
    public static final int tt_insert_ad_text = 722143915;
    public static final int tt_insert_dislike_icon_img = 722143916;
    public static final int tt_insert_express_ad_fl = 722143917;
    public static final int tt_install_btn_no = 722143918;
    public static final int tt_install_btn_yes = 722143919;
    public static final int tt_install_content = 722143920;
    public static final int tt_install_title = 722143921;
    public static final int tt_interact_splash_brush_fl = 722143922;
    public static final int tt_interact_splash_brush_hand = 722143923;
    public static final int tt_interact_splash_brush_mask_view = 722143924;
    public static final int tt_interact_splash_brush_text = 722143925;
    public static final int tt_interact_splash_click_bar_text = 722143926;
    public static final int tt_interact_splash_first_step_image = 722143927;
    public static final int tt_interact_splash_progress_img = 722143928;
    public static final int tt_interact_splash_top_img = 722143929;
    public static final int tt_interact_splash_top_text = 722143930;
    public static final int tt_interact_splash_wriggle_layout = 722143931;
    public static final int tt_item_desc_tv = 722143932;
    public static final int tt_item_select_img = 722143933;
    public static final int tt_item_title_tv = 722143934;
    public static final int tt_item_tv = 722143935;
    public static final int tt_item_tv_son = 722143936;
    public static final int tt_landing_backup = 722143937;
    public static final int tt_landing_backup_appname = 722143938;
    public static final int tt_landing_backup_comment = 722143939;
    public static final int tt_landing_backup_download = 722143940;
    public static final int tt_landing_backup_icon = 722143941;
    public static final int tt_landing_backup_logo = 722143942;
    public static final int tt_landing_backup_rb_score = 722143943;
    public static final int tt_lite_web_back = 722143944;
    public static final int tt_lite_web_title = 722143945;
    public static final int tt_lite_web_view = 722143946;
    public static final int tt_live_ad_avatar = 722143947;
    public static final int tt_live_ad_avatar_layout = 722143948;
    public static final int tt_live_ad_avatar_root = 722143949;
    public static final int tt_live_ad_avatar_status = 722143950;
    public static final int tt_live_ad_btn_root = 722143951;
    public static final int tt_live_ad_desc = 722143952;
    public static final int tt_live_ad_draw_btn = 722143953;
    public static final int tt_live_ad_draw_btn_status = 722143954;
    public static final int tt_live_ad_draw_btn_text = 722143955;
    public static final int tt_live_ad_fans = 722143956;
    public static final int tt_live_ad_icon = 722143957;
    public static final int tt_live_ad_img = 722143958;
    public static final int tt_live_ad_loading_btn = 722143959;
    public static final int tt_live_ad_loading_btn_status = 722143960;
    public static final int tt_live_ad_loading_btn_text = 722143961;
    public static final int tt_live_ad_loading_layout = 722143962;
    public static final int tt_live_ad_loading_small_layout = 722143963;
    public static final int tt_live_ad_name = 722143964;
    public static final int tt_live_ad_studio = 722143965;
    public static final int tt_live_ad_text = 722143966;
    public static final int tt_live_ad_watch = 722143967;
    public static final int tt_live_backup_draw = 722143968;
    public static final int tt_live_draw_avatar = 722143969;
    public static final int tt_live_draw_avatar_layout = 722143970;
    public static final int tt_live_draw_desc = 722143971;
    public static final int tt_live_draw_fans = 722143972;
    public static final int tt_live_draw_layout = 722143973;
    public static final int tt_live_draw_name = 722143974;
    public static final int tt_live_draw_video_container = 722143975;
    public static final int tt_live_draw_watch = 722143976;
    public static final int tt_live_feed_avatar = 722143977;
    public static final int tt_live_feed_avatar_layout = 722143978;
    public static final int tt_live_feed_close = 722143979;
    public static final int tt_live_feed_desc = 722143980;
    public static final int tt_live_feed_down = 722143981;
    public static final int tt_live_feed_fans = 722143982;
    public static final int tt_live_feed_icon = 722143983;
    public static final int tt_live_feed_layout = 722143984;
    public static final int tt_live_feed_logo = 722143985;
    public static final int tt_live_feed_logo_desc = 722143986;
    public static final int tt_live_feed_title = 722143987;
    public static final int tt_live_feed_video = 722143988;
    public static final int tt_live_feed_watch = 722143989;
    public static final int tt_live_finish_avatar = 722143990;
    public static final int tt_live_finish_root = 722143991;
    public static final int tt_live_finish_studio = 722143992;
    public static final int tt_live_finish_text = 722143993;
    public static final int tt_live_loading_root = 722143994;
    public static final int tt_live_remove = 722143995;
    public static final int tt_live_video_ad_cover = 722143996;
    public static final int tt_live_video_btn_layout = 722143997;
    public static final int tt_live_video_btn_tv = 722143998;
    public static final int tt_live_video_loading_progress = 722143999;
    public static final int tt_live_video_reward_bar = 722144000;
    public static final int tt_live_video_reward_container = 722144001;
    public static final int tt_loading = 722144002;
    public static final int tt_message = 722144003;
    public static final int tt_middle_page_layout = 722144004;
    public static final int tt_more_message = 722144005;
    public static final int tt_native_page = 722144006;
    public static final int tt_native_video_container = 722144007;
    public static final int tt_native_video_frame = 722144008;
    public static final int tt_native_video_img_cover = 722144009;
    public static final int tt_native_video_img_cover_viewStub = 722144010;
    public static final int tt_native_video_img_id = 722144011;
    public static final int tt_native_video_layout = 722144012;
    public static final int tt_native_video_play = 722144013;
    public static final int tt_native_video_titlebar = 722144014;
    public static final int tt_negtive = 722144015;
    public static final int tt_open_app_detail_layout = 722144016;
    public static final int tt_pangle_status_bar = 722144017;
    public static final int tt_personalization_layout = 722144018;
    public static final int tt_personalization_name = 722144019;
    public static final int tt_pl_pre_5element_container = 722144020;
    public static final int tt_pl_pre_5element_end_card_container = 722144021;
    public static final int tt_playable_ad_close = 722144022;
    public static final int tt_playable_ad_close_layout = 722144023;
    public static final int tt_playable_ad_count_down = 722144024;
    public static final int tt_playable_ad_dislike = 722144025;
    public static final int tt_playable_ad_mute = 722144026;
    public static final int tt_playable_app_info_structure_container = 722144027;
    public static final int tt_playable_custom_background_play_btn = 722144028;
    public static final int tt_playable_custom_background_progress = 722144029;
    public static final int tt_playable_custom_background_progress_tv = 722144030;
    public static final int tt_playable_loading = 722144031;
    public static final int tt_playable_pb_view = 722144032;
    public static final int tt_playable_play = 722144033;
    public static final int tt_playable_progress_tip = 722144034;
    public static final int tt_playable_structure_app_logo = 722144035;
    public static final int tt_playable_structure_app_name = 722144036;
    public static final int tt_playable_structure_bottom_container = 722144037;
    public static final int tt_playable_structure_data_container = 722144038;
    public static final int tt_playable_structure_placate_tip = 722144039;
    public static final int tt_playable_structure_play_btn = 722144040;
    public static final int tt_playable_structure_progress = 722144041;
    public static final int tt_playable_structure_progress_tv = 722144042;
    public static final int tt_playable_structure_subtitle = 722144043;
    public static final int tt_playable_structure_tag_container = 722144044;
    public static final int tt_playable_top_bar = 722144045;
    public static final int tt_positive = 722144046;
    public static final int tt_previous_btn = 722144047;
    public static final int tt_privacy_layout = 722144048;
    public static final int tt_privacy_list = 722144049;
    public static final int tt_privacy_webview = 722144050;
    public static final int tt_progress_bar = 722144051;
    public static final int tt_progress_empty = 722144052;
    public static final int tt_progress_icon = 722144053;
    public static final int tt_rating_ll = 722144054;
    public static final int tt_ratio_image_view = 722144055;
    public static final int tt_rb_score = 722144056;
    public static final int tt_rb_score_backup = 722144057;
    public static final int tt_reward_ad_appname = 722144058;
    public static final int tt_reward_ad_appname_backup = 722144059;
    public static final int tt_reward_ad_download = 722144060;
    public static final int tt_reward_ad_download_backup = 722144061;
    public static final int tt_reward_ad_download_layout = 722144062;
    public static final int tt_reward_ad_icon = 722144063;
    public static final int tt_reward_ad_icon_backup = 722144064;
    public static final int tt_reward_browser_webview = 722144065;
    public static final int tt_reward_browser_webview_playable = 722144066;
    public static final int tt_reward_chest_area = 722144067;
    public static final int tt_reward_chest_tip = 722144068;
    public static final int tt_reward_chest_view = 722144069;
    public static final int tt_reward_count_down = 722144070;
    public static final int tt_reward_draw_item_backup = 722144071;
    public static final int tt_reward_draw_item_dynamic = 722144072;
    public static final int tt_reward_draw_item_progress = 722144073;
    public static final int tt_reward_draw_item_root = 722144074;
    public static final int tt_reward_draw_item_video = 722144075;
    public static final int tt_reward_draw_item_video_area = 722144076;
    public static final int tt_reward_draw_item_video_backup = 722144077;
    public static final int tt_reward_draw_recycler_view = 722144078;
    public static final int tt_reward_draw_slip_up_glide = 722144079;
    /**
     * tt_reward_full_count_down is 722144080. Its variants follow in text order: _after (081),
     * _after_close (082), _after_text (083), _before (084), _before_icon (085), _before_text (086)
     * and _line (087).
     */
    public static final int tt_reward_full_count_down = 722144080;
    public static final int tt_reward_full_count_down_after = 722144081;
    public static final int tt_reward_full_count_down_after_close = 722144082;
    public static final int tt_reward_full_count_down_after_text = 722144083;
    public static final int tt_reward_full_count_down_before = 722144084;
    public static final int tt_reward_full_count_down_before_icon = 722144085;
    public static final int tt_reward_full_count_down_before_text = 722144086;
    public static final int tt_reward_full_count_down_line = 722144087;
    public static final int tt_reward_full_endcard_backup = 722144088;
    public static final int tt_reward_full_frame_endcard = 722144089;
    public static final int tt_reward_full_frame_express = 722144090;
    public static final int tt_reward_full_frame_native = 722144091;
    public static final int tt_reward_full_frame_top = 722144092;
    public static final int tt_reward_full_native_root = 722144093;
    public static final int tt_reward_full_root = 722144094;
    public static final int tt_reward_live_btn = 722144095;
    public static final int tt_reward_live_cancel = 722144096;
    public static final int tt_reward_live_desc = 722144097;
    public static final int tt_reward_live_icon = 722144098;
    public static final int tt_reward_live_layout = 722144099;
    public static final int tt_reward_playable_loading = 722144100;
    public static final int tt_rl_download = 722144101;
    public static final int tt_root_view = 722144102;
    public static final int tt_scroll_view = 722144103;
    public static final int tt_splash_ad_logo = 722144104;
    public static final int tt_splash_arrow_group = 722144105;
    public static final int tt_splash_backup_desc = 722144106;
    public static final int tt_splash_backup_img = 722144107;
    public static final int tt_splash_backup_text = 722144108;
    public static final int tt_splash_backup_video_container = 722144109;
    public static final int tt_splash_card_ad_btn = 722144110;
    public static final int tt_splash_card_ad_icon = 722144111;
    public static final int tt_splash_card_ad_icon_group = 722144112;
    public static final int tt_splash_card_ad_logo = 722144113;
    public static final int tt_splash_card_ad_source = 722144114;
    public static final int tt_splash_card_ad_title = 722144115;
    public static final int tt_splash_card_bottom = 722144116;
    public static final int tt_splash_card_btn_text = 722144117;
    public static final int tt_splash_card_btn_top_text = 722144118;
    public static final int tt_splash_card_close = 722144119;
    public static final int tt_splash_card_feedback = 722144120;
    public static final int tt_splash_card_image = 722144121;
    public static final int tt_splash_card_main = 722144122;
    public static final int tt_splash_card_top = 722144123;
    /**
     * tt_splash_click_bar_arrow_accelerate is 722144124, and _1 to _3 are 722144125 to 722144127,
     * so the Nth one is 722144124 + N. tt_splash_click_bar_arrow_normal follows at 722144128.
     */
    public static final int tt_splash_click_bar_arrow_accelerate = 722144124;
    public static final int tt_splash_click_bar_arrow_accelerate_1 = 722144125;
    public static final int tt_splash_click_bar_arrow_accelerate_2 = 722144126;
    public static final int tt_splash_click_bar_arrow_accelerate_3 = 722144127;
    public static final int tt_splash_click_bar_arrow_normal = 722144128;
    public static final int tt_splash_click_bar_body = 722144129;
    public static final int tt_splash_click_bar_btn = 722144130;
    public static final int tt_splash_click_bar_hand = 722144131;
    public static final int tt_splash_click_bar_hand_area = 722144132;
    public static final int tt_splash_click_bar_hand_icon = 722144133;
    public static final int tt_splash_click_bar_text = 722144134;
    public static final int tt_splash_click_bar_text_area = 722144135;
    public static final int tt_splash_cover_image = 722144136;
    public static final int tt_splash_express_container = 722144137;
    public static final int tt_splash_eye_close_btn = 722144138;
    public static final int tt_splash_eye_icon = 722144139;
    public static final int tt_splash_eye_video_container = 722144140;
    public static final int tt_splash_icon_close = 722144141;
    public static final int tt_splash_icon_image = 722144142;
    public static final int tt_splash_icon_video_container = 722144143;
    public static final int tt_splash_progress_img = 722144144;
    public static final int tt_splash_rock_img = 722144145;
    public static final int tt_splash_rock_text = 722144146;
    public static final int tt_splash_rock_top_text = 722144147;
    public static final int tt_splash_rock_view = 722144148;
    public static final int tt_splash_skip_btn = 722144149;
    public static final int tt_splash_slide_up_bg = 722144150;
    public static final int tt_splash_slide_up_circle = 722144151;
    public static final int tt_splash_slide_up_finger = 722144152;
    public static final int tt_splash_slide_up_guide_bar = 722144153;
    public static final int tt_splash_slide_up_img = 722144154;
    public static final int tt_splash_text_area = 722144155;
    public static final int tt_splash_top_img = 722144156;
    public static final int tt_splash_top_text = 722144157;
    public static final int tt_splash_unlock_btn = 722144158;
    public static final int tt_splash_unlock_empty = 722144159;
    public static final int tt_splash_unlock_go = 722144160;
    public static final int tt_splash_unlock_text = 722144161;
    public static final int tt_splash_video_ad_mute = 722144162;
    public static final int tt_splash_view = 722144163;
    public static final int tt_splash_wriggle_group = 722144164;
    public static final int tt_title = 722144165;
    public static final int tt_titlebar_app_detail = 722144166;
    public static final int tt_titlebar_app_name = 722144167;
    public static final int tt_titlebar_app_privacy = 722144168;
    public static final int tt_titlebar_back = 722144169;
    public static final int tt_titlebar_close = 722144170;
    public static final int tt_titlebar_detail_layout = 722144171;
    public static final int tt_titlebar_developer = 722144172;
    public static final int tt_titlebar_dislike = 722144173;
    public static final int tt_titlebar_title = 722144174;
    public static final int tt_top_again = 722144175;
    public static final int tt_top_again_text = 722144176;
    public static final int tt_top_area = 722144177;
    public static final int tt_top_back = 722144178;
    public static final int tt_top_dislike = 722144179;
    public static final int tt_top_layout_proxy = 722144180;
    public static final int tt_top_mute = 722144181;
    public static final int tt_top_skip = 722144182;
    public static final int tt_tv_shake_text = 722144183;
    public static final int tt_video_ad_bottom_layout = 722144184;
    public static final int tt_video_ad_button = 722144185;
    public static final int tt_video_ad_button_draw = 722144186;
    public static final int tt_video_ad_close_layout = 722144187;
    public static final int tt_video_ad_cover = 722144188;
    public static final int tt_video_ad_cover_center_layout = 722144189;
    public static final int tt_video_ad_cover_center_layout_draw = 722144190;
    public static final int tt_video_ad_covers = 722144191;
    public static final int tt_video_ad_finish_cover_image = 722144192;
    public static final int tt_video_ad_full_screen = 722144193;
    public static final int tt_video_ad_logo = 722144194;
    public static final int tt_video_ad_logo_image = 722144195;
    public static final int tt_video_ad_name = 722144196;
    /**
     * tt_video_ad_replay is 722144197 (0x2b0b0bc5), the last value before the msg_tv declaration.
     */
    public static final int tt_video_ad_replay = 722144197;

    /**
     * msg_tv is a blank final. It has no initializer and gets 722143310 (0x2b0b084e) in the static
     * block at the end. It is therefore not a constant variable: classes that read it load the
     * value at run time, which starts this class's initialization, and it cannot be used as a case
     * label or an annotation value.
     */
    public static final int msg_tv;
    /**
     * tt_video_app_detail continues the run at 722144198 (0x2b0b0bc6). msg_tv's declaration above
     * it takes no number from this part of the sequence.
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
    /**
     * tv is 722144232 (0x2b0b0be8). As the bare prefix, it precedes the tv_ grid and every other
     * tv_ name.
     */
    public static final int tv = 722144232;
    /**
     * tv_r_c forms a grid of 4 rows (0 to 3) by 5 columns (0 to 4), laid out row by row, so tv_r_c
     * is 722144233 + 5*r + c. For example, tv_2_3 is 722144233 + 10 + 3 = 722144246.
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
    /**
     * tv_account_manager is 722144253, one above tv_3_4 (722144252), because digits sort below
     * letters.
     */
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
     * tv_cancel (722144300) and tv_cancle (722144301) are two separate fields with different ids.
     * The names differ in the order of their last two letters.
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
    /**
     * The txt_ names start at 722144520, after tv_weibo_head (722144519), because 'v' sorts below
     * 'x'.
     */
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
    /**
     * The v_ names start at v_anchor, 722144533. They come after user_login because 'u' sorts
     * below 'v'.
     */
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
     * v_loading_image1 to v_loading_image6 are 722144546 to 722144551, so v_loading_imageN is
     * 722144545 + N. 722144545 itself is v_loading_avatar.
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
    /**
     * vertical (722144565) and vertical_only (722144566) are separate ids.
     */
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
     * The video_state_ names are in alphabetical order, not state order: buffered, buffering,
     * idle, pause, play, playing take 722144586 to 722144591. play and playing are two separate
     * ids.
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
     * view_loading_1 to view_loading_9 are 722144598 to 722144606. With single-digit suffixes,
     * text order matches numeric order, so view_loading_N is 722144597 + N.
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
    /**
     * view_object_item_clicked (722144607), view_object_item_long_clicked (722144608) and
     * view_object_logo_clicked (722144609) are three separate ids.
     */
    public static final int view_object_item_clicked = 722144607;
    public static final int view_object_item_long_clicked = 722144608;
    public static final int view_object_logo_clicked = 722144609;
    public static final int view_offset_helper = 722144610;
    public static final int view_pager = 722144611;
    public static final int view_stub_floating_image = 722144612;
    public static final int view_transition = 722144613;
    /**
     * view_tree_lifecycle_owner, view_tree_saved_state_registry_owner and
     * view_tree_view_model_store_owner are 722144614 to 722144616.
     */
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
    /**
     * widget_item_image is 722144634 and its variants image1 to image4 are 722144635 to 722144638.
     * The same base-then-digits pattern gives widget_item_textN = 722144643 + N and
     * widget_item_titleN = 722144648 + N, for N from 1 to 4.
     */
    public static final int widget_item_image = 722144634;
    public static final int widget_item_image1 = 722144635;
    public static final int widget_item_image2 = 722144636;
    public static final int widget_item_image3 = 722144637;
    public static final int widget_item_image4 = 722144638;
    public static final int widget_item_layout = 722144639;
    public static final int widget_item_tag = 722144640;
    public static final int widget_item_tag_bg = 722144641;
    public static final int widget_item_tag_layout = 722144642;
    public static final int widget_item_text = 722144643;
    public static final int widget_item_text1 = 722144644;
    public static final int widget_item_text2 = 722144645;
    public static final int widget_item_text3 = 722144646;
    public static final int widget_item_text4 = 722144647;
    public static final int widget_item_title = 722144648;
    public static final int widget_item_title1 = 722144649;
    public static final int widget_item_title2 = 722144650;
    public static final int widget_item_title3 = 722144651;
    public static final int widget_item_title4 = 722144652;
    public static final int widget_loading_layout = 722144653;
    public static final int withText = 722144654;
    public static final int withinBounds = 722144655;
    /**
     * wrap (722144656), wrap_content (722144657) and wrap_content_constrained (722144658) are
     * three ids, each name a prefix of the next.
     */
    public static final int wrap = 722144656;
    public static final int wrap_content = 722144657;
    public static final int wrap_content_constrained = 722144658;
    /**
     * x_left (722144659) and x_right (722144660) come after withinBounds and the wrap names,
     * because 'w' sorts below 'x'.
     */
    public static final int x_left = 722144659;
    public static final int x_right = 722144660;
    public static final int year = 722144661;
    public static final int zero_corner_chip = 722144662;
    public static final int zhihu_anwser_count = 722144663;
    public static final int zhihu_title = 722144664;
    public static final int zhihu_title_layout = 722144665;
    /**
     * Highest value in the class: 722144666 is 0x2b0b0d9a, offset 3482 from ALT.
     */
    public static final int zoom = 722144666;

    static {
        // This is the one assignment msg_tv gets. The Java compiler rejects the class if a blank
        // static final is not assigned exactly once here. The block runs once, when the class is
        // initialized. No static code before it reads msg_tv, so every outside read sees
        // 722143310.
        msg_tv = 722143310;
    }
}
