/*
 * Maps names to int constants that callers read as StringIds.name. Each one is a compile-time
 * constant that the compiler copies into every class using it, so changing a value requires
 * recompiling those classes. Every value here is larger than every value in either DrawableIds
 * class, so a constant from this class never equals one from them.
 */
package com.galterex.pro.resids;

public final class StringIds {
  /**
   * The abc_ names occupy the unbroken run 722599938 to 722599964, one number per field in name
   * order.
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
   * The last three values jump to 722600145, 722600956 and 722601156, leaving the numbers in
   * between unnamed here.
   */
  public static final int clearable_edittext_clear_description = 722600145;

  public static final int search_menu_title = 722600956;

  public static final int status_bar_notification_info_overflow = 722601156;

  /**
   * Private, so the class cannot be instantiated from outside.
   */
  private StringIds() {
  }
}
