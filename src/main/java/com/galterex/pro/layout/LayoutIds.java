/*
 * Holds a fixed table of named int identifiers, one per layout name, exposed as public static
 * final fields that callers read directly. The class carries no state besides these constants and
 * no behaviour; every use is a plain static field read such as LayoutIds.abc_tooltip. The
 * constants are listed in name order, and their values rise strictly in that same order, so no two
 * names share a value even though the values are not contiguous.
 */
package com.galterex.pro.layout;

/**
 * Every field is a static final int set from a literal, so each is a compile-time constant: Java
 * copies the value into any class that references it, which means changing a value here has no
 * effect on already compiled callers until they are rebuilt. Being constants, they may also serve
 * as case labels in a switch.
 */
public final class LayoutIds {
    /**
     * The abc_ names form one contiguous run, from 0x2b0e0000 here up to abc_tooltip at
     * 0x2b0e001b, which is 28 consecutive values for the 28 names in the run.
     */
    public static final int abc_action_bar_title_item = 0x2b0e0000;
    public static final int abc_action_bar_up_container = 0x2b0e0001;
    public static final int abc_action_menu_item_layout = 0x2b0e0002;
    public static final int abc_action_menu_layout = 0x2b0e0003;
    public static final int abc_action_mode_bar = 0x2b0e0004;
    public static final int abc_action_mode_close_item_material = 0x2b0e0005;
    public static final int abc_activity_chooser_view = 0x2b0e0006;
    public static final int abc_activity_chooser_view_list_item = 0x2b0e0007;
    public static final int abc_alert_dialog_button_bar_material = 0x2b0e0008;
    public static final int abc_alert_dialog_material = 0x2b0e0009;
    public static final int abc_alert_dialog_title_material = 0x2b0e000a;
    public static final int abc_cascading_menu_item_layout = 0x2b0e000b;
    public static final int abc_dialog_title_material = 0x2b0e000c;
    public static final int abc_expanded_menu_layout = 0x2b0e000d;
    public static final int abc_list_menu_item_checkbox = 0x2b0e000e;
    public static final int abc_list_menu_item_icon = 0x2b0e000f;
    public static final int abc_list_menu_item_layout = 0x2b0e0010;
    public static final int abc_list_menu_item_radio = 0x2b0e0011;
    public static final int abc_popup_menu_header_item_layout = 0x2b0e0012;
    public static final int abc_popup_menu_item_layout = 0x2b0e0013;
    public static final int abc_screen_content_include = 0x2b0e0014;
    public static final int abc_screen_simple = 0x2b0e0015;
    public static final int abc_screen_simple_overlay_action_mode = 0x2b0e0016;
    public static final int abc_screen_toolbar = 0x2b0e0017;
    public static final int abc_search_dropdown_item_icons_2line = 0x2b0e0018;
    public static final int abc_search_view = 0x2b0e0019;
    public static final int abc_select_dialog_material = 0x2b0e001a;
    public static final int abc_tooltip = 0x2b0e001b;
    /**
     * The run breaks here: abc_tooltip is 0x2b0e001b and custom_dialog jumps to 0x2b0e0052 with
     * nothing defined between them, so one id cannot be derived from another by adding an offset.
     */
    public static final int custom_dialog = 0x2b0e0052;
    public static final int edit_dialog = 0x2b0e007c;
    public static final int edit_dialog_content = 0x2b0e007d;
    public static final int layout_filter_tab_view = 0x2b0e02e9;
    /**
     * The miuix_appcompat_ names are contiguous again, from 0x2b0e0314 to 0x2b0e0357, a span of
     * 0x43 = 67 steps, which gives exactly the 68 names listed in this run.
     */
    public static final int miuix_appcompat_action_bar_expanded_menu_layout = 0x2b0e0314;
    public static final int miuix_appcompat_action_bar_home = 0x2b0e0315;
    public static final int miuix_appcompat_action_bar_immersion = 0x2b0e0316;
    public static final int miuix_appcompat_action_bar_list_menu_item_layout = 0x2b0e0317;
    public static final int miuix_appcompat_action_bar_tab = 0x2b0e0318;
    public static final int miuix_appcompat_action_bar_tab_expand = 0x2b0e0319;
    public static final int miuix_appcompat_action_bar_tab_secondary = 0x2b0e031a;
    public static final int miuix_appcompat_action_bar_tabbar = 0x2b0e031b;
    public static final int miuix_appcompat_action_bar_tabbar_collapse_secondary = 0x2b0e031c;
    public static final int miuix_appcompat_action_bar_tabbar_expand = 0x2b0e031d;
    public static final int miuix_appcompat_action_bar_tabbar_secondary = 0x2b0e031e;
    public static final int miuix_appcompat_action_bar_title_up = 0x2b0e031f;
    public static final int miuix_appcompat_action_menu_item_child_layout = 0x2b0e0320;
    public static final int miuix_appcompat_action_menu_item_layout = 0x2b0e0321;
    public static final int miuix_appcompat_action_menu_layout = 0x2b0e0322;
    public static final int miuix_appcompat_action_mode_menu_item_layout = 0x2b0e0323;
    public static final int miuix_appcompat_action_mode_title_item = 0x2b0e0324;
    public static final int miuix_appcompat_alert_dialog = 0x2b0e0325;
    public static final int miuix_appcompat_alert_dialog_button_panel = 0x2b0e0326;
    public static final int miuix_appcompat_alert_dialog_content = 0x2b0e0327;
    public static final int miuix_appcompat_alert_dialog_content_land = 0x2b0e0328;
    public static final int miuix_appcompat_alert_dialog_dim_bg = 0x2b0e0329;
    public static final int miuix_appcompat_alert_dialog_progress = 0x2b0e032a;
    public static final int miuix_appcompat_arrow_popup_view = 0x2b0e032b;
    public static final int miuix_appcompat_date_picker = 0x2b0e032c;
    public static final int miuix_appcompat_date_picker_dialog = 0x2b0e032d;
    public static final int miuix_appcompat_date_time_picker = 0x2b0e032e;
    public static final int miuix_appcompat_datetime_picker_dialog = 0x2b0e032f;
    public static final int miuix_appcompat_drop_down_popup_list = 0x2b0e0330;
    public static final int miuix_appcompat_edit_mode_title = 0x2b0e0331;
    public static final int miuix_appcompat_expanded_menu_layout = 0x2b0e0332;
    public static final int miuix_appcompat_filter_sort_tab_view = 0x2b0e0333;
    public static final int miuix_appcompat_guide_popup_content_view = 0x2b0e0334;
    public static final int miuix_appcompat_guide_popup_text_view = 0x2b0e0335;
    public static final int miuix_appcompat_guide_popup_view = 0x2b0e0336;
    public static final int miuix_appcompat_immersion_popup_menu_item = 0x2b0e0337;
    public static final int miuix_appcompat_list_menu_item_checkbox = 0x2b0e0338;
    public static final int miuix_appcompat_list_menu_item_icon = 0x2b0e0339;
    public static final int miuix_appcompat_list_menu_item_layout = 0x2b0e033a;
    public static final int miuix_appcompat_list_menu_item_radio = 0x2b0e033b;
    public static final int miuix_appcompat_list_popup_list = 0x2b0e033c;
    public static final int miuix_appcompat_number_picker_layout = 0x2b0e033d;
    public static final int miuix_appcompat_overflow_popup_menu_item_layout = 0x2b0e033e;
    public static final int miuix_appcompat_popup_menu_item = 0x2b0e033f;
    public static final int miuix_appcompat_popup_menu_item_layout = 0x2b0e0340;
    public static final int miuix_appcompat_progress_dialog = 0x2b0e0341;
    public static final int miuix_appcompat_screen_action_bar = 0x2b0e0342;
    public static final int miuix_appcompat_screen_action_bar_contentmask_layout = 0x2b0e0343;
    public static final int miuix_appcompat_screen_action_bar_context_layout = 0x2b0e0344;
    public static final int miuix_appcompat_screen_action_bar_movable = 0x2b0e0345;
    public static final int miuix_appcompat_screen_action_bar_searchmask_layout = 0x2b0e0346;
    public static final int miuix_appcompat_screen_action_bar_split_layout = 0x2b0e0347;
    public static final int miuix_appcompat_screen_floating_window = 0x2b0e0348;
    public static final int miuix_appcompat_screen_simple = 0x2b0e0349;
    public static final int miuix_appcompat_search_action_mode_view = 0x2b0e034a;
    public static final int miuix_appcompat_search_stub = 0x2b0e034b;
    public static final int miuix_appcompat_select_dialog = 0x2b0e034c;
    public static final int miuix_appcompat_select_dialog_item = 0x2b0e034d;
    public static final int miuix_appcompat_select_dialog_multichoice = 0x2b0e034e;
    public static final int miuix_appcompat_select_dialog_singlechoice = 0x2b0e034f;
    public static final int miuix_appcompat_select_dropdown_popup_singlechoice = 0x2b0e0350;
    public static final int miuix_appcompat_simple_spinner_dropdown_item = 0x2b0e0351;
    public static final int miuix_appcompat_simple_spinner_layout = 0x2b0e0352;
    public static final int miuix_appcompat_simple_spinner_layout_integrated = 0x2b0e0353;
    public static final int miuix_appcompat_spiner_dropdown_view_double_line = 0x2b0e0354;
    public static final int miuix_appcompat_spinner_dropdown_checkable_item = 0x2b0e0355;
    public static final int miuix_appcompat_time_picker = 0x2b0e0356;
    public static final int miuix_appcompat_time_picker_dialog = 0x2b0e0357;
    /**
     * The miuix_sbl_ run restarts at 0x2b0e036c after the previous run ended at 0x2b0e0357,
     * leaving 20 unused values between them. The two miuix_stretchable_ names then continue the
     * same sequence through 0x2b0e0374.
     */
    public static final int miuix_sbl_simple_indicator = 0x2b0e036c;
    public static final int miuix_sbl_trigger_base_layout = 0x2b0e036d;
    public static final int miuix_sbl_trigger_layout = 0x2b0e036e;
    public static final int miuix_sbl_trigger_loading_progress = 0x2b0e036f;
    public static final int miuix_sbl_trigger_tracking_progress = 0x2b0e0370;
    public static final int miuix_sbl_trigger_tracking_progress_label = 0x2b0e0371;
    public static final int miuix_sbl_trigger_up_layout = 0x2b0e0372;
    public static final int miuix_stretchable_widget_layout = 0x2b0e0373;
    public static final int miuix_stretchable_widget_picker_part = 0x2b0e0374;
    /**
     * The notification_ names are not all adjacent: tombstone at 0x2b0e03a7 is followed by
     * custom_big at 0x2b0e03af, and icon_group at 0x2b0e03b0 by part_chronometer at 0x2b0e03b4, so
     * unused values sit inside this group too.
     */
    public static final int notification_action = 0x2b0e03a6;
    public static final int notification_action_tombstone = 0x2b0e03a7;
    public static final int notification_template_custom_big = 0x2b0e03af;
    public static final int notification_template_icon_group = 0x2b0e03b0;
    public static final int notification_template_part_chronometer = 0x2b0e03b4;
    public static final int notification_template_part_time = 0x2b0e03b5;
    /**
     * These three select_dialog_ names take the consecutive values 0x2b0e03d7, 0x2b0e03d8 and
     * 0x2b0e03d9, matching their alphabetical order.
     */
    public static final int select_dialog_item_material = 0x2b0e03d7;
    public static final int select_dialog_multichoice_material = 0x2b0e03d8;
    public static final int select_dialog_singlechoice_material = 0x2b0e03d9;
    /**
     * This is the last name and the largest value, 0x2b0e03e4. A new constant keeps the table
     * sorted both ways only if it is placed at its name position with a value between its
     * neighbours. Java does not reject two fields with the same int value, so a reused value would
     * silently make two names resolve to one id.
     */
    public static final int support_simple_spinner_dropdown_item = 0x2b0e03e4;

    /**
     * The private constructor, combined with the final class, means no instance or subclass can be
     * created, so the fields can only be reached statically through LayoutIds.
     */
    private LayoutIds() {
    }
}
