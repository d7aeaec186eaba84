/*
 * Holds a fixed table of named int identifiers as public static final fields, so other code can
 * refer to each one by name instead of by its raw number. Every value has the same upper half,
 * 0x2B07. The lower half rises strictly from 0x0000 to 0x064D down the file, so no two fields hold
 * the same number. Most fields get their value in their declaration, but three are left blank and
 * are set in the static block at the end, which runs once when the class is first initialized. The
 * class has no methods and cannot be instantiated.
 */
package com.galterex.pro.resources;

/**
 * Silences the inspection that would suggest narrower visibility for members that the current code
 * does not use from outside; the fields stay public so any package can read them.
 */
@SuppressWarnings("WeakerAccess")
public final class ResourceIds {

    /**
     * Private and empty, so the class cannot be instantiated from outside, and the final class
     * cannot be subclassed; the fields are only ever read statically.
     */
    private ResourceIds() {}

    /**
     * Entries are in alphabetical order by name, and their values ascend in the same order,
     * starting at 0x2B070000 here. A new entry must keep its number distinct from every other
     * field. Placing it by name and picking an unused value from the gap there keeps both orders
     * intact.
     */
    public static final int abc_action_bar_content_inset_material = 0x2B070000;

    public static final int abc_action_bar_content_inset_with_nav = 0x2B070001;

    public static final int abc_action_bar_default_height_material = 0x2B070002;

    public static final int abc_action_bar_default_padding_end_material = 0x2B070003;

    public static final int abc_action_bar_default_padding_start_material = 0x2B070004;

    public static final int abc_action_bar_elevation_material = 0x2B070005;

    public static final int abc_action_bar_icon_vertical_padding_material = 0x2B070006;

    public static final int abc_action_bar_overflow_padding_end_material = 0x2B070007;

    public static final int abc_action_bar_overflow_padding_start_material = 0x2B070008;

    public static final int abc_action_bar_stacked_max_height = 0x2B070009;

    public static final int abc_action_bar_stacked_tab_max_width = 0x2B07000A;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x2B07000B;

    public static final int abc_action_bar_subtitle_top_margin_material = 0x2B07000C;

    public static final int abc_action_button_min_height_material = 0x2B07000D;

    public static final int abc_action_button_min_width_material = 0x2B07000E;

    public static final int abc_action_button_min_width_overflow_material = 0x2B07000F;

    public static final int abc_alert_dialog_button_bar_height = 0x2B070010;

    public static final int abc_alert_dialog_button_dimen = 0x2B070011;

    public static final int abc_button_inset_horizontal_material = 0x2B070012;

    public static final int abc_button_inset_vertical_material = 0x2B070013;

    public static final int abc_button_padding_horizontal_material = 0x2B070014;

    public static final int abc_button_padding_vertical_material = 0x2B070015;

    public static final int abc_cascading_menus_min_smallest_width = 0x2B070016;

    public static final int abc_config_prefDialogWidth = 0x2B070017;

    public static final int abc_control_corner_material = 0x2B070018;

    public static final int abc_control_inset_material = 0x2B070019;

    public static final int abc_control_padding_material = 0x2B07001A;

    public static final int abc_dialog_corner_radius_material = 0x2B07001B;

    public static final int abc_dialog_fixed_height_major = 0x2B07001C;

    public static final int abc_dialog_fixed_height_minor = 0x2B07001D;

    public static final int abc_dialog_fixed_width_major = 0x2B07001E;

    public static final int abc_dialog_fixed_width_minor = 0x2B07001F;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x2B070020;

    public static final int abc_dialog_list_padding_top_no_title = 0x2B070021;

    public static final int abc_dialog_min_width_major = 0x2B070022;

    public static final int abc_dialog_min_width_minor = 0x2B070023;

    public static final int abc_dialog_padding_material = 0x2B070024;

    public static final int abc_dialog_padding_top_material = 0x2B070025;

    public static final int abc_dialog_title_divider_material = 0x2B070026;

    public static final int abc_disabled_alpha_material_dark = 0x2B070027;

    public static final int abc_disabled_alpha_material_light = 0x2B070028;

    public static final int abc_dropdownitem_icon_width = 0x2B070029;

    public static final int abc_dropdownitem_text_padding_left = 0x2B07002A;

    public static final int abc_dropdownitem_text_padding_right = 0x2B07002B;

    public static final int abc_edit_text_inset_bottom_material = 0x2B07002C;

    public static final int abc_edit_text_inset_horizontal_material = 0x2B07002D;

    public static final int abc_edit_text_inset_top_material = 0x2B07002E;

    public static final int abc_floating_window_z = 0x2B07002F;

    public static final int abc_list_item_height_large_material = 0x2B070030;

    public static final int abc_list_item_height_material = 0x2B070031;

    public static final int abc_list_item_height_small_material = 0x2B070032;

    public static final int abc_list_item_padding_horizontal_material = 0x2B070033;

    public static final int abc_panel_menu_list_width = 0x2B070034;

    public static final int abc_progress_bar_height_material = 0x2B070035;

    public static final int abc_search_view_preferred_height = 0x2B070036;

    public static final int abc_search_view_preferred_width = 0x2B070037;

    public static final int abc_seekbar_track_background_height_material = 0x2B070038;

    public static final int abc_seekbar_track_progress_height_material = 0x2B070039;

    /**
     * The next value jumps from 0x2B07003A to 0x2B07003E, so 0x3B through 0x3D belong to no field
     * in this class. Check for a clash elsewhere before reusing one of those numbers.
     */
    public static final int abc_select_dialog_padding_start_material = 0x2B07003A;

    public static final int abc_switch_padding = 0x2B07003E;

    public static final int abc_text_size_body_1_material = 0x2B07003F;

    public static final int abc_text_size_body_2_material = 0x2B070040;

    public static final int abc_text_size_button_material = 0x2B070041;

    public static final int abc_text_size_caption_material = 0x2B070042;

    public static final int abc_text_size_display_1_material = 0x2B070043;

    public static final int abc_text_size_display_2_material = 0x2B070044;

    public static final int abc_text_size_display_3_material = 0x2B070045;

    public static final int abc_text_size_display_4_material = 0x2B070046;

    public static final int abc_text_size_headline_material = 0x2B070047;

    public static final int abc_text_size_large_material = 0x2B070048;

    public static final int abc_text_size_medium_material = 0x2B070049;

    public static final int abc_text_size_menu_header_material = 0x2B07004A;

    public static final int abc_text_size_menu_material = 0x2B07004B;

    public static final int abc_text_size_small_material = 0x2B07004C;

    public static final int abc_text_size_subhead_material = 0x2B07004D;

    public static final int abc_text_size_subtitle_material_toolbar = 0x2B07004E;

    public static final int abc_text_size_title_material = 0x2B07004F;

    public static final int abc_text_size_title_material_toolbar = 0x2B070050;

    /**
     * Low halves jump from 0x50 to 0x5C here, and the abc_ group has no entries between them.
     */
    public static final int compat_button_inset_horizontal_material = 0x2B07005C;

    public static final int compat_button_inset_vertical_material = 0x2B07005D;

    public static final int compat_button_padding_horizontal_material = 0x2B07005E;

    public static final int compat_button_padding_vertical_material = 0x2B07005F;

    public static final int compat_control_corner_material = 0x2B070060;

    public static final int compat_notification_large_icon_max_height = 0x2B070061;

    public static final int compat_notification_large_icon_max_width = 0x2B070062;

    /**
     * From here on the gaps widen: 0x62 jumps to 0x98, and then 0x99 jumps to 0x22D two entries
     * later. Only the values listed are defined in this class.
     */
    public static final int disabled_alpha_material_dark = 0x2B070098;

    public static final int disabled_alpha_material_light = 0x2B070099;

    /**
     * Starts a short run of 0x22D and 0x22E, followed by a contiguous run from 0x266 to 0x26C for
     * the seven alpha-named entries.
     */
    public static final int drop_down_menu_shadow_alpha = 0x2B07022D;

    public static final int edit_text_clear_icon_padding = 0x2B07022E;

    public static final int highlight_alpha_material_colored = 0x2B070266;

    public static final int highlight_alpha_material_dark = 0x2B070267;

    public static final int highlight_alpha_material_light = 0x2B070268;

    public static final int hint_alpha_material_dark = 0x2B070269;

    public static final int hint_alpha_material_light = 0x2B07026A;

    public static final int hint_pressed_alpha_material_dark = 0x2B07026B;

    public static final int hint_pressed_alpha_material_light = 0x2B07026C;

    /**
     * Opens the miuix_appcompat_arrow_popup_ group, which fills 0x394 through 0x3A4 without a gap.
     * Three members of that range are assigned in the static block instead of in their
     * declarations.
     */
    public static final int miuix_appcompat_arrow_popup_triangle_bottom_w = 0x2B070394;

    public static final int miuix_appcompat_arrow_popup_triangle_corners = 0x2B070395;

    public static final int miuix_appcompat_arrow_popup_triangle_h = 0x2B070396;

    public static final int miuix_appcompat_arrow_popup_triangle_middle_h = 0x2B070397;

    public static final int miuix_appcompat_arrow_popup_triangle_middle_w = 0x2B070398;

    public static final int miuix_appcompat_arrow_popup_triangle_padding = 0x2B070399;

    public static final int miuix_appcompat_arrow_popup_triangle_padding_adjust = 0x2B07039A;

    public static final int miuix_appcompat_arrow_popup_triangle_top_w = 0x2B07039B;

    /**
     * A blank final with no initializer. The static block gives it 0x2B07039C, which fills the
     * slot between 0x39B just above and 0x39D just below.
     */
    public static final int miuix_appcompat_arrow_popup_view_min_height;

    public static final int miuix_appcompat_arrow_popup_view_paddingBottom = 0x2B07039D;

    public static final int miuix_appcompat_arrow_popup_view_paddingEnd = 0x2B07039E;

    public static final int miuix_appcompat_arrow_popup_view_paddingStart = 0x2B07039F;

    public static final int miuix_appcompat_arrow_popup_view_paddingTop = 0x2B0703A0;

    public static final int miuix_appcompat_arrow_popup_view_round_corners = 0x2B0703A1;

    /**
     * Also blank; the static block sets 0x2B0703A2, between paddingTop-adjacent round_corners at
     * 0x3A1 and list_max_height at 0x3A3.
     */
    public static final int miuix_appcompat_arrow_popup_window_elevation;

    public static final int miuix_appcompat_arrow_popup_window_list_max_height = 0x2B0703A3;

    /**
     * Blank as well and set to 0x2B0703A4 in the static block, which makes it the last member of
     * the arrow popup run before the jump to 0x3AB.
     */
    public static final int miuix_appcompat_arrow_popup_window_min_border;

    /**
     * Values 0x3A5 through 0x3AA are skipped, and 0x3AD through 0x3AF are skipped after the width
     * entry.
     */
    public static final int miuix_appcompat_button_right_widget_height = 0x2B0703AB;

    public static final int miuix_appcompat_button_right_widget_width = 0x2B0703AC;

    public static final int miuix_appcompat_checked_text_view_addition_margin = 0x2B0703B0;

    public static final int miuix_appcompat_clearable_edit_text_size = 0x2B0703B1;

    public static final int miuix_appcompat_drop_down_item_text_size = 0x2B070406;

    public static final int miuix_appcompat_drop_down_menu_elevation = 0x2B070407;

    public static final int miuix_appcompat_drop_down_menu_min_width = 0x2B070408;

    public static final int miuix_appcompat_drop_down_menu_padding_large = 0x2B070409;

    /**
     * The value 0x40A is unused: padding_large above holds 0x409 and this entry holds 0x40B, so
     * inserting a name alphabetically between them could take 0x40A.
     */
    public static final int miuix_appcompat_drop_down_menu_padding_small = 0x2B07040B;

    public static final int miuix_appcompat_drop_down_menu_radius = 0x2B07040C;

    public static final int miuix_appcompat_dropdown_item_padding_horizontal = 0x2B07040D;

    public static final int miuix_appcompat_edit_text_border_radius_size = 0x2B07040E;

    public static final int miuix_appcompat_edit_text_border_size = 0x2B07040F;

    public static final int miuix_appcompat_edit_text_font_size = 0x2B070410;

    public static final int miuix_appcompat_edit_text_padding_horizontal = 0x2B070411;

    public static final int miuix_appcompat_edit_text_padding_vertical = 0x2B070412;

    public static final int miuix_appcompat_edit_text_radius_size = 0x2B070413;

    /**
     * The guide popup and icon-size entries form one unbroken run from 0x438 to 0x444, eleven
     * values in all.
     */
    public static final int miuix_appcompat_guide_popup_horizontal_padding = 0x2B070438;

    public static final int miuix_appcompat_guide_popup_line_length = 0x2B070439;

    public static final int miuix_appcompat_guide_popup_start_point_radius = 0x2B07043A;

    public static final int miuix_appcompat_guide_popup_text_radius = 0x2B07043B;

    public static final int miuix_appcompat_guide_popup_text_size = 0x2B07043C;

    public static final int miuix_appcompat_guide_popup_vertical_padding = 0x2B07043D;

    public static final int miuix_appcompat_guide_popup_window_min_height = 0x2B07043E;

    public static final int miuix_appcompat_guide_popup_window_min_width = 0x2B07043F;

    public static final int miuix_appcompat_guide_popup_window_padding = 0x2B070440;

    public static final int miuix_appcompat_ic_clear_height = 0x2B070441;

    public static final int miuix_appcompat_ic_clear_width = 0x2B070442;

    public static final int miuix_appcompat_ic_visible_height = 0x2B070443;

    public static final int miuix_appcompat_ic_visible_width = 0x2B070444;

    /**
     * Fourteen progress-bar entries from 0x47B to 0x488 form one unbroken run. The names with
     * progressbar, without an underscore, sort after progress_ and so come later in the run.
     */
    public static final int miuix_appcompat_progress_bar_height = 0x2B07047B;

    public static final int miuix_appcompat_progress_bar_line_height = 0x2B07047C;

    public static final int miuix_appcompat_progress_bar_line_radius = 0x2B07047D;

    public static final int miuix_appcompat_progress_indeterminate_size = 0x2B07047E;

    public static final int miuix_appcompat_progressbar_large_icon_text_margin = 0x2B07047F;

    public static final int miuix_appcompat_progressbar_large_text_bottom_padding = 0x2B070480;

    public static final int miuix_appcompat_progressbar_large_text_size = 0x2B070481;

    public static final int miuix_appcompat_progressbar_large_text_top_padding = 0x2B070482;

    public static final int miuix_appcompat_progressbar_size = 0x2B070483;

    public static final int miuix_appcompat_progressbar_size_small = 0x2B070484;

    public static final int miuix_appcompat_progressbar_small_icon_text_margin = 0x2B070485;

    public static final int miuix_appcompat_progressbar_small_text_bottom_padding = 0x2B070486;

    public static final int miuix_appcompat_progressbar_small_text_size = 0x2B070487;

    public static final int miuix_appcompat_progressbar_small_text_top_padding = 0x2B070488;

    /**
     * Three seekbar entries, 0x4A3 to 0x4A5, then two isolated values, 0x4CA and 0x4CD, with 0x4CB
     * and 0x4CC not used.
     */
    public static final int miuix_appcompat_seekbar_height = 0x2B0704A3;

    public static final int miuix_appcompat_seekbar_icon_size = 0x2B0704A4;

    public static final int miuix_appcompat_seekbar_progress_bg_radius = 0x2B0704A5;

    public static final int miuix_appcompat_state_edit_widget_padding = 0x2B0704CA;

    public static final int miuix_appcompat_triangle_arrow_size = 0x2B0704CD;

    /**
     * The miuix_popup_ prefix sorts after miuix_appcompat_, so these two take 0x4EE and 0x4EF
     * after the appcompat entries end at 0x4CD.
     */
    public static final int miuix_popup_dropdown_item_min_width = 0x2B0704EE;

    public static final int miuix_popup_guide_text_view_max_width = 0x2B0704EF;

    /**
     * Fifteen notification entries fill 0x603 through 0x611 with no gaps. Any new notification_
     * name would need a value outside this run or a renumbering of its neighbours.
     */
    public static final int notification_action_icon_size = 0x2B070603;

    public static final int notification_action_text_size = 0x2B070604;

    public static final int notification_big_circle_margin = 0x2B070605;

    public static final int notification_content_margin_start = 0x2B070606;

    public static final int notification_large_icon_height = 0x2B070607;

    public static final int notification_large_icon_width = 0x2B070608;

    public static final int notification_main_column_padding_top = 0x2B070609;

    public static final int notification_media_narrow_margin = 0x2B07060A;

    public static final int notification_right_icon_size = 0x2B07060B;

    public static final int notification_right_side_padding_top = 0x2B07060C;

    public static final int notification_small_icon_background_padding = 0x2B07060D;

    public static final int notification_small_icon_size_as_large = 0x2B07060E;

    public static final int notification_subtext_size = 0x2B07060F;

    public static final int notification_top_pad = 0x2B070610;

    public static final int notification_top_pad_large_text = 0x2B070611;

    /**
     * The tooltip run, 0x646 to 0x64D, ends the table. tooltip_y_offset_touch holds the highest
     * value in the class, 0x2B07064D.
     */
    public static final int tooltip_corner_radius = 0x2B070646;

    public static final int tooltip_horizontal_padding = 0x2B070647;

    public static final int tooltip_margin = 0x2B070648;

    public static final int tooltip_precise_anchor_extra_offset = 0x2B070649;

    public static final int tooltip_precise_anchor_threshold = 0x2B07064A;

    public static final int tooltip_vertical_padding = 0x2B07064B;

    public static final int tooltip_y_offset_non_touch = 0x2B07064C;

    public static final int tooltip_y_offset_touch = 0x2B07064D;

    // Assigned here, so these three are not compile-time constants.
    static {
        // Each blank final must be assigned exactly once on every path through static
        // initialization; removing or repeating one of these lines fails to compile. Because they
        // are not constant expressions, these three cannot appear as case labels in a switch or as
        // annotation element values, unlike the other fields. Code that reads them gets the value
        // set here at run time.
        miuix_appcompat_arrow_popup_view_min_height = 0x2B07039C;
        // The value keeps the ascending order, falling between round_corners at 0x3A1 and
        // list_max_height at 0x3A3.
        miuix_appcompat_arrow_popup_window_elevation = 0x2B0703A2;
        // The value follows list_max_height at 0x3A3 and comes before the next declared value,
        // 0x3AB, so the order of values still matches the order of names.
        miuix_appcompat_arrow_popup_window_min_border = 0x2B0703A4;
    }

}
