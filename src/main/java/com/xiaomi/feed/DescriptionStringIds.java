/*
 * Gathers named int constants in a final class that cannot be instantiated and holds no logic or
 * state beyond them. Most fields have literal initializers and are compile-time constants, which
 * Java copies into every class that uses them, so a changed value reaches those classes only when
 * they are recompiled. The last two fields are blank finals set in the static block; they are not
 * constant expressions, so callers load them at run time. Values rise strictly in declaration
 * order, so no two fields share a number.
 */
package com.xiaomi.feed;

/** @noinspection all*/
public final class DescriptionStringIds {
  /**
   * The first 27 fields, through abc_toolbar_collapse_description, run from 722599938 to 722599964
   * in steps of one.
   */
  public static final int abc_action_bar_home_description = 722599938;

  public static final int abc_action_bar_up_description = 722599939;

  public static final int abc_action_menu_overflow_description = 722599940;

  public static final int abc_action_mode_done = 722599941;

  public static final int abc_activity_chooser_view_see_all = 722599942;

  public static final int abc_activitychooserview_choose_application = 722599943;

  public static final int abc_capital_off = 722599944;

  public static final int abc_capital_on = 722599945;

  public static final int abc_menu_alt_shortcut_label = 722599946;

  public static final int abc_menu_ctrl_shortcut_label = 722599947;

  public static final int abc_menu_delete_shortcut_label = 722599948;

  public static final int abc_menu_enter_shortcut_label = 722599949;

  public static final int abc_menu_function_shortcut_label = 722599950;

  public static final int abc_menu_meta_shortcut_label = 722599951;

  public static final int abc_menu_shift_shortcut_label = 722599952;

  public static final int abc_menu_space_shortcut_label = 722599953;

  public static final int abc_menu_sym_shortcut_label = 722599954;

  public static final int abc_prepend_shortcut_label = 722599955;

  public static final int abc_search_hint = 722599956;

  public static final int abc_searchview_description_clear = 722599957;

  public static final int abc_searchview_description_query = 722599958;

  public static final int abc_searchview_description_search = 722599959;

  public static final int abc_searchview_description_submit = 722599960;

  public static final int abc_searchview_description_voice = 722599961;

  public static final int abc_shareactionprovider_share_with = 722599962;

  public static final int abc_shareactionprovider_share_with_application = 722599963;

  public static final int abc_toolbar_collapse_description = 722599964;

  /**
   * After 722599964 the sequence jumps to 722600020, a gap of 56, so neighbouring fields are not
   * always adjacent numbers.
   */
  public static final int appbar_scrolling_view_behavior = 722600020;

  public static final int bottom_sheet_behavior = 722600043;

  /**
   * These three counter fields are consecutive, 722600063 to 722600065.
   */
  public static final int character_counter_content_description = 722600063;

  public static final int character_counter_overflowed_content_description = 722600064;

  public static final int character_counter_pattern = 722600065;

  public static final int chip_text = 722600134;

  public static final int clear_text_end_icon_content_description = 722600144;

  public static final int error_icon_content_description = 722600340;

  public static final int exposed_dropdown_menu_content_description = 722600396;

  public static final int fab_transformation_scrim_behavior = 722600398;

  public static final int fab_transformation_sheet_behavior = 722600399;

  public static final int hide_bottom_view_on_scroll_behavior = 722600521;

  public static final int icon_content_description = 722600538;

  public static final int item_view_role_description = 722600547;

  /**
   * Names here are in alphabetical order and values follow that order, so the end field,
   * 722600682, sits one below the start field, 722600683.
   */
  public static final int material_slider_range_end = 722600682;

  public static final int material_slider_range_start = 722600683;

  /**
   * From here through mtrl_picker_toggle_to_year_selection, 35 fields run from 722600766 to
   * 722600800 with no gaps.
   */
  public static final int mtrl_badge_numberless_content_description = 722600766;

  public static final int mtrl_chip_close_icon_content_description = 722600767;

  public static final int mtrl_exceed_max_badge_number_content_description = 722600768;

  public static final int mtrl_exceed_max_badge_number_suffix = 722600769;

  public static final int mtrl_picker_a11y_next_month = 722600770;

  public static final int mtrl_picker_a11y_prev_month = 722600771;

  public static final int mtrl_picker_announce_current_selection = 722600772;

  public static final int mtrl_picker_cancel = 722600773;

  public static final int mtrl_picker_confirm = 722600774;

  public static final int mtrl_picker_date_header_selected = 722600775;

  public static final int mtrl_picker_date_header_title = 722600776;

  public static final int mtrl_picker_date_header_unselected = 722600777;

  public static final int mtrl_picker_day_of_week_column_header = 722600778;

  public static final int mtrl_picker_invalid_format = 722600779;

  public static final int mtrl_picker_invalid_format_example = 722600780;

  public static final int mtrl_picker_invalid_format_use = 722600781;

  public static final int mtrl_picker_invalid_range = 722600782;

  public static final int mtrl_picker_navigate_to_year_description = 722600783;

  public static final int mtrl_picker_out_of_range = 722600784;

  public static final int mtrl_picker_range_header_only_end_selected = 722600785;

  public static final int mtrl_picker_range_header_only_start_selected = 722600786;

  public static final int mtrl_picker_range_header_selected = 722600787;

  public static final int mtrl_picker_range_header_title = 722600788;

  public static final int mtrl_picker_range_header_unselected = 722600789;

  public static final int mtrl_picker_save = 722600790;

  public static final int mtrl_picker_text_input_date_hint = 722600791;

  public static final int mtrl_picker_text_input_date_range_end_hint = 722600792;

  public static final int mtrl_picker_text_input_date_range_start_hint = 722600793;

  public static final int mtrl_picker_text_input_day_abbr = 722600794;

  public static final int mtrl_picker_text_input_month_abbr = 722600795;

  public static final int mtrl_picker_text_input_year_abbr = 722600796;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 722600797;

  public static final int mtrl_picker_toggle_to_day_selection = 722600798;

  public static final int mtrl_picker_toggle_to_text_input_mode = 722600799;

  public static final int mtrl_picker_toggle_to_year_selection = 722600800;

  /**
   * This field and the four path_password fields after it take 722600881 to 722600885 in sequence.
   */
  public static final int password_toggle_content_description = 722600881;

  public static final int path_password_eye = 722600882;

  public static final int path_password_eye_mask_strike_through = 722600883;

  public static final int path_password_eye_mask_visible = 722600884;

  public static final int path_password_strike_through = 722600885;

  public static final int search_menu_title = 722600956;

  /**
   * The largest literal value in the class; the two static-block fields below are still higher at
   * 722601175 and 722601176.
   */
  public static final int status_bar_notification_info_overflow = 722601156;

  /**
   * Declared without an initializer, so it is a blank final that the static block must assign
   * exactly once; it is not a constant expression and cannot serve as a switch case label.
   */
  public static final int tag_xiang_kan;

  public static final int tag_xiao_mi;

  static {
    // Assigning here instead of at the declaration makes callers read the field at run time,
    // triggering class initialization on first access, so a new value takes effect without
    // recompiling them.
    tag_xiang_kan = 722601175;
    tag_xiao_mi = 722601176;
  }

  /**
   * Private constructor keeps the class from being instantiated; with the class final, the
   * constants are reached only through the class name.
   */
  private DescriptionStringIds() {
  }
}
