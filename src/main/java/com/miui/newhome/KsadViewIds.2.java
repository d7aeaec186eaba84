package com.miui.newhome;

// View resource identifiers.
public final class KsadViewIds {
  /**
   * Each field is a static final int set from a literal, so it is a compile-time constant. The
   * compiler copies the number into every class that reads it, and those classes keep the old
   * number until they are recompiled as well. Being constants also lets these fields serve as case
   * labels in a switch.
   */
  public static final int expand = 722141679;

  public static final int expand_activities_button = 722141680;

  public static final int expand_button = 722141681;

  public static final int expanded_menu = 722141682;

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

  /**
   * "filled" follows fill_horizontal and fill_vertical because an underscore sorts before the
   * letter "e".
   */
  public static final int filled = 722141698;

  public static final int first_video_view = 722141699;

  public static final int fit = 722141700;

  public static final int fitToContents = 722141701;

  public static final int fiveAppInfo_container = 722141702;

  public static final int fixed = 722141703;

  public static final int fixed_height = 722141704;

  public static final int fixed_width = 722141705;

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

  public static final int glide_custom_view_target_tag = 722141756;

  public static final int gone = 722141757;

  public static final int goodContainer = 722141758;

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

  /**
   * homeAsUp sorts after home because it only extends that name. It comes before honorRequest
   * because "m" sorts before "n".
   */
  public static final int homeAsUp = 722141777;

  public static final int honorRequest = 722141778;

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

  /**
   * ifRoom sorts before ignore because the uppercase "R" sorts before the lowercase "g".
   */
  public static final int ifRoom = 722141812;

  public static final int ignore = 722141813;

  public static final int ignoreRequest = 722141814;

  public static final int image = 722141815;

  /**
   * image_1 to image_3 hold 722141816, 722141817 and 722141818, one apart. Any position-based pick
   * among them holds only while the three stay adjacent.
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
   * The item_action_ names run unbroken from item_action_blacklist (722141850) to
   * item_action_video_title_click (722141891), which is 42 values. They draw from the same number
   * sequence as the view fields around them, so they must not repeat any of those numbers either.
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

  public static final int item_touch_helper_previous_elevation = 722141915;

  public static final int item_tv = 722141916;

  public static final int item_type = 722141917;

  public static final int item_video_status = 722141918;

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
   * iv_comment_reply1 and iv_comment_reply2 directly follow iv_comment_reply, at 722141950 and
   * 722141951.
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
   * iv_shortcut_1 to iv_shortcut_5 hold 722142021 to 722142025. While that run stays unbroken,
   * shortcut n has the value iv_shortcut_1 + (n − 1); for example, n = 4 gives 722142024.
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

  public static final int jumpToEnd = 722142050;

  public static final int jumpToStart = 722142051;

  /**
   * The kasd_ names form their own group, placed ahead of key_tag_ad_cp_api. They are not part of
   * the ksad_ run that begins at ksad_actionbar_author_container, so anything matching on the
   * ksad_ prefix does not include them.
   */
  public static final int kasd_comment_bottom_ad_author_name = 722142052;

  public static final int kasd_comment_bottom_ad_close_btn = 722142053;

  public static final int kasd_comment_bottom_ad_close_btn_icon = 722142054;

  public static final int kasd_comment_bottom_ad_content = 722142055;

  public static final int kasd_comment_bottom_ad_divider = 722142056;

  public static final int kasd_comment_bottom_ad_layout = 722142057;

  public static final int kasd_comment_bottom_ad_link_btn = 722142058;

  public static final int kasd_comment_bottom_ad_link_btn_layout = 722142059;

  public static final int key_tag_ad_cp_api = 722142060;

  /**
   * The ksad_ run begins here at 722142061 and ends the class at 722142144, covering 84 values. A
   * new ksad_ name goes in by character order within this run, not at the end.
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
}
