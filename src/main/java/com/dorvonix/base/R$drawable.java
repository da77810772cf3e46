/*
 * Maps drawable names to int identifiers, one public static final int per drawable, so other code
 * can name a drawable through a field instead of writing out its raw number. Nothing here runs:
 * there are no methods and no mutable state, and every value is a constant fixed at compile time,
 * so no call order or setup is needed. Callers read these fields wherever an Android resource
 * identifier is expected. The fields are listed in alphabetical order of their names, and their
 * values rise in that same order.
 */
package com.dorvonix.base;

/**
 * The class is final, so it cannot be subclassed. Every member is static, so the class only groups
 * names and never needs an instance.
 */
public final class R$drawable {
  /**
   * Each value follows the Android resource identifier layout: the top byte is the package, the
   * next byte is the type, and the low 16 bits are the entry. For example, 0x7f070006 reads as
   * package 0x7f, type 0x07 and entry 0x0006. Every constant here starts with 0x7f07, so all of
   * them share one package and one type and differ only in the entry.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
  
  /**
   * A static final int set from a literal is a compile-time constant, and javac copies its value
   * into every class that uses it. If a number here changes, callers compiled earlier keep the old
   * number until they are recompiled. Renaming a field breaks callers at compile time instead.
   */
  public static final int abc_action_bar_item_background_material = 0x7f070007;
  
  public static final int abc_btn_borderless_material = 0x7f070008;
  
  public static final int abc_btn_check_material = 0x7f070009;
  
  public static final int abc_btn_check_material_anim = 0x7f07000a;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
  
  public static final int abc_btn_colored_material = 0x7f07000d;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
  
  public static final int abc_btn_radio_material = 0x7f07000f;
  
  public static final int abc_btn_radio_material_anim = 0x7f070010;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
  
  /**
   * Values must stay unique within the class, or two names would point to one resource. They are
   * unique now because they strictly increase: this field is 0x7f070013 and the next is
   * 0x7f070014.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
  
  public static final int abc_cab_background_internal_bg = 0x7f070015;
  
  public static final int abc_cab_background_top_material = 0x7f070016;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
  
  public static final int abc_control_background_material = 0x7f070018;
  
  public static final int abc_dialog_material_background = 0x7f070019;
  
  public static final int abc_edit_text_material = 0x7f07001a;
  
  public static final int abc_ic_ab_back_material = 0x7f07001b;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
  
  public static final int abc_ic_clear_material = 0x7f07001d;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
  
  public static final int abc_ic_go_search_api_material = 0x7f07001f;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
  
  public static final int abc_ic_menu_overflow_material = 0x7f070022;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
  
  public static final int abc_ic_search_api_material = 0x7f070026;
  
  public static final int abc_ic_star_black_16dp = 0x7f070027;
  
  public static final int abc_ic_star_black_36dp = 0x7f070028;
  
  public static final int abc_ic_star_black_48dp = 0x7f070029;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
  
  public static final int abc_ic_voice_search_api_material = 0x7f07002d;
  
  public static final int abc_item_background_holo_dark = 0x7f07002e;
  
  public static final int abc_item_background_holo_light = 0x7f07002f;
  
  public static final int abc_list_divider_material = 0x7f070030;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f070031;
  
  public static final int abc_list_focused_holo = 0x7f070032;
  
  public static final int abc_list_longpressed_holo = 0x7f070033;
  
  public static final int abc_list_pressed_holo_dark = 0x7f070034;
  
  public static final int abc_list_pressed_holo_light = 0x7f070035;
  
  /**
   * Long field names cost nothing at run time, because only the int value reaches a caller. The
   * name matters only in source code, where it must match each reference exactly.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
  
  public static final int abc_list_selector_holo_dark = 0x7f07003a;
  
  public static final int abc_list_selector_holo_light = 0x7f07003b;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f07003d;
  
  public static final int abc_ratingbar_indicator_material = 0x7f07003e;
  
  public static final int abc_ratingbar_material = 0x7f07003f;
  
  public static final int abc_ratingbar_small_material = 0x7f070040;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
  
  public static final int abc_seekbar_thumb_material = 0x7f070046;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f070047;
  
  public static final int abc_seekbar_track_material = 0x7f070048;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;
  
  public static final int abc_spinner_textfield_background_material = 0x7f07004a;
  
  public static final int abc_switch_thumb_material = 0x7f07004b;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;
  
  public static final int abc_tab_indicator_material = 0x7f07004d;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
  
  public static final int abc_text_cursor_material = 0x7f07004f;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;
  
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;
  
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;
  
  public static final int abc_textfield_search_material = 0x7f07005a;
  
  public static final int abc_vector_test = 0x7f07005b;
  
  /**
   * Values are not contiguous. 0x7f07005b is followed here by 0x7f0700d6, a jump of 0x7b, or 123
   * entries. Adding an offset to one identifier to reach the "next" drawable therefore gives a
   * number that matches no field of this class, so always refer to a drawable by its field.
   */
  public static final int avd_hide_password = 0x7f0700d6;
  
  public static final int avd_show_password = 0x7f0700d7;
  
  public static final int btn_checkbox_checked_mtrl = 0x7f0700e8;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700e9;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f0700ea;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700eb;
  
  public static final int btn_radio_off_mtrl = 0x7f0700ec;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700ed;
  
  public static final int btn_radio_on_mtrl = 0x7f0700ee;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700ef;
  
  /**
   * Another jump, from 0x7f0700ef to 0x7f0700ff, shows again that neighbours in this list are not
   * always one entry apart. Code that loops over a range of these values would pick up numbers
   * that no field here names.
   */
  public static final int design_fab_background = 0x7f0700ff;
  
  public static final int design_ic_visibility = 0x7f070100;
  
  public static final int design_ic_visibility_off = 0x7f070101;
  
  public static final int design_password_eye = 0x7f070102;
  
  public static final int design_snackbar_background = 0x7f070103;
  
  /**
   * Here the entry goes from 0x0149 to 0x014f, a step of six, between two consecutive fields. The
   * order of the fields follows their names, not any fixed spacing of their values.
   */
  public static final int ic_clock_black_24dp = 0x7f070149;
  
  public static final int ic_keyboard_black_24dp = 0x7f07014f;
  
  public static final int ic_mtrl_checked_circle = 0x7f070151;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f070152;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f070153;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f070154;
  
  /**
   * Because these are constant expressions, they can serve as case labels in a switch statement. A
   * switch over drawable identifiers compiles only while each value stays unique among its labels.
   */
  public static final int material_ic_calendar_black_24dp = 0x7f0702b2;
  
  public static final int material_ic_clear_black_24dp = 0x7f0702b3;
  
  public static final int material_ic_edit_black_24dp = 0x7f0702b4;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0702b5;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0702b6;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0702b7;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0702b8;
  
  public static final int mtrl_dialog_background = 0x7f0702b9;
  
  public static final int mtrl_dropdown_arrow = 0x7f0702ba;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f0702bb;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f0702bc;
  
  public static final int mtrl_ic_cancel = 0x7f0702bd;
  
  public static final int mtrl_ic_error = 0x7f0702be;
  
  public static final int mtrl_popupmenu_background = 0x7f0702bf;
  
  public static final int mtrl_popupmenu_background_dark = 0x7f0702c0;
  
  public static final int mtrl_tabs_default_indicator = 0x7f0702c1;
  
  public static final int navigation_empty_icon = 0x7f0702c2;
  
  /**
   * The fields from here to the end of the run keep rising by exactly one, 0x7f0702c3 through
   * 0x7f0702ce. Even so, this spacing is not a rule the class enforces, so it should not be relied
   * on.
   */
  public static final int notification_action_background = 0x7f0702c3;
  
  public static final int notification_bg = 0x7f0702c4;
  
  public static final int notification_bg_low = 0x7f0702c5;
  
  public static final int notification_bg_low_normal = 0x7f0702c6;
  
  public static final int notification_bg_low_pressed = 0x7f0702c7;
  
  public static final int notification_bg_normal = 0x7f0702c8;
  
  public static final int notification_bg_normal_pressed = 0x7f0702c9;
  
  public static final int notification_icon_background = 0x7f0702ca;
  
  public static final int notification_template_icon_bg = 0x7f0702cb;
  
  public static final int notification_template_icon_low_bg = 0x7f0702cc;
  
  public static final int notification_tile_bg = 0x7f0702cd;
  
  public static final int notify_panel_notification_icon_bg = 0x7f0702ce;
  
  /**
   * The values then resume at 0x7f070327 and 0x7f07032a, skipping 0x7f070328 and 0x7f070329. No
   * field here holds either of those numbers.
   */
  public static final int test_custom_background = 0x7f070327;
  
  public static final int tooltip_frame_dark = 0x7f07032a;
  
  public static final int tooltip_frame_light = 0x7f07032b;
  
  /**
   * These names are kept exactly as declared. Callers reference them by these spellings, so
   * changing a name means updating every reference to it.
   */
  public static final int xy_out_pgbar_wg_bg = 0x7f0703d1;
  
  public static final int xy_out_pgbar_wg_bg_one = 0x7f0703d2;
  
  public static final int xy_out_shape_ffffff_10 = 0x7f0703d3;
  
  /**
   * This is the highest value in the class, with entry 0x03d4 (980 in decimal). That is well
   * within the 16-bit entry field, whose maximum is 0xffff (65535), so the type byte 0x07 is never
   * disturbed.
   */
  public static final int xy_shape_circle = 0x7f0703d4;
}
