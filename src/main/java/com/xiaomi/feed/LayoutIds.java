/*
 * Gathers named int constants in a final, non-instantiable class with no behaviour. All but one
 * field carry literal initializers, making them compile-time constants that Java inlines into
 * using classes, so a value changed here reaches those classes only after they are recompiled.
 * item_relate_video_right is the exception: it is assigned in the static block, so callers fetch
 * it at run time. Values increase strictly in declaration order, so every field has a distinct
 * number.
 */
package com.xiaomi.feed;

/** @noinspection all*/
public final class LayoutIds {
  /**
   * The 28 fields through abc_tooltip step by one from 722337792 to 722337819.
   */
  public static final int abc_action_bar_title_item = 722337792;

  public static final int abc_action_bar_up_container = 722337793;

  public static final int abc_action_menu_item_layout = 722337794;

  public static final int abc_action_menu_layout = 722337795;

  public static final int abc_action_mode_bar = 722337796;

  public static final int abc_action_mode_close_item_material = 722337797;

  public static final int abc_activity_chooser_view = 722337798;

  public static final int abc_activity_chooser_view_list_item = 722337799;

  public static final int abc_alert_dialog_button_bar_material = 722337800;

  public static final int abc_alert_dialog_material = 722337801;

  public static final int abc_alert_dialog_title_material = 722337802;

  public static final int abc_cascading_menu_item_layout = 722337803;

  public static final int abc_dialog_title_material = 722337804;

  public static final int abc_expanded_menu_layout = 722337805;

  public static final int abc_list_menu_item_checkbox = 722337806;

  public static final int abc_list_menu_item_icon = 722337807;

  public static final int abc_list_menu_item_layout = 722337808;

  public static final int abc_list_menu_item_radio = 722337809;

  public static final int abc_popup_menu_header_item_layout = 722337810;

  public static final int abc_popup_menu_item_layout = 722337811;

  public static final int abc_screen_content_include = 722337812;

  public static final int abc_screen_simple = 722337813;

  public static final int abc_screen_simple_overlay_action_mode = 722337814;

  public static final int abc_screen_toolbar = 722337815;

  public static final int abc_search_dropdown_item_icons_2line = 722337816;

  public static final int abc_search_view = 722337817;

  public static final int abc_select_dialog_material = 722337818;

  public static final int abc_tooltip = 722337819;

  /**
   * custom_dialog, 722337874, sits 55 above abc_tooltip, and design_bottom_navigation_item follows
   * at 722337878, so the sequence has gaps between groups.
   */
  public static final int custom_dialog = 722337874;

  /**
   * The 15 design fields run without gaps from 722337878 to 722337892.
   */
  public static final int design_bottom_navigation_item = 722337878;

  public static final int design_bottom_sheet_dialog = 722337879;

  public static final int design_layout_snackbar = 722337880;

  public static final int design_layout_snackbar_include = 722337881;

  public static final int design_layout_tab_icon = 722337882;

  public static final int design_layout_tab_text = 722337883;

  public static final int design_menu_item_action_area = 722337884;

  public static final int design_navigation_item = 722337885;

  public static final int design_navigation_item_header = 722337886;

  public static final int design_navigation_item_separator = 722337887;

  public static final int design_navigation_item_subheader = 722337888;

  public static final int design_navigation_menu = 722337889;

  public static final int design_navigation_menu_item = 722337890;

  public static final int design_text_input_end_icon = 722337891;

  public static final int design_text_input_start_icon = 722337892;

  /**
   * Unlike its neighbours this field has no initializer; its value, 722338127, set in the static
   * block, still falls between 722337892 before it and 722338687 after it, keeping the ascending
   * order.
   */
  public static final int item_relate_video_right;

  /**
   * The 28 fields from here through mtrl_picker_text_input_date_range step by one, 722338687 to
   * 722338714.
   */
  public static final int mtrl_alert_dialog = 722338687;

  public static final int mtrl_alert_dialog_actions = 722338688;

  public static final int mtrl_alert_dialog_title = 722338689;

  public static final int mtrl_alert_select_dialog_item = 722338690;

  public static final int mtrl_alert_select_dialog_multichoice = 722338691;

  public static final int mtrl_alert_select_dialog_singlechoice = 722338692;

  public static final int mtrl_calendar_day = 722338693;

  public static final int mtrl_calendar_day_of_week = 722338694;

  public static final int mtrl_calendar_days_of_week = 722338695;

  public static final int mtrl_calendar_horizontal = 722338696;

  public static final int mtrl_calendar_month = 722338697;

  public static final int mtrl_calendar_month_labeled = 722338698;

  public static final int mtrl_calendar_month_navigation = 722338699;

  public static final int mtrl_calendar_months = 722338700;

  public static final int mtrl_calendar_vertical = 722338701;

  public static final int mtrl_calendar_year = 722338702;

  public static final int mtrl_layout_snackbar = 722338703;

  public static final int mtrl_layout_snackbar_include = 722338704;

  public static final int mtrl_picker_actions = 722338705;

  public static final int mtrl_picker_dialog = 722338706;

  public static final int mtrl_picker_fullscreen = 722338707;

  public static final int mtrl_picker_header_dialog = 722338708;

  public static final int mtrl_picker_header_fullscreen = 722338709;

  public static final int mtrl_picker_header_selection_text = 722338710;

  public static final int mtrl_picker_header_title_text = 722338711;

  public static final int mtrl_picker_header_toggle = 722338712;

  public static final int mtrl_picker_text_input_date = 722338713;

  public static final int mtrl_picker_text_input_date_range = 722338714;

  /**
   * Notification fields come in consecutive pairs with gaps between: 722338726 and 727, 735 and
   * 736, 740 and 741.
   */
  public static final int notification_action = 722338726;

  public static final int notification_action_tombstone = 722338727;

  public static final int notification_template_custom_big = 722338735;

  public static final int notification_template_icon_group = 722338736;

  public static final int notification_template_part_chronometer = 722338740;

  public static final int notification_template_part_time = 722338741;

  /**
   * The three select_dialog fields are consecutive, 722338775 to 722338777.
   */
  public static final int select_dialog_item_material = 722338775;

  public static final int select_dialog_multichoice_material = 722338776;

  public static final int select_dialog_singlechoice_material = 722338777;

  public static final int support_simple_spinner_dropdown_item = 722338788;

  /**
   * Test fields skip numbers at first, 722338791 then 722338793 then 722338795, after which values
   * are consecutive.
   */
  public static final int test_action_chip = 722338791;

  public static final int test_chip_zero_corner_radius = 722338793;

  /**
   * From test_design_checkbox through text_view_without_line_height, 12 fields run from 722338795
   * to 722338806 with no gaps.
   */
  public static final int test_design_checkbox = 722338795;

  public static final int test_design_radiobutton = 722338796;

  public static final int test_reflow_chipgroup = 722338797;

  public static final int test_toolbar = 722338798;

  public static final int test_toolbar_custom_background = 722338799;

  public static final int test_toolbar_elevation = 722338800;

  public static final int test_toolbar_surface = 722338801;

  public static final int text_view_with_line_height_from_appearance = 722338802;

  public static final int text_view_with_line_height_from_layout = 722338803;

  public static final int text_view_with_line_height_from_style = 722338804;

  public static final int text_view_with_theme_line_height = 722338805;

  public static final int text_view_without_line_height = 722338806;

  static {
    // This is the only assignment the blank final receives; deleting it or adding a second one is
    // a compile error, and because the field is not a constant expression it cannot be a switch
    // case label.
    item_relate_video_right = 722338127;
  }

  /**
   * Private constructor prevents instances; together with the final class, the fields are reached
   * only as LayoutIds.name.
   */
  private LayoutIds() {
  }
}
