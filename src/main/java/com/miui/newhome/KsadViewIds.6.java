package com.miui.newhome;

/**
 * View identifier constants.
 */
public final class KsadViewIds {

    /**
     * Every field here is a static final int with a constant initializer, so javac copies the
     * value into each class that reads it. Changing a value here has no effect on those classes
     * until they are recompiled as well.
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

    public static final int motion_base = 0x2b0b084d;

    public static final int msg_tv;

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

    /**
     * Uppercase S (0x53) sorts before lowercase n (0x6e), so noScroll and noState come ahead of
     * none under character-code order.
     */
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

    /**
     * The underscore (0x5f) sorts after uppercase letters but before lowercase ones. That puts
     * parentPanel and parentRelative before parent_matrix.
     */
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

    public static final int progress_seekBar = 0x2b0b08c0;

    /**
     * progress_seekBar (0x2b0b08c0) and progress_seek_bar (0x2b0b08c1) are separate ids. A view
     * carrying one is not found by a lookup using the other.
     */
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
     * scrollView (0x2b0b0936), scroll_view (0x2b0b0937) and scrollable (0x2b0b0938) differ only in
     * case or punctuation, but each has its own value and they are not interchangeable.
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
     * seekBar (0x2b0b094d) and seekbar (0x2b0b094e) are two distinct ids. Java names are
     * case-sensitive, so the two fields do not clash, and neither do their values.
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
     * With the leading zero, 075 also sorts before 100 by character code. The values 0x2b0b0986
     * through 0x2b0b098a therefore follow the numeric order of these suffixes.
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
     * The top byte of every value here is 0x2b, which is 43. If one of these is passed as the key
     * to View.setTag(int, Object), it passes the platform check that rejects keys whose top byte
     * is below 2.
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
     * A digit sorts before uppercase, uppercase before underscore, and underscore before
     * lowercase. The result is text, text2, textAlign, textEnd, and so on, then text_group, then
     * textinput_counter.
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
     * The four rows hold the adjacent values 0x2b0b0a11 to 0x2b0b0a14. An expression such as
     * tr_row_0 + 2 equals tr_row_2 only while nothing with a value is declared between them.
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

    /**
     * This is the highest value in the file. 0x2b0b0a32 is 722,143,794 in decimal, and the first
     * value, 0x2b0b0840, is 722,143,296. Both are well inside the positive int range, so no id
     * here is zero or negative.
     */
    public static final int tt_app_privacy_back_tv = 0x2b0b0a32;
}
