/*
 * Maps a second set of names to int constants in the same form as
 * com.galterex.pro.resids.DrawableIds: compile-time constants that are inlined into callers, so
 * any edit here requires recompiling them, plus a private constructor so that no instances exist.
 * Names appear in sorted order and values rise strictly with them, so no number repeats inside the
 * class. Its miuix numbers interleave with those of the other class without ever coinciding, so
 * each value across both classes resolves to a single name.
 */
package com.galterex.pro.resids2;

/**
 * This class shares its simple name with com.galterex.pro.resids.DrawableIds. A file that uses both
 * must write at least one of them fully qualified, because two single-type imports with the same
 * simple name do not compile. It adds the alphabet indexer, filter sort, message view and omit
 * entries. It lacks the edit text, visibility, progress bar, seek bar, sliding button and text
 * select handle entries.
 */
public final class DrawableIds {
  /**
   * This abc_ run starts at 721944736 and climbs by one per field up to 721944798 before its first
   * skip, the same layout as the first class.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 721944736;

  public static final int abc_action_bar_item_background_material = 721944737;

  public static final int abc_btn_borderless_material = 721944738;

  public static final int abc_btn_check_material = 721944739;

  public static final int abc_btn_check_material_anim = 721944740;

  public static final int abc_btn_check_to_on_mtrl_000 = 721944741;

  public static final int abc_btn_check_to_on_mtrl_015 = 721944742;

  public static final int abc_btn_colored_material = 721944743;

  public static final int abc_btn_default_mtrl_shape = 721944744;

  public static final int abc_btn_radio_material = 721944745;

  public static final int abc_btn_radio_material_anim = 721944746;

  public static final int abc_btn_radio_to_on_mtrl_000 = 721944747;

  public static final int abc_btn_radio_to_on_mtrl_015 = 721944748;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 721944749;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 721944750;

  public static final int abc_cab_background_internal_bg = 721944751;

  public static final int abc_cab_background_top_material = 721944752;

  public static final int abc_cab_background_top_mtrl_alpha = 721944753;

  public static final int abc_control_background_material = 721944754;

  public static final int abc_dialog_material_background = 721944755;

  public static final int abc_edit_text_material = 721944756;

  public static final int abc_ic_ab_back_material = 721944757;

  public static final int abc_ic_arrow_drop_right_black_24dp = 721944758;

  public static final int abc_ic_clear_material = 721944759;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 721944760;

  public static final int abc_ic_go_search_api_material = 721944761;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 721944762;

  public static final int abc_ic_menu_cut_mtrl_alpha = 721944763;

  public static final int abc_ic_menu_overflow_material = 721944764;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 721944765;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 721944766;

  public static final int abc_ic_menu_share_mtrl_alpha = 721944767;

  public static final int abc_ic_search_api_material = 721944768;

  public static final int abc_ic_voice_search_api_material = 721944769;

  public static final int abc_item_background_holo_dark = 721944770;

  public static final int abc_item_background_holo_light = 721944771;

  public static final int abc_list_divider_material = 721944772;

  public static final int abc_list_divider_mtrl_alpha = 721944773;

  public static final int abc_list_focused_holo = 721944774;

  public static final int abc_list_longpressed_holo = 721944775;

  public static final int abc_list_pressed_holo_dark = 721944776;

  public static final int abc_list_pressed_holo_light = 721944777;

  public static final int abc_list_selector_background_transition_holo_dark = 721944778;

  public static final int abc_list_selector_background_transition_holo_light = 721944779;

  public static final int abc_list_selector_disabled_holo_dark = 721944780;

  public static final int abc_list_selector_disabled_holo_light = 721944781;

  public static final int abc_list_selector_holo_dark = 721944782;

  public static final int abc_list_selector_holo_light = 721944783;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 721944784;

  public static final int abc_popup_background_mtrl_mult = 721944785;

  public static final int abc_ratingbar_indicator_material = 721944786;

  public static final int abc_ratingbar_material = 721944787;

  public static final int abc_ratingbar_small_material = 721944788;

  public static final int abc_scrubber_control_off_mtrl_alpha = 721944789;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 721944790;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 721944791;

  public static final int abc_scrubber_primary_mtrl_alpha = 721944792;

  public static final int abc_scrubber_track_mtrl_alpha = 721944793;

  public static final int abc_seekbar_thumb_material = 721944794;

  public static final int abc_seekbar_tick_mark_material = 721944795;

  public static final int abc_seekbar_track_material = 721944796;

  public static final int abc_spinner_mtrl_am_alpha = 721944797;

  public static final int abc_spinner_textfield_background_material = 721944798;

  /**
   * 721944799 and 721944800 are skipped here, matching the gap at the same spot in the other
   * class.
   */
  public static final int abc_switch_thumb_material = 721944801;

  public static final int abc_switch_track_mtrl_alpha = 721944802;

  public static final int abc_tab_indicator_material = 721944803;

  public static final int abc_tab_indicator_mtrl_alpha = 721944804;

  public static final int abc_text_cursor_material = 721944805;

  /**
   * 721944806 to 721944808 are left unnamed, as in the other class.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 721944809;

  public static final int abc_textfield_default_mtrl_alpha = 721944810;

  public static final int abc_textfield_search_activated_mtrl_alpha = 721944811;

  public static final int abc_textfield_search_default_mtrl_alpha = 721944812;

  public static final int abc_textfield_search_material = 721944813;

  public static final int abc_vector_test = 721944814;

  /**
   * The eight btn_ fields run from 721944904 to 721944911 with no gap, checkbox states before
   * radio states.
   */
  public static final int btn_checkbox_checked_mtrl = 721944904;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 721944905;

  public static final int btn_checkbox_unchecked_mtrl = 721944906;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 721944907;

  public static final int btn_radio_off_mtrl = 721944908;

  public static final int btn_radio_off_to_on_mtrl_animation = 721944909;

  public static final int btn_radio_on_mtrl = 721944910;

  public static final int btn_radio_on_to_off_mtrl_animation = 721944911;

  /**
   * The miuix block opens at 721946266, below the other class's lowest miuix value of 721946408.
   * These four indexer fields and the two arrow fields after them, up to 721946271, therefore
   * cannot collide with it.
   */
  public static final int miuix_appcompat_alphabet_indexer_bg = 721946266;

  public static final int miuix_appcompat_alphabet_indexer_bg_dark = 721946267;

  public static final int miuix_appcompat_alphabet_indexer_overlay_dark = 721946268;

  public static final int miuix_appcompat_alphabet_indexer_overlay_light = 721946269;

  public static final int miuix_appcompat_arrow_filter_sort_tab_view_dark = 721946270;

  public static final int miuix_appcompat_arrow_filter_sort_tab_view_light = 721946271;

  /**
   * After 721946271 the values jump to 721946438 and run without a gap to 721946444. That range
   * lands between the other class's edit text values, which end at 721946415, and its invisible
   * icons, which start at 721946459.
   */
  public static final int miuix_appcompat_fab_empty_holder = 721946438;

  public static final int miuix_appcompat_filter_sort_hover_bg = 721946439;

  public static final int miuix_appcompat_filter_sort_tab_view_bg_dark = 721946440;

  public static final int miuix_appcompat_filter_sort_tab_view_bg_light = 721946441;

  public static final int miuix_appcompat_filter_sort_tab_view_bg_normal = 721946442;

  public static final int miuix_appcompat_filter_sort_view_bg_dark = 721946443;

  public static final int miuix_appcompat_filter_sort_view_bg_light = 721946444;

  /**
   * These three close icons take 721946461 to 721946463, exactly the numbers the other class
   * leaves free between its ic_invisible_light at 721946460 and its ic_visibility_selector_dark at
   * 721946464.
   */
  public static final int miuix_appcompat_ic_message_view_close_error_light = 721946461;

  public static final int miuix_appcompat_ic_message_view_close_guide_light = 721946462;

  public static final int miuix_appcompat_ic_message_view_close_warning_light = 721946463;

  /**
   * The message view backgrounds pair dark then light on consecutive numbers: error at 721946565
   * and 721946566, then guide, then warning, ending at 721946570.
   */
  public static final int miuix_appcompat_message_view_bg_error_dark = 721946565;

  public static final int miuix_appcompat_message_view_bg_error_light = 721946566;

  public static final int miuix_appcompat_message_view_bg_guide_dark = 721946567;

  public static final int miuix_appcompat_message_view_bg_guide_light = 721946568;

  public static final int miuix_appcompat_message_view_bg_warning_dark = 721946569;

  public static final int miuix_appcompat_message_view_bg_warning_light = 721946570;

  /**
   * 721946672 and 721946673 lie above the other class's highest text select handle value,
   * 721946659, so they are also clear of its numbers.
   */
  public static final int miuix_ic_omit = 721946672;

  public static final int miuix_ic_omit_selected = 721946673;

  /**
   * The notification fields run from 721946916 to 721946927 with no gap, the same span the other
   * class uses.
   */
  public static final int notification_action_background = 721946916;

  public static final int notification_bg = 721946917;

  public static final int notification_bg_low = 721946918;

  public static final int notification_bg_low_normal = 721946919;

  public static final int notification_bg_low_pressed = 721946920;

  public static final int notification_bg_normal = 721946921;

  public static final int notification_bg_normal_pressed = 721946922;

  public static final int notification_icon_background = 721946923;

  public static final int notification_template_icon_bg = 721946924;

  public static final int notification_template_icon_low_bg = 721946925;

  public static final int notification_tile_bg = 721946926;

  public static final int notify_panel_notification_icon_bg = 721946927;

  /**
   * These are the last two values in the class, with dark one below light.
   */
  public static final int tooltip_frame_dark = 721947166;

  public static final int tooltip_frame_light = 721947167;

  /**
   * Private and empty, so no instance of the class can be created from outside it.
   */
  private DrawableIds() {
  }
}
