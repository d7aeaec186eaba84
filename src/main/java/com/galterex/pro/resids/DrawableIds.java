/*
 * Maps a fixed set of names to int constants, one public static final field each, which other code
 * reads as DrawableIds.name. Every field is a compile-time constant, so the compiler copies its
 * number into each class that reads it. After a value changes here, those classes keep the old
 * number until they are recompiled. Fields appear in name order and their values rise strictly
 * from first to last, so no two names in the class share a number. The class holds no other state
 * and runs no code.
 */
package com.galterex.pro.resids;

/**
 * Final and given only a private constructor, so it can be neither subclassed nor instantiated,
 * and all access goes through the static fields.
 */
public final class DrawableIds {
  /**
   * Every name that also appears in com.galterex.pro.resids2.DrawableIds has the same number there;
   * this one is 721944736 in both. Changing a value here alone makes the two classes disagree for
   * that name.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 721944736;

  /**
   * From 721944736 the values climb by exactly one per field up to 721944798. A name slotted into
   * this run in sorted order therefore has no free number between its neighbours.
   */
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
   * 721944799 and 721944800 are skipped: the field above ends at 721944798 and this one starts at
   * 721944801, so neither number belongs to a name in this class.
   */
  public static final int abc_switch_thumb_material = 721944801;

  public static final int abc_switch_track_mtrl_alpha = 721944802;

  public static final int abc_tab_indicator_material = 721944803;

  public static final int abc_tab_indicator_mtrl_alpha = 721944804;

  public static final int abc_text_cursor_material = 721944805;

  /**
   * Another skip: after 721944805 the run resumes at 721944809, leaving 721944806 to 721944808
   * unnamed here.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 721944809;

  public static final int abc_textfield_default_mtrl_alpha = 721944810;

  public static final int abc_textfield_search_activated_mtrl_alpha = 721944811;

  public static final int abc_textfield_search_default_mtrl_alpha = 721944812;

  public static final int abc_textfield_search_material = 721944813;

  public static final int abc_vector_test = 721944814;

  /**
   * Values leap from 721944814 to 721944904 where the btn_ names begin, then rise by one through
   * the eight fields of this group to 721944911; name order and value order still agree across the
   * jump.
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
   * None of the names from here through the text select handle entries occurs in
   * com.galterex.pro.resids2.DrawableIds, and none of their numbers is used there for another
   * name. Any value in this block therefore maps back to just one name across the two classes.
   */
  public static final int miuix_appcompat_edit_text_bg_dark = 721946408;

  /**
   * 721946409 and 721946410 fall between these two fields and belong to no name in this class.
   */
  public static final int miuix_appcompat_edit_text_bg_light = 721946411;

  public static final int miuix_appcompat_edit_text_clear_btn_dark = 721946412;

  public static final int miuix_appcompat_edit_text_clear_btn_light = 721946413;

  public static final int miuix_appcompat_edit_text_clear_btn_on_dark = 721946414;

  public static final int miuix_appcompat_edit_text_clear_btn_on_light = 721946415;

  /**
   * 721946461 to 721946463 lie between these invisible icons and the visibility selector fields
   * below; the other DrawableIds class uses exactly those three numbers for its message view close
   * icons.
   */
  public static final int miuix_appcompat_ic_invisible_dark = 721946459;

  public static final int miuix_appcompat_ic_invisible_light = 721946460;

  public static final int miuix_appcompat_ic_visibility_selector_dark = 721946464;

  public static final int miuix_appcompat_ic_visibility_selector_light = 721946465;

  public static final int miuix_appcompat_ic_visible_dark = 721946466;

  public static final int miuix_appcompat_ic_visible_light = 721946467;

  /**
   * Each progress bar variant takes two consecutive numbers, dark then light, from 721946583 and
   * 721946584 for the horizontal background up to 721946593 and 721946594 for the last
   * indeterminate pair. Within this block a dark value plus one gives its light partner.
   */
  public static final int miuix_appcompat_progressbar_horizontal_bg_dark = 721946583;

  public static final int miuix_appcompat_progressbar_horizontal_bg_light = 721946584;

  public static final int miuix_appcompat_progressbar_horizontal_dark = 721946585;

  public static final int miuix_appcompat_progressbar_horizontal_light = 721946586;

  public static final int miuix_appcompat_progressbar_horizontal_primary_dark = 721946587;

  public static final int miuix_appcompat_progressbar_horizontal_primary_light = 721946588;

  public static final int miuix_appcompat_progressbar_indeterminate_bg_dark = 721946589;

  public static final int miuix_appcompat_progressbar_indeterminate_bg_light = 721946590;

  public static final int miuix_appcompat_progressbar_indeterminate_circle_dark = 721946591;

  public static final int miuix_appcompat_progressbar_indeterminate_circle_light = 721946592;

  public static final int miuix_appcompat_progressbar_indeterminate_dark = 721946593;

  public static final int miuix_appcompat_progressbar_indeterminate_light = 721946594;

  /**
   * The seek bar entries keep the same dark-then-light pairing on 721946614 through 721946617.
   */
  public static final int miuix_appcompat_seekbar_progress_bg_dark = 721946614;

  public static final int miuix_appcompat_seekbar_progress_bg_light = 721946615;

  public static final int miuix_appcompat_seekbar_progress_dark = 721946616;

  public static final int miuix_appcompat_seekbar_progress_light = 721946617;

  /**
   * A lone value, 721946640, with no dark or light partner, unlike the groups on either side of
   * it.
   */
  public static final int miuix_appcompat_sliding_btn_slider_shadow = 721946640;

  /**
   * Each handle side takes four consecutive numbers in the order plain, dark, light, mtrl_alpha:
   * left starts at 721946648, middle at 721946652 and right at 721946656, ending at 721946659.
   */
  public static final int miuix_appcompat_text_select_handle_left = 721946648;

  public static final int miuix_appcompat_text_select_handle_left_dark = 721946649;

  public static final int miuix_appcompat_text_select_handle_left_light = 721946650;

  public static final int miuix_appcompat_text_select_handle_left_mtrl_alpha = 721946651;

  public static final int miuix_appcompat_text_select_handle_middle = 721946652;

  public static final int miuix_appcompat_text_select_handle_middle_dark = 721946653;

  public static final int miuix_appcompat_text_select_handle_middle_light = 721946654;

  public static final int miuix_appcompat_text_select_handle_middle_mtrl_alpha = 721946655;

  public static final int miuix_appcompat_text_select_handle_right = 721946656;

  public static final int miuix_appcompat_text_select_handle_right_dark = 721946657;

  public static final int miuix_appcompat_text_select_handle_right_light = 721946658;

  public static final int miuix_appcompat_text_select_handle_right_mtrl_alpha = 721946659;

  /**
   * The twelve notification names run from 721946916 through 721946927 with no gap, one number per
   * field in name order.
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
   * These are the two highest values in the class, with dark one below light: 721947166, then
   * 721947167.
   */
  public static final int tooltip_frame_dark = 721947166;

  public static final int tooltip_frame_light = 721947167;

  /**
   * Private and empty, so no instance can be created from outside; the class serves only as a
   * holder for the constants above.
   */
  private DrawableIds() {
  }
}
