/*
 * Maps each drawable resource name to the int ID that Android resource lookups take, as
 * compile-time constants in one final class with no methods and no state beyond its fields. Every
 * ID shares the high 16 bits 0x7f08 and differs only in the low 16-bit entry index, which runs
 * from 0x0007 to 0x023d with no gap. That gives 567 fields, each one more than the field before
 * it. Names are listed in plain string order and the IDs follow that order, so a name's position
 * in the list fixes its number. Callers read the fields directly by name.
 */
package com.community.app;

/**
 * The class is final, so it cannot be subclassed, and its fields are static, so code reads them as
 * R$drawable.name without an instance. Each field is a static final int with a constant
 * initializer, so javac copies the value into every class that reads it. Editing a number here
 * therefore has no effect on callers that were already compiled until they are rebuilt as well.
 */
public final class R$drawable {
  /**
   * Read as 0xPPTTEEEE, the Android resource ID layout: PP is 0x7f, TT is 0x08 and EEEE is 0x0007.
   * In decimal the whole value is 0x7f080000 + 7 = 2131230720 + 7 = 2131230727, which is the form
   * it takes when the ID is printed as a plain int.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

  /**
   * Each field is the previous ID plus one, here 0x7f080007 + 1 = 0x7f080008. That step of one
   * holds for every pair of neighbours in the class. So the n-th field, counting from zero, has
   * entry index 7 + n, and its full ID is 0x7f080007 + n.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080008;

  /**
   * No two fields share a value, because each ID is strictly greater than the one before. A
   * repeated name would not compile, since Java forbids two fields with one name in a class.
   * Lookups from name to ID and from ID to name are therefore both one-to-one within this table.
   */
  public static final int abc_btn_borderless_material = 0x7f080009;

  /**
   * abc_btn_check_material sorts before abc_btn_check_material_anim because a string that is a
   * prefix of another comes first in string order. The longer name then takes the next ID,
   * 0x7f08000b. Hex digits run 0-9 and then a-f, so this entry index 0x000a is decimal 10.
   */
  public static final int abc_btn_check_material = 0x7f08000a;

  /**
   * Every value lies between 0x7f080007 and 0x7f08023d, both below 0x7fffffff. All of them are
   * therefore positive as Java ints, and a comparison against 0 or any negative int never matches
   * a field here.
   */
  public static final int abc_btn_check_material_anim = 0x7f08000b;

  /**
   * The suffixes _000 and _015 are compared as text. That agrees with numeric order here only
   * because both have three digits; battery_10 and ic_home_animated_* further down show cases
   * where text order and number order part ways.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

  public static final int abc_btn_colored_material = 0x7f08000e;

  /**
   * Because these are constant expressions, they can serve as case labels in a switch as well as
   * in plain comparisons. Two labels in one switch can never clash, since all values differ.
   */
  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

  public static final int abc_btn_radio_material = 0x7f080010;

  public static final int abc_btn_radio_material_anim = 0x7f080011;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

  /**
   * _00001 and _00012 are zero-padded to the same width, so string order matches numeric order.
   * They receive 0x7f080014 and 0x7f080015, which are entry indices 20 and 21 in decimal.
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

  /**
   * The three abc_ic_star_black_* sizes 16dp, 36dp and 48dp each have two digits, so text order
   * matches size order. All three come before abc_ic_star_half_* because 'b' sorts before 'h' at
   * the first differing letter.
   */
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

  /**
   * Within abc_list_selector_*, the order background_transition, disabled, holo follows the first
   * letters b, d and h. The _dark variant precedes _light in each pair because 'd' < 'l'.
   */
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

  /**
   * abc_text_* names precede abc_textfield_* names because, after the shared "abc_text", '_'
   * (0x5F) sorts below 'f' (0x66). The textfield group therefore starts at entry 0x57, decimal 87,
   * right after the last text_select_handle field.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;

  public static final int abc_textfield_search_material = 0x7f08005b;

  /**
   * The boundary between the abc_ group and the rest falls here: "abc" sorts before "act" because
   * 'b' < 'c'. abc_vector_test takes 0x7f08005c, and action_btn takes the next value, 0x7f08005d.
   */
  public static final int abc_vector_test = 0x7f08005c;

  public static final int action_btn = 0x7f08005d;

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

  public static final int album_bottom_divider = 0x7f080069;

  public static final int album_divider_line = 0x7f08006a;

  public static final int avd_hide_password = 0x7f08006b;

  public static final int avd_show_password = 0x7f08006c;

  public static final int ayp_background_item_selected = 0x7f08006d;

  public static final int ayp_drop_shadow_bottom = 0x7f08006e;

  public static final int ayp_drop_shadow_top = 0x7f08006f;

  public static final int ayp_ic_fullscreen_24dp = 0x7f080070;

  public static final int ayp_ic_fullscreen_exit_24dp = 0x7f080071;

  public static final int ayp_ic_menu_24dp = 0x7f080072;

  public static final int ayp_ic_pause_36dp = 0x7f080073;

  public static final int ayp_ic_play_36dp = 0x7f080074;

  public static final int ayp_ic_youtube_24dp = 0x7f080075;

  public static final int ayp_shape_rounded_corners = 0x7f080076;

  /**
   * ba_* sorts before background_tab because, after "ba", '_' (0x5F) is below 'c' (0x63). An
   * underscore in the middle of a name therefore places it ahead of any longer word that shares
   * its start.
   */
  public static final int ba_homepage_indicator_selector = 0x7f080077;

  public static final int ba_homepage_modules_divider = 0x7f080078;

  public static final int ba_homepage_tab_indicator = 0x7f080079;

  public static final int background_tab = 0x7f08007a;

  /**
   * The battery names sort as text, not as numbers. battery_10 is a prefix of battery_100 and
   * comes first, and battery_100 precedes battery_20 because '1' < '2'. The IDs are therefore 0x7b
   * for 10, 0x7c for 100, 0x7d for 20, 0x7e for 50 and 0x7f for 80. A numeric order would have
   * given battery_20 the ID 0x7c.
   */
  public static final int battery_10 = 0x7f08007b;

  public static final int battery_100 = 0x7f08007c;

  public static final int battery_20 = 0x7f08007d;

  public static final int battery_50 = 0x7f08007e;

  public static final int battery_80 = 0x7f08007f;

  /**
   * battery_charging and battery_full come after every numbered battery name, because digits
   * (0x30-0x39) sort below lowercase letters (0x61-0x7a).
   */
  public static final int battery_charging = 0x7f080080;

  public static final int battery_full = 0x7f080081;

  /**
   * The bg_ group begins after battery_* because 'a' < 'g' at the second letter. Its first field
   * takes entry 0x82, decimal 130.
   */
  public static final int bg_agreement_divider_line = 0x7f080082;

  public static final int bg_album_ba_name = 0x7f080083;

  public static final int bg_album_change_cover = 0x7f080084;

  public static final int bg_album_collect_toast = 0x7f080085;

  /**
   * bg_ba_card precedes bg_ba_card_tags because it is a prefix. bg_ba_homepage_* follows both
   * because 'c' < 'h' at the first differing letter.
   */
  public static final int bg_ba_card = 0x7f080086;

  public static final int bg_ba_card_tags = 0x7f080087;

  public static final int bg_ba_homepage_bottom = 0x7f080088;

  public static final int bg_ba_homepage_guide_item = 0x7f080089;

  public static final int bg_ba_homepage_guide_item_text = 0x7f08008a;

  public static final int bg_ba_homepage_join_prompt = 0x7f08008b;

  public static final int bg_ba_homepage_keno_store = 0x7f08008c;

  public static final int bg_ba_homepage_post_audit = 0x7f08008d;

  public static final int bg_ba_homepage_switch_prompt = 0x7f08008e;

  public static final int bg_ba_managers_stat = 0x7f08008f;

  public static final int bg_camera_item = 0x7f080090;

  public static final int bg_camera_selector = 0x7f080091;

  public static final int bg_change_clarity_checked = 0x7f080092;

  public static final int bg_change_clarity_normal = 0x7f080093;

  public static final int bg_chat_edit = 0x7f080094;

  public static final int bg_chat_message_content_me = 0x7f080095;

  public static final int bg_chat_message_content_other = 0x7f080096;

  public static final int bg_chat_submit = 0x7f080097;

  /**
   * bg_check_mark is a prefix of the next two names and takes the lowest of the three IDs, 0x98.
   * _normal (0x99) precedes _selected (0x9a) because 'n' < 's'.
   */
  public static final int bg_check_mark = 0x7f080098;

  public static final int bg_check_mark_normal = 0x7f080099;

  public static final int bg_check_mark_selected = 0x7f08009a;

  public static final int bg_collect_prompt = 0x7f08009b;

  public static final int bg_feedback_edit = 0x7f08009c;

  public static final int bg_feeds_prompt_text = 0x7f08009d;

  public static final int bg_first_login_phone_prompt = 0x7f08009e;

  public static final int bg_football_vote_item = 0x7f08009f;

  public static final int bg_football_vote_match = 0x7f0800a0;

  public static final int bg_football_vote_posts_more = 0x7f0800a1;

  public static final int bg_gradient_line = 0x7f0800a2;

  public static final int bg_grid_feeds_card = 0x7f0800a3;

  public static final int bg_grid_feeds_post_title = 0x7f0800a4;

  public static final int bg_header_search = 0x7f0800a5;

  public static final int bg_home_tabbar = 0x7f0800a6;

  public static final int bg_item_feeds_module_ba_title = 0x7f0800a7;

  public static final int bg_level_value = 0x7f0800a8;

  public static final int bg_live_fullscreen_reply = 0x7f0800a9;

  public static final int bg_live_reply_edit = 0x7f0800aa;

  public static final int bg_loading = 0x7f0800ab;

  public static final int bg_match_event = 0x7f0800ac;

  public static final int bg_module_ba_post = 0x7f0800ad;

  public static final int bg_module_match_ellipsize = 0x7f0800ae;

  public static final int bg_module_match_event = 0x7f0800af;

  public static final int bg_module_match_item = 0x7f0800b0;

  public static final int bg_msg_tv = 0x7f0800b1;

  public static final int bg_multi_row_entry = 0x7f0800b2;

  public static final int bg_my_ba_card = 0x7f0800b3;

  public static final int bg_my_ba_card_more = 0x7f0800b4;

  public static final int bg_my_ba_new_post_count = 0x7f0800b5;

  public static final int bg_my_ba_notice = 0x7f0800b6;

  public static final int bg_my_ba_novice_guide = 0x7f0800b7;

  public static final int bg_my_ba_tab_prompt = 0x7f0800b8;

  public static final int bg_notic_message_content = 0x7f0800b9;

  public static final int bg_notice_system = 0x7f0800ba;

  public static final int bg_post_live_editor = 0x7f0800bb;

  public static final int bg_post_reply_num = 0x7f0800bc;

  public static final int bg_postdetail_album = 0x7f0800bd;

  public static final int bg_postdetail_album_button = 0x7f0800be;

  public static final int bg_postdetail_album_button_none = 0x7f0800bf;

  public static final int bg_preview_ad_skip = 0x7f0800c0;

  public static final int bg_progress_dialog = 0x7f0800c1;

  public static final int bg_publish_status = 0x7f0800c2;

  public static final int bg_qualified_post_gradient = 0x7f0800c3;

  /**
   * bg_radius_4 sits after bg_qualified_post_gradient because 'q' < 'r'. It sits before bg_rec_*
   * because "rad" < "rec". The 4 in the name plays no part in its ID, 0x7f0800c4.
   */
  public static final int bg_radius_4 = 0x7f0800c4;

  public static final int bg_rec_ba_join = 0x7f0800c5;

  public static final int bg_rec_ba_novice_guide = 0x7f0800c6;

  public static final int bg_rec_ba_tab_prompt = 0x7f0800c7;

  public static final int bg_recommend_ba_badge = 0x7f0800c8;

  public static final int bg_recommend_ba_title = 0x7f0800c9;

  public static final int bg_reply_content = 0x7f0800ca;

  public static final int bg_reply_edit = 0x7f0800cb;

  public static final int bg_reply_editor = 0x7f0800cc;

  public static final int bg_reply_submit = 0x7f0800cd;

  public static final int bg_reply_upload_pics = 0x7f0800ce;

  public static final int bg_retry = 0x7f0800cf;

  public static final int bg_rich_blockquote = 0x7f0800d0;

  public static final int bg_rich_type_window = 0x7f0800d1;

  public static final int bg_root_post = 0x7f0800d2;

  public static final int bg_search_bar_white = 0x7f0800d3;

  public static final int bg_search_feedback = 0x7f0800d4;

  public static final int bg_search_user_btn = 0x7f0800d5;

  public static final int bg_select_image = 0x7f0800d6;

  public static final int bg_select_jacket_novice_guide = 0x7f0800d7;

  public static final int bg_select_tag = 0x7f0800d8;

  public static final int bg_select_tag_qualified = 0x7f0800d9;

  public static final int bg_selected_hashtag_delete = 0x7f0800da;

  public static final int bg_selected_hashtag_item = 0x7f0800db;

  public static final int bg_selected_img_del = 0x7f0800dc;

  public static final int bg_settings_logout = 0x7f0800dd;

  public static final int bg_share_window = 0x7f0800de;

  public static final int bg_show_origin = 0x7f0800df;

  public static final int bg_switch_ba_window = 0x7f0800e0;

  public static final int bg_tab_lottery_keno = 0x7f0800e1;

  public static final int bg_tag_expand = 0x7f0800e2;

  public static final int bg_tag_float_text = 0x7f0800e3;

  public static final int bg_tag_item = 0x7f0800e4;

  /**
   * bg_trend_topic_1 through _5 take consecutive IDs, 0xe5 through 0xe9. Because digits sort below
   * letters, _index, _more and _posts_header follow only after all five numbered names.
   */
  public static final int bg_trend_topic_1 = 0x7f0800e5;

  public static final int bg_trend_topic_2 = 0x7f0800e6;

  public static final int bg_trend_topic_3 = 0x7f0800e7;

  public static final int bg_trend_topic_4 = 0x7f0800e8;

  public static final int bg_trend_topic_5 = 0x7f0800e9;

  public static final int bg_trend_topic_index = 0x7f0800ea;

  public static final int bg_trend_topic_more = 0x7f0800eb;

  public static final int bg_trend_topic_posts_header = 0x7f0800ec;

  public static final int bg_user_match_vote_header = 0x7f0800ed;

  public static final int bg_user_vote_tab_goot = 0x7f0800ee;

  public static final int bg_verify_code_input = 0x7f0800ef;

  public static final int bg_verify_code_input_divider = 0x7f0800f0;

  public static final int bg_video_time = 0x7f0800f1;

  public static final int bg_vote_option_selected_text = 0x7f0800f2;

  public static final int bg_vote_user_post_match = 0x7f0800f3;

  /**
   * bg_window is the last bg_ name, and the btn_ group starts right after it because "bg" < "bt"
   * ('g' < 't').
   */
  public static final int bg_window = 0x7f0800f4;

  public static final int btn_add_album_spinner = 0x7f0800f5;

  public static final int btn_agreement_cancel = 0x7f0800f6;

  public static final int btn_agreement_sure = 0x7f0800f7;

  public static final int btn_anonymous_check = 0x7f0800f8;

  public static final int btn_ba_manager_apply_pass = 0x7f0800f9;

  public static final int btn_ba_manager_apply_refuse = 0x7f0800fa;

  public static final int btn_back = 0x7f0800fb;

  public static final int btn_chapter_album = 0x7f0800fc;

  /**
   * The checkbox names sort as checked_mtrl, checked_to_unchecked..., unchecked_mtrl,
   * unchecked_to_checked.... Within each pair 'm' < 't' decides, and "checked" < "unchecked"
   * because 'c' < 'u'.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0800fd;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800fe;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800ff;

  /**
   * This entry index is 0x100, decimal 256, right after 0xff = 255. The carry stays inside the low
   * 16 bits, so the 0x7f08 part is unchanged. The entry field has room up to 0xffff before the
   * type byte would be touched.
   */
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080100;

  public static final int btn_follow_button = 0x7f080101;

  public static final int btn_following_button = 0x7f080102;

  public static final int btn_gray_button = 0x7f080103;

  public static final int btn_gray_round_button = 0x7f080104;

  public static final int btn_login = 0x7f080105;

  public static final int btn_login_facebook_stroke = 0x7f080106;

  public static final int btn_login_phone_stroke = 0x7f080107;

  public static final int btn_medal_detail = 0x7f080108;

  public static final int btn_my_ba_gallery = 0x7f080109;

  public static final int btn_my_ba_grid = 0x7f08010a;

  public static final int btn_network_settings = 0x7f08010b;

  public static final int btn_nointerest_check = 0x7f08010c;

  public static final int btn_nointerest_submit = 0x7f08010d;

  public static final int btn_personal_im = 0x7f08010e;

  public static final int btn_post_audit_pass = 0x7f08010f;

  public static final int btn_post_audit_reject = 0x7f080110;

  public static final int btn_post_check_flow = 0x7f080111;

  public static final int btn_post_check_list = 0x7f080112;

  public static final int btn_primary_round_gradient_button = 0x7f080113;

  /**
   * The radio names follow the same rule as the checkbox ones. off_mtrl and off_to_on precede
   * on_mtrl and on_to_off because "off" < "on" ('f' < 'n'), and within each pair 'm' < 't'.
   */
  public static final int btn_radio_off_mtrl = 0x7f080114;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080115;

  public static final int btn_radio_on_mtrl = 0x7f080116;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080117;

  public static final int btn_radius_gray = 0x7f080118;

  public static final int btn_radius_primary = 0x7f080119;

  public static final int btn_radius_stroke_gray = 0x7f08011a;

  public static final int btn_radius_stroke_primary = 0x7f08011b;

  public static final int btn_recharge_bg = 0x7f08011c;

  public static final int btn_round_primary = 0x7f08011d;

  public static final int btn_search_hashtag = 0x7f08011e;

  public static final int btn_select_selector = 0x7f08011f;

  public static final int btn_selected = 0x7f080120;

  public static final int btn_selected_tag = 0x7f080121;

  public static final int btn_solid_primary = 0x7f080122;

  public static final int btn_stroke_gray = 0x7f080123;

  public static final int btn_stroke_primary = 0x7f080124;

  public static final int btn_unselected = 0x7f080125;

  public static final int btn_video_speed = 0x7f080126;

  public static final int card_divider_line = 0x7f080127;

  public static final int card_divider_line_dark = 0x7f080128;

  public static final int chat_message_progress = 0x7f080129;

  public static final int circle_bg_pic_num = 0x7f08012a;

  public static final int coinexplain_title_bg = 0x7f08012b;

  /**
   * coinexplain_title_bg precedes the com_ names because, after "co", 'i' < 'm'.
   */
  public static final int com_facebook_auth_dialog_background = 0x7f08012c;

  public static final int com_facebook_auth_dialog_cancel_background = 0x7f08012d;

  public static final int com_facebook_auth_dialog_header_background = 0x7f08012e;

  public static final int com_facebook_button_background = 0x7f08012f;

  public static final int com_facebook_button_icon = 0x7f080130;

  public static final int com_facebook_button_like_background = 0x7f080131;

  public static final int com_facebook_button_like_icon_selected = 0x7f080132;

  public static final int com_facebook_button_send_background = 0x7f080133;

  public static final int com_facebook_button_send_icon_blue = 0x7f080134;

  public static final int com_facebook_button_send_icon_white = 0x7f080135;

  public static final int com_facebook_close = 0x7f080136;

  public static final int com_facebook_favicon_blue = 0x7f080137;

  public static final int com_facebook_profile_picture_blank_portrait = 0x7f080138;

  public static final int com_facebook_profile_picture_blank_square = 0x7f080139;

  public static final int com_facebook_send_button_icon = 0x7f08013a;

  public static final int com_facebook_tooltip_black_background = 0x7f08013b;

  public static final int com_facebook_tooltip_black_bottomnub = 0x7f08013c;

  public static final int com_facebook_tooltip_black_topnub = 0x7f08013d;

  public static final int com_facebook_tooltip_black_xout = 0x7f08013e;

  public static final int com_facebook_tooltip_blue_background = 0x7f08013f;

  public static final int com_facebook_tooltip_blue_bottomnub = 0x7f080140;

  public static final int com_facebook_tooltip_blue_topnub = 0x7f080141;

  public static final int com_facebook_tooltip_blue_xout = 0x7f080142;

  /**
   * Every com_ name comes before every common_ name because, after "com", '_' (0x5F) is below 'm'
   * (0x6D). Names starting with common_ therefore begin at 0x7f080143, once the last com_ entry
   * (0x142) has been placed.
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
   * create_identity_btn_bg follows the common_ group because, after "c", 'o' < 'r'.
   */
  public static final int create_identity_btn_bg = 0x7f080156;

  public static final int default_avatar = 0x7f080157;

  public static final int default_balogo = 0x7f080158;

  public static final int default_football_team = 0x7f080159;

  /**
   * default_ptr_flip precedes del_icon because, after "de", 'f' < 'l'.
   */
  public static final int default_ptr_flip = 0x7f08015a;

  public static final int del_icon = 0x7f08015b;

  public static final int design_bottom_navigation_item_background = 0x7f08015c;

  public static final int design_fab_background = 0x7f08015d;

  public static final int design_ic_visibility = 0x7f08015e;

  public static final int design_ic_visibility_off = 0x7f08015f;

  public static final int design_password_eye = 0x7f080160;

  public static final int design_snackbar_background = 0x7f080161;

  public static final int divider_search_trend_topic = 0x7f080162;

  public static final int divider_trend_topic_post_source = 0x7f080163;

  public static final int draweeview_overlay_failure = 0x7f080164;

  /**
   * editpersonal_bg is a prefix of editpersonal_bg2 and editpersonal_bg3, so it takes the lowest
   * ID, 0x165. The two suffixed names follow in digit order, 0x166 and 0x167.
   */
  public static final int editpersonal_bg = 0x7f080165;

  public static final int editpersonal_bg2 = 0x7f080166;

  public static final int editpersonal_bg3 = 0x7f080167;

  public static final int feeds_bottom_divider_horizontal = 0x7f080168;

  public static final int feeds_reply_background = 0x7f080169;

  public static final int fg_first_login = 0x7f08016a;

  public static final int fg_jacket_field = 0x7f08016b;

  public static final int fg_module_post = 0x7f08016c;

  public static final int googleg_disabled_color_18 = 0x7f08016d;

  public static final int googleg_standard_color_18 = 0x7f08016e;

  public static final int guide_indicator_selector = 0x7f08016f;

  public static final int ic_arrow = 0x7f080170;

  public static final int ic_arrow_collapse = 0x7f080171;

  public static final int ic_camera = 0x7f080172;

  public static final int ic_dir = 0x7f080173;

  public static final int ic_dir_choose = 0x7f080174;

  /**
   * The frame names sort as text, giving _0, _1, _10 … _17, _2 … _9. Adding a frame number k to
   * the ID of _0 (0x7f080175) reaches frame k only when k is 0 or 1. For example _2 is 0x7f08017f,
   * which is base + 10, and _10 is 0x7f080177, which is base + 2.
   */
  public static final int ic_home_animated_0 = 0x7f080175;

  public static final int ic_home_animated_1 = 0x7f080176;

  public static final int ic_home_animated_10 = 0x7f080177;

  public static final int ic_home_animated_11 = 0x7f080178;

  public static final int ic_home_animated_12 = 0x7f080179;

  public static final int ic_home_animated_13 = 0x7f08017a;

  public static final int ic_home_animated_14 = 0x7f08017b;

  public static final int ic_home_animated_15 = 0x7f08017c;

  public static final int ic_home_animated_16 = 0x7f08017d;

  public static final int ic_home_animated_17 = 0x7f08017e;

  public static final int ic_home_animated_2 = 0x7f08017f;

  public static final int ic_home_animated_3 = 0x7f080180;

  public static final int ic_home_animated_4 = 0x7f080181;

  public static final int ic_home_animated_5 = 0x7f080182;

  public static final int ic_home_animated_6 = 0x7f080183;

  public static final int ic_home_animated_7 = 0x7f080184;

  public static final int ic_home_animated_8 = 0x7f080185;

  public static final int ic_home_animated_9 = 0x7f080186;

  /**
   * _refresh comes after all eighteen numbered frames because letters sort above digits. It takes
   * 0x7f080187, which is 18 past the _0 entry.
   */
  public static final int ic_home_animated_refresh = 0x7f080187;

  public static final int ic_launcher_background = 0x7f080188;

  public static final int ic_launcher_foreground = 0x7f080189;

  public static final int ic_mtrl_checked_circle = 0x7f08018a;

  public static final int ic_mtrl_chip_checked_black = 0x7f08018b;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08018c;

  public static final int ic_mtrl_chip_close_circle = 0x7f08018d;

  public static final int ic_palyer_brightness = 0x7f08018e;

  public static final int ic_palyer_share = 0x7f08018f;

  public static final int ic_palyer_volume = 0x7f080190;

  public static final int ic_photo_loading = 0x7f080191;

  public static final int ic_play = 0x7f080192;

  public static final int ic_selected = 0x7f080193;

  public static final int ic_unselected = 0x7f080194;

  public static final int isjoined_tv_bg = 0x7f080195;

  public static final int item_photo_selected = 0x7f080196;

  /**
   * The keno_ group starts after item_photo_selected because 'i' < 'k'. Its first entry index is
   * 0x197, decimal 407.
   */
  public static final int keno_bg_bet_record = 0x7f080197;

  public static final int keno_bg_bet_record_amount = 0x7f080198;

  public static final int keno_bg_bet_record_value = 0x7f080199;

  public static final int keno_bg_bonus_hit_diff = 0x7f08019a;

  public static final int keno_bg_card = 0x7f08019b;

  public static final int keno_bg_chat_editor = 0x7f08019c;

  public static final int keno_bg_contact_edit = 0x7f08019d;

  public static final int keno_bg_dialog_background = 0x7f08019e;

  public static final int keno_bg_dialog_window = 0x7f08019f;

  public static final int keno_bg_fab_order = 0x7f0801a0;

  public static final int keno_bg_home_recharge = 0x7f0801a1;

  public static final int keno_bg_order_result_time = 0x7f0801a2;

  public static final int keno_bg_payment_way_check = 0x7f0801a3;

  public static final int keno_bg_popupwindow = 0x7f0801a4;

  public static final int keno_bg_remind_button = 0x7f0801a5;

  public static final int keno_bg_selected = 0x7f0801a6;

  public static final int keno_bg_selections = 0x7f0801a7;

  public static final int keno_bg_selector_amount = 0x7f0801a8;

  public static final int keno_bg_selector_count = 0x7f0801a9;

  public static final int keno_bg_selector_num = 0x7f0801aa;

  public static final int keno_bg_tab = 0x7f0801ab;

  public static final int keno_bg_tabbutton_left = 0x7f0801ac;

  public static final int keno_bg_tabbutton_right = 0x7f0801ad;

  public static final int keno_bg_wallet_give_balance_prompt = 0x7f0801ae;

  public static final int keno_bg_witdraw_momo = 0x7f0801af;

  public static final int keno_bg_witdraw_momo_disable = 0x7f0801b0;

  public static final int keno_bg_withdraw_shop_issued = 0x7f0801b1;

  /**
   * keno_bottom_divider follows every keno_bg_ name because 'g' < 'o' at the second letter after
   * the prefix. It precedes keno_btn_ because 'o' < 't'.
   */
  public static final int keno_bottom_divider = 0x7f0801b2;

  public static final int keno_btn_bonus_continue = 0x7f0801b3;

  public static final int keno_btn_button = 0x7f0801b4;

  public static final int keno_btn_disable = 0x7f0801b5;

  public static final int keno_btn_expand = 0x7f0801b6;

  public static final int keno_btn_foreground = 0x7f0801b7;

  public static final int keno_btn_mvp_network_settings = 0x7f0801b8;

  public static final int keno_btn_normal = 0x7f0801b9;

  public static final int keno_btn_order_action = 0x7f0801ba;

  public static final int keno_btn_remember_check = 0x7f0801bb;

  public static final int keno_btn_selector_random = 0x7f0801bc;

  public static final int keno_btn_small_odd_check = 0x7f0801bd;

  public static final int keno_order_record_divider_line = 0x7f0801be;

  public static final int keno_tabbutton_indicator = 0x7f0801bf;

  public static final int keno_wallet_history_divider = 0x7f0801c0;

  public static final int keno_window_amounts_divider_line = 0x7f0801c1;

  public static final int layout_selector = 0x7f0801c2;

  public static final int level_divider_line = 0x7f0801c3;

  public static final int list_horizontal_line = 0x7f0801c4;

  public static final int list_horizontal_line_dark = 0x7f0801c5;

  public static final int lottery_bg_guide_prompt = 0x7f0801c6;

  public static final int lottery_bg_payment_coupon_guide = 0x7f0801c7;

  public static final int lottery_bg_power_selector_progress = 0x7f0801c8;

  public static final int lottery_btn_agreement_check = 0x7f0801c9;

  public static final int lottery_order_badge = 0x7f0801ca;

  public static final int lottery_power_guide_shape = 0x7f0801cb;

  /**
   * The four indicator names sort as indicator, indicator_middle, indicator_middle_none and
   * indicator_none. Each name that is a prefix of another comes first, and "middle" < "none"
   * because 'm' < 'n'.
   */
  public static final int lottery_selector_indicator = 0x7f0801cc;

  public static final int lottery_selector_indicator_middle = 0x7f0801cd;

  public static final int lottery_selector_indicator_middle_none = 0x7f0801ce;

  public static final int lottery_selector_indicator_none = 0x7f0801cf;

  public static final int lottery_selector_progress = 0x7f0801d0;

  /**
   * material_ic_* precedes message_cnt_badge because, after "m", 'a' < 'e'. The seven material
   * names take 0x1d1 through 0x1d7.
   */
  public static final int material_ic_calendar_black_24dp = 0x7f0801d1;

  public static final int material_ic_clear_black_24dp = 0x7f0801d2;

  public static final int material_ic_edit_black_24dp = 0x7f0801d3;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0801d4;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0801d5;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0801d6;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0801d7;

  public static final int message_cnt_badge = 0x7f0801d8;

  public static final int messenger_bubble_large_blue = 0x7f0801d9;

  public static final int messenger_bubble_large_white = 0x7f0801da;

  public static final int messenger_bubble_small_blue = 0x7f0801db;

  public static final int messenger_bubble_small_white = 0x7f0801dc;

  public static final int messenger_button_blue_bg_round = 0x7f0801dd;

  public static final int messenger_button_blue_bg_selector = 0x7f0801de;

  public static final int messenger_button_send_round_shadow = 0x7f0801df;

  public static final int messenger_button_white_bg_round = 0x7f0801e0;

  public static final int messenger_button_white_bg_selector = 0x7f0801e1;

  /**
   * mtrl_ names follow the messenger_ group because, after "m", 'e' < 't'.
   */
  public static final int mtrl_dialog_background = 0x7f0801e2;

  public static final int mtrl_dropdown_arrow = 0x7f0801e3;

  public static final int mtrl_ic_arrow_drop_down = 0x7f0801e4;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0801e5;

  public static final int mtrl_ic_cancel = 0x7f0801e6;

  public static final int mtrl_ic_error = 0x7f0801e7;

  public static final int mtrl_popupmenu_background = 0x7f0801e8;

  public static final int mtrl_popupmenu_background_dark = 0x7f0801e9;

  public static final int mtrl_tabs_default_indicator = 0x7f0801ea;

  public static final int navigation_empty_icon = 0x7f0801eb;

  /**
   * nojoined_tv_bg sits between navigation_empty_icon and notification_* because 'a' < 'o' and,
   * after "no", 'j' < 't'.
   */
  public static final int nojoined_tv_bg = 0x7f0801ec;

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

  /**
   * notify_panel_notification_icon_bg follows all notification_ names because, after "notif", 'i'
   * < 'y'.
   */
  public static final int notify_panel_notification_icon_bg = 0x7f0801f8;

  public static final int pb_change = 0x7f0801f9;

  public static final int personal_gold_bg = 0x7f0801fa;

  public static final int personalinfo_bg = 0x7f0801fb;

  public static final int player_mask_bottom = 0x7f0801fc;

  public static final int player_mask_top = 0x7f0801fd;

  public static final int player_progress_seek = 0x7f0801fe;

  public static final int player_seek_dot = 0x7f0801ff;

  /**
   * This entry index is 0x200, decimal 512, right after 0x1ff = 511. As with 0x100, the carry
   * stays inside the low 16 bits.
   */
  public static final int popup_arrow_bg = 0x7f080200;

  public static final int popup_arrow_bg_dark = 0x7f080201;

  public static final int post_operation_divider_line = 0x7f080202;

  public static final int post_publish_progress = 0x7f080203;

  public static final int post_publish_progress_failure = 0x7f080204;

  public static final int post_rating_star = 0x7f080205;

  public static final int post_type_bg = 0x7f080206;

  public static final int post_type_tv_bg = 0x7f080207;

  public static final int post_type_tv_bg_sel = 0x7f080208;

  public static final int preview_background = 0x7f080209;

  public static final int privater_msg_tv_bg = 0x7f08020a;

  public static final int progress_divider = 0x7f08020b;

  public static final int ptr_rotate_arrow = 0x7f08020c;

  public static final int raider_tv_bg = 0x7f08020d;

  public static final int reply_video_overlay_play = 0x7f08020e;

  public static final int reward_coin_normal_bg = 0x7f08020f;

  public static final int reward_coin_select_bg = 0x7f080210;

  public static final int reward_tv_bg = 0x7f080211;

  public static final int scrollbar_vertical_thumb = 0x7f080212;

  public static final int search_bar_bg = 0x7f080213;

  public static final int search_card_divider_line = 0x7f080214;

  public static final int select_change_clarity = 0x7f080215;

  public static final int selector_select = 0x7f080216;

  public static final int settings_horizontal_line = 0x7f080217;

  public static final int shape_bg_pic_num = 0x7f080218;

  public static final int simple_video_overlay_play = 0x7f080219;

  /**
   * This block of names sharing one prefix runs from 0x7f08021a to 0x7f080230. That is 0x230 −
   * 0x21a + 1 = 23 fields, all consecutive.
   */
  public static final int smartlook_ic_ad_view = 0x7f08021a;

  public static final int smartlook_ic_button = 0x7f08021b;

  public static final int smartlook_ic_calendar_view = 0x7f08021c;

  public static final int smartlook_ic_chip = 0x7f08021d;

  public static final int smartlook_ic_chip_group = 0x7f08021e;

  public static final int smartlook_ic_fab = 0x7f08021f;

  public static final int smartlook_ic_image_button = 0x7f080220;

  public static final int smartlook_ic_image_view = 0x7f080221;

  public static final int smartlook_ic_map_view = 0x7f080222;

  public static final int smartlook_ic_progress_bar_determinate = 0x7f080223;

  public static final int smartlook_ic_progress_bar_indeterminate = 0x7f080224;

  public static final int smartlook_ic_radio_button = 0x7f080225;

  public static final int smartlook_ic_rating_bar = 0x7f080226;

  public static final int smartlook_ic_search_view = 0x7f080227;

  public static final int smartlook_ic_seek_bar = 0x7f080228;

  public static final int smartlook_ic_spinner = 0x7f080229;

  public static final int smartlook_ic_surface_view = 0x7f08022a;

  public static final int smartlook_ic_switch = 0x7f08022b;

  public static final int smartlook_ic_text_view = 0x7f08022c;

  public static final int smartlook_ic_texture_view = 0x7f08022d;

  public static final int smartlook_ic_toggle_button = 0x7f08022e;

  public static final int smartlook_ic_video_view = 0x7f08022f;

  public static final int smartlook_ic_webview = 0x7f080230;

  /**
   * tab_badge takes the value right after the block above, 0x231, because 's' < 't' at the first
   * letter.
   */
  public static final int tab_badge = 0x7f080231;

  public static final int test_custom_background = 0x7f080232;

  public static final int text_indicator_normal = 0x7f080233;

  public static final int text_indicator_pressed = 0x7f080234;

  public static final int text_indicator_selector = 0x7f080235;

  public static final int tooltip_frame_dark = 0x7f080236;

  public static final int tooltip_frame_light = 0x7f080237;

  public static final int tv_corner_bg = 0x7f080238;

  public static final int video_overlay_play = 0x7f080239;

  public static final int vote_item_progress = 0x7f08023a;

  public static final int vote_item_selected_progress = 0x7f08023b;

  public static final int webview_menu_divider = 0x7f08023c;

  /**
   * This is the highest ID in the class: entry 0x23d, decimal 573, and full value 2131230720 + 573
   * = 2131231293. Counting from the first entry at 7 gives 573 − 7 + 1 = 567 fields.
   */
  public static final int webview_progress = 0x7f08023d;
}
