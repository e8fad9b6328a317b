/*
 * Maps drawable names to fixed integer resource IDs, one public static final int per name, with no
 * methods and no mutable state, so nothing has to be called or set up before a field is read.
 * Names run in plain character order and the IDs rise strictly down the file, so no two names
 * share a value. Each value is a compile-time constant, which Java copies into every class that
 * reads it when that class is compiled. Editing a number here therefore reaches callers only after
 * they are recompiled as well.
 */
package com.xb.topnews.ads;

/**
 * The class is final and holds only constants, so it serves as a lookup table rather than a type
 * to subclass or extend. Values follow the platform's packed resource ID layout, with the package
 * in the top byte, the resource type in the next byte and the entry index in the low two bytes.
 * Code that compares IDs or keys maps with them can rely on each value being distinct.
 */
public final class R$drawable {
  /**
   * 0x7f080007 splits into package byte 0x7f, type byte 0x08 and entry index 0x0007, which is 7.
   * Every field below shares the 0x7f08 prefix, so only the low 16 bits tell them apart.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

  public static final int abc_action_bar_item_background_material = 0x7f080008;

  public static final int abc_btn_borderless_material = 0x7f080009;

  public static final int abc_btn_check_material = 0x7f08000a;

  public static final int abc_btn_check_material_anim = 0x7f08000b;

  /**
   * The _000 and _015 suffixes order by character, so the _000 entry gets the lower ID
   * (0x7f08000c) and the _015 entry the next one (0x7f08000d).
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

  public static final int abc_btn_colored_material = 0x7f08000e;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

  public static final int abc_btn_radio_material = 0x7f080010;

  public static final int abc_btn_radio_material_anim = 0x7f080011;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

  /**
   * The abc_ block runs without a gap from 0x7f080007 to 0x7f08005c, which is 86 consecutive IDs
   * for 86 fields. That run is the only long unbroken stretch in the class, so index arithmetic
   * that happens to work inside it does not carry over to the later groups.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

  public static final int abc_cab_background_internal_bg = 0x7f080016;

  public static final int abc_cab_background_top_material = 0x7f080017;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;

  public static final int abc_control_background_material = 0x7f080019;

  public static final int abc_dialog_material_background = 0x7f08001a;

  public static final int abc_edit_text_material = 0x7f08001b;

  public static final int abc_ic_ab_back_material = 0x7f08001c;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

  public static final int abc_ic_clear_material = 0x7f08001e;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_go_search_api_material = 0x7f080020;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_overflow_material = 0x7f080023;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

  public static final int abc_ic_search_api_material = 0x7f080027;

  public static final int abc_ic_star_black_16dp = 0x7f080028;

  public static final int abc_ic_star_black_36dp = 0x7f080029;

  public static final int abc_ic_star_black_48dp = 0x7f08002a;

  public static final int abc_ic_star_half_black_16dp = 0x7f08002b;

  public static final int abc_ic_star_half_black_36dp = 0x7f08002c;

  public static final int abc_ic_star_half_black_48dp = 0x7f08002d;

  public static final int abc_ic_voice_search_api_material = 0x7f08002e;

  public static final int abc_item_background_holo_dark = 0x7f08002f;

  public static final int abc_item_background_holo_light = 0x7f080030;

  public static final int abc_list_divider_material = 0x7f080031;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080032;

  public static final int abc_list_focused_holo = 0x7f080033;

  public static final int abc_list_longpressed_holo = 0x7f080034;

  public static final int abc_list_pressed_holo_dark = 0x7f080035;

  public static final int abc_list_pressed_holo_light = 0x7f080036;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;

  public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;

  public static final int abc_list_selector_holo_dark = 0x7f08003b;

  public static final int abc_list_selector_holo_light = 0x7f08003c;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;

  public static final int abc_popup_background_mtrl_mult = 0x7f08003e;

  public static final int abc_ratingbar_indicator_material = 0x7f08003f;

  public static final int abc_ratingbar_material = 0x7f080040;

  public static final int abc_ratingbar_small_material = 0x7f080041;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;

  public static final int abc_seekbar_thumb_material = 0x7f080047;

  public static final int abc_seekbar_tick_mark_material = 0x7f080048;

  public static final int abc_seekbar_track_material = 0x7f080049;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;

  public static final int abc_spinner_textfield_background_material = 0x7f08004b;

  public static final int abc_switch_thumb_material = 0x7f08004c;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;

  public static final int abc_tab_indicator_material = 0x7f08004e;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;

  public static final int abc_text_cursor_material = 0x7f080050;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;

  public static final int abc_textfield_search_material = 0x7f08005b;

  /**
   * This is the last contiguous ID. The next field jumps from 0x5c to 0x5e and skips 0x5d, so code
   * must never derive one ID by adding an offset to another.
   */
  public static final int abc_vector_test = 0x7f08005c;

  /**
   * The ads_ entries sit between 0x7f08005e and 0x7f080068 in name order. A new name placed here
   * keeps the ordering rule only if its ID also falls in the matching slot.
   */
  public static final int ads_bg_video_time = 0x7f08005e;

  public static final int ads_btn_advert_link = 0x7f08005f;

  public static final int ads_btn_advert_link_fb = 0x7f080060;

  public static final int ads_btn_guide_skip = 0x7f080061;

  public static final int ads_btn_network_settings = 0x7f080062;

  public static final int ads_btn_red_button = 0x7f080063;

  public static final int ads_list_horizontal_line = 0x7f080064;

  public static final int ads_player_progress_seek = 0x7f080065;

  public static final int ads_player_seek_dot = 0x7f080066;

  public static final int ads_video_player_progress = 0x7f080067;

  public static final int ads_webview_progress = 0x7f080068;

  /**
   * The jump from 0x68 to 0x6b leaves two indexes unused, another gap that rules out computing
   * neighbouring IDs.
   */
  public static final int avd_hide_password = 0x7f08006b;

  public static final int avd_show_password = 0x7f08006c;

  /**
   * Sorting is by character, not by number. battery_100 (0x7f08007c) lands between battery_10
   * (0x7f08007b) and battery_20 (0x7f08007d), so a loop that steps through IDs in order does not
   * visit the levels in numeric order.
   */
  public static final int battery_10 = 0x7f08007b;

  /**
   * Code that picks a battery drawable from a numeric level must map each level to its constant
   * explicitly. Adding 1 to battery_10 gives battery_100, not battery_20.
   */
  public static final int battery_100 = 0x7f08007c;

  public static final int battery_20 = 0x7f08007d;

  public static final int battery_50 = 0x7f08007e;

  public static final int battery_80 = 0x7f08007f;

  public static final int battery_charging = 0x7f080080;

  public static final int battery_full = 0x7f080081;

  /**
   * The checked and normal variants have adjacent IDs, 0x92 and 0x93, only because their names
   * sort next to each other. The code does not pair them in any other way.
   */
  public static final int bg_change_clarity_checked = 0x7f080092;

  public static final int bg_change_clarity_normal = 0x7f080093;

  public static final int bg_loading = 0x7f0800ab;

  public static final int bg_progress_dialog = 0x7f0800c1;

  public static final int bg_radius_4 = 0x7f0800c4;

  public static final int bg_retry = 0x7f0800cf;

  /**
   * The btn_ group starts at 0x7f0800fd after a wide gap from 0xcf, and its names sort across two
   * ID blocks (0xfd–0x100 and 0x114–0x117). Both are examples of IDs that stay ordered but are not
   * dense.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0800fd;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800fe;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800ff;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080100;

  public static final int btn_radio_off_mtrl = 0x7f080114;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080115;

  public static final int btn_radio_on_mtrl = 0x7f080116;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080117;

  /**
   * The common_ entries run contiguously from 0x7f080143 to 0x7f080155, 19 IDs for 19 names.
   * Sorting places the _focused, _normal and _normal_background variants of each name directly
   * after their base name.
   */
  public static final int common_full_open_on_phone = 0x7f080143;

  public static final int common_google_signin_btn_icon_dark = 0x7f080144;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f080145;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f080146;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080147;

  public static final int common_google_signin_btn_icon_disabled = 0x7f080148;

  public static final int common_google_signin_btn_icon_light = 0x7f080149;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f08014a;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f08014b;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f08014c;

  public static final int common_google_signin_btn_text_dark = 0x7f08014d;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f08014e;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f08014f;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080150;

  public static final int common_google_signin_btn_text_disabled = 0x7f080151;

  public static final int common_google_signin_btn_text_light = 0x7f080152;

  public static final int common_google_signin_btn_text_light_focused = 0x7f080153;

  public static final int common_google_signin_btn_text_light_normal = 0x7f080154;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f080155;

  /**
   * The design_ entries occupy 0x15c to 0x161 without a gap.
   */
  public static final int design_bottom_navigation_item_background = 0x7f08015c;

  public static final int design_fab_background = 0x7f08015d;

  public static final int design_ic_visibility = 0x7f08015e;

  public static final int design_ic_visibility_off = 0x7f08015f;

  public static final int design_password_eye = 0x7f080160;

  public static final int design_snackbar_background = 0x7f080161;

  /**
   * These two entries differ only in their middle word, and by character order disabled (0x16d)
   * comes before standard (0x16e).
   */
  public static final int googleg_disabled_color_18 = 0x7f08016d;

  public static final int googleg_standard_color_18 = 0x7f08016e;

  /**
   * Prefix sorting keeps ic_mtrl_ (0x18b–0x18d) ahead of ic_palyer_ (0x18e–0x190), and the two
   * blocks happen to meet with no gap between them.
   */
  public static final int ic_mtrl_chip_checked_black = 0x7f08018b;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08018c;

  public static final int ic_mtrl_chip_close_circle = 0x7f08018d;

  /**
   * ic_palyer is used exactly as spelled. Any reference elsewhere must match this identifier
   * character for character, or compilation fails.
   */
  public static final int ic_palyer_brightness = 0x7f08018e;

  public static final int ic_palyer_share = 0x7f08018f;

  public static final int ic_palyer_volume = 0x7f080190;

  /**
   * mtrl_tabs_default_indicator (0x1ea) and navigation_empty_icon (0x1eb) are adjacent, and the
   * gap that follows (0x1ec unused) is one more reason not to compute IDs.
   */
  public static final int mtrl_tabs_default_indicator = 0x7f0801ea;

  public static final int navigation_empty_icon = 0x7f0801eb;

  /**
   * The notification_ entries fill 0x1ed to 0x1f7 without gaps. notification_ sorts before notify_
   * because 'i' precedes 'y', which puts notify_panel_notification_icon_bg right after them at
   * 0x1f8.
   */
  public static final int notification_action_background = 0x7f0801ed;

  public static final int notification_bg = 0x7f0801ee;

  public static final int notification_bg_low = 0x7f0801ef;

  public static final int notification_bg_low_normal = 0x7f0801f0;

  public static final int notification_bg_low_pressed = 0x7f0801f1;

  public static final int notification_bg_normal = 0x7f0801f2;

  public static final int notification_bg_normal_pressed = 0x7f0801f3;

  public static final int notification_icon_background = 0x7f0801f4;

  public static final int notification_template_icon_bg = 0x7f0801f5;

  public static final int notification_template_icon_low_bg = 0x7f0801f6;

  public static final int notification_tile_bg = 0x7f0801f7;

  public static final int notify_panel_notification_icon_bg = 0x7f0801f8;

  /**
   * pb_change at 0x1f9 and the player_mask_ pair at 0x1fc–0x1fd leave 0x1fa–0x1fb unused.
   */
  public static final int pb_change = 0x7f0801f9;

  /**
   * The bottom and top masks sort by their last word, so bottom gets the lower ID (0x1fc) and top
   * the higher (0x1fd).
   */
  public static final int player_mask_bottom = 0x7f0801fc;

  public static final int player_mask_top = 0x7f0801fd;

  public static final int progress_divider = 0x7f08020b;

  /**
   * select_change_clarity (0x215) is the only select_ name here. Its ID sits well after
   * progress_divider (0x20b), so the gaps between entries grow toward the end of the class.
   */
  public static final int select_change_clarity = 0x7f080215;

  /**
   * tab_badge (0x231) comes before the tooltip_ pair (0x236–0x237) in both name and ID order,
   * which keeps the rule of strictly rising values to the last field.
   */
  public static final int tab_badge = 0x7f080231;

  public static final int tooltip_frame_dark = 0x7f080236;

  /**
   * This is the highest ID in the class. Any drawable name added after it in character order needs
   * a value above 0x7f080237 to keep the ordering.
   */
  public static final int tooltip_frame_light = 0x7f080237;
}
