/*
 * Maps names to fixed int ids, one public static final constant per name, for code elsewhere to
 * pass wherever an Android view or resource id is expected, such as findViewById or a menu item id
 * check. There are no methods and no state beyond these constants, so there is no call order to
 * keep and nothing to initialise. Names run in char-code order, uppercase before lowercase, and
 * the values rise with them from 2131361793 to 2131363218, so no two constants share a value. Each
 * field is a compile-time constant, so Java copies its value into every class that reads it when
 * that class is compiled.
 */
package com.xb.lottery.keno;

/**
 * The class is final, so no subclass can add or shadow ids. Because the values are copied into
 * readers at compile time, changing a number here changes nothing in an already compiled caller
 * until that caller is rebuilt. A change to any value must therefore go with a full rebuild. Being
 * compile-time constants, the values can also serve as switch case labels, and since all of them
 * are distinct, such a switch never hits a duplicate-label error.
 */
public final class R$id {
  /**
   * The four uppercase names come first because 'B' (66) and 'T' (84) sort below every lowercase
   * letter ('a' is 97). The values follow that order: BOTTOM_END is 2131361793, the smallest value
   * in the class.
   */
  public static final int BOTTOM_END = 2131361793;
  
  public static final int BOTTOM_START = 2131361794;
  
  /**
   * Values are not packed. BOTTOM_START is 2131361794 but TOP_END is 2131361800, a jump of six, so
   * do not derive an id by adding an offset to a neighbouring constant. Name the constant
   * directly.
   */
  public static final int TOP_END = 2131361800;
  
  public static final int TOP_START = 2131361801;
  
  public static final int accessibility_action_clickable_span = 2131361802;
  
  /**
   * The accessibility_custom_action_N names sort as text, not as numbers, and the values follow
   * the text order. Worked example: _0 is 2131361803 and _1 is 2131361804, but _0 + 2 = 2131361805
   * is _10, not _2, because _10 through _19 sit between _1 and _2.
   */
  public static final int accessibility_custom_action_0 = 2131361803;
  
  public static final int accessibility_custom_action_1 = 2131361804;
  
  public static final int accessibility_custom_action_10 = 2131361805;
  
  public static final int accessibility_custom_action_11 = 2131361806;
  
  public static final int accessibility_custom_action_12 = 2131361807;
  
  public static final int accessibility_custom_action_13 = 2131361808;
  
  public static final int accessibility_custom_action_14 = 2131361809;
  
  public static final int accessibility_custom_action_15 = 2131361810;
  
  public static final int accessibility_custom_action_16 = 2131361811;
  
  public static final int accessibility_custom_action_17 = 2131361812;
  
  public static final int accessibility_custom_action_18 = 2131361813;
  
  public static final int accessibility_custom_action_19 = 2131361814;
  
  /**
   * _2 is 2131361815, twelve above _0, because after _0 and _1 come the ten names _10 to _19, then
   * _2. Likewise _3 is 2131361826, after _20 to _29. The 32 names _0 to _31 fill 2131361803 to
   * 2131361834 with no gap.
   */
  public static final int accessibility_custom_action_2 = 2131361815;
  
  public static final int accessibility_custom_action_20 = 2131361816;
  
  public static final int accessibility_custom_action_21 = 2131361817;
  
  public static final int accessibility_custom_action_22 = 2131361818;
  
  public static final int accessibility_custom_action_23 = 2131361819;
  
  public static final int accessibility_custom_action_24 = 2131361820;
  
  public static final int accessibility_custom_action_25 = 2131361821;
  
  public static final int accessibility_custom_action_26 = 2131361822;
  
  public static final int accessibility_custom_action_27 = 2131361823;
  
  public static final int accessibility_custom_action_28 = 2131361824;
  
  public static final int accessibility_custom_action_29 = 2131361825;
  
  public static final int accessibility_custom_action_3 = 2131361826;
  
  public static final int accessibility_custom_action_30 = 2131361827;
  
  public static final int accessibility_custom_action_31 = 2131361828;
  
  public static final int accessibility_custom_action_4 = 2131361829;
  
  public static final int accessibility_custom_action_5 = 2131361830;
  
  public static final int accessibility_custom_action_6 = 2131361831;
  
  public static final int accessibility_custom_action_7 = 2131361832;
  
  public static final int accessibility_custom_action_8 = 2131361833;
  
  public static final int accessibility_custom_action_9 = 2131361834;
  
  /**
   * After the accessibility block ends at 2131361834, the next value is 2131361838, so action_bar
   * starts after another jump, this time of four.
   */
  public static final int action_bar = 2131361838;
  
  public static final int action_bar_activity_content = 2131361839;
  
  public static final int action_bar_container = 2131361840;
  
  public static final int action_bar_root = 2131361841;
  
  public static final int action_bar_spinner = 2131361842;
  
  public static final int action_bar_subtitle = 2131361843;
  
  public static final int action_bar_title = 2131361844;
  
  public static final int action_container = 2131361845;
  
  public static final int action_context_bar = 2131361846;
  
  public static final int action_divider = 2131361848;
  
  public static final int action_image = 2131361849;
  
  public static final int action_menu_divider = 2131361850;
  
  public static final int action_menu_presenter = 2131361851;
  
  public static final int action_mode_bar = 2131361852;
  
  public static final int action_mode_bar_stub = 2131361853;
  
  public static final int action_mode_close_button = 2131361854;
  
  public static final int action_text = 2131361855;
  
  /**
   * actions (2131361856) follows action_text (2131361855) because '_' (95) sorts below 's' (115)
   * at the seventh character.
   */
  public static final int actions = 2131361856;
  
  public static final int activity_chooser_view_content = 2131361857;
  
  public static final int add = 2131361866;
  
  public static final int add_small_odd = 2131361877;
  
  public static final int alertTitle = 2131361890;
  
  public static final int appbar = 2131361896;
  
  public static final int assistant = 2131361899;
  
  public static final int async = 2131361900;
  
  public static final int auto = 2131361904;
  
  /**
   * ba_home_appbar (2131361919) comes before balance_card (2131361933) because '_' (95) sorts
   * below 'l' (108) at the third character.
   */
  public static final int ba_home_appbar = 2131361919;
  
  public static final int balance_card = 2131361933;
  
  public static final int bet_records = 2131361942;
  
  public static final int bet_records_begin = 2131361943;
  
  public static final int bet_records_container = 2131361944;
  
  public static final int blocking = 2131361951;
  
  public static final int bonus = 2131361952;
  
  public static final int bonus_balance_prompt = 2131361953;
  
  public static final int bonus_bottom_view = 2131361954;
  
  public static final int bonus_prompt = 2131361955;
  
  public static final int bonus_result = 2131361956;
  
  public static final int bonus_result_diff = 2131361957;
  
  public static final int bonus_result_grand_prize_prompt = 2131361958;
  
  public static final int bonus_result_prompt = 2131361959;
  
  public static final int bonus_time = 2131361960;
  
  public static final int bottom = 2131361961;
  
  public static final int bottom_vietlott = 2131361962;
  
  /**
   * Every btn_ constant sits in one run, from btn_begin_selection at 2131361973 to btn_withdraw at
   * 2131362011, because the shared prefix keeps them together in sort order.
   */
  public static final int btn_begin_selection = 2131361973;
  
  public static final int btn_buy_append = 2131361974;
  
  public static final int btn_buy_next = 2131361975;
  
  public static final int btn_continue = 2131361979;
  
  public static final int btn_diff_continue = 2131361981;
  
  public static final int btn_done = 2131361982;
  
  public static final int btn_expand = 2131361983;
  
  public static final int btn_login = 2131361990;
  
  public static final int btn_net_setting = 2131361991;
  
  public static final int btn_next = 2131361992;
  
  public static final int btn_order_action = 2131361993;
  
  public static final int btn_order_confirm = 2131361994;
  
  public static final int btn_recharge = 2131361997;
  
  public static final int btn_records_confirm = 2131361998;
  
  public static final int btn_report_error = 2131362000;
  
  public static final int btn_report_success = 2131362001;
  
  public static final int btn_retry = 2131362002;
  
  public static final int btn_send = 2131362004;
  
  public static final int btn_small_odd_sure = 2131362006;
  
  public static final int btn_sure = 2131362008;
  
  public static final int btn_withdraw = 2131362011;
  
  /**
   * buttonPanel (2131362013) comes after btn_withdraw (2131362011) because 'u' (117) sorts above
   * 't' (116). The camelCase names take their place by char code, not by word.
   */
  public static final int buttonPanel = 2131362013;
  
  public static final int cancel = 2131362015;
  
  public static final int cancel_button = 2131362017;
  
  public static final int cb_agreement = 2131362020;
  
  public static final int cb_remember = 2131362030;
  
  public static final int cb_store = 2131362031;
  
  public static final int cb_way_momo = 2131362034;
  
  public static final int cb_way_wallet = 2131362035;
  
  /**
   * center, left, right, top and bottom are ids here, not android.view.Gravity flags. center is
   * 2131362036, so it cannot stand in where a gravity value is expected.
   */
  public static final int center = 2131362036;
  
  public static final int centerCrop = 2131362037;
  
  public static final int centerInside = 2131362038;
  
  public static final int chat_container = 2131362055;
  
  public static final int checkbox = 2131362056;
  
  public static final int checked = 2131362057;
  
  public static final int chip = 2131362064;
  
  /**
   * chip1, chip2 and chip3 are chip plus 1, 2 and 3 (2131362065 to 2131362067). chip_group follows
   * at 2131362068 because '3' (51) sorts below '_' (95). That run happens to be consecutive, but
   * the accessibility block shows the values do not track the digits.
   */
  public static final int chip1 = 2131362065;
  
  public static final int chip2 = 2131362066;
  
  public static final int chip3 = 2131362067;
  
  public static final int chip_group = 2131362068;
  
  public static final int chronometer = 2131362069;
  
  public static final int clear_text = 2131362074;
  
  public static final int close = 2131362077;
  
  public static final int confirm_bottom_view = 2131362107;
  
  public static final int confirm_button = 2131362108;
  
  public static final int container = 2131362110;
  
  /**
   * content is this app's own id, 2131362113, a different value from the platform's
   * android.R.id.content, so lookups of the window's content frame need the platform constant.
   * contentPanel follows at 2131362114 because 'P' (80) sorts below '_' (95).
   */
  public static final int content = 2131362113;
  
  public static final int contentPanel = 2131362114;
  
  public static final int controls_container = 2131362118;
  
  public static final int coordinator = 2131362119;
  
  public static final int coordinator_layout = 2131362120;
  
  public static final int crop = 2131362128;
  
  public static final int crop1 = 2131362129;
  
  public static final int crop2 = 2131362130;
  
  public static final int custom = 2131362132;
  
  public static final int customPanel = 2131362133;
  
  public static final int custom_action_left_button = 2131362134;
  
  public static final int custom_action_right_button = 2131362135;
  
  public static final int cut = 2131362136;
  
  public static final int date_picker_actions = 2131362138;
  
  public static final int decor_content_parent = 2131362139;
  
  public static final int default_activity_button = 2131362140;
  
  public static final int delete = 2131362142;
  
  public static final int desc_container = 2131362143;
  
  public static final int desc_wrapper = 2131362144;
  
  public static final int design_bottom_sheet = 2131362145;
  
  public static final int design_menu_item_action_area = 2131362146;
  
  public static final int design_menu_item_action_area_stub = 2131362147;
  
  public static final int design_menu_item_text = 2131362148;
  
  public static final int design_navigation_view = 2131362149;
  
  public static final int dialog_button = 2131362152;
  
  public static final int diffs_container = 2131362156;
  
  public static final int drop_shadow_bottom = 2131362167;
  
  public static final int drop_shadow_top = 2131362168;
  
  public static final int dropdown_menu = 2131362169;
  
  public static final int edit_query = 2131362172;
  
  public static final int edt_amount = 2131362175;
  
  public static final int edt_content = 2131362181;
  
  public static final int edt_mono = 2131362183;
  
  public static final int edt_name = 2131362184;
  
  public static final int edt_phone = 2131362185;
  
  public static final int empty_view = 2131362193;
  
  public static final int end = 2131362194;
  
  public static final int error = 2131362201;
  
  public static final int expand_activities_button = 2131362204;
  
  public static final int expanded_menu = 2131362205;
  
  public static final int extra_views_container = 2131362207;
  
  public static final int fab_order = 2131362208;
  
  public static final int fade = 2131362210;
  
  public static final int fill = 2131362225;
  
  public static final int filled = 2131362228;
  
  public static final int finger = 2131362229;
  
  public static final int fitBottomStart = 2131362230;
  
  /**
   * fitXY (2131362235) comes directly before fixed (2131362236) because 't' (116) is below 'x'
   * (120) at the third character. The mixed-case names sort by their capitals too: fitBottomStart
   * comes before fitCenter because 'B' is below 'C'.
   */
  public static final int fitCenter = 2131362231;
  
  public static final int fitEnd = 2131362232;
  
  public static final int fitStart = 2131362233;
  
  public static final int fitXY = 2131362235;
  
  public static final int fixed = 2131362236;
  
  public static final int floating = 2131362240;
  
  public static final int focusCrop = 2131362243;
  
  public static final int forever = 2131362247;
  
  public static final int fragment_container = 2131362248;
  
  public static final int framelayout = 2131362249;
  
  public static final int fullscreen_button = 2131362251;
  
  public static final int ghost_view = 2131362256;
  
  public static final int ghost_view_holder = 2131362257;
  
  /**
   * gone, invisible and visible are ids, not visibility flags. View.VISIBLE is 0, View.INVISIBLE
   * is 4 and View.GONE is 8, while gone here is 2131362259, so these cannot stand in for the View
   * constants in setVisibility.
   */
  public static final int gone = 2131362259;
  
  public static final int group_divider = 2131362264;
  
  public static final int guide_container = 2131362268;
  
  public static final int gv_count = 2131362286;
  
  public static final int gv_nums = 2131362288;
  
  public static final int help = 2131362293;
  
  /**
   * home is 2131362296, a separate value from the platform's android.R.id.home. A menu handler
   * comparing an item id against one will not match the other.
   */
  public static final int home = 2131362296;
  
  public static final int icon = 2131362302;
  
  public static final int icon_group = 2131362304;
  
  public static final int image = 2131362310;
  
  public static final int indicator_container = 2131362318;
  
  public static final int info = 2131362319;
  
  public static final int invisible = 2131362328;
  
  public static final int italic = 2131362331;
  
  public static final int item_touch_helper_previous_elevation = 2131362332;
  
  public static final int iv_bonus_balance_question = 2131362336;
  
  public static final int iv_cat_logo = 2131362337;
  
  public static final int iv_icon = 2131362342;
  
  public static final int iv_mute = 2131362345;
  
  /**
   * iv_play_pause (2131362348) and play_pause_button (2131362563) are two distinct ids. Each
   * lookup finds only the view declared under that exact name.
   */
  public static final int iv_play_pause = 2131362348;
  
  public static final int iv_progress = 2131362350;
  
  public static final int iv_state_process = 2131362360;
  
  public static final int iv_state_reach_store = 2131362361;
  
  public static final int iv_withdraw_status = 2131362368;
  
  public static final int labeled = 2131362376;
  
  public static final int largeLabel = 2131362378;
  
  public static final int left = 2131362384;
  
  /**
   * line1 is 2131362392 and line3 is 2131362393, adjacent with no line2 between them. This is
   * another case where name suffixes say nothing about the values.
   */
  public static final int line1 = 2131362392;
  
  public static final int line3 = 2131362393;
  
  public static final int listMode = 2131362394;
  
  public static final int listView = 2131362395;
  
  public static final int list_item = 2131362397;
  
  public static final int live_video_indicator = 2131362399;
  
  public static final int load = 2131362400;
  
  public static final int masked = 2131362415;
  
  public static final int menu_button = 2131362439;
  
  public static final int menu_root = 2131362440;
  
  public static final int message = 2131362442;
  
  public static final int mini = 2131362449;
  
  public static final int momo = 2131362453;
  
  public static final int month_grid = 2131362454;
  
  public static final int month_navigation_bar = 2131362455;
  
  public static final int month_navigation_fragment_toggle = 2131362456;
  
  public static final int month_navigation_next = 2131362457;
  
  public static final int month_navigation_previous = 2131362458;
  
  public static final int month_title = 2131362459;
  
  /**
   * The mtrl_ names fill 2131362462 to 2131362482 with no gap: 21 constants in 21 consecutive
   * values.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131362462;
  
  public static final int mtrl_calendar_days_of_week = 2131362463;
  
  public static final int mtrl_calendar_frame = 2131362464;
  
  public static final int mtrl_calendar_main_pane = 2131362465;
  
  public static final int mtrl_calendar_months = 2131362466;
  
  public static final int mtrl_calendar_selection_frame = 2131362467;
  
  public static final int mtrl_calendar_text_input_frame = 2131362468;
  
  public static final int mtrl_calendar_year_selector_frame = 2131362469;
  
  public static final int mtrl_card_checked_layer_id = 2131362470;
  
  public static final int mtrl_child_content_container = 2131362471;
  
  public static final int mtrl_internal_children_alpha_tag = 2131362472;
  
  public static final int mtrl_motion_snapshot_view = 2131362473;
  
  public static final int mtrl_picker_fullscreen = 2131362474;
  
  public static final int mtrl_picker_header = 2131362475;
  
  public static final int mtrl_picker_header_selection_text = 2131362476;
  
  public static final int mtrl_picker_header_title_and_selection = 2131362477;
  
  public static final int mtrl_picker_header_toggle = 2131362478;
  
  public static final int mtrl_picker_text_input_date = 2131362479;
  
  public static final int mtrl_picker_text_input_range_end = 2131362480;
  
  public static final int mtrl_picker_text_input_range_start = 2131362481;
  
  public static final int mtrl_picker_title_text = 2131362482;
  
  /**
   * multiply is a view id of 2131362483, not a blending mode. The same holds for screen, src_atop,
   * src_in and src_over further down.
   */
  public static final int multiply = 2131362483;
  
  public static final int navigation_header_container = 2131362506;
  
  public static final int none = 2131362518;
  
  public static final int normal = 2131362519;
  
  public static final int notification_background = 2131362522;
  
  public static final int notification_main_column = 2131362523;
  
  public static final int notification_main_column_container = 2131362524;
  
  /**
   * numbers_container (2131362526) and numbers_container_1 (2131362527) are adjacent but remain
   * separate ids, so each targets its own view.
   */
  public static final int numbers_container = 2131362526;
  
  public static final int numbers_container_1 = 2131362527;
  
  public static final int off = 2131362528;
  
  public static final int on = 2131362530;
  
  public static final int order_list = 2131362537;
  
  public static final int order_status = 2131362538;
  
  public static final int outline = 2131362539;
  
  public static final int oval = 2131362541;
  
  public static final int packed = 2131362542;
  
  public static final int panel = 2131362544;
  
  public static final int parallax = 2131362545;
  
  public static final int parent = 2131362546;
  
  public static final int parentPanel = 2131362547;
  
  public static final int parent_matrix = 2131362548;
  
  public static final int password_toggle = 2131362549;
  
  public static final int payment = 2131362550;
  
  public static final int payment_done = 2131362551;
  
  public static final int payment_timeout = 2131362552;
  
  public static final int percent = 2131362554;
  
  public static final int pin = 2131362561;
  
  public static final int play_pause_button = 2131362563;
  
  public static final int progress = 2131362585;
  
  public static final int progressView = 2131362587;
  
  public static final int progress_circular = 2131362589;
  
  public static final int progress_horizontal = 2131362590;
  
  public static final int pull_to_load_text = 2131362600;
  
  public static final int radio = 2131362604;
  
  public static final int random = 2131362607;
  
  public static final int rb_assistant = 2131362610;
  
  public static final int rb_bigger = 2131362611;
  
  public static final int rb_chat = 2131362612;
  
  public static final int rb_even = 2131362613;
  
  public static final int rb_odd = 2131362620;
  
  public static final int rb_small = 2131362621;
  
  public static final int recharge_code_container = 2131362628;
  
  public static final int rectangle = 2131362632;
  
  public static final int recycler_view = 2131362633;
  
  public static final int result_line = 2131362642;
  
  public static final int rg_amounts = 2131362645;
  
  /**
   * rg_odd_even (2131362646) and rg_small_bigger (2131362647) share no values with the rb_
   * constants, which lie between 2131362610 and 2131362621. A check against a group id will not
   * match any of its button ids.
   */
  public static final int rg_odd_even = 2131362646;
  
  public static final int rg_small_bigger = 2131362647;
  
  public static final int right = 2131362651;
  
  public static final int right_icon = 2131362652;
  
  public static final int right_side = 2131362653;
  
  public static final int root = 2131362656;
  
  public static final int root_lly = 2131362658;
  
  public static final int rounded = 2131362660;
  
  public static final int row_index_key = 2131362661;
  
  public static final int sate_done_line = 2131362665;
  
  public static final int save_non_transition_alpha = 2131362666;
  
  public static final int save_overlay_view = 2131362667;
  
  public static final int scale = 2131362668;
  
  public static final int screen = 2131362671;
  
  public static final int scrollIndicatorDown = 2131362673;
  
  public static final int scrollIndicatorUp = 2131362674;
  
  public static final int scrollView = 2131362675;
  
  public static final int scrollable = 2131362676;
  
  public static final int sdv_avatar = 2131362681;
  
  public static final int sdv_icon = 2131362700;
  
  public static final int sdv_image = 2131362701;
  
  public static final int search_badge = 2131362722;
  
  public static final int search_bar = 2131362723;
  
  public static final int search_button = 2131362724;
  
  public static final int search_close_btn = 2131362725;
  
  public static final int search_edit_frame = 2131362726;
  
  public static final int search_go_btn = 2131362727;
  
  public static final int search_mag_icon = 2131362730;
  
  public static final int search_plate = 2131362731;
  
  public static final int search_src_text = 2131362732;
  
  public static final int search_voice_btn = 2131362733;
  
  public static final int select_dialog_listview = 2131362735;
  
  /**
   * select_dialog_listview (2131362735) comes before selected (2131362737) because '_' (95) is
   * below 'e' (101) at the seventh character.
   */
  public static final int selected = 2131362737;
  
  public static final int selector_progress = 2131362741;
  
  public static final int selector_random = 2131362742;
  
  public static final int shortcut = 2131362747;
  
  public static final int slide = 2131362756;
  
  public static final int smallLabel = 2131362758;
  
  public static final int small_odd_arrow = 2131362759;
  
  public static final int snackbar_action = 2131362764;
  
  public static final int snackbar_text = 2131362765;
  
  public static final int spacer = 2131362772;
  
  public static final int split_action_bar = 2131362782;
  
  public static final int spread = 2131362783;
  
  public static final int spread_inside = 2131362784;
  
  public static final int src_atop = 2131362785;
  
  public static final int src_in = 2131362786;
  
  public static final int src_over = 2131362787;
  
  public static final int start = 2131362789;
  
  public static final int store = 2131362791;
  
  public static final int stretch = 2131362796;
  
  public static final int submenuarrow = 2131362797;
  
  public static final int submit_area = 2131362798;
  
  public static final int sure = 2131362800;
  
  public static final int tabMode = 2131362810;
  
  /**
   * If a tag_ value is used as a key for View.setTag(int, Object), Android accepts it because it
   * is a resource id. That method rejects a plain small int such as 1 with
   * IllegalArgumentException, so these keys cannot be swapped for literals.
   */
  public static final int tag_accessibility_actions = 2131362815;
  
  public static final int tag_accessibility_clickable_spans = 2131362816;
  
  public static final int tag_accessibility_heading = 2131362817;
  
  public static final int tag_accessibility_pane_title = 2131362818;
  
  public static final int tag_screen_reader_focusable = 2131362820;
  
  public static final int tag_transition_group = 2131362821;
  
  public static final int tag_unhandled_key_event_manager = 2131362822;
  
  public static final int tag_unhandled_key_listeners = 2131362823;
  
  public static final int test_checkbox_android_button_tint = 2131362826;
  
  public static final int test_checkbox_app_button_tint = 2131362827;
  
  public static final int test_radiobutton_android_button_tint = 2131362828;
  
  public static final int test_radiobutton_app_button_tint = 2131362829;
  
  /**
   * text (2131362830), text2 (2131362832) and textSpacerNoButtons (2131362834) sort by char code,
   * with '2' (50) before 'S' (83). text2 is this app's id, distinct from the platform's
   * android.R.id.text2.
   */
  public static final int text = 2131362830;
  
  public static final int text2 = 2131362832;
  
  public static final int textSpacerNoButtons = 2131362834;
  
  public static final int textSpacerNoTitle = 2131362835;
  
  /**
   * text_input_ and textinput_ are two separate name families. text_input_end_icon (2131362838)
   * sorts before textinput_counter (2131362840) because '_' (95) is below 'i' (105).
   */
  public static final int text_input_end_icon = 2131362838;
  
  public static final int text_input_start_icon = 2131362839;
  
  public static final int textinput_counter = 2131362840;
  
  public static final int textinput_error = 2131362841;
  
  public static final int textinput_helper_text = 2131362842;
  
  public static final int textinput_placeholder = 2131362843;
  
  public static final int textinput_prefix_text = 2131362844;
  
  public static final int textinput_suffix_text = 2131362845;
  
  public static final int time = 2131362848;
  
  public static final int title = 2131362850;
  
  public static final int titleDividerNoCustom = 2131362851;
  
  public static final int title_template = 2131362855;
  
  public static final int toolbar = 2131362857;
  
  public static final int toolbar_line = 2131362864;
  
  public static final int top = 2131362871;
  
  public static final int topPanel = 2131362872;
  
  public static final int top_content = 2131362874;
  
  public static final int total_numbers_container = 2131362878;
  
  public static final int touch_outside = 2131362879;
  
  public static final int transition_current_scene = 2131362880;
  
  public static final int transition_layout_save = 2131362881;
  
  public static final int transition_position = 2131362882;
  
  public static final int transition_scene_layoutid_cache = 2131362883;
  
  public static final int transition_transform = 2131362884;
  
  /**
   * The tv_ names form the largest run: 73 constants, from tv_agreement at 2131362893 to
   * tv_withdraw_status at 2131363145. That span holds 253 values, so gaps appear inside the run as
   * well.
   */
  public static final int tv_agreement = 2131362893;
  
  public static final int tv_amount = 2131362898;
  
  public static final int tv_amount_title = 2131362899;
  
  public static final int tv_balance = 2131362917;
  
  public static final int tv_bonus_balance = 2131362918;
  
  public static final int tv_bonus_balance_title = 2131362919;
  
  public static final int tv_bonus_result_title = 2131362920;
  
  public static final int tv_bonus_status = 2131362921;
  
  public static final int tv_bonus_time_min = 2131362922;
  
  public static final int tv_bonus_time_sec = 2131362923;
  
  public static final int tv_cash_balance = 2131362926;
  
  public static final int tv_cash_balance_title = 2131362927;
  
  public static final int tv_check_version = 2131362930;
  
  public static final int tv_contact = 2131362937;
  
  public static final int tv_content = 2131362938;
  
  public static final int tv_count = 2131362939;
  
  public static final int tv_date = 2131362940;
  
  public static final int tv_deadline = 2131362941;
  
  public static final int tv_desc = 2131362943;
  
  /**
   * tv_handing_fee (2131362963) and tv_handling_fee (2131362964) are different constants whose
   * names differ by one letter. A lookup reaches only the view declared under the same spelling.
   */
  public static final int tv_handing_fee = 2131362963;
  
  public static final int tv_handling_fee = 2131362964;
  
  public static final int tv_hit = 2131362969;
  
  public static final int tv_income_amount = 2131362975;
  
  public static final int tv_index = 2131362976;
  
  public static final int tv_issue = 2131362979;
  
  public static final int tv_login_coupon_prompt = 2131362990;
  
  public static final int tv_lottery_type = 2131362993;
  
  public static final int tv_message = 2131363001;
  
  public static final int tv_momo_account = 2131363003;
  
  public static final int tv_momo_not_editable = 2131363004;
  
  /**
   * tv_num, tv_num_buy, tv_num_diff and tv_num_hit take four consecutive values, 2131363016 to
   * 2131363019, because the shorter name sorts before its longer extensions.
   */
  public static final int tv_num = 2131363016;
  
  public static final int tv_num_buy = 2131363017;
  
  public static final int tv_num_diff = 2131363018;
  
  public static final int tv_num_hit = 2131363019;
  
  public static final int tv_order_badge = 2131363020;
  
  public static final int tv_order_id = 2131363021;
  
  public static final int tv_order_status = 2131363022;
  
  public static final int tv_order_time = 2131363023;
  
  public static final int tv_origin_amount = 2131363024;
  
  public static final int tv_origin_handling_fee = 2131363025;
  
  public static final int tv_payment_way = 2131363027;
  
  public static final int tv_progress_text = 2131363042;
  
  public static final int tv_random_count = 2131363044;
  
  public static final int tv_recharge = 2131363050;
  
  public static final int tv_recharge_code = 2131363051;
  
  public static final int tv_remain_time = 2131363052;
  
  public static final int tv_report_prompt = 2131363060;
  
  public static final int tv_selection_issue = 2131363071;
  
  public static final int tv_selections = 2131363072;
  
  public static final int tv_small_odd = 2131363078;
  
  public static final int tv_state_process = 2131363084;
  
  public static final int tv_state_reach_store = 2131363085;
  
  public static final int tv_store = 2131363087;
  
  public static final int tv_store_address = 2131363088;
  
  public static final int tv_store_name = 2131363089;
  
  public static final int tv_summary = 2131363091;
  
  public static final int tv_timeout_issue = 2131363098;
  
  public static final int tv_timeout_message = 2131363099;
  
  public static final int tv_title = 2131363100;
  
  public static final int tv_toast = 2131363104;
  
  public static final int tv_total_amount = 2131363110;
  
  public static final int tv_total_balance = 2131363111;
  
  public static final int tv_total_balance_title = 2131363112;
  
  public static final int tv_value = 2131363124;
  
  public static final int tv_wait_bonus = 2131363137;
  
  public static final int tv_wallet_balance = 2131363138;
  
  public static final int tv_withdraw_amount_prompt = 2131363139;
  
  public static final int tv_withdraw_code = 2131363140;
  
  public static final int tv_withdraw_date = 2131363141;
  
  public static final int tv_withdraw_done_date = 2131363142;
  
  public static final int tv_withdraw_issued = 2131363143;
  
  public static final int tv_withdraw_result = 2131363144;
  
  public static final int tv_withdraw_status = 2131363145;
  
  public static final int unchecked = 2131363155;
  
  public static final int uniform = 2131363158;
  
  public static final int unlabeled = 2131363160;
  
  public static final int up = 2131363162;
  
  public static final int video_title = 2131363181;
  
  public static final int view_offset_helper = 2131363183;
  
  public static final int visible = 2131363186;
  
  public static final int wait_bonus = 2131363192;
  
  public static final int wallet_history = 2131363193;
  
  public static final int webview_container = 2131363195;
  
  public static final int withdraw_all = 2131363200;
  
  public static final int withdraw_code_container = 2131363201;
  
  public static final int withdraw_completed = 2131363202;
  
  public static final int withdraw_confirmed = 2131363203;
  
  public static final int withdraw_history = 2131363204;
  
  public static final int withdraw_way_bank = 2131363206;
  
  public static final int withdraw_way_momo = 2131363207;
  
  public static final int withdraw_way_store = 2131363208;
  
  /**
   * withinBounds (2131363209) follows withdraw_way_store (2131363208) because 'd' (100) sorts
   * below 'i' (105) at the fifth character.
   */
  public static final int withinBounds = 2131363209;
  
  public static final int wrap = 2131363210;
  
  /**
   * wrap_content is the id 2131363211, not ViewGroup.LayoutParams.WRAP_CONTENT, which is -2. Used
   * as a layout width or height, a positive value like this is read as an exact size in pixels.
   */
  public static final int wrap_content = 2131363211;
  
  public static final int youtube_button = 2131363214;
  
  public static final int youtube_player_seekbar = 2131363215;
  
  public static final int youtube_view = 2131363216;
  
  /**
   * zero_corner_chip holds the largest value, 2131363218. The range from 2131361793 to 2131363218
   * covers 1426 values, but only 492 constants are declared, so most values in it are unused.
   * Every value is positive and below Integer.MAX_VALUE, so none equals View.NO_ID (-1) or 0.
   */
  public static final int zero_corner_chip = 2131363218;
}
