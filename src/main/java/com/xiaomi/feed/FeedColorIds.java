/*
 * Holds named int identifiers as compile-time constants in a class that cannot be instantiated, so
 * callers write FeedColorIds.name instead of a raw number. Every value is distinct, and the values
 * rise down the file in the same order as the names sort as strings. Names that differ only in
 * dark and light get adjacent numbers. Because each field is a constant variable, javac copies its
 * value into every class that reads it, so a changed value reaches those classes only after they
 * are recompiled.
 */
package com.xiaomi.feed;

/**
 * With final and only a private constructor, the class cannot be subclassed or instantiated and
 * serves purely as a namespace for its static fields.
 */
public final class FeedColorIds {
  /**
   * This is the smallest value in the class, 721813504; the largest, tooltip_background_light, is
   * 721814633, 1129 higher, so every value is positive and fits in an int. Because all values are
   * distinct constant expressions, any of them can appear together as case labels in one switch
   * without a duplicate-label error.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 721813504;

  /**
   * Every constant here whose name ends in _dark is followed by its _light partner holding the
   * next integer, as with 721813504 and 721813505.
   */
  public static final int abc_background_cache_hint_selector_material_light = 721813505;

  public static final int abc_btn_colored_borderless_text_material = 721813506;

  public static final int abc_btn_colored_text_material = 721813507;

  public static final int abc_color_highlight_material = 721813508;

  /**
   * The numbers are not contiguous: abc_color_highlight_material holds 721813508 and this field
   * holds 721813511, so no constant in the class has 721813509 or 721813510.
   */
  public static final int abc_hint_foreground_material_dark = 721813511;

  public static final int abc_hint_foreground_material_light = 721813512;

  public static final int abc_primary_text_disable_only_material_dark = 721813513;

  public static final int abc_primary_text_disable_only_material_light = 721813514;

  public static final int abc_primary_text_material_dark = 721813515;

  public static final int abc_primary_text_material_light = 721813516;

  public static final int abc_search_url_text = 721813517;

  /**
   * Names sort as strings, so abc_search_url_text at 721813517 comes before its longer variants
   * _normal, _pressed and _selected at 721813518 to 721813520.
   */
  public static final int abc_search_url_text_normal = 721813518;

  public static final int abc_search_url_text_pressed = 721813519;

  public static final int abc_search_url_text_selected = 721813520;

  public static final int abc_secondary_text_material_dark = 721813521;

  public static final int abc_secondary_text_material_light = 721813522;

  public static final int abc_tint_btn_checkable = 721813523;

  public static final int abc_tint_default = 721813524;

  public static final int abc_tint_edittext = 721813525;

  public static final int abc_tint_seek_thumb = 721813526;

  public static final int abc_tint_spinner = 721813527;

  public static final int abc_tint_switch_track = 721813528;

  public static final int accent_material_dark = 721813529;

  public static final int accent_material_light = 721813530;

  public static final int background_floating_material_dark = 721813538;

  public static final int background_floating_material_light = 721813539;

  public static final int background_material_dark = 721813541;

  public static final int background_material_light = 721813542;

  /**
   * The values jump by 59 here, from background_material_light at 721813542 to 721813601.
   */
  public static final int bright_foreground_disabled_material_dark = 721813601;

  public static final int bright_foreground_disabled_material_light = 721813602;

  public static final int bright_foreground_inverse_material_dark = 721813603;

  public static final int bright_foreground_inverse_material_light = 721813604;

  public static final int bright_foreground_material_dark = 721813605;

  public static final int bright_foreground_material_light = 721813606;

  public static final int button_material_dark = 721813607;

  public static final int button_material_light = 721813608;

  /**
   * The dark and light pairing also holds where the word sits in the middle of the name:
   * cardview_dark_background is 721813613 and cardview_light_background is 721813614.
   */
  public static final int cardview_dark_background = 721813613;

  public static final int cardview_light_background = 721813614;

  public static final int cardview_shadow_end_color = 721813615;

  public static final int cardview_shadow_start_color = 721813616;

  public static final int checkbox_themeable_attribute_color = 721813619;

  public static final int color_4d000000_to_4dffffff = 721813634;

  public static final int color_66000000_to_66ffffff = 721813635;

  public static final int color_ff222222_to_ccffffff = 721813641;

  public static final int color_ff32adff = 721813642;

  public static final int color_fff2f2f2_to_14ffffff = 721813644;

  public static final int color_ffff4444 = 721813645;

  public static final int color_ffffff = 721813646;

  public static final int design_bottom_navigation_shadow_color = 721813654;

  public static final int design_box_stroke_color = 721813655;

  /**
   * The design_dark_default_color block (721813656 to 721813668) sorts before the
   * design_default_color block (721813669 to 721813681) because "dark" sorts before "default".
   * Each block has the same 13 suffixes in the same order, so the same suffix in the two blocks
   * always differs by 13; background, for example, is 721813656 and 721813669.
   */
  public static final int design_dark_default_color_background = 721813656;

  public static final int design_dark_default_color_error = 721813657;

  public static final int design_dark_default_color_on_background = 721813658;

  public static final int design_dark_default_color_on_error = 721813659;

  public static final int design_dark_default_color_on_primary = 721813660;

  public static final int design_dark_default_color_on_secondary = 721813661;

  public static final int design_dark_default_color_on_surface = 721813662;

  public static final int design_dark_default_color_primary = 721813663;

  public static final int design_dark_default_color_primary_dark = 721813664;

  public static final int design_dark_default_color_primary_variant = 721813665;

  public static final int design_dark_default_color_secondary = 721813666;

  public static final int design_dark_default_color_secondary_variant = 721813667;

  public static final int design_dark_default_color_surface = 721813668;

  public static final int design_default_color_background = 721813669;

  public static final int design_default_color_error = 721813670;

  public static final int design_default_color_on_background = 721813671;

  public static final int design_default_color_on_error = 721813672;

  public static final int design_default_color_on_primary = 721813673;

  public static final int design_default_color_on_secondary = 721813674;

  public static final int design_default_color_on_surface = 721813675;

  public static final int design_default_color_primary = 721813676;

  public static final int design_default_color_primary_dark = 721813677;

  public static final int design_default_color_primary_variant = 721813678;

  public static final int design_default_color_secondary = 721813679;

  public static final int design_default_color_secondary_variant = 721813680;

  public static final int design_default_color_surface = 721813681;

  public static final int design_error = 721813682;

  public static final int design_fab_shadow_end_color = 721813683;

  public static final int design_fab_shadow_mid_color = 721813684;

  public static final int design_fab_shadow_start_color = 721813685;

  public static final int design_fab_stroke_end_inner_color = 721813686;

  public static final int design_fab_stroke_end_outer_color = 721813687;

  public static final int design_fab_stroke_top_inner_color = 721813688;

  public static final int design_fab_stroke_top_outer_color = 721813689;

  public static final int design_icon_tint = 721813690;

  public static final int design_snackbar_background_color = 721813691;

  public static final int dim_foreground_disabled_material_dark = 721813705;

  public static final int dim_foreground_disabled_material_light = 721813706;

  public static final int dim_foreground_material_dark = 721813707;

  public static final int dim_foreground_material_light = 721813708;

  public static final int error_color_material_dark = 721813731;

  public static final int error_color_material_light = 721813732;

  public static final int foreground_material_dark = 721813764;

  public static final int foreground_material_light = 721813765;

  public static final int highlighted_text_material_dark = 721813789;

  public static final int highlighted_text_material_light = 721813790;

  /**
   * The blue_grey entries take 721813897 to 721813899, which is 107 above
   * highlighted_text_material_light at 721813790.
   */
  public static final int material_blue_grey_800 = 721813897;

  public static final int material_blue_grey_900 = 721813898;

  public static final int material_blue_grey_950 = 721813899;

  public static final int material_deep_teal_200 = 721813900;

  public static final int material_deep_teal_500 = 721813901;

  public static final int material_grey_100 = 721813902;

  public static final int material_grey_300 = 721813903;

  /**
   * Digits compare character by character rather than as numbers, so material_grey_50 sits at
   * 721813904, after material_grey_300 at 721813903 and before material_grey_600 at 721813905.
   */
  public static final int material_grey_50 = 721813904;

  public static final int material_grey_600 = 721813905;

  public static final int material_grey_800 = 721813906;

  public static final int material_grey_850 = 721813907;

  public static final int material_grey_900 = 721813908;

  public static final int material_on_background_disabled = 721813909;

  public static final int material_on_background_emphasis_high_type = 721813910;

  public static final int material_on_background_emphasis_medium = 721813911;

  public static final int material_on_primary_disabled = 721813912;

  public static final int material_on_primary_emphasis_high_type = 721813913;

  public static final int material_on_primary_emphasis_medium = 721813914;

  public static final int material_on_surface_disabled = 721813915;

  public static final int material_on_surface_emphasis_high_type = 721813916;

  public static final int material_on_surface_emphasis_medium = 721813917;

  public static final int material_on_surface_stroke = 721813918;

  public static final int material_slider_active_tick_marks_color = 721813919;

  public static final int material_slider_active_track_color = 721813920;

  public static final int material_slider_halo_color = 721813921;

  public static final int material_slider_inactive_tick_marks_color = 721813922;

  public static final int material_slider_inactive_track_color = 721813923;

  public static final int material_slider_thumb_color = 721813924;

  /**
   * This is the largest gap in the class: material_slider_thumb_color holds 721813924 and this
   * field holds 721814514, 590 higher.
   */
  public static final int mtrl_bottom_nav_colored_item_tint = 721814514;

  public static final int mtrl_bottom_nav_colored_ripple_color = 721814515;

  public static final int mtrl_bottom_nav_item_tint = 721814516;

  public static final int mtrl_bottom_nav_ripple_color = 721814517;

  public static final int mtrl_btn_bg_color_selector = 721814518;

  public static final int mtrl_btn_ripple_color = 721814519;

  public static final int mtrl_btn_stroke_color_selector = 721814520;

  public static final int mtrl_btn_text_btn_bg_color_selector = 721814521;

  public static final int mtrl_btn_text_btn_ripple_color = 721814522;

  public static final int mtrl_btn_text_color_disabled = 721814523;

  public static final int mtrl_btn_text_color_selector = 721814524;

  public static final int mtrl_btn_transparent_bg_color = 721814525;

  public static final int mtrl_calendar_item_stroke_color = 721814526;

  public static final int mtrl_calendar_selected_range = 721814527;

  public static final int mtrl_card_view_foreground = 721814528;

  public static final int mtrl_card_view_ripple = 721814529;

  public static final int mtrl_chip_background_color = 721814530;

  public static final int mtrl_chip_close_icon_tint = 721814531;

  public static final int mtrl_chip_ripple_color = 721814532;

  public static final int mtrl_chip_surface_color = 721814533;

  public static final int mtrl_chip_text_color = 721814534;

  public static final int mtrl_choice_chip_background_color = 721814535;

  public static final int mtrl_choice_chip_ripple_color = 721814536;

  public static final int mtrl_choice_chip_text_color = 721814537;

  /**
   * The 51 mtrl constants, from mtrl_bottom_nav_colored_item_tint to
   * mtrl_textinput_hovered_box_stroke_color, run from 721814514 to 721814564 with one value each
   * and no gap.
   */
  public static final int mtrl_error = 721814538;

  public static final int mtrl_fab_bg_color_selector = 721814539;

  public static final int mtrl_fab_icon_text_color_selector = 721814540;

  public static final int mtrl_fab_ripple_color = 721814541;

  public static final int mtrl_filled_background_color = 721814542;

  public static final int mtrl_filled_icon_tint = 721814543;

  public static final int mtrl_filled_stroke_color = 721814544;

  public static final int mtrl_indicator_text_color = 721814545;

  public static final int mtrl_navigation_item_background_color = 721814546;

  public static final int mtrl_navigation_item_icon_tint = 721814547;

  public static final int mtrl_navigation_item_text_color = 721814548;

  public static final int mtrl_on_primary_text_btn_text_color_selector = 721814549;

  public static final int mtrl_outlined_icon_tint = 721814550;

  public static final int mtrl_outlined_stroke_color = 721814551;

  public static final int mtrl_popupmenu_overlay_color = 721814552;

  public static final int mtrl_scrim_color = 721814553;

  public static final int mtrl_tabs_colored_ripple_color = 721814554;

  public static final int mtrl_tabs_icon_color_selector = 721814555;

  /**
   * A name that is a prefix of another sorts first, so mtrl_tabs_icon_color_selector is 721814555
   * and this longer name follows it at 721814556.
   */
  public static final int mtrl_tabs_icon_color_selector_colored = 721814556;

  public static final int mtrl_tabs_legacy_text_color_selector = 721814557;

  public static final int mtrl_tabs_ripple_color = 721814558;

  public static final int mtrl_text_btn_text_color_selector = 721814559;

  /**
   * mtrl_text_btn_text_color_selector at 721814559 precedes the mtrl_textinput names because the
   * underscore sorts before the letter i.
   */
  public static final int mtrl_textinput_default_box_stroke_color = 721814560;

  public static final int mtrl_textinput_disabled_color = 721814561;

  public static final int mtrl_textinput_filled_box_default_background_color = 721814562;

  public static final int mtrl_textinput_focused_box_stroke_color = 721814563;

  public static final int mtrl_textinput_hovered_box_stroke_color = 721814564;

  public static final int notification_action_color_filter = 721814570;

  public static final int notification_icon_bg_color = 721814571;

  /**
   * primary_dark_material_dark and _light (721814579 and 721814580) come before
   * primary_material_dark at 721814581, since "dark" sorts before "material"; the dark-then-light
   * pairing still holds for both.
   */
  public static final int primary_dark_material_dark = 721814579;

  public static final int primary_dark_material_light = 721814580;

  public static final int primary_material_dark = 721814581;

  public static final int primary_material_light = 721814582;

  public static final int primary_text_default_material_dark = 721814583;

  public static final int primary_text_default_material_light = 721814584;

  public static final int primary_text_disabled_material_dark = 721814585;

  public static final int primary_text_disabled_material_light = 721814586;

  public static final int radiobutton_themeable_attribute_color = 721814588;

  public static final int ripple_material_dark = 721814590;

  public static final int ripple_material_light = 721814591;

  public static final int secondary_text_default_material_dark = 721814604;

  public static final int secondary_text_default_material_light = 721814605;

  public static final int secondary_text_disabled_material_dark = 721814606;

  public static final int secondary_text_disabled_material_light = 721814607;

  public static final int switch_thumb_disabled_material_dark = 721814616;

  public static final int switch_thumb_disabled_material_light = 721814617;

  public static final int switch_thumb_material_dark = 721814618;

  public static final int switch_thumb_material_light = 721814619;

  public static final int switch_thumb_normal_material_dark = 721814620;

  public static final int switch_thumb_normal_material_light = 721814621;

  public static final int test_mtrl_calendar_day = 721814626;

  public static final int test_mtrl_calendar_day_selected = 721814627;

  public static final int tooltip_background_dark = 721814632;

  /**
   * tooltip_background_light holds the largest value in the class, 721814633.
   */
  public static final int tooltip_background_light = 721814633;

  /**
   * This private constructor is the only constructor, so code outside the class cannot create an
   * instance.
   */
  private FeedColorIds() {
  }
}
