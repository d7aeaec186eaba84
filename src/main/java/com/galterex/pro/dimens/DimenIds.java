/*
 * Maps names to fixed int values and exposes them as public static final fields of a class that
 * cannot be instantiated. It holds no methods and no mutable state, so callers only read fields
 * such as DimenIds.mtrl_btn_z. Most fields are compile-time constants, which javac copies into
 * each class that reads them. The 31 fields with no initializer get their values in the static
 * block at the end. Reading one of those triggers initialization of this class first and always
 * fetches the value at run time. Declaration order is grouped by name prefix and does not follow
 * numeric order, so locating a value means searching for it.
 */
package com.galterex.pro.dimens;

/**
 * Declared final and given only static members, so there is nothing to subclass or extend; every
 * value lives on the class itself.
 */
public final class DimenIds {
    /**
     * The private constructor is the only one, so code outside this class cannot create an
     * instance; without it, javac would add a public no-argument constructor.
     */
    private DimenIds() {}

    /**
     * Declared first, yet 721879144 sits one below design_appbar_elevation's 721879145 further
     * down, and the next two lines jump to 721879192. Declaration order gives no hint of numeric
     * order.
     */
    public static final int default_dimension = 721879144;
    /**
     * The dark and light variants take consecutive values, 721879192 then 721879193, and the
     * highlight and hint pairs below follow the same dark-then-light pattern.
     */
    public static final int disabled_alpha_material_dark = 721879192;
    public static final int disabled_alpha_material_light = 721879193;
    /**
     * The highlight trio uses 721879654 to 721879656 and the hint lines continue without a gap to
     * 721879660. That makes seven consecutive values split across two name groups.
     */
    public static final int highlight_alpha_material_colored = 721879654;
    public static final int highlight_alpha_material_dark = 721879655;
    public static final int highlight_alpha_material_light = 721879656;
    public static final int hint_alpha_material_dark = 721879657;
    public static final int hint_alpha_material_light = 721879658;
    public static final int hint_pressed_alpha_material_dark = 721879659;
    public static final int hint_pressed_alpha_material_light = 721879660;
    /**
     * The abc_ group starts a run from 721879040 that ends at action_bar_size with 721879121. Each
     * line adds one to the previous value, apart from the jump before abc_switch_padding.
     */
    public static final int abc_action_bar_content_inset_material = 721879040;
    public static final int abc_action_bar_content_inset_with_nav = 721879041;
    public static final int abc_action_bar_default_height_material = 721879042;
    public static final int abc_action_bar_default_padding_end_material = 721879043;
    public static final int abc_action_bar_default_padding_start_material = 721879044;
    public static final int abc_action_bar_elevation_material = 721879045;
    public static final int abc_action_bar_icon_vertical_padding_material = 721879046;
    public static final int abc_action_bar_overflow_padding_end_material = 721879047;
    public static final int abc_action_bar_overflow_padding_start_material = 721879048;
    public static final int abc_action_bar_stacked_max_height = 721879049;
    public static final int abc_action_bar_stacked_tab_max_width = 721879050;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 721879051;
    public static final int abc_action_bar_subtitle_top_margin_material = 721879052;
    public static final int abc_action_button_min_height_material = 721879053;
    public static final int abc_action_button_min_width_material = 721879054;
    public static final int abc_action_button_min_width_overflow_material = 721879055;
    public static final int abc_alert_dialog_button_bar_height = 721879056;
    public static final int abc_alert_dialog_button_dimen = 721879057;
    public static final int abc_button_inset_horizontal_material = 721879058;
    public static final int abc_button_inset_vertical_material = 721879059;
    public static final int abc_button_padding_horizontal_material = 721879060;
    public static final int abc_button_padding_vertical_material = 721879061;
    public static final int abc_cascading_menus_min_smallest_width = 721879062;
    public static final int abc_config_prefDialogWidth = 721879063;
    public static final int abc_control_corner_material = 721879064;
    public static final int abc_control_inset_material = 721879065;
    public static final int abc_control_padding_material = 721879066;
    public static final int abc_dialog_corner_radius_material = 721879067;
    public static final int abc_dialog_fixed_height_major = 721879068;
    public static final int abc_dialog_fixed_height_minor = 721879069;
    public static final int abc_dialog_fixed_width_major = 721879070;
    public static final int abc_dialog_fixed_width_minor = 721879071;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 721879072;
    public static final int abc_dialog_list_padding_top_no_title = 721879073;
    public static final int abc_dialog_min_width_major = 721879074;
    public static final int abc_dialog_min_width_minor = 721879075;
    public static final int abc_dialog_padding_material = 721879076;
    public static final int abc_dialog_padding_top_material = 721879077;
    public static final int abc_dialog_title_divider_material = 721879078;
    public static final int abc_disabled_alpha_material_dark = 721879079;
    public static final int abc_disabled_alpha_material_light = 721879080;
    public static final int abc_dropdownitem_icon_width = 721879081;
    public static final int abc_dropdownitem_text_padding_left = 721879082;
    public static final int abc_dropdownitem_text_padding_right = 721879083;
    public static final int abc_edit_text_inset_bottom_material = 721879084;
    public static final int abc_edit_text_inset_horizontal_material = 721879085;
    public static final int abc_edit_text_inset_top_material = 721879086;
    public static final int abc_floating_window_z = 721879087;
    public static final int abc_list_item_height_large_material = 721879088;
    public static final int abc_list_item_height_material = 721879089;
    public static final int abc_list_item_height_small_material = 721879090;
    public static final int abc_list_item_padding_horizontal_material = 721879091;
    public static final int abc_panel_menu_list_width = 721879092;
    public static final int abc_progress_bar_height_material = 721879093;
    public static final int abc_search_view_preferred_height = 721879094;
    public static final int abc_search_view_preferred_width = 721879095;
    public static final int abc_seekbar_track_background_height_material = 721879096;
    public static final int abc_seekbar_track_progress_height_material = 721879097;
    /**
     * This is the last abc_ value before the jump. Nothing in the class holds 721879099, 721879100
     * or 721879101, so the next line moves from 721879098 to 721879102.
     */
    public static final int abc_select_dialog_padding_start_material = 721879098;
    /**
     * Counting resumes here at 721879102 and then rises by one per line through the text sizes to
     * 721879120.
     */
    public static final int abc_switch_padding = 721879102;
    public static final int abc_text_size_body_1_material = 721879103;
    public static final int abc_text_size_body_2_material = 721879104;
    public static final int abc_text_size_button_material = 721879105;
    public static final int abc_text_size_caption_material = 721879106;
    public static final int abc_text_size_display_1_material = 721879107;
    public static final int abc_text_size_display_2_material = 721879108;
    public static final int abc_text_size_display_3_material = 721879109;
    public static final int abc_text_size_display_4_material = 721879110;
    public static final int abc_text_size_headline_material = 721879111;
    public static final int abc_text_size_large_material = 721879112;
    public static final int abc_text_size_medium_material = 721879113;
    public static final int abc_text_size_menu_header_material = 721879114;
    public static final int abc_text_size_menu_material = 721879115;
    public static final int abc_text_size_small_material = 721879116;
    public static final int abc_text_size_subhead_material = 721879117;
    public static final int abc_text_size_subtitle_material_toolbar = 721879118;
    public static final int abc_text_size_title_material = 721879119;
    public static final int abc_text_size_title_material_toolbar = 721879120;
    /**
     * With 721879121 this ends the abc_ run. The material_ lines that follow switch to 721879886,
     * so numeric neighbours are not declaration neighbours.
     */
    public static final int action_bar_size = 721879121;
    /**
     * These five material_ fields use 721879886 to 721879890, far above the values around them. A
     * scan by value must cover the whole class rather than stop once values start rising.
     */
    public static final int material_emphasis_disabled = 721879886;
    public static final int material_emphasis_high_type = 721879887;
    public static final int material_emphasis_medium = 721879888;
    public static final int material_text_view_test_line_height = 721879889;
    public static final int material_text_view_test_line_height_override = 721879890;
    /**
     * This takes 721879127 and the cardview fields continue at 721879129. No field in the class
     * holds 721879128.
     */
    public static final int appcompat_dialog_background_inset = 721879127;
    /**
     * The three cardview values 721879129 to 721879131 run straight into the compat_ group, which
     * continues at 721879132.
     */
    public static final int cardview_compat_inset_shadow = 721879129;
    public static final int cardview_default_elevation = 721879130;
    public static final int cardview_default_radius = 721879131;
    /**
     * The compat_ fields run from 721879132 to 721879138 in declaration order. The design_ group
     * below starts at 721879145, leaving 721879139 to 721879143 unused here.
     */
    public static final int compat_button_inset_horizontal_material = 721879132;
    public static final int compat_button_inset_vertical_material = 721879133;
    public static final int compat_button_padding_horizontal_material = 721879134;
    public static final int compat_button_padding_vertical_material = 721879135;
    public static final int compat_control_corner_material = 721879136;
    /**
     * The notification pair ends the compat_ run at 721879137 and 721879138.
     */
    public static final int compat_notification_large_icon_max_height = 721879137;
    public static final int compat_notification_large_icon_max_width = 721879138;
    /**
     * This is the first of the fields without an initializer. Its value 721879145 is set in the
     * static block and fits between default_dimension (721879144) and the next line (721879146). A
     * field like this cannot appear as a switch case label or an annotation element. Using one
     * there fails to compile, while the constants with initializers on their own line are allowed.
     */
    public static final int design_appbar_elevation;
    /**
     * The design_bottom_navigation_ fields take one value each from 721879146 to 721879156,
     * continuing the run that design_appbar_elevation starts.
     */
    public static final int design_bottom_navigation_active_item_max_width = 721879146;
    public static final int design_bottom_navigation_active_item_min_width = 721879147;
    public static final int design_bottom_navigation_active_text_size = 721879148;
    public static final int design_bottom_navigation_elevation = 721879149;
    public static final int design_bottom_navigation_height = 721879150;
    public static final int design_bottom_navigation_icon_size = 721879151;
    public static final int design_bottom_navigation_item_max_width = 721879152;
    public static final int design_bottom_navigation_item_min_width = 721879153;
    public static final int design_bottom_navigation_margin = 721879154;
    public static final int design_bottom_navigation_shadow_height = 721879155;
    public static final int design_bottom_navigation_text_size = 721879156;
    public static final int design_bottom_sheet_elevation = 721879157;
    public static final int design_bottom_sheet_modal_elevation = 721879158;
    /**
     * This field is left blank here. The static block gives it 721879159, exactly the value
     * missing between the 721879158 above and the 721879160 below.
     */
    public static final int design_bottom_sheet_peek_height_min;
    public static final int design_fab_border_width = 721879160;
    public static final int design_fab_elevation = 721879161;
    public static final int design_fab_image_size = 721879162;
    /**
     * This field and the next are blank here. The static block fills the gap between 721879162 and
     * 721879165 with 721879163 for mini and 721879164 for normal.
     */
    public static final int design_fab_size_mini;
    public static final int design_fab_size_normal;
    public static final int design_fab_translation_z_hovered_focused = 721879165;
    public static final int design_fab_translation_z_pressed = 721879166;
    public static final int design_navigation_elevation = 721879167;
    public static final int design_navigation_icon_padding = 721879168;
    /**
     * This field is assigned 721879169 in the static block, filling the slot between icon_padding
     * (721879168) and item_horizontal_padding (721879170).
     */
    public static final int design_navigation_icon_size;
    public static final int design_navigation_item_horizontal_padding = 721879170;
    public static final int design_navigation_item_icon_padding = 721879171;
    public static final int design_navigation_max_width = 721879172;
    public static final int design_navigation_padding_bottom = 721879173;
    public static final int design_navigation_separator_vertical_padding = 721879174;
    /**
     * The snackbar fields continue the design_ run from 721879175. Two of them receive their
     * values in the static block.
     */
    public static final int design_snackbar_action_inline_max_width = 721879175;
    public static final int design_snackbar_action_text_color_alpha = 721879176;
    public static final int design_snackbar_background_corner_radius = 721879177;
    public static final int design_snackbar_elevation = 721879178;
    public static final int design_snackbar_extra_spacing_horizontal = 721879179;
    public static final int design_snackbar_max_width = 721879180;
    public static final int design_snackbar_min_width = 721879181;
    public static final int design_snackbar_padding_horizontal = 721879182;
    /**
     * This field and the 2lines field below get 721879183 and 721879184 in the static block,
     * sitting between padding_horizontal (721879182) and text_size (721879185).
     */
    public static final int design_snackbar_padding_vertical;
    public static final int design_snackbar_padding_vertical_2lines;
    public static final int design_snackbar_text_size = 721879185;
    public static final int design_tab_max_width = 721879186;
    public static final int design_tab_scrollable_min_width = 721879187;
    public static final int design_tab_text_size = 721879188;
    public static final int design_tab_text_size_2line = 721879189;
    /**
     * This field closes the design_ run. The static block gives it 721879190, and nothing in the
     * class holds 721879191. The next line jumps to 721879637, so the design_ values span
     * 721879145 through 721879190.
     */
    public static final int design_textinput_caption_translate_y;
    /**
     * The fastscroll trio uses 721879637 to 721879639, well above the design_ values it follows
     * and below the highlight values (721879654) declared near the top.
     */
    public static final int fastscroll_default_thickness = 721879637;
    public static final int fastscroll_margin = 721879638;
    public static final int fastscroll_minimum_range = 721879639;
    /**
     * These three take 721879665 to 721879667, continuing just past the hint values (721879657 to
     * 721879660) that appear near the top of the class.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 721879665;
    public static final int item_touch_helper_swipe_escape_max_velocity = 721879666;
    public static final int item_touch_helper_swipe_escape_velocity = 721879667;
    /**
     * The mtrl_ block starts at 721880413 and runs to mtrl_transition_shared_axis_slide_distance
     * at 721880575. Counting the static block's assignments, every number in that range belongs to
     * exactly one field.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 721880413;
    public static final int mtrl_alert_dialog_background_inset_end = 721880414;
    public static final int mtrl_alert_dialog_background_inset_start = 721880415;
    public static final int mtrl_alert_dialog_background_inset_top = 721880416;
    public static final int mtrl_alert_dialog_picker_background_inset = 721880417;
    public static final int mtrl_badge_horizontal_edge_offset = 721880418;
    public static final int mtrl_badge_long_text_horizontal_padding = 721880419;
    public static final int mtrl_badge_radius = 721880420;
    public static final int mtrl_badge_text_horizontal_edge_offset = 721880421;
    public static final int mtrl_badge_text_size = 721880422;
    public static final int mtrl_badge_with_text_radius = 721880423;
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 721880424;
    /**
     * This field is blank here. The static block gives it 721880425, between fabOffsetEndMode
     * (721880424) and fab_cradle_margin (721880426).
     */
    public static final int mtrl_bottomappbar_fab_bottom_margin;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 721880426;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 721880427;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 721880428;
    public static final int mtrl_bottomappbar_height = 721880429;
    /**
     * The mtrl_btn_ fields take 721880430 to 721880451 with no gaps, one per line in declaration
     * order.
     */
    public static final int mtrl_btn_corner_radius = 721880430;
    public static final int mtrl_btn_dialog_btn_min_width = 721880431;
    public static final int mtrl_btn_disabled_elevation = 721880432;
    public static final int mtrl_btn_disabled_z = 721880433;
    public static final int mtrl_btn_elevation = 721880434;
    public static final int mtrl_btn_focused_z = 721880435;
    public static final int mtrl_btn_hovered_z = 721880436;
    public static final int mtrl_btn_icon_btn_padding_left = 721880437;
    public static final int mtrl_btn_icon_padding = 721880438;
    public static final int mtrl_btn_inset = 721880439;
    public static final int mtrl_btn_letter_spacing = 721880440;
    public static final int mtrl_btn_padding_bottom = 721880441;
    public static final int mtrl_btn_padding_left = 721880442;
    public static final int mtrl_btn_padding_right = 721880443;
    public static final int mtrl_btn_padding_top = 721880444;
    public static final int mtrl_btn_pressed_z = 721880445;
    public static final int mtrl_btn_stroke_size = 721880446;
    public static final int mtrl_btn_text_btn_icon_padding = 721880447;
    public static final int mtrl_btn_text_btn_padding_left = 721880448;
    public static final int mtrl_btn_text_btn_padding_right = 721880449;
    public static final int mtrl_btn_text_size = 721880450;
    public static final int mtrl_btn_z = 721880451;
    /**
     * The calendar fields cover 721880452 to 721880492. Twelve of them are blank here, and their
     * values come from the static block in the same order they are declared.
     */
    public static final int mtrl_calendar_action_height = 721880452;
    public static final int mtrl_calendar_action_padding = 721880453;
    /**
     * This field and the next get 721880454 and 721880455, the two values between action_padding
     * (721880453) and day_corner (721880456).
     */
    public static final int mtrl_calendar_bottom_padding;
    public static final int mtrl_calendar_content_padding;
    public static final int mtrl_calendar_day_corner = 721880456;
    public static final int mtrl_calendar_day_height;
    public static final int mtrl_calendar_day_horizontal_padding = 721880458;
    public static final int mtrl_calendar_day_today_stroke = 721880459;
    public static final int mtrl_calendar_day_vertical_padding = 721880460;
    /**
     * Three blank finals in a row, set to 721880461, 721880462 and 721880463. They fill the space
     * between day_vertical_padding (721880460) and header_content_padding (721880464).
     */
    public static final int mtrl_calendar_day_width;
    public static final int mtrl_calendar_days_of_week_height;
    public static final int mtrl_calendar_dialog_background_inset;
    public static final int mtrl_calendar_header_content_padding = 721880464;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 721880465;
    public static final int mtrl_calendar_header_divider_thickness = 721880466;
    public static final int mtrl_calendar_header_height = 721880467;
    public static final int mtrl_calendar_header_height_fullscreen = 721880468;
    public static final int mtrl_calendar_header_selection_line_height = 721880469;
    public static final int mtrl_calendar_header_text_padding = 721880470;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 721880471;
    public static final int mtrl_calendar_header_toggle_margin_top = 721880472;
    public static final int mtrl_calendar_landscape_header_width = 721880473;
    /**
     * Six consecutive blank finals from here through navigation_top_padding. The static block
     * gives them 721880474 to 721880479, between landscape_header_width (721880473) and
     * pre_l_text_clip_padding (721880480).
     */
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis;
    public static final int mtrl_calendar_month_horizontal_padding;
    public static final int mtrl_calendar_month_vertical_padding;
    public static final int mtrl_calendar_navigation_bottom_padding;
    public static final int mtrl_calendar_navigation_height;
    public static final int mtrl_calendar_navigation_top_padding;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 721880480;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 721880481;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 721880482;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 721880483;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 721880484;
    public static final int mtrl_calendar_text_input_padding_top = 721880485;
    public static final int mtrl_calendar_title_baseline_to_top = 721880486;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 721880487;
    public static final int mtrl_calendar_year_corner = 721880488;
    public static final int mtrl_calendar_year_height = 721880489;
    public static final int mtrl_calendar_year_horizontal_padding = 721880490;
    public static final int mtrl_calendar_year_vertical_padding = 721880491;
    public static final int mtrl_calendar_year_width = 721880492;
    /**
     * The card and chip fields continue the mtrl_ numbering from 721880493 to 721880500.
     */
    public static final int mtrl_card_checked_icon_margin = 721880493;
    public static final int mtrl_card_checked_icon_size = 721880494;
    public static final int mtrl_card_corner_radius = 721880495;
    public static final int mtrl_card_dragged_z = 721880496;
    public static final int mtrl_card_elevation = 721880497;
    public static final int mtrl_card_spacing = 721880498;
    public static final int mtrl_chip_pressed_translation_z = 721880499;
    public static final int mtrl_chip_text_size = 721880500;
    /**
     * This field and the popup elevation below get 721880501 and 721880502 in the static block.
     * The vertical_offset line keeps its own initializer of 721880503 between them and
     * vertical_padding (721880504).
     */
    public static final int mtrl_edittext_rectangle_top_offset;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 721880503;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding;
    /**
     * The extended FAB fields run from 721880505 to 721880521, one per line.
     */
    public static final int mtrl_extended_fab_bottom_padding = 721880505;
    public static final int mtrl_extended_fab_corner_radius = 721880506;
    public static final int mtrl_extended_fab_disabled_elevation = 721880507;
    public static final int mtrl_extended_fab_disabled_translation_z = 721880508;
    public static final int mtrl_extended_fab_elevation = 721880509;
    public static final int mtrl_extended_fab_end_padding = 721880510;
    public static final int mtrl_extended_fab_end_padding_icon = 721880511;
    public static final int mtrl_extended_fab_icon_size = 721880512;
    public static final int mtrl_extended_fab_icon_text_spacing = 721880513;
    public static final int mtrl_extended_fab_min_height = 721880514;
    public static final int mtrl_extended_fab_min_width = 721880515;
    public static final int mtrl_extended_fab_start_padding = 721880516;
    public static final int mtrl_extended_fab_start_padding_icon = 721880517;
    public static final int mtrl_extended_fab_top_padding = 721880518;
    public static final int mtrl_extended_fab_translation_z_base = 721880519;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 721880520;
    public static final int mtrl_extended_fab_translation_z_pressed = 721880521;
    public static final int mtrl_fab_elevation = 721880522;
    public static final int mtrl_fab_min_touch_target = 721880523;
    public static final int mtrl_fab_translation_z_hovered_focused = 721880524;
    public static final int mtrl_fab_translation_z_pressed = 721880525;
    public static final int mtrl_high_ripple_default_alpha = 721880526;
    public static final int mtrl_high_ripple_focused_alpha = 721880527;
    public static final int mtrl_high_ripple_hovered_alpha = 721880528;
    public static final int mtrl_high_ripple_pressed_alpha = 721880529;
    public static final int mtrl_large_touch_target = 721880530;
    public static final int mtrl_low_ripple_default_alpha = 721880531;
    public static final int mtrl_low_ripple_focused_alpha = 721880532;
    public static final int mtrl_low_ripple_hovered_alpha = 721880533;
    public static final int mtrl_low_ripple_pressed_alpha = 721880534;
    /**
     * This field is assigned 721880535 in the static block, the value between the low-ripple
     * pressed alpha (721880534) and navigation elevation (721880536).
     */
    public static final int mtrl_min_touch_target_size;
    public static final int mtrl_navigation_elevation = 721880536;
    public static final int mtrl_navigation_item_horizontal_padding = 721880537;
    public static final int mtrl_navigation_item_icon_padding = 721880538;
    public static final int mtrl_navigation_item_icon_size = 721880539;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 721880540;
    public static final int mtrl_navigation_item_shape_vertical_margin = 721880541;
    public static final int mtrl_shape_corner_size_large_component = 721880542;
    public static final int mtrl_shape_corner_size_medium_component = 721880543;
    /**
     * This field gets 721880544 in the static block, following the large and medium corner sizes
     * at 721880542 and 721880543.
     */
    public static final int mtrl_shape_corner_size_small_component;
    public static final int mtrl_slider_halo_radius = 721880545;
    public static final int mtrl_slider_label_padding = 721880546;
    public static final int mtrl_slider_label_radius = 721880547;
    public static final int mtrl_slider_label_square_side = 721880548;
    public static final int mtrl_slider_thumb_elevation = 721880549;
    public static final int mtrl_slider_thumb_radius = 721880550;
    public static final int mtrl_slider_track_height = 721880551;
    public static final int mtrl_slider_track_side_padding = 721880552;
    public static final int mtrl_slider_track_top = 721880553;
    public static final int mtrl_slider_widget_height = 721880554;
    public static final int mtrl_snackbar_action_text_color_alpha = 721880555;
    /**
     * This field is set to 721880556 in the static block, between the snackbar action alpha
     * (721880555) and the overlay alpha (721880557).
     */
    public static final int mtrl_snackbar_background_corner_radius;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 721880557;
    public static final int mtrl_snackbar_margin = 721880558;
    public static final int mtrl_switch_thumb_elevation = 721880559;
    public static final int mtrl_textinput_box_corner_radius_medium = 721880560;
    public static final int mtrl_textinput_box_corner_radius_small = 721880561;
    /**
     * Four blank finals from here through counter_margin_start get 721880562 to 721880565 in the
     * static block. That fills the gap between box_corner_radius_small (721880561) and
     * end_icon_margin_start (721880566).
     */
    public static final int mtrl_textinput_box_label_cutout_padding;
    public static final int mtrl_textinput_box_stroke_width_default;
    public static final int mtrl_textinput_box_stroke_width_focused;
    public static final int mtrl_textinput_counter_margin_start;
    public static final int mtrl_textinput_end_icon_margin_start = 721880566;
    public static final int mtrl_textinput_outline_box_expanded_padding = 721880567;
    public static final int mtrl_textinput_start_icon_margin_end = 721880568;
    public static final int mtrl_toolbar_default_height = 721880569;
    public static final int mtrl_tooltip_arrowSize = 721880570;
    public static final int mtrl_tooltip_cornerSize = 721880571;
    public static final int mtrl_tooltip_minHeight = 721880572;
    public static final int mtrl_tooltip_minWidth = 721880573;
    public static final int mtrl_tooltip_padding = 721880574;
    /**
     * At 721880575 this ends the mtrl_ block. The notification_ group below starts at 721880579,
     * so 721880576 to 721880578 are unused here.
     */
    public static final int mtrl_transition_shared_axis_slide_distance = 721880575;
    /**
     * The notification_ fields take 721880579 to 721880593 in declaration order.
     */
    public static final int notification_action_icon_size = 721880579;
    public static final int notification_action_text_size = 721880580;
    public static final int notification_big_circle_margin = 721880581;
    public static final int notification_content_margin_start = 721880582;
    public static final int notification_large_icon_height = 721880583;
    public static final int notification_large_icon_width = 721880584;
    public static final int notification_main_column_padding_top = 721880585;
    public static final int notification_media_narrow_margin = 721880586;
    public static final int notification_right_icon_size = 721880587;
    public static final int notification_right_side_padding_top = 721880588;
    public static final int notification_small_icon_background_padding = 721880589;
    public static final int notification_small_icon_size_as_large = 721880590;
    public static final int notification_subtext_size = 721880591;
    public static final int notification_top_pad = 721880592;
    public static final int notification_top_pad_large_text = 721880593;
    /**
     * Despite its name, this field continues straight into the tooltip_ values. It holds 721880645
     * and the tooltip fields take 721880646 onward.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 721880645;
    public static final int tooltip_corner_radius = 721880646;
    public static final int tooltip_horizontal_padding = 721880647;
    public static final int tooltip_margin = 721880648;
    public static final int tooltip_precise_anchor_extra_offset = 721880649;
    public static final int tooltip_precise_anchor_threshold = 721880650;
    public static final int tooltip_vertical_padding = 721880651;
    public static final int tooltip_y_offset_non_touch = 721880652;
    /**
     * At 721880653 this is the largest value in the class. Like every value here, it is well
     * inside the positive int range.
     */
    public static final int tooltip_y_offset_touch = 721880653;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // The Java compiler requires each blank static final to be assigned exactly once here
        // before the block ends, so adding a blank field without a line in this block fails to
        // compile. The same holds for assigning one twice. The assignments follow declaration
        // order. Changing a value here updates every reader once this class alone is recompiled.
        // Changing an initialized constant also requires recompiling the classes that use it,
        // because they hold their own copy.
        design_appbar_elevation = 721879145;
        design_bottom_sheet_peek_height_min = 721879159;
        design_fab_size_mini = 721879163;
        design_fab_size_normal = 721879164;
        design_navigation_icon_size = 721879169;
        design_snackbar_padding_vertical = 721879183;
        design_snackbar_padding_vertical_2lines = 721879184;
        design_textinput_caption_translate_y = 721879190;
        // This is the only mtrl_bottomappbar_ assignment. Its 721880425 completes the run from
        // 721880424 to 721880429 declared above.
        mtrl_bottomappbar_fab_bottom_margin = 721880425;
        mtrl_calendar_bottom_padding = 721880454;
        mtrl_calendar_content_padding = 721880455;
        mtrl_calendar_day_height = 721880457;
        mtrl_calendar_day_width = 721880461;
        mtrl_calendar_days_of_week_height = 721880462;
        mtrl_calendar_dialog_background_inset = 721880463;
        // These six assignments give the consecutive values 721880474 through 721880479 in the
        // same order the fields are declared.
        mtrl_calendar_maximum_default_fullscreen_minor_axis = 721880474;
        mtrl_calendar_month_horizontal_padding = 721880475;
        mtrl_calendar_month_vertical_padding = 721880476;
        mtrl_calendar_navigation_bottom_padding = 721880477;
        mtrl_calendar_navigation_height = 721880478;
        mtrl_calendar_navigation_top_padding = 721880479;
        // From here the mtrl_ assignments skip forward in value. Each one lands in the single open
        // slot between its declared neighbours, as traced in the field comments above.
        mtrl_edittext_rectangle_top_offset = 721880501;
        mtrl_exposed_dropdown_menu_popup_elevation = 721880502;
        mtrl_exposed_dropdown_menu_popup_vertical_padding = 721880504;
        mtrl_min_touch_target_size = 721880535;
        mtrl_shape_corner_size_small_component = 721880544;
        mtrl_snackbar_background_corner_radius = 721880556;
        mtrl_textinput_box_label_cutout_padding = 721880562;
        mtrl_textinput_box_stroke_width_default = 721880563;
        mtrl_textinput_box_stroke_width_focused = 721880564;
        // This last assignment completes the 31 blank finals. After the block finishes, every
        // field in the class has its final value and none of them can change.
        mtrl_textinput_counter_margin_start = 721880565;
    }
}
